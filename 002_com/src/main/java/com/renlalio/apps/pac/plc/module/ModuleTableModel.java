/*
 * One read-only row of a three-column table showing part number, node and HP values, with headers
 * loaded from the AdcModuleView bundle.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.table.TableRow;

import unnamed.ResourceLoader;

public class ModuleTableModel extends TableRow 
{
    /**
     * Shared by every row and filled once when the class loads; getColumnNames hands out this same
     * array, so changing it changes the headers everywhere.
     */
    static String[] columnNames = new String[3];
    
    static {
        columnNames[0] = ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "GS_PN_COL");
        columnNames[1] = ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "NODE_COL");
        columnNames[2] = ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "HP_COL");
    }

    /**
     * Package-private and unset here, so they stay null until code in this package assigns them.
     */
    String nodeValue;
    String partNumberValue;
    String hpValue;
    
	@Override
    public Object getCellValue(int columnIndex) 
    {
	    Object result = null;
	    
		// Column 0 is the part number, not the node; any index other than 0 to 2 gives null.
		switch(columnIndex)
		{
            case 0:
                result = partNumberValue;
                break;
            case 1:
                result = nodeValue;
                break;
		    case 2:
	            result = hpValue;
		        break;
		}
		
		return result;
    }

	/**
	 * Edits are ignored, matching isCellEditable, which always returns false.
	 */
	@Override
    public void setCellValue(Object value, int columnIndex) {
    }
	
	/**
	 * @return the number of columns
	 */
	@Override
	public int getColumnCount()
	{
		return columnNames.length;
	}
	
	/**
	 * @return columnNames
	 */
	public static String[] getColumnNames()
	{
		return columnNames;
	}

	/**
	 * Cells are never editable.
	 * @param columnIndex
	 * @return false
	 */
	@Override
	public boolean isCellEditable(int columnIndex) {
		boolean result  = false;
		
		return result;
	}
}
