package unnamed;

final class Budget {
	// How many force fields are kept in Caches.cache, stored multiplied (read as remaining * 2023802873).
	static int remaining;
}
