/*
 * Temperature input module that keeps a unit and a noise-suppression setting for the whole module
 * plus one TemperatureInPoint per point, exposed as a twelve-column table. getParameterNames and
 * getParameterClasses line up by column index with the cases in getValueAt and setValueAt, so
 * adding a column means changing all four plus getParameterCount. Module-level settings arrive as
 * display strings and are stored as their position in the description map's value iteration.
 */
package com.renlalio.apps.pac.desktop.eb80.slotconfiguration.modules;

import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.ModuleMapManager;
import com.jidesoft.swing.JideComboBox;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JSpinner;

public class TemperatureIn extends EB80Module {
	/**
	 * unit 0 reads as "Celsius" and noise_suppression 0 as "50 Hz" until a setter changes them.
	 */
	private int unit = 0;
	private int noise_suppression = 0;
 	private HashMap<Integer, String> unit_desc = null;
 	private HashMap<Integer, String> noise_supp_desc = null;

	private LinkedList<TemperatureInPoint> points;
    

	public TemperatureIn(ModuleCatalog.ModuleDefintion definition) {
		super(definition);
		// The list is created before the loop below fills it with getPointCount() points, one
		// table row each.
		points= new LinkedList<TemperatureInPoint>();
		unit_desc= new HashMap<Integer, String>();
		unit_desc.put(0, "Celsius");
		unit_desc.put(1, "Farenheit");

		noise_supp_desc= new HashMap<Integer, String>();
		noise_supp_desc.put(0, "50 Hz");
		noise_supp_desc.put(1, "60 Hz");
		noise_supp_desc.put(2, "50/60Hz slow");
		noise_supp_desc.put(3, "50/60Hz fast");

		for (int i = 0; i < this.getPointCount(); i++) {
			points.add(new TemperatureInPoint());
		}
	}

	@Override
	public LinkedList<? extends ModulePoint> getPoints() {
		return points;
	}

	/**
	 * Matches ModulePoint's helper; an unmatched string gives the map size, 2 for units or 4 for
	 * noise, for which the text getters return null.
	 */
	protected int mapDescriptionToIndex(HashMap<Integer, String> descriptionMap, String value) {
		int index=0;
		for (Iterator<String> it = descriptionMap.values().iterator(); it.hasNext();) {
			String str = it.next();
			if(value.equals(str))
				break;
			index++;
		}
		return index;
	}

