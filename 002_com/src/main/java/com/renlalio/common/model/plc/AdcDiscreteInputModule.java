/*
 * Base for discrete input modules. The inherited point list doubles as the input point list, the
 * channel data type is fixed at 129, and an optional status-item vector is shared with the inner
 * MstMissing24V provider.
 */
package com.renlalio.common.model.plc;

import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

public abstract class AdcDiscreteInputModule extends AdcDiscreteModule
				implements CommonDiscreteInputModule {
	private Vector<AdcIoStatusItem> statusItems = null;

	@Override
	@XmlElement
	public Vector<AdcIoStatusItem> getStatusItems() {
		return statusItems;
	}
	
	public void setStatusItems(Vector<AdcIoStatusItem> items) {
		statusItems = items;
	}
	
	// Implement the abstract methods
	@Override
	public int getChannelDataType() {
		return 129;
	}

	@Override
	public IODataType getInDataTypeOption() {
		return AdcModule.IODataType.discrete;
	}
	
	
	// CommonDiscreteInputModule methods
	@Override
	public int getNumInputPoints() {
		return getNumPoints();
	}

	@Override
	public Vector<AdcIoPoint> getInputPoints() {
		return getPoints();
	}

	@Override
	public int getInputChannelDataType() {
		return getChannelDataType();
	}
	
	/**
	 * Labels status bit 17. On init it creates the outer statusItems vector if absent, and it adds
	 * an item for bit 17 only when mapStatusItemsByBit has no key 17, so repeated init calls do
	 * not add a second one.
	 */
	public class MstMissing24V extends AdcModule.MstProvider {
		{
			putLabel(17, "Missing 24V");
		}
		
		@Override
		public Vector<AdcIoStatusItem> getStatusItems() {
			return statusItems;
		}
		
		@Override
		public void init() {
			if (statusItems == null)
				statusItems = new Vector<AdcIoStatusItem>();
			if (!mapStatusItemsByBit().containsKey(17))
				statusItems.add(new AdcIoStatusItem(17));
		}
	}
	

}
