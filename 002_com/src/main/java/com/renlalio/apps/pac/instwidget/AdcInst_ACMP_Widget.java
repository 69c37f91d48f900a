/*
 * Shows a string compare instruction as a panel: two string inputs, the Equal result tag and the
 * Number of Characters tag. The constructor builds the layout first, so the three panels exist
 * before applyLayoutMode binds the instruction's operands to them. reset only refreshes the values
 * on show and does not rebind the operands.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_ACMP;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class AdcInst_ACMP_Widget extends InstructionWidget
{
        private InstructionListPanel stringInputs;
        private TagDetailPanel       equalField;
        private TagDetailPanel       charCountField;
        
    public AdcInst_ACMP_Widget ( )
    {
        super ( "COMPARE STRINGS" );

        initLayout ( );
    }

    @Override
    protected String[] getLabels ( )
    {
        return new String[] { "Enable" };
    }

    @Override
    protected boolean[] getLabelStates ( )
    {
        return new boolean[] { false, false };
    }

    @Override
    protected void applyLayoutMode ( boolean inEditMode )
    {
        // The inherited instruction must be an AdcInst_ACMP, or this cast throws.
        AdcInst_ACMP instruction = ( AdcInst_ACMP ) this.instruction;

                // The inputs are passed in the same order as the labels Input 1 and Input 2.
                stringInputs.setOperandValues ( this, inEditMode, instruction.getString1Input ( )
                                                         , instruction.getString2Input ( ) );

                equalField.setOperand ( instruction.getOutputValue ( ), this, inEditMode );
                charCountField.setOperand ( instruction.getNumberOfChars ( ), this, inEditMode );
    }

    @Override
    public void reset ( )
    {
                stringInputs.refreshValues ( );
                equalField.refreshValue ( );
                charCountField.refreshValue ( );
    }

    private void initLayout ( )
    {
        setLayout ( new GridBagLayout ( ) );

        stringInputs = new InstructionListPanel ( );

                // These labels name the input rows in the order the operands are later passed.
                stringInputs.setLabels ( new String[] { "Input 1", "Input 2" } );
        add ( stringInputs, new GridBagConstraints ( 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets ( 0, 0, 0, 0 ), 0, 0 ) );

        equalField = new TagDetailPanel ( );

                equalField.setCaption ( "Equal" );
        // The Equal field goes to the right of the inputs with a 5 px left gap.
        add ( equalField, new GridBagConstraints ( 1, 0, 1, 1, 0, 0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets ( 0, 5, 0, 0 ), 0, 0 ) );
                
                charCountField = new TagDetailPanel ( );
                charCountField.setCaption ( "Number of Characters" );
                // The character count field goes on the next row, spanning both columns.
                add ( charCountField, new GridBagConstraints ( 0, 1, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets ( 0, 0, 0, 0 ), 0, 0 ) );
    }
}
