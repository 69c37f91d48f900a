package com.renlalio.apps.pac.editor.ladder.keyactions;

/**
 * Shift+Up: extends the selection by one row up.
 */
public class ShiftUpAction extends KeyAction {

    @Override
    public boolean execute() {
        grid.getEditor().extendSelectionUp();
        return true;
    }
}
