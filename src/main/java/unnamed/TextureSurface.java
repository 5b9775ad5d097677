package unnamed;

interface TextureSurface extends Callback {

	public long getSurface();

	void unload();

	@Override
	public void invoke();

}
