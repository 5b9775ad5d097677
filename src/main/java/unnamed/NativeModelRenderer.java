/*
 * Model record whose data is handed to native code, with nativeid as its native handle. The main
 * constructor flattens a ModelData's solid, sprite and linked entities into int arrays and passes
 * them with the geometry to native U. The World-only constructor calls native ba with the engine
 * instead. Java-side methods route transforms, bounds, blending, derived records and hit tests
 * through engine.getRenderer(), and write transformed values back into entity payloads from
 * World.transformBuffer. lock and unlock guard the record only when the engine runs more than one
 * thread, and finalize releases a nonzero handle.
 */
package unnamed;

final class NativeModelRenderer extends Record implements Drawable {
	
	/**
	 * Solid entities from the model; updateAttachments writes nine transformed values into each
	 * one's payload.
	 */
	CacheBase[] solidEntities;
	/**
	 * Sprite entities; each receives a copy of the current matrix and three transformed values.
	 */
	CacheBase[] spriteEntities;
	private Viewer platform;
	/**
	 * Native handle; zero means none, in which case finalize releases nothing.
	 */
	long nativeid;
	private World engine;
	@Override final native void ia(int riffLength, int noteData, int value);
	private final native void aa(float[] geoms, int alphaEnabled, boolean geomCount);
	private final native void U(World param_1, Viewer param_2, int nbVertex, int nbFaces, int[] faceTrianglesA, int[] faceTrianglesB, int[] faceTrianglesC, int[] triangleTexturesA, short[] triangleTexturesB, int color_n, short[] triangleTexturesC, short[] faceColours, short[] faceShadeA, byte[] faceFlags, byte[] faceShadeB, byte[] faceShadeC, byte[] faceintensity, short[] faceMaterials, short[] faceLabels, int[] ModelPriorities, byte count, short[] labelVerticiesH, int texturedFaceCount, byte[] textureTypes, short[] tc, short[] attriburemasks, short[] vertexSkins, int[] x, int[] y, int[] z, byte[] vertexstrength, byte[] vertexrotation, int[] modelverticlex, int[] modelverticley, int[] modelverticlez, int[] modelverticlenormalizedmagnitude, int vertexlength, int facelength, int options, int alpha, int distanceSquared, int mode, int[] links);
	@Override final native int n();
	@Override final native int c();
	@Override final native void S(int zoomDistanceCap);
	@Override final native void wa();
	@Override final native void W(short vertices, short scaleX);
	@Override final native void X(short first, short second);
	@Override final native int N();
	@Override final native int m();	
	@Override final native void e(int zoomDistance, int[] offsets, int yawLimitMin, int yawLimitMax, int pitchLimitMin, boolean modelHasOffsetMaybe, int blockModelOffsetData, int[] blockModel);
	@Override final native void w(int yawCap, int pitchCapMin, int yawCapMin, int pitchCapMax);
	final native void BA(NativeModelRenderer model, NativeModelRenderer modelData, int blockModelOffsetData, boolean modelHasOffsetMaybe, boolean flag);
	@Override final native boolean u();
	@Override final native void PA(int yawCap, int yawTarget, int pitchCap, int pitchTarget);        
	@Override public final native void ma(boolean attach);
	@Override final native void t(int vertices);
	@Override final native void f(int faces);
	@Override final native byte[] XA();
	@Override final native Sink ga(Sink sink);
	@Override final native void p(int toAdd);
	@Override final native int YA();
	@Override final native int Z();
	@Override final native void ka();
	@Override final native boolean ea();
	@Override final native void pa(int u, int v, Unit first, Unit second, int offsetX, int offsetY, int offsetZ);
	@Override final native int RA();
	@Override final native void KA(int scale);
	@Override final native int ya();
	@Override final native void EA(int zoom_distance);
	@Override final native int AA();
	@Override final native void Q(int scale);
	private final native void IA(byte type, byte[] data);
	private final native void J(long handle, int y, int[] zones, int count, int sourceZones, int radius, int fogcp, boolean bool);
	private final native void ba(World world);
	@Override final native int ha();
	@Override final native int o();
	@Override final native boolean i();
	@Override final native void oa(int  mode, int first, int second);
	
	private final void  computeTransforms(int[] tex, Matrix4 matrix4) {
		// The renderer fills tex with this model's transformed values under matrix4.
		engine.getRenderer().transform(this, tex, matrix4);
	}

