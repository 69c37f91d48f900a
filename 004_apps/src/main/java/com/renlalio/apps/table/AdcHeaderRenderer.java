/*
 * Renders table header cells. The header of the sort column is drawn in bold, and chosen columns
 * can use a vertical label. setVerticalLabels supplies the list of columns and creates the shared
 * vertical label. getTableCellRendererComponent returns either that label or this renderer itself,
 * then sets its font, its colours from the table header, and its text. One component is reused for
 * every cell, so each property is set again on every call.
 */
package com.renlalio.apps.table;

import com.renlalio.apps.plaf.borg.AdcVerticalLabelUI;

import java.awt.Component;
import java.awt.Font;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.LabelUI;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

public	class	AdcHeaderRenderer
	extends		DefaultTableCellRenderer
{
	protected Font			mBoldFont;
	protected Font			mFont;
	protected int			mSortCol;
	protected Border		mBorder;

	protected List			mVertList;
	protected JLabel		mVertLabel;

	public
	AdcHeaderRenderer()
	{
		mFont = getFont();
		mBoldFont = mFont.deriveFont(Font.BOLD);
		mSortCol = 0;
		setBorder(new EmptyBorder(4, 4, 4, 4));
	}

	public void
	setVerticalLabels(List list)
	{
		mVertList = list;
		mVertLabel = new JLabel();
		mVertLabel.setHorizontalAlignment(JLabel.LEFT);
		mVertLabel.setUI((LabelUI)AdcVerticalLabelUI.createUI(mVertLabel));
	}

	public void
	setBorder(Border border)
	{
		// fall back to the default header border when none is given
		super.setBorder((border == null) ? UIManager.getBorder("TableHeader.cellBorder") : border);
	}

	public void
	setSortColumn(int col)
	{
		mSortCol = col;
	}

	public Component
	getTableCellRendererComponent(
			JTable		table,
			Object		value,
			boolean		isSelected,
			boolean		hasFocus,
			int			row,
			int			column)
	{
		// Without a table, realCol stays -1, so a header is bold only if the sort column was set
		// to -1.
		int realCol = -1;
		if (table != null)
		{
			realCol = table.convertColumnIndexToModel(column);
		}
		JLabel headerLabel = null;
		// The list is checked against the view column index, while the bold check below uses the
		// model index.
		if ((mVertList != null) && (mVertList.contains(new Integer(column))))
		{
			headerLabel = mVertLabel;
			headerLabel.setHorizontalAlignment(JLabel.LEFT);
		}
		else
		{
			headerLabel = this;
			headerLabel.setHorizontalAlignment(JLabel.CENTER);
		}
		if (realCol == mSortCol)
		{
			headerLabel.setFont(mBoldFont);
		}
		else
		{
			headerLabel.setFont(mFont);
		}
		if (table != null)
		{
			JTableHeader header = table.getTableHeader();
			if (header != null)
			{
				headerLabel.setForeground(header.getForeground());
				headerLabel.setBackground(header.getBackground());
			}
		}

		headerLabel.setText((value == null) ? "" : value.toString());

		return(headerLabel);
	}
}
