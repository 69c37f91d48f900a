/*
 * Edits the output rows of a sequencer setup; each row pairs an output tag with a start-value
 * operand and an end-value operand, stored per tag name in a shared StateHolder map. The
 * constructor keeps the holder's current map, builds a 16-row default table, then swaps in the
 * stored rows for tagName if the map has any. On OK the base action runs first, and only if it hid
 * the dialog does saveTableData write the rows into a clone of the kept map and pass it back to
 * the holder. Entries for other tag names carry over unchanged.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import unnamed.TagDataTypeMap;
import unnamed.DataArrayKind;
import unnamed.EditableTable;
import unnamed.InstructionEditorPanel;
import unnamed.Operand;
import unnamed.StateHolder;
import unnamed.TagSelectorPanel;
import unnamed.ValueControl;
import unnamed.ValueHolder;

/**
 * SEQ Output Setup dialog
 */
public class SeqOutputDialog extends InstructionEditDialog {
	/**
	 * Holder the edited rows are written back to; originalTagValueMap is the map read from it at
	 * construction.
	 */
	private StateHolder<String, Vector<Vector<AdcDataOperand>>> tagValueMap = null;
	private HashMap<String, Vector<Vector<AdcDataOperand>>> originalTagValueMap = null;
	private String tagName;
	
	private InstructionEditorPanel commentPanel;
	private EditableTable operandTable;

	/**
	 * Creates new form SeqOutputDialog
	 */
	public SeqOutputDialog(Window owner, AdcInstruction instruction, 
			StateHolder<String, Vector<Vector<AdcDataOperand>>> tagValueMap, String tagName) {
		super(owner, instruction);
		this.tagValueMap = tagValueMap;
		// saveTableData starts from this map, not from a fresh getCurrent call.
		originalTagValueMap = this.tagValueMap.getCurrent();
		this.tagName = tagName;
		
		initComponents();
		commentPanel.bindInstruction(this);
		setupTable();
		pack();
	}
	
