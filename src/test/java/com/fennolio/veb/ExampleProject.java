package com.fennolio.veb;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

/**
 * The example project of the test data (src/test/resources/example), copied where a test may change it.
 */
public class ExampleProject {

	/** Copies the example project into the folder target and returns target. */
	public static Path copyTo(Path target) throws Exception {
		Path example = Paths.get(ExampleProject.class.getResource("/example/Example.veb").toURI()).getParent();
		try (Stream<Path> files = Files.walk(example)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				Path copy = target.resolve(example.relativize(file).toString());
				if (Files.isDirectory(file))
					Files.createDirectories(copy);
				else
					Files.copy(file, copy);
			}
		}
		return target;
	}
}
