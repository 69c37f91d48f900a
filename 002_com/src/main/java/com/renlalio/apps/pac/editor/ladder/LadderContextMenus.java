/*
 * Builds a new right-click popup menu for one cell of a ladder rung grid on each call, mostly from
 * actions returned by static getters plus a few actions created on the spot. The grid panel's
 * selection controller decides which entries appear. Whole-row selection and cell selection are
 * handled differently, and the clicked column and its instruction control the copy, insert and
 * delete by column, erase, wire, force and instruction-specific entries. Actions are primed before
 * they are added, with the clicked instruction, the selected rows or the gathered tag names, so
 * the menu matches the click that opened it. The print and options entries are anonymous actions
 * that capture the grid panel and a snapshot of the selected rows.
 */
package com.renlalio.apps.pac.editor.ladder;

import com.renlalio.apps.grid.GridModel;
import com.renlalio.apps.grid.GridPanel;
import com.renlalio.apps.grid.SelectionController;
import com.renlalio.apps.pac.action.CopyTagAction;
import com.renlalio.apps.pac.action.CopyMenuAction;
import com.renlalio.apps.pac.action.CurrentAction;
import com.renlalio.apps.pac.action.CutAction;
import com.renlalio.apps.pac.action.DeleteAction;
import com.renlalio.apps.pac.action.DeleteDownAction;
import com.renlalio.apps.pac.action.DeleteLeftAction;
import com.renlalio.apps.pac.action.DeleteRightAction;
import com.renlalio.apps.pac.action.DeleteUpAction;
import com.renlalio.apps.pac.action.DownAction;
import com.renlalio.apps.pac.action.DownRungAction;
import com.renlalio.apps.pac.action.EditInstructionTagsAction;
import com.renlalio.apps.pac.action.EndAction;
import com.renlalio.apps.pac.action.ForceOffAction;
import com.renlalio.apps.pac.action.ForceOnAction;
import com.renlalio.apps.pac.action.GoToAction;
import com.renlalio.apps.pac.action.HelpInstructionAction;
import com.renlalio.apps.pac.action.HomeAction;
import com.renlalio.apps.pac.action.InstructionPropertiesAction;
import com.renlalio.apps.pac.action.LeftAction;
import com.renlalio.apps.pac.action.MonitorInDataViewAction;
import com.renlalio.apps.pac.action.SearchOperandTagAction;
import com.renlalio.apps.pac.action.OptionsAction;
import com.renlalio.apps.pac.action.PasteAction;
import unnamed.PidTuningAction;
import com.renlalio.apps.pac.action.PrintAction;
import com.renlalio.apps.pac.action.RemoveForceAction;
import com.renlalio.apps.pac.action.RightAction;
import com.renlalio.apps.pac.action.ShowInTagCrossReferenceAction;
import com.renlalio.apps.pac.action.ToggleBooleanAction;
import com.renlalio.apps.pac.action.ToggleRungDisabledAction;
import com.renlalio.apps.pac.action.ToOutputAction;
import com.renlalio.apps.pac.action.TuningAction;
import com.renlalio.apps.pac.action.UpAction;
import com.renlalio.apps.pac.action.UpRungAction;
import com.renlalio.apps.pac.editor.ladder.keyactions.RungCommentAction;
import com.renlalio.apps.pac.ui.OptionsDialog;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.common.model.instruction.AdcCoil;
import com.renlalio.common.model.instruction.AdcContact;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_COMP;
import com.renlalio.common.model.instruction.AdcInst_END;
import com.renlalio.common.model.instruction.AdcInst_PID;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.GuiRllRung;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;

/**
 * Common management for the context (right click) menu for the instruction or 
 * selection area in a ladder editor.
 *
 */
