/*
 * Pairs a group number with a page number, both defaulting to 0, exposed as XML elements with
 * plain setters.
 */
package com.renlalio.common.model.hmi;

import javax.xml.bind.annotation.XmlElement;

public class GroupPageIndex {

	int group = 0;
	int page = 0;
	
	public GroupPageIndex() { }
	public GroupPageIndex(int group, int page) {
		this.group = group;
		this.page = page;
	}
	
	
	@XmlElement public int getGroup() { return group; }
	@XmlElement public int getPage() { return page; }
	
	public void setGroup(int value) { this.group = value; }
	public void setPage(int value) { this.page = value; }
}
