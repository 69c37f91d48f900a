/*
 * Models a flying cutoff instruction as a function block that asks the base class for two rung
 * placements. Plain integer and flag fields select the module channel, the master and tool axes,
 * the trigger sources and edges, and the sync output, while data operands hold the status outputs
 * and motion parameters. Each operand getter passes its stored field through resolveOperand, so
 * status listing and labelling see the resolved form, whereas copy deep-clones the raw fields
 * before handing base state to super.copy. getLabeledAttributes turns the settings into ordered
 * display rows and uses the start and stop trigger selectors to choose which rows appear.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.plc.amc.AdcAmcModule;

import java.util.LinkedList;

import javax.xml.bind.annotation.XmlElement;

public class AdcInst_FCO extends AdcFunctionBlock implements HsModelIfc, HsModelIfc.AmcNameInstruction
{
	/**
	 * Paired with directionValues by index, so "Positive" goes with 0 and "Negative" with 1;
	 * getLabeledAttributes shows the raw master direction number rather than these names.
	 */
	public static final String[] directionNames = {"Positive", "Negative"};
	public static final Integer[] directionValues = {0, 1};

	private String		moduleName = "";
	private String		channelName = null;
	private int			channelNbr = 0;
	private boolean		encoderAsPrimaryMasterOpt = false;
	private int			masterAxisId = 0;
	private int			slaveAxisId = 0;
	private int			startInputId = 0;
	/**
	 * Edge code for the start input: getLabeledAttributes shows 0 as Rising and every other value
	 * as Falling, and stopInputEdge is read the same way.
	 */
	private int			startInputEdge = 0;
	private int			stopInputId = 0;
	private int			stopInputEdge = 0;
	/**
	 * Chooses how tracking starts: 0 uses startInputId with startInputEdge, 1 uses startPosition,
	 * and any other value adds no start rows under the section header.
	 */
	private int			startTriggerSelect = 0;
	/**
	 * Chooses how tracking stops: 0 uses stopInputId with stopInputEdge, 1 uses stopPosition, 2
	 * uses trackingTime, and any other value leaves the stop section with only its header.
	 */
	private int			stopTriggerSelect = 0;
	private int			syncOutputId = 0;
	private int			masterDirection = 0;


	private AdcDataOperand	 inProgressBit = null;
	private AdcDataOperand	 completeBit = null;
	private AdcDataOperand	 instructionStatus = null;

	private AdcDataOperand	 cycleCount = null;
	private AdcDataOperand	 trackingTime = null;

	private AdcDataOperand	 startPosition = null;
	private AdcDataOperand	 stopPosition = null;
	private AdcDataOperand	 slaveRatio = null;
	private AdcDataOperand	 homePosition = null;
	private AdcDataOperand	 returnVelocity = null;
	private AdcDataOperand	 returnRamps = null;
	private AdcDataOperand	 slaveSlewRate = null;




	@Override
	public void initNumRungs()
	{
		initRungPlacements (2);
	}















//Deserialization
	public AdcInst_FCO ()
	{
		super ();
	}




	public AdcInst_FCO (String name)
	{
	    super (name);
	}
	
	
	public static AdcInst_FCO DefaultInstance ()
	{
	    // Display name for a freshly created instruction; every other field keeps its default, so
	    // both trigger selectors are 0 (input), channelName stays null and moduleName is empty.
	    return new AdcInst_FCO ("Flying Cutoff");
	}







