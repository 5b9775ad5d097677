/*
 * Colour and lighting values for one indexed entry. A new state starts with red and green at 128
 * and blue, lighting and shading at 0. copyFrom overwrites every field except dirty, and copy
 * builds a fresh instance whose dirty starts false.
 */
package unnamed;

final class RenderState {
	int red;
	int green = 128;
	int blue;
	int lighting;
	int index;
	int shading;
	// Set when what is drawn with it changes (ScriptCommands.applyText).
	boolean dirty;
	
	RenderState(int c) {
		// Red is set here and green by its initializer, so both start at 128 in either
		// constructor.
		red = 128;
		index = c;
	}
	
	final void copyFrom(RenderState other) {
		red = other.red;
		green = other.green;
		blue = other.blue;
		lighting = other.lighting;
		index = other.index;
		shading = other.shading;
	}
	
	RenderState(int index, int green, int red, int blue, int lighting, int shading) {
		this(index);
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.lighting = lighting;
		this.shading = shading;
	}
	
	final RenderState copy() {
		return new RenderState(index, green, red, blue, lighting, shading);
	}
		
}
