package unnamed;

interface Callback extends Listener {
	void invoke();
}
