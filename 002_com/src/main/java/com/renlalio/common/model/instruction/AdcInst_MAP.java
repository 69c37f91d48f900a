/*
 * Models a mapped-profile motion instruction: module and channel identity, profile sizing, axis
 * ids, option flags and a set of tag operands, all exposed through XML-annotated getters. Six
 * operands (slave position, stop position, master cycle, slave cycle, sync ramps, slave match
 * distance) are not stored here: their getters return null and their setters discard the argument.
 * clone hands a fresh default instance to copy, which fills it field by field with its own clone
 * of each non-null operand and then lets the base class copy its part. getStatusOperands gathers
 * the resolved status operands and expands the master and slave data operands into their array
 * status operands.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import java.util.Arrays;
import java.util.LinkedList;

import javax.xml.bind.annotation.XmlElement;

/**
 * Mapped-profile instruction with mnemonic MAP. Operand getters return resolveOperand(field) rather than
 * the field itself, while copy reads the raw fields, so a clone holds the unresolved operands.
 */
public class AdcInst_MAP extends AdcFunctionBlock implements HsModelIfc, HsModelIfc.AmcNameInstruction
{
	/**
	 * Starts as an empty string while channelName starts as null; getLabeledAttributes shows this
	 * value under "Module Name:".
	 */
	private String				moduleName = "";
	private String				channelName;
	private int						channelNbr;

	/**
	 * The plain int request is kept apart from profileIdReqTag; copy carries both across.
	 */
	private int						profileIdReq;
	private int						engageInputId;
	private int						engageInputEdge;

	/**
	 * Profile sizing values are stored as given; nothing here checks them against
	 * getProfileBlockSize.
	 */
	private int						profileType;
	private int						calcProfType;
	private int						numProfiles;
	private int						entriesPerProfile;   

	// ***
	// *** Axis settings
	// ***
	private int						masterAxisId;
	/**
	 * Axis ids and nonLinearFactor are plain values that copy carries across directly.
	 */
	private int						slaveAxisId;
	private float 				nonLinearFactor;

	// ***
	// *** Tag attributes
	// ***
	private AdcDataOperand	inProgressBit;
	/**
	 * The two operands that getLabeledAttributes shows as "In Progress" and "Complete".
	 */
	private AdcDataOperand	completeBit;

	// ***
	// *** Product Data Tag I/O
	// ***
	private AdcDataOperand	currentProfile;
	/**
	 * Each of these operands is resolved on read and also appears in the getStatusOperands list.
	 */
	private AdcDataOperand	phaseApplied;
	private AdcDataOperand	instructionStatus;
	private AdcDataOperand	phaseShift;
	private AdcDataOperand	positionOffset;
	private AdcDataOperand	syncVelocity;
	private AdcDataOperand	phaseRamps;

	private AdcDataOperand	profileIdReqTag;

	/**
	 * Array-style operands; getStatusOperands expands each one into its array status operands
	 * rather than adding it as a single entry.
	 */
	private AdcDataOperand	masterData;
	private AdcDataOperand	slaveData;

	// ***
	// *** Options
	// ***
	private boolean				encoderAsPrimaryMasterOpt;
	/**
	 * Option flags default to false in both constructors.
	 */
	private boolean				engageTriggerOpt;
	private boolean				applyPhaseStartOpt;

	// ***
	// *** Default constructor.
	// ***
	public AdcInst_MAP()
	{
		// The explicit assignments match the field initializer and Java defaults, so clone starts
		// from an all-default instance that copy then overwrites.
		super();

		// ***
		// *** Initialize defaults
		// ***
		moduleName				          = "";
		channelName                 = null;
		channelNbr                  = 0;

		profileType                 = 0;
		calcProfType                = 0;
		numProfiles                 = 0;
		entriesPerProfile           = 0;

		encoderAsPrimaryMasterOpt   = false;
		engageTriggerOpt            = false;
		applyPhaseStartOpt					= false;
		engageInputId               = 0;
		engageInputEdge           	= 0;
		profileIdReq                = 0;

		masterAxisId                = 0;
		slaveAxisId                 = 0;
		nonLinearFactor             = (float) 0.0;

		inProgressBit               = null;
		completeBit                 = null;

		currentProfile              = null;
		phaseApplied                = null;
		instructionStatus        		= null;
		phaseShift                  = null;
		positionOffset              = null;
		syncVelocity                = null;
		phaseRamps                  = null;

		profileIdReqTag             = null;

		masterData                  = null;
		slaveData                   = null;
	}

