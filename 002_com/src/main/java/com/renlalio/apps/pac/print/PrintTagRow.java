package com.renlalio.apps.pac.print;

import com.renlalio.apps.pac.desktop.dataview2panel.DataViewScrollPane;
import com.renlalio.apps.pac.desktop.dataview2panel.table.DataViewRow;
import com.renlalio.apps.table.TableRow;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArray;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcBoolean;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcDataType.DisplayFormat;
import com.renlalio.common.model.tag.AdcTag;

import java.util.Vector;

import unnamed.TagUtils;

/** Table-row adapter that carries the values for a single tag row used in a print report. */
public class PrintTagRow extends TableRow
{
  protected static String tagNameDbPath = "apps/uilabels/AdcTagnameDb";

  /**
   * Main constructor:
   * <ul>
   * <li>{@code tagName}           - name of the tag
   * <li>{@code modbusAddr}        - Modbus address of the tag
   * <li>{@code currentData}       - current data value
   * <li>{@code editData}          - edited data value
   * <li>{@code forced}            - whether the tag is forced
   * <li>{@code dataType}          - Boolean, int, etc.
   * <li>{@code curnDisplayFormat} - current display format
   * </ul>
   */
  public PrintTagRow(String tagName, String modbusAddr, Object currentData, Object editData,
		  Boolean forced, String dataType, DisplayFormat curnDisplayFormat)
  {
    // cells already exists here because instance field initializers run before the constructor
    // body. Indexes 0 to 6 follow columnNames.
    cells[0] = tagName;
    cells[1] = (modbusAddr == null) ? "" : modbusAddr;
    if (currentData == null)
    {
      cells[2] = "";
    }
    else
    {
      // A non-null currentData must be an AdcDataType. The display format may be null.
      cells[2] = ((AdcDataType) currentData).toFormattedString(curnDisplayFormat);
      if (currentData instanceof AdcBoolean)
      {
        String temp = cells[2];
        // Capitalizes Boolean text, e.g. "true" becomes "True".
        cells[2] = temp.substring(0, 1).toUpperCase() + temp.substring(1);
      }
    }
    cells[3] = (editData == null) ? "" : editData.toString();
    // forced is unboxed, so it must not be null.
    cells[4] = forced ? "Yes" : "No";
    cells[5] = dataType;
    cells[6] =
        (curnDisplayFormat == null) ? "" : curnDisplayFormat.getFormatName();
  }

  public static String[] getColumnNames()
  {
    return columnNames;
  }

  public static Integer[] getColumnWidths()
  {
    return columnWidths;
  }
  
  /** Returns a {@code PrintTagRow} for each row with a tag name in {@code dataView}. */
  public static Vector<PrintTagRow> fromDataView(DataViewScrollPane dataView)
  {

    Vector<DataViewRow> rows2 = dataView.getRows2();
    Vector<PrintTagRow> rows = new Vector<PrintTagRow>();

    for (DataViewRow row2 : rows2)
    {
      // Rows that are null or have no tag name produce no print row.
      if (row2 != null && row2.getTagName() != null
          && row2.getTagName().toString().length() > 0)
      {
        String tagName = row2.getTagName();
        Integer tempModbusAddr = row2.getModbusStartAddr();
        // An address of 0 is treated as having no Modbus address and prints blank.
        String modbusAddr = (tempModbusAddr == null || tempModbusAddr.intValue() == 0) ? null
            : tempModbusAddr.toString();
        
        AdcDataType curnData = null;
        AdcDataType editData = null;
        AdcAbstractTag tag2 = row2.getTag();
        // Rows for whole array tags leave both values null, so their Value and Edit cells print
        // blank.
        if (tag2 instanceof AdcArrayTag || !TagUtils.isArrayTag(tag2))
        {
          curnData = tag2.getCurnValue();
          if (tag2 instanceof AdcArrayTag)
            tag2 = ((AdcArrayTag) tag2).getArrayTagRef().getTag();
          AdcTag genericTag = (AdcTag)tag2;
          if ((editData = genericTag.getEditValue()) == null)
            editData = genericTag.getInitValue();
          // take this row's element from an array value
          if(editData instanceof AdcArray)
        	  editData = ((AdcArray)editData)
        		.getElement(row2.getRow(), row2.getColumn());
        }
        
        Boolean forced = row2.isForced();
        String dataType = row2.getDisplayDataType();
        DisplayFormat curnDisplayFormat = 
        	/* no default =>  no current*/
        	((row2.getTag()).getDefaultFormat() == null) ? null
        	: row2.getCurnDisplayFormat();

        PrintTagRow row = new PrintTagRow(tagName, 
        		modbusAddr, curnData, editData, 
        		forced, dataType, curnDisplayFormat);
        rows.add(row);
      }
    }

    return rows;
  }

  @Override
  public Object getCellValue(int col)
  {
    return cells[col];
  }

  @Override
  public void setCellValue(Object value, int col)
  {
    throw new UnsupportedOperationException("Not yet supported.");
  }

  @Override
  public boolean isCellEditable(int col)
  {
    return false;
  }

  @Override
  public int getColumnCount()
  {
    return columnNames.length;
  }

  protected static String[] columnNames = { "Tag Name", "Modbus Address", "Value", "Edit",
	  "Forced", "Data Type", "View As" };

  // Column order:           Tag Name  Modbus Addr  Curn Data  Edit Data Forced  Data Type  Curn Format
  protected static Integer[] columnWidths = { 80, 80, 80, 80, 80, 80, 80 };
  /**
   * Sized from columnNames, so adding a column name also needs a width and a constructor
   * assignment.
   */
  protected String[] cells = new String[columnNames.length];
  
}
