package com.renlalio.apps.pac.editor.ladder.keyactions;

/**
 * Shift+Down: extends the selection by one row down.
 */
public class ShiftDownAction extends KeyAction {

    @Override
    public boolean execute() {
        grid.getEditor().extendSelectionDown();
        return true;
    }
}
