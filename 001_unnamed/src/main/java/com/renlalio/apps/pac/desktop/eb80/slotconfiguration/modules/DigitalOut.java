/*
 * Models a digital output module with three combo-box settings per point: polarity, operating
 * state and fail safe. The constructor fills one DigitalOutPoint per reported point. Table reads
 * return integer values from the point, writes pass the selected String to the point's setters,
 * and the point count picks the sort priority.
 */
package com.renlalio.apps.pac.desktop.eb80.slotconfiguration.modules;

import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.ModuleMapManager;
import com.jidesoft.swing.JideComboBox;

import java.util.LinkedList;

public class DigitalOut extends EB80Module {

	private LinkedList<DigitalOutPoint> points = new LinkedList<DigitalOutPoint>();

	@Override
	public LinkedList<? extends ModulePoint> getPoints() {
		return points;
	}

	/**
	 * These public, mutable codes live on this class; the slot sort priority comes from
	 * ModuleMapManager's constants, not these.
	 */
	public static int DI8 = 0;
	public static int AI4 = 1;
	public static int I40 = 2;
	public static int DI16 = 3;
	public static int AIT4 = 4;
	public static int SOLENOIDS = 5;
	public static int DO8 = 6;
	public static int DO6 = 7;
	public static int AO4 = 8;
	public static int DO16 = 9;

	public DigitalOut(ModuleCatalog.ModuleDefintion definition) {
		super(definition);

		// Pre-fill the point list
		for (int i = 0; i < getPointCount(); i++) {
			// Index i is always the current size here, so this appends.
			points.add(i, new DigitalOutPoint());
		}
	}

	@Override
	public int getParameterCount() {
		return 3;
	}

	@Override
	public String[] getParameterNames() {
		return new String[] { "Polarity", "Operating State", "Fail Safe" };
	}

	@Override
	public Class<?>[] getParameterClasses() {
		return new Class<?>[] { JideComboBox.class, JideComboBox.class,
				JideComboBox.class, };
	}

	@Override
	public Object getValueAt(int pointIndex, int parameterIndex) {
		Integer value = null;
		DigitalOutPoint point = points.get(pointIndex);
		switch (parameterIndex) {
		case 0:
			value = point.getPolarity();
			break;
		case 1:
			value = point.getOperatingState();
			break;
		case 2:
			value = point.getFailSafe();
			break;
		default:
			break;
		}
		return value;
	}

	/**
	 * Columns 0 to 2 require Strings; other types throw ClassCastException, and other column
	 * numbers are ignored.
	 */
	@Override
	public void setValueAt(Object value, int pointIndex, int parameterIndex) {
		DigitalOutPoint point = points.get(pointIndex);
		switch (parameterIndex) {
		case 0:
			point.setPolarity((String) value);
			break;
		case 1:
			point.setOperatingState((String) value);
			break;
		case 2:
			point.setFailSafe((String) value);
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
	 * Modules with 6, 8 and 16 points map to DO6, DO8 and DO16; any other count returns 0.
	 */
	@Override
	public Integer getSlotSortPriority() {
		int priority = 0;
		if (this.getPointCount() == 6)
			priority = ModuleMapManager.DO6;
		else if (this.getPointCount() == 8)
			priority = ModuleMapManager.DO8;
		else if (this.getPointCount() == 16)
			priority = ModuleMapManager.DO16;

		return priority;
	}

}
