/*
 * Renders a bloom effect with OpenGL framebuffers and four single-fragment-shader programs. isDone
 * checks capabilities and builds a 256x256 scene framebuffer with two colour textures and the
 * programs. setParam records the viewport and, when the adjusted size exceeds 256 on either side,
 * builds a chain of textures that halves down to 256. apply reduces the source into sceneTexture,
 * either through that chain or by a direct copy. It then blurs horizontally into bloomTexture and
 * vertically back into sceneTexture, and leaves the composite program bound with src on unit 0 and
 * the blurred texture on unit 1; setMode later unbinds these.
 */
package unnamed;

import jaggl.OpenGL;

final class BloomEffect extends RenderEffect
{
    /**
     * Adjusted size the current mipChain was built for; set to -1 by flush.
     */
    private int cachedWidth;
    private int cachedHeight;
    /**
     * Raw viewport size in pixels. apply uses it as the texture-coordinate extent when it samples
     * src.
     */
    private int viewportWidth;
    private int viewportHeight;
    /**
     * Exist only while the adjusted size is above 256 on some axis; mipChain[0] is the largest
     * level and each later level is smaller.
     */
    private FrameBuffer downsampleBuffer;
    private Texture2d[] mipChain;
    /**
     * sceneTexture is attachment 0 and bloomTexture attachment 1; both are 256x256, and the blur
     * steps in apply assume that size.
     */
    private FrameBuffer sceneBuffer;
    private Texture2d sceneTexture;
    private Texture2d bloomTexture;
    private ShaderProgram copyProgram;
    private ShaderProgram downsampleProgram;
    private ShaderProgram compositeProgram;
    private ShaderProgram blurProgram;
    /**
     * Tuning values: intensity feeds uniform 6 of the first reduction pass, while bloomThreshold
     * and gain feed uniform 6 of the composite program.
     */
    static float bloomThreshold;
    static float intensity;
    static float gain;
    /**
     * Entries 0 to 3 are fragment shader sources passed to Shader.compile; entries 4 to 8 are
     * uniform names looked up with glGetUniformLocation.
     */
    private static final String[] uniformNames;

    /**
     * Only a one-character input is changed, by XOR with 3; any longer array is returned
     * unchanged.
     */
    private static char[] xorPadChars(String encoded)
    {
        char[] chars = encoded.toCharArray();

        if (chars.length == 1)
        {
            chars[0] = (char)(chars[0] ^ 3);
        }

        return chars;
    }

    /**
     * XORs each character in place with a mask picked by its index mod 5, so the caller's array is
     * overwritten; the result is interned.
     */
    private static String unscrambleString(char[] input)
    {
        char[] output = input;

        for (int index = 0; output.length > index; index++)
        {
            int mask;

            switch (index % 5)
            {
                case 0:
                    mask = 77;
                    break;

                case 1:
                    mask = 41;
                    break;

                case 2:
                    mask = 41;
                    break;

                case 3:
                    mask = 99;
                    break;

                default:
                    mask = 3;
                    break;
            }

            output[index] = (char)(output[index] ^ mask);
        }

        return (new String(output)).intern();
    }

    /**
     * Bloom needs framebuffer objects, shaders and rectangle-texture support all at once; if any
     * is missing, isDone builds nothing.
     */
    final boolean isReady2()
    {
        return this.owner.framebufferSupported && this.owner.shadersSupported && this.owner.supportsRectangleTextures;
    }

