/*
 * Prepares an entity for use. It makes sure the entity has slot info, attaches a new handle that
 * refers back to the entity, then stores the score in the slot and returns the same entity.
 */
package unnamed;

final class EntityInitializer2
{
  static final CacheBase initEntity(CacheBase entity, short score)
  {
    ensureComponent(entity);
    ((Cursor2)entity).handle = createHandle(entity);
    SlotInfo slot = (SlotInfo)((EntityHolder)entity).slotInfo;
    slot.score = score;
    return entity;
  }
  
  private static final void ensureComponent(CacheBase entity)
  {
    if (((EntityHolder)entity).slotInfo == null) {
      ((EntityHolder)entity).slotInfo = new SlotInfo(-126);
    }
  }
  
  private static final ReferenceHolder createHandle(CacheBase entity)
  {
    ReferenceHolder handle = new ReferenceHolder(entity);
    return handle;
  }
}
