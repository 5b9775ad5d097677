package unnamed;

final class Spawner {

	// The scripts' archive store: a script's id holds its group in its high 16 bits and its file in its low 16.
	static CacheBase archive;

	// The scripts decoded so far, by id.
	static CacheBase scripts = ResourceLoader2.createPool(new Holder(-122), 64);

	/** The script with the id, decoded from the archive on its first request; null when the archive lacks it. */
	static final CacheBase lookup(int check, int id) {
		// A cached script comes back without touching the archive.
		CacheBase script = (CacheBase) Loader2.get(scripts, id);
		if (script != null) {
			return script;
		}
		// Example: id 0x00030005 is group 3, file 5. A null archive gives null.
		byte[] data = archive == null ? null : ResourceLoader.loadFile(id & 0xffff, archive, id >>> 16, (byte) 0);
		if (data == null) {
			return null;
		}
		script = decode(new WidgetLayout(data));
		// Only scripts that were found are cached, so a missing id is looked up again on every
		// request.
		Loader2.put(scripts, script, id);
		return script;
	}

	/**
	 * Passes straight to lookup.
	 */
	static final CacheBase get(int check, int id) {
		return lookup(check, id);
	}

	/**
	 * A script, read opcode by opcode as the other definitions are, up to opcode 0: 1 the instructions (a count,
	 * then each instruction's number and its int operand, or a string for ScriptRunner.PUSH_STRING); 2 the
	 * counts of int and string locals, then of the int and string arguments that fill the first of them; 3 the
	 * entry's value (OpcodeInterpreter.readPooledRef); 4 the definition's code and stack id (ArrayCopyOps); 5 the value that NodeStack.pushValue reads.
	 */
	static final CacheBase decode(WidgetLayout buffer) {
		ScriptProgram script = new Holder(-122);
		// Empty, not null, so a script without opcode 1 runs no instructions. stringOperands stays
		// unset then.
		script.opcodes = new int[0];
		script.operands = new int[0];
		// Opcode 0 ends the script. An opcode other than 1 to 5 reads no bytes.
		for (int opcode; (opcode = buffer.readUnsignedByte(-922414264)) != 0;) {
			if (opcode == 1) {
				int count = buffer.readUnsignedShort(-957401312);
				int[] opcodes = new int[count];
				int[] operands = new int[count];
				Object[] strings = new Object[count];
				for (int i = 0; i < count; i++) {
					opcodes[i] = buffer.readUnsignedShort(-957401312);
					// A string instruction reads no int, so its operand stays 0; the other
					// instructions hold null in strings.
					if (opcodes[i] == ScriptRunner.PUSH_STRING) {
						strings[i] = buffer.readEncoded((byte) 0);
					} else {
						operands[i] = buffer.readInt(-957401312);
					}
				}
				script.opcodes = opcodes;
				script.operands = operands;
				script.stringOperands = strings;
			} else if (opcode == 2) {
				script.intLocals = buffer.readUnsignedShort(-957401312);
				script.stringLocals = buffer.readUnsignedShort(-957401312);
				script.intArgs = buffer.readUnsignedShort(-957401312);
				script.stringArgs = buffer.readUnsignedShort(-957401312);
			} else if (opcode == 3) {
				EntryData entry = new Cursor2(-20);
				entry.value = buffer.readInt(-957401312) * -1094199131;
				((CacheBase) script).entry = entry;
			} else if (opcode == 4) {
				IntFieldOps definition = new IntFieldOps(0);
				definition.code = buffer.readInt(-957401312) * 1737430061;
				definition.stackId = buffer.readInt(-957401312) * 55153007;
				((EntityHolder) script).definition = definition;
			} else if (opcode == 5) {
				Config value = new Config(-100);
				value.value = buffer.readInt(-957401312) * -113139761;
				((EntityHolder) script).value = value;
			}
		}
		return script;
	}

	// A force field at work for an EntityPool: its task, which the pool queues, the field it stands for, and what
	// Projectile reads of it: its definition by the field's id, and the field's position and direction.
	static final CacheBase spawn(Registry3 node, int dummy, EntityPool pool, CacheBase field) {
		// Task and node point at each other: the task's holder is the node, and the node's state
		// is the task.
		Item task = new Item();
		task.holder = node;
		((Cursor2) node).state = task;
		((EntityHolder) node).entity = field;
		((ArrayFrame) node).items = Outline.find(392257671 * ((Counter2) ((Cursor2) field).state).ticks, -674876459);
		((Entity) node).state = ((Entity) field).state;
		((Registry3) node).slot = ((Registry3) field).slot;
		// The same node comes back, changed in place.
		return node;
	}
}
