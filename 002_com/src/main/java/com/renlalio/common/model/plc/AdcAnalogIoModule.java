/*
 * Describes an abstract analog module that combines input and output channels and keeps separate
 * point lists, data types and per-output stop-mode values. It presents them through the
 * combined-module interface as one point count and one concatenated point list. init() rebuilds
 * both point lists and the stop-mode array before delegating to the base init. The MstAnalogCombo
 * status provider fills the range and module status fields that its getStatusItems() then reports.
 * Two config-data classes pack resolution, input range and output range settings into byte blocks.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.tag.AdcTagDefine;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.stream.IntStream;

import javax.xml.bind.annotation.XmlElement;

import com.renlalio.data.ByteUtils;

public abstract class AdcAnalogIoModule
		extends AdcAnalogModule
		implements CommonAnalogComboModule
{
	private int inPointNumber = 0;
	private Vector<AdcIoPoint> inPoints = null;
	private int outPointNumber = 0;
	private Vector<AdcIoPoint> outPoints = null;
	private Vector<AdcIoStatusItem> channelCurrentLoopLowStatus = null;
	private Vector<AdcIoStatusItem> channelCurrentLoopHighStatus = null;
	private Vector<AdcIoStatusItem> channelBurnOutErrorStatus = null;
	/**
	 * Typed Object to match the interface setter, but getCommonStatusItems() casts it to
	 * AdcIoStatusItem, so only such items or null may be stored here and in the missing-24V field.
	 */
	private Object moduleDiagFailedStatus = null;
	private Object moduleMissing24vStatus = null;
	// system ids of the channel data types; 177 (in) and 178 (out) are treated as integral
	private int inChannelDataType = 177;
	private int outChannelDataType = 178;
	/**
	 * Holds one stop-mode value per output point, sized by init(); the base duplicate() copies a
	 * source module's values into this array in place.
	 */
	private int[] stopModeValues = null;

	/* (non-Javadoc)
	 * @see com.renlalio.common.model.plc.AdcModule#createStatusProvider()
	 */
	@Override
	protected MstProvider createStatusProvider()
	{
		// Reports diag failure, missing 24V and under/over range for input channels only; output
		// channels get no per-channel status items.
		return new MstAnalogCombo();
	}
	
	@XmlElement
	public int getInPointNumber()
	{
		return inPointNumber;
	}
	
	@Override
	@XmlElement
	public abstract int getNumInPoints();
	
	@Override
	@XmlElement
	public Vector<AdcIoPoint> getInPoints()
	{
		return inPoints;
	}
	
	@XmlElement
	public int getOutPointNumber()
	{
		return outPointNumber;
	}
	
	@Override
	@XmlElement
	public abstract int getNumOutPoints();
	
	@Override
	@XmlElement
	public Vector<AdcIoPoint> getOutPoints()
	{
		return outPoints;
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
	@Override
	public Object getModuleDiagFailedStatus()
	{
		return moduleDiagFailedStatus;
	}
	
	@XmlElement
	public Object getModuleMissing24vStatus()
	{
		return moduleMissing24vStatus;
	}

	@Override
	public int getInChannelDataType()
	{
		return inChannelDataType;
	}
	
	@Override
	public int getOutChannelDataType()
	{
		return outChannelDataType;
	}

	@Override
	@XmlElement
	public int[] getStopModeValue()
	{
		return stopModeValues;
	}
	
	public void setInPointNumber(int inPointNumber)
	{
		this.inPointNumber = inPointNumber;
	}

	public void setNumInPoints(int numInPoints)
	{
	}
	
	public void setInPoints(Vector<AdcIoPoint> inPoints)
	{
		this.inPoints = inPoints;
	}

	public void setOutPointNumber(int outPointNumber)
	{
		this.outPointNumber = outPointNumber;
	}

	public void setNumOutPoints(int numOutPoints)
	{
	}
	
	public void setOutPoints(Vector<AdcIoPoint> outPoints)
	{
		this.outPoints = outPoints;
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

	@Override
	public void setModuleDiagFailedStatus(Object moduleDiagFailedStatus)
	{
		this.moduleDiagFailedStatus = moduleDiagFailedStatus;
	}

	public void setModuleMissing24vStatus(Object moduleMissing24vStatus)
	{
		this.moduleMissing24vStatus = moduleMissing24vStatus;
	}
	
	public void setInChannelDataType(int inChannelDataType)
	{
		this.inChannelDataType = inChannelDataType;
	}

	public void setOutChannelDataType(int outChannelDataType)
	{
		this.outChannelDataType = outChannelDataType;
	}

	@Override
	public void setStopModeValue(int[] stopModeValues)
	{
		this.stopModeValues = stopModeValues;
	}

	public abstract byte[] getResolution();
	
	public abstract void setResolution(byte[] resolution);
	
	/**
	 * Ai and Ao counts map to the input and output counts, and the resolution accessors pass
	 * through to the abstract byte-array pair that subclasses implement.
	 */
	@Override
	public int getNumAiPoints()
	{
		return getNumInPoints();
	}

	@Override
	public int getNumAoPoints()
	{
		return getNumOutPoints();
	}

	@Override
	public void setResolutions(byte[] resolutions)
	{
		setResolution(resolutions);
	}

	@Override
	public byte[] getResolutions()
	{
		return getResolution();
	}

	@Override
	public void setInputRanges(byte[] inputRanges)
	{
	}

	@Override
	public void setOutputRange(int range)
	{
	}

	/**
	 * The output-range accessors here return -1 or null; the base duplicate() copies output ranges
	 * only when getOutputRange() is non-negative or getOutputRanges() is non-null, so it skips
	 * that copy for this class unless a subclass overrides them.
	 */
	@Override
	public int getOutputRange()
	{
		return -1;
	}

	@Override
	public void setOutputRanges(byte[] outputRanges)
	{
	}

	@Override
	public byte[] getOutputRanges()
	{
		return null;
	}

	@Override
	public int getOutputRange(int index)
	{
		return -1;
	}
	
	@Override
	public List<String> getOutputRangeLabels()
	{
		return null;
	}

	@Override
	public List<Integer> getOutputRangeValues()
	{
		return null;
	}
	
	@Override
	public int getStopModeValue(int channelIdx)
	{
		// The index must be below the output point count set by init(); before init() the array is
		// null.
		return stopModeValues[channelIdx];
	}

	@Override
	public int getNumPoints()
	{
		// Total count is inputs plus outputs; for example 4 inputs and 2 outputs give 6.
		return getNumInPoints() + getNumOutPoints();
	}

	@Override
	public Vector<AdcIoPoint> getPoints()
	{
		// Returns a new list holding the inputs followed by the outputs; both lists must already
		// exist, so init() has to run first.
		Vector<AdcIoPoint> allPoints = new Vector<AdcIoPoint>(getInPoints());
		allPoints.addAll(getOutPoints());
		return allPoints;
	}

	@Override
	public int getChannelDataType()
	{
		// A single channel data type does not apply to a combined module; callers use the separate
		// input and output types instead.
		return 0;
	}

	@Override
	public IODataType getInDataTypeOption()
	{
		// Inputs count as integral only for system id 177; any other id gives floating.
		if (getInChannelDataType() == 177)
		{
			return IODataType.integral;
		}
		else
		{
			return IODataType.floating;
		}
	} 
	
	@Override
	public IODataType getOutDataTypeOption()
	{
		// Outputs use their own id: only 178 counts as integral, so an output set to 177 reports
		// floating.
		if (getOutChannelDataType() == 178)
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
		inPoints = new Vector<AdcIoPoint>();
		outPoints = new Vector<AdcIoPoint>();
		
		// Inputs and outputs are typed separately, and both lists number their points from 1, so
		// input 1 and output 1 can coexist.
		int idt = AdcTagDefine.TagDataType.getEnumBySysIdType(getInChannelDataType()).getTypeNumber();
		final int size = getNumInPoints();
		for (int i = 0; i < size; i++)
		{
			inPoints.add(i, new AdcIoPoint(idt, i + 1));
		}
		
		idt = AdcTagDefine.TagDataType.getEnumBySysIdType(getOutChannelDataType()).getTypeNumber();
		final int outsize = getNumOutPoints();
		for (int i = 0; i < outsize; i++)
		{
			outPoints.add(i, new AdcIoPoint(idt, i + 1));
		}
		
		// Stop-mode values are reset to a zero-filled array each time, so values stored before
		// init() are lost.
		this.stopModeValues = new int[outsize];
		
		super.init();
	}

	@Override
	public List<AdcIoStatusItem> getChannelUnderRangeStatus()
	{
		return channelCurrentLoopLowStatus;
	}

	@Override
	public List<AdcIoStatusItem> getChannelOverRangeStatus()
	{
		return channelCurrentLoopHighStatus;
	}
	
	@Override
	public AnalogPointDataRange getPointDataRange(int pointIndex)
	{
		// Only input points can be refined: their resolution selects an entry in
		// pointDataRangeMap, and outputs or unmapped resolutions fall back to the base full 0 to
		// 0xFFFF range.
		if (pointIndex < getNumInPoints())
		{
			int res = getResolution(pointIndex);
			final AnalogPointDataRange adr = pointDataRangeMap.get(res);
			if (adr != null)
			{
				return adr;
			}
		}
		return super.getPointDataRange(pointIndex);
	}
	
	//~ =========================================================================
	//~ INTERFACE CONFIGDATACONVERTER
	//~ =========================================================================
	/**
	 * Configuration data for combination input/output analog modules
	 * with a resolution per input point.
	 */
	public class AmpConfigData extends AdcCommonAiModule.ChannelOptionConfigData
	{
		public AmpConfigData()
		{
			super(AdcAnalogIoModule.this);
		}
		
		@Override
		public int getSize()
		{
			// 18 bytes leave 2 leading bytes and one short per input point, enough for inputs 0
			// through 7 at offsets 2 to 17.
			return 18;
		}
		
		@Override
		public byte[] getBytes()
		{
			final byte[] data = super.getBytes();
			byte[] resolution = getResolution();
			final int size = getNumInPoints();
			for (int i = 0; i < size; i++)
			{
				final int offset = i * 2 + 2;
				// For input 2 with resolution 1 this writes 2 * 0x100 + 1 = 0x201; resolution must
				// hold at least as many entries as there are input points.
				ByteUtils.writeShort(i * 0x100 + resolution[i], data, offset);
			}
			
			return data;
		}	
	}
	
	/**
	 * Configuration data for combination input/output analog modules
	 * with resolution and input range per input point and an output range per output point.
	 */
	public class VoltConfigData extends AdcCommonAiModule.ChannelOptionConfigData
	{
		public VoltConfigData()
		{
			super(AdcAnalogIoModule.this);
		}
		
		@Override
		public int getSize()
		{
			// 42 bytes hold the input block at offsets 2 to 33, four bytes per input for up to 8
			// inputs, followed by output words from offset 34 for up to 4 outputs.
			return 42;
		}
		
		@Override
		public byte[] getBytes()
		{
			final byte[] data = super.getBytes();
			
			final int size = getNumInPoints();
			
			for (int i = 0; i < size; i++)
			{
				final int offset = 2 + i * 4;
				ByteUtils.writeShort(i * 0x100 + getResolution(i), data, offset);
				ByteUtils.writeShort(i * 0x100 + 0x2000 + getInputRange(i), data, offset + 2);
			}
			
			// One output range applies to every output, with only the channel index in the high
			// byte changing; with the base getOutputRange() of -1, output 0 writes 0x2807 - 1 =
			// 0x2806.
			final int outputrange = getOutputRange();
			final int outsize = getNumOutPoints();
			for (int i = 0; i < outsize; i++)
			{
				final int offset = 34 + i * 2;
				ByteUtils.writeShort(i * 0x100 + 0x2807 + outputrange, data, offset);
			}

			return data;
		}	
	}
	
	//~ =========================================================================
	//~ Inner Classes
	//~ =========================================================================
	/**
	 * Status provider for combination input/output analog modules.
	 */
	protected class MstAnalogCombo extends MstProvider
	{
		//~ =========================================================================
		//~ Constructor and Initializers
		//~ =========================================================================
		public MstAnalogCombo()
		{
			// Labels are registered only for input indices, numbered from 1, matching the bits
			// that init() later creates.
			IntStream.range(0, getNumInPoints()).forEach(i->
			{
				putIndexedLabel(adjustBitNumber(57, i), i + 1, "Under Range Error");
				putIndexedLabel(adjustBitNumber(89, i), i + 1, "Over Range Error");
			});
		}

		//~ =========================================================================
		//~ PUBLIC FUNCS
		//~ =========================================================================
		@Override
		public Vector<AdcIoStatusItem> getStatusItems()
		{
			Vector<AdcIoStatusItem> iis = new Vector<AdcIoStatusItem>(getCommonStatusItems());
			
			// Module items come first, then the low, high and burnout vectors in that order; the
			// burnout vector is never set by this provider and is skipped while it is null.
			Arrays.asList(channelCurrentLoopLowStatus,
					channelCurrentLoopHighStatus,
					channelBurnOutErrorStatus).forEach(sls->
			{
				if (sls != null)
				{
					((Vector<?>) sls).forEach(i->
					{
						iis.add((AdcIoStatusItem) i);
					});
				}
			});
			
			return iis;
		}
		
		@Override
		public List<AdcIoStatusItem> getCommonStatusItems()
		{
			Vector<AdcIoStatusItem> iis = new Vector<AdcIoStatusItem>();
			
			Arrays.asList(moduleDiagFailedStatus, moduleMissing24vStatus).forEach(modstat->
			{
				if (modstat != null)
				{
					iis.add((AdcIoStatusItem)modstat);
				}
			});
			
			return iis;
		}
		
		//~ =========================================================================
		//~ PROTECTED FUNCS
		//~ =========================================================================
		@Override
		protected void init()
		{
			Vector<AdcIoStatusItem>[] tmpStatItems = new Vector[]{
					new Vector<AdcIoStatusItem>(),		// channelCurrentLoopLowStatus
					new Vector<AdcIoStatusItem>()		// channelCurrentLoopHighStatus
					};
			// Range bits 57 and 89 are adjusted per input index, so the counts of the two vectors
			// equal the number of input points.
			IntStream.range(0, getNumInPoints()).forEach(i->
			{
				final int underRangeBit = 57;
				tmpStatItems[0].add(new AdcIoStatusItem(adjustBitNumber(underRangeBit, i)));
				
				final int overRangeBit = 89;
				tmpStatItems[1].add(new AdcIoStatusItem(adjustBitNumber(overRangeBit, i)));
			});
			setChannelCurrentLoopLowStatus(tmpStatItems[0]);
			setChannelCurrentLoopHighStatus(tmpStatItems[1]);
			
			final int diagFailedBit = 25;
			setModuleDiagFailedStatus(new AdcIoStatusItem(diagFailedBit));
			
			// This provider always sets both module items, so getCommonStatusItems() returns
			// diag-failed then missing-24V once init() has run.
			final int missing24vBit = 26;
			setModuleMissing24vStatus(new AdcIoStatusItem(missing24vBit));
		}		
	}
}
