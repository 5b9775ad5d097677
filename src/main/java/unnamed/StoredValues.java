package unnamed;

final class StoredValues {
	// The value IntFieldOps.storeFieldValue pushes; nothing shows what sets it.
	static int fieldValue;
}
