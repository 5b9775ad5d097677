package unnamed;

// An action that a transition holds until it runs; TransitionState.reset cancels it.
final class PendingAction {
	boolean cancelled;

	final void cancel() {
		// Cancelling only marks the action; nothing here removes or stops it.
		this.cancelled = true;
	}
}
