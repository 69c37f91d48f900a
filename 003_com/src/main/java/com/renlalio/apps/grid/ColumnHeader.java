/*
 * Draws the strip above a grid: a number centred over each pair of columns after the first, and
 * below it the model's header text wrapped to the grid width. Sizes come from the grid's scale.
 * The grid's column widths and dirty flag decide when and where it draws. Mouse handling is
 * attached only for a mutable model, and it offers task properties and whole-column insert and
 * delete.
 */
package com.renlalio.apps.grid;

import com.renlalio.apps.pac.action.TaskPropertiesAction;
import com.renlalio.apps.pac.editor.ladder.LadderColumnInserter;
import com.renlalio.apps.pac.editor.ladder.LadderColumnRemover;
import com.renlalio.apps.util.TextStyle;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.project.ProgramSource;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class ColumnHeader extends JComponent implements MouseListener
{
	private GridComponent grid;

	public ColumnHeader(GridComponent grid)
	{
		this.grid = grid;

		if (grid.getModel().isMutable())
			addMouseListener(this);
	}

	public String getHeaderText()
	{
		// The header text is the model's data for row -1.
		String retval = (String) grid.getModel().getRowData(-1);
		return retval;
	}

	public void update()
	{
		Graphics g = getGraphics();

		if (g == null)
			return;

		// Does nothing until getGraphics is available. The computed size is set as the minimum,
		// preferred and actual size, so the layout cannot shrink it.
		Dimension dims = computeHeaderSize(g);
		g.dispose();
		// Set the new height
		setMinimumSize(dims);
		setPreferredSize(dims);
		setSize(dims);
		repaint();
	}

	public Dimension computeHeaderSize(Graphics g)
	{
		Dimension retval = new Dimension();
		retval.width = grid.getPreferredSize().width;
		Font font = g.getFont();
		DisplaySettings settings = grid.getSettings();
		double scale = settings.getScale();
		// The base height is one scaled font line plus 4 * scale, and header text adds its wrapped
		// lines and another 4 * scale. Scale 1, a 15-pixel number line and two 14-pixel header
		// lines give 15 + 4 + 28 + 4 = 51.
		int factor = (int) (4 * scale);
		retval.height = g.getFontMetrics(
						font.deriveFont((float) (font.getSize2D() * (float) grid.getScale())))
						.getHeight() + factor;

		// Header text is counted whenever it is shown, for any column count, as painting draws it.
		if (settings.isHeaderVisible())
		{
			String text = getHeaderText();

			if (text != null && !text.isEmpty())
			{
				TextStyle style = settings.getHeaderStyle();
				font = style.font;
				FontMetrics fm = g.getFontMetrics(font.deriveFont((float) (font
								.getSize2D() * scale)));

				Vector<String> chunks = UiUtils.wrapText(text, retval.width, fm);

				retval.height += chunks.size() * fm.getHeight() + factor;
			}
		}

		return retval;
	}

	/**
	 * Skips painting while the grid is unmeasured or waiting for a remeasure, since the labels are
	 * placed by its column widths.
	 */
	@Override
	public void paintComponent(Graphics g)
	{
		// Nothing to paint until the grid has a valid layout
		if (grid.getTotalWidth() <= 0 || grid.getTotalHeight() == 0
						|| grid.isDirty())
			return;

		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
						RenderingHints.VALUE_TEXT_ANTIALIAS_GASP);

		double scale = grid.getScale();
		Font savedFont = g2d.getFont();
		g2d.setFont(savedFont.deriveFont(savedFont.getSize2D() * (float) scale));
		FontMetrics metrics = g2d.getFontMetrics();

		// Draw the grid column headers
		String text = null;
		// Column pairs start after the first column
		int col = 1;

		int count = grid.getModel().getColumnCount();
		int x = grid.getColumnWidth(0);

		// Handle rungs
		int w = grid.getColumnWidth(1) + grid.getColumnWidth(2);

		while (col < count)
		{
			// Generate the string
			text = String.valueOf((col + 1) / 2);
			// Column 1 is labelled 1 and column 3 is labelled 2, each centred over its pair's
			// width. getColumnWidth answers 0 past the end, so an odd last column still gets a
			// label.
			int center = x + (w - metrics.stringWidth(text)) / 2;
			// Center
			g2d.drawString(text, center,
							metrics.getLeading() + metrics.getAscent());
			col = col + 2;
			x += w;
			w = grid.getColumnWidth(col) + grid.getColumnWidth(col + 1);
		}

		// Paint the column headers
		DisplaySettings settings = grid.getSettings();

		if (settings.isHeaderVisible())
		{
			text = getHeaderText();

			if (text != null && !text.isEmpty())
			{
				TextStyle style = settings.getHeaderStyle();
				g2d.setColor(style.color);
				// Scale the font
				Font font = style.font;
				font = font.deriveFont((float) (font.getSize2D() * scale));
				// Save the current font
				Font tmp = g2d.getFont();
				g2d.setFont(font);
				FontMetrics headerMetrics = g2d.getFontMetrics();
				// Height + ascent + 1/4 down
				int y = metrics.getHeight() + headerMetrics.getAscent()
								+ (int) (4 * scale);
				// Get the full width (for centering)
				int fullWidth = grid.getPreferredSize().width;
				// Lines start below the number row, at its height plus the header ascent plus 4 *
				// scale, matching computeHeaderSize. Tabs are replaced only when drawing, after
				// wrapping has already measured them.
				Vector<String> chunks = UiUtils
								.wrapText(text, fullWidth, headerMetrics);
				int lineHeight = headerMetrics.getHeight();

				// For each line
				for (int i = 0; i < chunks.size(); i++)
				{
					text = (String) chunks.elementAt(i);

					if (!text.isEmpty())
					{
						x = UiUtils.alignOffset(text,
										headerMetrics, fullWidth, style.alignment);

						// Use " " instead of "\t"
						g2d.drawString(text.replaceAll("\t", " "), x, y);
					}
					y += lineHeight;
				} // For each chunk

				g2d.setFont(tmp);
			} // Has header text
		} // User wants to view headers
	}

	/**
	 * Invoked when the mouse button has been clicked (pressed and released) on a
	 * component.
	 */
	@Override
	public void mouseClicked(MouseEvent evt)
	{
		// A double-click opens task properties only when the header is shown and the model's
		// source is an AdcTask.
		if (evt.getClickCount() == 2)
		{
			DisplaySettings settings = grid.getSettings();

			if (settings.isHeaderVisible())
			{
				GridModel model = grid.getModel();
				ProgramSource source = model.getProgramSource();

				// Check if program
				if (source instanceof AdcTask)
				{
					TaskPropertiesAction action = TaskPropertiesAction.getInstance();
					action.setTask((AdcTask) source);
					action.execute(null);
				}
			}
		}
	}

	/**
	 * Invoked when a mouse button has been pressed on a component.
	 */
	@Override
	public void mousePressed(MouseEvent evt)
	{
		// A single press moves keyboard focus to the grid.
		if (evt.getClickCount() == 1)
			grid.requestFocusInWindow(); // Ensure the ladder has focus

		// Some platforms signal the popup trigger on press rather than release.
		mouseReleased(evt);
	}

	/**
	 * Invoked when a mouse button has been released on a component.
	 */
	@Override
	public void mouseReleased(MouseEvent evt)
	{
		if (evt.isPopupTrigger())
		{
			JPopupMenu popup = new JPopupMenu();

			GridModel model = grid.getModel();
			ProgramSource source = model.getProgramSource();

			// Check if program
			if (source instanceof AdcTask)
			{
				TaskPropertiesAction action = TaskPropertiesAction.getInstance();
				action.setTask((AdcTask) source);
				popup.add(action);
			}

			// The column under the pointer, minus one, is passed to both column actions. The task
			// entry is added only for an AdcTask source.
			int col = grid.findColumn(evt.getX()) - 1;

			JMenuItem insertColumn = new JMenuItem(LadderColumnInserter.create(col, true));
			insertColumn.setText("Insert Column for All Rungs");
			popup.add(insertColumn);

			JMenuItem removeColumn = new JMenuItem(LadderColumnRemover.create(col, true));
			removeColumn.setText("Delete Column for All Rungs");
			popup.add(removeColumn);

			// Show it!
			popup.show(evt.getComponent(), evt.getX(), evt.getY());
		}
	}

	/**
	 * Invoked when the mouse enters a component.
	 */
	@Override
	public void mouseEntered(MouseEvent evt)
	{
		// Unused
	}

	/**
	 * Invoked when the mouse exits a component.
	 */
	@Override
	public void mouseExited(MouseEvent evt)
	{
		// Unused
	}
}
