package com.renlalio.apps.pac.editor.ladder.keyactions;

/**
 * Ctrl+Shift+End: extends the selection to the last row.
 */
public class CtrlShiftEndAction extends KeyAction {

    @Override
    public boolean execute() {
        grid.getEditor().extendSelectionToBottom();
        return true;
    }
}
