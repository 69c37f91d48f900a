package com.renlalio.apps.pac.editor.ladder.keyactions;

/**
 * Shift+Page Up: extends the selection up by a page of rows.
 */
public class ShiftPageUpAction extends KeyAction {

    @Override
    public boolean execute() {
        grid.getEditor().extendSelectionUpToRung();
        return true;
    }
}
