/*
 * Builds and draws a lit terrain patch around one light. The constructor finds the tiles the light
 * reaches and computes per-corner normals from the terrain heights. It then counts the vertices
 * the per-tile shapes need, writes each lit vertex into byte buffers, uploads them as GPU index
 * and vertex buffers, and drops the temporary data. addLitVertex and addIndex work only during
 * that build. drawIfInView later draws the whole patch once if any of its tiles is visible near a
 * given centre.
 */
package unnamed;

final class SectorMesh extends AbstractTask {

	TerrainRenderer2 terrain;
	int maxX;
	ByteChannel vertexBuffer;
	int vertexCount;
	WidgetLayout indexData;
	FloatWriter vertexData;
	int minZ;
	Sized indexBuffer;
	int minX;
	Context renderer;
	int vertexTotal;
	float[][] normalY;
	CacheBase light;
	Placement colorAttrib;
	float[][] normalZ;
	float[][] normalX;
	Placement positionAttrib;
	CacheBase vertexCache;
	int maxZ;

	/**
	 * Rejects the patch by its tile rectangle against the square of half-width range around the
	 * centre, then scans its tiles. The first tile strictly inside the square whose visible flag
	 * is set triggers one draw of all indices and ends the call. Since visible is indexed by
	 * offset plus range, entries 1 to 2*range-1 are read; with range 25, a tile at dx -24 reads
	 * visible[1].
	 */
	final void drawIfInView(int centerX, int centerZ, int range, boolean[][] visible) {
		// Null when the build produced no vertices, so an empty patch never draws.
		if(indexBuffer == null) {
			return;
		} else if(minX > centerX + range) {
			return;
		} else if(maxX < centerX - range) {
			return;
		} else if(minZ > centerZ + range) {
			return;
		} else if(maxZ < centerZ - range) {
			return;
		}

		for(int tileZ = minZ; tileZ <= maxZ; ++tileZ) {
			for(int tileX = minX; tileX <= maxX; ++tileX) {
				int dx = tileX - centerX;
				int dz = tileZ - centerZ;
				if(dx > -range && dx < range && dz > -range && dz < range && visible[dx + range][dz + range]) {
					int alpha = (int)(255.0F * Zoom.measure(true, light));
					Context.setColour(alpha << 24);
					renderer.setAttribs(positionAttrib, null, colorAttrib, null);
					renderer.drawElements(indexBuffer, 4, 0, vertexTotal);
					return;
				}
			}
		}

	}

