/*
 * Drum data whose steps are AdcTimeEventDrumStepData, adding typed access to a step, its event
 * action and its individual outputs. Each step accessor looks the step up through getDrumStep.
 * When no step exists at the index, it returns null or does nothing. Steps must therefore be
 * placed with setDrumStep before their action or outputs can be set.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;

public class AdcTimeEventDrumData extends AdcDrumData
{
	public AdcTimeEventDrumData()
	{}
	
	public AdcTimeEventDrumData(ArrayList inputArray)
	{
		super(inputArray);
	}
	
	////////////////////////////////////////////////
	// Copyable implementation
	////////////////////////////////////////////////
	public Object clone()
	{
		return copy(new AdcTimeEventDrumData());
	}
	
	/**
	 * A non-null step at stepIndex must be an AdcTimeEventDrumStepData, otherwise the cast throws
	 * ClassCastException.
	 */
	public AdcTimeEventDrumStepData getDrumStep(int stepIndex)
	{
		if(getStep(stepIndex) != null)
		{
			return (AdcTimeEventDrumStepData)getStep(stepIndex);
		}
		return null;
	}
	
	public void setDrumStep(int stepIndex, AdcTimeEventDrumStepData value)
	{
		setStep(stepIndex, value);
	}
	
	public AdcDrumStepActionData getStepEventAction(int stepIndex)
	{
		AdcTimeEventDrumStepData stepData = getDrumStep(stepIndex);
		
		if(stepData != null)
		{
			return stepData.getEventAction();
		}
		
		return null;
	}
	
	/**
	 * The action object is stored by reference, not cloned.
	 */
	public void setStepEventAction(int stepIndex, AdcDrumStepActionData drumStepActionData)
	{
		AdcTimeEventDrumStepData stepData = getDrumStep(stepIndex);
		
		if(stepData != null)
		{
			stepData.setEventAction(drumStepActionData);
		}
	}
	
	public AdcDrumStepOutputData getStepOutput(int stepIndex, int outputIndex)
	{
		AdcDrumStepData stepData = getDrumStep(stepIndex);
		
		if(stepData != null)
		{
			return stepData.getOutput(outputIndex);
		}
		
		return null;
	}
	
	public void setStepOutput(int stepIndex, int outputIndex, AdcDrumStepOutputData drumOutputData)
	{
		AdcDrumStepData   stepData = getDrumStep(stepIndex);
		
		if(stepData != null)
		{
			stepData.setOutput(outputIndex,drumOutputData);
		}	
	}
}
