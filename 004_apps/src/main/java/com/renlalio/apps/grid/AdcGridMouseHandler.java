package com.renlalio.apps.grid;

import com.renlalio.apps.pac.action.InstructionPropertiesAction;
import com.renlalio.apps.pac.action.TaskPropertiesAction;
import com.renlalio.apps.pac.editor.ladder.LadderContextMenus;
import com.renlalio.apps.pac.editor.ladder.LadderTransferHandler;
import com.renlalio.apps.pac.editor.ladder.keyactions.RungCommentAction;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.instruction.AdcInst_GSR;
import com.renlalio.common.model.instruction.AdcInst_GSW;
import com.renlalio.common.model.instruction.AdcInst_NULL;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.rll.GuiRllElement;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.GuiRllRung;
import com.renlalio.common.model.rll.AdcRllRung;

import java.awt.Point;
import java.awt.dnd.DragSource;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.TransferHandler;

/**
 * Handles selection on press, the context menu on the press or release that is the popup trigger,
 * and instruction editing on double-click for one grid.
 */
class AdcGridMouseHandler extends MouseAdapter
{
    private final Grid        grid;

    private MouseEvent        mDndArmedEvent          = null;

    AdcGridMouseHandler(Grid grid)
    {
        this.grid = grid;
    }

    public void mousePressed(MouseEvent e)
    {
        // The press is stored as the drag origin before any early return, so right-button presses
        // arm a drag too.
        mDndArmedEvent = e;
        // A right press inside the navigator leaves the selection alone, so the popup acts on what
        // is already selected.
        if (e.getButton() == MouseEvent.BUTTON3 &&
            grid.getNavigator().contains(e.getPoint()))
        {
            mouseReleased(e);
            return; // keep the current selection for the context menu
        }
        if (!grid.hasFocus())
        {
            grid.requestFocus();
        }
        grid.getNavigator().selectCell(e.getPoint());
        mouseReleased(e);
    }

    public void mouseReleased(MouseEvent e)
    {
        if (e.isPopupTrigger())
        {
            // Column 0 holds line numbers, so element index = column - 1.
            int elemNum = grid.getColumnAt(e.getX()) - 1;
            if (elemNum < 0)
            {
                return;        // will not do popup on line number column
            }
            int rungNum = grid.getRowAt(e.getY());

            AdcProject currentProj = ProjectManager.getCurrentProject();
            // No popup without a current project or when the project is protected.
            if (currentProj == null || currentProj.isProtected() == true)
            {
                return;
            }

            GuiRllProgram program =
                (GuiRllProgram)grid.getModel().getProgram();
            if (program == null)
            {
                return;
            }

            AdcRllRung rung = program.getRung(rungNum);
            if (rung != null)
            {
                GuiRllElement guiElement =
                    (GuiRllElement)rung.getElement(elemNum);
                // A NULL cell belongs to the rung getPosition() rows above it, e.g. row 7 with
                // position 2 opens the popup for rung 5 at the same element index.
                if (guiElement != null &&
                    guiElement.getInstruction() instanceof AdcInst_NULL)
                {
                    int pos = ((AdcInst_NULL)guiElement.getInstruction()).getPosition();
                    rungNum = rungNum - pos;
                    rung = program.getRung(rungNum);
                }
                JPopupMenu popup =
                    LadderContextMenus.createContextMenu((GuiRllRung)rung,
                                                                rungNum, elemNum,
                                                                grid,
                                                                e.getPoint());
                popup.show(grid, e.getX(), e.getY());
            }
        }
    }

    public void mouseDragged(MouseEvent e)
    {
        // The origin is cleared once movement passes the platform drag threshold on either axis,
        // so this check runs once per press. It only applies with the ladder transfer handler.
        if (mDndArmedEvent != null)
        {
            int       threshold = DragSource.getDragThreshold();
            int       dx        = Math.abs(e.getX() -
                                           mDndArmedEvent.getX());
            int       dy        = Math.abs(e.getY() -
                                           mDndArmedEvent.getY());
            TransferHandler thandler  = grid.getTransferHandler();
            if ( (dx > threshold || dy > threshold) &&
                 thandler instanceof LadderTransferHandler)
            {
                MouseEvent armed = mDndArmedEvent;
                mDndArmedEvent = null;
                thandler.exportAsDrag(grid, armed,
                                      e.isControlDown() ? TransferHandler.COPY : TransferHandler.MOVE);
            }
        }
    }

