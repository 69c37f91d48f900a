// Stand-in for the commercial JIDE Grids class JideTable (not on Maven Central): a JTable with cell styles, cell editor and renderer managers, row resizing and header tool tips.
package com.jidesoft.grid;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.plaf.UIResource;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import com.jidesoft.converter.ConverterContext;

public class JideTable extends JTable {

    private static final String BASE_BACKGROUND = "JideTable.baseBackground";
    private static final String BASE_FOREGROUND = "JideTable.baseForeground";
    private static final String BASE_ALIGNMENT = "JideTable.baseAlignment";

    private boolean cellEditorManagerEnabled = true;
    private boolean cellRendererManagerEnabled = true;
    private boolean rowAutoResizes;
    private boolean rowResizable;
    private boolean alwaysRequestFocusForEditor;
    private boolean keepColumnAtPoint;
    private boolean fillsGrids = true;
    private int clickCountToStart;
    private TableStyleProvider tableStyleProvider;
    private TableCellRenderer defaultCellRenderer;
    private boolean adjustingRowHeights;

    public JideTable() {
        super();
        init();
    }

    public JideTable(TableModel model) {
        super(model);
        init();
    }

    public JideTable(TableModel model, TableColumnModel columnModel) {
        super(model, columnModel);
        init();
    }

    public JideTable(Object[][] rowData, Object[] columnNames) {
        super(rowData, columnNames);
        init();
    }

    private void init() {
        setFillsViewportHeight(fillsGrids);
        MouseAdapter rowResizer = new RowResizer();
        addMouseListener(rowResizer);
        addMouseMotionListener(rowResizer);
    }

    @Override
    public void updateUI() {
        setUI(new JideTableUI());
        TableCellRenderer headerRenderer = getTableHeader() == null ? null : getTableHeader().getDefaultRenderer();
        if (headerRenderer instanceof Component) {
            ((Component) headerRenderer).setFont(null);
        }
    }

    @Override
    protected JTableHeader createDefaultTableHeader() {
        return new JTableHeader(columnModel) {
            @Override
            public String getToolTipText(MouseEvent event) {
                String tip = headerToolTip(this, event);
                return tip != null ? tip : super.getToolTipText(event);
            }
        };
    }

    /** The tool tip of the header column under the mouse, from the table. */
    static String headerToolTip(JTableHeader header, MouseEvent event) {
        JTable table = header.getTable();
        int column = header.columnAtPoint(event.getPoint());
        if (table instanceof JideTable && column >= 0) {
            return ((JideTable) table).getTableHeaderToolTipText(column);
        }
        return null;
    }

    /** Whether the header is a NestedTableHeader, which can head groups of columns. */
    public void setNestedTableHeader(boolean nested) {
        if (nested != isNestedTableHeader()) {
            setTableHeader(nested ? new NestedTableHeader(getColumnModel()) : createDefaultTableHeader());
            if (getParent() instanceof javax.swing.JViewport && getParent().getParent() instanceof javax.swing.JScrollPane) {
                ((javax.swing.JScrollPane) getParent().getParent()).setColumnHeaderView(getTableHeader());
            }
        }
    }

    public boolean isNestedTableHeader() {
        return getTableHeader() instanceof NestedTableHeader;
    }

    /** The header tool tip of a view column; by default the model's, when it gives tool tips. */
    public String getTableHeaderToolTipText(int column) {
        TableModel model = getModel();
        int modelColumn = convertColumnIndexToModel(column);
        while (model != null) {
            if (model instanceof ToolTipSupport) {
                return ((ToolTipSupport) model).getToolTipText(modelColumn);
            }
            model = model instanceof TableModelWrapper ? ((TableModelWrapper) model).getActualModel() : null;
        }
        return null;
    }

    // ---- cell styles

    public void setTableStyleProvider(TableStyleProvider provider) {
        this.tableStyleProvider = provider;
        repaint();
    }

    public TableStyleProvider getTableStyleProvider() {
        return tableStyleProvider;
    }

