/*
 * Represents a ladder search hit on an instruction within a task, built with an empty match string
 * and located by row and column. It formats that position for display, switches the project to the
 * task and asks the view to move the ladder editor there. Both replace overloads report that
 * nothing was changed.
 */
package com.renlalio.apps.search;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.tag.AdcAbstractTag;

public class AdcSearchClassMatchInTaskInstruction extends AdcSearchMatchInLadder {

    AdcSearchClassMatchInTaskInstruction(AdcTask task, AdcRllRung rung, AdcInstruction instruction,
            int row, int col, SearchMatchGroup topNode) {
        super("", task, rung, instruction, row, col, topNode);
    }

    @Override
    public String getLocation() {
        // Rung numbers are shown one-based and the sub-rung suffix appears only when it is
        // positive; the column shown is mCol / 2 + 1, so rung 0, sub-rung 2 and mCol 4 give "Rung
        // 1.2, Column 3".
        int nSubRung = mRung.getSubRungNumber();
        return mInstName + ", Rung " + (mRung.getRungNumber() + 1) + ((nSubRung > 0) ? "." + nSubRung : "") +
            ", Column " + (mCol / 2 + 1);
    }

    @Override
    public void showLocation() {
        // Change to the current task in the project
        ProjectManager.selectTask(mTask);

        // Go to the matching spot in the ladder
        ViewDispatcher.dispatch(new ViewEvents.ControllerEvent(new int[] { mRow, mCol },
                ViewEvents.ControllerEvent.ControllerAction.LOCATION));
    }

    @Override
    public int compareTo(AdcSearchMatchInLadder otherMatch) {
        // Row decides the order and column breaks ties, so a second hit at the same row and column
        // compares equal and insertNode counts it as another occurrence instead of adding a node.
        return compare(new Comparable[] { mRow, otherMatch.getRow(), mCol, otherMatch.getCol() });
    }

    @Override
    public String verifyReplace(AdcAbstractTag newTag) {
        return null;
    }

    @Override
    public boolean replace(AdcAbstractTag newTag, String strSearch, String strReplace, boolean bClearNode) {
        return false;
    }

    @Override
    public boolean replace(AdcAbstractTag newTag) {
        return false;
    }

}
