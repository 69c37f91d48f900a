/*
 * Models a ladder instruction that reads settings and status from a GS drive. It holds a drive
 * descriptor, six status operands plus an actual-frequency operand, and twenty-two per-category
 * read groups. The no-argument constructor builds every group for the drive type held in
 * driveData, and setDriveNode or setDriveType later pushes a new type into each group and reruns
 * its setup. Getters feed JAXB serialization, with group objects passed through InitGroupAdapter,
 * while the table accessors forward to each group's table data. getDataOperands, getStatusOperands
 * and getLabeledAttributes flatten operands and groups in fixed orders, and copy clones each
 * operand and group into another instance.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.core.xml.InitGroupAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Instruction whose state is spread over a drive descriptor and many read groups; every group must
 * be non-null before the flattening methods, update, setDriveType or the table accessors are
 * called.
 */
public class AdcInst_GSR extends AdcGsInstruction {

	/**
	 * Read-mode flags, both false by default; in this class they are only touched by their
	 * accessors and by copy.
	 */
	private boolean autoRead = false;
	private boolean manualRead = false;
	/**
	 * Polling settings, defaulting to 100 and 0; their setters store any int without a range
	 * check, and getLabeledAttributes shows them as "Poll Every" and "Poll Offset".
	 */
	private int pollEvery = 100;
	private int initPollDelay = 0;
	/**
	 * Operands start null; each getter passes the stored value through resolveOperand, and copy
	 * clones only the non-null ones.
	 */
	private AdcDataOperand actualFreq = null;
	private AdcDataOperand timeoutBit = null;
	private AdcDataOperand busyBit = null;
	private AdcDataOperand successBit = null;
	private AdcDataOperand completeBit = null;
	private AdcDataOperand errorBit = null;
	private AdcDataOperand exceptionString = null;
	/**
	 * Holds the node number and drive type that getDriveNode and getDriveType read, so it has to
	 * exist before any group is built from the drive type.
	 */
	private AdcGsDriveData driveData = null;
	/**
	 * One read group per parameter category; each is built with a drive type and is asked here for
	 * table data, data operands, labeled attributes, setDriveType, setup and clone.
	 */
	private AdcGsMotorReadData motorData = null;
	private AdcGsRampsReadData rampsData = null;
	private AdcGsVoltHzReadData voltHzData = null;
	private AdcGsDigitalReadData digitalData = null;
	private AdcGsAnalogReadData analogData = null;
	private AdcGsPresetsReadData presetsData = null;
	private AdcGsProtectionReadData protectionData = null;
	private AdcGsPidReadData pidData = null;
	private AdcGsDisplayReadData displayData = null;
	private AdcGsCommReadData commData = null;
	private AdcGsEncoderReadData encoderData = null;
	private AdcGsStatusReadData statusData = null;
	private AdcGsPumpReadData pumpData = null;
	private AdcGsFaultReadData faultData = null;
	/**
	 * Its group accessors are getDrive20Data and setDrive20Data, but its table accessors are
	 * getDriveTable and setDriveTable.
	 */
	private AdcGsDriveReadData drive20Data = null;
	private AdcGsBasicReadData basicData = null;
	private AdcGsMultiReadData multiData = null;
	private AdcGsSpecialReadData specialData = null;
	private AdcGsAdvancedReadData advancedData = null;
	private AdcGsUserDefinedReadData userDefinedData = null;
	private AdcGsProtection2ReadData protection2Data = null;
	private AdcGsSpeedReadData speedData = null;

	/**
	 * Maps a tab index to a five-entry flag array; the no-argument constructor fills it through
	 * initTabOptions.
	 */
	private HashMap<Integer, boolean[]> gsTabOptions = new HashMap<Integer, boolean[]>();

	/**
	 * Builds a fully populated instance: tab options first, then driveData, then every read group
	 * for the current drive type.
	 */
	public AdcInst_GSR() {
		super();
		this.initTabOptions();
		// driveData must be assigned before the next line, because getDriveType reads through
		// getDriveData and would fail on a null descriptor.
		this.driveData = new AdcGsDriveData();
		// The drive type is read once, so all twenty-two groups start with the same value that the
		// new driveData reports.
		int driveType = this.getDriveType();
		this.motorData = new AdcGsMotorReadData(driveType);
		this.rampsData = new AdcGsRampsReadData(driveType);
		this.voltHzData = new AdcGsVoltHzReadData(driveType);
		this.digitalData = new AdcGsDigitalReadData(driveType);
		this.analogData = new AdcGsAnalogReadData(driveType);
		this.presetsData = new AdcGsPresetsReadData(driveType);
		this.protectionData = new AdcGsProtectionReadData(driveType);
		this.pidData = new AdcGsPidReadData(driveType);
		this.displayData = new AdcGsDisplayReadData(driveType);
		this.commData = new AdcGsCommReadData(driveType);
		this.encoderData = new AdcGsEncoderReadData(driveType);
		this.statusData = new AdcGsStatusReadData(driveType);
		this.pumpData = new AdcGsPumpReadData(driveType);
		this.faultData = new AdcGsFaultReadData(driveType);
		this.drive20Data = new AdcGsDriveReadData(driveType);
		this.basicData = new AdcGsBasicReadData(driveType);
		this.multiData = new AdcGsMultiReadData(driveType);
		this.specialData = new AdcGsSpecialReadData(driveType);
		this.speedData = new AdcGsSpeedReadData(driveType);
		this.advancedData = new AdcGsAdvancedReadData(driveType);
		this.userDefinedData = new AdcGsUserDefinedReadData(driveType);
		this.protection2Data = new AdcGsProtection2ReadData(driveType);
	}

