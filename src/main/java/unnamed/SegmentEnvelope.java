/*
 * Produces a piecewise linear envelope one sample at a time, in fixed point with 15 fraction bits.
 * Each point pairs an end position in levels, as a fraction of 65536 of the length, with a value
 * in times; by default one ramp climbs from 0 to 65535. readEnvelope loads duration, loop bounds
 * and points, and reset must run before each new pass.
 */
package unnamed;

final class SegmentEnvelope {
    int duration;

    int loopEnd;

    int loopStart;

    private int[] levels;

    private int[] times;

    private int segmentCount = 2;

    private int segmentIndex;

    // samples produced so far
    private int sampleCounter;

    // sample at which the current segment ends
    private int segmentEnd;

    private int currentValue;

    private int stepIncrement;

    SegmentEnvelope() {
        levels = new int[this.segmentCount];
        levels[0] = 0;
        levels[1] = 65535;

        times = new int[this.segmentCount];
        times[0] = 0;
        times[1] = 65535;
    }

    final void readSegments(WidgetLayout buffer) {
        this.segmentCount = buffer.readCount(-922414264);
        this.levels = new int[this.segmentCount];
        this.times = new int[this.segmentCount];

        for (int i = 0; i < this.segmentCount; ++i) {
            this.levels[i] = buffer.readLevel(-957401312);
            this.times[i] = buffer.readLevel(-957401312);
        }

    }

    /**
     * With length 100 the default ramp ends at sample 99 and steps by (65535 << 15) / 99 =
     * 21691423, so the second call returns 661. The step is recomputed only when the new end lies
     * ahead, which avoids dividing by zero.
     */
    final int nextSample(int length) {
        if (this.sampleCounter >= this.segmentEnd) {
            this.currentValue = this.times[this.segmentIndex++] << 15;
            if (this.segmentIndex >= this.segmentCount) {
                this.segmentIndex = this.segmentCount - 1;
            }

            this.segmentEnd = (int)((double)this.levels[this.segmentIndex] / 65536.0D * (double) length);
            if (this.segmentEnd > this.sampleCounter) {
                this.stepIncrement = ((this.times[this.segmentIndex] << 15) - this.currentValue) / (this.segmentEnd - this.sampleCounter);
            }
        }

        this.currentValue += this.stepIncrement;
        ++this.sampleCounter;
        return this.currentValue - this.stepIncrement >> 15;
    }

    final void readEnvelope(WidgetLayout buffer) {
        this.duration = buffer.readCount(-922414264);
        this.loopStart = buffer.readValue((byte) -80);
        this.loopEnd = buffer.readValue((byte) -77);
        this.readSegments(buffer);
    }

    final void reset() {
        this.segmentEnd = 0;
        this.segmentIndex = 0;
        this.stepIncrement = 0;
        this.currentValue = 0;
        this.sampleCounter = 0;
    }
}
