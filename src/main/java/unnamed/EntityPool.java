/*
 * Keeps a group of short-lived particles alive while a caller keeps refreshing it. It holds an
 * active list and a queue of task entries, each rebuilt from the caller's items, plus 8192
 * projectile slots. obtain hands out a cached instance or builds a new one, and start adds it to
 * Scheduler.active with both timestamps equal. process stamps startTime and reconciles both lists.
 * update moves every active particle by the time since the previous update, and it resets the pool
 * once process has gone more than 750 ms without being called. finish and renderAll both clear the
 * root entity's links before using them.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

final class EntityPool {

  private long startTime;

  private long lastTime;

  private boolean paused = false;

  int count = 0;

  /**
   * This array is static and shared by every pool. syncActive clears it on entry and marks which
   * of the first 32 keep items already have a particle, so two pools syncing at once would
   * overwrite each other's marks.
   */
  private static boolean[] pendingFlags = new boolean[32];

  /**
   * Same role as pendingFlags, used by syncQueue and limited to the first 8 queue items.
   */
  private static boolean[] matchedFlags = new boolean[8];

  int priority;

  boolean disposed = false;

  /**
   * Sized to 8192 by the constructor. reset releases and nulls each occupied entry, and finish
   * links only the entries whose owner is set.
   */
  Projectile[] slots;

  /**
   * Particles currently alive. activeCount mirrors its size and stops syncActive from growing it
   * past 32.
   */
  private List activeItems;

  private int activeCount = 0;

  /**
   * Pending task entries rebuilt by syncQueue. queuedCount tracks its size and caps additions at
   * 8.
   */
  List queue;

  boolean loop = false;

  private int queuedCount = 0;

  /**
   * Set by start and markDirty. The next update runs an extra pass of unit-step moves for each
   * particle, repeated repeatCount times, and then clears it.
   */
  private boolean dirty = false;

  CacheBase root;

  /**
   * Only the first argument is stored; the other four are not read.
   */
  final void setPriority(int value, int min, int max, int defaultValue, int unused) {
    priority = value;
  }

  final void markDirty() {
    dirty = true;
  }

  final void setStartTime(long value) {
    startTime = value;
  }

  /**
   * Sets disposed so later process calls return at once. Gives matching queued tasks a final tick,
   * releases every slot, then swaps in empty lists and zeroes both counters.
   */
  final void reset() {
    disposed = true;
    Item item;
    // Walks the old queue before it is replaced, so the final ticks reach the tasks that were
    // pending.
    for (Iterator it = queue.iterator(); it.hasNext();) {
      item = (Item) it.next();
      CacheBase task = item != null ? ((Item) item).holder : null;
      if ((-878539387 * ((IntFrame) ((EntityHolder) ((ArrayFrame) task).items).detail).value) == 1) {
        ((AbstractTask) ((Cursor2) task).state).tick();
      }
    }
    for (int i = 0; i < slots.length; i++) {
      if (slots[i] != null) {
        // The projectile is released before its slot is nulled; nulling first would lose the
        // reference.
        slots[i].release();
        slots[i] = null;
      }
    }
    count = 0;
    activeItems = new LinkedList();
    activeCount = 0;
    queue = new LinkedList();
    queuedCount = 0;
  }

  final CacheBase getRoot() {
    return root;
  }

  /**
   * Draws with lastTime, the time of the most recent update, not the time of this call.
   */
  final void renderAll(CacheBase surface, Canvas canvas) {
    Links.clear((CacheBase) ((EntityHolder) root).entity);
    for (Iterator it = activeItems.iterator(); it.hasNext();) {
      CacheBase particle = (CacheBase) it.next();
      Mover.render(particle, canvas, surface, lastTime, -124);
    }
  }

  /**
   * Each particle whose source equals a keep item, or that item's entity, is re-attached, set
   * inactive and flagged. When not paused, an unmatched particle is removed if its state's top is
   * zero and set active otherwise. After that, each unflagged keep item gets a new Spawn. For
   * example, with three keep items where only item 1 already has a particle, items 0 and 2 are
   * spawned and activeCount rises by 2. A null keepItems matches nothing and spawns nothing.
   */
  private final void syncActive(Canvas canvas, CacheBase[] keepItems, boolean isPaused) {
    for (int i = 0; i < 32; i++) {
      pendingFlags[i] = false;
    }
    CacheBase particle;
    Iterator it = activeItems.iterator();
    while (it.hasNext()) {
      particle = (CacheBase) it.next();

      if (keepItems != null) {
        boolean match = false;
        for (int i = 0; i < keepItems.length; i++) {
          if (((Entity) particle).source == keepItems[i] || 
              ((Entity) particle).source == 
              ((EntityHolder) keepItems[i]).entity) {
            // Keep items past index 31 can still match, but only the first 32 have flags.
            if (i < 32)
              pendingFlags[i] = true;
            match = true;
            Config3.attach(particle, 120);
            ((Flags) ((LinkHolder) particle).link).active = false;
            break;
          }
        }
        // A matched particle skips the removal check below.
        if (match)
          continue;
      }

      // While paused, unmatched particles are left exactly as they were.
      if (!isPaused) {
        if ((-1054576497 * ((Cursor3) ((Cursor2) particle).state).top) == 0) {
          it.remove();
          activeCount--;
        } else {
          ((Flags) ((LinkHolder) particle).link).active = true;
        }
      }
    }
    if (keepItems != null) {
      for (int i = 0; i < keepItems.length; i++) {
        // Stops at the end of the 32-entry flag array, or once 32 particles are active.
        if (i == 32 || activeCount == 32)
          break;
        if (!pendingFlags[i]) {
          Spawn spawn = new Spawn(13);
          Setup.init(spawn, 106);
          Reset.prepare(-68, spawn);
          particle = spawn;
          ((Entity) particle).source = keepItems[i];
          ((Key) ((ArrayHolder) particle).data).time = startTime * (-2926083953580125707L);
          ((Holder) particle).data = this;
          ((EntityHolder) particle).entity = Lookup.find(-102, (CacheBase) ((Entity) particle).source);

          // On an inactive canvas, an entity whose pool level is not -1 is replaced by the entry
          // Counter returns for that level.
          if (!canvas.isActive() && -748597223 * ((PoolConfig) ((Holder) ((EntityHolder) particle).entity).pool).level != -1)
            ((EntityHolder) particle).entity = Counter.get(-116, -748597223 * ((PoolConfig) ((Holder) ((EntityHolder) particle).entity).pool).level);
          ((Owner) particle).list = Initializer.createList(new Cursor2(-20));
          ((Heading) ((Cursor2) particle).state).angle = (int) (Math.random() * 64.0 + 27092859 * ((Heading) ((Cursor2) particle).state).angle) * 1702780851;
          // The template fields are copied only after the second attach, which follows list and
          // angle setup.
          Config3.attach(particle, -2);
          // Copy the template entity's settings onto the spawned one.
          ((Settings) ((EntityHolder) ((Spawn) particle).holder).entity).scale = ((Settings) ((EntityHolder) ((Registry3) particle).template).entity).scale;
          ((Metrics) ((EntityHolder) ((Spawn) particle).holder).entity).weight = ((Metrics) ((EntityHolder) ((Registry3) particle).template).entity).weight;
          ((LockerRate) ((EntityHolder) ((Spawn) particle).holder).entity).rate = ((LockerRate) ((EntityHolder) ((Registry3) particle).template).entity).rate;
          ((PoolConfig) ((EntityHolder) ((Spawn) particle).holder).entity).level = ((PoolConfig) ((EntityHolder) ((Registry3) particle).template).entity).level;
          ((Counter2) ((EntityHolder) ((Spawn) particle).holder).entity).ticks = ((Counter2) ((EntityHolder) ((Registry3) particle).template).entity).ticks;
          ((IntFrame) ((EntityHolder) ((Spawn) particle).holder).entity).value = ((IntFrame) ((EntityHolder) ((Registry3) particle).template).entity).value;
          ((Config) ((EntityHolder) ((Spawn) particle).holder).entity).speed = ((Config) ((EntityHolder) ((Registry3) particle).template).entity).speed;
          ((Scale) ((EntityHolder) ((Spawn) particle).holder).entity).factor = ((Scale) ((EntityHolder) ((Registry3) particle).template).entity).factor;
          ((Stats) ((EntityHolder) ((Spawn) particle).holder).entity).power = ((Stats) ((EntityHolder) ((Registry3) particle).template).entity).power;
          activeItems.add(particle);
          activeCount++;
          pendingFlags[i] = true;
        }
      }
    }
  }

  /**
   * paused is set when startTime differs from lastTime, meaning process stamped a time other than
   * the last update's. When the two match it is cleared, and every move below receives !paused.
   */
  final boolean update(Canvas canvas, long currentTime) {
    if (startTime != lastTime) {
      pause();
    } else {
      resume();
    }

    // Expires when not refreshed for more than 750 ms.
    if (currentTime - startTime > 750L) {
      // For example, startTime 1000 and currentTime 1751 give 751, so the pool resets and returns
      // false. At 1750 it carries on.
      reset();
      return false;
    }

    // For example, lastTime 1000 and currentTime 1016 give a step of 16. Right after start the two
    // times are equal, so the first step is 0.
    int delta = (int) (currentTime - lastTime);
    if (dirty) {
      for (Iterator it = activeItems.iterator(); it.hasNext();) {
        CacheBase particle = (CacheBase) it.next();
        for (int repeat = 0; repeat < -1954782887 * ((PoolConfig) ((Holder) ((EntityHolder) particle).entity).pool).repeatCount; repeat++)
          Mover.move(canvas, (byte) 90, currentTime, particle, 1, !paused);
      }
      dirty = false;
    }

    for (Iterator it = activeItems.iterator(); it.hasNext();) {
      CacheBase particle = (CacheBase) it.next();
      Mover.move(canvas, (byte) -92, currentTime, particle, delta, !paused);
    }

    // Recorded so the next delta and renderAll both measure from this update.
    lastTime = currentTime;
    return true;
  }

  final void pause() {
    paused = true;
  }

  /**
   * Follows the same pattern as syncActive with a cap of 8. A matching entry is dispatched through
   * Hooks and kept. When not paused, an unmatched entry is ticked and removed, and ticked once
   * more if it is ready. Each new entry may register with Caches.cache, which draws on
   * Budget.remaining.
   */
  private final void syncQueue(CacheBase[] keepItems, boolean isPaused) {
    for (int i = 0; i < 8; i++) {
      matchedFlags[i] = false;
    }
    CacheBase particle;
    Iterator it = queue.iterator();
    while (it.hasNext()) {
      Item item = (Item) it.next();
      particle = item != null ? ((Item) item).holder : null;

      if (keepItems != null) {
        boolean match = false;
        for (int i = 0; i < keepItems.length; i++) {
          if (((EntityHolder) particle).entity == keepItems[i] || 
              ((EntityHolder) particle).entity == 
              ((EntityHolder) keepItems[i]).entity) {
            if (i < 8)
              matchedFlags[i] = true;
            match = true;
            Hooks.dispatch(-20, particle);
            break;
          }
        }
        if (match)
          continue;
      }

      if (!isPaused) {
        ((AbstractTask) ((Cursor2) particle).state).tick();
        it.remove();
        queuedCount--;
        if (((AbstractTask) ((Cursor2) particle).state).isReady()) {
          ((AbstractTask) ((Cursor2) particle).state).tick();
          // Subtracts the negation of the amount taken at the spawn below, so a ready removal
          // gives back what a registered spawn used.
          Budget.remaining -= -211727799;
        }
      }
    }
    if (keepItems != null) {
      for (int i = 0; i < keepItems.length; i++) {
        if (i == 8 || queuedCount == 8)
          break;
        if (!matchedFlags[i]) {
          CacheBase live = null;
          // Registration happens only when the looked-up frame value is 1 and the budget test
          // passes.
          if ((-878539387 * ((IntFrame) ((EntityHolder) Outline.find(392257671 * ((Counter2) ((Cursor2) keepItems[i]).state).ticks, -674876459)).detail).value) == 1 && 
              Budget.remaining * 2023802873 < 32) {
            live = Spawner.spawn(new Registry3(79), -123, this, keepItems[i]);
            CacheTables.addEntry(Caches.cache, (AbstractTask) ((Cursor2) live).state, 392257671 * ((Counter2) ((Cursor2) keepItems[i]).state).ticks);
            Budget.remaining -= 211727799;
          }
          // Falls back to an unregistered spawn when the budget or frame test failed.
          if (live == null) {
            live = Spawner.spawn(new Registry3(79), -52, this, keepItems[i]);
          }
          queue.add(((Cursor2) live).state);
          queuedCount++;
          matchedFlags[i] = true;
        }
      }
    }
  }

  /**
   * The field assignments here are overwritten by start; the loop argument reaches the field only
   * through start.
   */
  private EntityPool(long initialSize, boolean loop) {
    this.paused = false;
    this.activeItems = new LinkedList();
    this.activeCount = 0;
    this.queue = new LinkedList();
    this.loop = false;
    this.queuedCount = 0;
    this.dirty = false;

    this.root = Builder.build(new EntityHolder(55), (byte)115);

    this.slots = new Projectile[8192];
    start(initialSize, loop);
  }

  /**
   * Rebuilds the root entity's links from every slot that has an owner, then returns root.
   */
  final CacheBase finish() {
    Links.clear((CacheBase) ((EntityHolder) root).entity);

    for (int i = 0; i < slots.length; i++) {
      if (slots[i] == null || slots[i].owner == null)
        continue;
      Links.insert((CacheBase) ((EntityHolder) root).entity, slots[i]);
    }

    return root;
  }

  private final void resume() {
    paused = false;
  }

  private final void start(long initialSize, boolean keepAlive) {
    // Runs on every start, so a pool reused by obtain is added to Scheduler.active again.
    Scheduler.active.add(this);
    startTime = initialSize;
    lastTime = initialSize;
    dirty = true;
    loop = keepAlive;
  }

  // Reuses a pooled instance when one is free, else creates a new one.
  static final EntityPool obtain(long seed, boolean flag) {
    // An instance is reused when the allocation counter and the next index differ. The index then
    // moves forward by one, wrapped by the mask that Limits.limit selects.
    if (Factory2.allocated * -771537317 != Sequence.nextIndex * -555392005) {
      EntityPool cached = Cache.items[Sequence.nextIndex * -555392005];
      Sequence.nextIndex = -331993293 * (Sequence.nextIndex * -555392005 + 1 & Tables.masks[-2047780363 * Limits.limit]);
      cached.start(seed, flag);
      return cached;
    }
    return new EntityPool(seed, flag);
  }

  /**
   * After reset this does nothing. Otherwise, stamping startTime here is what keeps update from
   * expiring the pool.
   */
  final void process(Canvas canvas, long currentTime, CacheBase[] keepItems, CacheBase[] queueItems, boolean isPaused) {
    if (disposed) {
      return;
    }

    syncActive(canvas, keepItems, isPaused);
    syncQueue(queueItems, isPaused);
    startTime = currentTime;
  }
}
