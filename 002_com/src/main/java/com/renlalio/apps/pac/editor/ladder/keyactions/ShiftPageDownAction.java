package com.renlalio.apps.pac.editor.ladder.keyactions;

/**
 * Shift+Page Down: extends the selection down by a page of rows.
 */
public class ShiftPageDownAction extends KeyAction {

    @Override
    public boolean execute() {
        grid.getEditor().extendSelectionDownToRung();
        return true;
    }
}