	/**
	 * Runs only the superclass setup: the tab option map stays empty and driveData and every group
	 * stay null until set, for example by copy or by the XML setters.
	 */
	public AdcInst_GSR(String id) {
		super(id);
	}

	@Override
	public void initNumRungs() {
		// This instruction occupies two rung placements.
		this.initRungPlacements(2);
	}

	/**
	 * Returns an instance built with the id constructor, so it carries no driveData or groups
	 * until they are assigned.
	 */
	public static AdcInst_GSR DefaultInstance() {
		return new AdcInst_GSR("GS Drive Read");
	}

	@XmlElement
	public boolean getAutoRead() {
		return autoRead;
	}

	@XmlElement
	public boolean getManualRead() {
		return manualRead;
	}

	/**
	 * Fills 23 entries, keys 0 through 22, each a five-flag array whose last flag is true in every
	 * entry. Keys 0 to 6, 8, 9 and 11 are all true, and key 7 differs only in its first flag.
	 */
	private void initTabOptions() {
		this.gsTabOptions.put(0, new boolean[] { true, true, true, true, true });
		this.gsTabOptions.put(1, new boolean[] { true, true, true, true, true });
		this.gsTabOptions.put(2, new boolean[] { true, true, true, true, true });
		this.gsTabOptions.put(3, new boolean[] { true, true, true, true, true });
		this.gsTabOptions.put(4, new boolean[] { true, true, true, true, true });
		this.gsTabOptions.put(5, new boolean[] { true, true, true, true, true });
		this.gsTabOptions.put(6, new boolean[] { true, true, true, true, true });
		this.gsTabOptions
				.put(7, new boolean[] { false, true, true, true, true });
		this.gsTabOptions
				.put(8, new boolean[] { true, true, true, true, true });
		this.gsTabOptions
				.put(9, new boolean[] { true, true, true, true, true });
		// Tab 10 enables only positions 2 and 4: {false, false, true, false, true}.
		this.gsTabOptions.put(10, new boolean[] { false, false, true, false,
				true });
		this.gsTabOptions.put(11,
				new boolean[] { true, true, true, true, true });
		// Tabs 12 and 13 enable only the last two positions, 3 and 4.
		this.gsTabOptions.put(12, new boolean[] { false, false, false, true,
				true });
		this.gsTabOptions.put(13, new boolean[] { false, false, false, true,
				true });
		// Tabs 14 through 22 enable only position 4.
		this.gsTabOptions.put(14, new boolean[] { false, false, false, false,
				true });
		this.gsTabOptions.put(15, new boolean[] { false, false, false, false,
				true });
		this.gsTabOptions.put(16, new boolean[] { false, false, false, false,
				true });
		this.gsTabOptions.put(17, new boolean[] { false, false, false, false,
				true });
		this.gsTabOptions.put(18, new boolean[] { false, false, false, false,
				true });
		this.gsTabOptions.put(19, new boolean[] { false, false, false, false,
				true });
		this.gsTabOptions.put(20, new boolean[] { false, false, false, false,
				true });
		this.gsTabOptions.put(21, new boolean[] { false, false, false, false,
				true });
		this.gsTabOptions.put(22, new boolean[] { false, false, false, false,
				true });
	}

	/**
	 * Returns the stored array itself, so changes by the caller show in this map. It gives null
	 * for a key outside 0 to 22, and for any key on an instance built with the id constructor.
	 */
	public boolean[] getGsTabOptions(int tabIndex) {
		return this.gsTabOptions.get(tabIndex);
	}

	/**
	 * Re-runs tagOrder on only the protection, analog and status groups; the other groups are left
	 * as they are.
	 */
	@Override
	public void update() {
		this.protectionData.tagOrder();
		this.analogData.tagOrder();
		this.statusData.tagOrder();
	}

	@Override
	@XmlElement
	public int getPollEvery() {
		return pollEvery;
	}

	@Override
	@XmlElement
	public int getInitPollDelay() {
		return initPollDelay;
	}

	/**
	 * Each operand getter returns the result of resolveOperand rather than the raw field.
	 */
	@XmlElement
	public AdcDataOperand getActualFreq() {
		return resolveOperand(actualFreq);
	}

