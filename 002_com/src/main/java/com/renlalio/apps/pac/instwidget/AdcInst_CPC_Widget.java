package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_CPC;

import javax.swing.BoxLayout;

/**
 * AdcInst_CPC_Widget handles the display part of the CPC instructions.
 */
public class AdcInst_CPC_Widget extends InstructionWidget {
    //
    // internal properties
    //
    private AdcInst_CPC copyInstruction = null;
    private boolean pendingFlag = false;
    private boolean dirtyFlag = false;
    private boolean visibleFlag = false;
    private boolean enabledFlag = false;


    //
    // GUI components
    //
    private InstructionListPanel sourceDestPanel;
    /**
     * buildLayout creates these panels. Every other method uses them without null checks.
     */
    private LabelledValueField   copyTypePanel;

    /**
     * constructs a new instance of this class.
     */
    public AdcInst_CPC_Widget() {
        super("COPY CHARACTER");
        // This must run in the constructor because applyLayoutMode and reset use the panels it
        // creates.
        this.buildLayout();
    }

    // /////////////////////////////////////////////////////////////
    //
    // InstructionWidget Interface Methods
    //
    // /////////////////////////////////////////////////////////////

    /**
     * @return String[]
     */
    @Override
    protected String[] getLabels() {
        // There is a single checkbox label, shown above the widget.
        return new String[]{"Enable"};
    }

    /**
     * @return boolean[]
     */
    @Override
    protected boolean[] getLabelStates() {
        return new boolean[]{false, false};
    }

    /**
     * applyLayoutMode
     *
     * @param runMode boolean
     */
    @Override
    protected void applyLayoutMode(boolean runMode) {
        //
        // get the instruction
        //
        AdcInst_CPC inst = (AdcInst_CPC) this.instruction;

        //
        // source/destination panel
        //
        copyTypePanel.setValueText(inst.getCopyTypeText());
        // The source tag comes before the destination tag, matching the label order set in
        // buildLayout.
        sourceDestPanel.setOperandValues(this, runMode, inst.getSourceTag(), inst.getDestTag());
    }

    /**
     * reset resets the status fields and resets the current instruction operands
     */
    @Override
    public void reset() {
        // Only the tag values are refreshed. The copy type text changes only when applyLayoutMode
        // runs again.
        sourceDestPanel.refreshValues();

    }

    // /////////////////////////////////
    //
    // Layout Builders
    //
    // /////////////////////////////////

    /**
     * buildLayout builds the GUI components used for this widget
     */
    private void buildLayout() {
        // use a box layout
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        // copy type
        this.copyTypePanel = new LabelledValueField();
        this.copyTypePanel.setTitle("Copy Type");
        this.add(this.copyTypePanel);

        // instruction list panel
        sourceDestPanel = new InstructionListPanel();
        sourceDestPanel.setHorizontal(true);
        // These labels line up with the tags passed to setTags in applyLayoutMode: source first,
        // then destination.
        sourceDestPanel.setLabels(new String[]{"Source", "Destination"});
        this.add(sourceDestPanel);
    }
}
