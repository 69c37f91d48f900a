/*
 * Shows a module's common status bits as a table of labels and user tag names. For a remote
 * interface whose local Ethernet port is user-definable, an item listener can also add or remove
 * that port's status bits while the dialog is open. These bits form one contiguous block in both
 * the table and the host's status item list. applied tells whether the block is in the project,
 * and pending tells whether the user wants it there. A toggle runs the prepared edits at once,
 * applyValues records them, and removeNotify rolls back a toggle that was never applied.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.plc.module.ModuleConfigDialog.ModuleDialogListener;
import com.renlalio.apps.pac.plc.module.ModuleConfigDialog.TagNameUndoEdit;
import com.renlalio.apps.pac.undoedits.DeleteTagUndoEdit;
import com.renlalio.apps.pac.undoedits.GadgetTagEdit;
import com.renlalio.apps.pac.undoedits.ProjectEdit;
import com.renlalio.apps.pac.undoedits.TagAddEdit;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.undo.AsyncUndoableEdit;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.AdcIoStatusItem;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcBoolean;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagSystemId;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.JScrollPane;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;

import unnamed.DataArrayKind;
import unnamed.EditableTable;
import unnamed.TagDataTypeMap;
import unnamed.TagDictionary;
import unnamed.TagSelectorPanel;
import unnamed.ValueControl;
import unnamed.ValueTextField;

/**
 * Constructs a panel containing a table of the core CPU tags which describe the current status of the CPU
 *
 */
public class StatusBitsPanel extends TagTablePanel implements ItemListener
{
    /**
     * Tags in bit-number order, one per model row, so index i here matches model row i of the
     * table.
     */
    private List<AdcTag> tags = new ArrayList<>();

    /**
     * Start position and size of the port's bit block. Without such a block the start stays
     * Integer.MAX_VALUE and the count stays 0, so no row is ever shifted or hidden.
     */
    private int firstBitIndex = Integer.MAX_VALUE;
    private int statusBitCount = 0;

    private EditableTable table;

    /**
     * The two flags differ only between a toggle and the next applyValues or removal.
     */
    private boolean applied = true;
    private boolean pending = true;

    /**
     * Per-tag edits, plus one list edit, are built in the constructor. A toggle runs them
     * directly, and only applyValues passes them to EditManager.
     */
    private List<GadgetTagEdit> edits = new ArrayList<>();
    private AsyncUndoableEdit compoundEdit;

    public StatusBitsPanel()
    {
        initLayout();
    }