	@Override
	@XmlElement
	public AdcDataOperand getTimeoutBit() {
		return resolveOperand(timeoutBit);
	}

	@Override
	@XmlElement
	public AdcDataOperand getBusyBit() {
		return resolveOperand(busyBit);
	}

	@Override
	@XmlElement
	public AdcDataOperand getCompleteBit() {
		return resolveOperand(completeBit);
	}

	@Override
	@XmlElement
	public AdcDataOperand getSuccessBit() {
		return resolveOperand(successBit);
	}

	@Override
	@XmlElement
	public AdcDataOperand getErrorBit() {
		return resolveOperand(errorBit);
	}

	@Override
	@XmlElement
	public AdcDataOperand getExceptionString() {
		return resolveOperand(exceptionString);
	}

	/**
	 * Delegates to driveData, which must be non-null here, as it must be for getDriveType.
	 */
	@Override
	public int getDriveNode() {
		return this.getDriveData().getNodeNumber();
	}

	@Override
	public int getDriveType() {
		return this.getDriveData().getDriveType();
	}

	@Override
	@XmlElement
	public AdcGsDriveData getDriveData() {
		return this.driveData;
	}

	/**
	 * Each group getter returns the live group object, so callers edit this instruction's group
	 * directly; XML output goes through InitGroupAdapter.
	 */
	@XmlElement
	@XmlJavaTypeAdapter(InitGroupAdapter.class)
	public AdcGsMotorReadData getMotorData() {
		return this.motorData;
	}

	/**
	 * Each table getter returns whatever getTableData on that group returns, and fails with a
	 * NullPointerException if the group is null.
	 */
	public Vector<Vector<Object>> getMotorTable() {
		return this.motorData.getTableData();
	}

	@XmlElement
	@XmlJavaTypeAdapter(InitGroupAdapter.class)
	public AdcGsRampsReadData getRampsData() {
		return this.rampsData;
	}

	public Vector<Vector<Object>> getRampsTable() {
		return this.rampsData.getTableData();
	}

	@XmlElement
	@XmlJavaTypeAdapter(InitGroupAdapter.class)
	public AdcGsVoltHzReadData getVoltHzData() {
		return this.voltHzData;
	}

	public Vector<Vector<Object>> getVoltHzTable() {
		return this.voltHzData.getTableData();
	}

	@XmlElement
	@XmlJavaTypeAdapter(InitGroupAdapter.class)
	public AdcGsDigitalReadData getDigitalData() {
		return this.digitalData;
	}

	public Vector<Vector<Object>> getDigitalTable() {
		return this.digitalData.getTableData();
	}

	@XmlElement
	@XmlJavaTypeAdapter(InitGroupAdapter.class)
	public AdcGsAnalogReadData getAnalogData() {
		return this.analogData;
	}

	public Vector<Vector<Object>> getAnalogTable() {
		return this.analogData.getTableData();
	}

	@XmlElement
	@XmlJavaTypeAdapter(InitGroupAdapter.class)
	public AdcGsPresetsReadData getPresetsData() {
		return this.presetsData;
	}

	public Vector<Vector<Object>> getPresetsTable() {
		return this.presetsData.getTableData();
	}

	@XmlElement
	@XmlJavaTypeAdapter(InitGroupAdapter.class)
	public AdcGsProtectionReadData getProtectionData() {
		return this.protectionData;
	}

	public Vector<Vector<Object>> getProtectionTable() {
		return this.protectionData.getTableData();
	}

	@XmlElement
	@XmlJavaTypeAdapter(InitGroupAdapter.class)
	public AdcGsPidReadData getPidData() {
		return this.pidData;
	}

	public Vector<Vector<Object>> getPidTable() {
		return this.pidData.getTableData();
	}

	@XmlElement
	@XmlJavaTypeAdapter(InitGroupAdapter.class)
	public AdcGsDisplayReadData getDisplayData() {
		return this.displayData;
	}

	public Vector<Vector<Object>> getDisplayTable() {
		return this.displayData.getTableData();
	}

	@XmlElement
	@XmlJavaTypeAdapter(InitGroupAdapter.class)
	public AdcGsCommReadData getCommData() {
		return this.commData;
	}

	public Vector<Vector<Object>> getCommTable() {
		return this.commData.getTableData();
	}

	@XmlElement
	@XmlJavaTypeAdapter(InitGroupAdapter.class)
	public AdcGsEncoderReadData getEncoderData() {
		return this.encoderData;
	}

	public Vector<Vector<Object>> getEncoderTable() {
		return this.encoderData.getTableData();
	}
	
	@XmlElement
	@XmlJavaTypeAdapter(InitGroupAdapter.class)
	public AdcGsPumpReadData getPumpData() {
		return this.pumpData;
	}

	public Vector<Vector<Object>> getPumpTable() {
		return this.pumpData.getTableData();
	}	

	@XmlElement
	@XmlJavaTypeAdapter(InitGroupAdapter.class)
	public AdcGsFaultReadData getFaultData() {
		return this.faultData;
	}

