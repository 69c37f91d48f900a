package com.renlalio.common.model.ftp;

/**
 * PackedFileInfo contains information relating to a packed file.
 */
public class PackedFileInfo {
	/**
	 * Values are fixed at construction. The default constructor leaves the name null and the id
	 * and size 0.
	 */
	private String fileName;
	private int fileId;
	private int fileSize;

	/** Default Constructor */
	public PackedFileInfo() {}

	/**
	 * Constructor with arguments.
	 */
	public PackedFileInfo(String fileName, int fileId, int fileSize) {
		this.fileName = fileName;
		this.fileId = fileId;
		this.fileSize = fileSize;
	}

	/** Gets the file name. */
	public String getFileName() {
		return fileName;
	}

	/** Gets the file ID. */
	public int getFileId() {
		return fileId;
	}

	/** Gets the file size. */
	public int getFileSize() {
		return fileSize;
	}
}