	SectorMesh(Context context, TerrainRenderer2 terrainRenderer, CacheBase lightSource, int[] shapes) {
		renderer = context;
		light = lightSource;
		terrain = terrainRenderer;
		// Radius is the light's sampled value minus half a tile. Subtraction binds tighter than
		// the shift, so each bound is the light's position plus or minus that radius, shifted down
		// from world units to tile indices.
		int radius = AlphaSampler.sample(true, lightSource) - (terrainRenderer.tileSize * 1072495561 >> 1);
		minX = Outline.compute(lightSource, (byte)85) - radius >> terrainRenderer.tileShift * 929631511;
		maxX = Outline.compute(lightSource, (byte)121) + radius >> terrainRenderer.tileShift * 929631511;
		minZ = DepthSampler.sample((byte)-114, lightSource) - radius >> terrainRenderer.tileShift * 929631511;
		maxZ = DepthSampler.sample((byte)-114, lightSource) + radius >> terrainRenderer.tileShift * 929631511;
		int columns = maxX - minX + 1;
		int rows = maxZ - minZ + 1;
		// Normals are kept per tile corner, so each array is one column and one row larger than
		// the tile rectangle; corners on or beyond the map border keep their default zero.
		normalX = new float[columns + 1][rows + 1];
		normalY = new float[columns + 1][rows + 1];
		normalZ = new float[columns + 1][rows + 1];

		int index;
		int tileZ;
		for(index = 0; index <= rows; ++index) {
			tileZ = minZ + index;
			if(tileZ > 0 && tileZ < -1632112425 * terrainRenderer.rows - 1) {
				for(int column = 0; column <= columns; ++column) {
					int tileX = minX + column;
					if(tileX > 0 && tileX < -545088407 * terrainRenderer.cols - 1) {
						// Central height differences give the slope, and the vector (dx, -256, dz)
						// is normalised, with 65536 being 256 squared; flat ground with dx 0 and
						// dz 0 gives (0, -1, 0).
						int dx = terrainRenderer.heightAt(tileZ, true, tileX + 1) - terrainRenderer.heightAt(tileZ, true, tileX - 1);
						int dz = terrainRenderer.heightAt(tileZ + 1, true, tileX) - terrainRenderer.heightAt(tileZ - 1, true, tileX);
						float invLength = (float)(1.0D / Math.sqrt((double)(dx * dx + 65536 + dz * dz)));
						normalX[column][index] = (float)dx * invLength;
						normalY[column][index] = -256.0F * invLength;
						normalZ[column][index] = (float)dz * invLength;
					}
				}
			}
		}

		index = 0;

		// This pass only counts vertices, so the buffers can be sized exactly. shapes holds one
		// entry per tile of the rectangle, row by row, including tiles off the map, so index
		// advances for those tiles too and a skipped row adds its whole width.
		for(tileZ = minZ; tileZ <= maxZ; ++tileZ) {
			if(tileZ >= 0 && tileZ < -1632112425 * terrainRenderer.rows) {
				for(int tileX = minX; tileX <= maxX; ++tileX) {
					if(tileX >= 0 && tileX < -545088407 * terrainRenderer.cols) {
						int shape = shapes[index];
						int[] textures = terrainRenderer.textureIds[tileX][tileZ];
						if(textures != null && shape != 0) {
							// A shape 1 tile's triangle counts only when all three texture ids
							// differ from -1, the same test the build pass uses; any other nonzero
							// shape counts as one triangle.
							if(shape == 1) {
								int vertex = 0;
								while(vertex < textures.length) {
									if(textures[vertex] != -1 && textures[vertex + 1] != -1 && textures[vertex + 2] != -1) {
										vertexTotal += 3;
									}
									vertex += 3;
								}
							} else {
								vertexTotal += 3;
							}
						}
					}

					++index;
				}
			} else {
				index += maxX - minX + 1;
			}
		}

		if(vertexTotal > 0) {
			// Two bytes per index and 16 bytes per vertex; the edge-vertex cache is sized to the
			// next power of two of vertexTotal.
			indexData = new WidgetLayout(vertexTotal * 2);
			vertexData = new FloatWriter(vertexTotal * 16);
			vertexCache = CacheUtil.createTable(new Registry3(79), Settings.nextPowerOfTwo((byte)94, vertexTotal));
			int cellZ = 0;
			int shapeIndex = 0;

			for(int z = minZ; z <= maxZ; ++z) {
				if(z >= 0 && z < -1632112425 * terrainRenderer.rows) {
					int cellX = 0;

					for(int x = minX; x <= maxX; ++x) {
						if(x >= 0 && x < -545088407 * terrainRenderer.cols) {
							int shape = shapes[shapeIndex];
							int[] textures = terrainRenderer.textureIds[x][z];
							if(textures != null && shape != 0) {
								int[] offsetsX;
								int[] offsetsZ;
								// Shape 1 uses the tile's stored per-vertex offsets. Shapes 2 to 5
								// each form one triangle from three of the tile's four corners, at
								// offsets 0 or tileSize, and each leaves out a different corner.
								if(shape == 1) {
									offsetsX = terrainRenderer.localX[x][z];
									offsetsZ = terrainRenderer.localY[x][z];

									for(int vertex = 0; vertex < textures.length; vertex += 3) {
										if(textures[vertex] != -1 && textures[vertex + 1] != -1 && textures[vertex + 2] != -1) {
											this.addLitVertex(cellX, cellZ, x, z, offsetsX[vertex], offsetsZ[vertex]);
											this.addLitVertex(cellX, cellZ, x, z, offsetsX[vertex + 1], offsetsZ[vertex + 1]);
											this.addLitVertex(cellX, cellZ, x, z, offsetsX[vertex + 2], offsetsZ[vertex + 2]);
										}
									}
								} else if(shape == 3) {
									this.addLitVertex(cellX, cellZ, x, z, 0, 0);
									this.addLitVertex(cellX, cellZ, x, z, terrainRenderer.tileSize * 1072495561, 0);
									this.addLitVertex(cellX, cellZ, x, z, 0, terrainRenderer.tileSize * 1072495561);
								} else if(shape == 2) {
									this.addLitVertex(cellX, cellZ, x, z, terrainRenderer.tileSize * 1072495561, 0);
									this.addLitVertex(cellX, cellZ, x, z, terrainRenderer.tileSize * 1072495561, terrainRenderer.tileSize * 1072495561);
									this.addLitVertex(cellX, cellZ, x, z, 0, 0);
								} else if(shape == 5) {
									this.addLitVertex(cellX, cellZ, x, z, terrainRenderer.tileSize * 1072495561, terrainRenderer.tileSize * 1072495561);
									this.addLitVertex(cellX, cellZ, x, z, 0, terrainRenderer.tileSize * 1072495561);
									this.addLitVertex(cellX, cellZ, x, z, terrainRenderer.tileSize * 1072495561, 0);
								} else if(shape == 4) {
									this.addLitVertex(cellX, cellZ, x, z, 0, terrainRenderer.tileSize * 1072495561);
									this.addLitVertex(cellX, cellZ, x, z, 0, 0);
									this.addLitVertex(cellX, cellZ, x, z, terrainRenderer.tileSize * 1072495561, terrainRenderer.tileSize * 1072495561);
								}
							}
						}

						++shapeIndex;
						++cellX;
					}
				} else {
					shapeIndex += maxX - minX + 1;
				}

				++cellZ;
			}

			// Upload sizes come from the writers' positions, so only the written bytes are sent.
			// Position is read as three floats at byte 0 and colour as four unsigned bytes at byte
			// 12 of each 16-byte vertex.
			indexBuffer = renderer.createIndexBuffer(5123, indexData.payload, indexData.position * 1031303555, false);
			vertexBuffer = renderer.createVertexBuffer(16, vertexData.payload, vertexData.position * 1031303555, false);
			positionAttrib = new Placement(vertexBuffer, 5126, 3, 0);
			colorAttrib = new Placement(vertexBuffer, 5121, 4, 12);
		} else {
			indexBuffer = null;
			vertexBuffer = null;
			positionAttrib = null;
			colorAttrib = null;
		}

		// Once the GPU buffers exist, the build-only data is cleared; drawIfInView needs only the
		// buffers, attributes, bounds and light.
		vertexData = null;
		indexData = null;
		vertexCache = null;
		normalX = normalY = normalZ = null;
	}

