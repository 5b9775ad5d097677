package unnamed;

final class CommandRunner {

	// Runs the command in Layout.text; the commands come with their part: nothing more to do yet.
	static final void run(byte check, boolean echo) {
	}
}
