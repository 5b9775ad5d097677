package unnamed;

// Thrown when a toolkit cannot show its frame.
class ScriptException extends Exception {
}