	public Vector<Vector<Object>> getFaultTable() {
		return this.faultData.getTableData();
	}

	@XmlElement
	@XmlJavaTypeAdapter(InitGroupAdapter.class)
	public AdcGsStatusReadData getStatusData() {
		return this.statusData;
	}

	public Vector<Vector<Object>> getStatusTable() {
		return this.statusData.getTableData();
	}

	@XmlElement
	@XmlJavaTypeAdapter(InitGroupAdapter.class)
	public AdcGsDriveReadData getDrive20Data() {
		return this.drive20Data;
	}

	/**
	 * Reads the table of drive20Data, not of driveData.
	 */
	public Vector<Vector<Object>> getDriveTable() {
		return this.drive20Data.getTableData();
	}

	@XmlElement
	@XmlJavaTypeAdapter(InitGroupAdapter.class)
	public AdcGsBasicReadData getBasicData() {
		return this.basicData;
	}

	public Vector<Vector<Object>> getBasicTable() {
		return this.basicData.getTableData();
	}

	@XmlElement
	@XmlJavaTypeAdapter(InitGroupAdapter.class)
	public AdcGsMultiReadData getMultiData() {
		return this.multiData;
	}

	public Vector<Vector<Object>> getMultiTable() {
		return this.multiData.getTableData();
	}

	@XmlElement
	@XmlJavaTypeAdapter(InitGroupAdapter.class)
	public AdcGsSpecialReadData getSpecialData() {
		return this.specialData;
	}

	public Vector<Vector<Object>> getSpecialTable() {
		return this.specialData.getTableData();
	}

	@XmlElement
	@XmlJavaTypeAdapter(InitGroupAdapter.class)
	public AdcGsSpeedReadData getSpeedData() {
		return this.speedData;
	}

	public Vector<Vector<Object>> getSpeedTable() {
		return this.speedData.getTableData();
	}

	@XmlElement
	@XmlJavaTypeAdapter(InitGroupAdapter.class)
	public AdcGsAdvancedReadData getAdvancedData() {
		return this.advancedData;
	}

	public Vector<Vector<Object>> getAdvancedTable() {
		return this.advancedData.getTableData();
	}

	@XmlElement
	@XmlJavaTypeAdapter(InitGroupAdapter.class)
	public AdcGsUserDefinedReadData getUserDefinedData() {
		return this.userDefinedData;
	}

	public Vector<Vector<Object>> getUserDefinedTable() {
		return this.userDefinedData.getTableData();
	}

	@XmlElement
	@XmlJavaTypeAdapter(InitGroupAdapter.class)
	public AdcGsProtection2ReadData getProtection2Data() {
		return this.protection2Data;
	}

	public Vector<Vector<Object>> getProtection2Table() {
		return this.protection2Data.getTableData();
	}

	/**
	 * Plain setters: no validation, and nothing else is recomputed.
	 */
	public void setAutoRead(boolean auto) {
		this.autoRead = auto;
	}

	public void setManualRead(boolean manual) {
		this.manualRead = manual;
	}

	@Override
	public void setPollEvery(int pollEvery) {
		this.pollEvery = pollEvery;
	}

	@Override
	public void setInitPollDelay(int pollDelay) {
		this.initPollDelay = pollDelay;
	}

	public void setActualFreq(AdcDataOperand actualFreq) {
		this.actualFreq = actualFreq;
	}

	@Override
	public void setTimeoutBit(AdcDataOperand timeoutBit) {
		this.timeoutBit = timeoutBit;
	}

	@Override
	public void setBusyBit(AdcDataOperand busyBit) {
		this.busyBit = busyBit;
	}

	@Override
	public void setCompleteBit(AdcDataOperand completeBit) {
		this.completeBit = completeBit;
	}

	@Override
	public void setSuccessBit(AdcDataOperand successBit) {
		this.successBit = successBit;
	}

	@Override
	public void setErrorBit(AdcDataOperand errorBit) {
		this.errorBit = errorBit;
	}

	@Override
	public void setExceptionString(AdcDataOperand exceptionString) {
		this.exceptionString = exceptionString;
	}

	/**
	 * Stores the node number, then looks up that node's drive module in the current PLC session
	 * and, when one is found, adopts its drive type.
	 */
	@Override
	public void setDriveNode(int driveNode) {
		this.getDriveData().setNodeNumber(driveNode);
		// The lookup runs even for node 0, so a current PLC must be available on every call.
		AdcGsDriveModule dm = PlcSessionManager.getCurrentPlc().getEdrive(
				driveNode);
		// Example: with node 0 only the node number changes and the groups keep their type. With
		// node 3, where the session holds a module, setDriveType runs with that module's type and
		// every group is set up again.
		if (driveNode != 0 && dm != null) {
			this.setDriveType(dm.getDriveType());
		}
	}

