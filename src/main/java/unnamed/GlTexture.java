/*
 * Wraps a texture whose allocated size may exceed the image it holds, recording the image size and
 * the factors that map coordinates onto it. Every factory tests the same condition and then picks
 * one of three constructor groups. Direct-size constructors keep the requested size: target 3553
 * gets factors of 1 and normalized, while target 34037 gets factors equal to its pixel size.
 * Padded constructors allocate power-of-two sides, optionally upload the image against the last
 * rows, and set fixedSize, which makes setEnabled always pass false to the superclass.
 */
package unnamed;

final class GlTexture extends Texture2d {
	
	/**
	 * Requested image height; in padded instances it can be smaller than the allocated height.
	 */
	int sourceHeight;
	/**
	 * True only for direct-size textures on target 3553, whose factors are 1.
	 */
	boolean normalized;
	/**
	 * True only for padded instances; setEnabled reads it to block enabling.
	 */
	boolean fixedSize;
	/**
	 * Derived from sourceWidth: width over padded width, the width itself for target 34037, or 1
	 * otherwise.
	 */
	float scaleY;
	/**
	 * Requested image width; in padded instances it can be smaller than the allocated width.
	 */
	int sourceWidth;
	/**
	 * Derived from sourceHeight, not from the width: height over padded height, the height itself
	 * for target 34037, or 1 otherwise.
	 */
	float scaleX;

	// Sizes that fail the check use a rectangle texture when available, otherwise a padded 2D texture.
	static final GlTexture createTexture(Context context, int width, int height, boolean flag, int[] pixels, int offset, int stride) {
		// The || lets NPOT support skip both size checks; otherwise both sides must pass, since
		// they are joined by &&.
		if (context.supportsNpotTextures || Bounds.isPowerOfTwo(false, width) && Bounds.isPowerOfTwo(false, height)) {
			return new GlTexture(context, 3553, width, height, flag, pixels, offset, stride);
		} else {
			return context.supportsRectangleTextures
					? new GlTexture(context, 34037, width, height, flag, pixels, offset, stride)
					: new GlTexture(context, width, height, Settings.nextPowerOfTwo((byte) 94, width), Settings.nextPowerOfTwo((byte) 94, height), pixels);
		}
	}

	private GlTexture(
			Context context, CacheBase target, CacheBase bindTarget,
			int sourceWidth, int sourceHeight,
			int maxW, int maxH,
			byte[] pixels,
			CacheBase pixelFormat
	) {
		// Storage is allocated at the padded maxW by maxH size under target 3553, whatever the
		// image size.
		super(context, 3553, target, bindTarget, maxW, maxH);
		
		this.sourceWidth = sourceWidth;
		this.sourceHeight = sourceHeight;
		// The image is uploaded starting at row maxH - sourceHeight, so it ends at the last row;
		// for example, 100 rows in a 128-row texture start at row 28.
		uploadByteSubImage(0, maxH - sourceHeight, sourceWidth, sourceHeight, pixels, pixelFormat, 0, 0, true);
		// Float division: sourceHeight 100 with maxH 128 gives 0.78125. scaleX takes the height
		// ratio and scaleY the width ratio.
		this.scaleX = (float) sourceHeight / maxH;
		this.scaleY = (float) sourceWidth / maxW;
		this.normalized = false;
		this.fixedSize = true;
		
		this.setWrap(false, false);
	}

	/**
	 * Padded variant that allocates the storage but uploads no pixels.
	 */
	private GlTexture(
			Context context, CacheBase target, CacheBase bindTarget,
			int sourceWidth, int sourceHeight,
			int maxW, int maxH
	) {
		super(context, 3553, target, bindTarget, maxW, maxH);

		this.sourceWidth = sourceWidth;
		this.sourceHeight = sourceHeight;
		this.scaleX = (float) sourceHeight / maxH;
		this.scaleY = (float) sourceWidth / maxW;
		this.normalized = false;
		this.fixedSize = true;
		
		this.setWrap(false, false);
	}
	
