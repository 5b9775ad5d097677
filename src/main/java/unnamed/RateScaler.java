package unnamed;

/**
 * The resampling filter that Resampler.resample runs a clip through: the two rates, reduced by their
 * common divisor, and a 14-tap windowed-sinc kernel for each phase of the input rate, scaled by 65536.
 */
final class RateScaler {

	/** Makes filter resample from fromRate to toRate; equal rates leave it without a kernel. */
	static final CacheBase create(CacheBase filter, int fromRate, int toRate) {
		// Both rates are reduced by their greatest common divisor: 44100 to 48000 becomes 147 to
		// 160. If both rates are zero the divisor is 0 and the division throws
		// ArithmeticException.
		int divisor = java.math.BigInteger.valueOf(fromRate).gcd(java.math.BigInteger.valueOf(toRate)).intValue();
		fromRate /= divisor;
		toRate /= divisor;
		Counter2 rates = new Counter2(-67);
		rates.rate = toRate * 1705602003;
		rates.value = fromRate * -266835893;
		((EntityHolder) filter).current = rates;
		// Rates equal after reduction are equal before, so no kernel is built.
		if (fromRate == toRate) {
			return filter;
		}
		// One row per phase of the reduced input rate, so 147 to 160 makes 147 rows of 14.
		int[][] kernel = new int[fromRate][14];
		// Reduced 1 to 2 gives cutoff 0.5 and gain 1; 2 to 1 gives cutoff 1 and gain 0.5.
		double cutoff = Math.min(fromRate, toRate) / (double) toRate;
		double gain = Math.min(fromRate, toRate) / (double) fromRate;
		for (int phase = 0; phase < fromRate; phase++) {
			for (int tap = 0; tap < 14; tap++) {
				// The taps span -7 to 6 around the sample, less the phase's fraction.
				double distance = tap - 7 - phase / (double) fromRate;
				double x = Math.PI * distance * cutoff;
				// Sinc at 0 is its limit, 1, so 0 over 0 is never computed.
				double sinc = x == 0 ? 1.0 : Math.sin(x) / x;
				// A Hann window: 1 at the centre, 0 at a distance of 7.
				double window = 0.5 + 0.5 * Math.cos(Math.PI * distance / 7.0);
				// Taps at a distance of 7 or more are zeroed; a centre tap of gain 1 is 65536.
				kernel[phase][tap] = (int) (65536.0 * gain * sinc * (Math.abs(distance) < 7.0 ? window : 0.0));
			}
		}
		((Cursor2) filter).value = kernel;
		return filter;
	}

	/** A position at the old rate, moved to the new rate. */
	static final int scale(CacheBase filter, int position, int dummy) {
		if (((Cursor2) filter).value != null) {
			// The product is taken in long so that it cannot overflow before the division; the
			// result is cast back to int.
			position = (int) ((long) position * (((RateSource) ((EntityHolder) filter).current).rate * 2127504475) / (((Counter2) ((EntityHolder) filter).current).value * 1285169507));
		}
		return position;
	}
}
