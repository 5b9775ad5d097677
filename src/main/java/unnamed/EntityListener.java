/*
 * Adapts a CacheBase entity to BaseHandler callbacks: buffer and index calls are forwarded to
 * RenderStateHelper. On flush, the entity's state is synced, and then the owner reached through
 * the entity's link handler is refreshed.
 */
package unnamed;

final class EntityListener extends BaseHandler {

    CacheBase entity;

    @Override
    final void setBuffer(ByteBuffer2 buf) {
        RenderStateHelper.bindTarget(this.entity, buf);
    }

    @Override
    final void setIndex(int index) {
        RenderStateHelper.drawLines(this.entity, index);
    }

    EntityListener(CacheBase state, Context2 engine) {
        super(engine);
        this.entity = state;
    }
    
    @Override
    final void flush() {
        CacheBase entity = this.entity;
        RenderStateHelper.syncState(entity);
        ((BaseHandler) ((Entity) entity).link).owner.refresh();
    }
}
