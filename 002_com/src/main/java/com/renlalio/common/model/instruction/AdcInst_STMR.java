/*
 * Models a simple timer instruction with three operands (preset value, current value and done
 * bit), a start/stop flag, an on/off delay code and a time base. Each operand getter passes its
 * field through resolveOperand, and the status, tunable and labeled-attribute views are built from
 * those getters. Copying follows the clone-then-copy pattern: clone supplies a blank instance, and
 * copy fills this class's fields before the base copy runs.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

public class AdcInst_STMR extends AdcFunctionBlock
{
	private AdcDataOperand doneBit = null;
	private AdcDataOperand presetValue = null;
	private AdcDataOperand currentValue = null;

	private boolean startStop;

	/**
	 * Time units the timer can count in; toString returns the short label, so the "Time Base" row
	 * reads like ".01 sec".
	 */
	public enum TimeBase
	{
		second("sec"), deciSecond(".1 sec"), centiSecond(".01 sec"), milliSecond(".001 sec");

		private String label;

		TimeBase(String label)
		{
			this.label = label;
		}

		@Override
		public String toString()
		{
			return label;
		}
	}

	private int delaySetting = 0; // OnDelay=0, OffDelay=1
	/**
	 * Never null: it starts at centiSecond and setTimeBase ignores null, which
	 * getLabeledAttributes relies on when it calls toString.
	 */
	private TimeBase timeBase = TimeBase.centiSecond;

	public AdcInst_STMR()
	{
		super();
	}

	public AdcInst_STMR(String description)
	{
		super(description);
	}

	static public AdcInst_STMR DefaultInstance()
	{
		return new AdcInst_STMR("Simple Timer");
	}

	@XmlElement
	public boolean getStartStop()
	{
		return startStop;
	}

	@XmlElement
	public AdcDataOperand getDoneBit()
	{
		return resolveOperand(doneBit);
	}

	@XmlElement
	public AdcDataOperand getPresetValue()
	{
		return resolveOperand(presetValue);
	}

	@XmlElement
	public AdcDataOperand getCurrentValue()
	{
		return resolveOperand(currentValue);
	}

	@XmlElement
	public int getDelaySetting()
	{
		return delaySetting;
	}

	@XmlElement
	public TimeBase getTimeBase()
	{
		return timeBase;
	}

	/**
	 * Maps each time base to its declaration position, e.g. deciSecond gives 1. The initial 2 only
	 * survives through the empty default branch, so for all four constants the result equals
	 * getTimeBaseValue.
	 */
	public int getTimeBaseOption()
	{
		int sel = 2;
		switch (timeBase)
		{
		case second:
			sel = 0;
			break;
		case deciSecond:
			sel = 1;
			break;
		case centiSecond:
			sel = 2;
			break;
		case milliSecond:
			sel = 3;
			break;
		default:
		}
		return sel;
	}

	public void setStartStop(boolean startStop)
	{
		this.startStop = startStop;
	}

	public void setDoneBit(AdcDataOperand doneBit)
	{
		this.doneBit = doneBit;
	}

	public void setPresetValue(AdcDataOperand presetValue)
	{
		this.presetValue = presetValue;
	}

	public void setCurrentValue(AdcDataOperand currentValue)
	{
		this.currentValue = currentValue;
	}

	public void setDelaySetting(int delaySetting)
	{
		this.delaySetting = delaySetting;
	}

	public void setTimeBase(TimeBase timeBase)
	{
		// A null argument leaves the current time base unchanged instead of clearing it.
		if (timeBase != null)
		{
			this.timeBase = timeBase;
		}
	}

	public int getTimeBaseValue()
	{
		return this.timeBase.ordinal();
	}

	/**
	 * Values other than 0 or 1 produce an empty string, so an unexpected delay code shows as a
	 * blank "Delay Type" row.
	 */
	public String getDelaySettingText()
	{
		String txt = "";
		switch (delaySetting)
		{
		case 0:
			txt = "On Delay";
			break;
		case 1:
			txt = "Off Delay";
			break;
		default:
		}
		return txt;
	}

	@Override
	public Object clone()
	{
		return copy(new AdcInst_STMR());
	}

	@Override
	public Object copy(Object o)
	{
		if (o instanceof AdcInst_STMR)
		{
			AdcInst_STMR instr = (AdcInst_STMR) o;
			// Operands are set to clones of this instance's operands; the enum time base is copied
			// by reference, since its constants are singletons.
			instr.currentValue = (currentValue != null) ? (AdcDataOperand) this.currentValue.clone() : null;
			instr.presetValue = (presetValue != null) ? (AdcDataOperand) this.presetValue.clone() : null;

			instr.startStop = this.startStop;
			instr.doneBit = (doneBit != null) ? (AdcDataOperand) this.doneBit.clone() : null;
			instr.delaySetting = this.delaySetting;
			instr.timeBase = this.timeBase;
		}
		return super.copy(o);
	}

	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands()
	{
		// Only the preset value is offered for tuning.
		return toConstOperandEntries(Arrays.asList("Preset Value"), Arrays.asList(getPresetValue()));
	}

	@Override
	public String getInstructionName()
	{
		return "STMR";
	}
	
	public String generateCode()
	{
		return "STMR";
	}

	@Override
	public String toString()
	{
		StringBuffer buff = new StringBuffer();
		buff.append("\nAdcInst_STMR::");
		buff.append(super.toString());
		return buff.toString();
	}

	@Override
	public AdcDataOperand[] getStatusOperands()
	{
		// The order is preset, current, done; the start/stop flag, delay code and time base are
		// not operands and are left out.
		return new AdcDataOperand[] { getPresetValue(), getCurrentValue(), getDoneBit() };
	}
	
	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions opts)
	{
		LabeledAttributes la = super.getLabeledAttributes(opts);
		
		la.add("Preset Value", getPresetValue());
		la.add("Delay Type", getDelaySettingText());
		la.add("Current Value", getCurrentValue());
		la.add("Done", getDoneBit());
		la.add("Time Base", getTimeBase().toString());
		
		return la;
	}

}
