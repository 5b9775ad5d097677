/*
 * Mutable record of colour channels plus an id and a depth. The one-argument constructor stores
 * only the id, leaving red and green at 128 and everything else at 0.
 */
package unnamed;

final class ColorRecord {
    int red;
    int green;
    int blue;
    int alpha;
    int id;
    int depth;

    ColorRecord(int brightness) {
        this.red = 128;
        this.green = 128;
        this.blue = 0;
        this.alpha = 0;
        this.depth = 0;
        this.id = brightness;
    }

    /**
     * Assigns the defaults and then overwrites every field, so the result depends only on the
     * arguments: the first becomes id, and the next four become red, green, blue and alpha.
     */
    ColorRecord(int brightness, int i, int j, int k, int l, int depth) {
        this.red = 128;
        this.green = 128;
        this.blue = 0;
        this.alpha = 0;
        this.depth = 0;
        this.id = brightness;
        this.red = i;
        this.green = j;
        this.blue = k;
        this.alpha = l;
        this.depth = depth;
    }

    /**
     * Passes the fields in the constructor's order, so the new record matches this one field for
     * field.
     */
    final ColorRecord copy() {
        return new ColorRecord(this.id, this.red, this.green, this.blue, this.alpha, this.depth);
    }

    final void copyFrom(ColorRecord other) {
        this.red = other.red;
        this.green = other.green;
        this.blue = other.blue;
        this.alpha = other.alpha;
        this.id = other.id;
        this.depth = other.depth;
    }
}
