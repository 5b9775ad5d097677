package unnamed;

final class Setup {
	// Gives a new emitter its parts: its state, its flags, its start time, its count, and the holder
	// of its own settings, which EntityPool copies from its template (the emitter, whose entity is the definition).
	static final void init(Spawn spawn, int dummy) {
		((Cursor2) spawn).state = new Spawn(0);
		((LinkHolder) spawn).link = new Spawn(0);
		((ArrayHolder) spawn).data = new Spawn(0);
		// Each part is a fresh object, so no two emitters set up here share state.
		Spawn count = new Spawn(0);
		((Entity) count).state = new Counter();
		((ShaderTable) spawn).ids = count;
		Spawn holder = new Spawn(0);
		holder.entity = new Spawn(0);
		spawn.holder = holder;
		((Registry3) spawn).template = spawn;
	}
}
