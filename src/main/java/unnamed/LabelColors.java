package unnamed;

/** The popup text's colour, stored multiplied. */
final class LabelColors {
	static int c;
}
