/*
 * Holds one analog input channel's settings as integer codes and translates between those codes
 * and the display strings offered in combo boxes. The constructor fills two code-to-text tables.
 * Setters receive a chosen description and store the code returned by mapDescriptionToIndex, while
 * getParameterValue and getParameterOptions turn codes back into text for the editor.
 */
package com.renlalio.apps.pac.desktop.eb80.slotconfiguration.modules;

import java.util.HashMap;

public class AnalogInPoint extends ModulePoint {

	/**
	 * The null initializers on the table fields run before this body even though they are declared
	 * below it, so the maps assigned here are the ones that stay.
	 */
	public AnalogInPoint() {
		super();
		signal_desc = new HashMap<Integer, String>();
		signal_desc.put(0, "Off");
		signal_desc.put(1, "0 - 10V");
		signal_desc.put(2, "-10 - 10V");
		signal_desc.put(3, "0 - 5V");
		signal_desc.put(4, "-5 - 5V");
		signal_desc.put(5, "1 - 5V");
		signal_desc.put(6, "0 - 20mA");
		signal_desc.put(7, "4 - 20mA");
		signal_desc.put(8, "-20 - 20mA");

		filter_state_desc = new HashMap<Integer, String>();
		filter_state_desc.put(0, "No Filter");
		filter_state_desc.put(1, "2 values");
		filter_state_desc.put(2, "4 values");
		filter_state_desc.put(3, "8 values");
		filter_state_desc.put(4, "16 values");
		filter_state_desc.put(5, "32 values");
		filter_state_desc.put(6, "64 values");
	}

	/** signal range option */
	private int signal = 0;

	/** filter option */
	private int filter = 3;

	/** user scale (32767) */
	private int userscale = 32767;

	/**
	 * Signal codes run 0 to 8; a stored code with no entry makes getSignalText and
	 * getParameterValue return null.
	 */
	private HashMap<Integer, String> signal_desc = null;
	private HashMap<Integer, String> filter_state_desc = null;

	protected String getSignalText(Integer key) {
		return signal_desc.get(key);
	}

	protected String getFilterStateDisplayText(Integer key) {
		return filter_state_desc.get(key);
	}

	public int getSignal() {
		return this.signal;
	}

	/**
	 * Sets the signal field according to the description field
	 * 
	 * @param description
	 */
	protected void setSignal(String description) {
		this.signal = mapDescriptionToIndex(signal_desc, description);
	}

	public int getFilter() {
		return this.filter;
	}

	protected void setFilter(String description) {
		this.filter = mapDescriptionToIndex(filter_state_desc, description);
	}

	public int getUserScale() {
		return this.userscale;
	}

	public void setUserScale(int userscale) {
		this.userscale = userscale;
	}

	/**
	 * Only indexes 0 and 1 have option lists; index 2 and any other index give null.
	 */
	@Override
	public Object[] getParameterOptions(int parameterIndex) {
		Object[] options = null;

		switch (parameterIndex) {
		case 0:
			options = signal_desc.values().toArray();
			break;
		case 1:
			options = filter_state_desc.values().toArray();
			break;
		default:
			break;
		}
		return options;
	}

	/**
	 * Indexes 0 and 1 return the text for the current code, so the defaults read "Off" and "8
	 * values"; index 2 returns the raw user scale, 32767 by default.
	 */
	@Override
	public Object getParameterValue(int parameterIndex) {
		Object value = null;
		switch (parameterIndex) {
		case 0:
			value = signal_desc.get(this.signal);
			break;
		case 1:
			value = filter_state_desc.get(this.filter);
			break;
		case 2:
			value = this.userscale;
			break;
		default:
			break;
		}
		return value;
	}

}
