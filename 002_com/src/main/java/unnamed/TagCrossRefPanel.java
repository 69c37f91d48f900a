/*
 * Connects a cross-reference table with a selection toolbar. Depending on the toolbar's mode, it
 * fills the toolbar with tag, task or instruction names, and it passes tag lists and filters
 * through to the table. It keeps the toolbar's tag list in step with usage-count changes reported
 * by any tag. The table is created in the constructor but shown only after attachTable, and
 * detachTable removes it and clears both lists.
 */
package unnamed;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.instruction.AdcInst_CALL;
import com.renlalio.common.model.instruction.AdcInst_END;
import com.renlalio.common.model.instruction.AdcInst_NEXT;
import com.renlalio.common.model.instruction.AdcInst_NOP;
import com.renlalio.common.model.instruction.AdcInst_NULL;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.InstructionCatalog;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JPanel;

public class TagCrossRefPanel extends JPanel {

	private Action crossRefAction = HelpManager.helpActionFor("CROSS_REF");

	private TagCrossRefPanel2 tagTable;

	private TagCrossRefToolbar selectionHandler = null;

	private List<String> selectedTagNames = null;

	/**
	 * Registered for the "usecount" property of AdcTag. It does nothing when no project is open. A
	 * new count of 0 removes the tag from the toolbar, and any other changed count adds it.
	 */
	PropertyChangeListener usageCountListener = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent evt) {
			if( AdcSystem.getProject() == null )
				return;

			Integer width = (Integer)evt.getNewValue();
			Integer older = (Integer)evt.getOldValue();

			AdcTag tag = (AdcTag)evt.getSource();
			
			final String tagName = tag.getTagName();
			if( width == 0 ) {
				selectionHandler.removeTag( tagName );
			} else if( width != older ) {
				selectionHandler.addTag( tagName );
			}
		}
	};

	protected TagCrossRefPanel( TagCrossRefToolbar tagSelectionBar ) {
		selectionHandler = tagSelectionBar;
		HelpManager.installHelpKey(this, crossRefAction);

		setMinimumSize( new Dimension(10, 10) );
		setLayout( new BorderLayout() );

		tagTable = new TagCrossRefPanel2();

		AdcTag.classAddPropertyChangeListener("usecount", usageCountListener);
	}

	/**
	 * Names of the tags that TagManager2 reports as used, in the order it returns them.
	 */
	private List<String> currentTagNames() {

		Vector<AdcAbstractTag> usedTags = TagManager2.getInstance().getUsedTags();
		List<String> tagNames = new ArrayList<String>();

		for (AdcAbstractTag tag : usedTags) {
			tagNames.add(tag.getTagName());
		}

		return tagNames;
	}

	protected Vector<CrossRefRow> getRows() {
		return tagTable.getRows();
	}

	protected void collapseRows() {

		tagTable.skipNextRefresh();
		selectionHandler.resetToTagMode();
		tagTable.collapseRows();

	}

	/**
	 * Only the alternate tags go to the table. The toolbar receives the selected tag alongside
	 * them.
	 */
	public void applySelection(String selectedTag, List<String> altTags) {

		selectedTagNames = altTags;

		tagTable.setTags(selectedTagNames);

		selectionHandler.setTags(selectedTag, selectedTagNames);

	}

	protected void refreshTagNames() {
		tagTable.setTags(currentTagNames());
	}

	protected void syncTagNames() {
		if (selectionHandler.isTagMode())
			selectionHandler.setItems(currentTagNames());
	}

	/**
	 * Needs selectedTagNames to have been set by applySelection or selectTag. A task's name is
	 * added once for each selected tag it contains, so a name can appear more than once. Tasks
	 * keep their project order.
	 */
	protected void syncTaskNames() {
		if (selectionHandler.isTaskMode()) {
			Vector<AdcTask> tasks = ProjectManager.getCurrentProject()
					.getAllTasksOrdered();
			List<String> taskNames = new ArrayList<String>();

			for (AdcTask task : tasks)
				for (String tag : selectedTagNames)
					if (task.taskContainsTag(tag)) {
						taskNames.add(task.getTaskName());
					}

			selectionHandler.setItems(taskNames);
		}
	}

	/**
	 * Collects each distinct instruction name used in any task's program, skipping END, NOP, CALL,
	 * NEXT and NULL by exact class. The names come from a HashSet, so their order in the toolbar
	 * is not fixed.
	 */
	protected void syncInstructionNames() {

		if (selectionHandler.isInstMode()) {

			Vector<AdcTask> tasks = ProjectManager.getCurrentProject()
					.getAllTasksOrdered();
			HashSet<String> instrNames = new HashSet<String>();

			for (AdcTask task : tasks) {
				GuiRllProgram rung = (GuiRllProgram) task.getProgram();

				for (AdcInstruction inst : rung.getInstructions()) {
					Class<? extends AdcInstruction> clazz = inst.getClass();
					if (clazz != AdcInst_END.class
							&& clazz != AdcInst_NOP.class
							&& clazz != AdcInst_CALL.class
							&& clazz != AdcInst_NEXT.class
							&& clazz != AdcInst_NULL.class)
						instrNames.add(InstructionCatalog.Instruction.getInstruction(clazz)
								.getName());

				}
			}

			selectionHandler.setItems(new ArrayList<String>(instrNames));
		}

	}

	/**
	 * Only puts the table into its busy state.
	 */
	public void refreshTable() {
		tagTable.showBusy();
	}

	/**
	 * Replaces the selection with this single name and writes it into the toolbar's filter text.
	 * The table is not told directly.
	 */
	protected void selectTag(String selectedName) {
		selectedTagNames = new ArrayList<String>();
		selectedTagNames.add(selectedName);
		selectionHandler.setFilterText(selectedName);
	}

	public void applyFilter(String key, List<String> value, int groupRef) {
		tagTable.applyFilter(key, value, groupRef);
	}

	public void addTag(String key) {
		tagTable.addTag(key);
	}

	public void removeTag(String key) {
		tagTable.removeTag(key);
	}

	public String getTagFilter() {
		return tagTable.getTagFilter();
	}

	public String getTaskFilter() {
		return tagTable.getTaskFilter();
	}

	public String getInstructionFilter() {
		return tagTable.getInstructionFilter();
	}

	public void clearTaskFilter() {
		tagTable.clearTaskFilter();
	}

	public void clearInstructionFilter() {
		tagTable.clearInstructionFilter();
	}

	/**
	 * Adds the table, resets the toolbar to tag mode, and fills both the toolbar and the table
	 * with the current used tag names.
	 */
	void attachTable() {
		add(tagTable);
		selectionHandler.resetToTagMode();
		List<String> tagNames = currentTagNames();
		selectionHandler.setItems(tagNames);

		tagTable.setTags(tagNames);
	}

	/**
	 * Reverses attachTable using empty lists, then repaints because a child component was removed.
	 */
	void detachTable() {
		remove(tagTable);
		selectionHandler.resetToTagMode();
		List<String> tagNames = Collections.emptyList();
		selectionHandler.setItems(tagNames);

		tagTable.setTags(tagNames);
		repaint();
	}

}