//GET Accessors
	public @XmlElement String getModuleName()
	{
		return moduleName;
	}



	public @XmlElement String getChannelName()
	{
		return channelName;
	}



	public @XmlElement int getChannelNbr()
	{
		return channelNbr;
	}




	public @XmlElement boolean getEncoderAsPrimaryMasterOpt()
	{
		return encoderAsPrimaryMasterOpt;
	}




	public @XmlElement int getMasterAxisId()
	{
		return masterAxisId;
	}




	public @XmlElement int getSlaveAxisId()
	{
		return slaveAxisId;
	}




	public @XmlElement int getStartTriggerSelect()
	{
		return startTriggerSelect;
	}




	public @XmlElement int getStopTriggerSelect()
	{
		return stopTriggerSelect;
	}




	public @XmlElement int getSyncOutputId()
	{
		return syncOutputId;
	}




	public @XmlElement int getMasterDirection()
	{
		return masterDirection;
	}




	public @XmlElement int getStartInputId()
	{
		return startInputId;
	}




	public @XmlElement int getStartInputEdge()
	{
		return startInputEdge;
	}




	public @XmlElement int getStopInputId()
	{
		return stopInputId;
	}




	public @XmlElement int getStopInputEdge()
	{
		return stopInputEdge;
	}







	public @XmlElement  AdcDataOperand getInProgressBit()
	{
		// Returns the stored operand through resolveOperand rather than the raw field, and every
		// operand getter below does the same; the matching setters store the given object
		// unchanged.
		return resolveOperand (inProgressBit);
	}




	public @XmlElement  AdcDataOperand getCompleteBit()
	{
		return resolveOperand (completeBit);
	}




	public @XmlElement  AdcDataOperand getInstructionStatus()
	{
		return resolveOperand (instructionStatus);
	}




	public @XmlElement  AdcDataOperand getCycleCount()
	{
		return resolveOperand (cycleCount);
	}




	public @XmlElement  AdcDataOperand getTrackingTime()
	{
		return resolveOperand (trackingTime);
	}







	public @XmlElement  AdcDataOperand getStartPosition()
	{
		return resolveOperand (startPosition);
	}




	public @XmlElement  AdcDataOperand getStopPosition()
	{
		return resolveOperand (stopPosition);
	}




	public @XmlElement  AdcDataOperand getSlaveRatio()
	{
		return resolveOperand (slaveRatio);
	}




	public @XmlElement  AdcDataOperand getHomePosition()
	{
		return resolveOperand (homePosition);
	}




	public @XmlElement  AdcDataOperand getReturnVelocity()
	{
		return resolveOperand (returnVelocity);
	}




	public @XmlElement  AdcDataOperand getReturnRamps()
	{
		return resolveOperand (returnRamps);
	}




	public @XmlElement  AdcDataOperand getSlaveSlewRate()
	{
		return resolveOperand (slaveSlewRate);
	}




