package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_PKS;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * User interface component for PACK STRING instructions.
 */
public class AdcInst_PKS_Widget extends InstructionWidget {

    private TagListPanel operandTable;

    private TagDetailPanel destinationField;
    private IndexedValuePanel leadingZerosOption;
    private IndexedValuePanel alignmentOption;

    //********************************************************************
    // Constructors
    //********************************************************************

    public AdcInst_PKS_Widget() {

        // Construct parent object.
        super("PACK STRING");

        // Build the displayed user interface.
        buildLayout();
    }

    /**
     * Returns the caption for the instruction's single input.
     */
    @Override
    protected String[] getLabels() {
        return new String[] { "Enable" };
    }

    @Override
    protected boolean[] getLabelStates() {
        return new boolean[] { false, false };
    }

    @Override
    protected void applyLayoutMode(boolean isBlockDisplay) {

        // Get the typed instruction object.
        AdcInst_PKS thisInst = (AdcInst_PKS) this.instruction;

        //	Show the destination string.
        destinationField.setOperand(thisInst.getDestString(), this, isBlockDisplay);

        // Unpack the field values from the table and assemble the lists of input and
        // output operands that will be displayed in the table.
        List<AdcDataOperand> valueSources = new ArrayList<AdcDataOperand>();
        List<AdcDataOperand> valueFixed = new ArrayList<AdcDataOperand>();
        List<Integer> decimalPlaces = new ArrayList<Integer>();
        // Each table row holds the source operand at index 0, the fixed length at 1 and the
        // decimal digit count at 2. Rows with a null source are skipped as a whole, so the three
        // lists stay the same length and index-aligned.
        for (Vector thisField : thisInst.getInputTable()) {
            AdcDataOperand dataSource = (AdcDataOperand) thisField.get(0);
            if (dataSource != null) {
                valueSources.add(dataSource);
                valueFixed.add((AdcDataOperand) thisField.get(1));
                decimalPlaces.add((Integer) thisField.get(2));
            }
        }

        // Display the input and output operands.
        operandTable.clear();
        // Column pairs follow the titles set in buildLayout: 0/1 are the source tag and value, 2/3
        // the length tag and value, and 4 the decimal digits.
        operandTable.setOperands(0, 1, valueSources, this, isBlockDisplay);
        operandTable.setOperands(2, 3, valueFixed, this, isBlockDisplay);
        operandTable.setValues(4, decimalPlaces);

        // Show the format options.
        int alignmentCode = thisInst.getAlignmentOption();
        // The padding choice only applies when the alignment code is 1, the "Align Right" label
        // index. Otherwise -1 is passed whatever the zero flag is. For example, alignment 1 with
        // leading zeros gives 0, alignment 1 without gives 1, and alignment 0 gives -1.
        int paddingCode = alignmentCode == 1
                ? (thisInst.getAddLeadingZeros() ? 0 : 1) : -1;
        alignmentOption.setSelection(alignmentCode);
        leadingZerosOption.setSelection(paddingCode);
    }

    @Override
    public void reset() {

        // Only the destination and the table are refreshed here. The two option panels keep the
        // selections made in applyLayoutMode.
        destinationField.refreshValue();
        operandTable.refresh();
    }

    //********************************************************************
    // User Interface Initialization
    //********************************************************************

	//	Construct the user interface.

    private void buildLayout() {

        // Create a container to hold the table.
        setLayout(new GridBagLayout());

        // Create the table for the operand sources and fixed length.
        operandTable = new TagListPanel();
        // These five titles must stay in the order of the column indices used in applyLayoutMode.
        operandTable.setTitles(new String[] {
                "Source", "Value", "Length", "Value", "Decimal Digits"
        });
        add(operandTable, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));

        // Add the destination string.
        destinationField = new TagDetailPanel();
        destinationField.setTitle("Destination");
        add(destinationField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE,
                new Insets(0, 10, 0, 0), 0, 0));

        // Show the alignment options.
        alignmentOption = new IndexedValuePanel();
        alignmentOption.setLabels(
                new String[] { "Align Left", "Align Right" });
        add(alignmentOption, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));

        // Show the leading zero option.
        leadingZerosOption = new IndexedValuePanel();
        leadingZerosOption.setLabels(new String[] {
                "Add leading zeros for integers", "Don't add leading zeros"
        });
        add(leadingZerosOption, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));
    }

}
