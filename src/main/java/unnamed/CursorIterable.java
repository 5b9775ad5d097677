package unnamed;

import java.util.Iterator;

final class CursorIterable implements Iterable {
    private Node source;

    CursorIterable(Node source) {
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        Node current = this.source;


        return (Iterator) ((Cursor2) Iteration.begin(new ArrayFrame(-30), current)).content;
    }
}
