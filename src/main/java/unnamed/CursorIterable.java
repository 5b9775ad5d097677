/*
 * Each iterator() call starts a new Iteration over the stored source and returns the resulting
 * cursor's content as the Iterator.
 */
package unnamed;

import java.util.Iterator;

final class CursorIterable implements Iterable {
    private CacheBase source;

    CursorIterable(CacheBase source) {
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        CacheBase current = this.source;


        return (Iterator) ((Cursor2) Iteration.begin(new ArrayFrame(-30), current)).content;
    }
}
