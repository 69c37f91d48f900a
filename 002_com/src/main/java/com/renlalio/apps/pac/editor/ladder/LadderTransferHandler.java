/*
 * Extends the rung-level transfer handler of the ladder grid so that it can also take single
 * instructions, groups of instructions, one gadget copied from the HTML editor, and dropped tag
 * names. canImport screens each drop, createExportData packs the selected instruction cells, and
 * importInto sends what super does not handle to placeInstruction, placeInstructionGroup or
 * placeOperandInstruction. placeInstruction checks the task's scan option and asks before
 * replacing anything. insertInstruction then adds rungs, columns and sub-rungs, with
 * findTerminalPlacement handling terminal instructions, and it records each step through
 * EditManager. The HTML payload cache is shared between canImport and importInto, and importInto
 * clears it on every drop.
 */
package com.renlalio.apps.pac.editor.ladder;

import com.renlalio.apps.grid.GridPanel;
import com.renlalio.apps.grid.SelectionController;
import com.renlalio.apps.pac.action.InstructionPropertiesAction;
import com.renlalio.apps.pac.desktop.htmleditor.HTMLEditorContent;
import com.renlalio.apps.pac.desktop.htmleditor.HmiEditorWindow;
import com.renlalio.apps.pac.editor.instruction.AdcInst_Contact_Editor;
import com.renlalio.apps.pac.undoedits.AddInstructionUndoEdit;
import com.renlalio.apps.pac.undoedits.AddRungsEdit;
import com.renlalio.apps.pac.undoedits.AddSubrungUndoEdit;
import com.renlalio.apps.pac.undoedits.InsertColumnUndoEdit;
import com.renlalio.apps.pac.undoedits.InstructionEdit;
import com.renlalio.apps.pac.undoedits.SubRungAddEdit;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.util.TagValidator;
import com.renlalio.apps.ui.DontShowAgainPanel;
import com.renlalio.apps.undo.AsyncUndoableEdit;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.datatransfer.ClipboardDndHandler;
import com.renlalio.common.datatransfer.DataFlavors.FlavorType;
import com.renlalio.common.datatransfer.InstructionTransferable;
import com.renlalio.common.datatransfer.InstructionsTransferable;
import com.renlalio.common.model.hmi.GadgetData;
import com.renlalio.common.model.instruction.AdcCoil;
import com.renlalio.common.model.instruction.AdcContact;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_AREG;
import com.renlalio.common.model.instruction.AdcInst_BMOVE;
import com.renlalio.common.model.instruction.AdcInst_BVMOVE;
import com.renlalio.common.model.instruction.AdcInst_COMP;
import com.renlalio.common.model.instruction.AdcInst_END;
import com.renlalio.common.model.instruction.AdcInst_FCO;
import com.renlalio.common.model.instruction.AdcInst_GEAR;
import com.renlalio.common.model.instruction.AdcInst_GOTO;
import com.renlalio.common.model.instruction.AdcInst_GSR;
import com.renlalio.common.model.instruction.AdcInst_GSW;
import com.renlalio.common.model.instruction.AdcInst_MAP;
import com.renlalio.common.model.instruction.AdcInst_MREG;
import com.renlalio.common.model.instruction.AdcInst_MSEQ;
import com.renlalio.common.model.instruction.AdcInst_NO;
import com.renlalio.common.model.instruction.AdcInst_NOP;
import com.renlalio.common.model.instruction.AdcInst_NULL;
import com.renlalio.common.model.instruction.AdcInst_PID;
import com.renlalio.common.model.instruction.AdcInst_PLS;
import com.renlalio.common.model.instruction.AdcInst_PST;
import com.renlalio.common.model.instruction.AdcInst_REG;
import com.renlalio.common.model.instruction.AdcInst_RFCT;
import com.renlalio.common.model.instruction.AdcInst_RTCA;
import com.renlalio.common.model.instruction.AdcInst_SMOVE;
import com.renlalio.common.model.instruction.AdcInst_SPOS;
import com.renlalio.common.model.instruction.AdcInst_VMOVE;
import com.renlalio.common.model.instruction.AdcInst_WAMO;
import com.renlalio.common.model.instruction.AdcInst_WHSO;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.InstructionCatalog;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.GuiRllRung;
import com.renlalio.common.model.security.AdcAllowedModes;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import unnamed.TagDataTypeMap;
import unnamed.DataArrayKind;
import unnamed.DictOperand;
import unnamed.AppLogger;
import unnamed.GadgetLibrary;
import unnamed.GadgetTransferHandler;
import unnamed.MapObjectDialog;
import unnamed.MapToContactDialog;
import unnamed.MapToLadderDialog;
import unnamed.ResourceLoader;
import unnamed.RungEditor;
import unnamed.TagDictionary;
import unnamed.TagUtils;

/**
 * Each flavor-specific path runs only after the superclass has declined the data. Every edit made
 * by the placement helpers is recorded on its own through EditManager.
 */
public class LadderTransferHandler extends RungTransferHandler {

    /**
     * Holds the HTML editor payload read for htmlDataSource, so that canImport does not decode the
     * same Transferable again for every drag-over check.
     */
    private transient Vector<?> htmlDataCache = null;

    /**
     * The Transferable whose payload is held in htmlDataCache.
     */
    private transient Transferable htmlDataSource = null;

