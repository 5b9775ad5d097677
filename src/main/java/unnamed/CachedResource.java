package unnamed;

// A resource that a toolkit makes from six ints and ScriptCommands.getResource caches under their hash.
class CachedResource {
}