//SET Accessors
	public void setModuleName(String moduleName)
	{
		this.moduleName = moduleName;
	}




	public void setChannelName(String channelName)
	{
		this.channelName = channelName;
	}




	public void setChannelNbr(int channelNbr)
	{
		this.channelNbr = channelNbr;
	}




	public void setEncoderAsPrimaryMasterOpt(boolean encoderAsPrimaryMasterOpt)
	{
		this.encoderAsPrimaryMasterOpt = encoderAsPrimaryMasterOpt;
	}




	public void setMasterAxisId(int masterAxisId)
	{
		this.masterAxisId = masterAxisId;
	}




	public void setSlaveAxisId(int slaveAxisId)
	{
		this.slaveAxisId = slaveAxisId;
	}




	public void setStartTriggerSelect(int startTriggerSelect)
	{
		this.startTriggerSelect = startTriggerSelect;
	}




	public void setStopTriggerSelect(int stopTriggerSelect)
	{
		this.stopTriggerSelect = stopTriggerSelect;
	}




	public void setSyncOutputId(int syncOutputId)
	{
		this.syncOutputId = syncOutputId;
	}




	public void setMasterDirection(int masterDirection)
	{
		this.masterDirection = masterDirection;
	}




	public void setStartInputId(int startInputId)
	{
		this.startInputId = startInputId;
	}




	public void setStartInputEdge(int startInputEdge)
	{
		this.startInputEdge = startInputEdge;
	}




	public void setStopInputId(int stopInputId)
	{
		this.stopInputId = stopInputId;
	}




	public void setStopInputEdge(int stopInputEdge)
	{
		this.stopInputEdge = stopInputEdge;
	}







	public void setInProgressBit (AdcDataOperand in)
	{
		inProgressBit = in;
	}




	public void setCompleteBit (AdcDataOperand in)
	{
		completeBit = in;
	}




	public void setInstructionStatus (AdcDataOperand in)
	{
		instructionStatus = in;
	}




	public void setCycleCount (AdcDataOperand in)
	{
		cycleCount = in;
	}




	public void setTrackingTime (AdcDataOperand in)
	{
		trackingTime = in;
	}







	public void setStartPosition (AdcDataOperand in)
	{
		startPosition = in;
	}




	public void setStopPosition (AdcDataOperand in)
	{
		stopPosition = in;
	}




	public void setSlaveRatio (AdcDataOperand in)
	{
		slaveRatio = in;
	}




	public void setHomePosition (AdcDataOperand in)
	{
		homePosition = in;
	}




	public void setReturnVelocity (AdcDataOperand in)
	{
		returnVelocity = in;
	}




	public void setReturnRamps (AdcDataOperand in)
	{
		returnRamps = in;
	}




	public void setSlaveSlewRate (AdcDataOperand in)
	{
		slaveSlewRate = in;
	}










	@Override
	public Object clone()
	{
		// Copies into a new default-constructed instance, so the result carries this instance's
		// fields plus whatever super.copy transfers.
		return copy (new AdcInst_FCO ());
	}




	@Override
	public Object copy (Object dst)
	{
		// A destination of any other type skips the instruction-specific fields and receives only
		// what super.copy copies. For a matching one, scalars and strings are assigned directly
		// and each non-null operand is replaced by its clone rather than shared.
		if (dst instanceof AdcInst_FCO)
		{
			((AdcInst_FCO)dst).moduleName = moduleName;
			((AdcInst_FCO)dst).channelName = channelName;
			((AdcInst_FCO)dst).channelNbr = channelNbr;
			((AdcInst_FCO)dst).encoderAsPrimaryMasterOpt = encoderAsPrimaryMasterOpt;
			((AdcInst_FCO)dst).masterAxisId = masterAxisId;
			((AdcInst_FCO)dst).slaveAxisId = slaveAxisId;
			((AdcInst_FCO)dst).startTriggerSelect = startTriggerSelect;
			((AdcInst_FCO)dst).stopTriggerSelect = stopTriggerSelect;
			((AdcInst_FCO)dst).syncOutputId = syncOutputId;
			((AdcInst_FCO)dst).masterDirection = masterDirection;
			((AdcInst_FCO)dst).startInputId = startInputId;
			((AdcInst_FCO)dst).startInputEdge = startInputEdge;
			((AdcInst_FCO)dst).stopInputId = stopInputId;
			((AdcInst_FCO)dst).stopInputEdge = stopInputEdge;

			((AdcInst_FCO)dst).inProgressBit = (AdcDataOperand)		((inProgressBit == null) ? null : inProgressBit.clone());
			((AdcInst_FCO)dst).completeBit = (AdcDataOperand)		((completeBit == null) ? null : completeBit.clone());
			((AdcInst_FCO)dst).instructionStatus = (AdcDataOperand)	((instructionStatus == null) ? null : instructionStatus.clone());

			((AdcInst_FCO)dst).cycleCount = (AdcDataOperand)		((cycleCount == null) ? null : cycleCount.clone());
			((AdcInst_FCO)dst).trackingTime = (AdcDataOperand)		((trackingTime == null) ? null : trackingTime.clone());

			((AdcInst_FCO)dst).startPosition = (AdcDataOperand)		((startPosition == null) ? null : startPosition.clone());
			((AdcInst_FCO)dst).stopPosition = (AdcDataOperand)		((stopPosition == null) ? null : stopPosition.clone());
			((AdcInst_FCO)dst).slaveRatio = (AdcDataOperand)		((slaveRatio == null) ? null : slaveRatio.clone());
			((AdcInst_FCO)dst).homePosition = (AdcDataOperand)		((homePosition == null) ? null : homePosition.clone());
			((AdcInst_FCO)dst).returnVelocity = (AdcDataOperand)	((returnVelocity == null) ? null : returnVelocity.clone());
			((AdcInst_FCO)dst).returnRamps = (AdcDataOperand)		((returnRamps == null) ? null : returnRamps.clone());
			((AdcInst_FCO)dst).slaveSlewRate = (AdcDataOperand)		((slaveSlewRate == null) ? null : slaveSlewRate.clone());
		}
		// Runs after the subclass fields so that base-class state is copied in the same call; the
		// returned object comes from super.copy.
		return super.copy (dst);
	}




	@Override
	public String getInstructionName()
	{
		// Same short code that generateCode returns.
		return "FCO";
	}




	public String generateCode ()
	{
		return "FCO";
	}




	@Override
	public String toString()
	{
		StringBuffer out = new StringBuffer();
		out.append( "\nAdcInst_FCO::" );
		out.append( super.toString() );
		return (out.toString());
	}

	/**
	 * Always returns twelve entries in a fixed order: the three status outputs, cycle count,
	 * tracking time, then the seven motion parameters, each taken through its resolving getter. A
	 * null result from a getter stays as a null slot rather than being dropped, because LinkedList
	 * accepts nulls.
	 */
	@Override
	public AdcDataOperand[] getStatusOperands() 
	{
		AdcDataOperand [] retVal = null;
		
		LinkedList<AdcDataOperand> tmp = new LinkedList<AdcDataOperand>();
		if (tmp!=null)
		{
			tmp.add   (getInProgressBit());
			tmp.add(getCompleteBit());
			tmp.add(getInstructionStatus());
			tmp.add(getCycleCount());
			tmp.add(getTrackingTime());
			tmp.add(getStartPosition());
			tmp.add(getStopPosition());
			tmp.add(getSlaveRatio());
			tmp.add(getHomePosition());
			tmp.add(getReturnVelocity());
			tmp.add(getReturnRamps());
			tmp.add(getSlaveSlewRate());
			
			retVal = new AdcDataOperand[tmp.size()];
			int i = 0;
			for (AdcDataOperand currOpr: tmp)
			{
				retVal[i++] = currOpr;
			}
		}
		return retVal;
	}

	
	/**
	 * Appends rows to the base class's rows in a fixed order: general status, then drive train,
	 * tracking start, tracking stop and tool return settings. Each section starts with a bracketed
	 * label paired with a blank value.
	 */
	public LabeledAttributes getLabeledAttributes(AnalogyOptions opts)
	{
		LabeledAttributes retVal = super.getLabeledAttributes(opts);
		
		retVal.add("Module Name:", getModuleName());
		retVal.add("In Progress"    , getInProgressBit());
		retVal.add("Complete"       , getCompleteBit());
		retVal.add( "Instruction Status", getInstructionStatus());
		retVal.add( "Cycle Count", getCycleCount());
		
		int masterDirectionId = getMasterDirection();
		// Shown as the raw number, so a negative master direction appears as 1 rather than
		// "Negative".
		retVal.add("Direction of Master", Integer.valueOf(masterDirectionId));
		
		int syncOutputId = getSyncOutputId();
		// The sync output number is turned into text by the module information lookup instead of
		// being shown raw.
		retVal.add("Synchronized Tool Output", AdcAmcModule.AMC_INFO.GetOutputDescription(syncOutputId));
		
//		DRIVE TRAIN
		retVal.add( "[ DriveTrain ]", " ");
		boolean useEncoderAsMaster = getEncoderAsPrimaryMasterOpt();
		retVal.add( "Use Encoder as Primary Master Axis", useEncoderAsMaster ? "True" : "False");
		retVal.add( "Master Axis", Integer.valueOf(getMasterAxisId()));
		retVal.add( "Tool Axis", Integer.valueOf(getSlaveAxisId()));
		retVal.add( "Synchronize Ratio", getSlaveRatio());
		
//			TRACKING START REGISTER
		retVal.add( "[ Tracking Start ]", " ");
		int startTriggerSelect = getStartTriggerSelect();
		
		// Example: startTriggerSelect 1 adds only the start position row after the header, while 0
		// adds the input description and its edge.
		switch (startTriggerSelect)
		{
		case 0:
		{		
			int startInputId = getStartInputId();
			retVal.add( "StartInput", AdcAmcModule.AMC_INFO.GetInputDescription(startInputId));

			int startInputEdge = getStartInputEdge();			
			retVal.add( "StartInput Edge", startInputEdge==0 ? "Rising" : "Falling");
			break;				
		}
		case 1:
		{
			retVal.add( "Start Tracking At Master Position", getStartPosition());
			break;
		}
		}
		
//		TRACKING END REGISTER
		retVal.add( "[ Tracking Stop ]", " ");
		int stopTriggerSelect = getStopTriggerSelect();
		// Example: stopTriggerSelect 2 lists only the tracking time operand, while 3 leaves the
		// header with nothing under it.
		switch(stopTriggerSelect)
		{
		case 0:
		{				
			int stopInputId = getStopInputId();
			retVal.add( "StopInput", AdcAmcModule.AMC_INFO.GetInputDescription(stopInputId));
			
			int stopInputEdge = getStopInputEdge();			
			retVal.add( "StopInput Edge", stopInputEdge==0 ? "Rising" : "Falling");
			break;
		}
		case 1:
		{
			retVal.add( "Stop Tracking At Master Position", getStopPosition());
			break;
		}
		case 2:
		{
			retVal.add( "Tracking Time", getTrackingTime());
			break;
		}
		}
		// The slew rate and tool return rows are added whichever triggers were chosen.
		retVal.add( "Slew Rate", getSlaveSlewRate());
		
//		HOME POSITION SECTION
		retVal.add( "Tool Start Position", getHomePosition());

		retVal.add( "Tool Return Velocity", getReturnVelocity());
		
		retVal.add( "Tool Return Ramps", getReturnRamps());
		
		return(retVal);
	}
}
