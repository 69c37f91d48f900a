/*
 * Renderer that stripes the backgrounds of non-editable cells by view row and leaves editable
 * cells on the renderer's own default background. An optional fixed foreground colour applies to
 * every cell.
 */
package com.renlalio.apps.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * Cell renderer class that handles striping background cells according
 * to set colors, while maintaining respect for table cell editability
 * 
 */
public class StripedCellRenderer extends DefaultTableCellRenderer
{
	private Color defaultBackground;
	private Color evenRowBackground;
	private Color oddRowBackground;
	private Color foregroundColor;

	public StripedCellRenderer( Color evenRowBackground, Color oddRowBackground, Color foregroundColor)
	{
		// Captured before any stripe is applied, so editable cells can return to the original
		// background after this renderer has painted a striped row.
		this.defaultBackground = this.getBackground();
		this.evenRowBackground = evenRowBackground;
		this.oddRowBackground = oddRowBackground;
		this.foregroundColor = foregroundColor;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		boolean editable = false;
		
		TableModel model = table.getModel();
		if ( model instanceof DefaultTableModel)
		{
			// View indices are converted because sorting or hidden columns make them differ from
			// model indices. Models that are not DefaultTableModel count as non-editable and are
			// always striped.
			editable = ((DefaultTableModel) model).isCellEditable( table.convertRowIndexToModel( row), table.convertColumnIndexToModel( column));
		}
		
		if (editable)
		{
			this.setBackground(defaultBackground);
		}
		else
		{
			// Parity uses the view row, so stripes keep alternating on screen after sorting; view
			// row 3 gets the odd colour.
			if ((row % 2) == 0)
			{
				this.setBackground(evenRowBackground);
			}
			else
			{
				this.setBackground(oddRowBackground);
			}
		}
		
		// With a null foreground, the renderer keeps whatever foreground it already had.
		if ( foregroundColor != null)
		{
			setForeground( foregroundColor);
		}

		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}
}
