package com.renlalio.apps.grid;

import com.renlalio.apps.pac.action.InstructionPropertiesAction;
import com.renlalio.apps.pac.editor.ladder.LadderContextMenus;
import com.renlalio.apps.pac.editor.ladder.keyactions.RungCommentAction;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.instruction.AdcInst_GSR;
import com.renlalio.common.model.instruction.AdcInst_GSW;
import com.renlalio.common.model.instruction.AdcInst_NULL;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.GuiRllElement;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.GuiRllRung;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * Mouse handling of the ladder grid: cell selection, the context menu of the element under the
 * pointer, and on a double-click the rung comment editor (in a rung's comment band) or the
 * properties of the instruction under the pointer. Column 0 holds the rung lines, so element
 * index = column - 1.
 */
public class LadderMouseHandler extends GridMouseHandler {

    public LadderMouseHandler(GridPanel grid) {
        super(grid);
    }

    @Override
    protected boolean isOnSelectableCell(Point point) {
        return grid.getEditor().isSelectedAt(point);
    }

    @Override
    protected void selectCell(Point point) {
        grid.getEditor().selectCellAt(point);
    }

    @Override
    protected void extendSelection(Point point) {
        grid.getEditor().extendSelectionTo(point);
    }

    @Override
    protected void toggleSelection(Point point) {
        grid.getEditor().toggleSelectionAt(point);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        super.mousePressed(e);
        if (e.isPopupTrigger()) {
            mouseReleased(e);
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        super.mouseReleased(e);
        if (!e.isPopupTrigger()) {
            return;
        }
        int elemNum = grid.getColumnAt(e.getX()) - 1;
        AdcProject project = ProjectManager.getCurrentProject();
        GuiRllProgram program = (GuiRllProgram) grid.getGrid2().getProgram();
        // No popup on the rung line column, without a project, or for a protected project
        if (elemNum < 0 || project == null || project.isProtected() || program == null) {
            return;
        }
        int rungNum = grid.getRowAtPosition(e.getY());
        AdcRllRung rung = program.getRung(rungNum);
        if (rung != null) {
            GuiRllElement element = (GuiRllElement) rung.getElement(elemNum);
            // A NULL cell belongs to the rung getPosition() rows above it
            if (element != null && element.getInstruction() instanceof AdcInst_NULL) {
                rungNum -= ((AdcInst_NULL) element.getInstruction()).getPosition();
                rung = program.getRung(rungNum);
            }
            JPopupMenu popup = LadderContextMenus.createContextMenu((GuiRllRung) rung, rungNum, elemNum, grid, e.getPoint());
            popup.show(grid, e.getX(), e.getY());
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() != 2) {
            return;
        }
        Point p = e.getPoint();
        int rungNum = grid.getRowAtPosition(p.y);
        if (grid.getSettings().isLabelEditable() && isWithinRungComment(p, rungNum)) {
            new RungCommentAction().performAction(null);
            return;
        }
        int elemNum = grid.getColumnAt(p.x) - 1;
        GuiRllProgram program = (GuiRllProgram) grid.getGrid2().getProgram();
        AdcRllRung rung = program != null ? program.getRung(rungNum) : null;
        GuiRllElement element = rung != null && elemNum >= 0 ? (GuiRllElement) rung.getElement(elemNum) : null;
        AdcInstruction inst = element != null ? element.getInstruction() : null;
        if (inst == null) {
            return;
        }
        if (inst instanceof AdcInst_NULL) {
            inst = program.getInstructionAt(rungNum - ((AdcInst_NULL) inst).getPosition(), elemNum);
        }
        // Monitoring of the drive parameters holds off while they are edited
        setGsDriveAvailable(inst, true);
        InstructionPropertiesAction editAction = InstructionPropertiesAction.getInstance();
        editAction.setUserData(inst);
        editAction.actionPerformed(new ActionEvent(grid, 0, ""));
        if (editAction.isCancelled()) {
            setGsDriveAvailable(inst, false);
        }
    }

    /**
     * The comment band of a main rung is the padding above its cells.
     */
    private boolean isWithinRungComment(Point p, int rungNum) {
        AdcRllRung rung = (AdcRllRung) grid.getGrid2().getRowData(rungNum);
        if (rung == null || rung.getSubRungNumber() != 0) {
            return false;
        }
        int offset = p.y - grid.getCellLocation(rungNum, 0).y;
        return offset > 0 && offset < grid.getRowPadding(rungNum);
    }

    /**
     * available = true clears the drive's read or write flag, false sets it.
     */
    private void setGsDriveAvailable(AdcInstruction inst, boolean available) {
        if (inst instanceof AdcInst_GSR || inst instanceof AdcInst_GSW) {
            int nodeNum = inst instanceof AdcInst_GSR ? ((AdcInst_GSR) inst).getDriveData().getNodeNumber()
                    : ((AdcInst_GSW) inst).getDriveData().getNodeNumber();
            AdcGsDriveModule gs = PlcSessionManager.getCurrentPlc().getEdrive(nodeNum);
            if (gs != null) {
                if (inst instanceof AdcInst_GSR) {
                    gs.setHasReadInstruction(!available);
                } else {
                    gs.setHasWriteInstruction(!available);
                }
            }
        }
    }
}
