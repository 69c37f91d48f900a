/*
 * Adds the THM config block, which writes burnout temperature and then one range word per input
 * point into a 20-byte buffer.
 */
package com.renlalio.common.model.plc;

import com.renlalio.data.ByteUtils;

public interface AdcThermocoupleModule extends AdcTemperatureModule{
	class ThmConfigData extends TemperatureConfigData {
		public ThmConfigData(AdcTemperatureModule module) {
			super(module);
		}
		/**
		 * Point words start at offset 4 and take two bytes each, so 20 bytes holds at most eight
		 * points.
		 */
		public int getSize() {return 20;}
		public byte[] getBytes() {
			byte[] output = super.getBytes();
			//Shift values with reserved bytes
			ByteUtils.writeShort(24576 + module3.getBurnoutTemperature(), output, 2);
			int numInputPoints = module3.getNumInPoints();
			for(int i = 0; i < numInputPoints; i++) {
				// Point i, with range 2, gives 8192 + (i+1)*256 + 2; for i = 0 that is 8450.
				ByteUtils.writeShort((short)(8192 + ((i+1) * 256) + module3.getInputRange(i)), output, 4+i*2);
			}
			return output;
		}
	}
}
