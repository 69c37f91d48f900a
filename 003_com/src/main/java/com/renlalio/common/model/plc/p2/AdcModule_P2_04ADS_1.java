/*
 * Models a four-point P2 analog input module whose status provider fails on out-of-range input. It
 * keeps no channel options: the getter returns null and the setter ignores its argument.
 */
package com.renlalio.common.model.plc.p2;

import com.renlalio.common.model.plc.AdcAnalogInputModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcP2Module;

@SuppressWarnings("serial")
public class AdcModule_P2_04ADS_1 extends AdcAnalogInputModule implements AdcP2Module {

	@Override
	protected AdcModule.MstProvider createMstProvider() {
		return new AdcAnalogInputModule.MstFailOutOfRange();
	}

	@Override
	public int getNumPoints() {
		return 4;
	}

	@Override
	public byte[] getChannelOption() {
		return null;
	}

	@Override
	public void setChannelOption(byte[] channelOption) {
	}

}
