/*
 * Manages a Direct3D vertex and pixel shader pair and their float constants. The constructor loads
 * bytecode from the descriptor's paths. isReady creates the device shaders on its first successful
 * call and sizes two constant banks from the shader set's parameters. The set methods write into
 * those banks and mark them dirty, and upload sends each dirty bank to the device. Bank 0 feeds
 * the vertex shader and bank 1 the pixel shader, at four floats per register. Integer locations
 * carry the bank in the high 16 bits and the register in the low 16 bits, while Texture2
 * parameters supply separate vertex and pixel registers.
 */
package unnamed;

import jagdx.IDirect3DDevice;

import sun.misc.Unsafe;

final class ShaderProgram3 extends Effect {
	private D3dDevice device;
	/**
	 * One 16-float buffer shared by all instances. Matrices are unpacked into it and copied out
	 * straight away by the caller.
	 */
	private static float[] scratch = new float[16];
	private byte[] pixelBytecode;
	/**
	 * One flag per bank. Every writer sets it; upload clears it after sending that bank.
	 */
	private boolean[] dirty;
	/**
	 * Pixel shader handle created by isReady. It is 0 when no shader was created or after
	 * releaseHandles.
	 */
	long pixelHandle;
	private byte[] vertexBytecode;
	/**
	 * Two banks, [0] vertex and [1] pixel. Both are null until isReady allocates them, so every
	 * set method and upload of a dirty bank need a successful isReady first.
	 */
	private float[][] constants;
	/**
	 * Becomes true only when isReady has made at least one shader and sized both banks; after that
	 * isReady returns at once.
	 */
	private boolean linked;
	/**
	 * Vertex shader handle created by isReady. It is 0 when no shader was created or after
	 * releaseHandles.
	 */
	long vertexHandle;
	private RenderSession shaderSet;

	/**
	 * The private constructor loads bytecode through the device argument. The device and the
	 * shader set are then stored for use in isReady, upload and releaseHandles.
	 */
	ShaderProgram3(D3dDevice device, RenderSession shaderSet, CacheBase descriptor) {
		this(device, descriptor);
		this.device = device;
		this.shaderSet = shaderSet;
	}

	@Override
	final void setTexture(Texture2 input, int slot, FrameListener surface) {
		this.device.selectStage(slot);
		this.device.bindListener(surface);
	}

	@Override
	final void set(int location, float x, float y, float z) {
		// high half selects vertex (0) or pixel (1) constants, low half the register
		int bank = location >> 16;
		// For example, location 0x10003 gives bank 1 and offset 3*4 = 12, so x, y and z fill pixel
		// floats 12-14, and float 15 of that register keeps its old value.
		location = (location & '\uffff') * 4;
		this.constants[bank][location] = x;
		this.constants[bank][location + 1] = y;
		this.constants[bank][location + 2] = z;
		this.dirty[bank] = true;
	}

	static void writeFloat(Unsafe unsafe, long address, float value) {
		unsafe.putFloat(address, value);
	}

	/**
	 * Called by upload for each float of the pixel bank; the address is absolute in the memory
	 * that Unsafe sees.
	 */
	static void writeFloatBuf(Unsafe unsafe, long address, float value) {
		unsafe.putFloat(address, value);
	}

	@Override
	final void setProjection(int location, ByteBuffer2 matrix) {
		int bank = location >> 16;
		// Copies 12 floats, three registers, from the matrix data in scratch. For example,
		// location 0x00002 writes vertex floats 8-19.
		System.arraycopy(matrix.toArray(scratch), 0, this.constants[bank], (location & '\uffff') * 4, 12);
		this.dirty[bank] = true;
	}

