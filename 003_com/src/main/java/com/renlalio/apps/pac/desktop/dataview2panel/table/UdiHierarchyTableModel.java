/*
 * Supplies the nested JIDE hierarchical table models for a data view: a top-level list of
 * instructions keyed by row index, plus child models that open into a parameter header, child
 * frames, parameter tags, and array or structure elements. Each model builds the next level in
 * getChildValueAt and passes the same ListSelectionModelGroup down, so every nested table shares
 * one group. The top-level model keeps each instruction with a stale flag that refreshStaleFlags
 * sets when the instruction is no longer in the current project, and stale rows open no children.
 * Value cells are read live from the owning ParamFrame through getMonitorValue.
 */
package com.renlalio.apps.pac.desktop.dataview2panel.table;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.instruction.AdcJumpInstruction;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.ParamTag;
import com.renlalio.common.model.udi.UDIDefinition;
import com.jidesoft.grid.HierarchicalTableModel;
import com.jidesoft.grid.ListSelectionModelGroup;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.table.AbstractTableModel;

import unnamed.TagInfo;

/** Hierarchikus táblamodell az utasítások, kereteik és paramétereik megjelenítésére */
public abstract class UdiHierarchyTableModel extends AbstractTableModel implements HierarchicalTableModel {
    /**
     * Default headers behind the base getColumnCount and getColumnName; subclasses with other
     * columns override both methods together.
     */
    private static final String[] columnNames = {"UDI Instance", "UDI Definition"};
    /**
     * Passed unchanged into every child model created below, so all nested tables take part in one
     * selection group.
     */
    ListSelectionModelGroup selectionGroup;

    /**
     * Private, so only the nested classes of this file can extend the model.
     */
    private UdiHierarchyTableModel(ListSelectionModelGroup selectionGroup) { this.selectionGroup = selectionGroup; }

    @Override
    public int getColumnCount() { return columnNames.length; }
    public int getValueColumn() { return -1; }  // az értékoszlop indexe, -1 ha nincs
    @Override
    public String getColumnName(int column) { return columnNames[column]; }
    /**
     * The base returns an empty set; tag-backed models override it to report the random-accessible
     * tags in the inclusive row range firstRow..lastRow.
     */
    public Set<TagInfo> getRandomAccessibleTags(int firstRow, int lastRow) { return Collections.emptySet(); }
    @Override
    public boolean isCellEditable(int row, int column) { return false; }
    /**
     * Expandability always follows hasChild, which each subclass defines.
     */
    public boolean isExpandable(int row) { return hasChild(row); }
    public boolean isHierarchical(int row) { return true; }
    /**
     * Hooks with neutral defaults: InstructionTableModel reports stale rows, ParamsNodeModel
     * returns false for showsChildrenInline, and FrameChildrenModel returns true for
     * isChildListing.
     */
    boolean isRowStale(int row) { return false; }
    /**
     * Null here; FrameTagsModel returns the frame its tags are read from.
     */
    public AdcJumpInstruction.ParamFrame getParamFrame() { return null; }
    boolean showsChildrenInline() { return true; }
    boolean isChildListing() { return false; }

    /** Modell a teljes utasítás tábla megjelenítésére */
    public static class InstructionTableModel extends UdiHierarchyTableModel {
        /**
         * Key is the row index and the value pairs the instruction with its stale flag (true means
         * no longer in the project); keys may have gaps, and a missing key reads as an empty row.
         */
        private TreeMap<Integer, Map.Entry<AdcJumpInstruction, Boolean>> rows = new TreeMap<>();

