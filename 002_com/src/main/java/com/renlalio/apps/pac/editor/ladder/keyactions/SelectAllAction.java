package com.renlalio.apps.pac.editor.ladder.keyactions;

/**
 * Ctrl+A: selects every rung of the program.
 */
public class SelectAllAction extends KeyAction {

    @Override
    public boolean execute() {
        grid.getEditor().selectAllRows();
        return true;
    }
}