	/**
	 * Allocates the dirty flags and the two bank holders, whose arrays come later from isReady.
	 * The descriptor is read as Registry3, ArrayFrame and Entity in turn, so it must be all three.
	 */
	private ShaderProgram3(D3dDevice device, CacheBase descriptor) {
		this.dirty = new boolean[2];
		this.constants = new float[2][];
		this.linked = false;
		this.name = (String) ((Registry3) descriptor).name;
		// A null path leaves that bytecode null, and isReady then creates no shader of that kind.
		if (((ArrayFrame) descriptor).vertexPath != null) {
			this.label = (String) ((ArrayFrame) descriptor).vertexPath;
			this.vertexBytecode = device.loadShaderBytes(this.label);
		}

		try {
			if (((Entity) descriptor).pixelPath != null) {
				this.tag = (String) ((Entity) descriptor).pixelPath;
				this.pixelBytecode = device.loadShaderBytes(this.tag);
			}

		}
		catch (WrappedArgumentException e) {
			throw e;
		}
	}

	/**
	 * Called by upload for each float of the vertex bank, at constantBase plus four bytes per
	 * index.
	 */
	static void writeFloatUnsafe(Unsafe unsafe, long address, float value) {
		unsafe.putFloat(address, value);
	}

	/**
	 * count is in floats, not registers: 16 floats fill four registers starting at register*4.
	 */
	private final void setFloatsVertex(int register, float[] values, int count) {
		ArrayOps2.copyFloats(values, 0, this.constants[0], register * 4, count);
		this.dirty[0] = true;
	}

	@Override
	final void set(Texture2 input, float x, float y, float z) {
		// pickIndex gives the vertex register and pickFallback the pixel register. A negative
		// register leaves that bank untouched.
		int vertexRegister = ((ColorLookup) input).pickIndex();
		int pixelRegister = ((ColorLookup) input).pickFallback();

		try {
			// A parameter whose type is not slot100 throws before any bank is written, so a
			// rejected call changes no constants.
			if (input.getValue() != GameObjectRegistry.slot100) {
				throw new WrappedArgumentException(input, "");
			}
		}
		catch (WrappedArgumentException e) {
			throw e;
		}

		// Only x, y and z are stored; the fourth float of each register keeps its value.
		if (vertexRegister >= 0) {
			vertexRegister *= 4;
			this.constants[0][vertexRegister + 0] = x;
			this.constants[0][vertexRegister + 1] = y;
			this.constants[0][vertexRegister + 2] = z;
			this.dirty[0] = true;
		}

		if (pixelRegister >= 0) {
			pixelRegister *= 4;
			this.constants[1][pixelRegister + 0] = x;
			this.constants[1][pixelRegister + 1] = y;
			this.constants[1][pixelRegister + 2] = z;
			this.dirty[1] = true;
		}

	}

	@Override
	final void set(Texture2 input, float x, float y) {
		int vertexRegister = ((ColorLookup) input).pickIndex();
		int pixelRegister = ((ColorLookup) input).pickFallback();

		try {
			// Two-component values need type slot62, and only the first two floats of each target
			// register change.
			if (input.getValue() != GameObjectRegistry.slot62) {
				throw new WrappedArgumentException(input, "");
			}
		}
		catch (WrappedArgumentException e) {
			throw e;
		}

		if (vertexRegister >= 0) {
			vertexRegister *= 4;
			this.constants[0][vertexRegister + 0] = x;
			this.constants[0][vertexRegister + 1] = y;
			this.dirty[0] = true;
		}

		if (pixelRegister >= 0) {
			pixelRegister *= 4;
			this.constants[1][pixelRegister + 0] = x;
			this.constants[1][pixelRegister + 1] = y;
			this.dirty[1] = true;
		}

	}

	@Override
	final void set(Texture2 input, float value) {
		int vertexRegister = ((ColorLookup) input).pickIndex();
		int pixelRegister = ((ColorLookup) input).pickFallback();

		try {
			// A scalar parameter is accepted when its type is either slot31 or slot72; any other
			// type throws.
			if (input.getValue() != GameObjectRegistry.slot31) {
				try {
					if (input.getValue() != GameObjectRegistry.slot72) {
						throw new WrappedArgumentException(input, "");
					}
				}
				catch (WrappedArgumentException e) {
					throw e;
				}
			}
		}
		catch (WrappedArgumentException e) {
			throw e;
		}

		if (vertexRegister >= 0) {
			// Only the register's first float is written, at register*4.
			this.constants[0][vertexRegister * 4] = value;
			this.dirty[0] = true;
		}

		if (pixelRegister >= 0) {
			this.constants[1][pixelRegister * 4] = value;
			this.dirty[1] = true;
		}

	}

