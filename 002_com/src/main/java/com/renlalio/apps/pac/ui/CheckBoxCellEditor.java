/*
 * Edits a boolean table cell with a single JCheckBox handed to DefaultCellEditor, but shows it
 * centered inside a panel rather than bare. The panel turns the space key into toggle-and-commit,
 * cancels editing on a mouse press on its own area, and ignores background changes except the
 * color given at construction.
 */
package com.renlalio.apps.pac.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;

public class CheckBoxCellEditor extends DefaultCellEditor {
   private CheckBoxPanel panel;

   public CheckBoxCellEditor() {
      super(new JCheckBox());
      panel = new CheckBoxPanel();
   }

   public CheckBoxCellEditor(Color color) {
      super(new JCheckBox());
      panel = new CheckBoxPanel(color);
   }

   @Override
   public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
      // The superclass call lets the DefaultCellEditor delegate load value into the shared check
      // box; the panel holding that box is returned instead.
      super.getTableCellEditorComponent(table, value, isSelected, row, column);
      return panel;
   }

   final class CheckBoxPanel extends JPanel {
      /**
       * Reads the box given to super, which is already set when the outer constructor creates this
       * panel.
       */
      JCheckBox checkBox = (JCheckBox) editorComponent;

      public CheckBoxPanel() {
         super(new FlowLayout(FlowLayout.CENTER, 0, 0));
         add(checkBox);
         String actionKey = "space_key";
         KeyStroke spaceKey = KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0);
         getInputMap(JComponent.WHEN_FOCUSED).put(spaceKey, actionKey);
         getActionMap().put(actionKey, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
               if (checkBox != null) {
                  checkBox.setSelected(!checkBox.isSelected());
               }
               // Stopping editing makes the editor report the box's new selected state to the
               // table.
               fireEditingStopped();
            }
         });
         addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
               fireEditingCanceled();
            }
         });
      }

      /*
      setBackground is overridden as a no-op, so the background given here
      is applied through the superclass.
       */
      public CheckBoxPanel(Color background) {
         this();
         super.setBackground(background);
      }

      public @Override void setBackground(Color background) {
      }
   }
}
