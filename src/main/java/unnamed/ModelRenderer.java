package unnamed;

abstract class ModelRenderer extends ViewBase {
    private Texture2 specularMap;
    private Texture2 baseMap;
    private Texture2 normalMap;
    private Texture2 detailMap;
    private Matrix[] matrices;
    private Texture2 attachmentPoint;
    private static Matrix scratchMatrix;
    private float[] scratchVec = new float[3];
    private Texture2 lightMap;
    RenderContext animator;
    private Texture2 overlayMap;
    private int frameCount;
    private Texture2 shadowMap;
    private Texture2 offsetParam;
    private int[] flags;
    private Texture2 scaleParam;
    private Texture2 fadeParam;
    private Texture2 rotateParam;
    private Texture2 emissiveMap;
    private Texture2 tintMap;
    private Texture2 extraMap;
    private Texture2 diffuseMap;
    private static final String[] strings;

    static {
        String[] ss = new String[15];
        String s = "".substring(10);
        ss[0] = xorDecode(charsOf(new StringBuilder(s).reverse().toString()));
        String s1 = "".substring(10);
        ss[1] = xorDecode(charsOf(new StringBuilder(s1).reverse().toString()));
        String s2 = "".substring(10);
        ss[2] = xorDecode(charsOf(new StringBuilder(s2).reverse().toString()));
        String s3 = "".substring(10);
        ss[3] = xorDecode(charsOf(new StringBuilder(s3).reverse().toString()));
        String s4 = "".substring(10);
        ss[4] = xorDecode(charsOf(new StringBuilder(s4).reverse().toString()));
        String s5 = "".substring(10);
        ss[5] = xorDecode(charsOf(new StringBuilder(s5).reverse().toString()));
        String s6 = "".substring(10);
        ss[6] = xorDecode(charsOf(new StringBuilder(s6).reverse().toString()));
        String s7 = "".substring(10);
        ss[7] = xorDecode(charsOf(new StringBuilder(s7).reverse().toString()));
        String s8 = "".substring(10);
        ss[8] = xorDecode(charsOf(new StringBuilder(s8).reverse().toString()));
        String s9 = "".substring(10);
        ss[9] = xorDecode(charsOf(new StringBuilder(s9).reverse().toString()));
        String s10 = "".substring(10);
        ss[10] = xorDecode(charsOf(new StringBuilder(s10).reverse().toString()));
        String s11 = "".substring(10);
        ss[11] = xorDecode(charsOf(new StringBuilder(s11).reverse().toString()));
        String s12 = "".substring(10);
        ss[12] = xorDecode(charsOf(new StringBuilder(s12).reverse().toString()));
        String s13 = "".substring(10);
        ss[13] = xorDecode(charsOf(new StringBuilder(s13).reverse().toString()));
        String s14 = "".substring(10);
        ss[14] = xorDecode(charsOf(new StringBuilder(s14).reverse().toString()));
        strings = ss;
        scratchMatrix = new Matrix();
    }

    void applyMatrix(Matrix matrix) {
        if (animator != null && animator.isActive() && owner.getRenderPass() == 0) {
            int pass = animator.getCurrentPass();
            if ((flags[pass] & 0x80) != 0 && emissiveMap != null) {
                animator.setTextureMatrix(emissiveMap, matrix);
                flags[pass] &= ~0x80;
            }
        }
    }

