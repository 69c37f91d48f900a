package com.renlalio.common.model.ftp;

import java.io.File;

/**
 * FileEntry represents a file to be downloaded to the controller
 * in the memory map.
 */
public class FileEntry {
	private File file = null;
	private int size = 0;
	/**
	 * Stays 0 until setStartAddr assigns the block's place in the memory map.
	 */
	private int startAddr = 0;
	private MemMapEntry owner;

	/**
	 * Constructor with data.
	 *
	 * @param file the File object
	 * @param owner the memory map entry that owns this file
	 */
	public FileEntry(File file, MemMapEntry owner) {
		this.file = file;
		// The size is read once here and is not updated if the file changes. File.length gives 0
		// for a missing file. The cast to int wraps for files of 2^31 bytes or more, which become
		// negative.
		this.size = (int)file.length();
		this.owner = owner;
	}

	/** Gets the start address */
	public int getStartAddr() {
		return startAddr;
	}

	/** Gets the file size in bytes */
	public int getSize() {
		return size;
	}

	/** Gets the File object */
	public File getFile() {
		return file;
	}

	/** Sets the start address */
	public void setStartAddr(int addr) {
		this.startAddr = addr;
	}

	/** Gets the owner memory map entry that owns this file */
	public MemMapEntry getOwner() {
		return owner;
	}

	/** Returns string representation of object. */
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("startAddr=");
		buf.append(getFile());
		buf.append(", size=");
		buf.append(getSize());
		buf.append(", startAddr=");
		buf.append(getStartAddr());
		return buf.toString();
	}
}
