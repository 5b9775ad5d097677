package unnamed;

// The parent of the script's opcode classes. OpcodeInterpreter is made with a dummy like the views and ContextState
// is cast together with them, so it sits at the bottom of the view chain; no node is linked to it, so the link that
// FrameLink fills stays null.
class OpcodeBase extends LayerHolder {
	OpcodeBase(int dummy) {
		super(null);
	}
}
