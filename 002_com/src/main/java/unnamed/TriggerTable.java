/*
 * Builds an editable, sortable alarm table on top of an AlarmTableModel. It wraps the model in a
 * SortableTableModel, groups the trigger and logging columns under nested headers, and installs
 * renderers and editors for each column. Columns are addressed everywhere by AlarmColumn ordinal,
 * which only stays valid because column reordering is turned off. Renderers read rows through the
 * sortable wrapper. Editors, row deletion and getTableModel translate view rows or unwrap the
 * model to reach the underlying AlarmTableModel. The tag-name editors share one combo box and
 * reconfigure it each time editing starts.
 */
package unnamed;

import static unnamed.AlarmTableModel.AlarmColumn.ACK_REQ;
import static unnamed.AlarmTableModel.AlarmColumn.FONT_COLOR;
import static unnamed.AlarmTableModel.AlarmColumn.LOG_RESOLVED;
import static unnamed.AlarmTableModel.AlarmColumn.LOG_TRIGGERED;
import static unnamed.AlarmTableModel.AlarmColumn.LOG_USER_ACK;
import static unnamed.AlarmTableModel.AlarmColumn.MASK_TAG;
import static unnamed.AlarmTableModel.AlarmColumn.MESSAGE;
import static unnamed.AlarmTableModel.AlarmColumn.MESSAGE_COLOR;
import static unnamed.AlarmTableModel.AlarmColumn.STATE_TAG;
import static unnamed.AlarmTableModel.AlarmColumn.TRIGGER_HIGH;
import static unnamed.AlarmTableModel.AlarmColumn.TRIGGER_HYST;
import static unnamed.AlarmTableModel.AlarmColumn.TRIGGER_LOW;
import static unnamed.AlarmTableModel.AlarmColumn.TRIGGER_TAG_NAME;

import com.renlalio.apps.pac.action.DeleteAction;
import com.renlalio.apps.pac.plc.tagdb.BooleanCellEditor;
import com.renlalio.apps.pac.plc.tagdb.BooleanCellRenderer;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.ui.TypingComboBox;
import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableColumnChooserPopupMenuCustomizer;
import com.jidesoft.grid.TableColumnGroup;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.tooltip.ExpandedTipUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.stream.IntStream;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import unnamed.AlarmTableModel.AlarmColumn;

/**
 * A table to configure and display alarms.
 * <br>
 * The content is initialized with an <code>AlarmTableModel</code>.
 *
 */
public class TriggerTable extends HierarchicalTable
{


    /**
     * Display labels offered by the operation editor's combo box; the entries written as HTML
     * render as symbols in the list. The fields are public, static and not final, so reassigning
     * one changes the choices in every table. An entry is only preselected when it equals the
     * string AlarmTableModel.toOperationString returns for the cell's code.
     */
    public static String equalOperator = "=";
    public static String notEqualOperator = "<html>&#8800</html>";
    public static String greaterOperator = ">";
    public static String greaterOrEqualOperator = "<html>&#8805</html>";
    public static String lessOperator = "<";
    public static String lessOrEqualOperator = "<html>&#8804</html>";
    public static String insideOption = "Inside";
    public static String outsideOption = "Outside";

    public static int noneValue = 0;
    public static int firstValue= 1;
    public static int secondValue= 2;
    public static int thirdValue= 3;
    public static int fourthValue= 4;
    public static int fifthValue= 5;
    public static int eighthValue= 8;
    public static int ninthValue= 9;


    /**
     * Paints a color cell as a swatch: the cell background is the Color value, and when bordered,
     * a matte border in the table's selection or background color insets it.
     */
    class ColorCellRenderer extends JLabel implements TableCellRenderer
    {
        /**
         * Borders are built lazily on first use and then reused, so they keep the colors the table
         * had at that moment.
         */
        Border normalBorder = null;
        Border selectedBorder = null;
        boolean bordered = true;

        public ColorCellRenderer(boolean isBordered)
        {
            super();
            bordered = isBordered;
            setOpaque(true); //MUST do this for background to show up.
        }

        @Override
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            if (bordered)
            {
                if (isSelected)
                {
                    if (selectedBorder == null)
                    {
                        // The border is 2 pixels at top and bottom and 5 at left and right, so the
                        // swatch sits inside a frame of the selection color.
                        selectedBorder
                                = BorderFactory.createMatteBorder(2, 5, 2, 5,
                                        table.getSelectionBackground());
                    }
                    setBorder(selectedBorder);
                }
                else
                {
                    if (normalBorder == null)
                    {
                        normalBorder
                                = BorderFactory.createMatteBorder(2, 5, 2, 5,
                                        table.getBackground());
                    }
                    setBorder(normalBorder);
                }
            }

