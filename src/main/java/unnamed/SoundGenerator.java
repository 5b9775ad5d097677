/*
 * Decodes and renders a synthesized sound. decode reads two tone envelopes and three optional
 * envelope pairs (sweep, vibrato, noise), up to several voices, reverb settings, timing and an IIR
 * filter from a buffer. synthesize then mixes each active voice into a shared static buffer. Sweep
 * bends the pitch and vibrato scales the loudness. Noise gates, reverb, the filter and 16-bit
 * clipping are applied in turn. The static tables and per-voice work arrays are shared by all
 * instances and are rewritten by each synthesize call.
 */
package unnamed;

import java.util.Random;

final class SoundGenerator {

	SegmentEnvelope toneEnvA;
	SegmentEnvelope toneEnvB;
	SegmentEnvelope sweepEnvA;
	SegmentEnvelope sweepEnvB;
	SegmentEnvelope vibratoEnvA;
	SegmentEnvelope vibratoEnvB;
	SegmentEnvelope noiseEnvA;
	SegmentEnvelope noiseEnvB;
	int duration;
	int startOffset;
	IirFilter filter;
	SegmentEnvelope filterEnv;
	int[] voiceVolume = {0, 0, 0, 0, 0};
	int[] voicePitchShift;
	int[] voiceDelayMs;
	int reverbDelay = 0;
	int reverbDecay = 100;

	/**
	 * Holds only -1 or +1: (nextInt & 2) is 0 or 2, and subtracting 1 maps it to -1 or +1.
	 */
	static int[] noiseTable = new int[32768];
	/**
	 * 32768 / 5215.1903 is about 6.2832, so the table spans one full sine cycle with peak 16384.
	 */
	static int[] sineTable;
	/**
	 * synthesize returns this array itself, so its contents are replaced by the next call and at
	 * most 220500 samples can be produced.
	 */
	static int[] outputBuffer = new int[220500];
	static int[] voicePhaseStep = new int[5];
	static int[] voicePhase = new int[5];
	static int[] voiceSlope = new int[5];
	static int[] voiceDelaySamples = new int[5];
	static int[] voiceAmplitude = new int[5];

	static {
		// The fixed seed makes the noise table the same on every run.
		final Random noiseRandom = new Random(0L);
		for (int i = 0; i < 32768; i++) {
			noiseTable[i] = (SoundGenerator.nextRandomInt(noiseRandom) & 2) - 1;
		}

		sineTable = new int[32768];
		for (int i = 0; i < 32768; i++) {
			sineTable[i] = (int) (Math.sin((double) i / 5215.1903) * 16384.0);
		}

	}

	SoundGenerator() {
		this.voiceDelayMs = new int[]{0, 0, 0, 0, 0};
		this.voicePitchShift = new int[]{0, 0, 0, 0, 0};
		this.startOffset = 0;
		this.duration = 500;
	}

	/**
	 * Decodes a sound definition:
	 * - reads flag-guarded envelopes and filter definitions
	 * - reads up to 10 voice entries, stopping at a zero volume
	 * - reads reverb delay, reverb decay, duration, and start offset
	 *
	 * @param component the buffer to read from
	 */
	final void decode(final WidgetLayout component) {
		this.toneEnvA = new SegmentEnvelope();
		this.toneEnvA.readEnvelope(component);
		this.toneEnvB = new SegmentEnvelope();
		this.toneEnvB.readEnvelope(component);

		// Each optional pair is present only when the flag is nonzero; otherwise the fields stay
		// null, and synthesize uses null to skip that stage.
		if (component.readFlag(-922414264) != 0) {
			component.position -= -325114581;
			this.sweepEnvA = new SegmentEnvelope();
			this.sweepEnvA.readEnvelope(component);
			this.sweepEnvB = new SegmentEnvelope();
			this.sweepEnvB.readEnvelope(component);
		}

		if (component.readFlag(-922414264) != 0) {
			component.position -= -325114581;
			this.vibratoEnvA = new SegmentEnvelope();
			this.vibratoEnvA.readEnvelope(component);
			this.vibratoEnvB = new SegmentEnvelope();
			this.vibratoEnvB.readEnvelope(component);
		}

		if (component.readFlag(-922414264) != 0) {
			component.position -= -325114581;
			this.noiseEnvA = new SegmentEnvelope();
			this.noiseEnvA.readEnvelope(component);
			this.noiseEnvB = new SegmentEnvelope();
			this.noiseEnvB.readEnvelope(component);
		}

		// Reading stops at the first zero volume, and synthesize treats a zero volume as a silent
		// voice.
		for (int voice = 0; voice < 10; voice++) {
			int volume = component.readUnsignedShort(-32768);
			if (volume == 0) {
				break;
			}

			this.voiceVolume[voice] = volume;
			this.voicePitchShift[voice] = component.readSigned(-124);
			this.voiceDelayMs[voice] = component.readUnsignedShort(-32768);
		}

		this.reverbDelay = component.readUnsignedShort(-32768);
		this.reverbDecay = component.readUnsignedShort(-32768);
		this.duration = component.readInt(-957401312);
		this.startOffset = component.readInt(-957401312);
		// The filter reads its own sections and fills filterEnv, which synthesize later samples
		// for the blend factor.
		this.filter = new IirFilter();
		this.filterEnv = new SegmentEnvelope();
		this.filter.readFrom(component, this.filterEnv);
	}