	/**
	 * Only the base class is given the name; the fields keep their declared defaults: an empty
	 * moduleName and zero, false or null for the rest.
	 */
	public AdcInst_MAP(String instructionName)
	{
		super(instructionName);
	}

	// ***
	// *** Reserves the rung placements used by this instruction.
	// ***
	@Override
	public void initNumRungs() 
	{
		// Reserves three rung placements for this instruction.
		initRungPlacements(3);
	}
	
	/**
	 * Builds an instance labelled "Mapped Profiles" through the named constructor.
	 */
	public static AdcInst_MAP DefaultInstance() 
	{
		return new AdcInst_MAP("Mapped Profiles");
	}

	// ***
	// *** Getter methods
	// ***
	@Override
	@XmlElement
	public String getModuleName()
	{
		return (this.moduleName);
	}

	@Override
	@XmlElement
	public String getChannelName() 
	{
		return (this.channelName);
	}

	@XmlElement
	public int getChannelNbr() 
	{
		return (this.channelNbr);
	}

	@XmlElement
	public int getProfileIdReq() 
	{
		return (this.profileIdReq);
	}

	@XmlElement
	public int getEngageInputId() 
	{
		return (this.engageInputId);
	}

	@XmlElement
	public int getEngageInputEdge() 
	{
		return (this.engageInputEdge);
	}

	@XmlElement
	public int getProfileType() 
	{
		return (this.profileType);
	}

	@XmlElement
	public int getCalcProfType() 
	{
		return (this.calcProfType);
	}

	@XmlElement
	public int getNumProfiles() 
	{
		return (this.numProfiles);
	}

	@XmlElement
	public int getEntriesPerProfile()
	{
		return (this.entriesPerProfile);
	}

	@XmlElement
	public int getMasterAxisId() 
	{
		return (this.masterAxisId);
	}

	@XmlElement
	public int getSlaveAxisId()
	{
		return (this.slaveAxisId);
	}


	@XmlElement
	public float getNonLinearFactor() 
	{
		return (this.nonLinearFactor);
	}

	@XmlElement
	public AdcDataOperand getInProgressBit()
	{
		return resolveOperand(inProgressBit);
	}

	@XmlElement
	public AdcDataOperand getCompleteBit() 
	{
		return resolveOperand(completeBit);
	}

	@XmlElement
	public AdcDataOperand getSlavePosition()
	{
		// The instruction keeps no slave position operand, so this always returns null; the same
		// holds for the other getters that return null below.
		return null;
	}

	@XmlElement
	public AdcDataOperand getPhaseApplied() 
	{
		return resolveOperand(phaseApplied);
	}

	@XmlElement
	public AdcDataOperand getCurrentProfile() 
	{
		return resolveOperand(currentProfile);
	}

	@XmlElement
	public AdcDataOperand getInstructionStatus() 
	{
		return resolveOperand(instructionStatus);
	}

	@XmlElement
	public AdcDataOperand getProfileIdReqTag() 
	{
		return resolveOperand(profileIdReqTag);
	}

	@XmlElement
	public boolean getEncoderAsPrimaryMasterOpt() 
	{
		return (this.encoderAsPrimaryMasterOpt);
	}

	@XmlElement
	public boolean getEngageTriggerOpt() 
	{
		return (this.engageTriggerOpt);
	}

