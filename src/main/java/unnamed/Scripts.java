/*
 * Holds static helpers for a script stack, for text and for placing an entity. Two routines pop a
 * string from a frame's object stack, strip angle-bracket markup and push the result back. Two
 * byte decoders turn a byte range into a String. drawArc projects the four corners of a rotated
 * rectangle around an entity and stores two tilt angles and a height on the entity's state. The
 * static initialiser fills messages, which every catch block uses to wrap a RuntimeException
 * together with the call's arguments, and then builds the two targets and scratch.
 */
package unnamed;

final class Scripts {
	static int renderCount;
	static int processCount;
	static int decodeCount;
	static CacheBase currentTarget;
	static CacheBase defaultTarget;
	static int[] scratch;
	static int frameCount;

	private static final String[] messages;

	static {
		String[] decoded = new String[5];
		String encoded0 = "";
		// Each entry is reversed, passed through prepareChars and then XOR-decoded; the same three
		// steps repeat for all five entries.
		decoded[0] = xorDecode(prepareChars(new StringBuilder(encoded0).reverse().toString()));
		String encoded1 = "";
		decoded[1] = xorDecode(prepareChars(new StringBuilder(encoded1).reverse().toString()));
		String encoded2 = "";
		decoded[2] = xorDecode(prepareChars(new StringBuilder(encoded2).reverse().toString()));
		String encoded3 = "";
		decoded[3] = xorDecode(prepareChars(new StringBuilder(encoded3).reverse().toString()));
		String encoded4 = "";
		decoded[4] = xorDecode(prepareChars(new StringBuilder(encoded4).reverse().toString()));
		messages = decoded;
		currentTarget = Factory.create(new Cursor2(-20), 107, false);
		defaultTarget = PoolFactory.create(new EntityHolder(55), 4, 17);
		scratch = new int[25];
	}

	// Removes <...> markup from the string on top of the frame's stack and pushes the result back.
	static final void stripTags(byte mode, CacheBase frame) {
		try {
			++processCount;
			// Pops the top string: the pointer field is lowered by 364214559 and the new value,
			// multiplied by 815710943, indexes the content array.
			String text = (String) ((Object[]) ((ArrayFrame) frame).content)[(((IntFrame) ((Cursor2) frame).state).stackPointer -= 364214559) * 815710943];
			StringBuilder builder = new StringBuilder(text.length());
			boolean inTag = false;

			// Characters from '<' up to the next '>' are dropped along with both brackets, so
			// "a<b>c" gives "ac". An unclosed '<' drops the rest of the text, and a lone '>' is
			// simply removed.
			for (int index = 0; text.length() > index; ++index) {
				char ch = text.charAt(index);
				if (ch == 60) {
					inTag = true;
				} else if (ch == 62) {
					inTag = false;
				} else if (!inTag) {
					builder.append(ch);
				}
			}

			// Since ~tag == 29 only when tag is -30, Session.active is cleared for tag 55, or for
			// tag -30 when the holder's content equals 25.
			if (null != frame && (55 == frame.tag || (29 == ~frame.tag && ((EntityHolder) frame).content.equals(25)))) {
				Session.active = null;
			}

			((Object[]) ((ArrayFrame) frame).content)[-1 + 815710943 * (((IntFrame) ((Cursor2) frame).state).stackPointer += 364214559)] = builder.toString();
			// Any positive mode releases the shared scratch array, and later readers of scratch
			// will find null.
			if (mode > 0) {
				scratch = (int[]) null;
			}

		} catch (RuntimeException e) {
			// The report is messages[0], then the mode, then one of two messages depending on
			// whether a frame was given.
			throw ErrorWrapper.wrap(e, messages[0] + mode + ',' + (frame != null ? messages[1] : messages[2]) + ')');
		}
	}

	/**
	 * Each character is XORed with one of five fixed keys, chosen by its index mod 5, so index 7
	 * uses the key for case 2. The result is interned, so equal decoded strings share one
	 * instance.
	 */
	private static String xorDecode(char[] chars) {
		int length = chars.length;

		for (int index = 0; length > index; ++index) {
			char value = chars[index];
			char key;
			switch (index % 5) {
				case 0:
					key = 90;
					break;
				case 1:
					key = 42;
					break;
				case 2:
					key = 83;
					break;
				case 3:
					key = 45;
					break;
				default:
					key = 124;
			}

			chars[index] = (char) (value ^ key);
		}

		String result = new String(chars);
		return result.intern();
	}

