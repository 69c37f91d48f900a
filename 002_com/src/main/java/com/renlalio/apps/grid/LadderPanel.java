/*
 * Rung label strip beside the ladder grid that, on editable grids, handles row selection, rung
 * drag transfer and breakpoint toggling. While editing, paintComponent outlines the selected rows
 * in blue. Mouse movement finds the row under the pointer and forwards the event to the label cell
 * with that row's bounds. A first-button click in display state 2 toggles a breakpoint on the
 * clicked rung, capped at 8 across the project, and sends the change over the active comm link.
 */
package com.renlalio.apps.grid;

import com.renlalio.apps.pac.editor.ladder.LadderGridModel;
import com.renlalio.apps.pac.editor.ladder.RungTransferHandler;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.instruction.AdcInst_NOP;
import com.renlalio.common.model.instruction.AdcInst_NULL;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.rll.GuiRllRung;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.Map;

import unnamed.RungKeysCommand;
import unnamed.TaskIdentifier;
import unnamed.DebugSession;

public class LadderPanel extends RungLabelView implements RungTransferHandler.GridProvider {

    public LadderPanel (GridPanel grid) {
        super(grid);
        // Only mutable grids get the mouse and transfer handlers; on read-only grids the labels
        // ignore clicks, hover and drags.
        if (grid.getGrid2().isMutable()) {
            PanelMouseHandler mouse = new PanelMouseHandler(grid);
            addMouseListener(mouse);
            addMouseMotionListener(mouse);
            setTransferHandler(new RungTransferHandler());
        }
    }

    @Override
    public GridPanel getGrid () {
        return (GridPanel) getGridHost();
    }

    @Override
    public void paintComponent (Graphics gfx) {
        super.paintComponent(gfx);
        GridPanel grid = getGrid();
        if (grid.isPopulated()) {
            SelectionController editor = grid.getEditor();
            if (grid.isEditing() && editor.hasRowSelection() && editor.canExpandDown()) {
                GridStyle settings = getContext().style;
                // Stroke width is row spacing scaled by zoom, e.g. spacing 4 at scale 1.5 gives 6
                // pixels.
                int vgap = (int) (settings.getRowSpacing() * settings.getScale());
                Graphics2D gfx2 = (Graphics2D) gfx;
                gfx2.setStroke(new BasicStroke(vgap));
                gfx.setColor(Color.BLUE);
                int x0 = vgap;
                // The horizontal lines run from one stroke width in to one stroke width past the
                // panel's right edge, while the left line sits at half the stroke width.
                int x1 = getSize().width + vgap;
                int delta = vgap / 2;
                for (int row : editor.getSelectedRows()) {
                    int y = grid.getRowStart(row) + vgap;
                    int dy = grid.getRowRangeSize(row, row) - vgap;
                    // Top and bottom lines appear only at the edges of a selected block, so
                    // adjacent selected rows form one outline, while the left line is drawn for
                    // every selected row.
                    if (editor.isTopEdge(row)) {
                        gfx.drawLine(x0, y, x1, y);
                    }
                    if (editor.isBottomEdge(row)) {
                        gfx.drawLine(x0, y + dy, x1, y + dy);
                    }
                    gfx.drawLine(delta, y, delta, y + dy);
                }
            }
        }
    }


    private class PanelMouseHandler extends GridMouseHandler {

        private PanelMouseHandler (GridPanel grid) {
            super(grid);
        }

        @Override
        protected boolean isOnSelectableCell (Point point) {
            return getGrid().getEditor().isSelectedAt(point);
        }

        @Override
        protected void selectCell (Point point) {
            getGrid().getEditor().selectRowAt(point);
        }

        /**
         * Extending or toggling falls back to a plain row selection when no row is selected yet.
         */
        @Override
        protected void extendSelection (Point point) {
            if (getGrid().getEditor().hasRowSelection()) {
                getGrid().getEditor().extendSelectionTo(point);
            } else {
                getGrid().getEditor().selectRowAt(point);
            }
        }

