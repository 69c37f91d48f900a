/*
 * Sets a ladder rung's comment as an undoable edit, keeping the old and new text and refreshing
 * the rung comments window, when it is showing, after each change.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.GuiRllRung;

import unnamed.ResourceLoader;
import unnamed.RungCommentsFrame;

public class RungCommentEdit extends LadderRungEdit
{
    AdcRllRung rung;
    String newComment;
    String oldComment;

    public RungCommentEdit(GuiRllProgram program, AdcRllRung rung, String newComment)
    {
        // The rung is cast to GuiRllRung for the parent, so a rung of any other type fails here
        // with a ClassCastException.
        super(program, (GuiRllRung)rung);
        this.rung = rung;
        this.newComment = newComment;

        // The old comment is read now, so the edit must be built before the rung's comment is
        // changed.
        this.oldComment = this.rung.getComment();
    }

    private void refreshRungWindow()
    {
        RungCommentsFrame win = RungCommentsFrame.getFrame();
        // The refresh happens only while the comments frame is visible.
        if (win.isShowing())
        {
            win.refreshComments();
        }
    }

    @Override
    public void undo()
    {
        this.rung.setComment(this.oldComment);
        refreshRungWindow();
        super.undo();
    }

    @Override
    public void redo()
    {
        this.rung.setComment(this.newComment);
        refreshRungWindow();
        super.redo();
    }

    @Override
    public String getPresentationName()
    {
        return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "RUNG_COMMENT");
    }
}
