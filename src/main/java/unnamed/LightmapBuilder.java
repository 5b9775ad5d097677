/*
 * Builds a lit vertex stream and a 16-bit index stream for the terrain tiles within reach of one
 * point light, all inside the constructor. The light's position, reach and packed color are read
 * from center. The constructor derives a tile window from that position and reach, computes a
 * normal for each grid point from height differences, and counts the vertices needed. It then
 * walks the same window again and calls addLitVertex for every triangle corner. addLitVertex
 * shades each corner by its angle to the light and a distance falloff, and shares tile-edge
 * vertices through lightCache so repeated corners reuse one index. The context's scratch buffer
 * holds vertices and indices before upload, and the temporary cache and normal grids are dropped
 * once the GPU buffers are filled.
 */
package unnamed;

import java.nio.ByteBuffer;

/* Write all of the light vertex data to the Lightmap vertex buffer. */

final class LightmapBuilder extends Item {

	private CacheBase lightCache; // Used to coalesce vertices so we don't write duplicate light attributes.
	private Context2 context;
	private LandscapeRenderer terrain;
	/**
	 * Source of the light's position (X, height, Z), reach and packed RGB color, read through the
	 * sampler calls.
	 */
	private CacheBase center;
	private Renderable2 indexBuffer;
	private RenderTarget3 vertexBuffer;
	/**
	 * Number of indices to be written, three per counted triangle; also the count passed to
	 * indexBuffer.resize.
	 */
	private int vertexCount;
	/**
	 * Unique vertices written so far. Each new vertex takes the current value as its index, and
	 * the final value sizes the vertex buffer at 16 bytes per vertex.
	 */
	private int batchCount;
	/**
	 * Inclusive tile-coordinate window around the light. Tiles outside the terrain still count in
	 * its width so batchTypes stays aligned.
	 */
	private int minX;
	private int maxX;
	private int minZ;
	private int maxZ;
	/**
	 * Normal components per grid point, indexed [x - minX][z - minZ]. One extra row and column
	 * keep the +1 corner reads in addLitVertex in range; the grids are only live during
	 * construction.
	 */
	private float[][] normalX;
	private float[][] normalY;
	private float[][] normalZ;

	/**
	 * Each put helper writes one value at the buffer's position, advances it and returns the
	 * buffer.
	 */
	static ByteBuffer putPositionX(ByteBuffer buffer, float value) {
		return buffer.putFloat(value);
	}
	
	static ByteBuffer putColorChannel1(ByteBuffer buffer, byte value) {
		return buffer.put(value);
	}
	
	static ByteBuffer putPositionY(ByteBuffer buffer, float value) {
		return buffer.putFloat(value);
	}
	
	static ByteBuffer putColorChannelRgb0(ByteBuffer buffer, byte value) {
		return buffer.put(value);
	}
	
	static ByteBuffer putFloatValue(ByteBuffer buffer, float value) {
		return buffer.putFloat(value);
	}

	static ByteBuffer putShortValue(ByteBuffer buffer, short value) {
		return buffer.putShort(value);
	}
	
	static ByteBuffer sliceSecond(ByteBuffer buffer) {
		return buffer.slice();
	}
	
	static ByteBuffer putColorChannel0(ByteBuffer buffer, byte value) {
		return buffer.put(value);
	}
	