        @Override
        protected void toggleSelection (Point point) {
            if (getGrid().getEditor().hasRowSelection()) {
                getGrid().getEditor().toggleSelectionAt(point);
            } else {
                getGrid().getEditor().selectRowAt(point);
            }
        }

        @Override
        public void mouseClicked (MouseEvent me) {
            if (me.getButton() == MouseEvent.BUTTON1) {
                GridPanel grid = getGrid();
                int row = grid.getRowAtPosition(me.getY());
                // Breakpoint toggling happens only in display state 2, and only with a comm link,
                // a task source and rung data present.
                if (PlcSessionManager.getDisplayState() == 2) {
                    AdcProjectLink comms = PlcSessionManager.getActiveCommLink();
                    LadderGridModel model = (LadderGridModel) LadderPanel.this.getContext().model;
                    AdcTask taskReference = (AdcTask) model.getProgramSource();
                    GuiRllRung rung = (GuiRllRung) model.getRowData(row);
                    if ((comms != null) && (taskReference != null) && (rung != null)) {
                        AdcInstruction inst = rung.getInstruction(rung.getLastIndex());
                        // Rungs whose last instruction is missing, a null instruction or a NOP
                        // cannot hold a breakpoint, so the click is ignored.
                        if ((inst == null) || (inst instanceof AdcInst_NULL) || (inst instanceof AdcInst_NOP)) return;
                        int rungId = rung.getRungNumber();
                        int subrungId = rung.getSubRungNumber();
                        // Breakpoints are keyed by rung and sub-rung, e.g. rung 12 sub-rung 0
                        // gives "12.0".
                        String idString = rungId + "." + subrungId;
                        DebugSession service = new DebugSession();
                        Map breakPoints = model.getBreakPoints();
                        TaskIdentifier breakPoint = (TaskIdentifier) breakPoints.get(idString);
                        int eventType;
                        // An existing breakpoint is removed and sent with event 3; a new one is
                        // added and sent with event 1, each as a single-entry array.
                        if (breakPoint != null) {
                            breakPoints.remove(idString);
                            eventType = 3;
                        } else {
                            // Counts breakpoints across every task of the current project; at 8 or
                            // more the new one is refused with an error dialog and nothing is
                            // sent.
                            int bpCount = 0;
                            Iterator<AdcTask> tasks = ProjectManager.getCurrentProject().getTasks().iterator();
                            while (tasks.hasNext()) {
                                AdcTask task = tasks.next();
                                bpCount += task.getBreakPoints().size();
                            }
                            if (bpCount >= 8) {
                                String title = "Too many breakpoints";
                                String message = "You cannot have more the 8 breakpoints";
                                MessageDialogs.showError(UiUtils.mainFrame(), message, title);
                                return;
                            }
                            breakPoint = new TaskIdentifier(taskReference.getTaskName(), rungId, subrungId);
                            breakPoints.put(idString, breakPoint);
                            eventType = 1;
                        }
                        TaskIdentifier[] bps = new TaskIdentifier[]{breakPoint};
                        service.sendDebugRequest(comms, new RungKeysCommand(eventType, bps));
                        grid.update();
                    }
                }
            }
        }

        @Override
        public void mouseMoved (MouseEvent me) {
            Point point = me.getPoint();
            int ypos = 0;
            int width = LadderPanel.this.getWidth();
            GridPanel grid = getGrid();
            GridModel model = LadderPanel.this.getContext().model;
            int nRows = model.getRowCount();
            for (int r = 0; r < nRows; r++) {
                int dy = grid.getRowSize(r);
                if (point.y < (ypos + dy)) {
                    GridCell cell = LadderPanel.this.getCell();
                    if (cell != null) {
                        // The cell gets the row's top, the full panel width, and the row's padding
                        // plus extent in the seventh slot.
                        cell.setBounds(r, 0, 0, ypos, width, 0, grid.getRowPadding(r) + grid.getRowExtent(r), 0);
                        cell.handleMouse(LadderPanel.this, point);
                    }
                    break;
                }
                ypos += dy;
            }
        }
    }
}
