/*
 * Keeps 16 Controller slots indexed by mode and tracks one active mode with its two arguments.
 * setMode sends update() to the outgoing handler and setHovered, setVisible and onPointer to the
 * incoming one. The mode's top bit records the flag and is masked off for indexing. dispatch
 * forwards events only while a mode is active.
 */
package unnamed;

final class StateRouter {
	private int mode;
	private int modeArg;
	ReflectionPlaneProgram pointHandler;
	private TileTextureSet context;
	private int currentArg = 0;
	private Context host;
	private Controller[] handlers;

	final boolean isHandlerReady(int i) {
		return handlers[i].isReady();
	}

	final boolean dispatch(Image2 image2, int i) {
		if (mode == 0)
			return false;
		handlers[mode & 0x7fffffff].handleEvent(image2, i);
		return true;
	}

	/**
	 * If slot 8 is not ready it falls back to slot 4's handler, and slot 9 then falls back to
	 * whatever slot 8 holds. Slots 0 and 10 to 15 stay null.
	 */
	StateRouter(Context context) {
		modeArg = 0;
		mode = 0;
		host = context;
		this.context = new TileTextureSet(context);
		handlers = new Controller[16];
		handlers[1] = new EnvMapTechnique(host);
		handlers[2] = new ArbProgramPass(host, this.context);
		handlers[4] = new BasicShaderPass(host, this.context);
		handlers[5] = new TexGenEffect(host, this.context);
		handlers[6] = new ScreenSurface(host);
		handlers[7] = new TextureEnvironment(host);
		handlers[3] = (pointHandler = new ReflectionPlaneProgram(host));
		handlers[8] = new ShaderPass2(host, this.context);
		handlers[9] = new ShaderPass(host, this.context);
		if (!handlers[8].isReady())
			handlers[8] = handlers[4];
		if (!handlers[9].isReady())
			handlers[9] = handlers[8];
	}

	final void setMode(int newMode, int arg, int newModeArg, boolean flag,
			boolean allowAdvanced) {
		// & evaluates hasShaderSupport every time. Without advanced support, setMode(8, 3, 7,
		// false, false) becomes mode 2 with arguments 3 and 7; mode 4 also replaces newModeArg
		// with arg.
		if (!(allowAdvanced & host.hasShaderSupport())
				&& (newMode == 4 || newMode == 8 || newMode == 9)) {
			if (newMode == 4)
				newModeArg = arg;
			newMode = 2;
		}
		// With flag set, mode 5 is kept as 0x80000005, so the same mode with a different flag
		// counts as a change.
		if (newMode != 0 && flag)
			newMode |= 0x80000000;
		if (mode != newMode) {
			if (mode != 0)
				handlers[mode & 0x7fffffff].update();
			if (newMode != 0) {
				handlers[newMode & 0x7fffffff].setHovered(flag);
				handlers[newMode & 0x7fffffff].setVisible(flag);
				handlers[newMode & 0x7fffffff].onPointer(arg, newModeArg);
			}
			mode = newMode;
			currentArg = arg;
			modeArg = newModeArg;
		} else if (mode != 0) {
			handlers[mode & 0x7fffffff].setVisible(flag);
			if (currentArg != arg || modeArg != newModeArg) {
				handlers[mode & 0x7fffffff].onPointer(arg, newModeArg);
				currentArg = arg;
				modeArg = newModeArg;
			}
		}
	}
}
