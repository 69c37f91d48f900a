/*
 * Drum data whose steps are AdcTimeDrumStepData, adding typed access to a step and to one output
 * of a step on top of AdcDrumData's step storage.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;

public class AdcTimeDrumData extends AdcDrumData
{
	public AdcTimeDrumData()
	{}
	
	public AdcTimeDrumData(ArrayList inputArray)
	{
		super(inputArray);
	}
	
	////////////////////////////////////////////////
	// Copyable implementation
	////////////////////////////////////////////////
	public Object clone()
	{
		return copy(new AdcTimeDrumData());
	}
	
	/**
	 * Casts getStep's result, so any non-null step stored at that index must be an
	 * AdcTimeDrumStepData or a ClassCastException follows; null passes through.
	 */
	public AdcTimeDrumStepData getDrumStep(int stepIndex)
	{
		if(getStep(stepIndex) != null)
		{
			return (AdcTimeDrumStepData)getStep(stepIndex);
		}
		return null;
	}

	public void setDrumStep(int stepIndex, AdcTimeDrumStepData timeDrumStepData)
	{
		setStep(stepIndex,timeDrumStepData);
	}

	public AdcDrumStepOutputData getStepOutput(int stepIndex, int outputIndex)
	{
		AdcDrumStepData   timeStepData = getDrumStep(stepIndex);
		
		if(timeStepData != null)
		{
			return timeStepData.getOutput(outputIndex);
		}
		
		return null;
	}
	
	/**
	 * Does nothing when no step is found at stepIndex, so a step must be set before its outputs
	 * can be.
	 */
	public void setStepOutput(int stepIndex, int outputIndex, AdcDrumStepOutputData drumOutputData)
	{
		AdcTimeDrumStepData   timeStepData = getDrumStep(stepIndex);
		
		if(timeStepData != null)
		{
			timeStepData.setOutput(outputIndex,drumOutputData);
		}
	}
}
