/*
 * Lets the user pick a ladder instruction for a rung cell in a modal dialog with a category combo
 * and an instruction list. The constructor builds category names and instruction lists once from
 * InstructionCatalog. Each showForRung call chooses categories by position: only contacts before
 * the last element, and contacts, coils and functions at the last element. It fills the combo and
 * list, then shows the dialog. A category change calls onValueChanged, which refills the list.
 * Once Select or Cancel hides the dialog, getSelectedInstruction returns a new instance of the
 * chosen class, or null. The dialog is created on first use and reused until dispose.
 */
package com.renlalio.apps.pac.ui;

import com.renlalio.apps.formline.FormItem;
import com.renlalio.apps.formline.ComboLine;
import com.renlalio.apps.formline.ListLine;
import com.renlalio.apps.grid.GridPanel;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.FormPanel;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.InstructionCatalog;
import com.renlalio.common.model.rll.GuiRllRung;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;

import unnamed.LegacyErrorLogger;
import unnamed.ResourceLoader;

public class InstructionChooser implements com.renlalio.apps.formline.FormListener, ActionListener
	{
	/**
	 * Created on the first showForRung call and then reused.
	 */
	BaseDialog                                          dialog;

	/**
	 * Set by actionPerformed: an instance after Select, null after Cancel or a failed creation.
	 */
	AdcInstruction                                      selectedInstruction;

	JButton                                             selectButton;
	JButton                                             cancelButton;

	ComboLine                                 categoryPanel;
	ListLine                                           instructionPanel;

	/**
	 * Each names vector is index-aligned with the instructions vector of the same kind below, so
	 * name i labels list i.
	 */
	Vector<String>                                      contactNames;
	Vector<String>                                      coilNames;
	Vector<String>                                      functionNames;

	Vector<List<com.renlalio.common.model.instruction.InstructionCatalog.Instruction>> contactInstructions;
	Vector<List<com.renlalio.common.model.instruction.InstructionCatalog.Instruction>> coilInstructions;
	Vector<List<com.renlalio.common.model.instruction.InstructionCatalog.Instruction>> functionInstructions;

	public InstructionChooser()
		{
		initCatalogs();
		}

	public AdcInstruction getSelectedInstruction()
		{
		return selectedInstruction;
		}

	/**
	 * Converts a pixel point to a rung and element index; grid column 0 holds labels, so grid
	 * column 3 becomes element 2.
	 */
	public void showAtPoint(Point p, GridPanel gp)
		{
		int row = gp.getRowAtPosition(p.y);

		// remove the label column to get the column index
		int column = gp.getColumnAt(p.x) - 1;

		showForRung(column, row);
		}

	/**
	 * The lists are refilled on every call because the allowed categories depend on the column.
	 */
	public void showForRung(int column, int rung)
		{
		if (this.dialog == null)
			this.dialog = createDialog();

		populateLists(column, rung);

		this.dialog.pack();
		// Since the dialog is modal, the caller reads getSelectedInstruction once the dialog is
		// hidden again.
		this.dialog.setVisible(true);
		}

	private BaseDialog createDialog()
		{
		BaseDialog d = new BaseDialog(UiUtils.mainFrame());
		d.setTitle(ResourceLoader.getBundleString("apps/uilabels/AdcInstView", "INST_SELECT_TITLE"));
		d.setModal(true);

		this.selectButton = new JButton(ResourceLoader.getBundleString("apps/uilabels/AdcInstView", "SELECT"));
		this.selectButton.addActionListener(this);
		d.addEastButton(this.selectButton);

		this.cancelButton = new JButton(ResourceLoader.getBundleString("apps/uilabels/AdcInstView", "CANCEL"));
		this.cancelButton.addActionListener(this);
		d.addEastButton(this.cancelButton);

		// Cancel takes the dialog's close binding, and Select is the default button.
		d.bindCloseButton(this.cancelButton);
		d.makeDefaultButton(this.selectButton);

		FormPanel p = new FormPanel(1);
		this.categoryPanel = new ComboLine();
		this.categoryPanel.setLabel(ResourceLoader.getBundleString("apps/uilabels/AdcInstView", "CATEGORIES"));
		// Only the category combo reports changes; the instruction list is read directly when
		// Select is pressed.
		this.categoryPanel.setListener(this);
		p.addRow(this.categoryPanel.getLabelComponent(), this.categoryPanel.getPanel());
		p.addSpacerRow();

		this.instructionPanel = new ListLine();
		this.instructionPanel.setLabel(ResourceLoader.getBundleString("apps/uilabels/AdcInstView", "INSTS_TITLE"));
		p.addRow(this.instructionPanel.getLabelComponent(), this.instructionPanel.getPanel());

		d.getContentPane().add(p, BorderLayout.CENTER);

		return d;
		}

	/**
	 * Only valid after showForRung has created the dialog, because the buttons and panels are set
	 * only by createDialog.
	 */
	public void dispose()
		{
		this.cancelButton.removeActionListener(this);
		this.selectButton.removeActionListener(this);
		this.categoryPanel.release();
		this.instructionPanel.release();
		this.dialog.dispose();
		}

	/**
	 * Contacts and coils get one standard category each; functions get one entry per category of
	 * the FUNCTION type.
	 */
	private void initCatalogs()
		{
		this.contactNames = new Vector<>();
		this.contactInstructions = new Vector<>();

		// Contacts
		this.contactNames.add(InstructionCatalog.Category.STD_CONTACT.getName());
		this.contactInstructions.add(InstructionCatalog.Category.STD_CONTACT.getInstructions());

		this.coilNames = new Vector<>();
		this.coilInstructions = new Vector<>();

		// Coils
		this.coilNames.add(InstructionCatalog.Category.STD_COIL.getName());
		this.coilInstructions.add(InstructionCatalog.Category.STD_COIL.getInstructions());

		// Functions
		this.functionNames = new Vector<>();
		this.functionInstructions = new Vector<>();
		for (InstructionCatalog.Category category : InstructionCatalog.Type.FUNCTION.getCategories())
			{
			this.functionNames.add(category.getName());
			this.functionInstructions.add(category.getInstructions());
			}
		}

	private void populateLists(int column, int rung)
		{
		Vector<String> names = new Vector<>();
		Vector<List<InstructionCatalog.Instruction>> instructions = new Vector<>();

		GuiRllRung guiRung = (GuiRllRung) ProjectManager.getCurrentProgram().getRung(rung);
		// The last element index decides whether the clicked column can take output instructions.
		int maxColumn = guiRung.getLastElementIndex();

		// At the end of the rung, we can also add output instructions
		if (column + 1 == maxColumn)
			{
			names.addAll(this.contactNames);
			instructions.addAll(this.contactInstructions);
			// Names and lists are added in the same order, contacts, coils, then functions, so the
			// combo's labels stay aligned with their lists even though the two vectors are filled
			// in different sequences.
			names.addAll(this.coilNames);
			names.addAll(this.functionNames);
			instructions.addAll(this.coilInstructions);
			instructions.addAll(this.functionInstructions);
			}
		else
			{
			names.addAll(this.contactNames);
			instructions.addAll(this.contactInstructions);
			}

		this.categoryPanel.setItems(names, instructions);

		// Both branches put the contact category first, so the vector is never empty and contacts
		// are preselected.
		this.categoryPanel.setValue(instructions.firstElement());
		populateInstructions(instructions.firstElement());
		}

	private void populateInstructions(List<InstructionCatalog.Instruction> instructions)
		{
		Vector<String> names = new Vector<>();
		for (InstructionCatalog.Instruction instruction : instructions)
			{
			names.add(instruction.getName());
			}

		// An empty category leaves the list with nothing selected.
		this.instructionPanel.setItems(names, instructions);
		if (instructions.size() > 0)
			this.instructionPanel.setValue(instructions.get(0));
		}

	@Override
	public void onValueChanged(FormItem item, Object value)
		{
		// The value is one of the instruction lists handed to setItems in populateLists, so the
		// unchecked cast matches what the combo holds.
		populateInstructions((List<InstructionCatalog.Instruction>) value);
		}

	@Override
	public void actionPerformed(ActionEvent e)
		{
		if (e.getSource() == this.selectButton)
			{
			try
				{
				// Each Select creates a new instance through the no-argument constructor. If that
				// throws, the error is logged and selectedInstruction is cleared.
				this.selectedInstruction = (AdcInstruction) ((InstructionCatalog.Instruction)this.instructionPanel.getValue()).getInstructionClass().newInstance();
				}
			catch (Exception ex)
				{
				LegacyErrorLogger.logError(ex);
				this.selectedInstruction = null;
				}
			}
		else
			{
			// Cancel clears any earlier choice, so a caller reusing the chooser does not see the
			// last selection.
			this.selectedInstruction = null;
			}
		// Hiding instead of disposing keeps the dialog for the next showForRung call.
		this.dialog.setVisible(false);
		}
	}
