/*
 * Adds constructors to ProjectSecurity for default options, explicit upload and download options,
 * and copying those two options from another instance.
 */
package com.renlalio.common.model.project;

import com.renlalio.data.ProjectSecurity;

public class AdcProjectSecurity extends ProjectSecurity
{
	/**
	 * Creates a new <code>AdcProjectSecurity</code> instance.
	 */
	public AdcProjectSecurity()
	{
		super();
	}

	/**
	 * Creates a new <code>AdcProjectSecurity</code> instance.
	 */
	public AdcProjectSecurity(boolean uploadOption, boolean downloadOption)
	{
		super(uploadOption, downloadOption);
	}

	public AdcProjectSecurity(ProjectSecurity projectSecurity)
	{
		// Copies only the upload and download options. A null argument throws
		// NullPointerException.
		super(projectSecurity.getUploadOption(), projectSecurity.getDownloadOption());
	}
}
