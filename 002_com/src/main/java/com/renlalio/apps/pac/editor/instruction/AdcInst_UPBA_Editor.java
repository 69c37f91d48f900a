/*
 * Dialog that edits an UPBA instruction; the class comment describes it as unpacking a boolean
 * array. The user picks a source array with start and end columns, a one-dimensional boolean
 * destination array with a start column, and an overflow output. The constructor builds the form,
 * sets the tag kinds each selector accepts, and registers the selectors with applyEntries. It also
 * adds focus listeners that check the two array selectors as soon as focus moves on from them.
 * verify checks the column fields against the chosen arrays. Two operand lists decide which
 * selectors are validated and which are reported as the instruction's operands.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.pac.util.TagValidator;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_UPBA;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.JButton;
import javax.swing.JLabel;

import unnamed.TagDataTypeMap;
import unnamed.DataArrayKind;
import unnamed.InstructionEditorPanel;
import unnamed.Operand;
import unnamed.TagSelectorPanel;
import unnamed.ValueControl;

/**
 *
 * Upack boolean array instruction editor
 */
public class AdcInst_UPBA_Editor extends InstructionEditDialog implements ModbusOperationTypes {
    
    private InstructionEditorPanel commentField;
    
    private TagSelectorPanel destArrayField;
    
    private TagSelectorPanel destStartColumnField;
    
    private TagSelectorPanel overflowField;
    
    private TagSelectorPanel sourceArrayField;
    
    private TagSelectorPanel sourceEndColumnField;
    
    private TagSelectorPanel sourceStartColumnField;
    
    /**
     * Holds the edited instruction cast to AdcInst_UPBA; the cast in the constructor throws
     * ClassCastException for any other instruction type.
     */
    AdcInst_UPBA instruction = null;
    
