/*
 * Builds a Direct3D 9 vertex declaration with one stream per tile. Each slot becomes an 8-byte
 * element record (stream, offset, type, method, usage, usage index) written into the device's
 * shared scratch buffer, followed by an end record. CreateVertexDeclaration then reads the records
 * from the scratch address. The returned handle is kept in vertexBuffer and handed to the device
 * for release at finalization.
 */
package unnamed;

import jagdx.IDirect3DDevice;

import java.nio.ByteBuffer;

final class VertexFormat extends ModelGroup {
	long vertexBuffer = 0;
	private D3dDevice device;

	/**
	 * Zeroes the handle after handing it off, so a second call adds nothing.
	 */
	private final void releaseDeclaration() {
		if (vertexBuffer != 0) {
			device.addReleasable(vertexBuffer);
			vertexBuffer = 0;
		}
	}
	
	@Override
	protected void finalize() throws Throwable {
		releaseDeclaration();
		super.finalize();
	}

	VertexFormat(D3dDevice device, Element[] tiles) {
		super(tiles);
		
		this.device = device;
		// Shared across all streams, so texture-coordinate slots take indices 0, 1, 2 and onward
		// in order over every tile.
		byte usageIndex = 0;
		ByteBuffer buffer = this.device.scratch;
		
		// Resets the position so the records start at the beginning of scratch, where the native
		// call is pointed.
		buffer.clear();
		
		for (short stream = 0; stream < super.tiles.length; ++stream) {
			// Offsets restart for each stream and grow by each slot's size, so a slot sits after
			// all earlier slots of its tile.
			short offset = 0;
			Element element = super.tiles[stream];
			
			for (int slotIndex = 0; slotIndex < element.getSlotCount(); ++slotIndex) {
				Category category = element.getSlot(slotIndex);
				
				// FIRST is a FLOAT3 position, SECOND a FLOAT3 normal and THIRD a D3DCOLOR color;
				// FOURTH to SEVENTH are FLOAT1 to FLOAT4 texture coordinates.
				if (category == Category.FIRST) {
					putElement(buffer, stream, offset, (byte) 2, (byte) 0, (byte) 0, (byte) 0);
				} else if (category == Category.SECOND) {
					putElement(buffer, stream, offset, (byte) 2, (byte) 0, (byte) 3, (byte) 0);
				} else if (category == Category.THIRD) {
					putElement(buffer, stream, offset, (byte) 4, (byte) 0, (byte) 10, (byte) 0);
				} else if (category == Category.FOURTH) {
					putElement(buffer, stream, offset, (byte) 0, (byte) 0, (byte) 5, usageIndex++);
				} else if (category == Category.FIFTH) {
					putElement(buffer, stream, offset, (byte) 1, (byte) 0, (byte) 5, usageIndex++);
				} else if (category == Category.SIXTH) {
					putElement(buffer, stream, offset, (byte) 2, (byte) 0, (byte) 5, usageIndex++);
				} else if (category == Category.SEVENTH) {
					putElement(buffer, stream, offset, (byte) 3, (byte) 0, (byte) 5, usageIndex++);
				}
				
				offset += category.size;
			}
		}
		
		// Terminating element of the declaration
		putElement(buffer, (short) 255, (short) 0, (byte) 17, (byte) 0, (byte) 0, (byte) 0);
		
		vertexBuffer = IDirect3DDevice.CreateVertexDeclaration(this.device.devicePtr, this.device.scratchAddress);
	}

	// Writes one vertex element: stream, offset, type, method, usage, usage index
	private final void putElement(ByteBuffer buffer, short stream, short offset, byte type, byte method, byte usage, byte usageIndex) {
		putStream(buffer, stream);
		putOffset(buffer, offset);
		putType(buffer, type);
		putMethod(buffer, method);
		putUsage(buffer, usage);
		putUsageIndex(buffer, usageIndex);
	}

	static ByteBuffer putStream(ByteBuffer buffer, short value) {
		return buffer.putShort(value);
	}
	static ByteBuffer putOffset(ByteBuffer buffer, short value) {
		return buffer.putShort(value);
	}
	static ByteBuffer putShortValue(ByteBuffer buffer, short value) {
		return buffer.putShort(value);
	}
	static ByteBuffer putType(ByteBuffer buffer, byte value) {
		return buffer.put(value);
	}
	static ByteBuffer putMethod(ByteBuffer buffer, byte value) {
		return buffer.put(value);
	}
	static ByteBuffer putUsage(ByteBuffer buffer, byte value) {
		return buffer.put(value);
	}
	static ByteBuffer putUsageIndex(ByteBuffer buffer, byte value) {
		return buffer.put(value);
	}

	static ByteBuffer putUnused(ByteBuffer buffer, byte value) {
		return buffer.put(value);
	}

	static ByteBuffer putByteValue(ByteBuffer buffer, byte value) {
		return buffer.put(value);
	}

	static ByteBuffer putByte(ByteBuffer buffer, byte value) {
		return buffer.put(value);
	}
}
