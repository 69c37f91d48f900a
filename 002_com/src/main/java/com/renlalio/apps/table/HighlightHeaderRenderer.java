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
 * Header renderer that uses sortedFont for the sort column and left-aligns highlighted columns in
 * a separate label.
 */
public class HighlightHeaderRenderer extends DefaultTableCellRenderer {
  // Sort column font
  protected Font sortedFont;

  // Not sort column font
  protected Font plainFont;

  // Column that should be sorted
  protected int sortColumn;

  // Columns that should be highlighted
  protected List highlightedColumns;

  // JLabel used to render left-aligned highlighted columns
  protected JLabel label;

  /**
   * Overridden to fall back to the look and feel's table header cell border when no border is given.
   * @param border the border to use, or null for the default header border
   */
  @Override
  public void setBorder(Border border) {
    super.setBorder(border == null ? UIManager.getBorder("TableHeader.cellBorder") : border);
  }

  public void setSortColumn(int sortColumn) {
    this.sortColumn = sortColumn;
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    // sortColumn is compared with this model index. With no table it stays -1.
    int modelColumn = -1;
    if (table != null) {
      modelColumn = table.convertColumnIndexToModel(column);
    }

    Component c = null;
    // highlightedColumns holds view indices as Integer. label must be set whenever a column can
    // match.
    if (highlightedColumns != null && highlightedColumns.contains(new Integer(column))) {
      c = label;
      ((JLabel) c).setHorizontalAlignment(JLabel.LEFT);
    } else {
      c = this;
      ((JLabel) c).setHorizontalAlignment(JLabel.CENTER);
    }

    if (modelColumn == sortColumn) {
      c.setFont(sortedFont);
    } else {
      c.setFont(plainFont);
    }

    if (table != null) {
      JTableHeader header = table.getTableHeader();
      if (header != null) {
        c.setForeground(header.getForeground());
        c.setBackground(header.getBackground());
      }
    }
    ((JLabel) c).setText((value == null) ? "" : value.toString());
    return c;
  }
}