        InstructionTableModel(ListSelectionModelGroup selectionGroup) { super(selectionGroup); }
        public void addInstructions(SortedMap<Integer, AdcJumpInstruction> instructions) {
            // Adds or overwrites entries at the given keys, all marked not stale; rows at other
            // keys are kept.
            instructions.forEach((k, v) -> rows.put(k, new AbstractMap.SimpleEntry<>(v, false)));
            fireTableDataChanged();
        }
        public SortedMap<Integer, AdcJumpInstruction> getActiveInstructions() {
            TreeMap<Integer, AdcJumpInstruction> instructions = new TreeMap<>();
            // Returns a fresh map holding only non-stale rows, with their row keys preserved.
            rows.entrySet().stream().filter(e -> !e.getValue().getValue()).forEach(e -> instructions.put(e.getKey(), e.getValue().getKey()));
            return instructions;
        }
        public void removeRows(Collection<Integer> rowIndexList) {
            // Removes entries without renumbering and fires an update rather than a deletion, so
            // the rows stay in place as empty cells.
            rowIndexList.stream().peek(rows::remove).forEach(i -> fireTableRowsUpdated(i, i)); }
        public void deleteRows(SortedSet<Integer> rowIndexList) {
            // first() throws on an empty set, so at least one row index is required.
            int firstIndex = rowIndexList.first();
            rowIndexList.forEach(rows::remove);
            SortedMap<Integer, Map.Entry<AdcJumpInstruction, Boolean>> tail = rows.subMap(firstIndex + 1, Integer.MAX_VALUE);
            int dif = rowIndexList.size();
            // Moves every key after the first deleted one down by the number of deleted keys below
            // it; e.g. keys 0..9 with {3,5} deleted move 4 to 3 and 6..9 to 4..7. Keys are copied
            // first because tail is a live view, and ascending order means each target key is
            // already free.
            new ArrayList<>(tail.keySet()).stream().forEach(key -> rows.put(key - rowIndexList.headSet(key).size(), rows.remove(key)));
            rowIndexList.forEach(i -> fireTableRowsDeleted(i, i));
        }
        public void setInstructions(int firstRow, List<AdcJumpInstruction> instructions) {
            int indexEnd = instructions.size();
            // Overwrites rows firstRow..firstRow+n-1 in place without shifting later rows, each
            // marked not stale.
            IntStream.range(0, indexEnd).forEach(i -> rows.put(firstRow + i, new AbstractMap.SimpleEntry<>(instructions.get(i), false)));
            fireTableRowsUpdated(firstRow, firstRow + indexEnd - 1);
        }
        public void insertInstructions(final int rowOffset, List<AdcJumpInstruction> instructions) {
            SortedMap<Integer, Map.Entry<AdcJumpInstruction, Boolean>> tail = rows.subMap(rowOffset, Integer.MAX_VALUE);
            int dif = instructions.size();
            new ArrayList<>(tail.keySet()).stream().sorted(Collections.reverseOrder())
                    .forEach(key -> rows.put(key + dif, rows.remove(key)));
            // Null entries in the list still count in the shift but leave their key empty.
            IntStream.range(0, dif).forEach(i -> Stream.of(instructions.get(i)).filter(Objects::nonNull).forEach(instr ->
                    rows.put(rowOffset + i, new AbstractMap.SimpleEntry<>(instr, false))));
            fireTableRowsInserted(rowOffset, rowOffset + dif - 1);
        }
        public void refreshStaleFlags() {
            AdcProject project = AdcSystem.getCurrentProject();
            // With no current project every row becomes stale; otherwise a row is stale when its
            // instruction is not contained in the project's instruction list.
            List<AdcJumpInstruction> activeInstructions = (project == null)? null : project.getInstructions(AdcJumpInstruction.class, null);
            for (Integer key : rows.keySet()) {
                Map.Entry<AdcJumpInstruction, Boolean> row = rows.get(key);
                boolean oldNameStale = (activeInstructions == null) || !activeInstructions.contains(row.getKey());
                // Events fire only for rows whose flag changes, and the flag is changed in the
                // entry itself.
                if (row.getValue() != oldNameStale) {
                    row.setValue(oldNameStale);
                    fireTableRowsUpdated(key, key); }} }
        /** Azon sorok indexei, amelyek utasításának definíciója a megadott definíció vagy annak őse */
        public List<Integer> getRowsUnder(UDIDefinition definition) {
            // Each row's program source is cast to UDIDefinition, so every row must hold an
            // instruction whose source is one; indexes come back ascending.
            return rows.keySet().stream()
                    .filter(row -> isDescendantOrSelf(definition, (UDIDefinition) rows.get(row).getKey().getProgramSource())).toList(); }
        private boolean isDescendantOrSelf(UDIDefinition definition, UDIDefinition parentDef) {
            // igaz, ha a definition maga a parentDef vagy annak (közvetett) gyermeke
            if (parentDef == definition) return true;
            // Compares by identity (==), not equals, and walks getChildUDIDefStream depth-first
            // until a match.
            return parentDef.getChildUDIDefStream().anyMatch(childDef -> isDescendantOrSelf(definition, childDef)); }

