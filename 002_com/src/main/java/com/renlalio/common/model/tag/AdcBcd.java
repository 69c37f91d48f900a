package com.renlalio.common.model.tag;

/**
 * availableFormats is empty, so BCD types offer no selectable display format.
 */
public interface AdcBcd {

	// To format int values stored as BCD:
	static final AdcDataType.DisplayFormat[] availableFormats = new AdcDataType.DisplayFormat[0];
	
	public void setValue(Integer value);

	public class InvalidBcdException extends NumberFormatException {
		public InvalidBcdException(String reasonStr) {
			super(reasonStr);
		}
	}
}
