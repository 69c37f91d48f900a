/*
 * Models a digital input module with four combo-box settings per point: polarity, operating state,
 * signal persistence and input filter. The constructor creates one DigitalInPoint per reported
 * point. Table reads return each point's integer code, and writes pass the chosen description
 * string to the point, which maps it back to a code.
 */
package com.renlalio.apps.pac.desktop.eb80.slotconfiguration.modules;

import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.ModuleMapManager;
import com.jidesoft.swing.JideComboBox;

import java.util.LinkedList;

public class DigitalIn extends EB80Module {

	private LinkedList<DigitalInPoint> points = new LinkedList<DigitalInPoint>();

	@Override
	public LinkedList<? extends ModulePoint> getPoints() {
		return points;
	}

	/**
	 * These public, mutable codes 0 to 9 live on this class; getSlotSortPriority uses
	 * ModuleMapManager's constants instead of these.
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

	public DigitalIn(ModuleCatalog.ModuleDefintion definition) {
		super(definition);

		// Pre-fill the point list
		for (int i = 0; i < getPointCount(); i++) {
			// Inserting at index i is the same as appending, because the list holds exactly i
			// entries at that moment.
			points.add(i, new DigitalInPoint());
		}
	}

	@Override
	public int getParameterCount() {
		return 4;
	}

	@Override
	public String[] getParameterNames() {
		return new String[] { "Polarity", "Operating State",
				"Signal Persistence", "Input Filter" };
	}

	@Override
	public Class<?>[] getParameterClasses() {
		return new Class<?>[] { JideComboBox.class, JideComboBox.class,
				JideComboBox.class, JideComboBox.class, };
	}

	@Override
	public Object getValueAt(int pointIndex, int parameterIndex) {
		Integer value = null;
		DigitalInPoint point = points.get(pointIndex);
		switch (parameterIndex) {
		case 0:
			value = point.getPolarity();
			break;
		case 1:
			value = point.getOperatingState();
			break;
		case 2:
			value = point.getSignalPersistence();
			break;
		case 3:
			value = point.getInputFilter();
			break;
		default:
			break;
		}
		return value;
	}

	/**
	 * Values must be Strings; any other type at columns 0 to 3 throws ClassCastException, and
	 * unknown columns are ignored.
	 */
	@Override
	public void setValueAt(Object value, int pointIndex, int parameterIndex) {
		DigitalInPoint point = points.get(pointIndex);
		switch (parameterIndex) {
		case 0:
			point.setPolarity((String) value);
			break;
		case 1:
			point.setOperatingState((String) value);
			break;
		case 2:
			point.setSignalPersistence((String) value);
			break;
		case 3:
			point.setInputFilter((String) value);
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
	 * An 8-point module sorts as DI8; any other count, including 16, sorts as DI16.
	 */
	@Override
	public Integer getSlotSortPriority() {
		return getPointCount() == 8 ? ModuleMapManager.DI8
				: ModuleMapManager.DI16;
	}
}
