/*
 * Single action that deletes the selected subrungs of the active ladder editor. It first filters
 * the selection, then deletes what remains inside one EditManager group; if nothing remains, no
 * group is opened.
 */
package com.renlalio.apps.pac.editor.ladder;

import com.renlalio.apps.pac.action.ClipboardAction;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.GuiRllRung;

import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;

import unnamed.RungEditor;

public class SubrungAction extends ClipboardAction {

	private static SubrungAction instance = null;
	private static String name = "Subrung";
	public static synchronized SubrungAction getInstance() { 
		return instance != null ? instance : (instance = new SubrungAction());
	}

	protected SubrungAction() { 
		super(name, false);
		putValue(Action.SHORT_DESCRIPTION, name);
		putValue("SHORTNAME", name);
		PlcSessionManager.addStateListener(new AppAction.EnabledStateListener());
	}
	
	@Override
	public void performAction(ActionEvent e) {
		LadderEditorScrollPane ed = getEditor();
		GuiRllProgram prog = ed.getProgram3();
		//Keep only selected subrungs that are not covered by an instruction spanning multiple rungs; main rungs are always left out.
		List<GuiRllRung> list = ed.getGridView2().getEditor().getSelectedRungs(); 
		for (Iterator<GuiRllRung> iter = list.iterator(); iter.hasNext();) {
			GuiRllRung rung = iter.next();
			int rungIndex = prog.indexOfRung(rung);
			int elemPos = rung.getLastProgrammedElementPosition();
			AdcRllElement elem = rung.getElement(elemPos);
			int i = rungIndex;
			// Walks upward while the element at this position is a null instruction, to find the
			// rung whose instruction reaches down onto this one; i ends at that rung's index.
			while (i > 0 && elem != null && elem.isNullInstruction()) {
				--i;
				elem = prog.getRung(i).getElement(elemPos);
			}
			int[] placements = elem != null && elem.isInstructionElement() ? elem.getInstruction().getRungPlacements() : new int[0];
			// rungIndex - i + 1 is the one-based offset from the instruction's own rung. For
			// example, an instruction on rung 4 seen from rung 6 gives offset 3, and the rung is
			// dropped if 3 is among that instruction's multi-rung placements.
			if (rung.isMainRung() || placements.length > 1 && Arrays.binarySearch(placements, rungIndex - i + 1) >= 0) {
				iter.remove();
			}
		}
		// When every selected rung was filtered out, nothing is deleted.
		if (!list.isEmpty()) {
			EditManager.beginGroup();
			RungEditor.deleteRungsList(prog, list);
			EditManager.endGroup();
		}
	}

}
