/*
 * Builds an OpenGL cube-map texture from six square face images. Each face is uploaded either
 * through the inherited allocate path when packed is set, or directly with glTexImage2Di
 * otherwise. The other three methods only forward to the base class.
 */
package unnamed;

import jaggl.OpenGL;

final class CubeTexture2 extends TextureBase
  implements Mesh
{
  CubeTexture2(GlContext glContext, int width, boolean packed, int[][] faceImageData)
  {
    // The base size is width*width*6, one square of texels per face; for example, width 64 gives
    // 24576.
    super(glContext, 34067, TextureFormat.rgba, BlendState.unsignedByte, width * width * 6, packed);
    context.register(this);
    if (packed) {
      // Targets 34069 to 34074 are the six consecutive cube-map faces, so faceImageData needs one
      // array per face, indexed 0 to 5.
      for (int i = 0; i < 6; i++) {
        allocate(34069 + i, GlContext.internalFormat(this.format, type), width, width, 32993, context.intType, faceImageData[i]);
      }
    } else {
      for (int i = 0; i < 6; i++) {
        OpenGL.glTexImage2Di(34069 + i, 0, GlContext.internalFormat(this.format, type), width, width, 0, GlContext.pixelFormat(this.format), context.intType, faceImageData[i], 0);
      }
    }
  }
  
  @Override
  public final void release()
  {
    super.release();
  }
  
  @Override
  public final void applyState(SentinelPair state)
  {
    super.applyState(state);
  }
  
  @Override
  public final void start()
  {
    super.start();
  }
}
