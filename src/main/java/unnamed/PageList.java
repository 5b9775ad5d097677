package unnamed;

// PageLoader declares one; nothing in the code sets or reads it.
final class PageList {
}
