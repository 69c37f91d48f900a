/*
 * Expansion module holding two serial ports for data in and data out; init replaces both with
 * fresh instances.
 */
package com.renlalio.common.model.plc;

public class AdcModule_P3_EX extends AdcExpansionModule implements AdcP3Module {

	private AdcSerialPort dataInUsbPort = null;
	private AdcSerialPort dataOutUsbPort = null;

	@Override
	public void init() {
		setDataInUsbPort(new AdcSerialPort());
		setDataOutUsbPort(new AdcSerialPort());
	}

	public AdcSerialPort getDataInUsbPort() {
		return this.dataInUsbPort;
	}

	public AdcSerialPort getDataOutUsbPort() {
		return this.dataOutUsbPort;
	}

	public void setDataInUsbPort(AdcSerialPort port) {
		this.dataInUsbPort = port;
	}

	public void setDataOutUsbPort(AdcSerialPort port) {
		this.dataOutUsbPort = port;
	}


	@Override
	public boolean supportsExpansion(AdcModuleDefine.ModelDef model) {
		// Accepts only P3 model definitions; a null model yields false.
		return model instanceof AdcModuleDefine.P3ModelDef;
	}
}
