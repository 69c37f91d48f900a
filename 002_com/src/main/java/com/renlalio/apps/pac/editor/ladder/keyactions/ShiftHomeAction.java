package com.renlalio.apps.pac.editor.ladder.keyactions;

/**
 * Shift+Home: extends the selection to the start of the row.
 */
public class ShiftHomeAction extends KeyAction {

    @Override
    public boolean execute() {
        grid.getEditor().selectToRowStart();
        return true;
    }
}
