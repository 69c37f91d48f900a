/*
 * Builds a Swing/JIDE table over a tag model. It registers a natural-order String comparator,
 * installs per-type renderers and editors, and installs them again whenever the model reports a
 * structure change. Editors find the tags behind a row by unwrapping the model chain with
 * getTagModel and getActualRowAt, and they read the row's first tag to build their combo choices.
 * Cells of class AdcDataType go through EditorDispatcher. It picks the editor registered for the
 * value's own class at edit time and opens it only on the click count that editor expects.
 */
package unnamed;

import com.renlalio.apps.pac.plc.tagdb.BooleanCellEditor;
import com.renlalio.apps.pac.plc.tagdb.BooleanCellRenderer;
import com.renlalio.apps.pac.plc.tagdb.TagTableCellRenderer;
import com.renlalio.apps.pac.ui.RangeTextField;
import com.renlalio.apps.ui.DecimalField;
import com.renlalio.apps.ui.FilteredDocument;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcBcd16;
import com.renlalio.common.model.tag.AdcBcd32;
import com.renlalio.common.model.tag.AdcBoolean;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcFloat32;
import com.renlalio.common.model.tag.AdcInt16;
import com.renlalio.common.model.tag.AdcInt32;
import com.renlalio.common.model.tag.AdcNumber;
import com.renlalio.common.model.tag.AdcString;
import com.renlalio.common.model.tag.AdcTagDefine;
import com.renlalio.common.model.tag.AdcUint16;
import com.renlalio.common.model.tag.AdcUint8;
import com.renlalio.common.model.tag.IOAddress;
import com.jidesoft.comparator.ObjectComparatorManager;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.EventObject;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public abstract class TagDbTable extends StyledTable {

    static {
        // This runs once, when the class loads, and it goes into JIDE's shared comparator
        // registry, so it applies process-wide and not just to this table.
        ObjectComparatorManager.registerComparator(String.class,
                new NaturalOrderComparator<>(true));
    }

    /**
     * The SortableTableModel check is made on getModel(), meaning whatever StyledTable installed,
     * and not on the argument.
     */
    public TagDbTable(TableModel model, String paneName) {
        super(model, "com.renlalio.apps.pac.desktop.common.tagdb.table", paneName);
        TableModel actualModel = getModel();
        // The provider gives no comparator context for any column, so sorting uses the comparator
        // registered for the column's class, such as the String one above.
        if (actualModel instanceof SortableTableModel) {
            ((SortableTableModel) actualModel).setColumnComparatorContextProvider(
                    (tableModel, columnIndex) -> null);
        }
    }
    
    /**
     * Strips every JIDE wrapper, such as sorting and filtering, to reach the base model. The cast
     * throws ClassCastException if that base is not an ArrayModelBase.
     */
    public ArrayModelBase getTagModel() {
        TableModel actualModel = TableModelWrapperUtils.getActualTableModel(getModel());
        return (ArrayModelBase)actualModel;
    }

    /**
     * Maps a row index of getModel() down to the base model's row. For example, row 0 of a sorted
     * wrapper may be row 7 of the tag model. Editors need this mapping before they call
     * getRowTags.
     */
    @Override
    public int getActualRowAt(int row) {
        return TableModelWrapperUtils.getActualRowAt(getModel(), row);
    }
    
    @Override
    public void tableChanged(TableModelEvent event) {
        switch (event.getType()) {
            case TableModelEvent.INSERT:
            case TableModelEvent.DELETE:
                // Rows shifting under an open editor would let it commit to the wrong row, so any
                // edit in progress is cancelled before super processes the insert or delete.
                if (isEditing())
                    getCellEditor().cancelCellEditing();
                break;
            case TableModelEvent.UPDATE:
                // A first row of HEADER_ROW marks a structure change, after which editors are installed
                // again. No header exists yet during JTable construction, so that early event is
                // skipped.
                if (event.getFirstRow() == TableModelEvent.HEADER_ROW && getTableHeader() != null)
                    initEditors();
                break;
        }

        // super runs for every event type, after the cancel or editor reinstall above.
        super.tableChanged(event);
    }

    /**
     * Each call builds fresh renderer and editor instances and replaces the previous ones, so
     * state held by an old editor is dropped. tableChanged calls it again after each structure
     * change.
     */
    protected void initEditors() {

        // With JIDE's renderer and editor managers off, JTable falls back to the per-class
        // defaults registered below.
        setCellRendererManagerEnabled(false);
        setCellEditorManagerEnabled(false);
        
        //Set default renderers based on data type
        BooleanCellRenderer booleanRenderer = new BooleanCellRenderer();
        TagTableCellRenderer tagRenderer = new TagTableCellRenderer();

        setDefaultRenderer(Boolean.class, booleanRenderer);
        setDefaultRenderer(Integer.class, tagRenderer);
        // Columns declared as AdcDataType hold values of differing concrete types, so the renderer
        // is chosen from the value itself.
        setDefaultRenderer(AdcDataType.class, new TableCellRenderer() {
            private DefaultTableCellRenderer textRenderer = new DefaultTableCellRenderer();
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean focused, int row, int column) {
                // AdcBoolean values go to booleanRenderer and any AdcNumber goes to tagRenderer.
                // Anything else, including null (instanceof is false for null), goes to the plain
                // text renderer.
                TableCellRenderer renderer = value instanceof AdcBoolean ? booleanRenderer :
                                             value instanceof AdcNumber ? tagRenderer : 
                                             null;
                if (renderer == null)
                    renderer = textRenderer;
                return renderer.getTableCellRendererComponent(table, value, isSelected, focused, row, column);
            }
        });
        setDefaultRenderer(AdcTagDefine.CompoundType.class, new DefaultTableCellRenderer());

        //Set default editors based on data type
        BooleanCellEditor booleanEditor= new BooleanCellEditor(this);

        // The Java Boolean class and AdcBoolean share one editor instance.
        setDefaultEditor(Boolean.class, booleanEditor);
        setDefaultEditor(AdcBoolean.class, booleanEditor);
        // Each range-checked editor wraps a field built around a fresh, unattached instance of the
        // matching tag type. The same pattern repeats for the next five integer-like types.
        setDefaultEditor(AdcBcd16.class, new VerifiedCellEditor(new RangeTextField(new AdcBcd16())));
        setDefaultEditor(AdcBcd32.class, new VerifiedCellEditor(new RangeTextField(new AdcBcd32())));
        setDefaultEditor(AdcUint8.class, new VerifiedCellEditor(new RangeTextField(new AdcUint8())));
        setDefaultEditor(AdcInt16.class, new VerifiedCellEditor(new RangeTextField(new AdcInt16())));
        setDefaultEditor(AdcUint16.class, new VerifiedCellEditor(new RangeTextField(new AdcUint16())));
        setDefaultEditor(AdcInt32.class, new VerifiedCellEditor(new RangeTextField(new AdcInt32())));
        // AdcFloat32 uses a DecimalField inside TextCellEditor rather than a range field. Strings
        // use a plain text field backed by a FilteredDocument.
        setDefaultEditor(AdcFloat32.class, new TextCellEditor(new DecimalField()));
        setDefaultEditor(AdcString.class, new TextFieldCellEditor2(new JTextField(new FilteredDocument(), null, 0)));

        // The per-class lookups happen at edit time, but the dispatcher captures the Object
        // fallback editor here, when it is built.
        setDefaultEditor(AdcDataType.class, new EditorDispatcher());
        
        //Compound type editor
        JComboBox compoundTypeCombo = new JComboBox();
        // Opens on a double click. The options are rebuilt for each edit from the base row's first
        // tag, so that row must have at least one tag or get(0) throws.
        setDefaultEditor(AdcTagDefine.CompoundType.class, new DefaultCellEditor(compoundTypeCombo) {
            {
                setClickCountToStart(2);
            }

            @Override
            public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
                //Need to update compound type options every time edit is begun so
                //that the options reflect the desired data type.
                AdcAbstractTag tag = getTagModel().getRowTags(getActualRowAt(row)).get(0);
                // Each compatible data type becomes one CompoundType option. The model is swapped
                // before super runs, so the delegate's setSelectedItem(value) applies to the fresh
                // options.
                compoundTypeCombo.setModel(new DefaultComboBoxModel(
                        tag.getCompatibleDataTypes().stream()
                                .map(dataType -> new AdcTagDefine.CompoundType(dataType))
                                .toArray(size -> new AdcTagDefine.CompoundType[size])));
                
                return super.getTableCellEditorComponent(table, value, isSelected, row, column);
            }
        });

        //IO address editor
        JComboBox addressCombo = new JComboBox();
        // Opens on a double click. The address list is rebuilt for each edit from the data type of
        // the base row's first tag.
        setDefaultEditor(IOAddress.class, new DefaultCellEditor(addressCombo) {
            {
                setClickCountToStart(2);
            }

            @Override
            public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
                //Need to update address options every time edit is begun so
                //that the options reflect the desired data type.
                AdcAbstractTag tag = getTagModel().getRowTags(getActualRowAt(row)).get(0);
                // TagManager2 supplies the addresses for the tag's data type, and each entry is
                // wrapped in a new IOAddress.
                Vector vAddresses = TagManager2.getInstance().getIOAddresses(tag.getDataType()).stream().map(address->new IOAddress(address)).collect(Collectors.toCollection(Vector::new));
                // The cell's current address is added so that it appears among the choices. The
                // whole list is then sorted by IOAddress's natural order.
                vAddresses.add((IOAddress) value);
                Collections.sort(vAddresses);
                Vector options = new Vector();
                // EMPTY is compared by identity. For any other value, EMPTY is put first, ahead of
                // the sorted list. When the value is EMPTY itself, it is already in the sorted
                // list from the add above. Example: value y with manager list [x, z] gives [EMPTY,
                // x, y, z].
                if (value != IOAddress.EMPTY)
                    options.add(IOAddress.EMPTY);
                options.addAll(vAddresses);
                
                addressCombo.setModel(new DefaultComboBoxModel(options));
                
                return super.getTableCellEditorComponent(table, value, isSelected, row, column);
            }
        });
        
        //Display format editor
        JComboBox formatCombo = new JComboBox();
        // Opens on a double click. Unlike the other two combos, super runs before the model is
        // replaced, and the combo is returned directly rather than super's result.
        setDefaultEditor(AdcDataType.DisplayFormat.class, new DefaultCellEditor(formatCombo) {
            {
                setClickCountToStart(2);
            }

            @Override
            public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
                //Need to update format options every time edit is begun so
                //that the options reflect the desired data type.
                super.getTableCellEditorComponent(table, value, isSelected, row, column);
                // The display formats offered depend on the base row's first tag, so that row must
                // have at least one tag.
                AdcAbstractTag tag = getTagModel().getRowTags(getActualRowAt(row)).get(0);
                formatCombo.setModel(new DefaultComboBoxModel(tag.getAvailableDisplayFormats()));
                // A new DefaultComboBoxModel selects its first item, which would override the
                // selection super made. Reselecting the value keeps the cell's current format
                // shown.
                formatCombo.setSelectedItem(value);
                
                return formatCombo;
            }
        });
    }

    /**
     * Always passes true to StyledTable's applyPreferences. applyFilterState below passes the
     * caller's flag instead.
     */
    public void restoreState() {
        applyPreferences(true);
    }
    
    void applyFilterState(boolean restoreState) {
        applyPreferences(restoreState);
    }

    /**
     * Forwards every editor call to the DefaultCellEditor registered for the edited value's class,
     * chosen again on each getTableCellEditorComponent call. JTable calls isCellEditable, then
     * getTableCellEditorComponent, and only then adds its listener, so currentEditor is set before
     * the listener and the stop and cancel calls use it.
     */
    class EditorDispatcher implements TableCellEditor {

        private DefaultCellEditor currentEditor;
        /**
         * Captured once, when initEditors builds the dispatcher, and used for null values. Setting
         * its click count to 2 also changes the table's own Object editor, since it is the same
         * instance.
         */
        private DefaultCellEditor defaultEditor = (DefaultCellEditor) getDefaultEditor(Object.class);
        /**
         * Holds the click count of the event that started the edit, or -1 for non-mouse starts.
         * isCellEditable writes it and the next getTableCellEditorComponent reads it.
         */
        private int clickCount;

        EditorDispatcher() {
            defaultEditor.setClickCountToStart(2);
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            // getDefaultEditor walks up the value's superclass chain, so a subclass of a
            // registered type finds its editor. The cast requires every editor reached this way to
            // be a DefaultCellEditor.
            currentEditor = value != null ?
                    (DefaultCellEditor) getDefaultEditor(value.getClass()) : 
                    defaultEditor;
            // Returning null makes JTable drop the edit. Example: an editor whose
            // clickCountToStart is 2 opens on a double click (2) or a keystroke (-1), but not on a
            // single (1) or triple (3) click.
            return (clickCount < 0 || clickCount == currentEditor.getClickCountToStart()) ? currentEditor.getTableCellEditorComponent(table, value, isSelected, row, column) : null;
        }

        @Override
        public Object getCellEditorValue() {
            return currentEditor.getCellEditorValue();
        }

        @Override
        public boolean isCellEditable(EventObject eventObject) {
            // The click count is only recorded here, because the target editor is unknown until
            // the value is seen. A null or other non-mouse event, as from editCellAt(row, column),
            // records -1 like a keystroke.
            clickCount = eventObject instanceof MouseEvent ? ((MouseEvent) eventObject).getClickCount() : -1;

            // Always true, so the real decision waits for getTableCellEditorComponent, where the
            // value's editor is known.
            return true;
        }

        @Override
        public boolean shouldSelectCell(EventObject eventObject) {
            return true;
        }

        /**
         * Stop, cancel and both listener methods go to whichever editor the last
         * getTableCellEditorComponent call picked.
         */
        @Override
        public boolean stopCellEditing() {
            return currentEditor.stopCellEditing();
        }

        @Override
        public void cancelCellEditing() {
            currentEditor.cancelCellEditing();
        }

        @Override
        public void addCellEditorListener(CellEditorListener cellEditorListener) {
            currentEditor.addCellEditorListener(cellEditorListener);
        }

        @Override
        public void removeCellEditorListener(CellEditorListener cellEditorListener) {
            currentEditor.removeCellEditorListener(cellEditorListener);
        }
    }

    /**
     * Shows an empty opaque label: the value is ignored and no text is ever set, so only the
     * colours change.
     */
    class ColoredLabelRenderer implements TableCellRenderer {  
        private JLabel label = new JLabel();  
        /**
         * A light grey, used as the unselected background in place of the table's own background.
         */
        private Color background = new Color( 235, 235, 235 );  
     
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {  
            label.setOpaque(true);  
            label.setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());  
            label.setBackground(isSelected ? table.getSelectionBackground() : background);  
            return label;  
        }  
    }  

}
