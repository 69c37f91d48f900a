/*
 * Shows an absolute encoder instruction as a panel: encoder type, encoder bit count, the output
 * tag, and a table of the named input bits. The constructor builds the grid layout before anything
 * else, so the fields exist when applyLayoutMode fills them from the instruction. reset only
 * refreshes the shown values of the operands already bound.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_ABSENC;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class AdcInst_ABSENC_Widget extends InstructionWidget
{
    private TagListPanel     bitTable;
    private LabelledValueField  countField;
    private LabelledValueField  typeField;
    private TagDetailPanel   outputField;

    public AdcInst_ABSENC_Widget()
    {
        super ( "ABSOLUTE ENCODER" );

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
        // The inherited instruction must be an AdcInst_ABSENC, or this cast throws.
        AdcInst_ABSENC instruction = ( AdcInst_ABSENC ) this.instruction;

        outputField.setOperand ( instruction.getOutput ( ), this, inEditMode );
        typeField.setText ( instruction.getEncoderTypeText ( ) );
        // The displayed count is the number of bits derived from the encoder counts, and it also
        // limits how many inputs are listed.
        int    bitCount = AdcInst_ABSENC.getBitCounts ( instruction.getEncoderCounts ( ) );

        countField.setValue ( bitCount );
        // Cleared first so rows from an earlier call do not remain when the inputs change.
        bitTable.clear ( );

        Vector  values = instruction.getInputValues ( );
        List    indexList = new ArrayList ( );
        List    inputList = new ArrayList ( );
        int     value;

        // Scans up to the smaller of the bit count and the number of input values, and keeps only
        // operands that have a display name, numbered from 1. For example, a bit count of 4 with
        // inputs 0 and 2 named gives rows 1 and 3.
        for ( int index = 0, len = Math.min ( bitCount, values.size ( ) );
                    index < len; ++index )
        {
            AdcDataOperand  op = ( AdcDataOperand ) values.get ( index );

            if ( hasDisplayName ( op ) )
            {
                value = index + 1;
                indexList.add ( value );
                inputList.add ( op );
            }
        }
        // The two lists are filled together, so each bit number lines up with its operand, which
        // fills columns 1 and 2.
        bitTable.setValues ( 0, indexList );
        bitTable.setOperands ( 1, 2, inputList, this, inEditMode );
    }

    @Override
    public void reset ( )
    {
        outputField.refreshValue ( );
        bitTable.refresh ( );
    }

    private void initLayout ( )
    {
        setLayout ( new GridBagLayout ( ) );

        typeField = new LabelledValueField ( );

        typeField.setCaption ( "Encoder Type" );
        add ( typeField, new GridBagConstraints ( 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets ( 0, 0, 0, 0 ), 0, 0 ) );

        outputField = new TagDetailPanel ( );

        outputField.setCaption ( "Output" );
        // The output panel spans three rows in the second column, next to the type and count
        // fields.
        add ( outputField, new GridBagConstraints ( 1, 0, 1, 3, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets ( 0, 10, 0, 0 ), 0, 0 ) );

        countField = new LabelledValueField ( );

        countField.setCaption ( "Encoder Count" );
        add ( countField, new GridBagConstraints ( 0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets ( 0, 0, 0, 0 ), 0, 0 ) );

        bitTable = new TagListPanel ( );

        bitTable.setTitles ( new String[] { "Bit", "Input", "Value" } );
        // The bit table sits below, spanning both columns.
        add ( bitTable, new GridBagConstraints ( 0, 3, 2, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets ( 0, 0, 0, 0 ), 0, 0 ) );
    }
}
