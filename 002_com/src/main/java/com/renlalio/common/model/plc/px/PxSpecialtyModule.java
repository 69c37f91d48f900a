/*
 * Data module that also holds its data-status tags directly, so its I/O tag count and tag list
 * combine the data tags looked up in the dictionary with those status tags.
 */
package com.renlalio.common.model.plc.px;

import com.renlalio.common.model.tag.AdcTag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.TagDictionary;

public abstract class PxSpecialtyModule extends PxDataModule {
	private ArrayList <AdcTag> dataStatusTags = new ArrayList <AdcTag> ();
	
	public ArrayList <AdcTag> getDataStatusTags () { return dataStatusTags; }
	public void setDataStatusTags (ArrayList <AdcTag> dataStatusTags) { this.dataStatusTags = dataStatusTags; }
	public int getDataStatusCount () { return dataStatusTags.size (); }

	public int getIoTagCount() { return getTotalTagCount() + getDataStatusCount(); }	

	/**
	 * The combined list is sorted ascending by system id number. The sort is stable, so on equal
	 * numbers data tags stay ahead of status tags.
	 */
	public List <AdcTag> getIoTags (TagDictionary tagDict) {
		ArrayList <AdcTag> ioTags = new ArrayList <AdcTag> (getDataTags (tagDict));
		
		// add data statuses
		ioTags.addAll (dataStatusTags);
		
		// sort by system id number
		Collections.sort(ioTags, new Comparator<AdcTag>() {
			@Override
			public int compare(AdcTag lhs, AdcTag rhs) {
				return lhs.getTagSystemId().getNumber() - rhs.getTagSystemId().getNumber();
			}
		});
		
		return ioTags;
	}
}
