package unnamed;

// A task that CallTracker.executeCall resolves by id and dispatches; nothing shows what it holds.
class TaskBase {
}
