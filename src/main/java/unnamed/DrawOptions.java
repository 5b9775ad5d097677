package unnamed;

// A depth surface that a render target draws into: its size; invoke frees it.
interface DrawOptions extends Listener {
	void invoke();
}
