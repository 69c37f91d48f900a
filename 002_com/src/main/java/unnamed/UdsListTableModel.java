/*
 * Read-only model listing every structure definition with its comment and tag instance count. Each
 * row expands into a field subtable. The data sits in two parallel lists that reload rebuilds from
 * UDSDefinitions; reload runs in the constructor and before every table-changed event is passed
 * on. Tag open and close events for tags that are not structure elements trigger a full reload.
 * destruct removes the tag listener.
 */
package unnamed;

import com.renlalio.apps.pac.util.ProjectEventListener;
import com.renlalio.apps.pac.util.TagEvent;
import com.renlalio.common.model.structures.UDS;
import com.renlalio.common.model.structures.UDSDefinitions;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.HierarchicalTableModel;
import com.jidesoft.grid.StyleModel;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

public class UdsListTableModel extends DefaultTableModel implements ProjectEventListener, HierarchicalTableModel, StyleModel, Destructible {

    /**
     * udsList and instanceCounts are parallel: the count at index i belongs to the definition at
     * index i.
     */
    private List<UDS> udsList = new ArrayList<>();
    private List<Integer> instanceCounts = new ArrayList<>();

    /**
     * Creates a new UDSListTableModel.
     */
    public UdsListTableModel() {
        super();
        // Field initializers have run by now, so reload fills both lists.
        reload();
        // Registers for tag events so instance counts follow open and close events.
        TagManager2.getInstance().addTagListener(this);
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return ListColumn.values()[column].getColumnClass();
    }

    @Override
    public int getColumnCount() {
        return ListColumn.values().length;
    }

    @Override
    public String getColumnName(int column) {
        return ListColumn.values()[column].getColumnHeading();
    }

    @Override
    public int getRowCount() {
        // The superclass constructor runs before field initializers, so an early call can see
        // null.
        return udsList != null ? udsList.size() : 0;
    }

    @Override
    public void fireTableChanged(TableModelEvent event) {
        // Every event, even a single-cell update, rebuilds both lists before listeners see it.
        reload();
        super.fireTableChanged(event);
    }

    private synchronized void reload() {
        // The superclass constructor can fire a table-changed event that reaches this override
        // while udsList is still null.
        if(udsList != null) {
            udsList.clear();
            instanceCounts.clear();
            // peek and forEach run per element in order, so each definition and its count are
            // added at the same index.
            UDSDefinitions.getInstance().getDefinitionList().stream().peek(uds -> udsList.add(uds)).forEach(uds -> instanceCounts.add(TagUtils.countStructureElements(uds.getName(), true)));
        }
    }
    
    /*
     * Returns the data for a particular cell.
     */
    public synchronized Object getValueAt(int row, int column) {
        // Rows past the end give null.
        if( row < getRowCount() ) {
            switch(column) {
            case 0: return udsList.get(row).getName();
            case 1: return udsList.get(row).getComment();
            // Column 2 is the instance count from the cached list.
            case 2: return instanceCounts.get(row);
            default:
                break;
            }
        }
        return null;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    private static final CellStyle CELL_STYLE = new CellStyle();
    
    static {
        CELL_STYLE.setBackground(Color.white);
    }
    
    @Override
    public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
        return CELL_STYLE;
    }

    @Override
    public boolean isCellStyleOn() {
        return true;
    }

    @Override
    public boolean hasChild(int row) {
        // Every definition row can be expanded.
        return true;
    }

    @Override
    public boolean isExpandable(int row) {
        return hasChild(row);
    }

    /**
     * Returns whether a row is hierarchical.
     */
    public boolean isHierarchical(int row) {
        return true;
    }

    @Override
    public void destruct() {
        TagManager2.getInstance().removeTagListener(this);
    }

    /**
     * Creates a child table model for the fields of the UDS definition.
     */
    @Override
    public Object getChildValueAt(int row) {
        // A local class captures row and snapshots that definition's members when called. The
        // headings come from the field table's FieldColumn in the same order. Only the first
        // dimension is shown, and Retentive shows the raw flag.
        class UDSListingSubtableModel extends DefaultTableModel implements HierarchicalTableModel {

            public UDSListingSubtableModel() {
                super(
                        udsList.get(row).getMembers().stream().map(field -> new Object[] { 
                                field.getName(),
                                field.getBasicDisplayTypeName(),
                                field.isArrayType(),
                                field.isArrayType() ? field.getDimensions()[0] : null,
                                field.isRetentive(),
                                field.isStringType() ? field.getStrLength() : null,
                                field.getComment()
                    
                        }).toArray(Object[][]::new),
                        Stream.of(UdsFieldTableModel.FieldColumn.values()).map(column -> column.getColumnHeading()).toArray(String[]::new));
            }

            @Override
            public Class<?> getColumnClass(int column) {
                UdsFieldTableModel.FieldColumn fieldColumn = UdsFieldTableModel.FieldColumn.values()[column];
                // Boolean and Integer classes make those columns render as check boxes and
                // numbers. All other columns use Object.
                return fieldColumn == UdsFieldTableModel.FieldColumn.Array || fieldColumn == UdsFieldTableModel.FieldColumn.Retentive ? Boolean.class :
                      fieldColumn == UdsFieldTableModel.FieldColumn.Elements || fieldColumn == UdsFieldTableModel.FieldColumn.StrLength ? Integer.class:
                      Object.class;
            }

            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }

            @Override
            public Object getChildValueAt(int row) {
                return null;
            }

            @Override
            public boolean hasChild(int row) {
                return false;
            }

            @Override
            public boolean isExpandable(int row) {
                return hasChild(row);
            }

            @Override
            public boolean isHierarchical(int row) {
                return true;
            }           
            
        }
        return new UDSListingSubtableModel();
    }

    @Override
    public void onOpened(TagEvent tagEvent) {
        // Structure-element tags are ignored. Any other tag triggers a full reload.
        if(!tagEvent.getTag().isStructureElement())
            fireTableDataChanged();
    }

    @Override
    public void onClosed(TagEvent tagEvent) {
        if(!tagEvent.getTag().isStructureElement())
            fireTableDataChanged();
    }

    /**
     * Constant order matches the getValueAt cases 0 to 2 and the column lookups in UdsListTable.
     */
    public enum ListColumn {

        UDSName("Name", String.class), 
        Comment("Comment", String.class),
        InstanceCount("Instance Count", Integer.class);
        
        private final String ColumnHeading;
        private final Class<?> ColumnClass;
        
        private ListColumn(String heading, Class<?> columnClass) {
            this.ColumnHeading = heading;
            this.ColumnClass = columnClass;
        }
        
        private Class<?> getColumnClass() { return ColumnClass; }
        
        private String getColumnHeading() { return ColumnHeading; }
        
    };

}