	/**
	 * Pushes one drive type into driveData and into each of the twenty-two groups, calling setup
	 * on each group right after giving it the type.
	 */
	@Override
	public void setDriveType(int driveType) {
		// driveData is updated first, so getDriveType reports the new value even while the groups
		// are being rebuilt.
		this.getDriveData().setDriveType(driveType);
		// For each group, setDriveType comes before setup, so setup runs with the new type already
		// stored on that group.
		this.getMotorData().setDriveType(driveType);
		this.getMotorData().setup();
		this.getRampsData().setDriveType(driveType);
		this.getRampsData().setup();
		this.getVoltHzData().setDriveType(driveType);
		this.getVoltHzData().setup();
		this.getDigitalData().setDriveType(driveType);
		this.getDigitalData().setup();
		this.getAnalogData().setDriveType(driveType);
		this.getAnalogData().setup();
		this.getPresetsData().setDriveType(driveType);
		this.getPresetsData().setup();
		this.getProtectionData().setDriveType(driveType);
		this.getProtectionData().setup();
		this.getPidData().setDriveType(driveType);
		this.getPidData().setup();
		this.getDisplayData().setDriveType(driveType);
		this.getDisplayData().setup();
		this.getCommData().setDriveType(driveType);
		this.getCommData().setup();
		this.getEncoderData().setDriveType(driveType);
		this.getEncoderData().setup();
		this.getPumpData().setDriveType(driveType);
		this.getPumpData().setup();
		this.getFaultData().setDriveType(driveType);
		this.getFaultData().setup();
		this.getStatusData().setDriveType(driveType);
		this.getStatusData().setup();
		this.getDrive20Data().setDriveType(driveType);
		this.getDrive20Data().setup();
		this.getBasicData().setDriveType(driveType);
		this.getBasicData().setup();
		this.getMultiData().setDriveType(driveType);
		this.getMultiData().setup();
		this.getSpecialData().setDriveType(driveType);
		this.getSpecialData().setup();
		this.getSpeedData().setDriveType(driveType);
		this.getSpeedData().setup();
		this.getAdvancedData().setDriveType(driveType);
		this.getAdvancedData().setup();
		this.getUserDefinedData().setDriveType(driveType);
		this.getUserDefinedData().setup();
		this.getProtection2Data().setDriveType(driveType);
		this.getProtection2Data().setup();
	}

	/**
	 * Replaces the descriptor without touching the groups, so their drive type can then differ
	 * from what getDriveType returns until setDriveType is called.
	 */
	@Override
	public void setDriveData(AdcGsDriveData driveData) {
		this.driveData = driveData;
	}

	/**
	 * Group setters swap the whole object and run neither setDriveType nor setup, so the new group
	 * keeps whatever drive type it already has.
	 */
	public void setMotorData(AdcGsMotorReadData motorData) {
		this.motorData = motorData;
	}

	public void setRampsData(AdcGsRampsReadData rampsData) {
		this.rampsData = rampsData;
	}

	public void setVoltHzData(AdcGsVoltHzReadData voltsData) {
		this.voltHzData = voltsData;
	}

	public void setDigitalData(AdcGsDigitalReadData digitalData) {
		this.digitalData = digitalData;
	}

	public void setAnalogData(AdcGsAnalogReadData analogData) {
		this.analogData = analogData;
	}

	public void setPresetsData(AdcGsPresetsReadData presetsData) {
		this.presetsData = presetsData;
	}

	public void setProtectionData(AdcGsProtectionReadData protectionData) {
		this.protectionData = protectionData;
	}

	public void setPidData(AdcGsPidReadData pidData) {
		this.pidData = pidData;
	}

	public void setDisplayData(AdcGsDisplayReadData displayData) {
		this.displayData = displayData;
	}

	public void setCommData(AdcGsCommReadData commData) {
		this.commData = commData;
	}

	public void setEncoderData(AdcGsEncoderReadData encoderData) {
		this.encoderData = encoderData;
	}
	
	public void setPumpData(AdcGsPumpReadData pumpData){
		this.pumpData = pumpData;
	}

	public void setFaultData(AdcGsFaultReadData faultData) {
		this.faultData = faultData;
	}

	public void setStatusData(AdcGsStatusReadData statusData) {
		this.statusData = statusData;
	}

	public void setDrive20Data(AdcGsDriveReadData drive20Data) {
		this.drive20Data = drive20Data;
	}

	public void setBasicData(AdcGsBasicReadData basicData) {
		this.basicData = basicData;
	}

	public void setMultiData(AdcGsMultiReadData multiData) {
		this.multiData = multiData;
	}

	public void setSpecialData(AdcGsSpecialReadData specialData) {
		this.specialData = specialData;
	}

	public void setSpeedData(AdcGsSpeedReadData speedData) {
		this.speedData = speedData;
	}

	public void setAdvancedData(AdcGsAdvancedReadData advancedData) {
		this.advancedData = advancedData;
	}

