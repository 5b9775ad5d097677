/*
 * Holds a palette-indexed image: pixels are byte indices into palette, and alpha is an optional
 * per-pixel channel in the same layout. The stored width by height block sits inside a larger
 * canvas whose margins are offsetX, offsetY, rightPad and bottomPad. decodeSprites parses a packed
 * blob whose trailer describes every sprite, and the static loaders fetch such a blob from a cache
 * and decode it. The transform methods rewrite pixels and alpha together and move the margins so
 * the canvas stays consistent with the new block. Palette value 0 marks a transparent pixel to
 * toArgb and the two outline methods.
 */
package unnamed;

final class Sprite
{
	/**
	 * Per-pixel alpha in the same order as pixels, or null; decodeSprites leaves it null when
	 * every stored alpha byte is -1, and each transform keeps it the same size as pixels.
	 */
	byte[]	alpha;
	/**
	 * Canvas columns to the right of the stored block; getFullWidth adds it to offsetX and width.
	 */
	int		rightPad;

	/**
	 * Grows the stored block by up to padding pixels on each side, with each pad clamped to its
	 * margin so the block never passes the canvas edge. Example: offsetX 3, rightPad 10 and
	 * padding 5 give padLeft 3 and padRight 5. New cells hold palette index 0, and the method
	 * returns at once when the block already fills the canvas.
	 */
	final void expandCanvas(int padding)
	{
		int fullWidth = getFullWidth();
		int fullHeight = getFullHeight();
		if (width == fullWidth && height == fullHeight)
			return;
		int padLeft = padding;
		if (padLeft > offsetX)
			padLeft = offsetX;
		int padRight = padding;
		if (padRight + offsetX + width > fullWidth)
			padRight = fullWidth - offsetX - width;
		int padTop = padding;
		if (padTop > offsetY)
			padTop = offsetY;
		int padBottom = padding;
		if (padBottom + offsetY + height > fullHeight)
			padBottom = fullHeight - offsetY - height;
		int newWidth = width + padLeft + padRight;
		int newHeight = height + padTop + padBottom;
		byte[] newPixels = new byte[newWidth * newHeight];
		if (alpha == null)
		{
			for (int y = 0; y < height; y++)
			{
				int src = y * width;
				int dst = (y + padTop) * newWidth + padLeft;
				for (int x = 0; x < width; x++)
					newPixels[dst++] = pixels[src++];
			}
		}
		else
		{
			byte[] newAlpha = new byte[newWidth * newHeight];
			for (int y = 0; y < height; y++)
			{
				int src = y * width;
				int dst = (y + padTop) * newWidth + padLeft;
				for (int x = 0; x < width; x++)
				{
					newAlpha[dst] = alpha[src];
					newPixels[dst++] = pixels[src++];
				}
			}
			alpha = newAlpha;
		}
		// Each margin shrinks by exactly what was added on its side, so getFullWidth and
		// getFullHeight are unchanged.
		offsetX -= padLeft;
		offsetY -= padTop;
		rightPad -= padRight;
		bottomPad -= padBottom;
		width = newWidth;
		height = newHeight;
		pixels = newPixels;
	}

	/**
	 * Renders into a new full-canvas ARGB array with the block placed at offsetX, offsetY; margin
	 * pixels stay 0, fully transparent.
	 */
	final int[] toArgb()
	{
		int fullWidth = getFullWidth();
		int fullHeight = getFullHeight();
		int[] pixels = new int[fullWidth * fullHeight];
		if (this.alpha != null)
		{
			for (int h = 0; h < height; h++)
			{
				int srcIndex = h * width;
				int destIndex = offsetX + (h + offsetY) * fullWidth;
				for (int w = 0; w < width; w++)
				{
					// Shifting the alpha byte left 24 puts it in the top byte and drops its sign
					// bits, so a byte of -1 gives full opacity.
					int alpha = this.alpha[srcIndex] << 24;
					int colour = palette[this.pixels[srcIndex++] & 0xff];
					pixels[destIndex++] = alpha | colour;
				}
			}
		}
		else
		{
			for (int h = 0; h < height; h++)
			{
				int srcIndex = h * width;
				int destIndex = offsetX + (h + offsetY) * fullWidth;
				for (int w = 0; w < width; w++)
				{
					int colour = palette[this.pixels[srcIndex++] & 0xff];
					// Without alpha, palette value 0 becomes fully transparent and any other
					// colour is forced opaque by OR-ing in -16777216, which sets all alpha bits.
					if (colour != 0)
						pixels[destIndex++] = -16777216 | colour;
					else
						pixels[destIndex++] = 0;
				}
			}
		}
		return pixels;
	}

