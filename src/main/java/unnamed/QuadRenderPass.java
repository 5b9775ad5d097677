/*
 * Runs a chain of full-screen effects over the scene through offscreen framebuffers. Effects join
 * the drawables list through attach. beginFrame sizes and binds the offscreen target, the caller
 * draws, and render blits the result (when multisampling) and feeds it through every effect pass.
 * Passes alternate between two color textures, and the last pass is drawn back to the screen.
 * ensureResources rebuilds attachments only for what the dirty flags mark, and refreshStats
 * recomputes those flags from the effect list.
 */
package unnamed;

import jaggl.OpenGL;

final class QuadRenderPass {
	private FrameBuffer mainTarget;
	private FrameBuffer activeTarget;
	private FrameBuffer target;
	private Attachment texture;
	private Texture2d[] textures;
	private Attachment auxTexture;
	private Texture2d overlay;
	private int width = 1;
	private int height = 1;
	private int originX = 0;
	private int originY = 0;
	private Context device;

	final void dispose() {
		target = null;
		mainTarget = null;
		activeTarget = null;
		texture = null;
		overlay = null;
		textures = null;
		auxTexture = null;
		// Walks the list to its sentinel and flushes each effect. Resetting the size to 1x1 means
		// the next beginFrame with any other size marks every resource dirty.
		if (!DoublyLinkedList.isEmpty(drawables)) {
			for (AbstractTask node = DoublyLinkedList.takeLastNode(drawables); node != ((EntityHolder) drawables).sentinel; node = node.next) {
				((RenderEffect) node).flush();
			}
		}

		height = 1;
		width = 1;
	}

	/**
	 * Scans all effects to pick the color format with the largest scaled unit size, starting from
	 * BlendState.unsignedByte. It ORs their transparency and sums their layer counts, then sets
	 * only the dirty flags whose inputs changed.
	 */
	private final void refreshStats() {
		int layers = 0;
		boolean transparent = false;
		CacheBase best = BlendState.unsignedByte;

		for (RenderEffect effect = (RenderEffect) DoublyLinkedList.takeLastNode(drawables); effect != null; effect = (RenderEffect) DoublyLinkedList.stepBackFromCursor(drawables)) {
			CacheBase candidate = effect.getDefaultTarget();
			if (((Counter2) ((EntityHolder) candidate).value).unitSize * -1132830911 > ((Counter2) ((EntityHolder) best).value).unitSize * -1132830911) {
				best = candidate;
			}

			transparent |= effect.isTransparent();
			layers += effect.getLayerCount();
		}

		if (best != dominantLayer) {
			dominantLayer = best;
			colorDirty = true;
		}

		// Counts are clamped at 2 because only textures[1] depends on having more than one layer.
		// Going from 3 to 5 layers rebuilds nothing, but going from 1 to 3 does.
		if ((layerCount > 2 ? 2 : layerCount) != (layers > 2 ? 2 : layers)) {
			colorDirty = true;
			needsBind = true;
		}

		if (transparent != hasAlpha) {
			hasAlpha = transparent;
			layoutDirty = true;
		}

		layerCount = layers;
	}

	/**
	 * Without framebuffer support activeTarget is null and nothing is attached. An effect that is
	 * neither ready nor done, or whose resources fail to build, is released and false is returned.
	 */
	final boolean attach(RenderEffect effect) {
		if (activeTarget != null) {
			if (effect.isReady() || effect.isDone()) {
				DoublyLinkedList.addLast(drawables, effect);
				refreshStats();
				if (ensureResources()) {
					if (width != -1 && height != -1) {
						effect.setParam(width, height);
					}

					effect.enabled = true;
					return true;
				}
			}

			release(effect);
		}

		return false;
	}