	@Override
	final void updateAttachments(Matrix4 matrix4) {
		// The shared buffer is consumed in array order: nine ints per solid entity, then three per
		// sprite. For example, two solids use indices 0 to 17 and one sprite then uses 18 to 20.
		computeTransforms(World.transformBuffer, matrix4);
		
		int i = 0;
		
		// A null array contributes no slots, so the sprite values then start at index 0.
		if (solidEntities != null) {
			for (int j = 0; j < solidEntities.length; j++) {
				CacheBase entity = solidEntities[j];
				((Settings) ((Cursor2) entity).payload).setting = 1781071905 * World.transformBuffer[i++];
				((Stats) ((Cursor2) entity).payload).stat = 159208227 * World.transformBuffer[i++];
				((SizeZ) ((Cursor2) entity).payload).size = 1111572713 * World.transformBuffer[i++];
				((IntFrame) ((Cursor2) entity).payload).frame = -2051085365 * World.transformBuffer[i++];
				((Config) ((Cursor2) entity).payload).key = 1918075291 * World.transformBuffer[i++];
				((Config4) ((Cursor2) entity).payload).option = -1299305313 * World.transformBuffer[i++];
				((MkHolder) ((Cursor2) entity).payload).mark = -225005719 * World.transformBuffer[i++];
				((Refs) ((Cursor2) entity).payload).reference = 1015396179 * World.transformBuffer[i++];
				((DlaInfo) ((Cursor2) entity).payload).info = -2132571483 * World.transformBuffer[i++];
			}
		}

		if (spriteEntities != null) {
			for (int j = 0; j < spriteEntities.length; j++) {
				CacheBase entity = spriteEntities[j];
				
				// When a sprite has an attachment, the three values go into the attachment's
				// payload, but the matrix copy is still stored on the sprite itself.
				CacheBase target = entity;
				if (((EntityHolder)entity).attachment != null) {
					target = (CacheBase)((EntityHolder)entity).attachment;
				}

				// Creates the sprite's matrix buffer on first use and reuses it afterwards.
				if (((Entity)entity).data == null) {
					((Entity)entity).data = new ByteBuffer2();
				}

				((ByteBuffer2)((Entity)entity).data).set(matrix4);
				((Stats)((Cursor2)target).payload).stat = 1700397007 * World.transformBuffer[i++];
				((IntFrame)((Cursor2)target).payload).frame = 879284745 * World.transformBuffer[i++];
				((MkHolder)((Cursor2)target).payload).mark = 722440015 * World.transformBuffer[i++];
			}
		}
	}

	@Override
	final boolean isNative() {
		return true;
	}

	@Override
	final void computeBounds(Matrix4 blockSrc, Bounds rect, int aliasX) {
		// With no rect, only the transform runs. Otherwise slot 5 is cleared first so visible
		// reads false unless the renderer sets it, and slots 0 to 4 become the rectangle edges and
		// depth.
		if (rect == null) {
			engine.getRenderer().transformWithOffset(this, blockSrc, null, aliasX);
		} else {
			World.boundsBuffer[5] = 0;
			engine.getRenderer().transformWithOffset(this, blockSrc, World.boundsBuffer, aliasX);
			rect.left = World.boundsBuffer[0];
			rect.top = World.boundsBuffer[1];
			rect.right = World.boundsBuffer[2];
			rect.bottom = World.boundsBuffer[3];
			rect.depth = World.boundsBuffer[4];
			rect.visible = World.boundsBuffer[5] != 0;
		}
	}

	@Override
	final void setData(byte type, byte[] data) {
		IA(type, data);
	}

	@Override
	final CacheBase[] getSpriteEntities() {
		return spriteEntities;
	}

	@Override
	final CacheBase[] getSolidEntities() {
		return solidEntities;
	}

	@Override
	final Record derive(byte alias, int f, boolean arr) {
		// Creating the derived record is left to the renderer's obtainSlot.
		return engine.getRenderer().obtainSlot(this, alias, f, arr);
	}

	@Override
	final void transformZones(int y, int[] zones, int count, int sourceZones, int radius, int fogcp, boolean bool) {
		// Passes this model's native handle in front of the zone arguments.
		J(nativeid, y, zones, count, sourceZones, radius, fogcp, bool);
	}
	
