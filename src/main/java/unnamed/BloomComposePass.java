package unnamed;

final class BloomComposePass extends CameraController
{
    @Override
    final void setStep(int step)
    {
        this.host.selectTextureUnit(0);
        this.host.setBlendFactors(BlendFactor.PRIMARY, BlendFactor.SECONDARY);
        this.host.setColorMode(0, Mode.modeZero);
        this.host.setAlphaMode(0, Mode.modeThree);
        this.host.setColorMode(1, Mode.modeThree);
        this.host.setAlphaMode(1, Mode.modeThree);
        this.configureState();
    }

    @Override
    final void setIndex(int index)
    {
        this.host.selectTextureUnit(0);
        this.host.setBlendFactors(BlendFactor.PRIMARY, BlendFactor.SECONDARY);
        this.host.setColorMode(0, Mode.modeZero);
        this.host.setAlphaMode(0, Mode.modeThree);
        this.host.setColorMode(1, Mode.modeThree);
        this.host.setAlphaMode(1, Mode.modeThree);
        this.configureState();
    }

    @Override
    final void setActive(boolean active)
    {
        this.host.selectTextureUnit(0);
        this.host.setColorMode(0, Mode.modeZero);
        this.host.setAlphaMode(0, Mode.modeZero);
        this.host.setColorMode(1, Mode.modeThree);
        this.host.setAlphaMode(1, Mode.modeThree);
        this.host.setBlendFactors(BlendFactor.PRIMARY, BlendFactor.PRIMARY);
        this.configureState();
    }

    @Override
    final void setSpeed(int speed)
    {
        this.host.selectTextureUnit(0);
        this.host.setBlendFactors(BlendFactor.PRIMARY, BlendFactor.PRIMARY);
        this.host.setColorMode(0, Mode.modeZero);
        this.host.setAlphaMode(0, Mode.modeZero);
        this.host.setColorMode(1, Mode.modeThree);
        this.host.setAlphaMode(1, Mode.modeThree);
        this.configureState();
    }

    @Override
    final void update()
    {
        this.setSpeed(0);
    }

    private void configureState()
    {
        this.host.setTransform(transform);
        this.host.getCamera().setPosition(position);
        this.host.setLevel(Level.levelOne);
        this.host.drawPhase(PhaseKind.STATE_FIVE, cycle, primaryIndex, sampleCount, secondaryIndex);
    }

    @Override
    final void follow(ByteBuffer2 buffer)
    {
        this.host.bindBuffer(buffer, this.host.bufferTarget, this.host.bufferUsage);
    }

    BloomComposePass(Context2 context)
    {
        super(context);
    }
}
