/*
 * Shows the top-level slot table, one row per module, and lets each row expand into a child table
 * of byte details. SlotTableModel2 is wrapped in a SortableTableModel with sorting turned off, and
 * ChildTableFactory turns each row's child value, a TableModel, into a SlotBytesTable inside a
 * scroll pane. The parent's selection model and that of every child table currently shown sit in
 * one ListSelectionModelGroup: a child joins it when created and leaves it when destroyed.
 * refreshData, reload and clearModules forward to the model.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.ModuleMapManager;
import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.HierarchicalTableComponentFactory;
import com.jidesoft.grid.ListSelectionModelGroup;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableColumnChooserPopupMenuCustomizer;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TreeLikeHierarchicalPanel;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseWheelListener;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.TableModel;

public class SlotHierarchyTable extends com.jidesoft.grid.HierarchicalTable {
    private SlotTableModel2 slotModel;
    private ModuleMapManager mapManager;
    private ListSelectionModelGroup selectionGroup;
    private ChildTableFactory factory = null;
    private EthernetConfigPanel context;

    public SlotHierarchyTable(EthernetConfigPanel context) {
        super();
        // The manager is a singleton; modules are loaded into the model only when an instance is
        // returned.
        mapManager = ModuleMapManager.getInstance();

        selectionGroup = new ListSelectionModelGroup();

        this.context = context;
        slotModel = new SlotTableModel2(context);

        if (mapManager != null)
            slotModel.loadModules(mapManager);

        // Because of this wrapper, view rows must go through getActualRowAt to reach rows in
        // SlotTableModel2.
        setModel(new SortableTableModel(slotModel));
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setFocusable(true);
        setSortable(false);
        setClickCountToStart(1);
        factory = new ChildTableFactory();
        setComponentFactory(factory);
        setRequestFocusEnabled(true);
        setRowSelectionAllowed(true);
        setDragEnabled(false);
        setShowHorizontalLines(false);
        setShowVerticalLines(true);
        setTablePrinting(true);
        setGridColor(new Color(200, 200, 200));
        setMarginBackground(Color.white);
        setBackground(Color.white);

        // Lets an expanded row take the height of the child component placed under it.
        setRowAutoResizes(true);
        selectionGroup.add(getSelectionModel());

        // initialize TableHeaderPopupMenuInstaller and associate it with the table below
        TableHeaderPopupMenuInstaller _tableHeaderPopupMenuInstaller = new TableHeaderPopupMenuInstaller(this);
        // install common customizers - auto resize, column chooser
        _tableHeaderPopupMenuInstaller.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
        _tableHeaderPopupMenuInstaller.addTableHeaderPopupMenuCustomizer(new TableColumnChooserPopupMenuCustomizer());
    }

    /**
     * Only notifies listeners; the slot list itself is reread on the next getValueAt.
     */
    public void refreshData() {
        slotModel.fireTableDataChanged();
    }

    /**
     * Replaces the model's slot list with a fresh one from the manager before firing a data
     * change.
     */
    public void reload() {
        slotModel.refreshSlots(ModuleMapManager.getInstance());
    }

    public void clearModules() {
        slotModel.clearModules();
    }


    /**
     * Unwraps the model chain so a view row maps to the matching row of the innermost model.
     */
    public int getActualRowAt(int row) {
        return TableModelWrapperUtils.getActualRowAt(getModel(), row);
    }

    public class ChildTableFactory implements HierarchicalTableComponentFactory {
        private HashMap<Integer, SlotBytesTable> childTables;

        public ChildTableFactory() {
            childTables = new HashMap<Integer, SlotBytesTable>();
        }

        public Component createChildComponent(HierarchicalTable table, Object value, int row) {
            TreeLikeHierarchicalPanel panel;
            Component component;
            TableModel childModel;
            SlotBytesTable bytesTable;

            // A null value comes from getChildValueAt for a slot with no points, so such rows
            // expand to an empty panel.
            if (value == null) {
                component = new JPanel();
            } else {
                // The value is the SlotDetailTableModel built by SlotTableModel2.getChildValueAt.
                childModel = (TableModel) value;
                bytesTable = new SlotBytesTable(childModel);

                // Every selection model added here must be removed in destroyChildComponent, or
                // the group keeps a reference to the discarded table.
                selectionGroup.add(bytesTable.getSelectionModel());
                panel = new TreeLikeHierarchicalPanel(new ChildScrollPane(bytesTable));
                panel.setBackground(bytesTable.getMarginBackground());
                panel.setOpaque(true);
                component = panel;
            }

            return component;
        }

        public void destroyChildComponent(HierarchicalTable table, Component component, int row) {
            // Despite its name this holds the first JTable inside the child panel, whose selection
            // model is then taken out of the group.
            Component selectionModel = JideSwingUtilities.getFirstChildOf(JTable.class, component);
            if (selectionModel instanceof JTable) {
                selectionGroup.remove(((JTable) selectionModel).getSelectionModel());
            }
        }
    }

    /**
     * Holds a child table with no scroll bars and no wheel listeners, so Swing passes wheel events
     * on to the enclosing scroll pane, and its height follows the table's preferred height.
     */
    static class ChildScrollPane extends JScrollPane implements ComponentListener {
        public ChildScrollPane() {
            configure();
        }

        public ChildScrollPane(Component component) {
            super(component);
            configure();
        }

        private void configure() {
            setBorder(BorderFactory.createLineBorder(Color.GRAY));
            setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
            setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
            // configure needs a view in the viewport, since it registers this pane as a resize
            // listener on that view.
            getViewport().getView().addComponentListener(this);
            removeWheelListeners();
        }

        private void removeWheelListeners() {
            for (MouseWheelListener listener : getMouseWheelListeners())
                removeMouseWheelListener(listener);
        }

        /**
         * Installing the UI adds the look-and-feel's wheel listener again, so it is stripped after
         * every update.
         */
        public void updateUI() {
            super.updateUI();
            removeWheelListeners();
        }

        public void componentResized(ComponentEvent e) {
            // Keeps the current width and resets the height to the preferred height whenever the
            // child table is resized.
            Dimension size = new Dimension(getSize().width, getPreferredSize().height);
            setSize(size);
        }

        public void componentMoved(ComponentEvent e) {
        }

        public void componentShown(ComponentEvent e) {
        }

        public void componentHidden(ComponentEvent e) {
        }

        public Dimension getPreferredSize() {
            // Matching the viewport's preferred size to the whole table makes the pane ask for
            // enough height to show every row.
            getViewport().setPreferredSize(getViewport().getView().getPreferredSize());
            return super.getPreferredSize();
        }
    }
}
