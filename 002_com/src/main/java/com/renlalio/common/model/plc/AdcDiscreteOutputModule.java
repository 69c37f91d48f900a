/*
 * Describes a discrete output module's diagnostic status as four lists of status items (common
 * fuse blown, per-channel fuse blown, per-channel fault, common missing 24V), each exposed as an
 * XML element, plus output-side views that reuse the module's discrete points. The inner provider
 * classes each build one mix of those lists in init and register labels for status indexes in
 * their constructors. They all write into the outer module's fields, so the lists a module ends up
 * with depend on which provider it uses. MstDiscreteOutput merges the lists for reading, with
 * common items ahead of channel items.
 */
package com.renlalio.common.model.plc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.stream.IntStream;

import javax.xml.bind.annotation.XmlElement;

public abstract class AdcDiscreteOutputModule extends AdcDiscreteModule implements CommonDiscreteOutputModule {
	/**
	 * Each list stays null until a provider's init or a setter fills it; the readers below skip
	 * null lists.
	 */
	private Vector<AdcIoStatusItem> commonFuseBlownStatus = null;
	private Vector<AdcIoStatusItem> channelFuseBlownStatus = null;
	private Vector<AdcIoStatusItem> channelEscpStatus = null;
	private Vector<AdcIoStatusItem> commonMissing24vStatus = null;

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
	public int getChannelDataType() {
		return 0x82;
	}

	@Override
	public IODataType getOutDataTypeOption() {
		return AdcModule.IODataType.discrete;
	}

	@Override
	public int getNumOutputPoints() {
		return getNumPoints();
	}

	@Override
	public Vector<AdcIoPoint> getOutputPoints() {
		return getPoints();
	}

	@Override
	public int getOutputChannelDataType() {
		return getChannelDataType();
	}

	@Override
	public List<AdcIoStatusItem> getChannelFaultStatus() {
		// Per-channel fuse-blown items win when there are any; otherwise the per-channel fault
		// list is returned, which is null if nothing set it.
		return (channelFuseBlownStatus != null && !channelFuseBlownStatus.isEmpty()) ? channelFuseBlownStatus : channelEscpStatus;
	}

	protected class MstDiscreteOutput extends MstProvider {
		@Override
		public Vector<AdcIoStatusItem> getStatusItems() {
			// Starts from getCommonStatusItems, so common fuse-blown and missing-24V items come
			// first, followed by channel fuse-blown and then channel fault items; null lists add
			// nothing.
			Vector<AdcIoStatusItem> sitems = new Vector<>(getCommonStatusItems());
			Arrays.asList(channelFuseBlownStatus,channelEscpStatus).forEach(is->{
				if(is!=null) {
					is.forEach(isi->sitems.add(isi));
				}
			});
			return sitems;
		}

		@Override
		public List<AdcIoStatusItem> getCommonStatusItems() {
			List<AdcIoStatusItem> list = new ArrayList<>();
			// Fuse-blown items go in before missing-24V items, and a null or empty list is
			// skipped.
			if(commonFuseBlownStatus != null && !commonFuseBlownStatus.isEmpty()) {
				list.addAll(commonFuseBlownStatus);
			}
			if(commonMissing24vStatus != null && !commonMissing24vStatus.isEmpty()) {
				list.addAll(commonMissing24vStatus);
			}
			return list;
		}
	}

	protected class MstCommonFuseBlown extends MstDiscreteOutput {
		@Override
		protected void init() {
			Vector<AdcIoStatusItem> status = new Vector<AdcIoStatusItem>();
			// Always two common items, numbered 1 and 2, whatever the module's point count.
			IntStream.range(0, 2).forEach(i -> status.add(new AdcIoStatusItem(i + 1)));

			setCommonFuseBlownStatus(status);
		}
	}

	protected class MstChannelFuseBlown extends MstDiscreteOutput {
		public MstChannelFuseBlown() {
			// Registers a "Fuse Blown Error" label for each point index 1..N, where N is
			// getNumPoints at construction time; an 8-point module gets indexes 1 to 8.
			IntStream.range(0, getNumPoints()).forEach(i -> putIndexedLabel(i + 1, i + 1, "Fuse Blown Error"));
		}

		@Override
		protected void init() {
			Vector<AdcIoStatusItem> status = new Vector<AdcIoStatusItem>();
			// One item per output point, numbered from 1, so item n lines up with point n.
			IntStream.range(0, getNumPoints()).forEach(i -> status.add(new AdcIoStatusItem(i + 1)));

			setChannelFuseBlownStatus(status);
		}
	}

	protected class MstMissing24V extends MstDiscreteOutput {
		/**
		 * Number of missing-24V items to create; it comes from the caller, not from the module's
		 * point count.
		 */
		private int pointCount;

		public MstMissing24V(int pointCount) {
			this.pointCount = pointCount;
		}

		@Override
		protected void init() {
			Vector<AdcIoStatusItem> status = new Vector<AdcIoStatusItem>();
			// Missing-24V items are numbered from 17 upward, so a pointCount of 2 gives items 17
			// and 18.
			IntStream.range(0, pointCount).forEach(i -> status.add(new AdcIoStatusItem(17 + i)));

			setCommonMissing24vStatus(status);
		}
	}

	public class MstChannelFault extends MstDiscreteOutput {
		public MstChannelFault() {
			IntStream.range(0, getNumPoints()).forEach(i -> putIndexedLabel(i + 1, i + 1, "Fault"));
		}

		@Override
		protected void init() {
			Vector<AdcIoStatusItem> status = new Vector<AdcIoStatusItem>();
			IntStream.range(0, getNumPoints()).forEach(i -> status.add(new AdcIoStatusItem(i + 1)));

			setChannelEscpStatus(status);
		}
	}

	protected class MstChannelFaultMissing24V extends MstMissing24V {
		public MstChannelFaultMissing24V(int pointCount) {
			super(pointCount);

			IntStream.range(0, getNumPoints()).forEach(i -> putIndexedLabel(i + 1, i + 1, "Fault"));
		}

		@Override
		protected void init() {
			// Sets the channel fault list first, then MstMissing24V.init adds the missing-24V
			// items; dropping the super.init call would leave the common list unset.
			Vector<AdcIoStatusItem> status = new Vector<AdcIoStatusItem>();
			IntStream.range(0, getNumPoints()).forEach(i -> status.add(new AdcIoStatusItem(i + 1)));

			setChannelEscpStatus(status);
			super.init();
		}
	}

	public class MstSpcChannelFaultMissing24V extends MstDiscreteOutput {
		public MstSpcChannelFaultMissing24V() {
			IntStream.range(0, getNumPoints()).forEach(i -> putIndexedLabel(i + 1, i + 1, "Fault"));

			// Unlike MstChannelFaultMissing24V, this variant has one missing-24V item fixed at
			// index 17 and gives it its own label.
			putLabel(17, "Missing 24V");
		}

		@Override
		protected void init() {
			{
				Vector<AdcIoStatusItem> status = new Vector<AdcIoStatusItem>();
				IntStream.range(0, getNumPoints()).forEach(i -> status.add(new AdcIoStatusItem(i + 1)));

				setChannelEscpStatus(status);
			}

			{
				Vector<AdcIoStatusItem> status = new Vector<AdcIoStatusItem>();
				status.add(new AdcIoStatusItem(17));

				setCommonMissing24vStatus(status);
			}
		}
	}
}
