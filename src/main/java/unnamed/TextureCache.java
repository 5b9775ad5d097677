/*
 * Builds Texture2d objects by id on demand and keeps them in a Loader2 pool keyed by id. On a miss
 * it asks the Manager whether the id exists, fetches its configuration and texel data, builds a
 * float or int texture, sets wrapping and stores the result. clear empties the pool and evict
 * trims it.
 */
package unnamed;

final class TextureCache {
    private Context context;
    private Manager manager;
    private CacheBase cache = ResourceLoader2.createPool(new Entity(-35), 256);

    TextureCache(Context c, Manager m) {
        this.context = c;
        this.manager = m;
    }

    private final Texture2d loadTexture(int textureId, int detail) {
        Object obj = Loader2.get(cache, (long)
                textureId);
        // A hit returns the cached object as is, so a texture built at one detail is returned for
        // every later request.
        if (obj != null) {
            return (Texture2d) obj;
        } else {
            // Unknown ids return null without being cached, so they are checked again on each
            // call.
            if (!manager.hasValue(textureId, -4413))
                return null;
            CacheBase texConf = manager.getNode((byte) 40,
                    textureId);
            // -1 means "choose": 64 for entries whose Info is large, otherwise the context's
            // texture size; getTexture always passes -1.
            if (detail == -1)
                detail = (((Info) ((Entity) texConf).data).large ? 64 : context.textureSize);
            Texture2d texture;
            // The float path is used only when the entry asks for float data and the context
            // supports it; otherwise even a float entry gets int texels.
            if (((Flags) ((Entity) texConf).data).floatTexture && context.supportsFloatTextures()) {
                float[] buffer = manager.getFloats((byte) 86, detail, false, textureId,0.7f, detail);
                texture = new Texture2d
                        (context, 3553, TextureFormat.rgba, BlendState.standardType, detail,
                        detail, (((Counter) ((ArrayFrame) texConf).content)).mipmapMode != 0, buffer, TextureFormat.rgba
                       );
            } else {
                int[] texels;
                // The two getInts calls differ in argument order and first flag; the first is
                // taken only when the scaled typeId is not 2 and BoolUtil.isOpaque holds for the
                // material type.
                if (((Config) ((EntityHolder) texConf).value).typeId * -1147241899 != 2 && BoolUtil.isOpaque(-91, (
                        (MaterialInfo) ((ArrayFrame) texConf).content).type))
                    texels = manager.getInts(detail, detail,0.7f, textureId, true, false);
                else
                    texels = manager.getInts(detail, detail, textureId, 0.7f, false, false);
                // 3553 is the standard GL_TEXTURE_2D target; mipmaps are requested whenever
                // mipmapMode is non-zero.
                texture = new Texture2d(context, 3553, detail, detail, 
                        (((Counter) ((ArrayFrame) texConf).content)).mipmapMode != 0, texels, 0, 0, false);
            }
            texture.setWrap(((Flagged) ((Entity) texConf).data).flag, ((Locked) ((Entity) texConf).data).locked);
            // The texture is stored only after its wrap mode is set, so cached entries are always
            // fully configured.
            Loader2.put(cache, texture, textureId);
            return texture;
        }
    }

    final Texture2d getTexture(int id) {
        return loadTexture(id, -1);
    }

    final void clear() {
        Loader2.clear(cache);
    }

    final void evict() {
        Loader2.trim(cache, 5);
    }
}