    @Override
    public boolean canImport(JComponent c, Transferable t, ClipboardDndHandler.PointDropLocation pdl, ClipboardDndHandler.ActionState dndState) {
        // The superclass's flavors win, so the checks below only apply to data it refused.
        if (super.canImport(c, t, pdl, dndState)) {
            return true;
        } else if (FlavorType.HTMLEDITOR.isSupported(t)) {
            /*
             * Only a copy of a single gadget from the HTML editor is accepted.
             */
            Vector htmlElementData = null;
            // The assignment runs inside the condition. A null payload fails the instanceof test,
            // so a move, an empty payload or more than one gadget is refused.
            return dndState.isCopy()
                    && (htmlElementData = getHtmlEditorData(t)) instanceof Vector
                    && htmlElementData.size() == 1;
        } else if (FlavorType.INST.isSupported(t) || FlavorType.INSTS.isSupported(t)) {
            /*
             * Restrict paste operation to not go past the end of the rung, if the last instruction on the
             * rung is a terminal instruction.
             */
            RungDropLocation dl = (RungDropLocation) pdl;
            // The target rung comes from the drop's start row. nRows is the number of rungs the
            // drop covers.
            final int row = dl.getStartRung(),
                    nRows = dl.getRungCount();
            // The grid row data is the model rung, so the rung's last programmed element can be
            // found without going through the program.
            AdcRllRung rung = (AdcRllRung) ((GridProvider) c).getGrid().getGrid2().getRowData(row);
            final int rungFillPosition = rung.getLastProgrammedElementPosition();
            AdcRllElement rungFillElement = rung.getElement(rungFillPosition);
            boolean fillingTerminal = rungFillElement != null && rungFillElement.isTerminalInstruction();
            // The drop is accepted if the data itself carries the TERMINAL flavor, if the rung
            // does not end in a terminal instruction, or if the rows covered fit before that
            // position. For example, with a terminal at position 5, a 3-row drop passes because 3
            // <= 5.
            return FlavorType.TERMINAL.isSupported(t) || !fillingTerminal || nRows <= rungFillPosition;
        } else if (FlavorType.TAGNAME.isSupported(t)) {
            // A tag name can always be dropped here. Whether the target cell can take it is
            // decided later in placeOperandInstruction.
            return true;
        } else {
            return false;
        }
    }

    /*
     * Caches the HTML editor data of the current drag&drop operation.
     */
    private Vector<?> getHtmlEditorData(Transferable t) {
        // Only the first read for a Transferable is cached. A different Transferable is read
        // again and replaces the cached payload.
        if (htmlDataCache == null || htmlDataSource != t) {
            // The raw cast keeps whatever vector the HTML editor flavor delivers. Recording the
            // source is what lets the identity check above spot a new transfer.
            htmlDataCache = (Vector) FlavorType.HTMLEDITOR.getTransferData(t);
            htmlDataSource = t;
        }
        return htmlDataCache;
    }

    @Override
    protected void doExport(JComponent c, Transferable t, ClipboardDndHandler.PointDropLocation pdl, ClipboardDndHandler.ActionState dndState) {
        // The superclass export completes first. The cleanup below only adds clearing of the moved
        // instruction cells.
        super.doExport(c, t, pdl, dndState);

        RungDropLocation ddl = (RungDropLocation) pdl;
        if (dndState.isMove()) {
            try {
                // Only multi-instruction moves clear their source cells here. A single-instruction
                // move relies on the superclass alone.
                if (FlavorType.INSTS.isSupported(t)) {
                    // Each selected range is read as a {row, column} pair and resolved against the
                    // current program, not against the component's grid.
                    for (int ddlrg[] : ddl.getSelectedRanges()) {
                        int row = ddlrg[0],
                                col = ddlrg[1];
                        GuiRllProgram pgm = ProjectManager.getCurrentProgram();
                        AdcRllElement elem = pgm.getElement(row, col);
                        if (elem != null && elem.isInstructionElement()) {
                            // The source cell is handed to RungEditor.replaceElementAt, and only
                            // when it holds an instruction element, so connectors and empty cells
                            // are left alone.
                            RungEditor.replaceElementAt(pgm, row, col);
                        }
                    }
                }
            } catch (Exception ex) {
                // A failure while clearing is only logged. The export itself has already finished
                // by this point.
                AppLogger.logError(ex);
            }
        }
    }

    @Override
    protected Transferable createExportData(JComponent c, ClipboardDndHandler.PointDropLocation pdl) {
        // Returning null means no transfer is created, so nothing can be dragged or copied in
        // display state 2 or when IsEditAllowed reports a nonzero code.
        if (PlcSessionManager.getDisplayState() == 2
                || AdcAllowedModes.IsEditAllowed() != 0) {
            return null;
        }
        // With no cell selection, the export falls back to the superclass, which handles
        // whole-rung transfers.
        if (((RungDropLocation) pdl).isSelectionEmpty()) {
            return super.createExportData(c, pdl);
        } else {
            GridPanel grid = ((GridProvider) c).getGrid();
            // The nested TreeMaps keep rungs and columns in ascending order. placeInstructionGroup
            // depends on that order when it walks the values.
            SortedMap<Integer, SortedMap<Integer, AdcInstruction>> rows = new TreeMap<>();
            GuiRllProgram pgm = (GuiRllProgram) grid.getGrid2().getProgram();
            for (int[] rowCol : grid.getEditor().getSelectedCells()) {
                // Grid columns are one ahead of rung element indexes, so grid column 3 maps to
                // element 2 of the rung.
                final int rowno = rowCol[0],
                        colno = rowCol[1] - 1;
                AdcRllElement elem = pgm.getRung(rowno).getElement(colno);
                if (elem != null && elem.isInstructionElement()) {
                    SortedMap<Integer, AdcInstruction> row = rows.get(rowno);
                    if (row == null) {
                        row = new TreeMap<>();
                        rows.put(rowno, row);
                    }
                    row.put(colno, elem.getInstruction());
                }
            }
            // A selection that holds no instruction cells gives no transfer at all. The tagname
            // dictionary goes along with the instructions.
            return rows.isEmpty()
                    ? null
                    : new InstructionsTransferable((Map) rows, AdcSystem.getProject().getTagnameDictionary());
        }
    }

