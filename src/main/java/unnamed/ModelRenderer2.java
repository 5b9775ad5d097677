/*
 * Drives a camera shader effect for a CameraController. follow, setIndex, update and setSpeed pass
 * the stored target to ShaderBridge, while setActive and setStep bind an effect and set its
 * uniforms here. The single target object is read through Holder, Registry3, ArrayFrame, Entity,
 * Cursor2 and EntityHolder casts, so it must be an instance of each or a ClassCastException
 * follows.
 */
package unnamed;

final class ModelRenderer2 extends CameraController
{
   private CacheBase target3;

   @Override
   final void follow(ByteBuffer2 buffer) {
      ShaderBridge.follow(this.target3, buffer);
   }

   ModelRenderer2(CacheBase target, Context2 context) {
      super(context);
      this.target3 = target;
   }

   /**
    * Binds effect 1 when enabled and effect 0 otherwise. It then fills slots 2, 4, 5 and 7 to 10
    * from the camera state: transform, the matrix buffer in list, position as rotation,
    * smoothedCenter and scratch as four values, and accelVec and velocityVec as three. It ends by
    * drawing indexed geometry through the state's host in phase STATE_FIVE.
    */
   @Override
   final void setActive(boolean enabled) {
      CacheBase node = this.target3;
      // current is reloaded from data at the index next() gives after the switch, and apply() runs
      // before any uniform is set, so the slot table used below is the one chosen after the effect
      // changes.
      if(enabled) {
         ((Selector)((Holder)node).renderContext).setEffect(((Effect[])((Registry3)node).effects)[1]);
      } else {
         ((Selector)((Holder)node).renderContext).setEffect(((Effect[])((Registry3)node).effects)[0]);
      }

      ((ArrayFrame)node).current = ((Object[])((Entity)node).data)[((Selector)((Holder)node).renderContext).next()];
      ((Selector)((Holder)node).renderContext).apply();
      ((Selector)((Holder)node).renderContext).getEffect().setTexture(((int[])((ArrayFrame)node).current)[2], 0, ((CameraController)((Cursor2)node).state).transform);
      ((Selector)((Holder)node).renderContext).getEffect().setMatrix(((int[])((ArrayFrame)node).current)[4], (ByteBuffer2)((EntityHolder)node).list);
      ((Selector)((Holder)node).renderContext).getEffect().setRotation(((int[])((ArrayFrame)node).current)[5], ((CameraController)((Cursor2)node).state).position);
      ((Selector)((Holder)node).renderContext).getEffect().set(((int[])((ArrayFrame)node).current)[7], ((CameraController)((Cursor2)node).state).smoothedCenter.x, ((CameraController)((Cursor2)node).state).smoothedCenter.y, ((CameraController)((Cursor2)node).state).smoothedCenter.z, ((CameraController)((Cursor2)node).state).smoothedCenter.w);
      ((Selector)((Holder)node).renderContext).getEffect().set(((int[])((ArrayFrame)node).current)[8], ((CameraController)((Cursor2)node).state).accelVec.x, ((CameraController)((Cursor2)node).state).accelVec.y, ((CameraController)((Cursor2)node).state).accelVec.z);
      ((Selector)((Holder)node).renderContext).getEffect().set(((int[])((ArrayFrame)node).current)[9], ((CameraController)((Cursor2)node).state).scratch.x, ((CameraController)((Cursor2)node).state).scratch.y, ((CameraController)((Cursor2)node).state).scratch.z, ((CameraController)((Cursor2)node).state).scratch.w);
      ((Selector)((Holder)node).renderContext).getEffect().set(((int[])((ArrayFrame)node).current)[10], ((CameraController)((Cursor2)node).state).velocityVec.x, ((CameraController)((Cursor2)node).state).velocityVec.y, ((CameraController)((Cursor2)node).state).velocityVec.z);
      ((CameraController)((Cursor2)node).state).host.drawIndexed(PhaseKind.STATE_FIVE, ((CameraController)((Cursor2)node).state).cycle, ((CameraController)((Cursor2)node).state).primaryIndex, ((CameraController)((Cursor2)node).state).sampleCount, ((CameraController)((Cursor2)node).state).secondaryIndex);
   }

   @Override
   final void setIndex(int index) {
      ShaderBridge.setIndex(this.target3, index);
   }

   @Override
   final void update() {
      ShaderBridge.update(this.target3);
   }

   @Override
   final void setSpeed(int speed) {
      ShaderBridge.setSpeed(this.target3, speed);
   }

   /**
    * Binds effect 7 + step (step 0 gives effects[7], step 2 gives effects[9]) in the same order as
    * setActive. It sets slot 6 to the target position and slot 16 to stiffness and damping padded
    * with two zeros, and only then passes the step to ShaderBridge.
    */
   @Override
   final void setStep(int step) {
      CacheBase node = this.target3;
      ((Selector)((Holder)node).renderContext).setEffect(((Effect[])((Registry3)node).effects)[7 + step]);
      ((ArrayFrame)node).current = ((Object[])((Entity)node).data)[((Selector)((Holder)node).renderContext).next()];
      ((Selector)((Holder)node).renderContext).apply();
      ((Selector)((Holder)node).renderContext).getEffect().set(((int[])((ArrayFrame)node).current)[6], ((CameraController)((Cursor2)node).state).target.x, ((CameraController)((Cursor2)node).state).target.y, ((CameraController)((Cursor2)node).state).target.z);
      ((Selector)((Holder)node).renderContext).getEffect().set(((int[])((ArrayFrame)node).current)[16], ((CameraController)((Cursor2)node).state).stiffness, ((CameraController)((Cursor2)node).state).damping, 0.0F, 0.0F);
      ShaderBridge.setStep(node, step);
   }
}