	/**
	 * Palette indices in row-major order, width times height long; they are read with & 0xff, so
	 * they run 0 to 255.
	 */
	byte[] pixels;
	int		   width;
	int		   height;

	/**
	 * Adds a one-pixel shadow: it finds the colour in the palette or appends it, then gives that
	 * index to each transparent pixel whose up-left diagonal neighbour is opaque.
	 */
	final void addPaletteColor(int colour)
	{
		int index = -1;
		// Below 255 entries, the colour is reused if it is present; otherwise palette is replaced
		// by a grown copy, and this sprite stops sharing the array. From 255 entries on, the
		// nearest entry by summed absolute channel differences is used instead. Example: 0x102030
		// against 0x0F2232 scores 1 + 2 + 2 = 5.
		if (palette.length < 255)
		{
			for (int n = 0; n < palette.length; n++)
			{
				if (palette[n] == colour)
				{
					index = n;
					break;
				}
			}
			if (index == -1)
			{
				index = palette.length;
				int[] grown = new int[palette.length + 1];
				ArrayOps2.copyInts(palette, 0, grown, 0, palette.length);
				palette = grown;
				grown[index] = colour;
			}
		}
		else
		{
			// palette is full: use the closest existing colour
			int bestDistance = 2147483647;
			int red = colour >> 16 & 0xff;
			int green = colour >> 8 & 0xff;
			int blue = colour & 0xff;
			for (int n = 0; n < palette.length; n++)
			{
				int candidate = palette[n];
				int candRed = candidate >> 16 & 0xff;
				int candGreen = candidate >> 8 & 0xff;
				int candBlue = candidate & 0xff;
				int dr = red - candRed;
				if (dr < 0)
					dr = -dr;
				int dg = green - candGreen;
				if (dg < 0)
					dg = -dg;
				int db = blue - candBlue;
				if (db < 0)
					db = -db;
				int distance = dr + dg + db;
				if (distance < bestDistance)
				{
					bestDistance = distance;
					index = n;
				}
			}
		}
		// Scanning bottom-up and right to left means the up-left pixel read is one not yet
		// rewritten in this pass, so the shadow is never smeared further; row 0 and column 0 are
		// never changed.
		for (int y = height - 1; y > 0; y--)
		{
			int rowStart = y * width;
			for (int x = width - 1; x > 0; x--)
			{
				if (palette[pixels[x + rowStart] & 0xff] == 0
					&& palette[pixels[x + rowStart - 1 - width] & 0xff] != 0)
					pixels[x + rowStart] = (byte) index;
			}
		}
	}

