/*
 * Base for printable reports: subclasses supply page painting, start-of-page and release steps,
 * plus an optional name and change listener hook. The inner HeaderFooter draws a page frame. A
 * title and page number sit on the top line, left and right text columns beneath them, and a
 * footer with optional logo text on the bottom line. measureHeight wraps the column text to the
 * available width and stores the wrapped lines, so it needs to run before paint for the columns to
 * fit. paint returns the body area left between header and footer.
 */
package com.renlalio.apps.pac.print;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.SwingConstants;

import com.renlalio.apps.util.UiUtils;

public abstract class ReportPrintable implements Printable {

  public class HeaderFooter {
    private Color color = Color.DARK_GRAY;
    private Font font;
    private String title;
    private List<String> leftLines;
    private List<String> rightLines;
    private String footerText;
    private String logo;

    /**
     * Joins the title and project name on the single top line; both columns stay empty.
     */
    HeaderFooter(Font font, String title, String projectName, String footerText, String logo) {
      this(font, footerText, logo);
      this.title = title + "     Project: " + projectName;
    }

    public HeaderFooter(
        Font font, String title, String left, String right, String footerText, String logo) {
      this(font, footerText, logo);
      this.title = title;
      // A single string becomes a one-line column, and null leaves the column empty.
      leftLines = (left != null) ? Arrays.asList(left) : Collections.emptyList();
      rightLines = (right != null) ? Arrays.asList(right) : Collections.emptyList();
    }

    public HeaderFooter(
        Font font, String title, String[] left, String[] right, String footerText, String logo) {
      this(font, footerText, logo);
      this.title = title;
      leftLines = (left != null) ? Arrays.asList(left) : Collections.emptyList();
      rightLines = (right != null) ? Arrays.asList(right) : Collections.emptyList();
    }

    /**
     * Sets the common fields and starts with empty columns, which the other constructors may
     * replace.
     */
    private HeaderFooter(Font font, String footerText, String logo) {
      this.font = font;
      this.footerText = footerText;
      this.logo = logo;
      leftLines = Collections.emptyList();
      rightLines = Collections.emptyList();
    }

    public int measureHeight(Graphics graphics, double width) {
      FontMetrics fm = graphics.getFontMetrics(font);
      int count;

      // Compute the number of lines in the left/right columns which may
      // wrap across more than one line

      // Compute the width of each column
      int columnWidth = (int) ((leftLines.isEmpty() || rightLines.isEmpty()) ? width : (width - fm.charWidth('M')) / 2);

      // Split each line into separate wrappings
      leftLines =
          leftLines.stream()
              .flatMap(l -> UiUtils.wrapText(l, columnWidth, fm, false, null).stream())
              .collect(Collectors.toList());

      // Both column lists are replaced by their wrapped form, which paint then draws line by line.
      rightLines =
          rightLines.stream()
              .flatMap(l -> UiUtils.wrapText(l, columnWidth, fm, false, null).stream())
              .collect(Collectors.toList());

      // Compute the number of lines in the columns after wrapping, may be
      // different
      count = Math.max(leftLines.size(), rightLines.size()) + 1; // Add one for the title line

      // With a 12-point line and 3 wrapped lines on the longer side, the height is 12 × 4 = 48.
      return graphics.getFontMetrics(font).getHeight() * count;
    }

    public int getLineHeight(Graphics graphics) {
      return graphics.getFontMetrics(font).getHeight();
    }

    /**
     * The centered title and right-aligned page number share the first baseline, and the columns
     * start one line lower. Footer and logo share the last line of bounds. The returned rectangle
     * starts below the title and columns and stops one line above the bottom: bounds at y=0 with
     * height 700, line height 12 and two column lines give y=36 and height 652.
     */
    public Rectangle paint(Graphics graphics, Rectangle bounds, int pageNumber, int pageCount) {
      // Initialize the drawing state
      graphics.setColor(color);
      graphics.setFont(font);
      FontMetrics metrics = graphics.getFontMetrics();
      int lineHeight = metrics.getHeight();
      int ascent = metrics.getAscent();

      // Initialize the total painted area
      int top = bounds.y;
      int left = bounds.x;
      int width = bounds.width;
      int bottom = top + bounds.height;
      int textLeft = left;
      // Strings are drawn at their baseline, so adding the ascent puts the first line's top at
      // bounds.y.
      int y = bounds.y + ascent;

      // Paint the header first
      if (title != null) drawLines(graphics, metrics, Arrays.asList(title), textLeft, width, y, SwingConstants.CENTER);

      String pageStr = "Page " + pageNumber + " of " + pageCount;

      // Draw the page line
      drawLines(graphics, metrics, Arrays.asList(pageStr), textLeft, width, y, SwingConstants.RIGHT);
      y += lineHeight;

      // Compute the width of each column
      int colWidth = (leftLines.isEmpty() || rightLines.isEmpty()) ? width : (width - metrics.charWidth('M')) / 2;

      // Paint the left/right columns
      drawLines(graphics, metrics, leftLines, textLeft, colWidth, y, SwingConstants.LEFT);
      // The right column is placed against the right edge, and each of its lines is right-aligned
      // within it.
      drawLines(graphics, metrics, rightLines, textLeft + width - colWidth, colWidth, y, SwingConstants.RIGHT);
      int columnLines = Math.max(leftLines.size(), rightLines.size());

      // Paint the footer and logo
      y = bottom - lineHeight + ascent;
      if (footerText != null) drawLines(graphics, metrics, Arrays.asList(footerText), textLeft, width, y, SwingConstants.CENTER);
      if (logo != null) drawLines(graphics, metrics, Arrays.asList(logo), textLeft, width, y, SwingConstants.RIGHT);

      return new Rectangle(left, top + (lineHeight * (columnLines + 1)), width, bottom - top - (lineHeight * (columnLines + 2)));
    }

    /**
     * Draws each string on its own baseline, one line height below the previous one. Lines are
     * aligned left, right or, for any other value, centered within width from ofs, with integer
     * halving.
     */
    private void drawLines(
        Graphics g, FontMetrics fm, List<String> lines, int ofs, int width, int y, int align) {
      // Make sure there is something to draw before investing in the rest
      if (!lines.isEmpty()) {
        int lineOfst = 0;
        int lineHeight = fm.getHeight();
        for (String s : lines) {
          g.drawString(
              s,
              (align == SwingConstants.LEFT)
                  ? ofs
                  : (align == SwingConstants.RIGHT)
                      ? ofs + width - fm.stringWidth(s)
                      : ofs + (width / 2) - (fm.stringWidth(s) / 2),
              y + lineOfst);
          lineOfst += lineHeight;
        }
      }
    }
  }

  public abstract void release();

  public abstract int paintPage(Graphics2D g2d, PageFormat pageFormat);

  public abstract void onPageStart(int pageIndex);

  /**
   * Does nothing by default; subclasses that report changes can override it.
   */
  public void addChangeListener(PropertyChangeListener listener) {}

  /**
   * No name by default.
   */
  public String getName() {
    return null;
  }
}
