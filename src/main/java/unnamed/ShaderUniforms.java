/*
 * Static helpers that push lighting, scale and texture state for a render pass into its renderer.
 * The pass object is read through many casts. Its payload serves both as the view that owns
 * lighting and frame state and as the ModelRenderer that receives uniforms. setupUniforms runs the
 * full sequence and calls drawIndexed last, so every uniform is in place before drawing.
 */
package unnamed;

final class ShaderUniforms {

	static final void applyScaledRender(CacheBase pass, boolean enabled) {
		// The factor runs from 1 with a vertical sun to 3 with a horizontal one; for example,
		// sunDirection[1] of -0.5 gives 1 + 0.5 * 2 = 2.
		float lightY = Math.abs(((ViewBase)((Container)pass).payload).owner.sunDirection[1]);
		float scale = 1.0F + (1.0F - lightY) * 2.0F;
		// The intensity is scaled only for the update call and restored right after it, so later
		// readers see the saved value.
		float savedIntensity = ((ViewBase)((Container)pass).payload).owner.sunIntensity;
		((ViewBase)((Container)pass).payload).owner.sunIntensity *= scale;
		((ModelRenderer)((Container)pass).payload).update(enabled);
		((ViewBase)((Container)pass).payload).owner.sunIntensity = savedIntensity;
	}

	static final void applyTransform(CacheBase pass, ByteBuffer2 matrix) {
		ByteBuffer2 scaled = new ByteBuffer2();
		// The first two arguments get the pass scale and the other two are 1.
		scaled.setScale(((ScaleSettings)((ResourceLoader)pass).scaleSettings).scale, ((ScaleSettings)((ResourceLoader)pass).scaleSettings).scale, 1.0F, 1.0F);
		scaled.multiply(matrix, scaled);
		((ModelRenderer)((Container)pass).payload).applyMatrix(scaled);
	}

	/**
	 * Each call builds a new PendingCheck for the given pass and context.
	 */
	static final ModelRenderer newRenderer(CacheBase pass, Context2 context) {
		return new PendingCheck(pass, context);
	}

	/**
	 * Sets the pass scale to 0.00024414062 (1/4096) before the texture matrix is built from it. It
	 * then fills the light direction from the negated sun direction with 32 as the last component,
	 * the light colour with 5, and fixed surface values. The animator is applied and reset before
	 * samplers 0 and 1, the matrices and the vectors are bound.
	 */
	static final void setupUniforms(CacheBase pass) {
		if(pass != null && pass.mode == 106) {
			applyTransform((CacheBase) null, (ByteBuffer2) null);
		}

		((ScaleSettings)((ResourceLoader)pass).scaleSettings).scale = 0.00024414062F;
		if(pass != null && pass.mode == -20 && ((Cursor2)pass).cursor.equals(11)) {
			setupUniforms((CacheBase) null);
		}

		((ByteBuffer2)((TextureMatrixHolder)pass).textureMatrix).setScale(((ScaleSettings)((ResourceLoader)pass).scaleSettings).scale, ((ScaleSettings)((ResourceLoader)pass).scaleSettings).scale, ((ScaleSettings)((ResourceLoader)pass).scaleSettings).scale, ((ScaleSettings)((ResourceLoader)pass).scaleSettings).scale);
		((Matrix)((Registry3)pass).lightDirection).set(-((ViewBase)((Container)pass).payload).owner.sunDirection[0], -((ViewBase)((Container)pass).payload).owner.sunDirection[1], -((ViewBase)((Container)pass).payload).owner.sunDirection[2], 32.0F);
		((Matrix)((ColumnsB)pass).lightColour).set(((ViewBase)((Container)pass).payload).owner.lightRed, ((ViewBase)((Container)pass).payload).owner.lightGreen, ((ViewBase)((Container)pass).payload).owner.lightBlue, 5);
		((Matrix)((Shade)pass).surfaceParams).set(0.1F, 0.4F, 256, 0.3F);
		((ModelRenderer)((Container)pass).payload).animator.apply();
		((ModelRenderer)((Container)pass).payload).animator.reset();
		((ModelRenderer)((Container)pass).payload).animator.bindSampler((Texture2)((Stats)pass).primarySampler, 0, ((TerrainTextures)((ShaderTable)pass).terrainTextures).singleTex);
		((ModelRenderer)((Container)pass).payload).animator.bindSampler((Texture2)((Entity)pass).secondarySampler, 1, ((ViewBase)((Container)pass).payload).owner.getSceneTexture());
		((ModelRenderer)((Container)pass).payload).animator.bindMatrix((Texture2)((CellWorld)pass).transformUniform, (ByteBuffer2)((TransformHolder)pass).transform);
		((ModelRenderer)((Container)pass).payload).animator.bindBuffer((Texture2)((ResourceRef)pass).textureMatrixUniform, (ByteBuffer2)((TextureMatrixHolder)pass).textureMatrix);
		// Two low bits of the scaled definition flags select a speed of 1, 2, 4 or 8.
		int speed = 1 << (((Config)((DefinitionHolder)pass).definition).flags * -653388783 & 3);
		float phase = (float)(speed * ((ViewBase)((Container)pass).payload).owner.frameCounter % '\u9c40') / 40000.0F;
		((ModelRenderer)((Container)pass).payload).animator.setVector4((Texture2)((WaveUniformHolder)pass).waveUniform, ((Vector2)((WaveHolder)pass).wave).x, ((Vector2)((WaveHolder)pass).wave).y, ((Vector2)((WaveHolder)pass).wave).z, phase);
		((ModelRenderer)((Container)pass).payload).animator.setVector((Texture2)((LightDirectionUniformHolder)pass).lightDirectionUniform, (Matrix)((Registry3)pass).lightDirection);
		((ModelRenderer)((Container)pass).payload).animator.setVector((Texture2)((DataTable)pass).lightColourUniform, (Matrix)((ColumnsB)pass).lightColour);
		((ModelRenderer)((Container)pass).payload).animator.setVector((Texture2)((SurfaceUniformHolder)pass).surfaceParamsUniform, (Matrix)((Shade)pass).surfaceParams);
		((ModelRenderer)((Container)pass).payload).animator.setVector((Texture2)((ExtraUniformHolder)pass).extraUniform, (Matrix)((Snapshot)pass).extraParams);
		((ModelRenderer)((Container)pass).payload).animator.setVector3((Texture2)((Holder)pass).offsetUniform, (Vector2)((EntityHolder)pass).offset);
		((ModelRenderer)((Container)pass).payload).animator.setVector((Texture2)((Cursor2)pass).cursor, (Matrix)((ParamsHolder)pass).params);
		((ModelRenderer)((Container)pass).payload).animator.setVector3((Texture2)((TintUniformHolder)pass).tintUniform, (Vector2)((TintHolder)pass).tint);
		((ViewBase)((Container)pass).payload).owner.drawIndexed(PhaseKind.STATE_FIVE, ((IntFrame)((DefinitionHolder)pass).definition).frameValue * 352086369, ((Counter2)((DefinitionHolder)pass).definition).count * -481844419, ((Tally)((DefinitionHolder)pass).definition).total * 363672717, ((Tally)((DefinitionHolder)pass).definition).sourceValue * -540575865);
	}
}
