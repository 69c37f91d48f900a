/*
 * Print row whose tags come from TagUtils.getTimerTags. The static block registers defaultColumns
 * under this class in columnsByClass, which getHeaders and getWidths read. fromProject then builds
 * the rows through loadTagRows.
 */
package com.renlalio.apps.pac.print;

import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import unnamed.TagTableModel2.TagColumn;
import unnamed.TagUtils;

public class TypedTagPrint extends TagPrintRow
{
	public static final List<TagColumn> defaultColumns = Arrays.asList(
		TagColumn.Tagname,
		TagColumn.TypeName,
		TagColumn.StrLength,
		TagColumn.ModBusStart,
		TagColumn.ModBusEnd,
		TagColumn.RemoteAccess,
		TagColumn.Comment);

	static
	{
		columnsByClass.put(TypedTagPrint.class, defaultColumns);
	}

	public static String[] getColumnTitles()
	{
		return getHeaders(TypedTagPrint.class);
	}

	public static Integer[] getColumnIds()
	{
		return getWidths(TypedTagPrint.class);
	}
	
	public static Vector<TypedTagPrint> fromProject(AdcProject project)
	{
		Vector<AdcTag> tags = project.getTags();
		List<AdcTag> typedTags = new ArrayList<AdcTag>();
		// getTimerTags yields AdcAbstractTag, but loadTagRows takes a list of AdcTag, so each tag
		// is cast. Any tag that is not an AdcTag would throw ClassCastException here.
		for(AdcAbstractTag tag : TagUtils.getTimerTags(tags))
		{
			typedTags.add((AdcTag) tag);
		}
		
		return loadTagRows(TypedTagPrint.class, project, typedTags);
	}
}
