package com.renlalio.apps.pac.editor.ladder.keyactions;

/**
 * Ctrl+Shift+Home: extends the selection to the first row.
 */
public class CtrlShiftHomeAction extends KeyAction {

    @Override
    public boolean execute() {
        grid.getEditor().extendSelectionToTop();
        return true;
    }
}
