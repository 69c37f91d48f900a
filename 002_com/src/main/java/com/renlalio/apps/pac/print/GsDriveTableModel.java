package com.renlalio.apps.pac.print;

import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.AdcPlc;

import java.util.Vector;

import com.renlalio.apps.table.TableRow;
import unnamed.ResourceLoader;

/**
 * Table model for GS drive modules
 */
public class GsDriveTableModel extends TableRow
{
	/**
	 * Names of the table columns
	 */
	static String[] columnNames = new String[3];
	/**
	 * Headers are loaded from the printer properties resource when the class loads. Their order
	 * must match the cases in getCellValue.
	 */
	static
	{
		columnNames[0] = ResourceLoader.getBundleString("apps/uilabels/AdcPrinterProperties", "GS_TYPE");
		columnNames[1] = ResourceLoader.getBundleString("apps/uilabels/AdcPrinterProperties", "GS_NODE");
		columnNames[2] = ResourceLoader.getBundleString("apps/uilabels/AdcPrinterProperties", "GS_POWER");
	}

	String partNumber = "";
	String nodeNumber = "";
	String hpRating = "";
	
	/**
	 * Get the column names
	 * @return Column names
	 */
	public static String[] getColumnNames ()
	{
		return columnNames;
	}
	
	/**
	 * Get the column widths
	 * @return Column widths
	 */
	public static Integer[] getColumnWidths ()
	{
		// Widths in column order.
		return new Integer[] {150, 100, 100};
	}
	
	/**
	 * Creates a table row for each GS drive of the PLC
	 * 
	 * @param plc PLC Object
	 * 
	 * @return List of GS Drive Table
	 */
	public static Vector<GsDriveTableModel> fromPlc(AdcPlc plc)
	{
		Vector<GsDriveTableModel> driveTableRows = new Vector<GsDriveTableModel>();
		for (AdcGsDriveModule drive : plc.getEdrives())
		{
			GsDriveTableModel driveModel = new GsDriveTableModel();
			driveModel.partNumber = drive.getPartNumber();
			// The node number is stored as text so every cell is a String.
			driveModel.nodeNumber = String.valueOf(drive.getNodeNumber());
			driveModel.hpRating = drive.getHpRating();
			driveTableRows.add(driveModel);
		}
		return driveTableRows;
	}

	@Override
	public Object getCellValue (int columnIndex)
	{
		String value = null;
		switch (columnIndex)
		{
			case 0:
				value = partNumber;
				break;
			case 1:
				value = nodeNumber;
				break;
			case 2:
				value = hpRating;
				break;
		}
		
		return value;
	}

	/**
	 * Stores the text form of any value, so a null value becomes the string "null".
	 */
	@Override
	public void setCellValue (Object value, int columnIndex)
	{
		switch (columnIndex)
		{
			case 0:
				partNumber = String.valueOf(value);
				break;
			case 1:
				nodeNumber = String.valueOf(value);
				break;
			case 2:
				hpRating = String.valueOf(value);
				break;
		}
	}

	@Override
	public boolean isCellEditable (int columnIndex)
	{
		return false;
	}

	@Override
	public int getColumnCount ()
	{
		return columnNames.length;
	}

}
