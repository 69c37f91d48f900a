/*
 * Dialog that edits an UNPKS instruction: one source tag that supplies text, and a fixed table of
 * 16 rows that each pair a byte length with a destination tag. The constructor builds the widgets
 * and configures the source selector. It installs the table's cell editors and column widths, then
 * registers each control under its key with applyEntries. verify checks that every row with a
 * destination has a positive length, and warns when the lengths add up past the size of the
 * source. The destination tags in the table's second column are what getOperands reports.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import unnamed.TagDataTypeMap;
import unnamed.DataArrayKind;
import unnamed.EditableTable;
import unnamed.InstructionEditorPanel;
import unnamed.NumericField;
import unnamed.Operand;
import unnamed.TagSelectorPanel;
import unnamed.ValueControl;

/**
 * Edit an UNPKS Instruction Node
 *
 */
public class AdcInst_UNPKS_Editor extends InstructionEditDialog {
    
    private InstructionEditorPanel commentField;
    
    /**
     * Sixteen rows by two columns: column 0 holds an Integer length and column 1 the destination
     * operand. The loops in this class use the fixed count 16, so they depend on that row count.
     */
    private EditableTable outputTable;
    
    private TagSelectorPanel sourceField;
    
    public AdcInst_UNPKS_Editor(Frame parent, AdcInstruction inInst) {
        super(parent, inInst);
        // initComponents creates every field used below, so it must run before bindInstruction,
        // configure or sizeColumns, or those calls would reach null fields.
        initComponents();
        commentField.bindInstruction(this);
        
        // The source selector accepts only tags of the STRING_IN kind.
        sourceField.configure(tagContext, new TagDataTypeMap(DataArrayKind.STRING_IN));
        sourceField.setName("Source");
        
        // Installs the per-column editors and splits the column widths; it reads outputTable, so
        // it must come after initComponents.
        sizeColumns(inInst);
        
        // The key list and the control list are written in matching order, so a new control needs
        // its key at the same position.
        applyEntries(
            Arrays.asList(new String[] {
                "Comment",
                "SrcString",
                "OutputTable"
            }),
            Arrays.asList(new ValueControl[] {
                commentField,
                sourceField,
                outputTable
            })
        );
        
        // pack runs last, so the window is sized after all components and column widths are in
        // place.
        pack();
    }
    
    @Override
    protected Collection<? extends JTable> getTables() {
        // The output table is the only table this dialog returns here.
        return Arrays.asList(outputTable);
    }
    
    // True only when every row holds an operand whose tag name is empty
    protected boolean allRowsFilled() {
        boolean ret = true;
        
        // The bound 16 matches the row count of the table model built in initComponents.
        for (int i=0; i<16; i++) {
            AdcDataOperand op = (AdcDataOperand) outputTable.getValueAt(i, 1);
            
            // A null cell or a non-empty tag name ends the scan with false; for example, a row 0
            // that still holds null returns false at once.
            if (op == null || !"".equals(op.getTagName())) {
                ret = false;
                break;
            }
        }
        
        return ret;
    }
    
    /**
     * Verify the data entered in the dialog
     * @return true, if data is ok, false if it is not, and pop up a message about the problem.
     */
    @Override
    protected boolean verify() {
        boolean ret = true;
        boolean warnLen = false;
        
        // When every row holds an operand with a blank tag name, no row names a destination, so
        // verify fails with an error.
        if (allRowsFilled()) {
            ret = false;
            JOptionPane.showMessageDialog(this, "You must have a least one complete row", "Error", JOptionPane.ERROR_MESSAGE);
        } else {
            int total_len = 0;
            int num_rows = 16;
            
            // Default cap of 128 bytes, kept when no source tag is chosen or the source operand
            // has no data.
            int max_len = 128;
            
            AdcDataOperand op = (AdcDataOperand) sourceField.getValue();
            
            // The cap comes from the source: the text length of a constant, the element size of
            // the tag that an array element refers to, or the data size of a plain tag.
            if (op != null && !"".equals(op.getTagName())) {
                AdcAbstractTag sourceTag = op.getData();

                if (sourceTag instanceof AdcConstTag) {
                    max_len = ((AdcConstTag) sourceTag).getConstText().length();
                } else if (sourceTag instanceof AdcArrayTag) {
                    max_len = ((AdcTag) ((AdcArrayTag) sourceTag).getArrayTagRef().getData()).getElementSize();
                } else if (sourceTag != null) {
                    max_len = ((AdcTag) sourceTag).getDataSize();
                }
            }
            
            // A row with a destination needs a positive length. A row without a destination that
            // still holds a length has that length reset to 0.
            for (int i=0; i<num_rows; i++) {
                Integer len = (Integer) outputTable.getValueAt(i, 0);
                AdcDataOperand dest_op = (AdcDataOperand) outputTable.getValueAt(i, 1);
                
                if (dest_op != null && !"".equals(dest_op.getTagName())) {
                    if (len == null || len <= 0) {
                        ret = false; 
                        JOptionPane.showMessageDialog(this, "The length in row " + (i+1) + " must be greater than zero.", "Error", JOptionPane.ERROR_MESSAGE);
                        // Stops at the first bad row, so only one error message appears.
                        break;
                    } else {
                        total_len += len;
                        
                        // Going past the cap only sets a warning and leaves ret unchanged.
                        // Example: a cap of 10 and rows of 4, 4 and 4 give running totals of 4, 8
                        // and 12, so the third row sets warnLen and the message reports 12 against
                        // 10.
                        if (total_len > max_len) {
                            warnLen = true;
                        }
                    }
                } else if (len != null) {
                    // Writes 0 into the Length cell of a row with no destination.
                    outputTable.setValueAt(0, i, 0);
                }
            }
            
            // Shown once, after the loop, with the final total and cap.
            if (warnLen) {
                JOptionPane.showMessageDialog(
                    this, 
                    "The total length of " + total_len + " bytes exceeds the " + max_len + " byte maximum length allowable for the source.", 
                    "Warning", 
                    JOptionPane.WARNING_MESSAGE);
            }
        }
        
        return ret;
    }
    
