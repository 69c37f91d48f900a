/*
 * Maps each grid position to one of a few shared cell renderers and answers size and offset
 * queries through them. getCell picks the renderer from the rung element at that position: a
 * negative column gets the comment cell, column 0 the rung-line cell, and later columns an empty,
 * instruction, container or control cell, each loaded with the widget it should draw. Each size
 * getter first pushes the row, column and pass into the shared PaintContext, so the chosen cell
 * measures the right position. Function-block widgets are built per row by pruneWidgets and kept
 * in widgetCache; getCell only reads that cache, so pruneWidgets must run before those rows are
 * queried.
 */
package com.renlalio.apps.grid;

import com.renlalio.apps.pac.editor.ladder.ContainerCell;
import com.renlalio.apps.pac.editor.ladder.CommentCell;
import com.renlalio.apps.pac.editor.ladder.ElementCell;
import com.renlalio.apps.pac.editor.ladder.EmptyCell;
import com.renlalio.apps.pac.editor.ladder.InstructionCell;
import com.renlalio.apps.pac.editor.ladder.RungLineCell;
import com.renlalio.apps.pac.instwidget.InstructionWidget;
import com.renlalio.apps.pac.instwidget.InstructionWidgetFactory;
import com.renlalio.apps.pac.instwidget.SymbolFactory;
import com.renlalio.common.model.instruction.AdcFunctionBlock;
import com.renlalio.common.model.instruction.AdcInst_NULL;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.AdcStageInstruction;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.AdcRllRung;

