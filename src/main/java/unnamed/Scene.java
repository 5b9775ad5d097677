package unnamed;

// The scene that the camera follows, when one is loaded (StateUpdater recenters on it).
final class Scene {
	static Object active;
}
