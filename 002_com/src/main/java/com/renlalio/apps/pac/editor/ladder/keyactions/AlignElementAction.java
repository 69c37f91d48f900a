package com.renlalio.apps.pac.editor.ladder.keyactions;

import com.renlalio.common.model.rll.AdcRllRung;

import unnamed.RungEditor;

/**
 * Wires the cursor's element to the output column: the one-column wire step of the Wire Right
 * command (insert after, wire, insert before) is repeated up to the last column before the
 * output. A step that cannot be made ends the wire there.
 */
public class AlignElementAction extends KeyAction {

    @Override
    public boolean execute() {
        AdcRllRung rung = program.getRung(row);
        if (rung == null) {
            return false;
        }
        // The output column is the one the furthest rung ends at, the grid's last.
        int output = program.getMaxRungEndPosition();
        int col = column;
        boolean wired = false;
        while (col < output - 2
                && RungEditor.insertElementAfter(program, row, col)
                && RungEditor.toggleNegation(program, row, col + 1)
                && RungEditor.insertElementBefore(program, row, col + 2, row, col + 2)) {
            col += 2;
            wired = true;
        }
        if (wired) {
            grid.getEditor().selectCell(row, col + 1);
        }
        return wired;
    }
}