	/**
	 * Draws a one-pixel outline: after the same palette lookup as addPaletteColor, every
	 * transparent pixel with an opaque left, upper, right or lower neighbour gets the colour's
	 * index.
	 */
	final void replaceTransparentColor(int colour)
	{
		int index = -1;
		if (palette.length < 255)
		{
			for (int n = 0; n < palette.length; n++)
			{
				if (palette[n] == colour)
				{
					index = n;
					break;
				}
			}
			if (index == -1)
			{
				index = palette.length;
				int[] grown = new int[palette.length + 1];
				ArrayOps2.copyInts(palette, 0, grown, 0, palette.length);
				palette = grown;
				grown[index] = colour;
			}
		}
		else
		{
			// palette is full: use the closest existing colour
			int bestDistance = 2147483647;
			int red = colour >> 16 & 0xff;
			int green = colour >> 8 & 0xff;
			int blue = colour & 0xff;
			for (int n = 0; n < palette.length; n++)
			{
				int candidate = palette[n];
				int candRed = candidate >> 16 & 0xff;
				int candGreen = candidate >> 8 & 0xff;
				int candBlue = candidate & 0xff;
				int dr = red - candRed;
				if (dr < 0)
					dr = -dr;
				int dg = green - candGreen;
				if (dg < 0)
					dg = -dg;
				int db = blue - candBlue;
				if (db < 0)
					db = -db;
				int distance = dr + dg + db;
				if (distance < bestDistance)
				{
					bestDistance = distance;
					index = n;
				}
			}
		}
		int pos = 0;
		// Results go to a separate array, so outline pixels set in this pass never count as opaque
		// for later pixels, and the outline stays one pixel thick.
		byte[] result = new byte[width * height];
		for (int y = 0; y < height; y++)
		{
			for (int x = 0; x < width; x++)
			{
				int value = pixels[pos] & 0xff;
				if (palette[value] == 0)
				{
					// Each neighbour test checks the edge first, so border pixels never read
					// across a row end or outside the array.
					if (x > 0 && palette[pixels[pos - 1] & 0xff] != 0)
						value = index;
					else if (y > 0 && palette[pixels[pos - width] & 0xff] != 0)
						value = index;
					else if (x < width - 1 && palette[pixels[pos + 1] & 0xff] != 0)
						value = index;
					else if (y < height - 1 && palette[pixels[pos + width] & 0xff] != 0)
						value = index;
				}
				result[pos++] = (byte) value;
			}
		}
		pixels = result;
	}

	/**
	 * Copies the block into a new full-canvas array at its offsets and sets all four margins to
	 * zero; cells outside the block become palette index 0.
	 */
	final void expandToFullSize()
	{
		int fullWidth = getFullWidth();
		int fullHeight = getFullHeight();
		if (width == fullWidth && height == fullHeight)
			return;
		byte[] newPixels = new byte[fullWidth * fullHeight];
		if (alpha != null)
		{
			byte[] newAlpha = new byte[fullWidth * fullHeight];
			for (int y = 0; y < height; y++)
			{
				int src = y * width;
				int dst = (y + offsetY) * fullWidth + offsetX;
				for (int x = 0; x < width; x++)
				{
					newPixels[dst] = pixels[src];
					newAlpha[dst++] = alpha[src++];
				}
			}
			alpha = newAlpha;
		}
		else
		{
			for (int y = 0; y < height; y++)
			{
				int src = y * width;
				int dst = (y + offsetY) * fullWidth + offsetX;
				for (int x = 0; x < width; x++)
					newPixels[dst++] = pixels[src++];
			}
		}
		bottomPad = 0;
		offsetY = 0;
		rightPad = 0;
		offsetX = 0;
		width = fullWidth;
		height = fullHeight;
		pixels = newPixels;
	}

	/**
	 * Packed RGB colours indexed by pixels, and decodeSprites leaves entry 0 as 0, meaning
	 * transparent. decodeSprites gives every sprite of one blob the same array, so in-place
	 * changes such as tint reach them all.
	 */
	int[] palette;

