/*
 * Holds a project's upload and download flags, written as elements Ul and Dl. Monitoring
 * permission follows the upload flag. Cloning is a field copy, which is enough because both fields
 * are primitives.
 */
package com.renlalio.data;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlElement;

/** Upload and download security options of a project. */
public class ProjectSecurity implements Serializable, Cloneable {
	private boolean uploadOption = false;
	private boolean downloadOption = false;

	public ProjectSecurity() {}

	public ProjectSecurity(boolean uploadOption, boolean downloadOption) {
		this.setUploadOption(uploadOption);
		this.setDownloadOption(downloadOption);
	}

	@XmlElement(name="Ul")
	public boolean getUploadOption() {
		return uploadOption;
	}

	@XmlElement(name="Dl")
	public boolean getDownloadOption() {
		return downloadOption;
	}

	public void setUploadOption(boolean val) {
		this.uploadOption = val;
	}

	public void setDownloadOption(boolean val) {
		this.downloadOption = val;
	}

	public boolean canUpload() { return getUploadOption(); }
	/**
	 * There is no separate monitor flag; monitoring follows the upload flag.
	 */
	public boolean canMonitor() { return getUploadOption(); }
	public boolean canDownload() { return getDownloadOption(); }

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		// The text starts with ", ", so it reads as a continuation when appended after other text,
		// as UserAccountList.toString does.
		buf.append(", uploadOption=").append(uploadOption);
		buf.append(", downloadOption=").append(downloadOption);

		return buf.toString();
	}

	@Override
	public ProjectSecurity clone() {
		try {
			return (ProjectSecurity)super.clone();
		} catch (CloneNotSupportedException e) {
			// Unreachable in practice, since the class implements Cloneable and Object.clone only
			// throws otherwise.
			return null;
		}
	}
}