	/**
	 * Sets the same field as setUserDefinedData, which is the setter that matches
	 * getUserDefinedData.
	 */
	public void setUserDeinedData(AdcGsUserDefinedReadData userDefinedData) {
		this.userDefinedData = userDefinedData;
	}

	/**
	 * The setter that pairs with getUserDefinedData; it stores into the same field as
	 * setUserDeinedData.
	 */
	public void setUserDefinedData(AdcGsUserDefinedReadData userDefinedData) {
		this.userDefinedData = userDefinedData;
	}

	public void setProtection2Data(AdcGsProtection2ReadData protection2Data) {
		this.protection2Data = protection2Data;
	}

	/**
	 * Table setters hand the vector to the group's setTableData, so the group must be non-null;
	 * the group object itself is kept.
	 */
	public void setMotorTable(Vector<Vector<Object>> vecObj) {
		this.motorData.setTableData(vecObj);
	}

	public void setRampsTable(Vector<Vector<Object>> vecObj) {
		this.rampsData.setTableData(vecObj);
	}

	public void setVoltHzTable(Vector<Vector<Object>> vecObj) {
		this.voltHzData.setTableData(vecObj);
	}

	public void setDigitalTable(Vector<Vector<Object>> vecObj) {
		this.digitalData.setTableData(vecObj);
	}

	public void setAnalogTable(Vector<Vector<Object>> vecObj) {
		this.analogData.setTableData(vecObj);
	}

	public void setPresetsTable(Vector<Vector<Object>> vecObj) {
		this.presetsData.setTableData(vecObj);
	}

	public void setProtectionTable(Vector<Vector<Object>> vecObj) {
		this.protectionData.setTableData(vecObj);
	}

	public void setPidTable(Vector<Vector<Object>> vecObj) {
		this.pidData.setTableData(vecObj);
	}

	public void setDisplayTable(Vector<Vector<Object>> vecObj) {
		this.displayData.setTableData(vecObj);
	}

	public void setCommTable(Vector<Vector<Object>> vecObj) {
		this.commData.setTableData(vecObj);
	}

	public void setEncoderTable(Vector<Vector<Object>> vecObj) {
		this.encoderData.setTableData(vecObj);
	}

	public void setPumpTable(Vector<Vector<Object>> vecObj){
		this.pumpData.setTableData(vecObj);
	}
	
	public void setFaultTable(Vector<Vector<Object>> vecObj) {
		this.faultData.setTableData(vecObj);
	}

	/**
	 * Writes into drive20Data, matching getDriveTable.
	 */
	public void setDriveTable(Vector<Vector<Object>> vecObj) {
		this.drive20Data.setTableData(vecObj);
	}

	public void setBasicTable(Vector<Vector<Object>> vecObj) {
		this.basicData.setTableData(vecObj);
	}

	public void setMultiTable(Vector<Vector<Object>> vecObj) {
		this.multiData.setTableData(vecObj);
	}

	public void setSpecialTable(Vector<Vector<Object>> vecObj) {
		this.specialData.setTableData(vecObj);
	}

	public void setSpeedTable(Vector<Vector<Object>> vecObj) {
		this.speedData.setTableData(vecObj);
	}

	public void setAdvancedTable(Vector<Vector<Object>> vecObj) {
		this.advancedData.setTableData(vecObj);
	}

	public void setUserDefinedTable(Vector<Vector<Object>> vecObj) {
		this.userDefinedData.setTableData(vecObj);
	}

	public void setProtection2Table(Vector<Vector<Object>> vecObj) {
		this.protection2Data.setTableData(vecObj);
	}

	public void setStatusTable(Vector<Vector<Object>> vecObj) {
		this.statusData.setTableData(vecObj);
	}

	/**
	 * Flattens every operand into one list: the structure name, actual frequency, the six status
	 * operands, then driveData's operands and each group's operands.
	 */
	@Override
	public List<AdcDataOperand> getDataOperands() {
		List<AdcDataOperand> dataOperands = new ArrayList<AdcDataOperand>();
		// getStructureName comes from the superclass and always fills the first slot.
		dataOperands.add(this.getStructureName());
		dataOperands.add(this.getActualFreq());
		// The status operands go in as timeout, busy, success, complete, error and exception,
		// which is not the slot order used by getStatusOperands.
		dataOperands.add(this.getTimeoutBit());
		dataOperands.add(this.getBusyBit());
		dataOperands.add(this.getSuccessBit());
		dataOperands.add(this.getCompleteBit());
		dataOperands.add(this.getErrorBit());
		dataOperands.add(this.getExceptionString());
		// Group order here is not field order: pump comes before drive20, speed before special,
		// and fault and status come last.
		dataOperands.addAll(this.driveData.getDataOperands());
		dataOperands.addAll(this.motorData.getDataOperands());
		dataOperands.addAll(this.rampsData.getDataOperands());
		dataOperands.addAll(this.voltHzData.getDataOperands());
		dataOperands.addAll(this.digitalData.getDataOperands());
		dataOperands.addAll(this.analogData.getDataOperands());
		dataOperands.addAll(this.presetsData.getDataOperands());
		dataOperands.addAll(this.protectionData.getDataOperands());
		dataOperands.addAll(this.pidData.getDataOperands());
		dataOperands.addAll(this.displayData.getDataOperands());
		dataOperands.addAll(this.commData.getDataOperands());
		dataOperands.addAll(this.encoderData.getDataOperands());
		dataOperands.addAll(this.pumpData.getDataOperands());
		dataOperands.addAll(this.drive20Data.getDataOperands());
		dataOperands.addAll(this.basicData.getDataOperands());
		dataOperands.addAll(this.multiData.getDataOperands());
		dataOperands.addAll(this.speedData.getDataOperands());
		dataOperands.addAll(this.specialData.getDataOperands());
		dataOperands.addAll(this.advancedData.getDataOperands());
		dataOperands.addAll(this.userDefinedData.getDataOperands());
		dataOperands.addAll(this.protection2Data.getDataOperands());
		dataOperands.addAll(this.faultData.getDataOperands());
		dataOperands.addAll(this.statusData.getDataOperands());
		return dataOperands;
	}

