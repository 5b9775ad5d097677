package unnamed;

// What the toolkit's pickByFactor chooses between; the code shows nothing of it beyond its type.
class BaseNode {
}
