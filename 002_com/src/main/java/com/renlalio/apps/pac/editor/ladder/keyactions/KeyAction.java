/*
 * Base for ladder key commands: performAction finds the active ladder editor, and prepare copies
 * its program, grid and cursor cell into fields. execute, supplied by subclasses, then runs inside
 * an edit group that ends on true and is cancelled on false.
 */
package com.renlalio.apps.pac.editor.ladder.keyactions;

import com.renlalio.apps.grid.GridPanel;
import com.renlalio.apps.pac.editor.ladder.LadderEditorPanel;
import com.renlalio.apps.pac.editor.ladder.LadderEditorScrollPane;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.model.rll.GuiRllProgram;

import java.awt.Point;
import java.awt.event.ActionEvent;

/*
 * Base class for key commands acting on the ladder grid selection.
 */
public abstract class KeyAction extends AppAction {

    protected LadderEditorScrollPane editor;
    protected GridPanel grid;
    protected GuiRllProgram program;

    protected int row;
    protected int column;
    protected ActionEvent event;

    /**
     * Sets only editor and grid; program, row and column stay unset until prepare runs.
     */
    public void attach(LadderEditorScrollPane editor) {
        this.editor = editor;
        grid = editor.getGridView2();
    }

    public GridPanel getGrid() {
        return grid;
    }

    public abstract boolean execute();

    public boolean prepare(LadderEditorScrollPane editor) {
        this.editor = editor;
        if (editor != null) {
            program = (GuiRllProgram) editor.getLadderDocument().getProgram();
            grid = editor.getGridView2();
            Point seLoc = grid.getEditorLocation();
            row = grid.getRowAtPosition(seLoc.y);
            // The first grid column is not counted, so grid column 4 gives column 3.
            column = grid.getColumnAt(seLoc.x) - 1;
            // execute runs only when the editor's grid flag is set; with no active editor, prepare
            // returns false.
            return editor.isGridFlag();
        }
        return false;
    }

    @Override
    public void performAction(ActionEvent e) {
        event = e;
        LadderEditorPanel activeEditor = LadderEditorPanel.getActiveEditor();
        LadderEditorScrollPane scrollPane = null;
        if (activeEditor != null) {
            scrollPane = activeEditor.getLadderView();
        }
        if (prepare(scrollPane)) {
            EditManager.beginGroup();

            if (execute()) {
                EditManager.endGroup();
            } else {
                EditManager.cancelGroup();
            }
        }
        event = null;
    }
}
