/*
 * Holds the status-item lists a discrete output module can report (common fuse-blown, channel
 * fuse-blown, channelEscpStatus and common missing-24V) and exposes each as an XML element. The
 * output-facing overrides delegate to the module's plain point list and channel data type, so
 * output points and points are one collection. Each nested Mst provider fills one or two of these
 * lists in its init() through the outer setters. MstDiscreteOutput merges whichever lists are
 * present into a single status view. Every list starts null, so readers must treat null as "not
 * reported".
 */
package com.renlalio.common.model.plc;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.stream.IntStream;

public abstract class AdcDiscreteOutputModule extends AdcDiscreteModule implements CommonDiscreteOutputModule{
	/**
	 * All four lists stay null until a provider's init() or a setter fills them, and the merging
	 * code below skips null and empty lists alike.
	 */
	private Vector<AdcIoStatusItem> commonFuseBlownStatus=null;
	private Vector<AdcIoStatusItem> channelFuseBlownStatus=null;
	private Vector<AdcIoStatusItem> channelEscpStatus=null;
	private Vector<AdcIoStatusItem> commonMissing24vStatus=null;

	@XmlElement
	public Vector<AdcIoStatusItem> getCommonFuseBlownStatus() {
		return commonFuseBlownStatus;
	}

	@XmlElement
	public Vector<AdcIoStatusItem> getChannelFuseBlownStatus() {
		return channelFuseBlownStatus;
	}

	@XmlElement
	public Vector<AdcIoStatusItem> getChannelEscpStatus() {
		return channelEscpStatus;
	}

	@XmlElement
	public Vector<AdcIoStatusItem> getCommonMissing24vStatus() {
		return commonMissing24vStatus;
	}

	public void setCommonFuseBlownStatus(Vector<AdcIoStatusItem> commonFuseBlownStatus) {
		this.commonFuseBlownStatus = commonFuseBlownStatus;
	}

	public void setChannelFuseBlownStatus(Vector<AdcIoStatusItem> channelFuseBlownStatus) {
		this.channelFuseBlownStatus = channelFuseBlownStatus;
	}

	public void setChannelEscpStatus(Vector<AdcIoStatusItem> channelEscpStatus) {
		this.channelEscpStatus = channelEscpStatus;
	}

	public void setCommonMissing24vStatus(Vector<AdcIoStatusItem> commonMissing24vStatus) {
		this.commonMissing24vStatus = commonMissing24vStatus;
	}

	@Override
	public int getChannelDataType() {return 130;}

	@Override
	public IODataType getOutDataTypeOption(ModuleFunction function) {
		return IODataType.discrete;
	}

	@Override
	public int getNumOutputPoints() {
		return getNumPoints();
	}

	@Override
	public Vector<AdcIoPoint> getOutputPoints() {
		return getPoints();
	}

	/**
	 * Reports the same value as getChannelDataType, so a subclass that overrides that method
	 * changes both.
	 */
	@Override
	public int getOutputChannelDataType() {
		return getChannelDataType();
	}
	/**
	 * Prefers channel fuse-blown items when that list is non-null and non-empty, and otherwise
	 * falls back to channelEscpStatus, which may itself be null; a module whose only provider is
	 * MstChannelFault therefore returns its per-channel Fault items.
	 */
	@Override
	public List<AdcIoStatusItem> getChannelFaultStatus() {
		return channelFuseBlownStatus!=null&&!channelFuseBlownStatus.isEmpty()?channelFuseBlownStatus:channelEscpStatus;
	}
	/**
	 * getStatusItems builds a fresh Vector: common items first, then channel fuse-blown items,
	 * then channelEscpStatus items, skipping null lists, so callers can change the result without
	 * touching the module's fields.
	 */
	protected class MstDiscreteOutput extends MstProvider{
		@Override
		public Vector<AdcIoStatusItem> getStatusItems() {
			Vector<AdcIoStatusItem> statusItems = new Vector<>(getCommonStatusItems());
			Arrays.asList(channelFuseBlownStatus, AdcDiscreteOutputModule.this.channelEscpStatus).forEach(collection->{if(collection!=null){
				collection.forEach(v->statusItems.add(v));
			}});
			return statusItems;
		}
		@Override
		public List<AdcIoStatusItem> getCommonStatusItems() {
			List<AdcIoStatusItem> statusItems = new ArrayList<>();
			// Common fuse-blown items come before missing-24V items, and null or empty lists add
			// nothing.
			if(AdcDiscreteOutputModule.this.commonFuseBlownStatus!=null&&!AdcDiscreteOutputModule.this.commonFuseBlownStatus.isEmpty()) {
				statusItems.addAll(AdcDiscreteOutputModule.this.commonFuseBlownStatus);
			}
			if(AdcDiscreteOutputModule.this.commonMissing24vStatus!=null&&!AdcDiscreteOutputModule.this.commonMissing24vStatus.isEmpty()) {
				statusItems.addAll(AdcDiscreteOutputModule.this.commonMissing24vStatus);
			}
			return statusItems;
		}
		
	}
	protected class MstCommonFuseBlown extends MstDiscreteOutput{
		
