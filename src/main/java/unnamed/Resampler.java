/*
 * Holds 8-bit samples with a rate and two positions, and resample converts them to the rate
 * described by its argument. When the argument carries a table of coefficient rows, each input
 * byte is spread over 14 output slots using the row picked by the current phase. The sums are then
 * rounded and clamped back to bytes, and rate is scaled by the same ratio. inPos and outCount are
 * rescaled through RateScaler whether or not a table is present.
 */
package unnamed;

final class Resampler extends LengthNode
{

	int		rate;
	byte[]	samples;
	int		inPos;
	int		outCount;
	boolean	finished;

	final Resampler resample(CacheBase _this)
	{
		byte[] data = this.samples;
		if (null != ((Cursor2)_this).value)
		{
			// rate fields are stored scaled by multiplier constants
			int length = (int)((long)(((RateSource)((EntityHolder)_this).current).rate * 2127504475) * data.length / (1285169507 * ((Counter2)((EntityHolder)_this).current).value)) - -14;
			int[] mixed = new int[length];
			if (null != _this && -30 == _this.type)
			{
				this.rate = 33;
			}
			int outPos = 0;
			int phase = 0;
			int index = 0;
			while (data.length > index)
			{
				byte b = data[index];
				int[] coefficients = ((int[][])((Cursor2)_this).value)[phase];
				int tap = 0;
				while (tap < 14) {
					mixed[outPos + tap] += b * coefficients[tap];
					++tap;
				}
				// Phase accumulates the scaled source rate; each whole multiple of the scaled
				// target value advances outPos and the remainder is kept. With 3 and 2, step one
				// gives phase 3, outPos +1 and phase 1; step two gives phase 4, outPos +2 and
				// phase 0.
				phase += ((RateSource)((EntityHolder)_this).current).rate * 2127504475;
				outPos += phase / (((Counter2)((EntityHolder)_this).current).value * 1285169507);
				phase -= 1285169507 * (phase / (((Counter2)((EntityHolder)_this).current).value * 1285169507)) * ((Counter2)((EntityHolder)_this).current).value;
				++index;
			}
			data = new byte[length];
			int i = 0;
			while (i < length)
			{
				// Java uses only the low five bits of an int shift count, so this shifts by 16;
				// adding 32768 first rounds to the nearest value.
				int value = (mixed[i] + 32768) >> 1455951536;
				if (value < -128)
				{
					data[i] = -128;
				}
				else if (~value < -128)
				{
					data[i] = 127;
				}
				else
				{
					data[i] = (byte)value;
				}
				++i;
			}
		}
		this.samples = data;

		int newRate = this.rate;
		if (((Cursor2)_this).value != null)
		{
			newRate = (int)((long)(((RateSource)((EntityHolder)_this).current).rate * 2127504475) * newRate / (((Counter2)((EntityHolder)_this).current).value * 1285169507));
		}
		this.rate = newRate;

		// Equal positions are scaled once and stay equal; distinct positions that collide after
		// scaling are kept apart by lowering inPos.
		if (this.inPos == this.outCount)
		{
			this.inPos = this.outCount = RateScaler.scale(_this, this.inPos, 21);
		}
		else
		{
			this.inPos = RateScaler.scale(_this, this.inPos, 21);
			this.outCount = RateScaler.scale(_this, this.outCount, 21);
			if (this.inPos == this.outCount)
			{
				--this.inPos;
			}
		}
		return this;
	}

	Resampler(int rate, byte[] samples, int inPos, int outCount)
	{
		this.rate = rate;
		this.samples = samples;
		this.inPos = inPos;
		this.outCount = outCount;
	}

	Resampler(int rate, byte[] samples, int inPos, int outCount, boolean finished)
	{
		this.rate = rate;
		this.samples = samples;
		this.inPos = inPos;
		this.outCount = outCount;
		this.finished = finished;
	}

}
