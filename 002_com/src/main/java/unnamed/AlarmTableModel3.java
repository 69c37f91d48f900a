/*
 * Supplies an alarm table with one row per alarm from the active communication link, ten
 * String-typed columns, per-row colours and an Ack button column. reloadAlarms asks a new
 * MonitorFacade for alarms, and its reply callback replaces the whole list and fires a
 * data-changed event. The constructor calls it once, and again whenever the connection's Online
 * property turns true. Column order, headings and values all follow the AlarmColumn constant
 * order, and ButtonCellEditor reads the ACKNOWLEDGED column by ordinal, so reordering the
 * constants changes both.
 */
package unnamed;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.comm.data.AlarmReport;
import com.renlalio.common.model.monitor.ReplyListener;
import com.jidesoft.grid.AbstractSpanTableModel;
import com.jidesoft.grid.CellSpan;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.StyleModel;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

public class AlarmTableModel3 extends AbstractSpanTableModel implements StyleModel {
	/**
	 * Set once in the constructor, then only cleared and refilled in place by reload replies and
	 * clearData.
	 */
	private LinkedList<AlarmReport.Alarm2> alarms = null;

	private static final Color whiteColor = Color.white;
	private static final Color lightGrayColor = new Color(240, 240, 240);

	/**
	 * These styles are static, so every model instance shares the same three objects, and
	 * getCellStyleAt mutates them on each call.
	 */
	private static final CellStyle centeredStyle = new CellStyle();
	private static final CellStyle messageStyle = new CellStyle();
	private static final CellStyle ackStyle = new CellStyle();

