/*
 * Models a two-channel analog module and renders its module option and both channel setups as a
 * configuration byte image. The command id, scan memory tag, option, channel setups and structure
 * settings are serialised properties. getConfigData returns a fresh inner HybridConfigData. That
 * object reads the option and channel setups from this module only when getBytes runs, so all
 * three must be set by then.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.ConfigData;
import com.renlalio.common.model.ModulePoints;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcString;
import com.renlalio.data.ByteUtils;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public abstract class HybridLcModule extends AdcAnalogIoModule implements ModulePoints, AdcIoModule, AdcLcModule
{
	private AdcConstTag scanMemBlock = new AdcConstTag(new AdcString(1024));

	private int cmdId = 0;
	private AdcLcModuleOption modOption;
	private AdcLcChannelSetup ch1Setup;
	private AdcLcChannelSetup ch2Setup;
	private AdcDataOperand structureName;
	private boolean usingStructure = false;

	@Override
	public void init()
	{
		// setup runs before super.init, so the superclass initialisation sees whatever setup has
		// prepared; swapping the two calls changes that order.
		setup();
		super.init();
	}
	
	@Override
	protected MstProvider createMstProvider()
	{
		return new MstAnalogCombo();
	}

	@Override
	public int getNumPoints()
	{
		return 2;
	}

	@Override
	@XmlElement
	public AdcDataOperand getStructureName()
	{
		return structureName;
	}

	public void setStructureName(AdcDataOperand structureName)
	{
		this.structureName = structureName;
	}

	@XmlElement
	public boolean getUsingStructure()
	{
		return usingStructure;
	}

	public void setUsingStructure(boolean usingStructure)
	{
		this.usingStructure = usingStructure;
	}

	@Override
	public boolean isUsingStructure()
	{
		return usingStructure;
	}

	@Override
	public List<AdcIoStatusItem> getCommonStatusItems()
	{
		// Copies the status items into a new Vector, so adding to or removing from the returned
		// list leaves the list from getStatusItems untouched.
		return new Vector<> (getStatusItems());
	}

	@Override
	@XmlElement
	public AdcLcModuleOption getModOption()
	{
		return modOption;
	}

	@Override
	public void setModOption(AdcLcModuleOption modOption)
	{
		this.modOption = modOption;
	}

	@Override
	@XmlElement
	public AdcLcChannelSetup getCh1Setup()
	{
		return ch1Setup;
	}

	@Override
	public void setCh1Setup(AdcLcChannelSetup ch1Setup)
	{
		this.ch1Setup = ch1Setup;
	}

	@Override
	@XmlElement
	public AdcLcChannelSetup getCh2Setup()
	{
		return ch2Setup;
	}

	@Override
	public void setCh2Setup(AdcLcChannelSetup ch2Setup)
	{
		this.ch2Setup = ch2Setup;
	}

	@Override
	@XmlElement
	public int getCmdId()
	{
		return cmdId;
	}

	@Override
	public void setCmdId(int cmdId)
	{
		this.cmdId = cmdId;
	}

	@Override
	@XmlElement
	public AdcConstTag getScanMemBlock()
	{
		return scanMemBlock;
	}

	@Override
	public void setScanMemBlock(AdcConstTag scanMemBlock)
	{
		this.scanMemBlock = scanMemBlock;
	}

	@Override
	public int getNumInPoints()
	{
		// Inputs and outputs are the analog counts, 3 and 5, while getNumPoints separately reports
		// 2.
		return getNumAiPoints();
	}

	@Override
	public int getNumOutPoints()
	{
		return getNumAoPoints();
	}

	@Override
	public int getNumAiPoints()
	{
		return 3;
	}

	@Override
	public int getNumAoPoints()
	{
		return 5;
	}

	@Override
	public AdcLcModuleOption createModuleOption()
	{
		return new AdcLcModuleOption();
	}

	@Override
	public AdcLcChannelSetup createChannel1Setup()
	{
		return new AdcLcChannelSetup("CHAN-1",1);
	}

	@Override
	public  AdcLcChannelSetup createChannel2Setup()
    {
			return new AdcLcChannelSetup("CHAN-2",2);
    }

	@Override
	public byte[] getResolution()
	{
		// No resolution data is kept: callers get null, and setResolution ignores its argument.
		return null;
	}

	@Override
	public void setResolution(byte[] r)
	{

	}

	@Override
	public int getLcType()
	{
		return 0;
	}
	
	@Override
	public ConfigData getConfigData()
		{
			return new HybridConfigData();
		}

	/**
	 * A null module option or channel setup makes getBytes throw a NullPointerException.
	 */
	private class HybridConfigData extends ConfigData
	{
		@Override
		public int getSize()
		{
			return 60;
		}

		@Override
		public byte[] getBytes()
		{
			byte[] myBuffer = createBuffer();
			// Zeroes the whole buffer so that every byte not written below stays 0.
			Arrays.fill(myBuffer, 0, myBuffer.length, (byte) 0);

			int offset = 0;
			int tempValue = 0;

			// IO Module Configuration
			ByteUtils.putShort(0x4000 + (modOption.getChannel2Enable()?1:0), myBuffer, offset);
			offset += 2;
			// Each header word is a fixed tag plus a setting. Channel 2 enabled gives 0x4001 at
			// offset 0, an excitation voltage of 3 gives 0x6003 and a sample rate of 5 gives
			// 0xc025.
			ByteUtils.putShort(0x6000 + modOption.getExcitationVoltage(), myBuffer, offset);
			offset += 2;
			ByteUtils.putShort(0xc020 + modOption.getSampleRate(), myBuffer, offset);
			offset += 2;

			// Channel 1's bytes start at offset 6, right after the three header words; offset is
			// not advanced past them.
			ByteUtils.putBytes(ch1Setup.getConfigData().getBytes(), myBuffer, offset);

			// channel 2 is placed using the size of its own configuration data
			tempValue = ch2Setup.getConfigData().getSize();
			ByteUtils.putBytes(ch2Setup.getConfigData().getBytes(), myBuffer, offset + tempValue);
			
			return myBuffer;
		}
	}
}
