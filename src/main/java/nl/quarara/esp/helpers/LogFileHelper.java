/*
 * Reads a whole file into memory at once; a missing file throws IOException.
 */
package nl.quarara.esp.helpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class LogFileHelper {
	public static byte[] getBytes(File file) throws IOException {
		return Files.readAllBytes(file.toPath());
	}
}
