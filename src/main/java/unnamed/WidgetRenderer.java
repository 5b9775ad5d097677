/*
 * Draws a text label in a box, and holds small helpers that set fields on cache objects, move a
 * value on an entity's int stack, set display fields, queue a script command and create an
 * interpreter. The box is either a plain outlined rectangle at a fixed spot or a frame built from
 * corner and edge sprites, placed by shared layout state. Each non-private method first bumps its
 * own static counter. It then works through its arguments and other classes' static fields, and
 * wraps any RuntimeException with ErrorWrapper.wrap. The static initializer fills strings and
 * creates two surfaces before any method can run.
 */
package unnamed;

final class WidgetRenderer {

	/**
	 * Counts calls to configureEntity, including those that return null; no counter here is ever
	 * reset in this class.
	 */
	static int invokeCountA;
	static CacheBase primarySurface;
	static int creationCount;
	/**
	 * Shared by transferStackValue and transferCachedStackValue, so it counts calls to both.
	 */
	static int shiftCount;
	/**
	 * Shared by setDisplayParams and setDisplayParamsAlt.
	 */
	static int setRecordCount;
	/**
	 * Both frame renderers bump this before the behavior check, so calls that draw nothing still
	 * count.
	 */
	static int drawCount;
	static int playCount;
	static String[] labelBuffer;
	static CacheBase secondarySurface;
	/**
	 * Message prefixes for wrapped errors; slots 2 and 1 stand in for a present or a null object
	 * argument, so messages never carry object contents.
	 */
	private static final String[] strings;

	static {
		// Each of the nine slots is reversed, passed through prepareChars and then decodeString,
		// and the array is published to strings only after all are filled.
		String[] encoded = new String[9];
		String piece = "";
		encoded[0] = decodeString(prepareChars(new StringBuilder(piece).reverse().toString()));
		piece = "";
		encoded[1] = decodeString(prepareChars(new StringBuilder(piece).reverse().toString()));
		piece = "";
		encoded[2] = decodeString(prepareChars(new StringBuilder(piece).reverse().toString()));
		piece = "";
		encoded[3] = decodeString(prepareChars(new StringBuilder(piece).reverse().toString()));
		piece = "";
		encoded[4] = decodeString(prepareChars(new StringBuilder(piece).reverse().toString()));
		piece = "";
		encoded[5] = decodeString(prepareChars(new StringBuilder(piece).reverse().toString()));
		piece = "";
		encoded[6] = decodeString(prepareChars(new StringBuilder(piece).reverse().toString()));
		piece = "";
		encoded[7] = decodeString(prepareChars(new StringBuilder(piece).reverse().toString()));
		piece = "";
		encoded[8] = decodeString(prepareChars(new StringBuilder(piece).reverse().toString()));
		strings = encoded;
		// Both surfaces get their own new Cursor2(-20) and differ only in the second argument.
		primarySurface = Factory.create(new Cursor2(-20), 190, false);
		labelBuffer = new String[100];
		secondarySurface = Factory.create(new Cursor2(-20), 830, false);
	}

	/**
	 * With flag set it returns null and leaves buffer untouched. Otherwise it calls
	 * EntityUtil.attachValue on buffer, then reads buffer's value field twice, as a Config and as
	 * a Counter2, so both casts must hold for the same object. It stores type and subtype, each
	 * scaled by a fixed multiplier, and returns the same buffer. A null buffer or a value of
	 * another type throws, and the catch wraps it.
	 */
	static final CacheBase configureEntity(int type, CacheBase buffer, boolean flag, int subtype) {
		try {
			invokeCountA++;
			if (flag) {
				return null;
			} else {
				EntityUtil.attachValue((byte) -49, buffer);
				Config configGroup = (Config) ((EntityHolder) buffer).value;
				configGroup.typeId = type * -1944846663;
				Counter2 counterGroup = (Counter2) ((EntityHolder) buffer).value;
				counterGroup.subtype = subtype * -257475049;
				return buffer;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e,
					strings[0] + type + ',' + (null != buffer ? strings[2] : strings[1]) + ',' + flag + ',' + subtype
							+ ')');
		}
	}

	/**
	 * Only a one-character array is changed, XORed with 67 before decodeString applies its own
	 * key; empty or longer arrays pass through as they are.
	 */
	private static char[] prepareChars(String source) {
		char[] data = source.toCharArray();
		if (data.length == 1) {
			data[0] ^= 67;
		}
		return data;
	}

