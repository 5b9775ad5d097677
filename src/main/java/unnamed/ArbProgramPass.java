/*
 * Runs a two-texture ARB program pass. The constructor checks support, creates the program, fills
 * paramTable from two NoiseTable.generate tables and records two display lists; if any step stops
 * early, pass stays null and onPointer, update and setHovered do nothing. setHovered replays list
 * 0, loads owner.matrixA on texture unit 1 and, at most once per frameCounter value, uploads 64
 * local parameter vectors from a moving window of paramTable. onPointer picks the unit 1 texture
 * and sets local parameters 64 to 66 from flags, mode and owner's lighting values. update replays
 * list 1 and unbinds the unit 1 texture.
 */
package unnamed;

import jaggl.OpenGL;

final class ArbProgramPass extends Controller {

    /**
     * Read by onPointer and setHovered to choose between heightMap and the lowTiles frames.
     */
    private TileTextureSet state;
    /**
     * owner.frameCounter at the last upload in setHovered; because it starts at 0, a first call at
     * frame 0 skips the upload.
     */
    private int lastStamp;
    /**
     * 32768 floats: for each of 256 rows, 64 interleaved (tableA, tableB) pairs scaled by 1/4096;
     * null when setup stopped early.
     */
    private float[] paramTable;
    private ArbProgram program;
    /**
     * Scratch shared by all instances for parameter 66; only elements 0 to 2 are written, so
     * element 3 stays 0.0.
     */
    private static float[] tmpParams = new float[4];
    /**
     * Fraction of a 4000-frame cycle set by setHovered in fast mode and sent as x of parameter 65;
     * frame 6000 gives 2000 / 4000 = 0.5.
     */
    private float timeOffset;
    /**
     * Holds lists 0 and 1; null means the pass is inert.
     */
    private DisplayList pass;

    private static final String programKey = unscramble(toChars("")); 

