package com.renlalio.common.model.ftp;

import com.renlalio.common.compile.CompilationResult;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcProjectLink;

import unnamed.FtpRequestData;
import unnamed.FtpReplyListener;

/**
 * ProjectLinkEntry contains information related to an project link.
 * This is used to maintain the compilation info and the project
 * object.
 */
public class ProjectLinkEntry extends FtpRequestData {
	/**
	 * Stays null until setProject is called, including for entries built by the default
	 * constructor.
	 */
	private AdcProject project = null;
	private CompilationResult compileInfo;

	/** Default Constructor. */
	public ProjectLinkEntry() {}

	/**
	 * Constructor with required arguments.
	 *
	 * @param linkData contains the link data for this entry
	 * @param listener the download status callback interface
	 */
	public ProjectLinkEntry(AdcProjectLink linkData, FtpReplyListener listener) {
		super(linkData, listener);
	}

	/** Gets the project file. */
	public AdcProject getProject() {
		return project;
	}

	/** Sets the project file. */
	public void setProject(AdcProject project) {
		this.project = project;
	}

	/** Sets the project compilation information. */
	public void setCompileInfo(CompilationResult info) {
		compileInfo = info;
	}
}
