package unnamed;

final class CommandQueue {

	// WidgetRenderer.submitCommand queues a script command; nothing shows what runs it.
	static final void a(String script, boolean overlay, boolean silent, boolean synchronous, String name, int check, boolean async) {
	}
}
