/*
 * Caches render targets built from archive entries in a 256-slot pool, keyed by id and requested
 * size. Size -1 resolves to 64 for large entries, or to the store's texture size. A miss builds a
 * float or int texture, sets its flags, and stores it.
 */
package unnamed;

final class SpriteCache
{
	private CacheBase	  cache;
	private Manager archive;
	private Context2   store;

	final void trim()
	{
		Loader2.trim(cache, 5);
	}

	final void clear()
	{
		Loader2.clear(cache);
	}

	private final RenderTarget getSpriteSized(int id, int size)
	{
		// Size sits above the low 16 bits and id below, so a wider id would overlap the size;
		// getSprite entries are keyed under size -1.
		long key = size << 16 | id;
		Object cached = Loader2.get(cache, key);
		if (cached != null)
			return (RenderTarget) cached;
		// A missing id returns null uncached, so later calls check again.
		if (!archive.hasValue(id, -4413))
			return null;
		CacheBase entry = archive.getNode((byte) 40, id);
		if (size == -1)
			size = ((Info) ((Entity) entry).data).large ? 64
				: store.textureSize;
		RenderTarget target;
		if (((Flags) ((Entity) entry).data).floatTexture
			&& store.supportsFloatTextures())
		{
			float precision = 0.7F;
			float[] floats = archive.getFloats((byte) 77, size, false, id,
				precision, size);
			target = store.createFloatVertexBuffer(TextureFormat.rgba,
				size, size, true, floats, 0, 0);
		}
		else
		{
			float precision = 0.7F;
			int[] ints;
			if (((Config) ((EntityHolder) entry).value).typeId * -1147241899 != 2
				&& BoolUtil.isOpaque(-120, ((MaterialInfo) ((ArrayFrame) entry).content)
					.type))
				ints = archive.getInts(size, size, precision, id, true, false);
			else
				ints = archive.getInts(size, size, id, precision, false, false);
			target = store.createTexture(size, size, true, ints);
		}
		target.setFlags(((Flagged) ((Entity) entry).data).flag, ((Locked) ((Entity) entry)
			.data).locked);
		Loader2.put(cache, target, key);
		return target;
	}

	final RenderTarget getSprite(int id)
	{
		return getSpriteSized(id, -1);
	}

	SpriteCache(Context2 store, Manager archive)
	{
		cache = ResourceLoader2.createPool(new Entity(-35), 256);
		this.store = store;
		this.archive = archive;
	}
}
