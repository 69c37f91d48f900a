package com.renlalio.apps.grid;

import com.renlalio.common.model.rll.AdcRllRung;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * Row header of a grid: the rung number of each main row, and the cell set with setCell (status
 * icons) at the right. It follows the row layout of the grid it is made for.
 */
public class RungLabelView extends JComponent {

    // Room left and right of the rung number, before scaling
    private static final int MARGIN = 4;

    private final GridView host;
    private final PaintContext context;
    private GridCell cell;

    public RungLabelView(GridView host) {
        this.host = host;
        this.context = new PaintContext(host.getGrid2(), host.getSettings());
    }

    public GridView getGridHost() {
        return host;
    }

    public PaintContext getContext() {
        return context;
    }

    public GridCell getCell() {
        return cell;
    }

    public void setCell(GridCell cell) {
        this.cell = cell;
        update();
    }

    /**
     * Resizes the header to the grid's height and to the width of the rung numbers and the cell.
     */
    public void update() {
        Graphics g = getGraphics();
        if (g == null) {
            return;
        }
        context.setGraphics((Graphics2D) g);
        if (cell != null) {
            cell.refresh();
        }
        Dimension dim = new Dimension(computeWidth(g), host.getPreferredSize().height);
        g.dispose();
        setMinimumSize(dim);
        setPreferredSize(dim);
        setSize(dim);
        revalidate();
        repaint();
    }

    private Font getLabelFont() {
        GridStyle style = context.style;
        Font font = style.getDefaultStyle().font;
        return font.deriveFont((float) (font.getSize2D() * style.getScale()));
    }

    private int computeWidth(Graphics g) {
        FontMetrics metrics = g.getFontMetrics(getLabelFont());
        int margin = (int) (MARGIN * context.style.getScale());
        // Room for four-digit rung numbers
        int width = margin + metrics.stringWidth("0000") + margin;
        if (cell != null) {
            width += (int) Math.ceil(cell.getSizeFactor());
        }
        return width;
    }

    @Override
    public void paintComponent(Graphics g) {
        if (!host.isPopulated() || host.getTotalHeight() == 0) {
            return;
        }
        Graphics2D g2 = (Graphics2D) g;
        context.setGraphics(g2);
        g2.setColor(getForeground());
        g2.setFont(getLabelFont());
        Rectangle clip = g.getClipBounds();
        int width = getWidth();
        int y = 0;
        int rows = Math.min(context.model.getRowCount(), host.getNumRows());
        for (int row = 0; row < rows; row++) {
            int padding = host.getRowPadding(row);
            int spacing = host.getRowSpacing(row);
            int height = padding + host.getRowHeight(row) + spacing;
            if (clip == null || (y + height > clip.y && y < clip.y + clip.height)) {
                context.setCellBounds(row, 0, 0, y, width, height, padding + host.getRowExtent(row) + spacing, spacing);
                paintRungLabel();
            }
            y += height;
        }
    }

    /**
     * Paints the row set in the context: the rung number on a main row, then the cell.
     */
    protected void paintRungLabel() {
        PaintContext ctx = getContext();
        Object data = ctx.model.getRowData(ctx.row);
        if (data instanceof AdcRllRung && ctx.model.isMainRow(ctx.row)) {
            FontMetrics metrics = ctx.graphics.getFontMetrics();
            String text = String.valueOf(((AdcRllRung) data).getRungNumber() + 1);
            int x = ctx.x + (int) (MARGIN * ctx.style.getScale());
            int baseline = ctx.y + ctx.baseline + (metrics.getAscent() - metrics.getDescent()) / 2;
            ctx.graphics.drawString(text, x, baseline);
        }
        if (cell != null) {
            cell.setActive(false);
        }
    }
}