	/**
	 * Same selection as the other factories, for storage described by format and data type with no
	 * pixel data.
	 */
	static final GlTexture createTexture(Context context, int format, int dataType, int width, int height) {
		if (context.supportsNpotTextures || Bounds.isPowerOfTwo(false, width) && Bounds.isPowerOfTwo(false, height)) {
			return new GlTexture(context, 3553, format, dataType, width, height, true);
		} else {
			return context.supportsRectangleTextures
					? new GlTexture(context, 34037, format, dataType, width, height, true)
					: new GlTexture(context, format, dataType, width, height, Settings.nextPowerOfTwo((byte) 94, width), Settings.nextPowerOfTwo((byte) 94, height), true);
		}
	}

	/**
	 * Padded variant sized by format and data type; it uploads no pixels, and its flag parameter
	 * is not read.
	 */
	private GlTexture(
			Context context, int format, int dataType,
			int sourceWidth, int sourceHeight,
			int maxW, int maxH,
			boolean flag) {
		super(context, 3553, format, dataType, maxW, maxH);
		
		this.sourceWidth = sourceWidth;
		this.sourceHeight = sourceHeight;
		this.scaleX = (float) sourceHeight / maxH;
		this.scaleY = (float) sourceWidth / maxW;
		this.normalized = false;
		this.fixedSize = true;
		
		this.setWrap(false, false);
	}

	private GlTexture(
			Context context,
			int sourceWidth, int sourceHeight,
			int maxW, int maxH,
			int[] pixels
	) {
		// Always allocated as TextureFormat.rgba with BlendState.unsignedByte, whatever the pixel
		// data.
		super(context, 3553, TextureFormat.rgba, BlendState.unsignedByte, maxW, maxH);

		this.sourceWidth = sourceWidth;
		this.sourceHeight = sourceHeight;
		// The factories pass no flag, offset or stride to this constructor, so the upload reads
		// from the start of the array.
		uploadIntSubImage(0, maxH - sourceHeight, sourceWidth, sourceHeight, pixels, 0, 0, true);
		this.scaleX = (float) sourceHeight / maxH;
		this.scaleY = (float) sourceWidth / maxW;
		this.normalized = false;
		this.fixedSize = true;
		
		this.setWrap(false, false);
	}
	
	/**
	 * Same selection as the other factories, for target and bind pairs with no pixel data.
	 */
	static final GlTexture createTexture(Context context, CacheBase target, CacheBase bindTarget, int sourceWidth, int sourceHeight) {
		if (context.supportsNpotTextures || Bounds.isPowerOfTwo(false, sourceWidth) && Bounds.isPowerOfTwo(false, sourceHeight)) {
			return new GlTexture(context, 3553, target, bindTarget, sourceWidth, sourceHeight);
		} else {
			return context.supportsRectangleTextures
					? new GlTexture(context, 34037, target, bindTarget, sourceWidth, sourceHeight)
					: new GlTexture(context, target, bindTarget, sourceWidth, sourceHeight, Settings.nextPowerOfTwo((byte) 94, sourceWidth), Settings.nextPowerOfTwo((byte) 94, sourceHeight));
		}
	}

	private GlTexture(
			Context context, int textureTarget, CacheBase target, CacheBase bindTarget,
			int sourceWidth, int sourceHeight,
			boolean flag,
			byte[] pixels, CacheBase pixelFormat
	) {
		super(context, textureTarget, target, bindTarget, sourceWidth, sourceHeight, flag, pixels, pixelFormat, true);

		this.sourceWidth = sourceWidth;
		this.sourceHeight = sourceHeight;
		// Tests the target field set by the superclass, not a parameter. A 34037 texture that is
		// 300 wide and 200 high gets scaleX 200 and scaleY 300, so coordinates stay in pixels.
		if (this.target == 34037) {
			this.scaleX = sourceHeight;
			this.scaleY = sourceWidth;
			this.normalized = false;
		} else {
			this.scaleX = 1.0F;
			this.scaleY = 1.0F;
			this.normalized = true;
		}

		// With fixedSize false, setEnabled passes the caller's value through.
		this.fixedSize = false;
	}

	private GlTexture(
			Context context, int textureTarget, CacheBase target, CacheBase bindTarget,
			int sourceWidth, int sourceHeight
	) {
		super(context, textureTarget, target, bindTarget, sourceWidth, sourceHeight);

		this.sourceWidth = sourceWidth;
		this.sourceHeight = sourceHeight;
		if (this.target == 34037) {
			this.scaleX = sourceHeight;
			this.scaleY = sourceWidth;
			this.normalized = false;
		} else {
			this.scaleX = 1.0F;
			this.scaleY = 1.0F;
			this.normalized = true;
		}

		this.fixedSize = false;
	}
	
