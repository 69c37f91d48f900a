/*
 * Stores an analog point's minimum, maximum and label. Only the bounds can be read, and mutable
 * and inverted keep their false defaults because nothing here sets them.
 */
package com.renlalio.common.model.plc;

import java.io.Serializable;

public class AnalogPointDataRange implements Serializable {
	private int min = 0;
	private int max = 0;
	private String label = "";
	private boolean mutable = false;
	private boolean inverted = false;

	public AnalogPointDataRange(int min, int max, String label) {
		this.min = min;
		this.max = max;
		this.label = label;
	}

	public int getMin() {
		return min;
	}
	
	public int getMax() {
		return max;
	}
	
	
}
