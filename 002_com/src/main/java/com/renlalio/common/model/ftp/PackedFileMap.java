package com.renlalio.common.model.ftp;

/**
 * PackedFileMap contains list of bit mapped files by size and location
 * offset inside the packed file.
 */
public class PackedFileMap {
	private PackedFileInfo[] packedFiles;

	/** Default Constructor */
	public PackedFileMap() {
		// Fixed at 64 slots. Indexes outside 0..63 throw ArrayIndexOutOfBoundsException, and unset
		// slots are null.
		packedFiles = new PackedFileInfo[64];
	}

	/**
	 * Set Packed file information.
	 *
	 * @param pkdIdx PackedFile idx of for packedFileMap array.
	 * @param pkdFile PackedFile information obj.
	 */
	public void setPackedFile(int pkdIdx, PackedFileInfo pkdFile) {
		packedFiles[pkdIdx] = pkdFile;
	}

	/**
	 * Get Packed file information.
	 *
	 * @param pkdIdx PackedFile idx of for packedFileMap array.
	 */
	public PackedFileInfo getPackedFile(int pkdIdx) {
		return packedFiles[pkdIdx];
	}

	/** Returns string representation of object. */
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("packedFileMap=");
		buf.append(java.util.Arrays.toString(packedFiles));
		return buf.toString();
	}
}
