package unnamed;

// A texture whose levels can be drawn into: findByIndex gives the surface of a level.
interface IndexedLookup {
	Callback findByIndex(int index);
}
