package unnamed;

/**
 * Runs the emitters of the particle pools (EntityPool.update and renderAll). An emitter (a Spawn)
 * owns the particles in its pool's slots that name it. While its scene emitter is there, it emits
 * them at its rate from the emitter's position along its heading, with the speed, life and colour
 * that it holds from its definition; each step moves them (Projectile.advance), stops them at the
 * world's ground and volumes, and puts the rest on its pool's list to draw.
 */
final class Mover {
	// The scene that particles meet: its levels' grounds (Snapshot.heights), cells (Grid.cells) and sizes; none when null.
	static CacheBase world;

	// Steps the emitter's particles by ticks milliseconds. What the last flag changes, nothing shows.
	static final void move(Canvas toolkit, byte dummy, long time, CacheBase emitter, int ticks, boolean flag) {
		// An active link stops new particles only; the ones already out still move below.
		Spawn spawn = (Spawn) emitter;
		if (!((Flags) ((LinkHolder) spawn).link).active) {
			emit(spawn, time);
		}
		EntityPool pool = (EntityPool) ((Holder) spawn).data;
		// Counts the emitter's particles still in their slots after this step.
		int live = 0;
		for (int slot = 0; slot < pool.slots.length; slot++) {
			Projectile particle = pool.slots[slot];
			// The pool's slots are shared by emitters, so empty slots and other emitters'
			// particles are skipped.
			if (particle == null || particle.owner != spawn) {
				continue;
			}
			// Advancing can empty or reuse the slot, so each later step first checks that the slot
			// still holds this particle.
			particle.advance(time, ticks);
			// With a world the particle goes through the collision check; without one it goes
			// straight on the pool's draw list.
			if (pool.slots[slot] == particle && world != null) {
				particle.checkTerrainCollision(world, toolkit, time);
			} else if (pool.slots[slot] == particle) {
				Links.insert((CacheBase) ((EntityHolder) pool.root).entity, particle);
			}
			// The collision check can take the particle out too, so only those still in place are
			// counted.
			if (pool.slots[slot] == particle) {
				live++;
			}
		}
		((Cursor3) ((Cursor2) spawn).state).top = live * 221163119;
	}

	// Emits the particles that are due since the emitter started: rate a second.
	private static void emit(Spawn spawn, long time) {
		CacheBase settings = (CacheBase) ((EntityHolder) spawn.holder).entity;
		Counter emitted = (Counter) ((Entity) ((ShaderTable) spawn).ids).state;
		long start = ((Key) ((ArrayHolder) spawn).data).time * 4469504573507932765L;
		// Elapsed milliseconds times the per-second rate: 2500 ms at rate 10 makes 25 due. A time
		// before the start gives a negative count and emits nothing.
		long due = (time - start) * ((LockerRate) settings).rate / 1000;
		CacheBase position = (CacheBase) ((EntityHolder) ((Entity) spawn).source).detail;
		int x = ((OriginHolder) position).originX * 2047605327;
		int y = ((Cursor3) position).kind * -79130041;
		int z = ((Heading) position).extent * 1449111269;
		// the heading is in 2048ths of a turn, in the ground's plane
		double angle = ((Heading) ((Cursor2) spawn).state).angle * 27092859 * Math.PI / 1024;
		// Only the shortfall against the running count is emitted, so a long step emits its whole
		// backlog at once, all at the same position and heading.
		while (emitted.value < due) {
			// A unit direction scaled by 1024 and flat (y is 0): a heading of 512, a quarter turn,
			// gives (0, 0, 1024).
			new Projectile(spawn, x, y, z, (int) (Math.cos(angle) * 1024), 0, (int) (Math.sin(angle) * 1024),
					((Config) settings).speed, ((Counter2) settings).ticks, ((Stats) settings).power, 0, 0, false, false);
			emitted.value++;
		}
	}

	// Draws the emitter's particles through the toolkit, one pixel each in its colour, as seen from
	// the side: x across and y down from the middle of the clip. What the surface holds, nothing shows.
	static final void render(CacheBase emitter, Canvas toolkit, CacheBase surface, long time, int dummy) {
		// Walks every slot of the pool rather than its draw list.
		Projectile[] slots = ((EntityPool) ((Holder) emitter).data).slots;
		int[] clip = new int[4];
		toolkit.getClipBounds(clip);
		// Particles are placed relative to this centre point of the clip.
		int middleX = (clip[0] + clip[2]) / 2, middleY = (clip[1] + clip[3]) / 2;
		for (Projectile particle : slots) {
			if (particle != null && particle.owner == emitter) {
				// The shift drops 12 fraction bits: a stride of 8192 lands 2 pixels right of the
				// middle.
				toolkit.fillRect(1, particle.rows, 1, middleX + (particle.stride >> 12), true, middleY + (particle.index >> 12));
			}
		}
	}
}
