package com.renlalio.common.model.plc;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public abstract class AdcAnalogModule extends AdcModule
		implements CommonAnalogModule
{
	/**
	 * Keyed by resolution value. Unless a subclass fills it, every lookup misses.
	 */
	protected HashMap<Integer, AnalogPointDataRange> pointDataRangeMap = new HashMap<>();
	
	public AnalogPointDataRange getPointDataRange(int pointIndex)
	{
		// Default: the full unsigned 16-bit range 0 to 65535 with an empty label, the same for
		// every point.
		return new AnalogPointDataRange(0x0, 0xFFFF, "");
	}
	
	@Override
	public Object getHelpTopic()
	{
		return "Analog_IO";
	}
	
	@Override
	public void duplicate(AdcModule sourceModule)
	{
		// The base copy runs first. Each array is copied only when the destination already has
		// one, so the destination's length and allowed values apply.
		super.duplicate(sourceModule);
		
		if (this instanceof AdcCommonAiModule && sourceModule instanceof AdcCommonAiModule)
		{
			AdcCommonAiModule dcmodule = (AdcCommonAiModule) this;
			AdcCommonAiModule scmodule = (AdcCommonAiModule) sourceModule;
			byte[] dar = dcmodule.getChannelOption();
			if (dar != null)
			{
				// Channel option entries other than 0 and 1 become 0.
				dar = copyValidBytes(scmodule.getChannelOption(), dar, Arrays.asList(0, 1));
				dcmodule.setChannelOption(dar);
			}
			
			dar = dcmodule.getInputRanges();
			if (dar != null)
			{
				dar = copyValidBytes(scmodule.getInputRanges(), dar, dcmodule.getInputRangeValues());
				dcmodule.setInputRanges(dar);
			}
			
			dar = dcmodule.getResolutions();
			if (dar != null)
			{
				dar = copyValidBytes(scmodule.getResolutions(), dar, dcmodule.getResolutionValues());
				dcmodule.setResolutions(dar);
			}
		}
		
		if (this instanceof AdcCommonAoModule && sourceModule instanceof AdcCommonAoModule)
		{
			AdcCommonAoModule dcmodule = (AdcCommonAoModule) this;
			AdcCommonAoModule scmodule = (AdcCommonAoModule) sourceModule;
			List<Integer> outputRangeValues = dcmodule.getOutputRangeValues();
			// A negative output range means the module has none, and the copy is skipped.
			if (dcmodule.getOutputRange() >= 0)
			{
				int oi = ensureValidValue(scmodule.getOutputRange(), outputRangeValues);
				dcmodule.setOutputRange(oi);
			}
			
			byte[] dar = dcmodule.getOutputRanges();
			if (dar != null)
			{
				dar = copyValidBytes(scmodule.getOutputRanges(), dar, outputRangeValues);
				dcmodule.setOutputRanges(dar);
			}
			
			final int[] dvals = dcmodule.getStopModeValue();
			final int[] svals = scmodule.getStopModeValue();
			if (dvals != null && svals != null)
			{
				// Copies the overlapping prefix into the destination array in place. With a
				// destination of 4 and a source of 2, the first 2 are copied and the last 2 are
				// kept.
				System.arraycopy(svals, 0, dvals, 0, Math.min(dvals.length, svals.length));
			}
		}
	}
	
	/**
	 * Returns {@code target} if {@code source} is null. Otherwise returns {@code source},
	 * copied to a new array of the {@code target}'s length if the lengths differ, with any
	 * value not contained in {@code validValues} replaced by the first valid value.
	 */
	protected byte[] copyValidBytes(byte[] source, byte[] target, List<Integer> validValues)
	{
		if (source == null) return target;
		
		final int targetLength = target.length;
		if (source.length != targetLength)
		{
			// Truncates or pads with zeros: a 3-byte source for a 5-byte target gains two 0
			// entries, which are then checked like the rest.
			source = Arrays.copyOf(source, targetLength);
		}
		
		// validate the values within the array and replace any invalid values with default
		if (validValues != null)
		{
			for (int i=0; i < source.length; i++)
			{
				// Bytes are signed: 0xFF compares as -1, so allowed values must be listed in that
				// form.
				final int bw = (int) source[i];
				if (!validValues.contains(bw))
				{
					// validValues must be non-empty here. When the lengths match, this writes into
					// the caller's source array.
					source[i] = validValues.get(0).byteValue();
				}
			}
		}
		
		return source;
	}
	
	
	/**
	 * Returns {@code val}, or the first valid value if {@code val} is not contained in {@code validValues}.
	 */
	protected int ensureValidValue(int val, List<Integer> validValues)
	{
		// A null list accepts any value unchanged.
		if (validValues != null)
		{
			if (!validValues.contains(val))
			{
				val = validValues.get(0).byteValue();
			}
		}
		
		return val;
	}
	
	public String getRangeColName()
	{
		return "Range";
	}

	public String getResolutionColName()
	{
		return "Resolution";
	}

	public boolean isDataRangeMutable()
	{
		return false;
	}
}
