/*
 * Holds what EntityFactory.create fills in: a holder, a config and seven read values.
 */
package unnamed;

class DecodedEntity extends NodeLink {
	int[] values;
	Object config;
	Object holder;
	DecodedEntity(int dummy) {
		super(dummy);
	}
}
