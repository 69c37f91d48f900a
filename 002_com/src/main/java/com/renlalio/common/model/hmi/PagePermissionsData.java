/*
 * Pairs a page name with an allow flag. HMIPermissionsManager keeps lists of these per role,
 * renames the page when an editor is renamed, and counts only allowed pages when building page
 * blocks.
 */
package com.renlalio.common.model.hmi;

import javax.xml.bind.annotation.XmlElement;

public class PagePermissionsData
{
	private HMI hmi = null;
	private String page = null;
	private boolean allowed = false;
	
	public PagePermissionsData()
	{}
	
	public PagePermissionsData( String name )
	{
		this.page = name;
	}

	@XmlElement
	public boolean isAllowed()
	{
		return allowed;
	}

	public void setAllowed(boolean allowed)
	{
		this.allowed = allowed;
	}
	
	public String getDescription()
	{
		return "Description";
	}

	@XmlElement
	public String getPage()
	{
		return page;
	}
	
	public void setPage( String page )
	{
		this.page = page;
	}
	
	@Override
	public String toString()
	{
		return page;
	}
}
