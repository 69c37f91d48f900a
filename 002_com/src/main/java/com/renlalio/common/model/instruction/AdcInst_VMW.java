/*
 * Holds the settings of a function block that writes a syntax string to a remote device over
 * either a serial or an ethernet port, and answers the queries that the port and polling layers
 * make of it. portOpt picks which port name and slave node number are in force, and syntaxOpt
 * picks between one stored syntax string and four syntax operands. When automatic polling is on,
 * three index-aligned vectors form a table that maps variable ids from ViewMarQVariable to a
 * numeric or a string tag. getDataOperands, getStatusOperands and getLabeledAttributes each
 * flatten this state in their own order, and copy duplicates it onto a fresh instance before
 * handing off to the superclass.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.core.xml.CollectionMapAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

public class AdcInst_VMW extends AdcFunctionBlock implements SerialEnetCommInstruction {

	/**
	 * Raw syntax strings at least this long are wrapped as HTML with line breaks by
	 * getWidgetDisplayStaticSyntax; shorter ones are shown unchanged.
	 */
	private final int syntaxWrapStartLength = 50;
	/**
	 * Display line length, counted in raw characters, at which getWidgetDisplayStaticSyntax
	 * inserts a "<br>" after the current token.
	 */
	private final int syntaxLineBreakWidth = 70;
	
	public AdcInst_VMW(){
			super();
	}
	public AdcInst_VMW(String name){
			super(name);
	}
	private boolean enabled = false;
	
	private String portName = "";
	private String slaveIpAddress = "";
	private boolean slaveNodeOption = false;
	private int slaveEthernetNodeNum = 1;
	private int slaveSerialNodeNum = 1;
	private String serialPortName = "";
	private String ethernetPortName = "";
	private String staticSyntaxString = "";
	/**
	 * 1 selects the serial port name in getPortName and getPortOptText; 0 selects the ethernet
	 * branch in getSlaveNodeNum and getLabeledAttributes.
	 */
	private int portOpt = 0;
	/**
	 * 1 is shown as dynamic syntax, while getLabeledAttributes lists the stored string only for 0
	 * and the four syntax operands otherwise.
	 */
	private int syntaxOpt = 0;
	private int modbusTcpPort = 502;
	private int numberOfUpdateTags = 1;

	
	private AdcDataOperand timeoutBit = null;
	private AdcDataOperand busyBit = null;
	private AdcDataOperand completeBit = null;
	private AdcDataOperand errorBit = null;
	private AdcDataOperand errorString = null;
	private AdcDataOperand exceptionString = null;
	private AdcDataOperand syntaxErrorResponse = null;
	private AdcDataOperand dynamicSyntax1 = null;
	private AdcDataOperand dynamicSyntax2 = null;
	private AdcDataOperand dynamicSyntax3 = null;
	private AdcDataOperand dynamicSyntax4 = null;
	private AdcDataOperand stringTag = null;
	
	/**
	 * The argument is the initial capacity, not the size, so all three vectors start empty;
	 * getUpdateTable pads the missing rows with nulls.
	 */
	private Vector<Integer> updateVariableIds = new Vector<Integer>(ViewMarQVariable.GetMaxTags());
	private Vector<AdcDataOperand> numericVariableTags = new Vector<AdcDataOperand>(ViewMarQVariable.GetMaxTags());
	private Vector<AdcDataOperand> stringVariableTags = new Vector<AdcDataOperand>(ViewMarQVariable.GetMaxTags());

	private boolean instPermissive = false;

	private boolean autoPolling = false;
	private int pollingOpt = 1;
	private int pollingRate = 100;
	private int pollingOffset = 0;
	
	public static AdcInst_VMW DefaultInstance(){
			return new AdcInst_VMW("ViewMarq Write");
	}

	/////////////////////////////////////////
	/////getter
	////////////////////////////////////////

	@XmlElement
	public boolean getEnable() { return enabled; }
	@XmlElement
	public int getSyntaxOpt() { return syntaxOpt; }

	@XmlElement
	public int getPortOpt() { return portOpt; }
	/**
	 * Only the value 1 reads as serial; 0 and any other value read as ethernet.
	 */
	public String getPortOptText() { 
		return (getPortOpt() == 1? "Serial Port":"Ethernet Port");
	}
	public String getSyntaxOptText() { 
		return (getSyntaxOpt() == 1? "Dynamic Syntax":"Static Syntax");
	}

	public int getDataType() { return 0; }

	@Override
	@XmlElement
	public String getPortName() {
		// Returns the serial or ethernet name chosen by portOpt, not the portName field that
		// setPortName writes.
		return (getPortOpt() == 1? serialPortName:ethernetPortName);
	}
	@Override
	public void setPortName(String portName) {
		this.portName = portName;
	}
	
	@Override
	@XmlElement
	public String getSerialPortName() {
		return serialPortName;
	}
	@Override
	@XmlElement
	public String getEthernetPortName() {
		return ethernetPortName;
	}

	@XmlElement
	public String getSlaveIpAddress() { return slaveIpAddress; }
	@XmlElement
	public boolean getSlaveNodeOption() { return slaveNodeOption; }
	@XmlElement
	public int getSlaveEthernetNodeNum() { return slaveEthernetNodeNum; }
	@XmlElement
	public int getSlaveSerialNodeNum() { return slaveSerialNodeNum; }
	/**
	 * Here 0 picks the ethernet node number and every other value the serial one, which for
	 * portOpt 1 agrees with getPortName.
	 */
	public int getSlaveNodeNum() { 
		return (getPortOpt() == 0? this.getSlaveEthernetNodeNum() : this.getSlaveSerialNodeNum());
	}
		
	@XmlElement
	public int getNumberOfUpdateTags() { return numberOfUpdateTags; }
	@XmlElement
	public int getModbusTcpPort() { return modbusTcpPort; }
	@XmlElement
	public String getStaticSyntaxString() { return staticSyntaxString; }
	
	@XmlElement
	public AdcDataOperand getSyntaxErrorResponse() {
		return resolveOperand(syntaxErrorResponse);
	}
	@XmlElement
	public AdcDataOperand getTimeoutBit() {
		return resolveOperand(timeoutBit);
	}
	
	@XmlElement
	public AdcDataOperand getBusyBit() {
		return resolveOperand(busyBit);
	}
	
	@XmlElement
	public AdcDataOperand getCompleteBit() {
		return resolveOperand(completeBit);
	}
		
	@XmlElement
	public AdcDataOperand getErrorBit() {
		return resolveOperand(errorBit);
	}
	@XmlElement
	public AdcDataOperand getErrorString() { return resolveOperand(errorString); }
	@XmlElement
	public AdcDataOperand getExceptionString() { return resolveOperand(exceptionString); }
	@XmlElement
	public AdcDataOperand getDynamicSyntax1() {
		return resolveOperand(dynamicSyntax1);
	}
	@XmlElement
	public AdcDataOperand getDynamicSyntax2() {
		return resolveOperand(dynamicSyntax2);
	}
	@XmlElement
	public AdcDataOperand getDynamicSyntax3() {
		return resolveOperand(dynamicSyntax3);
	}
	@XmlElement
	public AdcDataOperand getDynamicSyntax4() {
		return resolveOperand(dynamicSyntax4);
	}

	@XmlElement
	public boolean getInstPermissive() { 
		return instPermissive;
	}
	
	public String getAutoPollingText() { 
			String text = "No Automatic Polling";
			if(getAutoPolling())
					text = "Automatic Polling";
			return text;
	}

	/**
	 * Fixed values with no backing field and no setter, so every instance reports the same
	 * addressing, address and function code.
	 */
	public int getModbusAddressing() { return 1; }
	public int getModbusAddress() { return 11000; }
	public int getModbusFunctionCode() { return 100; }
	public boolean getSkipExecution() { return false; }
	
	/**
	 * Reports the same operand as getCompleteBit.
	 */
	public AdcDataOperand getSuccessBit() {
		return resolveOperand(completeBit);
	}
	public boolean getMapSingleAddr() { return false; }
	public boolean getMap32To16Bit() { return false; }
	public boolean getWordSwap() { return false; }
	public int getSequentialOpt() { return 2; }
	public boolean getByteSwap() { return true; }
	public int getStringLength() { return 0; }

	public AdcDataOperand getStringTag() { return resolveOperand(stringTag); }

	public boolean isComPortQueuable() {
		// Ethernet ports are always queuable. A serial port is queuable only when its name is
		// recognised by PlcSessionManager as a serial port name.
		return (getPortOpt() == 1 ? PlcSessionManager.isSerialPortName(getSerialPortName()):true);
	}


	@XmlElement
	public boolean getAutoPolling() {
			return autoPolling;
	}

	@XmlElement
	public int getPollingOpt() {
			return pollingOpt;
	}

	@XmlElement
	public int getPollingRate() {
			return pollingRate;
	}

	@XmlElement
	public int getPollingOffset() {
			return pollingOffset;
	}

	@XmlElement
	@XmlJavaTypeAdapter(value = CollectionMapAdapter.class)	
	public Vector<Integer> getUpdateVariableIds() {
			return updateVariableIds;
	}
	@XmlElement
	@XmlJavaTypeAdapter(value = CollectionMapAdapter.class)
	public Vector<AdcDataOperand> getNumericVariableTags() {
			return numericVariableTags;
	}
	@XmlElement
	@XmlJavaTypeAdapter(value = CollectionMapAdapter.class)
	public Vector<AdcDataOperand> getStringVariableTags() {
			return stringVariableTags;
	}
	
	/**
	 * Always builds GetMaxTags() rows of three cells: variable id, numeric tag and string tag.
	 * Where a vector is shorter than the row index, the cell is null. For example, with two ids
	 * stored and a maximum of 4, rows 2 and 3 hold [null, null, null]. Tag cells go through
	 * resolveOperand.
	 */
	public Vector<Vector<Object>> getUpdateTable() {
		Vector<Vector<Object>> table = new Vector<Vector<Object>>();
		for(int i = 0; i < ViewMarQVariable.GetMaxTags(); i++ ) {
			Vector<Object> row = new Vector<Object>();
			if(updateVariableIds.size() > i) row.add(getUpdateVariableIds().get(i));
			else row.add(null);
			if(numericVariableTags.size() > i) row.add(resolveOperand(getNumericVariableTags().get(i)));
			else row.add(null);
			if(stringVariableTags.size() > i) row.add(resolveOperand(getStringVariableTags().get(i)));
			else row.add(null);
			table.add(row);
		}
		return table;		
	}
	
	/////////////////////////////////////////
	/////setter
	////////////////////////////////////////

	public void setEnable(boolean enabled) { this.enabled = enabled; }
	public void setSyntaxOpt(int _syntaxOpt) { this.syntaxOpt = _syntaxOpt; }

	public void setPortOpt(int _portOpt) { this.portOpt = _portOpt; }


	@Override
	public void setSerialPortName(String _serialPortName) { this.serialPortName = _serialPortName; }
	@Override
	public void setEthernetPortName(String _ethernetPortName) { this.ethernetPortName = _ethernetPortName; }
	public void setSlaveIpAddress(String _slaveIpAddress) { this.slaveIpAddress = _slaveIpAddress; }
	public void setSlaveEthernetNodeNum(int _slaveEthernetNodeNum) { this.slaveEthernetNodeNum = _slaveEthernetNodeNum; }
	public void setSlaveSerialNodeNum(int _slaveSerialNodeNum) { this.slaveSerialNodeNum = _slaveSerialNodeNum; }
	public void setSlaveNodeOption(boolean _slaveNodeOption) { this.slaveNodeOption = _slaveNodeOption; }

	/**
	 * The field is picked by portOpt, as in getSlaveNodeNum: 0 writes the ethernet node number
	 * and every other value the serial one.
	 */
	public void setSlaveNodeNum(int nodeNum) { 
		if(getPortOpt() == 0) this.setSlaveEthernetNodeNum(nodeNum);
		else this.setSlaveSerialNodeNum(nodeNum);
		return;
	}

	public void setNumberOfUpdateTags(int _numberOfUpdateTags) { this.numberOfUpdateTags= _numberOfUpdateTags;	}	
	public void setModbusTcpPort(int _modbusTcpPort) { this.modbusTcpPort = _modbusTcpPort;}
	public void setStaticSyntaxString(String _staticSyntaxString) { this.staticSyntaxString = _staticSyntaxString; }
	public void setSyntaxErrorResponse(AdcDataOperand _syntaxErrorResponse) { this.syntaxErrorResponse = _syntaxErrorResponse; }
	public void setTimeoutBit(AdcDataOperand _timeoutBit) { this.timeoutBit = _timeoutBit; }
	public void setBusyBit(AdcDataOperand _busyBit) { this.busyBit = _busyBit; }
	public void setCompleteBit(AdcDataOperand _completeBit) { this.completeBit = _completeBit; }
	public void setErrorBit(AdcDataOperand _errorBit) { this.errorBit = _errorBit; }
	public void setErrorString(AdcDataOperand _errorString) { this.errorString = _errorString; }
	public void setExceptionString(AdcDataOperand _exceptionString) { this.exceptionString = _exceptionString; }
	public void setDynamicSyntax1(AdcDataOperand _dynamicSyntax1) { this.dynamicSyntax1 = _dynamicSyntax1; }
	public void setDynamicSyntax2(AdcDataOperand _dynamicSyntax2) { this.dynamicSyntax2 = _dynamicSyntax2; }
	public void setDynamicSyntax3(AdcDataOperand _dynamicSyntax3) { this.dynamicSyntax3 = _dynamicSyntax3; }
	public void setDynamicSyntax4(AdcDataOperand _dynamicSyntax4) { this.dynamicSyntax4 = _dynamicSyntax4; }
	public void setInstPermissive(boolean _instPermissive) { this.instPermissive = _instPermissive;	}

	public void setAutoPolling(boolean _autoPolling) {
		this.autoPolling = _autoPolling;
	}

	public void setPollingOpt(int _pollingOpt) {
		this.pollingOpt  = _pollingOpt;
	}

	public void setPollingRate(int _pollingRate) {
		this.pollingRate  = _pollingRate;
	}

	public void setPollingOffset(int _pollingOffset) {
		this.pollingOffset  = _pollingOffset;
	}

	public void setUpdateVariableIds(Vector<Integer> _updateVariableIds) {
		this.updateVariableIds = _updateVariableIds;
	}

	public void setNumericVariableTags(Vector<AdcDataOperand> _numericVariableTags) {
		this.numericVariableTags  = _numericVariableTags;
	}

	public void setStringVariableTags(Vector<AdcDataOperand> _stringVariableTags) {
		this.stringVariableTags  = _stringVariableTags;
	}
	
	/**
	 * Replaces all three vectors with new ones rather than clearing the old ones, so vectors
	 * handed out earlier by the getters are no longer tied to this instance. Each row needs at
	 * least three cells, an Integer and two AdcDataOperand values, or get and the casts throw.
	 */
	public void setUpdateTable(Vector<Vector<?>> table) {
		updateVariableIds = new Vector<Integer>();
		numericVariableTags = new Vector<AdcDataOperand>();
		stringVariableTags = new Vector<AdcDataOperand>();
		// Rows past GetMaxTags() are dropped, and each row fills the same index in all three
		// vectors so they stay aligned.
		for(int i = 0; i < table.size() && i < ViewMarQVariable.GetMaxTags(); i++ ) {
			Vector<?> row = table.get(i);
			updateVariableIds.add(i, (Integer) row.get(0));
			numericVariableTags.add(i, (AdcDataOperand) row.get(1));
			stringVariableTags.add(i, (AdcDataOperand) row.get(2));
		}
		return;
	}
	
	public int getMaxNumberOfUpdateTags() {
		return ViewMarQVariable.GetMaxTags();
	}
	
	@Override
	public List<AdcDataOperand> getDataOperands() {
		ArrayList<AdcDataOperand> r = new ArrayList<AdcDataOperand>();
		
		//the first AdcDataOperand is the FB itself
		r.add(getStructureName());

		// Fixed operands come first in a set order, each through its resolving getter. Variable
		// tags follow, and of those only non-null entries are added, so list positions after the
		// syntax operands depend on how many table cells are filled.
		r.add(getBusyBit());
		r.add(getCompleteBit());
		r.add(getErrorBit());
		r.add(getTimeoutBit());
		r.add(getErrorString());
		r.add(getExceptionString());
		
		r.add(getSyntaxErrorResponse());
		r.add(getDynamicSyntax1());
		r.add(getDynamicSyntax2());
		r.add(getDynamicSyntax3());
		r.add(getDynamicSyntax4());
		
		//add numericVariableTags if present
		for( AdcDataOperand operand : numericVariableTags) {
			if(operand != null) r.add(operand);
		}

		//add stringVariableTags if present
		for( AdcDataOperand operand : stringVariableTags) {
			if(operand != null) r.add(operand);
		}
		
		return r;
	}
	
	@Override
	public Object clone() {
		return copy(new AdcInst_VMW());
	}
		
	
	/**
	 * Operands are copied through clone and strings through new String. The vectors are cloned
	 * with Vector.clone, which copies the list but shares the AdcDataOperand elements with this
	 * instance. When o is not an AdcInst_VMW only the superclass state is copied.
	 */
	@Override
	public Object copy(Object o) {
		if (o instanceof AdcInst_VMW) {
			AdcInst_VMW inst = (AdcInst_VMW) o;
			inst.busyBit = busyBit != null ? (AdcDataOperand) busyBit.clone() : null;
			inst.completeBit = completeBit != null ? (AdcDataOperand) completeBit.clone() : null;
			inst.enabled = enabled;
			inst.syntaxErrorResponse = syntaxErrorResponse != null ? (AdcDataOperand) syntaxErrorResponse.clone() : null;
			inst.errorBit = errorBit != null ? (AdcDataOperand) errorBit.clone() : null;

			inst.errorString = errorString != null ? (AdcDataOperand) errorString.clone() : null;
			inst.exceptionString = exceptionString != null ? (AdcDataOperand) exceptionString.clone() : null;
			inst.dynamicSyntax1 = dynamicSyntax1 != null ? (AdcDataOperand) dynamicSyntax1.clone() : null;
			inst.dynamicSyntax2 = dynamicSyntax2 != null ? (AdcDataOperand) dynamicSyntax2.clone() : null;
			inst.dynamicSyntax3 = dynamicSyntax3 != null ? (AdcDataOperand) dynamicSyntax3.clone() : null;
			inst.dynamicSyntax4 = dynamicSyntax4 != null ? (AdcDataOperand) dynamicSyntax4.clone() : null;
			
			// These are shallow copies: editing an element operand in place affects both
			// instances, but adding or removing entries does not.
			inst.updateVariableIds = updateVariableIds != null ? (Vector<Integer>) updateVariableIds.clone() : null;
			inst.numericVariableTags = numericVariableTags != null ? (Vector<AdcDataOperand>) numericVariableTags.clone() : null;
			inst.stringVariableTags = stringVariableTags != null ? (Vector<AdcDataOperand>) stringVariableTags.clone() : null;
			
			inst.instPermissive = instPermissive;
			inst.modbusTcpPort = modbusTcpPort;
			
			inst.portName = portName != null ? new String(portName):null;
			inst.slaveIpAddress = slaveIpAddress != null ? new String(slaveIpAddress):null;
			inst.slaveEthernetNodeNum = this.slaveEthernetNodeNum; 
			inst.slaveSerialNodeNum = this.slaveSerialNodeNum;;
			inst.slaveNodeOption = this.slaveNodeOption;
			inst.numberOfUpdateTags = this.numberOfUpdateTags;
			inst.timeoutBit = timeoutBit != null ? (AdcDataOperand) timeoutBit.clone() : null;
			inst.serialPortName = this.serialPortName;
			inst.ethernetPortName = this.ethernetPortName;
			inst.staticSyntaxString = this.staticSyntaxString;
			inst.portOpt = this.portOpt;		
			inst.syntaxOpt = this.syntaxOpt;

					inst.autoPolling = autoPolling;		
					inst.pollingOpt = pollingOpt;		
					inst.pollingRate = pollingRate;		
					inst.pollingOffset = pollingOffset;
		}		
		// Runs after the subclass fields are filled, and its return value is what clone hands
		// back.
		return super.copy(o);		
	}
	
	@Override
	public String getInstructionName() {
			return "VMW";
	}
	/**
	 * Returns the same fixed text as getInstructionName.
	 */
	public String generateCode() {
		
			return "VMW";
	}
	@Override
	public String toString(){
			StringBuffer buf = new StringBuffer();
			buf.append("\nAdcInst_VMW::");
			buf.append(super.toString());
			return buf.toString();
	}

	/**
	 * Unlike getDataOperands, this leaves out the structure name and the exception string operand.
	 * Each fixed operand is listed even if null, and then copied into an array sized to the list.
	 */
	@Override
	public AdcDataOperand[] getStatusOperands() {
		AdcDataOperand[] r = null;
		LinkedList<AdcDataOperand> l = new LinkedList<AdcDataOperand>();
		if( l != null ) {
			l.add(getBusyBit());
			l.add(getCompleteBit());
			l.add(getErrorBit());
			l.add(getTimeoutBit());
			l.add(getErrorString());
			l.add(getSyntaxErrorResponse());
			l.add(getDynamicSyntax1());
			l.add(getDynamicSyntax2());
			l.add(getDynamicSyntax3());
			l.add(getDynamicSyntax4());

			// A variable tag is kept only when both the operand and its getTag() are non-null.
			for( AdcDataOperand operand : numericVariableTags) {
				if(operand != null && operand.getTag() != null) l.add(operand);
			}
			
			for( AdcDataOperand operand : stringVariableTags) {
				if(operand != null && operand.getTag() != null) l.add(operand);
			}
			
			r = new AdcDataOperand[l.size()];
			int index = 0;
			for( AdcDataOperand value : l ) {
				r[index++] = value;
			}
		}
		return r;
	}
	/**
	 * Returns "" for null or empty input. Input shorter than syntaxWrapStartLength comes back
	 * unchanged with no escaping; longer input is wrapped in <html>...</html>, has '<' and '>'
	 * escaped and gets "<br>" breaks.
	 */
	public String getWidgetDisplayStaticSyntax(String rawSyntaxStr) {
		String enhancedSyntax = "";
		
		if(rawSyntaxStr != null && !rawSyntaxStr.isEmpty()) {
			int strLen = rawSyntaxStr.length() + enhancedSyntax.length();
			// enhancedSyntax is still empty here, so strLen is just the raw length.
			if(strLen >= this.syntaxWrapStartLength) { //add html 
				enhancedSyntax += "<html>";
				String workStr = "";
				String remainStr = rawSyntaxStr;
				// With returnDelims set to true, each '<' and each space comes back as its own
				// token, so the tokens cover the input end to end with nothing skipped.
				StringTokenizer st = new StringTokenizer(remainStr, "< ", true);
				//length of the current display line, reset after each line break
				int newLineLen = 0;
				
	            while (st.hasMoreTokens()) {
		             try {
		                 String curElement = st.nextToken();
		                 int curLen = curElement.length();
		                 // Since the tokens are contiguous, remainStr always begins with
		                 // curElement, indexOf returns 0 and workStr is exactly the token. The
		                 // next line then cuts that token off the front of remainStr.
		                 workStr = remainStr.substring(0, curLen + (remainStr.indexOf(curElement) > 0 ? remainStr.indexOf(curElement):0));
		                 remainStr = remainStr.substring(curLen + (remainStr.indexOf(curElement) > 0 ? remainStr.indexOf(curElement):0));
		                 
		                 // Counted before escaping, so an escaped '<' adds 1 to the line length,
		                 // not the 4 characters of "&lt;".
		                 newLineLen += workStr.length();
		                 
		                 //filter out HTML tag
		                 workStr = workStr.replace("<", "&lt;");
		                 workStr = workStr.replace(">", "&gt;");
		                 enhancedSyntax += workStr;
		                 
		                 // The break goes after the token that reaches the width, so a line can
		                 // run past it. For example, with 10-letter words and single spaces, the
		                 // running counts are 10, 11, 21, 22 and so on, up to 76 after the seventh
		                 // word, where "<br>" is added and the count resets to 0.
		                 if(newLineLen >= this.syntaxLineBreakWidth) { //break line
		                	enhancedSyntax += "<br>";
		                	newLineLen = 0;
		                 }
		             }
		             catch (NumberFormatException e) {}
	            }
	            
	            enhancedSyntax += "</html>";
			}
			else { //show whole string without change
				// Short strings are returned as given, so any '<' or '>' in them is not escaped.
				enhancedSyntax += rawSyntaxStr;
			}
		}
		
        return enhancedSyntax;

	}

	/**
	 * Builds on the superclass attributes. It lists either the ethernet fields (port name, IP
	 * address, TCP port, node number) or the serial fields (port name, node number), then the
	 * status operands, then the syntax, then the polling settings.
	 */
	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
			attributes.add("Selected Port", getPortOptText());
			// This test uses portOpt 0 for ethernet, so any value other than 0 and 1 shows the
			// serial fields while getPortOptText calls it ethernet.
			if(getPortOpt() == 0) { //ethernet
				attributes.add("Port Name",  this.getEthernetPortName());
				attributes.add("IP Address", this.getSlaveIpAddress());
				attributes.add("TCP Port Number", Integer.valueOf(this.getModbusTcpPort()));
				attributes.add("Slave Node Number", Integer.valueOf(this.getSlaveEthernetNodeNum()));
			}
			else { //serial
				attributes.add("Port Name", this.getSerialPortName());
				attributes.add("Slave Node Number", Integer.valueOf(this.getSlaveSerialNodeNum()));
			}
			attributes.add("In Progress",  this.getBusyBit());
			attributes.add("Complete",  this.getCompleteBit());
			attributes.add("Error",  this.getErrorBit());
			attributes.add("Syntax Response",  this.getSyntaxErrorResponse());
			attributes.add("Timeout",  this.getTimeoutBit());
			attributes.add("Exception Response String",  this.getErrorString());
			attributes.add("Syntax Selection", this.getSyntaxOptText());
			// syntaxOpt 0 lists the stored string, and any other value lists the four syntax
			// operands.
			if(this.getSyntaxOpt() == 0) { //static
				attributes.add("Syntax", this.getStaticSyntaxString());
			}
			else { //dynamic
				attributes.add("Syntax Tag 1", this.getDynamicSyntax1());
				attributes.add("Syntax Tag 2", this.getDynamicSyntax2());
				attributes.add("Syntax Tag 3", this.getDynamicSyntax3());
				attributes.add("Syntax Tag 4", this.getDynamicSyntax4());
			}
			attributes.add("Automatic Polling", Boolean.valueOf(this.getAutoPolling()));
			// The polling rate, offset and variable rows are listed only when automatic polling is
			// on.
			if(this.getAutoPolling()) {
				attributes.add("Polling Time", Integer.valueOf(this.getPollingRate()));
				attributes.add("Polling Offset", Integer.valueOf(this.getPollingOffset()));
		
				// getUpdateTable always yields GetMaxTags() rows, so this loop covers padded rows
				// too. Those rows hold a null id.
				int numberOfTags = this.getUpdateTable().size();
				for( int i = 0; i < numberOfTags; i++) {
					Vector<?> tagRow = this.getUpdateTable().get(i);
					if(tagRow != null) {
						Integer varId = (Integer) tagRow.get(0);
						//look up ViewMarQVariable to see it is string or numeric with tag
						String varName = ViewMarQVariable.GetVariableName(varId);
						if(varName != null) {
							// Numeric variables show the tag in cell 1 and all others the tag in
							// cell 2, with the variable name as the label. An id with no name is
							// skipped.
							boolean isNumeric = ViewMarQVariable.IsNumericVariable(varName);
							if(isNumeric) { //numeric get tag
								attributes.add(varName, tagRow.get(1));
							}
							else {
								attributes.add(varName, tagRow.get(2));									
							}
						}
					}										
				}
				
			}
			
			return attributes;
	}	
}