	final void render() {
		// Set only by a successful beginFrame, so render does nothing unless a frame was begun.
		if (frameDirty) {
			if (mainTarget != null) {
				// Resolves the multisampled mainTarget into draw buffer 0 of target, so the first
				// pass reads textures[0].
				device.popFramebuffer(mainTarget, (byte) -110);
				device.pushFramebuffer(target, true);
				target.setDrawBuffer(0);
				mainTarget.blitRegion(0, 0, width, height, 0, 0, true, hasAlpha);
			}

			device.resetTransform();
			device.setDepthMode(0);
			device.setBlendMode(1);
			device.applyTextureState();
			int readSlot = 0;
			int writeSlot = 1;

			RenderEffect nextEffect;
			for (RenderEffect effect = (RenderEffect) DoublyLinkedList.takeLastNode(drawables); effect != null; effect = nextEffect) {
				nextEffect = (RenderEffect) DoublyLinkedList.stepBackFromCursor(drawables);
				int passes = effect.getLayerCount();

				for (int pass = 0; pass < passes; pass++) {
					effect.apply(pass, textures[readSlot], overlay);
					// Every pass except the final pass of the final effect draws into the other
					// color texture of target. The quad uses pixel coordinates on unit 0, as
					// rectangle textures require, and 0..1 coordinates on texture unit 1, with y
					// reversed between texture and vertex space.
					if (nextEffect != null || pass != passes - 1) {
						target.setDrawBuffer(writeSlot);
						OpenGL.glBegin(7);
						OpenGL.glTexCoord2f(0.0F, (float) height);
						OpenGL.glMultiTexCoord2f(33985, 0.0F, 1.0F);
						OpenGL.glVertex2i(0, 0);
						OpenGL.glTexCoord2f(0.0F, 0.0F);
						OpenGL.glMultiTexCoord2f(33985, 0.0F, 0.0F);
						OpenGL.glVertex2i(0, height);
						OpenGL.glTexCoord2f((float) width, 0.0F);
						OpenGL.glMultiTexCoord2f(33985, 1.0F, 0.0F);
						OpenGL.glVertex2i(width, height);
						OpenGL.glTexCoord2f((float) width, (float) height);
						OpenGL.glMultiTexCoord2f(33985, 1.0F, 1.0F);
						OpenGL.glVertex2i(width, 0);
						OpenGL.glEnd();
					} else {
						// last pass of the last effect goes to the screen
						device.popFramebuffer(target, (byte) -68);
						device.setTranslation(0, 0);
						OpenGL.glBegin(7);
						OpenGL.glTexCoord2f(0.0F, (float) height);
						OpenGL.glMultiTexCoord2f(33985, 0.0F, 1.0F);
						OpenGL.glVertex2i(originX, originY);
						OpenGL.glTexCoord2f(0.0F, 0.0F);
						OpenGL.glMultiTexCoord2f(33985, 0.0F, 0.0F);
						OpenGL.glVertex2i(originX, originY + height);
						OpenGL.glTexCoord2f((float) width, 0.0F);
						OpenGL.glMultiTexCoord2f(33985, 1.0F, 0.0F);
						OpenGL.glVertex2i(originX + width, originY + height);
						OpenGL.glTexCoord2f((float) width, (float) height);
						OpenGL.glMultiTexCoord2f(33985, 1.0F, 1.0F);
						OpenGL.glVertex2i(originX + width, originY);
						OpenGL.glEnd();
					}

					effect.setMode(pass);
					// swap the two color textures between passes
					writeSlot = writeSlot + 1 & 1;
					readSlot = readSlot + 1 & 1;
				}
			}

			frameDirty = false;
		}
	}

	QuadRenderPass(Context device) {
		drawables = DoublyLinkedList.initList(new Cursor2(-20));
		textures = new Texture2d[2];
		colorDirty = true;
		layerCount = 0;
		layoutDirty = true;
		needsRebuild = true;
		hasAlpha = false;
		dominantLayer = BlendState.unsignedByte;
		needsBind = true;
		this.device = device;
		// Needs both framebuffers and rectangle textures. A multisampled mainTarget is added only
		// when blitting is available to resolve it into target.
		if (this.device.framebufferSupported && this.device.supportsRectangleTextures) {
			target = new FrameBuffer(this.device);
			activeTarget = target;
			if (this.device.sampleCount > 1 && this.device.supportsMultisample && this.device.supportsFramebufferBlit) {
				mainTarget = new FrameBuffer(this.device);
				activeTarget = mainTarget;
			}
		}
	}

