/*
 * Drum step type used by AdcTimeDrumData; its constructor fills the inherited step time and
 * outputs, and clone copies into a fresh instance of this type.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;

public class AdcTimeDrumStepData extends AdcDrumStepData 
{
	public AdcTimeDrumStepData()
	{}
	
	public AdcTimeDrumStepData(AdcDataOperand timeData,  ArrayList commandData )
	{
		setStepTime(timeData);
		setOutputs(commandData);
	}
	
	////////////////////////////////////////////////
	// Copyable implementation
	////////////////////////////////////////////////
	public Object clone()
	{
		return copy(new AdcTimeDrumStepData());
	}
}
