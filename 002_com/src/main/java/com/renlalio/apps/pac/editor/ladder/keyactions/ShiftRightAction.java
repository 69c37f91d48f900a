package com.renlalio.apps.pac.editor.ladder.keyactions;

/**
 * Shift+Right: extends the selection by one column right.
 */
public class ShiftRightAction extends KeyAction {

    @Override
    public boolean execute() {
        grid.getEditor().extendSelectionRight();
        return true;
    }
}
