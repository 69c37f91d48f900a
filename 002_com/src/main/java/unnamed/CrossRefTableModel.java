/*
 * A three-column table model (task, location, instruction) over a vector of search nodes. The
 * model keeps that vector by reference, so changes to it show up in the row count and values.
 * Location and instruction are worked out on every read from the node's comma-separated label,
 * while the task name comes from the node as a TaskLocationItem. Every cell shares one white,
 * padded cell style.
 */
package unnamed;

import com.renlalio.apps.search.SearchNode2;
import com.renlalio.apps.search.TaskLocationItem;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.StyleModel;

import java.awt.Color;
import java.util.Vector;

import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;

import lombok.SneakyThrows;

public class CrossRefTableModel extends AbstractTableModel implements StyleModel {

    private Vector<SearchNode2<?>> rows = null;

    private static final Color WHITE = new Color(255,255,255);
    /**
     * One shared instance is returned for every cell, so changing it restyles the whole table.
     */
    private static final CellStyle cellStyle = new CellStyle();
    static {
        cellStyle.setBackground(WHITE);
        // Adds 1 pixel above and below and 5 pixels left and right, outside the style's existing
        // border.
        cellStyle.setBorder(new CompoundBorder(new EmptyBorder(1, 5, 1, 5),cellStyle.getBorder()));
    }

    private boolean finalized = false;

    /**
     * Declaration order fixes the column indices, because getValueAt, getColumnName and
     * getColumnClass look columns up by ordinal.
     */
    public enum Column {
        Task(ResourceLoader.getBundleString("apps/uilabels/TagCrossRef","TASK_COL"),String.class),
        Location(ResourceLoader.getBundleString("apps/uilabels/TagCrossRef","LOCATION_COL"),String.class),
        Instruction(ResourceLoader.getBundleString("apps/uilabels/TagCrossRef","INST_COL"),String.class);

        private final String ColumnHeading;
        private final Class<?> ColumnClass;

        private Column(String heading, Class<?> clazz) {
            ColumnHeading = heading;
            ColumnClass = clazz;
        }

        private Class<?> getColumnClass() {
            return ColumnClass;
        }

        private String getColumnHeading() {
            return ColumnHeading;
        }
    }

    public CrossRefTableModel(TagCrossRefModel parent,Vector<SearchNode2<?>> rowsList) {
        rows = rowsList;
    }

    protected Vector<SearchNode2<?>> getRowList() {
        return rows;
    }

    public SearchNode2<?> getRow(int i) {
        return rows.get(i);
    }

    public int getRowCount() {
        return rows.size();
    }

    public Class<?> getColumnClass(int which) {
        return Column.values()[which].getColumnClass();
    }

    public int getColumnCount() {
        return Column.values().length;
    }

    public String getColumnName(int which) {
        return Column.values()[which].getColumnHeading();
    }


    /**
     * The label needs at least three comma-separated segments or the array access throws, and any
     * later segments are ignored. Example: the label "a,b,c" gives Location "a,b" and Instruction
     * "c". Every node must be a TaskLocationItem for the Task column.
     */
    public Object getValueAt(int row,int col) {
        SearchNode2<?> locnode = getRowList().get(row);
        String label = locnode.getLabel();
        String newcolvalue = null;
        String[] labelsegments = label.split(",");
        Column column = Column.values()[col];

        switch(column) {
        case Task:
            newcolvalue = ((TaskLocationItem)locnode).getTaskName();
            break;
        case Location:
            newcolvalue = labelsegments[0] + "," + labelsegments[1];
            break;
        case Instruction:
            newcolvalue = labelsegments[2];
            break;
        }

        return newcolvalue;
    }

    public boolean isCellEditable(int row,int col) {
        return false;
    }

    public CellStyle getCellStyleAt(int i, int j) {
        return cellStyle;
    }
    public boolean isCellStyleOn() {
        return true;
    }


    @Override
    @SneakyThrows
    protected void finalize() {

        assert finalized;
        super.finalize();

    }
}
