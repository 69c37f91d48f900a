/*
 * Models an analog input module as per-point settings for a table editor: the constructor creates
 * one AnalogInPoint per point from getPointCount, and getValueAt and setValueAt route each (point,
 * parameter) cell to that point's signal or filter. Reads return the stored integer code, while
 * writes take the description chosen in the combo box and let the point map it back to a code.
 */
package com.renlalio.apps.pac.desktop.eb80.slotconfiguration.modules;

import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.ModuleMapManager;
import com.jidesoft.swing.JideComboBox;

import java.util.LinkedList;

public class AnalogIn extends EB80Module {

	private LinkedList<AnalogInPoint> points = new LinkedList<AnalogInPoint>();

	@Override
	public LinkedList<? extends ModulePoint> getPoints() {
		return points;
	}

	public AnalogIn(
			ModuleCatalog.ModuleDefintion definition) {
		super(definition);
		for (int i = 0; i < getPointCount(); i++) {
			points.add(new AnalogInPoint());
		}
	}

	@Override
	public int getParameterCount() {
		return 2;
	}

	@Override
	public String[] getParameterNames() {
		return new String[] { "Signal", "Filter" };
	}

	@Override
	public Class<?>[] getParameterClasses() {
		return new Class<?>[] { JideComboBox.class, JideComboBox.class };
	}

	/**
	 * Parameter 0 gives the signal code and 1 the filter code; any other index yields null, and a
	 * pointIndex outside the list throws IndexOutOfBoundsException.
	 */
	@Override
	public Object getValueAt(int pointIndex, int parameterIndex) {
		Integer value = null;
		AnalogInPoint point = points.get(pointIndex);
		switch (parameterIndex) {
		case 0:
			value = point.getSignal();
			break;
		case 1:
			value = point.getFilter();
			break;
		default:
			break;
		}
		return value;
	}

	@Override
	public void setValueAt(Object value, int pointIndex, int parameterIndex) {
		AnalogInPoint point = points.get(pointIndex);
		switch (parameterIndex) {
		case 0:
			point.setSignal((String) value);
			break;
		case 1:
			point.setFilter((String) value);
			break;
		default:
			break;
		}
	}

	@Override
	public Class<?> getPointClass(int parameterIndex) {
		return getParameterClasses()[parameterIndex];
	}

	/**
	 * The four-temperature category sorts as AIT4; every other category falls back to AI4.
	 */
	@Override
	public Integer getSlotSortPriority() {
		return (this.moduleCategory == ModuleCatalog.Category.ANALOG_IN_4TEMP ? ModuleMapManager.AIT4
				: ModuleMapManager.AI4);
	}
}
