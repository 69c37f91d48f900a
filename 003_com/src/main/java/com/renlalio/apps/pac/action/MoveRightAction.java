/*
 * Implements a Ctrl+Right rung-editing command as a lazily created singleton. performAction reads
 * the program, rung index and cell position from the edit context, then runs three RungEditing
 * steps at consecutive positions inside one undo edit. Each step runs only if the one before it
 * succeeded. The undo edit is committed only when all three succeed; otherwise it is cancelled and
 * the cursor is repositioned.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.ui.AppAction.UiActionHandler;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.GuiRllRung;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import unnamed.ResourceLoader;
import unnamed.RungEditing;

public class MoveRightAction extends AbstractRungAction
{
    private static MoveRightAction instance = null;

    public static synchronized MoveRightAction getInstance()
    {
        if (instance == null)
        {
            instance = new MoveRightAction();
        }

        return instance;
    }

    private MoveRightAction()
    {
        super(ResourceLoader.getString("apps/uilabels/AdcActions", "RIGHT_MI"), false);
        putValue(ACCELERATOR_KEY,KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, KeyEvent.CTRL_DOWN_MASK));
        PlcSessionManager.register(new UiActionHandler());

    }

    @Override
    public void performAction(ActionEvent ev)
    {
        AbstractRungAction.EditContext ctx = getEditContext();
        if (ctx != null)
        {
            GuiRllProgram program = ctx.program;
            int rungIndex = ctx.rungIndex;
            int position = ctx.position;

            GuiRllRung rung = (GuiRllRung) program.getRung(rungIndex);

            if (rung == null)
            {
                return;
            }

            // Returns before any undo edit is opened unless position is at most positionLimit - 3,
            // which keeps position + 2, the last index the steps below use, under positionLimit.
            if (position >= AdcRllRung.positionLimit - 2)
            {
                return;
            }

            EditManager.beginGroup();
            boolean moved = RungEditing.shiftCell(program, rungIndex, position);

            if (moved)
            {
                ++position;
                moved = RungEditing.shiftNextCell(program, rungIndex, position);
                if (moved)
                {
                    ++position;
                    moved = RungEditing.linkCells(program, rungIndex, position, rungIndex, position);
                }
            }

            if (moved)
            {
                EditManager.endGroup();
            }
            else
            {
                // The cancelled group puts the cell back, so the cursor returns to its start.
                EditManager.cancelGroup();
                // Make sure the cursor remains in a reasonable spot.
                getEditor().getGrid().moveCursor(rungIndex, ctx.position);
            }
        }

    }
}
