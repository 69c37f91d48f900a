/*
 * Models a set-position instruction bound to one named channel of a module. It holds four operands
 * (position value, move status, in-progress bit and complete bit) plus an initial backlash
 * direction code. Each operand getter passes its field through resolveOperand, and the status,
 * tunable and labeled-attribute views are all built from those getters rather than the raw fields.
 * clone builds an empty instance and hands it to copy, which fills in this class's fields before
 * delegating to the base copy. The backlash setting depends on two lookups: the current PLC
 * session decides whether backlash applies, and the module dictionary found for the channel name
 * decides whether its row is shown.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.plc.HsNamedModuleDictionaryIfc;
import com.renlalio.common.model.plc.amc.AdcAmcModule;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

import unnamed.ModuleNames;

public class AdcInst_SPOS extends AdcFunctionBlock implements HsModelIfc, HsModelIfc.HsIoNameInstruction
{
	/**
	 * Display labels for the three direction codes below; these are per-instance final fields, not
	 * static constants.
	 */
	final public String noChangeLabel = "No Change";
	final public String negativeLabel = "Negative";
	final public String positiveLabel = "Positive";

	/**
	 * Direction codes stored in initBacklashDir; getInitBacklashDirTxt maps them to the labels
	 * above.
	 */
	final public int negativeDirection = 0;
	final public int positiveDirection = 1;
	final public int noChangeDirection = 2;

	private boolean enabled14 = false;

	// hsModel info
	private int channelNbr = 0;
	private String moduleName = "";
	private String channelName = null;

	// operands
	private AdcDataOperand position = null;
	private AdcDataOperand moveStatus = null;
	private AdcDataOperand inProgressBit = null;
	private AdcDataOperand completeBit = null;

	/**
	 * Starts at 2, the same value as noChangeDirection, so a new instruction reads as "No Change".
	 */
	private int initBacklashDir = 2;

	public AdcInst_SPOS()
	{
		super();
	}

	public AdcInst_SPOS(String description)
	{
		super(description);
	}

	static public AdcInst_SPOS DefaultInstance()
	{
		return new AdcInst_SPOS("Set Postion");
	}

	@XmlElement
	public boolean getEnable()
	{
		return enabled14;
	}
	
	/**
	 * Any code other than 0 or 1 falls through to "No Change": 2 and an out-of-range 7 both give
	 * "No Change", while 1 gives "Positive".
	 */
	public String getInitBacklashDirTxt(int dir)
	{
		String text = noChangeLabel;
		if (dir == negativeDirection)
			text = negativeLabel;
		else if (dir == positiveDirection)
			text = positiveLabel;
	
		return text;
	}
	
	@XmlElement
	public int getChannelNbr()
	{
		return channelNbr;
	}

	@Override
	@XmlElement
	public String getModuleName()
	{
		return moduleName;
	}

	@Override
	@XmlElement
	public String getChannelName()
	{
		return channelName;
	}
	
	public boolean usesBacklash()
	{
		// True only when the current PLC returns a non-null HSO module for this instruction's
		// module name.
		return (PlcSessionManager.getCurrentPlc().getHsoModule(getModuleName()) != null);
	}
	
	@XmlElement
	public int getInitBacklashDir()
	{
		return initBacklashDir;
	}
	
	@XmlElement
	public AdcDataOperand getPosition()
	{
		return resolveOperand(position);
	}

	@XmlElement
	public AdcDataOperand getMoveStatus()
	{
		return resolveOperand(moveStatus);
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

	public void setEnable(boolean enable)
	{
		this.enabled14 = enable;
	}

	public void setChannelNbr(int nbr)
	{
		channelNbr = nbr;
	}

	@Override
	public void setModuleName(String name)
	{
		moduleName = name;
	}

	@Override
	public void setChannelName(String name)
	{
		channelName = name;
	}
	
	public void setInitBacklashDir(int dir)
	{
		// No range check: values other than 0, 1 or 2 are stored as given and later shown as "No
		// Change" by getInitBacklashDirTxt.
		initBacklashDir = dir;
	}

	public void setPosition(AdcDataOperand position)
	{
		this.position = position;
	}

	public void setMoveStatus(AdcDataOperand moveStatus)
	{
		this.moveStatus = moveStatus;
	}

	public void setInProgressBit(AdcDataOperand inProgressBit)
	{
		this.inProgressBit = inProgressBit;
	}

	public void setCompleteBit(AdcDataOperand completeBit)
	{
		this.completeBit = completeBit;
	}

	@Override
	public Object clone()
	{
		return copy(new AdcInst_SPOS());
	}

	@Override
	public Object copy(Object o)
	{
		// When o is some other type, none of these fields are set and only the base copy runs on
		// it.
		if (o instanceof AdcInst_SPOS)
		{
			AdcInst_SPOS instr = (AdcInst_SPOS) o;
			instr.enabled14 = this.enabled14;
			instr.channelNbr = this.channelNbr;
			instr.moduleName = this.moduleName;
			instr.channelName = this.channelName;
			
			instr.initBacklashDir = this.initBacklashDir;

			// Each non-null operand is set to the result of its clone() rather than the same
			// reference; a null operand stays null.
			instr.position = (position != null) ? (AdcDataOperand) position.clone() : null;
			instr.moveStatus = (moveStatus != null) ? (AdcDataOperand) moveStatus.clone() : null;
			instr.inProgressBit = (inProgressBit != null) ? (AdcDataOperand) inProgressBit.clone() : null;
			instr.completeBit = (completeBit != null) ? (AdcDataOperand) completeBit.clone() : null;
		}
		// The caller receives the result of the base copy, not instr itself.
		return super.copy(o);
	}

	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands()
	{
		// Only the position is offered for tuning; the label list and the operand list are matched
		// by index.
		return toConstOperandEntries(Arrays.asList("Set Position To"), Arrays.asList(getPosition()));
	}

	@Override
	public String getInstructionName()
	{
		return "SPOS";
	}
	
	public String generateCode()
	{
		return "SPOS";
	}

	@Override
	public String toString()
	{
		StringBuffer buff = new StringBuffer();
		buff.append("\nAdcInst_SPOS::");
		buff.append(super.toString());
		buff.append(", position=").append(position);
		buff.append(", moveStatus=").append(moveStatus);
		buff.append(", initBacklashDir=").append(initBacklashDir);
		return buff.toString();
	}

	@Override
	public AdcDataOperand[] getStatusOperands()
	{
		// The order here is position, in-progress, complete, move status, which differs from the
		// field declaration order.
		return new AdcDataOperand[] { getPosition(), getInProgressBit(), getCompleteBit(), getMoveStatus() };
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions opts)
	{
		LabeledAttributes la = super.getLabeledAttributes(opts);
		String instrId = this.getChannelName();
		// The dictionary is looked up by channel name, not by module name.
		HsNamedModuleDictionaryIfc n = ModuleNames.getNamedModuleDictionary(instrId);

		la.add("Channel Name:", instrId);
		la.add("Set Position To", getPosition());
		la.add("In Progress", getInProgressBit());
		la.add("Complete", getCompleteBit());
		la.add("Instruction Status", getMoveStatus());
		// A null lookup also fails instanceof, so the backlash row appears unless the channel's
		// entry is an AdcAmcModule; it shows the raw code, not the text from
		// getInitBacklashDirTxt.
		if (!(n instanceof AdcAmcModule))
		{
			la.add("Init Backlash Direction", getInitBacklashDir());
		}
		return la;
	}

}
