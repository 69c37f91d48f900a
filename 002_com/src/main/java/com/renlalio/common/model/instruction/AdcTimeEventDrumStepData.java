/*
 * Time-based drum step that carries an event action beside the inherited step time and outputs.
 * The constructor sets all three through setters. copy clones the action before handing the
 * inherited state to AdcDrumStepData.copy.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlElement;

public class AdcTimeEventDrumStepData extends AdcDrumStepData 
{
	/**
	 * Null until set; setEventAction stores the reference it is given.
	 */
	private		AdcDrumStepActionData		eventAction = null;
	
	public AdcTimeEventDrumStepData()
	{}
	
	public AdcTimeEventDrumStepData(AdcDataOperand timeData, AdcDrumStepActionData actionData, ArrayList<AdcDrumStepOutputData> commandData)
	{
		setStepTime(timeData);
		setEventAction(actionData);
		setOutputs(commandData);
	}
	
	@XmlElement
	public AdcDrumStepActionData 	getEventAction()
	{
		return eventAction;
	}
	
	public void setEventAction(AdcDrumStepActionData actionData)
	{
		eventAction = actionData;
	}
	
	////////////////////////////////////////////////
	// Copyable implementation
	////////////////////////////////////////////////
	public Object clone()
	{
		return copy(new AdcTimeEventDrumStepData());
	}
	
	////////////////////////////////////////////////
	// Overridden methods
	////////////////////////////////////////////////
	public Object copy(Object o) 
	{
		if(o instanceof AdcTimeEventDrumStepData)
		{
			AdcTimeEventDrumStepData c = (AdcTimeEventDrumStepData)o;
			
			// Cloned so the copy holds its own action; a null action stays null.
			c.eventAction = (AdcDrumStepActionData)(eventAction  != null? eventAction.clone() : null);
		}
		
		// The value returned is whatever super.copy returns.
		return super.copy(o);
	}
}
