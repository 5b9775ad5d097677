/*
 * Sets up host render state for one pass and then issues its draw call, all through the inherited
 * host. setStep and setIndex apply the same stage and blend setup, with blend source defaultSource
 * and stage 0 colour mode modeThree. setActive and setSpeed use MODULATE for both blend factors
 * and modeZero for stage 0, and update simply calls setSpeed(0). Every one of these ignores its
 * argument and ends in configureState, which binds the listener, loads the texture matrix, sets
 * the level and draws.
 */
package unnamed;

final class BloomComposePass extends CameraController
{
    /**
     * Stage 0 is selected first, so the following colour-stage calls are made with it current;
     * stage 1 is set to modeThree in all four setters.
     */
    @Override
    final void setStep(int step)
    {
        this.host.selectStage(0);
        this.host.setBlendFunc(BlendFactor.MODULATE, BlendFactor.defaultSource);
        this.host.setColorStageFlags(0, Mode.modeZero, false, false);
        this.host.setColorStage(0, Mode.modeThree, false);
        this.host.setColorStageFlags(1, Mode.modeThree, false, false);
        this.host.setColorStage(1, Mode.modeThree, false);
        this.configureState();
    }

    @Override
    final void setIndex(int index)
    {
        this.host.selectStage(0);
        this.host.setBlendFunc(BlendFactor.MODULATE, BlendFactor.defaultSource);
        this.host.setColorStageFlags(0, Mode.modeZero, false, false);
        this.host.setColorStage(0, Mode.modeThree, false);
        this.host.setColorStageFlags(1, Mode.modeThree, false, false);
        this.host.setColorStage(1, Mode.modeThree, false);
        this.configureState();
    }

    @Override
    final void setActive(boolean active)
    {
        // Same states as setSpeed, but blending is set after the colour stages rather than before
        // them.
        this.host.selectStage(0);
        this.host.setColorStageFlags(0, Mode.modeZero, false, false);
        this.host.setColorStage(0, Mode.modeZero, false);
        this.host.setColorStageFlags(1, Mode.modeThree, false, false);
        this.host.setColorStage(1, Mode.modeThree, false);
        this.host.setBlendFunc(BlendFactor.MODULATE, BlendFactor.MODULATE);
        this.configureState();
    }

    @Override
    final void setSpeed(int speed)
    {
        this.host.selectStage(0);
        this.host.setBlendFunc(BlendFactor.MODULATE, BlendFactor.MODULATE);
        this.host.setColorStageFlags(0, Mode.modeZero, false, false);
        this.host.setColorStage(0, Mode.modeZero, false);
        this.host.setColorStageFlags(1, Mode.modeThree, false, false);
        this.host.setColorStage(1, Mode.modeThree, false);
        this.configureState();
    }

    @Override
    final void update()
    {
        // Update reuses the setSpeed path, so it draws with MODULATE/MODULATE blending and
        // modeZero on stage 0.
        this.setSpeed(0);
    }

    private void configureState()
    {
        // Shared tail of every setter. It binds the inherited transform, copies position into the
        // host texture matrix, then draws with the inherited cycle, index and sample fields under
        // STATE_FIVE.
        this.host.bindListener(transform);
        this.host.getTextureMatrix().copyFrom(position);
        this.host.setLevel(Level.levelOne);
        this.host.drawIndexed(PhaseKind.STATE_FIVE, cycle, primaryIndex, sampleCount, secondaryIndex);
    }

    @Override
    final void follow(ByteBuffer2 buffer)
    {
        // Loads matrices from the given buffer together with the host's current view and
        // projection matrices.
        this.host.setMatrices(buffer, this.host.viewMatrix, this.host.projectionMatrix);
    }

    BloomComposePass(Context2 context)
    {
        super(context);
    }
}