	static {
		centeredStyle.setBackground(whiteColor);
		centeredStyle.setBorder(new CompoundBorder(new EmptyBorder(1, 5, 1, 5), centeredStyle.getBorder()));
		centeredStyle.setHorizontalAlignment(SwingConstants.CENTER);
		
		messageStyle.setBackground(whiteColor);
		messageStyle.setBorder(new CompoundBorder(new EmptyBorder(1,5,1,5), messageStyle.getBorder()));

		ackStyle.setBackground(lightGrayColor);
		ackStyle.setBorder(new CompoundBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, Color.white), ackStyle.getBorder()));
	}

	/**
	 * Each constant's ordinal is its model column index, and its heading is read from the Alarms
	 * resource bundle under the constant's own name.
	 */
	public enum AlarmColumn {
		EVENT_NUMBER(ResourceLoader.getBundleString("apps/uilabels/Alarms", "EVENT_NUMBER"), String.class),
		OCCURED(ResourceLoader.getBundleString("apps/uilabels/Alarms", "OCCURED"), String.class),
		LOW_VALUE(ResourceLoader.getBundleString("apps/uilabels/Alarms", "LOW_VALUE"), String.class),
		HIGH_VALUE(ResourceLoader.getBundleString("apps/uilabels/Alarms", "HIGH_VALUE"), String.class),
		TRIGGER_VALUE(ResourceLoader.getBundleString("apps/uilabels/Alarms", "TRIGGER_VALUE"), String.class),
		MESSAGE(ResourceLoader.getBundleString("apps/uilabels/Alarms", "MESSAGE"), String.class),
		CURRENT_VALUE(ResourceLoader.getBundleString("apps/uilabels/Alarms", "CURRENT_VALUE"), String.class),
		RESOLVED(ResourceLoader.getBundleString("apps/uilabels/Alarms", "RESOLVED"), String.class),
		ACKNOWLEDGED(ResourceLoader.getBundleString("apps/uilabels/Alarms", "ACKNOWLEDGED"), String.class),
		ACKNOWLEDGE(ResourceLoader.getBundleString("apps/uilabels/Alarms", "ACKNOWLEDGE"), String.class);	

		private final String ColumnHeading;
		private final Class<?> ColumnClass;

		private AlarmColumn(String ColumnHeading, Class<?> cls) {
			this.ColumnHeading = ColumnHeading;
			this.ColumnClass = cls;
		}

		private Class<?> getColumnClass() {
			return ColumnClass;
		}

		private String getColumnHeading() {
			return ColumnHeading;
		}
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return AlarmColumn.values()[columnIndex].getColumnClass();
	}

	@Override
	public int getColumnCount() {
		return AlarmColumn.values().length;
	}

	/**
	 * Returns null when the list is null or empty, whatever the row; otherwise LinkedList.get
	 * walks to the row and throws IndexOutOfBoundsException outside 0..size-1.
	 */
	protected AlarmReport.Alarm2 getAlarm(int row) {
		AlarmReport.Alarm2 alarm = null;
		if(alarms != null && alarms.size() > 0) {
			alarm = alarms.get(row);
		}

		return alarm;
	}
	@Override
	public String getColumnName(int col) {
		return AlarmColumn.values()[col].getColumnHeading();
	}

	public AlarmTableModel3(){
		alarms = new LinkedList<AlarmReport.Alarm2>(); 
		reloadAlarms();

		// Reloads on each Online event whose new value is true, and the unboxing cast expects a
		// Boolean there; going offline leaves the current rows in place.
		ConnectionState.AddPropertyChangeListener(new PropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				if("Online".equals(evt.getPropertyName())) {                                    
					if((boolean)evt.getNewValue() == true){
						reloadAlarms();
					}
				}
			}
		});

	}
	@Override
	public int getRowCount() {
		return alarms.size();
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		boolean retVal = false;

		// Only the Ack column is editable, and only while the row's ACKNOWLEDGED text trims to
		// empty; for example, extra3 "" and extra4 "" join to " ", which trims to "" and allows
		// acknowledging.
		if(column == AlarmColumn.ACKNOWLEDGE.ordinal()  && "".equals(((String)getValueAt(row, AlarmColumn.ACKNOWLEDGED.ordinal())).trim())) {
			retVal = true;
		}
		return retVal;
	}
	
	@Override
	public boolean isCellSpanOn(){
		return true;
	}

	@Override
	public CellSpan getCellSpanAt(int row, int column) {
		// With rows present the default span is used; otherwise the requested cell reports a span
		// of 10 rows across all 10 columns.
		if (hasAlarms()) {
			return super.getCellSpanAt(row, column);
		}
		return new CellSpan(row, column, 10, getColumnCount());
	}

	private boolean hasAlarms() {
		return !alarms.isEmpty();
	}

	protected void reloadAlarms() {
		// A fresh facade is built per call; the listener, not this method, updates the table once
		// the reply arrives.
		MonitorFacade monitor = new MonitorFacade();
		monitor.setMonitorListener(PlcSessionManager.getActiveCommLink(), new ReplyListener(){

			@Override
			public void handleReply(Object sender, Response result) {
				// A reply with no data, or with a null alarm list, is treated as zero alarms and
				// empties the table.
				boolean hasAlarms = result.getData() != null && 
						((AlarmReport)result.getData()).getAlarms() != null;

				if(hasAlarms) {
					final LinkedList alarmList = ((AlarmReport)result.getData()).getAlarms();

					alarms.clear();
					alarms.addAll(alarmList);
					fireTableDataChanged();
				}
				else {
					alarms.clear();
					fireTableDataChanged();
				}
			}
		});
	}

	public void clearData() {
		alarms.clear();
		fireTableDataChanged();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object retObj = null;
		String retStr = null;

		if (alarms.isEmpty()) {
			return null;
		}

		AlarmReport.Alarm2 alarm = alarms.get(rowIndex);

		// Headings and displayed fields are paired only here: LOW_VALUE shows the source name,
		// HIGH_VALUE the source address, TRIGGER_VALUE the source description and CURRENT_VALUE
		// the trigger value.
		switch(AlarmColumn.values()[columnIndex]) {
		case EVENT_NUMBER:
			if (hasAlarms()) {
				retObj = alarm.getPriority();
			}
			else {
				if (rowIndex == 0) {
					retObj = "No Active Alarm Events";
				}
			}
			break;
		case OCCURED:
			// Combined columns join two extra fields with one space: OCCURED uses extra1 and
			// extra2, RESOLVED extra5 and extra6, and ACKNOWLEDGED extra3 and extra4.
			retObj = alarm.getExtra1() + " " + alarm.getExtra2();
			break;
		case LOW_VALUE:
			retObj = alarm.getSourceName();
			break;
		case HIGH_VALUE:
			retObj = alarm.getSourceAddress();
			break;
		case TRIGGER_VALUE:
			retObj = alarm.getSourceDescription();
			break;
		case MESSAGE:
			retObj = alarm.getMessage();
			break;
		case CURRENT_VALUE:
			retObj = alarm.getTriggerValue();
			break;
		case RESOLVED:
			retObj = alarm.getExtra5() + " " + alarm.getExtra6();
			break;
		case ACKNOWLEDGED:
			retObj = alarm.getExtra3() + " " + alarm.getExtra4();
			break;
		case ACKNOWLEDGE:
			retObj = "Ack";    
			break;
		default:
			retObj = null;    
		}

		return retObj;
	}


	/**
	 * Edits are discarded; rows change only through reload replies or clearData.
	 */
	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) { }

	@Override
	public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
		// Color.decode parses the alarm's colour text (for example, "#FF0000" gives red) and
		// throws NumberFormatException on text it cannot parse. Because the styles are shared, the
		// returned object carries whichever cell was asked for last.
		centeredStyle.setBackground(Color.decode(alarms.get(rowIndex).getBackgroundColor()));
		messageStyle.setBackground(Color.decode(alarms.get(rowIndex).getBackgroundColor()));

		// set text to specified color if message column, else set text to black
		if (columnIndex == AlarmColumn.MESSAGE.ordinal()) {
			centeredStyle.setForeground(Color.decode(alarms.get(rowIndex).getFontColor()));
			messageStyle.setForeground(Color.decode(alarms.get(rowIndex).getFontColor()));
		}
		else {
			centeredStyle.setForeground(Color.BLACK);
			messageStyle.setForeground(Color.BLACK);
		}

		// MESSAGE cells get messageStyle, which keeps the default alignment; every other column,
		// Ack included, gets centeredStyle.
		return columnIndex == AlarmColumn.MESSAGE.ordinal() ? messageStyle : centeredStyle;
	}


	@Override
	public boolean isCellStyleOn() {
		return true;
	}
}