	/**
	 * Starts from a fully built instance, whose freshly made groups copy then replaces with clones
	 * of this instance's groups.
	 */
	@Override
	public Object clone() {
		return copy(new AdcInst_GSR());
	}

	/**
	 * Copies this instruction's state into the given object when it is an AdcInst_GSR, then lets
	 * the superclass copy its own part.
	 */
	@Override
	public Object copy(Object copy) {
		// For any other target type this block is skipped and only the superclass copy runs.
		if (copy instanceof AdcInst_GSR) {
			AdcInst_GSR clone = (AdcInst_GSR) copy;
			clone.autoRead = this.autoRead;
			clone.manualRead = this.manualRead;
			clone.pollEvery = this.pollEvery;
			clone.initPollDelay = this.initPollDelay;
			// Each operand and group is cloned only when non-null; a null source field leaves a
			// null field on the copy.
			clone.actualFreq = this.actualFreq != null ? (AdcDataOperand) this.actualFreq
					.clone()
					: null;
			clone.timeoutBit = this.timeoutBit != null ? (AdcDataOperand) this.timeoutBit
					.clone()
					: null;
			clone.busyBit = this.busyBit != null ? (AdcDataOperand) this.busyBit
					.clone()
					: null;
			clone.successBit = this.successBit != null ? (AdcDataOperand) this.successBit
					.clone()
					: null;
			clone.completeBit = this.completeBit != null ? (AdcDataOperand) this.completeBit
					.clone()
					: null;
			clone.errorBit = this.errorBit != null ? (AdcDataOperand) this.errorBit
					.clone()
					: null;
			clone.exceptionString = this.exceptionString != null ? (AdcDataOperand) this.exceptionString
					.clone()
					: null;
			// The cast wraps the whole conditional because clone on the group returns Object; a
			// null source stays null.
			clone.driveData = (AdcGsDriveData) (this.driveData != null ? this.driveData
					.clone()
					: null);
			clone.motorData = (AdcGsMotorReadData) (this.motorData != null ? this.motorData
					.clone()
					: null);
			clone.rampsData = (AdcGsRampsReadData) (this.rampsData != null ? this.rampsData
					.clone()
					: null);
			clone.voltHzData = (AdcGsVoltHzReadData) (this.voltHzData != null ? this.voltHzData
					.clone()
					: null);
			clone.digitalData = (AdcGsDigitalReadData) (this.digitalData != null ? this.digitalData
					.clone()
					: null);
			clone.analogData = (AdcGsAnalogReadData) (this.analogData != null ? this.analogData
					.clone()
					: null);
			clone.presetsData = (AdcGsPresetsReadData) (this.presetsData != null ? this.presetsData
					.clone()
					: null);
			clone.protectionData = (AdcGsProtectionReadData) (this.protectionData != null ? this.protectionData
					.clone()
					: null);
			clone.pidData = (AdcGsPidReadData) (this.pidData != null ? this.pidData
					.clone()
					: null);
			clone.displayData = (AdcGsDisplayReadData) (this.displayData != null ? this.displayData
					.clone()
					: null);
			clone.commData = (AdcGsCommReadData) (this.commData != null ? this.commData
					.clone()
					: null);
			clone.encoderData = (AdcGsEncoderReadData) (this.encoderData != null ? this.encoderData
					.clone()
					: null);
			clone.pumpData = (AdcGsPumpReadData) (this.pumpData != null ? this.pumpData.clone() : null);
			clone.faultData = (AdcGsFaultReadData) (this.faultData != null ? this.faultData
					.clone()
					: null);
			clone.drive20Data = (AdcGsDriveReadData) (this.drive20Data != null ? this.drive20Data
					.clone()
					: null);
			clone.basicData = (AdcGsBasicReadData) (this.basicData != null ? this.basicData
					.clone()
					: null);
			clone.multiData = (AdcGsMultiReadData) (this.multiData != null ? this.multiData
					.clone()
					: null);
			clone.specialData = (AdcGsSpecialReadData) (this.specialData != null ? this.specialData
					.clone()
					: null);
			clone.speedData = (AdcGsSpeedReadData) (this.speedData != null ? this.speedData
					.clone()
					: null);
			clone.advancedData = (AdcGsAdvancedReadData) (this.advancedData != null ? this.advancedData
					.clone()
					: null);
			clone.userDefinedData = (AdcGsUserDefinedReadData) (this.userDefinedData != null ? this.userDefinedData
					.clone()
					: null);
			clone.protection2Data = (AdcGsProtection2ReadData) (this.protection2Data != null ? this.protection2Data
					.clone()
					: null);
			clone.statusData = (AdcGsStatusReadData) (this.statusData != null ? this.statusData
					.clone()
					: null);
			// The tab option map is not cloned, so source and copy share one map and its arrays.
			clone.gsTabOptions = this.gsTabOptions;
		}
		// super.copy runs on every path, and its return value is what this method returns.
		return super.copy(copy);
	}

