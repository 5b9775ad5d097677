/*
 * Binds per-pass parameters of a loaded effect. load obtains the effect from the owner, looks up
 * fifteen named parameters, lets a subclass reject them through checkReady, and then sizes a
 * per-pass flags array. draw applies the effect, marks every bit of the current pass, and runs
 * applyCamera, applyMatrix and applyEffects in that order. Bits cleared by an earlier step stop a
 * later step from binding the same parameter again, and applyEffects zeroes the pass's flags at
 * the end. Both draw and update() need a successful load first, because they use animator and
 * flags without null checks.
 */
package unnamed;

abstract class ModelRenderer extends ViewBase {
    private Texture2 specularMap;
    private Texture2 baseMap;
    private Texture2 normalMap;
    private Texture2 detailMap;
    private ByteBuffer2[] matrices;
    private Texture2 attachmentPoint;
    /**
     * This buffer is static, so every instance shares it, and each multiply overwrites it. A
     * product is therefore valid only until the next multiply.
     */
    private static ByteBuffer2 scratchMatrix;
    private float[] scratchVec = new float[3];
    private Texture2 lightMap;
    Selector animator;
    private Texture2 overlayMap;
    private int frameCount;
    private Texture2 shadowMap;
    private Texture2 offsetParam;
    /**
     * Holds one int per effect pass, indexed by animator.next(). Bits 1 through 0x40 mark the
     * matrix and vector parameters that applyEffects still has to bind, and bit 0x80 marks
     * emissiveMap's texture matrix.
     */
    private int[] flags;
    private Texture2 scaleParam;
    private Texture2 fadeParam;
    private Texture2 rotateParam;
    private Texture2 emissiveMap;
    private Texture2 tintMap;
    private Texture2 extraMap;
    private Texture2 diffuseMap;
    /**
     * Fifteen parameter names, each made by reversing a literal and passing it through charsOf and
     * then xorDecode; load uses them out of index order.
     */
    private static final String[] strings;

    static {
        String[] ss = new String[15];
        String s = "";
        ss[0] = xorDecode(charsOf(new StringBuilder(s).reverse().toString()));
        String s1 = "";
        ss[1] = xorDecode(charsOf(new StringBuilder(s1).reverse().toString()));
        String s2 = "";
        ss[2] = xorDecode(charsOf(new StringBuilder(s2).reverse().toString()));
        String s3 = "";
        ss[3] = xorDecode(charsOf(new StringBuilder(s3).reverse().toString()));
        String s4 = "";
        ss[4] = xorDecode(charsOf(new StringBuilder(s4).reverse().toString()));
        String s5 = "";
        ss[5] = xorDecode(charsOf(new StringBuilder(s5).reverse().toString()));
        String s6 = "";
        ss[6] = xorDecode(charsOf(new StringBuilder(s6).reverse().toString()));
        String s7 = "";
        ss[7] = xorDecode(charsOf(new StringBuilder(s7).reverse().toString()));
        String s8 = "";
        ss[8] = xorDecode(charsOf(new StringBuilder(s8).reverse().toString()));
        String s9 = "";
        ss[9] = xorDecode(charsOf(new StringBuilder(s9).reverse().toString()));
        String s10 = "";
        ss[10] = xorDecode(charsOf(new StringBuilder(s10).reverse().toString()));
        String s11 = "";
        ss[11] = xorDecode(charsOf(new StringBuilder(s11).reverse().toString()));
        String s12 = "";
        ss[12] = xorDecode(charsOf(new StringBuilder(s12).reverse().toString()));
        String s13 = "";
        ss[13] = xorDecode(charsOf(new StringBuilder(s13).reverse().toString()));
        String s14 = "";
        ss[14] = xorDecode(charsOf(new StringBuilder(s14).reverse().toString()));
        strings = ss;
        scratchMatrix = new ByteBuffer2();
    }

