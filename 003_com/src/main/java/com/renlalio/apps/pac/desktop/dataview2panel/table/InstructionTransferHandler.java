/*
 * Drag-and-drop handler for the instruction table: exports the selected instruction names as
 * newline-joined text and imports such text by looking the names up among the current project's
 * active instructions. View rows and model rows are converted with table.getActualRowAt and
 * getSortedRowAt. TransferDropLocation records the selected rows at drag or drop time; importData
 * may shift that record after an insert, so that exportDone, which runs afterwards, removes or
 * deletes the right source rows after a move.
 */
package com.renlalio.apps.pac.desktop.dataview2panel.table;

import com.renlalio.common.datatransfer.DataFlavors;
import com.renlalio.common.datatransfer.DndTransferHandler;
import com.renlalio.common.datatransfer.DndTransferable;
import com.renlalio.common.model.instruction.AdcJumpInstruction;
import com.renlalio.common.model.system.AdcSystem;

import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/** Handlerosztály az utasításkiválasztás kezelésére, pontosabban exportjára, importjára, mozgatására */
public class InstructionTransferHandler extends DndTransferHandler {
    private DataViewTable table;
    private UdiHierarchyTableModel.InstructionTableModel model;

    /**
     * The model is taken once and must be an InstructionTableModel for the cast to succeed.
     */
    public InstructionTransferHandler(DataViewTable table) { this.table = table; model = (UdiHierarchyTableModel.InstructionTableModel)table.getInstructionModel(); }

    @Override
    public boolean canImport(JComponent component, Transferable transferable, DndLocation dropLocation) {
        // Accepts only transferables that support both the PID and STRING formats; the drop
        // position is not checked here.
        return DataFlavors.FlavorType.PID.isSupported(transferable) &&
                DataFlavors.FlavorType.STRING.isSupported(transferable);
    }
    @Override
    protected Transferable createTransferable(JComponent component, DndLocation dropLocation) {
        List<String> instructionNames = IntStream.of(table.getSelectedRows())
                .mapToObj(row -> (String)model.getValueAt(table.getActualRowAt(row), 0))
                .map(name -> (name != null)? name : "").toList();
        // Returns null, so no drag starts, when nothing is selected or every selected row is
        // empty.
        return (instructionNames.isEmpty() || instructionNames.stream().allMatch(String::isEmpty))? null : new DndTransferable(
                instructionNames.stream().collect(Collectors.joining("\n")), DataFlavors.FlavorType.STRING); }
    @Override
    public int getSourceActions(JComponent component) { return TransferHandler.MOVE | TransferHandler.COPY; }

    @Override
    public boolean importData(JComponent component, Transferable transferable, DndLocation sourceLocation, DndLocation destinationLocation, DndAction type) {
        boolean valid = DataFlavors.FlavorType.STRING.isSupported(transferable);
        if (valid)
        {
            Map<String, AdcJumpInstruction> instrMap = AdcSystem.getCurrentProject().getActiveInstructions(AdcJumpInstruction.class).stream()
                    .collect(Collectors.toMap(AdcJumpInstruction::getName, Function.identity()));
            // The -1 limit keeps trailing empty lines, so the name count matches the rows dragged.
            String[] names = ((String)DataFlavors.FlavorType.STRING.getData(transferable)).split("\n", -1);
            TransferDropLocation destination = (TransferDropLocation)destinationLocation;
            int destRowIndex = destination.selectedRows.length > 0 ? destination.selectedRows[0] : -1;
            valid = names.length > 0 && destination.selectedRows.length > 0 && destRowIndex >= 0 &&
                    IntStream.range(0, names.length).anyMatch(i -> !names[i].isEmpty() && instrMap.containsKey(names[i]));
            if (valid) {
                TransferDropLocation source = (TransferDropLocation) sourceLocation;
                List<AdcJumpInstruction> instructions = Stream.of(names).map(instrMap::get).collect(Collectors.toList());
                int actualOffset = table.getActualRowAt(destRowIndex);
                // No source location means the drop came from outside this table, so rows from the
                // drop point are overwritten with the known instructions and then selected.
                if (source == null) {
                    List<AdcJumpInstruction> known = instructions.stream().filter(Objects::nonNull).toList();
                    model.setInstructions(actualOffset, known);
                    table.setRowSelectionInterval(destRowIndex, table.getSortedRowAt(actualOffset + known.size() - 1)); }
                else if (destRowIndex > source.selectedRows[source.selectedRows.length - 1] || destRowIndex < source.selectedRows[0]) {
                    model.insertInstructions(actualOffset, instructions);
                    source.shiftSelection(actualOffset, instructions.size()); }
                else valid = false; // a saját kijelölésen belülre nem lehet dobni
    }} return valid; }

    @Override
    protected void exportDone(JComponent component, Transferable transferable, DndLocation destinationLocation, DndAction type) {
        // Without a completed action nothing changes.
        if (type.isCopy() || type.isMove() || type.isLink()) {
            TransferDropLocation source = (TransferDropLocation)destinationLocation;
            int[] selectedRows = source.selectedRows;
            // A TreeSet gives the sorted, non-empty set that deleteRows needs.
            TreeSet<Integer> rowIndexList = IntStream.of(selectedRows).map(i -> table.getActualRowAt(i)).boxed().collect(Collectors.toCollection(TreeSet::new));
            Point treeDropPoint = destinationLocation.getDropPoint();
            int selection = table.getSelectedRow();
            if (type.isMove()) {         // áthelyezésnél a forrás sorok eltávolítása
                // A drop point at the origin is what TransferDropLocation gets when built without
                // a drop location; then the source rows are only blanked, and the selection is not
                // restored.
                if (treeDropPoint.distance(0.0, 0.0) == 0.0) {
                    model.removeRows(rowIndexList);
                    return; }
                else {
                    int oldSelection = selection;
                    model.deleteRows(rowIndexList);
                    // Selection after the moved block moves up by its size; e.g. selection 10 with
                    // rows 3,4 moved becomes 8.
                    selection = (oldSelection > selectedRows[selectedRows.length - 1])? oldSelection - selectedRows.length : oldSelection; }
            }
            table.setRowSelectionInterval(selection, selection + selectedRows.length - 1);
        }
    }

    @Override public DndLocation getDnDLocation(JComponent comp, TransferHandler.DropLocation location) { return new TransferDropLocation(location); }

    /** mozgatási osztály, ki- belépési pozíció + kiválasztott sorok tárolásának és változtatásának kezelése */
    private class TransferDropLocation extends DndLocation {
        private int[] selectedRows;

        private TransferDropLocation(TransferHandler.DropLocation dropLocation) {
            // With no drop location, or one that is already a DndLocation, the table's current
            // selection is recorded; otherwise only the row under the drop point, or -1 unless
            // both coordinates are positive.
            super((dropLocation == null)? new Point() : dropLocation.getDropPoint());
            Point point = getDropPoint();
            selectedRows = (dropLocation == null || dropLocation instanceof DndLocation)?
                    table.getSelectedRows() : new int[] { (point.x > 0 && point.y > 0)? table.rowAtPoint(point) : -1 }; }
        /** beszúrás után eltolja a kijelölt sorokat, ha azok a beszúrási pont mögött vannak */
        private void shiftSelection(int firstRowIndex, int rowOffset) {
            if (selectedRows.length > 0 && selectedRows[0] > firstRowIndex)
                IntStream.range(0, selectedRows.length).forEach(i -> selectedRows[i] += rowOffset); }
    }
}