	/* Adds a lit vertex to the vertex buffer and its index to the index buffer.
	 * A vertex already written at the same edge position reuses its cached index instead.
	 */
	private final void addLitVertex(int localX, int localZ, int tileX, int tileZ, int offsetX, int offsetZ,
			ByteBuffer indexBuf,
			ByteBuffer vertexBuf) {
		long key = -1L;
		// World position of the vertex is the tile coordinate shifted up into world units plus the
		// offset inside the tile; the height is sampled there.
		int worldX = offsetX + (tileX << terrain.tileShift * 929631511);
		int worldZ = offsetZ + (tileZ << terrain.tileShift * 929631511);
		int height = terrain.getDepth(worldX, worldZ, (byte) 126);

		/* Only vertices on a tile edge can be shared with other triangles,
		 * so only those are looked up and cached.
		 */
		if ((offsetX & 0x7f) == 0 || (offsetZ & 0x7f) == 0) {
			// Packs the low 16 bits of worldZ above the low 16 bits of worldX, e.g. worldX 0x0200
			// and worldZ 0x0180 give 0x01800200. Such keys are never negative, so -1 marks a
			// vertex that is not cached.
			key = (worldZ & 0xffffL) << 16 | (worldX & 0xffffL);

			AbstractTask node = CacheUtil.removeNodeByKey(lightCache, key);

			if (node != null) {
				// A cached edge vertex only adds its stored index; no vertex bytes are written and
				// batchCount is unchanged.
				LightmapBuilder.putShortValue(indexBuf, ((SlotInfo) ((EntityHolder) ((ReferenceHolder) node).ref).slotInfo).score);
				return;
			}
		}

		// Each new vertex gets the next index; the short cast limits indices to 16 bits.
		short slot = (short) batchCount++;
		
		// Edge vertices are recorded under their key so later triangles sharing the corner find
		// them.
		if (key != -1L) {
			CacheUtil.insertNode(lightCache, ((Cursor2) EntityInitializer2.initEntity(new Cursor2(-20), slot)).handle, key);
		}

		float normX, normY, normZ;

		// Exact tile corners take the stored grid normal directly. An offset equal to the full
		// tile extent selects the neighbour in X, in Z or in both.
		if (offsetX == 0 && offsetZ == 0) {
			normX = normalX[localX][localZ];
			normY = this.normalY[localX][localZ];
			normZ = normalZ[localX][localZ];
		} else if (offsetX == terrain.tileSize * 1072495561 && offsetZ == 0) {
			normX = normalX[localX + 1][localZ];
			normY = this.normalY[localX + 1][localZ];
			normZ = normalZ[localX + 1][localZ];
		} else if (offsetX == terrain.tileSize * 1072495561 && offsetZ == terrain.tileSize * 1072495561) {
			normX = normalX[localX + 1][localZ + 1];
			normY = this.normalY[localX + 1][localZ + 1];
			normZ = normalZ[localX + 1][localZ + 1];
		} else if (offsetX == 0 && offsetZ == terrain.tileSize * 1072495561) {
			normX = normalX[localX][localZ + 1];
			normY = this.normalY[localX][localZ + 1];
			normZ = normalZ[localX][localZ + 1];
		} else {
			// Other points blend the four corner normals bilinearly, first along Z on both X
			// sides, then along X. For fracX 0.5 and fracZ 0.25, each side's value lies a quarter
			// of the way toward its Z+1 corner, and the result lies halfway between the two sides.
			float fracX = offsetX / (float) (terrain.tileSize * 1072495561);
			float fracZ = offsetZ / (float) (terrain.tileSize * 1072495561);
			float c00x = normalX[localX][localZ];
			float c00y = this.normalY[localX][localZ];
			float c00z = normalZ[localX][localZ];
			float c10x = normalX[localX + 1][localZ];
			float c10y = this.normalY[localX + 1][localZ];
			float c10z = normalZ[localX + 1][localZ];
			float c01x = c00x + (normalX[localX][localZ + 1] - c00x) * fracZ;
			float c01y = c00y + (this.normalY[localX][localZ + 1] - c00y) * fracZ;
			float c01z = c00z + (normalZ[localX][localZ + 1] - c00z) * fracZ;
			float c11x = c10x + (normalX[localX + 1][localZ + 1] - c10x) * fracZ;
			float c11y = c10y + (this.normalY[localX + 1][localZ + 1] - c10y) * fracZ;
			float c11z = c10z + (normalZ[localX + 1][localZ + 1] - c10z) * fracZ;
			normX = c01x + (c11x - c01x) * fracX;
			normY = c01y + (c11y - c01y) * fracX;
			normZ = c01z + (c11z - c01z) * fracX;
		}

		// Vector from the vertex to the light, normalised below by dividing by its length.
		float dx = Outline.compute(center, (byte) 107) - worldX;
		float dy = ZRange.depthOf((byte) -107, center) - height;
		float dz = DepthSampler.sample((byte) -114, center) - worldZ;
		float dist = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
		float invDist = 1.0f / dist;
		float nxDir = dx * invDist;
		float nyDir = dy * invDist;
		float nzDir = dz * invDist;
		// Falloff is 1 minus the squared ratio of distance to the light's reach, clamped at zero.
		// At half the reach it is 1 - 0.25 = 0.75, and at or beyond the reach it is 0.
		float ratio = dist / AlphaSampler.sample(true, center);
		float falloff = 1.0f - ratio * ratio;

		if (falloff < 0.0f) {
			falloff = 0.0f;
		}

		// Lambert term: surfaces facing away from the light get zero.
		float dot = nxDir * normX + nyDir * normY + nzDir * normZ;

		if (dot < 0.0f) {
			dot = 0.0f;
		}

		// Doubling brightens the result before clamping; e.g. dot 0.8 and falloff 0.75 give 1.2,
		// which is clamped to 1.
		float intensity = dot * falloff * 2.0f;

		if (intensity > 1.0f) {
			intensity = 1.0f;
		}

		int lightColor = LightSampler.sample(1896571093, center);

		// Channels come from bits 16-23, 8-15 and 0-7 of the packed color, scaled by intensity;
		// the 255 caps keep each value within a byte.
		int r = (int) (intensity * ((lightColor >> 16) & 255));

		if (r > 255) {
			r = 255;
		}
		
		int g = (int) (intensity * ((lightColor >> 8) & 255));

		if (g > 255) {
			g = 255;
		}
		
		int b = (int) (intensity * (lightColor & 255));

		if (b > 255) {
			b = 255;
		}

		// Each vertex is 16 bytes: three position floats followed by four color bytes, matching
		// the stride of 16 given to the vertex buffer.
		LightmapBuilder.putPositionX(vertexBuf, worldX);
		LightmapBuilder.putPositionY(vertexBuf, height);
		LightmapBuilder.putPositionZ(vertexBuf, worldZ);

		// colorFormat 0 stores blue, green, red; any other value stores red, green, blue.
		if (context.colorFormat == 0) {
			LightmapBuilder.putColorChannel0(vertexBuf, (byte) b);
			LightmapBuilder.putColorChannel1(vertexBuf, (byte) g);
			LightmapBuilder.putColorChannel2(vertexBuf, (byte) r);
		} else {
			LightmapBuilder.putColorChannelRgb0(vertexBuf, (byte) r);
			LightmapBuilder.putColorChannelRgb1(vertexBuf, (byte) g);
			LightmapBuilder.putColorChannelRgb2(vertexBuf, (byte) b);
		}

		// Alpha is written as -1, which is 0xFF as an unsigned byte.
		LightmapBuilder.putAlpha(vertexBuf, (byte) -1);
		LightmapBuilder.putShortIndex(indexBuf, slot);
	}
	
