/*
 * Print row for retentive tags. The static block registers defaultColumns in the shared
 * columnsByClass map under this class. Class initialization runs that block before any static
 * method here, so getHeaders, getWidths and loadTags, which look up columns by class, find the
 * list.
 */
package com.renlalio.apps.pac.print;

import com.renlalio.common.model.project.AdcProject;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import unnamed.TagTableModel2.TagColumn;

public class RetentiveTagPrint extends TagPrintRow
{
	public static final List<TagColumn> defaultColumns = Arrays.asList(
		TagColumn.Tagname,
		TagColumn.Retentive,
		TagColumn.ModBusStart,
		TagColumn.ModBusEnd,
		TagColumn.Forceable,
		TagColumn.InitForced,
		TagColumn.InitForceValue,
		TagColumn.RemoteAccess,
		TagColumn.Comment);

	static
	{
		columnsByClass.put(RetentiveTagPrint.class, defaultColumns);
	}

	public static String[] getColumnTitles()
	{
		return getHeaders(RetentiveTagPrint.class);
	}

	public static Integer[] getColumnIds()
	{
		return getWidths(RetentiveTagPrint.class);
	}

	public static Vector<RetentiveTagPrint> fromProject(AdcProject project)
	{
		return loadTags(RetentiveTagPrint.class, project, new int[] { 180 });
	}
}
