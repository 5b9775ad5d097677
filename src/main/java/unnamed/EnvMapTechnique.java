package unnamed;

import jaggl.OpenGL;

final class EnvMapTechnique extends Controller {
    private boolean active = false;
    private Result[] textures;
    private DisplayList passState;
    private boolean lowQuality;

    // List 0 turns on reflection-map texture generation on unit 1, list 1 restores the defaults.
    private final void configureTextures() {
        passState = new DisplayList(owner, 2);
        passState.beginList(0);
        owner.setActiveTextureUnit(1);
        OpenGL.glTexGeni(8192, 9472, 34065);
        OpenGL.glTexGeni(8193, 9472, 34065);
        OpenGL.glTexGeni(8194, 9472, 34065);
        OpenGL.glEnable(3168);
        OpenGL.glEnable(3169);
        OpenGL.glEnable(3170);
        OpenGL.glMatrixMode(5890);
        OpenGL.glLoadIdentity();
        OpenGL.glRotatef(22.5F, 1.0F, 0.0F, 0.0F);
        OpenGL.glMatrixMode(5888);
        if (!lowQuality) {
            owner.setCombineModes(7681, 8448);
            owner.setColorSource(0, 34168, 768);
            owner.setActiveTextureUnit(2);
            owner.setCombineModes(260, 7681);
            owner.setColorSource(0, 34168, 768);
            owner.setColorSource(1, 34168, 770);
            owner.setAlphaSource(0, 34167, 770);
        } else {
            owner.setCombineModes(260, 7681);
            owner.setColorSource(0, 5890, 770);
            owner.setAlphaSource(0, 34167, 770);
        }
        owner.setActiveTextureUnit(0);
        passState.endList();
        passState.beginList(1);
        owner.setActiveTextureUnit(1);
        OpenGL.glDisable(3168);
        OpenGL.glDisable(3169);
        OpenGL.glDisable(3170);
        OpenGL.glMatrixMode(5890);
        OpenGL.glLoadIdentity();
        OpenGL.glMatrixMode(5888);
        if (!lowQuality) {
            owner.setCombineModes(8448, 8448);
            owner.setColorSource(0, 5890, 768);
            owner.setActiveTextureUnit(2);
            owner.setCombineModes(8448, 8448);
            owner.setColorSource(0, 5890, 768);
            owner.setColorSource(1, 34168, 768);
            owner.setAlphaSource(0, 5890, 770);
        } else {
            owner.setCombineModes(8448, 8448);
            owner.setColorSource(0, 5890, 768);
            owner.setAlphaSource(0, 5890, 770);
        }
        owner.setActiveTextureUnit(0);
        passState.endList();
    }

    @Override
    final void setVisible(boolean enabled) {
        owner.setCombineModes(8448, 7681);
    }

    EnvMapTechnique(Context context) {
        super(context);
        if (context.cubeMapSupported) {
            this.lowQuality = context.textureUnits < 3;
            int intensity = this.lowQuality ? 48 : 127;
            byte[][] sharpFaces = new byte[6][4096];
            byte[][] mediumFaces = new byte[6][4096];
            byte[][] softFaces = new byte[6][4096];
            int texel = 0;
            byte size = 64;

            // Builds three cube maps of a highlight with falloff exponents 96, 36 and 12.
            int column;
            for (int row = 0; row < size; ++row) {
                for (column = 0; column < size; ++column) {
                    float x = 2.0F * (float) column / (float) size - 1.0F;
                    float y = 2.0F * (float) row / (float) size - 1.0F;
                    float z = (float) (1.0D / Math.sqrt((double) (x * x + 1.0F + y * y)));
                    x *= z;
                    y *= z;

                    for (int face = 0; face < 6; ++face) {
                        float facing;
                        if (face == 0) {
                            facing = -x;
                        } else if (face == 1) {
                            facing = x;
                        } else if (face == 2) {
                            facing = y;
                        } else if (face == 3) {
                            facing = -y;
                        } else if (face == 4) {
                            facing = -z;
                        } else {
                            facing = z;
                        }

                        byte sharp;
                        byte medium;
                        byte soft;
                        if (facing > 0.0F) {
                            sharp = (byte) ((int) ((double) ((float) intensity) * Math.pow((double) facing, 96.0D)));
                            medium = (byte) ((int) ((double) ((float) intensity) * Math.pow((double) facing, 36.0D)));
                            soft = (byte) ((int) ((double) ((float) intensity) * Math.pow((double) facing, 12.0D)));
                        } else {
                            sharp = medium = soft = 0;
                        }

                        sharpFaces[face][texel] = sharp;
                        mediumFaces[face][texel] = medium;
                        softFaces[face][texel] = soft;
                    }

                    ++texel;
                }
            }

            this.textures = new Result[3];
            this.textures[0] = new Result(this.owner, TextureFormat.alpha, BlendState.unsignedByte, 64, false, sharpFaces, TextureFormat.alpha);
            this.textures[1] = new Result(this.owner, TextureFormat.alpha, BlendState.unsignedByte, 64, false, mediumFaces, TextureFormat.alpha);
            this.textures[2] = new Result(this.owner, TextureFormat.alpha, BlendState.unsignedByte, 64, false, softFaces, TextureFormat.alpha);
            this.configureTextures();
        }

    }

    @Override
    final void setHovered(boolean enabled) {
        if (this.passState != null && enabled) {
            if (!this.lowQuality) {
                this.owner.setActiveTextureUnit(2);
                this.owner.bindTexture(this.owner.defaultTexture);
                this.owner.setActiveTextureUnit(0);
            }

            this.passState.callList('\0');
            this.active = true;
        } else {
            this.owner.setAlphaSource(0, 34168, 770);
        }

    }

    @Override
    final void update() {
        if (this.active) {
            if (!this.lowQuality) {
                this.owner.setActiveTextureUnit(2);
                this.owner.bindTexture((Image2) null);
            }

            this.owner.setActiveTextureUnit(1);
            this.owner.bindTexture((Image2) null);
            this.owner.setActiveTextureUnit(0);
            this.passState.callList('\u0001');
            this.active = false;
        } else {
            this.owner.setAlphaSource(0, 5890, 770);
        }

        this.owner.setCombineModes(8448, 8448);
    }

    @Override
    final void handleEvent(Image2 texture, int mode) {
        this.owner.bindTexture(texture);
        this.owner.setTextureBlend(mode);
    }

    @Override
    final void onPointer(int level, int flags) {
        if (this.active) {
            this.owner.setActiveTextureUnit(1);
            this.owner.bindTexture(this.textures[level - 1]);
            this.owner.setActiveTextureUnit(0);
        }

    }

    @Override
    final boolean isReady() {
        return true;
    }
}
