package com.renlalio.apps.pac.action;

import com.renlalio.apps.grid.GridModel;
import com.renlalio.apps.grid.SelectionController;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.rll.GuiRllRung;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;

import unnamed.TagCrossRefWindow;
import unnamed.ResourceLoader;

/**
 * Shows the Tag Cross Reference window filtered by the given tag names.
 * 
 *
 */
public class ShowInTagCrossReferenceAction extends AppAction {

	/** instance -- there is always one and only one instance of this class */
	private static ShowInTagCrossReferenceAction instance = null;
	
	/** tag names -- list of tag names */
	private List<String> tagNames = null; // a list of tag names
	/**
	 * Setters must supply all fields before performAction. tagNames must be non-null; when it is
	 * non-empty the other fields are read too, and rungRows must be non-empty.
	 */
	private GridModel gridModel = null; // gridModel for ladder page rung grid model
	private Integer[] rungRows = null; // selected rungs
	private ArrayList<AdcInstruction> instructions = null;
	private SelectionController rungSelection = null; // rungSelection
	
	/**
	 * Get the instance of this class
	 * @return the instance of this class
	 */
	public synchronized static ShowInTagCrossReferenceAction getInstance() {
		if (instance == null)
			instance = new ShowInTagCrossReferenceAction();
		
		return instance;
	}

	/**
	 * constructor.
	 */
	protected ShowInTagCrossReferenceAction() {
		super("Show in Tag Cross Reference", new ImageIcon(ResourceLoader.loadImageResource("apps/images/Xref.png")));
	}
	
	public void setTagNames(List<String> tagNames) {
		this.tagNames = tagNames;
	}

	public void setRungGrid(GridModel gridModel) {
		this.gridModel = gridModel;
	}

	public void setRungRows(Integer [] inRungRows) {
		this.rungRows = inRungRows;
	}

	public void setInstructions(List<AdcInstruction> instructions) {
		this.instructions = new ArrayList<>(instructions);
	}

	public void setRungSelection(SelectionController rungSelection) {
		this.rungSelection = rungSelection;
	}

	/**
	 * Performs the action of showing the Tag Cross Reference window
	 */
	@Override
	public void performAction(ActionEvent e) {
		TagCrossRefWindow window = (TagCrossRefWindow)TagCrossRefWindow.getInstance();
		
		// Reset runs before the tag check, so it happens even when tagNames is empty.
		window.resetView();
		if (!window.isShowing()) // if not showing, show it, else just apply filter
			window.showAndActivate();	
		
		if (tagNames.size() > 0) {
			GuiRllRung rung = (GuiRllRung) gridModel.getRowData(rungRows[0]); // first selected rung
			String taskName = ProjectManager.getCurrentTask().getTaskName(); // current task
			StringBuffer rungStr = new StringBuffer(rungRows.length == 1 ? " - Rung: " : " - Rungs: "); // " - Rung: " if single rung is selected, " - Rungs " if multiple rungs are selected
			StringBuffer instructionStr = new StringBuffer(); // instructions string
			String title = null;
			// Zero-based rung 2 displays as 3.
			rungStr.append(rung.getRungNumber() + 1); // first rung, one-based
			// Taken from the live selection, not from rungRows, so the two can disagree.
			boolean multipleRungs = rungSelection.getSelectedRows().size() > 1; // true if multiple rung rows selected; on the other hand multiple instructions can be selected
			GuiRllRung rung2; // last rung
			
			// With one instruction, its shortcut is appended whether or not several rungs are
			// selected, for example " - XIC".
			if (instructions.size() == 1) {
				instructionStr.append(" - " + instructions.get(0).getShortCut());
			}
			
			// Several instructions on one rung each add their shortcut, for example " - XIC -
			// OTE".
			if (!multipleRungs && instructions.size() > 1) { // multiple instructions selected
				Iterator<AdcInstruction> iterator = instructions.iterator();
				while (iterator.hasNext())
					instructionStr.append(" - " + iterator.next().getShortCut()); // append all selected instructions
			}
			else if (multipleRungs && rungRows.length > 1) {
				rungStr.append("-"); // append additional suffix for multiple rungs
				rung2 = (GuiRllRung) gridModel.getRowData(rungRows[rungRows.length - 1]);
				rungStr.append(rung2.getRungNumber() + 1); // last rung
				if (rung2.getSubRungNumber() != 0)
					rungStr.append("." + rung2.getSubRungNumber());
			}
			
			// For a single rung the rung part is dropped, for example "Main - XIC - OTE"; for
			// several rungs the title is like "Main - Rungs: 3-8".
			if (multipleRungs)
				title = taskName + rungStr + instructionStr;
			else
				title = taskName + instructionStr;
			
			window.applyTagFilter(title, tagNames);
		}
	}

}
