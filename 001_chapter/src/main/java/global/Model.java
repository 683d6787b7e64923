package global;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Page parts and resources shared by the demos.
 */
public class Model {

	/**
	 * Returns the image shipped beside this class under the given name as a file that ImageIO can
	 * read. The resource is copied to a temporary file, so this works from a jar as well.
	 */
	public static File createImageFile(String name) throws IOException {
		File file = File.createTempFile("numdemo", name);
		file.deleteOnExit();
		try (InputStream in = Model.class.getResourceAsStream(name)) {
			if (in == null) {
				throw new IOException("No image " + name);
			}
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		return file;
	}
}
