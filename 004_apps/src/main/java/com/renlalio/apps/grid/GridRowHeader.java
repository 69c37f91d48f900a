/*
 * Paints the row-number strip beside the grid through a pluggable renderer, reusing one draw-info
 * object for every row. Its width comes from the renderer and its height from the grid's preferred
 * height. While the grid is active and the navigator holds a row selection, it outlines the
 * selected rows in blue.
 */
package com.renlalio.apps.grid;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JComponent;

public class GridRowHeader extends JComponent {
	private Grid grid;
	/**
	 * Shared with the renderer: each paint rewrites its graphics context, position and row fields
	 * before each draw call.
	 */
	private GridDrawInfo   m_draw; // temporary used for draw and update calls.
	private GridRenderer   m_rend;

	public GridRowHeader(Grid grid) {
		this.grid = grid;
		m_draw = new GridDrawInfo();
		m_draw.model = grid.getModel();
		m_draw.config = grid.getConfig();
	}

	// Sets the renderer used for the rownumbers.

	public void setRenderer(GridRenderer rend) {
		m_rend = rend;
	}

	/** Updates the width depending on the renderer. */
	public void update() {
		// Returns early before the component has a graphics context; the context serves only as
		// that check and is released at once.
		Graphics g = getGraphics();
		if (g == null) {
			return;
		}
		g.dispose();
		Dimension dim = new Dimension(getNewWidth(), getNewHeight());
		setMinimumSize(dim);
		setPreferredSize(dim);
		setSize(dim);
		repaint();
	}

	public int getNewWidth() {
		Graphics2D g = (Graphics2D) getGraphics();
		m_draw.gc = g;
		int width = (m_rend  != null) ? m_rend.getWidth(m_draw) : 0;
		if (g != null) {
			g.dispose();
		}
		return width;
	}

	public int getNewHeight() {
		return grid.getPreferredSize().height;
	}

	public void paintComponent(Graphics g) {
		if (grid.getGridWidth() <= 0 || grid.getGridHeight() == 0) {
			return;
		}

		if (m_rend != null) {
			int w = getWidth();
			g.setColor(getForeground());

			m_draw.gc = (Graphics2D)g;

			m_draw.x = 0;
			m_draw.y = grid.getTaskCommentHeight();
			m_draw.w = w;

			Rectangle rect = g.getClipBounds();
			// A row is drawn only when its top lies below the clip's top less the scaled margin,
			// and the loop stops once a row's bottom passes the clip's bottom.
			int min = rect.y - (int)(Grid.MARGIN * m_draw.config.getScale());
			int max = rect.y + rect.height;
			int rows = m_draw.model.getRowCount();
			for (int row=0; row < rows; row++) {
				m_draw.row = row;
				m_draw.h = grid.getCellHeight(row);
				m_draw.baseline = grid.getRungCommentHeight(row) + grid.getRungBaseline(row);

				if (m_draw.y > min)
					m_rend.draw(m_draw, false);
				m_draw.y += m_draw.h;
				if (m_draw.y > max)
					break;
			}

			// draw selection border if necessary
			GridNavigator navigator = grid.getNavigator();
			if (grid.isActive() && navigator.isRowSelection()) {
				float strokeSize = (float) (m_draw.config.getStroke() * m_draw.config.getScale());
				// Keeps the outline at least one pixel wide at small scales.
				strokeSize = strokeSize < 1.0f ? 1.0f : strokeSize;
				((Graphics2D) g).setStroke(new BasicStroke(strokeSize));
				g.setColor(Color.BLUE);
				int startRow = navigator.getStartRow();
				// The outline's top is the task-comment height plus the heights of all rows before
				// startRow.
				int y = grid.getTaskCommentHeight() + grid.getHeight(0, startRow-1);
				int height = grid.getHeight(startRow, navigator.getEndRow());
				g.drawRect(0, y + (int)strokeSize, w + (int)strokeSize + 1, height - 1);
			}
		}
	}
}