    public void mouseMoved(MouseEvent e)
    {

    }

    public void mouseClicked(MouseEvent e)
    {
        // show property dialog
        if (e.getClickCount() == 2)
        {
            Point p = e.getPoint();
            int rungNum = grid.getRowAt(p.y);

            // Task comment is checked first, then rung comment, then the instruction under the
            // click.
            if (grid.getConfig().displaysTaskComment() &&
                isWithinTaskComment(p, rungNum))
            {
                TaskPropertiesAction taskPropAction =
                    TaskPropertiesAction.getInstance();
                // The program source must be an AdcTask here or the cast throws.
                taskPropAction.setTask((AdcTask) grid.getModel().getProgramSource());
                taskPropAction.performAction(null);
            }
            else if (grid.getConfig().displaysRungComment() &&
                isWithinRungComment(p, rungNum))
            {
                new RungCommentAction().performAction(null);
            }
            else
            {
                // A missing program, rung or element ends the double-click without any action.
                int elemNum = grid.getColumnAt(p.x) - 1;
                GuiRllProgram program = (GuiRllProgram) grid.getModel().getProgram();
                AdcRllRung rung = program != null ? program.getRung(rungNum) : null;
                GuiRllElement element = rung != null ? (GuiRllElement)rung.getElement(elemNum) : null;
                AdcInstruction inst = element != null ? element.getInstruction() : null;

                if (inst != null)
                {
                    if (inst instanceof AdcInst_NULL)
                    {
                        AdcInst_NULL nullInst = (AdcInst_NULL) inst;

                        // Same row offset as the popup: the instruction is taken from the owning
                        // rung's row in this column.
                        int rungActual = rungNum - nullInst.getPosition();

                        inst = program.getInstructionAt(rungActual, elemNum);
                    }

                    // signal that param editing is pending, to hold off monitoring
                    setGsDriveAvailable(inst, true);

                    InstructionPropertiesAction editAction = InstructionPropertiesAction.getInstance();
                    editAction.setUserData(inst);

                    ActionEvent event = new java.awt.event.ActionEvent
                        (grid, 0, "");
                    editAction.actionPerformed(event);

                    // A cancelled edit sets the drive flag again. A completed edit leaves it
                    // cleared.
                    if (editAction.isCancelled())
                    {
                        // cancelled param editing, no monitoring
                        setGsDriveAvailable(inst, false);
                    }
                }
            }
        }
    }

    /**
     * True only for row 0 when the click lies above the top of that row's first cell.
     */
    private boolean isWithinTaskComment(Point p, int rungNum)
    {
        if (rungNum == 0)
        {
            Point rowPos = grid.getCellLocation(rungNum, 0);
            int offset = p.y - rowPos.y;

            return (offset < 0);
        }

        return false;
    }

    /**
     * Only the first sub-rung has a comment band. Both edges are excluded, so offset 0 and offset
     * == height miss.
     */
    private boolean isWithinRungComment(Point p, int rungNum)
    {
        AdcRllRung rung = (AdcRllRung) grid.getModel().getRowData(rungNum);

        if (rung.getSubRungNumber() == 0)
        {
            int rungCmntHeight = grid.getRungCommentHeight(rungNum);
            Point rowPos = grid.getCellLocation(rungNum, 0);
            int offset = p.y - rowPos.y;

            return (offset > 0 && offset < rungCmntHeight);
        }

        return false;
    }

    /**
     * The flags are inverted: available = true clears the drive's read or write flag, false sets
     * it. Other instructions, and node numbers with no drive, change nothing.
     */
    private void setGsDriveAvailable(AdcInstruction inst, boolean available)
    {
        if (inst instanceof AdcInst_GSR)
        {
            int nodeNum = ((AdcInst_GSR) inst).getDriveData().getNodeNumber();

            AdcGsDriveModule gs =
                PlcSessionManager.getCurrentPlc().getEdrive(nodeNum);

            if (gs != null)
            {
                gs.setHasReadInstruction(!available);
            }
        }
        else if (inst instanceof AdcInst_GSW)
        {
            int nodeNum = ((AdcInst_GSW) inst).getDriveData().getNodeNumber();

            AdcGsDriveModule gs =
                PlcSessionManager.getCurrentPlc().getEdrive(nodeNum);

            if (gs != null)
            {
                gs.setHasWriteInstruction(!available);
            }
        }
    }
}