	@XmlElement
	public boolean getApplyPhaseStartOpt() 
	{
		return (this.applyPhaseStartOpt);
	}

	@XmlElement
	public AdcDataOperand getPhaseShift()
	{
		return resolveOperand(phaseShift);
	}

	@XmlElement
	public AdcDataOperand getStopPosition() 
	{
		return null;
	}

	@XmlElement
	public AdcDataOperand getPositionOffset() 
	{
		return resolveOperand(positionOffset);
	}

	@XmlElement
	public AdcDataOperand getMasterCycle() 
	{
		return null;
	}

	@XmlElement
	public AdcDataOperand getSlaveCycle()
	{
		return null;
	}

	@XmlElement
	public AdcDataOperand getSyncVelocity() 
	{
		return resolveOperand(syncVelocity);
	}

	@XmlElement
	public AdcDataOperand getSyncRamps()
	{
		return null;
	}

	@XmlElement
	public AdcDataOperand getPhaseRamps() 
	{
		return resolveOperand(phaseRamps);
	}

	@XmlElement
	public AdcDataOperand getSlaveMatchDist() 
	{
		return null;
	}

	@XmlElement
	public AdcDataOperand getMasterData() 
	{
		return resolveOperand(masterData);
	}

	@XmlElement
	public AdcDataOperand getSlaveData()
	{
		return resolveOperand(slaveData);
	}

	// ***
	// *** Setter methods
	// ***
	@Override
	public void setModuleName(String name) 
	{
		this.moduleName = name;
	}

	@Override
	public void setChannelName(String channelName) 
	{
		this.channelName = channelName;
	}

	public void setChannelNbr(int channelNbr) 
	{
		this.channelNbr = channelNbr;
	}

	public void setProfileIdReq(int profileIdReq) 
	{
		this.profileIdReq = profileIdReq;
	}

	public void setEngageInputId(int engageInputId) 
	{
		this.engageInputId = engageInputId;
	}

	public void setEngageInputEdge(	int engageInputEdge) 
	{
		this.engageInputEdge = engageInputEdge;
	}

	public void setProfileType(int profileType) 
	{
		this.profileType = profileType;
	}

	public void setCalcProfType(int calcProfType)
	{
		this.calcProfType	 = calcProfType;
	}

	public void setNumProfiles(int numProfiles) 
	{
		this.numProfiles = numProfiles;
	}

	public void setEntriesPerProfile(int entriesPerProfile) 
	{
		this.entriesPerProfile = entriesPerProfile;
	}

	public void setMasterAxisId(int masterAxisId) 
	{
		this.masterAxisId = masterAxisId;
	}

	public void setSlaveAxisId(int slaveAxisId) 
	{
		this.slaveAxisId = slaveAxisId;
	}


	public void setNonLinearFactor(float nonLinearFactor)
	{
		this.nonLinearFactor = nonLinearFactor;
	}

	public void setInProgressBit(AdcDataOperand inProgressBit) 
	{
		this.inProgressBit = inProgressBit;
	}

	public void setCompleteBit(AdcDataOperand completeBit) 
	{
		this.completeBit = completeBit;
	}

	/**
	 * The argument is dropped, so getSlavePosition still returns null after this call.
	 */
	public void setSlavePosition(AdcDataOperand slavePosition) 
	{
	}

	public void setPhaseApplied(AdcDataOperand phaseApplied) 
	{
		this.phaseApplied = phaseApplied;
	}

	public void setCurrentProfile(AdcDataOperand currentProfile) 
	{
		this.currentProfile = currentProfile;
	}

	public void setInstructionStatus(AdcDataOperand instructionStatus) 
	{
		this.instructionStatus = instructionStatus;
	}

	public void setProfileIdReqTag(AdcDataOperand profileIdReqTag) 
	{
		this.profileIdReqTag = profileIdReqTag;
	}