	/**
	 * Appends one 16-bit index in the renderer's byte order, matching the unsigned-short index
	 * buffer.
	 */
	final void addIndex(short index) {
		if(renderer.bigEndian) {
			indexData.writeShort(index, -28392);
		} else {
			indexData.writeShortLE(-1, index);
		}

	}

	/**
	 * Writes a new vertex or reuses a cached one, and in both cases appends exactly one index, so
	 * each call adds one triangle corner.
	 */
	final void addLitVertex(int cellX, int cellZ, int tileX, int tileZ, int offsetX, int offsetZ) {
		// cellX,cellZ,tileX,tileZ
		long key = -1L;
		int worldX = offsetX + (tileX << terrain.tileShift * 929631511);
		int worldZ = offsetZ + (tileZ << terrain.tileShift * 929631511);
		int height = terrain.getDepth(worldX, worldZ, (byte)118);
		// vertices on a tile edge are shared through the cache
		if((offsetX & 127) == 0 || (offsetZ & 127) == 0) {
			// The key packs the low 16 bits of worldZ above those of worldX: worldX 0x1234 with
			// worldZ 0x0567 gives 0x05671234. A key of -1 marks a vertex that is never shared.
			key = ((long)worldZ & 65535L) << 16 | (long)worldX & 65535L;
			AbstractTask cached = CacheUtil.getNodeByKey(vertexCache, key);
			if(cached != null) {
				addIndex(((SlotInfo) ((EntityHolder) ((ReferenceHolder) cached).ref).slotInfo).score);
				return;
			}
		}

		// vertexCount starts at zero and numbers vertices in the order they are written; the short
		// cast keeps the low 16 bits for the index buffer.
		short index = (short)vertexCount++;
		if(key != -1L) {
			CacheUtil.insertNode(vertexCache, ((Cursor2)EntityInitializer2.initEntity(new Cursor2(-20), index)).handle, key);
		}

		float nx;
		float ny;
		float nz;
		// Offsets at a corner take that corner's normal directly. Any other point blends the four
		// corner normals, first along Z on both X edges, then along X. With tileSize 128 and
		// offset (64, 32), fracX is 0.5 and fracZ is 0.25.
		if(offsetX == 0 && offsetZ == 0) {
			nx = normalX[cellX][cellZ];
			ny = normalY[cellX][cellZ];
			nz = normalZ[cellX][cellZ];
		} else if(offsetX == terrain.tileSize * 1072495561 && offsetZ == 0) {
			nx = normalX[cellX + 1][cellZ];
			ny = normalY[cellX + 1][cellZ];
			nz = normalZ[cellX + 1][cellZ];
		} else if(offsetX == terrain.tileSize * 1072495561 && offsetZ == terrain.tileSize * 1072495561) {
			nx = normalX[cellX + 1][cellZ + 1];
			ny = normalY[cellX + 1][cellZ + 1];
			nz = normalZ[cellX + 1][cellZ + 1];
		} else if(offsetX == 0 && offsetZ == terrain.tileSize * 1072495561) {
			nx = normalX[cellX][cellZ + 1];
			ny = normalY[cellX][cellZ + 1];
			nz = normalZ[cellX][cellZ + 1];
		} else {
			float fracX = (float)offsetX / (float)(terrain.tileSize * 1072495561);
			float fracZ = (float)offsetZ / (float)(terrain.tileSize * 1072495561);
			float x00 = normalX[cellX][cellZ];
			float y00 = normalY[cellX][cellZ];
			float z00 = normalZ[cellX][cellZ];
			float x10 = normalX[cellX + 1][cellZ];
			float y10 = normalY[cellX + 1][cellZ];
			float z10 = normalZ[cellX + 1][cellZ];
			float x0 = x00 + (normalX[cellX][cellZ + 1] - x00) * fracZ;
			float y0 = y00 + (normalY[cellX][cellZ + 1] - y00) * fracZ;
			float z0 = z00 + (normalZ[cellX][cellZ + 1] - z00) * fracZ;
			float x1 = x10 + (normalX[cellX + 1][cellZ + 1] - x10) * fracZ;
			float y1 = y10 + (normalY[cellX + 1][cellZ + 1] - y10) * fracZ;
			float z1 = z10 + (normalZ[cellX + 1][cellZ + 1] - z10) * fracZ;
			nx = x0 + (x1 - x0) * fracX;
			ny = y0 + (y1 - y0) * fracX;
			nz = z0 + (z1 - z0) * fracX;
		}

		float dirX = (float)(Outline.compute(light, (byte)91) - worldX);
		float dirY = (float)(ZRange.depthOf((byte)-107, light) - height);
		float dirZ = (float)(DepthSampler.sample((byte)-114, light) - worldZ);
		float distance = (float)Math.sqrt((double)(dirX * dirX + dirY * dirY + dirZ * dirZ));
		float invDistance = 1.0F / distance;
		dirX *= invDistance;
		dirY *= invDistance;
		dirZ *= invDistance;
		// Attenuation is one minus the squared ratio of distance to the light's radius value,
		// clamped at zero; at half the radius it is 0.75.
		float falloffRatio = distance / (float)AlphaSampler.sample(true, light);
		float attenuation = 1.0F - falloffRatio * falloffRatio;
		if(attenuation < 0.0F) {
			attenuation = 0.0F;
		}

		// Diffuse is the dot product of the light direction and the normal, clamped at zero.
		// Because the product is then doubled and capped at 1, a diffuse of 0.5 at full
		// attenuation already gives full brightness.
		float diffuse = dirX * nx + dirY * ny + dirZ * nz;
		if(diffuse < 0.0F) {
			diffuse = 0.0F;
		}

		float intensity = diffuse * attenuation * 2.0F;
		if(intensity > 1.0F) {
			intensity = 1.0F;
		}

		// The colour is unpacked from 0xRRGGBB and each channel is scaled by intensity, so a
		// channel of 200 becomes 100 at intensity 0.5.
		int color = LightSampler.sample(1896571093, light);
		int red = (int)(intensity * (float)(color >> 16 & 255));
		if(red > 255) {
			red = 255;
		}

		int green = (int)(intensity * (float)(color >> 8 & 255));
		if(green > 255) {
			green = 255;
		}

		int blue = (int)(intensity * (float)(color & 255));
		if(blue > 255) {
			blue = 255;
		}

		// Position floats follow the renderer's byte order, then four colour bytes with alpha
		// fixed at 255, which fills the 16-byte vertex.
		if(renderer.bigEndian) {
			vertexData.writeFloatBE((float)worldX);
			vertexData.writeFloatBE((float)height);
			vertexData.writeFloatBE((float)worldZ);
		} else {
			vertexData.writeFloatLE((float)worldX);
			vertexData.writeFloatLE((float)height);
			vertexData.writeFloatLE((float)worldZ);
		}

		vertexData.writeByte(-2, red);
		vertexData.writeByte(-2, green);
		vertexData.writeByte(-2, blue);
		vertexData.writeByte(-2, 255);
		addIndex(index);
	}
}
