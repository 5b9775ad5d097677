/*
 * Evaluates a filter of up to four second-order sections per channel, with each section's
 * parameters swept between a start value and an end value by a progress fraction. readFrom fills
 * the per-section start and end values and the gain range from a stream. computeCoefficients then
 * interpolates them and multiplies the sections into one polynomial. The floating and fixed-point
 * results go into static arrays, so every instance writes to the same coefficient buffers.
 */
package unnamed;

final class IirFilter {
    /**
     * Indexed [channel][0 = start, 1 = end][section]; these values feed frequencyAt.
     */
    int[][][] delayLines;
    static int sampleRateFactor;
    /**
     * Indexed like delayLines; these values feed attenuationAt, which turns them into a pole
     * radius.
     */
    int[][][] attenuation;
    static float gainScale;
    /**
     * Section count per channel, taken from one nibble each in readFrom.
     */
    int[] sectionCounts;
    /**
     * Gain at the start (index 0) and at the end (index 1), interpolated in computeCoefficients.
     */
    int[] gainRange;
    /**
     * Working float coefficients per channel, two per section, for up to four sections.
     */
    static float[][] filterState;
    /**
     * The same coefficients in 16.16 fixed point, scaled by 65536.
     */
    static int[][] filterCoefficients;

    /**
     * Interpolates the stored level linearly by progress and reads it as decibels of loss. For
     * example, a level of 0 gives 10^0 = 1, so the returned radius is 0.
     */
    final float attenuationAt(int channel, int section, float progress) {
        float level = (float) (this.attenuation[channel][0][section] + progress * (float) (this.attenuation[channel][1][section] - this.attenuation[channel][0][section]));
        return 1.0F - (float) Math.pow(10.0D, (double) (-level * 0.0015258789F / 20.0F));
    }

    /**
     * Interpolates the stored pitch and scales it by 1/8192 before converting it to an angle.
     */
    final float frequencyAt(int channel, int section, float progress) {
        float pitch = (float) (this.delayLines[channel][0][section] + progress * (float) (this.delayLines[channel][1][section] - this.delayLines[channel][0][section]));
        return pitchToRadians(pitch * 1.2207031E-4F);
    }

    /**
     * An argument of 0 gives 32.703197·π/11025, about 0.00932; each added unit doubles the angle.
     */
    static final float pitchToRadians(float octaves) {
        return 32.703197F * (float) Math.pow(2.0D, (double) octaves) * 3.1415927F / 11025.0F;
    }

    /**
     * The fields must be read in exactly this order, because every value is pulled from the same
     * stream.
     */
    final void readFrom(WidgetLayout input, SegmentEnvelope envelope) {
        int packed = input.readUnsignedByte(-922414264);
        // The high nibble is channel 0's section count and the low nibble is channel 1's.
        this.sectionCounts[0] = packed >> 4;
        this.sectionCounts[1] = packed & 15;
        // A zero byte means no sections on either channel, so only the gains are reset and nothing
        // more is read.
        if (packed == 0) {
            int[] range = this.gainRange;
            this.gainRange[0] = 0;
            range[1] = 0;
        } else {
            this.gainRange[0] = input.readUnsignedShort(-957401312);
            this.gainRange[1] = input.readUnsignedShort(-957401312);
            // Bit channel*4+section marks a section whose end values differ; channel 1 section 2,
            // for example, uses bit 6.
            int changedMask = input.readUnsignedByte(-922414264);

            int channel;
            int section;
            for (channel = 0; channel < 2; ++channel) {
                for (section = 0; section < this.sectionCounts[channel]; ++section) {
                    this.delayLines[channel][0][section] = input.readUnsignedShort(-957401312);
                    this.attenuation[channel][0][section] = input.readUnsignedShort(-957401312);
                }
            }

            // Sections without their mask bit keep the same end values as start values.
            for (channel = 0; channel < 2; ++channel) {
                for (section = 0; section < this.sectionCounts[channel]; ++section) {
                    if ((changedMask & 1 << channel * 4 << section) != 0) {
                        this.delayLines[channel][1][section] = input.readUnsignedShort(-957401312);
                        this.attenuation[channel][1][section] = input.readUnsignedShort(-957401312);
                    } else {
                        this.delayLines[channel][1][section] = this.delayLines[channel][0][section];
                        this.attenuation[channel][1][section] = this.attenuation[channel][0][section];
                    }
                }
            }

            // Envelope segments follow in the stream only when something sweeps, meaning a section
            // changes or the two gains differ.
            if (changedMask != 0 || this.gainRange[1] != this.gainRange[0]) {
                envelope.readSegments(input);
            }
        }

    }