	@Override
    public ActionListener getOkAction() {
		// The base action is captured once so the wrapper can run it first; if it leaves the
		// dialog visible, nothing is saved.
		final ActionListener baseListener = super.getOkAction();
		return new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ev) {
				baseListener.actionPerformed(ev);
				if (!isVisible()) saveTableData();
			}
		};
	}
	
	@Override
	protected boolean isValidInput() { return false; }

	@Override
	protected Collection<? extends JTable> getTables() {
		return Arrays.asList(operandTable);
	}
	
	private void setupTable() {
		// configure operand fields
		ValueControl[] valueControls = new ValueControl[3];
		// Column 0 accepts any output tag, and both value columns accept any input tag.
		valueControls[0] = new TagSelectorPanel(ProjectManager.getTagDictionary(), new TagDataTypeMap(DataArrayKind.ANY_OUT));
        valueControls[1] = new TagSelectorPanel(ProjectManager.getTagDictionary(), new TagDataTypeMap(DataArrayKind.ANY_IN));
        valueControls[2] = new TagSelectorPanel(ProjectManager.getTagDictionary(), new TagDataTypeMap(DataArrayKind.ANY_IN));
        
        operandTable.setValueEditors(valueControls);

        // resize column widths to fit the space better
        int width = 0;
        TableColumnModel columnModel = operandTable.getColumnModel();
        for (Iterator i = Collections.list(columnModel.getColumns()).iterator(); i.hasNext();) {
            TableColumn column = (TableColumn) i.next();
            width += column.getPreferredWidth();
        } 
        
        // Only column 0 is resized, to a third of the summed preferred widths; for example, three
        // 75 px columns total 225, so column 0 asks for 75.
        columnModel.getColumn(0).setPreferredWidth(width/3*1);
        
        // Stored rows are wrapped cell by cell in ValueHolder for the editors, and a null stored
        // cell is wrapped as well.
        Vector rows = originalTagValueMap.get(tagName);
        Vector newRows = new Vector();
        
        if (rows != null) {
        	for (Iterator i=rows.iterator(); i.hasNext();) {
        		Vector oldCol = (Vector)i.next();
        		Vector newCol = new Vector();
        		for (Iterator j=oldCol.iterator(); j.hasNext();) {
        			AdcDataOperand adcTag = (AdcDataOperand)j.next();
        			ValueHolder vHolder = new ValueHolder(adcTag);
        			newCol.add(vHolder);
        		}
        		newRows.add(newCol);
        	}
        }
        
        // With no stored rows for tagName, the 16 empty rows from initComponents stay; otherwise
        // the new model holds exactly the stored rows.
        if (rows != null) {
        	Vector colNames = new Vector();
        	colNames.add("Output Tag");
        	colNames.add("Start Value");
        	colNames.add("End Value");
        	
        	DefaultTableModel tableModel = new DefaultTableModel();
        	tableModel.setDataVector(newRows, colNames);
    		operandTable.setModel(tableModel);
        }

        operandTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Column order is locked because verify and saveTableData read cells by view column index,
        // which a drag would remap.
        operandTable.getTableHeader().setReorderingAllowed(false);
        operandTable.getTableHeader().setResizingAllowed(false);
	}
	
	@Override
	protected Collection<? extends Operand> getOperandsForValidation() {
		// Returns an empty list; the row checks are done in verify instead.
		return new ArrayList<Operand>();
	}

	@Override
	public Collection<Operand> getOperands() {
		// Operands come in column-major order: all output tags, then all start values, then all
		// end values.
		ArrayList<Operand> list = new ArrayList<Operand>();
		list.addAll(operandTable.getColumnTags(0));
		list.addAll(operandTable.getColumnTags(1));
		list.addAll(operandTable.getColumnTags(2));
		return list;
	}

	@Override
	protected boolean verify() {
        boolean isValid = true;
        StringBuffer sb = new StringBuffer();
        TableModel tableModel = operandTable.getModel();
        
        // A fully empty row is skipped and a partly filled row is reported. A filled row passes if
        // all three tags are boolean or number in any mix, or if all three are string tags.
        // Example: a boolean output, a number start and a string end fails, and its 1-based row
        // number is added.
        for (int i = 0; i < tableModel.getRowCount(); i++) {
            AdcDataOperand tagOutput = (AdcDataOperand) operandTable.getValueAt(i, 0);
            AdcDataOperand startVal = (AdcDataOperand) operandTable.getValueAt(i, 1);
            AdcDataOperand endVal = (AdcDataOperand) operandTable.getValueAt(i, 2);

            if ((tagOutput == null) || (startVal == null) || (endVal == null)) {
            	if (tagOutput == null && startVal == null && endVal == null) {
            		// do nothing
            	} else {
            		sb.append(i+1).append(", ");
                    isValid = false;
            	}
                continue;
            }
            
            AdcAbstractTag outData = tagOutput.getData();
            AdcAbstractTag startData = startVal.getData();
            AdcAbstractTag endData = endVal.getData();
       
            boolean isOut = outData.isBooleanTag() || outData.isNumberTag();
            boolean isStart = startData.isBooleanTag() || startData.isNumberTag();
            boolean isEnd = endData.isBooleanTag() || endData.isNumberTag();
            
            if (!isOut || !isStart || !isEnd) {
	            if (outData.isStringTag() && startData.isStringTag() && endData.isStringTag()) {
	            	// This is okay to go forward.
	            } else {
		            sb.append(i+1).append(", ");
		            isValid = false;
	            }
            }
        }

        if (!isValid) {
            // Each entry ends in ", ", so deleting at length minus 2 removes the last comma; rows
            // 2 and 5 give "2, 5 ".
            sb.deleteCharAt(sb.length() - 2);
            JOptionPane.showMessageDialog(this, "Incomplete Row or Data Type Mismatched, Row(s): " + sb, "Error", JOptionPane.ERROR_MESSAGE);
        }
		
		return isValid;
	}
	
	/**
	 * A row whose output cell is empty is saved as three nulls even if its start or end was set;
	 * otherwise all three cells are saved as shown.
	 */
	public void saveTableData() {
		Vector tableVector = new Vector();
		int rowCount = operandTable.getModel().getRowCount();
		
		for (int i=0; i<rowCount; i++) {
			Vector<AdcDataOperand> v = new Vector<AdcDataOperand>();
			if (operandTable.getValueAt(i,0) != null)  {
				v.add((AdcDataOperand)operandTable.getValueAt(i,0));
				v.add((AdcDataOperand)operandTable.getValueAt(i,1));
				v.add((AdcDataOperand)operandTable.getValueAt(i,2));
			}
			else {
				v.add(null);
				v.add(null);
				v.add(null);
			}
			
			tableVector.add(v);
		}
		
		// The clone is shallow: other tag names keep the same row vectors, only tagName's entry is
		// replaced, and the map read at construction is not modified.
		HashMap cloneMap = (HashMap)originalTagValueMap.clone();
		cloneMap.put(tagName, tableVector);
		
		tagValueMap.setDisplayValue(cloneMap);
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
    private void initComponents() {
        // Sixteen empty rows are the default when no stored rows exist; setupTable may replace
        // this model.
        JScrollPane jScrollPane1 = new JScrollPane();
        operandTable = new EditableTable();
        commentPanel = new InstructionEditorPanel(false);

        setTitle("SEQ Output Setup");
        setIconImage(null);
        setIconImages(null);
        
        operandTable.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null}
            },
            new String [] {
                "Output Tag", "Start Value", "End Value"
            }
        ));
        jScrollPane1.setViewportView(operandTable);
        
        // The table fills the center and the comment panel sits below it with a 15 px gap.
        getContentPane().setLayout(new BorderLayout(0, 15));
        getContentPane().add(commentPanel, BorderLayout.SOUTH);
        getContentPane().add(jScrollPane1);
        
        jScrollPane1.setPreferredSize(new java.awt.Dimension(540, 280));
    }
}
