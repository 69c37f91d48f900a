/*
 * Shows an ASCII OUT instruction: the string tag sent, the serial port name, the termination
 * codes, the null-conversion choice, the byte-swap text, and the busy and complete status bits.
 * applyLayoutMode casts the held instruction to AdcInst_PRTXT and copies each value into the panel
 * that buildLayout created for it. reset refreshes only the string field and the status panel. The
 * port, termination, null and byte-swap displays keep whatever the last applyLayoutMode call set.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_PRTXT;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * User interface component for ASCII OUT (PRTXT) instructions.
 */
public class AdcInst_PRTXT_Widget extends InstructionWidget {
    
	private LabelledValueField portLabel;
    private TagDetailPanel stringField;
    private TerminationPanel termCodePanel;
    private LabelledValueField byteSwapLabel;
    private InstructionListPanel statusPanel;
    private IndexedValuePanel convertNullOption;

    // ********************************************************************
    // Constructors
    // ********************************************************************

    public AdcInst_PRTXT_Widget() {

        // Construct parent object.
        super("ASCII OUT");

        // Build the displayed user interface.
        buildLayout();
    }

    @Override
    protected String[] getLabels() {
        return new String[] { "Enable" };
    }

    @Override
    protected boolean[] getLabelStates() {
        // A single true state, which pairs with the single "Enable" label returned above.
        return new boolean[] { true };
    }

    @Override
    protected void applyLayoutMode(boolean isBlockDisplay) {

        // Get the typed instruction object.
        AdcInst_PRTXT thisInst = (AdcInst_PRTXT) this.instruction;

        // Show the string name and status fields.
        stringField.setOperand(thisInst.getStringTag(), this, isBlockDisplay);
        // The busy bit fills "In Progress" and the complete bit fills "Complete"; the argument
        // order must follow the labels set in buildLayout.
        statusPanel.setOperandValues(this, isBlockDisplay, thisInst.getPortBusyBit(),
                thisInst.getCompleteBit());

        // Show the port and byte swap option.
        portLabel.setValue(thisInst.getPortName());
        // The code type picks the termination flags: 0 sets the first, 2 sets the second, and any
        // other value, such as 1, passes false for both.
        int cvtCode = thisInst.getTermCodeType();
        termCodePanel.setCodeValues(cvtCode == 0, cvtCode == 2,
                thisInst.getTermCode1(), thisInst.getTermCode2());
        // The null code is shown as uppercase hex with a 0x prefix, so 255 becomes "0xFF"; which
        // option is selected follows the convert-null flag.
        convertNullOption.setSelectionByFlag(thisInst.getConvertNullOption(),
                String.format("0x%X", thisInst.getNullCode()));
        // The byte-swap setting arrives as ready-made text, so no code-to-label mapping happens
        // here.
        byteSwapLabel.setValue(thisInst.getByteSwapOptionText());
    }

    @Override
    public void reset() {
        // Only the string operand and status bits are refreshed; the text fields and option panels
        // stay as last set.
        stringField.refreshValue();
        statusPanel.refreshValues();
    }

    // ********************************************************************
    // User Interface Initialization

    // Construct the user interface.
    // ********************************************************************

    private void buildLayout() {

        // Create a container to hold the table.
        setLayout(new GridBagLayout());

        // Add the port designation.
        portLabel = new LabelledValueField();
        portLabel.setLabel("Serial Port");
        // The port name sits in column 0, row 0, at the top of the left-hand stack of settings.
        add(portLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));

        // Add the string name.
        stringField = new TagDetailPanel();
        stringField.setTitle("String");
        add(stringField, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));
        
        // Add the termination options.
        termCodePanel = new TerminationPanel();
        add(termCodePanel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
        		GridBagConstraints.WEST,
        		GridBagConstraints.NONE,
        		new Insets(0, 0, 0, 0), 0, 0));

        // Show the byte swap option.
        byteSwapLabel = new LabelledValueField();
        byteSwapLabel.setLabel("Byte Swap Option");
        add(byteSwapLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));

        // Show the status fields.
        statusPanel = new InstructionListPanel();
        statusPanel.setLabels(new String[] { "In Progress", "Complete" });
        // Column 1 with a height of six rows keeps the status fields beside the whole left-hand
        // stack, rows 0–4.
        add(statusPanel, new GridBagConstraints(1, 0, 1, 6, 0.0, 0.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE,
                new Insets(0, 10, 0, 0), 0, 0));

        // Show the null character option.
        convertNullOption = new IndexedValuePanel();
        convertNullOption.setCounts(new int[] { 1, 0 });
        convertNullOption.setLabels(
                new String[] { "Convert Null Option", "No Null Conversion" });
        // Row 4 places the null option below the byte-swap line in the left column.
        add(convertNullOption, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));
    }

}
