package unnamed;

// The view that RenderSlot extends, which the decompiled code names SlotBase like the renderer's abstract slot.
class SlotView extends FmHolder {
	SlotView(int dummy) {
		super(dummy);
	}
}
