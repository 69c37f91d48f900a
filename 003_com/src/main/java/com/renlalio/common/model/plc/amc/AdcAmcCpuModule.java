/*
 * Models a remote-hub communication module with no serial, Ethernet or comm ports, no RS-232 or
 * RS-485 port, no LCD and no status items, allowing one base and one group module whatever class
 * is asked about. Its configuration is empty: getConfigData builds a new ModuleConfigData with
 * zero size and address size and no bytes, and getCommData and getLocalConfigData both return
 * that.
 */
package com.renlalio.common.model.plc.amc;

import com.renlalio.comm.data.DataLocation;
import com.renlalio.common.model.ConfigData;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.plc.AdcCommPort;
import com.renlalio.common.model.plc.AdcCommunicationModule;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.AdcIoStatusItem;
import com.renlalio.common.model.plc.AdcRemoteHubModule;
import com.renlalio.common.model.plc.AdcSerialPort;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.Vector;

import unnamed.ConfigContext;

public class AdcAmcCpuModule extends AdcCommunicationModule implements AdcRemoteHubModule
{
	public AdcAmcCpuModule()
	{
		setAutoVerifyOption(1);
	}

	@Override public AdcSerialPort[] getSerialPorts() { return null; }
	@Override public AdcEthernetPort[] getEthernetPorts() { return null; }
	@Override public AdcCommPort[] getCommPorts() { return null; }
	/**
	 * Allows one connection for any port argument, null included.
	 */
	@Override public int getMaxConnections(AdcCommPort p) { return 1; }
	/**
	 * Ignores the given status items, so nothing is stored.
	 */
	@Override public void setStatusItems(Vector<AdcIoStatusItem> statusItems) {}
	@Override public int[] getUnknownStatusBits(AdcVersionId hwVersion) { return null; }
	@Override public int getMaxNumBases() { return 1; }
	@Override public int getMaxNumGroupModules(Class<?> clazz) { return 1; }
	@Override public boolean supportsLcd() { return false; }
	@Override public AdcSerialPort getRs232Port() { return null; }
	@Override public void setRs232Port(AdcSerialPort port) {}
	@Override public AdcSerialPort getRs485Port() { return null; }
	@Override public void setRs485Port(AdcSerialPort port) {}
	@Override public ConfigData getCommData() { return getConfigData(); }
	@Override public int getScanMessageType() { return 0; }

	@Override public Rectangle[][] getPortBounds() { return null; }
	@Override public Color[][] getPortColors() { return null; }
		
	
	@SuppressWarnings("serial")
	protected class ModuleConfigData extends ConfigData {
		public ModuleConfigData() {
		}
		@Override
		public int getAddressSize() {
			return 0;
		}
		@Override
		public int getSize() {
			return 0;
		}
		@Override
		public byte[] getBytes() {
			return new byte[0];
		}
	}

	@Override
	public ConfigData getConfigData() {
		// A new instance is made on each call, so callers never share one.
		return new ModuleConfigData();
	}

	/**
	 * Ignores the context and location and returns the same empty configuration.
	 */
	@Override public ConfigData getLocalConfigData(ConfigContext configContext, DataLocation location) {
		return getConfigData();
	}
}
