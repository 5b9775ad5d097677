package unnamed;

final class BlendState {
	static CacheBase unsignedByte;
}
