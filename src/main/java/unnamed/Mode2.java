/*
 * Holds four shared instances, each wrapping the int its name spells; construction is private.
 */
package unnamed;

final class Mode2 {
    int value;

    private Mode2(int value) {
        this.value = value;
    }

    static Mode2 ZERO = new Mode2(0);
    static Mode2 ONE = new Mode2(1);
    static Mode2 TWO = new Mode2(2);
    static Mode2 THREE = new Mode2(3);
}
