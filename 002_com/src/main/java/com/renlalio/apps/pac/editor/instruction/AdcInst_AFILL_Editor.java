/*
 * Edits an array-fill instruction in a dialog: an input value, a destination array tag, start and
 * end row and column indexes, and an overflow output. The constructor builds the layout, restricts
 * each tag selector to a data kind, and binds the selectors to the instruction's named entries.
 * Whenever the array selector changes, the array is checked and the row selectors are enabled only
 * for a two-dimensional array. applyEdits validates the array operand before the superclass
 * applies edits. verify checks that the input and array types agree and that the index fields suit
 * the array's dimensions.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.pac.util.TagValidator;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;

import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;

import unnamed.TagDataTypeMap;
import unnamed.DataArrayKind;
import unnamed.InstructionEditorPanel;
import unnamed.Operand;
import unnamed.ResourceLoader;
import unnamed.TagSelectorPanel;
import unnamed.TagUtils;
import unnamed.ValueControl;

public class AdcInst_AFILL_Editor extends InstructionEditDialog
{
    /**
     * Destination array selector; its current value decides whether the row selectors are used and
     * which index check verify runs.
     */
    private TagSelectorPanel arrayOperand;
    /**
     * Bottom panel with the comment field and the OK button; it is bound to the "Comment" entry
     * and to this dialog in initComponents.
     */
    private InstructionEditorPanel actionPanel;
    private TagSelectorPanel endColumnOperand;
    private TagSelectorPanel endRowOperand;
    private TagSelectorPanel inputOperand;
    /**
     * The row labels are kept as fields, unlike the other labels, so updateEnabledState can grey
     * them out for arrays that are not two-dimensional.
     */
    private JLabel endRowLabel;
    private JLabel startRowLabel;
    private TagSelectorPanel overflowOperand;
    private TagSelectorPanel startColumnOperand;
    private TagSelectorPanel startRowOperand;

	
	public AdcInst_AFILL_Editor(Frame f, final AdcInstruction ai)
	{
		super(f, ai);
		initComponents();

		// Input accepts any input data kind, so boolean, numeric and string tags all reach verify,
		// where the pairing with the array is checked.
		inputOperand.configure(tagDictionary, new TagDataTypeMap(
                DataArrayKind.ANY_IN));
		inputOperand.setName("Input");
		inputOperand.setLabel("Input");

		arrayOperand.configure(tagDictionary, new TagDataTypeMap(
                DataArrayKind.ANY_AR));
		arrayOperand.setName("Array");
		arrayOperand.addActionListener(arrayOperand.getTextField());
		// Runs each time the array selector reports a change, re-checking the array and refreshing
		// which row selectors are enabled.
		arrayOperand.setListener((sender, value)-> {
			// Temporarily swap the OK button's action listener for one that only
			// records the event. If the operands verify, the recorded event is
			// passed on to the original listener, which is then restored.
			ActionListener oldListener = getOkAction();
			JButton oldButton = actionPanel.getOkButton();
			oldButton.removeActionListener(oldListener);
			final ActionEvent[] heldEvent = new ActionEvent[1];
			ActionListener temporaryListener = (actionEvent) -> heldEvent[0] = actionEvent;
			oldButton.addActionListener(temporaryListener);
			// Passing false keeps this live check from reporting errors while the user is still
			// editing.
			boolean valid = verifyOperands(false);
			if(valid && heldEvent[0] != null)
				oldListener.actionPerformed(heldEvent[0]);
			oldButton.removeActionListener(temporaryListener);
			oldButton.addActionListener(oldListener);
		});

		startRowOperand.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
		startRowOperand.setName("Start Row");
		startRowOperand.setLabel("StartRow");

		endRowOperand.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
		endRowOperand.setName("End Row");
		endRowOperand.setLabel("EndRow");

		startColumnOperand.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
		startColumnOperand.setName("Start Column");
		startColumnOperand.setLabel("StartColumn");

		endColumnOperand.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
		endColumnOperand.setName("End Column");
		endColumnOperand.setLabel("EndColumn");

		// Overflow is a boolean output; it is bound to an entry but left out of
		// getOperandsForValidation.
		overflowOperand.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT));
		overflowOperand.setName("Overflow");
		overflowOperand.setLabel("Overflow");

		// Keys and controls are paired by position, so "DestinationArray" goes to arrayOperand and
		// "Input" goes to inputOperand; reordering one list without the other binds values to the
		// wrong control.
		applyEntries(
				Arrays.asList(new String[] {"Comment", "DestinationArray", "DestinationStartRow", "DestinationEndRow", "DestinationStartColumn", "DestinationEndColumn", "OverFlow", "Input"}),
				Arrays.asList(new ValueControl[] {actionPanel, arrayOperand, startRowOperand, endRowOperand, startColumnOperand, endColumnOperand, overflowOperand, inputOperand})
		);
		// Runs after the entries are loaded, so an existing 2D array enables its row selectors
		// when the dialog opens and any other array clears them.
		updateEnabledState();
	}

    @Override
    public boolean applyEdits(boolean updateInstruction)
	{
		// Short-circuits: when the array operand fails its check, with errors shown, the
		// superclass is not asked to apply anything and false is returned.
		return(verifyOperands(true) && super.applyEdits(updateInstruction));
	}

	@Override
	protected boolean verify()
	{
		// Starts false, so a missing input or array operand, or a missing tag in either one, fails
		// verification without any message.
		boolean valid = false;
		AdcDataOperand inputV = (AdcDataOperand) inputOperand.getValue();
		AdcDataOperand arrayV = (AdcDataOperand) arrayOperand.getValue();
		if(inputV != null && arrayV != null)
		{
			AdcAbstractTag inputTag = inputV.getData();
			AdcAbstractTag arrayTag = arrayV.getData();
			if(inputTag != null && arrayTag != null)
			{
				// Input and array element types must be compatible; a boolean array takes a numeric
				// constant (0 or 1), as typed constants are never boolean.
				if((TagUtils.isBooleanTag(inputTag) && TagUtils.isBooleanTag(arrayTag)) ||
					(TagUtils.isAnalogTag(inputTag) && TagUtils.isAnalogTag(arrayTag))  ||
					(inputTag instanceof AdcConstTag && TagUtils.isAnalogTag(inputTag) && TagUtils.isBooleanTag(arrayTag)) ||
					(TagUtils.isStringTag(inputTag) && TagUtils.isStringTag(arrayTag))) {
					valid = true;
				}
				else
				{
					MessageDialogs.showError(this,
						ResourceLoader.getBundleString("apps/uilabels/AdcInstructionErrors", "ARR_TYPES_DONT_MATCH"),
						ResourceLoader.getBundleString("apps/uilabels/AdcInstructionErrors", "ERROR"));
				}
			}
		}
		// Index checks run only once the types agree. A 1D array checks only the column fields,
		// and a 2D array checks the row fields too; an array that is neither skips both checks and
		// stays valid.
		if(valid)
		{
			AdcAbstractTag arrayTag = arrayV.getTag();
			if(TagUtils.is1DArrayTag(arrayTag))
				valid = checkIndex1DFields(arrayOperand, startColumnOperand, endColumnOperand);
			else if(TagUtils.is2DArrayTag(arrayTag))
				valid = checkIndex2DFields(arrayOperand, startColumnOperand, endColumnOperand, startRowOperand, endRowOperand);
		}
		return valid;
	}
	
	/**
	 * The row labels follow only the array's shape, while the row selectors also need the
	 * instruction not to be using a structure. For example, a 2D array in structure mode shows
	 * enabled labels but disabled selectors.
	 */
	private void updateEnabledState()
	{
		AdcDataOperand dataOperand = (AdcDataOperand)arrayOperand.getValue();
		AdcAbstractTag tag = dataOperand != null ? dataOperand.getTag() : null;
		
		boolean editable = !getInstruction().isUsingStructure();
		boolean twoD = tag != null && TagUtils.is2DArrayTag(tag);
		boolean rowsEditable = twoD && editable;
		
		startRowLabel.setEnabled(twoD);
		endRowLabel.setEnabled(twoD);
		startRowOperand.setEnabled(rowsEditable);
		endRowOperand.setEnabled(rowsEditable);
		// Clears stale row values when the array is not 2D, but only in editable mode, so values
		// bound to a structure are left untouched.
		if(!twoD && editable)
		{
			startRowOperand.setDisplayValue((Object)null);
			endRowOperand.setDisplayValue((Object)null);
		}
	}
	
	/**
	 * Validates only the array operand. The same list is passed as the error target only when
	 * reportErrors is true; otherwise null is passed, so problems go unreported. Enablement is
	 * refreshed whatever the result, because the array's shape may have changed.
	 */
	private boolean verifyOperands(boolean reportErrors)
	{
		List<Operand> problems = Arrays.asList(
				new Operand[] {arrayOperand});
		TagValidator validator = new TagValidator(this, problems, reportErrors ? problems : null);
		boolean value = validator.verify();
		updateEnabledState();
		return value;
	}

	/**
	 * The row operands are validated only for a 2D array, which matches when they are enabled.
	 */
	@Override protected Collection<? extends Operand> getOperandsForValidation()
	{
		ArrayList<Operand> ops =new ArrayList<Operand>();
		ops.add(inputOperand);
		ops.add(arrayOperand);
		ops.add(startColumnOperand);
		ops.add(endColumnOperand);
		
		AdcDataOperand dataOperand = (AdcDataOperand)arrayOperand.getValue();
		AdcAbstractTag tag = dataOperand != null ? dataOperand.getTag() : null;
		if(tag != null && TagUtils.is2DArrayTag(tag)) {
			ops.add(startRowOperand);
			ops.add(endRowOperand);
		}
		return ops;
	}
	
	/**
	 * Lists all seven tag selectors, whatever the array's shape or their enabled state.
	 */
	@Override
	public Collection<Operand> getOperands()
	{
		return Arrays.asList(new Operand[] {inputOperand, arrayOperand, startRowOperand, endRowOperand, startColumnOperand, endColumnOperand, overflowOperand});
	}

    /**
     * Four-column grid: the input pair sits in columns 0 and 1 of row 1, the array and index pairs
     * in columns 2 and 3 of rows 1 to 6, and the action panel spans row 7. Only the action panel
     * has weight, so it takes any extra space when the dialog is resized.
     */
    private void initComponents()
    {
        Container contentPane = getContentPane();
        contentPane.setLayout(new GridBagLayout());
		contentPane.add(createHeaderPanel(),
            new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0, GridBagConstraints.EAST, 0,
			new Insets(0, 0, 15, 0), 0, 0));

        JLabel label = new JLabel("Input");
        contentPane.add(label,
            new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, 0,
                new Insets(0, 0, 5, 5), 0, 0));

		inputOperand = new TagSelectorPanel();
        contentPane.add(inputOperand,
            new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, 0,
			new Insets(0, 0, 5, 5), 0, 0));

        label = new JLabel("Array");
        contentPane.add(label,
            new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, 0,
                new Insets(0, 10, 5, 5), 0, 0));

		arrayOperand = new TagSelectorPanel();
        contentPane.add(arrayOperand,
            new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, 0,
                new Insets(0, 0, 5, 0), 0, 0));

        startRowLabel = new JLabel("Start Row (2D Only)");
        contentPane.add(startRowLabel,
            new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, 0,
			new Insets(0, 10, 5, 5), 0, 0));

		startRowOperand = new TagSelectorPanel();
		// Starts disabled until updateEnabledState sees a 2D array.
		startRowOperand.setEnabled(false);
        contentPane.add(startRowOperand,
            new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, 0,
                new Insets(0, 0, 5, 0), 0, 0));

        endRowLabel = new JLabel("End Row (2D Only)");
        contentPane.add(endRowLabel,
            new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, 0,
			new Insets(0, 10, 5, 5), 0, 0));

		endRowOperand = new TagSelectorPanel();
		endRowOperand.setEnabled(false);
        contentPane.add(endRowOperand,
            new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, 0,
                new Insets(0, 0, 5, 0), 0, 0));
        
        label = new JLabel("Start Column");
        contentPane.add(label,
            new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, 0,
			new Insets(0, 10, 5, 5), 0, 0));

		startColumnOperand = new TagSelectorPanel();
        contentPane.add(startColumnOperand,
            new GridBagConstraints(3, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, 0,
                new Insets(0, 0, 5, 0), 0, 0));

        label = new JLabel("End Column");
        contentPane.add(label,
            new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, 0,
			new Insets(0, 10, 5, 5), 0, 0));

		endColumnOperand = new TagSelectorPanel();
        contentPane.add(endColumnOperand,
            new GridBagConstraints(3, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, 0,
                new Insets(0, 0, 5, 0), 0, 0));

		label = new JLabel("Overflow");
        contentPane.add(label,
            new GridBagConstraints(2, 6, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, 0,
			new Insets(0, 10, 15, 5), 0, 0));

		overflowOperand = new TagSelectorPanel();
        contentPane.add(overflowOperand,
            new GridBagConstraints(3, 6, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, 0,
                new Insets(0, 0, 15, 0), 0, 0));

		actionPanel = new InstructionEditorPanel();
        actionPanel.bindInstruction(this);
        contentPane.add(actionPanel,
            new GridBagConstraints(0, 7, 4, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));

        // Packing here sizes the dialog before the constructor configures the selectors.
        pack();
    }

}