	@Override
	final void setTexture(int index, int slot, FrameListener surface) {
		this.device.selectStage(slot);
		this.device.bindListener(surface);
	}

	/**
	 * When the object is collected, its shader handles are handed to the device for release before
	 * the superclass finalizer runs.
	 */
	@Override
	protected final void finalize() throws Throwable {
		this.releaseHandles();
		super.finalize();
	}

	@Override
	final void setFloats(int location, float[] values, int count) {
		int bank = location >> 16;
		System.arraycopy(values, 0, this.constants[bank], (location & '\uffff') * 4, count);
		this.dirty[bank] = true;
	}

	/**
	 * Each nonzero handle goes to device.addReleasable and is then set to 0, so a second call
	 * queues nothing.
	 */
	private final void releaseHandles() {
		try {
			if (this.vertexHandle != 0L) {
				this.device.addReleasable(this.vertexHandle);
				this.vertexHandle = 0L;
			}
		}
		catch (WrappedArgumentException e) {
			throw e;
		}

		try {
			if (this.pixelHandle != 0L) {
				this.device.addReleasable(this.pixelHandle);
				this.pixelHandle = 0L;
			}
		}
		catch (WrappedArgumentException e) {
			throw e;
		}

	}

	@Override
	final void set(Texture2 input, float x, float y, float z, float w) {
		int vertexRegister = ((ColorLookup) input).pickIndex();
		int pixelRegister = ((ColorLookup) input).pickFallback();

		try {
			// Four-component values need type slot91; all four floats of each target register are
			// replaced.
			if (input.getValue() != GameObjectRegistry.slot91) {
				throw new WrappedArgumentException(input, "");
			}
		}
		catch (WrappedArgumentException e) {
			throw e;
		}

		if (vertexRegister >= 0) {
			vertexRegister *= 4;
			this.constants[0][vertexRegister + 0] = x;
			this.constants[0][vertexRegister + 1] = y;
			this.constants[0][vertexRegister + 2] = z;
			this.constants[0][vertexRegister + 3] = w;
			this.dirty[0] = true;
		}

		if (pixelRegister >= 0) {
			pixelRegister *= 4;
			this.constants[1][pixelRegister + 0] = x;
			this.constants[1][pixelRegister + 1] = y;
			this.constants[1][pixelRegister + 2] = z;
			this.constants[1][pixelRegister + 3] = w;
			this.dirty[1] = true;
		}

	}

	@Override
	final void setRotation(Texture2 input, ByteBuffer2 matrix) {
		int vertexRegister = ((ColorLookup) input).pickIndex();
		int pixelRegister = ((ColorLookup) input).pickFallback();

		try {
			// Type slot21. The packed matrix form supplies 8 floats, two registers, to each bank
			// whose register is not negative.
			if (input.getValue() != GameObjectRegistry.slot21) {
				throw new WrappedArgumentException(input, "");
			}
		}
		catch (WrappedArgumentException e) {
			throw e;
		}

		try {
			if (vertexRegister >= 0) {
				this.setFloatsVertex(vertexRegister, matrix.toArrayPacked(scratch), 8);
			}
		}
		catch (WrappedArgumentException e) {
			throw e;
		}

		try {
			if (pixelRegister >= 0) {
				this.setFloatsPixel(pixelRegister, matrix.toArrayPacked(scratch), 8);
			}
		}
		catch (WrappedArgumentException e) {
			throw e;
		}

	}

	@Override
	final void setFloats(Texture2 input, float[] values, int count) {
		int vertexRegister = ((ColorLookup) input).pickIndex();
		int pixelRegister = ((ColorLookup) input).pickFallback();

		try {
			// Array parameters must be type slot75. count floats are copied into each bank, and
			// isReady sized the banks for this parameter from getRank.
			if (input.getValue() != GameObjectRegistry.slot75) {
				throw new WrappedArgumentException(input, "");
			}
		}
		catch (WrappedArgumentException e) {
			throw e;
		}

		try {
			if (vertexRegister >= 0) {
				this.setFloatsVertex(vertexRegister, values, count);
			}
		}
		catch (WrappedArgumentException e) {
			throw e;
		}

		try {
			if (pixelRegister >= 0) {
				this.setFloatsPixel(pixelRegister, values, count);
			}
		}
		catch (WrappedArgumentException e) {
			throw e;
		}

	}