		public MstCommonFuseBlown(){
			super();
		}
		@Override
		protected void init() {
			Vector<AdcIoStatusItem>statusItems = new Vector<>();
			// Always exactly two common fuse items, numbered 1 and 2, whatever the point count.
			IntStream.range(0, 2).forEach(i->statusItems.add(new AdcIoStatusItem(1+i)));
			setCommonFuseBlownStatus(statusItems);
		}
	}
	protected class MstChannelFuseBlown extends MstDiscreteOutput{
		
		public MstChannelFuseBlown(){
			super();
			// One bit per point, and both numeric arguments are the 1-based channel, so loop index
			// 0 becomes channel 1; the point count is read when the provider is constructed.
			IntStream.range(0, getNumPoints()).forEach(i->addChannelStatusBit(1+i, i+1, "Fuse Blown Error"));
		}
		@Override
		protected void init() {
			Vector<AdcIoStatusItem>statusItems = new Vector<>();
			// Items are numbered 1 to N so they line up with the channel bits registered in the
			// constructor.
			IntStream.range(0, getNumPoints()).forEach(i->statusItems.add(new AdcIoStatusItem(1+i)));
			setChannelFuseBlownStatus(statusItems);
		}
	}
	protected class MstMissing24V extends MstDiscreteOutput{
		private int count;
		public MstMissing24V(int count){
			super();
			this.count = count;
		}
		@Override
		protected void init() {
			Vector<AdcIoStatusItem>statusItems = new Vector<>();
			// Numbering starts at 17, so a count of 2 yields items 17 and 18, and a count of 0
			// leaves an empty, non-null list.
			IntStream.range(0, count).forEach(i->statusItems.add(new AdcIoStatusItem(17+i)));
			setCommonMissing24vStatus(statusItems);
		}
	}
	protected class MstChannelFaultMissing24V extends MstMissing24V{
		
	
		public MstChannelFaultMissing24V(int count){
			super(count);
			// super(count) only stores the count, so the per-channel Fault bits are registered
			// here.
			IntStream.range(0, getNumPoints()).forEach(i->addChannelStatusBit(1+i, i+1, "Fault"));
		}
		@Override
		protected void init() {
			Vector<AdcIoStatusItem>statusItems = new Vector<>();
			IntStream.range(0, getNumPoints()).forEach(i->statusItems.add(new AdcIoStatusItem(1+i)));
			setChannelEscpStatus(statusItems);
			// Channel items are set first, then the inherited init fills the missing-24V list, so
			// one init call populates both lists.
			super.init();
		}
	}
	public class MstChannelFault extends MstDiscreteOutput{
		
	
		public MstChannelFault() {
			super();
			IntStream.range(0, getNumPoints()).forEach(i->addChannelStatusBit(1+i, i+1, "Fault"));
		}
		
		@Override
		protected void init() {
			Vector<AdcIoStatusItem>statusItems = new Vector<>();
			IntStream.range(0, getNumPoints()).forEach(i->statusItems.add(new AdcIoStatusItem(1+i)));
			setChannelEscpStatus(statusItems);
		}
	}
	/**
	 * Acts like MstChannelFaultMissing24V with a count of 1, but it also registers status bit 17
	 * as Missing 24V itself.
	 */
	public class MstSpcChannelFaultMissing24V extends MstDiscreteOutput{
		
		public MstSpcChannelFaultMissing24V(){
			super();
			IntStream.range(0, getNumPoints()).forEach(i->addChannelStatusBit(1+i, i+1, "Fault"));
			addStatusBit(17, "Missing 24V");
		}
		
		@Override
		protected void init() {
			Vector<AdcIoStatusItem> statusItems = new Vector<>();
			IntStream.range(0, getNumPoints()).forEach(i->statusItems.add(new AdcIoStatusItem(i+1)));
			setChannelEscpStatus(statusItems);
			Vector<AdcIoStatusItem> missing24vItems = new Vector<>();
			missing24vItems.add(new AdcIoStatusItem(17));
			setCommonMissing24vStatus(missing24vItems);
		}
	}
}
