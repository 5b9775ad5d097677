/*
 * Tracks up to four color surfaces and one depth surface for a Direct3D device and holds them all
 * at one common size. boundMask has a bit per attached slot, bits 0 to 3 for color and bit 4 (16)
 * for depth; the size comes from the first attachment and drops to 0 once nothing is attached.
 * While deferredBind is false, attaching and detaching only record the change. flushAttachments
 * pushes every recorded surface to the device and turns deferredBind on, so later changes go
 * straight through, and unbind turns it off again.
 */
package unnamed;

import jagdx.IDirect3DDevice;
import jagdx.pqa;

final class RenderTargetState extends TaskBinding {
   /**
    * Indexed by color slot; its length of 4 limits setColorAttachment to indexes 0 to 3.
    */
   private TextureSurface[] colorTargets = new TextureSurface[4];
   private MappedRenderTarget boundDepth = null;
   private int boundMask;
   private boolean deferredBind;
   private int targetWidth;
   private int targetHeight;
   private D3dDevice device;

   /**
    * Returns what pqa.a reports for the return value of SetDepthStencilSurface; a surface of 0
    * detaches depth.
    */
   private final boolean setDepthTarget(long surface) {
      try {
         return pqa.a(IDirect3DDevice.SetDepthStencilSurface(this.device.devicePtr, surface), (byte)123);
      } catch (RuntimeException e) {
         throw e;
      }
   }

   RenderTargetState(D3dDevice device) {
      super(device);

      try {
         this.device = device;
      } catch (RuntimeException e) {
         throw e;
      }
   }

   @Override
   final void setDepthAttachment(DrawOptions options) {
      MappedRenderTarget target = (MappedRenderTarget)options;

      try {
         if(options == null) {
            // -17 equals ~16, so only the depth bit is cleared.
            this.boundMask &= -17;
            this.boundDepth = null;
            if(this.deferredBind) {
               this.setDepthTarget(0L);
            }

            if(this.boundMask == 0) {
               this.targetHeight = this.targetWidth = 0;
            }
         } else {
            // every attached target must share the size of the first one
            if(this.boundMask != 0) {
               // E.g. with a 512x256 color surface bound, a 256x256 depth surface throws before
               // any state is changed.
               if(this.targetWidth != target.getWidth() || this.targetHeight != target.getHeight()) {
                  throw new RuntimeException();
               }
            } else {
               this.targetHeight = target.getHeight();
               this.targetWidth = target.getWidth();
               // updateSize runs only when the first target fixes the size, not on later
               // attachments that match it.
               this.updateSize();
            }

            this.boundMask |= 16;
            this.boundDepth = target;
            if(this.deferredBind) {
               this.setDepthTarget(target.getSurface());
            }
         }

      } catch (RuntimeException e) {
         throw e;
      }
   }

   @Override
   final void setColorAttachment(int index, Callback callback) {
      // Slot 2 maps to bit 4 and slot 3 to bit 8, so color bits never reach the depth bit 16.
      int bit = 1 << index;
      TextureSurface surface = (TextureSurface)callback;

      try {
         if(callback == null) {
            this.boundMask &= ~bit;
            this.colorTargets[index] = null;
            if(this.deferredBind) {
               this.bindColorTarget(index, 0L);
            }

            // Detaching the last attachment frees the size, so the next one may have a different
            // size.
            if(this.boundMask == 0) {
               this.targetHeight = this.targetWidth = 0;
            }
         } else {
            if(this.boundMask != 0) {
               if(this.targetWidth != surface.getWidth() || this.targetHeight != surface.getHeight()) {
                  throw new RuntimeException();
               }
            } else {
               this.targetHeight = surface.getHeight();
               this.targetWidth = surface.getWidth();
               this.updateSize();
            }

            this.boundMask |= bit;
            this.colorTargets[index] = surface;
            if(this.deferredBind) {
               this.bindColorTarget(index, surface.getSurface());
            }
         }

      } catch (RuntimeException e) {
         throw e;
      }
   }

   private final boolean bindColorTarget(int index, long surface) {
      return pqa.a(IDirect3DDevice.SetRenderTarget(this.device.devicePtr, index, surface), (byte)123);
   }

   @Override
   final int getWidth() {
      return this.targetWidth;
   }

   /**
    * Binds every recorded surface in slot order, with depth last, before switching to immediate
    * mode; the result comes from the superclass.
    */
   @Override
   final boolean flushAttachments() {
      for(int index = 0; index < 4; ++index) {
         TextureSurface surface = this.colorTargets[index];
         if(surface != null) {
            this.bindColorTarget(index, surface.getSurface());
         }
      }

      try {
         if(this.boundDepth != null) {
            this.setDepthTarget(this.boundDepth.getSurface());
         }
      } catch (RuntimeException e) {
         throw e;
      }

      this.deferredBind = true;
      return super.flushAttachments();
   }

   @Override
   final boolean isComplete() {
      // Complete means color slot 0 is set; the other slots and depth don't count.
      try {
         return this.colorTargets[0] != null;
      } catch (RuntimeException e) {
         throw e;
      }
   }

   @Override
   protected final void finalize() throws Throwable {
      // Unloads every attached surface when the object is collected.
      try {
         this.releaseTargets();
         super.finalize();
      } catch (RuntimeException e) {
         throw e;
      }
   }

   private final void releaseTargets() {
      try {
         if(this.boundDepth != null) {
            this.boundDepth.unload();
         }
      } catch (RuntimeException e) {
         throw e;
      }

      for(int index = 0; index < this.colorTargets.length; ++index) {
         try {
            if(this.colorTargets[index] != null) {
               this.colorTargets[index].unload();
            }
         } catch (RuntimeException e) {
            throw e;
         }
      }

   }

   @Override
   final int getHeight() {
      return this.targetHeight;
   }

   @Override
   final boolean unbind() {
      // Detaches color slots 1 to 3 and depth on the device but leaves slot 0 bound, and keeps all
      // of them recorded so a later flushAttachments can bind them again.
      for(int index = 1; index < 4; ++index) {
         TextureSurface surface = this.colorTargets[index];

         try {
            if(surface != null) {
               this.bindColorTarget(index, 0L);
            }
         } catch (RuntimeException e) {
            throw e;
         }
      }

      try {
         if(this.boundDepth != null) {
            this.setDepthTarget(0L);
         }
      } catch (RuntimeException e) {
         throw e;
      }

      this.deferredBind = false;
      return true;
   }

   @Override
   final void release() {
      // Calls invoke on each recorded surface, depth first, without changing what is recorded.
      try {
         if(this.boundDepth != null) {
            this.boundDepth.invoke();
         }
      } catch (RuntimeException e) {
         throw e;
      }

      for(int index = 0; index < this.colorTargets.length; ++index) {
         try {
            if(this.colorTargets[index] != null) {
               this.colorTargets[index].invoke();
            }
         } catch (RuntimeException e) {
            throw e;
         }
      }

   }
}
