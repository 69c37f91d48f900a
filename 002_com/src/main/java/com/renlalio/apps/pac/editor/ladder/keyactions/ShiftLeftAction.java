package com.renlalio.apps.pac.editor.ladder.keyactions;

/**
 * Shift+Left: extends the selection by one column left.
 */
public class ShiftLeftAction extends KeyAction {

    @Override
    public boolean execute() {
        grid.getEditor().extendSelectionLeft();
        return true;
    }
}
