/*
 * Provides a clip-plane stage built on ARB vertex programs. The constructor creates four programs
 * from the decoded names and a 2x1 alpha texture, and the stage is ready only if all four programs
 * exist. setHovered sets up texture unit 1 and calls applyPlane, which binds one program and
 * uploads the plane and the fog parameters. handleEvent switches texture unit 0 between a given
 * image and the default blend. update unbinds the program and resets both texture units.
 */
package unnamed;

import jaggl.OpenGL;

final class ReflectionPlaneProgram extends Controller {

    /**
     * Filled once by the static initializer. The constructor reads index 3, 2, 1 and 0 for the
     * unlit, lit, alternate unlit and alternate lit programs.
     */
    static final String[] programNames;
    /**
     * Shared static scratch array that applyPlane overwrites on every call with the plane
     * coefficients a, b, c and d.
     */
    static float[] planeEquation = new float[] { 0.0f, -1.0f, 0.0f, 0.0f };
    /**
     * Set to true only when vertex programs are supported and all four createProgram calls return
     * non-null.
     */
    boolean available;
    Texture2d texture;
    ArbProgram programUnlit;
    ArbProgram programLit;
    ArbProgram programUnlitAlt;
    ArbProgram programLitAlt;
    /**
     * Set by applyPlane and cleared by update. While it is false, updateLocalParams does nothing.
     */
    boolean programBound;
    /**
     * Records whether handleEvent has switched unit 0 to its null-image setup, so that switch and
     * its undo each happen only once.
     */
    boolean materialBound = false;
    /**
     * Copied from the setHovered argument. applyPlane uses it to choose between the lit and the
     * unlit program pair.
     */
    boolean reversed;

    static {
        // Program names are stored reversed and encoded
        final String[] keys = { 
              "", 

              "", 

              "", 

              ""
        };

        // Each key is reversed, then passed through xorChars and decodeString, in that order.
        final String[] names = new String[keys.length];
        for ( int i = 0; keys.length > i; ++i )
            names[i] = decodeString(xorChars(new StringBuilder(keys[i]).reverse().toString()));
        programNames = names;
    }

    ReflectionPlaneProgram(final Context c)
    {
        super(c);

        if ( owner.vertexProgramsSupported )
        {
            programUnlit = ArbProgram.createProgram(owner, 34336, programNames[3]);
            programLit = ArbProgram.createProgram(owner, 34336, programNames[2]);
            programUnlitAlt = ArbProgram.createProgram(owner, 34336, programNames[1]);
            programLitAlt = ArbProgram.createProgram(owner, 34336, programNames[0]);
            // A single null program leaves the stage unavailable, and no texture is created.
            if ( programUnlit != null && programLit != null && programUnlitAlt != null && programLitAlt != null )
            {
                texture = new Texture2d(c, 3553, TextureFormat.alpha, BlendState.unsignedByte, 2, 1, false, new byte[] { }, TextureFormat.alpha, false);
                texture.setWrap(false, false);
                available = true;
            }
            else
            {

                available = false;
            }
        }
        else
        {

            available = false;
        }

    }

    @Override
    final void setVisible(final boolean visible) {}

    @Override
    final void onPointer(final int x, final int y) {}

    @Override
    final void update()
    {
        if ( programBound )
        {
            // Unbinds the program before disabling both program targets, so no program stays bound
            // for later drawing.
            OpenGL.glBindProgramARB(34336, 0);
            OpenGL.glDisable(34820);
            OpenGL.glDisable(34336);
            programBound = false;
        }
        // Resets unit 1 to no texture with the setup from before setHovered. Unit 0 is selected
        // again at the end so that later calls act on it.
        owner.setActiveTextureUnit(1);
        owner.bindTexture((Image2)null);
        owner.setCombineModes(8448, 8448);
        owner.setColorSource(0, 5890, 768);
        owner.setColorSource(2, 34166, 770);
        owner.setAlphaSource(0, 5890, 770);
        owner.setActiveTextureUnit(0);
        if ( materialBound )
        {
            owner.setColorSource(0, 5890, 768);
            owner.setAlphaSource(0, 5890, 770);
            materialBound = false;
        }
    }

    @Override
    final boolean isReady() { return available; }

