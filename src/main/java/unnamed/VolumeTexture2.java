/*
 * Creates the native cube texture and fills its six faces one after another through the device's
 * shared scratch buffer. Each face overwrites the last in that buffer only after the previous face
 * has been uploaded. getHandle then hands back the native handle.
 */
package unnamed;

import jagdx.IDirect3DCubeTexture;
import jagdx.IDirect3DDevice;

import java.nio.ByteBuffer;

// A cube texture of the Direct3D toolkit (D3dDevice.createTextureSet): six square ARGB faces of size pixels.
final class VolumeTexture2 extends Texture implements Renderable, Mesh {
	int faceSize;

	VolumeTexture2(D3dDevice device, int size, boolean mipmaps, int[][] faces) {
		super(device, TextureFormat.rgba, BlendState.LAYOUT_DEFAULT, mipmaps && device.supportsCubeMap, size * size * 6);
		faceSize = size;
		handle = IDirect3DDevice.CreateCubeTexture(device.devicePtr, size, mipmaps ? 0 : 1, mipmaps ? 1024 : 0, 21, 1);
		ByteBuffer buffer = device.scratch;
		for (int face = 0; face < 6; face++) {
			buffer.clear();
			buffer.asIntBuffer().put(faces[face]);
			// The row pitch is size * 4 bytes, because each int pixel takes four bytes.
			IDirect3DCubeTexture.Upload(handle, face, 0, 0, 0, size, size, size * 4, 0, device.scratchAddress);
		}
	}

	@Override
	long getHandle() {
		return handle;
	}
}
