/*
 * Holds the module-level settings of a load cell module: timeout, excitation voltage, sample rate,
 * whether channel 2 is enabled, the error and ready operands, and the module name. The getters
 * carry JAXB XmlElement annotations so these values are bound as elements. AdcLcModule reads the
 * two operands through getTags and copies whole settings between modules through duplicate.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.instruction.AdcDataOperand;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Module-level options of a Load Cell module
 */
public class AdcLcModuleOption implements Copyable {

	// Module-level variables

	private int moduleTimeout = 0;
	private int excitationVoltage = 0;
	/**
	 * Starts at 7, the default id from SampleRate.
	 */
	private int sampleRate = AdcLcModule.SampleRate.getDefaultSetting();
	private boolean channel2Enable = true;	// Should channel 2 be enabled

	private AdcDataOperand moduleError = null;
	private AdcDataOperand moduleReady = null;

	private String moduleName = null;

	
	/**
	 * Does nothing; AdcLcModule.initModOption calls it after setup has created this object.
	 */
	public void init() {
	}
	
	@XmlElement
	public boolean getChannel2Enable() {
		return channel2Enable;
	}
	@XmlElement
	public int getModuleTimeout() {
		return moduleTimeout;
	}
	@XmlElement
	public int getExcitationVoltage() {
		return excitationVoltage;
	}
	@XmlElement
	public int getSampleRate() {
		return sampleRate;
	}
	@XmlElement
	public AdcDataOperand getModuleError() {
		return moduleError;
	}
	@XmlElement
	public AdcDataOperand getModuleReady() {
		return moduleReady;
	}
	@XmlElement
	public String getModuleName() {
		return moduleName;
	}
	/**
	 * Always returns two entries, error first and ready second, including nulls.
	 * AdcLcModule.getTags puts these first and filters nulls only in its ReferenceTable overload.
	 */
	public List<AdcDataOperand> getTags() {
		ArrayList<AdcDataOperand> lstResult = new ArrayList<AdcDataOperand>();
		lstResult.add(moduleError);
		lstResult.add(moduleReady);
		return lstResult;
	}
	public void setChannel2Enable(boolean _channel2Enable) {
		channel2Enable = _channel2Enable;
	}
	public void setExcitationVoltage(int _excitationVoltage) {
		excitationVoltage = _excitationVoltage;
	}
	public void setSampleRate(int _sampleRate) {
		sampleRate = _sampleRate;
	}
	public void setModuleTimeout(int _moduleTimeout) {
		moduleTimeout = _moduleTimeout;
	}
	public void setModuleError(AdcDataOperand _moduleError) {
		moduleError = _moduleError;
	}
	public void setModuleReady(AdcDataOperand _moduleReady) {
		moduleReady = _moduleReady;
	}
	public void setModuleName(String _moduleName) {
		moduleName = _moduleName;
	}

	/**
	 * Shows only the timeout and the two operands; voltage, sample rate, channel 2 enable and name
	 * are left out.
	 */
	@Override
	public String toString()
	{

		StringBuffer sbBuffer = new StringBuffer();

		sbBuffer.append("moduleTimeout=");
		sbBuffer.append(moduleTimeout);
		sbBuffer.append(", moduleError=");
		sbBuffer.append(moduleError);
		sbBuffer.append(", moduleReady=");
		sbBuffer.append(moduleReady);

		return sbBuffer.toString();
	}

	/**
	 * Object.clone makes a shallow copy, so the clone shares the operand objects. Any exception
	 * from super.clone is rethrown as InternalError.
	 */
	@Override
	public AdcLcModuleOption clone() {
		try {
			return (AdcLcModuleOption) super.clone();
		} catch (Exception e) {
			throw new InternalError("Cannot duplcate LC Module Option");
		}
	}

	/**
	 * For duplicating a LC module settings instance
	 */
	public void duplicate(AdcLcModuleOption lc)
	{
		// Copies all seven fields. The error and ready operands are shared by reference, not
		// copied, so changing one of those objects affects both module options.
		this.moduleTimeout = lc.moduleTimeout;
		
		this.moduleError = lc.moduleError;
		this.moduleReady = lc.moduleReady;
		
		this.moduleName = lc.moduleName;
		
		this.channel2Enable = lc.channel2Enable;
		
		this.excitationVoltage = lc.excitationVoltage;
		this.sampleRate = lc.sampleRate;
	}

	/**
	 * Identifiable Load Cell I/O part
	 */
	public interface LcIoIdentifiable extends Copyable.Configurable {}
}
