/*
 * Runs an update pass for an interface and its view. Each pass reads the pointer, draws the root
 * widget tree, eases zoom and viewport pan toward their targets, steps a countdown, and hit-tests
 * markers to add menu options and post enter, hover and leave events. processFrame and processTick
 * run this same sequence, and each returns early unless it is given the expected check value and a
 * root widget is set. Two stack helpers move values between an object's int stack and its object
 * array, and matchesCode tests a char against four table entries. Every method counts its calls in
 * a static counter and rewraps any RuntimeException with a message built from stringTable, which
 * the static initializer fills before creating cachedRoot and cachedSentinel.
 */
package unnamed;

/**
 * Holds only static state and static methods; the int counters start at zero and are only ever
 * incremented.
 */
final class StateUpdater {
	/**
	 * Incremented on each matchesCode call, after the guard expression has run.
	 */
	static int charCheckCount;

	/**
	 * Created once in the static initializer from a new Actor(-20) with 576.
	 */
	static GameObject cachedRoot;
	/**
	 * Incremented on every copyArrayRef call, including calls that return early because check is
	 * not 15532.
	 */
	static int copyCount;
	static int writeCount;
	/**
	 * Shared by processFrame and processTick, and incremented before either one tests its check
	 * value.
	 */
	static int updateCount;
	/**
	 * Assigned once in the static initializer.
	 */
	static int seedValue;
	static GameObject cachedSentinel;
	/**
	 * Returns true when ~code (that is, -code - 1) equals values[86], values[20] or values[124],
	 * or when code itself equals values[71]; for example 'A' (65) is compared as -66 in the first
	 * three tests. The guard expression must run before the comparison, so a failing division
	 * stops the call before the counter rises, and the outer handler wraps that failure with code
	 * and key.
	 */
	static final boolean matchesCode(char code, int key) {
		int[] values = ConstantTable.values;

		try {
			// evaluated only for its side effect: throws when the divisor is zero
			int guard = values[169] % ((values[386] - key) / values[187]);
			try {
				++charCheckCount;
				if(values[86] != ~code && ~code != values[20] && code != values[71] && values[124] != ~code) {
					return false;
				} else {
					return true;
				}
			} catch (RuntimeException e) {
				// Rethrows unchanged, so only the outer handler adds the context message.
				throw e;
			}
		} catch (RuntimeException e) {
			// Joins a stringTable prefix with the char and the key, separated by chars taken from
			// ConstantTable.
			throw ErrorWrapper.wrap(e, stringTable[5] + code + (char) values[3] + key + (char) values[4]);
		}
	}
	/**
	 * Moves the target's state position by a fixed step, multiplies the moved position by a
	 * constant to get an index, and writes factor * value into intStack at index - 1. The target
	 * must cast to both Container and Actor with a Cursor3 state; otherwise the ClassCastException
	 * is wrapped below.
	 */
	static final void storeScaledValue(GameObject target, int value) {
		try {
			++writeCount;
			int[] stack = (int[])((Container)target).intStack;
			// The compound assignment stores the new position before the index is derived, so the
			// position stays moved even if the array write that follows throws.
			int index = -674876459 * (((Cursor3)((Actor)target).state).position -= 301240963);
			// The int multiplication wraps on overflow; an out-of-range index surfaces as
			// ArrayIndexOutOfBoundsException and is wrapped below.
			stack[index - 1] = ScaleConfig.factor * value;
		} catch (RuntimeException e) {
			// Reports only whether target was null, through stringTable[0] or stringTable[1],
			// together with the value.
			throw ErrorWrapper.wrap(e, stringTable[2] + (target != null?stringTable[0]:stringTable[1]) + ',' + value + ')');
		}
	}
	/**
	 * Does nothing unless check is 15532. Otherwise it reads an object id from the int stack,
	 * looks that id up through ObjectLookup.find with the default source, and stores the resulting
	 * ArrayHolder's data into the object array at one below the advanced stack pointer.
	 */
	static final void copyArrayRef(GameObject target, int check) {
		try {
			++copyCount;
			if(check != 15532) {
				return;
			}

			// The position step here has the opposite sign to the one in storeScaledValue, and it
			// is applied before the id is read.
			int objectId = ((int[])((Container)target).intStack)[-674876459 * (((Cursor3)((Actor)target).state).position -= -301240963)];
			((Object[])((ArrayFrame)target).content)[-1 + (((IntFrame)((Cursor2)target).state).stackPointer += 364214559) * 815710943] = ((ArrayHolder)ObjectLookup.find(objectId, true, LookupSource.defaultSource)).data;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, stringTable[3] + (target != null?stringTable[0]:stringTable[1]) + ',' + check + ')');
		}
	}
	/**
	 * updateCount rises before the tests. The method returns at once unless check equals
	 * values[543] and the scaled root id is not -1. Everything after the draw call runs only while
	 * ViewHolder.current is set.
	 */
	static final void processFrame(int check) {
		int[] values = ConstantTable.values;

		try {
			++updateCount;
			if(check != values[543]) {
				return;
			}

			if(1712865871 * WidgetState.rootId == -1) {
				return;
			}

		// Raw pointer coordinates, kept unless a hovered target replaces them.
		int x = InputState.pointer.readX(values[0]);
		int y = InputState.pointer.readY(false);
		// Only the last node of the hovered list is considered; if that yields null, the pointer
		// coordinates are kept.
		TargetEntry entry = (TargetEntry)DoublyLinkedList.takeLastNode(TargetLists.hovered);
		GameObject hovered;
		if(entry != null) {
			hovered = entry.target;
		} else {
			hovered = null;
		}

		GameObject target = hovered;
		if(null != target) {
			// Both axes come from the target, so the draw call and the marker hit tests below use
			// the target's position rather than the pointer's.
			x = XResolver.resolve(-287056759, target);
			y = YResolver.resolve(check ^ values[544], target);
		}

		// When a scene is active and the view mode equals the follow mode, recentering restarts:
		// the step and the reset counter go to zero, new origin values are stored, and the pending
		// flag is set.
		if(Scene.active != null && ViewOffsets.mode == MathUtil.followMode) {
			Recentering.step = 0;
			RecenterX.value = -1295071059 * ViewOrigin.originX;
			RecenterY.value = -1396371439 * Timer.current;
			RecenterFlags.pending = true;
			CameraState.resetCounter = 0;
		}

			// Drawing happens before the zoom, pan, countdown and marker steps below, with the
			// possibly target-resolved x and y.
			WidgetState.draw(1712865871 * WidgetState.rootId, -1422179257 * Timer.current, x, 0, 0, ViewOrigin.originX * -217247157, null, 0, y, 0, -1);
			if(null != ViewHolder.current) {
				// Eases zoom by one thirtieth of the current value per call, then clamps so the
				// value never overshoots: from 300 toward a target of 305 it becomes 310, then is
				// clamped to 305.
				if(ViewSettings.targetZoom > ViewSettings.currentZoom) {
					ViewSettings.currentZoom = (float)((double)ViewSettings.currentZoom + (double)ViewSettings.currentZoom / 30.0D);
					if(ViewSettings.targetZoom < ViewSettings.currentZoom) {
						ViewSettings.currentZoom = ViewSettings.targetZoom;
					}

					Viewport.refresh((byte) values[169]);
					// Java uses only the low five bits of an int shift count, and 155590753 has
					// low bits of 1, so this halves the truncated zoom; for example 305 gives 152.
					ViewSettings.zoomLevel = (int)ViewSettings.currentZoom >> 155590753;
					ViewSettings.zoomScale = ScaleTable.scaleFor(1, ViewSettings.zoomLevel);
				} else if(ViewSettings.currentZoom > ViewSettings.targetZoom) {
					// Zooming out mirrors the case above: from 300 toward a target of 295 it
					// becomes 290, then is clamped to 295.
					ViewSettings.currentZoom = (float)((double)ViewSettings.currentZoom - (double)ViewSettings.currentZoom / 30.0D);
					if(ViewSettings.currentZoom < ViewSettings.targetZoom) {
						ViewSettings.currentZoom = ViewSettings.targetZoom;
					}

					Viewport.refresh((byte) values[169]);
					// This shift count also reduces to 1, so the level is again half of the
					// truncated zoom.
					ViewSettings.zoomLevel = (int)ViewSettings.currentZoom >> 1301561953;
					ViewSettings.zoomScale = ScaleTable.scaleFor(check ^ values[545], ViewSettings.zoomLevel);
				}

				// Pans only while both the scaled canvas target and the scaled mode are not -1,
				// since ~v != 0 holds exactly when v != -1.
				if(Canvas.state * -694319745 != -1 && 0 != ~(1775261389 * ViewportMode.value)) {
					// stepX is the remaining distance from the scaled x position to the target;
					// when the test below holds, it is divided by values[121], so the position
					// closes in over several calls.
					int stepX = -694319745 * Canvas.state - -1939307291 * ViewportX.position;
					if(2 > stepX || values[23] > ~stepX) {
						stepX /= values[121];
					}

					int stepY = ViewportMode.value * 1775261389 - -1124500045 * ViewportY.position;
					if(values[23] < ~stepY || ~stepY < values[23]) {
						stepY /= values[121];
					}

					ViewportX.position = (stepX + -1939307291 * ViewportX.position) * -1431201555;
					ViewportY.position = -202540677 * (stepY + -1124500045 * ViewportY.position);
					// Once neither axis moves, panning is finished and both target fields are
					// overwritten with fixed constants.
					if(0 == stepX && 0 == stepY) {
						ViewportMode.value = 511998459;
						Canvas.state = -1315191423;
					}

					Viewport.refresh((byte) values[169]);
				}

				// -1 > ~r holds exactly when r > 0, so the countdown runs only while the scaled
				// remaining count is positive; otherwise Speed and Tone are set to fixed values.
				if(-1 > ~(392330577 * Zoom.remaining)) {
					CountdownState.ticks -= 149897071;
					// ~t == -1 means the scaled tick count has reached 0; the ticks are then
					// reloaded and remaining drops by one step.
					if(-1 == ~(CountdownState.ticks * 1519714191)) {
						CountdownState.ticks = 2104805212;
						Zoom.remaining -= 1585376177;
					}
				} else {
					Speed.value = 456732487;
					Tone.value = -709958687;
				}

				// Marker hit testing needs markersEnabled and a non-null list, and the
				// MenuFinisher step sits inside this block, so it is skipped when either condition
				// fails.
				if(ScaleTable.markersEnabled && MarkerLists.markers != null) {
					ListEntry entryNode = (ListEntry)DoublyLinkedList.takeLastNode(MarkerLists.markers);
					GameObject first;
					if(entryNode != null) {
						first = entryNode.node;
					} else {
						first = null;
					}

					GameObject marker;
					// Walks from the list's last node backward through previousFromCursor and
					// stops when that returns null.
					for(marker = first; null != marker; marker = null == (entryNode = (ListEntry)DoublyLinkedList.previousFromCursor(MarkerLists.markers))?null
							: entryNode.node) {
						// Each marker's definition is looked up in ViewSettings.definitions by its
						// owner's scaled cursor index.
						GameObject definition = NodePool.lookup(ViewSettings.definitions, values[230], 91780613 * ((Cursor3)((Actor) ((Chain)marker).owner).cursor).intIndex);
						GameObject menuSource = definition;
						// For a marker under the coordinates, options are added from index 4 down
						// to 0, each only when it is non-null; each index pairs with its own
						// ConstantTable entry, values[546] to values[550], and all use the same id
						// and cursor index.
						if(HitTest.contains(x, y, (byte) values[436], (CacheBase) marker)) {
							if(null != ((Table)definition).options) {
								if(((String[])((Table)definition).options)[4] != null) {
									Menu.addOption((String) ((ArrayHolder)menuSource).data, (byte) values[80], values[546], 0, true, -1222787091 * ((Stats)((Chain)menuSource).owner).id, -1, false, -1, ((String[])((Table)definition).options)[4], false, ((Cursor3)((Actor)((Chain)marker).owner).cursor).intIndex * 91780613, ((Cursor3)((Actor)((Chain)marker).owner).cursor).intIndex * 91780613);
								}

								if(null != ((String[])((Table)definition).options)[3]) {
									Menu.addOption((String) ((ArrayHolder)menuSource).data, (byte) values[80], values[547], 0, true, -1222787091 * ((Stats)((Chain)menuSource).owner).id, -1, false, -1, ((String[])((Table)definition).options)[3], false, ((Cursor3)((Actor)((Chain)marker).owner).cursor).intIndex * 91780613, 91780613 * ((Cursor3)((Actor)((Chain)marker).owner).cursor).intIndex);
								}

								if(null != ((String[])((Table)definition).options)[2]) {
									Menu.addOption((String) ((ArrayHolder)menuSource).data, (byte) values[80], values[548], 0, true, ((Stats)((Chain)definition).owner).id * -1222787091, -1, false, -1, ((String[])((Table)definition).options)[2], false, ((Cursor3)((Actor)((Chain)marker).owner).cursor).intIndex * 91780613, ((Cursor3)((Actor)((Chain)marker).owner).cursor).intIndex * 91780613);
								}

								if(null != ((String[])((Table)definition).options)[1]) {
									Menu.addOption((String) ((ArrayHolder)menuSource).data, (byte) values[80], values[549], 0, true, ((Stats)((Chain)definition).owner).id * -1222787091, -1, false, -1, ((String[])((Table)definition).options)[1], false, ((Cursor3)((Actor)((Chain)marker).owner).cursor).intIndex * 91780613, 91780613 * ((Cursor3)((Actor)((Chain)marker).owner).cursor).intIndex);
								}

								if(null != ((String[])((Table)definition).options)[0]) {
									Menu.addOption((String) ((ArrayHolder)menuSource).data, (byte) values[80], values[550], 0, true, -1222787091 * ((Stats)((Chain)definition).owner).id, -1, false, -1, ((String[])((Table)definition).options)[0], false, 91780613 * ((Cursor3)((Actor)((Chain)marker).owner).cursor).intIndex, ((Cursor3)((Actor)((Chain)marker).owner).cursor).intIndex * 91780613);
								}
							}

							// A marker not yet flagged gets the flag and an enter event; because
							// the flag is then true, the next check also posts a hover event in
							// the same pass, so entering gives enter followed by hover.
							if(!((Flags)((IndexHolder)((Chain)marker).owner).flags).hovered) {
								((Flags)((IndexHolder)((Chain)marker).owner).flags).hovered = true;
								EventQueue.post((byte) values[128], EnterEvent.id, -1222787091 * ((Stats)((Chain)definition).owner).id, ((Cursor3)((Actor)((Chain)marker).owner).cursor).intIndex * 91780613);
							}

							if(((Flags)((IndexHolder)((Chain)marker).owner).flags).hovered) {
								EventQueue.post((byte) values[128], HoverEvent.id, ((Stats)((Chain)definition).owner).id * -1222787091, 91780613 * ((Cursor3)((Actor)((Chain)marker).owner).cursor).intIndex);
							}
						} else if(((Flags)((IndexHolder)((Chain)marker).owner).flags).hovered) {
							((Flags)((IndexHolder)((Chain)marker).owner).flags).hovered = false;
							// The flag is cleared first, so the leave event is posted once, when a
							// flagged marker is no longer under the coordinates.
							EventQueue.post((byte) values[128], LeaveEvent.id, -1222787091 * ((Stats)((Chain)definition).owner).id, ((Cursor3)((Actor)((Chain)marker).owner).cursor).intIndex * 91780613);
						}
					}

					// With no hovered target the method ends here and skips MenuFinisher.
					if(hovered == null) {
						return;
					}

					// The target passes if its type equals values[171] or if ~type equals
					// values[142]; any other type returns without finishing the menu.
					if(((CacheBase) hovered).type != values[171]) {
						int expected = values[142];
						if(expected != ~((CacheBase) hovered).type) {
							return;
						}
					}

					MenuFinisher.finish((byte) values[72]);
				}

			}

		} catch (RuntimeException e) {
			// Includes the check value so that the failing call's argument appears in the message.
			throw ErrorWrapper.wrap(e, stringTable[4] + check + (char) values[4]);
		}
	}
	// XORs each char with a repeating five-value key
	private static String decodeChars(char[] chars) {
		// The caller's array is overwritten in place, and the result is interned, so equal results
		// share one String instance.
		int length = chars.length;
		char[] buffer = chars;

		int index;
		int position;
		// index % 5 picks the key, so positions 0, 5 and 10 share key 18, positions 1, 6 and 11
		// share 117, and so on.
		for(index = 0; length > index; ++index) {
			position = index;
			char current = buffer[index];
			char key;
			switch (index % 5) {
			case 0:
				key = 18;
				break;
			case 1:
				key = 117;
				break;
			case 2:
				key = 71;
				break;
			case 3:
				key = 121;
				break;
			default:
				key = 124;
			}

			buffer[position] = (char)(current ^ key);
		}

		return (new String(buffer)).intern();
	}
	/**
	 * Runs the same steps as processFrame, with the same check value, the same counter and the
	 * same error prefix.
	 */
	static final void processTick(int check) {
		int[] values = ConstantTable.values;

		try {
			++updateCount;
			if(check != values[543]) {
				return;
			}

			if(1712865871 * WidgetState.rootId == -1) {
				return;
			}

			int x = InputState.pointer.readX(values[0]);
			int y = InputState.pointer.readY(false);
			TargetEntry entry = (TargetEntry)DoublyLinkedList.takeLastNode(TargetLists.hovered);
			GameObject hovered;
			if(entry != null) {
				hovered = entry.target;
			} else {
				hovered = null;
			}

			GameObject target = hovered;
			if(null != target) {
				x = XResolver.resolve(-287056759, target);
				y = YResolver.resolve(check ^ values[544], target);
			}

			if(Scene.active != null && ViewOffsets.mode == MathUtil.followMode) {
				Recentering.step = 0;
				RecenterX.value = -1295071059 * ViewOrigin.originX;
				RecenterY.value = -1396371439 * Timer.current;
				RecenterFlags.pending = true;
				CameraState.resetCounter = 0;
			}

			WidgetState.draw(1712865871 * WidgetState.rootId, -1422179257 * Timer.current, x, 0, 0, ViewOrigin.originX * -217247157, null, 0, y, 0, -1);
			if(null != ViewHolder.current) {
				if(ViewSettings.targetZoom > ViewSettings.currentZoom) {
					ViewSettings.currentZoom = (float)((double)ViewSettings.currentZoom + (double)ViewSettings.currentZoom / 30.0D);
					if(ViewSettings.targetZoom < ViewSettings.currentZoom) {
						ViewSettings.currentZoom = ViewSettings.targetZoom;
					}

					Viewport.refresh((byte) values[169]);
					ViewSettings.zoomLevel = (int)ViewSettings.currentZoom >> 155590753;
					ViewSettings.zoomScale = ScaleTable.scaleFor(1, ViewSettings.zoomLevel);
				} else if(ViewSettings.currentZoom > ViewSettings.targetZoom) {
					ViewSettings.currentZoom = (float)((double)ViewSettings.currentZoom - (double)ViewSettings.currentZoom / 30.0D);
					if(ViewSettings.currentZoom < ViewSettings.targetZoom) {
						ViewSettings.currentZoom = ViewSettings.targetZoom;
					}

					Viewport.refresh((byte) values[169]);
					ViewSettings.zoomLevel = (int)ViewSettings.currentZoom >> 1301561953;
					ViewSettings.zoomScale = ScaleTable.scaleFor(check ^ values[545], ViewSettings.zoomLevel);
				}

				if(Canvas.state * -694319745 != -1 && 0 != ~(1775261389 * ViewportMode.value)) {
					int stepX = -694319745 * Canvas.state - -1939307291 * ViewportX.position;
					if(2 > stepX || values[23] > ~stepX) {
						stepX /= values[121];
					}

					int stepY = ViewportMode.value * 1775261389 - -1124500045 * ViewportY.position;
					if(values[23] < ~stepY || ~stepY < values[23]) {
						stepY /= values[121];
					}

					ViewportX.position = (stepX + -1939307291 * ViewportX.position) * -1431201555;
					ViewportY.position = -202540677 * (stepY + -1124500045 * ViewportY.position);
					if(0 == stepX && 0 == stepY) {
						ViewportMode.value = 511998459;
						Canvas.state = -1315191423;
					}

					Viewport.refresh((byte) values[169]);
				}

				if(-1 > ~(392330577 * Zoom.remaining)) {
					CountdownState.ticks -= 149897071;
					if(-1 == ~(CountdownState.ticks * 1519714191)) {
						CountdownState.ticks = 2104805212;
						Zoom.remaining -= 1585376177;
					}
				} else {
					Speed.value = 456732487;
					Tone.value = -709958687;
				}

				// As in processFrame, MenuFinisher can only be reached through this block.
				if(ScaleTable.markersEnabled && MarkerLists.markers != null) {
					ListEntry entryNode = (ListEntry)DoublyLinkedList.takeLastNode(MarkerLists.markers);
					GameObject first;
					if(entryNode != null) {
						first = entryNode.node;
					} else {
						first = null;
					}

					for(GameObject marker = first; null != marker; marker = null == (entryNode = (ListEntry)DoublyLinkedList.previousFromCursor(MarkerLists.markers))?null : entryNode.node) {
						GameObject definition = NodePool.lookup(ViewSettings.definitions, values[230], 91780613 * ((Cursor3)((Actor)((Chain)marker).owner).cursor).intIndex);
						GameObject menuSource = definition;
						if(HitTest.contains(x, y, (byte) values[436], (CacheBase) marker)) {
							if(null != ((Table)definition).options) {
								if(((String[])((Table)definition).options)[4] != null) {
									Menu.addOption((String) ((ArrayHolder)menuSource).data, (byte) values[80], values[546], 0, true, -1222787091 * ((Stats)((Chain)menuSource).owner).id, -1, false, -1, ((String[])((Table)definition).options)[4], false, ((Cursor3)((Actor)((Chain)marker).owner).cursor).intIndex * 91780613, ((Cursor3)((Actor)((Chain)marker).owner).cursor).intIndex * 91780613);
								}

								if(null != ((String[])((Table)definition).options)[3]) {
									Menu.addOption((String) ((ArrayHolder)menuSource).data, (byte) values[80], values[547], 0, true, -1222787091 * ((Stats)((Chain)menuSource).owner).id, -1, false, -1, ((String[])((Table)definition).options)[3], false, ((Cursor3)((Actor)((Chain)marker).owner).cursor).intIndex * 91780613, 91780613 * ((Cursor3)((Actor)((Chain)marker).owner).cursor).intIndex);
								}

								if(null != ((String[])((Table)definition).options)[2]) {
									Menu.addOption((String) ((ArrayHolder)menuSource).data, (byte) values[80], values[548], 0, true, ((Stats)((Chain)definition).owner).id * -1222787091, -1, false, -1, ((String[])((Table)definition).options)[2], false, ((Cursor3)((Actor)((Chain)marker).owner).cursor).intIndex * 91780613, ((Cursor3)((Actor)((Chain)marker).owner).cursor).intIndex * 91780613);
								}

								if(null != ((String[])((Table)definition).options)[1]) {
									Menu.addOption((String) ((ArrayHolder)menuSource).data, (byte) values[80], values[549], 0, true, ((Stats)((Chain)definition).owner).id * -1222787091, -1, false, -1, ((String[])((Table)definition).options)[1], false, ((Cursor3)((Actor)((Chain)marker).owner).cursor).intIndex * 91780613, 91780613 * ((Cursor3)((Actor)((Chain)marker).owner).cursor).intIndex);
								}

								if(null != ((String[])((Table)definition).options)[0]) {
									Menu.addOption((String) ((ArrayHolder)menuSource).data, (byte) values[80], values[550], 0, true, -1222787091 * ((Stats)((Chain)definition).owner).id, -1, false, -1, ((String[])((Table)definition).options)[0], false, 91780613 * ((Cursor3)((Actor)((Chain)marker).owner).cursor).intIndex, ((Cursor3)((Actor)((Chain)marker).owner).cursor).intIndex * 91780613);
								}
							}

							if(!((Flags)((IndexHolder)((Chain)marker).owner).flags).hovered) {
								((Flags)((IndexHolder)((Chain)marker).owner).flags).hovered = true;
								EventQueue.post((byte) values[128], EnterEvent.id, -1222787091 * ((Stats)((Chain)definition).owner).id, ((Cursor3)((Actor)((Chain)marker).owner).cursor).intIndex * 91780613);
							}

							if(((Flags)((IndexHolder)((Chain)marker).owner).flags).hovered) {
								EventQueue.post((byte) values[128], HoverEvent.id, ((Stats)((Chain)definition).owner).id * -1222787091, 91780613 * ((Cursor3)((Actor)((Chain)marker).owner).cursor).intIndex);
							}
						} else if(((Flags)((IndexHolder)((Chain)marker).owner).flags).hovered) {
							((Flags)((IndexHolder)((Chain)marker).owner).flags).hovered = false;
							EventQueue.post((byte) values[128], LeaveEvent.id, -1222787091 * ((Stats)((Chain)definition).owner).id, ((Cursor3)((Actor)((Chain)marker).owner).cursor).intIndex * 91780613);
						}
					}

					if(hovered == null) {
						return;
					}

					if(((CacheBase) hovered).type != values[171]) {
						int expected = values[142];
						if(expected != ~((CacheBase) hovered).type) {
							return;
						}
					}

					MenuFinisher.finish((byte) values[72]);
				}

			}

		} catch (RuntimeException e) {
			// Uses stringTable[4], the same prefix as processFrame, so a wrapped error does not
			// show which of the two methods failed.
			throw ErrorWrapper.wrap(e, stringTable[4] + check + (char) values[4]);
		}
	}
	/**
	 * A one-char string has its char XORed with 0x7c here, so that char is XORed twice once
	 * decodeChars applies key 18 at index 0. Strings of any other length pass through unchanged.
	 */
	private static char[] toCharsForDecode(String source) {
		char[] chars = source.toCharArray();
		int length = chars.length;
		if(length == 1) {
			chars[0] ^= 0x7c;
		}

		return chars;
	}
	/**
	 * Message prefixes for ErrorWrapper: entries 0 and 1 report a non-null or null target, and
	 * entries 2 to 5 begin the messages of storeScaledValue, copyArrayRef, the two process methods
	 * and matchesCode. It is declared above the static block because static initializers run in
	 * textual order.
	 */
	private static final String[] stringTable = new String[6];

	static {
		// Each entry is built the same way: reverse the source, apply the one-char XOR, then run
		// the five-key XOR pass.
		String[] table = stringTable;
		String source = "";
		String tail = source;
		StringBuilder reversed = (new StringBuilder(tail)).reverse();
		char[] chars = toCharsForDecode(reversed.toString());
		source = decodeChars(chars);
		table[0] = source;
		table = stringTable;
		source = "";
		tail = source;
		reversed = (new StringBuilder(tail)).reverse();
		chars = toCharsForDecode(reversed.toString());
		source = decodeChars(chars);
		table[1] = source;
		table = stringTable;
		source = "";
		tail = source;
		reversed = (new StringBuilder(tail)).reverse();
		chars = toCharsForDecode(reversed.toString());
		source = decodeChars(chars);
		table[2] = source;
		table = stringTable;
		source = "";
		tail = source;
		reversed = (new StringBuilder(tail)).reverse();
		chars = toCharsForDecode(reversed.toString());
		source = decodeChars(chars);
		table[3] = source;
		table = stringTable;
		source = "";
		tail = source;
		reversed = (new StringBuilder(tail)).reverse();
		chars = toCharsForDecode(reversed.toString());
		source = decodeChars(chars);
		table[4] = source;
		table = stringTable;
		source = "";
		tail = source;
		reversed = (new StringBuilder(tail)).reverse();
		chars = toCharsForDecode(reversed.toString());
		source = decodeChars(chars);
		table[5] = source;
		// cachedRoot and cachedSentinel each come from a fresh Actor(-20) and differ only in the
		// int passed to Factory.create, 576 versus 189.
		cachedRoot = Factory.create(new Actor(-20), 576, false);
		seedValue = -723500661;
		cachedSentinel = Factory.create(new Actor(-20), 189, false);
	}
}