	/**
	 * Synthesizes a PCM audio stream from the configured tone/sweep/vibrato/noise envelopes
	 * and voice definitions. Applies reverb and IIR post-filtering before clipping to 16-bit.
	 *
	 * @param output the sample count to synthesize
	 * @param depth  the duration used to scale sample timing
	 * @return the synthesized PCM int array
	 */
	final int[] synthesize(final int output, final int depth) {
		ArrayOps2.clearInts(SoundGenerator.outputBuffer, 0, output);

		// A depth below 10 yields output silent samples.
		if (depth < 10) {
			return SoundGenerator.outputBuffer;
		}

		// Samples per depth unit, for example 22050 samples over depth 1000 give 22.05.
		final double speed = (double) output / ((double) depth + 0.0);
		this.toneEnvA.reset();
		this.toneEnvB.reset();
		int sweepPhaseStep = 0;
		int sweepPhaseInitial = 0;
		int sweepPhaseAccum = 0;

		if (this.sweepEnvA != null) {
			this.sweepEnvA.reset();
			this.sweepEnvB.reset();
			// The phase counts one cycle as 32768 units because the wave lookups mask with 32767.
			// Base step = loopStart * 32.768 / speed, for example 440 * 32.768 / 22.05 = 653 units
			// per sample.
			sweepPhaseStep = (int) ((double) (this.sweepEnvA.loopEnd - this.sweepEnvA.loopStart) * 32.768 / speed);
			sweepPhaseInitial = (int) (32.768 * (double) this.sweepEnvA.loopStart / speed);
		}

		int vibratoPhaseStep = 0;
		int vibratoPhaseInitial = 0;
		int vibratoPhaseAccum = 0;
		if (this.vibratoEnvA != null) {
			this.vibratoEnvA.reset();
			this.vibratoEnvB.reset();
			vibratoPhaseStep = (int) ((double) (this.vibratoEnvA.loopEnd - this.vibratoEnvA.loopStart) * 32.768 / speed);
			vibratoPhaseInitial = (int) (32.768 * (double) this.vibratoEnvA.loopStart / speed);
		}

		for (int voice = 0; voice < 5; voice++) {
			if (this.voiceVolume[voice] != 0) {
				SoundGenerator.voicePhase[voice] = 0;
				SoundGenerator.voiceDelaySamples[voice] = (int) ((double) this.voiceDelayMs[voice] * speed);
				// Volume 100 gives 16384, which the later >> 15 turns into half of the envelope
				// amplitude.
				SoundGenerator.voiceAmplitude[voice] = (this.voiceVolume[voice] << 14) / 100;
				// The pitch factor doubles every 120 shift units, since 1.0057929 ** 120 is about
				// 2. A shift of -120 halves the slope.
				SoundGenerator.voiceSlope[voice] = (int) ((double) (this.toneEnvA.loopEnd - this.toneEnvA.loopStart) * 32.768 * Math.pow(1.0057929410678534, this.voicePitchShift[voice]) / speed);
				SoundGenerator.voicePhaseStep[voice] = (int) ((double) this.toneEnvA.loopStart * 32.768 / speed);
			}
		}

		for (int sample = 0; sample < output; sample++) {
			int toneFrequency = this.toneEnvA.nextSample(output);
			int toneAmplitude = this.toneEnvB.nextSample(output);
			if (this.sweepEnvA != null) {
				final int sweepFrequency = this.sweepEnvA.nextSample(output);
				final int sweepAmplitude = this.sweepEnvB.nextSample(output);
				// Sweep output is halved and added to the tone frequency before the voices use it.
				toneFrequency += this.waveSample(sweepPhaseAccum, sweepAmplitude, this.sweepEnvA.duration) >> 1;
				sweepPhaseAccum += (sweepFrequency * sweepPhaseStep >> 16) + sweepPhaseInitial;
			}

			if (this.vibratoEnvA != null) {
				final int vibratoFrequency = this.vibratoEnvA.nextSample(output);
				final int vibratoAmplitude = this.vibratoEnvB.nextSample(output);
				// Scales the tone amplitude by (wave/2 + 32768) / 32768, so a zero wave leaves it
				// unchanged and a wave of 32768 makes it 1.5 times as large.
				toneAmplitude = toneAmplitude * ((this.waveSample(vibratoPhaseAccum, vibratoAmplitude, this.vibratoEnvA.duration) >> 1) + 32768) >> 15;
				vibratoPhaseAccum += (vibratoFrequency * vibratoPhaseStep >> 16) + vibratoPhaseInitial;
			}

			for (int voice = 0; voice < 5; voice++) {
				if (this.voiceVolume[voice] != 0) {
					// Each voice starts delaySamples late. Writes past output are dropped and that
					// voice's phase stops advancing there.
					int position = sample + SoundGenerator.voiceDelaySamples[voice];
					if (position < output) {
						SoundGenerator.outputBuffer[position] += this.waveSample(
								SoundGenerator.voicePhase[voice],
								toneAmplitude * SoundGenerator.voiceAmplitude[voice] >> 15,
								this.toneEnvA.duration
						);
						// The phase step is the base step plus the tone frequency times the
						// pitch-scaled slope, in 16.16 fixed point.
						SoundGenerator.voicePhase[voice] += SoundGenerator.voicePhaseStep[voice] + (toneFrequency * SoundGenerator.voiceSlope[voice] >> 16);
					}
				}
			}
		}

		if (this.noiseEnvA != null) {
			this.noiseEnvA.reset();
			this.noiseEnvB.reset();
			int noiseAccum = 0;
			int noiseBurstLength = 0;
			boolean noiseActive = true;
			// A gate alternates between zeroing samples and passing them, starting in the zeroing
			// state. The counter gains 256 per sample and flips the state on reaching a threshold
			// between loopStart and loopEnd. With loopStart 0, loopEnd 2560 and an envelope value
			// of 128 the threshold is 1280, so the state flips every 5 samples.
			for (int i = 0; i < output; i++) {
				final int noiseParamA = this.noiseEnvA.nextSample(output);
				final int noiseLevel = this.noiseEnvB.nextSample(output);
				final int noiseAmplitude;
				if (noiseActive) {
					noiseAmplitude = this.noiseEnvA.loopStart + ((this.noiseEnvA.loopEnd - this.noiseEnvA.loopStart) * noiseParamA >> 8);
				} else {
					noiseAmplitude = this.noiseEnvA.loopStart + ((this.noiseEnvA.loopEnd - this.noiseEnvA.loopStart) * noiseLevel >> 8);
				}

				noiseAccum += 256;
				if (noiseAccum >= noiseAmplitude) {
					noiseAccum = 0;
					noiseActive = !noiseActive;
				}

				if (noiseActive) {
					SoundGenerator.outputBuffer[i] = 0;
				}
			}
		}

		if (this.reverbDelay > 0 && this.reverbDecay > 0) {
			int reverbSampleDelay = (int) (this.reverbDelay * speed);
			// Because earlier samples have already been updated in place, echoes repeat. With
			// decay 50 an impulse returns at 50% after one delay and 25% after two.
			for (int i = reverbSampleDelay; i < output; i++) {
				SoundGenerator.outputBuffer[i] += SoundGenerator.outputBuffer[i - reverbSampleDelay] * this.reverbDecay / 100;
			}
		}

		if (this.filter.sectionCounts[0] > 0 || this.filter.sectionCounts[1] > 0) {
			this.filterEnv.reset();
			int filterBlend = this.filterEnv.nextSample(output + 1);
			// computeCoefficients fills IirFilter.filterCoefficients for that direction and
			// returns the tap count used in the loops below.
			int feedForwardCount = this.filter.computeCoefficients(0, (float) filterBlend / 65536.0F);
			int feedbackCount = this.filter.computeCoefficients(1, (float) filterBlend / 65536.0F);

			// Filtering is skipped when there are fewer samples than taps.
			if (output >= feedForwardCount + feedbackCount) {
				int sample;
				// The filter works in place. Inputs are read at index sample and above and the
				// output is written at sample, so only outputs lie below it. In this first stretch
				// fewer than feedbackCount earlier outputs exist, so feedback taps stop at sample.
				for (sample = 0; sample < feedbackCount && sample < output - feedForwardCount; sample++) {
					int sum = (int) (((long) SoundGenerator.outputBuffer[sample + feedForwardCount] * IirFilter.sampleRateFactor) >> 16);
					for (int tap = 0; tap < feedForwardCount; tap++) {
						sum += (int) (((long) SoundGenerator.outputBuffer[sample + feedForwardCount - 1 - tap] * IirFilter.filterCoefficients[0][tap]) >> 16);
					}
					for (int tap = 0; tap < sample; tap++) {
						sum -= (int) (((long) SoundGenerator.outputBuffer[sample - 1 - tap] * IirFilter.filterCoefficients[1][tap]) >> 16);
					}
					SoundGenerator.outputBuffer[sample] = sum;
					filterBlend = this.filterEnv.nextSample(output + 1);
				}

				int checkpoint = 128;
				while (true) {
					if (checkpoint > output - feedForwardCount) {
						checkpoint = output - feedForwardCount;
					}

					while (sample < checkpoint) {
						int sum = (int) (((long) SoundGenerator.outputBuffer[sample + feedForwardCount] * IirFilter.sampleRateFactor) >> 16);
						for (int tap = 0; tap < feedForwardCount; tap++) {
							sum += (int) (((long) SoundGenerator.outputBuffer[sample + feedForwardCount - 1 - tap] * IirFilter.filterCoefficients[0][tap]) >> 16);
						}
						for (int tap = 0; tap < feedbackCount; tap++) {
							sum -= (int) (((long) SoundGenerator.outputBuffer[sample - 1 - tap] * IirFilter.filterCoefficients[1][tap]) >> 16);
						}
						SoundGenerator.outputBuffer[sample] = sum;
						filterBlend = this.filterEnv.nextSample(output + 1);
						sample++;
					}

					// Near the end no input lies past output, so tapStart skips the feed-forward
					// taps that would read beyond the buffer, which treats them as zero.
					if (sample >= output - feedForwardCount) {
						while (sample < output) {
							int sum = 0;
							int tapStart = sample + feedForwardCount - output;
							for (int tap = tapStart; tap < feedForwardCount; tap++) {
								sum += (int) (((long) SoundGenerator.outputBuffer[sample + feedForwardCount - 1 - tap] * IirFilter.filterCoefficients[0][tap]) >> 16);
							}
							for (int tap = 0; tap < feedbackCount; tap++) {
								sum -= (int) (((long) SoundGenerator.outputBuffer[sample - 1 - tap] * IirFilter.filterCoefficients[1][tap]) >> 16);
							}
							SoundGenerator.outputBuffer[sample] = sum;
							this.filterEnv.nextSample(output + 1);
							sample++;
						}
						break;
					}

					// coefficients are recomputed from the envelope every 128 samples
					feedForwardCount = this.filter.computeCoefficients(0, (float) filterBlend / 65536.0F);
					feedbackCount = this.filter.computeCoefficients(1, (float) filterBlend / 65536.0F);
					checkpoint += 128;
				}
			}
		}

		// Clamps to the signed 16-bit range, for example 40000 becomes 32767.
		for (int sample = 0; sample < output; sample++) {
			if (SoundGenerator.outputBuffer[sample] < -32768) {
				SoundGenerator.outputBuffer[sample] = -32768;
			}
			if (SoundGenerator.outputBuffer[sample] > 32767) {
				SoundGenerator.outputBuffer[sample] = 32767;
			}
		}

		return SoundGenerator.outputBuffer;
	}

