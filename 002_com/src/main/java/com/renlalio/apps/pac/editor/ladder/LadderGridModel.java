/*
 * Presents the AdcTask held in the inherited source field as grid rows and columns: each
 * non-negative row is a rung of the task's program, and a negative row maps to the task comment.
 * With no source set, most accessors return null, zero or a fixed default, so an empty model shows
 * nothing. getColumnCount only reads a cached value, so updateColumnCount must run after the
 * program's rung widths change. Break-point support pairs the task's break-point map with a row
 * index kept in this model.
 */
package com.renlalio.apps.pac.editor.ladder;

import com.renlalio.apps.grid.GridModel;
import com.renlalio.common.model.instruction.AdcInst_NULL;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.AdcRllProgram;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.GuiRllRung;

import java.util.Map;

import unnamed.TaskIdentifier;

/**
 * Grid model for ladder logic editing.
 * Provides access to RLL program data for rendering.
 */
public class LadderGridModel extends GridModel {

    private int columnCount;
    /**
     * Starts at -1, which is outside every rung index.
     */
    private int breakPointRow = -1;

    /**
     * Creates a model with no program source (empty model).
     */
    public LadderGridModel() {
    }

    /**
     * Constructor that also sets the task.
     */
    public LadderGridModel(Object task) {
        setProgramSource(task);
    }

    @Override
    public boolean isMutable() {
        return source != null && ((AdcTask) source).isEditable();
    }

    @Override
    public Object getProgram() {
        return source == null ? null : ((AdcTask) source).getProgram();
    }

    @Override
    public int getRowCount() {
        return source == null ? 0 : ((AdcRllProgram) getProgram()).sizeOfRungs();
    }

    @Override
    public void updateColumnCount() {
        AdcRllProgram program = (AdcRllProgram) getProgram();
        // Adds two columns past the widest rung's end position, so a maximum end position of 5
        // gives 7 columns. Listeners are notified even when the count is unchanged.
        columnCount = program != null ? program.getMaxRungEndPosition() + 2 : 0;
        fireColumnCountChanged();
    }

    @Override
    public int getColumnCount() {
        return columnCount;
    }

    @Override
    public Object getRowData(int row) {
        AdcTask task = (AdcTask) source;
        // A negative row returns the task comment instead of a rung.
        return task == null ? null : row < 0 ? task.getComment() : task.getProgram().getRung(row);
    }

    @Override
    public boolean isRowEnabled(int row) {
        AdcRllRung rung = (AdcRllRung) getRowData(row);
        // A null rung, as when no source is set, counts as enabled.
        return rung == null ? true : !rung.getDisabled();
    }

    @Override
    public boolean isMainRow(int row) {
        AdcRllRung rung = (AdcRllRung) getRowData(row);
        return rung == null ? false : rung.isMainRung();
    }

    /**
     * Returns the first row where drawing starts.
     * Checks for NULL instruction indicating a secondary row.
     *
     * @param row the row number
     * @return the drawing start row
     */
    @Override
    public int getDrawingStartRow(int row) {
        AdcRllRung rung = (AdcRllRung) getRowData(row);
        if (rung != null) {
            int position = rung.getLastProgrammedElementPosition();
            if (position >= 0) {
                AdcRllElement element = rung.getElement(position);
                if (element != null) {
                    AdcInstruction instruction = element.getInstruction();
                    if (instruction != null && instruction instanceof AdcInst_NULL) {
                        // The NULL instruction stores how many rows below the instruction's start
                        // it sits. For example, row 7 with position 2 gives start row 5. That row
                        // is returned only if its element in the same column is an instruction
                        // element; otherwise the method returns row 7.
                        int startRow = row - ((AdcInst_NULL) instruction).getPosition();
                        rung = (AdcRllRung) getRowData(startRow);
                        element = rung.getElement(position);
                        if (element != null && element.isInstructionElement()) {
                            return startRow;
                        }
                    }
                }
            }
        }
        return row;
    }

    /**
     * Checks if a rung can be monitored.
     *
     * @param row the row number
     * @return true if monitoring is allowed
     */
    @Override
    public boolean canMonitor(int row) {
        GuiRllProgram program = (GuiRllProgram) getProgram();
        if (program != null) {
            GuiRllRung rung = (GuiRllRung) getRowData(row);
            // All four conditions must hold: monitor mode is on, the row is below the program's
            // trimmed rung count, the rung is enabled, and it is not read-only.
            return rung != null && isMonitorMode() 
                    && row < program.getTrimmedRungs() && !rung.getDisabled() && !rung.isReadOnly();
        }
        return false;
    }

    public Map<String, TaskIdentifier> getBreakPoints() {
        return ((AdcTask) source).getBreakPoints();
    }

    public int getBreakPointRow() {
        return breakPointRow;
    }

    /** Sets the break point row position. */
    public void setBreakPointRow(int row) {
        // The value is stored without any range check.
        this.breakPointRow = row;
    }
}