	/**
	 * Shifts each palette channel by the given delta and clamps it to 0..255. Example: red 250
	 * with delta 10 becomes 255, and green 5 with delta -20 becomes 0. Entry 0 and entries equal
	 * to 1 or 16711935 are skipped. A shared array changes every sprite decoded with this one, and
	 * an entry pushed to all zeros becomes transparent to the other methods.
	 */
	final void tint(int red, int green, int blue)
	{
		for (int i = 1; i < palette.length; i++)
		{
			if (palette[i] != 1)
			{
				if (palette[i] == 16711935)
				{
				}
				else
				{
					int newRed = (palette[i] >> 16 & 0xff) + red;
					if (newRed < 0)
						newRed = 0;
					else if (newRed > 255)
						newRed = 255;
					int newGreen = (palette[i] >> 8 & 0xff) + green;
					if (newGreen < 0)
						newGreen = 0;
					else if (newGreen > 255)
						newGreen = 255;
					int newBlue = (palette[i] >> 0 & 0xff) + blue;
					if (newBlue < 0)
						newBlue = 0;
					else if (newBlue > 255)
						newBlue = 255;
					palette[i] = newRed << 16 | newGreen << 8 | newBlue;
				}
			}
		}
	}

	int offsetX;
	int offsetY;
	int bottomPad;

	/**
	 * Mirrors top to bottom by swapping row y with row height - 1 - y for the top half, leaving an
	 * odd middle row in place; the top and bottom margins swap so the image also mirrors within
	 * its canvas.
	 */
	final void flipVertically()
	{
		if (alpha == null)
		{
			byte[] pixels = this.pixels;
			for (int y = (height >> 1) - 1; y >= 0; y--)
			{
				int srcIdx = y * width;
				int dstIdx = (height - y - 1) * width;
				// Counting from -width up to 0 only repeats width times while both indices advance
				// across the paired rows.
				for (int x = -width; x < 0; x++)
				{
					byte temp = pixels[srcIdx];
					pixels[srcIdx++] = pixels[dstIdx];
					pixels[dstIdx++] = temp;
				}
			}
		}
		else
		{
			byte[] alpha = this.alpha;
			byte[] pixels = this.pixels;
			for (int y = (height >> 1) - 1; y >= 0; y--)
			{
				int srcIdx = y * width;
				int dstIdx = (height - y - 1) * width;
				for (int x = -width; x < 0; x++)
				{
					byte temp = pixels[srcIdx];
					pixels[srcIdx] = pixels[dstIdx];
					pixels[dstIdx] = temp;
					byte alphaTemp = alpha[srcIdx];
					alpha[srcIdx++] = alpha[dstIdx];
					alpha[dstIdx++] = alphaTemp;
				}
			}
		}
		int temp = offsetY;
		offsetY = bottomPad;
		bottomPad = temp;
	}

	/**
	 * Mirrors each row in place with two indices closing in, where end drops before each swap.
	 * Width 4: it swaps 0 with 3, then 1 with 2, then stops at 2 = 2. offsetX and rightPad swap to
	 * match.
	 */
	final void flipHorizontally()
	{
		if (alpha == null)
		{
			byte[] pixels = this.pixels;
			for (int y = height - 1; y >= 0; y--)
			{
				int start = y * width;
				int end = (y + 1) * width;
				for (; start < end; start++)
				{
					end--;
					byte temp = pixels[start];
					pixels[start] = pixels[end];
					pixels[end] = temp;
				}
			}
		}
		else
		{
			byte[] pixels = this.pixels;
			byte[] alpha = this.alpha;
			for (int y = height - 1; y >= 0; y--)
			{
				int start = y * width;
				int end = (y + 1) * width;
				for (; start < end; start++)
				{
					end--;
					byte temp = pixels[start];
					pixels[start] = pixels[end];
					pixels[end] = temp;
					byte alphaTemp = alpha[start];
					alpha[start] = alpha[end];
					alpha[end] = alphaTemp;
				}
			}
		}
		int temp = offsetX;
		offsetX = rightPad;
		rightPad = temp;
	}

	/**
	 * Canvas width: left margin, stored block and right margin.
	 */
	final int getFullWidth()
	{
		return width + offsetX + rightPad;
	}