    /**
     * Returns true only if the capabilities exist, the scene framebuffer is complete and all four
     * programs link to non-null objects.
     */
    @Override
    final boolean isDone()
    {
        if (this.isReady2())
        {
            this.sceneBuffer = new FrameBuffer(this.owner);
            this.sceneTexture = new Texture2d(this.owner, 3553, Constants.DEFAULT_TEXTURE_FORMAT, BlendState.DEFAULT, 256, 256);
            this.sceneTexture.setWrap(false, false);
            this.bloomTexture = new Texture2d(this.owner, 3553, Constants.DEFAULT_TEXTURE_FORMAT, BlendState.DEFAULT, 256, 256);
            this.bloomTexture.setWrap(false, false);
            // The framebuffer is pushed while the two attachments are set and its completeness is
            // tested, then popped on both outcomes.
            this.owner.pushFramebuffer(this.sceneBuffer, true);
            this.sceneBuffer.setColorAttachment(0, this.sceneTexture.createLayerView(0));
            this.sceneBuffer.setColorAttachment(1, this.bloomTexture.createLayerView(0));
            this.sceneBuffer.setDrawBuffer(0);

            // On an incomplete framebuffer, no shaders are compiled.
            if (!this.sceneBuffer.isComplete())
            {
                this.owner.popFramebuffer(this.sceneBuffer, (byte) - 62);
                return false;
            }

            this.owner.popFramebuffer(this.sceneBuffer, (byte) - 75);
            // 35632 is GL_FRAGMENT_SHADER; each program links exactly one fragment shader, taken
            // from uniformNames entries 3, 0, 1 and 2.
            Shader shaderCopy = Shader.compile(this.owner, 35632, uniformNames[3]);
            this.copyProgram = ShaderProgram.linkProgram(this.owner, new Shader[] {shaderCopy});
            Shader shaderDown = Shader.compile(this.owner, 35632, uniformNames[0]);
            this.downsampleProgram = ShaderProgram.linkProgram(this.owner, new Shader[] {shaderDown});
            Shader shaderCompose = Shader.compile(this.owner, 35632, uniformNames[1]);
            this.compositeProgram = ShaderProgram.linkProgram(this.owner, new Shader[] {shaderCompose});
            Shader shaderBlur = Shader.compile(this.owner, 35632, uniformNames[2]);
            this.blurProgram = ShaderProgram.linkProgram(this.owner, new Shader[] {shaderBlur});

            if (this.downsampleProgram != null && this.copyProgram != null && this.compositeProgram != null && this.blurProgram != null)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    @Override
    final boolean isReady()
    {
        // True once isDone has passed the capability check, and until flush clears sceneBuffer.
        return this.sceneBuffer != null;
    }

    @Override
    final void setParam(int viewW, int viewH)
    {
        // Both axes are adjusted separately with Settings.nextPowerOfTwo; only the adjusted values
        // decide whether the chain is rebuilt.
        this.viewportWidth  = viewW;
        this.viewportHeight = viewH;
        int adjW = Settings.nextPowerOfTwo((byte) 105, this.viewportWidth);
        int adjH = Settings.nextPowerOfTwo((byte) 84, this.viewportHeight);

        // If the adjusted size is unchanged, the existing chain and buffer are kept as they are.
        if (this.cachedWidth != adjW || this.cachedHeight != adjH)
        {
            // Old chain textures are released before any new ones are made, so a resize never
            // holds both sets.
            if (this.mipChain != null)
            {
                for (int i = 0; i < this.mipChain.length; ++i)
                {
                    this.mipChain[i].release();
                }

                this.mipChain = null;
            }

            if (adjW > 256 || adjH > 256)
            {
                // Example: adjusted 1024x512 gives 512x256, then 256x256, so levels is 2. Each
                // axis stops halving once it reaches 256 or less.
                int tmpW = adjW;
                int tmpH = adjH;
                int levels = 0;

                // count the halving steps needed to reach 256
                for (; tmpW > 256 || tmpH > 256; ++levels)
                {
                    if (tmpW > 256)
                    {
                        tmpW >>= 1;
                    }

                    if (tmpH > 256)
                    {
                        tmpH >>= 1;
                    }
                }

                // The downsample framebuffer is kept across resizes; only its attachment changes,
                // per level, in apply.
                if (this.downsampleBuffer == null)
                {
                    this.downsampleBuffer = new FrameBuffer(this.owner);
                }

                this.mipChain = new Texture2d[levels];
                tmpW = adjW;
                tmpH = adjH;
                int index = 0;

                // Repeats the same halving as the counting loop, so exactly levels textures are
                // made, each at its pre-halving size; for 1024x512 these are 1024x512 and 512x256.
                for (; tmpW > 256 || tmpH > 256; ++index)
                {
                    this.mipChain[index] = new Texture2d(this.owner, 3553, Constants.DEFAULT_TEXTURE_FORMAT, BlendState.DEFAULT, tmpW, tmpH);

                    if (tmpW > 256)
                    {
                        tmpW >>= 1;
                    }

                    if (tmpH > 256)
                    {
                        tmpH >>= 1;
                    }
                }
            }
            else
            {
                // With mipChain already null, apply takes the direct-copy path.
                this.downsampleBuffer = null;
            }

            this.cachedWidth  = adjW;
            this.cachedHeight = adjH;
        }
    }

    @Override
    final void setMode(int mode)
    {
        // Undoes what apply leaves bound: the composite program and the texture on unit 1. Unit 0
        // ends as the active unit.
        OpenGL.glUseProgram(0);
        this.owner.setActiveTextureUnit(1);
        this.owner.bindTexture((Image2)null);
        this.owner.setActiveTextureUnit(0);
    }

    @Override
    final void flush()
    {
        // Drops every GL object reference without releasing it. The -1 size makes the next
        // setParam see a change for any other computed size.
        this.cachedWidth   = -1;
        this.cachedHeight  = -1;
        this.downsampleBuffer = null;
        this.mipChain      = null;
        this.sceneBuffer   = null;
        this.sceneTexture  = null;
        this.bloomTexture  = null;
        this.copyProgram   = null;
        this.downsampleProgram = null;
        this.compositeProgram = null;
        this.blurProgram   = null;
    }

    @Override
    final CacheBase getDefaultTarget()
    {
        return BlendState.DEFAULT;
    }

    @Override
    final void apply(int mode, Texture2d src, Texture2d dst)
    {
        // 2048 is GL_VIEWPORT_BIT and 5889 GL_PROJECTION. The viewport and projection are saved
        // and replaced by a unit-square ortho, so every quad below spans 0..1.
        OpenGL.glPushAttrib(2048);
        OpenGL.glMatrixMode(5889);
        OpenGL.glPushMatrix();
        OpenGL.glLoadIdentity();
        OpenGL.glOrtho(0.0D, 1.0D, 0.0D, 1.0D, -1.0D, 1.0D);

        if (this.mipChain != null)
        {
            this.owner.pushFramebuffer(this.downsampleBuffer, true);
            // Recomputes the same adjusted size as setParam and halves it the same way, so level
            // runs through exactly mipChain.length entries.
            int tmpW = Settings.nextPowerOfTwo((byte) 89, this.viewportWidth);
            int tmpH = Settings.nextPowerOfTwo((byte) 74, this.viewportHeight);
            int level = 0;

            while (tmpW > 256 || tmpH > 256)
            {
                OpenGL.glViewport(0, 0, tmpW, tmpH);
                this.downsampleBuffer.setColorAttachment(0, this.mipChain[level].createLayerView(0));

                // The first level samples src with coordinates up to the viewport size, addressing
                // it in texels rather than 0..1; 7 is GL_QUADS.
                if (level == 0)
                {
                    this.owner.bindTexture(src);
                    OpenGL.glBegin(7);
                    OpenGL.glTexCoord2f(0.0F, 0.0F);
                    OpenGL.glVertex2i(0, 0);
                    OpenGL.glTexCoord2f((float)this.viewportWidth, 0.0F);
                    OpenGL.glVertex2i(1, 0);
                    OpenGL.glTexCoord2f((float)this.viewportWidth, (float)this.viewportHeight);
                    OpenGL.glVertex2i(1, 1);
                    OpenGL.glTexCoord2f(0.0F, (float)this.viewportHeight);
                    OpenGL.glVertex2i(0, 1);
                    OpenGL.glEnd();
                }
                else
                {
                    // Later levels read the previous, larger level with normalized coordinates.
                    this.owner.bindTexture(this.mipChain[level - 1]);
                    OpenGL.glBegin(7);
                    OpenGL.glTexCoord2f(0.0F, 0.0F);
                    OpenGL.glVertex2i(0, 0);
                    OpenGL.glTexCoord2f(1.0F, 0.0F);
                    OpenGL.glVertex2i(1, 0);
                    OpenGL.glTexCoord2f(1.0F, 1.0F);
                    OpenGL.glVertex2i(1, 1);
                    OpenGL.glTexCoord2f(0.0F, 1.0F);
                    OpenGL.glVertex2i(0, 1);
                    OpenGL.glEnd();
                }

                if (tmpW > 256)
                {
                    tmpW >>= 1;
                }

                if (tmpH > 256)
                {
                    tmpH >>= 1;
                }

                ++level;
            }

            this.owner.popFramebuffer(this.downsampleBuffer, (byte) - 115);
            // The smallest chain level is the input to the final reduction into sceneTexture at
            // 256x256.
            this.owner.bindTexture(this.mipChain[level - 1]);
            this.owner.pushFramebuffer(this.sceneBuffer, true);
            this.sceneBuffer.setDrawBuffer(0);
            OpenGL.glViewport(0, 0, 256, 256);
            // Uniform 8 is set to texture unit 0 and uniform 6 carries intensity in its first
            // component.
            int prog = this.downsampleProgram.programId;
            OpenGL.glUseProgram(prog);
            OpenGL.glUniform1i(OpenGL.glGetUniformLocation(prog, uniformNames[8]), 0);
            OpenGL.glUniform3f(OpenGL.glGetUniformLocation(prog, uniformNames[6]), intensity, 0.0F, 0.0F);
            OpenGL.glBegin(7);
            OpenGL.glTexCoord2f(0.0F, 0.0F);
            OpenGL.glVertex2i(0, 0);
            OpenGL.glTexCoord2f(1.0F, 0.0F);
            OpenGL.glVertex2i(1, 0);
            OpenGL.glTexCoord2f(1.0F, 1.0F);
            OpenGL.glVertex2i(1, 1);
            OpenGL.glTexCoord2f(0.0F, 1.0F);
            OpenGL.glVertex2i(0, 1);
            OpenGL.glEnd();
        }
        else
        {
            // The viewport is at most 256 on each axis here, so src goes straight into
            // sceneTexture with the copy program, again sampled in texels.
            this.owner.bindTexture(src);
            this.owner.pushFramebuffer(this.sceneBuffer, true);
            this.sceneBuffer.setDrawBuffer(0);
            OpenGL.glViewport(0, 0, 256, 256);
            int prog = this.copyProgram.programId;
            OpenGL.glUseProgram(prog);
            OpenGL.glUniform1i(OpenGL.glGetUniformLocation(prog, uniformNames[8]), 0);
            OpenGL.glUniform3f(OpenGL.glGetUniformLocation(prog, uniformNames[6]), intensity, 0.0F, 0.0F);
            OpenGL.glBegin(7);
            OpenGL.glTexCoord2f(0.0F, 0.0F);
            OpenGL.glVertex2i(0, 0);
            OpenGL.glTexCoord2f((float)this.viewportWidth, 0.0F);
            OpenGL.glVertex2i(1, 0);
            OpenGL.glTexCoord2f((float)this.viewportWidth, (float)this.viewportHeight);
            OpenGL.glVertex2i(1, 1);
            OpenGL.glTexCoord2f(0.0F, (float)this.viewportHeight);
            OpenGL.glVertex2i(0, 1);
            OpenGL.glEnd();
        }

        // blur passes
        this.sceneBuffer.setDrawBuffer(1);
        // The horizontal blur reads sceneTexture and writes bloomTexture through draw buffer 1, so
        // the pass never samples its own target.
        this.owner.bindTexture(this.sceneTexture);

        {
            int prog = this.blurProgram.programId;
            OpenGL.glUseProgram(prog);
            OpenGL.glUniform1i(OpenGL.glGetUniformLocation(prog, uniformNames[7]), 0);
            // 0.00390625 is 1/256, one texel of the 256-wide texture, so the offset steps along x
            // only.
            OpenGL.glUniform3f(OpenGL.glGetUniformLocation(prog, uniformNames[5]), 0.00390625F, 0.0F, 0.0F);
            OpenGL.glBegin(7);
            OpenGL.glTexCoord2f(0.0F, 0.0F);
            OpenGL.glVertex2i(0, 0);
            OpenGL.glTexCoord2f(1.0F, 0.0F);
            OpenGL.glVertex2i(1, 0);
            OpenGL.glTexCoord2f(1.0F, 1.0F);
            OpenGL.glVertex2i(1, 1);
            OpenGL.glTexCoord2f(0.0F, 1.0F);
            OpenGL.glVertex2i(0, 1);
            OpenGL.glEnd();
        }

        // The vertical pass writes back into sceneTexture from bloomTexture. The blur program is
        // still in use, so only the step uniform changes, now along y.
        this.sceneBuffer.setDrawBuffer(0);
        this.owner.bindTexture(this.bloomTexture);
        {
            int prog = this.blurProgram.programId;
            OpenGL.glUniform3f(OpenGL.glGetUniformLocation(prog, uniformNames[5]), 0.0F, 0.00390625F, 0.0F);
            OpenGL.glBegin(7);
            OpenGL.glTexCoord2f(0.0F, 0.0F);
            OpenGL.glVertex2i(0, 0);
            OpenGL.glTexCoord2f(1.0F, 0.0F);
            OpenGL.glVertex2i(1, 0);
            OpenGL.glTexCoord2f(1.0F, 1.0F);
            OpenGL.glVertex2i(1, 1);
            OpenGL.glTexCoord2f(0.0F, 1.0F);
            OpenGL.glVertex2i(0, 1);
            OpenGL.glEnd();
        }

        // Restores the saved viewport and projection matrix, then returns to GL_MODELVIEW (5888)
        // for later drawing.
        OpenGL.glPopAttrib();
        OpenGL.glPopMatrix();
        OpenGL.glMatrixMode(5888);

        // composite
        this.owner.popFramebuffer(this.sceneBuffer, (byte) - 93);
        {
            // The composite program is left bound: uniform 8 samples unit 0, uniform 4 samples
            // unit 1, and uniform 6 gets bloomThreshold and gain.
            int prog = this.compositeProgram.programId;
            OpenGL.glUseProgram(prog);
            OpenGL.glUniform1i(OpenGL.glGetUniformLocation(prog, uniformNames[8]), 0);
            OpenGL.glUniform1i(OpenGL.glGetUniformLocation(prog, uniformNames[4]), 1);
            OpenGL.glUniform3f(OpenGL.glGetUniformLocation(prog, uniformNames[6]), bloomThreshold, gain, 0.0F);
        }
        // The blurred result in sceneTexture goes on unit 1 and src on unit 0; unit 0 is left
        // active for whatever draws next.
        this.owner.setActiveTextureUnit(1);
        this.owner.bindTexture(this.sceneTexture);
        this.owner.setActiveTextureUnit(0);
        this.owner.bindTexture(src);
    }

    static
    {
        // Each entry is its reversed literal passed through xorPadChars and then unscrambleString.
        String[] encodedNames = new String[9];

        encodedNames[0] = unscrambleString(xorPadChars((new StringBuilder("")).reverse().toString()));
        encodedNames[1] = unscrambleString(xorPadChars((new StringBuilder("")).reverse().toString()));
        encodedNames[2] = unscrambleString(xorPadChars((new StringBuilder("")).reverse().toString()));
        encodedNames[3] = unscrambleString(xorPadChars((new StringBuilder("")).reverse().toString()));
        encodedNames[4] = unscrambleString(xorPadChars((new StringBuilder("")).reverse().toString()));
        encodedNames[5] = unscrambleString(xorPadChars((new StringBuilder("")).reverse().toString()));
        encodedNames[6] = unscrambleString(xorPadChars((new StringBuilder("")).reverse().toString()));
        encodedNames[7] = unscrambleString(xorPadChars((new StringBuilder("")).reverse().toString()));
        encodedNames[8] = unscrambleString(xorPadChars((new StringBuilder("")).reverse().toString()));
        uniformNames = encodedNames;
        // Default tuning values; they are static, so any change applies to every instance.
        gain = 1.0F;
        intensity = 1.0F;
        bloomThreshold = 0.25F;
    }

    BloomEffect(Context context)
    {
        super(context);
    }
}