    @Override
    protected boolean importInto(JComponent c, Object data, ClipboardDndHandler.PointDropLocation sourceLoc, ClipboardDndHandler.PointDropLocation destinationLoc, boolean copyInstTags) {
        /*
         * Cache for HTML editor data can not be used for multiple DND operations.
         */
        htmlDataCache = null;
        // The cache was cleared before this call, so the next drag reads its HTML payload fresh.
        // The superclass gets the first chance at the data.
        boolean imported = super.importInto(c, data, sourceLoc, destinationLoc, copyInstTags);
        // The same display-state and edit-permission gate as in createExportData guards every
        // import done in this class.
        if (!imported && PlcSessionManager.getDisplayState() != 2 && AdcAllowedModes.IsEditAllowed() == 0) {
            GridPanel grid = ((GridProvider) c).getGrid();
            GuiRllProgram program = (GuiRllProgram) grid.getGrid2().getProgram();
            if (program != null) {
                try {
                    if (false) {
                        throw new IOException();
                    }
                    if (false) {
                        throw new UnsupportedFlavorException(null);
                    }
                    AdcProject project = ProjectManager.getCurrentProject();
                    RungDropLocation ddl = (RungDropLocation) destinationLoc;
                    RungDropLocation ddr;
                    int row = ddl.getStartRung(),
                            col = ddl.getRungCount();
                    // A gadget dragged from the HTML editor has no rung source. A RungDropLocation
                    // is therefore built from the destination's point, rung and selection, so the
                    // placement code always gets a rung location.
                    if (sourceLoc instanceof GadgetTransferHandler.GadgetDropLocation) {
                        ddr = new RungDropLocation(program,
                                destinationLoc.getDropPoint(), row, ddl.getRungCount(), ddl.getSelectedRungs(), ddl.getSelectedRanges());
                    } else {
                        ddr = (RungDropLocation) sourceLoc;
                    }
                    GuiRllRung rung = (GuiRllRung) program.getRung(row);
                    // A drop past the last rung imports nothing here, and imported is still false
                    // at this point.
                    if (rung == null) {
                        return imported;
                    }
                    // The retentive tag status is reset before anything is placed.
                    // verifyRetentiveSize below then judges the result of the whole drop.
                    AdcTag.resetRetentiveStatus();
                    AdcRllElement elem = rung.getElement(col);
                    // Dropping onto an element of type 1 is refused unless its subtype is 7 or 1.
                    if (elem != null && elem.getElementType() == 1
                            && elem.getSubType() != 7
                            && elem.getSubType() != 1) {
                        return false;
                    }
                    if (data instanceof InstructionTransferable.InstructionData) {
                        InstructionTransferable.InstructionData instructionData = (InstructionTransferable.InstructionData) data;
                        // For a single instruction, the first tag host is the instruction to
                        // place. isNew decides whether the properties editor opens after
                        // placement.
                        imported = placeInstruction(grid, project, program, row, col,
                                instructionData.getTagHosts().get(0), ddr, instructionData.isNew()) >= 0;
                    } else if (data instanceof InstructionsTransferable.InstructionsData) {
                        // A group from a known source is placed only if its range fits at the drop
                        // cell. With no source location, the fit check is skipped.
                        if (ddr == null || ddr.canPlaceRangeAt(program, row, col)) {
                            imported = placeInstructionGroup(grid, project, program, row, col, ddr,
                                    (InstructionsTransferable.InstructionsData) data);
                        }
                    } else if (data instanceof Vector && !copyInstTags && ((Vector) data).size() == 1) {
                        // A gadget is only accepted as a single-element vector when instruction
                        // tags are not being copied, which matches the single-gadget rule in
                        // canImport.
                        GadgetData gadgetData = (GadgetData) ((Vector) data).firstElement();
                        MapObjectDialog dialog = null;
                        String selectedTag = null;
                        HashMap<String, String> tagMapList;
                        HTMLEditorContent htmlEditorContent = HmiEditorWindow.getInstance().getContent();
                        // When the user asked to remember, the instruction picked last time for
                        // this gadget definition is preselected. Otherwise the dialog starts with
                        // nothing chosen.
                        String chosenInstruction = htmlEditorContent.getRememberChoice()
                                ? htmlEditorContent.getInstructionChoice(gadgetData.getDefinition())
                                : "";

                        // Buttons, switches and every non-numerical indicator map to a contact.
                        // Numerical indicators and all other gadget categories get the wider
                        // ladder mapping dialog.
                        GadgetLibrary.GadgetCategory gt = GadgetLibrary.GadgetType.getCategoryByName(gadgetData.getDefinition());
                        if (gt == GadgetLibrary.GadgetCategory.BUTTONS_SWITCHES) {
                            dialog = new MapToContactDialog(gadgetData, chosenInstruction);
                        } else if (gt == GadgetLibrary.GadgetCategory.INDICATORS
                                && !gadgetData.getDefinition().equals(GadgetLibrary.GadgetType.INDICATORS_NUMERICAL.getName())) {
                            dialog = new MapToContactDialog(gadgetData, chosenInstruction);
                        } else {
                            dialog = new MapToLadderDialog(gadgetData, chosenInstruction);
                        }

                        Vector instList = rung.getElements();
                        final Collection nullInst = Collections.singleton(null);
                        List validInsts = new ArrayList<>(Arrays.asList(instList.toArray()));
                        validInsts.removeAll(nullInst);
                        String currentTag = "";

                        dialog.setLocationRelativeTo(UiUtils.mainFrame());
                        dialog.setVisible(true);

                        // The remembered choice is only updated on OK. A cancel leaves the earlier
                        // preference as it was and produces an empty selection.
                        if (dialog.getResult() == MapObjectDialog.RESULT_OK) {
                            selectedTag = dialog.getSelectedTag();
                            htmlEditorContent.setRememberChoice(dialog.isRememberChoice());
                            htmlEditorContent.setInstructionChoice(gadgetData.getDefinition(), selectedTag);
                        } else {
                            selectedTag = "";
                        }

                        if (!selectedTag.isEmpty()) {
                            // The catalog name is the first space-separated token of the dialog
                            // entry. For example, "OUT - Out Coil" becomes "OUT".
                            AdcInstruction inst = createInstruction(selectedTag.split(" ")[0]);

                            try {
                                tagMapList = dialog.getTagMap();
                                inst.setHTMLTagMap(tagMapList);
                                inst.initNumRungs();
                                // The operand order is as follows. An Out Coil prefers the first
                                // status tag. Any other choice takes the first write tag, and
                                // falls back to the first status tag. A gadget with neither kind
                                // of tag leaves the operand unset.
                                if ("OUT - Out Coil".equals(selectedTag) && gadgetData.hasStatusTags()) {
                                    inst.setOperand(new AdcDataOperand(gadgetData.getStatusTagList().get(0).getTag()));
                                } else if (gadgetData.hasWriteTags()) {
                                    inst.setOperand(new AdcDataOperand(gadgetData.getWriteTagList().get(0).getTag()));
                                } else if (gadgetData.hasStatusTags()) {
                                    inst.setOperand(new AdcDataOperand(gadgetData.getStatusTagList().get(0).getTag()));
                                }
                                // The properties editor opens only when placement succeeded.
                                imported = placeInstruction(grid, project, program, row, col, inst, ddr, false) >= 0
                                        && InstructionPropertiesAction.getInstance().openEditor(UiUtils.mainFrame(), inst, grid, true);
                            } catch (Exception ex) {
                                // Any failure while building or placing the gadget instruction,
                                // including one thrown from the editor, is logged and the drop is
                                // refused.
                                AppLogger.logError(ex);
                                return false;
                            }
                        } else {
                            return false;
                        }
                    } else if (data instanceof AdcDataOperand) {
                        // The instruction already in the drop cell, or null for an empty cell,
                        // decides whether placeOperandInstruction edits that instruction or opens
                        // a new contact.
                        imported = placeOperandInstruction(grid, project, program,
                                (elem != null) ? elem.getInstruction() : null,
                                row, col, (AdcDataOperand) data) >= 0;
                    }
                    if (imported) {
                        // A successful placement can still be reported as not imported if the
                        // retentive size check fails afterwards.
                        imported = AdcTag.verifyRetentiveSize();
                        grid.requestFocusInWindow();
                    }
                } catch (IOException | UnsupportedFlavorException e) {
                    return false;
                } catch (Exception ex) {
                    AppLogger.logError(ex);
                    return false;
                }
            }
        }
        return imported;
    }

