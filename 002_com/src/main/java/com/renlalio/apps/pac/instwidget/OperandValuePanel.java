package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcDataOperand;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Arrays;

/**
 * This class displays the selected operand together with a label
 * showing the current value of that operand's tag.
 */
public class OperandValuePanel extends IndexedValuePanel {


    // The "valueLabel" field is the label for the tag's value.  The
    // "sortedIndices" field is the sorted collection of operand indices
    // for which the value label may be shown.
    private TagValueLabel valueLabel;
    /**
     * Starts empty, so containsIndex finds nothing until indices are set.
     */
    private int[] sortedIndices = new int[0];


    /**
     * Construct a new instance of this class, adding the value label
     * in the second row of the panel.
     */
    public OperandValuePanel() {
        super();
        valueLabel = new TagValueLabel("V");
        // Column 0, row 1, spanning the rest of the row, with vertical weight 1, anchored west and
        // indented 10 pixels, so the value label sits below the selection.
        GridBagConstraints cn = new GridBagConstraints(0, 1, 0, 1, 0, 1,
                                    GridBagConstraints.WEST,
                                    GridBagConstraints.NONE,
                                    new Insets(0, 10, 0, 0), 0, 0);
        this.add(valueLabel, cn);
    }


    /**
     * Method used to set the collection of operand indices for which
     * the value label may be shown.  The array is sorted in place.
     * 
     * @param indices the collection of operand indices
     */
    public void setSortedIndices(int[] indices) {
        // The caller's array is kept and sorted in place, not copied. The sort is required because
        // containsIndex relies on a binary search.
        sortedIndices = indices;
        Arrays.sort(sortedIndices);
    }


    @Override public void setSelection(Integer index, Object... cfgItems) {
        super.setSelection(index, cfgItems);
        // A plain selection has no operand, so the value label stays hidden until showOperand sets
        // it up.
        valueLabel.setVisible(false);
    }


    @Override public void setSelectionByFlag(Boolean selection, Object... cfgItems) {
        super.setSelectionByFlag(selection, cfgItems);
        // Hidden for the same reason as in setSelection.
        valueLabel.setVisible(false);
    }


    /**
     * Method used to set the selection of the panel and to set up the
     * tag value label for the given operand.  When no items are given,
     * the display name of the operand is used as the item.
     *
     * @param operand        the operand whose value is to be displayed
     * @param iw             the instruction widget to which this value
     *                       panel is attached
     * @param opvisible      the value label is visible only if this is
     *                       <code>true</code>, the index is one of the
     *                       sorted indices and the operand has a
     *                       display name
     * @param index          a zero-based index value for the selection
     *                       or null to clear the current selection
     * @param alsoSelectItem the items passed with the selection; when
     *                       empty, the operand display name is used
     */
    public void showOperand(AdcDataOperand operand, InstructionWidget iw,
            boolean opvisible, Integer index, Object... alsoSelectItem) {

        // Extract the display name of the operand.
        String dn = iw.getDisplayName(operand);
        
        // Determine the correct set of items to select in the list.
        Object[] selectItems = (alsoSelectItem.length==0)?
                new Object[] { dn } : alsoSelectItem;

        // The superclass method is called directly, so the override does not hide the value label
        // before setOperand decides whether it is visible.
        super.setSelection(index, selectItems);
        // For example, index 2 with sorted indices {0, 2} and a non-empty display name shows the
        // label only if opvisible is true.
        valueLabel.setOperand(operand, iw,
                              (index!=null &&
                               containsIndex(index.intValue(), dn))
                                    && opvisible);
    }

    
    /**
     * Same as {@link #showOperand}, with the selection given as a flag:
     * true selects index 0, false selects index 1 and null clears the
     * selection.
     *
     * @param operand        the operand whose value is to be displayed
     * @param iw             the instruction widget to which this value
     *                       panel is attached
     * @param opvisible      whether the value label may be shown
     * @param index          the selection flag or null
     * @param alsoSelectItem the items passed with the selection
     */
    public void showOperandFlag(AdcDataOperand operand, InstructionWidget iw,
            boolean opvisible, Boolean index, Object... alsoSelectItem) {
        // True maps to 0 and false to 1; a null flag passes a null index, which clears the
        // selection and hides the value label.
        this.showOperand(operand, iw, opvisible,
                         index==null? null : index?0:1, alsoSelectItem);
    }


    /**
     * Refresh the text of the tag value label.
     */
    public void refreshValue() {
        valueLabel.refreshText();
    }


    /**
     * Method used to query whether the given operand index is a member
     * of the sorted collection of operand indices.
     *
     * @param index zero-based operand index of interest
     * @param text  the display name of the operand; when it is null
     *              or empty, this method returns false without
     *              performing a search
     *
     * @return true only if the given index is a member of the current
     *         collection of operand indices
     */
    private boolean containsIndex(int index, String text) {
        // The name check comes first, so no search runs for an operand without a display name.
        return text!=null && !text.isEmpty() &&
                Arrays.binarySearch(sortedIndices, index)>=0;
    }

}
