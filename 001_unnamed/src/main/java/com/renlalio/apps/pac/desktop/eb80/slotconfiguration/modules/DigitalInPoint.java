/*
 * Stores one digital input channel's four settings as integer codes and keeps a code-to-text table
 * for each. Setters receive the text picked in a combo box and store the code from
 * mapDescriptionToIndex. getParameterValue turns the current code back into text, and
 * getParameterOptions supplies the full list of texts for a column.
 */
package com.renlalio.apps.pac.desktop.eb80.slotconfiguration.modules;

import java.util.HashMap;

public class DigitalInPoint extends ModulePoint {

	/**
	 * Codes start at 0, the first entry of each table: PNP, normally open, and persistence filter
	 * off.
	 */
	private int polarity = 0;
	private int operating_state = 0;
	private int signal_persistence = 0;
	/**
	 * Unlike the other three settings, the input filter starts at code 1, "3 ms", rather than at
	 * the filter-off entry.
	 */
	private int input_filter = 1;

	/**
	 * The null initializers here run before the constructor body, so the maps built there replace
	 * them.
	 */
	private HashMap<Integer, String> polarity_desc = null;
	private HashMap<Integer, String> operating_state_desc = null;
	private HashMap<Integer, String> signal_persistence_desc = null;
	private HashMap<Integer, String> input_filter_desc = null;

	public DigitalInPoint() {
		super();
		polarity_desc = new HashMap<Integer, String>();
		polarity_desc.put(0, "PNP (+VDC)");
		polarity_desc.put(1, "NPN (0VDC)");
		operating_state_desc = new HashMap<Integer, String>();
		operating_state_desc.put(0, "Normally Open");
		operating_state_desc.put(1, "Normally Closed");
		signal_persistence_desc = new HashMap<Integer, String>();
		signal_persistence_desc.put(0, "(filter off)");
		signal_persistence_desc.put(1, "15 ms");
		signal_persistence_desc.put(2, "50 ms");
		signal_persistence_desc.put(3, "100 ms");
		input_filter_desc = new HashMap<Integer, String>();
		input_filter_desc.put(0, "(filter off)");
		input_filter_desc.put(1, "3 ms");
		input_filter_desc.put(2, "10 ms");
		input_filter_desc.put(3, "20 ms");

	}

	/**
	 * These display lookups return null for any key outside their table, for example polarity 2 or
	 * input filter 4.
	 */
	protected String getPolarityDisplayText(Integer key) {
		return polarity_desc.get(key);
	}

	protected String getOperatingStateDisplayText(Integer key) {
		return operating_state_desc.get(key);
	}

	protected String getSignalPersistenceDisplayText(Integer key) {
		return signal_persistence_desc.get(key);
	}

	protected String getInputFilterDisplayText(Integer key) {
		return input_filter_desc.get(key);
	}

	public int getInputFilter() {
		return this.input_filter;
	}

	public void setInputFilter(String description) {
		this.input_filter = mapDescriptionToIndex(input_filter_desc,
				description);
	}

	public int getPolarity() {
		return this.polarity;
	}

	public void setPolarity(String description) {
		this.polarity = mapDescriptionToIndex(polarity_desc, description);
	}

	public int getOperatingState() {
		return this.operating_state;
	}

	public void setOperatingState(String description) {
		this.operating_state = mapDescriptionToIndex(operating_state_desc,
				description);
	}

	public int getSignalPersistence() {
		return this.signal_persistence;
	}

	public void setSignalPersistence(String description) {
		this.signal_persistence = mapDescriptionToIndex(
				signal_persistence_desc, description);
	}

	/**
	 * Each column's option array comes from its table's values; index 4 and above give null.
	 */
	@Override
	public Object[] getParameterOptions(int parameterIndex) {
		Object[] options = null;

		switch (parameterIndex) {
		case 0:
			options = polarity_desc.values().toArray();
			break;
		case 1:
			options = operating_state_desc.values().toArray();
			break;
		case 2:
			options = signal_persistence_desc.values().toArray();
			break;
		case 3:
			options = input_filter_desc.values().toArray();
			break;
		default:
			break;
		}
		return options;
	}

	/**
	 * Unknown indexes give null, and so does a stored code missing from its table.
	 */
	@Override
	public Object getParameterValue(int parameterIndex) {
		Object value = null;
		switch (parameterIndex) {
		case 0:
			value = polarity_desc.get(this.polarity);
			break;
		case 1:
			value = operating_state_desc.get(this.operating_state);
			break;
		case 2:
			value = signal_persistence_desc.get(this.signal_persistence);
			break;
		case 3:
			value = input_filter_desc.get(this.input_filter);
			break;
		default:
			break;
		}
		return value;
	}

}
