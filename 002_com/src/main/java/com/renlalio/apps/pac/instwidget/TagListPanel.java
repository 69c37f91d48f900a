/*
 * Lays out titled columns side by side, each column a TagRow holding a title above a vertical list
 * of labels. setTitles creates one column per title, and columns are then addressed by that index.
 * setValues fills a column with plain text, while setOperands fills one column with operand
 * display names and another with live value labels that refresh updates. clear empties every
 * column but keeps the titles, so callers clear before refilling.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcDataOperand;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.List;

public class TagListPanel extends TransparentPanel {

    public TagListPanel() {
        setLayout(new GridBagLayout());
    }

    // Methods

    public void setTitles(String[] titles) {
        // Drops any earlier columns, so a second call rebuilds from scratch.
        removeAll();
        int left = 0;

        for (int i = 0; i < titles.length; ++i) {
            TagRow tagRow = new TagRow();
            tagRow.setTitle(titles[i]);

            add(tagRow, new GridBagConstraints(i, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, left, 0, 0), 0, 0));

            // Only the first column has no left inset; each later column sits 5 pixels from its
            // neighbour.
            left = 5;
        }
    }

    public void setItemVisible(int index, boolean visible) {
        getComponent(index).setVisible(visible);
    }

    public void setValues(int titleIndex, List<?> values) {
        setValuesLimited(titleIndex, values, false);
    }

    public void setValuesLimited(int titleIndex, List<?> values, boolean showAll) {
        int i = 0;
        // Without showAll at most 16 items are listed, then a "..." label marks that more exist;
        // e.g. 20 values give 16 labels plus "...". With showAll the limit is the list size, so
        // every value is listed.
        int limit = showAll ? values.size() : 16;
        TagRow tagRow = (TagRow) getComponent(titleIndex);

        for (Object value : values) {
            if (showAll && i >= limit)
                break;

            if (i >= limit) {
                tagRow.addItem(new OperandLabel("..."));
                break;
            }

            // Null and empty values are shown as a single space rather than as empty text.
            String str = value == null ? "" : String.valueOf(value);
            tagRow.addItem(new OperandLabel(str.isEmpty() ? " " : str));
            ++i;
        }
    }

    public void setOperands(int titleIndex, int itemIndex, List<AdcDataOperand> opers, InstructionWidget parent, boolean isUser) {
        setOperandsLimited(titleIndex, itemIndex, opers, parent, isUser, false);
    }

    /**
     * Names go to column titleIndex. When isUser is true, each listed operand also gets a live
     * value label in column itemIndex; when isUser is false, that column is hidden.
     */
    public void setOperandsLimited(int titleIndex, int itemIndex, List<AdcDataOperand> opers, InstructionWidget parent, boolean isUser, boolean showAll) {
        int i = 0;
        TagRow tagRow = (TagRow) getComponent(titleIndex);
        TagRow valueRow = (TagRow) getComponent(itemIndex);

        // Mark the value row as holding value labels, even if none are
        // actually added to it

        valueRow.setHasItems(true);
        valueRow.setVisible(isUser);

        // The same 16-item limit as setValuesLimited applies.
        int limit = showAll ? opers.size() : 16;

        for (AdcDataOperand oper : opers) {
            if (showAll && i >= limit)
                break;

            if (i >= limit) {
                // The "..." marker goes only into the names column, so past 16 operands the value
                // column has one label fewer than the names column.
                tagRow.addItem(new OperandLabel("..."));
                break;
            }

            String dispName = parent.getDisplayName(oper);
            // Falls back to a single space when parent gives no display name for the operand.
            tagRow.addItem(new OperandLabel(dispName == null || dispName.isEmpty() ? " " : dispName));

            if (isUser) {
                TagValueLabel valueLabel = new TagValueLabel();
                valueRow.addItem(valueLabel);
                valueLabel.setOperand(oper, parent, isUser);
            }

            ++i;
        }
    }

    /**
     * Runs only while the panel is visible. In each column marked as holding items, every child is
     * cast to TagValueLabel and refreshed, so marked columns must hold value labels only.
     */
    public void refresh() {
        if (isVisible()) {
            Component[] comps = this.getComponents();
            TagRow tagRow;

            for (Component comp : comps) {
                tagRow = (TagRow) comp;

                if (tagRow.hasItems()) {
                    Component[] subComps = tagRow.getItems();

                    for (Component subComp : subComps)
                        ((TagValueLabel) subComp).refreshText();
                }
            }
        }
    }

    /**
     * Empties every column and unmarks it, leaving the titles and the number of columns unchanged;
     * a later setOperands marks its value column again.
     */
    public void clear() {
        Component[] comps = this.getComponents();
        TagRow tagRow;

        for (Component comp : comps) {
            tagRow = (TagRow) comp;
            tagRow.clear();
            tagRow.setHasItems(false);
        }
    }

    // TagRow

    private static class TagRow extends TransparentPanel {
        private TitleLabel titleLabel;
        private TransparentPanel itemPanel;
        /**
         * Set by setOperandsLimited for the value column and reset by clear; refresh touches only
         * rows where it is true.
         */
        private boolean hasItems;

        // Constructor

        private TagRow() {
            setLayout(new GridBagLayout());

            titleLabel = new TitleLabel("Title");
            add(titleLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

            // Zero rows and one column stack the items vertically, one per row, for as many as are
            // added.
            itemPanel = new TransparentPanel(new GridLayout(0, 1, 0, 0));
            add(itemPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        }

        // Methods

        private void setTitle(String title) {
            titleLabel.setText(title);
        }

        private void addItem(ThemedLabel label) {
            itemPanel.add(label);
        }

        private boolean hasItems() {
            return hasItems;
        }

        private void setHasItems(boolean value) {
            hasItems = value;
        }

        private Component[] getItems() {
            return itemPanel.getComponents();
        }

        private void clear() {
            itemPanel.removeAll();
        }
    }
}
