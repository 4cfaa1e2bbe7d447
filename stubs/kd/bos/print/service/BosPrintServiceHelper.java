// Stand-in for the host platform.
package kd.bos.print.service;

import java.io.IOException;
import java.io.InputStream;

import kd.bos.fileservice.FileServiceFactory;

public class BosPrintServiceHelper {
	public static InputStream getFileInputStream(String path) throws IOException {
		return FileServiceFactory.getAttachmentFileService().getInputStream(path);
	}
}
