/*
 * Displays a FOR loop instruction as a single horizontal list panel showing the number of loops
 * and the current loop count. The constructor builds the panel, so it exists before
 * applyLayoutMode fills it from the instruction or reset refreshes it.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_FOR;

public class AdcInst_FOR_Widget extends InstructionWidget
{
    private InstructionListPanel loopCountPanel;

    public AdcInst_FOR_Widget()
    {
        super("FOR LOOP"); //$NON-NLS-1$
        buildLayout();
    }

    @Override
    protected String[] getLabels()
    {
        return new String[] { "Enable" }; //$NON-NLS-1$
    }

    @Override
    protected boolean[] getLabelStates()
    {
        return new boolean[] { false, false };
    }

    @Override
    protected void applyLayoutMode(boolean above)
    {
        // instruction must hold an AdcInst_FOR here; any other type fails the cast.
        AdcInst_FOR inst = (AdcInst_FOR) instruction;

        // The two values follow the order of the labels set in buildLayout: the number of cycles
        // goes to "Number of Loops" and the present count to "Current Loop Count".
        loopCountPanel.setOperandValues(this,
                                 above, 
                                 inst.getNumberOfCycles(),
                                 inst.getPresentCount());
    }

    @Override
    public void reset()
    {
        // reset refreshes the values already bound to the panel and does not read the instruction
        // again; applyLayoutMode is what rebinds it.
        loopCountPanel.refreshValues();
    }

    private void buildLayout()
    {

        loopCountPanel = new InstructionListPanel();
        loopCountPanel.setHorizontal(true);
        loopCountPanel.setLabels(new String[] { "Number of Loops", "Current Loop Count" } );

        add(loopCountPanel);

    }
}
