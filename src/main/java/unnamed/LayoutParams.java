package unnamed;

class LayoutParams extends LinkNode {

    int stride;
    int index;
    int count;
    int rows;
    int limit;
    int gap;
    byte mode;
    boolean enabled;
    int extra;

    /**
     * All fields keep Java defaults except mode, which starts at 5.
     */
    protected LayoutParams() {
        this.mode = 5;
    }

}
