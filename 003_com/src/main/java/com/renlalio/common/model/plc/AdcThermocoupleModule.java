/*
 * Thermocouple variant of the temperature module. Its config block writes the burnout word and
 * then one word per input point into 20 bytes.
 */
package com.renlalio.common.model.plc;

import unnamed.WordWriter;

public interface AdcThermocoupleModule extends AdcTemperatureModule {

    class ThmConfigData extends TemperatureConfigData {

		public ThmConfigData(AdcTemperatureModule module) {
			super(module);
		}


		@Override
            public int getSize() {
                return 20;
            }

            @Override
            public byte[] getBytes() {
                byte[] bytes = super.getBytes();
                WordWriter.putWord(3 * 8192 + module.getBurnoutTemperature(), bytes, 2);
                int numInPoints = module.getNumInPoints();
                for (int ii=0; ii < numInPoints; ii++) {
                    // Each point word is 8192 plus the point number times 256 plus that point's
                    // range. For example, point index 0 with range 2 gives 8192 + 256 + 2 = 8450
                    // at offset 4, and the next point goes at offset 6.
                    WordWriter.putWord((short) (1 * 8192 + (ii + 1) * 256 + module.getInputRange(ii)), bytes, 4 + (ii*2));
                }
                return bytes;
            }
    }
}
