/*
 * Implements a Ctrl+Up command, as a lazily created singleton, that moves the content at the
 * cursor position from the current rung to the rung above. performAction checks the edit context
 * and then opens one undo edit. Inside it, a RungMoveEdit moves the content into the rung above at
 * an insert position found by RungUtil. If a definition offset is found there, a second
 * RungMoveEdit is made within that rung. Both moves commit or cancel together.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.undoedits.RungMoveEdit;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.RungUtil;
import com.renlalio.apps.ui.AppAction.UiActionHandler;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.GuiRllRung;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import unnamed.ResourceLoader;
import unnamed.RungEditing;

public class MoveUpAction extends AbstractRungAction
{
    private static MoveUpAction instance = null;

    public static synchronized MoveUpAction getInstance()
    {
        if (instance == null)
        {
            instance = new MoveUpAction();
        }

        return instance;
    }

    protected MoveUpAction()
    {
        super(ResourceLoader.getString("apps/uilabels/AdcActions", "UP_MI"), false);
        putValue(ACCELERATOR_KEY,KeyStroke.getKeyStroke(KeyEvent.VK_UP, KeyEvent.CTRL_DOWN_MASK));
        PlcSessionManager.register(new UiActionHandler());
    }

    @Override
    public void performAction(ActionEvent e)
    {
        AbstractRungAction.EditContext ctx = getEditContext();

        if (ctx == null)
        {
            return;
        }

        // Negative indexes return before an undo edit is opened, so there is nothing to cancel.
        if (ctx.rungIndex < 0)
        {
            return;
        }

        GuiRllProgram program = ctx.program;
        int sourceIndex = ctx.rungIndex;
        int position = ctx.position;

        GuiRllRung sourceRung = (GuiRllRung) program.getRung(sourceIndex);
        GuiRllRung destRung = (GuiRllRung) program.getRung(sourceIndex - 1);

        EditManager.beginGroup();

        boolean moved = false;
        // Because && binds tighter than ||, the block runs in two cases: when both rungs exist,
        // neither has a branch at the position and both share a rung number, or whenever the
        // source rung's number is negative, regardless of the other checks.
        if (sourceRung != null && destRung != null
            && !RungEditing.hasBranchAt(sourceRung, position)
            && !RungEditing.hasBranchAt(destRung, position)
            && sourceRung.getRungNumber() == destRung.getRungNumber()
            || sourceRung != null && sourceRung.getRungNumber() < 0)
        {

            int insertPosition = RungUtil.findInsertPosition(program, sourceIndex, position);
            if (insertPosition >= 0)
            {
                moved = EditManager.performAndRecord(new RungMoveEdit(program, sourceIndex, position, insertPosition,sourceIndex - 1, position));
                if (moved)
                {
                    int defOffset = RungUtil.findDefinitionOffset(program, sourceIndex - 1, position);
                    // A negative offset skips the second move; moved then keeps the result of the
                    // first move, so the edit is still committed.
                    if (defOffset >= 0)
                    {
                        moved = EditManager.performAndRecord(new RungMoveEdit(program, sourceIndex - 1, position, defOffset));
                    }
                }
            }
        }

        if (moved)
        {
            EditManager.endGroup();
        }
        else
        {
            EditManager.cancelGroup();

            // On failure the cursor goes to the rung above, one position to the right; on the
            // first rung it is left where it is.
            if (sourceIndex > 0)
            {
                getEditor().getGrid().moveCursor(sourceIndex - 1, position + 1);
            }
        }
    }
}
