package com.renlalio.apps.grid;

import com.renlalio.apps.grid.GridStyle.TextStyle;
import com.renlalio.apps.pac.action.TaskPropertiesAction;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.project.AdcTask;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * Column header of a grid: a number over each pair of columns after the first, and below it the
 * task comment (the model's row -1) wrapped to the grid's width while the comment row is shown. A
 * double-click on a mutable grid's header opens the task properties.
 */
public class RungCommentRow extends JComponent {

    private final GridView grid;

    public RungCommentRow(GridView grid) {
        this.grid = grid;
        if (grid.getGrid2().isMutable()) {
            addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent evt) {
                    Object source = grid.getGrid2().getProgramSource();
                    if (evt.getClickCount() == 2 && grid.getSettings().hasCommentRow() && source instanceof AdcTask) {
                        TaskPropertiesAction action = TaskPropertiesAction.getInstance();
                        action.setTask((AdcTask) source);
                        action.performAction(null);
                    }
                }

                @Override
                public void mousePressed(MouseEvent evt) {
                    grid.requestFocusInWindow();
                }
            });
        }
    }

    public String getComment() {
        return (String) grid.getGrid2().getRowData(-1);
    }

    public void update() {
        Graphics g = getGraphics();
        if (g == null) {
            return;
        }
        Dimension dims = computePreferredSize(g);
        g.dispose();
        setMinimumSize(dims);
        setPreferredSize(dims);
        setSize(dims);
        revalidate();
        repaint();
    }

    private Font scaled(Font font) {
        return font.deriveFont((float) (font.getSize2D() * grid.getSettings().getScale()));
    }

    /**
     * One line of column numbers plus the wrapped comment lines, each block followed by 4 scaled
     * pixels.
     */
    public Dimension computePreferredSize(Graphics g) {
        Dimension size = new Dimension();
        size.width = grid.getPreferredSize().width;
        GridStyle settings = grid.getSettings();
        int gap = (int) (4 * settings.getScale());
        size.height = g.getFontMetrics(scaled(g.getFont())).getHeight() + gap;
        String text = getComment();
        if (settings.hasCommentRow() && text != null && !text.isEmpty()) {
            FontMetrics fm = g.getFontMetrics(scaled(settings.getCommentStyle().font));
            Vector<String> lines = UiUtils.wrapText(text, size.width, fm);
            size.height += lines.size() * fm.getHeight() + gap;
        }
        return size;
    }

    @Override
    public void paintComponent(Graphics g) {
        if (!grid.isPopulated() || grid.getTotalHeight() == 0) {
            return;
        }
        Graphics2D g2d = (Graphics2D) g;
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_GASP);
        GridStyle settings = grid.getSettings();
        Font savedFont = g2d.getFont();
        g2d.setFont(scaled(savedFont));
        FontMetrics metrics = g2d.getFontMetrics();

        // Column 1 is labelled 1, column 3 is labelled 2, each centred over its pair
        int count = grid.getColumnCount2();
        int x = grid.getColumnPosition(0);
        for (int col = 1; col < count; col += 2) {
            int w = grid.getColumnPosition(col) + grid.getColumnPosition(col + 1);
            String number = String.valueOf((col + 1) / 2);
            g2d.drawString(number, x + (w - metrics.stringWidth(number)) / 2, metrics.getLeading() + metrics.getAscent());
            x += w;
        }

        String text = getComment();
        if (settings.hasCommentRow() && text != null && !text.isEmpty()) {
            TextStyle style = settings.getCommentStyle();
            g2d.setColor(style.color);
            g2d.setFont(scaled(style.font));
            FontMetrics fm = g2d.getFontMetrics();
            int y = metrics.getHeight() + fm.getAscent() + (int) (4 * settings.getScale());
            int fullWidth = grid.getPreferredSize().width;
            for (String line : UiUtils.wrapText(text, fullWidth, fm)) {
                if (!line.isEmpty()) {
                    int lx = UiUtils.alignOffset(line, fm, fullWidth, style.alignment);
                    g2d.drawString(line.replaceAll("\t", " "), lx, y);
                }
                y += fm.getHeight();
            }
        }
        g2d.setFont(savedFont);
    }
}
