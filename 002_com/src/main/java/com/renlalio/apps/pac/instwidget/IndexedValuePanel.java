/*
 * Shows one of several titled options, chosen by index, followed by a row of value labels whose
 * number depends on that option. Callers set the labels and counts arrays, then call setSelection
 * or setSelectionByFlag, which store the index and values and rebuild the row. A null or negative
 * selection hides the whole panel.
 */
package com.renlalio.apps.pac.instwidget;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class IndexedValuePanel extends TransparentPanel {
    /**
     * labels[i] is the title for option i and counts[i] the number of value labels it shows; both
     * start as empty arrays, so refresh and hasSlots see zero lengths before configuration.
     */
    private String[] labels = {};
    private int[] counts = {};
    private int selectedIndex;
    private Object[] values;

    // Constructor

    public IndexedValuePanel() {
        setLayout(new GridBagLayout());
        // Component 0 is the title label; refresh casts getComponent(0) and removes only
        // OperandLabel children, so it stays first.
        add(new TitleLabel(),
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    }

    // Methods

    public void setLabels(String[] labels) {
        this.labels = labels;
        if (labels.length > 0)
            ((TitleLabel) getComponent(0)).setText(this.labels[0]);
    }

    public void setCounts(int[] counts) {
        this.counts = counts;
    }

    public void setSelection(Integer index, Object... values) {
        selectedIndex = index == null ? -1 : index;
        this.values = values;
        refresh();
    }

    public void setSelectionByFlag(Boolean flag, Object... values) {
        // true maps to option 0, false to option 1, and null to no selection, which hides the
        // panel.
        setSelection(flag == null ? null : (flag ? 0 : 1), values);
    }

    public boolean hasSlots() {
        // True only when the selection lies inside counts and that option shows at least one
        // value; e.g. counts {1, 0} with selection 1 gives false.
        return (selectedIndex >= 0 && selectedIndex < counts.length && counts[selectedIndex] > 0);
    }

    // Local methods

    private void refresh() {
        boolean hasSelection = (selectedIndex >= 0);
        setVisible(hasSelection);

        if (hasSelection && labels.length > 0 && selectedIndex < labels.length) {
            ((TitleLabel) getComponent(0)).setText(labels[selectedIndex]);

            // When counts is shorter than labels, no value labels are shown; e.g. 2 labels and 1
            // count give 0.
            int remoteCount = (counts.length < labels.length ? 0 : counts[selectedIndex]);

            // Count existing value labels

            int labelCount = 0;

            for (Component c : getComponents())
                if (c instanceof OperandLabel)
                    ++labelCount;

            // Add/remove labels as necessary

            for (int i = labelCount + 1; i <= remoteCount; ++i)
                add(new OperandLabel(), new GridBagConstraints(i, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));

            // Removes surplus value labels, walking backwards so the indexes of children not yet
            // visited stay valid; e.g. 3 labels with remoteCount 1 removes the last two.
            for (int i = getComponentCount() - 1, n = labelCount - remoteCount; i >= 0 && n > 0; --i)
                if (getComponent(i) instanceof OperandLabel) {
                    remove(i);
                    --n;
                }

            // Refresh value labels

            if (values != null) {
                int i = 0;

                for (Component c : getComponents()) {
                    // Values past remoteCount or past the end of the array are ignored, and any
                    // label left without a value keeps its old text.
                    if (i >= remoteCount || i >= values.length)
                        break;

                    if (c instanceof OperandLabel)
                        ((OperandLabel) c).setText(String.valueOf(values[i++]));
                }
            }
        }
    }
}