import java.awt.Graphics2D;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CellDispatcher {

    private final PaintContext context;
    /**
     * Keyed by row index, with at most one widget per row: the one for the first function-block or
     * stage instruction in that rung, as filled by pruneWidgets.
     */
    private final Map<Integer, InstructionWidget> widgetCache = new HashMap<>();
    /**
     * The cell fields are single shared instances reused for every position; each getCell call
     * overwrites a cell's widget, so a returned cell describes only the most recent lookup.
     */
    private final CommentCell defaultCell;
    private final RungLineCell headerCell;
    private final InstructionCell controlCell;
    private final ElementCell instructionCell;
    private final EmptyCell emptyCell;
    private final ContainerCell blockCell;

    public CellDispatcher (GridModel grid, GridStyle settings, GridLayout2 grid2) {
        context = new PaintContext(grid, settings);
        // Built through the overridable createCell so a subclass can supply its own comment cell;
        // it runs before the remaining cell fields are assigned.
        defaultCell = createCell(context, grid2);
        headerCell = new RungLineCell(context);
        controlCell = new InstructionCell(context);
        instructionCell = new ElementCell(context);
        emptyCell = new EmptyCell(context);
        blockCell = new ContainerCell(context);
        blockCell.setGridModel(grid2);
    }

    protected CommentCell createCell (PaintContext context, GridLayout2 grid) {
        return new CommentCell(context, grid);
    }

    public GridModel getGrid () {
        return context.model;
    }

    public GridStyle getSettings () {
        return context.style;
    }

    public Graphics2D getGraphics2 () {
        return context.graphics;
    }

    /**
     * Returns 0 when no cell applies; otherwise sets the context position first so the shared cell
     * computes its factor for this row and column.
     */
    public double getCellDouble (int row, int col) {
        GridCell cell = getCell(row, col);
        if (cell != null) {
            context.setCell(row, col);
            return cell.getSizeFactor();
        }
        return 0d;
    }

    public int getCellInt (int row, int col, int pass) {
        GridCell cell = getCell(row, col);
        if (cell != null) {
            // The pass value goes in the fifth slot, the one updateCell fills with its width, and
            // the other bounds are zeroed, since only the position and pass matter for measuring.
            context.setCellBounds(row, col, 0, 0, pass, 0, 0, 0);
            return cell.getWidgetWidth();
        }
        return 0;
    }

    public int[] getCellPair (int row, int col, int pass) {
        GridCell cell = getCell(row, col);
        if (cell != null) {
            context.setCellBounds(row, col, 0, 0, pass, 0, 0, 0);
            return cell.getColumnOffsets();
        }
        // Fallback is a fresh two-element zero array, so callers can read both entries without a
        // null check.
        return new int[]{0, 0};
    }

    public int getCellFlag (int row, int col) {
        GridCell cell = getCell(row, col);
        if (cell != null) {
            context.setCell(row, col);
            return cell.getIntegerSize();
        }
        return 0;
    }

    public int[] getCellBounds (int row, int col, int dim) {
        GridCell cell = getCell(row, col);
        if (cell != null) {
            context.setCellBounds(row, col, 0, 0, dim, 0, 0, 0);
            return cell.getOffsets();
        }
        return new int[]{0, 0};
    }

    /**
     * Only stores the graphics in the context; pruneWidgets and paintWidgets later hand this
     * stored graphics to the cached widgets.
     */
    public void paint (Graphics2D gfx) {
        context.setGraphics(gfx);
    }

    public void clickCell (int row, int col) {
        GridCell cell = getCell(row, col);
        if (cell != null) {
            cell.refresh();
        }
    }

    public void updateCell (int row, int col, int x, int y, int w, int h, int a, int b) {
        GridCell cell = getCell(row, col);
        if (cell != null) {
            context.setCellBounds(row, col, x, y, w, h, a, b);
            cell.setActive(false);
        }
    }

    /**
     * Returns null when no program is loaded, when a function-block row has no cached widget, or
     * when an element is neither an instruction nor a control element.
     */
    public GridCell getCell (int row, int col) {
        GridModel model = getGrid();
        if (model.getProgram() != null) {
            if (col < 0) {
                return this.defaultCell;
            }
            if (col == 0) {
                return this.headerCell;
            }
            // Grid columns after the header are shifted by one, so grid column 3 reads rung
            // element 2.
            col--;
            AdcRllRung rung = (AdcRllRung) model.getRowData(row);
            if (rung == null) {
                // ************************ NULL RUNG ************************
                this.emptyCell.setWidget(null);
                return this.emptyCell;
            }
            AdcRllElement element = rung.getElement(col);
            if ((element == null) || (element.isEmpty())) {
                // ************************ EMPTY ELEMENT ************************
                this.emptyCell.setWidget(null);
                return this.emptyCell;
            }
            AdcInstruction instruct;
            if (element.isInstructionElement() && (instruct = element.getInstruction()) != null) {
                if ((instruct instanceof AdcFunctionBlock) || (instruct instanceof AdcStageInstruction)) {
                    // ************************ FUNCTION BLOCK INSTRUCTION ************************
                    InstructionWidget blockWidget = widgetCache.get(row);
                    this.blockCell.setWidget(blockWidget);
                    // Null when pruneWidgets has not cached a widget for this row, so the position
                    // gets no cell at all.
                    return (blockWidget != null) ? blockCell : null;
                } else if (instruct instanceof AdcInst_NULL) {
                    // ************************ NULL INSTRUCTION ************************
                    this.emptyCell.setWidget(null);
                    // A null instruction carries a row offset; the lookup goes up that many rows
                    // and passes col + 1 because col was already decremented and getCell subtracts
                    // one again. E.g. element 2 of row 5 with position 2 asks getCell(3, 3), which
                    // reads element 2 of row 3.
                    GridCell endCell = getCell(row - ((AdcInst_NULL) instruct).getPosition(), col + 1);
                    if (endCell != null) {
                        // Only instruction widgets are borrowed; any other widget leaves the empty
                        // cell with none.
                        if (endCell.getWidget() instanceof InstructionWidget) {
                            this.emptyCell.setWidget(endCell.getWidget());
                        }
                    }
                    return this.emptyCell;
                } else {
                    // ************************ STANDARD INSTRUCTION ************************
                    this.instructionCell.setWidget(InstructionWidgetFactory.getEditor(instruct));
                    return this.instructionCell;
                }
            }
            if (element.isControlElement()) {
                // ************************ RLL ELEMENT LINE ************************
                int ctrlType = element.getSubType();
                this.controlCell.setWidget(SymbolFactory.getSymbol(ctrlType));
                return this.controlCell;
            }
        }
        return null;
    }

    /**
     * For each row, finds the first element holding a function block or stage instruction, keeps
     * the cached widget if it still wraps that same instruction object, and otherwise asks the
     * factory for a new one; rows without such an instruction lose their entry.
     */
    public void pruneWidgets () {
        if (context.model.getProgram() != null) {
            int row = 0;
            for (int count = context.model.getRowCount(); row < count; row++) {
                AdcRllRung rung = (AdcRllRung) context.model.getRowData(row);
                boolean loaded = false;
                if (rung != null) {
                    Iterator<AdcRllElement> elemIter = rung.getElements().iterator();
                    while (elemIter.hasNext()) {
                        AdcRllElement element = elemIter.next();
                        if (element != null) {
                            AdcInstruction instruction = element.getInstruction();
                            if (instruction instanceof AdcFunctionBlock || instruction instanceof AdcStageInstruction) {
                                InstructionWidget widget = widgetCache.get(row);
                                // Identity comparison, so an equal but distinct instruction object
                                // forces a rebuild.
                                if ((widget == null) || (widget.getInstruction() != instruction)) {
                                    widget = InstructionWidgetFactory.getWidget(instruction);
                                    // A null from the factory breaks out with loaded still false,
                                    // so the row's old entry is removed below.
                                    if (widget == null)
                                        break;
                                    widget.refreshLabelStyles();
                                    widgetCache.put(row, widget);
                                }
                                // Runs for reused and new widgets alike, so every size is measured
                                // again with the current graphics.
                                widget.setGraphics(context.graphics);
                                widget.clearCachedSize();
                                loaded = true;
                                break;
                            }
                        }
                    }
                }
                if (!loaded) {
                    widgetCache.remove(row);
                }
            }
            // Drop cached widgets for rows past the end of the program
            Iterator<Integer> cacheIter = widgetCache.keySet().iterator();
            while (cacheIter.hasNext()) {
                int index = cacheIter.next();
                // After the loop row equals the row count, so any key at or past it belongs to a
                // row that no longer exists.
                if (index >= row) {
                    cacheIter.remove();
                }
            }
        }
    }

    public void paintWidgets () {
        // Hands the current graphics to each cached widget without rebuilding the cache.
        for (InstructionWidget widget : widgetCache.values()) {
            widget.setGraphics(context.graphics);
        }
    }

    public void setActive (boolean active) {
        // Only activation has an effect, resetting every cached widget; passing false does
        // nothing.
        if (active) {
            for (InstructionWidget widget : widgetCache.values()) {
                widget.reset();
            }
        }
    }
}
