package unnamed;

// The class loader that the bindings' libraries are loaded through.
final class LoaderSource {

	static ClassLoader get(int check) {
		// The loader that loaded this class; check is not read.
		return LoaderSource.class.getClassLoader();
	}
}
