/*
 * Default analog-input behavior for modules with resolutions, input ranges and channel options.
 * ChannelOptionConfigData turns the channel options into a two-byte config value. Most defaults
 * report nothing: no points, null arrays and setters that do nothing.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.ConfigData;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import com.renlalio.data.ByteUtils;

public interface AdcCommonAiModule extends CommonAnalogModule, CommonInputModule
{
	@Override
	default int getNumInPoints()
	{
		return 0;
	}

	@Override
	default int getNumAiPoints()
	{
		return getNumInPoints();
	}

	@Override
	default Vector<AdcIoPoint> getInPoints()
	{
		return null;
	}

	@Override
	default int getInChannelDataType()
	{
		return 0;
	}

	default byte[] getResolutions()
	{
		return null;
	}

	/**
	 * 2 is the last of getResolutionValues, paired with the label Fine.
	 */
	default int getResolution(int i)
	{
		return 2;
	}

	default List<String> getResolutionLabels()
	{
		return Arrays.asList( "Coarse", "Medium", "Fine" );
	}

	default List<Integer> getResolutionValues()
	{
		return Arrays.asList( 0, 1, 2 );
	}

	default byte[] getChannelOption()
	{
		return null;
	}

	default byte[] getInputRanges()
	{
		return null;
	}

	default int getInputRange(int i)
	{
		return -1;
	}

	default List<String> getInputRangeLabels()
	{
		return null;
	}

	default List<Integer> getInputRangeValues()
	{
		return null;
	}

	default void setResolutions( byte[] resolutions )
	{
	}

	default void setInputRanges(byte[] inputRanges)
	{
	}

	default void setChannelOption(byte[] channelOption )
	{
	}

	class ChannelOptionConfigData extends ConfigData
	{
		protected AdcCommonAiModule module;

		public ChannelOptionConfigData( AdcCommonAiModule module )
		{
			this.module = module;
		}

		@Override
		public int getSize()
		{
			return 2;
		}

		@Override
		public byte[] getBytes()
		{
			byte[] rangeVals = allocateBytes();

			int numInPoints = module.getNumInPoints();
			byte[] channelOpt = module.getChannelOption();
			// E.g. 4 points give 16384 + 3 = 16387 when channelOpt is null or has no 0 entry.
			int configVal = 16384 + numInPoints - 1;  // Default is the last channel

			if ( channelOpt != null )
			{
				// Use the highest channel whose option is 0, if any.
				for ( int i = numInPoints-1; i>=0; i-- )
					if ( channelOpt[i] == 0 )
					{
						// E.g. options [0, 0, 1, 1] stop at i = 1, giving 16385; channelOpt must
						// hold at least numInPoints entries.
						configVal = 16384 + i;
						break;
					}
			}
			// configVal goes in as a short at offset 0 of the buffer from allocateBytes.
			ByteUtils.writeShort( configVal, rangeVals, 0 );

			return rangeVals;
		}
	}
}
