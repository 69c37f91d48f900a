/*
 * Chooses the tag attributes to print and loads the tag rows of given kind numbers through the
 * base class loadTags. getHeaders and getColumnWidths first store the chosen column list in the
 * shared columnsByClass map and then read it back. Because of this, the most recent withType flag
 * decides the columns, so both methods should get the same flag.
 */
package com.renlalio.apps.pac.print;

import com.renlalio.common.model.project.AdcProject;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;

import unnamed.TagTableModel2.TagColumn;

public class PrintTagTable extends TagPrintRow
{
	/**
	 * Thirteen attributes, and their order is the printed column order.
	 */
	public static final List<TagColumn> printableAttributes = Arrays.asList(
		TagColumn.Tagname, TagColumn.TypeName, TagColumn.SysId, TagColumn.Retentive, TagColumn.InitValue, TagColumn.WiringLabel, 
		TagColumn.ModBusStart, TagColumn.ModBusEnd, TagColumn.Forceable, TagColumn.InitForced, TagColumn.InitForceValue, 
		TagColumn.RemoteAccess, TagColumn.Comment);
	
	/**
	 * The same order without TypeName, which leaves twelve columns.
	 */
	public static final List<TagColumn> printableAttributesNoType = printableAttributes.stream()
		.filter(a -> a != TagColumn.TypeName)
		.collect(Collectors.toList());
	
	public static String[] getHeaders(boolean withType)
	{
		// This overwrites any earlier choice for this class.
		columnsByClass.put(PrintTagTable.class, withType ? printableAttributes : printableAttributesNoType);
		return getHeaders(PrintTagTable.class);
	}
	
	public static Integer[] getColumnWidths(boolean withType)
	{
		columnsByClass.put(PrintTagTable.class, withType ? printableAttributes : printableAttributesNoType);
		return getWidths(PrintTagTable.class);
	}

	public static Vector<PrintTagTable> forKind11(AdcProject project)
	{
		return loadTags(PrintTagTable.class, project, new int[] {11});
	}
	
	public static Vector<PrintTagTable> forKind12(AdcProject project)
	{
		return loadTags(PrintTagTable.class, project, new int[] {12});
	}
	
	public static Vector<PrintTagTable> forKinds41And61(AdcProject project)
	{
		// Passes two kind numbers, so both kinds go into one table.
		return loadTags(PrintTagTable.class, project, 41, 61);
	}
	
	public static Vector<PrintTagTable> forKinds42And62(AdcProject project)
	{
		return loadTags(PrintTagTable.class, project, 42, 62);
	}
}
