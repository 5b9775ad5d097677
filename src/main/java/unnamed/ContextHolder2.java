package unnamed;

final class ContextHolder2 extends AbstractTask {
	Resettable context;
	
	ContextHolder2(Resettable context) {
		this.context = context;
	}
}
