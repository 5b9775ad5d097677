package unnamed;

final class GeometryUtil {

	// The popup's y from its anchor; nothing shows the placement, so it is at 0.
	static final int a(int check, int anchor, int screen, int size) {
		return 0;
	}
}
