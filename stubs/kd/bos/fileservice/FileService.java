// Stand-in for the host platform.
package kd.bos.fileservice;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Paths;

public class FileService {
	public InputStream getInputStream(String path) throws IOException {
		try {
			return Files.newInputStream(Paths.get(System.getProperty("fileservice.root", "."), path));
		} catch (NoSuchFileException e) {
			return new ByteArrayInputStream("file is not exist".getBytes(StandardCharsets.UTF_8));
		}
	}
}