	/**
	 * The first call creates the shaders and sizes the banks; later calls return true straight
	 * away.
	 */
	@Override
	final boolean isReady() {
		try {
			if (this.linked) {
				return true;
			}
		}
		catch (WrappedArgumentException e) {
			throw e;
		}

		// A shader is created only if its bytecode was loaded; otherwise its handle is 0.
		long vertexShader = this.vertexBytecode != null ? IDirect3DDevice.CreateVertexShader(this.device.devicePtr, this.vertexBytecode) : 0L;
		this.vertexHandle = vertexShader;
		long pixelShader = this.pixelBytecode != null ? IDirect3DDevice.CreatePixelShader(this.device.devicePtr, this.pixelBytecode) : 0L;
		this.pixelHandle = pixelShader;

		try {
			// Linking goes ahead if at least one handle is nonzero. If both are 0, linked stays
			// false and the next call tries creation again.
			if (this.vertexHandle != 0L || this.pixelHandle != 0L) {
				int index = -1;

				// Finds this program's position in shaderSet by identity; index stays -1 if it is
				// not found.
				for (int i = 0; i < this.shaderSet.size(); i++) {
					if (this.shaderSet.get(i) == this) {
						index = i;
						break;
					}
				}

				int primaryCount = this.shaderSet.primaryCount();
				int secondaryCount = this.shaderSet.secondaryCount();

				int j;
				// Each primary and secondary parameter gets matches(index) here, and this happens
				// before the next loop reads their indexMap and fallbackMap.
				for (j = 0; j < primaryCount; j++) {
					this.shaderSet.primary(j).matches(index);
				}

				for (j = 0; j < secondaryCount; j++) {
					this.shaderSet.secondary(j).matches(index);
				}

				int vertexRegisters = 0;
				int pixelRegisters = 0;
				// slot picks this program's entry in each parameter's indexMap (vertex) and
				// fallbackMap (pixel).
				int slot = this.shaderSet.slotOf(this);

				// Walks the primaries first, then the secondaries; any n from primaryCount upward
				// maps to secondary n - primaryCount.
				for (int n = 0; n < primaryCount + secondaryCount; n++) {
					Texture2 param = n < primaryCount ? this.shaderSet.primary(n) : this.shaderSet.secondary(n - primaryCount);
					ColorLookup lookup = (ColorLookup) param;
					GameObject type = lookup.getValue();
					int size = 1;
					// For array parameters, the switch below uses the type from getEntity and size
					// starts at getRank, so the multiplier scales the whole array.
					if (type == GameObjectRegistry.slot75) {
						type = lookup.getEntity();
						size = lookup.getRank();
					}

					// scale by the size factor of the parameter type; unknown types take none
					switch (((ModCounted) ((Chain) type).attachment).count * 1694535973) {
					case 21:
					case 84:
					case 101:
					case 111:
						size *= 2;
						break;
					case 31:
					case 51:
					case 62:
					case 72:
					case 91:
					case 100:
						break;
					case 48:
					case 52:
					case 69:
					case 120:
						size *= 4;
						break;
					case 7:
					case 14:
					case 83:
					case 113:
						size *= 3;
						break;
					default:
						size = 0;
					}

					// Each bank's register count is the largest start register plus size over all
					// parameters. For example, vertex register 5 with a size of 4 makes the vertex
					// bank at least 9 registers, or 36 floats.
					if (lookup.indexMap[slot] >= 0) {
						int end = lookup.indexMap[slot] + size;
						if (vertexRegisters < end) {
							vertexRegisters = end;
						}
					}

					if (lookup.fallbackMap[slot] >= 0) {
						int end = lookup.fallbackMap[slot] + size;
						if (pixelRegisters < end) {
							pixelRegisters = end;
						}
					}
				}

				// New arrays start at all zeros, and their lengths fix how many registers upload
				// sends.
				this.constants[0] = new float[vertexRegisters * 4];
				this.constants[1] = new float[pixelRegisters * 4];
				this.linked = true;
				return true;
			}
			else {
				return false;
			}
		}
		catch (WrappedArgumentException e) {
			throw e;
		}
	}

