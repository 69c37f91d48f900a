package com.renlalio.apps.pac.action;

import com.renlalio.apps.grid.GridModel;
import com.renlalio.apps.grid.SelectionController;
import com.renlalio.apps.pac.desktop.dataview2panel.DataViewPanel;
import com.renlalio.apps.pac.editor.ladder.LadderEditorPanel;
import com.renlalio.apps.pac.editor.ladder.LadderEditorScrollPane;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.InstructionCatalog;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.GuiRllRung;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Vector;
import java.util.stream.Stream;

import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * Monitor in the Data View whatever tags are associated with selected instructions. 
 * Constant tags will not be added.
 * 
 *
 */
public class MonitorInDataViewAction extends AppAction {

	/** instance -- there is always one and only one instance of this class */
	private static MonitorInDataViewAction instance = null;
	
	/**
	 * Get the instance of this class
	 * @return the instance
	 */
	public synchronized static MonitorInDataViewAction getInstance() {
		if (instance == null)
			instance = new MonitorInDataViewAction();
		
		return instance;
	}

	/**
	 * constructor.
	 */
	protected MonitorInDataViewAction() {
		super("Monitor in Data View");
		this.putValue(Action.MNEMONIC_KEY, KeyEvent.VK_M);
		this.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_M, KeyEvent.CTRL_DOWN_MASK));
	}
	
	/**
	 * Performs the action of showing the selected instructions' tags in the Data View
	 */
	@Override
	public void performAction(ActionEvent e) {
		Vector<AdcAbstractTag> tagIds = new Vector<AdcAbstractTag>();

		// An active ladder editor is required here.
		LadderEditorPanel leditor = LadderEditorPanel.getActiveEditor();
		LadderEditorScrollPane pane = leditor.getLadderView();
		GridModel grid = pane.getLadderDocument(); // page model
		SelectionController sel = pane.getGridView2().getEditor(); // editor controller
		// Selected row indices; read below for the title even when the selection is by cells.
		Integer[] rungRows2 = sel.getSelectedRows().stream().toArray(n -> new Integer[n]); // selected rung indices
		Vector<AdcInstruction> instructions = new Vector<>(); // selected instructions

		(sel.hasRowSelection() ?  // process instructions in selected rows and instructions in selected cells
				Stream.of(rungRows2).flatMap(r -> ((GuiRllRung) grid.getRowData(r)).getInstructions().stream()) :
				sel.getSelectedCells().stream().map(c -> ((AdcRllRung)grid.getRowData(c[0])).getInstruction(c[1])))
				.forEach(inst -> { // build the list of instructions and tags to be shown in the Data View
			// Row selection takes priority over cell selection, and each cell is a [row, column]
			// pair. Empty cells yield null and are skipped.
			if (inst != null) {
				instructions.add(inst);
				List<AdcDataOperand> dataOps = inst.getDataOperands();
				dataOps.remove(inst.getStructureName()); // remove the name of the structure from data operands list
				AdcAbstractTag tag;
				// Duplicates are kept: a tag used by two instructions is added twice.
				for (AdcDataOperand op : dataOps) { // keep only tags
					if (op != null)
						if ((tag = op.getTag()) != null) // keep tags that are not null
							if (!(tag instanceof AdcConstTag)) // discard constant tags
								tagIds.add(tag);
				}
			}
		});

		// Nothing opens when only constant or missing tags were found.
		if (tagIds.size() > 0) {
			// Used as a flag: 1 for exactly one instruction, 0 for any other count.
			int singleInstruction = instructions.size() == 1 ? 1 : 0; // 1 -- a single instruction selected, else > 1 instructions
			// Needs at least one selected row, even when the instructions came from cells.
			AdcRllRung rung = (AdcRllRung)grid.getRowData(rungRows2[0]); // first selected rung
			String taskName = ProjectManager.getCurrentTask().getTaskName(); // current task name
			StringBuffer rungStr = new StringBuffer(rungRows2.length == 1 ? " - Rung: " : " - Rungs: "); // for the displayed var name following the instruction name
			String shortCut = singleInstruction != 0 ? // the shortcut of the instruction, for example NEQ, XIC, etc
					InstructionCatalog.Instruction.getInstruction(instructions.get(0).getClass()).getShortCut() : ""; 
			StringBuffer suffix = new StringBuffer();
			// Rung numbers are zero-based, so rung 4 shows as "Rung: 5".
			rungStr.append(rung.getRungNumber() + 1); // append the first rung index
			if (singleInstruction != 0) // a single instruction is selected -- append only its name
				suffix.append(" - " + shortCut); // instruction name
			else if (rungRows2.length > 1) { // multiple rungs selected -- the rung range is of a form: first-last
				// For example, rungs 2 to 7, with the last on sub-rung 1, give " - Rungs: 3-8.1".
				// Only the last rung's sub-rung is shown.
				rungStr.append("-"); // append additional suffix for multiple rungs
				AdcRllRung rung2 = (AdcRllRung)grid.getRowData(rungRows2[rungRows2.length - 1]); // last selected rung
				rungStr.append(rung2.getRungNumber() + 1); // last rung number
				if (rung2.getSubRungNumber() != 0) // sub-rung number
					rungStr.append("." + rung2.getSubRungNumber());
			}
			
			// A single instruction drops the rung part, for example "Main - XIC". Otherwise the
			// title is like "Main - Rungs: 3-8.1" or "Main - Rung: 3", with no instruction names.
			String windowTitle = taskName + (singleInstruction != 0 ? "" : rungStr) + suffix; // the tab title, for example Main - XIC
			
			DataViewPanel panel = DataViewPanel.getInstance();
			panel.showTagWindow(tagIds, windowTitle); // add the tab to the Data View window
		}
	}

}