        @Override
        public int getRowCount() { return Math.max(rows.isEmpty()? 0 : rows.lastKey() + 1, 100); }

        @Override
        public Object getValueAt(int row, int column) {
            // A missing key, or any column other than 0 or 1, yields null.
            Map.Entry<AdcJumpInstruction, Boolean> entry = rows.get(row);
            if (entry != null) {
                AdcJumpInstruction instruction = entry.getKey();
                switch (column) {
                    case 0: return instruction.getName();
                    case 1: return instruction.getDefinitionName(); }}
            return null; }

        @Override
        public void setValueAt(Object inStruction, int row, int col) {
            // Any value that is not an instruction, null included, clears the row; a new
            // instruction is marked not stale.
            if (inStruction instanceof AdcJumpInstruction)
                rows.put(row, new AbstractMap.SimpleEntry<>((AdcJumpInstruction)inStruction, false));
            else rows.remove(row);
            fireTableCellUpdated(row, col);
        }

        public Object getChildValueAt(int row) {
            Map.Entry<AdcJumpInstruction, Boolean> entry = rows.get(row);
            // Stale rows open no children.
            if (entry.getValue()) return null;
            AdcJumpInstruction instruction = entry.getKey();
            boolean locked = instruction.getProgramSource().isLocked();
            AdcJumpInstruction.ParamFrame frame = instruction.getParamFrame();
            // Returns two slots, the parameter header and the child frames, either of which may be
            // null; child frames are left out when the instruction's program source is locked.
            return Stream.of(frame.hasParams() ? new ParamsNodeModel(frame, selectionGroup) : null,
                    (!locked && frame.hasChildren()) ? new FrameChildrenModel(frame, selectionGroup) : null).toList();
        }

        /**
         * Only the instance name column is editable, and only while AppContext allows data view
         * changes.
         */
        @Override public boolean isCellEditable(int row, int column) { return column == 0 && !ProjectManager.isLocked(); }

        @Override
        public boolean hasChild(int row) {
            Map.Entry<AdcJumpInstruction, Boolean> entry = rows.get(row);
            AdcJumpInstruction.ParamFrame frame = (entry != null)? entry.getKey().getParamFrame() : null;
            // Rows without an entry or without a frame are not expandable.
            return (frame != null) && (frame.hasParams() || frame.hasChildren()); }

        @Override boolean isRowStale(int row) {
            Map.Entry<AdcJumpInstruction, Boolean> entry = rows.get(row);
            return (entry != null) && entry.getValue(); }
    }

    /** Modell a paraméterfelsorolás megjelenítésére (Instruction child) */
    private static class ParamsNodeModel extends UdiHierarchyTableModel {
        private AdcJumpInstruction.ParamFrame paramFrame;

        private ParamsNodeModel(AdcJumpInstruction.ParamFrame frame, ListSelectionModelGroup selectionGroup) {
            super(selectionGroup);
            paramFrame = frame; }

        @Override public int getColumnCount() { return 1; }
        @Override public String getColumnName(int column) { return null; }

        @Override public int getRowCount() { return 1; }
        @Override public Object getValueAt(int row, int column) { return "Parameters"; }
        public Object getChildValueAt(int row) { return new ParamTableModel(paramFrame, selectionGroup); }
        @Override public boolean hasChild(int row) { return true; }
        /**
         * Returns false, unlike every other model here.
         */
        @Override boolean showsChildrenInline() { return false; }
    }

    /** Modell a keret gyermek-kereteinek megjelenítésére */
    private static class FrameChildrenModel extends UdiHierarchyTableModel {
        private AdcJumpInstruction.ParamFrame frame;

        private FrameChildrenModel(AdcJumpInstruction.ParamFrame frame, ListSelectionModelGroup selectionGroup) {
            super(selectionGroup);
            this.frame = frame; }