public class LadderContextMenus {
    /**
     * The panel must be a GridPanel, or the cast below fails; row and point are never read. A col
     * below zero drops every column-dependent submenu. A null element at col leaves instruction
     * null, which skips every entry tied to the clicked instruction.
     */
    public static JPopupMenu createContextMenu(GuiRllRung rung, int row, int col, JComponent panel, Point point) {
        JPopupMenu contextMenu = new JPopupMenu();
        
        final GridPanel gp = (GridPanel) panel;
        // Every selection query below goes through this controller: row selection, cell selection,
        // selected rows and rung numbers.
        SelectionController para = gp.getEditor();

        AdcRllElement targetElement = rung.getElement(col);
        // instruction stays null when no element sits at col, and each instruction test below
        // relies on that.
        AdcInstruction instruction = targetElement != null ? targetElement.getInstruction() : null;

        // Copy Tag Name Here
        if(instruction != null)
        	if(instruction instanceof AdcContact || instruction instanceof AdcCoil)
        		if(!(instruction instanceof AdcInst_COMP)) {
	            	// COMP passes the contact/coil test but is excluded, so only other contacts
	            	// and coils get the copy-tag entry; the action is given the clicked
	            	// instruction as user data.
	            	AppAction copyTagAction = CopyTagAction.getInstance();
	            	copyTagAction.setUserData(instruction);
	            	contextMenu.add(copyTagAction);
            	}

        //Cut and Copy
        boolean copyState = para.hasRowSelection();
        // copyState is true when whole rows are selected; cut and copy also appear for any
        // non-empty cell selection, while paste is always offered.
        if (copyState || para.hasNonEmptySelection()) {
            contextMenu.add(CutAction.getCutAction());
            
			contextMenu.add(CopyMenuAction.getInstance());
        }
        contextMenu.add(PasteAction.getPasteAction());
        JMenu selectMenu = new JMenu("Select Rung");
        selectMenu.add(CurrentAction.getCurrentAction());
        selectMenu.add(UpAction.getUpAction());
        selectMenu.add(DownAction.getDownAction());
        selectMenu.add(HomeAction.getHomeAction());
        selectMenu.add(EndAction.getEndAction());
        contextMenu.add(selectMenu);

        //INSERT and DELETE menus
        JMenu rungMenu = new JMenu("Rung");
        // The same getter is called with true and with false to add two separate insert-rung
        // variants.
        rungMenu.add(InsertRungsAction.get2(true));
        rungMenu.add(InsertRungsAction.get2(false));
        JMenu m2 = new JMenu("Insert");
        m2.add(rungMenu);
        // x is reused for each action added to the Insert and Delete submenus.
        AppAction x = InsertSubrungAction.getInstance();
        m2.add(x);

        // Column-based insert and delete actions take the clicked column, so they are only built
        // when col is a real index.
        if (col >= 0) {
            x = ShiftRungsAction.forColumns(col, false);
            m2.add(x);
        }
        contextMenu.add(m2);

        // m2 is rebound to a new submenu; the Insert menu was already added to the popup and keeps
        // its own entries.
        m2 = new JMenu("Delete");
        x = DeleteRungAction.getInstance();
        m2.add(x);
        x = SubrungAction.getInstance();
        m2.add(x);
        if (col >= 0) {
            x = DeleteColumnAction.forColumns(col, false);
            m2.add(x);
        }
        // deleteaction just holds the action most recently added; the Wire and Force menus below
        // reuse the same variable for non-delete actions.
        AppAction deleteaction = DeleteAction.getDeleteAction();
        m2.add(deleteaction);
        contextMenu.add(m2);

        //ERASE menu
        if (col >= 0) {
            // Erase, Wire and Force all work from a cursor column, so none of these three submenus
            // appear when col is negative.
            m2 = new JMenu("Erase with Cursor");
            deleteaction = DeleteUpAction.getDeleteUpAction();
            m2.add(deleteaction);
            deleteaction = DeleteDownAction.getDeleteDownAction();
            m2.add(deleteaction);
            deleteaction = DeleteLeftAction.getDeleteLeftAction();
            m2.add(deleteaction);
            deleteaction = DeleteRightAction.getDeleteRightAction();
            m2.add(deleteaction);
            contextMenu.add(m2);

            //WIRE menu
            m2 = new JMenu("Wire");
            deleteaction = ToOutputAction.getToOutputAction();
            m2.add(deleteaction);
            deleteaction = UpRungAction.getUpRungAction();
            m2.add(deleteaction);
            deleteaction = DownRungAction.getDownRungAction();
            m2.add(deleteaction);
            deleteaction = LeftAction.getLeftAction();
            m2.add(deleteaction);
            deleteaction = RightAction.getRightAction();
            m2.add(deleteaction);
            contextMenu.add(m2);

            //force menu
            m2 = new JMenu("Force");
            deleteaction = ForceOnAction.getForceOnAction();
            m2.add(deleteaction);
            deleteaction = ForceOffAction.getForceOffAction();
            m2.add(deleteaction);
            deleteaction = RemoveForceAction.getRemoveForceAction();
            m2.add(deleteaction);
            contextMenu.add(m2);
        }

        //GoTo
        contextMenu.add(GoToAction.getInstance());

		// "Open <tagname> Model" for contacts and coils other than COMP
		if(instruction != null)
 			if(instruction instanceof AdcContact || instruction instanceof AdcCoil)
       		if(!(instruction instanceof AdcInst_COMP)) {
				// Same contact/coil-but-not-COMP test as the copy entry; the action is given the
				// clicked tag name through setName and the instruction as user data.
				AppAction searchTagAction = SearchOperandTagAction.getInstance();
				searchTagAction.setName(targetElement.getInstruction().getTagName());
				searchTagAction.setUserData(targetElement.getInstruction());
				contextMenu.add(searchTagAction);
			}

		//instruction specific entries when no rows are selected
		if (!copyState && targetElement != null && targetElement.isInstructionElement()) {

	        // Instruction Help
	        AppAction instructionHelpAction = HelpInstructionAction.getInstance();
	        // These entries appear only when no whole rows are selected and the clicked element is
	        // an instruction element; if a getter returns null, that entry is simply left out.
	        if (instructionHelpAction != null) {
	            instructionHelpAction.setUserData(targetElement.getInstruction());
	            contextMenu.add(instructionHelpAction);
	        }

	        //tuning, in monitor mode only
	        TuningAction tuner;
	        // The getter inside the condition runs only after the monitor-mode check passes,
	        // because && short-circuits; updateEnabled receives the instruction and its rung to
	        // set the enabled state.
	        if (gp.getGrid2().isMonitorMode()
	                && (tuner = TuningAction.getTuningAction()) != null) {
	            tuner.updateEnabled(targetElement.getInstruction(), rung);
	            contextMenu.add(tuner);
	        }

	        //Instruction Properties
	        AppAction openInstPropAction = InstructionPropertiesAction.getInstance();
	        if (openInstPropAction != null) {
	            openInstPropAction.setUserData(targetElement.getInstruction());
	            contextMenu.add(openInstPropAction);
	        }
        }

        //SELECTION menu
        contextMenu.addSeparator();
        
        // Snapshot of the selected row indices, taken once; the toggle-disabled action, the
        // Selected Rungs print entry and the cross-reference action all use it. It is empty when
        // no rows are selected.
        final Integer[] selRows = para.getSelectedRows().toArray(new Integer[0]);
        contextMenu.add(ToggleRungDisabledAction.forRungs(gp, selRows));
        
        //Edit Rung Comment (for single rungs only)
        if (para.getSelectedRungNumbers().size() == 1) {
            // Shown only when exactly one rung number is selected; a new action is built on every
            // call.
            RungCommentAction Rung_Comment_Action = new RungCommentAction();
            Rung_Comment_Action.setName("Edit Rung Comment");
            contextMenu.add(Rung_Comment_Action);
        }

        // Built with the clicked instruction, which may be null, and added only if it reports
        // itself enabled.
        EditInstructionTagsAction editTagsAction = new EditInstructionTagsAction(instruction);
        if (editTagsAction.isEnabled()) {
        	contextMenu.add(editTagsAction);
        }

        // Print
        contextMenu.addSeparator();
        // Final copy of copyState that the anonymous Selected Rungs action reads in its
        // initializer.
        final boolean rowsSelected = copyState;
        JMenu printMenu = new JMenu("Print"); // Print Menu with sub menu options
        printMenu.setIcon(PrintAction.getInstance().getIcon());
    	printMenu.add(new AbstractAction("Task") {
            @Override
            public void actionPerformed(ActionEvent evt) {
				// Prints the whole task: the dialog receives only the grid panel.
				PrintRungsDialog dlg = new PrintRungsDialog(gp);
				dlg.setVisible(true);
            }
        });
        printMenu.add(new AbstractAction("Selected Rungs") {
            {
            	// Instance initializer: Selected Rungs is disabled unless rows were selected when
            	// the menu was built.
            	setEnabled(rowsSelected);
            }
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Prints the row snapshot taken when the menu was built, not the selection at the
                // time of the click.
                PrintRungsDialog dlg = new PrintRungsDialog(gp, selRows);
                dlg.setVisible(true);
            }
        });
        contextMenu.add(printMenu);
        