    final void updateLocalParams()
    {
        if ( programBound )
        {
            // Example: with fogStart 100 and fogEnd 500 the range is 400, so the first two
            // parameters are 400 and 450.
            final float q = owner.fogEnd;
            final float b = owner.fogStart;
            OpenGL.glProgramLocalParameter4fARB(
                    34336, 
                    0, 
                    q - (q - b) * 0.25f, 
                    q - (q - b) * 0.125f, 
                    256.0f / ((((Counter2)((EntityHolder)owner.entityHolder).cursor).extent) * 749881171), 
                    ((((Cursor3)((EntityHolder)owner.entityHolder).cursor).level) * -187760017) / 255.0f);
            // Selects unit 1 only to set its environment colour, then selects unit 0 again.
            owner.setActiveTextureUnit(1);
            owner.setTextureEnvColor(((((Config)((EntityHolder)owner.entityHolder).cursor).rgb) * 680868485));
            owner.setActiveTextureUnit(0);
        }
    }

    private static char[] xorChars(final String s)
    {
        final char[] c = s.toCharArray();
        // Only a one-character string is changed here. Longer strings come back as unchanged
        // arrays.
        if ( c.length == 1 )
            c[0] = (char) (c[0] ^ 0x47);
        return c;
    }

    private static String decodeString(final char[] cs)
    {
        // The XOR key repeats every five characters, chosen by i % 5. intern returns the shared
        // instance of the result.
        for ( int i = 0; i < cs.length; ++i )
            cs[i] = (char) (cs[i] ^ (
                    ( i % 5 ) != 0
                    ? ( ( i % 5 ) != 1
                            ? ( ( i % 5 ) != 2
                                    ? ( ( i % 5 ) != 3
                                            ? 71
                                            : 63 )
                                    : 16 )
                            : 65 )
                    : 68 ));
        return new String(cs).intern();

    }




    @Override
    final void setHovered(final boolean hovered)
    {
        // Must be stored before applyPlane runs, because applyPlane reads it to pick the program.
        reversed = hovered;

        owner.setActiveTextureUnit(1);
        owner.bindTexture(texture);
        owner.setCombineModes(34165, 7681);
        owner.setColorSource(0, 34166, 768);
        owner.setColorSource(2, 5890, 770);
        owner.setAlphaSource(0, 34168, 770);
        owner.setActiveTextureUnit(0);

        applyPlane();

    }

 
    // Binds the matching program and passes the clip plane as local parameter 1
    final void applyPlane() 
    {
        final Context c = owner;
        final ByteBuffer2 v = c.globals;
        if ( reversed )
        {
            // When activeIndex is Integer.MAX_VALUE the primary program of the pair is bound; any
            // other value binds the alternate one.
            OpenGL.glBindProgramARB(34336, c.activeIndex == Integer.MAX_VALUE ? programLit.programId : programLitAlt.programId);
        } 
        else {
            OpenGL.glBindProgramARB(34336, c.activeIndex == Integer.MAX_VALUE ? programUnlit.programId : programUnlitAlt.programId);
        }
        // The point on the plane is activeIndex times values 4 to 6, plus values 12 to 14. The
        // normal is values 4 to 6 negated, and d is chosen so that this point lies on the plane.
        // Example: with (0,1,0), zero translation and activeIndex 10, the point is (0,10,0), the
        // plane is (0,-1,0,10), and -10 + 10 = 0.
        final float x = c.activeIndex * v.values[4] + v.values[12];
        final float y = c.activeIndex * v.values[5] + v.values[13];
        final float z = c.activeIndex * v.values[6] + v.values[14];
        planeEquation[0] = -v.values[4];
        planeEquation[1] = -v.values[5];
        planeEquation[2] = -v.values[6];
        planeEquation[3] = -( planeEquation[0] * x + planeEquation[1] * y + planeEquation[2] * z );
        OpenGL.glProgramLocalParameter4fARB(34336, 1, planeEquation[0], planeEquation[1], planeEquation[2], planeEquation[3]);
        OpenGL.glEnable(34336);
        programBound = true;
        // Must be called after programBound is set to true, otherwise it skips its uploads.
        updateLocalParams(); 
    }

    @Override
    final void handleEvent(final Image2 image, final int mode)
    {
        if ( image == null )
        {
            // Repeated null images after the first skip this setup.
            if ( !materialBound )
            {
                owner.bindTexture(owner.defaultBlend);
                owner.setTextureBlend(1);
                owner.setColorSource(0, 34168, 768);
                owner.setAlphaSource(0, 34168, 770);
                materialBound = true;
            }
        }
        else
        {
            // Restores the texture sources once, then binds the image and sets the blend mode on
            // every call.
            if ( materialBound )
            {
                owner.setColorSource(0, 5890, 768);
                owner.setAlphaSource(0, 5890, 770);
                materialBound = false;
            }
            owner.bindTexture(image);
            owner.setTextureBlend(mode);
        }
    }

}