	/**
	 * Reads length bytes from offset. If check is not -521 it returns null and reads nothing.
	 */
	static final String decodeCp1252(int check, int offset, int length, byte[] bytes) {
		try {
			++decodeCount;
			char[] chars = new char[length];
			int count = 0;
			if (check != -521) {
				return (String) null;
			} else {
				for (int index = 0; index < length; ++index) {
					int value = 255 & bytes[index + offset];
					// ~value == -1 holds only for value 0, so zero bytes are skipped, and the
					// returned string can be shorter than length.
					if (~value == -1) {
						continue;
					}

					// Bytes 128 to 159 are looked up in CharTable.table at value-128, and a zero
					// entry becomes '?' (63). Every other non-zero byte keeps its own code, so
					// 0x41 gives 'A' and 0xE9 gives U+00E9.
					if (value >= 128 && 160 > value) {
						char mapped = CharTable.table[value + -128];
						if (mapped == 0) {
							mapped = 63;
						}

						value = mapped;
					}

					chars[count++] = (char) value;
				}

				return new String(chars, 0, count);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, messages[3] + check + ',' + offset + ',' + length + ',' + (bytes != null ? messages[1] : messages[2]) + ')');
		}
	}

	/**
	 * Reads the entity's origin, centre and rotation, fetches the height under each rotated corner
	 * through Projector.project, then writes angle, heading and extent to the entity's state.
	 */
	static final void drawArc(CacheBase entity, int headingLimit, int rotation, int sizeX, int sizeY, boolean enabled, int angleLimit) {
		int[] constants = Config3.constants;

		try {
			++renderCount;
			Vector2 origin = ((Container) ((EntityHolder) entity).content).getRegion().bounds;
			// Java uses only the low five bits of a shift count, so both shifts here are by one.
			// The centre is the halved sum of the two location values.
			int centerX = ((Viewport) ((Entity) entity).location).left - -((Camera) ((Entity) entity).location).x >> -1113318527;
			int centerY = ((Origin) ((Entity) entity).location).baseY + ((Scroll) ((Entity) entity).location).offset >> -614458943;
			// rotation indexes the sin and cos tables directly, so it must lie within their
			// bounds.
			int sin = TrigTables.sinTable[rotation];
			int cos = TrigTables.cosTable[rotation];
			// Each corner offset (±sizeX/2, ±sizeY/2) is rotated by sin and cos, shifted back down
			// and added to the origin before projecting.
			int leftBackX = -sizeX / 2;
			int leftBackY = -sizeY / 2;
			int heightBackLeft = Projector.project((cos * leftBackY - sin * leftBackX >> 810310414) + (int) origin.x, constants[1486], centerY,
					(leftBackY * sin + leftBackX * cos >> 1696328110) + (int) origin.y, ((Texture) ((ArrayFrame) entity).payload).alpha, centerX);
			int rightBackX = sizeX / 2;
			int rightBackY = -sizeY / 2;
			int heightBackRight = Projector.project((cos * rightBackY + -(rightBackX * sin) >> -293507442) + (int) origin.x, constants[1486], centerY,
					(rightBackY * sin + rightBackX * cos >> -313441266) + (int) origin.y, ((Texture) ((ArrayFrame) entity).payload).alpha, centerX);
			int leftFrontX = -sizeX / 2;
			if (!enabled) {
				stripTags((byte) constants[212], (CacheBase) null);
			}

			int leftFrontY = sizeY / 2;
			int heightFrontLeft = Projector.project((leftFrontY * cos + -(leftFrontX * sin) >> -1672822162) + (int) origin.x, constants[1486], centerY,
					(leftFrontY * sin - -(cos * leftFrontX) >> -843476306) + (int) origin.y, ((Texture) ((ArrayFrame) entity).payload).alpha, centerX);
			int rightFrontX = sizeX / 2;
			int rightFrontY = sizeY / 2;
			int offsetY = rightFrontY * sin - -(rightFrontX * cos) >> 885047214;
			int offsetX = -(rightFrontX * sin) + rightFrontY * cos >> -974413298;
			if (null != entity) {
				int expectedTag = constants[8];
				if (expectedTag == ~entity.tag && ((ValueHolder) entity).value.equals(1)) {
					Logger.log(true, null, constants[327], -1);
				}
			}

			int heightFrontRight = Projector.project(offsetX + (int) origin.x, constants[1486], centerY, (int) origin.y + offsetY, ((Texture) ((ArrayFrame) entity).payload).alpha, centerX);

			// ~a > ~b holds exactly when a < b, so each of these four picks is the lower height of
			// one side of the rectangle: back, front, right and left.
			int minBack = ~heightBackLeft > ~heightBackRight ? heightBackLeft : heightBackRight;
			int minFront = heightFrontLeft < heightFrontRight ? heightFrontLeft : heightFrontRight;
			int minRight = ~heightFrontRight >= ~heightBackRight ? heightFrontRight : heightBackRight;
			((Orientation) ((Cursor2) entity).state).angle = ((int) (2607.5945876176133 * Math.atan2(-minFront + minBack, sizeY)) & constants[344]) * 219386935;
			int minLeft = ~heightBackLeft > ~heightFrontLeft ? heightBackLeft : heightFrontLeft;
			((Heading) ((Cursor2) entity).state).heading = -1830384179 * (constants[344] & (int) (Math.atan2(minLeft + -minRight, sizeX) * 2607.5945876176133));

			// Clamping applies only when both the angle and angleLimit are non-zero. Above
			// constants[335], the angle is raised to at least constants[249]-angleLimit. Otherwise
			// it is lowered to at most angleLimit.
			if (((Orientation) ((Cursor2) entity).state).angle * -1835245177 != 0 && 0 != angleLimit) {
				int wrappedLimit = -angleLimit + constants[249];
				if (constants[335] < -1835245177 * ((Orientation) ((Cursor2) entity).state).angle) {
					if (((Orientation) ((Cursor2) entity).state).angle * -1835245177 < wrappedLimit) {
						((Orientation) ((Cursor2) entity).state).angle = 219386935 * wrappedLimit;
					}
				} else if (angleLimit < ((Orientation) ((Cursor2) entity).state).angle * -1835245177) {
					((Orientation) ((Cursor2) entity).state).angle = 219386935 * angleLimit;
				}
			}

			// The heading uses the same two-sided clamp with headingLimit, written with ~
			// comparisons: values up to constants[335] are capped at headingLimit, and higher
			// values are raised to constants[249]-headingLimit.
			if (~(-327604475 * ((Heading) ((Cursor2) entity).state).heading) != -1 && -1 != ~headingLimit) {
				int wrappedLimit = -headingLimit + constants[249];
				if (constants[335] >= ((Heading) ((Cursor2) entity).state).heading * -327604475) {
					if (((Heading) ((Cursor2) entity).state).heading * -327604475 > headingLimit) {
						((Heading) ((Cursor2) entity).state).heading = headingLimit * -1830384179;
					}
				} else if (~wrappedLimit < ~(-327604475 * ((Heading) ((Cursor2) entity).state).heading)) {
					((Heading) ((Cursor2) entity).state).heading = wrappedLimit * -1830384179;
				}
			}

			((Extent) ((Cursor2) entity).state).extent = -1682985143 * (heightFrontRight + heightBackLeft);
			if (~(-711953671 * ((Extent) ((Cursor2) entity).state).extent) < ~(heightBackRight - -heightFrontLeft)) {
				((Extent) ((Cursor2) entity).state).extent = (heightBackRight + heightFrontLeft) * -1682985143;
			}

			((Extent) ((Cursor2) entity).state).extent = -1682985143 * ((((Extent) ((Cursor2) entity).state).extent * -711953671 >> 1945502209) - (int) origin.z);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, messages[4] + (entity != null ? messages[1] : messages[2]) + (char) constants[3] + headingLimit + (char) constants[3] + rotation
					+ (char) constants[3] + sizeX + (char) constants[3] + sizeY + (char) constants[3] + enabled + (char) constants[3] + angleLimit
					+ (char) constants[4]);
		}
	}

	/**
	 * Does exactly the same work as decodeCp1252, with the same -521 check, zero-byte skipping and
	 * table mapping.
	 */
	static final String decodeLatin(int check, int offset, int length, byte[] bytes) {
		try {
			++decodeCount;
			char[] chars = new char[length];
			int count = 0;
			if (check != -521) {
				return (String) null;
			} else {
				for (int index = 0; index < length; ++index) {
					int value = 255 & bytes[index + offset];
					if (~value == -1) {
						continue;
					}

					if (value >= 128 && 160 > value) {
						char mapped = CharTable.table[value + -128];
						if (mapped == 0) {
							mapped = 63;
						}

						value = mapped;
					}

					chars[count++] = (char) value;
				}

				return new String(chars, 0, count);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, messages[3] + check + ',' + offset + ',' + length + ',' + (bytes != null ? messages[1] : messages[2]) + ')');
		}
	}

	// Same as stripTags, but clears Cache.pending instead of Session.active.
	static final void stripTagsAlt(byte mode, CacheBase frame) {
		try {
			++processCount;
			String text = (String) ((Object[]) ((ArrayFrame) frame).content)[(((IntFrame) ((Cursor2) frame).state).stackPointer -= 364214559) * 815710943];
			StringBuilder builder = new StringBuilder(text.length());
			boolean inTag = false;

			for (int index = 0; text.length() > index; ++index) {
				char ch = text.charAt(index);
				if (ch == 60) {
					inTag = true;
				} else if (ch == 62) {
					inTag = false;
				} else if (!inTag) {
					builder.append(ch);
				}
			}

			if (null != frame && (55 == frame.tag || (29 == ~frame.tag && ((EntityHolder) frame).content.equals(25)))) {
				Cache.pending = null;
			}

			((Object[]) ((ArrayFrame) frame).content)[-1 + 815710943 * (((IntFrame) ((Cursor2) frame).state).stackPointer += 364214559)] = builder.toString();
			if (mode > 0) {
				scratch = (int[]) null;
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, messages[0] + mode + ',' + (frame != null ? messages[1] : messages[2]) + ')');
		}
	}

	/**
	 * Only a one-character string is changed here: its character is XORed with 124 before
	 * xorDecode applies its own key.
	 */
	private static char[] prepareChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 124);
		}

		return chars;
	}
}