	public void setEncoderAsPrimaryMasterOpt(boolean encoderAsPrimaryMasterOpt)
	{
		this.encoderAsPrimaryMasterOpt  = encoderAsPrimaryMasterOpt;
	}

	public void setEngageTriggerOpt(boolean engageTriggerOpt) 
	{
		this.engageTriggerOpt = engageTriggerOpt;
	}

	public void setApplyPhaseStartOpt(boolean applyPhaseStartOpt) 
	{
		this.applyPhaseStartOpt= applyPhaseStartOpt;
	}


	public void setPhaseShift(AdcDataOperand phaseShift) 
	{
		this.phaseShift = phaseShift;
	}

	/**
	 * Like the other empty setters here, this accepts the call but keeps nothing.
	 */
	public void setStopPosition(AdcDataOperand stopPosition) 
	{
	}

	public void setPositionOffset(AdcDataOperand positionOffset) 
	{
		this.positionOffset = positionOffset;
	}

	public void setMasterCycle(AdcDataOperand masterCycle) 
	{
	}

	public void setSlaveCycle(AdcDataOperand slaveCycle) 
	{
	}

	public void setSyncVelocity(AdcDataOperand syncVelocity)
	{
		this.syncVelocity = syncVelocity;
	}

	public void setSyncRamps(AdcDataOperand syncRamps) 
	{
	}

	public void setPhaseRamps(AdcDataOperand phaseRamps) 
	{
		this.phaseRamps = phaseRamps;
	}

	public void setSlaveMatchDist(AdcDataOperand slaveMatchDist) 
	{
	}

	public void setMasterData(AdcDataOperand masterData) 
	{
		this.masterData= masterData;
	}
	public void setSlaveData(AdcDataOperand slaveData)
	{
		this.slaveData= slaveData;
	}

	@Override
	public Object clone() 
	{
		// copy fills the new instance and returns whatever super.copy returns for it.
		return this.copy(new AdcInst_MAP());
	}

	@Override
	public Object copy(Object obj) 
	{
		// tmp stays null if obj is not an AdcInst_MAP; then only super.copy acts on obj.
		AdcInst_MAP tmp = null;

		if (obj instanceof AdcInst_MAP) 
		{
			tmp = (AdcInst_MAP)obj;
			// Strings and primitives are assigned directly; strings cannot change, so sharing them
			// is harmless.
			tmp.moduleName		= this.moduleName;
			tmp.channelName   = this.channelName;
			tmp.channelNbr    = this.channelNbr;

			tmp.profileIdReq  = this.profileIdReq; 
			tmp.engageInputId = this.engageInputId;		 
			tmp.engageInputEdge = this.engageInputEdge;
			tmp.profileType     = this.profileType;
			tmp.calcProfType    = this.calcProfType;
			tmp.numProfiles     = this.numProfiles;
			tmp.entriesPerProfile = this.entriesPerProfile;

			tmp.masterAxisId    = this.masterAxisId;
			tmp.slaveAxisId     = this.slaveAxisId;
			tmp.nonLinearFactor = this.nonLinearFactor;

			// Each non-null operand is cloned so the copy does not hold the same operand objects
			// as this instance; a null operand stays null.
			tmp.inProgressBit   = (this.inProgressBit != null) ? (AdcDataOperand)this.inProgressBit.clone() : null;
			tmp.completeBit     = (this.completeBit != null) ? (AdcDataOperand)this.completeBit.clone() : null;

			tmp.encoderAsPrimaryMasterOpt    = this.encoderAsPrimaryMasterOpt;  
			tmp.engageTriggerOpt 			= this.engageTriggerOpt;
			tmp.applyPhaseStartOpt 			= this.applyPhaseStartOpt;


			tmp.phaseShift        = (this.phaseShift != null) ? (AdcDataOperand)this.phaseShift.clone() : null;
			tmp.positionOffset    = (this.positionOffset != null) ? (AdcDataOperand)this.positionOffset.clone() : null;
			tmp.syncVelocity 			= (this.syncVelocity != null) ? (AdcDataOperand)this.syncVelocity.clone() : null;
			tmp.phaseRamps 			  = (this.phaseRamps != null) ? (AdcDataOperand)this.phaseRamps.clone() : null;

			tmp.masterData        = (this.masterData != null) ? (AdcDataOperand)this.masterData.clone() : null;
			tmp.slaveData         = (this.slaveData != null) ? (AdcDataOperand)this.slaveData.clone() : null;
			tmp.phaseApplied      = (this.phaseApplied != null) ? (AdcDataOperand)this.phaseApplied.clone() : null;
			tmp.currentProfile    = (this.currentProfile != null) ? (AdcDataOperand)this.currentProfile.clone() : null;
			tmp.instructionStatus = (this.instructionStatus != null) ? (AdcDataOperand)this.instructionStatus.clone() : null;

			tmp.profileIdReqTag  = (this.profileIdReqTag != null) ? (AdcDataOperand)this.profileIdReqTag.clone() : null;
		}
		// Runs after this class's fields are set so the base-class fields are copied too; the
		// caller receives this call's result.
		return super.copy(obj);
	}

