/*
 * Sortable hierarchical table listing structure definitions. Each row expands into a read-only
 * subtable of that definition's fields, built from the base model's child values. The table
 * registers itself with UDSDefinitions as a Runnable, and run refreshes the view. refresh fires a
 * data change on the base model, which reloads from the definitions, and then resorts. Edit, copy
 * and delete act on the selected view rows. destruct unregisters the table, clears the shared
 * definitions and releases the base model.
 */
package unnamed;

import com.renlalio.common.model.structures.UDSDefinitions;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.HierarchicalTableComponentFactory;
import com.jidesoft.grid.ListSelectionModelGroup;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TreeLikeHierarchicalPanel;
import com.jidesoft.tooltip.ExpandedTipUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

import unnamed.UdsListTableModel.ListColumn;

/*
 * Represents a UDS list table, which shows the list of UDS definitions and their fields.
 */
public class UdsListTable extends HierarchicalTable implements Runnable, Destructible {

    /**
     * Its background is set from the parent in addNotify. Child subtables share this same
     * instance.
     */
    private CellStyle cellStyle = new CellStyle();
    
    public UdsListTable() {
        // getModel() returns the sorting wrapper, and getBaseTableModel unwraps it.
        super(new SortableTableModel(new UdsListTableModel()));
        SortableTableModel model = (SortableTableModel) getModel();
        model.setAlwaysUseComparators(true);
        model.setAutoResort(true);
        getTableHeader().setReorderingAllowed(false);
        UDSDefinitions.getInstance().addNotifier(this);

        ExpandedTipUtils.install(this);
        setSortable(true);
        setShowHorizontalLines(false);
        setShowVerticalLines(true);
        setDoubleClickEnabled(false);
        setGridColor(new Color(200, 200, 200));
        setBackground(Color.white);
        setMarginBackground(Color.white);
        getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Columns are looked up by ListColumn ordinal.
        getColumnModel().getColumn(ListColumn.UDSName.ordinal()).setPreferredWidth(150);
        getColumnModel().getColumn(ListColumn.Comment.ordinal()).setPreferredWidth(350);
        getColumnModel().getColumn(ListColumn.InstanceCount.ordinal()).setPreferredWidth(5);
        getColumnModel().getColumn(ListColumn.InstanceCount.ordinal()).setMinWidth(63);

        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.CENTER);
        // Column 2 is the instance count, centred.
        getColumnModel().getColumn(2).setCellRenderer(renderer);
        
        setComponentFactory(new ChildComponentFactory());
        
