/*
 * Four-point analog input module that uses the out-of-range failure status provider and has no
 * channel options: getChannelOption returns null, and setChannelOption discards its argument.
 */
package com.renlalio.common.model.plc.p2;

import com.renlalio.common.model.plc.AdcAnalogInputModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcP2Module;

public class AdcModule_P2_04ADS_1 extends AdcAnalogInputModule implements AdcP2Module {

	@Override
	protected AdcModule.MstProvider createStatusProvider() {
		return new AdcAnalogInputModule.MstFailOutOfRange();
	}

	@Override
	public int getNumPoints() {
		return 4;
	}

	@Override
	public byte[] getChannelOption(){
		return null;
	}

	@Override
	public void setChannelOption(byte[] channelOptions){
	}
}
