// Stand-in for the host platform.
package kd.bos.fileservice;

public class FileServiceFactory {
	public static FileService getAttachmentFileService() {
		return new FileService();
	}
}
