/*
 * Drives a Selector effect held in a CacheBase: initialize loads it through the handler's owner
 * and stores four named textures in the cache, and must run first because every other method casts
 * cache.context to Selector. syncState, and the identical pushState, reapply the effect and bind
 * the cached textures to the handler's reader, buffer and index data and to the matrix in
 * cache.storage. bindTarget rewrites that matrix, so it must come before the sync for a draw to
 * use it; drawTriangles and drawLines sync and then issue an indexed draw.
 */
package unnamed;

final class RenderStateHelper {

    /**
     * Passes getEffect's result back to setEffect before apply, then binds sampler slot 0 to the
     * reader, the matrix texture to cache.storage, and the entry and shaderSampler textures to the
     * handler's buffer and index.
     */
    static final void syncState(CacheBase cache)
    {
        ((Selector) cache.context).setEffect(((Selector) cache.context).getEffect());
        ((Selector) cache.context).apply();
        ((Selector) cache.context).bindSampler((Texture2) cache.sampler, 0, cache.handler.reader);
        ((Selector) cache.context).bindMatrix((Texture2) cache.matrixSampler, (ByteBuffer2) cache.storage);
        ((Selector) cache.context).bindBuffer((Texture2) cache.entry, cache.handler.buffer);
        ((Selector) cache.context).bindIndex((Texture2) cache.shaderSampler, cache.handler.index);
    }

    static final void drawTriangles(CacheBase cache, int count)
    {
        syncState(cache);
        // Arguments scale with count: count 3 gives 12 and 6 as the third and fifth arguments,
        // under PhaseKind.STATE_ONE.
        cache.handler.owner.drawIndexed(PhaseKind.STATE_ONE, 0, count * 4, 0, count * 2);
    }

    /**
     * Runs the same six calls, in the same order, as syncState.
     */
    static final void pushState(CacheBase cache)
    {
        ((Selector) cache.context).setEffect(((Selector) cache.context).getEffect());
        ((Selector) cache.context).apply();
        ((Selector) cache.context).bindSampler((Texture2) cache.sampler, 0, cache.handler.reader);
        ((Selector) cache.context).bindMatrix((Texture2) cache.matrixSampler, (ByteBuffer2) cache.storage);
        ((Selector) cache.context).bindBuffer((Texture2) cache.entry, cache.handler.buffer);
        ((Selector) cache.context).bindIndex((Texture2) cache.shaderSampler, cache.handler.index);
    }

    /**
     * Copies source into cache.storage and multiplies it by the owner's viewMatrix; syncState
     * later hands this same object to bindMatrix.
     */
    static final void bindTarget(CacheBase cache, ByteBuffer2 source)
    {
        ((ByteBuffer2) cache.storage).copyFrom(source);
        ((ByteBuffer2) cache.storage).multiplyBy(cache.handler.owner.viewMatrix);
    }

    static final void drawLines(CacheBase cache, int count)
    {
        syncState(cache);
        // Same counts as drawTriangles, count * 4 and count * 2, but under PhaseKind.STATE_FIVE.
        cache.handler.owner.drawIndexed(PhaseKind.STATE_FIVE, 0, count * 4, 0, count * 2);
    }

    static final boolean initialize(CacheBase cache) throws ConfigException
    {
        // Names come from the message table: strings[1] selects the effect, and strings[4], [3],
        // [0] and [2] fill matrixSampler, sampler, entry and shaderSampler.
        cache.context = cache.handler.owner.loadTexture(strings[1]);
        cache.matrixSampler = ((Selector) cache.context).getTexture(strings[4]);
        cache.sampler = ((Selector) cache.context).getTexture(strings[3]);
        cache.entry = ((Selector) cache.context).getTexture(strings[0]);
        cache.shaderSampler = ((Selector) cache.context).getTexture(strings[2]);
        ((Selector) cache.context).setEffect(((Selector) cache.context).getEffect());
        // Every path that completes returns true; failures leave as exceptions instead.
        return true;
    }

    static {
        String[] encodedData = new String[5];
        String str0 = "";
        encodedData[0] = xorDecode(prepareChars(new StringBuilder(str0).reverse().toString()));
        String str1 = "";
        encodedData[1] = xorDecode(prepareChars(new StringBuilder(str1).reverse().toString()));
        String str2 = "";
        encodedData[2] = xorDecode(prepareChars(new StringBuilder(str2).reverse().toString()));
        String str3 = "";
        encodedData[3] = xorDecode(prepareChars(new StringBuilder(str3).reverse().toString()));
        String str4 = "";
        encodedData[4] = xorDecode(prepareChars(new StringBuilder(str4).reverse().toString()));
        strings = encodedData;
    }

    private static char[] prepareChars(String input) {
        char[] resultChars = input.toCharArray();
        // Single-character inputs are XORed with 73 before xorDecode; longer ones pass through
        // unchanged.
        if (resultChars.length == 1) {
            resultChars[0] ^= 73;
        }
        return resultChars;
    }
    // XOR each char with a 5-value repeating key
    private static String xorDecode(char[] input) {
        char[] resultChars = input;
        for (int index = 0; index < resultChars.length; index++) {
            char currentChar = resultChars[index];
            char key;
            switch (index % 5) {
                case 0:
                    key = 104;
                    break;
                case 1:
                    key = 47;
                    break;
                case 2:
                    key = 39;
                    break;
                case 3:
                    key = 30;
                    break;
                default:
                    key = 73;
                    break;
            }
            resultChars[index] = (char) (currentChar ^ key);
        }
        return new String(resultChars).intern();
    }

    private static final String[] strings;
}
