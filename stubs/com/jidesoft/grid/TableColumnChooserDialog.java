// Stand-in for the commercial JIDE Grids class TableColumnChooserDialog (not on Maven Central): a dialog of check boxes choosing which of a table's columns show.
package com.jidesoft.grid;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class TableColumnChooserDialog extends JDialog {

    public TableColumnChooserDialog(Window owner, String title, JTable table) {
        super(owner, title, Dialog.ModalityType.APPLICATION_MODAL);
        JPanel boxes = new JPanel(new GridLayout(0, 1));
        boxes.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        List<JCheckBox> checks = new ArrayList<>();
        for (int i = 0; i < table.getModel().getColumnCount(); i++) {
            JCheckBox check = new JCheckBox(table.getModel().getColumnName(i), TableColumnChooser.isVisibleColumn(table, i));
            checks.add(check);
            boxes.add(check);
        }
        JButton ok = new JButton("OK");
        ok.addActionListener(e -> {
            List<Integer> shown = new ArrayList<>();
            for (int i = 0; i < checks.size(); i++) {
                if (checks.get(i).isSelected()) {
                    shown.add(i);
                }
            }
            if (!shown.isEmpty()) {
                TableColumnChooser.showColumns(table, shown.stream().mapToInt(Integer::intValue).toArray());
            }
            dispose();
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(new JScrollPane(boxes), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(ok);
    }
}
