/*
 * Models a CPS instruction block that carries a port name, an enable flag and seventeen data
 * operands for status bits and serial settings, and exposes each one for XML binding and display.
 * Setters store operands exactly as given, while every operand getter passes the stored value
 * through resolveOperand. Because getStatusOperands and getLabeledAttributes read through those
 * getters, they see resolved operands. copy deep-clones each operand before handing off to the
 * parent, and clone builds on copy. The nested enum holds the allowed range or value list for each
 * setting, with its error key, for callers that validate values.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

public class AdcInst_CPS extends AdcFunctionBlock {

	/**
	 * Returned by getEnable and copied by copy, but this class adds no entry for it in
	 * getStatusOperands or getLabeledAttributes.
	 */
	private boolean enabled6 = false;
	private String portName		 = null;
	/**
	 * Each operand field starts null and changes only through its setter or copy. The getters hand
	 * back resolveOperand of the stored value, not the field itself.
	 */
	private AdcDataOperand busyBit    	 = null;
	private AdcDataOperand completeBit	 = null;
	private AdcDataOperand successBit    = null;
	private AdcDataOperand errorBit		= null;
	private AdcDataOperand nodeId	= null;
	private AdcDataOperand baudrate	 = null;
	private AdcDataOperand parity	 = null;
	private AdcDataOperand dataBits	 = null;
	private AdcDataOperand stopBits	 = null;
	private AdcDataOperand duplexMode    	 = null;
	private AdcDataOperand rtsMode	 = null;
	private AdcDataOperand rtsDelayOn	 = null;
	private AdcDataOperand rtsDelayOff	 = null;
	private AdcDataOperand reqRespDelay	 = null;
	private AdcDataOperand commHeartbeat	 = null;
	private AdcDataOperand ctsMode	 = null;
	private AdcDataOperand ctsTimeout	 = null;

	public AdcInst_CPS(){
	}

	public AdcInst_CPS(String prefix){
		super(prefix);
	}

	/**
	 * Builds an instance whose prefix, passed to the parent constructor, is the text given here.
	 * Every field keeps its null or false default.
	 */
	public static AdcInst_CPS DefaultInstance() {
		return new AdcInst_CPS("Change Port Setting");
	}

	/* getters
	 */
	@XmlElement
	public boolean getEnable() {
		return enabled6;
	}
	@XmlElement
	public String getPortName() {
		return portName;
	}
	/**
	 * Operand getters return resolveOperand(field) rather than the raw field, so a value read here
	 * can differ from the one passed to the setter, and the XML binding sees the resolved form.
	 */
	@XmlElement
	public AdcDataOperand getCompleteBit() {
		return resolveOperand(completeBit);
	}
	@XmlElement
	public AdcDataOperand getSuccessBit() {
		return resolveOperand(successBit);
	}
	@XmlElement
	public AdcDataOperand getErrorBit() {
		return resolveOperand(errorBit);
	}
	@XmlElement
	public AdcDataOperand getBusyBit() {
		return resolveOperand(busyBit);
	}
		
	@XmlElement
	public AdcDataOperand getNodeId() {
		return resolveOperand(nodeId);
	}
	@XmlElement
	public AdcDataOperand getBaudrate() {
		return resolveOperand(baudrate);
	}
	@XmlElement
	public AdcDataOperand getParity() {
		return resolveOperand(parity);
	}
	@XmlElement
	public AdcDataOperand getDataBits() {
		return resolveOperand(dataBits);
	}
	@XmlElement
	public AdcDataOperand getStopBits() {
		return resolveOperand(stopBits);
	}
	@XmlElement
	public AdcDataOperand getDuplexMode() {
		return resolveOperand(duplexMode);
	}
	@XmlElement
	public AdcDataOperand getRTSMode() {
		return resolveOperand(rtsMode);
	}
	@XmlElement
	public AdcDataOperand getRTSDelayOn() {
		return resolveOperand(rtsDelayOn);
	}
	@XmlElement
	public AdcDataOperand getRTSDelayOff() {
		return resolveOperand(rtsDelayOff);
	}
	@XmlElement
	public AdcDataOperand getReqRespDelay() {
		return resolveOperand(reqRespDelay);
	}
	@XmlElement
	public AdcDataOperand getCommHeartbeat() {
		return resolveOperand(commHeartbeat);
	}
	@XmlElement
	public AdcDataOperand getCTSMode() {
		return resolveOperand(ctsMode);
	}
	@XmlElement
	public AdcDataOperand getCTSTimeout() {
		return resolveOperand(ctsTimeout);
	}
	
	/* setters
	 */
	public void setEnable(boolean value) {
		enabled6 = value;
	}
	public void setPortName(String value) {
		portName = value;
	}

	/**
	 * Setters store the operand as given, null included, and do no range check. Values are checked
	 * only where a caller uses CheckConstantCPSParameter.
	 */
	public void setBusyBit(AdcDataOperand value){
		busyBit = value;
	}
	public void setCompleteBit(AdcDataOperand value) {
		completeBit = value;
	}
	public void setSuccessBit(AdcDataOperand value) {
		successBit = value;
	}
	public void setErrorBit(AdcDataOperand value) {
		errorBit = value;
	}
	public void setNodeId(AdcDataOperand value) {
		nodeId = value;
	}
	public void setBaudrate(AdcDataOperand value) {
		baudrate = value;
	}
	public void setParity(AdcDataOperand value) {
		parity = value;
	}
	public void setDataBits(AdcDataOperand value) {
		dataBits = value;
	}
	public void setStopBits(AdcDataOperand value) {
		stopBits = value;
	}
	public void setDuplexMode(AdcDataOperand value) {
		duplexMode = value;
	}
	public void setRTSMode(AdcDataOperand value) {
		rtsMode = value;
	}
	public void setRTSDelayOn(AdcDataOperand value) {
		rtsDelayOn = value;
	}
	public void setRTSDelayOff(AdcDataOperand value) {
		rtsDelayOff = value;
	}
	public void setReqRespDelay(AdcDataOperand value) {
		reqRespDelay = value;
	}
	public void setCommHeartbeat(AdcDataOperand value) {
		commHeartbeat = value;
	}
	public void setCTSMode(AdcDataOperand value) {
		ctsMode = value;
	}
	public void setCTSTimeout(AdcDataOperand value) {
		ctsTimeout = value;
	}

	@Override
	public Object clone() {
		// A fresh no-arg instance receives all state through copy, so a field left out of copy is
		// also lost by clone.
		AdcInst_CPS copyInst = new AdcInst_CPS();
		return copy(copyInst);
	}

	@Override
	public Object copy(Object copyObj) {
		// When the target is not an AdcInst_CPS, none of these fields are written and only the
		// parent's copy runs.
		if (copyObj instanceof AdcInst_CPS) {
			AdcInst_CPS copyInst = (AdcInst_CPS) copyObj;
			copyInst.enabled6 = enabled6;
			// The port name is shared rather than cloned, and because String is immutable neither
			// instance can change it for the other.
			copyInst.portName = portName;
			// Each operand is cloned so that edits to the copy's operands do not reach this
			// instance. A null field stays null.
			copyInst.busyBit = (AdcDataOperand) ((busyBit != null) ? busyBit.clone() : null);
			copyInst.completeBit = (AdcDataOperand) ((completeBit != null) ? completeBit.clone() : null);
			copyInst.successBit = (AdcDataOperand) ((successBit != null) ? successBit.clone() : null);
			copyInst.errorBit = (AdcDataOperand) ((errorBit != null) ? errorBit.clone() : null);
			copyInst.nodeId = (AdcDataOperand) ((nodeId != null) ? nodeId.clone() : null);
			copyInst.baudrate = (AdcDataOperand) ((baudrate != null) ? baudrate.clone() : null);
			copyInst.parity = (AdcDataOperand) ((parity != null) ? parity.clone() : null);
			copyInst.dataBits = (AdcDataOperand) ((dataBits != null) ? dataBits.clone() : null);
			copyInst.stopBits = (AdcDataOperand) ((stopBits != null) ? stopBits.clone() : null);
			copyInst.duplexMode = (AdcDataOperand) ((duplexMode != null) ? duplexMode.clone() : null);
			copyInst.rtsMode = (AdcDataOperand) ((rtsMode != null) ? rtsMode.clone() : null);
			copyInst.rtsDelayOn = (AdcDataOperand) ((rtsDelayOn != null) ? rtsDelayOn.clone() : null);
			copyInst.rtsDelayOff = (AdcDataOperand) ((rtsDelayOff != null) ? rtsDelayOff.clone() : null);
			copyInst.reqRespDelay = (AdcDataOperand) ((reqRespDelay != null) ? reqRespDelay.clone() : null);
			copyInst.commHeartbeat = (AdcDataOperand) ((commHeartbeat != null) ? commHeartbeat.clone() : null);
			copyInst.ctsMode = (AdcDataOperand) ((ctsMode != null) ? ctsMode.clone() : null);
			copyInst.ctsTimeout = (AdcDataOperand) ((ctsTimeout != null) ? ctsTimeout.clone() : null);
		}
		// The parent's copy runs after these fields are set, and its return value is what clone
		// hands back.
		return super.copy(copyObj);
	}
	
	@Override
	public String getInstructionName() {
		return "CPS";
	}

	public String generateCode() {
		return "CPS";
	}

	@Override
	public String toString() {
		// Only the port name is appended after the parent's text. Operands and the enable flag are
		// left out.
		StringBuffer sb = new StringBuffer();
		sb.append("\nAdcInst_CPS::");
		sb.append(super.toString());
		sb.append(", PortName=");
		sb.append(this.portName);
		return sb.toString();
	}
	
	@Override
	public AdcDataOperand[] getStatusOperands() {
		// Builds an array with one entry per operand getter, in a fixed order: busy, complete,
		// success, error, then the settings from node id through CTS timeout. Values come from the
		// getters, so they are resolved, and nothing is filtered out, which keeps each position
		// fixed.
		AdcDataOperand[] aryData = null;
		LinkedList<AdcDataOperand> listData = new LinkedList<AdcDataOperand>();
		if( listData != null ){
			listData.add(getBusyBit());
			listData.add(getCompleteBit());
			listData.add(getSuccessBit());
			listData.add(getErrorBit());
			listData.add(getNodeId());
			listData.add(getBaudrate());
			listData.add(getParity());
			listData.add(getDataBits());
			listData.add(getStopBits());
			listData.add(getDuplexMode());
			listData.add(getRTSMode());
			listData.add(getRTSDelayOn());
			listData.add(getRTSDelayOff());
			listData.add(getReqRespDelay());
			listData.add(getCommHeartbeat());
			listData.add(getCTSMode());
			listData.add(getCTSTimeout());
			// The list is copied into the array by hand. With seventeen adds, the array length is
			// always 17.
			aryData = new AdcDataOperand[listData.size()];
			int index = 0;
			for (AdcDataOperand data : listData) {
				aryData[index++] = data;
			}
		}
		return aryData;
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		// Labels are added after the parent's attributes, in this order. The port name is the only
		// plain String entry, and the rest come from the resolving getters.
		LabeledAttributes labeledAttributes = super.getLabeledAttributes(options);
		
		labeledAttributes.add("Serial Port", getPortName());
		labeledAttributes.add("In Progress", getBusyBit());
		labeledAttributes.add("Complete", getCompleteBit());
		labeledAttributes.add("Success", getSuccessBit());
		labeledAttributes.add("Error", getErrorBit());
		labeledAttributes.add("Node Id",getNodeId());
		labeledAttributes.add("Baud Rate", getBaudrate());
        labeledAttributes.add("Parity", getParity());
        labeledAttributes.add("Data Bits", getDataBits());
        labeledAttributes.add("Stop Bits", getStopBits());
        labeledAttributes.add("Duplex Mode", getDuplexMode());
        labeledAttributes.add("RTS Mode", getRTSMode());
        labeledAttributes.add("RTS On Delay", getRTSDelayOn());
        labeledAttributes.add("RTS Off Delay", getRTSDelayOff());
        labeledAttributes.add("Req/Resp Delay", getReqRespDelay());
        labeledAttributes.add("Comm Heartbeat Value", getCommHeartbeat());
        labeledAttributes.add("CTS Mode", getCTSMode());
        labeledAttributes.add("CTS Timeout", getCTSTimeout());
        
		return labeledAttributes;
	}

	/**
	 * Each constant is either range-based, built by the first constructor with an inclusive min
	 * and max, or list-based, built by the second with an ordered set of allowed values. usesList
	 * tells which kind it is, and isValid, getList and getRange branch on it.
	 */
	public static enum CheckConstantCPSParameter {

		/**
		 * Ranges include both ends: DATA_BITS accepts only 7 and 8, and PARITY accepts 0, 1 and 2.
		 */
		NODE_ID ((Integer)0x1, (Integer)0xF7, "Node Id", "CPS_ERR_INVALID_NODE_ID"),
		PARITY ((Integer)0x0, (Integer)0x2, "Parity", "CPS_ERR_INVALID_PARITY"),
		DATA_BITS ((Integer)0x7, (Integer)0x8, "Data Bits", "CPS_ERR_INVALID_DATA_BITS"),
		STOP_BITS ((Integer)0x1, (Integer)0x2, "Stop Bits", "CPS_ERR_INVALID_STOP_BITS"),
		DUPLEX_MODE ((Integer)0x0, (Integer)0x1, "Duplex Mode", "CPS_ERR_INVALID_DUPLEX_MODE"),
		RTS_MODE ((Integer)0x0, (Integer)0x2, "RTS Mode", "CPS_ERR_INVALID_RTS_MODE"),
		RTS_ON_DELAY ((Integer)0x0, (Integer)0x1388, "RTS On Delay", "CPS_ERR_INVALID_RTS_ON_DELAY"),
		RTS_OFF_DELAY ((Integer)0x0, (Integer)0x1388, "RTS Off Delay", "CPS_ERR_INVALID_RTS_OFF_DELAY"),
		REQRSP_DELAY ((Integer)0x1, (Integer)0x1388, "Req/Resp Delay", "CPS_ERR_INVALID_REQRESP_DELAY"),
		COMM_HB ((Integer)0x2, (Integer)0x3E8, "Comm Heartbeat", "CPS_ERR_INVALID_COMM_HB"),
		CTS_MODE ((Integer)0x0, (Integer)0x2, "CTS Mode", "CPS_ERR_INVALID_CTS_MODE"),
		CTS_TIMEOUT ((Integer)0x1, (Integer)0x270F, "CTS Timeout", "CPS_ERR_INVALID_CTS_TIMEOUT"),
		/**
		 * BAUDRATE is the only list-based constant. Its values are declared in ascending order,
		 * and that order matters because getList(true) stops at the first value above 38400.
		 */
		BAUDRATE ("Baudrate", "CPS_ERR_INVALID_BAUDRATE", (Integer)0x4B0, (Integer)0x960, (Integer)0x12C0, (Integer)0x2580, (Integer)0x4B00, (Integer)0x8340, (Integer)0x9600, (Integer)0xE100, (Integer)0x1C200);		

		/**
		 * The range fields are null for the list-based constant and the list is null for range
		 * ones. bUsesList records which constructor built the constant.
		 */
		private final Integer   intRangeMin;
		private final Integer   intRangeMax;
		private final String  strParamName;
		private final String  strErrorKey;
        private final boolean bUsesList;
        private final ArrayList<Integer> lstValidValues;

		CheckConstantCPSParameter(Integer min, Integer max, String paramName, String error) {
			this.intRangeMin   = min;
			this.intRangeMax    = max;
			this.strParamName   = paramName;
			this.strErrorKey    = error;
            this.lstValidValues = null;
            this.bUsesList = false;
		}

		CheckConstantCPSParameter(String paramName, String error, Integer... values) {
		    this.intRangeMin = null;
		    this.intRangeMax = null;
		    this.strParamName = paramName;
		    this.strErrorKey = error;
		    // Values are copied into a new list in the order given, and any duplicates are kept.
		    this.lstValidValues = new ArrayList<>();
		    for(Integer value : values) {
		        lstValidValues.add(value);
		    }
		    this.bUsesList = true;
		}

		/**
		 * Delegates with usesCapPlus false, so BAUDRATE is checked against its full list.
		 */
		public boolean isValid(Integer value) {
			return isValid(value, false);
		}

		/**
		 * Validates the value; when usesCapPlus is set, list-based parameters
		 * are checked against the shortened list from getList(true).
		 * 
		 * @param value Value to test
		 * @param usesCapPlus Whether to check against the shortened list
		 * @return If it is a valid value
		 */
		public boolean isValid(Integer value, boolean usesCapPlus) {
		    boolean isValid = false;
		    // List-based constants use contains, so a null value is simply invalid. Range
		    // constants go to the else branch.
		    if(this.bUsesList && this.lstValidValues != null) {
		        if(usesCapPlus) {
		            // getList(true) keeps only the entries before the first one above 38400. For
		            // BAUDRATE, 0x9600 (38400) passes here, but 0xE100 fails, although it passes
		            // with usesCapPlus false.
		            isValid = getList(usesCapPlus).contains(value);
		        } else {
		            isValid = this.lstValidValues.contains(value);
		        }
		    } else {
		        // Both bounds are inclusive. A null value is unboxed here and throws
		        // NullPointerException. Example: NODE_ID with value 0 is below its min of 0x1, so
		        // the result is false.
		        isValid = (value >= this.getRangeMin() && value <= this.getRangeMax()) ? true : false;
		    }
		    
			return isValid;
		}

        public List<Integer> getList() {
            return getList(false);
        }

        /**
         * Returns a new list on each call, so callers may change it without affecting the
         * constant. Range-based constants get an empty list.
         */
        public List<Integer> getList(boolean usesCapPlus) {
            ArrayList<Integer> values = new ArrayList<>();
            if(this.bUsesList && this.lstValidValues != null) {
                for(Integer value : this.lstValidValues) {
                    // This is break, not continue, so every value after the first one above 38400
                    // is dropped. The result is correct only because the list is in ascending
                    // order.
                    if(usesCapPlus && value > 38400) {
                        break;
                    }
                    values.add(value);
                }
            }
            
            return values;
        }

        public int[] getRange() {
            // List-based constants report {-1, -1} as a marker instead of a range. A caller can
            // tell the two kinds apart by this marker or by usesList.
            return (this.bUsesList && this.lstValidValues != null) ? new int[] {-1, -1} : new int[] {this.intRangeMin, this.intRangeMax};
		}

		public String getErrorString(boolean isIgnore) {
			// With isIgnore true the result is null instead of the key, which lets a caller
			// suppress the error.
			return ((isIgnore) ? null : this.strErrorKey);
		}

		public String getErrorString() {
			return this.strErrorKey;
		}

		public String getParamName() {
			return this.strParamName;
		}

		public boolean usesList() {
		    return this.bUsesList;
		}
		
		/**
		 * These unbox the Integer bounds, which are null on the list-based constant. isValid calls
		 * them only on its range branch.
		 */
		private int getRangeMin() {
			return this.intRangeMin;
		}

		private int getRangeMax() {
			return this.intRangeMax;
		}		
	}
}
