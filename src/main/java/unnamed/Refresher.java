package unnamed;

final class Refresher {

	// GameStateUpdater.processQueue refreshes the entry with this id; nothing shows what a refresh redoes.
	static final void refresh(int id, byte check) {
	}
}
