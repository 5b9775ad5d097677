package unnamed;

class ModCounted extends Chain {
	ModCounted(int dummy) {
		super(dummy);
	}
}
