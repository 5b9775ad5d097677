/*
 * Wraps an int value; the instances holding 3 and 1 are kept in static fields.
 */
package unnamed;

final class Level {
    int value;

    private Level(int value) {
        this.value = value;
    }

    static Level levelThree = new Level(3);
    static Level levelOne;

    static {
        new Level(2);
        levelOne = new Level(1);
        new Level(5);
        new Level(4);
        new Level(0);
    }
}
