/*
 * Models an analog output module whose points each carry seven settings: four combo-box choices
 * (signal range, max and min monitoring, fail safe) and three spinner integers (min value, max
 * value, fault mode). The constructor creates one AnalogOutPoint per reported point. The
 * getValueAt and setValueAt switches forward each column to the matching getter or setter on that
 * point.
 */
package com.renlalio.apps.pac.desktop.eb80.slotconfiguration.modules;

import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.ModuleMapManager;
import com.jidesoft.swing.JideComboBox;

import java.util.LinkedList;

import javax.swing.JSpinner;

public class AnalogOut extends EB80Module {

	private LinkedList<AnalogOutPoint> points = new LinkedList<AnalogOutPoint>();

	@Override
	public LinkedList<? extends ModulePoint> getPoints() {
		return points;
	}

	public AnalogOut(
			ModuleCatalog.ModuleDefintion definition) {
		super(definition);
		for (int i = 0; i < getPointCount(); i++) {
			points.add(new AnalogOutPoint());
		}
	}

	@Override
	public int getParameterCount() {
		return 7;
	}

	@Override
	public String[] getParameterNames() {
		return new String[] { "Signal Range", "Max Mon", "Min Mon",
				"Fail Safe", "Min Value", "Max Value", "Fault Mode" };
	}

	@Override
	public Class<?>[] getParameterClasses() {
		return new Class<?>[] { JideComboBox.class, JideComboBox.class,
				JideComboBox.class, JideComboBox.class, JSpinner.class,
				JSpinner.class, JSpinner.class };
	}

	/**
	 * Every column reads back as an integer code or number, not display text; unknown indexes give
	 * null.
	 */
	@Override
	public Object getValueAt(int pointIndex, int parameterIndex) {
		Integer value = null;
		AnalogOutPoint point = points.get(pointIndex);
		switch (parameterIndex) {
		case 0:
			value = point.getSignalBits();
			break;
		case 1:
			value = point.getMaxMonitorBit();
			break;
		case 2:
			value = point.getMinMonitorBit();
			break;
		case 3:
			value = point.getFailSafeBit();
			break;
		case 4:
			value = point.getMin_value();
			break;
		case 5:
			value = point.getMax_value();
			break;
		case 6:
			value = point.getFault_mode_value();
			break;
		default:
			break;
		}
		return value;
	}

	/**
	 * Columns 0 to 3 expect description Strings and 4 to 6 expect Integers, matching the spinner
	 * classes; a null Integer fails when it is unboxed into the int setter.
	 */
	@Override
	public void setValueAt(Object value, int pointIndex, int parameterIndex) {
		AnalogOutPoint point = points.get(pointIndex);
		switch (parameterIndex) {
		case 0:
			point.setSignalBits((String) value);
			break;
		case 1:
			point.setMaxMonitorBit((String) value);
			break;
		case 2:
			point.setMinMonitorBit((String) value);
			break;
		case 3:
			point.setFailSafeBit((String) value);
			break;
		case 4:
			point.setMin_value((Integer) value);
			break;
		case 5:
			point.setMax_value((Integer) value);
			break;
		case 6:
			point.setFault_mode_value((Integer) value);
			break;
		default:
			break;
		}
	}

	/**
	 * Indexes past 6 throw ArrayIndexOutOfBoundsException.
	 */
	@Override
	public Class<?> getPointClass(int parameterIndex) {
		return getParameterClasses()[parameterIndex];
	}

	/**
	 * Every analog output module sorts as AO4, whatever its point count.
	 */
	@Override
	public Integer getSlotSortPriority() {
		return ModuleMapManager.AO4;
	}
}