    void applyMatrix(ByteBuffer2 matrix) {
        // Binds only on render pass 0 and only while bit 0x80 is set for the current pass. It then
        // clears that bit, so applyEffects, which runs after it in updateAll, does not bind
        // emissiveMap a second time.
        if (animator != null && animator.isActive() && owner.getRenderPass() == 0) {
            int pass = animator.next();
            if ((flags[pass] & 0x80) != 0 && emissiveMap != null) {
                animator.bindBuffer(emissiveMap, matrix);
                flags[pass] &= ~0x80;
            }
        }
    }

    /**
     * Returns false when checkReady rejects the parameters, after resetting animator and every
     * looked-up parameter to null. Throws ConfigException when the owner returns no effect, or
     * when next() is negative and findEffect finds nothing.
     */
    final boolean load(String name) throws ConfigException {
        try {
            animator = this.owner.loadTexture(name);
            if (animator == null) {
                throw new ConfigException("");
            }
        } catch (ConfigException ex) {
            throw ex;
        }
        try {
            // Every later use of these fields checks for null first, so a null lookup result just
            // skips that binding.
            emissiveMap = animator.getTexture(strings[0]);
            diffuseMap = animator.getTexture(strings[4]);
            tintMap = animator.getTexture(strings[14]);
            baseMap = animator.getTexture(strings[12]);
            normalMap = animator.getTexture(strings[8]);
            detailMap = animator.getTexture(strings[1]);
            this.specularMap = animator.getTexture(strings[11]);
            scaleParam = animator.getTexture(strings[7]);
            shadowMap = animator.getTexture(strings[9]);
            rotateParam = animator.getTexture(strings[10]);
            offsetParam = animator.getTexture(strings[13]);
            fadeParam = animator.getTexture(strings[3]);
            lightMap = animator.getTexture(strings[6]);
            attachmentPoint = animator.getTexture(strings[2]);
            overlayMap = animator.getTexture(strings[5]);
            // checkReady runs after all lookups, so a subclass can inspect the fields. After the
            // clearing, applyMatrix, update(boolean), applyEffects and release all skip their work
            // because animator is null.
            if (!checkReady()) {
                animator = null;
                emissiveMap = null;
                diffuseMap = null;
                tintMap = null;
                baseMap = null;
                normalMap = null;
                detailMap = null;
                this.specularMap = null;
                scaleParam = null;
                shadowMap = null;
                rotateParam = null;
                offsetParam = null;
                fadeParam = null;
                lightMap = null;
                attachmentPoint = null;
                overlayMap = null;
                return false;
            }
        } catch (ConfigException ex) {
            throw ex;
        }
        // flags is later indexed by next(), so a negative value cannot stay. Instead an effect
        // from findEffect is installed, or ConfigException is thrown if there is none.
        if (animator.next() < 0) {
            Effect effect = animator.findEffect();
            try {
                if (effect == null) {
                    throw new ConfigException(name + "");
                }
            } catch (ConfigException ex) {
                throw ex;
            }
            animator.setEffect(effect);
        }
        // One slot per entry reported by size(); next() must stay below this count or indexing
        // flags throws.
        frameCount = animator.size();
        flags = new int[frameCount];
        return true;
    }

    private final void resetFrame(int i) {
        // Throws ArrayIndexOutOfBoundsException if owner.textureUnitCount was 0, because the
        // constructor sized matrices from it.
        matrices[0].setIdentity();
        setFlagBits(i);
    }

    private final void applyCamera(Matrix4 camera) {
        ByteBuffer2 matrix = owner.tempMatrix;
        matrix.setFrom(camera);
        int pass = animator.next();
        // Each bind here clears its own bit in flags[pass], so applyEffects later skips rebinding
        // that parameter with the owner's plain matrices.
        if (diffuseMap != null) {
            animator.bindMatrix(diffuseMap, matrix);
            flags[pass] &= ~1;
        }
        if (normalMap != null) {
            scratchMatrix.multiply(matrix, owner.getViewMatrix());
            animator.bindMatrix(normalMap, scratchMatrix);
            flags[pass] &= ~0x10;
        }
        if (detailMap != null) {
            scratchMatrix.multiply(matrix, owner.getViewProjectionMatrix());
            animator.bindMatrix(detailMap, scratchMatrix);
            flags[pass] &= ~0x20;
        }
        // Both helpers get the original camera rather than the copy, and they set vectors, so they
        // leave flags untouched.
        applyTranslation(pass, camera);
        applyLight(pass, camera);
    }

