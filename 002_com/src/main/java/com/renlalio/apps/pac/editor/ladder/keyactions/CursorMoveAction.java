/*
 * Maps an arrow, Home or End key code to one cursor move on the ladder grid editor, using the grid
 * that the base class sets before execute runs.
 */
package com.renlalio.apps.pac.editor.ladder.keyactions;

import java.awt.event.KeyEvent;

public class CursorMoveAction extends KeyAction {
    int keyCode;
    int repeatCount;

    public CursorMoveAction(Integer keyCode) {
        super();
        this.keyCode = keyCode.intValue();
        repeatCount = 1;
    }

    @Override
    public boolean execute() {
        // Any other key code moves nothing, yet execute still returns true, so the enclosing edit
        // group is ended rather than cancelled.
        switch (keyCode) {
            case KeyEvent.VK_RIGHT:
                grid.getEditor().moveRight();
                break;
            case KeyEvent.VK_LEFT:
                grid.getEditor().moveLeft();
                break;
            case KeyEvent.VK_UP:
                grid.getEditor().moveUp();
                break;
            case KeyEvent.VK_DOWN:
                grid.getEditor().moveDown();
                break;
            case KeyEvent.VK_HOME:
                grid.getEditor().moveToFirstColumn();
                break;
            case KeyEvent.VK_END:
                grid.getEditor().moveToLastColumn();
                break;
        }
        return true;
    }

}
