package unnamed;

final class SpriteCache
{
	private CacheBase	  cache;
	private Manager archive;
	private Context2   store;

	final void trim()
	{
		Loader2.sweep(cache, 5);
	}

	final void clear()
	{
		Loader2.clear(cache);
	}

	/**
	 * Lookup happens before size -1 is resolved, so getSprite entries are cached apart from
	 * explicit sizes. Size -1 becomes 64 for large entries, else the store's texture size. A
	 * missing id returns null and caches nothing.
	 */
	private final RenderTarget getSpriteSized(int id, int size)
	{
		// Size sits above bit 16 and id below it, packed as an int before widening.
		long key = size << 16 | id;
		Object cached = Loader2.get(cache, key);
		if (cached != null)
			return (RenderTarget) cached;
		if (!archive.hasValue(id, -4413))
			return null;
		CacheBase entry = archive.getNode((byte) 40, id);
		if (size == -1)
			size = ((Info) ((Entity) entry).attributes).large ? 64
				: store.textureSize;
		RenderTarget target;
		if (((Flags) ((Entity) entry).attributes).floatTexture
			&& store.supportsFloatTextures())
		{
			float precision = 0.7F;
			float[] floats = archive.getFloats((byte) 77, size, false, id,
				precision, size);
			target = store.createFloatTarget(Constants.floatFormat,
				size, size, true, floats);
		}
		else
		{
			float precision = 0.7F;
			int[] ints;
			if (((Config) ((ConfiguredNode) entry).config).mode * -1147241899 != 2
				&& BoolUtil.test(-120, ((MaterialInfo) ((MaterialNode) entry).material)
					.textureType))
				ints = archive.getBlendedPixels(size, size, precision, id, true, false);
			else
				ints = archive.getPixels(size, size, id, precision, false, false);
			target = store.createTarget(size, size, true, ints);
		}
		target.setFlags(((Flagged) ((Entity) entry).attributes).flag, ((Locked) ((Entity) entry)
			.attributes).locked);
		Loader2.put(cache, target, key);
		return target;
	}

	final RenderTarget getSprite(int id)
	{
		return getSpriteSized(id, -1);
	}

	SpriteCache(Context2 store, Manager archive)
	{
		cache = Loader2.create(new Entity(-35), 256);
		this.store = store;
		this.archive = archive;
	}
}
