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

   @Override
   final void setActive(boolean enabled) {
      CacheBase node = this.target3;
      if(enabled) {
         ((RenderContext)((Holder)node).renderContext).useEffect(((Effect[])((Registry3)node).effects)[1]);
      } else {
         ((RenderContext)((Holder)node).renderContext).useEffect(((Effect[])((Registry3)node).effects)[0]);
      }

      ((ArrayFrame)node).current = ((Object[])((Entity)node).data)[((RenderContext)((Holder)node).renderContext).getSlot()];
      ((RenderContext)((Holder)node).renderContext).bind();
      ((RenderContext)((Holder)node).renderContext).setMatrix(((int[])((ArrayFrame)node).current)[2], 0, ((CameraController)((Cursor2)node).state).transform);
      ((RenderContext)((Holder)node).renderContext).setBufferMatrix(((int[])((ArrayFrame)node).current)[4], (ByteBuffer2)((EntityHolder)node).list);
      ((RenderContext)((Holder)node).renderContext).setVector(((int[])((ArrayFrame)node).current)[5], ((CameraController)((Cursor2)node).state).position);
      ((RenderContext)((Holder)node).renderContext).setRect(((int[])((ArrayFrame)node).current)[7], ((CameraController)((Cursor2)node).state).smoothedCenter.x, ((CameraController)((Cursor2)node).state).smoothedCenter.y, ((CameraController)((Cursor2)node).state).smoothedCenter.width, ((CameraController)((Cursor2)node).state).smoothedCenter.height);
      ((RenderContext)((Holder)node).renderContext).setVec3(((int[])((ArrayFrame)node).current)[8], ((CameraController)((Cursor2)node).state).accelVec.x, ((CameraController)((Cursor2)node).state).accelVec.y, ((CameraController)((Cursor2)node).state).accelVec.z);
      ((RenderContext)((Holder)node).renderContext).setRect(((int[])((ArrayFrame)node).current)[9], ((CameraController)((Cursor2)node).state).scratch.x, ((CameraController)((Cursor2)node).state).scratch.y, ((CameraController)((Cursor2)node).state).scratch.width, ((CameraController)((Cursor2)node).state).scratch.height);
      ((RenderContext)((Holder)node).renderContext).setVec3(((int[])((ArrayFrame)node).current)[10], ((CameraController)((Cursor2)node).state).velocityVec.x, ((CameraController)((Cursor2)node).state).velocityVec.y, ((CameraController)((Cursor2)node).state).velocityVec.z);
      ((CameraController)((Cursor2)node).state).host.dispatch(PhaseKind.STATE_FIVE, ((CameraController)((Cursor2)node).state).cycle, ((CameraController)((Cursor2)node).state).primaryIndex, ((CameraController)((Cursor2)node).state).sampleCount, ((CameraController)((Cursor2)node).state).secondaryIndex);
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

   @Override
   final void setStep(int step) {
      CacheBase node = this.target3;
      ((RenderContext)((Holder)node).renderContext).useEffect(((Effect[])((Registry3)node).effects)[7 + step]);
      ((ArrayFrame)node).current = ((Object[])((Entity)node).data)[((RenderContext)((Holder)node).renderContext).getSlot()];
      ((RenderContext)((Holder)node).renderContext).bind();
      ((RenderContext)((Holder)node).renderContext).setVec3(((int[])((ArrayFrame)node).current)[6], ((CameraController)((Cursor2)node).state).target.x, ((CameraController)((Cursor2)node).state).target.y, ((CameraController)((Cursor2)node).state).target.z);
      ((RenderContext)((Holder)node).renderContext).setRect(((int[])((ArrayFrame)node).current)[16], ((CameraController)((Cursor2)node).state).stiffness, ((CameraController)((Cursor2)node).state).damping, 0.0F, 0.0F);
      ShaderBridge.setStep(node, step);
   }
}
