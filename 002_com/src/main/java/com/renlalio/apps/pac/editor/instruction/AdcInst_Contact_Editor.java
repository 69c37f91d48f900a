/*
 * Provides a dialog that picks one contact or coil instruction from a combo box, fills in its
 * operand and type-specific settings, and inserts it into the active ladder rung. The constructor
 * reads the ladder editor's selection to decide whether coil or contact shortcuts are listed
 * first. It then builds every widget and fills the combo. Each combo change runs
 * updateInstructionPanel, which shows the matching settings card, replaces the held instruction
 * with a new one of the chosen type and re-lays the dialog fields. On OK, applyFieldsToInstruction
 * copies the card's widget values into that instruction and an InsertInstructionAction places it
 * in the rung.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.SelectionController;
import com.renlalio.apps.pac.editor.ladder.LadderEditorPanel;
import com.renlalio.apps.pac.editor.ladder.InstructionRegistry;
import com.renlalio.apps.pac.editor.ladder.keyactions.InsertInstructionAction;
import com.renlalio.apps.pac.editor.ladder.LadderEditorScrollPane;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_COMP;
import com.renlalio.common.model.instruction.AdcInst_DBN;
import com.renlalio.common.model.instruction.AdcInst_FLASH;
import com.renlalio.common.model.instruction.AdcInst_NC;
import com.renlalio.common.model.instruction.AdcInst_NCE;
import com.renlalio.common.model.instruction.AdcInst_NO;
import com.renlalio.common.model.instruction.AdcInst_NOE;
import com.renlalio.common.model.instruction.AdcInst_OROUT;
import com.renlalio.common.model.instruction.AdcInst_OUT;
import com.renlalio.common.model.instruction.AdcInst_RST;
import com.renlalio.common.model.instruction.AdcInst_SET;
import com.renlalio.common.model.instruction.AdcInst_TMD;
import com.renlalio.common.model.instruction.AdcInst_TOG;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.InstructionCatalog;
import com.renlalio.common.model.rll.GuiRllRung;
import com.renlalio.common.model.tag.AdcTagDefine;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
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

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

import unnamed.Operand;
import unnamed.ValueControl;
import unnamed.CheckBoxEditor;
import unnamed.HelpManager;
import unnamed.InstructionEditorPanel;
import unnamed.NumericField;
import unnamed.TagSelectorPanel;
import unnamed.NamedValue;
import unnamed.TagDataTypeMap;
import unnamed.DataArrayKind;
import unnamed.ValueButtonGroup;
import unnamed.ValueComboBox;

/**
 * Relies on the inherited tagSource, accepted flag, applyEntries and resetInstruction; none of
 * them is declared in this class.
 */
public class AdcInst_Contact_Editor extends InstructionEditDialog
{
	/**
	 * Bound to this dialog in the constructor and listed first in every key/field list passed to
	 * applyEntries or resetInstruction.
	 */
	private InstructionEditorPanel commentField;
	/**
	 * Maps the six compare radios to the integers 0 to 5 that setCompareType receives.
	 */
	private ValueButtonGroup compareTypeGroup;
	/**
	 * Maps the rising radio to 0 and the falling radio to 1; these are the values setEdgeType
	 * receives.
	 */
	private ValueButtonGroup edgeTypeGroup;
	/**
	 * Holds shortcut strings; the selected string is the key that updateInstructionPanel and
	 * applyFieldsToInstruction look up.
	 */
	private ValueComboBox instructionCombo;
	/**
	 * Shows the symbol of the compare radio last clicked; it starts as "=" to match the default
	 * equal selection.
	 */
	private JLabel compareSymbolLabel;
	/**
	 * Shared by OUT, SET, RST, OROUT and TGOUT; only TGOUT starts with it checked.
	 */
	private CheckBoxEditor oneShotCheck;
	/**
	 * Uses a CardLayout with seven named cards; those names must match the strings passed to show
	 * in updateInstructionPanel.
	 */
	private JPanel cardPanel;
	private JRadioButton equalRadio;
	private JRadioButton greaterRadio;
	private JRadioButton greaterEqualRadio;
	private JRadioButton lessRadio;
	private JRadioButton lessEqualRadio;
	private JRadioButton notEqualRadio;
	private JRadioButton risingEdgeRadio;
	private TagSelectorPanel compareTargetField;
	private TagSelectorPanel flashRateField;
	private JRadioButton fallingEdgeRadio;
	private TagSelectorPanel operandField;
	private NumericField debounceOffField;
	private NumericField debounceOnField;
	private NumericField timeOnField;
	private CheckBoxEditor maintainedCheck;
	/**
	 * Operand name supplied by the caller; it is written back into operandField each time the
	 * instruction type changes.
	 */
	private String tagName;
	/**
	 * Replaced by a new object on every combo change; its class decides the result of getOperands
	 * and refreshFieldLayout.
	 */
	private AdcInstruction instruction;
	/**
	 * True when the selected cell is at or just past the rung's last index; coil shortcuts are
	 * then listed first.
	 */
	private boolean isAppendPosition;
	