    /**
     * XORs each char in place with one of five keys chosen by index mod 5, then returns the
     * interned result.
     */
    private static String unscramble(char[] s) {
        int len = (s.length);
        for (int i = 0; i < len; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 0x28; break;
                case 1: key = 0x33; break;
                case 2: key = 0x7f; break;
                case 3: key = 0x55; break;
                default: key = 0x53; break;
            }
            s[i] = (char)(s[i] ^ key);
        }
        return new String(s).intern();
    }

    ArbProgramPass(Context ctx, TileTextureSet state) {
        super(ctx);
        this.state = state;

        // Returns before creating anything, so pass stays null.
        if (!owner.arbSupported || owner.glVersion < 2) {
            return;
        }

        program = ArbProgram.createProgram(owner, 34336, programKey);
        if (program == null) {
            return;
        }

        // The two calls differ only in their last argument; each result is read as 256 rows of at
        // least 64 ints.
        int[][] tableA = NoiseTable.generate(4, 256, 0.4F, false, (byte)-86, 3, 4, 64, 0);
        int[][] tableB = NoiseTable.generate(4, 256, 0.4F, false, (byte)-86, 3, 4, 64, 8);
        int idx = 0;

        // 256 rows × 64 columns × 2 tables = 32768, filled exactly; entry j of row i lands at (i *
        // 64 + j) * 2.
        paramTable = new float[32768];
        for (int i = 0; i < 256; i++) {
            int[] row1 = tableA[i];
            int[] row2 = tableB[i];
            for (int j = 0; j < 64; j++) {
                paramTable[idx++] = row1[j] / 4096.0F;
                paramTable[idx++] = row2[j] / 4096.0F;
            }
        }

        // Runs last, so pass is non-null only once program and paramTable both exist.
        buildProgram();
    }

    /**
     * Flag 0x80 clears the unit 1 texture; otherwise mode bit 0 selects an animated texture and a
     * clear bit a static one.
     */
    @Override
    final void onPointer(int flags, int mode) {
        if (pass == null) {
            return;
        }

        owner.setActiveTextureUnit(1);
        if ((flags & 0x80) == 0) {
            if ((mode & 1) == 1) {
                if (!state.useFastMode) {
                    // One of 16 frames over a 4000-frame cycle: frame 5000 gives 1000 * 16 / 4000
                    // = 4, so lowTiles needs at least 16 entries.
                    int idx = owner.frameCounter % 4000 * 16 / 4000;
                    owner.bindTexture(state.lowTiles[idx]);
                    OpenGL.glProgramLocalParameter4fARB(34336, 65, 0.0F, 0.0F, 0.0F, 1.0F);
                } else {
                    owner.bindTexture(state.heightMap);
                    // Uses timeOffset as last set by setHovered.
                    OpenGL.glProgramLocalParameter4fARB(34336, 65, timeOffset, 0.0F, 0.0F, 1.0F);
                }
            } else {
                if (state.useFastMode) {
                    owner.bindTexture(state.heightMap);
                } else {
                    owner.bindTexture(state.lowTiles[0]);
                }
                OpenGL.glProgramLocalParameter4fARB(34336, 65, 0.0F, 0.0F, 0.0F, 1.0F);
            }
        } else {
            owner.bindTexture((Image2) null);
        }

        owner.setActiveTextureUnit(0);
        // Unless flag 0x40 asks for plain white, x is brightness times alphaScale and y and z are
        // tintG and tintB times brightness.
        if ((flags & 0x40) == 0) {
            tmpParams[0] = owner.brightness * owner.alphaScale;
            tmpParams[1] = owner.tintG * owner.brightness;
            tmpParams[2] = owner.tintB * owner.brightness;
            OpenGL.glProgramLocalParameter4fvARB(34336, 66, tmpParams, 0);
        } else {
            OpenGL.glProgramLocalParameter4fARB(34336, 66, 1.0F, 1.0F, 1.0F, 1.0F);
        }

        // The low two bits choose x of parameter 64: 2 gives 0.05, 3 gives 0.1, 0 or 1 give 0.025.
        int type = flags & 3;
        if (type == 2) {
            OpenGL.glProgramLocalParameter4fARB(34336, 64, 0.05F, 1.0F, 1.0F, 1.0F);
        } else if (type == 3) {
            OpenGL.glProgramLocalParameter4fARB(34336, 64, 0.1F, 1.0F, 1.0F, 1.0F);
        } else {
            OpenGL.glProgramLocalParameter4fARB(34336, 64, 0.025F, 1.0F, 1.0F, 1.0F);
        }
    }

    /**
     * Replays list 1 to undo list 0, then clears the texture onPointer bound on unit 1, leaving
     * unit 0 active.
     */
    @Override
    final void update() {
        if (pass == null) {
            return;
        }
        pass.callList((char)1);
        owner.setActiveTextureUnit(1);
        owner.bindTexture((Image2) null);
        owner.setActiveTextureUnit(0);
    }

    @Override
    final void setVisible(boolean visible) {
    }

    /**
     * List 0 and the matrix load run on every call, while the parameter upload below is guarded by
     * lastStamp.
     */
    @Override
    final void setHovered(boolean hovered) {
        if (pass == null) {
            return;
        }
        pass.callList((char)0);
        owner.setActiveTextureUnit(1);
        OpenGL.glMatrixMode(5890);
        OpenGL.glLoadMatrixf(owner.matrixA.data, 0);
        OpenGL.glMatrixMode(5888);
        owner.setActiveTextureUnit(0);

        if (lastStamp != owner.frameCounter) {
            // Window start in 0..127 over a 5000-frame cycle; frame 2500 gives 2500 * 128 / 5000 =
            // 64.
            int idx = owner.frameCounter % 5000 * 128 / 5000;
            for (int i = 0; i < 64; i++) {
                // Each call reads four floats at idx, and stepping by 2 moves one pair, so
                // neighbouring parameters share two floats; the last read ends at 127 + 126 + 3 =
                // 256, inside the table.
                OpenGL.glProgramLocalParameter4fvARB(34336, i, paramTable, idx);
                idx += 2;
            }
            if (state.useFastMode) {
                // Fast mode only stores the offset for onPointer; otherwise parameter 65 is
                // zeroed.
                timeOffset = owner.frameCounter % 4000 / 4000.0F;
            } else {
                OpenGL.glProgramLocalParameter4fARB(34336, 65, 0.0F, 0.0F, 0.0F, 1.0F);
            }
            lastStamp = owner.frameCounter;
        }
    }

    @Override
    final boolean isReady() {
        return true;
    }

    /**
     * Does not check pass, so it binds and sets blending on whichever unit is active even without
     * the program.
     */
    @Override
    final void handleEvent(Image2 tex, int param) {
        owner.bindTexture(tex);
        owner.setTextureBlend(param);
    }

    // List 0 enables the program, list 1 restores the default state.
    private final void buildProgram() {
        // Lists 0 and 1 are the ones setHovered and update replay.
        pass = new DisplayList(owner, 2);

        pass.beginList(0);
        {
            owner.setActiveTextureUnit(1);
            owner.setTextureEnvColor(0xFF000000);
            owner.setCombineModes(260, 7681);
            owner.setAlphaSource(0, 34166, 770);
            owner.setActiveTextureUnit(0);

            // Records program.programId, tying list 0 to this program object.
            OpenGL.glBindProgramARB(34336, program.programId);
            OpenGL.glEnable(34336);
        }
        pass.endList();

        pass.beginList(1);
        {
            // Resets the matrix setHovered loads, plus the blend and alpha source on unit 1.
            owner.setActiveTextureUnit(1);
            OpenGL.glMatrixMode(5890);
            OpenGL.glLoadIdentity();
            OpenGL.glMatrixMode(5888);
            owner.setTextureBlend(0);
            owner.setAlphaSource(0, 5890, 770);
            owner.setActiveTextureUnit(0);

            // Unbinds and disables the program, ending with unit 0 active as list 0 does.
            OpenGL.glBindProgramARB(34336, 0);
            OpenGL.glDisable(34336);
            OpenGL.glDisable(34820);
        }
        pass.endList();
    }

    /**
     * A one-char input is also XORed with 0x53; inputs of any other length pass through unchanged.
     */
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x53;
        }
        return chars;
    }
}