            // The value must be a Color or null; a null cell falls back to the table's normal or
            // selection background and clears the tooltip.
            Color newColor = (Color) value;
            if (newColor != null)
            {
                setBackground(newColor);
                // Example: pure red yields the tooltip "RGB Value: 255, 0, 0"; alpha is not shown.
                setToolTipText("RGB Value: " + newColor.getRed()
                        + ", " + newColor.getGreen()
                        + ", " + newColor.getBlue());
            }
            else
            {
                setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
                setToolTipText(null);
            }

            return this;
        }
    }

    /**
     * Renders the message text in a text field whose background and text colors come from the same
     * row's message-color and font-color cells, so each message previews its configured colors.
     */
    class MessageCellRenderer extends JTextField implements TableCellRenderer
    {
        /**
         * Cached lazily like those of ColorCellRenderer, but with a 2-pixel frame on every side.
         */
        Border normalBorder = null;
        Border selectedBorder = null;

        public MessageCellRenderer()
        {
            super();

            setOpaque(true);

        }

        @Override
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            if (isSelected)
            {
                if (selectedBorder == null)
                {
                    selectedBorder
                            = BorderFactory.createMatteBorder(2, 2, 2, 2,
                                    table.getSelectionBackground());
                }
                setBorder(selectedBorder);
            }
            else
            {
                if (normalBorder == null)
                {
                    normalBorder
                            = BorderFactory.createMatteBorder(2, 2, 2, 2,
                                    table.getBackground());
                }
                setBorder(normalBorder);
            }

            // Column ordinals are used as model column indices here, read through the table's
            // wrapper model so hidden or moved columns do not matter.
            Color newMessageColor = (Color) TriggerTable.this.getModel().getValueAt(row, MESSAGE_COLOR.ordinal());
            Color newFontColor = (Color) TriggerTable.this.getModel().getValueAt(row, FONT_COLOR.ordinal());

            // Either color may be null independently; each one then falls back to the table's
            // selection or normal color.
            if(newMessageColor!=null)
            {
                setBackground(newMessageColor);
            }
            else
            {
                setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
            }

            if(newFontColor!=null)
            {
                setForeground(newFontColor);
            }
            else
            {
                setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
            }


            // The cell value must be a String or null; any other type throws ClassCastException
            // here.
            this.setText((String)value);

            return this;
        }
    }

    /**
     * The model passed in is not used directly as the table model; setupTable wraps it for
     * sorting.
     */
    public TriggerTable(AlarmTableModel model)
    {
        setupTable(model);
    }

    private void setupTable(AlarmTableModel model)
    {

        //make it possible to use another cell editing mechanism
        setCellRendererManagerEnabled(false);
        setCellEditorManagerEnabled(true);

        ExpandedTipUtils.install(this);
        setDragEnabled(false);
        setSortable(true);

        setShowHorizontalLines(false);
        setShowVerticalLines(true);

        AlarmTableModel dm = model;

        //define sorting
        NaturalOrderComparator alarmColComparator = new NaturalOrderComparator<>(true);

        // The wrapper sorts by asking this compare method about pairs of rows; values are fetched
        // from dm, so row1 and row2 are treated as rows of the underlying AlarmTableModel.
        SortableTableModel stm = new SortableTableModel(dm)
        {
            @Override
            public int compare(int row1, int row2, int col)
            {
                Object o1 = dm.getValueAt(row1, col);
                Object o2 = dm.getValueAt(row2, col);
                boolean ascend = isColumnAscending(col);

                // Null values are sorted to the end
                if (o1 == null)
                {
                    // Trace for an ascending column: null against "A" returns 1, putting the null
                    // after, and null against null returns 0. For descending columns the sign is
                    // reversed.
                    return (o2 == null) ? 0 : (ascend ? 1 : -1);
                }
                else if (o2 == null)
                {
                    return (ascend ? -1 : 1);
                }

                // Compare the values using the value comparator
                return alarmColComparator.compare(o1, o2);
            }

            @Override
            public boolean isColumnSortable(int col)
            {
                // Only the two color columns are excluded; java.awt.Color does not implement
                // Comparable.
                return col != AlarmColumn.MESSAGE_COLOR.ordinal()
                        && col != AlarmColumn.FONT_COLOR.ordinal();
            }
        };

        //always use comparators
        stm.setAlwaysUseComparators(true);
        // Automatic resorting keeps the row order in line with the comparator after cells are
        // edited.
        stm.setAutoResort(true);

        //set the model for the table
        this.setModel(stm);
        this.setNestedTableHeader(true);
        this.setFillsGrids(false);
        // Reordering stays off because columns are fetched from the column model by AlarmColumn
        // ordinal, which only matches the model index while the view order equals the model order.
        this.getTableHeader().setReorderingAllowed(false);

        // The cast relies on setNestedTableHeader(true) having replaced the header first.
        final NestedTableHeader header = (NestedTableHeader) this.getTableHeader();
        // The nested header shows "Trigger" over the five trigger columns and "Log When" over the
        // three logging flags.
        TableColumnGroup group1 = new TableColumnGroup("Trigger");
        group1.add(this.getColumnModel().getColumn(AlarmColumn.TRIGGER_TAG_NAME.ordinal()));
        group1.add(this.getColumnModel().getColumn(AlarmColumn.TRIGGER_LOW.ordinal()));
        group1.add(this.getColumnModel().getColumn(AlarmColumn.TRIGGER_HIGH.ordinal()));
        group1.add(this.getColumnModel().getColumn(AlarmColumn.TRIGGER_HYST.ordinal()));
        group1.add(this.getColumnModel().getColumn(AlarmColumn.TRIGGER_OPERATION.ordinal()));

        TableColumnGroup group2 = new TableColumnGroup("Log When");
        group2.add(this.getColumnModel().getColumn(AlarmColumn.LOG_TRIGGERED.ordinal()));
        group2.add(this.getColumnModel().getColumn(AlarmColumn.LOG_USER_ACK.ordinal()));
        group2.add(this.getColumnModel().getColumn(AlarmColumn.LOG_RESOLVED.ordinal()));

        header.addColumnGroup(group1);
        header.addColumnGroup(group2);

        // Must come after the header is nested, because HeaderRenderer wraps whatever default
        // renderer the header has at this moment.
        header.setDefaultRenderer(new HeaderRenderer(this));

        //set width
        this.getColumnModel().getColumn(AlarmColumn.TRIGGER_TAG_NAME.ordinal()).setPreferredWidth(75);
        this.getColumnModel().getColumn(AlarmColumn.TRIGGER_LOW.ordinal()).setPreferredWidth(30);
        this.getColumnModel().getColumn(AlarmColumn.TRIGGER_HIGH.ordinal()).setPreferredWidth(30);
        this.getColumnModel().getColumn(AlarmColumn.TRIGGER_HYST.ordinal()).setPreferredWidth(55);
        this.getColumnModel().getColumn(AlarmColumn.TRIGGER_OPERATION.ordinal()).setPreferredWidth(50);
 
        // Preferred widths are in pixels: the message column is widest at 150, and the flag and
        // color columns are narrowest at 20 to 35.
        this.getColumnModel().getColumn(AlarmColumn.MESSAGE.ordinal()).setPreferredWidth(150);
        this.getColumnModel().getColumn(AlarmColumn.MESSAGE_COLOR.ordinal()).setPreferredWidth(35);
        this.getColumnModel().getColumn(AlarmColumn.FONT_COLOR.ordinal()).setPreferredWidth(35);
        this.getColumnModel().getColumn(AlarmColumn.MASK_TAG.ordinal()).setPreferredWidth(75);
        this.getColumnModel().getColumn(AlarmColumn.STATE_TAG.ordinal()).setPreferredWidth(75);
        this.getColumnModel().getColumn(AlarmColumn.ACK_REQ.ordinal()).setPreferredWidth(20);
        this.getColumnModel().getColumn(AlarmColumn.LOG_TRIGGERED.ordinal()).setPreferredWidth(35);
        this.getColumnModel().getColumn(AlarmColumn.LOG_USER_ACK.ordinal()).setPreferredWidth(35);
        this.getColumnModel().getColumn(AlarmColumn.LOG_RESOLVED.ordinal()).setPreferredWidth(35);

        this.setTablePrinting(true);

        // A light gray with 200 on each channel is used for the vertical grid lines, the only ones
        // shown.
        this.setGridColor(new Color(200, 200, 200));
        this.setMarginBackground(Color.white);
        this.setBackground(Color.white);
        this.setRowSelectionAllowed(true);

        // Multiple intervals let removeSelectedRows delete scattered rows in one call.
        this.getSelectionModel().setSelectionMode(
                ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        this.setFocusable(true);

        //table editing
        this.setAlwaysRequestFocusForEditor(true);
        this.setDoubleClickEnabled(false);
        // Runs after setModel because it fetches columns by index from the column model built for
        // the wrapper.
        configureColumnEditors();

        //configure keystrokes

        getInputMap().put((KeyStroke) DeleteAction.getDeleteAction().getValue(Action.ACCELERATOR_KEY),
                 "DVTableDelete");

        getActionMap().put("DVTableDelete", new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
            }
        });



        // Adds a header popup menu offering automatic column resizing and a column chooser.
        TableHeaderPopupMenuInstaller installer = new TableHeaderPopupMenuInstaller(this);

        installer.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
        installer.addTableHeaderPopupMenuCustomizer(new TableColumnChooserPopupMenuCustomizer());

    }


     
    // Install editors and renderers on the table columns
    @SuppressWarnings(
    {
        "unchecked", "rawtypes"
    })
    private void configureColumnEditors()
    {
        // One combo box backs the editors of all three tag columns. This works because only one
        // cell is edited at a time and installEditor reconfigures the box whenever editing starts.
        final TypingComboBox comboBox = new TypingComboBox();

        //tag name / mask tag / state tag
        installEditor(TRIGGER_TAG_NAME.ordinal(), comboBox);
        installEditor(MASK_TAG.ordinal(), comboBox);
        installEditor(STATE_TAG.ordinal(), comboBox);
        
        //check boxes
        
        BooleanCellRenderer bcr = new BooleanCellRenderer();
        
        //configure renderer
        getColumnModel().getColumn(ACK_REQ.ordinal()).setCellRenderer(bcr);
        getColumnModel().getColumn(LOG_USER_ACK.ordinal()).setCellRenderer(bcr);
        getColumnModel().getColumn(LOG_TRIGGERED.ordinal()).setCellRenderer(bcr);
        getColumnModel().getColumn(LOG_RESOLVED.ordinal()).setCellRenderer(bcr);
        
        //configure editor
        BooleanCellEditor bce = new BooleanCellEditor();
        // A single editor instance serves all four flag columns, just as the single renderer above
        // does.
        getColumnModel().getColumn(ACK_REQ.ordinal()).setCellEditor(bce);
        getColumnModel().getColumn(LOG_USER_ACK.ordinal()).setCellEditor(bce);
        getColumnModel().getColumn(LOG_TRIGGERED.ordinal()).setCellEditor(bce);
        getColumnModel().getColumn(LOG_RESOLVED.ordinal()).setCellEditor(bce);
        
        // The same renderer and editor also become the defaults for any column whose class is
        // Boolean, including columns not set explicitly above.
        setDefaultEditor(Boolean.class, bce);
        setDefaultRenderer(Boolean.class, bcr);
        
        //colors
        ColorCellRenderer colorCellRenderer = new ColorCellRenderer(true);
        // Both color columns share the swatch renderer; their editor component is adjusted in
        // configureEditorComponent.
        getColumnModel().getColumn(MESSAGE_COLOR.ordinal()).setCellRenderer(colorCellRenderer);
        getColumnModel().getColumn(FONT_COLOR.ordinal()).setCellRenderer(colorCellRenderer);
        
        //message 
        MessageCellRenderer messageCellRenderer = new MessageCellRenderer();
        getColumnModel().getColumn(MESSAGE.ordinal()).setCellRenderer(messageCellRenderer);
        
        //comparisson operator
        //configure the value editor as type sensitive text combo box
        DefaultCellEditor ed = new DefaultCellEditor(new JComboBox())
        {
            {
                // Editing starts only on a double click, matching the tag-name editors.
                setClickCountToStart(2);
            }

            @Override
            public boolean stopCellEditing()
            {
                // JTable.editingStopped writes the value through setValueAt, so a model rejecting
                // it with IllegalArgumentException surfaces here. The edit is then cancelled, the
                // old value stays, focus returns to the table and false is returned.
                try
                {
                    return super.stopCellEditing();
                }
                catch (IllegalArgumentException e)
                {
                    cancelCellEditing();
                    TriggerTable.this.requestFocusInWindow();
                    return false;
                }
            }

            @Override
            public Component getTableCellEditorComponent(JTable table,
                    Object value, boolean isSelected, int row, int column)
            {
                // The row handed to the superclass is translated to the model row, as in
                // installEditor.
                final JComboBox ed = (JComboBox) super.getTableCellEditorComponent(
                        table, value, isSelected,
                        getActualRowAt(row),
                        column);
                //handle trigger property
                String tagName;
                // Read with the view row, since table.getValueAt maps through the sorting itself.
                // A null tag name or a boolean tag restricts the choices to the equal operator;
                // any other tag offers all six comparisons plus the inside and outside range
                // options.
                tagName = (String) table.getValueAt(row, AlarmColumn.TRIGGER_TAG_NAME.ordinal());

                //User may ar may not have selected the tag name, dont throw exception
                if ((tagName == null) || (TagUtils.isBooleanTagNamed(tagName)))
                {
                    //case boolean tag
                    ed.setModel(new DefaultComboBoxModel(
                            new String[]
                            {
                                equalOperator
                            }));

                }
                else
                {
                    //case non-boolean tag
                    ed.setModel(new DefaultComboBoxModel(new String[]
                            {
                                equalOperator,
                                notEqualOperator,
                                greaterOperator,
                                greaterOrEqualOperator,
                                lessOperator,
                                lessOrEqualOperator,
                                insideOption,
                                outsideOption
                            }));
                }
                // Stored values are Integer codes, converted to their label so the matching entry
                // is selected. For example, if toOperationString returns ">" for the code, the ">"
                // entry is selected. A non-Integer value is passed through unchanged.
                ed.setSelectedItem(value instanceof Integer
                        ? AlarmTableModel.toOperationString((Integer) value) : value);

                return ed;
            }
        };

        getColumnModel().getColumn(
                AlarmColumn.TRIGGER_OPERATION.ordinal()).setCellEditor(ed);

        //limit editors for limits
        
        new LimitTextFilter(TRIGGER_LOW.ordinal(), this);
        // Each limit column gets a LimitTextFilter and a LimitTextWatcher built from its column
        // index and this table; the objects are not stored here.
        new LimitTextWatcher(TRIGGER_LOW.ordinal(), this);
        
        new LimitTextFilter(TRIGGER_HIGH.ordinal(), this);
        new LimitTextWatcher(TRIGGER_HIGH.ordinal(), this);
        
        new LimitTextFilter(TRIGGER_HYST.ordinal(), this);
        new LimitTextWatcher(TRIGGER_HYST.ordinal(), this);
      

  
        //comparisson operator
        //set specific renderer for the operation column
        getColumnModel().getColumn(
                AlarmColumn.TRIGGER_OPERATION.ordinal()).setCellRenderer(
                new DefaultTableCellRenderer()
                {
                    @Override
                    public Component getTableCellRendererComponent(JTable table,
                            Object value,
                            boolean isSelected,
                            boolean hasFocus, int row, int column)
                    {
                        if (value != null)
                        {
                            // The value is cast to Integer and shown as its operation label; null
                            // leaves the cell blank.
                            this.setText(AlarmTableModel.toOperationString((Integer) value));
                        }
                        else
                        {
                            this.setText(null);
                        }

                        // The superclass method is not called, so the selection colors and the
                        // centering are applied here on every call.
                        if (isSelected)
                        {
                            setForeground(table.getSelectionForeground());
                            setBackground(table.getSelectionBackground());
                        }
                        else
                        {
                            setForeground(table.getForeground());
                            setBackground(table.getBackground());
                        }
                        setHorizontalAlignment(SwingConstants.CENTER);
                        return this;
                    }
                });

    }

    // Color columns use a non-editable combo box showing the cell color
    @Override
    protected Component configureEditorComponent(int row, int col,
            Component editor)
    {
        // Any column other than the two color columns keeps the default editor setup.
        if ((col != AlarmColumn.MESSAGE_COLOR.ordinal())
            && (col != AlarmColumn.FONT_COLOR.ordinal()))
        {
            return super.configureEditorComponent(row, col, editor);
        }
        // For the color columns, the editor is assumed to be a JComboBox. It is made non-editable,
        // and its list renderer is wrapped so entries show without an icon and paint their own
        // background.
        final JComboBox comboBox = (JComboBox) editor;
        comboBox.setEditable(false);
        final ListCellRenderer renderer = comboBox.getRenderer();
        comboBox.setRenderer((list, value, index, isSelected,
                cellHasFocus) ->
        {
            JLabel comp = (JLabel) renderer.getListCellRendererComponent(list, value, index,
                isSelected, cellHasFocus);
            comp.setIcon(null);
            comp.setOpaque(true);
            return comp;
        });
        // Background and foreground both get the cell's color, so the closed combo box appears as
        // a solid swatch of the current value.
        Color color = (Color) getValueAt(row, col);
        comboBox.setBackground(color);
        comboBox.setForeground(color);
        return comboBox;
    }

    /**
     * Removes all the rows that are currently selected.
     */
    public void removeSelectedRows()
    {
        TableModel model = getModel();      // use wrapper model

        // Selected view rows are mapped to model rows and sorted ascending. For example, view rows
        // 0 and 2 that map to model rows 5 and 1 yield {1, 5}. An empty selection passes an empty
        // array.
        int[] modelRows = IntStream.of(getSelectedRows())
                .map(r -> TableModelWrapperUtils.getActualRowAt(model, r))
                .sorted()
                .toArray();

        getTableModel().deleteAlarms(modelRows);
    }

    //method to install the editors in their columns
    private void installEditor(int column, final TypingComboBox comboBox)
    {
        //create the editor for the items
        DefaultCellEditor valueEditor = new DefaultCellEditor(comboBox)
        {
            {
                setClickCountToStart(2);
            }

            @Override
            public boolean stopCellEditing()
            {
                // Uses the same double-click start and IllegalArgumentException handling as the
                // operation editor.
                try
                {
                    return super.stopCellEditing();
                }
                catch (IllegalArgumentException e)
                {
                    cancelCellEditing();
                    TriggerTable.this.requestFocusInWindow();
                    return false;
                }
            }

            @Override
            public Component getTableCellEditorComponent(JTable table,
                    Object value,
                    boolean isSelected, int row, int column)
            {

                final TypingComboBox ed
                        = (TypingComboBox) super.getTableCellEditorComponent(table,
                                value,
                                isSelected,
                                getActualRowAt(row),
                                column);   //we must transform back to actual sort table

                // Mask and state tags may only pick boolean input tags, and the trigger tag any
                // primitive input tag; other columns get no popup limit. Because the combo box is
                // shared, the handler must be set on every edit, or the previous column's limit
                // would remain.
                if ((column == MASK_TAG.ordinal())
                        || (column == STATE_TAG.ordinal()))
                {
                    TagDataTypeMap dm
                            = new TagDataTypeMap(DataArrayKind.BOOLEAN_IN, false);
                    final TagLimit limit = new TagLimit(dm, null, false);
                    ed.setPopupHandler(limit);
                }
                else if (column == AlarmColumn.TRIGGER_TAG_NAME.ordinal())
                {
                    TagDataTypeMap dm
                            = new TagDataTypeMap(DataArrayKind.PRIMITIVE_IN, false);
                    final TagLimit limit = new TagLimit(dm, null, false);
                    ed.setPopupHandler(limit);
                }
                else
                {
                    ed.setPopupHandler(null);
                }
                // The project's tag dictionary is installed and refreshed at each edit so that
                // typed-text suggestions reflect the current tags.
                ed.setTextHandler(ProjectManager.getTagDictionary());
                ed.getDictionary().refresh();

                return ed;
            }
        };

        //attach the editor to its column
        getColumnModel().getColumn(column).setCellEditor(valueEditor);
    }

    public AlarmTableModel getTableModel()
    {
        // this.getModel() returns the sortable wrapper model, so we must
        // get the actual underlying model to return an AlarmTableModel.
        return (AlarmTableModel) TableModelWrapperUtils.getActualTableModel(getModel());
    }

    /**
     * Translates a view row to a row of the underlying AlarmTableModel through all the wrapping
     * models; the editors and removeSelectedRows depend on it.
     */
    @Override
    public int getActualRowAt(int row)
    {
        return TableModelWrapperUtils.getActualRowAt(getModel(), row);
    }

    /**
     * Header renderer that centers the header text
     */
    private static class HeaderRenderer implements TableCellRenderer
    {

        /**
         * The header's original default renderer; centering is set once on it, and every header
         * cell is delegated to it.
         */
        DefaultTableCellRenderer headerRenderer;

        public HeaderRenderer(TriggerTable table)
        {
            // The cast requires the header's default renderer to be a DefaultTableCellRenderer,
            // and the alignment change affects that shared instance itself.
            headerRenderer = (DefaultTableCellRenderer) table.getTableHeader().getDefaultRenderer();

            headerRenderer.setHorizontalAlignment(JLabel.CENTER);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int rowIndex, int vColIndex)
        {
            return headerRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, rowIndex, vColIndex);
        }
    }

}
