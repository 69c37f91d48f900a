/*
 * Exposes a web-server HMI module whose properties all live on an AdcEthernetPort: each getter
 * reads from the port and each setter writes to it, so the module holds no values of its own.
 * setModel must be called before any other accessor, because until then ethernetPort is null and
 * every call fails. The @XmlElement getters are what JAXB writes out for this module.
 */
package com.renlalio.common.model.plc.hmi;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.structures.PDSDefinitions;
import com.renlalio.common.model.structures.Structure;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcModule_PHMI_Webserver extends HmiModule {
	/**
	 * Backing port for every property. The reference itself is kept, so edits made here and edits
	 * made through any other holder of the same port are seen by both.
	 */
	private AdcEthernetPort ethernetPort;
	
	/**
	 * Replaces the backing port. Later reads reflect the new port at once, and no values are
	 * carried over from the old one.
	 */
	public void setModel(AdcEthernetPort model) {
		ethernetPort = model;
	}
	
	/**
	 * Always returns the same fixed structure definition, whatever the port holds.
	 */
	@Override public Structure getStructure() {
		return PDSDefinitions.PDS.WSID;
	}
	
	@XmlElement
	public String getDisplayName() {
		return ethernetPort.getDisplayName();
	}
	
	@XmlElement
	public String getPageGroup() {
		return ethernetPort.getPageGroup();
	}
	
	@XmlElement
	public String getStartPage() {
		return ethernetPort.getStartPage();
	}
	
	@XmlElement
	public Integer getPollingInterval() {
		return ethernetPort.getPollingInterval();
	}
	
	@XmlElement
	public AdcDataOperand getGoToPage() {
		return ethernetPort.getGoToPage();
	}
	
	@XmlElement
	public AdcDataOperand getDisableRemote() {
		return ethernetPort.getDisableRemote();
	}
	
	@Override
	@XmlElement
	public AdcDataOperand getRemoteConnections() {
		return ethernetPort.getRemoteConnections();
	}

	@Override
	@XmlElement
	public boolean isUsingStructure() {
		return ethernetPort.getUsingStructure();
	}

	@Override
	public AdcDataOperand getStructureName() {
		return ethernetPort.getStructureName();
	}
	
	@XmlElement
	public AdcDataOperand getFailedRemoteConn() {
		return ethernetPort.getFailedRemoteConn();
	}
	
	@XmlElement
	public AdcDataOperand getMaxRemoteAttempts() {
		return ethernetPort.getMaxRemoteAttempts();
	}
	
	@XmlElement
	public Integer getWebServerLockoutTime() {
		return ethernetPort.getWebServerLockoutTime();
	}
	
	@XmlElement
	public boolean getWebTimeoutOption() {
		return ethernetPort.getWebTimeoutOption();
	}

	/**
	 * The setters from here down write straight through to the port; this class neither buffers
	 * nor checks anything.
	 */
	public void setDisplayName(String value) {
		ethernetPort.setDisplayName(value);
	}

	public void setPageGroup(String value) {
		ethernetPort.setPageGroup(value);
	}

	public void setStartPage(String value) {
		ethernetPort.setStartPage(value);
	}

	public void setPollingInterval(Integer value) {
		ethernetPort.setPollingInterval(value);
	}

	public void setGoToPage(AdcDataOperand value) {
		ethernetPort.setGoToPage(value);
	}

	public void setDisableRemote(AdcDataOperand value) {
		ethernetPort.setDisableRemote(value);
	}

	@Override
	public void setRemoteConnections(AdcDataOperand value) {
		ethernetPort.setRemoteConnections(value);
	}

	@Override
	public void setUsingStructure(boolean value) {
		ethernetPort.setUsingStructure(value);
	}

	@Override
	public void setStructureName(AdcDataOperand value) {
		ethernetPort.setStructureName(value);
	}

	public void setFailedRemoteConn(AdcDataOperand value) {
		ethernetPort.setFailedRemoteConn(value);
	}

	public void setMaxRemoteAttempts(AdcDataOperand value) {
		ethernetPort.setMaxRemoteAttempts(value);
	}

	public void setWebServerLockoutTime(Integer value) {
		ethernetPort.setWebServerLockoutTime(value);
	}

	public void setWebTimeoutOption(boolean value) {
		ethernetPort.setWebTimeoutOption(value);
	}
}
