/*
 * Moves the grid selection either to the first cell or to the last element of the rung at index
 * getProgrammedRungs, chosen by a command string.
 */
package com.renlalio.apps.pac.editor.ladder.keyactions;

import com.renlalio.common.model.rll.GuiRllRung;

public class SelectProgramAction extends KeyAction {
    Object command;

    public SelectProgramAction(Object command) {
        this.command = command;
    }

    @Override
    public boolean execute() {
        if (command.equals("Select Program Begin")) {
            grid.getEditor().selectCell(0, 0);
        } else if (command.equals("Select Program End")) {
            int lastRung = program.getProgrammedRungs();
            GuiRllRung rung = (GuiRllRung) program.getRung(lastRung);
            // With no rung at that index, nothing is selected.
            if (rung != null) {
                int column = rung.getLastElementIndex();
                grid.getEditor().selectCell(lastRung, column);
            }
        }
        return true;
    }
}
