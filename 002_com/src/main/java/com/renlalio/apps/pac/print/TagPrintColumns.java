/*
 * Defines the columns of a full tag print table and builds its rows, including one row per element
 * for array tags. The static block registers COLUMNS for this class in columnsByClass, and
 * getColumnIndices reads that list back. init sets the header and footer flags from the row and
 * column positions passed in args. computeValue hands plain rows to the superclass; when positions
 * are present, it builds an AdcArrayTag for that element and supplies four columns itself.
 */
package com.renlalio.apps.pac.print;

import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcTag;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import unnamed.TagTableModel2.TagColumn;

/**
 * One row of data in a full Tags table
 */
public class TagPrintColumns extends TagPrintRow {
	
	public static final List<TagColumn> COLUMNS = Arrays.asList(TagColumn.Tagname,
						TagColumn.TypeName,
						TagColumn.StrLength,
						TagColumn.Retentive,
						TagColumn.InitValue,
						TagColumn.ModBusStart,
						TagColumn.ModBusEnd,
						TagColumn.RemoteAccess,
						TagColumn.Comment);

	/**
	 * Same columns in the same order, without InitValue.
	 */
	public static final List<TagColumn> COLUMNS_WITHOUT_INIT = 
			COLUMNS.stream().filter((c) -> c != TagColumn.InitValue)
							.collect(Collectors.toList());

	public static String[] getColumnNames() {
		return getHeaders(TagPrintColumns.class);
	}
	
	public static Integer[] getColumnWidths() {
		return getWidths(TagPrintColumns.class);
	}
	
	public static Vector<TagPrintColumns> listForPrintSet1(AdcProject project) {
		Vector<TagPrintColumns> tags = new Vector<TagPrintColumns>();
		List<?> list = loadTags(TagPrintColumns.class, project, 15,25,35,45,65,95,105,175,115,205,305);
		for (Object tag : list) {
			// Each element returned by loadTags is cast to this class.
			tags.add((TagPrintColumns)tag);
		}
		return tags;
	}
	
	public static Vector<TagPrintColumns> listForPrintSet2(AdcProject project) {
		Vector<TagPrintColumns> tags = new Vector<TagPrintColumns>();
		List<?> list = loadTags(TagPrintColumns.class, project, 16,26,36,46,66,96,106,176,116);
		for (Object tag : list) {
			tags.add((TagPrintColumns)tag);
		}
		return tags;
	}
	
	public static Integer[] getColumnIndices() {
		List<TagColumn> COLUMNS = columnsByClass.get(TagPrintColumns.class);
		// Positions of three columns in the registered list; with the COLUMNS order above, they
		// are 1, 2 and 3.
		return new Integer[] {
				COLUMNS.indexOf(TagColumn.TypeName),
				COLUMNS.indexOf(TagColumn.StrLength),
				COLUMNS.indexOf(TagColumn.Retentive)
		};
		
	}

    static {
    	// Registration happens when the class loads, before any static method can look the list
    	// up.
    	columnsByClass.put(TagPrintColumns.class, COLUMNS);
    }
	
    @Override
    public void init(AdcProject project, Object... args) {
    	super.init(project, args);
    	// args[0] must be an AdcTag, args[1] is the column position and args[2] is the row
    	// position; missing positions count as 0.
    	AdcTag tag = (AdcTag)args[0];
    	int row = (args.length > 2 ? (int)args[2] : 0);
    	int col = (args.length > 1 ? (int)args[1] : 0);
    	// A plain tag at (0,0) and the first element at (1,1) both get the header, as do (0,1) and
    	// (1,0).
    	includeHeader = (row <= 1 && col <= 1);
    	// A plain tag gets the footer, and so does the element at the tag's last row and column;
    	// for a tag with 3 rows and 2 columns, that is row 3, column 2.
    	includeFooter = ((row < 1 && col < 1) ||
    			(tag.getNumRows() == row && tag.getNumCols() == col));
    }
	
    @Override
    protected Object computeValue(TagColumn column, Object... args) {
    	// With fewer than two args there is no element position, so InitValue and RemoteAccess
    	// stay blank and the other columns come from the superclass.
    	if (args.length < 2) {
    		switch (column) {
    			case InitValue:
    			case RemoteAccess:
    				return null;
    			default:
    				return super.computeValue(column, args);
    		}
    	}
    	// Every Integer in args, in order, becomes the element index; args[0] is the tag and is
    	// skipped by the filter.
    	AdcArrayTag arrayTag = new AdcArrayTag((AdcTag)args[0], Stream.of(args)
    			.filter(o -> o instanceof Integer)
    			.mapToInt(o -> (int)o)
    			.toArray());
    	switch (column) {
			case InitValue:
				return arrayTag.getInitValue();
			case RemoteAccess:
				return arrayTag.isRemoteAccess();
			case Tagname:
				return arrayTag.getTagName();
			case Comment:
				return arrayTag.getComment();
   			// Element rows leave all other columns empty.
   			default:
   				return null;
    	}
    }
}
