package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.JLabel;

import unnamed.DataArrayKind;
import unnamed.InstructionEditorPanel;
import unnamed.Operand;
import unnamed.TagDataTypeMap;
import unnamed.TagSelectorPanel;

/**
 * Editor for the PBA (Pack Boolean Array) instruction, the reverse of UPBA: a range of a boolean
 * array packed into a word array from a start column, with an optional overflow bit.
 */
public class AdcInst_PBA_Editor extends InstructionEditDialog {
	private InstructionEditorPanel commentPanel;
	private TagSelectorPanel sourceArrayField;
	private TagSelectorPanel sourceStartField;
	private TagSelectorPanel sourceEndField;
	private TagSelectorPanel destArrayField;
	private TagSelectorPanel destStartField;
	private TagSelectorPanel overflowField;

	public AdcInst_PBA_Editor(Frame owner, AdcInstruction instruction) {
		super(owner, instruction);
		initComponents();
		commentPanel.bindInstruction(this);
		sourceArrayField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.BOOLEAN_1D));
		sourceArrayField.setName("Source Array");
		sourceStartField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
		sourceStartField.setName("Source Start Column");
		sourceEndField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
		sourceEndField.setName("Source End Column");
		// The destination takes the word arrays that UPBA unpacks from.
		destArrayField.configure(tagDictionary, ModbusOperationTypes.OperationType.xPBA_ALL.createTagTemplate());
		destArrayField.setName("Destination Array");
		destStartField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
		destStartField.setName("Destination Start Column");
		overflowField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT));
		overflowField.setName("Overflow");
		applyEntries(Arrays.asList("Comment", "SourceArray", "SourceStartColumn", "SourceEndColumn", "DestinationArray",
						"DestinationStartColumn", "OverFlow"),
				Arrays.asList(commentPanel, sourceArrayField, sourceStartField, sourceEndField, destArrayField,
						destStartField, overflowField));
		pack();
	}

	@Override
	protected boolean verify() {
		// As in UPBA: the source range first, then the destination start against its columns.
		AdcDataOperand destOp = (AdcDataOperand) destArrayField.getValue();
		boolean ok = checkIndex1DFields(sourceArrayField, sourceStartField, sourceEndField);
		if (ok && destOp != null && destOp.getTag() != null)
			ok = checkIndex1DFieldStart(destArrayField, destStartField, ((AdcTag) destOp.getTag()).getNumCols());
		return ok;
	}

	@Override
	protected Collection<? extends Operand> getOperandsForValidation() {
		// The overflow bit is optional.
		return Arrays.asList(sourceArrayField, sourceStartField, sourceEndField, destArrayField, destStartField);
	}

	@Override
	public Collection<Operand> getOperands() {
		return Arrays.asList(sourceArrayField, sourceStartField, sourceEndField, destArrayField, destStartField, overflowField);
	}

	private void initComponents() {
		Container content = getContentPane();
		content.setLayout(new GridBagLayout());
		content.add(createHeaderPanel(), new GridBagConstraints(0, 0, 4, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));
		sourceArrayField = new TagSelectorPanel();
		sourceStartField = new TagSelectorPanel();
		sourceEndField = new TagSelectorPanel();
		destArrayField = new TagSelectorPanel();
		destStartField = new TagSelectorPanel();
		overflowField = new TagSelectorPanel();
		// Source in the left column, destination in the right one.
		List<String> labels = Arrays.asList("Source Array", "Start Column", "End Column", "Destination Array", "Start Column", "Overflow");
		List<TagSelectorPanel> fields = Arrays.asList(sourceArrayField, sourceStartField, sourceEndField, destArrayField,
				destStartField, overflowField);
		for (int i = 0; i < fields.size(); i++) {
			int col = i / 3 * 2, row = i % 3 + 1;
			content.add(new JLabel(labels.get(i)), new GridBagConstraints(col, row, 1, 1, 0, 0, GridBagConstraints.EAST,
					GridBagConstraints.NONE, new Insets(0, col == 0 ? 0 : 20, 5, 5), 0, 0));
			content.add(fields.get(i), new GridBagConstraints(col + 1, row, 1, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		}
		commentPanel = new InstructionEditorPanel();
		content.add(commentPanel, new GridBagConstraints(0, 4, 4, 1, 0, 0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
	}
}
