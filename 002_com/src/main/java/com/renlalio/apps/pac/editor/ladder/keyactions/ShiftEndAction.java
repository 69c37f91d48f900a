package com.renlalio.apps.pac.editor.ladder.keyactions;

/**
 * Shift+End: extends the selection to the end of the row.
 */
public class ShiftEndAction extends KeyAction {

    @Override
    public boolean execute() {
        grid.getEditor().selectToRowEnd();
        return true;
    }
}
