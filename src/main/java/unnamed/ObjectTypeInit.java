package unnamed;

final class ObjectTypeInit{

	static CacheBase value;
	
	static {
		value = withCounter(new EntityHolder(55), 0);
		withCounter(new EntityHolder(55), 1);
	}
	
	/**
	 * Returns the argument cube with its Counter2 index set to the encoded integer argument.
	 * 
	 * @param cube
	 * @param i
	 * @return cube
	 */
	private static final CacheBase withCounter(CacheBase cube, int i){
		if(((EntityHolder)cube).definition == null) {
			((EntityHolder) cube).definition = new Counter2(-67);
		}
		
		((Counter2) ((EntityHolder) cube).definition).index = i * -273494839;
		
		return cube;
	}
	
}