	/**
	 * Releases, then recreates, the depth resources when layoutDirty and the color textures when
	 * colorDirty. Any rebuild forces a rebind, and a rebind forces a completeness check. Returns
	 * true only when activeTarget is complete; otherwise needsRebuild stays set, so the next call
	 * checks again.
	 */
	private final boolean ensureResources() {
		if (layoutDirty) {
			if (texture != null) {
				texture.invoke();
				texture = null;
			}

			if (overlay != null) {
				overlay.release();
				overlay = null;
			}
		}

		if (colorDirty) {
			if (auxTexture != null) {
				auxTexture.invoke();
				auxTexture = null;
			}

			if (textures[0] != null) {
				textures[0].release();
				textures[0] = null;
			}

			if (textures[1] != null) {
				textures[1].release();
				textures[1] = null;
			}
		}

		if (layoutDirty) {
			if (mainTarget != null) {
				texture = new Attachment(device, TextureFormat.depth, BlendState.standardType, width, height, device.sampleCount);
			}

			// When any effect is transparent, depth goes into a rectangle texture that effects
			// receive as overlay; otherwise a plain depth attachment is used.
			if (hasAlpha) {
				overlay = new Texture2d(device, 34037, TextureFormat.depth, BlendState.standardType, width, height);
			} else if (texture == null) {
				texture = new Attachment(device, TextureFormat.depth, BlendState.standardType, width, height);
			}

			layoutDirty = false;
			needsBind = true;
			needsRebuild = true;
		}

		if (colorDirty) {
			if (mainTarget != null) {
				auxTexture = new Attachment(device, TextureFormat.rgba, dominantLayer, width, height, device.sampleCount);
			}

			textures[0] = new Texture2d(device, 34037, TextureFormat.rgba, dominantLayer, width, height);
			textures[1] = layerCount > 1 ? new Texture2d(device, 34037, TextureFormat.rgba, dominantLayer, width, height) : null;
			colorDirty = false;
			needsBind = true;
			needsRebuild = true;
		}

		if (needsBind) {
			// With multisampling, scene depth and color live on mainTarget, and target holds only
			// the resolved color plus the depth texture when hasAlpha.
			if (mainTarget != null) {
				device.pushFramebuffer(target, true);
				target.setDepthAttachment((Callback) null);
				target.setColorAttachment(0, (Callback) null);
				target.setColorAttachment(1, (Callback) null);
				target.setColorAttachment(0, textures[0].createLayerView(0));
				target.setColorAttachment(1, layerCount > 1 ? textures[1].createLayerView(0) : null);
				if (hasAlpha) {
					target.setDepthAttachment(overlay.createLayerCursor(0));
				}

				device.popFramebuffer(target, (byte) -102);
				device.pushFramebuffer(mainTarget, true);
				mainTarget.setDepthAttachment((Callback) null);
				mainTarget.setColorAttachment(0, (Callback) null);
				mainTarget.setColorAttachment(0, auxTexture);
				mainTarget.setDepthAttachment(texture);
				device.popFramebuffer(mainTarget, (byte) -100);
			} else {
				device.pushFramebuffer(target, true);
				target.setDepthAttachment((Callback) null);
				target.setColorAttachment(0, (Callback) null);
				target.setColorAttachment(1, (Callback) null);
				target.setColorAttachment(0, textures[0].createLayerView(0));
				target.setColorAttachment(1, layerCount > 1 ? textures[1].createLayerView(0) : null);
				if (hasAlpha) {
					target.setDepthAttachment(overlay.createLayerCursor(0));
				} else {
					target.setDepthAttachment(texture);
				}

				device.popFramebuffer(target, (byte) -121);
			}

			needsBind = false;
			needsRebuild = true;
		}

		if (needsRebuild) {
			device.pushFramebuffer(activeTarget, true);
			needsRebuild = !activeTarget.isComplete();
			device.popFramebuffer(activeTarget, (byte) -116);
		}

		if (!needsRebuild) {
			return true;
		} else {
			return false;
		}
	}

	final boolean isActive() {
		return activeTarget != null;
	}

	final void release(RenderEffect effect) {
		effect.enabled = false;
		effect.flush();
		effect.unlink();
		refreshStats();
	}

	/**
	 * Returns false without framebuffer support or with no effects. A size change is passed to
	 * every effect and marks every resource dirty.
	 */
	final boolean beginFrame(int x, int y, int w, int h) {
		if (activeTarget != null && !DoublyLinkedList.isEmpty(drawables)) {
			if (width != w || height != h) {
				width = w;
				height = h;

				for (AbstractTask node = DoublyLinkedList.takeLastNode(drawables); node != ((EntityHolder) drawables).sentinel; node = node.next) {
					((RenderEffect) node).setParam(width, height);
				}

				colorDirty = true;
				layoutDirty = true;
				needsBind = true;
			}

			if (ensureResources()) {
				originX = x;
				originY = y;
				frameDirty = true;
				// Shifts scene drawing so the region at the origin lands at the framebuffer
				// corner; with origin y 100, height 200 and a surface height of 600, the y shift
				// is -300.
				device.setTranslation(-originX, height + originY - device.current(-562324539).getHeight());
				device.pushFramebuffer(activeTarget, true);
				device.clearBuffers(3, 0);
				activeTarget.setDrawBuffer(0);
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Layer count summed by refreshStats; textures[1] exists only when it exceeds 1.
	 */
	private int layerCount;
	private boolean needsBind;
	private boolean layoutDirty;
	private CacheBase dominantLayer;
	private boolean colorDirty;
	private boolean frameDirty;
	private boolean hasAlpha;
	private boolean needsRebuild;
	private CacheBase drawables;
}
