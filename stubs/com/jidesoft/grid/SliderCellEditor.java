// Stand-in for the commercial JIDE Grids class SliderCellEditor (not on Maven Central): edits a whole-number cell from 0 to 100 with a slider.
package com.jidesoft.grid;

import java.awt.Component;

import javax.swing.JSlider;
import javax.swing.JTable;

public class SliderCellEditor extends ContextSensitiveCellEditor {

    public static final EditorContext CONTEXT = new EditorContext("Slider");

    private final JSlider slider;

    public SliderCellEditor() {
        this(0, 100);
    }

    public SliderCellEditor(int min, int max) {
        setType(Integer.class);
        slider = new JSlider(min, max);
        slider.addChangeListener(e -> {
            if (!slider.getValueIsAdjusting() && slider.isShowing()) {
                stopCellEditing();
            }
        });
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        slider.setValue(value instanceof Number ? ((Number) value).intValue() : slider.getMinimum());
        return slider;
    }

    public Object getCellEditorValue() {
        return slider.getValue();
    }
}