    /**
     * The style of a view cell: the first StyleModel in the model chain that is on, asked with the
     * row as that model sees it, else the table style provider, else none.
     */
    public CellStyle getCellStyleAt(int row, int column) {
        TableModel model = getModel();
        int modelRow = row;
        int modelColumn = convertColumnIndexToModel(column);
        while (model != null && modelRow >= 0) {
            if (model instanceof StyleModel && ((StyleModel) model).isCellStyleOn()) {
                return ((StyleModel) model).getCellStyleAt(modelRow, modelColumn);
            }
            if (!(model instanceof TableModelWrapper)) {
                break;
            }
            modelRow = ((TableModelWrapper) model).getActualRowAt(modelRow);
            model = ((TableModelWrapper) model).getActualModel();
        }
        return tableStyleProvider == null ? null : tableStyleProvider.getCellStyleAt(this, row, column);
    }

    /** The style as this table applies it: its own getCellStyleAt, or the table itself when it is a StyleModel that is off. */
    CellStyle styleFor(int row, int column) {
        if (this instanceof StyleModel && !((StyleModel) this).isCellStyleOn()) {
            return null;
        }
        return getCellStyleAt(row, column);
    }

    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        if (renderer instanceof JComponent) {
            resetToBase((JComponent) renderer);
        }
        Component c = super.prepareRenderer(renderer, row, column);
        CellStyle style = styleFor(row, column);
        if (style != null) {
            boolean selected = isCellSelected(row, column);
            applyStyle(c, style, selected);
        }
        return c;
    }

    /** Puts back the colours and alignment a shared renderer had before any style touched it. */
    static void resetToBase(JComponent c) {
        if (c.getClientProperty(BASE_BACKGROUND) == null) {
            c.putClientProperty(BASE_BACKGROUND, c.isBackgroundSet() && !(c.getBackground() instanceof UIResource)
                    ? c.getBackground() : "none");
            c.putClientProperty(BASE_FOREGROUND, c.isForegroundSet() && !(c.getForeground() instanceof UIResource)
                    ? c.getForeground() : "none");
            if (c instanceof JLabel) {
                c.putClientProperty(BASE_ALIGNMENT, ((JLabel) c).getHorizontalAlignment());
            }
        }
        Object bg = c.getClientProperty(BASE_BACKGROUND);
        Object fg = c.getClientProperty(BASE_FOREGROUND);
        c.setBackground(bg instanceof java.awt.Color ? (java.awt.Color) bg : null);
        c.setForeground(fg instanceof java.awt.Color ? (java.awt.Color) fg : null);
        Object alignment = c.getClientProperty(BASE_ALIGNMENT);
        if (c instanceof JLabel && alignment instanceof Integer) {
            ((JLabel) c).setHorizontalAlignment((Integer) alignment);
        }
    }

    static void applyStyle(Component c, CellStyle style, boolean selected) {
        if (selected) {
            if (style.getSelectionBackground() != null) {
                c.setBackground(style.getSelectionBackground());
            }
            if (style.getSelectionForeground() != null) {
                c.setForeground(style.getSelectionForeground());
            }
        } else {
            if (style.getBackground() != null) {
                c.setBackground(style.getBackground());
            }
            if (style.getForeground() != null) {
                c.setForeground(style.getForeground());
            }
        }
        if (style.getFontStyle() >= 0 && c.getFont() != null) {
            c.setFont(c.getFont().deriveFont(style.getFontStyle()));
        }
        if (style.getBorder() != null && c instanceof JComponent) {
            ((JComponent) c).setBorder(style.getBorder());
        }
        if (style.getHorizontalAlignment() >= 0) {
            if (c instanceof JLabel) {
                ((JLabel) c).setHorizontalAlignment(style.getHorizontalAlignment());
            } else if (c instanceof AbstractButton) {
                ((AbstractButton) c).setHorizontalAlignment(style.getHorizontalAlignment());
            } else if (c instanceof JTextField) {
                ((JTextField) c).setHorizontalAlignment(style.getHorizontalAlignment());
            }
        }
    }

    @Override
    public Component prepareEditor(TableCellEditor editor, int row, int column) {
        Component c = super.prepareEditor(editor, row, column);
        return c == null ? null : configureEditorComponent(row, column, c);
    }

    /** Lets subclasses adjust the editor component; by default it gets the cell's style. */
    protected Component configureEditorComponent(int row, int column, Component component) {
        customizeEditorComponent(row, column, component, styleFor(row, column));
        return component;
    }

    /** Gives the editor component the cell's background, foreground and alignment. */
    protected void customizeEditorComponent(int row, int column, Component component, CellStyle cellStyle) {
        if (cellStyle != null) {
            Font font = component.getFont();
            applyStyle(component, cellStyle, false);
            if (font != null && cellStyle.getFontStyle() < 0) {
                component.setFont(font);
            }
        }
    }

    // ---- editors and renderers from the managers

    public boolean isCellEditorManagerEnabled() {
        return cellEditorManagerEnabled;
    }

    public void setCellEditorManagerEnabled(boolean enabled) {
        this.cellEditorManagerEnabled = enabled;
    }

    public boolean isCellRendererManagerEnabled() {
        return cellRendererManagerEnabled;
    }

    public void setCellRendererManagerEnabled(boolean enabled) {
        this.cellRendererManagerEnabled = enabled;
        repaint();
    }

    /** The first ContextSensitiveTableModel in the model chain and the row it sees, or null. */
    private Object[] contextModel(int row) {
        TableModel model = getModel();
        int modelRow = row;
        while (model != null && modelRow >= 0) {
            if (model instanceof ContextSensitiveTableModel) {
                return new Object[]{model, modelRow};
            }
            if (!(model instanceof TableModelWrapper)) {
                break;
            }
            modelRow = ((TableModelWrapper) model).getActualRowAt(modelRow);
            model = ((TableModelWrapper) model).getActualModel();
        }
        return null;
    }

    /** The class of a view cell: the model's cell class when it gives one, else the column class. */
    public Class<?> getCellClassAt(int row, int column) {
        Object[] found = contextModel(row);
        if (found != null) {
            Class<?> type = ((ContextSensitiveTableModel) found[0]).getCellClassAt((Integer) found[1], convertColumnIndexToModel(column));
            if (type != null) {
                return type;
            }
        }
        return getColumnClass(column);
    }

    public EditorContext getEditorContextAt(int row, int column) {
        Object[] found = contextModel(row);
        return found == null ? null : ((ContextSensitiveTableModel) found[0]).getEditorContextAt((Integer) found[1], convertColumnIndexToModel(column));
    }

    public ConverterContext getConverterContextAt(int row, int column) {
        Object[] found = contextModel(row);
        return found == null ? null : ((ContextSensitiveTableModel) found[0]).getConverterContextAt((Integer) found[1], convertColumnIndexToModel(column));
    }

    /** The renderer of cells whose column has none of its own; null leaves it to the managers and class defaults. */
    public void setDefaultCellRenderer(TableCellRenderer renderer) {
        this.defaultCellRenderer = renderer;
        repaint();
    }

    public TableCellRenderer getDefaultCellRenderer() {
        return defaultCellRenderer;
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        TableColumn tableColumn = getColumnModel().getColumn(column);
        if (tableColumn.getCellRenderer() == null && defaultCellRenderer != null) {
            return defaultCellRenderer;
        }
        if (tableColumn.getCellRenderer() == null && cellRendererManagerEnabled) {
            TableCellRenderer renderer = CellRendererManager.getRenderer(getCellClassAt(row, column), getEditorContextAt(row, column));
            if (renderer != null) {
                return renderer;
            }
        }
        return super.getCellRenderer(row, column);
    }

    @Override
    public TableCellEditor getCellEditor(int row, int column) {
        TableColumn tableColumn = getColumnModel().getColumn(column);
        if (tableColumn.getCellEditor() == null && cellEditorManagerEnabled) {
            Class<?> type = getCellClassAt(row, column);
            if (!userEditors.contains(type)) {
                javax.swing.CellEditor editor = CellEditorManager.getEditor(type, getEditorContextAt(row, column));
                if (editor instanceof TableCellEditor) {
                    if (editor instanceof ContextSensitiveCellEditor) {
                        ContextSensitiveCellEditor cs = (ContextSensitiveCellEditor) editor;
                        cs.setType(type);
                        cs.setConverterContext(getConverterContextAt(row, column));
                        if (clickCountToStart > 0) {
                            cs.setClickCountToStart(clickCountToStart);
                        }
                    }
                    return (TableCellEditor) editor;
                }
            }
        }
        return super.getCellEditor(row, column);
    }

    private final java.util.Set<Class<?>> userEditors = new java.util.HashSet<>();

    @Override
    public void setDefaultEditor(Class<?> columnClass, TableCellEditor editor) {
        super.setDefaultEditor(columnClass, editor);
        if (userEditors != null) {
            userEditors.add(columnClass);
        }
    }

    // ---- editing

    /** Number of clicks that start editing with the mouse; 0 leaves it to each editor. */
    public void setClickCountToStart(int count) {
        this.clickCountToStart = count;
    }

    public int getClickCountToStart() {
        return clickCountToStart;
    }

    /** Whether typing in a cell starts editing it. */
    public void setAutoStartCellEditing(boolean autoStart) {
        putClientProperty("JTable.autoStartsEdit", autoStart);
    }

    public boolean isAutoStartCellEditing() {
        return !Boolean.FALSE.equals(getClientProperty("JTable.autoStartsEdit"));
    }

    /** Whether the editor takes the keyboard focus as soon as editing starts. */
    public void setAlwaysRequestFocusForEditor(boolean always) {
        this.alwaysRequestFocusForEditor = always;
        setSurrendersFocusOnKeystroke(always);
    }

    public boolean isAlwaysRequestFocusForEditor() {
        return alwaysRequestFocusForEditor;
    }

    @Override
    public boolean editCellAt(int row, int column, EventObject e) {
        if (e instanceof MouseEvent && clickCountToStart > 0 && ((MouseEvent) e).getClickCount() < clickCountToStart) {
            return false;
        }
        boolean editing = super.editCellAt(row, column, e);
        if (editing && alwaysRequestFocusForEditor && getEditorComponent() != null) {
            getEditorComponent().requestFocusInWindow();
        }
        return editing;
    }

    // ---- rows

    /** Whether each row takes the height its tallest cell asks for. */
    public void setRowAutoResizes(boolean autoResizes) {
        this.rowAutoResizes = autoResizes;
        updateRowHeights();
    }

    public boolean isRowAutoResizes() {
        return rowAutoResizes;
    }

    /** Whether the user may drag a row's lower edge to change its height. */
    public void setRowResizable(boolean resizable) {
        this.rowResizable = resizable;
    }

    public boolean isRowResizable() {
        return rowResizable;
    }

    /** Whether selecting a cell with the mouse leaves the horizontal scroll position alone. */
    public void setKeepColumnAtPoint(boolean keep) {
        this.keepColumnAtPoint = keep;
    }

    public boolean isKeepColumnAtPoint() {
        return keepColumnAtPoint;
    }

    /** Whether grid lines are drawn in the empty part of the viewport below the last row. */
    public void setFillsGrids(boolean fillsGrids) {
        this.fillsGrids = fillsGrids;
        setFillsViewportHeight(fillsGrids);
        repaint();
    }

    public boolean isFillsGrids() {
        return fillsGrids;
    }

    @Override
    public void changeSelection(int row, int column, boolean toggle, boolean extend) {
        if (keepColumnAtPoint && getAutoscrolls()) {
            setAutoscrolls(false);
            try {
                super.changeSelection(row, column, toggle, extend);
            } finally {
                setAutoscrolls(true);
            }
            Rectangle cell = getCellRect(row, column, false);
            Rectangle visible = getVisibleRect();
            scrollRectToVisible(new Rectangle(visible.x, cell.y, visible.width, cell.height));
        } else {
            super.changeSelection(row, column, toggle, extend);
        }
    }

    /** Height a row needs beyond its own cells, such as an open child; none here. */
    protected int getRowExtraHeight(int row) {
        return 0;
    }

    /** The height of a row's own cells. */
    protected int getRowBaseHeight(int row) {
        if (!rowAutoResizes) {
            return getRowHeight();
        }
        int height = getRowHeight();
        for (int column = 0; column < getColumnCount(); column++) {
            Component c = prepareRenderer(getCellRenderer(row, column), row, column);
            height = Math.max(height, c.getPreferredSize().height + getRowMargin());
        }
        return height;
    }

    /** Sets each row's height to its cells' height plus its extra height. */
    protected void updateRowHeights() {
        if (adjustingRowHeights || getModel() == null || extras == null) {
            return;
        }
        adjustingRowHeights = true;
        try {
            int rows = getRowCount();
            for (int row = 0; row < rows; row++) {
                int extra = getRowExtraHeight(row);
                int last = extras.getOrDefault(row, 0);
                if (!rowAutoResizes && extra == 0 && last == 0) {
                    continue;
                }
                int base = rowAutoResizes ? getRowBaseHeight(row) : super.getRowHeight(row) - last;
                int wanted = Math.max(1, base + extra);
                if (super.getRowHeight(row) != wanted) {
                    super.setRowHeight(row, wanted);
                }
                if (extra == 0) {
                    extras.remove(row);
                } else {
                    extras.put(row, extra);
                }
            }
        } finally {
            adjustingRowHeights = false;
        }
    }

    /** Extra height applied to each row by the last update. */
    final java.util.Map<Integer, Integer> extras = new java.util.HashMap<>();

    @Override
    public void setRowHeight(int rowHeight) {
        super.setRowHeight(rowHeight);
        if (extras != null) {
            extras.clear();
            updateRowHeights();
        }
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        super.tableChanged(e);
        if (extras == null) {
            return;
        }
        if (e == null || e.getFirstRow() == TableModelEvent.HEADER_ROW || e.getLastRow() == Integer.MAX_VALUE) {
            extras.clear();
        } else if (e.getType() == TableModelEvent.INSERT || e.getType() == TableModelEvent.DELETE) {
            int first = e.getFirstRow();
            int count = e.getLastRow() - first + 1;
            java.util.Map<Integer, Integer> shifted = new java.util.HashMap<>();
            for (java.util.Map.Entry<Integer, Integer> entry : extras.entrySet()) {
                int row = entry.getKey();
                if (row < first) {
                    shifted.put(row, entry.getValue());
                } else if (e.getType() == TableModelEvent.INSERT) {
                    shifted.put(row + count, entry.getValue());
                } else if (row >= first + count) {
                    shifted.put(row - count, entry.getValue());
                }
            }
            extras.clear();
            extras.putAll(shifted);
        }
        updateRowHeights();
    }

    @Override
    public void columnMarginChanged(ChangeEvent e) {
        super.columnMarginChanged(e);
        if (rowAutoResizes) {
            updateRowHeights();
        }
    }

    /** The whole band of a row, its extra height included. */
    Rectangle rowBand(int row) {
        Rectangle r = super.getCellRect(row, 0, true);
        return new Rectangle(0, r.y, getWidth(), getRowHeight(row));
    }

    /** The rectangle of a cell's own area, leaving out any extra height under the row. */
    @Override
    public Rectangle getCellRect(int row, int column, boolean includeSpacing) {
        Rectangle r = super.getCellRect(row, column, includeSpacing);
        if (row >= 0 && row < getRowCount()) {
            int extra = getRowExtraHeight(row);
            if (extra > 0) {
                r.height = Math.max(0, r.height - extra);
            }
        }
        return r;
    }

    /** Drags a row's lower edge to change its height. */
    private class RowResizer extends MouseAdapter {
        private int resizingRow = -1;
        private int startY;
        private int startHeight;
        private Cursor oldCursor;

        private int rowEdgeAt(Point p) {
            int row = rowAtPoint(p);
            if (row < 0) {
                return -1;
            }
            Rectangle r = getCellRect(row, 0, true);
            if (Math.abs(p.y - (r.y + r.height)) <= 3) {
                return row;
            }
            if (row > 0 && Math.abs(p.y - r.y) <= 3) {
                return row - 1;
            }
            return -1;
        }

        @Override
        public void mouseMoved(MouseEvent e) {
            if (!rowResizable) {
                return;
            }
            boolean edge = rowEdgeAt(e.getPoint()) >= 0;
            if (edge && oldCursor == null) {
                oldCursor = getCursor();
                setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
            } else if (!edge && oldCursor != null) {
                setCursor(oldCursor);
                oldCursor = null;
            }
        }

        @Override
        public void mousePressed(MouseEvent e) {
            if (rowResizable && (resizingRow = rowEdgeAt(e.getPoint())) >= 0) {
                startY = e.getY();
                startHeight = JideTable.super.getRowHeight(resizingRow);
                e.consume();
            }
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            if (resizingRow >= 0) {
                int height = Math.max(4, startHeight + e.getY() - startY);
                JideTable.super.setRowHeight(resizingRow, height);
            }
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            resizingRow = -1;
        }
    }
}
