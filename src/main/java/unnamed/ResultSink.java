package unnamed;

final class ResultSink {

	/** Pushes value on the script's object stack, as StreamDecoder.pushTableString does. */
	static final void push(byte dummy, CacheBase script, Object value) {
		((Object[]) ((ArrayFrame) script).content)[(((ScriptStack) ((Cursor2) script).state).stackPointer += 364214559) * 815710943 - 1] = value;
	}
}
