/*
 * Renders a table cell as a panel with the 1-based row number in a fixed-width label beside a
 * word-wrapping text area. One panel, label and text area are built once and reused for every
 * cell. Each call to getTableCellRendererComponent overwrites the label text, border, colours and
 * text, so nothing carries over from the previously rendered cell.
 */
package com.renlalio.apps.pac.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

public class TextAreaCellRenderer implements TableCellRenderer {
   private Border normalBorder;
   private Border focusBorder;
   private JPanel panel = new JPanel(new BorderLayout());
   private JLabel rowLabel = new JLabel("", JLabel.CENTER);
   private JTextArea textArea = new JTextArea();

   public TextAreaCellRenderer() {
      normalBorder = BorderFactory.createLineBorder(Color.black);
      focusBorder = UIManager.getBorder("Table.focusCellHighlightBorder");
      // The same 40x21 size for preferred, minimum and maximum pins the label width, so the text
      // area starts at the same x position in every row.
      Dimension d = new Dimension(40, 21);
      rowLabel.setPreferredSize(d);
      rowLabel.setMinimumSize(d);
      rowLabel.setMaximumSize(d);
      textArea.setLineWrap(true);
      textArea.setWrapStyleWord(true);
      textArea.setFont(new Font("SansSerif", Font.PLAIN, 12));
      panel.add(rowLabel, BorderLayout.WEST);
      panel.add(textArea, BorderLayout.CENTER);
   }

   @Override
   public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean cellHasFocus,
                                                  int rowIndex, int columnIndex) {
      rowLabel.setText(String.valueOf(rowIndex + 1));
      textArea.setBorder(cellHasFocus ? focusBorder : normalBorder);
      textArea.setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
      // Unselected cells get a plain white background rather than the table's own background
      // colour.
      textArea.setBackground(isSelected ? table.getSelectionBackground() : Color.white);
      textArea.setText(value == null ? "" : value.toString());
      return panel;
   }
}