	/**
	 * Generates a single PCM sample from the given oscillator shape and phase.
	 *
	 * @param phaseAngle the current phase angle accumulator
	 * @param amplitude  the amplitude to apply (already scaled)
	 * @param waveType   the waveform shape: 1=square, 2=sine, 3=sawtooth, 4=noise
	 * @return the raw sample value
	 */
	final int waveSample(int phaseAngle, final int amplitude, final int waveType) {
		// Callers pass an envelope's duration field as the shape selector, and any value other
		// than 1 to 4 gives silence.
		if (waveType == 1) {
			return ((phaseAngle & 32767) < 16384 ? amplitude : -amplitude);
		} else if (waveType == 2) {
			// The table peak of 16384 combined with >> 14 keeps the result within plus or minus
			// amplitude.
			return amplitude * sineTable[phaseAngle & 32767] >> 14;
		} else if (waveType == 3) {
			// Ramps from -amplitude up to just under +amplitude across each 32768-unit cycle.
			return ((phaseAngle & 32767) * amplitude >> 14) - amplitude;
		} else if (waveType == 4) {
			// Each noise value is held for 2607 phase units before the next table entry is used.
			return noiseTable[phaseAngle / 2607 & 32767] * amplitude;
		}
		return 0;
	}

	static int nextRandomInt(Random random) {
		return random.nextInt();
	}

}