        @Override
        public int getRowCount()
        { return frame == null? 0 : (int)frame.getChildren().stream().filter(c -> c.getType() != null).count(); }
        @Override
        public Object getValueAt(int row, int column)
        {
            if (frame == null) return null;
            switch (column) {
                case 0: return frame.getChildFrame(row).getName();
                // Column 0 shows the child frame's name; every other column shows its type.
                default: return frame.getChildFrame(row).getType(); }}
        public Object getChildValueAt(int row)
        {
            AdcJumpInstruction.ParamFrame childFrame = frame.getChildFrame(row);
            // Same two-slot list as the instruction model, but the lock is checked on the child
            // frame itself.
            return (childFrame == null)? null : Stream.of(
                    (childFrame.hasParams()? new ParamsNodeModel(childFrame, selectionGroup) : null),
                    (!childFrame.isLocked() && childFrame.hasChildren()? new FrameChildrenModel(childFrame, selectionGroup) : null)).toList(); }
        @Override public boolean hasChild(int row) {
            AdcJumpInstruction.ParamFrame childFrame = (frame == null)? null : frame.getChildFrame(row);
            return childFrame != null && (childFrame.hasParams() || childFrame.hasChildren()); }
        @Override public boolean isChildListing() { return true; }
    }

    /** absztrakt osztály tag-list szolgáltatások + node root számára */
    private static abstract class FrameTagsModel extends UdiHierarchyTableModel {
        /**
         * One tag per row; filled by each subclass constructor.
         */
        List<AdcAbstractTag> tags = new ArrayList<>();
        AdcJumpInstruction.ParamFrame frame;

        private FrameTagsModel(AdcJumpInstruction.ParamFrame frame, ListSelectionModelGroup selectionGroup) {
            super(selectionGroup);
            this.frame = frame; }

        @Override public int getRowCount() { return tags.size(); }
        @Override public boolean isHierarchical(int row) { return true; }
        public Object getChildValueAt(int row)
        {
            AdcAbstractTag tag = tags.get(row);
            // Arrays open an ArrayElementModel and structures a StructElementModel, the array
            // check coming first; other tags have no child.
            return (!tag.isArrayTag() && !tag.isStructure())? null : (tag.isArrayTag()?
                    new ArrayElementModel(tag, frame, selectionGroup) : new StructElementModel(tag, frame, selectionGroup)); }
        @Override public boolean hasChild(int row) { AdcAbstractTag tag = tags.get(row); return tag.isStructure() || tag.isArrayTag(); }

        @Override
        public Set<TagInfo> getRandomAccessibleTags(int firstRow, int lastRow) {
            // Empty when there is no frame; otherwise the tags of rows firstRow..lastRow that are
            // random-accessible.
            return (frame == null)? Collections.emptySet() :
                    IntStream.rangeClosed(firstRow, lastRow).mapToObj(tags::get)
                            .filter(tag -> tag.isRandomAccessible()).collect(Collectors.toSet()); }

        @Override public AdcJumpInstruction.ParamFrame getParamFrame() { return frame; }
    }

    /** Modellt szolgáltat az utasítás csatolt paraméter értékekre való felsorolására */
    private static class ParamTableModel extends FrameTagsModel {
        private ParamTableModel(AdcJumpInstruction.ParamFrame paramFrame, ListSelectionModelGroup selectionGroup) {
            super(paramFrame, selectionGroup);
            boolean locked = paramFrame.isLocked();
            // Only ParamTag values are used, each replaced by its root tag, and distinct drops
            // duplicates when several parameters share one root; order follows
            // getParams().values().
            paramFrame.getParams().values().stream().filter(t -> t instanceof ParamTag)
                    .map(t -> ((ParamTag)t).getRootTag()).distinct()
                    .filter(t -> !locked || ((ParamTag)t).getScope() != ParamTag.Scope.LOCAL).forEach(tags::add); } // zárolt keretnél a lokális paraméterek rejtve
        @Override public int getColumnCount() { return 5; }   // fix adat: név típus scope érték megjegyzés
        @Override public int getValueColumn() { return 3; }
        @Override
        public String getColumnName(int column) {
            return switch (column) {
                case 0 -> "Name";
                case 1 -> "Data Type";
                case 2 -> "Scope";
                case 3 -> "Value";
                default -> "Comment";
            }; }
        @Override
        public Object getValueAt(int rowIndex, int columnIndex)
        {
            if (frame == null) return null;
            // The cast holds because the constructor adds only root tags it has already cast to
            // ParamTag.
            ParamTag tag = (ParamTag)tags.get(rowIndex);
            return switch (columnIndex) {
                case 0 -> tag.getName();
                case 1 -> tag.getDisplayDataType();
                case 2 -> tag.getScope().toString();
                // Compound tags show no value; their elements do in the nested models.
                case 3 -> tag.isCompound()? null : frame.getMonitorValue(tag);
                default -> tag.getComment();
            }; }
    }