	@Override
	final void setEnabled(boolean enabled) {
		// Padded instances always pass false here, whatever the caller asked for.
		super.setEnabled(enabled && !this.fixedSize);
	}

	static final GlTexture createTexture(
			Context context,
			CacheBase target, CacheBase bindTarget,
			int sourceWidth, int sourceHeight,
			boolean flag,
			byte[] pixels, CacheBase pixelFormat
	) {
		if (context.supportsNpotTextures || Bounds.isPowerOfTwo(false, sourceWidth) && Bounds.isPowerOfTwo(false, sourceHeight)) {
			return new GlTexture(context, 3553, target, bindTarget, sourceWidth, sourceHeight, flag, pixels, pixelFormat);
		} else {
			return context.supportsRectangleTextures
					? new GlTexture(context, 34037, target, bindTarget, sourceWidth, sourceHeight, flag, pixels, pixelFormat)
					: new GlTexture(
					context, target, bindTarget, sourceWidth, sourceHeight, Settings.nextPowerOfTwo((byte) 94, sourceWidth), Settings.nextPowerOfTwo((byte) 94, sourceHeight), pixels, pixelFormat
			);
		}
	}
	
	/**
	 * Same selection and constructors as the first createTexture overload for int pixels.
	 */
	static final GlTexture createTexture3(Context context, int width, int height, boolean flag, int[] pixels, int offset, int stride) {
		if (context.supportsNpotTextures || Bounds.isPowerOfTwo(false, width) && Bounds.isPowerOfTwo(false, height)) {
			return new GlTexture(context, 3553, width, height, flag, pixels, offset, stride);
		} else {
			return context.supportsRectangleTextures
					? new GlTexture(context, 34037, width, height, flag, pixels, offset, stride)
					: new GlTexture(context, width, height, Settings.nextPowerOfTwo((byte) 94, width), Settings.nextPowerOfTwo((byte) 94, height), pixels);
		}
	}
	
	/**
	 * Same selection and constructors as the first createTexture overload for int pixels.
	 */
	static final GlTexture createTexture2(Context context, int width, int height, boolean flag, int[] pixels, int offset, int stride) {
		if (context.supportsNpotTextures || Bounds.isPowerOfTwo(false, width) && Bounds.isPowerOfTwo(false, height)) {
			return new GlTexture(context, 3553, width, height, flag, pixels, offset, stride);
		} else {
			return context.supportsRectangleTextures
					? new GlTexture(context, 34037, width, height, flag, pixels, offset, stride)
					: new GlTexture(context, width, height, Settings.nextPowerOfTwo((byte) 94, width), Settings.nextPowerOfTwo((byte) 94, height), pixels);
		}
	}

	private GlTexture(
			Context context, int target,
			int sourceWidth, int sourceHeight,
			boolean flag,
			int[] pixels, int offset, int stride
	) {
		// The superclass receives stride before offset, the reverse of this constructor's
		// parameter order.
		super(context, target, sourceWidth, sourceHeight, flag, pixels, stride, offset, true);
		
		this.sourceWidth = sourceWidth;
		this.sourceHeight = sourceHeight;
		// Tests the parameter here, whereas the byte-array constructors test the inherited field.
		if (target == 34037) {
			this.scaleX = sourceHeight;
			this.scaleY = sourceWidth;
			this.normalized = false;
		} else {
			this.scaleX = 1.0F;
			this.scaleY = 1.0F;
			this.normalized = true;
		}

		this.fixedSize = false;
	}

	private GlTexture(
			Context context, int target,
			int format, int dataType,
			int sourceWidth, int sourceHeight,
			boolean flag
	) {
		// Allocates at the requested size with the given format and data type, uploading no
		// pixels; the flag is not read.
		super(context, target, format, dataType, sourceWidth, sourceHeight);
		
		this.sourceWidth = sourceWidth;
		this.sourceHeight = sourceHeight;
		if (target == 34037) {
			this.scaleX = sourceHeight;
			this.scaleY = sourceWidth;
			this.normalized = false;
		} else {
			this.scaleX = 1.0F;
			this.scaleY = 1.0F;
			this.normalized = true;
		}

		this.fixedSize = false;
	}

}
