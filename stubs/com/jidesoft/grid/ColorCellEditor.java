// Stand-in for the commercial JIDE Grids colour cell editor (not on Maven Central): picks a Color from a combo box of common colours or a colour chooser.
package com.jidesoft.grid;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;

public class ColorCellEditor extends ContextSensitiveCellEditor {

    private static final String MORE = "More Colors...";
    private static final Color[] COLORS = {Color.BLACK, Color.DARK_GRAY, Color.GRAY, Color.LIGHT_GRAY, Color.WHITE,
            Color.RED, Color.ORANGE, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.PINK};

    private final JComboBox<Object> comboBox = new JComboBox<>();
    private boolean configuring;

    public ColorCellEditor() {
        setType(Color.class);
        comboBox.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
        comboBox.setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                if (value instanceof Color) {
                    label.setIcon(new ColorIcon((Color) value));
                    label.setText(colorText((Color) value));
                }
                return label;
            }
        });
        comboBox.addActionListener(e -> {
            if (configuring) {
                return;
            }
            if (MORE.equals(comboBox.getSelectedItem())) {
                Color chosen = JColorChooser.showDialog(comboBox, "Choose a Color", null);
                configuring = true;
                try {
                    if (chosen != null) {
                        select(chosen);
                    } else {
                        cancelCellEditing();
                        return;
                    }
                } finally {
                    configuring = false;
                }
            }
            stopCellEditing();
        });
    }

    private void select(Color color) {
        DefaultComboBoxModel<Object> model = new DefaultComboBoxModel<>();
        for (Color c : COLORS) {
            model.addElement(c);
        }
        if (color != null && model.getIndexOf(color) < 0) {
            model.insertElementAt(color, 0);
        }
        model.addElement(MORE);
        comboBox.setModel(model);
        comboBox.setSelectedItem(color);
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        configuring = true;
        try {
            select(value instanceof Color ? (Color) value : null);
        } finally {
            configuring = false;
        }
        return comboBox;
    }

    public Object getCellEditorValue() {
        Object value = comboBox.getSelectedItem();
        return value instanceof Color ? value : null;
    }

    /** The colour as #RRGGBB. */
    static String colorText(Color c) {
        return String.format("#%02X%02X%02X", c.getRed(), c.getGreen(), c.getBlue());
    }

    /** A small swatch of one colour. */
    static class ColorIcon implements Icon {
        private final Color color;

        ColorIcon(Color color) {
            this.color = color;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            g.setColor(color);
            g.fillRect(x, y, 12, 12);
            g.setColor(Color.GRAY);
            g.drawRect(x, y, 11, 11);
        }

        public int getIconWidth() {
            return 12;
        }

        public int getIconHeight() {
            return 12;
        }
    }
}
