package com.renlalio.common.model.instruction;

import com.bizwaredirect.DataWorxConfiguration;
import com.bizwaredirect.PLCProcedure;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

/**
 * procedures is transient, so after deserialization only adcProcedures and the two lookup maps
 * remain.
 */
public class AdcDWXConfiguration implements Serializable {

	public AdcDWXConfiguration() {
		;
	}
	
	public AdcDWXConfiguration(DataWorxConfiguration dwx) {
		if (dwx != null) {
			// String concatenation turns a null alias or address into the text "null".
			serverName = "" + dwx.MyPLC.alias;
			ipAddress = "" + dwx.MyPLC.ipAddress;
			port = dwx.MyPLC.port;
			procedures = new Vector<PLCProcedure>(Arrays.asList(dwx.MyPLC.myPLCProcedures));
			// Builds adcProcedures and both lookup maps from the raw procedures just stored.
			refreshProcedures();
		}
	}
	
	/**
	 * With adcProcedures null, builds it from the raw procedures. Otherwise only the maps are
	 * rebuilt from the existing list. Both maps always gain the -1 "Undefined Procedure" entry,
	 * and a repeated id or name overwrites the earlier entry.
	 */
	private void refreshProcedures() {
		if (adcProcedures == null) {
			adcProcedures = new Vector<AdcDWXProcedure>();
			if (procedures != null) {
				procedureNamesById.put(-1, "Undefined Procedure");
				procedureIdsByName.put("Undefined Procedure", -1);
				for (PLCProcedure rawProcedure : procedures) {
					AdcDWXProcedure adc = new AdcDWXProcedure(rawProcedure);
					adcProcedures.add(adc);
					procedureNamesById.put(adc.getProcedureID(), adc.getProcedureName());
					procedureIdsByName.put(adc.getProcedureName(), adc.getProcedureID());
				}
			} else {
				// Without raw procedures the maps stay empty, so each name or id lookup runs this
				// refresh again.
				adcProcedures = null;
				procedureNamesById.clear(); procedureIdsByName.clear();
			}
		} else {
			procedureNamesById.clear(); procedureIdsByName.clear();
			procedureNamesById.put(-1, "Undefined Procedure");
			procedureIdsByName.put("Undefined Procedure", -1);
			for (AdcDWXProcedure adc : adcProcedures) {
				procedureNamesById.put(adc.getProcedureID(), adc.getProcedureName());
				procedureIdsByName.put(adc.getProcedureName(), adc.getProcedureID());
			}
		}
	}

	/**
	 * The plc server host name with which to communicate
	 */
	private String serverName;
	
	@XmlElement
	public String getServerName() {
		return serverName;
	}
	
	/**
	 * The plc ip address with which to communicate
	 */
	private String ipAddress;
	@XmlElement
	public String getIPAddress() {
		return ipAddress;
	}
	
	/**
	 * The default port
	 */
	private int port = 502;
	@XmlElement
	public int getPort() {
		return port;
	}
	
	/**
	 * The DataWorx procedures information.
	 */
	private transient Vector<PLCProcedure> procedures = null;
	public Vector<PLCProcedure> getProcedures() {
		return procedures;
	}
	
	/**
	 * A mapping from procedure ids to names
	 */
	private HashMap<Integer, String> procedureNamesById = new HashMap<Integer, String>();
	public String getProcedureName(final int id) {
		// A rebuild happens only while the map is empty. Once it is filled, later calls to
		// setAdcProcedures or setProcedures are not reflected here.
		if (procedureNamesById.isEmpty()) { refreshProcedures(); }
		// An unknown id gives "Undefined Procedure", the same text stored for -1.
		return procedureNamesById.containsKey(id) ? procedureNamesById.get(id) : "Undefined Procedure";
	}
	
	/**
	 * A reverse mapping from procedure names to ids
	 */
	private HashMap<String, Integer> procedureIdsByName = new HashMap<String, Integer>();
	/**
	 * This overload returns an id. An unknown name gives -1.
	 */
	public int getProcedureName(final String name) {
		if (procedureIdsByName.isEmpty()) { refreshProcedures(); }
		return procedureIdsByName.containsKey(name) ? procedureIdsByName.get(name) : -1;
	}
	
	/**
	 * Gets an AdcDWXProcedure object for a specified procedure id
	 * @param id the id of the procedure object to get;
	 * @return adc the AdcDWXProcedure associated with this DWX procedure, or null if none 
	 */
	public AdcDWXProcedure getProcedure(final int id) {
		AdcDWXProcedure adc = null;
		// Requires adcProcedures to be set. A null list throws NullPointerException. Only the
		// first procedure with a matching id is returned.
		for (AdcDWXProcedure p : adcProcedures) {
			if (id == p.getProcedureID()) {
				adc = p; break;
			}
		}
		return adc;
	}
	
	/**
	 * The AdcDWXProcedures corresponding to DataWorx procedures information.
	 */
	private Vector<AdcDWXProcedure> adcProcedures = null;
	@XmlElement
	public Vector<AdcDWXProcedure> getAdcProcedures() {
		return adcProcedures;
	}
	
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
	
	public void setIPAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}
	
	public void setPort(int port) {
		this.port = port;
	}
	
	public void setProcedures(Vector<PLCProcedure> procs) {
		this.procedures = procs;
	}
	
	public void setAdcProcedures(Vector<AdcDWXProcedure> procs) {
		this.adcProcedures = procs;
	}
	
	/* Used for debugging purposes. */
	@Override
	public String toString() {
		StringBuffer buff = new StringBuffer();
		buff.append("\nAdcDWXConfiguration::");
		// Only Object's class and hash text is appended, not the fields.
		buff.append(super.toString());
		return buff.toString();
	}
}