	@Override
	final void setMatrix(Texture2 input, ByteBuffer2 matrix) {
		int vertexRegister = ((ColorLookup) input).pickIndex();
		int pixelRegister = ((ColorLookup) input).pickFallback();

		try {
			// Type slot48. toArray fills scratch with 16 floats, four registers, for each bank
			// whose register is not negative.
			if (input.getValue() != GameObjectRegistry.slot48) {
				throw new WrappedArgumentException(input, "");
			}
		}
		catch (WrappedArgumentException e) {
			throw e;
		}

		try {
			if (vertexRegister >= 0) {
				this.setFloatsVertex(vertexRegister, matrix.toArray(scratch), 16);
			}
		}
		catch (WrappedArgumentException e) {
			throw e;
		}

		try {
			if (pixelRegister >= 0) {
				this.setFloatsPixel(pixelRegister, matrix.toArray(scratch), 16);
			}
		}
		catch (WrappedArgumentException e) {
			throw e;
		}

	}

	@Override
	final void setMatrix(int location, ByteBuffer2 matrix) {
		int bank = location >> 16;
		// For example, location 0x00000 fills vertex floats 0-15, registers 0-3.
		System.arraycopy(matrix.toArray(scratch), 0, this.constants[bank], (location & '\uffff') * 4, 16);
		this.dirty[bank] = true;
	}

	@Override
	final void setRotation(int location, ByteBuffer2 matrix) {
		int bank = location >> 16;
		// 8 floats, two registers, taken from the packed matrix form.
		System.arraycopy(matrix.toArrayPacked(scratch), 0, this.constants[bank], (location & '\uffff') * 4, 8);
		this.dirty[bank] = true;
	}

	@Override
	final void set(int location, float x, float y, float z, float w) {
		int bank = location >> 16;
		// For example, location 0x00002 fills vertex floats 8-11, the whole of register 2.
		location = (location & '\uffff') * 4;
		this.constants[bank][location] = x;
		this.constants[bank][location + 1] = y;
		this.constants[bank][location + 2] = z;
		this.constants[bank][location + 3] = w;
		this.dirty[bank] = true;
	}

	/**
	 * Each dirty bank is copied whole into the device's constant memory at constantBase, four
	 * bytes per float, then sent from register 0 with length/4 registers. The whole bank is
	 * resent, not only the changed registers.
	 */
	final void upload() {
		int i;
		if (this.dirty[0]) {
			try {
				for (i = 0; i < this.constants[0].length; i++) {
					writeFloatUnsafe(this.device.constantMemory, this.device.constantBase + i * 4, this.constants[0][i]);
				}
			}
			catch (WrappedArgumentException e) {
				throw e;
			}

			// For example, a 9-register vertex bank writes 36 floats at byte offsets 0-140 and
			// sends a count of 9. This happens before the pixel bank reuses the same staging
			// address.
			IDirect3DDevice.SetVertexShaderConstantF(this.device.devicePtr, 0, this.device.constantBase, this.constants[0].length / 4);
			this.dirty[0] = false;
		}

		if (this.dirty[1]) {
			try {
				for (i = 0; i < this.constants[1].length; i++) {
					writeFloatBuf(this.device.constantMemory, this.device.constantBase + i * 4, this.constants[1][i]);
				}
			}
			catch (WrappedArgumentException e) {
				throw e;
			}

			// The flag is cleared only after the send, so a throw during staging leaves the bank
			// dirty for the next upload.
			IDirect3DDevice.SetPixelShaderConstantF(this.device.devicePtr, 0, this.device.constantBase, this.constants[1].length / 4);
			this.dirty[1] = false;
		}

	}

	/**
	 * Pixel-bank twin of setFloatsVertex; count is in floats starting at register*4.
	 */
	private final void setFloatsPixel(int register, float[] values, int count) {
		ArrayOps2.copyFloats(values, 0, this.constants[1], register * 4, count);
		this.dirty[1] = true;
	}
}
