/*
 * Holds two project-wide permission flags, upload and download, which bind to the XML elements
 * "Ul" and "Dl" and default to false. The can* queries read them through the getters. clone gives
 * a full field copy because both fields are primitives.
 */
package com.renlalio.data;

import jakarta.xml.bind.annotation.XmlElement;

import java.io.Serializable;

/**
 * Project based security context info.
 */
public class ProjectSecurity implements Serializable, Cloneable {

	private boolean uploadOption = false;
	private boolean downloadOption = false;

	public ProjectSecurity() {
	}

	public ProjectSecurity(boolean uploadOption, boolean downloadOption) {
		setUploadOption(uploadOption);
		setDownloadOption(downloadOption);
	}

	@XmlElement(name = "Ul")
	public boolean getUploadOption() {
		return uploadOption;
	}

	@XmlElement(name = "Dl")
	public boolean getDownloadOption() {
		return downloadOption;
	}

	public void setUploadOption(boolean uploadOption) {
		this.uploadOption = uploadOption;
	}

	public void setDownloadOption(boolean downloadOption) {
		this.downloadOption = downloadOption;
	}

	public boolean canUpload() {
		return getUploadOption();
	}

	/**
	 * Monitoring has no flag of its own and follows the upload flag.
	 */
	public boolean canMonitor() {
		return getUploadOption();
	}

	public boolean canDownload() {
		return getDownloadOption();
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(", uploadOption=");
		sb.append(uploadOption);
		sb.append(", downloadOption=");
		sb.append(downloadOption);
		return sb.toString();
	}

	public ProjectSecurity clone() {
		try {
			return (ProjectSecurity) super.clone();
		} catch (CloneNotSupportedException e) {
		}
		return null;
	}

}
