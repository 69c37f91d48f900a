/*
 * Models a ladder instruction that writes settings to a drive. It holds run, jog and stop flags,
 * polling timing, status and frequency operands, a drive-data object and twenty-two
 * parameter-group write objects, most of which expose a run table and a stop table. The
 * no-argument constructor creates the drive data first, reads the drive type from it, and builds
 * every group with that type. setDriveType, and setDriveNode when a drive module is found for the
 * node, later push a new type into every group and call setup on each. Operand lists, labeled
 * attributes and deep copies are built by walking the groups in a fixed order.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.core.xml.InitGroupAdapter;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

public class AdcInst_GSW extends AdcGsInstruction
{
	/**
	 * The run, jog, stopMode and sendConfiguration flags start false and are changed only by their
	 * setters or by copy.
	 */
	private boolean						run							= false;
	private boolean						jog							= false;
	private boolean						stopMode					= false;
	private boolean						sendConfiguration			= false;
	/**
	 * Defaults to 100. The setter stores any int without a range check.
	 */
	private int							pollEvery					= 100;
	/**
	 * Stored by setInitPollDelay from a parameter named polloffset and labeled "Poll Offset" in
	 * getLabeledAttributes.
	 */
	private int							initPollDelay				= 0;
	/**
	 * The status and frequency operands stay null until a setter, copy or unmarshalling fills
	 * them. Their getters return resolveOperand of the field rather than the field itself.
	 */
	private AdcDataOperand				timeoutBit					= null;
	private AdcDataOperand				busyBit						= null;
	private AdcDataOperand				completeBit					= null;
	private AdcDataOperand				successBit					= null;
	private AdcDataOperand				errorBit					= null;
	private AdcDataOperand				exceptionString				= null;
	private AdcDataOperand				runFreq						= null;
	private AdcDataOperand				jogFreq						= null;
	/**
	 * getDriveNode and getDriveType read through this object, so it must exist before either is
	 * called. The named constructor leaves it null.
	 */
	private AdcGsDriveData				driveData					= null;
	/**
	 * Each group below is created with the drive type in the no-argument constructor and is
	 * re-typed and set up again by setDriveType.
	 */
	private AdcGsMotorWriteData			motorData					= null;
	private AdcGsRampsWriteData			rampsData					= null;
	private AdcGsVoltHzWriteData		voltHzData					= null;
	private AdcGsDigitalWriteData		digitalData					= null;
	private AdcGsAnalogWriteData		analogData					= null;
	private AdcGsPresetsWriteData		presetsData					= null;
	private AdcGsProtectionWriteData	protectionData				= null;
	private AdcGsPidWriteData			pidData						= null;
	private AdcGsDisplayWriteData		displayData					= null;
	private AdcGsCommWriteData			commData					= null;
	private AdcGsEncoderWriteData		encoderData					= null;
	private AdcGsPumpWriteData			pumpData					= null;
	private AdcGsFaultWriteData			faultData					= null;
	private AdcGsDriveWriteData			drive20Data					= null;
	private AdcGsBasicWriteData			basicData					= null;
	private AdcGsControlWriteData		controlData					= null;
	private AdcGsMultiWriteData			multiData					= null;
	private AdcGsSpecialWriteData		specialData					= null;
	private AdcGsSpeedWriteData			speedData					= null;
	private AdcGsAdvancedWriteData		advancedData				= null;
	private AdcGsUserDefinedWriteData	userDefinedData				= null;
	private AdcGsProtection2WriteData	protection2Data				= null;

	/**
	 * Maps a tab index to five flags for the run side. Keys run from 0 to 22, so lookups outside
	 * that range return null.
	 */
	private HashMap<Integer, boolean[]>	gsTabRunOptions				= new HashMap<Integer, boolean[]>();
	/**
	 * The stop-side counterpart of the run map. Its keys run only from 0 to 21, so tab 22 has run
	 * flags but getGsTabStopOptions(22) returns null.
	 */
	private HashMap<Integer, boolean[]>	gsTabStopOptions			= new HashMap<Integer, boolean[]>();

	/**
	 * Both option maps are filled before anything else. driveData is created before getDriveType
	 * is called, because getDriveType reads through getDriveData and would fail on a null field.
	 * Every group then receives that same type value.
	 */
	public AdcInst_GSW()
	{
		super();

		this.initRunOptions();
		this.initStopOptions();

		int driveType;

		this.driveData = new AdcGsDriveData();
		driveType = this.getDriveType();
		this.motorData = new AdcGsMotorWriteData(driveType);
		this.rampsData = new AdcGsRampsWriteData(driveType);
		this.voltHzData = new AdcGsVoltHzWriteData(driveType);
		this.digitalData = new AdcGsDigitalWriteData(driveType);
		this.analogData = new AdcGsAnalogWriteData(driveType);
		this.presetsData = new AdcGsPresetsWriteData(driveType);
		this.protectionData = new AdcGsProtectionWriteData(driveType);
		this.pidData = new AdcGsPidWriteData(driveType);
		this.displayData = new AdcGsDisplayWriteData(driveType);
		this.commData = new AdcGsCommWriteData(driveType);
		this.encoderData = new AdcGsEncoderWriteData(driveType);
		this.pumpData = new AdcGsPumpWriteData(driveType);
		this.faultData = new AdcGsFaultWriteData(driveType);
		this.controlData = new AdcGsControlWriteData(driveType);
		this.drive20Data = new AdcGsDriveWriteData(driveType);
		this.basicData = new AdcGsBasicWriteData(driveType);
		this.multiData = new AdcGsMultiWriteData(driveType);
		this.specialData = new AdcGsSpecialWriteData(driveType);
		this.speedData = new AdcGsSpeedWriteData(driveType);
		this.advancedData = new AdcGsAdvancedWriteData(driveType);
		this.userDefinedData = new AdcGsUserDefinedWriteData(driveType);
		this.protection2Data = new AdcGsProtection2WriteData(driveType);
	}

	/**
	 * Only the name reaches the superclass. Every data group and driveData stay null, and both
	 * option maps stay empty, so getDriveType, getDataOperands, getLabeledAttributes and the table
	 * accessors need those fields set first, for example by the setters or by unmarshalling.
	 */
	public AdcInst_GSW(String sInstructionName)
	{
		super(sInstructionName);
	}

	/**
	 * The count is fixed at four, whatever the drive type or flags.
	 */
	@Override
	public void initNumRungs()
	{
		this.initRungPlacements(4);
	}

	/**
	 * Built through the named constructor, so the returned instance has no drive data and no
	 * groups until they are supplied.
	 */
	public static AdcInst_GSW DefaultInstance()
	{
		return new AdcInst_GSW("GS Drive Write");
	}

	// --- Getters -------------------------------------------------------------

	@Override
	@XmlElement()
	public int getPollEvery()
	{
		// Returns the raw stored value, 100 on a fresh instance.
		return this.pollEvery;
	}

	/**
	 * Each array has five positions. For example, tab 10 maps to {false, false, true, false,
	 * true}, so only positions 2 and 4 are true for that tab. Tabs 14 through 22 enable position 4
	 * alone.
	 */
	private void initRunOptions()
	{
		this.gsTabRunOptions.put(0, new boolean[] { false, false, false, true, true });
		this.gsTabRunOptions.put(1, new boolean[] { true, true, true, true, true });
		this.gsTabRunOptions.put(2, new boolean[] { true, true, true, true, true });
		this.gsTabRunOptions.put(3, new boolean[] { true, true, true, true, true });
		this.gsTabRunOptions.put(4, new boolean[] { true, true, true, true, true });
		this.gsTabRunOptions.put(5, new boolean[] { true, true, true, true, true });
		this.gsTabRunOptions.put(6, new boolean[] { false, false, false, true, true });
		this.gsTabRunOptions.put(7, new boolean[] { false, true, true, true, true });
		this.gsTabRunOptions.put(8, new boolean[] { true, true, true, true, true });
		this.gsTabRunOptions.put(9, new boolean[] { true, true, true, true, true });

		this.gsTabRunOptions.put(10, new boolean[] { false, false, true, false, true });
		this.gsTabRunOptions.put(11, new boolean[] { false, false, false, true, true });
		this.gsTabRunOptions.put(12, new boolean[] { false, false, false, true, true });
		this.gsTabRunOptions.put(13, new boolean[] { false, false, false, true, true });
		this.gsTabRunOptions.put(14, new boolean[] { false, false, false, false, true });
		this.gsTabRunOptions.put(15, new boolean[] { false, false, false, false, true });
		this.gsTabRunOptions.put(16, new boolean[] { false, false, false, false, true });
		this.gsTabRunOptions.put(17, new boolean[] { false, false, false, false, true });
		this.gsTabRunOptions.put(18, new boolean[] { false, false, false, false, true });
		this.gsTabRunOptions.put(19, new boolean[] { false, false, false, false, true });
		this.gsTabRunOptions.put(20, new boolean[] { false, false, false, false, true });
		this.gsTabRunOptions.put(21, new boolean[] { false, false, false, false, true });
		this.gsTabRunOptions.put(22, new boolean[] { false, false, false, false, true });
	}

	/**
	 * Returns the stored array itself, not a copy. A caller that changes an element changes this
	 * instance's table and, because copy shares the maps, the tables of every copy made from it.
	 */
	public boolean[] getGsTabRunOptions(int tab)
	{
		return this.gsTabRunOptions.get(tab);
	}

	/**
	 * Tab 9 on the stop side reads {false, false, true, false, true}, which is the pattern tab 10
	 * has on the run side. Tabs 13 through 21 enable position 4 alone.
	 */
	private void initStopOptions()
	{
		this.gsTabStopOptions.put(0, new boolean[] { true, true, true, true, true });
		this.gsTabStopOptions.put(1, new boolean[] { true, true, true, true, true });
		this.gsTabStopOptions.put(2, new boolean[] { true, true, true, true, true });
		this.gsTabStopOptions.put(3, new boolean[] { true, true, true, true, true });
		this.gsTabStopOptions.put(4, new boolean[] { true, true, true, true, true });
		this.gsTabStopOptions.put(5, new boolean[] { true, true, true, true, true });
		this.gsTabStopOptions.put(6, new boolean[] { false, true, true, true, true });
		this.gsTabStopOptions.put(7, new boolean[] { false, false, false, true, true });
		this.gsTabStopOptions.put(8, new boolean[] { true, true, true, true, true });
		this.gsTabStopOptions.put(9, new boolean[] { false, false, true, false, true });

		this.gsTabStopOptions.put(10, new boolean[] { false, false, false, true, true });
		this.gsTabStopOptions.put(11, new boolean[] { false, false, false, true, true });
		this.gsTabStopOptions.put(12, new boolean[] { false, false, false, true, true });
		this.gsTabStopOptions.put(13, new boolean[] { false, false, false, false, true });
		this.gsTabStopOptions.put(14, new boolean[] { false, false, false, false, true });
		this.gsTabStopOptions.put(15, new boolean[] { false, false, false, false, true });
		this.gsTabStopOptions.put(16, new boolean[] { false, false, false, false, true });
		this.gsTabStopOptions.put(17, new boolean[] { false, false, false, false, true });
		this.gsTabStopOptions.put(18, new boolean[] { false, false, false, false, true });
		this.gsTabStopOptions.put(19, new boolean[] { false, false, false, false, true });
		this.gsTabStopOptions.put(20, new boolean[] { false, false, false, false, true });
		this.gsTabStopOptions.put(21, new boolean[] { false, false, false, false, true });
	}

	/**
	 * Same sharing rules as getGsTabRunOptions. It returns null for any tab without an entry,
	 * including 22.
	 */
	public boolean[] getGsTabStopOptions(int tab)
	{
		return this.gsTabStopOptions.get(tab);
	}

	/**
	 * Only the comm group is touched, through tagOrder. No other group is refreshed by this call.
	 */
	@Override
	public void update()
	{
		this.commData.tagOrder();
	}

	@Override
	@XmlElement()
	public int getInitPollDelay()
	{
		// Returns the stored delay, which is 0 unless set.
		return this.initPollDelay;
	}

	@XmlElement()
	public boolean getRun()
	{
		return this.run;
	}

	@XmlElement()
	public boolean getJog()
	{
		return this.jog;
	}

	@XmlElement()
	public boolean getStopMode()
	{
		return this.stopMode;
	}

	@XmlElement()
	public boolean getSendConfiguration()
	{
		return this.sendConfiguration;
	}

	/**
	 * Reads the node number held in driveData. It does not consult the PLC session, so it reflects
	 * the last setDriveNode or setDriveData.
	 */
	@Override
	public int getDriveNode()
	{
		return this.getDriveData().getNodeNumber();
	}

	/**
	 * The constructor depends on this method returning the type stored in the newly created
	 * AdcGsDriveData.
	 */
	@Override
	public int getDriveType()
	{
		return this.getDriveData().getDriveType();
	}

	@Override
	@XmlElement()
	public AdcDataOperand getTimeoutBit()
	{
		// The stored field passes through resolveOperand on every read. copy, by contrast, clones
		// the raw field and not the resolved value.
		return resolveOperand(timeoutBit);
	}

	@Override
	@XmlElement()
	public AdcDataOperand getBusyBit()
	{
		return resolveOperand(busyBit);
	}

	@Override
	@XmlElement()
	public AdcDataOperand getCompleteBit()
	{
		return resolveOperand(completeBit);
	}

	@Override
	@XmlElement()
	public AdcDataOperand getSuccessBit()
	{
		return resolveOperand(successBit);
	}

	@Override
	@XmlElement()
	public AdcDataOperand getErrorBit()
	{
		return resolveOperand(errorBit);
	}

	@Override
	@XmlElement()
	public AdcDataOperand getExceptionString()
	{
		return resolveOperand(exceptionString);
	}

	@XmlElement()
	public AdcDataOperand getRunFreq()
	{
		// This operand is paired with the "Run Command" label in getTunableOperands and shown as
		// "Run Frequency Reference" in getLabeledAttributes.
		return resolveOperand(this.runFreq);
	}

	@XmlElement()
	public AdcDataOperand getJogFreq()
	{
		// This operand is paired with the "Jog Command" label in getTunableOperands and shown as
		// "Jog Frequency Reference" in getLabeledAttributes.
		return resolveOperand(this.jogFreq);
	}

	@Override
	@XmlElement()
	public AdcGsDriveData getDriveData()
	{
		// Unlike the group getters, this getter carries no InitGroupAdapter.
		return driveData;
	}

	/**
	 * Each group getter from here on is bound through InitGroupAdapter. That adapter decides how
	 * the group is written to and read from XML.
	 */
	@XmlElement()
	@XmlJavaTypeAdapter(InitGroupAdapter.class)
	public AdcGsMotorWriteData getMotorData()
	{
		return this.motorData;
	}

	/**
	 * Delegates straight to the group. This throws if motorData is null, as it is on an instance
	 * made by the named constructor.
	 */
	public Vector<Vector<Object>> getMotorRunTable()
	{
		return motorData.getRunTableData();
	}

	public Vector<Vector<Object>> getMotorStopTable()
	{
		return motorData.getStopTableData();
	}

	/**
	 * Returns the field named drive20Data. It is typed AdcGsDriveWriteData and is separate from
	 * driveData.
	 */
	@XmlElement()
	@XmlJavaTypeAdapter(InitGroupAdapter.class)
	public AdcGsDriveWriteData getDrive20Data()
	{
		return drive20Data;
	}

	/**
	 * The Drive* table accessors map onto drive20Data, not onto driveData.
	 */
	public Vector<Vector<Object>> getDriveRunTable()
	{
		return drive20Data.getRunTableData();
	}

	public Vector<Vector<Object>> getDriveStopTable()
	{
		return drive20Data.getStopTableData();
	}

	@XmlElement()
	@XmlJavaTypeAdapter(InitGroupAdapter.class)
	public AdcGsBasicWriteData getBasicData()
	{
		return basicData;
	}

	public Vector<Vector<Object>> getBasicRunTable()
	{
		return basicData.getRunTableData();
	}

	public Vector<Vector<Object>> getBasicStopTable()
	{
		return basicData.getStopTableData();
	}

	@XmlElement()
	@XmlJavaTypeAdapter(InitGroupAdapter.class)
	public AdcGsMultiWriteData getMultiData()
	{
		return multiData;
	}

	public Vector<Vector<Object>> getMultiRunTable()
	{
		return multiData.getRunTableData();
	}

	public Vector<Vector<Object>> getMultiStopTable()
	{
		return multiData.getStopTableData();
	}

	@XmlElement()
	@XmlJavaTypeAdapter(InitGroupAdapter.class)
	public AdcGsSpecialWriteData getSpecialData()
	{
		return specialData;
	}

	public Vector<Vector<Object>> getSpecialRunTable()
	{
		return specialData.getRunTableData();
	}

	public Vector<Vector<Object>> getSpecialStopTable()
	{
		return specialData.getStopTableData();
	}

	@XmlElement()
	@XmlJavaTypeAdapter(InitGroupAdapter.class)
	public AdcGsSpeedWriteData getSpeedData()
	{
		return speedData;
	}

	public Vector<Vector<Object>> getSpeedRunTable()
	{
		return speedData.getRunTableData();
	}

	public Vector<Vector<Object>> getSpeedStopTable()
	{
		return speedData.getStopTableData();
	}

	@XmlElement()
	@XmlJavaTypeAdapter(InitGroupAdapter.class)
	public AdcGsAdvancedWriteData getAdvancedData()
	{
		return advancedData;
	}

	public Vector<Vector<Object>> getAdvancedRunTable()
	{
		return advancedData.getRunTableData();
	}

	public Vector<Vector<Object>> getAdvancedStopTable()
	{
		return advancedData.getStopTableData();
	}

	@XmlElement()
	@XmlJavaTypeAdapter(InitGroupAdapter.class)
	public AdcGsUserDefinedWriteData getUserDefinedData()
	{
		return userDefinedData;
	}

	public Vector<Vector<Object>> getUserDefinedRunTable()
	{
		return userDefinedData.getRunTableData();
	}

	public Vector<Vector<Object>> getUserDefinedStopTable()
	{
		return userDefinedData.getStopTableData();
	}

	@XmlElement()
	@XmlJavaTypeAdapter(InitGroupAdapter.class)
	public AdcGsProtection2WriteData getProtection2Data()
	{
		return protection2Data;
	}

	public Vector<Vector<Object>> getProtection2RunTable()
	{
		return protection2Data.getRunTableData();
	}

	public Vector<Vector<Object>> getProtection2StopTable()
	{
		return protection2Data.getStopTableData();
	}

	@XmlElement()
	@XmlJavaTypeAdapter(InitGroupAdapter.class)
	public AdcGsRampsWriteData getRampsData()
	{
		return this.rampsData;
	}

	public Vector<Vector<Object>> getRampsRunTable()
	{
		return rampsData.getRunTableData();
	}

	public Vector<Vector<Object>> getRampsStopTable()
	{
		return rampsData.getStopTableData();
	}

	@XmlElement()
	@XmlJavaTypeAdapter(InitGroupAdapter.class)
	public AdcGsVoltHzWriteData getVoltHzData()
	{
		return this.voltHzData;
	}

	public Vector<Vector<Object>> getVoltHzRunTable()
	{
		return voltHzData.getRunTableData();
	}

	public Vector<Vector<Object>> getVoltHzStopTable()
	{
		return voltHzData.getStopTableData();
	}

	@XmlElement()
	@XmlJavaTypeAdapter(InitGroupAdapter.class)
	public AdcGsDigitalWriteData getDigitalData()
	{
		return this.digitalData;
	}

	public Vector<Vector<Object>> getDigitalRunTable()
	{
		return digitalData.getRunTableData();
	}

	public Vector<Vector<Object>> getDigitalStopTable()
	{
		return digitalData.getStopTableData();
	}

	@XmlElement()
	@XmlJavaTypeAdapter(InitGroupAdapter.class)
	public AdcGsAnalogWriteData getAnalogData()
	{
		return this.analogData;
	}

	public Vector<Vector<Object>> getAnalogRunTable()
	{
		return analogData.getRunTableData();
	}

	public Vector<Vector<Object>> getAnalogStopTable()
	{
		return analogData.getStopTableData();
	}

	@XmlElement()
	@XmlJavaTypeAdapter(InitGroupAdapter.class)
	public AdcGsPresetsWriteData getPresetsData()
	{
		return this.presetsData;
	}

	/**
	 * Presets is the only group with a single table instead of separate run and stop tables.
	 */
	public Vector<Vector<Object>> getPresetsTable()
	{
		return presetsData.getTableData();
	}

	@XmlElement()
	@XmlJavaTypeAdapter(InitGroupAdapter.class)
	public AdcGsProtectionWriteData getProtectionData()
	{
		return this.protectionData;
	}

	public Vector<Vector<Object>> getProtectionRunTable()
	{
		return protectionData.getRunTableData();
	}

	public Vector<Vector<Object>> getProtectionStopTable()
	{
		return protectionData.getStopTableData();
	}

	@XmlElement()
	@XmlJavaTypeAdapter(InitGroupAdapter.class)
	public AdcGsPidWriteData getPidData()
	{
		return this.pidData;
	}

	public Vector<Vector<Object>> getPidRunTable()
	{
		return pidData.getRunTableData();
	}

	public Vector<Vector<Object>> getPidStopTable()
	{
		return pidData.getStopTableData();
	}

	@XmlElement()
	@XmlJavaTypeAdapter(InitGroupAdapter.class)
	public AdcGsDisplayWriteData getDisplayData()
	{
		return this.displayData;
	}

	public Vector<Vector<Object>> getDisplayRunTable()
	{
		return displayData.getRunTableData();
	}

	public Vector<Vector<Object>> getDisplayStopTable()
	{
		return displayData.getStopTableData();
	}

	@XmlElement()
	@XmlJavaTypeAdapter(InitGroupAdapter.class)
	public AdcGsCommWriteData getCommData()
	{
		return this.commData;
	}

	public Vector<Vector<Object>> getCommRunTable()
	{
		return commData.getRunTableData();
	}

	public Vector<Vector<Object>> getCommStopTable()
	{
		return commData.getStopTableData();
	}

	@XmlElement()
	@XmlJavaTypeAdapter(InitGroupAdapter.class)
	public AdcGsEncoderWriteData getEncoderData()
	{
		return this.encoderData;
	}

	public Vector<Vector<Object>> getEncoderRunTable()
	{
		return encoderData.getRunTableData();
	}

	public Vector<Vector<Object>> getEncoderStopTable()
	{
		return encoderData.getStopTableData();
	}

	@XmlElement()
	@XmlJavaTypeAdapter(InitGroupAdapter.class)
	public AdcGsPumpWriteData getPumpData()
	{
		return this.pumpData;
	}

	public Vector<Vector<Object>> getPumpRunTable()
	{
		return pumpData.getRunTableData();
	}

	public Vector<Vector<Object>> getPumpStopTable()
	{
		return pumpData.getStopTableData();
	}

	@XmlElement()
	@XmlJavaTypeAdapter(InitGroupAdapter.class)
	public AdcGsFaultWriteData getFaultData()
	{
		return this.faultData;
	}

	public Vector<Vector<Object>> getFaultRunTable()
	{
		return faultData.getRunTableData();
	}

	public Vector<Vector<Object>> getFaultStopTable()
	{
		return faultData.getStopTableData();
	}

	@XmlElement()
	@XmlJavaTypeAdapter(InitGroupAdapter.class)
	public AdcGsControlWriteData getControlData()
	{
		return this.controlData;
	}

	public Vector<Vector<Object>> getControlRunTable()
	{
		return controlData.getRunTableData();
	}

	public Vector<Vector<Object>> getControlStopTable()
	{
		return controlData.getStopTableData();
	}

	// --- Setters -------------------------------------------------------------

	public void setRun(boolean run)
	{
		// This only stores the flag; nothing else is recomputed.
		this.run = run;
	}

	@Override
	public void setPollEvery(int pollEvery)
	{
		// Stored as given; zero or negative values are not rejected.
		this.pollEvery = pollEvery;
	}

	@Override
	public void setInitPollDelay(int polloffset)
	{
		this.initPollDelay = polloffset;
	}

	@Override
	public void setTimeoutBit(AdcDataOperand timeoutBit)
	{
		// Stores the raw operand. The getter later passes it through resolveOperand.
		this.timeoutBit = timeoutBit;
	}

	@Override
	public void setBusyBit(AdcDataOperand busyBit)
	{
		this.busyBit = busyBit;
	}

	@Override
	public void setSuccessBit(AdcDataOperand successBit)
	{
		this.successBit = successBit;
	}

	@Override
	public void setCompleteBit(AdcDataOperand completeBit)
	{
		this.completeBit = completeBit;
	}

	@Override
	public void setErrorBit(AdcDataOperand errorBit)
	{
		this.errorBit = errorBit;
	}

	@Override
	public void setExceptionString(AdcDataOperand exceptionString)
	{
		this.exceptionString = exceptionString;
	}

	/**
	 * driveData is updated first, so getDriveType returns the new type while the groups are
	 * rebuilt. Each group gets setDriveType before setup so that setup works with the new type.
	 * Every group is processed, with control handled last here, and any null group makes this
	 * throw partway through, leaving the earlier groups already changed.
	 */
	@Override
	public void setDriveType(int driveType)
	{
		this.getDriveData().setDriveType(driveType);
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
		this.getControlData().setDriveType(driveType);
		this.getControlData().setup();
	}

	@Override
	public void setDriveNode(int node)
	{
		// The node number is stored unconditionally, even when no drive module matches it.
		this.getDriveData().setNodeNumber(node);

		// The current PLC is queried before the node test runs, so this lookup happens even for
		// node 0.
		AdcGsDriveModule gsDrive = PlcSessionManager.getCurrentPlc().getEdrive(node);
		// Node 0, or a node with no matching module, leaves the drive type and every group
		// unchanged. For example, node 3 with a registered module copies that module's type into
		// setDriveType and rebuilds all groups.
		if(node != 0 && gsDrive != null)
			this.setDriveType(gsDrive.getDriveType());
	}

	public void setJog(boolean jog)
	{
		this.jog = jog;
	}

	public void setStopMode(boolean stopMode)
	{
		this.stopMode = stopMode;
	}

	public void setSendConfiguration(boolean sendConfiguration)
	{
		this.sendConfiguration = sendConfiguration;
	}

	public void setRunFreq(AdcDataOperand freq)
	{
		this.runFreq = freq;
	}

	public void setJogFreq(AdcDataOperand freq)
	{
		this.jogFreq = freq;
	}

	@Override
	public void setDriveData(AdcGsDriveData driveData)
	{
		// Replaces the drive-data object without touching any group, so the groups keep whatever
		// type they already had.
		this.driveData = driveData;
	}

	public void setMotorData(AdcGsMotorWriteData motorData)
	{
		// The group setters swap the object and do not call setDriveType or setup, so an incoming
		// group keeps its own type.
		this.motorData = motorData;
	}

	public void setRampsData(AdcGsRampsWriteData rampsData)
	{
		this.rampsData = rampsData;
	}

	public void setVoltHzData(AdcGsVoltHzWriteData voltHzData)
	{
		this.voltHzData = voltHzData;
	}

	public void setDigitalData(AdcGsDigitalWriteData digitalData)
	{
		this.digitalData = digitalData;
	}

	public void setAnalogData(AdcGsAnalogWriteData analogData)
	{
		this.analogData = analogData;
	}

	public void setDrive20Data(AdcGsDriveWriteData drive20Data)
	{
		this.drive20Data = drive20Data;
	}

	public void setBasicData(AdcGsBasicWriteData basicData)
	{
		this.basicData = basicData;
	}

	public void setMultiData(AdcGsMultiWriteData multiData)
	{
		this.multiData = multiData;
	}

	public void setSpecialData(AdcGsSpecialWriteData specialData)
	{
		this.specialData = specialData;
	}

	public void setSpeedData(AdcGsSpeedWriteData speedData)
	{
		this.speedData = speedData;
	}

	public void setAdvancedData(AdcGsAdvancedWriteData advancedData)
	{
		this.advancedData = advancedData;
	}

	public void setUserDefinedData(AdcGsUserDefinedWriteData userDefinedData)
	{
		this.userDefinedData = userDefinedData;
	}

	public void setProtection2Data(AdcGsProtection2WriteData protect2Data)
	{
		this.protection2Data = protect2Data;
	}

	public void setPresetsData(AdcGsPresetsWriteData presetsData)
	{
		this.presetsData = presetsData;
	}

	public void setProtectionData(AdcGsProtectionWriteData protectionData)
	{
		this.protectionData = protectionData;
	}

	public void setPidData(AdcGsPidWriteData pidData)
	{
		this.pidData = pidData;
	}

	public void setDisplayData(AdcGsDisplayWriteData displayData)
	{
		this.displayData = displayData;
	}

	public void setCommData(AdcGsCommWriteData commData)
	{
		this.commData = commData;
	}

	public void setEncoderData(AdcGsEncoderWriteData encoderData)
	{
		this.encoderData = encoderData;
	}

	public void setPumpData(AdcGsPumpWriteData pumpData)
	{
		this.pumpData = pumpData;
	}

	public void setFaultData(AdcGsFaultWriteData faultData)
	{
		this.faultData = faultData;
	}

	public void setControlData(AdcGsControlWriteData controlData)
	{
		this.controlData = controlData;
	}

	public void setMotorRunTable(Vector<Vector<Object>> motorRunTable)
	{
		// The table setters delegate to the current group object, so the group must already exist.
		this.motorData.setRunTableData(motorRunTable);
	}

	public void setMotorStopTable(Vector<Vector<Object>> motorStopTable)
	{
		this.motorData.setStopTableData(motorStopTable);
	}

	public void setRampsRunTable(Vector<Vector<Object>> rampsRunTable)
	{
		this.rampsData.setRunTableData(rampsRunTable);
	}

	public void setRampsStopTable(Vector<Vector<Object>> rampsStopTable)
	{
		this.rampsData.setStopTableData(rampsStopTable);
	}

	public void setVoltHzRunTable(Vector<Vector<Object>> voltHzRunTable)
	{
		this.voltHzData.setRunTableData(voltHzRunTable);
	}

	public void setVoltHzStopTable(Vector<Vector<Object>> voltHzStopTable)
	{
		this.voltHzData.setStopTableData(voltHzStopTable);
	}

	public void setDigitalRunTable(Vector<Vector<Object>> digitalRunTable)
	{
		this.digitalData.setRunTableData(digitalRunTable);
	}

	public void setDigitalStopTable(Vector<Vector<Object>> digitalStopTable)
	{
		this.digitalData.setStopTableData(digitalStopTable);
	}

	public void setAnalogRunTable(Vector<Vector<Object>> analogRunTable)
	{
		this.analogData.setRunTableData(analogRunTable);
	}

	public void setAnalogStopTable(Vector<Vector<Object>> analogStopTable)
	{
		this.analogData.setStopTableData(analogStopTable);
	}

	public void setDriveRunTable(Vector<Vector<Object>> driveRunTable)
	{
		this.drive20Data.setRunTableData(driveRunTable);
	}

	public void setDriveStopTable(Vector<Vector<Object>> driveStopTable)
	{
		this.drive20Data.setStopTableData(driveStopTable);
	}

	public void setBasicRunTable(Vector<Vector<Object>> basicRunTable)
	{
		this.basicData.setRunTableData(basicRunTable);
	}

	public void setBasicStopTable(Vector<Vector<Object>> basicStopTable)
	{
		this.basicData.setStopTableData(basicStopTable);
	}

	public void setMultiRunTable(Vector<Vector<Object>> multiRunTable)
	{
		this.multiData.setRunTableData(multiRunTable);
	}

	public void setMultiStopTable(Vector<Vector<Object>> multiStopTable)
	{
		this.multiData.setStopTableData(multiStopTable);
	}

	public void setSpecialRunTable(Vector<Vector<Object>> specialRunTable)
	{
		this.specialData.setRunTableData(specialRunTable);
	}

	public void setSpecialStopTable(Vector<Vector<Object>> specialStopTable)
	{
		this.specialData.setStopTableData(specialStopTable);
	}

	public void setSpeedRunTable(Vector<Vector<Object>> speedRunTable)
	{
		this.speedData.setRunTableData(speedRunTable);
	}

	public void setSpeedStopTable(Vector<Vector<Object>> speedStopTable)
	{
		this.speedData.setStopTableData(speedStopTable);
	}

	public void setAdvancedRunTable(Vector<Vector<Object>> advancedRunTable)
	{
		this.advancedData.setRunTableData(advancedRunTable);
	}

	public void setAdvancedStopTable(Vector<Vector<Object>> advancedStopTable)
	{
		this.advancedData.setStopTableData(advancedStopTable);
	}

	public void setUserDefinedRunTable(Vector<Vector<Object>> userDefinedRunTable)
	{
		this.userDefinedData.setRunTableData(userDefinedRunTable);
	}

	public void setUserDefinedStopTable(Vector<Vector<Object>> userDefinedStopTable)
	{
		this.userDefinedData.setStopTableData(userDefinedStopTable);
	}

	public void setProtection2RunTable(Vector<Vector<Object>> protect2RunTable)
	{
		this.protection2Data.setRunTableData(protect2RunTable);
	}

	/**
	 * Writes the stop table of the protection2 group, the counterpart of setProtection2RunTable.
	 */
	public void setProtection2topTable(Vector<Vector<Object>> protect2StopTable)
	{
		this.protection2Data.setStopTableData(protect2StopTable);
	}

	public void setPresetsTable(Vector<Vector<Object>> presetsTable)
	{
		// Replaces the single presets table. There is no separate run or stop variant.
		this.presetsData.setTableData(presetsTable);
	}

	public void setProtectionRunTable(Vector<Vector<Object>> protectionRunTable)
	{
		this.protectionData.setRunTableData(protectionRunTable);
	}

	public void setProtectionStopTable(Vector<Vector<Object>> protectionStopTable)
	{
		this.protectionData.setStopTableData(protectionStopTable);
	}

	public void setPidRunTable(Vector<Vector<Object>> pidRunTable)
	{
		this.pidData.setRunTableData(pidRunTable);
	}

	public void setPidStopTable(Vector<Vector<Object>> pidStopTable)
	{
		this.pidData.setStopTableData(pidStopTable);
	}

	public void setDisplayRunTable(Vector<Vector<Object>> displayRunTable)
	{
		this.displayData.setRunTableData(displayRunTable);
	}

	public void setDisplayStopTable(Vector<Vector<Object>> displayStopTable)
	{
		this.displayData.setStopTableData(displayStopTable);
	}

	public void setCommRunTable(Vector<Vector<Object>> commRunTable)
	{
		this.commData.setRunTableData(commRunTable);
	}

	public void setCommStopTable(Vector<Vector<Object>> commStopTable)
	{
		this.commData.setStopTableData(commStopTable);
	}

	public void setEncoderRunTable(Vector<Vector<Object>> encoderRunTable)
	{
		this.encoderData.setRunTableData(encoderRunTable);
	}

	public void setEncoderStopTable(Vector<Vector<Object>> encoderStopTable)
	{
		this.encoderData.setStopTableData(encoderStopTable);
	}

	public void setPumpRunTable(Vector<Vector<Object>> pumpRunTable)
	{
		this.pumpData.setRunTableData(pumpRunTable);
	}

	public void setPumpStopTable(Vector<Vector<Object>> pumpStopTable)
	{
		this.pumpData.setStopTableData(pumpStopTable);
	}

	public void setFaultRunTable(Vector<Vector<Object>> faultRunTable)
	{
		this.faultData.setRunTableData(faultRunTable);
	}

	public void setFaultStopTable(Vector<Vector<Object>> faultStopTable)
	{
		this.faultData.setStopTableData(faultStopTable);
	}

	public void setControlRunTable(Vector<Vector<Object>> controlRunTable)
	{
		this.controlData.setRunTableData(controlRunTable);
	}

	public void setControlStopTable(Vector<Vector<Object>> controlStopTable)
	{
		this.controlData.setStopTableData(controlStopTable);
	}

	@Override
	public List<AdcDataOperand> getDataOperands()
	{
		// The order is fixed: the structure name, then run and jog frequency, then timeout, error,
		// success, complete, busy and exception, then the operands of driveData and every group.
		// The getters are used, so the status and frequency entries are the resolved operands.
		ArrayList<AdcDataOperand> ops = new ArrayList<AdcDataOperand>();
		ops.add(this.getStructureName());

		ops.add(this.getRunFreq());
		ops.add(this.getJogFreq());

		ops.add(this.getTimeoutBit());
		ops.add(this.getErrorBit());
		ops.add(this.getSuccessBit());
		ops.add(this.getCompleteBit());
		ops.add(this.getBusyBit());
		ops.add(this.getExceptionString());

		// driveData comes first, followed by all twenty-two groups from motor to control. Any null
		// group makes this throw.
		ops.addAll(this.driveData.getDataOperands());
		ops.addAll(this.motorData.getDataOperands());
		ops.addAll(this.rampsData.getDataOperands());
		ops.addAll(this.voltHzData.getDataOperands());
		ops.addAll(this.digitalData.getDataOperands());
		ops.addAll(this.analogData.getDataOperands());
		ops.addAll(this.presetsData.getDataOperands());
		ops.addAll(this.protectionData.getDataOperands());
		ops.addAll(this.pidData.getDataOperands());
		ops.addAll(this.displayData.getDataOperands());
		ops.addAll(this.commData.getDataOperands());
		ops.addAll(this.encoderData.getDataOperands());
		ops.addAll(this.pumpData.getDataOperands());
		ops.addAll(this.faultData.getDataOperands());
		ops.addAll(this.drive20Data.getDataOperands());
		ops.addAll(this.basicData.getDataOperands());
		ops.addAll(this.multiData.getDataOperands());
		ops.addAll(this.specialData.getDataOperands());
		ops.addAll(this.speedData.getDataOperands());
		ops.addAll(this.advancedData.getDataOperands());
		ops.addAll(this.userDefinedData.getDataOperands());
		ops.addAll(this.protection2Data.getDataOperands());
		ops.addAll(this.controlData.getDataOperands());

		return ops;
	}

	@Override
	public Object clone()
	{
		// A fresh instance from the no-argument constructor gets its own defaults, maps and
		// groups. copy then overwrites them with clones of this instance's values.
		return this.copy(new AdcInst_GSW());
	}

	@Override
	public Object copy(Object obj)
	{
		AdcInst_GSW w;
		// If the target is not this class, nothing here is copied and only the superclass copy
		// applies.
		if(obj instanceof AdcInst_GSW)
		{
			w = (AdcInst_GSW) obj;
			w.run = run;
			w.jog = jog;
			w.stopMode = stopMode;
			w.pollEvery = pollEvery;
			w.initPollDelay = initPollDelay;
			w.sendConfiguration = sendConfiguration;
			// Each operand and group is cloned when present, so a null field stays null in the
			// target and edits to the copy's objects do not reach this instance.
			w.timeoutBit = this.timeoutBit != null ? (AdcDataOperand) this.timeoutBit.clone() : null;
			w.busyBit = this.busyBit != null ? (AdcDataOperand) this.busyBit.clone() : null;
			w.completeBit = this.completeBit != null ? (AdcDataOperand) this.completeBit.clone() : null;
			w.successBit = (AdcDataOperand) (this.successBit != null ? this.successBit.clone() : null);
			w.errorBit = this.errorBit != null ? (AdcDataOperand) this.errorBit.clone() : null;
			w.exceptionString = this.exceptionString != null ? (AdcDataOperand) this.exceptionString.clone() : null;
			w.runFreq = this.runFreq != null ? (AdcDataOperand) this.runFreq.clone() : null;
			w.jogFreq = this.jogFreq != null ? (AdcDataOperand) this.jogFreq.clone() : null;
			w.driveData = (AdcGsDriveData) (this.driveData != null ? this.driveData.clone() : null);
			w.motorData = (AdcGsMotorWriteData) (this.motorData != null ? this.motorData.clone() : null);
			w.rampsData = (AdcGsRampsWriteData) (this.rampsData != null ? this.rampsData.clone() : null);
			w.voltHzData = (AdcGsVoltHzWriteData) (this.voltHzData != null ? this.voltHzData.clone() : null);
			w.digitalData = (AdcGsDigitalWriteData) (this.digitalData != null ? this.digitalData.clone() : null);
			w.analogData = (AdcGsAnalogWriteData) (this.analogData != null ? this.analogData.clone() : null);
			w.presetsData = (AdcGsPresetsWriteData) (this.presetsData != null ? this.presetsData.clone() : null);
			w.protectionData = (AdcGsProtectionWriteData) (this.protectionData != null ? this.protectionData.clone() : null);
			w.pidData = (AdcGsPidWriteData) (this.pidData != null ? this.pidData.clone() : null);
			w.displayData = (AdcGsDisplayWriteData) (this.displayData != null ? this.displayData.clone() : null);
			w.commData = (AdcGsCommWriteData) (this.commData != null ? this.commData.clone() : null);
			w.encoderData = (AdcGsEncoderWriteData) (this.encoderData != null ? this.encoderData.clone() : null);
			w.pumpData = (AdcGsPumpWriteData) (this.pumpData != null ? this.pumpData.clone() : null);
			w.faultData = (AdcGsFaultWriteData) (this.faultData != null ? this.faultData.clone() : null);
			w.drive20Data = (AdcGsDriveWriteData) (this.drive20Data != null ? this.drive20Data.clone() : null);
			w.basicData = (AdcGsBasicWriteData) (this.basicData != null ? this.basicData.clone() : null);
			w.multiData = (AdcGsMultiWriteData) (this.multiData != null ? this.multiData.clone() : null);
			w.specialData = (AdcGsSpecialWriteData) (this.specialData != null ? this.specialData.clone() : null);
			w.speedData = (AdcGsSpeedWriteData) (this.speedData != null ? this.speedData.clone() : null);
			w.advancedData = (AdcGsAdvancedWriteData) (this.advancedData != null ? this.advancedData.clone() : null);
			w.userDefinedData = (AdcGsUserDefinedWriteData) (this.userDefinedData != null ? this.userDefinedData.clone() : null);
			w.protection2Data = (AdcGsProtection2WriteData) (this.protection2Data != null ? this.protection2Data.clone() : null);
			w.controlData = (AdcGsControlWriteData) (this.controlData != null ? this.controlData.clone() : null);
			// The option maps are assigned by reference, not cloned. Any later put, or any change
			// to a stored array, shows in both instances.
			w.gsTabRunOptions = this.gsTabRunOptions;
			w.gsTabStopOptions = this.gsTabStopOptions;
		}
		// The superclass copy runs after this class's fields are set, and its result is what the
		// caller receives.
		return super.copy(obj);
	}

	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands()
	{
		Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> operands;
		// Labels and operands pair by position, so "Run Command" goes with runFreq and "Jog
		// Command" goes with jogFreq. Reordering either list would swap the pairing.
		operands = this.toConstOperandEntries(Arrays.asList(new String[] { "Run Command", "Jog Command" }), Arrays.asList(new AdcDataOperand[] { this.getRunFreq(), this.getJogFreq() }));
		// Only fourteen groups are included: motor, ramps, voltHz, digital, analog, presets,
		// protection, pid, display, comm, encoder, pump, fault and control. The drive20, basic,
		// multi, special, speed, advanced, userDefined and protection2 groups do not contribute
		// tunable operands.
		operands.addAll(this.collectGroupOperands(Arrays.asList(new Copyable[] { this.motorData, this.rampsData, this.voltHzData, this.digitalData, this.analogData, this.presetsData, this.protectionData, this.pidData, this.displayData, this.commData, this.encoderData, this.pumpData, this.faultData, this.controlData })));
		return operands;
	}

	@Override
	public String getInstructionName()
	{
		// A constant that does not depend on the name passed to the named constructor.
		return "GSW";
	}

	public String generateCode()
	{
		// Returns the same constant as getInstructionName and emits no per-instance data.
		return "GSW";
	}

	@Override
	public String toString()
	{
		// The output starts with a newline and a class tag, followed by the superclass text. No
		// field of this class is added.
		StringBuffer sb = new StringBuffer();
		sb.append("\nAdcInst_GSW::");
		sb.append(super.toString());
		return sb.toString();
	}

	@Override
	public AdcDataOperand[] getStatusOperands()
	{
		// Positions are fixed: busy, complete, success, error, timeout, exception, run frequency,
		// jog frequency. This order differs from getDataOperands, so index-based callers must use
		// this sequence.
		return new AdcDataOperand[] { this.getBusyBit(), this.getCompleteBit(), this.getSuccessBit(), this.getErrorBit(), this.getTimeoutBit(), this.getExceptionString(), this.getRunFreq(), this.getJogFreq() };
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options)
	{
		LabeledAttributes attrs = super.getLabeledAttributes(options);

		String freq = "Frequency Reference";
		String run = "Run Command";
		String jog = "Jog Command";

		// The node is read through driveData, so this needs driveData set.
		attrs.add("GS Drive Node", this.getDriveNode());
		attrs.add("Poll Every", this.getPollEvery());
		// The field is initPollDelay, but its label here is "Poll Offset".
		attrs.add("Poll Offset", this.getInitPollDelay());

		// The label keeps the first word of the command plus its trailing space. For "Run
		// Command", indexOf(" ") is 3, substring(0, 4) gives "Run ", and the label becomes "Run
		// Frequency Reference". The jog line gives "Jog Frequency Reference" the same way.
		attrs.add(run.substring(0, run.indexOf(" ") + 1) + freq, this.getRunFreq());
		attrs.add(jog.substring(0, jog.indexOf(" ") + 1) + freq, this.getJogFreq());

		// The status labels follow the order busy, complete, success, error, timeout, exception.
		// That is neither the getDataOperands order nor the getStatusOperands order.
		attrs.add("In Progress", this.getBusyBit());
		attrs.add("Complete", this.getCompleteBit());
		attrs.add("Success", this.getSuccessBit());
		attrs.add("Error", this.getErrorBit());
		attrs.add("Timeout", this.getTimeoutBit());
		attrs.add("Exception", this.getExceptionString());

		// All twenty-two groups are appended, in the same order as getDataOperands. This differs
		// from getTunableOperands, which covers only fourteen.
		attrs.add(this.motorData.getLabeledAttributes(options));
		attrs.add(this.rampsData.getLabeledAttributes(options));
		attrs.add(this.voltHzData.getLabeledAttributes(options));
		attrs.add(this.digitalData.getLabeledAttributes(options));
		attrs.add(this.analogData.getLabeledAttributes(options));
		attrs.add(this.presetsData.getLabeledAttributes(options));
		attrs.add(this.protectionData.getLabeledAttributes(options));
		attrs.add(this.pidData.getLabeledAttributes(options));
		attrs.add(this.displayData.getLabeledAttributes(options));
		attrs.add(this.commData.getLabeledAttributes(options));
		attrs.add(this.encoderData.getLabeledAttributes(options));
		attrs.add(this.pumpData.getLabeledAttributes(options));
		attrs.add(this.faultData.getLabeledAttributes(options));
		attrs.add(this.drive20Data.getLabeledAttributes(options));
		attrs.add(this.basicData.getLabeledAttributes(options));
		attrs.add(this.multiData.getLabeledAttributes(options));
		attrs.add(this.specialData.getLabeledAttributes(options));
		attrs.add(this.speedData.getLabeledAttributes(options));
		attrs.add(this.advancedData.getLabeledAttributes(options));
		attrs.add(this.userDefinedData.getLabeledAttributes(options));
		attrs.add(this.protection2Data.getLabeledAttributes(options));
		attrs.add(this.controlData.getLabeledAttributes(options));

		return attrs;
	}
}