    private final void applyTranslation(int i, Matrix4 camera) {
        if (attachmentPoint != null) {
            ByteBuffer2 matrix = owner.getInverseViewMatrix();
            // The translation elements 12 to 14 are copied before setTranslation zeroes them on
            // the matrix the owner returned.
            float[] fs = {matrix.values[12], matrix.values[13], matrix.values[14]};
            matrix.setTranslation(new float[]{0.0F, 0.0F, 0.0F});
            float[] origin = {0.0F, 0.0F, 0.0F};
            owner.getTransform().transformPoint(0.0F, 0.0F, 0.0F, origin);
            // Moves that position into the camera's local space before binding it to
            // attachmentPoint.
            camera.inverseTransformPoint(fs);
            animator.setVector(attachmentPoint, fs[0], fs[1], fs[2]);
        }
    }

    private static char[] charsOf(String s) {
        char[] cs = s.toCharArray();
        // Only one-character arrays get this extra XOR, which is applied before xorDecode's
        // per-position keys.
        if (cs.length == 1) {
            cs[0] ^= 0x45;
        }
        return cs;
    }

    private final void setFlagBits(int i) {
        // Sets bit 128 << i in every pass, not only the current one. With i = 0, as resetFrame
        // passes, that is 0x80, so each pass binds emissiveMap once on render pass 0.
        for (int i1 = 0; i1 < frameCount; i1++) {
            flags[i1] |= 128 << i;
        }
    }

    @Override
    final void draw() {
        animator.apply();
        // -1 sets every bit, so all parameters of the current pass are due for binding.
        flags[animator.next()] = -1;
        resetFrame(0);
        updateAll();
    }

    private final void updateAll() {
        applyCamera(owner.transform);
        // The order matters: applyCamera and applyMatrix clear the bits they handle, then
        // applyEffects binds whatever is left and zeroes the pass.
        applyMatrix(owner.getTextureMatrix());
        applyEffects();
        reset();
    }

    private final void applyLight(int i, Matrix4 camera) {
        if (overlayMap != null) {
            // The three components are copied so that transformVector does not change
            // owner.lightDirection itself.
            float[] fs = {owner.lightDirection[0], owner.lightDirection[1], owner.lightDirection[2]};
            camera.transformVector(fs);
            animator.setVector(overlayMap, fs[0], fs[1], fs[2]);
        }
    }

    abstract boolean checkReady() throws ConfigException;

    void update(boolean flag) {
        if (animator != null && animator.isActive()) {
            // The light colour is scaled by a different intensity for each parameter, and
            // offsetParam receives the negated product.
            if (scaleParam != null) {
                animator.setVector(scaleParam, owner.lightRed * owner.ambientIntensity, owner.lightGreen * owner.ambientIntensity, owner.lightBlue * owner.ambientIntensity);
            }
            if (shadowMap != null) {
                animator.setVector(shadowMap, owner.lightDirection[0], owner.lightDirection[1], owner.lightDirection[2]);
            }
            if (rotateParam != null) {
                animator.setVector(rotateParam, owner.lightRed * owner.sunIntensity, owner.lightGreen * owner.sunIntensity, owner.lightBlue * owner.sunIntensity);
            }
            if (offsetParam != null) {
                animator.setVector(offsetParam, -owner.lightRed * owner.backLightIntensity, -owner.lightGreen * owner.backLightIntensity, -owner.lightBlue * owner.backLightIntensity);
            }
            if (fadeParam != null) {
                // For lightDirection[1] between -1 and 1 this yields 64 to 992; for example, 0.5
                // gives 64 + 464 = 528.
                animator.setFloat(fadeParam, 64.0F + Math.abs(owner.lightDirection[1]) * 928.0F);
            }
        }
    }