	// XORs every character with a repeating five-value key
	private static String decodeString(char[] data) {
		// Works in place on the array it is given and interns the result, so equal texts share one
		// String instance.
		int length = data.length;
		for (int j = 0; length > j; j++) {
			char[] array = data;
			int index = j;
			char current = array[index];
			int mask;
			switch (j % 5) {
				case 0:
					mask = 27;
					break;
				case 1:
					mask = 55;
					break;
				case 2:
					mask = 96;
					break;
				case 3:
					mask = 102;
					break;
				default:
					mask = 67;
					break;
			}
			array[index] = (char) (mask ^ current);
		}
		return new String(data).intern();
	}

	/**
	 * Draws only when behavior is 190; any other value returns at once. With DebugFlags.c set it
	 * takes the sprite-frame path, and with it clear it draws the plain box.
	 */
	static final void renderSelectionFrame(int behavior, CacheBase context, String label, boolean usePlain,
			Canvas graphics, TextRenderer textRenderer) {
		try {
			try {
				drawCount++;
				if (behavior != 190) {
					return;
				}
				// enabled stays false only when DebugFlags.c is set and Capabilities.a(false)
				// returns false; then nothing is drawn.
				boolean enabled = false;
				l1: {
					if (DebugFlags.c && !Capabilities.a(false)) {
						break l1;
					}
					enabled = true;
				}
				if (!enabled) {
					return;
				}
				if (DebugFlags.c && enabled) {
					// The caller's context and textRenderer are replaced on this path, and an
					// error message reports the replaced values.
					context = ScreenRoot.i;
					textRenderer = graphics.createFont(context, FontRef.g, true);
					int textWidth = TextMeasure.width(context, 250, null, 3, label);
					// True when the complement of tag is 29, meaning a tag of -30, or when the tag
					// is 55 and the content equals 2. FontRef.g is cleared only after the font was
					// made from it, so later calls see null.
					boolean overlayEnabled = null != context && (~context.tag == 29
							|| (55 == context.tag && ((EntityHolder) context).content.equals(2)));
					if (overlayEnabled) {
						FontRef.g = null;
					}
					// context must be an EntityHolder whose content is a Stats, or the cast throws
					// and is wrapped below.
					int textHeight = TextWidth.height(label, context, null, 604003809, 250,
							((Stats) ((EntityHolder) context).content).lineHeight * 520409547);
					int cornerSize = Viewport2.c.getFullWidth();
					// Example: a corner width of 8 gives an inset of 12, so a label 100 wide and
					// 30 high needs a 124 by 54 frame before the minimums apply.
					int inset = cornerSize + 4;
					int totalHeight = textHeight + 2 * inset;
					int totalWidth = textWidth + inset * 2;
					// Width and height are only ever raised to the minimums from Rect.b and
					// Bounds.i; with a minimum width of 150, the 124 above becomes 150.
					l2: {
						if (Rect.b * -1300590241 <= totalWidth) {
							break l2;
						}
						totalWidth = Rect.b * -1300590241;
					}
					if (Bounds.i * -788391731 > totalHeight) {
						totalHeight = -788391731 * Bounds.i;
					}

					// Position is derived from the final size, so the clamps above must run first.
					int baseX = MathUtil.a(104, totalWidth, AnchorState.f, 1674592607 * Scales.e)
							+ WidgetLayout.hb * -1375818937;
					int baseY = GeometryUtil.a(0, RegionData.d, Timers.vk * -1700068209, totalHeight)
							+ Offsets.Rc * -1160406029;
					// The fill is inset by the corner sprite's full width and height on each side,
					// and is drawn first so corners and edges overlay it.
					graphics.createSprite(ScreenArea.c, false).fillQuad(Viewport2.c.getFullWidth() + baseX, baseY + Viewport2.c.getFullHeight(),
							totalWidth - Viewport2.c.getFullWidth() * 2, totalHeight - 2 * Viewport2.c.getFullHeight(), 1, 0, 0);
					// Corners go top-left, top-right, bottom-right, bottom-left from one sprite
					// mirrored between draws; the last flip leaves each axis flipped twice in
					// total.
					graphics.createSprite(Viewport2.c, true).drawAt(baseX, baseY);
					Viewport2.c.flipHorizontally();
					graphics.createSprite(Viewport2.c, true).drawAt(baseX + totalWidth - cornerSize, baseY);
					Viewport2.c.flipVertically();
					graphics.createSprite(Viewport2.c, true).drawAt(baseX + totalWidth - cornerSize,
							baseY + totalHeight - cornerSize);
					Viewport2.c.flipHorizontally();
					graphics.createSprite(Viewport2.c, true).drawAt(baseX, baseY + totalHeight - cornerSize);
					Viewport2.c.flipVertically();
					// Edges go left, top, right, bottom, stretched between the corners, with a
					// quarter turn after each draw, four turns in total.
					graphics.createSprite(Viewport2.c, true).drawScaled(baseX, Viewport2.c.getFullHeight() + baseY, cornerSize,
							totalHeight - 2 * Viewport2.c.getFullHeight());
					Viewport2.c.rotate90();
					graphics.createSprite(Viewport2.c, true).drawScaled(Viewport2.c.getFullWidth() + baseX, baseY,
							totalWidth - 2 * Viewport2.c.getFullWidth(), cornerSize);
					Viewport2.c.rotate90();
					graphics.createSprite(Viewport2.c, true).drawScaled(baseX + totalWidth - cornerSize,
							baseY + Viewport2.c.getFullHeight(), cornerSize,
							totalHeight - Viewport2.c.getFullHeight() * 2);
					Viewport2.c.rotate90();
					graphics.createSprite(Viewport2.c, true).drawScaled(baseX + Viewport2.c.getFullWidth(),
							baseY + totalHeight - cornerSize,
							totalWidth - 2 * Viewport2.c.getFullWidth(), cornerSize);
					Viewport2.c.rotate90();
					// The text area is the frame less the inset on each side; ORing with -16777216
					// forces the top eight bits of the colour on.
					textRenderer.drawText(totalWidth - inset * 2, totalHeight - 2 * inset, 1, -123, 0,
							label, null, null, baseX + inset, inset + baseY, 0,
							-78406455 * LabelColors.c | -16777216, 0, null, 1, -1);
					// Outline.mark gets the same box as drawn, after clamping.
					Outline.mark(totalHeight, totalWidth, baseY, (byte) 117, baseX);
				} else {
					// Since behavior is 190 here, these calls get 3 and 110; height is 13 per
					// line, so two lines give 26.
					int textWidth = TextMeasure.width(context, 250, null, behavior - 187, label);
					int textHeight = 13 * TextWidth.lines(label, 250, context, null, behavior - 80);
					// Text starts at 10,10 inside a box at 6,6; a 120-wide, two-line label gives a
					// 128 by 34 box, filled and then outlined.
					int padding = 4;
					int textX = padding + 6;
					int textY = 6 + padding;
					graphics.fillBox(textX - padding, textY - padding, padding + textWidth + padding,
							padding + textHeight + padding, -16777216, 0);
					graphics.drawRect(textX - padding, textY - padding, padding + textWidth + padding,
							padding + textHeight + padding, -1, 0);
					textRenderer.drawText(textWidth, textHeight, 1, -28, 0, label, null, null, textX, textY, 0, -1,
							0, null, 1, -1);
					Outline.mark(padding + textHeight + padding, padding + textWidth + padding, textY - padding,
							(byte) 77, textX - padding);
				}

				// A ScriptException from present is swallowed, while any RuntimeException still
				// reaches the catch below.
				if (usePlain) {
					try {
						graphics.present(0, 0);
					} catch (ScriptException ex) {
						// a failed flush leaves the frame as drawn
					}
				}
			} catch (RuntimeException e) {
				throw ErrorWrapper.wrap(e, strings[4] + behavior + ','
						+ (null != context ? strings[2] : strings[1]) + ','
						+ (null != label ? strings[2] : strings[1]) + ',' + usePlain + ','
						+ (null != graphics ? strings[2] : strings[1]) + ','
						+ (null != textRenderer ? strings[2] : strings[1]) + ')');
			}
		} catch (Throwable thrown) {
			// Passes every throwable, the wrapped one included, out unchanged through rethrow.
			throw rethrow(thrown);
		}
	}