        //ladder page of the options dialog
        contextMenu.add(new AbstractAction("Ladder Options") {
            @Override
            public void actionPerformed(ActionEvent ae) {
                // Opens the options dialog on its ladder page through the action returned by
                // forPage.
                OptionsAction.forPage(OptionsDialog.TAB_LADDER).fireActionPerformed2();
            }
        });

        // Show in Tag Cross Reference
        final GridModel rungGrid = gp.getGrid2();
        // Tag names and instructions are gathered here for the cross-reference and toggle-boolean
        // entries below; both lists keep duplicates.
        final List<String> tagNames = new ArrayList<String>();
        final List<AdcInstruction> instructions = new ArrayList<AdcInstruction>();

        // Generate list of tag names.
        boolean isFullRange = !para.getSelectedRows().isEmpty();
        // With rows selected, every instruction of each selected rung is matched against the
        // selected cells, and END instructions are skipped. Otherwise only the selected cells are
        // read, and END is not filtered.
        if (isFullRange) {
        	for (Integer ndx : para.getSelectedRows()) {
        		GuiRllRung r = (GuiRllRung) rungGrid.getRowData(ndx);
            	List<AdcInstruction> rungInsts = r.getInstructions();
                for (AdcInstruction ri : rungInsts) {
                    // Only the column of each selected cell is compared, using the current rung r.
                    // Example: if r has instruction ri at column 2 and cell (5,2) is selected,
                    // then r.getInstruction(2) == ri and ri counts as selected.
                    SortedSet<int[]> myrows = para.getSelectedCells();
                    if (ri != null && !(ri instanceof AdcInst_END)) {
                        boolean inSelection = false;
                        for (int[] cellPara : myrows) {
                            if (r.getInstruction(cellPara[1]) == ri) {
                                inSelection = true;
                            }
                        }
                        if (inSelection) {
                            List<AdcDataOperand> dops = ri.getDataOperands();
                            instructions.add(ri);
                            for (AdcDataOperand dop : dops) {
                                // Only operands whose tag is an AdcTag or AdcArrayTag add a name;
                                // null operands are skipped.
                                if (dop != null && (dop.getTag() instanceof AdcTag
                                        || dop.getTag() instanceof AdcArrayTag)) {
                                      
                                    tagNames.add(dop.getTag().getTagName());
                                }
                            }
                        }
                    }
                }
            }
        } else {  // Iterate by individual cells
            // Each cell is a row/column pair; the row index picks the rung from the grid model and
            // the column picks the instruction.
            for (int[] cellArray : para.getSelectedCells()) {
                AdcInstruction ri = ((GuiRllRung) rungGrid.getRowData(cellArray[0])).getInstruction(cellArray[1]);
                // The clicked instruction must also be non-null, so a click on an empty cell
                // gathers nothing in this path.
                if (instruction != null && ri != null) {
                    instructions.add(ri);
                    List<AdcDataOperand> dops = ri.getDataOperands();

                    for (AdcDataOperand dop : dops) {
                        if (dop != null && (dop.getTag() instanceof AdcTag
                                || dop.getTag() instanceof AdcArrayTag)) {
                            tagNames.add(dop.getTag().getTagName());
                        }
                    }
                }
            }
        }