    /** Modellt szolgáltat a tagekhez csatolt elemekre való felsoroláshoz */
    private static class ArrayElementModel extends FrameTagsModel {
        private ArrayElementModel(AdcAbstractTag tag, AdcJumpInstruction.ParamFrame frame, ListSelectionModelGroup selectionGroup) {
            // The array tag itself is the only entry in tags; the rows are its elements.
            super(frame, selectionGroup); tags.add(tag); }
        @Override public int getColumnCount() { return 3; }
        @Override public int getValueColumn() { return 1; }
        @Override
        public String getColumnName(int column) {
            return switch (column) {
                case 0 -> "Name";
                case 1 -> "Value";
                default -> "Comment";
            }; }

        /**
         * The row count comes from the array's element count, not from tags.size().
         */
        @Override public int getRowCount() { return tags.get(0).getElementCount(); }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex)
        {
            if (frame == null) return null;
            AdcAbstractTag tag = tags.get(0);
            // Elements are built on demand with a 1-based index: row 0 is element 1.
            AdcArrayTag childTag = new AdcArrayTag(tag, new int[] { rowIndex+1 });
            return switch (columnIndex) {
                case 0 -> childTag.getStructElementName();
                case 1 -> frame.getMonitorValue(childTag);
                default -> childTag.getComment(); };
        }
        @Override
        public Object getChildValueAt(int rowIndex)
        {
            AdcAbstractTag tag = tags.get(0);
            // Arrays of structures open each element as a StructElementModel built the same way.
            return tag.isStructure()? new StructElementModel(new AdcArrayTag(tag, new int[] { rowIndex+1 }), frame, selectionGroup) : null;
        }
        @Override public boolean hasChild(int rowIndex) { return tags.get(0).isStructure(); }
        @Override
        public Set<TagInfo> getRandomAccessibleTags(int firstRow, int lastRow) {
            AdcAbstractTag tag = tags.get(0);
            // Builds elements the same way as getValueAt but, unlike the base, returns them
            // whether or not a frame is set.
            return IntStream.rangeClosed(firstRow, lastRow).mapToObj(i -> new AdcArrayTag(tag, new int[]{ i+1 }))
                    .filter(element -> element.isRandomAccessible()).collect(Collectors.toSet()); }
    }

    /** Modellt szolgáltat az utasítás struktúrákhoz csatolt elemekre való felsoroláshoz */
    private static class StructElementModel extends FrameTagsModel {
        private StructElementModel(AdcAbstractTag tag, AdcJumpInstruction.ParamFrame frame, ListSelectionModelGroup selectionGroup) {
            // The rows are the structure's element tags.
            super(frame, selectionGroup); tags.addAll(tag.getStructElementTags()); }

        @Override public int getColumnCount() { return 4; }
        @Override public int getValueColumn() { return 2; }
        @Override
        public String getColumnName(int column) {
            return switch (column) {
                case 0 -> "Name";
                case 1 -> "Data Type";
                case 2 -> "value";
                default -> "Comment";
            }; }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex)
        {
            if (frame == null) return null;
            AdcAbstractTag tag = tags.get(rowIndex);
            return switch (columnIndex) {
                case 0 -> tag.getStructElementName();
                case 1 -> tag.getDisplayDataType();
                // Array members show no value here; their elements do in a nested
                // ArrayElementModel.
                case 2 -> tag.isArrayTag()? null : frame.getMonitorValue(tag);
                default -> tag.getComment(); };
        }
    }
}