	/**
	 * Forwards script and the flags to CommandQueue.a in the order overlay, silent, synchronous,
	 * with the fixed prefix strings[6]; mode itself is not forwarded.
	 */
	static final void submitCommand(boolean asyncFlag, byte mode, String script, boolean synchronous, boolean silent,
			boolean overlay) {
		try {
			playCount++;
			// mode must keep (63 - mode) / 56 nonzero: mode 7 gives 1, but mode 8 gives 0, so the
			// remainder throws ArithmeticException, which is wrapped.
			int unused = -91 % ((63 - mode) / 56);
			CommandQueue.a(script, overlay, silent, synchronous, strings[6], 486398743, asyncFlag);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e,
					strings[7] + asyncFlag + ',' + mode + ',' + (null != script ? strings[2] : strings[1]) + ','
							+ synchronous + ',' + silent + ',' + overlay + ')');
		}
	}

	/**
	 * entity must be at once a Container and a Cursor2 whose cursor is a Cursor3.
	 */
	static final void transferStackValue(int offset, CacheBase entity) {
		try {
			shiftCount++;
			// The first compound assignment adds 301240963 to the stored position and reads at its
			// scaled value. The second subtracts it again, so the cursor ends where it began, and
			// the write goes to the scaled original position minus offset. The value read must
			// index Registry2.entries, whose content must be a Stats.
			int index = ((int[]) ((Container) entity).intStack)[-674876459
					* (((Cursor3) ((Cursor2) entity).cursor).position -= -301240963)];
			((int[]) ((Container) entity).intStack)[-674876459 * (((Cursor3) ((Cursor2) entity).cursor).position -= 301240963)
					- offset] = ((Stats) ((EntityHolder) Registry2.entries[index]).content).lineHeight * -2075002165;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e,
					strings[8] + offset + ',' + (null != entity ? strings[2] : strings[1]) + ')');
		}
	}

	/**
	 * Overwrites all four fields without reading them, so repeated calls with the same arguments
	 * leave the same state; zoom is stored as given, priority scaled.
	 */
	static final void setDisplayParams(int priority, int zoom) {
		try {
			setRecordCount++;
			ZoomLevel.f = zoom;
			ToneLevel.i = -709958687;
			Shade.ve = 2104805212;
			SpeedLevel.i = priority * -456732487;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, strings[3] + priority + ',' + zoom + ')');
		}
	}

	/**
	 * Each call with force true builds a fresh ScriptInterpreter; with force false it returns null
	 * and builds nothing.
	 */
	static final ScriptInterpreter createHandle(CacheBase entity, boolean force) {
		try {
			creationCount++;
			if (!force) {
				return null;
			} else {
				return new ScriptInterpreter(entity);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e,
					strings[5] + (null != entity ? strings[2] : strings[1]) + ',' + force + ')');
		}
	}

	/**
	 * Same control flow, sizing and placement as renderSelectionFrame; only the sprites behind
	 * corner size, fill and edges differ.
	 */
	static final void renderHoverFrame(int behavior, CacheBase context, String label, boolean usePlain, Canvas graphics,
			TextRenderer textRenderer) {
		try {
			try {
				drawCount++;
				if (behavior != 190) {
					return;
				}
				boolean enabled = false;
				l1: {
					if (DebugFlags.c && !Capabilities.a(false)) {
						break l1;
					}
					enabled = true;
				}
				if (!enabled) {
					return;
				}
				if (DebugFlags.c && enabled) {
					context = ScreenRoot.i;
					textRenderer = graphics.createFont(context, FontRef.g, true);
					int textWidth = TextMeasure.width(context, 250, null, 3, label);
					boolean overlayEnabled = null != context && (~context.tag == 29
							|| (55 == context.tag && ((EntityHolder) context).content.equals(2)));
					if (overlayEnabled) {
						FontRef.g = null;
					}
					int textHeight = TextWidth.height(label, context, null, 604003809, 250,
							((Stats) ((EntityHolder) context).content).lineHeight * 520409547);
					// Corner size comes from ScreenArea.c, while the corners are drawn from
					// Viewport2.c, so both sprites' sizes shape the layout.
					int cornerSize = ScreenArea.c.getFullWidth();
					int inset = cornerSize + 4;
					int totalHeight = textHeight + 2 * inset;
					int totalWidth = textWidth + inset * 2;
					l2: {
						if (Rect.b * -1300590241 <= totalWidth) {
							break l2;
						}
						totalWidth = Rect.b * -1300590241;
					}
					if (Bounds.i * -788391731 > totalHeight) {
						totalHeight = -788391731 * Bounds.i;
					}

					int baseX = MathUtil.a(104, totalWidth, AnchorState.f, 1674592607 * Scales.e)
							+ WidgetLayout.hb * -1375818937;
					int baseY = GeometryUtil.a(0, RegionData.d, Timers.vk * -1700068209, totalHeight)
							+ Offsets.Rc * -1160406029;
					// The fill uses Backgrounds.c, but its inset still follows Viewport2.c's size.
					graphics.createSprite(Backgrounds.c, false).fillQuad(Viewport2.c.getFullWidth() + baseX, baseY + Viewport2.c.getFullHeight(),
							totalWidth - Viewport2.c.getFullWidth() * 2, totalHeight - 2 * Viewport2.c.getFullHeight(), 1, 0, 0);
					graphics.createSprite(Viewport2.c, true).drawAt(baseX, baseY);
					Viewport2.c.flipHorizontally();
					graphics.createSprite(Viewport2.c, true).drawAt(baseX + totalWidth - cornerSize, baseY);
					Viewport2.c.flipVertically();
					graphics.createSprite(Viewport2.c, true).drawAt(baseX + totalWidth - cornerSize,
							baseY + totalHeight - cornerSize);
					Viewport2.c.flipHorizontally();
					graphics.createSprite(Viewport2.c, true).drawAt(baseX, baseY + totalHeight - cornerSize);
					Viewport2.c.flipVertically();
					// Edges here come from ScreenArea.c, turned a quarter after each draw, with
					// their offsets along each side taken from Viewport2.c.
					graphics.createSprite(ScreenArea.c, true).drawScaled(baseX, Viewport2.c.getFullHeight() + baseY, cornerSize,
							totalHeight - 2 * Viewport2.c.getFullHeight());
					ScreenArea.c.rotate90();
					graphics.createSprite(ScreenArea.c, true).drawScaled(Viewport2.c.getFullWidth() + baseX, baseY,
							totalWidth - 2 * Viewport2.c.getFullWidth(), cornerSize);
					ScreenArea.c.rotate90();
					graphics.createSprite(ScreenArea.c, true).drawScaled(baseX + totalWidth - cornerSize,
							baseY + Viewport2.c.getFullHeight(), cornerSize,
							totalHeight - Viewport2.c.getFullHeight() * 2);
					ScreenArea.c.rotate90();
					graphics.createSprite(ScreenArea.c, true).drawScaled(baseX + Viewport2.c.getFullWidth(),
							baseY + totalHeight - cornerSize,
							totalWidth - 2 * Viewport2.c.getFullWidth(), cornerSize);
					ScreenArea.c.rotate90();
					textRenderer.drawText(totalWidth - inset * 2, totalHeight - 2 * inset, 1, -123, 0,
							label, null, null, baseX + inset, inset + baseY, 0,
							-78406455 * LabelColors.c | -16777216, 0, null, 1, -1);
					Outline.mark(totalHeight, totalWidth, baseY, (byte) 117, baseX);
				} else {
					int textWidth = TextMeasure.width(context, 250, null, behavior - 187, label);
					int textHeight = 13 * TextWidth.lines(label, 250, context, null, behavior - 80);
					int padding = 4;
					int textX = padding + 6;
					int textY = 6 + padding;
					graphics.fillBox(textX - padding, textY - padding, padding + textWidth + padding,
							padding + textHeight + padding, -16777216, 0);
					graphics.drawRect(textX - padding, textY - padding, padding + textWidth + padding,
							padding + textHeight + padding, -1, 0);
					textRenderer.drawText(textWidth, textHeight, 1, -28, 0, label, null, null, textX, textY, 0, -1,
							0, null, 1, -1);
					Outline.mark(padding + textHeight + padding, padding + textWidth + padding, textY - padding,
							(byte) 77, textX - padding);
				}

				if (usePlain) {
					try {
						graphics.present(0, 0);
					} catch (ScriptException ex) {
						// a failed flush leaves the frame as drawn
					}
				}
			} catch (RuntimeException e) {
				throw ErrorWrapper.wrap(e, strings[4] + behavior + ','
						+ (null != context ? strings[2] : strings[1]) + ','
						+ (null != label ? strings[2] : strings[1]) + ',' + usePlain + ','
						+ (null != graphics ? strings[2] : strings[1]) + ','
						+ (null != textRenderer ? strings[2] : strings[1]) + ')');
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Same steps, counter and message prefix as transferStackValue.
	 */
	static final void transferCachedStackValue(int offset, CacheBase entity) {
		try {
			shiftCount++;
			int index = ((int[]) ((Container) entity).intStack)[-674876459
					* (((Cursor3) ((Cursor2) entity).cursor).position -= -301240963)];
			((int[]) ((Container) entity).intStack)[-674876459 * (((Cursor3) ((Cursor2) entity).cursor).position -= 301240963)
					- offset] = ((Stats) ((EntityHolder) Registry2.entries[index]).content).lineHeight * -2075002165;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e,
					strings[8] + offset + ',' + (null != entity ? strings[2] : strings[1]) + ')');
		}
	}

	/**
	 * Same steps, counter and message prefix as setDisplayParams.
	 */
	static final void setDisplayParamsAlt(int priority, int zoom) {
		try {
			setRecordCount++;
			ZoomLevel.f = zoom;
			ToneLevel.i = -709958687;
			Shade.ve = 2104805212;
			SpeedLevel.i = priority * -456732487;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, strings[3] + priority + ',' + zoom + ')');
		}
	}

	// rethrows any throwable unchanged without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so it cannot fail; the RuntimeException return
		// type lets callers write throw rethrow(...) so the compiler sees the path end.
		throw (T) thrown;
	}
}