    private static String xorDecode(char[] cs) {
        int length = cs.length;
        char[] chars = cs;
        // The loop condition is just i < length. Each char is XORed in place with a key chosen by
        // i % 5, and the result is interned.
        for (int i = 0; (length = length) > i; i++) {
            char[] buffer = chars;
            int index = i;
            char c = buffer[index];
            int key;
            switch (i % 5) {
                case 0:
                    key = 18;
                    break;
                case 1:
                    key = 104;
                    break;
                case 2:
                    key = 18;
                    break;
                case 3:
                    key = 81;
                    break;
                default:
                    key = 69;
                    break;
            }
            buffer[index] = (char) (c ^ key);
        }
        return new String(chars).intern();
    }

    private final void applyEffects() {
        if (animator != null && animator.isActive()) {
            int pass = animator.next();
            // Snapshot of the bits left after applyCamera and applyMatrix have cleared theirs.
            int i = flags[pass];
            if ((i & 1) != 0 && diffuseMap != null) {
                animator.bindMatrix(diffuseMap, owner.getWorldMatrix());
            }
            // Bit 2 covers two parameters: tintMap receives the view matrix, and lightMap receives
            // the origin mapped through the inverse transform.
            if ((i & 2) != 0) {
                if (this.tintMap != null) {
                    animator.bindMatrix(this.tintMap, owner.getViewMatrix());
                }
                if (lightMap != null) {
                    this.scratchVec[0] = 0.0F;
                    this.scratchVec[1] = 0.0F;
                    this.scratchVec[2] = 0.0F;
                    // The same array serves as both the input point and the output, so its three
                    // zeros are overwritten with the result.
                    owner.getTransform().inverseTransformPoint(this.scratchVec[0], this.scratchVec[1], this.scratchVec[2], this.scratchVec);
                    animator.setVector(lightMap, this.scratchVec[0], this.scratchVec[1], this.scratchVec[2]);
                }
            }
            if ((i & 0x10) != 0 && normalMap != null) {
                animator.bindMatrix(normalMap, owner.getWorldViewMatrix());
            }
            if ((i & 8) != 0 && extraMap != null) {
                animator.bindMatrix(extraMap, owner.getInverseViewMatrix());
            }
            if ((i & 4) != 0 && baseMap != null) {
                animator.bindMatrix(baseMap, owner.getProjectionMatrix());
            }
            if ((i & 0x20) != 0 && detailMap != null) {
                scratchMatrix.multiply(owner.getWorldViewMatrix(), owner.getProjectionMatrix());
                animator.bindMatrix(detailMap, scratchMatrix);
            }
            if ((i & 0x40) != 0 && specularMap != null) {
                scratchMatrix.multiply(owner.getViewMatrix(), owner.getProjectionMatrix());
                animator.bindMatrix(specularMap, scratchMatrix);
            }
            // Repeats applyMatrix's test. Once the base applyMatrix has run in updateAll, the bit
            // is already cleared and nothing is bound here.
            if (owner.getRenderPass() == 0 && (flags[pass] & 0x80) != 0 && emissiveMap != null) {
                animator.bindBuffer(emissiveMap, owner.getTextureMatrix());
                flags[pass] &= ~0x80;
            }
            // The current pass is left with no bits, so nothing is rebound for it until draw or
            // setFlagBits marks it again.
            flags[pass] = 0;
        }
    }

    ModelRenderer(Context2 renderer) {
        super(renderer);
        new Matrix4();
        // One matrix per texture unit; only index 0 is used, by resetFrame.
        matrices = new ByteBuffer2[owner.textureUnitCount];
        for (int i = 0; i < owner.textureUnitCount; i++) {
            matrices[i] = new ByteBuffer2();
        }
    }

    @Override
    final void reset() {}

    @Override
    final void update() {
        // Binds with the identity camera; this requires a successful load, because animator and
        // flags are used unchecked.
        applyCamera(Matrix4.IDENTITY);
    }

    @Override
    final void release() {
        // animator is null after a rejected load or before any load, hence the check.
        if (animator != null) {
            animator.reset();
        }
    }
}
