/*
 * Describes an abstract analog input module: a list of numbered input points plus status items for
 * module faults and for per-channel under-range, over-range and burnout conditions. init() builds
 * one AdcIoPoint per channel, typed from the channel data type system id, before delegating to the
 * base init. The inner status-provider classes fill the shared status fields and register
 * per-channel labels. The common provider methods report whichever of those fields are non-null.
 * VoltAmpConfigData packs per-point resolution and input range into a byte block for the module
 * configuration.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.tag.AdcTagDefine;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.stream.IntStream;

import javax.xml.bind.annotation.XmlElement;

import com.renlalio.data.ByteUtils;

public abstract class AdcAnalogInputModule extends AdcAnalogModule
			implements AdcCommonAiModule
{
	private int pointNumber = 0;
	private Vector<AdcIoPoint> points = null;
	private Vector<AdcIoStatusItem> channelCurrentLoopLowStatus = null;
	private Vector<AdcIoStatusItem> channelCurrentLoopHighStatus = null;
	private Vector<AdcIoStatusItem> channelBurnOutErrorStatus = null;
	private AdcIoStatusItem moduleDiagFailedStatus = null;
	private AdcIoStatusItem moduleMissing24vStatus = null;
	private AdcIoStatusItem moduleNotReadyStatus = null;
	// system id of the channel data type; 177 is treated as integral
	private int channelDataType = 177;
	
	/* (non-Javadoc)
	 * @see com.renlalio.common.model.plc.AdcModule#createStatusProvider()
	 */
	@Override
	protected MstProvider createStatusProvider()
	{
		// The default provider covers module diag failure, missing 24V and per-channel under/over
		// range; a subclass can override this to return MstFailNotReadyOutOfRangeBurnout for
		// burnout and not-ready reporting.
		return new MstFail24VOutOfRange();
	}
	
	@XmlElement
	public int getPointNumber()
	{
		return pointNumber;
	}
	
	@Override
	@XmlElement
	abstract public int getNumPoints();
	
	@Override
	@XmlElement
	public Vector<AdcIoPoint> getPoints()
	{
		return points;
	}
	
	@XmlElement
	public Vector<AdcIoStatusItem> getChannelCurrentLoopLowStatus()
	{
		return channelCurrentLoopLowStatus;
	}
	
	@XmlElement
	public Vector<AdcIoStatusItem> getChannelCurrentLoopHighStatus()
	{
		return channelCurrentLoopHighStatus;
	}
	
	@XmlElement
	public Vector<AdcIoStatusItem> getChannelBurnOutErrorStatus()
	{
		return channelBurnOutErrorStatus;
	}
	
	@XmlElement
	public AdcIoStatusItem getModuleDiagFailedStatus()
	{
		return moduleDiagFailedStatus;
	}
	
	@XmlElement
	public AdcIoStatusItem getModuleMissing24vStatus()
	{
		return moduleMissing24vStatus;
	}
	
	@XmlElement
	public AdcIoStatusItem getModuleNotReadyStatus()
	{
		return moduleNotReadyStatus;
	}

	@Override
	public int getChannelDataType()
	{
		return channelDataType;
	}

	public void setPointNumber(int pointNumber)
	{
		this.pointNumber = pointNumber;
	}

	public void setNumPoints(int numPoints)
	{
	}

	public void setPoints(Vector<AdcIoPoint> points)
	{
		this.points = points;
	}

	public void setChannelCurrentLoopLowStatus(Vector<AdcIoStatusItem> channelCurrentLoopLowStatus)
	{
		this.channelCurrentLoopLowStatus = channelCurrentLoopLowStatus;
	}

	public void setChannelCurrentLoopHighStatus(Vector<AdcIoStatusItem> channelCurrentLoopHighStatus)
	{
		this.channelCurrentLoopHighStatus = channelCurrentLoopHighStatus;
	}

	public void setChannelBurnOutErrorStatus(Vector<AdcIoStatusItem> channelBurnOutErrorStatus)
	{
		this.channelBurnOutErrorStatus = channelBurnOutErrorStatus;
	}

	public void setModuleDiagFailedStatus(AdcIoStatusItem moduleDiagFailedStatus)
	{
		this.moduleDiagFailedStatus = moduleDiagFailedStatus;
	}

	public void setModuleMissing24vStatus(AdcIoStatusItem moduleMissing24vStatus)
	{
		this.moduleMissing24vStatus = moduleMissing24vStatus;
	}

	public void setModuleNotReadyStatus(AdcIoStatusItem moduleNotReadyStatus)
	{
		this.moduleNotReadyStatus = moduleNotReadyStatus;
	}
	
	public void setChannelDataType(int channelDataType)
	{
		this.channelDataType = channelDataType;
	}
	

	/**
	 * These three methods expose the input-only view required by AdcCommonAiModule by delegating
	 * to the general point count, point list and channel data type.
	 */
	@Override
	public int getNumInPoints()
	{
		return getNumPoints();
	}
	
	@Override
	public Vector<AdcIoPoint> getInPoints()
	{
		return getPoints();
	}

	@Override
	public int getInChannelDataType()
	{
		return getChannelDataType();
	}

	/**
	 * Alias for the diag-failed item, so callers using the generic failed/not-ready names get the
	 * same object as getModuleDiagFailedStatus().
	 */
	public AdcIoStatusItem getFailedStatus()
	{
		return moduleDiagFailedStatus;
	}

	public AdcIoStatusItem getNotReadyStatus()
	{
		return moduleNotReadyStatus;
	}

	@Override
	public Vector<AdcIoStatusItem> getChannelBurnoutStatus()
	{
		return channelBurnOutErrorStatus;
	}

	/**
	 * Under range maps to the current-loop-low vector and over range (below) to current-loop-high;
	 * both are null until a status provider's init() fills them.
	 */
	@Override
	public Vector<AdcIoStatusItem> getChannelUnderRangeStatus()
	{
		return channelCurrentLoopLowStatus;
	}

	@Override
	public Vector<AdcIoStatusItem> getChannelOverRangeStatus()
	{
		return channelCurrentLoopHighStatus;
	}

	@Override
	public IODataType getInDataTypeOption()
	{
		// Only system id 177 counts as integral; any other id, for example 178, gives floating.
		if (getChannelDataType() == 177)
		{
			return IODataType.integral;
		}
		else
		{
			return IODataType.floating;
		}
	} 
	
	@Override
	public void init()
	{
		// Each call discards the previous point list and rebuilds it from getNumPoints(), so the
		// length always matches the current point count.
		points = new Vector<AdcIoPoint>();

		// Converts the channel data type system id into the tag type number carried by every
		// point, so all points share one type.
		int idt = AdcTagDefine.TagDataType.getEnumBySysIdType(getChannelDataType()).getTypeNumber();
		final int size = getNumPoints();
		for (int i = 0; i < size; i++)
		{
			// Point numbers are 1-based: channel index 0 becomes point 1 and index 3 becomes point
			// 4.
			points.add(i, new AdcIoPoint(idt, i + 1));
		}
		// Points are built before the base init runs, so anything the base init does already sees
		// the complete point list.
		super.init();
	}

	@Override
	public void duplicate(AdcModule sourceModule)
	{
		super.duplicate(sourceModule);
		
		// Applies only when both modules are temperature modules; each of the four settings is
		// copied, but a value outside this module's allowed list is replaced by that list's first
		// entry through ensureValidValue.
		if (this instanceof AdcTemperatureModule && sourceModule instanceof AdcTemperatureModule)
		{
			AdcTemperatureModule dtmodule = (AdcTemperatureModule) this;
			AdcTemperatureModule stmodule = (AdcTemperatureModule) sourceModule;
			dtmodule.setInputRange(ensureValidValue(stmodule.getInputRange(), dtmodule.getInputRangeValues()));
			dtmodule.setResolution(ensureValidValue(stmodule.getResolution(), dtmodule.getResolutionValues()));
			dtmodule.setTempScale(ensureValidValue(stmodule.getTempScale(), dtmodule.getTempScaleValues()));
			dtmodule.setBurnout(ensureValidValue(stmodule.getBurnout(), dtmodule.getBurnoutValues()));
		}
	}

	//~ =========================================================================
	//~ INTERFACE CONFIGDATACONVERTER
	//~ =========================================================================
	/**
	 * Channel configuration data with resolution and input range per point.
	 */
	public class VoltAmpConfigData extends AdcCommonAiModule.ChannelOptionConfigData
	{
		public VoltAmpConfigData()
		{
			// Binds the config data to the enclosing module, so the base config builder reads this
			// module's channel options.
			super(AdcAnalogInputModule.this);
		}
		@Override
		public int getSize()
		{
			// 34 bytes leave 2 leading bytes and 4 bytes per point, enough for points 0 through 7
			// at offsets 2 to 33.
			return 34;
		}
		
		@Override
		public byte[] getBytes()
		{
			byte[] data = super.getBytes();
			int numPoints = getNumPoints();
			
			for (int i = 0; i < numPoints; i++)
			{
				// Each point takes two shorts starting at 2 + 4*i: the resolution word, then the
				// input-range word.
				int startIndex = 2 + i * 4;
				// The high byte carries the channel index and the low byte the setting; for point
				// 1 with resolution 3 the word is 0x100 + 3 = 0x103, and its range word with range
				// 2 is 0x100 + 0x2000 + 2 = 0x2102.
				ByteUtils.writeShort(i * 0x100 + getResolution(i), data, startIndex);
				ByteUtils.writeShort(i * 0x100 + 0x2000 + getInputRange(i), data, startIndex + 2);
			}
			
			return data;
		}	
	}
	
	//~ =========================================================================
	//~ Inner Classes
	//~ =========================================================================
	/**
	 * Base class for status providers for analog input modules.
	 */
	protected class MstAnalogInput extends MstProvider
	{
		//~ =========================================================================
		//~ PUBLIC FUNCS
		//~ =========================================================================
		@Override
		public Vector<AdcIoStatusItem> getStatusItems()
		{
			// The result begins with the module-level items, then adds the low, high and burnout
			// channel vectors in that order.
			Vector<AdcIoStatusItem> iis = new Vector<AdcIoStatusItem>(getCommonStatusItems());
			
			// Any of the three vectors may still be null, for instance burnout when the burnout
			// provider is not in use, and null vectors are skipped.
			List<?> statusls = Arrays.asList(channelCurrentLoopLowStatus,
					channelCurrentLoopHighStatus, channelBurnOutErrorStatus);
			for (Object sls : statusls)
			{
				if (sls != null)
				{
					for (AdcIoStatusItem ii : (Vector<AdcIoStatusItem>) sls)
					{
						iis.add(ii);
					}
				}
			}
			
			return iis;
		}
		
		@Override
		public List<AdcIoStatusItem> getCommonStatusItems()
		{
			// Collects the diag-failed, missing-24V and not-ready items in that order, leaving out
			// the ones that are still null.
			Vector<AdcIoStatusItem> iis = new Vector<AdcIoStatusItem>();
			
			List<AdcIoStatusItem> moduleStatusItems = Arrays.asList(
					moduleDiagFailedStatus,
					moduleMissing24vStatus,
					moduleNotReadyStatus
					);
			for (AdcIoStatusItem modstat : moduleStatusItems)
			{
				if (modstat != null)
				{
					iis.add(modstat);
				}
			}
			
			return iis;
		}
	}
	
	/**
	 * Status provider with module failure and per-channel under/over range items.
	 */
	public class MstFailOutOfRange extends MstAnalogInput
	{
		//~ =========================================================================
		//~ Constructor and Initializers
		//~ =========================================================================
		public MstFailOutOfRange()
		{
			// Registers a labelled under-range and over-range bit for each channel, numbered from
			// 1; the outer module's point count must already be valid when the provider is
			// constructed.
			IntStream.range(0, getNumPoints()).forEach(i->
			{
				putIndexedLabel(adjustBitNumber(57, i), i + 1, "Under Range Error");
				putIndexedLabel(adjustBitNumber(89, i), i + 1, "Over Range Error");
			});
		}
		
		//~ =========================================================================
		//~ PROTECTED FUNCS
		//~ =========================================================================
		@Override
		protected void init()
		{
			// Builds fresh vectors with one under-range and one over-range item per channel,
			// adjusting the bit numbers 57 and 89 by the channel index.
			Vector<AdcIoStatusItem>[] tmpStatItems = new Vector[]{
					new Vector<AdcIoStatusItem>(),		// channelCurrentLoopLowStatus
					new Vector<AdcIoStatusItem>()		// channelCurrentLoopHighStatus
					};
			IntStream.range(0, getNumPoints()).forEach(i->
			{
				final int underRangeBit = 57;
				tmpStatItems[0].add(new AdcIoStatusItem(adjustBitNumber(underRangeBit, i)));
				
				final int overRangeBit = 89;
				tmpStatItems[1].add(new AdcIoStatusItem(adjustBitNumber(overRangeBit, i)));
			});
			// Replaces the outer module's vectors, so the next getStatusItems() call reports
			// exactly the items built here.
			setChannelCurrentLoopLowStatus(tmpStatItems[0]);
			setChannelCurrentLoopHighStatus(tmpStatItems[1]);
			
			final int diagFailedBit = 25;
			setModuleDiagFailedStatus(new AdcIoStatusItem(diagFailedBit));
		}
	}
	
	/**
	 * This a status-provider variance of {@link MstFailOutOfRange} that also
	 * reports a missing 24V supply.
	 */
	protected class MstFail24VOutOfRange extends MstFailOutOfRange
	{
		//~ =========================================================================
		//~ Constructor and Initializers
		//~ =========================================================================
		public MstFail24VOutOfRange()
		{
		}
		
		//~ =========================================================================
		//~ PROTECTED FUNCS
		//~ =========================================================================
		@Override
		protected void init()
		{
			// The inherited range and diag items are set first; this class only adds the
			// missing-24V item.
			super.init();
			
			final int missing24vBit = 26;
			setModuleMissing24vStatus(new AdcIoStatusItem(missing24vBit));
		}		
	}
	
	/**
	 * Status provider that adds per-channel burnout and module not-ready items
	 * to {@link MstFailOutOfRange}.
	 */
	public class MstFailNotReadyOutOfRangeBurnout extends MstFailOutOfRange
	{
		//~ =========================================================================
		//~ Constructor and Initializers
		//~ =========================================================================
		public MstFailNotReadyOutOfRangeBurnout()
		{
			// The parent constructor registers the range labels first, then a burnout label is
			// added for each channel from bit 41.
			super();

			IntStream.range(0, getNumPoints()).forEach(i->
			{
				final int burnoutBit = 41;
				putIndexedLabel(adjustBitNumber(burnoutBit, i), i + 1, "Burnout Error");
			});
		}
		
		//~ =========================================================================
		//~ PROTECTED FUNCS
		//~ =========================================================================
		@Override
		protected void init()
		{
			super.init();
			
			Vector<AdcIoStatusItem> iis = new Vector<>();
			IntStream.range(0, AdcAnalogInputModule.this.getNumPoints()).forEach(i->
			{
				final int burnoutBit = 41;
				iis.add(new AdcIoStatusItem(adjustBitNumber(burnoutBit, i)));
			});
			// Fills the burnout vector, which otherwise stays null and is skipped by
			// getStatusItems().
			setChannelBurnOutErrorStatus(iis);
			
			final int notReadyBit = 27;
			// Setting the not-ready item makes getCommonStatusItems() report it after diag-failed
			// and missing-24V.
			setModuleNotReadyStatus(new AdcIoStatusItem(notReadyBit));
		}
	}
}