	/**
	 * Turns the image a quarter turn clockwise: output row x is source column x read bottom to
	 * top, so width and height swap. The margins rotate with it: the old left becomes the top, the
	 * bottom becomes the left, the right becomes the bottom, and the top becomes the right.
	 */
	final void rotate90()
	{
		byte[] result = new byte[width * height];
		int index = 0;
		if (alpha == null)
		{
			for (int x = 0; x < width; x++)
			{
				for (int y = height - 1; y >= 0; y--)
					result[index++] = pixels[x + y * width];
			}
			pixels = result;
		}
		else
		{
			byte[] rotatedAlpha = new byte[width * height];
			for (int x = 0; x < width; x++)
			{
				for (int y = height - 1; y >= 0; y--)
				{
					result[index] = pixels[x + y * width];
					rotatedAlpha[index++] = alpha[x + y * width];
				}
			}
			pixels = result;
			alpha = rotatedAlpha;
		}
		int temp = offsetY;
		offsetY = offsetX;
		offsetX = bottomPad;
		bottomPad = rightPad;
		rightPad = temp;
		temp = height;
		height = width;
		width = temp;
	}

	/**
	 * Parses a blob read from its end: the last two bytes hold the sprite count n. The 7 + 8n
	 * bytes before the end hold the canvas width and height, the palette size minus one, and then
	 * n offsetX, offsetY, width and height values. The 3-byte palette colours sit just before
	 * that. Example: n 2 and palette size 4 put the trailer at length - 23 and the palette at
	 * length - 32.
	 */
	static final Sprite[] decodeSprites(byte[] data)
	{
		WidgetLayout stream = new WidgetLayout(data);
		stream.position = (data.length - 2) * -325114581;
		int spriteCount = stream.readUnsignedShort(-957401312);
		Sprite[] sprites = new Sprite[spriteCount];
		for (int i = 0; i < spriteCount; i++)
			sprites[i] = new Sprite();
		stream.position = (data.length - 7 - spriteCount * 8) * -325114581;
		int baseWidth = stream.readUnsignedShort(-957401312);
		int baseHeight = stream.readUnsignedShort(-957401312);
		// One byte plus one, so the palette holds 1 to 256 entries, index 0 included.
		int paletteLength = (stream.readUnsignedByte(-922414264) & 0xff) + 1;
		for (int i = 0; i < spriteCount; i++)
			sprites[i].offsetX = stream.readUnsignedShort(-957401312);
		for (int i = 0; i < spriteCount; i++)
			sprites[i].offsetY = stream.readUnsignedShort(-957401312);
		for (int i = 0; i < spriteCount; i++)
			sprites[i].width = stream.readUnsignedShort(-957401312);
		for (int i = 0; i < spriteCount; i++)
			sprites[i].height = stream.readUnsignedShort(-957401312);
		for (int i = 0; i < spriteCount; i++)
		{
			Sprite sprite = sprites[i];
			// Each sprite's margins are whatever the shared canvas leaves around it.
			sprite.rightPad = baseWidth - sprite.width - sprite.offsetX;
			sprite.bottomPad = baseHeight - sprite.height - sprite.offsetY;
		}
		stream.position = (data.length - 7 - spriteCount * 8 -
		            (paletteLength - 1) * 3) * -325114581;
		int[] palette = new int[paletteLength];
		// Index 0 is not stored and stays 0; a stored 0 becomes 1, so only index 0 reads as
		// transparent elsewhere.
		for (int i = 1; i < paletteLength; i++)
		{
			palette[i] = stream.readMedium(1031303555);
			if (palette[i] == 0)
				palette[i] = 1;
		}
		for (int i = 0; i < spriteCount; i++)
			sprites[i].palette = palette;
		// Pixel data starts at offset 0, and each sprite's data follows the previous one: a flags
		// byte, width times height indices, then, with bit 0x2, as many alpha bytes in the same
		// order.
		stream.position = 0;
		for (int i = 0; i < spriteCount; i++)
		{
			Sprite sprite = sprites[i];
			int spriteSize = sprite.width * sprite.height;
			sprite.pixels = new byte[spriteSize];
			// bit 0x2: alpha values follow the pixels; bit 0x1: stored column by column
			int flags = stream.readUnsignedByte(-922414264);
			if ((flags & 0x2) == 0)
			{
				if ((flags & 0x1) == 0)
				{
					for (int j = 0; j < spriteSize; j++)
						sprite.pixels[j] = stream.readByte((byte) 73);
				}
				else
				{
					// Column-major input is written to row-major positions, so pixels is always
					// row-major.
					for (int x = 0; x < sprite.width; x++)
					{
						for (int y = 0; y < sprite.height; y++)
							sprite.pixels[x + y * sprite.width] =
								stream.readByte((byte) 73);
					}
				}
			}
			else
			{
				int hasAlpha = 0;
				sprite.alpha = new byte[spriteSize];
				if ((flags & 0x1) == 0)
				{
					for (int j = 0; j < spriteSize; j++)
						sprite.pixels[j] = stream.readByte((byte) 73);
					for (int j = 0; j < spriteSize; j++)
					{
						sprite.alpha[j] = stream.readByte((byte) 73);
						hasAlpha |= sprite.alpha[j] != -1 ? 1 : 0;
					}
				}
				else
				{
					for (int x = 0; x < sprite.width; x++)
					{
						for (int y = 0; y < sprite.height; y++)
							sprite.pixels[x + y * sprite.width] =
								stream.readByte((byte) 73);
					}
					for (int x = 0; x < sprite.width; x++)
					{
						for (int y = 0; y < sprite.height; y++)
						{
							sprite.alpha[x + y * sprite.width] =
								stream.readByte((byte) 73);
							hasAlpha |= sprite.alpha[x + y *
							                           sprite.width] != -1
								? 1 : 0;
						}
					}
				}
				// fully opaque sprites drop their alpha channel
				if (hasAlpha == 0)
					sprite.alpha = null;
			}
		}
		return sprites;
	}