	NativeModelRenderer(World engine, Viewer component, ModelData model, int c, int selAlpha, int normdistsq, int mode) {
		this.engine = engine;
		platform = component;
		solidEntities = model.solidEntities;
		spriteEntities = model.spriteEntities;

		int n = model.solidEntities == null ? 0 : model.solidEntities.length;
		int k = model.spriteEntities == null ? 0 : model.spriteEntities.length;
		int pos = 0;

		// Three ints per solid entity (input, count, heading, each scaled by a fixed multiplier),
		// then one key per sprite. For example, 2 solids and 3 sprites give 2*3+3 = 9 ints.
		int[] entities = new int[n * 3 + k];

		for (int j = 0; j < n; j++) {
			entities[pos++] = ((In) ((Cursor2) model.solidEntities[j]).payload).input * 913696631;
			entities[pos++] = ((Counter2) ((Cursor2) model.solidEntities[j]).payload).count * 1824193035;
			entities[pos++] = ((Heading) ((Cursor2) model.solidEntities[j]).payload).heading * 1396747083;
		}
		
		for (int j = 0; j < k; j++) {
			entities[pos++] = ((Config) ((Cursor2) model.spriteEntities[j]).payload).key * 65245447;
		}

		int linkedCount = model.linkedEntities == null ? 0 : model.linkedEntities.length;
		// Eight ints per linked entity. The first loop writes seven per entity in groups, and the
		// second appends one stat per entity after all the groups, so the stats start at
		// 7*linkedCount.
		int[] links = new int[linkedCount * 8];
		int linkPos = 0;
		
		for (int j = 0; j < linkedCount; j++) {
			CacheBase pCacheFile2 = model.linkedEntities[j];
			// The linked entity's scaled attachment frame selects a second entity. The first value
			// comes from the linked entity itself, the next five from the found entity's
			// attachment, and the seventh is -1 or 0 from the found entity's Flags payload.
			CacheBase pCacheFile = EntityLookup.get(((IntFrame) ((EntityHolder) pCacheFile2).attachment).frame * -2063193187, (byte) -116); 
			links[linkPos++] = ((Config) ((EntityHolder) pCacheFile2).attachment).key * -1906670313;
			links[linkPos++] = ((Config) ((EntityHolder) pCacheFile).attachment).key * -1298121435;
			links[linkPos++] = ((MkHolder) ((EntityHolder) pCacheFile).attachment).mark * -1990707325;
			links[linkPos++] = ((IntFrame) ((EntityHolder) pCacheFile).attachment).frame * -284556625;
			links[linkPos++] = ((Counter2) ((EntityHolder) pCacheFile).attachment).count * 1009114029;
			links[linkPos++] = ((Stats) ((EntityHolder)pCacheFile).attachment).stat * -452776385;
			links[linkPos++] = ((Flags) ((Cursor2) pCacheFile).payload).flag ? -1 : 0;
		}
		
		for (int j = 0; j < linkedCount; j++) {
			CacheBase entity = model.linkedEntities[j];
			links[linkPos++] = ((Stats) ((EntityHolder)entity).attachment).stat * 433798935;
		}
		
		// n and k are passed with entities, matching its layout of three ints per solid and one
		// per sprite.
		U(this.engine, this.platform, model.vertexCount, model.faceCount, model.faceIndicesA, model.faceIndicesB, model.faceIndicesC, model.triangleTexturesA, model.triangleTexturesB, model.colorCount, model.triangleTexturesC, model.faceColours, model.faceShadeA, model.faceFlags, model.faceShadeB, model.faceShadeC, model.faceIntensity, model.faceMaterials, model.faceLabels, model.modelPriorities, model.count, model.labelVertices, model.texturedFaceCount, model.textureTypes, model.textureCoords, model.attributeMasks, model.vertexSkins, model.verticesX, model.verticesY, model.verticesZ, model.vertexStrength, model.vertexRotation, model.modelVerticesX, model.modelVerticesY, model.modelVerticesZ, entities, n, k, c, selAlpha, normdistsq, mode, links);
	}
	
	/**
	 * Leaves platform, both entity arrays and nativeid unset here, so both entity getters return
	 * null; the engine is then passed to native ba.
	 */
	NativeModelRenderer(World engine) {
		this.engine = engine;
		platform = null;
		ba(engine);
	}

	@Override
	final void unlock() {
		// With one engine thread, lock and unlock do nothing and never touch locked.
		if (engine.threadCount > 1) {
			synchronized(this) {
				// Clears the flag and wakes all waiters so one blocked lock call can claim it.
				locked = false;
				notifyAll();
			}
		}
	}

	@Override
	final void lock() {
		if (engine.threadCount > 1) {
			synchronized(this) {
				// Waits while another thread holds the record. Interrupts are swallowed and the
				// wait resumes, so lock returns only after it has set locked itself.
				while (locked) {
					try {
						wait();
					} catch (InterruptedException interruptedexception) {
						/* empty */
					}
				}
				locked = true;
			}
		}
	}

	@Override
	final void applyMatrix(Matrix4 matrix, int mode, boolean bool) {
		// The matrix goes through the renderer's shared work buffer, and its float values are what
		// reach native aa.
		ByteBuffer2 packet = engine.getRenderer().workBuffer;
		packet.set(matrix);
		aa(packet.values, mode, bool);
	}

	@Override
	final void finish() {
	}

	@Override
	final void merge(Record other, int alpha, int shift_y, int shift_x, boolean flag) {
		// Blending with the other record is done entirely by the renderer.
		engine.getRenderer().blendLayers(this, other, alpha, shift_y, shift_x, flag);
	}

	@Override
	final boolean intersects(int f, int uhh, Matrix4 wow, boolean flag, int m) {
		// The hit test is delegated to the renderer's evaluate.
		return engine.getRenderer().evaluate(this, f, uhh, wow, flag);
	}

	@Override
	protected final void finalize() {
		// Hands the native handle to NativeHandles only when one was assigned.
		if (nativeid != 0L) NativeHandles.release(this, (byte) 106);
	}
}