    @Override
    protected Collection<Operand> getOperandsForValidation() {
        // Only the source selector is passed for validation; the destination tags live in the
        // table.
        return Arrays.asList(new Operand[] {
           sourceField
        });
    }
    
    @Override
    public Collection<Operand> getOperands() {
        List<Operand> ret = new ArrayList<Operand>();
        
        // The operands are the tags from column 1, the destination column, as collected by the
        // table's getColumnTags.
        ret.addAll(outputTable.getColumnTags(1));
        
        return ret;
    }

    private void sizeColumns(AdcInstruction inInst) {
        
        // Destination cells accept any output tag kind, and length cells use a numeric field.
        ValueControl enumTagColumn = new TagSelectorPanel(
                tagContext, new TagDataTypeMap(DataArrayKind.ANY_OUT));
        
        ValueControl numField = new NumericField();
        
        ValueControl columnEditors[] = new ValueControl[2];
        
        // The array index is the column index: 0 for Length, 1 for Destination.
        columnEditors[0] = numField;
        columnEditors[1] = enumTagColumn;
        
        outputTable.setValueEditors(columnEditors);
        
        int totalWidth = 0;
        
        TableColumnModel cm = outputTable.getColumnModel();
        
        // Sums the preferred widths of the columns, then gives one fifth to Length and four fifths
        // to Destination. Example: a total of 152 gives 152 / 5 = 30, so the widths are 30 and
        // 120, and integer division drops the remaining 2.
        for (TableColumn tc : Collections.list(cm.getColumns())) {
            totalWidth += tc.getPreferredWidth();
        }
        
        cm.getColumn(0).setPreferredWidth((totalWidth / 5) * 1);
        cm.getColumn(1).setPreferredWidth((totalWidth / 5) * 4);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        // Grid layout: the source label and selector sit in row 0, columns 0 and 1. The table is
        // in column 2 spanning rows 0 and 1, glue sits under the label, and the comment panel is
        // on row 2 across all three columns.
        getContentPane().setLayout(new GridBagLayout());
        JLabel srcLabel = new JLabel("Source");
        getContentPane().add(srcLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        sourceField = new TagSelectorPanel();
        getContentPane().add(sourceField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        JScrollPane outputScrollPane = new JScrollPane();
        outputScrollPane.setPreferredSize(new Dimension(220, 280));
        outputTable = new EditableTable();
        outputTable.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null}
            },
            new String [] {
                "Length", "Destination"
            }
        ) {
// getColumnClass reports Integer for the Length column and Object for the Destination column, by
// indexing this array with the column number.
Class[] types = new Class [] {
java.lang.Integer.class, java.lang.Object.class
};

@Override
public Class getColumnClass(int columnIndex) {
return types [columnIndex];
}
        });
        outputScrollPane.setViewportView(outputTable);
        // The 20-pixel left inset separates the table from the source selector.
        getContentPane().add(outputScrollPane, new GridBagConstraints(2, 0, 1, 2, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 20, 5, 0), 0, 0));
        getContentPane().add(Box.createVerticalGlue(), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        commentField = new InstructionEditorPanel();
        getContentPane().add(commentField, new GridBagConstraints(0, 2, 3, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
    }
    
}