    /**
     * Looks the name up in InstructionCatalog, calls the class's no-argument constructor and then
     * init. Reflection failures are logged and give null, so callers get null instead of an
     * exception.
     */
    private AdcInstruction createInstruction(String instructionName) {
        AdcInstruction inst = null;
        try {
            inst = (AdcInstruction) InstructionCatalog.Instruction
                    .getInstruction(instructionName).getInstructionClass().getConstructor().newInstance();
            inst.init();
        } catch (IllegalAccessException | InstantiationException | InvocationTargetException | NoSuchMethodException ex) {
            AppLogger.logError(ex);
        }
        return inst;
    }

    @Override
    protected List<FlavorType> getImportHandlers() {
        // The superclass's flavors stay first, followed by the four instruction, HTML and tag-name
        // flavors this handler adds.
        return Stream.of(super.getImportHandlers(),
                Arrays.asList(FlavorType.INST, FlavorType.INSTS, FlavorType.HTMLEDITOR, FlavorType.TAGNAME))
                .flatMap(l -> l.stream())
                .collect(Collectors.toList());
    }

    /**
     * Places a copied block starting at one cell and returns false at the first placement that
     * fails. Instructions already placed before that point stay in the program with their edits
     * recorded.
     */
    private boolean placeInstructionGroup(GridPanel grid, AdcProject project,
            GuiRllProgram program, int rowno, int colno, RungDropLocation ddl, InstructionsTransferable.InstructionsData data) {
        List<AdcInstruction> terminal = new ArrayList<>();
        List<List<AdcInstruction>> nonterminal = new ArrayList<>();
        List<AdcInstruction> nullRemover = new ArrayList<>();
        // NULL placeholders are dropped. Terminal instructions are collected across all rows, and
        // the other instructions keep one list per source rung, with rows that end up empty
        // skipped.
        for (SortedMap<Integer, AdcInstruction> instTable : data.getRows().values()) {
            List<AdcInstruction> instRow = new ArrayList<>();
            for (AdcInstruction inst : instTable.values()) {
                if (!(inst instanceof AdcInst_NULL)) {
                    nullRemover.add(inst);
                    if (inst.isTerminal()) {
                        terminal.add(inst);
                    } else {
                        instRow.add(inst);
                    }
                }
            }
            if (!instRow.isEmpty()) {
                nonterminal.add(instRow);
            }
        }
        // startRow becomes the row of the first terminal placed, so the non-terminal rows line up
        // with it. startCol is where each row starts again.
        int startRow = rowno,
                startCol = colno;
        boolean startCellPosGood = true;
        // Every terminal is aimed at the drop column. insertInstruction then moves each one to the
        // end of its rung through findTerminalPlacement.
        for (AdcInstruction inst : terminal) {
            int irow = placeInstruction(grid, project, program, rowno, colno, inst, ddl, false);
            if (irow < 0) {
                return false;
            }
            startRow = startCellPosGood ? irow : startRow;
            int[] rungPlacements = inst.getRungPlacements();
            // The next terminal starts below the rungs this one spans. For example, placed at row
            // 4 with placements {1, 3}, the next one goes to row 7. With no placements the step is
            // 1.
            rowno = irow + (rungPlacements != null && rungPlacements.length != 0
                    ? rungPlacements[rungPlacements.length - 1]
                    : 1);
            startCellPosGood = false;
        }
        // The non-terminal rows are placed from the first terminal's row, or from the drop row if
        // the group had no terminals.
        rowno = startRow;
        for (List<AdcInstruction> instRow : nonterminal) {
            for (AdcInstruction inst : instRow) {
                int jrow = placeInstruction(grid, project, program, rowno, colno, inst, ddl, false);
                if (jrow < 0) {
                    return false;
                }
                // Instructions in a row go two grid columns apart, so the source column gaps are
                // not kept. For example, {1:A, 5:B} lands at colno and colno+2.
                colno += 2;
            }
            colno = startCol;
            rowno++;
        }
        return true;
    }