	/**
	 * Fixed mnemonic for this instruction type.
	 */
	@Override
	public String getInstructionName() {
		return "GSR";
	}

	/**
	 * Returns the same literal as getInstructionName, with no operands added.
	 */
	public String generateCode() {
		return "GSR";
	}

	/**
	 * Prefixes a newline and the class marker to the superclass text and adds nothing of this
	 * class's own fields.
	 */
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("\nAdcInst_GSR::");
		buffer.append(super.toString());
		return buffer.toString();
	}

	/**
	 * Fixed slots: 0 busy, 1 complete, 2 success, 3 error, 4 timeout, 5 exception, 6 actual
	 * frequency; slot 6 is the only one not overridden from the superclass.
	 */
	@Override
	public AdcDataOperand[] getStatusOperands() {
		AdcDataOperand[] ops = new AdcDataOperand[7];
		ops[0] = this.getBusyBit();
		ops[1] = this.getCompleteBit();
		ops[2] = this.getSuccessBit();
		ops[3] = this.getErrorBit();
		ops[4] = this.getTimeoutBit();
		ops[5] = this.getExceptionString();
		ops[6] = this.getActualFreq();
		return ops;
	}

	/**
	 * Adds this instruction's drive node, polling settings and operands to the superclass
	 * attributes, then appends the attributes of each group.
	 */
	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attrib = super.getLabeledAttributes(options);
		// The node comes from driveData, so driveData must be non-null here.
		attrib.add("GS Drive Node", Integer.valueOf(getDriveNode()));
		attrib.add("Poll Every", Integer.valueOf(getPollEvery()));
		// "Poll Offset" is the label for initPollDelay.
		attrib.add("Poll Offset", Integer.valueOf(getInitPollDelay()));
		attrib.add("Actual Frequency", getActualFreq());
		attrib.add("In Progress", getBusyBit());
		attrib.add("Complete", getCompleteBit());
		attrib.add("Success", getSuccessBit());
		attrib.add("Error", getErrorBit());
		attrib.add("Timeout", getTimeoutBit());
		attrib.add("Exception", getExceptionString());
		// driveData adds no attribute group of its own; only its node number appears above. Group
		// order here again differs from field order, with status last.
		attrib.add(this.motorData.getLabeledAttributes(options));
		attrib.add(this.rampsData.getLabeledAttributes(options));
		attrib.add(this.voltHzData.getLabeledAttributes(options));
		attrib.add(this.digitalData.getLabeledAttributes(options));
		attrib.add(this.analogData.getLabeledAttributes(options));
		attrib.add(this.presetsData.getLabeledAttributes(options));
		attrib.add(this.protectionData.getLabeledAttributes(options));
		attrib.add(this.pidData.getLabeledAttributes(options));
		attrib.add(this.displayData.getLabeledAttributes(options));
		attrib.add(this.commData.getLabeledAttributes(options));
		attrib.add(this.encoderData.getLabeledAttributes(options));
		attrib.add(this.pumpData.getLabeledAttributes(options));
		attrib.add(this.faultData.getLabeledAttributes(options));
		attrib.add(this.drive20Data.getLabeledAttributes(options));
		attrib.add(this.basicData.getLabeledAttributes(options));
		attrib.add(this.multiData.getLabeledAttributes(options));
		attrib.add(this.specialData.getLabeledAttributes(options));
		attrib.add(this.speedData.getLabeledAttributes(options));
		attrib.add(this.advancedData.getLabeledAttributes(options));
		attrib.add(this.userDefinedData.getLabeledAttributes(options));
		attrib.add(this.protection2Data.getLabeledAttributes(options));
		attrib.add(this.statusData.getLabeledAttributes(options));
		return attrib;
	}
}
