/*
 * Supplies a ten-row, read-only table of alarm columns backed by the AlarmDataManager singleton,
 * with cell spanning and per-column styles. getValueAt returns null for rows with no alarm, and
 * otherwise the row number in EVENT_NUMBER and a fixed string in each other column. Whether row 0
 * holds an alarm decides the layout: if it does, cells are not merged; if not, the whole grid
 * merges into one cell showing row 0's empty-history text. Project open and close events fire a
 * full data-change notification, and close also cleans up the manager.
 */
package unnamed;

import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.common.model.alarms.Alarm;
import com.renlalio.common.model.alarms.AlarmDataManager;
import com.jidesoft.grid.AbstractSpanTableModel;
import com.jidesoft.grid.CellSpan;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.StyleModel;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

public class AlarmTableModel2 extends AbstractSpanTableModel
        implements ViewListener, StyleModel {

    /**
     * Null until the first getValueAt call assigns the singleton, so viewChanged skips cleanUp if
     * no cell has been read yet.
     */
    private AlarmDataManager dataManager = null;

    /**
     * Constant order defines column indexes: each ordinal is the column index the tables use.
     * Headings are read from the Alarms resource bundle once, when the enum is initialized, and
     * every column reports String.
     */
    public enum AlarmColumn {
        EVENT_NUMBER( ResourceLoader.getBundleString( "apps/uilabels/Alarms", "EVENT_NUMBER"), String.class),
        TRIGGER_TAG_NAME( ResourceLoader.getBundleString( "apps/uilabels/Alarms", "TRIGGER_TAG_NAME"), String.class),
        TRIGGER_LOW( ResourceLoader.getBundleString( "apps/uilabels/Alarms", "TRIGGER_LOW"), String.class),
        TRIGGER_HIGH( ResourceLoader.getBundleString( "apps/uilabels/Alarms", "TRIGGER_HIGH"), String.class),
        MESSAGE( ResourceLoader.getBundleString( "apps/uilabels/Alarms", "MESSAGE"), String.class),
        OCCURED_DATE( ResourceLoader.getBundleString( "apps/uilabels/Alarms", "OCCURED_DATE"), String.class),
        OCCURED_TIME( ResourceLoader.getBundleString( "apps/uilabels/Alarms", "OCCURED_TIME"), String.class),
        OCCURED_VALUE( ResourceLoader.getBundleString( "apps/uilabels/Alarms", "OCCURED_VALUE"), String.class),
        ACKNOWLEDGED_DATE( ResourceLoader.getBundleString( "apps/uilabels/Alarms", "ACKNOWLEDGED_DATE"), String.class),
        ACKNOWLEDGED_TIME( ResourceLoader.getBundleString( "apps/uilabels/Alarms", "ACKNOWLEDGED_TIME"), String.class),
        RESOLVED_DATE( ResourceLoader.getBundleString( "apps/uilabels/Alarms", "RESOLVED_DATE"), String.class),
        RESOLVED_TIME( ResourceLoader.getBundleString( "apps/uilabels/Alarms", "RESOLVED_TIME"), String.class);


        private final String ColumnHeading;
        private final Class<?> ColumnClass;

        AlarmColumn(String heading, Class<?> klass) {
            ColumnHeading = heading;
            ColumnClass = klass;
        }

        private Class<?> getColumnClass() {
            return ColumnClass;
        }

        private String getHeading() {
            return ColumnHeading;
        }
    }

    private static final Color whiteColor = Color.white;
    private static final Color greyColor = new Color( 240, 240, 240 );
    private static final CellStyle cellStyle = new CellStyle();
    private static final CellStyle messageStyle = new CellStyle();
    private static final CellStyle highlightStyle = new CellStyle();

    static {
        // cell style
        cellStyle.setBackground(whiteColor);
        // The 1 and 5 pixel empty insets pad each cell outside any border the style already has.
        cellStyle.setBorder(new CompoundBorder(new EmptyBorder(1, 5, 1, 5), cellStyle.getBorder()));
        // Non-message cells are centered; messageStyle sets no alignment, so message text keeps
        // the default.
        cellStyle.setHorizontalAlignment(SwingConstants.CENTER);

        messageStyle.setBackground( whiteColor );
        messageStyle.setBorder( new CompoundBorder( new EmptyBorder(1, 5, 1, 5), messageStyle.getBorder() ) );

        // highlight style
        highlightStyle.setBackground(greyColor);
        highlightStyle.setBorder( new CompoundBorder(
                BorderFactory.createMatteBorder(2, 2, 2, 2, Color.white),
                highlightStyle.getBorder())
        );
    }

    public AlarmTableModel2() {
        super();
        ViewDispatcher.addListener(ViewEvents.ProjectEvent.class, this);

    }

    /**
     * Column lookups index AlarmColumn.values(), so an index outside 0 to 11 throws
     * ArrayIndexOutOfBoundsException.
     */
    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return AlarmColumn.values()[columnIndex].getColumnClass();
    }

    @Override
    public int getColumnCount() {
        return AlarmColumn.values().length;
    }

    @Override
    public String getColumnName(int columnIndex) {
        return AlarmColumn.values()[columnIndex].getHeading();
    }

    /**
     * Always ten rows, whether or not the data manager holds that many alarms; rows without one
     * read as null.
     */
    @Override
    public int getRowCount() { return 10; }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
      return false;
    }

    @Override
    public boolean isCellSpanOn() {
        return true;
    }

    @Override
    public CellSpan getCellSpanAt(int rowIndex, int columnIndex) {

        // Outside single-row display, every cell reports a span of 10 rows by all columns,
        // starting at the first cell.
        if(isSingleRowDisplay()) {
            // Row 0 has an alarm, so cells keep the base class's default span.
            return super.getCellSpanAt(rowIndex, columnIndex);
        }
        else
        {
            // Example: with 12 columns this spans from (0,0) across 10 rows and 12 columns, so the
            // grid renders as the single cell at row 0, column 0.
            return new CellSpan( 0, 0, 10,  getColumnCount());
        }
    }


    /**
     * TRIGGER_LOW yields a string for every row with an alarm and null otherwise, so this is true
     * exactly when row 0 has an alarm.
     */
    private boolean isSingleRowDisplay() {
        return getValueAt( 0, AlarmColumn.TRIGGER_LOW.ordinal() ) != null;
    }

    /**
     * Relies on dataManager having been set by getValueAt, its only caller, which assigns it just
     * before this check.
     */
    private boolean hasAlarmAt(int row) {
        return !dataManager.isEmpty() && !dataManager.isIndexOutOfRange(row);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {

        dataManager = AlarmDataManager.getInstance();

        Object value = null;
        Alarm alarm = null;

        if(hasAlarmAt(rowIndex))
            alarm  =  dataManager.get(rowIndex);


        // Rows without an alarm are null in every column, except row 0's event number, which
        // carries the empty-history text.
        if(alarm == null && !(rowIndex == 0 && columnIndex == AlarmColumn.EVENT_NUMBER.ordinal()))
            return null;


        switch(AlarmColumn.values()[columnIndex]) {

            case EVENT_NUMBER:
                // Example: for row 2 with alarms present the cell shows 3. When row 0 lacks an
                // alarm, only row 0 reaches here and gets the empty-history text; other rows
                // returned null above.
                if(isSingleRowDisplay())
                    value = rowIndex + 1;
                else
                {
                    if(rowIndex ==0)
                        value = "No Alarm Event History";

                }
                break;
            case TRIGGER_TAG_NAME:
                value = "tagname";
                break;
            case TRIGGER_LOW:
                value = "11";
                break;
            case TRIGGER_HIGH:
                value = "152";
                break;
            case MESSAGE:
                value = "Trigger Message";
                break;
            case OCCURED_DATE:
                value = "02/27/2020";
                break;
            case OCCURED_TIME:
                value = "13:44:21";
                break;
            case OCCURED_VALUE:
                value = "153";
                break;
            case ACKNOWLEDGED_DATE:
                value = "02/27/2020";
                break;
            case ACKNOWLEDGED_TIME:
                value = "13:47:21";
                break;
            case RESOLVED_DATE:
                value = "02/27/2020";
                break;
            case RESOLVED_TIME:
                value = "13:47:52";
                break;
            default:
                value = null;

        }

        return value;
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        // read-only model
    }

    @Override
    public CellStyle getCellStyleAt(int row, int column) {
        // Message cells get the padded style without centering; every other column gets the
        // centered one.
        return column == AlarmColumn.MESSAGE.ordinal() ?
            messageStyle :
            cellStyle
            ;
    }

    @Override
    public boolean isCellStyleOn() {
        return true;
    }

    @Override
    public void viewChanged(ViewEvents.ViewEvent<?> event) {
         Enum state = event.getNewState();

        // Opening a project signals that any cell may have changed, so the tables re-read values
        // from the manager.
        if(state == ViewEvents.ProjectEvent.ProjectAction.OPENED)
            fireTableDataChanged();
        else if (state == ViewEvents.ProjectEvent.ProjectAction.CLOSED) {
            // cleanUp runs before the change notification, so the tables re-read the manager only
            // after it has been cleaned up.
            if(dataManager != null)
                dataManager.cleanUp();
            fireTableDataChanged();
        }
    }
}
