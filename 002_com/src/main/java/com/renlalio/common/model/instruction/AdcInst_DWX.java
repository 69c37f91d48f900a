/*
 * Holds the settings of a DataWorx request instruction and turns them into the operand lists used
 * to run it and to show its status. The server name, IP address, port and stored procedures all
 * come from one AdcDWXConfiguration, which setDataWorxConfiguration replaces. Setting it also
 * clears every cached operand and mapping list. The field and where lists are parallel vectors
 * that stay null until a getter rebuilds them from the procedure chosen by procedureID, or until a
 * table setter replaces them. getModbusTagnames puts the procedure ID constant first and then adds
 * the operands of the procedure's field and where mappings. The status, data-operand and copy
 * methods walk the same lists.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.core.xml.CollectionMapAdapter;
import com.bizwaredirect.DataWorxConfiguration;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import unnamed.TagUtils;

public class AdcInst_DWX extends AdcFunctionBlock implements EthernetCommInstruction
{
	private boolean enable = false;
	private String serverName = "";
	/**
	 * The value -1 means no procedure is selected; getProcedureIDLabel and getConfirmation check
	 * for it, and procedure lookups with it return whatever the configuration gives for that ID.
	 */
	private int procedureID = -1;
	private String serverConfigPath = "";

	private String slaveIpAddress = "";
	private String ethernetPortName = "";

	/**
	 * Constant operand that holds the procedure ID; it is rebuilt by updateProcedureIDOperand and
	 * dropped whenever a new DataWorx configuration is set.
	 */
	private AdcDataOperand opDataProcedureID = null;
	private AdcDataOperand timeoutBit = null;
	private AdcDataOperand busyBit = null;
	private AdcDataOperand completeBit = null;
	private AdcDataOperand successBit = null;
	private AdcDataOperand errorBit = null;
	private AdcDataOperand errorString = null;

	private boolean autoPolling=false;
	private int pollingOpt = 1;
	private int pollingRate = 500;
	private int pollingOffset = 0;

	/**
	 * mappingDBField and mappingTagField are read as pairs by index, field alias i with tag
	 * operand i; null means not built yet, and refreshMappings fills them on the next getter call.
	 */
	private Vector<String> mappingDBField = null;
	private Vector<AdcDataOperand> mappingTagField = null;

	/**
	 * The where lists follow the same pairing and lazy building as the mapping lists, but they are
	 * filled from the procedure's where mappings.
	 */
	private Vector<String> whereDBField = null;
	private Vector<AdcDataOperand> whereTagField = null;
	/**
	 * Source of the server name, IP address, port and procedures; copy hands the same object to
	 * the copy rather than a clone.
	 */
	private AdcDWXConfiguration adcDWXConfiguration = null;
	public AdcInst_DWX()
	{

	}

	public AdcInst_DWX( String title )
	{
		super(title);
	}

	public static AdcInst_DWX DefaultInstance()
	{
		return new AdcInst_DWX("DataWorx Request");
	}
	@XmlElement
	public boolean getEnable()
	{
		return enable;
	}

	/**
	 * Reads the name from the configuration rather than from the serverName field, so it returns
	 * an empty string until a configuration is set.
	 */
	public String getServerName()
	{
		String serverName = "";
		if (adcDWXConfiguration != null)
		{
			serverName = adcDWXConfiguration.getServerName();
		}
		return serverName;
	}
	
	public String getServerIPAddress()
	{
		String ipAddress = "";
		if (adcDWXConfiguration != null)
		{
			ipAddress = adcDWXConfiguration.getIPAddress();
		}
		return ipAddress;
	}	

	public String getProcedureName()
	{
		String procedureName = "Undefined Procedure";
		if (adcDWXConfiguration != null)
		{
			// Looks up the name for the current procedureID; an ID the configuration does not know
			// gives whatever getProcedureName returns for it.
			procedureName = adcDWXConfiguration.getProcedureName(getProcedureID());
		}
		return procedureName;
	}

	public String getSQLStatement(int id)
	{
		String sqlText = "";
		if (adcDWXConfiguration != null)
		{
			AdcDWXProcedure adcDWXProcedure = adcDWXConfiguration.getProcedure(id);
			if (adcDWXProcedure != null)
				sqlText = adcDWXProcedure.getSQLStatement();

		}
		return sqlText;
	}
	
	public AdcDWXProcedure getAdcProcedure(int procedureID)
	{
		AdcDWXProcedure result = null;
		if (adcDWXConfiguration != null)
		{
			result = adcDWXConfiguration.getProcedure(procedureID);
		}
		return result;
	}

	@XmlElement
	public int getProcedureID()
	{
		return procedureID;
	}

	@XmlElement
	public String getSlaveIpAddress()
	{
		return slaveIpAddress;
	}

	@Override
	@XmlElement
	public String getEthernetPortName()
	{
		return ethernetPortName;
	}

	@XmlElement
	public AdcDataOperand getTimeoutBit()
	{
		return resolveOperand(timeoutBit);
	}

	@XmlElement
	public AdcDataOperand getOpDataProcedureID()
	{
		return resolveOperand(opDataProcedureID);
	}

	@XmlElement
	public AdcDataOperand getBusyBit()
	{
		return resolveOperand(busyBit);
	}

	@XmlElement
	public AdcDataOperand getCompleteBit()
	{
		return resolveOperand(completeBit);
	}

	@XmlElement
	public AdcDataOperand getSuccessBit()
	{
		return resolveOperand(successBit);
	}

	@XmlElement
	public AdcDataOperand getErrorBit()
	{
		return resolveOperand(errorBit);
	}

	@XmlElement
	public AdcDataOperand getErrorString()
	{
		return resolveOperand(errorString);
	}

	@XmlElement
	public boolean getAutoPolling()
	{
		return autoPolling;
	}

	@XmlElement
	public int getPollingOpt()
	{
		return pollingOpt;
	}

	@XmlElement
	public AdcDWXConfiguration getAdcDWXConfiguration()
	{
		return adcDWXConfiguration;
	}
	
	public String getAutoPollingText()
	{
		String autoPollingText = "No Automatic Polling" ;
		if (getAutoPolling() == true)
			autoPollingText = "Automatic Polling";
		
		return autoPollingText;
	}

	/**
	 * Gives the ID as text, for example "12" for procedureID 12, or "Undefined Procedure" while it
	 * is still -1.
	 */
	public String getProcedureIDLabel()
	{
		String procedureLabel = "Undefined Procedure";
		if (procedureID != -1)
		{
			procedureLabel = Integer.toString(procedureID);
		}
		return procedureLabel;
	}
	/**
	 * Turns the procedure's command type into text: 1 gives INSERT, 2 UPDATE, 3 DELETE and 4
	 * SELECT; any other value, a missing configuration or an unknown ID leaves "Undefined
	 * Procedure".
	 */
	public String getProcedureTypeName(int procedureID)
	{
		String procedureTypeName = "Undefined Procedure";
		AdcDWXProcedure theProcedure = getAdcProcedure(procedureID);

		if ( theProcedure != null)
		{
			switch (theProcedure.getCommandType())
			{
			case 1:
				procedureTypeName = "INSERT";
				break;
			case 2:
				procedureTypeName = "UPDATE";
				break;
			case 3:
				procedureTypeName = "DELETE";
				break;
			case 4:
				procedureTypeName = "SELECT";
				break;
			default:
				break;
			}

		}
		return procedureTypeName;
	}

	public String getConfimationTagName()
	{
		return getProcedureConfimationTagName( getProcedureID());
	}
	public String getProcedureConfimationTagName(int procedureID)
	{
		String procedureConfirmationTagName = "Not Defined";
		AdcDWXProcedure theProcedure = getAdcProcedure(procedureID);

		if ( theProcedure != null)
		{
			procedureConfirmationTagName = theProcedure.getConfirmationTagname();
		}
		return procedureConfirmationTagName;
	}
	@XmlElement
	public int getPollingRate()
	{
		return pollingRate;
	}


	@XmlElement
	public int getPollingOffset()
	{
		return pollingOffset;

	}
	@XmlElement
	public String getServerConfigPath()
	{
		return serverConfigPath;
	}

	// Builds the mapping lists from the selected procedure when they have not been set yet
	private void refreshMappings()
	{
		// Nothing is built while no project is open, so the getters can return null lists then; a
		// list that was already set, even if empty, is never refilled here.
		boolean refresh = false;
		if ( ProjectManager.getCurrentProject() != null)
		{
			if ( mappingDBField == null)
			{
				mappingDBField = new Vector<String>();
				refresh = true;
			}

			if ( mappingTagField == null)
			{
				mappingTagField = new Vector<AdcDataOperand>();
				refresh = true;
			}
			// Fills both lists from the procedure's mappings only when at least one list was just
			// created, adding the alias and the operand parsed from the system ID for each mapping
			// in the same order so the indexes stay paired.
			if( refresh == true && adcDWXConfiguration != null)
			{
				AdcDWXProcedure adcDWXProcedure = adcDWXConfiguration.getProcedure(getProcedureID());
				if ( adcDWXProcedure != null)
				{
					Vector<AdcDWXMapping> adcDWXMappings = adcDWXProcedure.getAdcMappings();
					for(int i=0; i < adcDWXMappings.size(); i++)
					{
						mappingDBField.add( adcDWXMappings.get(i).getFieldAlias());
						mappingTagField.add(AdcDWXMapping.parseOperand((adcDWXMappings.get(i).getSystemID())));
					}

				}
			}
		}
	}


	@XmlElement
	@XmlJavaTypeAdapter(CollectionMapAdapter.class)
	public Vector<String> getMappingDBField()
	{
		// The call to refreshMappings comes first so that a freshly loaded or reconfigured
		// instruction returns the procedure's mappings instead of null.
		refreshMappings();
		return mappingDBField;
	}

	@XmlElement
	@XmlJavaTypeAdapter(CollectionMapAdapter.class)
	public Vector<AdcDataOperand> getMappingTagField()
	{
		refreshMappings();
		return mappingTagField;
	}

	// Builds the where lists from the selected procedure when they have not been set yet
	private void refreshWhereMappings()
	{
		boolean refresh = false;
		if ( ProjectManager.getCurrentProject() != null)
		{
			if ( whereDBField == null)
			{
				whereDBField = new Vector<String>();
				refresh = true;
			}

			if ( whereTagField == null)
			{
				whereTagField = new Vector<AdcDataOperand>();
				refresh = true;
			}
			// Same rule as for the mapping lists, except that a procedure with no where mappings
			// (null) leaves both lists empty.
			if( refresh == true && adcDWXConfiguration != null)
			{
				AdcDWXProcedure adcDWXProcedure = adcDWXConfiguration.getProcedure(getProcedureID());
				if ( adcDWXProcedure != null)
				{
					Vector<AdcDWXMapping> adcDWXWhereMappings = adcDWXProcedure.getAdcWhereMappings();
					if ( adcDWXWhereMappings != null)
					{
						for(int i=0; i < adcDWXWhereMappings.size(); i++)
						{
							whereDBField.add( adcDWXWhereMappings.get(i).getFieldAlias());
							whereTagField.add(AdcDWXMapping.parseOperand((adcDWXWhereMappings.get(i).getSystemID())));
						}

					}
				}
			}
		}
	}


	@XmlElement
	@XmlJavaTypeAdapter(CollectionMapAdapter.class)
	public Vector<String> getWhereDBField()
	{
		refreshWhereMappings();
		return whereDBField;
	}

	@XmlElement
	@XmlJavaTypeAdapter(CollectionMapAdapter.class)
	public Vector<AdcDataOperand> getWhereTagField()
	{
		refreshWhereMappings();
		return whereTagField;
	}

	/**
	 * Builds one two-element row [alias, operand] per field alias; the row count comes from the
	 * alias list, and a missing operand at that index becomes null. For example, 3 aliases and 2
	 * operands give 3 rows, and the last row is [alias, null].
	 */
	public  Vector<Vector<Object>> getMappingTable()
	{
		Vector<Vector<Object>> localTable = new Vector<Vector<Object>>();

		Vector<String> dbhdr = getMappingDBField();
		Vector<AdcDataOperand> dbdata = getMappingTagField();

		int nRows = 0;

		// A null alias list, as when no project is open, gives an empty table.
		if (dbhdr != null)
		{
			nRows = dbhdr.size();
		}

		Vector<Object> tableRow = null;
		for (int i = 0; i < nRows; i++)
		{
			tableRow = new Vector<Object>();
			if (dbhdr.size() > i)
			{
				tableRow.add(dbhdr.get(i));
			}
			else
			{
				tableRow.add(null);
			}

			if (dbdata.size() > i)
			{
				tableRow.add(dbdata.get(i));
			}
			else
			{
				tableRow.add(null);
			}
			localTable.add(tableRow);
		}

		return localTable;
	}

	/**
	 * Builds the where table the same way as getMappingTable, with rows counted from the where
	 * alias list.
	 */
	public  Vector<Vector<Object>> getWhereTable()
	{
		Vector<Vector<Object>> localTable = new Vector<Vector<Object>>();

		Vector<String> whereHdr = getWhereDBField();
		Vector<AdcDataOperand> whereData = getWhereTagField();

		int nRows = 0;

		if (whereHdr != null)
		{
			nRows = whereHdr.size();
		}

		Vector<Object> tableRow = null;
		for (int i = 0; i < nRows; i++)
		{
			tableRow = new Vector<Object>();
			if (getWhereDBField().size() > i)
			{
				tableRow.add(whereHdr.get(i));
			}
			else
			{
				tableRow.add(null);
			}

			if (whereData.size() > i)
			{
				tableRow.add(whereData.get(i));
			}
			else
			{
				tableRow.add(null);
			}

			localTable.add(tableRow);
		}

		return localTable;
	}
	@Override
	public String getPortName() {
		return getEthernetPortName();
	}

	/**
	 * These getters return fixed values that the shown code does not change. getModbusTcpPort is
	 * the only one that reads the configuration.
	 */
	public boolean getMapSingleAddr() {
		return false;
	}

	public boolean getSkipExecution() {
		return false;
	}

	public boolean getMap32To16Bit() {
		return false;
	}

	public boolean getWordSwap() {
		return true;
	}

	public boolean getByteSwap() {
		return false;
	}

	public int getModbusAddressing() {
		return 1;
	}

	public int getSlaveNodeNum() {
		return 255;
	}

	public int getModbusTcpPort() {
		// Falls back to 502 only when no configuration is set; otherwise the configuration's port
		// is used.
		int result = 502;
		if (adcDWXConfiguration != null)
		{
			result = adcDWXConfiguration.getPort();
		}
		return result;
	}

	public int getModbusAddress() {
		return 1;
	}

	public int getModbusFunctionCode() {
		return 16;
	}

	public boolean getInstPermissive() {
		return false;
	}

	public int getSequentialOpt() {
		return 1;
	}
	
	/**
	 * Rebuilds the constant when none exists or when its integer value differs from procedureId.
	 * The new constant is made from getProcedureID(), so callers must store the ID in the field
	 * first, as setProcedureID does.
	 */
	private void updateProcedureIDOperand(int procedureId)
	{
		if (opDataProcedureID == null
			|| ((AdcConstTag) opDataProcedureID.getTag()).getIntValue() != procedureId) {
			AdcConstTag adcTag = new AdcConstTag(TagUtils.createDataTypeFromValue(
				33, getProcedureID()));
			opDataProcedureID = new AdcDataOperand(adcTag);
		}
	}
	private Vector<AdcDataOperand> getMappingOperands(AdcDWXProcedure theAdcDWXProcedure)
	{
		// Returns an empty list when no configuration is set; an exception while reading the
		// mappings is caught, and the operands collected so far are returned.
		Vector<AdcDataOperand> theMappingOperands = new Vector<AdcDataOperand>();
		if (adcDWXConfiguration != null)
		{
			try
			{
				Vector<AdcDWXMapping> theAdcDWXMappings = theAdcDWXProcedure.getAdcMappings();
				// Skips a mapping only when its system ID equals the one just before it, so
				// repeats that are not next to each other stay. For example, IDs A, A, B, A give
				// operands for A, B, A.
				String previousSystemID = "";
				for ( AdcDWXMapping mapping :  theAdcDWXMappings)
				{
					String SystemID = mapping.getSystemID();

					if ( !SystemID.equals(previousSystemID))
					{
						previousSystemID = SystemID;
						theMappingOperands.add(mapping.getDataOperand());
					}
				}

			}
			catch (Exception e)
			{

			}
		}
		return theMappingOperands;
	}

	private Vector<AdcDataOperand> getWhereOperands(AdcDWXProcedure theAdcDWXProcedure)
	{
		// Works the same way as getMappingOperands but reads the procedure's where mappings, so
		// adjacent repeated system IDs are added once.
		Vector<AdcDataOperand> theWhereOperands = new Vector<AdcDataOperand>();
		if (adcDWXConfiguration != null)
		{
			try
			{
				Vector<AdcDWXMapping> theAdcDWXWhereMappings = theAdcDWXProcedure.getAdcWhereMappings();
				String previousSystemID = "";
				
				for ( AdcDWXMapping whereMapping :  theAdcDWXWhereMappings)
				{
					String whereSystemID = whereMapping.getSystemID();
					if ( !whereSystemID.equals(previousSystemID))
					{
						previousSystemID = whereSystemID;
						theWhereOperands.add(whereMapping.getDataOperand());
					}
				}
				
			}
			catch (Exception e)
			{

			}
		}
		return theWhereOperands;
	}

	/**
	 * Sets the data type on each given operand in place and returns the same objects in a new
	 * vector, in the same order.
	 */
	private Vector<AdcDataOperand> resolveDataTypes(Vector<AdcDataOperand> theAdcOperands )
	{
		Vector<AdcDataOperand> theOperands = new Vector<AdcDataOperand>();
		for ( AdcDataOperand dataOperand: theAdcOperands)
		{
			int dataType = dataOperand.getDataType();
			// Data type 6 is handled through AdcArrayTag: the type is taken from the tag the array
			// refers to. Other operands take the type of their AdcTag or AdcConstTag and keep
			// their current type when the data is neither.
			if ( dataType == 6)
			{
				AdcArrayTag arrayOperand =  (AdcArrayTag)dataOperand.getData();
				AdcTag theTag = (AdcTag)arrayOperand.getArrayTagRef().getData();
				dataOperand.setDataType(theTag.getDataType());
			}
			else
			{
				AdcAbstractTag theTag = dataOperand.getData();
				if ( theTag instanceof AdcTag )
				{
					dataType = ((AdcTag)theTag).getDataType();
				}
				else if ( theTag instanceof AdcConstTag )
				{
					dataType = ((AdcConstTag)theTag).getDataType();
				}
				dataOperand.setDataType(dataType);
			}
			theOperands.add(dataOperand);
		}
		return theOperands;
	}

	/**
	 * The result always starts with the procedure ID constant, even when no configuration or
	 * procedure exists. Mapping operands follow, then where operands, and each group is added only
	 * when the procedure reports it is needed.
	 */
	public Vector<AdcDataOperand> getModbusTagnames() {
		Vector<AdcDataOperand> opList = new Vector<AdcDataOperand>();

		int procedureID = getProcedureID();
		updateProcedureIDOperand(procedureID);
		opList.add(opDataProcedureID);

		if (adcDWXConfiguration != null)
		{
			AdcDWXProcedure theProcedure = adcDWXConfiguration.getProcedure(procedureID);
			if ( theProcedure != null)
			{
				if ( theProcedure.needsMappingAdded())
				{

					opList.addAll(resolveDataTypes(getMappingOperands(theProcedure)));

				}
				if ( theProcedure.needsWhereMappingAdded())
				{
					opList.addAll(resolveDataTypes(getWhereOperands(theProcedure)));
				}
			}
		}
		opList.trimToSize();
		return opList;
	}

	/**
	 * Returns 0 when no configuration is set or the procedure ID is unknown; otherwise the
	 * procedure works out the length for the given path.
	 */
	public int getASCIILength(int procedureID, String thePath)
	{
		int asciiLength = 0;
		if (adcDWXConfiguration != null)
		{
			AdcDWXProcedure theProcedure = adcDWXConfiguration.getProcedure(procedureID);
			if ( theProcedure != null)
			{
				asciiLength = theProcedure.getASCIILength(thePath);
			}
		}
		return asciiLength;
	}
	public void setEnable(boolean enable)
	{
		this.enable = enable;
	}

	public void setServerName(String serverName)
	{
		this.serverName = serverName;
	}

	/**
	 * The field must be assigned before updateProcedureIDOperand runs, because that method reads
	 * the ID through getProcedureID.
	 */
	public void setProcedureID(int procId)
	{
		procedureID = procId;

		updateProcedureIDOperand(procId);
	}

	public void setOpDataProcedureID(AdcDataOperand operand)
	{
		this.opDataProcedureID = operand;
	}

	public void setServerConfigPath(String filepath)
	{
		serverConfigPath = filepath;
	}

	public void setSlaveIpAddress(String slaveIpAddress)
	{
		this.slaveIpAddress = slaveIpAddress;
	}

	@Override
	public void setEthernetPortName(String ethernetPortName)
	{
		this.ethernetPortName = ethernetPortName;	
	}
	
	public void setTimeoutBit(AdcDataOperand tagOp)
	{
		timeoutBit = tagOp;
	}

	public void setBusyBit(AdcDataOperand operand)
	{
		this.busyBit = operand;
	}

	public void setCompleteBit(AdcDataOperand operand)
	{
		this.completeBit = operand;
	}

	public void setSuccessBit(AdcDataOperand operand)
	{
		this.successBit = operand;
	}

	public void setErrorBit(AdcDataOperand operand)
	{
		this.errorBit = operand;
	}

	public void setErrorString(AdcDataOperand operand)
	{
		this.errorString = operand;
	}

	public void setAutoPolling(boolean checked)
	{
		this.autoPolling = checked;
	}

	public void setPollingOpt(int opt)
	{
		this.pollingOpt = opt;
	}

	public void setPollingRate(int pollingRate)
	{
		this.pollingRate = pollingRate;
	}

	public void setPollingOffset(int pollingOffset)
	{
		this.pollingOffset = pollingOffset;
	}
	public void setAdcDWXConfiguration(AdcDWXConfiguration theConfig)
	{
		adcDWXConfiguration = theConfig;
	}
	/**
	 * Clears the procedure ID operand and all four mapping lists so that they are rebuilt from the
	 * new configuration. Without this, the lists of the previous configuration would keep being
	 * returned, because refreshMappings only fills null lists.
	 */
	public void setDataWorxConfiguration(DataWorxConfiguration theConfig)
	{
		adcDWXConfiguration = null;
		opDataProcedureID = null;
		mappingDBField = null;
		mappingTagField = null;
		whereDBField = null;
		whereTagField = null;
		// The procedureID field is kept, so the same ID is looked up in the new configuration.
		adcDWXConfiguration = new AdcDWXConfiguration(theConfig);
	}
	public void setMappingDBField(Vector<String> mapDBField)
	{
		mappingDBField = mapDBField;
	}

	public void setMappingTagField(Vector<AdcDataOperand> mapTagField)
	{
		mappingTagField = mapTagField;
	}

	public void setWhereDBField(Vector<String> whereDBString)
	{
		whereDBField = whereDBString;
	}

	public void setWhereTagField(Vector<AdcDataOperand> whereTag)
	{
		whereTagField = whereTag;
	}
	/**
	 * Each row must hold a String alias at index 0 and an AdcDataOperand at index 1. An empty
	 * table leaves two empty, non-null lists, which stops refreshMappings from loading the
	 * procedure's mappings later.
	 */
	public void setMappingTable(Vector<Vector<?>> mapTable)
	{
		// update the current mapping tables

		mappingDBField = new Vector<String>();
		mappingTagField = new Vector<AdcDataOperand>();

		Vector<?> dbhdr;

		for (int i = 0; i < mapTable.size(); i++)
		{
			dbhdr = mapTable.get(i);
			mappingDBField.add(i, (String) dbhdr.get(0));
			mappingTagField.add(i, (AdcDataOperand) dbhdr.get(1));
		}
	}

	/**
	 * Row layout is the same as in setMappingTable; an empty table likewise blocks the where lists
	 * from being rebuilt.
	 */
	public void setWhereTable(Vector<Vector<?>> whereTable)
	{
		// update the current where table
		whereDBField = new Vector<String>();
		whereTagField = new Vector<AdcDataOperand>();

		Vector<?> dbhdr;

		for (int i = 0; i < whereTable.size(); i++)
		{
			dbhdr = whereTable.get(i);
			whereDBField.add(i, (String) dbhdr.get(0));
			whereTagField.add(i, (AdcDataOperand) dbhdr.get(1));
		}
	}
	@Override
	public void setPortName(String portName) {
		setEthernetPortName(portName);
	}
	/**
	 * Returns null when no procedure is selected or the configuration has no procedure for the ID;
	 * otherwise the procedure's confirmation tag goes through resolveOperand.
	 */
	public AdcDataOperand getConfirmation()
	{
		AdcDataOperand theTag = null;
		int procedureID = getProcedureID();
		if ( procedureID != -1)
		{
			AdcDWXProcedure theProcedure = getAdcProcedure(procedureID);
			if ( theProcedure != null)
			{
				theTag = resolveOperand(theProcedure.getConfirmationTag());
			}
		}
		return theTag;
	}
	/**
	 * The eight fixed entries are always added in this order, and any of them may be null. Mapping
	 * and where operands follow, with nulls skipped.
	 */
	@Override
	public List<AdcDataOperand> getDataOperands()
	{
		ArrayList<AdcDataOperand> opList = new ArrayList<AdcDataOperand>();

		opList.add(getStructureName());
		opList.add(getBusyBit());
		opList.add(getCompleteBit());
		opList.add(getSuccessBit());
		opList.add(getErrorBit());
		opList.add(getTimeoutBit());
		opList.add(getErrorString());
		opList.add(getConfirmation());

		// Reads the fields directly instead of through the getters, so lists that have not been
		// built yet add nothing here.
		if (mappingTagField != null)
		{
			for (AdcDataOperand mappingDataOperand : mappingTagField)
			{
				if (mappingDataOperand != null)
					opList.add(mappingDataOperand);
			}
		}

		if (whereTagField != null)
		{
			for (AdcDataOperand mappingDataOperand : whereTagField)
			{
				if (mappingDataOperand != null)
					opList.add(mappingDataOperand);
			}
		}
		return opList;
	}

	@Override
	public Object clone()
	{
		// A new empty instance is filled by copy, which also runs the superclass copy.
		AdcInst_DWX clone = new AdcInst_DWX();
		return copy(clone);
	}

	@Override
	public Object copy(Object o)
	{
		if (o instanceof AdcInst_DWX)
		{
			AdcInst_DWX inst = (AdcInst_DWX) o;
			// Operands are copied by calling clone on each one, and the string fields are copied
			// into new String objects.
			inst.busyBit  = busyBit != null ? (AdcDataOperand) busyBit.clone() : null;
			inst.completeBit = completeBit != null ? (AdcDataOperand) completeBit.clone() : null;
			inst.successBit  = successBit != null ? (AdcDataOperand) successBit.clone() : null;
			inst.opDataProcedureID = opDataProcedureID != null ? (AdcDataOperand) opDataProcedureID.clone() : null;
			inst.enable = enable;
			inst.errorBit = errorBit != null ? (AdcDataOperand) errorBit.clone() : null;
			inst.errorString  = errorString != null ? (AdcDataOperand) errorString.clone() : null;
			inst.serverName = serverName != null ? new String(serverName) : null;
			inst.slaveIpAddress  = slaveIpAddress != null ? new String(slaveIpAddress) : null;
			inst.ethernetPortName = ethernetPortName != null ? new String(ethernetPortName) : null;
			inst.timeoutBit = timeoutBit != null ? (AdcDataOperand) timeoutBit.clone() : null;
			inst.procedureID = procedureID ;
			inst.autoPolling = autoPolling;
			inst.pollingOpt = pollingOpt;
			inst.pollingRate = pollingRate;
			inst.pollingOffset =  pollingOffset;
			// The configuration reference is shared, so changes to its procedures show in both the
			// original and the copy.
			inst.adcDWXConfiguration = adcDWXConfiguration;
			inst.serverConfigPath = serverConfigPath;

			// The alias list is copied into a new vector, and each tag operand is cloned one by
			// one with nulls kept, so the copy's pairs line up with the original's.
			inst.mappingDBField = mappingDBField != null ? new Vector<String>(mappingDBField) : null;
			if (mappingTagField != null)
			{
				inst.mappingTagField = new Vector<AdcDataOperand>();
				for (AdcDataOperand dbField: mappingTagField)
				{
					inst.mappingTagField.add( dbField == null ? null : (AdcDataOperand) dbField.clone());
				}
			}

			inst.whereDBField = whereDBField != null ? new Vector<String>(whereDBField) : null;
			if (whereTagField != null)
			{
				inst.whereTagField = new Vector<AdcDataOperand>();
				for (AdcDataOperand whereField: whereTagField)
				{
					inst.whereTagField.add( whereField == null ? null : (AdcDataOperand) whereField.clone());
				}
			}
		}
		// Runs in every case; when o is not an AdcInst_DWX, only the superclass fields are copied.
		return super.copy(o);
	}

	@Override
	public String getInstructionName()
	{
		return "DWX";
	}
	public String generateCode()
	{

		return "DWX";
	}

	@Override
	public String toString()
	{
		StringBuffer buff = new StringBuffer();
		buff.append("\nAdcInst_DWX::");
		buff.append(super.toString());
		return buff.toString();
	}
	@Override
	public Object getCurrentStatus()
	{
		return null;
	}
	/**
	 * Collects status operands in a fixed order: busy, complete, success, error, timeout, error
	 * string, confirmation, then mapping and where operands. The fixed ones are added even when
	 * null.
	 */
	@Override
	public AdcDataOperand[] getStatusOperands()
	{
		AdcDataOperand[] statusOps = null;

		LinkedList<AdcDataOperand> opList = new LinkedList<AdcDataOperand>();
		if (null != opList)
		{
			opList.add(getBusyBit());
			opList.add(getCompleteBit());
			opList.add(getSuccessBit());
			opList.add(getErrorBit());
			opList.add(getTimeoutBit());
			opList.add(getErrorString());
			opList.add(getConfirmation());
			
			// Uses the getters, so the lists may be rebuilt from the procedure here; only entries
			// with a tag are kept.
			for (AdcDataOperand operand : getMappingTagField())
			{
				if (operand != null && operand.getTag() != null)
				{
					opList.add(operand);
				}
			}

			for (AdcDataOperand operand : getWhereTagField())
			{
				if (operand != null && operand.getTag() != null)
				{
					opList.add(operand);
				}
			}

			// Copies the list into an array of the same size, keeping the order.
			statusOps = new AdcDataOperand[opList.size()];
			int i = 0;
			for (AdcDataOperand op: opList)
			{
				statusOps[i++] = op;
			}
		}
		return statusOps;
	}
	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options)
	{
		LabeledAttributes la = super.getLabeledAttributes(options);
		la.add(("Ethernet Port"), this.getEthernetPortName());
		la.add(("IP Address"), this.getSlaveIpAddress());
		la.add(("DataWorx Project"), this.getServerConfigPath());
		la.add(("Procedure Name"), this.getProcedureName());
		la.add(("In Progress"), this.getBusyBit());
		la.add(("Complete"), this.getCompleteBit());
		la.add(("Success"), this.getSuccessBit());
		la.add(("Error"), this.getErrorBit());
		la.add(("Timeout"), this.getTimeoutBit());
		la.add(("Exception Response String"), this.getErrorString());
		la.add(("Automatic Polling"), Boolean.valueOf(this.getAutoPolling()));
		// Polling time and offset are listed only when automatic polling is on.
		if (getAutoPolling())
		{
			la.add(("Polling Time"), Integer.valueOf(this.getPollingRate()));
			la.add(("Polling Offset"), Integer.valueOf(this.getPollingOffset()));
		}
		return la;
	}

}
