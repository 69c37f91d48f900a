/*
 * Renders table header cells, drawing one model column's header in a highlight font and the rest
 * in a plain font. One instance serves every header cell. Each call uses either itself, centered,
 * or the separate centerLabel, left-aligned, for columns listed in centeredColumns. It then resets
 * font, colors and text, so nothing carries over from the previous cell.
 */
package com.renlalio.apps.table;

import java.awt.Component;
import java.awt.Font;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Simple table header renderer that uses a bolder font to highlight one column
 */
public class HighlightHeaderRenderer extends DefaultTableCellRenderer
{
    
    /** Font to use for the highlighted column */
    protected Font highlightFont;

    /** Font to use for all other columns */
    protected Font plainFont;
   
    /** Column to highlight, when one is selected */
    protected int highlightColumn;
    
    /** Columns whose header is rendered with the separate left-aligned label */
    protected List centeredColumns;
    
    /** Left-aligned label used for the columns listed above */
    protected JLabel centerLabel;

	@Override
	public void setBorder(Border b)
	{
		// A null border is replaced with the look-and-feel's table header cell border, so the
		// header always keeps one.
		super.setBorder((b==null)?UIManager.getBorder("TableHeader.cellBorder"):b);
	}
	
    /**
     * Takes a model index; the field starts at 0, so model column 0 is highlighted until this is
     * called.
     */
    public void setHighlightColumn(int c) {
        highlightColumn = c;
    }

	/* (non-Javadoc)
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, 
												   Object value, 
												   boolean isSelected, 
												   boolean hasFocus, 
												   int row, 
												   int column) 
	{
		// Figure out which column we're in
		int modelColumn = -1;
		// Without a table, modelColumn stays -1, so only a highlightColumn of -1 matches.
		if (table != null) 
		    modelColumn = table.convertColumnIndexToModel(column);
		
		JLabel component = null;
		// centeredColumns is checked with the view index while the highlight uses the model index,
		// so once columns are moved the two can refer to different columns.
		if (centeredColumns != null && centeredColumns.contains(new Integer(column))) {
		    component = centerLabel;
		    centerLabel.setHorizontalAlignment(LEFT);
		} else {
		    component = this;
		    this.setHorizontalAlignment(CENTER);
		}
		
		if (modelColumn == highlightColumn)
            component.setFont(highlightFont);
        else 
            component.setFont(plainFont);
		
		if (table != null) {
			JTableHeader header = table.getTableHeader();
			if (header != null) {
				// Colors are copied from the header on each call, so whichever component is used
				// matches it.
				component.setForeground(header.getForeground());
				component.setBackground(header.getBackground());
			}
		}
		// A null value shows as empty text.
		component.setText((value == null) ? "" : value.toString());
		return component;
	}
	

	
}
