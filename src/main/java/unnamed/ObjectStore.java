/*
 * Static helpers for game entities share call counters, five cached entities and a precomputed
 * light table. Each helper runs inside a try block and rethrows any RuntimeException through
 * ErrorWrapper.wrap. The message is built from the helper's arguments, and a reference argument
 * adds only one of two fixed markers, chosen by whether it is null. The static initializer fills
 * the message strings, the cached entities and the light table before any helper runs. Outgoing
 * packets come from PacketBuilder.create, are filled through the WidgetLayout held two levels down
 * inside the packet, and are handed to PacketSender.send.
 */
package unnamed;

import java.awt.Canvas;
import java.awt.Rectangle;

final class ObjectStore {

	static CacheBase cachedEntity;
	static CacheBase cachedEntityK;
	static CacheBase cachedEntityN;
	static CacheBase cachedEntityD;
	static CacheBase cachedEntityI;
	static CacheBase cachedEntityF;
	static CacheBase cachedEntityL;

	/**
	 * These count calls: createWidget adds to createCount, hasEntry to checkCount, refreshView to
	 * updateCount, notifyChange to drawCount, flushPending to flushCount and initState to
	 * resetCount.
	 */
	static int updateCount;
	static int seed = 647763775;
	/**
	 * Triangular table of 32896 entries, one for each (row, column) with column <= row < 256,
	 * stored at index row*(row+1)/2 + column; flushPending sets it to null for any mask other than
	 * -9134.
	 */
	static byte lightTable[];
	static int createCount;
	static int checkCount;
	static int drawCount;
	static int flushCount;
	static int resetCount;

	private static final String strings[] = new String[8];