    /**
     * Checks the task, confirms any replacement, inserts the instruction and can open its
     * properties editor. It returns the row the instruction went into, or -1 when refused or
     * cancelled.
     */
    private int placeInstruction(GridPanel grid, AdcProject project,
            GuiRllProgram program, int rowno, int colno, AdcInstruction inst, RungDropLocation ddl, boolean openEditor) {
        // Operand tags are resolved against the project before any check, so the inserted
        // instruction refers to project tags.
        TagUtils.resolveOperandTags(inst, project);
        // Scan option check
        LadderEditorScrollPane scrollPanel = (LadderEditorScrollPane) SwingUtilities.getAncestorOfClass(LadderEditorScrollPane.class, grid);
        // The task is the program source of the ladder document in the enclosing scroll pane. Its
        // scan option is what the checks below test.
        AdcTask task = (AdcTask) scrollPanel.getLadderDocument().getProgramSource();

        // These instructions, and the module groups that follow, are refused with an error dialog
        // when the task's scan option is anything other than 0 or 3.
        if (inst instanceof AdcInst_PID
                && task.getScanOption() != 0
                && task.getScanOption() != 3) {
            JOptionPane.showMessageDialog(grid, "PID can only be placed in Run Every Scan Tasks", "Error", JOptionPane.ERROR_MESSAGE);
            return -1;
        }
        if (inst instanceof AdcInst_GSR
                && task.getScanOption() != 0
                && task.getScanOption() != 3) {
            JOptionPane.showMessageDialog(grid, "GS Drives Read (GSR) can only be placed in Run Every Scan Tasks", "Error", JOptionPane.ERROR_MESSAGE);
            return -1;
        }
        if (inst instanceof AdcInst_GSW
                && task.getScanOption() != 0
                && task.getScanOption() != 3) {
            JOptionPane.showMessageDialog(grid, "GS Drives Write (GSW) can only be placed in Run Every Scan Tasks", "Error", JOptionPane.ERROR_MESSAGE);
            return -1;
        }
        if ((inst instanceof AdcInst_SMOVE
                || inst instanceof AdcInst_VMOVE
                || inst instanceof AdcInst_BMOVE
                || inst instanceof AdcInst_BVMOVE
                || inst instanceof AdcInst_SPOS
                || inst instanceof AdcInst_GOTO
                || inst instanceof AdcInst_WHSO
                || inst instanceof AdcInst_GEAR
                || inst instanceof AdcInst_RTCA
                || inst instanceof AdcInst_AREG
                || inst instanceof AdcInst_MAP
                || inst instanceof AdcInst_FCO
                || inst instanceof AdcInst_MREG
                || inst instanceof AdcInst_MSEQ
                || inst instanceof AdcInst_WAMO)
                && (task.getScanOption() != 0
                && task.getScanOption() != 3)) {
            JOptionPane.showMessageDialog(grid, "HSO and AMC module instructions can only be placed in Run Every Scan Tasks", "Error", JOptionPane.ERROR_MESSAGE);
            return -1;
        }
        if (inst instanceof AdcInst_REG
                || inst instanceof AdcInst_PST
                || inst instanceof AdcInst_PLS) {
            if (task.getScanOption() != 0
                    && task.getScanOption() != 3) {
                JOptionPane.showMessageDialog(grid, "HSI module instructions can only be placed in Run Every Scan Tasks", "Error", JOptionPane.ERROR_MESSAGE);
                return -1;
            }
        }
        // RFCT has its own rule: a scan option other than 4 or 3 is refused.
        if (inst instanceof AdcInst_RFCT) {
            if (task.getScanOption() != 4
                    && task.getScanOption() != 3) {
                JOptionPane.showMessageDialog(grid, "Return From Called Task (RFCT) instruction can only be placed in Run When Called Tasks", "Error", JOptionPane.ERROR_MESSAGE);
                return -1;
            }
        }
        // The set collects every instruction the new one would overwrite. It keeps insertion order
        // and merges duplicates, and its first entry is treated as the one being replaced.
        Set<AdcInstruction> replacedInsts = new LinkedHashSet<>();
        // A terminal replaces the tail instructions of every sub-rung it will span. A non-terminal
        // only replaces what is in its target cell.
        if (inst.isTerminal()) {
            AdcRllRung r = program.getRung(rowno);
            int term_num = r.getRungNumber(),
                    irow = rowno;
            AdcRllElement tailInst = r.getLastElement();
            // A NULL tail marks a continuation row. Its position is how many rows up the real
            // instruction starts, so irow moves back to the first sub-rung.
            int terminalOffset = tailInst != null && tailInst.isNullInstruction()
                    ? ((AdcInst_NULL) tailInst.getInstruction()).getPosition()
                    : 0;
            irow -= terminalOffset;
            int rn = inst.getNumRungs();
            // The walk visits at most getNumRungs sub-rungs and stops at the first row that
            // belongs to another rung number.
            for (int j = 0; j < rn; j++) {
                AdcRllRung s = program.getRung(irow);
                if (s == null || s.getRungNumber() != term_num) {
                    break;
                }
                if ((tailInst = s.getLastElement()) != null && tailInst.containInstruction()) {
                    AdcInstruction exinst = tailInst.getInstruction();
                    replacedInsts.add(exinst);
                    int[] pl = exinst.getRungPlacements();
                    // A multi-rung tail instruction is skipped in one step. For placements {1, 2,
                    // 3} at row 10, irow goes to 12 and then to 13 after the increment, and j
                    // moves forward by 2.
                    irow += pl[pl.length - 1] - 1;
                    j += pl.length - 1;
                }
                irow++;
            }
        } else {
            // A missing rung at rowno simply means nothing is replaced.
            AdcRllRung r;
            if ((r = program.getRung(rowno)) != null) {
                AdcRllElement oldInst = r.getElement(colno);
                if (oldInst != null && oldInst.containInstruction()) {
                    replacedInsts.add(oldInst.getInstruction());
                }
            }
        }
        if (!replacedInsts.isEmpty()) {
            final String INST_REPLACE_CONFIRM = "apps/uilabels/AdcEditorPanel";
            // Only the first collected instruction is used to decide about the warning and about
            // copying the operand.
            AdcInstruction replacingInst = replacedInsts.iterator().next();
            Predicate<AdcInstruction> notEndNop = (candidate) -> {
                return !(candidate instanceof AdcInst_END || candidate instanceof AdcInst_NOP);
            };
            // No warning is shown when a contact replaces a terminal, when the user turned the
            // warning off, or when only END and NOP instructions would be replaced. END and NOP
            // are also left out of the listed names.
            if (!(inst instanceof AdcContact && replacingInst.isTerminal())
                    && AppSettings.getBoolean2("REPLACE_WARNING", true)
                    && replacedInsts.stream().anyMatch(notEndNop)) {
                /*
                 * Show replace instruction dialog
                 */
                String instNames = replacedInsts.stream().filter(notEndNop)
                        .map(replaced -> InstructionCatalog.Instruction.getInstruction(replaced.getClass()).getName())
                        .collect(Collectors.joining(" / "));
                DontShowAgainPanel dsap = new DontShowAgainPanel(
                        ResourceLoader.getBundleString(INST_REPLACE_CONFIRM, "INST_REPLACE_CONFIRM", instNames));
                if (JOptionPane.showConfirmDialog(UiUtils.mainFrame(), dsap,
                        ResourceLoader.getBundleString(INST_REPLACE_CONFIRM, "INST_REPLACE_TITLE"),
                        JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
                    return -1;
                }
                // Ticking "don't show again" is saved only after the user confirmed. Answering No
                // returns before any edit is made.
                if (dsap.isDontShowChecked()) {
                    AppSettings.putBoolean2("REPLACE_WARNING", false);
                }
            }
            // Only when the editor will open, a contact replacing a contact or a coil replacing a
            // coil takes over the old operand and comment. Two COMP instructions also share the
            // compare target.
            if (openEditor
                    && ((inst instanceof AdcContact && replacingInst instanceof AdcContact)
                    || (replacingInst instanceof AdcCoil && inst instanceof AdcCoil))) {
                inst.setOperand(replacingInst.getOperand());
                inst.setComment(replacingInst.getComment());
                if (replacingInst instanceof AdcInst_COMP && inst instanceof AdcInst_COMP) {
                    ((AdcInst_COMP) inst).setCompareTarget(
                            ((AdcInst_COMP) replacingInst).getCompareTarget());
                }
            }
        }
        // insertInstruction may move a terminal to another row. The returned row is what callers
        // such as placeInstructionGroup use.
        int irow = insertInstruction(program, inst, rowno, colno, ddl);
        if (irow < 0) {
            return -1;
        }
        grid.revalidate();
        grid.repaint();
        if (openEditor) {
            SelectionController selCntr = grid.getEditor();
            InstructionPropertiesAction opena = InstructionPropertiesAction.getInstance();
            // The properties action is forced onto the new instruction instead of the grid
            // selection.
            opena.setTargetForced(inst, true);
            opena.performAction(new ActionEvent(grid, ActionEvent.ACTION_PERFORMED, ""));
            // On cancel the selection goes back to the target cell and -1 is returned. The
            // inserted instruction is not removed here.
            if (opena.isCancelled()) {
                selCntr.selectCell(rowno, colno);
                return -1;
            }
            // After a contact, the selection moves two columns right to the next instruction slot.
            if (inst instanceof AdcContact) {
                selCntr.selectCell(rowno, colno + 2);
            }
        }
        return irow;
    }

    /**
     * Performs and records the undoable edits that make room for the instruction and then add it.
     * It returns the row used, or -1 if any edit fails.
     */
    private int insertInstruction(GuiRllProgram program, AdcInstruction inst, int row, int col, RungDropLocation ddl) {
        boolean rc = true;
        // sizeBefore is read before findTerminalPlacement adds sub-rungs. rungCount is read after
        // that but before AddRungsEdit, so their difference counts only the sub-rungs that were
        // added.
        int sizeBefore = program.sizeOfRungs();
        if (inst.isTerminal()) {
            // A terminal always goes to the position chosen by findTerminalPlacement, whatever the
            // drop cell was.
            int[] pl = findTerminalPlacement(inst, program, row, col);
            if (pl == null) {
                return -1;
            }
            row = pl[0];
            col = pl[1];
        }
        // Rungs are appended until index lastrow exists. For example, with 10 rungs, row 8 and 3
        // rungs needed, lastrow is 11, so 2 rungs are added.
        int lastrow = row + inst.getNumRungs();
        int rungCount = program.sizeOfRungs();
        if (lastrow >= rungCount) {
            AddRungsEdit editaction;
            rc = (editaction = new AddRungsEdit(program, lastrow - rungCount + 1)).performEdit();
            if (rc) {
                EditManager.recordEdit(editaction);
            }
        }
        // The cells now filled by this instruction are taken out of the drop location's ranges.
        // For a terminal, the ranges are first shifted down by the added sub-rungs, and the column
        // becomes the rung's last programmed position.
        if (ddl != null) {
            int dcol = col;
            if (inst.isTerminal()) {
                int diff = rungCount - sizeBefore;
                ddl.shiftRange(program, row, diff);
                dcol = program.getRung(row).getLastProgrammedElementPosition();
            }
            // The last rung placement is the number of rows the instruction covers, so that many
            // rows have their cell removed.
            int totalRungs = inst.getRungPlacements()[inst.getRungPlacements().length - 1];
            for (int i = 0; i < totalRungs; i++) {
                ddl.removeRange(program, row + i, dcol);
            }
        }
        if (rc && !inst.isTerminal()) {
            AdcRllRung r = program.getRung(row);
            int npos = r.getLastProgrammedElementPosition(),
                    lpos = npos;
            AdcInstruction tailInst;
            // If the rung does not end in a terminal, the limit is the longest rung end in the
            // program, so that the columns stay aligned across rungs.
            if ((tailInst = r.getInstruction(lpos)) == null
                    || !tailInst.isTerminal()) {
                npos = program.getMaxRungEndPosition();
            }
            // A drop at or past the limit opens columns at npos on this rung's thread. For
            // example, with npos 7 and col 9, four columns are inserted at 7. Nothing is inserted
            // once npos reaches maxPosition - 1.
            if (col >= npos && npos < AdcRllRung.maxPosition - 1) {
                Vector listIndices = program.getRungThreadIndices(row);
                InsertColumnUndoEdit editaction;
                rc = (editaction = new InsertColumnUndoEdit(program, listIndices, npos, col - npos + 2)).performEdit();
                if (rc) {
                    EditManager.recordEdit(editaction);
                }
            }
        }
        // The instruction is added only if every earlier edit succeeded. Each successful edit is
        // recorded as its own undo entry.
        if (rc) {
            AddInstructionUndoEdit editaction = new AddInstructionUndoEdit(program, row, col, inst);
            rc = editaction.performEdit();
            if (rc) {
                EditManager.recordEdit(editaction);
            }
        }
        return rc ? row : -1;
    }

    /**
     * Finds where a terminal instruction must go and creates the sub-rungs it needs. It returns
     * {row, column} for the first sub-rung, or null if a sub-rung edit fails. The instruction's
     * rung placements are filled in along the way.
     */
    private int[] findTerminalPlacement(AdcInstruction inst, GuiRllProgram program, int row, int col) {
        AdcRllElement lastElement = program.getRung(row).getLastElement();
        // Climbs past continuation rows that end in NULL placeholders, so that startRow is the row
        // where the rung's terminal section begins.
        for (; lastElement != null && lastElement.isNullInstruction(); lastElement = program.getRung(row).getLastElement()) {
            row--;
        }
        int startRow = row;
        int[] rungPlacements = inst.getRungPlacements();
        int termRungNum = program.getRung(row).getRungNumber();
        // Each pass picks the row for one placement. Rows that already belong to the same rung
        // number may push the column right or jump past an existing terminal.
        for (int rung = row, prevRung = rung, i = 0; i < rungPlacements.length; i++, rung++) {
            int currRung = rung;
            AdcRllRung r = program.getRung(currRung);
            if (r != null && r.getRungNumber() == termRungNum) {
                int pos = r.getLastProgrammedElementPosition();
                // The column is raised to the odd slot at or just after the last programmed
                // position. For example, pos 6 or pos 7 both give 7.
                col = Math.max(col, 2 * (pos / 2) + 1);
                AdcRllElement rllElement = program.getElement(currRung, pos);
                AdcInstruction tailInst = rllElement == null ? null : rllElement.getInstruction();
                // A NULL tail points back, by its position, to the row holding the real
                // instruction, and that instruction is read from the same column.
                if (tailInst instanceof AdcInst_NULL) {
                    currRung = rung - ((AdcInst_NULL) tailInst).getPosition();
                    tailInst = program.getInstructionAt(currRung, pos);
                }
                int scanRung = rung;
                // When an existing terminal is found, the row becomes its first sub-rung at or
                // below the current row, or its last sub-rung if none lies below. A missing
                // placement array counts as {1}.
                if (tailInst != null && tailInst.isTerminal()) {
                    int[] pl = tailInst.getRungPlacements();
                    if (pl == null) {
                        pl = new int[]{1};
                    }
                    for (int j = 0; j < pl.length; j++) {
                        rung = currRung + pl[j] - 1;
                        if (rung >= scanRung) {
                            break;
                        }
                    }
                }
            }
            // Placements are 1-based offsets from startRow. Each one adds how far the chosen row
            // moved, so rows 5, 6 and 8 from startRow 5 give {1, 2, 4}.
            rungPlacements[i] = (i > 0) ? (rungPlacements[i - 1] + rung - prevRung) : 1;
            prevRung = rung;
        }
        // If the placement array is empty, this start value is what the final step below starts
        // from.
        int currRung = startRow + rungPlacements[0] - 1;
        AsyncUndoableEdit editaction;
        for (int i = 0, prevRung = startRow; i < rungPlacements.length; i++, prevRung = currRung) {
            currRung = startRow + rungPlacements[i] - 1;
            GuiRllRung prev = (GuiRllRung) program.getRung(currRung - 1),
                    curr = (GuiRllRung) program.getRung(currRung);
            // A sub-rung is appended after the previous row when the target row is missing or
            // belongs to a later rung. Otherwise one is inserted at the target row. Both use the
            // chosen column.
            if (curr == null || curr.getRungNumber() > termRungNum) {
                editaction = new SubRungAddEdit(program, prev, col);
            } else {
                editaction = new AddSubrungUndoEdit(program, currRung, curr, col);
            }
            if (!editaction.performEdit()) {
                return null;
            }
            EditManager.recordEdit(editaction);
            // Rows skipped between two placements have any terminal at their last position
            // replaced through RungEditor.replaceElementAt.
            for (int j = prevRung + 1; j < currRung; j++) {
                AdcRllRung mid = program.getRung(j);
                int pos = mid.getLastProgrammedElementPosition();
                AdcRllElement rllElement = mid.getElement(pos);
                if (rllElement != null && rllElement.isTerminalInstruction()) {
                    RungEditor.replaceElementAt(program, j, pos);
                }
            }
        }
        // After the last placement, each following row whose last element is a NULL placeholder is
        // replaced in turn until a row ends in something else.
        currRung++;
        AdcRllRung tail = program.getRung(currRung);
        if (tail != null) {
            int pos = tail.getLastProgrammedElementPosition();
            for (AdcRllElement rllElement = tail.getElement(pos); rllElement != null && rllElement.isNullInstruction(); rllElement = tail.getElement(pos)) {
                RungEditor.replaceElementAt(program, currRung, pos);
                currRung++;
                tail = (GuiRllRung) program.getRung(currRung);
                pos = tail.getLastProgrammedElementPosition();
            }
        }
        return new int[]{startRow, col};
    }

    /**
     * Handles a dropped tag name. It returns 1 unless the new-contact dialog reports that its
     * button bar is disabled, in which case it returns -1.
     */
    private int placeOperandInstruction(GridPanel grid, AdcProject project,
            GuiRllProgram program, AdcInstruction inst, int rowno, int colno, AdcDataOperand operand) {
        // An empty cell or an END gets a new NO contact editor seeded with the tag name. The
        // result depends only on the dialog's button bar state.
        if (inst == null || inst instanceof AdcInst_END) {
            AdcInst_Contact_Editor dialog = new AdcInst_Contact_Editor(UiUtils.mainFrame(), new AdcInst_NO(), operand.getTagName());
            dialog.setVisible(true);
            return dialog.isButtonBarEnabled() ? 1 : -1;
        } else {
            // The target is the cell under the grid editor, not the rowno and colno passed in.
            Point loc = grid.getEditorLocation();
            int row = grid.getRowAtPosition(loc.y),
                    col = grid.getColumnAt(loc.x);
            GuiRllProgram cpgm = ProjectManager.getCurrentProgram();
            GuiRllRung rung = (GuiRllRung) cpgm.getRung(row);
            Map<String, AdcDataOperand> values = new HashMap<>();
            values.put("Operand", operand);
            EditManager.beginGroup();
            TagDictionary dict = ProjectManager.getTagDictionary();
            // Coils are checked against boolean-out tags, and every other instruction against
            // boolean-in tags.
            TagDataTypeMap boolModel = (inst instanceof AdcCoil)
                    ? new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT)
                    : new TagDataTypeMap(DataArrayKind.BOOLEAN_IN);
            DictOperand wrapped = new DictOperand(operand, "Instruction Tag", dict, boolModel);
            List wrappedList = new ArrayList<>();
            wrappedList.add(wrapped);
            // The operand edit is performed and recorded only if the validator accepts the wrapped
            // operand. It runs between EditManager.beginGroup and endGroup.
            if ((new TagValidator(null, wrappedList, wrappedList).checkAll(true, true))) {
                InstructionEdit editaction = new InstructionEdit(inst, new HashMap<String, Object>(values), rung, col);
                EditManager.performAndRecord(editaction);
            }
            EditManager.endGroup();
            // 1 is returned whether or not validation allowed the edit.
            return 1;
        }
    }
}
