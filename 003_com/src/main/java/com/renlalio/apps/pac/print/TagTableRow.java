/*
 * Turns the rows of a data view into fixed rows of display strings for a printed tag table.
 * fromDataView filters each DataViewRow, resolves the tag's current value, edit value and display
 * format, and passes them to the constructor. The constructor formats all seven columns once into
 * cells. After that each row is read-only: getValueAt only indexes cells, and edits are refused.
 */
package com.renlalio.apps.pac.print;

import com.renlalio.apps.pac.desktop.dataview2panel.DataViewScrollPane;
import com.renlalio.apps.pac.desktop.dataview2panel.table.DataViewRow;
import com.renlalio.apps.table.TableRow;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArray;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcBoolean;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcTag;

import java.util.Vector;

import unnamed.TagUtils;

/**
 * Each instance models one table row, not a whole table; a column index is the only coordinate.
 */
public class TagTableRow extends TableRow {
    protected static String tagNameDbPath = "apps/uilabels/AdcTagnameDb";

    /**
     * This order fixes the cells index the constructor fills: 0 is the name and 6 is the display
     * format.
     */
    protected static String[] columnNames =
        new String[ ] { "Tag Name", "Modbus Address", "Value", "Edit", "Forced",
            "Data Type", "View As" };
         
    /**
     * One width per column, matched to columnNames by index.
     */
    protected static Integer[] columnWidths =
        new Integer[ ] { 80, 80, 80, 80, 80,
            80, 80 };
            
    public static String[] getColumnNames() {
        return columnNames;
    }
    
    public static Integer[] getColumnWidths() {
        return columnWidths;
    }
    
    /**
     * Skips null rows and rows with an empty tag name, and keeps the data view's order for the
     * rest.
     */
    public static Vector<TagTableRow> fromDataView( DataViewScrollPane dataView ) {
        Vector<TagTableRow> vectorTagTableRow = new Vector<TagTableRow>( );
        Vector<DataViewRow> vectorDataViewRow = dataView.getRows2();
        
        for( DataViewRow dataViewRow: vectorDataViewRow ) {
            if ( dataViewRow == null) {
                continue;
            }
            String tagName = dataViewRow.getTagName();
            if ( tagName == null || tagName.toString().length() <=0 ) {
                continue;
            }
            Integer iModbusStartAddr = dataViewRow.getModbusStartAddr();
            // A null or zero address prints as blank; for example, 40001 gives "40001" and 0 gives
            // "".
            String modbusStartAddr =
                ( iModbusStartAddr != null && iModbusStartAddr != 0 ) ?
                iModbusStartAddr.toString() : null;
            AdcDataType editValue = null;
            AdcDataType value = null;
            AdcAbstractTag tag = dataViewRow.getTag();
            // Composite tags that are not arrays get no value or edit value, so those two columns
            // print blank.
            if ( tag instanceof AdcArrayTag ||
                !TagUtils.isArrayTag( tag ) ) {
                value = tag.getCurnValue();
                if ( tag instanceof AdcArrayTag ) {
                    // For an array tag, the edit and initial values come from the referenced tag.
                    tag = ((AdcArrayTag)tag).getArrayTagRef().getTag();
                }
                editValue = ((AdcTag)tag).getEditValue();
                // fall back to the initial value
                if ( editValue == null ) {
                    editValue = ((AdcTag)tag).getInitValue();
                }
                // If an array
                if ( editValue instanceof AdcArray) {
                    // Picks the element at this data view row's row and column from the array
                    // value.
                    editValue =
                        ((AdcArray)editValue).getElement( dataViewRow.getRow(), dataViewRow.getColumn() );
                }
            }
            Boolean bForced = dataViewRow.isForced();
            String dataType = dataViewRow.getDisplayDataType();
            AdcDataType.DisplayFormat displayFormat = null;
            // The display format is used only when the tag declares a default format; otherwise
            // the value is formatted with null and the View As column stays blank.
            if ( dataViewRow.getTag().getDefaultFormat() != null ) {
                displayFormat = dataViewRow.getCurnDisplayFormat();
            }
            vectorTagTableRow.add( new TagTableRow(
                tagName, modbusStartAddr, value, editValue,
                bForced, dataType, displayFormat ) );
        }
        
        return vectorTagTableRow;
    }
    
    protected String[] cells;

    public TagTableRow( String tagName, String modbusStartAddr,
        Object value, Object editValue, Boolean forced,
        String dataType, AdcDataType.DisplayFormat displayFormat ) {
        super();
        // One cell per column name, so the row width always matches columnNames.
        cells = new String[ TagTableRow.columnNames.length ] ;
        cells[ 0 ] = tagName;
        cells[ 1 ] = ( modbusStartAddr == null ) ? "" : modbusStartAddr;
        cells[ 2 ] = ( value == null ) ? "" : ((AdcDataType) value).toFormattedString(displayFormat);
        // Capitalizes the first letter of a boolean value, so "true" prints as "True".
        if ( value instanceof AdcBoolean ) {
            String s = cells[ 2 ];
            cells[ 2 ] = s.substring(0,1).toUpperCase() + s.substring(1);
        }
        cells[ 3 ] = ( editValue == null ) ? "" : editValue.toString();
        // Expects a non-null forced flag; fromDataView passes dataViewRow.isForced().
        cells[ 4 ] = forced.booleanValue() ? "Yes" : "No";
        cells[ 5 ] = dataType;
        cells[ 6 ] = ( displayFormat == null ) ? "" : displayFormat.getFormatName();
    }

    /**
     * index is a column from 0 to 6, in columnNames order.
     */
    @Override
    public Object getCellValue( int index ) {
        return cells[ index ];
    }
    
    /**
     * Rows are fixed once built; every edit attempt throws, matching isCellEditable.
     */
    @Override
    public void setCellValue( Object element, int index ) {
        throw new UnsupportedOperationException( "Not yet supported." );
    }
    
    @Override
    public boolean isCellEditable( int i ) {
        return false;
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }
    
}
