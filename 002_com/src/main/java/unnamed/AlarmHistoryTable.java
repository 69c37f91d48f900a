/*
 * Shows alarm reports from an AlarmTableModel3 in a sortable JIDE table with an acknowledge button
 * column. The constructor wraps the given model in a SortableTableModel, then sets widths and
 * installs renderers and the button editor by enum ordinal. Those lookups only work if the view
 * columns follow AlarmTableModel3.AlarmColumn's order. Pressing a button runs ackAction, which
 * parses a row from the event's action command, looks up that alarm in the unwrapped model and
 * passes its id to the AlarmViewer singleton's showAlarm. reloadData refreshes the alarms while
 * keeping the user's column layout and sort order.
 */
package unnamed;

import com.renlalio.comm.data.AlarmReport;
import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableColumnChooserPopupMenuCustomizer;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.tooltip.ExpandedTipUtils;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * A table of alarm events with an acknowledge button column.
 */
public class AlarmHistoryTable extends HierarchicalTable {

    /**
     * Sorting wrapper around the constructor's model; it is the model the table holds, so getModel
     * returns this rather than the AlarmTableModel3.
     */
    private SortableTableModel model = null;

    public AlarmHistoryTable( AlarmTableModel3 tableModel ) {
        initTable( tableModel );
    }

    private void initTable( AlarmTableModel3 tableModel ) {
        setCellRendererManagerEnabled( false );
        setCellEditorManagerEnabled( true );
        ExpandedTipUtils.install( this );
        setDragEnabled( false );
        setSortable( true );
        setShowHorizontalLines(false);
        setShowVerticalLines( true );
        // Wrapping happens before setModel so sorting sits between the table and the alarm data;
        // comparators are used for every column and rows re-sort whenever the wrapped data
        // changes.
        model = new SortableTableModel( tableModel );
        model.setAlwaysUseComparators( true );
        model.setAutoResort( true );
        setModel( model );
        // With reordering off, view column indexes stay equal to model indexes, which the ordinal
        // lookups below and in createRenderers depend on.
        getTableHeader().setReorderingAllowed( false );

        getColumnModel().getColumn(AlarmTableModel3.AlarmColumn.EVENT_NUMBER.ordinal()).setPreferredWidth(30);
        getColumnModel().getColumn(AlarmTableModel3.AlarmColumn.OCCURED.ordinal()).setPreferredWidth(40);
         getColumnModel().getColumn(AlarmTableModel3.AlarmColumn.LOW_VALUE.ordinal()).setPreferredWidth(15);
         getColumnModel().getColumn(AlarmTableModel3.AlarmColumn.HIGH_VALUE.ordinal()).setPreferredWidth(15);
        getColumnModel().getColumn(AlarmTableModel3.AlarmColumn.TRIGGER_VALUE.ordinal()).setPreferredWidth(30);
        getColumnModel().getColumn(AlarmTableModel3.AlarmColumn.MESSAGE.ordinal()).setPreferredWidth(150);
         getColumnModel().getColumn(AlarmTableModel3.AlarmColumn.CURRENT_VALUE.ordinal()).setPreferredWidth(40);
         getColumnModel().getColumn(AlarmTableModel3.AlarmColumn.ACKNOWLEDGE.ordinal()).setPreferredWidth(30);
         getColumnModel().getColumn(AlarmTableModel3.AlarmColumn.ACKNOWLEDGED.ordinal()).setPreferredWidth(40);
         getColumnModel().getColumn(AlarmTableModel3.AlarmColumn.RESOLVED.ordinal()).setPreferredWidth(20);

        setTablePrinting(true);
        setGridColor(new Color(200, 200, 200));
        setMarginBackground(Color.white);
        setBackground(Color.white);
        setRowSelectionAllowed(false);
        setFocusable(true);
        setAlwaysRequestFocusForEditor(true);
        setDoubleClickEnabled(false);
        createRenderers();

        TableHeaderPopupMenuInstaller headerPopupMenuInstaller = new TableHeaderPopupMenuInstaller(this);
        headerPopupMenuInstaller.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
        headerPopupMenuInstaller.addTableHeaderPopupMenuCustomizer(new TableColumnChooserPopupMenuCustomizer());


    }

    public void reloadData() {
        // Preferences are captured before the reload and written back after it, so the column
        // widths and sort order in effect beforehand survive the model refresh.
        String tablePrefs = TableUtils.getTablePreferenceByName(this);
        String sortablePrefs = TableUtils.getSortableTablePreference(this);

        getAlarmModel().reloadAlarms();

        TableUtils.setTablePreferenceByName(this, tablePrefs);
        TableUtils.setSortableTablePreference(this, sortablePrefs);
    }

    /**
     * Only five columns get a ColumnCellRenderer; the rest keep default rendering. ackAction's
     * initializer has already run when the constructor body calls this, so it is not null here.
     */
    private void createRenderers() {

        new ColumnCellRenderer( AlarmTableModel3.AlarmColumn.EVENT_NUMBER.ordinal(), this );
        new ColumnCellRenderer( AlarmTableModel3.AlarmColumn.OCCURED.ordinal(), this );
        new ColumnCellRenderer( AlarmTableModel3.AlarmColumn.TRIGGER_VALUE.ordinal(), this );
        new ColumnCellRenderer( AlarmTableModel3.AlarmColumn.MESSAGE.ordinal(), this );
        new ColumnCellRenderer( AlarmTableModel3.AlarmColumn.CURRENT_VALUE.ordinal(), this );

        new ButtonCellEditor( this, ackAction,  AlarmTableModel3.AlarmColumn.ACKNOWLEDGE.ordinal() );

    }

    /**
     * Peels every wrapper off the table's model to reach the AlarmTableModel3 given to the
     * constructor; the cast holds because that is the only base model installed.
     */
    public AlarmTableModel3 getAlarmModel() {
        return (AlarmTableModel3) TableModelWrapperUtils.getActualTableModel(getModel());

    }

    @Override
    public int getActualRowAt(int row) {
        return TableModelWrapperUtils.getActualRowAt(getModel(), row);
    }


    private Action ackAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {

            // the action command carries the row index
            int row = Integer.valueOf(e.getActionCommand());

            // The parsed row goes straight to the alarm model; a non-numeric action command makes
            // Integer.valueOf throw NumberFormatException before this lookup.
            AlarmReport.Alarm2 alarm = getAlarmModel().getAlarm(row);
            ((AlarmViewer) AlarmViewer.getInstance()).showAlarm(alarm.getAlarmId());
        }

    };
}