    final boolean load(String name) throws ConfigException {
        try {
            animator = this.owner.findContext(name);
            if (animator == null) {
                throw new ConfigException("");
            }
        } catch (ConfigException ex) {
            throw ex;
        }
        try {
            emissiveMap = animator.getParameter(strings[0]);
            diffuseMap = animator.getParameter(strings[4]);
            tintMap = animator.getParameter(strings[14]);
            baseMap = animator.getParameter(strings[12]);
            normalMap = animator.getParameter(strings[8]);
            detailMap = animator.getParameter(strings[1]);
            this.specularMap = animator.getParameter(strings[11]);
            scaleParam = animator.getParameter(strings[7]);
            shadowMap = animator.getParameter(strings[9]);
            rotateParam = animator.getParameter(strings[10]);
            offsetParam = animator.getParameter(strings[13]);
            fadeParam = animator.getParameter(strings[3]);
            lightMap = animator.getParameter(strings[6]);
            attachmentPoint = animator.getParameter(strings[2]);
            overlayMap = animator.getParameter(strings[5]);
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
        if (animator.getActiveEffect() == null) {
            Effect effect = animator.findEffect();
            try {
                if (effect == null) {
                    throw new ConfigException(animator.getName() + "");
                }
            } catch (ConfigException ex) {
                throw ex;
            }
            animator.setEffect(effect);
        }
        frameCount = animator.getPassCount();
        flags = new int[frameCount];
        return true;
    }

    private final void resetFrame(int i) {
        matrices[0].setIdentity();
        setFlagBits(i);
    }

    private final void applyCamera(Matrix4 camera) {
        Matrix matrix = owner.tempMatrix;
        matrix.setFrom(camera);
        int pass = animator.getCurrentPass();
        if (diffuseMap != null) {
            animator.setMatrix(diffuseMap, matrix);
            flags[pass] &= ~1;
        }
        if (normalMap != null) {
            scratchMatrix.setProduct(matrix, owner.getViewMatrix());
            animator.setMatrix(normalMap, scratchMatrix);
            flags[pass] &= ~0x10;
        }
        if (detailMap != null) {
            scratchMatrix.setProduct(matrix, owner.getViewProjectionMatrix());
            animator.setMatrix(detailMap, scratchMatrix);
            flags[pass] &= ~0x20;
        }
        applyTranslation(pass, camera);
        applyLight(pass, camera);
    }

    private final void applyTranslation(int i, Matrix4 camera) {
        if (attachmentPoint != null) {
            Matrix matrix = owner.getInverseViewMatrix();
            float[] fs = {matrix.values[12], matrix.values[13], matrix.values[14]};
            matrix.setTranslation(new float[]{0.0F, 0.0F, 0.0F});
            float[] origin = {0.0F, 0.0F, 0.0F};
            owner.getTransform().transform(0.0F, 0.0F, 0.0F, origin);
            camera.inverseTransformVector(fs);
            animator.setVector(attachmentPoint, fs[0], fs[1], fs[2]);
        }
    }

    private static char[] charsOf(String s) {
        char[] cs = s.toCharArray();
        if (cs.length < 2) {
            cs[0] ^= 0x45;
        }
        return cs;
    }

    private final void setFlagBits(int i) {
        for (int i1 = 0; i1 < frameCount; i1++) {
            flags[i1] |= 128 << i;
        }
    }

    @Override
    final void draw() {
        animator.bind();
        flags[animator.getCurrentPass()] = -1;
        resetFrame(0);
        updateAll();
    }

    private final void updateAll() {
        applyCamera(owner.currentTransform);
        applyMatrix(owner.getTextureMatrix());
        applyEffects();
        reset();
    }

    private final void applyLight(int i, Matrix4 camera) {
        if (overlayMap != null) {
            float[] fs = {owner.lightDirection[0], owner.lightDirection[1], owner.lightDirection[2]};
            camera.transformVector(fs);
            animator.setVector(overlayMap, fs[0], fs[1], fs[2]);
        }
    }

    abstract boolean checkReady() throws ConfigException;

    void update(boolean flag) {
        if (animator != null && animator.isActive()) {
            if (scaleParam != null) {
                animator.setVector(scaleParam, owner.lightRed * owner.ambientScale, owner.lightGreen * owner.ambientScale, owner.lightBlue * owner.ambientScale);
            }
            if (shadowMap != null) {
                animator.setVector(shadowMap, owner.lightDirection[0], owner.lightDirection[1], owner.lightDirection[2]);
            }
            if (rotateParam != null) {
                animator.setVector(rotateParam, owner.lightRed * owner.diffuseScale, owner.lightGreen * owner.diffuseScale, owner.lightBlue * owner.diffuseScale);
            }
            if (offsetParam != null) {
                animator.setVector(offsetParam, -owner.lightRed * owner.backScale, -owner.lightGreen * owner.backScale, -owner.lightBlue * owner.backScale);
            }
            if (fadeParam != null) {
                animator.setFloat(fadeParam, 64.0F + Math.abs(owner.lightDirection[1]) * 928.0F);
            }
        }
    }

    private static String xorDecode(char[] cs) {
        int length = cs.length;
        char[] chars = cs;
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
            int pass = animator.getCurrentPass();
            int i = flags[pass];
            if ((i & 1) != 0 && diffuseMap != null) {
                animator.setMatrix(diffuseMap, owner.getWorldMatrix());
            }
            if ((i & 2) != 0) {
                if (this.tintMap != null) {
                    animator.setMatrix(this.tintMap, owner.getViewMatrix());
                }
                if (lightMap != null) {
                    this.scratchVec[0] = 0.0F;
                    this.scratchVec[1] = 0.0F;
                    this.scratchVec[2] = 0.0F;
                    owner.getTransform().inverseTransform(this.scratchVec[0], this.scratchVec[1], this.scratchVec[2], this.scratchVec);
                    animator.setVector(lightMap, this.scratchVec[0], this.scratchVec[1], this.scratchVec[2]);
                }
            }
            if ((i & 0x10) != 0 && normalMap != null) {
                animator.setMatrix(normalMap, owner.getWorldViewMatrix());
            }
            if ((i & 8) != 0 && extraMap != null) {
                animator.setMatrix(extraMap, owner.getInverseViewMatrix());
            }
            if ((i & 4) != 0 && baseMap != null) {
                animator.setMatrix(baseMap, owner.getProjectionMatrix());
            }
            if ((i & 0x20) != 0 && detailMap != null) {
                scratchMatrix.setProduct(owner.getWorldViewMatrix(), owner.getProjectionMatrix());
                animator.setMatrix(detailMap, scratchMatrix);
            }
            if ((i & 0x40) != 0 && specularMap != null) {
                scratchMatrix.setProduct(owner.getViewMatrix(), owner.getProjectionMatrix());
                animator.setMatrix(specularMap, scratchMatrix);
            }
            if (owner.getRenderPass() == 0 && (flags[pass] & 0x80) != 0 && emissiveMap != null) {
                animator.setTextureMatrix(emissiveMap, owner.getTextureMatrix());
                flags[pass] &= ~0x80;
            }
            flags[pass] = 0;
        }
    }

    ModelRenderer(Renderer renderer) {
        super(renderer);
        new Matrix4();
        matrices = new Matrix[owner.textureUnitCount];
        for (int i = 0; i < owner.textureUnitCount; i++) {
            matrices[i] = new Matrix();
        }
    }

    @Override
    final void reset() {}

    @Override
    final void update() {
        applyCamera(Matrix4.IDENTITY);
    }

    @Override
    final void release() {
        if (animator != null) {
            animator.unbind();
        }
    }
}
