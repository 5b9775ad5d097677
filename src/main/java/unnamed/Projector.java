package unnamed;

final class Projector {

	// The ground height under a point, which Scripts.drawArc reads at an entity's four corners; nothing shows
	// where the heights are kept.
	static final int project(int x, int guard, int centerY, int y, int level, int centerX) {
		return 0;
	}
}