	final int getFullHeight()
	{
		return offsetY + height + bottomPad;
	}

	/**
	 * Fetches a group's bytes through GroupDataReader and returns the first decoded sprite, or
	 * null when no data comes back; a blob whose count is 0 makes the [0] access throw.
	 */
	static final Sprite loadSpriteFromIndex(CacheBase cache, int group)
	{
		byte[] data =
			GroupDataReader.getGroupData(cache, group, (byte) -104);
		if (data == null)
			return null;
		return decodeSprites(data)[0];
	}

	/**
	 * Same fetch as loadSpriteFromIndex, but it returns every decoded sprite.
	 */
	static final Sprite[] loadSpriteArray(CacheBase cache, int group)
	{
		byte[] data =
			GroupDataReader.getGroupData(cache, group, (byte) 38);
		if (data == null)
			return null;
		return decodeSprites(data);
	}

	/**
	 * Same steps as loadSpriteFromIndex.
	 */
	static final Sprite loadSpriteFromGroup(CacheBase cache, int group)
	{
		byte[] data = GroupDataReader.getGroupData(cache, group, (byte) -104);
		if (data == null)
			return null;
		return decodeSprites(data)[0];
	}

	/**
	 * Fetches one file of a group through ResourceLoader.loadFile and returns all its sprites, or
	 * null when there is no data.
	 */
	static final Sprite[] loadSprites(CacheBase cache, int group, int file)
	{
		byte[] data =
			ResourceLoader.loadFile(file, cache, group, (byte) -126);
		if (data == null)
			return null;
		return decodeSprites(data);
	}

	/**
	 * As loadSprites, but returns only the first sprite.
	 */
	static final Sprite loadSprite(CacheBase cache, int group, int file)
	{
		byte[] data =
			ResourceLoader.loadFile(file, cache, group, (byte) -109);
		if (data == null)
			return null;
		return decodeSprites(data)[0];
	}
}