	static ByteBuffer putByteRaw(ByteBuffer buffer, byte value) {
		return buffer.put(value);
	}
	
	static ByteBuffer putByteValue(ByteBuffer buffer, byte value) {
		return buffer.put(value);
	}
	
	LightmapBuilder(Context2 context, LandscapeRenderer terrain, CacheBase center, int[] batchTypes) {
		this.context = context;
		this.center = center;
		this.terrain = terrain;
		// Half the window width in world units is the light's reach less half a tile. Each bound
		// below is then shifted down into tile coordinates.
		int halfSize = AlphaSampler.sample(true, this.center) - (terrain.tileSize * 1072495561 >> 1);
		minX = Outline.compute(this.center, (byte) 72) - halfSize >> terrain.tileShift * 929631511;
		maxX = Outline.compute(this.center, (byte) 85) + halfSize >> terrain.tileShift * 929631511;
		minZ = DepthSampler.sample((byte) -114, this.center) - halfSize >> terrain.tileShift * 929631511;
		maxZ = DepthSampler.sample((byte) -114, this.center) + halfSize >> terrain.tileShift * 929631511;
		int sizeX = maxX - minX + 1;
		int sizeZ = maxZ - minZ + 1;
		// One extra entry per axis, because a tile at local index i reads normals at i and i+1.
		normalX = new float[sizeX + 1][sizeZ + 1];
		normalY = new float[sizeX + 1][sizeZ + 1];
		normalZ = new float[sizeX + 1][sizeZ + 1];

		for (int row = 0; row <= sizeZ; row++) {
			int worldZ = row + minZ;

			// Only interior grid points get normals, since the central differences read one step
			// on either side; border entries stay zero.
			if (worldZ > 0 && worldZ < terrain.rows * -1632112425 - 1) {
				for (int col = 0; col <= sizeX; col++) {
					int worldX = col + minX;

					if (worldX > 0 && worldX < terrain.cols * -545088407 - 1) {
						int nx = terrain.heightAt(worldZ, true, worldX + 1) - terrain.heightAt(worldZ, true, worldX - 1);
						int nz = terrain.heightAt(worldZ + 1, true, worldX) - terrain.heightAt(worldZ - 1, true, worldX);
						// The normal is (nx, -256, nz) normalised, with 65536 being 256 squared.
						// Flat ground with nx = nz = 0 gives (0, -1, 0).
						float invLen = (float) (1.0 / Math.sqrt(nx * nx + 65536 + nz * nz));
						normalX[col][row] = nx * invLen;
						normalY[col][row] = -256.0F * invLen;
						normalZ[col][row] = nz * invLen;
					}
				}
			}
		}

		// batchTypes is read row by row across the full window width, including tiles outside the
		// terrain, so batchIdx advances for every window cell.
		int batchIdx = 0;

		// Count the maximum number of vertices that will exist.
		for (int z = minZ; z <= maxZ; z++) {
			if (z >= 0 && z < terrain.rows * -1632112425) {
				for (int x = minX; x <= maxX; x++) {
					if (x >= 0 && x < terrain.cols * -545088407) {
						int type = batchTypes[batchIdx];
						int[] texIds = terrain.tileTexIds[x][z];

						if (texIds != null && type != 0) {
							// Type 1 counts three vertices for each triangle whose three texture
							// ids are all set; any other nonzero type counts one triangle.
							if (type == 1) {
								int idx = 0;

								while (idx < texIds.length) {
									if (texIds[idx] != -1 && texIds[idx + 1] != -1 && texIds[idx + 2] != -1) {
										vertexCount += 3;
									}
									idx += 3;
								}
							} else {
								vertexCount += 3;
							}
						}
					}

					batchIdx++;
				}
			} else {
				// A row outside the terrain skips a whole window width of batchTypes entries.
				batchIdx += maxX - minX + 1;
			}
		}

		if (vertexCount > 0) {
			// The key table is sized from vertexCount through Settings.nextPowerOfTwo.
			lightCache = CacheUtil.createTable(new Registry3(79), Settings.nextPowerOfTwo((byte) 94, vertexCount));
			ByteBuffer vertices = this.context.scratch;

			// The scratch buffer is split at byte 2097152. The position is moved there before
			// slicing, so indices start at that offset; position and limit are then reset so
			// vertices fill the first 2097152 bytes.
			vertices.clear();
			vertices.position(2097152);

			ByteBuffer indices = LightmapBuilder.sliceFirst(vertices);

			vertices.position(0);
			vertices.limit(2097152);

			int rowIdx = 0;
			int batchIdx2 = 0;
			
			for (int z = minZ; z <= maxZ; z++) {
				if (z >= 0 && z < terrain.rows * -1632112425) {
					// colIdx and rowIdx advance for every window cell, keeping them equal to x -
					// minX and z - minZ for the normal grid lookup.
					int colIdx = 0;

					for (int x = minX; x <= maxX; x++) {
						if (x >= 0 && x < terrain.cols * -545088407) {
							int type = batchTypes[batchIdx2];
							int[] texIds = terrain.tileTexIds[x][z];

							if (texIds != null && type != 0) {
								if (type == 1) {
									// For type 1, vertex offsets inside the tile come from
									// tileVertX and tileVertY, with vertY used as the Z offset.
									// Triangles with any unset texture id are skipped, as in the
									// counting pass.
									int[] vertX = terrain.tileVertX[x][z];
									int[] vertY = terrain.tileVertY[x][z];
									int idx = 0;

									while (idx < texIds.length) {
										if (texIds[idx] != -1 && texIds[idx + 1] != -1 && texIds[idx + 2] != -1) {
											addLitVertex(colIdx, rowIdx, x, z, vertX[idx], vertY[idx], indices, vertices);
											idx++;
											addLitVertex(colIdx, rowIdx, x, z, vertX[idx], vertY[idx], indices, vertices);
											idx++;
											addLitVertex(colIdx, rowIdx, x, z, vertX[idx], vertY[idx], indices, vertices);
											idx++;
										} else {
											idx += 3;
										}
									}
								} else if (type == 3) {
									// Types 2 to 5 each emit one triangle using three of the
									// tile's four corners, in the orders listed.
									addLitVertex(colIdx, rowIdx, x, z, 0, 0, indices, vertices);
									addLitVertex(colIdx, rowIdx, x, z, terrain.tileSize * 1072495561, 0, indices, vertices);
									addLitVertex(colIdx, rowIdx, x, z, 0, terrain.tileSize * 1072495561, indices, vertices);
								} else if (type == 2) {
									addLitVertex(colIdx, rowIdx, x, z, terrain.tileSize * 1072495561, 0, indices, vertices);
									addLitVertex(colIdx, rowIdx, x, z, terrain.tileSize * 1072495561, terrain.tileSize * 1072495561, indices, vertices);
									addLitVertex(colIdx, rowIdx, x, z, 0, 0, indices, vertices);
								} else if (type == 5) {
									addLitVertex(colIdx, rowIdx, x, z, terrain.tileSize * 1072495561, terrain.tileSize * 1072495561, indices, vertices);
									addLitVertex(colIdx, rowIdx, x, z, 0, terrain.tileSize * 1072495561, indices, vertices);
									addLitVertex(colIdx, rowIdx, x, z, terrain.tileSize * 1072495561, 0, indices, vertices);
								} else if (type == 4) {
									addLitVertex(colIdx, rowIdx, x, z, 0, terrain.tileSize * 1072495561, indices, vertices);
									addLitVertex(colIdx, rowIdx, x, z, 0, 0, indices, vertices);
									addLitVertex(colIdx, rowIdx, x, z, terrain.tileSize * 1072495561, terrain.tileSize * 1072495561, indices, vertices);
								}
							}
						}

						batchIdx2++;
						colIdx++;
					}
				} else {
					batchIdx2 += maxX - minX + 1;
				}

				rowIdx++;
			}

			// The index buffer holds vertexCount entries, since every addLitVertex call writes one
			// index. The vertex buffer needs batchCount * 16 bytes, e.g. 100 unique vertices give
			// 1600. Both uploads copy from the scratch memory address at the same split used
			// above.
			indexBuffer = this.context.createIndexData(false);
			indexBuffer.resize(vertexCount);
			vertexBuffer = this.context.createVertexStream(false);
			vertexBuffer.isReady(batchCount << 4, 16);
			vertexBuffer.offer(0, vertices.position(), this.context.scratchAddress);
			indexBuffer.offer(0, indices.position(), this.context.scratchAddress + 2097152L);
		} else {
			// With nothing to draw, both buffers stay null.
			vertexBuffer = null;
			indexBuffer = null;
		}

		// The cache and normal grids are only used while building, so they are released here.
		lightCache = null;
		normalX = normalY = normalZ = (float[][]) null;
	}

	static ByteBuffer putShortIndex(ByteBuffer buffer, short value) {
		return buffer.putShort(value);
	}

	static ByteBuffer putColorChannel2(ByteBuffer buffer, byte value) {
		return buffer.put(value);
	}

	static ByteBuffer sliceFirst(ByteBuffer buffer) {
		return buffer.slice();
	}
	
	static ByteBuffer putColorChannelRgb2(ByteBuffer buffer, byte value) {
		return buffer.put(value);
	}

	static ByteBuffer putPositionZ(ByteBuffer buffer, float value) {
		return buffer.putFloat(value);
	}

	static ByteBuffer putAlpha(ByteBuffer buffer, byte value) {
		return buffer.put(value);
	}

	static ByteBuffer putColorChannelRgb1(ByteBuffer buffer, byte value) {
		return buffer.put(value);
	}

}