	/**
	 * Builds a WidgetEntity with elements as its source and canvas as its target. It stores bounds
	 * and row in the widget's state, each multiplied by a fixed constant so that products wrap on
	 * overflow, attaches a SlotState as payload and registers the widget with Notifier before
	 * returning it.
	 */
	static final CacheBase createWidget(CacheBase elements, int bounds, byte colorBehindMask, Canvas canvas, int row) {
		try {
			++createCount;
			// colorBehindMask must lie outside 50..114, or the divisor is zero and the resulting
			// ArithmeticException is wrapped before any widget is built.
			int guard = -2 / ((82 - colorBehindMask) / 33);
			WidgetEntity widget = new WidgetEntity(75);
			WidgetInit.initialize(62, widget);
			EntityHolder holder = (EntityHolder) widget;
			SlotState slotState = new SlotState(widget);
			((Counter2) ((Cursor2) widget).state).primaryValue = -296741289 * bounds;
			((Config) ((Cursor2) widget).state).secondaryValue = row * 406898457;
			((ShaderTable) widget).source = elements;
			((Holder) widget).target = canvas;
			holder.payload = slotState;
			new Rectangle();
			WidgetEntity result = widget;
			Notifier.register(widget, -1839880919);
			return result;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, strings[7] + (elements != null ? strings[3] : strings[2]) + ',' + bounds + ',' + colorBehindMask + ',' + (canvas != null ? strings[3] : strings[2]) + ',' + row + ')');
		}
	}

	/**
	 * Only masks from -128 to -122 reach the lookup, and larger ones return false at once. The
	 * lock on shift covers the index check, the slot read, the load and the second read, so these
	 * run as one step for every caller that locks the same object.
	 */
	static final boolean hasEntry(byte colorBehindMask, int bounds, CacheBase shift) {
		try {
			++checkCount;
			if (colorBehindMask >= -121) {
				return false;
			} else {
				synchronized (shift) {
					if (!StreamDecoder.hasIndex(shift, bounds, -117)) {
						return false;
					}
					boolean found;
					if (((Object[]) ((Cursor2) shift).value)[bounds] != null) {
						found = true;
						return found;
					}

					// An empty slot triggers a load and then a second read, and the method returns
					// false if the load left the slot null.
					EntryLoader.load(bounds, shift, false);
					if (null != ((Object[]) ((Cursor2) shift).value)[bounds]) {
						found = true;
						return found;
					}
				}

				return false;
			}
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, strings[1] + colorBehindMask + ',' + bounds + ',' + (shift != null ? strings[3] : strings[2]) + ')');
		}
	}

	static final void refreshView(byte colorBehindMask, int bounds, int shift) {
		try {
			++updateCount;
			// The mode decides which route goes first: outside the default mode DirectRoute is
			// tried first, and in the default mode AlternateRoute is. The other route is applied
			// only when the first returns false, and its result is ignored.
			if (synchronization.mode != PlatformCheck.defaultMode) {
				if (RouteApplier.apply(DirectRoute.compute(1, 642492041, shift, 1, bounds), 1072890909, bounds, false, shift)) {
					return;
				}

				RouteApplier.apply(AlternateRoute.compute(1, 0, 1, bounds, shift, 81), 1072890909, bounds, false, shift);
			} else {
				if (RouteApplier.apply(AlternateRoute.compute(1, 0, 1, bounds, shift, -71), 1072890909, bounds, false, shift)) {
					return;
				}

				RouteApplier.apply(DirectRoute.compute(1, 642492041, shift, 1, bounds), 1072890909, bounds, false, shift);
			}

			// This runs after the routes, so a mask from 6 to 86 zeroes the divisor and fails only
			// after the view has already been changed.
			int guard = 107 % ((46 - colorBehindMask) / 41);
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, strings[6] + colorBehindMask + ',' + bounds + ',' + shift + ')');
		}
	}

	static final void flushPending(int colorBehindMask, int bounds, boolean shift) {
		try {
			++flushCount;
			// When shift is true, bounds goes out in a packet to the primary target; otherwise it
			// is applied locally through LocalUpdate.
			if (shift) {
				CacheBase packet = PacketBuilder.create(colorBehindMask ^ 0xaa99dc99, (CacheBase) ((UcaHolder) GameStateUpdater.primaryTarget).cipher, EntityUtil.valuePacket);
				CacheBase buffer;
				Object writer;
				// The writer is the value held by the packet's buffer, or null when the packet has
				// no buffer.
				if (null == (buffer = (CacheBase) ((Cursor2) packet).value)) {
					writer = null;
				} else {
					writer = ((Cursor2) buffer).value;
				}

				((WidgetLayout) writer).writeShort(bounds, colorBehindMask - 19258);
				PacketSender.send((byte) -119, packet, GameStateUpdater.primaryTarget);
			} else {
				LocalUpdate.apply((byte) -64, LocalContext.current, -1, bounds);
			}

			if (colorBehindMask != -9134) {
				lightTable = null;
			}
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, strings[0] + colorBehindMask + ',' + bounds + ',' + shift + ')');
		}
	}

	static final CacheBase initState(int colorBehindMask, CacheBase bounds) {
		try {
			// This is evaluated first, so a mask from -84 to 4 zeroes the divisor and fails before
			// any timer, reset or registration happens.
			int guard = 46 / ((colorBehindMask - -40) / 45);
			// Returns the same object it was given after starting its timer, resetting it and
			// registering it, in that order.
			Timers.start(-12898, bounds);
			++resetCount;
			EntityReset.reset(false, bounds, false, 1);
			EntityRegistry.register(bounds, (byte) 42);
			return bounds;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, strings[5] + colorBehindMask + ',' + (bounds != null ? strings[3] : strings[2]) + ')');
		}
	}

	/**
	 * Only single-character input is XORed with 119 here; longer text passes through unchanged.
	 */
	private static char[] toXorChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 119);
		}

		return chars;
	}

	/**
	 * XORs each character in place with a key chosen by its position modulo 5, cycling 15, 6, 20,
	 * 51, 119 (position 7 uses 20). It interns the result so that equal texts share one String.
	 */
	private static String xorDecode(char[] chars) {
		int length = chars.length;
		char[] buffer = chars;

		for (int index = 0; (length = length) > index; ++index) {
			char[] target = buffer;
			int position = index;
			char current = chars[index];
			byte key;
			switch (index % 5) {
			case 0:
				key = 15;
				break;
			case 1:
				key = 6;
				break;
			case 2:
				key = 20;
				break;
			case 3:
				key = 51;
				break;
			default:
				key = 119;
			}

			target[position] = (char) (current ^ key);
		}

		return (new String(buffer)).intern();
	}

	static {
		strings[0] = xorDecode(toXorChars(new StringBuilder("").reverse().toString()));
		strings[1] = xorDecode(toXorChars(new StringBuilder("").reverse().toString()));
		strings[2] = xorDecode(toXorChars(new StringBuilder("").reverse().toString()));
		strings[3] = xorDecode(toXorChars(new StringBuilder("").reverse().toString()));
		strings[4] = xorDecode(toXorChars(new StringBuilder("").reverse().toString()));
		strings[5] = xorDecode(toXorChars(new StringBuilder("").reverse().toString()));
		strings[6] = xorDecode(toXorChars(new StringBuilder("").reverse().toString()));
		strings[7] = xorDecode(toXorChars(new StringBuilder("").reverse().toString()));
		cachedEntityN = Factory.create(new Cursor2(-20), 827, false);
		cachedEntityI = Factory.create(new Cursor2(-20), 430, false);
		cachedEntityF = Factory.create(new Cursor2(-20), 898, false);
		cachedEntityL = Factory.create(new Cursor2(-20), 248, false);
		cachedEntityD = Factory.create(new Cursor2(-20), 549, false);
		// index moves forward once per entry, so the nested loops must visit exactly 256*257/2 =
		// 32896 pairs to fill the array.
		int index = 0;
		lightTable = new byte[32896];

		// 255 / sqrt(1 + (row^2 + column^2) / 65535) for every column <= row
		for (int row = 0; ~row > -257; ++row) {
			// ~row > -257 means row < 256, and ~row <= ~column means column <= row, so row r
			// writes r + 1 entries.
			for (int column = 0; ~row <= ~column; ++column) {
				// Row 0, column 0 gives 255, stored as byte -1; row 255, column 255 gives
				// 255/sqrt(195585/65535), about 147.
				lightTable[index++] = (byte) (int) (255.0D / Math.sqrt(((float) (column * column + row * row) + 65535.0F) / 65535.0F));
			}
		}

	}

	final static void notifyChange(CacheBase object, byte scale) {
		int v[] = Config3.constants;
		try {
			drawCount++;
			// drawCount grows even when Ids.enabled is false, but frameCount and all sending are
			// skipped.
			if (!Ids.enabled) return;
			InstructionDispatcher.frameCount++;
			// A listener on object is scheduled with 200000, wrapped together with the component
			// found for the active interface and slot. Nothing is scheduled when no component is
			// found.
			if (((ListenerOwner) object).listener != null) {
				CacheBase component;
				if ((component = ComponentLookup.find(ActiveInterface.id * 508331025, v[404], ClickContext.slot * -914817289)) != null) {
					CacheBase listener = NodeInit.initialize(new ShaderTable(v[55]), v[122]);
					((ShaderTable) listener).source = ((ListenerOwner) object).listener;
					((EntityHolder) listener).payload = component;
					((Holder) listener).target = object;
					EventScheduler.schedule(listener, 200000);
				}
			}
			// The writes below fix the packet layout in this order: int, alternate short,
			// alternate int, int, short, int.
			CacheBase packet = PacketBuilder.create(1432748235, (CacheBase) ((UcaHolder) GameStateUpdater.primaryTarget).cipher, DebugFlags.actionPacket);
			CacheBase buffer;
			((WidgetLayout) (((buffer = (CacheBase) ((Cursor2) packet).value) != null) ? ((Cursor2) buffer).value : null)
					).writeInt(v[8], ((Numbers) ((EntityHolder) object).payload).widgetId * 1284266917);
			((WidgetLayout) (((buffer = (CacheBase) ((Cursor2) packet).value) == null) ? null : ((Cursor2) buffer).value)).writeShortAlt((byte) v[24], ActiveInterface.id * 508331025);
			((WidgetLayout) (((buffer = (CacheBase) ((Cursor2) packet).value) != null) ? ((Cursor2) buffer).value : null)
					).writeIntAlt(v[515], ((WidgetBase) ((EntityHolder) object).payload).uid * 1806611103);
			((WidgetLayout) (((buffer = (CacheBase) ((Cursor2) packet).value) != null) ? ((Cursor2) buffer).value : null
					)).writeInt(v[171], SelectionState.selectedSlot * 398062267);
			// The selection is cleared between the fourth and fifth writes when the packet type
			// matches any of three constants.
			if (packet != null && ((v[7] == ~packet.type) || (v[104] == packet.type) || (v[55] == packet.type))) {
				SelectionReset.clear(true, 0);
			}
			((WidgetLayout) (((buffer = (CacheBase) ((Cursor2) packet).value) != null) ? ((Cursor2) buffer).value : null
					)).writeShort(((WidgetData) ((EntityHolder) object).payload).childIndex * 1397733075, v[136]);
			int guard = v[84] % ((scale - v[152]) / v[182]);
			((WidgetLayout) (((buffer = (CacheBase) ((Cursor2) packet).value) != null) ? ((Cursor2) buffer).value : null
					)).writeInt(v[79], ClickContext.slot * -914817289);
			PacketSender.send((byte) v[138], packet, GameStateUpdater.primaryTarget);
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, strings[4] + ((object != null) ? strings[3] : strings[2]) + (char) v[3] + scale + (char) v[4]);
		}
	}
}
