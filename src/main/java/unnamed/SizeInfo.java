/*
 * A StrokeStyle subtype that adds one int field, height, which is zero until set.
 */
package unnamed;

class SizeInfo extends StrokeStyle {
	int height;
	SizeInfo(int dummy) {
		super(dummy);
	}
}
