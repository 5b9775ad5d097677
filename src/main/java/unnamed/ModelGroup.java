/*
 * Base type that holds an Element tile array for its subclasses.
 */
package unnamed;

abstract class ModelGroup {

    Element[] tiles;

    ModelGroup(Element[] tiles) {
        this.tiles = tiles;
    }

}