	@Override
	public int getParameterCount() {
		return 12;
	}
	@Override
	public String[] getParameterNames() {
		return new String[] { "Sensor Type","Connection Type", "Resolution Cold Junction", "Resolution",
				"Resolution Filter", "Filter-Filter",
				"Max Val Monitor", "Min Val Monitor", "Short Circuit Protect",
				"Open Circuit Protect","Minimum Temp","Maximum Temp"
				};
	} 
	@Override
	public Class<?>[] getParameterClasses() {
		return new Class<?>[] {JideComboBox.class, JideComboBox.class, JideComboBox.class,
				JideComboBox.class, JideComboBox.class, JideComboBox.class, 
				JideComboBox.class, JideComboBox.class, JideComboBox.class, JideComboBox.class, JSpinner.class, JSpinner.class};
	} 
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// LinkedList.get walks the list, and a rowIndex outside 0 to point count minus one throws
		// IndexOutOfBoundsException.
		TemperatureInPoint pt = points.get(rowIndex);
		Object o = null;
		switch(columnIndex){
		case 0://sensor_type
			o = pt.getSensorType();
			break;
		case 1://connection type
			o = pt.getConnectionType();
			break;
		case 2://resolution_cold_junction_bit
			o = pt.getResolution();
			break;
		case 3://resolution_resolution_bit
			o = (pt.getResolutionResolutionBit());
			break;
		case 4://resolution_filter_bits
			o = (pt.getResolutionFilterBits());
			break;
		case 5://filter_filter_bits
			o = (pt.getFilterFilterBits());
			break;
		case 6://filter_max_value_monitor_bit
			o = (pt.getFilterMaxValueMonitorBit());
			break;
		case 7://filter_min_value_monitor_bit
			o = (pt.getFilterMinValueMonitorBit());
			break;
		case 8://filter_short_circuit_detection_bit
			o = (pt.getFilterShortCircuitDetectionBit());
			break;
		case 9://filter_open_circuit_detection_bit
			o = (pt.getFilterOpenCircuitDetectionBit());
			break;
		case 10://minimum temp int
			o = (pt.getMinimumTemp());
			break;
		case 11://max temp int
			o =(pt.getMaximumTemp());
			break;
		}
		return o;
	}
	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		TemperatureInPoint pt = points.get(rowIndex);
		// Columns 0 to 9 must receive a String and columns 10 and 11 an Integer, as the casts
		// throw ClassCastException otherwise; other column numbers change nothing.
		switch(columnIndex){
		case 0://sensor_type
			pt.setSensorType((String)value);
			break;
		case 1://connection type
			pt.setConnectionType((String)value);
			break;
		case 2://resolution_cold_junction_bit
			pt.setResolutionColdJunctionBit((String)value);
			break;
		case 3://resolution_resolution_bit
			pt.setResolutionResolutionBit((String)value);
			break;
		case 4://resolution_filter_bits
			pt.setResolutionFilterBits((String)value);
			break;
		case 5://filter_filter_bits
			pt.setFilterFilterBits((String)value);
			break;
		case 6://filter_max_value_monitor_bit
			pt.setFilterMaxValueMonitorBit((String)value);
			break;
		case 7://filter_min_value_monitor_bit
			pt.setFilterMinValueMonitorBit((String)value);
			break;
		case 8://filter_short_circuit_detection_bit
			pt.setFilterShortCircuitDetectionBit((String)value);
			break;
		case 9://filter_open_circuit_detection_bit
			pt.setFilterOpenCircuitDetectionBit((String)value);
			break;
		case 10://minimum temp int
			pt.setMinimumTemp((Integer)value);
			break;
		case 11://max temp int
			pt.setMaximumTemp((Integer)value);
			break;
		}
		
	}
		@Override
	public Class<?> getPointClass(int i) {
		// A fresh array is built on each call, and i above 11 throws
		// ArrayIndexOutOfBoundsException.
		return getParameterClasses()[i];
	}
	@Override
	public Integer getSlotSortPriority() {
		// moduleCategory is inherited from EB80Module; any category other than ANALOG_IN_4TEMP
		// sorts as AI4.
		return this.moduleCategory == ModuleCatalog.Category.ANALOG_IN_4TEMP ? ModuleMapManager.AIT4 : ModuleMapManager.AI4;
	}

	public int getUnit() {
		return unit;
	}
	public Object[] getUnit_desc() {
		// Order follows the HashMap's value iteration, the same order setUnit counts through, so
		// passing back one of these strings selects it.
		return unit_desc.values().toArray();
	}
	public Object[] getNoise_supp_desc() {
		return noise_supp_desc.values().toArray();
	}
	public String getUnitText() {
		return (unit_desc.get(unit));
	}
	public void setUnit(String value) {
		this.unit = mapDescriptionToIndex(unit_desc, value);
	}
	public String getNoiseText() {
		return (noise_supp_desc.get(noise_suppression));
	}
	public void setNoise(String value) {
		this.noise_suppression = mapDescriptionToIndex(noise_supp_desc, value);
	}
	public int getNoise_suppression() {
		return noise_suppression;
	}
	/**
	 * Stores the code directly with no range check, unlike setNoise; a value outside 0 to 3 makes
	 * getNoiseText return null.
	 */
	public void setNoise_suppression(int noise_suppression) {
		this.noise_suppression = noise_suppression;
	}
}