        // The monitor, cross-reference and toggle entries appear when the clicked rung has
        // instructions and the click hit a non-END instruction, or when any row is selected.
        if ((rung.getInstructions().size() > 0
                    && instruction != null && !(instruction instanceof AdcInst_END))
                || selRows.length > 0) {
            // The action is cast to pass in all gathered inputs; it is enabled only if at least
            // one tag name was found.
            AppAction updateViewAction = ShowInTagCrossReferenceAction.getInstance();
            ((ShowInTagCrossReferenceAction) updateViewAction).setTagNames(tagNames);
            ((ShowInTagCrossReferenceAction) updateViewAction).setRungGrid(rungGrid);
            ((ShowInTagCrossReferenceAction) updateViewAction).setRungRows(selRows);
            ((ShowInTagCrossReferenceAction) updateViewAction).setInstructions(instructions);
            ((ShowInTagCrossReferenceAction) updateViewAction).setRungSelection(para);
            ((ShowInTagCrossReferenceAction) updateViewAction).setEnabled(!tagNames.isEmpty());
            contextMenu.addSeparator();

            AppAction mda = MonitorInDataViewAction.getInstance();
            contextMenu.add(mda);

            contextMenu.addSeparator();

            contextMenu.add(updateViewAction);

            //Toggle Boolean
            contextMenu.addSeparator();
            ToggleBooleanAction toggleBooleanAction = ToggleBooleanAction.getInstance();
            // Its enabled state comes from the gathered instructions, which may be an empty list.
            toggleBooleanAction.updateEnabled(instructions);
            contextMenu.add(toggleBooleanAction);
        }

        if (instruction != null) {
            if (instruction instanceof AdcInst_PID) {

                // Only a PID instruction at the click adds the PID tuning entry, which is primed
                // with that instruction.
                PidTuningAction pidItem = PidTuningAction.getInstance();
                pidItem.setPidInstruction((AdcInst_PID) instruction);
                contextMenu.addSeparator();
                contextMenu.add(pidItem);
            }
        }
        return contextMenu;
    }
}
