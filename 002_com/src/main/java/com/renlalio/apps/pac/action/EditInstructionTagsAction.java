/*
 * Collects the tags that an instruction's data operands refer to and offers them in a dialog. The
 * constructor computes the tag list once, and the action is enabled only when that list has
 * entries. Performing the action builds a new tag table over those tags inside a dialog with a
 * single Close button, shows it, and destructs the table after setVisible returns.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JScrollPane;

import unnamed.TagComparator;
import unnamed.TagDictionary;
import unnamed.TagManager2;
import unnamed.TagTable2;
import unnamed.TagTableModel2;

public class EditInstructionTagsAction extends AppAction
{
	private List<AdcTag> tags;

	public EditInstructionTagsAction(AdcInstruction instruction)
	{
		super("Edit Instruction Tags");
		TagDictionary dictionary = ProjectManager.getTagDictionary();
		java.util.Comparator<AdcTag> comparator = new TagComparator<>();
		// Skips null operands and operands without a tag, expands each tag into its containing
		// tags through the project dictionary, and drops structure elements. The result is sorted
		// before distinct is applied. A null instruction gives an empty list, which disables the
		// action.
		this.tags = (instruction == null) ?
						Collections.emptyList() :
						instruction.getDataOperands().stream()
										.filter(op->op!=null && op.containsTag())
										.map(op->op.getTag().getContainingTags(AdcTag.class, dictionary))
										.flatMap(tags->tags.stream())
										.filter(tag->!tag.isStructureElement())
										.sorted(comparator).distinct()
										.collect(Collectors.toList());
		setEnabled(!tags.isEmpty());
	}

	@Override
	public void performAction(ActionEvent arg0)
	{
		BaseDialog dialog = new BaseDialog(UiUtils.activeWindow(),
						"Instruction Tags", true, true);
		TagTable2 table = new TagTable2(new TagTableModel2(TagManager2.getInstance()), tags);
		JScrollPane p = new JScrollPane(table);
		p.setPreferredSize(new Dimension(1200, 400));
		dialog.getContentPane().add(p, BorderLayout.CENTER);
		JButton button = new JButton("Close");
		// The same button disposes the dialog, is bound as its close button and is made the
		// default button.
		button.addActionListener(e->dialog.dispose());
		dialog.addEastButton(button);
		dialog.bindCloseButton(button);
		dialog.makeDefaultButton(button);
		dialog.pack();
		dialog.setVisible(true);
		// Runs once setVisible returns; each call builds and then destructs its own table, so no
		// table is reused.
		table.destruct();
	}

}
