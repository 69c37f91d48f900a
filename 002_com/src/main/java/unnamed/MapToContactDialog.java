/*
 * Modal, fixed-size dialog in which the user picks an instruction for a widget. The list of
 * choices depends on the widget's gadget category, and a mapping passed in is preselected. OK
 * stores the chosen label and RESULT_OK in fields inherited from MapObjectDialog, and Cancel
 * stores RESULT_CANCEL. Both buttons dispose the dialog, and callers then read the outcome through
 * getSelectedTag and isRememberChoice.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HmiEditorWindow;
import com.renlalio.common.model.hmi.GadgetData;
import com.renlalio.common.model.instruction.InstructionCatalog;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.LayoutStyle.ComponentPlacement;

public class MapToContactDialog extends MapObjectDialog
{
	public MapToContactDialog(final GadgetData widgetDef, final String selectedMapping)
	{
		super(widgetDef, selectedMapping);
		setTitle("Map Widget to Contact");
		setResizable(false);
		setModal(true);
		setBounds(100, 100, 225, 150);
		setIconImage(Toolkit.getDefaultToolkit().getImage(MapToContactDialog.class.getResource("/apps/images/htmleditor/icons/dnd_to_ladder.png")));
		
		// Create settings widgets
		final ValueComboBox instructionCombo = new ValueComboBox();
		// Starts empty, so any category other than BUTTONS_SWITCHES or INDICATORS leaves the combo
		// box with no entries.
		List standardInstructions = new ArrayList();
		if (GadgetLibrary.GadgetType.getCategoryByName(definition) == GadgetLibrary.GadgetCategory.BUTTONS_SWITCHES)
		{
			// Buttons and switches get the standard contact instructions; indicators get the
			// standard coil instructions.
			standardInstructions = InstructionCatalog.Category.STD_CONTACT.getInstructions();
		}
		else if (GadgetLibrary.GadgetType.getCategoryByName(definition) == GadgetLibrary.GadgetCategory.INDICATORS)
		{
			standardInstructions = InstructionCatalog.Category.STD_COIL.getInstructions();
		}

		// Build the display list with NO first, leaving out NOP and END
		final List<String> sortedInstructions = new ArrayList<String>();
		for (final InstructionCatalog.Instruction inst : (List<InstructionCatalog.Instruction>) standardInstructions)
		{
			if (inst == InstructionCatalog.Instruction.NO)
			{
				// Inserting at index 0 puts NO first wherever it sits in the catalog; for example,
				// a catalog order of X, NO, NOP gives the label for NO, then the label for X, and
				// NOP is dropped.
				sortedInstructions.add(0, inst.getShortCut() + " - " + inst.getName());
			}
			else if (inst != InstructionCatalog.Instruction.NOP && inst != InstructionCatalog.Instruction.END)
			{
				// Every other instruction keeps catalog order, labelled as its shortcut, a spaced
				// dash, then its name.
				sortedInstructions.add(inst.getShortCut() + " - " + inst.getName());
			}
		}

		instructionCombo.setLabels(sortedInstructions);
		// A null or empty mapping leaves the combo box's default selection in place.
		if (selectedMapping != null && !"".equals(selectedMapping)) instructionCombo.setSelectedItem(selectedMapping);
		
		final JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(final ActionEvent e)
			{
				result = RESULT_CANCEL;
				dispose();
			}
		});
		
		final JButton okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(final ActionEvent e)
			{
				// The stored tag is the whole display label, shortcut and name together, not the
				// instruction object.
				selectedTag = (String) instructionCombo.getSelectedItem();
				result = RESULT_OK;
				dispose();
			}
		});
		
		rememberCheckBox = new JCheckBox("Remember Choice");
		// The checkbox starts from the editor content's stored remember-choice flag; this dialog
		// does not write that flag back itself.
		rememberCheckBox.setSelected(HmiEditorWindow.getInstance().getContent().getRememberChoice());
		
		final GroupLayout groupLayout = new GroupLayout(getContentPane());
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(Alignment.TRAILING, groupLayout.createSequentialGroup()
							.addComponent(okButton)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(cancelButton))
						.addComponent(instructionCombo, GroupLayout.DEFAULT_SIZE, 233, Short.MAX_VALUE)
						.addComponent(rememberCheckBox, Alignment.TRAILING))
					.addContainerGap())
		);
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(21)
					.addComponent(instructionCombo, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(rememberCheckBox, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
					.addGap(18)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(cancelButton)
						.addComponent(okButton))
					.addContainerGap(54, Short.MAX_VALUE))
		);
		getContentPane().setLayout(groupLayout);
	}
	
	@Override
	public String getSelectedTag()
	{
		return this.selectedTag;
	}
	
	@Override
	public boolean isRememberChoice()
	{
		// Reads the checkbox live, so after OK or Cancel it returns the state the user left it in.
		return rememberCheckBox.isSelected();
	}
}
