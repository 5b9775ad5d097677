/*
 * A component that refreshes its host on bind, and on resize only while it is the host's current
 * surface.
 */
package unnamed;

abstract class OwnedComponent extends Component {

	Context2 host;

	@Override
	void resize(int x, int y) {
		if (this == this.host.currentSurface(-562324539)) {
			this.host.refresh();
		}

	}

	@Override
	boolean bind() {
		this.host.refresh();
		return true;
	}

	OwnedComponent(Context2 host) {
		this.host = host;
	}
}
