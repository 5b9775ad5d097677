/*
 * Fills a table from a stream through StreamReader, rebuilding its cursor, buckets and key fields
 * and two arrays of Cursor2 entries; two helpers return their argument unchanged.
 */
package unnamed;

final class NodeStreamLoader {
    /**
     * Reads in a fixed order: three objects, two array lengths, then a cursor and a config object
     * per entry of the first array and then the second, so the stream must follow that layout. A
     * length of zero leaves the field null, not an empty array.
     */
    static final void readTable(CacheBase target, CacheBase source) {
        ((Cursor2) target).cursor = StreamReader.readObject(source);
        ((ArrayFrame) target).buckets = StreamReader.readObject(source);
        ((Entity) target).key = StreamReader.readObject(source);
        int iterCount = StreamReader.readInt(source);
        int configCount = StreamReader.readInt(source);
        ((Registry3) target).iterNode = iterCount == 0 ? null : new CacheBase[iterCount];
        ((EntityHolder) target).config = configCount == 0 ? null : new CacheBase[configCount];

        int index;
        CacheBase entry;
        for (index = 0; index < iterCount; ++index) {
            ((CacheBase[]) ((Registry3) target).iterNode)[index] = new Cursor2(-20);
            entry = ((CacheBase[]) ((Registry3) target).iterNode)[index];
            ((Cursor2) entry).cursor = StreamReader.readObject(source);
            ((EntityHolder) entry).config = StreamReader.readObject(source);
        }

        for (index = 0; index < configCount; ++index) {
            ((CacheBase[]) ((EntityHolder) target).config)[index] = new Cursor2(-20);
            entry = ((CacheBase[]) ((EntityHolder) target).config)[index];
            ((Cursor2) entry).cursor = StreamReader.readObject(source);
            ((EntityHolder) entry).config = StreamReader.readObject(source);
        }

        if (target != null && (target.kind == 55 || target.kind == 55)) {
            return;
        }

    }

    static final CacheBase identityCopy(CacheBase table) {
        return table;
    }

    static final CacheBase identity(CacheBase table) {
        return table;
    }
}