    public AdcInst_UPBA_Editor(Frame parent, AdcInstruction inInst) {
        super(parent, inInst);
        // initComponents creates all the selectors, so it has to run before bindInstruction,
        // configure or the focus listeners.
        initComponents();
        
        instruction = (AdcInst_UPBA) inInst;
        
        commentField.bindInstruction(this);
        
        // The source array's accepted tags come from the xPBA_ALL operation type's template, not
        // from a TagDataTypeMap kind as for the other selectors.
        sourceArrayField.configure(tagContext, ModbusOperationTypes.OperationType.xPBA_ALL.createTagTemplate());
        sourceArrayField.setName("Source Array");
        
        sourceStartColumnField.configure(tagContext, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
        sourceStartColumnField.setName("Source Start Column");
        sourceStartColumnField.setLabel("StartColumn");
        
        sourceEndColumnField.configure(tagContext, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
        sourceEndColumnField.setName("Source End Column");
        sourceEndColumnField.setLabel("EndColumn");
        
        // The destination must match the BOOLEAN_1D kind, and the overflow target the BOOLEAN_OUT
        // kind.
        destArrayField.configure(tagContext, new TagDataTypeMap(DataArrayKind.BOOLEAN_1D));
        destArrayField.setName("Destination Array");
        
        destStartColumnField.configure(tagContext, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
        destStartColumnField.setName("Destination Start Column");
        destStartColumnField.setLabel("DestStartColumn");
        
        overflowField.configure(tagContext, new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT));
        overflowField.setName("Overflow");
        overflowField.setLabel("Overflow");
        
        // Seven keys and seven controls, written in matching order, so a new entry must go at the
        // same position in both lists.
        applyEntries(
            Arrays.asList(new String[] {
                "Comment",
                "SourceArray",
                "SourceStartColumn",
                "SourceEndColumn",
                "DestinationArray",
                "DestinationStartColumn",
                "OverFlow"
            }),
            Arrays.asList(new ValueControl[] {
                commentField,
                sourceArrayField,
                sourceStartColumnField,
                sourceEndColumnField,
                destArrayField,
                destStartColumnField,
                overflowField
            })
        );
        
        // Checks the source array alone when focus leaves it for good, so a bad tag is reported
        // before the user reaches verify.
        sourceArrayField.addFocusListener(new FocusAdapter() {
            
            @Override
            public void focusLost(FocusEvent fe) {
                // Temporary losses, such as a switch to another window, are ignored. So are losses
                // where the opposite component is null or a button, so pressing a dialog button
                // does not first raise a check of this field.
                if (!fe.isTemporary()) {
                    Component next = fe.getOppositeComponent();

                    if (next != null && !(next instanceof JButton)) {
                        new TagValidator(
                            getOwner(), 
                            Arrays.asList(new Operand[] {sourceArrayField}), 
                            null
                        ).checkOperands();
                    }
                }
            }
            
        });
        
        // Same rule as the source listener, applied only to the destination array.
        destArrayField.addFocusListener(new FocusAdapter() {
            
            @Override
            public void focusLost(FocusEvent fe) {
                if (!fe.isTemporary()) {
                    Component next = fe.getOppositeComponent();

                    if (next != null && !(next instanceof JButton)) {
                        new TagValidator(
                            getOwner(), 
                            Arrays.asList(new Operand[] {destArrayField}), 
                            null
                        ).checkOperands();
                    }
                }
            }
            
        });
        
        // pack runs after every selector is configured, so the window fits the final components.
        pack();
    }

    /**
     * Verify the data entered in the dialog
     * @return true, if data is ok, false if it is not, and pop up a message about the problem.
     */
    @Override
    protected boolean verify() {
        AdcDataOperand destOp = (AdcDataOperand) destArrayField.getValue();
        // destTag is null when no destination operand is set, and then the destination check below
        // is skipped.
        AdcAbstractTag destTag = (destOp != null) ? destOp.getTag() : null;

        // The source array is checked with both its start and end columns first; the destination
        // check runs only if that passes.
        boolean ret = checkIndex1DFields(sourceArrayField, sourceStartColumnField, sourceEndColumnField);

        if (ret && destTag != null) {
            // The destination has only a start column, so its bound is the column count of the
            // destination tag, which is cast to AdcTag.
            ret = checkIndex1DFieldStart(destArrayField, destStartColumnField, ((AdcTag) destTag).getNumCols());
        }
        
        return ret;
    }    
    
    @Override
    protected Collection<? extends Operand> getOperandsForValidation() {
        // Five selectors are validated; overflow is left out here but is still listed by
        // getOperands.
        ArrayList<Operand> ret = new ArrayList<Operand>();
        
        ret.add(sourceArrayField);
        ret.add(sourceStartColumnField);
        ret.add(sourceEndColumnField);
        ret.add(destArrayField);
        ret.add(destStartColumnField);
        
        return ret;
    }

    @Override
    public Collection<Operand> getOperands() {
        // All six operand selectors, overflow included, in the same order as the entries after the
        // comment.
        return Arrays.asList(new Operand [] {
            sourceArrayField,
            sourceStartColumnField,
            sourceEndColumnField,
            destArrayField,
            destStartColumnField,
            overflowField
        });
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Layout: the header spans five columns on row 0. The source side uses columns 0 to 2 and
        // the destination side columns 3 and 4 on rows 1 and 2. The source end column is on row 3,
        // overflow is on the destination side on row 4, and the comment is on row 5 across all
        // columns.
        Container content = getContentPane();
        content.setLayout(new GridBagLayout());

        content.add(
            createHeaderPanel(),
            new GridBagConstraints(0, 0, 5, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0)
        );

        JLabel jLabel1 = new JLabel("Source Array");
        content.add(jLabel1,
          new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        sourceArrayField = new TagSelectorPanel();
        content.add(sourceArrayField,
          new GridBagConstraints(1, 1, 2, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        JLabel jLabel2 = new JLabel("Destination Array");
        // The 10-pixel left inset separates the destination half from the source half.
        content.add(jLabel2,
          new GridBagConstraints(3, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));

        destArrayField = new TagSelectorPanel();
        content.add(destArrayField,
          new GridBagConstraints(4, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        JLabel jLabel3 = new JLabel("Start Column");
        content.add(jLabel3,
          new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        sourceStartColumnField = new TagSelectorPanel();
        content.add(sourceStartColumnField,
          new GridBagConstraints(1, 2, 2, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        JLabel jLabel4 = new JLabel("Start Column");
        content.add(jLabel4,
          new GridBagConstraints(3, 2, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        destStartColumnField = new TagSelectorPanel();
        content.add(destStartColumnField,
          new GridBagConstraints(4, 2, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        JLabel jLabel5 = new JLabel("End Column");
        content.add(jLabel5,
          new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        sourceEndColumnField = new TagSelectorPanel();
        content.add(sourceEndColumnField,
          new GridBagConstraints(1, 3, 2, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        JLabel jLabel9 = new JLabel("Overflow");
        // Overflow sits on row 4, under the destination fields, with row 3 on that side left
        // empty.
        content.add(jLabel9,
          new GridBagConstraints(3, 4, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        overflowField = new TagSelectorPanel();
        content.add(overflowField,
          new GridBagConstraints(4, 4, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        commentField = new InstructionEditorPanel();
        // Weights of 1 with BOTH fill make the comment panel take any extra space when the dialog
        // grows.
        content.add(commentField, new GridBagConstraints(0, 5, 5, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }
    
}