	/**
	 * Requires an active ladder editor with a selected cell, because the insert position is read
	 * before any widget exists.
	 */
	public AdcInst_Contact_Editor(final Frame parent, final AdcInstruction instruction, final String tagName1) {
		
		super(parent, instruction);
		
		this.tagName = null;
		this.instruction = null;
		this.isAppendPosition = false;
		this.tagName = tagName1;
		this.instruction = instruction;
		
		//Check position of rung
		final LadderEditorScrollPane p = LadderEditorPanel.getActiveEditor().getLadderView();
		// The editor's first selected row and column mark the insert point.
		final SelectionController l = p.getGridView2().getEditor();
		//Get GuiRllRung from position
		final GuiRllRung rung = (GuiRllRung) p.getGridView2().getGrid2().getRowData(l.getFirstRow());
		// The selected column is compared with the rung's last index to tell an append from an
		// insert.
		final int position = l.getFirstColumn();
		final int instIndex = rung.getLastIndex();
		// For example, if getLastIndex returns 4, column 4 or 5 counts as an append and column 3
		// does not.
		this.isAppendPosition = (position == instIndex || position == instIndex + 1);
		
		// Every widget field is created here, so this call must come before any of them is
		// configured.
		this.initComponents();
		
		this.setTitle("Instruction Shortcut");
		
		//Comment
		this.commentField.bindInstruction(this);
		// The help button opens the LADDER help topic.
		this.commentField.getHelpButton().setAction(HelpManager.helpActionFor("LADDER"));
		
		//Tag Input
		this.operandField.configure(tagSource, new TagDataTypeMap(DataArrayKind.BOOLEAN_IN));
		// BOOLEAN_IN is only the starting operand kind; updateInstructionPanel reconfigures the
		// field for each instruction type.
		this.operandField.setName("Input");
		
		final JRadioButton[] edgeRadios1 = { this.risingEdgeRadio, this.fallingEdgeRadio };
		final Integer[] edgeRadioVals1 = { 0, 1 };
		// Radios and values pair by position, so the order of both arrays must match.
		this.edgeTypeGroup.onValuesChanged(Arrays.asList(edgeRadios1), Arrays.asList(edgeRadioVals1));
		
		final JRadioButton[] compareRadios = { this.equalRadio, this.notEqualRadio, this.greaterRadio, this.greaterEqualRadio, this.lessRadio, this.lessEqualRadio };
		final Integer[] compareRadioVals = { 0, 1, 2, 3, 4, 5 };
		// Values follow the array order, not the screen layout: picking ≥ (index 3) yields 3, and
		// picking ≠ (index 1) yields 1.
		this.compareTypeGroup.onValuesChanged(Arrays.asList(compareRadios), Arrays.asList(compareRadioVals));
		// setSelected does not fire the radio's action listener, which is why the symbol label is
		// created with "=" already set.
		this.equalRadio.setSelected(true);
		
		// The compare target accepts any primitive tag kind, while the COMP operand itself is
		// limited to numbers in updateInstructionPanel.
		this.compareTargetField.configure(tagSource, new TagDataTypeMap(DataArrayKind.PRIMITIVE_IN));
		this.compareTargetField.setName("Compare Target");
		
		// The flash rate is taken as a numeric tag, which the card labels in milliseconds.
		this.flashRateField.configure(tagSource, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
		this.flashRateField.setName("Flash Rate");
		
		//List of elements to layout
		final List<String> names = Arrays.asList("Comment", "Operand");
		final List<ValueControl> fields = Arrays.asList(this.commentField, this.operandField);
		// Lays out only comment and operand at first; refreshFieldLayout replaces this list once
		// an instruction type is chosen.
		this.applyEntries(names, fields);
		
		// Fills the combo and replaces the instruction with the type of the first entry before the
		// dialog is packed.
		this.populateInstructions();
		
		//Fit panel to components
		this.pack();
	}
	
	/**
	 * The returned listener runs the inherited OK handling first, which decides whether accepted
	 * is set.
	 */
	@Override
	public ActionListener getOkAction() {
		return event -> {
			
			//ValidateInput
			super.getOkAction().actionPerformed(event);
			
			// When the inherited handling rejects the input, nothing is inserted and the dialog
			// stays open.
			if (this.accepted) {
				final String s = String.valueOf(AdcInst_Contact_Editor.this.instructionCombo.getSelectedItem());
				// Resolves the selected shortcut by name in the coil catalog; a null result skips
				// the insert and leaves the dialog open.
				final NamedValue instruction = InstructionRegistry.getCoilCatalog().findByName(s);
				if (instruction != null) {
					// The dialog is disposed before the insert action runs.
					AdcInst_Contact_Editor.this.dispose();
					
					// The action is built for the instruction class found in the catalog entry.
					final InsertInstructionAction action = new InsertInstructionAction(((InstructionCatalog.Instruction) instruction.getValue()).getInstructionClass());
					// The active editor is the event source; the id 0 and empty command carry no
					// meaning here.
					final ActionEvent e = new ActionEvent(LadderEditorPanel.getActiveEditor(), 0, "");
					// Operand and card values are copied into the instruction before it is handed
					// to the action, so the action receives it complete.
					AdcInst_Contact_Editor.this.instruction.setOperand((AdcDataOperand) AdcInst_Contact_Editor.this.operandField.getValue());
					AdcInst_Contact_Editor.this.applyFieldsToInstruction();
					// The instruction is attached as user data only for this one actionPerformed
					// call and cleared right after.
					action.setUserData(AdcInst_Contact_Editor.this.instruction);
					action.actionPerformed(e);
					action.clearUserData();
				}
			}
		};
	}
	
	/**
	 * Selects operands by the class of the current instruction, so the result follows the last
	 * combo change.
	 */
	@Override
	public Collection<Operand> getOperands() {
		Object h = null;
		final InstructionCatalog.Instruction inst = InstructionCatalog.Instruction.getInstruction(this.instruction.getClass());
		switch (inst) {
			case COMP: {
				// For COMP this returns two entries, operand then compare target; FLASH likewise
				// returns operand then flash rate.
				h = Arrays.asList(this.operandField, this.compareTargetField);
				break;
			}
			case FLASH: {
				h = Arrays.asList(this.operandField, this.flashRateField);
				break;
			}
			default: {
				h = Arrays.asList(AdcInst_Contact_Editor.this.operandField);
				break;
			}
		}
		// The cast is unchecked; each list holds only TagSelectorPanel fields.
		return (Collection<Operand>) h;
	}
	
	/**
	 * Returns the standard contact shortcuts with NO moved to the front, so NO is the first entry
	 * whenever contacts lead the combo.
	 */
	private List<String> getContactShortCuts() {
		final List<String> shortCuts = new ArrayList<>();

        InstructionCatalog.Category.STD_CONTACT
        		.getInstructions()
        		.forEach(i -> {
					if(i == InstructionCatalog.Instruction.NO) {
						// For example, a category order of NC, NO, NOE gives the list NO, NC, NOE.
						shortCuts.add(0, i.getShortCut());
					} else {
		        		shortCuts.add(i.getShortCut());
		        	}
        		});
        return shortCuts;
	}
	
	/**
	 * Returns the standard coil shortcuts with OUT first and with NOP and END left out.
	 */
	private List<String> getCoilShortCuts() {
		final List<String> shortCuts = new ArrayList<String>();
		
		InstructionCatalog.Category.STD_COIL
    		.getInstructions()
    		.forEach(i -> {
    		//Force OUT to be the default coil instruction
				if(i == InstructionCatalog.Instruction.OUT) {
					// For example, a category order of NOP, SET, OUT, END gives the list OUT, SET.
					shortCuts.add(0, i.getShortCut());
				}
				else if(i != InstructionCatalog.Instruction.NOP &&
						i != InstructionCatalog.Instruction.END) {
	        		shortCuts.add(i.getShortCut());
	        	}
    		});
		return shortCuts;
	}
	
	/**
	 * Keys and fields pair by position, and each list starts with the comment and the operand.
	 */
	private void refreshFieldLayout() {
		Object keys = null;
		Object fields = null;
		
		// Reads the class of this.instruction, so it must run after updateInstructionPanel has
		// replaced that object.
		final InstructionCatalog.Instruction inst = InstructionCatalog.Instruction.getInstruction(this.instruction.getClass());
		switch (inst) {
			case COMP: {
				keys = Arrays.asList("Comment", "Operand", "CompareTarget");
				fields = Arrays.asList(this.commentField, this.operandField, this.compareTargetField);
				break;
			}
			case FLASH: {
				keys = Arrays.asList("Comment", "Operand", "FlashRate");
				fields = Arrays.asList(this.commentField, this.operandField, this.flashRateField);
				break;
			}
			default: {
				keys = Arrays.asList("Comment", "Operand");
				fields = Arrays.asList(this.commentField, this.operandField);
				break;
			}
		}
		// Passes the current instruction together with the chosen key and field lists to
		// resetInstruction.
		this.resetInstruction(this.instruction, (List<String>) keys, (List<ValueControl>) fields);
	}
	
	/**
	 * The button text is copied as it stands, HTML wrapper included. For example "<html>&ne;" is
	 * also rendered as ≠ by the label.
	 */
	private void setCompareSymbol(final JRadioButton radioButton) {
		this.compareSymbolLabel.setText(radioButton.getText());
	}
	
	/**
	 * Sets the combo order from isAppendPosition: an append gives coils then contacts, so OUT
	 * leads; otherwise contacts then coils, so NO leads.
	 */
	private void populateInstructions() {
		this.operandField.setValue2(this.tagName);
		Object shortCuts = null;
		if (this.isAppendPosition) {
			// The coil list is a fresh ArrayList, so the contact shortcuts can be appended to it
			// in place.
			shortCuts = this.getCoilShortCuts();
			((List<String>) shortCuts).addAll(this.getContactShortCuts());
		}
		else {
			shortCuts = this.getContactShortCuts();
			((ArrayList<String>) shortCuts).addAll(this.getCoilShortCuts());
		}
		// The raw List cast hands the String list to setLabels unchanged.
		this.instructionCombo.setLabels((List) shortCuts);
		// Called explicitly so the card, operand kind and instruction object match the first combo
		// entry.
		this.updateInstructionPanel();
	}
	
	/**
	 * The first switch picks the operand tag kind and the card to show; the second builds an
	 * instruction of the matching class.
	 */
	private void updateInstructionPanel() {
		// The selected item must be a known shortcut; a null lookup result would make the switch
		// throw a NullPointerException.
		final InstructionCatalog.Instruction inst = InstructionCatalog.Instruction.getInstruction((String) this.instructionCombo.getSelectedItem());
		// Starts false so that choosing OUT, SET, RST or OROUT clears a check left over from
		// TGOUT.
		boolean oneShot = false;
		TagDataTypeMap operandDefinition = null;
		switch (inst) {
			case NOE:
			case NCE: {
				operandDefinition = new TagDataTypeMap(DataArrayKind.BOOLEAN_IN);
				((CardLayout) this.cardPanel.getLayout()).show(this.cardPanel, "edge");
				break;
			}
			// No break here on purpose: TGOUT sets oneShot and then shares the output setup below.
			case TGOUT:
				// Toggle output starts with one shot checked
				oneShot = true;
			case OUT:
			case SET:
			case RST:
			case OROUT: {
				operandDefinition = new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT);
				((CardLayout) this.cardPanel.getLayout()).show(this.cardPanel, "oneshot");
				this.oneShotCheck.setSelected(oneShot);
				break;
			}
			case COMP: {
				operandDefinition = new TagDataTypeMap(DataArrayKind.NUMBER_IN);
				((CardLayout) this.cardPanel.getLayout()).show(this.cardPanel, "comp");
				break;
			}
			case FLASH: {
				operandDefinition = new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT);
				((CardLayout) this.cardPanel.getLayout()).show(this.cardPanel, "flash");
				break;
			}
			case DBN: {
				operandDefinition = new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT);
				((CardLayout) this.cardPanel.getLayout()).show(this.cardPanel, "debounce");
				break;
			}
			case TMOUT: {
				operandDefinition = new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT);
				((CardLayout) this.cardPanel.getLayout()).show(this.cardPanel, "timed");
				break;
			}
			// NO, NC and any other contact not listed above take a boolean input and show the
			// empty card.
			default: {
				operandDefinition = new TagDataTypeMap(DataArrayKind.BOOLEAN_IN);
				((CardLayout) this.cardPanel.getLayout()).show(this.cardPanel, "blank");
				break;
			}
		}
		// The operand is read before the field is reconfigured below, so the new instruction keeps
		// the value entered so far.
		final AdcDataOperand operand = (AdcDataOperand) this.operandField.getValue();
		switch (inst) {
			case NC: {
				this.instruction = new AdcInst_NC(operand);
				break;
			}
			case COMP: {
				this.instruction = new AdcInst_COMP(operand);
				break;
			}
			case FLASH: {
				this.instruction = new AdcInst_FLASH(operand);
				break;
			}
			case DBN: {
				this.instruction = new AdcInst_DBN(operand);
				break;
			}
			case NOE: {
				this.instruction = new AdcInst_NOE(operand);
				break;
			}
			case NCE: {
				this.instruction = new AdcInst_NCE(operand);
				break;
			}
			case TGOUT: {
				this.instruction = new AdcInst_TOG(operand);
				break;
			}
			case TMOUT: {
				this.instruction = new AdcInst_TMD(operand);
				break;
			}
			case OUT: {
				this.instruction = new AdcInst_OUT(operand);
				break;
			}
			case SET: {
				this.instruction = new AdcInst_SET(operand);
				break;
			}
			case RST: {
				this.instruction = new AdcInst_RST(operand);
				break;
			}
			case OROUT: {
				this.instruction = new AdcInst_OROUT(operand);
				break;
			}
			// Any shortcut not matched above, including NO, becomes a normally open contact.
			default: {
				this.instruction = new AdcInst_NO(operand);
				break;
			}
		}
		// Runs after the replacement so the field layout follows the new instruction's class.
		this.refreshFieldLayout();
		// Narrows the operand field to the tag kind chosen in the first switch.
		this.operandField.configure(tagSource, operandDefinition);
		// Puts the caller's tag name back into the field after it has been reconfigured.
		this.operandField.setValue2(this.tagName);
	}
	
	/**
	 * Each cast assumes this.instruction was built by updateInstructionPanel for the same combo
	 * selection.
	 */
	private void applyFieldsToInstruction() {
		final InstructionCatalog.Instruction inst = InstructionCatalog.Instruction.getInstruction((String) this.instructionCombo.getSelectedItem());
		switch (inst) {
			// The compare type is an integer from 0 to 5, and the compare target comes from the
			// comp card.
			case COMP: {
				((AdcInst_COMP) this.instruction).setCompareType((Integer) this.compareTypeGroup.getValue());
				((AdcInst_COMP) this.instruction).setCompareTarget((AdcDataOperand) this.compareTargetField.getValue());
				break;
			}
			case FLASH: {
				((AdcInst_FLASH) this.instruction).setFlashRate((AdcDataOperand) this.flashRateField.getValue());
				break;
			}
			// Both debounce times are read as Integers from the numeric fields on the debounce
			// card.
			case DBN: {
				((AdcInst_DBN) this.instruction).setDebounceOnTime((Integer) this.debounceOnField.getValue());
				((AdcInst_DBN) this.instruction).setDebounceOffTime((Integer) this.debounceOffField.getValue());
				break;
			}
			case TGOUT: {
				((AdcInst_TOG) this.instruction).setOneShot(this.oneShotCheck.isSelected());
				break;
			}
			// The maintained flag and the on time both come from the timed card.
			case TMOUT: {
				((AdcInst_TMD) this.instruction).setOutputMtnd(this.maintainedCheck.isSelected());
				((AdcInst_TMD) this.instruction).setTimeOnValue((Integer) this.timeOnField.getValue());
				break;
			}
			// NOE and NCE both store 0 for a rising edge and 1 for a falling edge.
			case NOE: {
				((AdcInst_NOE) this.instruction).setEdgeType((Integer) this.edgeTypeGroup.getValue());
				break;
			}
			case NCE: {
				((AdcInst_NCE) this.instruction).setEdgeType((Integer) this.edgeTypeGroup.getValue());
				break;
			}
			case OUT: {
				((AdcInst_OUT) this.instruction).setOneShot(this.oneShotCheck.isSelected());
				break;
			}
			case SET: {
				((AdcInst_SET) this.instruction).setOneShot(this.oneShotCheck.isSelected());
				break;
			}
			case RST: {
				((AdcInst_RST) this.instruction).setOneShot(this.oneShotCheck.isSelected());
				break;
			}
			case OROUT: {
				((AdcInst_OROUT) this.instruction).setOneShot(this.oneShotCheck.isSelected());
				break;
			}
			// NO and NC carry no settings beyond their operand.
			default: {
				break;
			}
		}
	}
	
	/**
	 * Builds every widget and card; the content pane uses column 0 for the tag, instruction and
	 * combo, column 1 for the cards, and row 4 for the comment.
	 */
	private void initComponents() {
		this.edgeTypeGroup = new ValueButtonGroup();
		this.compareTypeGroup = new ValueButtonGroup();
		this.getContentPane().setLayout(new GridBagLayout());
		this.cardPanel = new JPanel(new CardLayout());
		// Panel for the "edge" card, which holds the rising and falling radios.
		final JPanel noPanel = new JPanel(new GridBagLayout());
		// A 10 px horizontal gap and a 2 px vertical gap.
		final JPanel oneShotPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 2));
		
		this.oneShotCheck = new CheckBoxEditor("One Shot");
		final JPanel blankPanel = new JPanel();
		final JPanel compPanel = new JPanel(new GridBagLayout());
		final JPanel flashPanel = new JPanel(new GridBagLayout());
		final JPanel dbnPanel = new JPanel(new GridBagLayout());
		final JPanel tmdPanel = new JPanel(new GridBagLayout());
		noPanel.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));
		this.cardPanel.add(noPanel, "edge");
		this.risingEdgeRadio = new JRadioButton("Rising Edge (On when bit turns On)");
		this.edgeTypeGroup.add(this.risingEdgeRadio);
		// Rising edge is the default, so an untouched edge card yields value 0.
		this.risingEdgeRadio.setSelected(true);
		this.risingEdgeRadio.setBorder(null);
		this.risingEdgeRadio.setMargin(new Insets(0, 0, 0, 0));
		noPanel.add(this.risingEdgeRadio, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		this.fallingEdgeRadio = new JRadioButton("Falling Edge (On when bit turns Off)");
		this.edgeTypeGroup.add(this.fallingEdgeRadio);
		this.fallingEdgeRadio.setBorder(null);
		this.fallingEdgeRadio.setMargin(new Insets(0, 0, 0, 0));
		noPanel.add(this.fallingEdgeRadio, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		// This glue has weighty 1.0, so it takes the extra height and keeps the radios at the top.
		noPanel.add(Box.createVerticalGlue(), new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		noPanel.getAccessibleContext().setAccessibleName("");
		oneShotPanel.setToolTipText("");
		this.cardPanel.add(oneShotPanel, "oneshot");
		oneShotPanel.add(this.oneShotCheck);
		this.cardPanel.add(blankPanel, "blank");
		blankPanel.getAccessibleContext().setAccessibleName("");
		this.cardPanel.add(compPanel, "comp");
		// The HTML entity text is shown as a symbol, and setCompareSymbol copies this same text
		// into the label.
		this.notEqualRadio = new JRadioButton("<html>&ne;");
		this.notEqualRadio.setFont(new Font("Tahoma", Font.PLAIN, 14));
		this.notEqualRadio.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				AdcInst_Contact_Editor.this.setCompareSymbol(AdcInst_Contact_Editor.this.notEqualRadio);
			}
		});
		this.greaterRadio = new JRadioButton("<html>&gt;");
		this.greaterRadio.setFont(new Font("Tahoma", Font.PLAIN, 14));
		this.greaterRadio.setToolTipText("");
		this.greaterRadio.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				AdcInst_Contact_Editor.this.setCompareSymbol(AdcInst_Contact_Editor.this.greaterRadio);
			}
		});
		this.compareSymbolLabel = new JLabel("=");
		this.compareSymbolLabel.setFont(new Font("Tahoma", Font.PLAIN, 14));
		this.compareSymbolLabel.setHorizontalAlignment(SwingConstants.CENTER);
		// The comp card grid has the label and the target (spanning three columns) in row 0, then
		// =, >, ≥ in row 1 and ≠, <, ≤ in row 2.
		compPanel.add(this.compareSymbolLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 5), 0, 0));
		this.equalRadio = new JRadioButton("=");
		this.equalRadio.setFont(new Font("Tahoma", Font.PLAIN, 14));
		this.equalRadio.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				AdcInst_Contact_Editor.this.setCompareSymbol(AdcInst_Contact_Editor.this.equalRadio);
			}
		});
		this.compareTargetField = new TagSelectorPanel();
		compPanel.add(this.compareTargetField, new GridBagConstraints(1, 0, 3, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
		compPanel.add(this.equalRadio, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
		compPanel.add(this.greaterRadio, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
		this.greaterEqualRadio = new JRadioButton("<html>&ge;");
		this.greaterEqualRadio.setFont(new Font("Tahoma", Font.PLAIN, 14));
		this.greaterEqualRadio.setToolTipText("");
		this.greaterEqualRadio.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				AdcInst_Contact_Editor.this.setCompareSymbol(AdcInst_Contact_Editor.this.greaterEqualRadio);
			}
		});
		compPanel.add(this.greaterEqualRadio, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
		compPanel.add(this.notEqualRadio, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
		this.lessRadio = new JRadioButton("<html>&lt;");
		this.lessRadio.setFont(new Font("Tahoma", Font.PLAIN, 14));
		this.lessRadio.setToolTipText("");
		this.lessRadio.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				AdcInst_Contact_Editor.this.setCompareSymbol(AdcInst_Contact_Editor.this.lessRadio);
			}
		});
		compPanel.add(this.lessRadio, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
		this.lessEqualRadio = new JRadioButton("<html>&le;");
		this.lessEqualRadio.setFont(new Font("Tahoma", Font.PLAIN, 14));
		this.lessEqualRadio.setToolTipText("");
		this.lessEqualRadio.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				AdcInst_Contact_Editor.this.setCompareSymbol(AdcInst_Contact_Editor.this.lessEqualRadio);
			}
		});
		compPanel.add(this.lessEqualRadio, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
		compPanel.getAccessibleContext().setAccessibleName("");
		this.cardPanel.add(flashPanel, "flash");
		final JLabel flashRateLabel = new JLabel("Flash Rate (msec)");
		flashRateLabel.setToolTipText("");
		flashPanel.add(flashRateLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 5, 0), 0, 0));
		this.flashRateField = new TagSelectorPanel();
		flashPanel.add(this.flashRateField, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
		flashPanel.getAccessibleContext().setAccessibleName("");
		this.cardPanel.add(dbnPanel, "debounce");
		final JLabel onLabel = new JLabel("On Time (msec)");
		dbnPanel.add(onLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0));
		// Accepts 0 up to the S32 maximum and starts at 1000 msec; the off field below uses the
		// same bounds.
		this.debounceOnField = new NumericField(false, true, true, 0, AdcTagDefine.TagDataType.S32.getMaxValue());
		this.debounceOnField.setText("1000");
		this.debounceOnField.setToolTipText("");
		dbnPanel.add(this.debounceOnField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		final JLabel offLabel = new JLabel("Off Time (msec)");
		dbnPanel.add(offLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0));
		this.debounceOffField = new NumericField(false, true, true, 0, AdcTagDefine.TagDataType.S32.getMaxValue());
		this.debounceOffField.setText("1000");
		this.debounceOffField.setToolTipText("");
		dbnPanel.add(this.debounceOffField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		// Glue at cell (2,2) with weights 1.0 takes the spare space, which keeps the fields in the
		// top-left corner.
		dbnPanel.add(Box.createGlue(), new GridBagConstraints(2, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		dbnPanel.getAccessibleContext().setAccessibleName("");
		// The Tagname label and the operand field occupy rows 0 and 1 of column 0.
		final JLabel label = new JLabel("Tagname");
		this.getContentPane().add(label, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		this.operandField = new TagSelectorPanel();
		this.getContentPane().add(this.operandField, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		this.cardPanel.add(tmdPanel, "timed");
		final JLabel onTmdLabel = new JLabel("On Time (msec)");
		tmdPanel.add(onTmdLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0));
		// The timed on value accepts 0 to 1000000 msec and starts at 1000.
		this.timeOnField = new NumericField(false, true, true, 0, 1000000);
		this.timeOnField.setText("1000");
		this.timeOnField.setToolTipText("");
		tmdPanel.add(this.timeOnField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		this.maintainedCheck = new CheckBoxEditor("Maintained");
		tmdPanel.add(this.maintainedCheck, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 5), 0, 0));
		tmdPanel.add(Box.createGlue(), new GridBagConstraints(2, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// The card panel spans rows 1 to 3 of column 1, next to the operand, label and combo.
		this.getContentPane().add(this.cardPanel, new GridBagConstraints(1, 1, 1, 3, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
		this.instructionCombo = new ValueComboBox();
		// Every change of combo selection rebuilds the card, the instruction and the field layout.
		this.instructionCombo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				AdcInst_Contact_Editor.this.updateInstructionPanel();
			}
		});
		final JLabel instructionLabel = new JLabel("Instruction");
		this.getContentPane().add(instructionLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		this.getContentPane().add(this.instructionCombo, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
		(this.commentField = new InstructionEditorPanel(true)).hideMonitor();
		// The comment panel spans both columns in row 4, below the other widgets.
		this.getContentPane().add(this.commentField, new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
	}
}
