package unnamed;

abstract class OwnedComponent extends Component {

	Context2 host;

	@Override
	void release(int x, int y) {
		if (this == this.host.getFocused(-562324539)) {
			this.host.clearFocus();
		}

	}

	@Override
	boolean activate() {
		this.host.refresh();
		return true;
	}

	OwnedComponent(Context2 host) {
		this.host = host;
	}
}
