package com.renlalio.apps.pac.editor.ladder.keyactions;

import com.renlalio.apps.pac.undoedits.RungCommentEdit;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.rll.AdcRllRung;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Edits the comment of the rung at the cursor. A comment belongs to the main rung, so on a
 * sub-rung row the main rung above it is edited.
 */
public class RungCommentAction extends KeyAction {

    public RungCommentAction() {
        setName("Rung Comment");
    }

    @Override
    public boolean execute() {
        int rungRow = row;
        AdcRllRung rung = program.getRung(rungRow);
        while (rung != null && !rung.isMainRung() && rungRow > 0) {
            rung = program.getRung(--rungRow);
        }
        if (rung == null) {
            return false;
        }
        String oldComment = rung.getComment() == null ? "" : rung.getComment();
        JTextArea text = new JTextArea(oldComment, 6, 40);
        text.setLineWrap(true);
        text.setWrapStyleWord(true);
        int answer = JOptionPane.showConfirmDialog(UiUtils.mainFrame(), new JScrollPane(text),
                "Rung " + (rung.getRungNumber() + 1) + " Comment", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (answer != JOptionPane.OK_OPTION || text.getText().equals(oldComment)) {
            return false;
        }
        RungCommentEdit edit = new RungCommentEdit(program, rung, text.getText());
        if (!edit.performEdit()) {
            return false;
        }
        EditManager.recordEdit(edit);
        grid.update();
        return true;
    }
}
