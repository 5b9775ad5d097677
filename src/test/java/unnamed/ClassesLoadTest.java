/*
 * Loads every compiled class of the unnamed package with its static initializer run, and fails
 * with a list of the classes that throw. The class files are found by listing the folder beside
 * the code source that holds CacheBase, so the check covers whatever the build produced.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import org.junit.jupiter.api.Test;

class ClassesLoadTest {

	// Every class compiled from the project's own package runs its static initializer without throwing.
	@Test
	void everyClassInTheBuildLoads() throws IOException, URISyntaxException {
		// CacheBase.class names the class without initializing it; its folder holds all compiled classes.
		Path dir = Path.of(CacheBase.class.getProtectionDomain().getCodeSource().getLocation().toURI()).resolve("unnamed");
		List<String> names = new ArrayList<>();
		try (Stream<Path> files = Files.list(dir)) {
			// Nested classes compile to their own .class files and are tried too; sorting keeps
			// the failure list in a stable order.
			files.map(p -> p.getFileName().toString()).filter(n -> n.endsWith(".class")).sorted()
					.forEach(n -> names.add(n.substring(0, n.length() - 6)));
		}
		// A low count means the wrong folder was listed, and an empty list would let the loop pass
		// with nothing checked.
		assertTrue(names.size() > 100, "classes found: " + names.size());
		List<String> failed = new ArrayList<>();
		for (String name : names) {
			try {
				// Passing true makes forName run the static initializer, which is the point of the
				// test.
				Class.forName("unnamed." + name, true, ClassesLoadTest.class.getClassLoader());
			} catch (Throwable t) {
				// An ExceptionInInitializerError is unwrapped, so the report shows the exception
				// the initializer itself threw.
				Throwable cause = t instanceof ExceptionInInitializerError && t.getCause() != null ? t.getCause() : t;
				failed.add(name + ": " + cause);
			}
		}
		assertTrue(failed.isEmpty(), failed.size() + " classes fail to load:\n" + String.join("\n", failed));
	}
}