    public StatusBitsPanel(AdcModule host, ModuleDialogListener listener, boolean userDefined)
    {
        super(userDefined);
        initLayout();

        // Keyed by bit number, so items sort by bit. An item whose bit number is already present
        // replaces the stored value but keeps the first key.
        final TreeMap<AdcIoStatusItem, AdcTag> tagMap = new TreeMap<>((Comparator)new Comparator()
        {
            public int compareBits(AdcIoStatusItem item1, AdcIoStatusItem item2)
            {
                return item1.getBitNumber() - item2.getBitNumber();
            }

            @Override
            public int compare(Object o1, Object o2)
            {
                return compareBits((AdcIoStatusItem)o1, (AdcIoStatusItem)o2);
            }
        });

        TagDictionary dict = ProjectManager.getCurrentProject().getTagnameDictionary();
        List<AdcIoStatusItem> items = host.getCommonStatusItems();
        if (items != null)
            items.forEach(item -> tagMap.put(item, dict.getTagByIoAddress(item.getRefName())));

        if (host instanceof AdcCpuModule.RemoteInterface)
        {
            AdcEthernetPort port = ((AdcCpuModule.RemoteInterface)host).getLocalEnetPort();
            if ((port != null) && port.isUserDefCapable())
            {
                Set<Integer> bits = port.getStatusBits();
                // For a closed port the block is created here. The prefix is the first item's
                // reference name without its trailing digits, so "ST12" with bit 40 gives "ST40";
                // firstKey needs the map to be non-empty. The new block starts out unapplied.
                if (!port.isOpen() && !tagMap.isEmpty())
                {
                    boolean placeholder = !AppSettings.getDefaultTagnames();
                    String prefix = tagMap.firstKey().getRefName().replaceAll("[0-9]+$", "");
                    bits.stream().
                        map(i -> new SimpleEntry<>(new AdcIoStatusItem(i, prefix + i), new AdcTag(prefix + i, 180, new AdcTagSystemId(prefix + i), new AdcBoolean(false), host.getStatusBitLabel(i)))).
                        peek(e -> e.getValue().basicSetIOAddress(e.getKey().getRefName())).
                        peek(e -> e.getValue().basicSetIOPlaceholder(placeholder)).
                        forEach(e -> tagMap.put(e.getKey(), e.getValue()));
                    applied = false;
                }

                int firstBit = bits.stream().min(Comparator.naturalOrder()).orElse(0);
                List<Integer> itemBits = tagMap.keySet().stream().map(item -> item.getBitNumber()).collect(Collectors.toList());
                // Finds the position of the lowest port bit among the sorted item bits; an empty
                // bit set searches for 0. If that bit is absent, binarySearch returns a negative
                // insertion point.
                firstBitIndex = Collections.binarySearch(itemBits, firstBit);
                statusBitCount = bits.size();
            }
        }

        if (!tagMap.isEmpty())
        {
            tags.addAll(tagMap.values());
            List<AdcIoStatusItem> statusItems = new ArrayList<>(tagMap.keySet());

            int lastBitIndex = firstBitIndex + statusBitCount;
            // The block is taken to be the statusBitCount entries starting at firstBitIndex. When
            // applied is true the edits delete those tags; otherwise they add them.
            IntStream.range(firstBitIndex, lastBitIndex).forEach(i -> edits.add(applied?new DeleteTagUndoEdit(tags.get(i), null, false):new TagAddEdit(tags.get(i), null)));
            // items is non-null here, because tagMap can only be non-empty if the host returned
            // status items. These closures insert the block's items into the host's list at
            // firstBitIndex, or cut them out.
            Runnable addToList = () -> items.addAll(firstBitIndex, statusItems.subList(firstBitIndex, lastBitIndex));
            Runnable removeFromList = () -> items.subList(firstBitIndex, lastBitIndex).clear();
            // The runnables are swapped by applied in the same way as the tag edits. Redo
            // therefore moves the list away from its applied state, and undo moves it back.
            compoundEdit = applied?new ProjectEdit.ProjectEditImpl(() -> removeFromList.run(), () -> addToList.run()):new ProjectEdit.ProjectEditImpl(() -> addToList.run(), () -> removeFromList.run());

            TagSelectorPanel tagName = new TagSelectorPanel(ProjectManager.getTagDictionary(), new TagDataTypeMap(DataArrayKind.STATUS_BITS, false), true);
            tagName.getTextField().setColumnCount(8);
            ValueTextField description = new ValueTextField(0);
            description.setMaxLength(32);

            List<String> descriptions = statusItems.stream().
                    map(item -> host.getStatusBitLabel(item.getBitNumber())).
                    collect(Collectors.toList());
            fillTagTable(table, descriptions, new ValueControl[] { description, tagName }, tags);
        }
        else
            setVisible(false);

        // Starts with no pending change, so the table hides the block whenever the block is not
        // applied.
        pending = applied;
    }

    @Override
    public void removeNotify()
    {
        super.removeNotify();

        // Rolls back a toggle that was never applied: first the tag edits in reverse order, then
        // the list edit, which mirrors itemStateChanged.
        if (pending != applied)
        {
            new ArrayDeque<>(edits).descendingIterator().forEachRemaining(edit -> edit.undo());
            compoundEdit.undo();
            pending = applied;
        }
    }