    // Expands the second-order sections into direct-form coefficients; returns the filter order.
    final int computeCoefficients(int channel, float progress) {
        // Only channel 0 updates the shared gain, and it stores the gain both as a float and in
        // 16.16 form.
        if (channel == 0) {
            gainScale = (float) Math.pow(0.1D, (double) (((float) this.gainRange[0] + (float) (this.gainRange[1] - this.gainRange[0]) * progress) * 0.0030517578F / 20.0F));
            sampleRateFactor = (int) (gainScale * 65536.0F);
        }

        // With no sections it returns 0 and leaves this channel's static arrays as they were.
        if (this.sectionCounts[channel] == 0) {
            return 0;
        } else {
            float radius = this.attenuationAt(channel, 0, progress);
            // A pole pair at radius r and angle w gives the factor 1 − 2r·cos(w)·z⁻¹ + r²·z⁻²;
            // only the two non-leading terms are stored.
            filterState[channel][0] = -2.0F * radius * (float) Math.cos((double) this.frequencyAt(channel, 0, progress));
            filterState[channel][1] = radius * radius;

            int index;
            // Multiplies each further section into the running product. For sections (a1,b1) and
            // (a2,b2) the result is [a1+a2, b1+a1a2+b2, a1b2+b1a2, b1b2].
            for (int section = 1; section < this.sectionCounts[channel]; ++section) {
                radius = this.attenuationAt(channel, section, progress);
                float linear = -2.0F * radius * (float) Math.cos((double) this.frequencyAt(channel, section, progress));
                float quadratic = radius * radius;
                // Higher terms are written first so that the lower terms they read still hold the
                // previous product.
                filterState[channel][section * 2 + 1] = filterState[channel][section * 2 - 1] * quadratic;
                filterState[channel][section * 2] = filterState[channel][section * 2 - 1] * linear + filterState[channel][section * 2 - 2] * quadratic;

                for (index = section * 2 - 1; index >= 2; --index) {
                    filterState[channel][index] += filterState[channel][index - 1] * linear + filterState[channel][index - 2] * quadratic;
                }

                // The "+ quadratic" term comes from the implicit leading 1 of the previous
                // product.
                filterState[channel][1] += filterState[channel][0] * linear + quadratic;
                filterState[channel][0] += linear;
            }

            // The gain is folded into channel 0's coefficients only.
            if (channel == 0) {
                for (index = 0; index < this.sectionCounts[0] * 2; ++index) {
                    filterState[0][index] *= gainScale;
                }
            }

            for (index = 0; index < this.sectionCounts[channel] * 2; ++index) {
                filterCoefficients[channel][index] = (int) (filterState[channel][index] * 65536.0F);
            }

            // The filter order is two per section.
            return this.sectionCounts[channel] * 2;
        }
    }

    /**
     * Each channel holds room for four sections.
     */
    IirFilter() {
        this.attenuation = new int[2][2][4];
        this.delayLines = new int[2][2][4];
        this.sectionCounts = new int[2];
        this.gainRange = new int[2];
    }

    static {
        // Two channels of eight coefficients each, matching four sections apiece.
        sampleRateFactor = 0;
        filterState = new float[2][8];
        filterCoefficients = new int[2][8];
    }
}