	@Override
	public String getInstructionName() 
	{
		// Both the instruction name and generateCode return the fixed mnemonic.
		return("MAP");
	}

	public String generateCode() 
	{
		return("MAP");
	}

	/**
	 * Maps a profile count of 1 to 4 to a fixed block size; any other count, including 0 or a
	 * negative value, falls to the default case and yields 0. Example: nProfiles 3 gives 250,
	 * nProfiles 5 gives 0. The result is boxed but never null.
	 */
	public Integer getProfileBlockSize(int nProfiles)
	{
		Integer blockSize = 0;

		switch(nProfiles)
		{
		case 1:
			blockSize = 500;
			break;
		case 2:
			blockSize = 325;
			break;
		case 3:
			blockSize = 250;
			break;
		case 4:
			blockSize = 200;
			break;
		default:
			break;
		}
		return (blockSize);
	}

	@Override
	public String toString() 
	{
		StringBuffer buffer = new StringBuffer();

		buffer.append("\nAdcInst_CAM::");
		buffer.append(super.toString());
		return (buffer.toString());
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		// Appends the module name and the two resolved status bits after whatever the base class
		// adds.
		LabeledAttributes attrs = super.getLabeledAttributes(options);
		attrs.add("Module Name:", getModuleName());
		attrs.add("In Progress", getInProgressBit());
		attrs.add("Complete", getCompleteBit());
		return attrs;
	}
	
	@Override
	public AdcDataOperand[] getStatusOperands()
	{
		// Entries are added in a fixed order and may be null when an operand is unset, because
		// each getter result is added unchecked.
		AdcDataOperand[] statusOperands = null;
		LinkedList<AdcDataOperand> operands = new LinkedList<AdcDataOperand>();

		if(operands != null)
		{
			operands.add(this.getInProgressBit());
			operands.add(this.getCompleteBit());
			operands.add(this.getCurrentProfile());
			operands.add(this.getInstructionStatus());
			operands.add(this.getPhaseApplied());
			operands.add(this.getPhaseShift());
			operands.add(this.getPositionOffset());
			operands.add(this.getPhaseRamps());
			
			operands.add(this.getProfileIdReqTag());
			
			// Master data entries come before slave data entries, so positions in the returned
			// array follow this order.
			operands.addAll(Arrays.asList(this.getArrayStatusOperands(this.getMasterData())));
			operands.addAll(Arrays.asList(this.getArrayStatusOperands(this.getSlaveData())));

			// Copies the list into an array sized exactly to it, keeping the order.
			statusOperands = new AdcDataOperand[operands.size()];
			int rx = 0;
			for(AdcDataOperand op : operands)
				statusOperands[rx++]=op;
		}
		return(statusOperands);
	}
}