        this.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // A non-popup double click opens the editor for the selected row.
                if(!e.isPopupTrigger() && e.getClickCount() == 2)
                    editSelected();
            }
        });
    }

    @Override
    public void run() {
        refresh();
    }
    
    @Override
    public void addNotify() {
        super.addNotify();
        // The parent only exists once the table is added to a container, so the background is read
        // here rather than in the constructor.
        cellStyle.setBackground(getParent().getBackground());
    }

    /**
     * Returns the CellStyle for this table.
     */
    public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
        return cellStyle;
    }

    @Override
    public Dimension getPreferredScrollableViewportSize() {
        // The viewport asks for the table's full preferred size.
        return this.getPreferredSize();
    }

    public TableModel getBaseTableModel() {
        return TableModelWrapperUtils.getActualTableModel(getModel());
    }

    @Override
    public int getActualRowAt(int row) {
        return TableModelWrapperUtils.getActualRowAt(getModel(), row);
    }

    /**
     * Opens the structure definition dialog.
     */
    public void editSelected() {
        // Reads the name from column 0 of the selected view row, then opens a non-recipe
        // definition dialog.
        new StructureDefinitionDialog(this, (String)getValueAt(getSelectedRow(), 0), false).setVisible(true);
    }

    /**
     * Duplicates the currently selected structures.
     */
    public void copySelected() {
        // Selected rows are handled from highest to lowest, and the view is refreshed once at the
        // end.
        Integer[] selection = Arrays.stream(getSelectedRows()).boxed().toArray(Integer[]::new);
        Arrays.sort(selection, Collections.reverseOrder());
        for(int row : selection) {
            String udsName = (String) getValueAt(row, ListColumn.UDSName.ordinal());
            UDSDefinitions.getInstance().makeCopy(udsName);
        }
        refresh();
    }

    /**
     * Deletes the selected definitions after confirmation.
     */
    public void deleteSelected() {
        Integer[] selection = Arrays.stream(getSelectedRows()).boxed().toArray(Integer[]::new);
        Arrays.sort(selection, Collections.reverseOrder());
        // Names are read before any change to the definitions.
        List<String> udsNames = Stream.of(selection).map(row -> (String) getValueAt(row, ListColumn.UDSName.ordinal())).collect(Collectors.toList());
            
        // If any selected definition is nested in another one, the whole deletion is refused.
        List<String> parentNames = udsNames.stream().filter(udsName -> UDSDefinitions.getInstance().isNested(udsName)).collect(Collectors.toList());
        if(!parentNames.isEmpty()) {
            JOptionPane.showMessageDialog(this, "One or more selected UDS definitions are referenced by other UDS definitions and cannot be deleted.", 
                    "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Definitions with tag instances need confirmation. Cancelling leaves everything
        // unchanged.
        List<String> referencedList = udsNames.stream().filter(udsName -> TagUtils.hasStructureOfType(udsName, false)).collect(Collectors.toList());        
        int customResponse = JOptionPane.OK_OPTION;
        if(!referencedList.isEmpty())
            customResponse = JOptionPane.showConfirmDialog(this, "One or more selected UDS definitions have instances of tags which will also be deleted.\nDo you want to continue?",
                    "Deleting UDS", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);

        if(customResponse == JOptionPane.OK_OPTION) {
            // All selected names are deleted in one call.
            UDSDefinitions.getInstance().deleteDefinition(udsNames);
            refresh();
        }
    }

    public void refresh() {
        ((UdsListTableModel) getBaseTableModel()).fireTableDataChanged();
        ((SortableTableModel) getModel()).resort();
    }

    @Override
    public void destruct() {
        // Stops notifications, then clears the shared definitions, then lets the base model drop
        // its tag listener.
        UDSDefinitions udsDefn = UDSDefinitions.getInstance();
        if (udsDefn != null) {
            udsDefn.removeNotifier(this);
            udsDefn.clearDefinitions();            
        }
        UdsListTableModel model = (UdsListTableModel) getBaseTableModel();
        model.destruct();
    }

    /**
     * Private class handling child component creation for the hierarchical table.
     */
    private class ChildComponentFactory implements HierarchicalTableComponentFactory {
        
        /**
         * Holds the main table's selection model plus one for each child table that is currently
         * created.
         */
        private ListSelectionModelGroup selectionGroup;
        
        public ChildComponentFactory() {
            selectionGroup = new ListSelectionModelGroup();
            selectionGroup.add(UdsListTable.this.getSelectionModel());
        }
        
        public Component createChildComponent(HierarchicalTable table, Object value, int row) {
            // A null child value gives an empty panel.
            if(value == null)
                return new JPanel();
            TableModel model = (TableModel) value;
            HierarchicalTable subTable = new HierarchicalTable(model) {
                @Override
                public Dimension getPreferredScrollableViewportSize() {
                    return getPreferredSize();
                }
                
                public CellStyle getCellStyleAt(int row, int column) {
                    return UdsListTable.this.cellStyle;
                }
            };
            subTable.setCellRendererManagerEnabled(false);
            
            subTable.setShowHorizontalLines(false);
            subTable.setShowVerticalLines(true);
            subTable.setGridColor(new Color(200, 200, 200));
            subTable.setBackground(Color.white);
            subTable.setMarginBackground(Color.white);
            // Revalidating the parent when a subtable resizes lets the parent table adjust the
            // expanded row's space.
            subTable.addComponentListener(new ComponentAdapter() {
                @Override
                public void componentResized(ComponentEvent e) {
                    UdsListTable.this.revalidate();
                }
            });
            subTable.getTableHeader().setReorderingAllowed(false);
            selectionGroup.add(subTable.getSelectionModel());
            // Both scrollbars are off. With the wheel listeners removed, wheel events pass to an
            // enclosing component.
            JScrollPane scrollPane = new JScrollPane(subTable, JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            Stream.of(scrollPane.getMouseWheelListeners()).forEach(listener -> scrollPane.removeMouseWheelListener(listener));
            return new TreeLikeHierarchicalPanel(scrollPane);
        }
        
        public void destroyChildComponent(HierarchicalTable table, Component component, int row) {
            if(!(component instanceof TreeLikeHierarchicalPanel))
                return;
            // Walks panel, then scroll pane, then viewport view to reach the subtable built above,
            // and drops its selection model from the group.
            selectionGroup.remove(((HierarchicalTable)((JScrollPane)((TreeLikeHierarchicalPanel)component).getComponents()[0]).getViewport().getView()).getSelectionModel());
        }
    }

}