    /**
     * Returns a collection of all the Value<->tag pairs reflected in this panel.
     *
     * @return a collection of all the Value<->tag pairs reflected in this panel
     */
    @Override
    public List<SimpleEntry<AdcAbstractTag, ValueControl>> getTagEntries()
    {
        List<SimpleEntry<AdcAbstractTag, ValueControl>> entries = new ArrayList<>();

        DefaultTableModel model = (DefaultTableModel)table.getModel();
        Vector rows = model.getDataVector();
        int rowCount = table.getRowCount();
        for (int i = 0; i < rowCount; ++i)
        {
            // Maps a visible row past the hidden block to its model row. With firstBitIndex 3 and
            // count 2, row 3 maps to row 5, so each tag is paired with its own tag-name control.
            int modelRow = (!pending && (i >= firstBitIndex))?i + statusBitCount:i;
            Vector row = (Vector)rows.get(modelRow);
            ValueControl tagName = (ValueControl)row.get(1);
            entries.add(new SimpleEntry<>(tags.get(modelRow), tagName));
        }

        return entries;
    }

    @Override
    protected void addDefaultTags()
    {
        // Column 1 is the User Tagname column in both default-tag calls.
        fillEmptyAddresses(table, 1, tags);
    }

    @Override
    protected void removeDefaultTags()
    {
        clearDuplicateTags(table, 1, tags);
    }

    /**
     *  Terminates any active cell editor releasing any focus.
     */
    @Override
    public void onRefresh()
    {
        if (table.isEditing())
            table.getCellEditor().stopCellEditing();
    }

    @Override
    public void applyValues(TagNameUndoEdit undoEdit, HashMap<Object, HashMap<String, Object>> pendingValues)
    {
        if (pending != applied)
        {
            // The edits were already performed when the user toggled; here they are only recorded.
            // applied then follows pending, so removeNotify no longer reverts them.
            edits.forEach(edit -> EditManager.recordEdit(edit));
            EditManager.recordEdit(compoundEdit);
            applied = pending;
        }

        List<List<AdcTag>> allTags = new ArrayList<>();
        allTags.add(tags);
        List<EditableTable> tables = Arrays.asList(new EditableTable[] { table });
        List<Integer> columns = Arrays.asList(new Integer[] { 1 });
        // Commits the tag names in column 1 against tags, which share the same row order.
        commitTables(undoEdit, tables, columns, allTags);
    }

    @Override
    public void itemStateChanged(ItemEvent e)
    {
        pending = (e.getStateChange() == ItemEvent.SELECTED);

        // If the choice now differs from applied, the prepared changes are run now; if it matches
        // again, they are undone in reverse order. Either way the row count changes, so the table
        // is told to reload.
        if (pending != applied)
        {
            edits.forEach(edit -> edit.redo());
            compoundEdit.redo();
        }
        else
        {
            new ArrayDeque<>(edits).descendingIterator().forEachRemaining(edit -> edit.undo());
            compoundEdit.undo();
        }
        ((AbstractTableModel)table.getModel()).fireTableDataChanged();
    }

    /**
     * Initializes the panel's layout.
     */
    private void initLayout()
    {
        setLayout(new GridBagLayout());

        /*--------*
         |  Main  |
         *--------*/
        JScrollPane panel = new JScrollPane();
        add(panel, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

        table = new EditableTable();
        String[] header = new String[] { "Status Bit", "User Tagname" };
        table.setModel(new DefaultTableModel(new Object[][] { }, header)
        {
            @Override
            public int getRowCount()
            {
                int rowCount = super.getRowCount();
                // While pending is false, the block's statusBitCount rows are hidden from the
                // view.
                return (pending?rowCount:rowCount - statusBitCount);
            }

            @Override
            public Object getValueAt(int row, int column)
            {
                return super.getValueAt(toModelRow(row), column);
            }

            @Override
            public void setValueAt(Object value, int row, int column)
            {
                super.setValueAt(value, toModelRow(row), column);
            }

            @Override
            public boolean isCellEditable(int row, int column)
            {
                // Only the tag name column is editable; column 0 holds the bit labels.
                return (column > 0);
            }

            private int toModelRow(int viewRow)
            {
                return (!pending && (viewRow >= firstBitIndex))?viewRow + statusBitCount:viewRow;
            }
        });
        panel.setViewportView(table);
    }
}
