/*
 * Prints project tags with a column set that depends on two flags: whether to show the type name
 * and whether to show the string length. The chosen column list is stored in the shared
 * columnsByClass map under this class. Because the header and width getters both write that map
 * before reading it, the table uses whichever flags were passed last. The static factories choose
 * tags by type codes, or as structure parents followed by their elements, and pass them to the row
 * loaders of TagPrintRow.
 */
package com.renlalio.apps.pac.print;

import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcTag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;

import unnamed.TagTableModel2.TagColumn;
import unnamed.TagUtils;

public class TagPrintTableModel extends TagPrintRow
{
	public static final List<TagColumn> allColumns = Arrays.asList(TagColumn.Tagname, TagColumn.TypeName, TagColumn.StrLength, TagColumn.Retentive, TagColumn.InitValue, TagColumn.ModBusStart, TagColumn.ModBusEnd, TagColumn.Forceable, TagColumn.InitForced, TagColumn.InitForceValue, TagColumn.RemoteAccess, TagColumn.Comment);
	/**
	 * The three lists below keep the order of allColumns and only remove the named columns.
	 */
	public static final List<TagColumn> columnsWithoutType = allColumns.stream().filter(c -> c != TagColumn.TypeName).collect(Collectors.toList());
	public static final List<TagColumn> columnsWithoutStrLength = allColumns.stream().filter(c -> c != TagColumn.StrLength).collect(Collectors.toList());
	public static final List<TagColumn> columnsWithoutTypeOrStrLength = columnsWithoutStrLength.stream().filter(c -> c != TagColumn.TypeName).collect(Collectors.toList());
	public static final List<TagColumn> basicColumns = Arrays.asList(TagColumn.Tagname, TagColumn.TypeName, TagColumn.Comment);

	public static String[] getColumnNames(boolean showType, boolean showStrLength)
	{
		applyColumnSet(showType, showStrLength);
		return getHeaders(TagPrintTableModel.class);
	}

	public static Integer[] getColumnWidths(boolean showType, boolean showStrLength)
	{
		applyColumnSet(showType, showStrLength);
		return getWidths(TagPrintTableModel.class);
	}
	
	private static void applyColumnSet(boolean showType, boolean showStrLength)
	{
		// Both flags select every column; only string length drops the type column; only type
		// drops the string length column; neither flag drops both.
		List<TagColumn> cols = showType && showStrLength ? allColumns : (showStrLength ? columnsWithoutType : (showType ? columnsWithoutStrLength : columnsWithoutTypeOrStrLength));
		columnsByClass.put(TagPrintTableModel.class, cols);
	}
	
	public static Vector<TagPrintTableModel> forTagGroup14(AdcProject prj)
	{
		return loadTagsFiltered(TagPrintTableModel.class, prj, false, 14);
	}

	public static Vector<TagPrintTableModel> forTagGroup23(AdcProject prj)
	{
		// Several type codes are passed together, so tags of all of them go into one table.
		return loadTagsFiltered(TagPrintTableModel.class, prj, false, 23, 33, 43, 93, 103, 173);
	}

	public static Vector<TagPrintTableModel> forTagGroup63(AdcProject prj)
	{
		return loadTagsFiltered(TagPrintTableModel.class, prj, false, 63);
	}

	public static Vector<TagPrintTableModel> forTagGroup113(AdcProject prj)
	{
		return loadTagsFiltered(TagPrintTableModel.class, prj, false, 113);
	}

	public static Vector<TagPrintTableModel> forProjectStructureTags(AdcProject prj)
	{
		List<AdcTag> topLevelTags = new ArrayList<>();
		// The raw Vector cast is unchecked, so every element returned for types 200 and 300 must
		// be an AdcTag, or the loop throws ClassCastException.
		for (AdcTag parent : (Vector<AdcTag>) (Vector) TagUtils.getTagsOfTypes(prj.getTags(), 200, 300))
		{
			// A parent that is itself a structure element is not listed on its own, but its
			// elements are still added right after the previous entries, keeping parents next to
			// their elements.
			if (!parent.isStructureElement())
				topLevelTags.add(parent);
			topLevelTags.addAll(parent.getStructureElements());
		}
		return loadTagRows(TagPrintTableModel.class, prj, topLevelTags);
	}
}
