/*
 * Describes GS4 drives for the configuration model and turns their ratings into parameter defaults
 * and a binary configuration image. A nested table maps each drive part to its frame size and
 * nameplate ratings. init() builds the eleven parameter-section objects and, when a model
 * definition is present, seeds motor, volts-per-hertz and carrier-frequency defaults from the
 * table row, found through the part number, the model id and the module id. Gs4ConfigData later
 * reads the current sections through the module's getters and writes ten of them in a fixed order
 * as 16-bit words behind a length prefix. Ids come in two forms, the full GSModelDef id and that
 * id minus 0x1400, and each lookup expects one particular form.
 */
package com.renlalio.common.model.plc.gs4;

import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.AdcModuleDefine.GSModelDef;
import com.renlalio.common.model.plc.AdcModuleDefine.ModelDef;
import com.renlalio.data.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TreeMap;

import javax.xml.bind.annotation.XmlElement;

import unnamed.AppLogger;
import unnamed.RouteSource;

/**
 * Drive-module model for the GS4 family. Most nameplate getters below find the table row again
 * from getPartNumber() on every call. They therefore depend on the part number naming an enum
 * constant once its dashes become underscores.
 */
public class AdcGs4DriveModule extends AdcGsDriveModule {

	// ---------------------------------------------------------------------------------------------
	// Enumerations
	// ---------------------------------------------------------------------------------------------

	private enum FrameSize {
		/**
		 * Frame ids rise in physical frame order, with D0 placed between C and D, so comparing
		 * nFrameId ranks frames; E has id 6.
		 */
		A	(1, "A"),
		B	(2, "B"),
		C	(3, "C"),
		D0	(4, "D0"),
		D	(5, "D"),
		E	(6, "E"),
		F	(7, "F"),
		G	(8, "G"); 
		
		private int nFrameId;
		private String strFrameSize;
		
		FrameSize(int nFrameId, String strFrameSize) {
			this.nFrameId = nFrameId;
			this.strFrameSize = strFrameSize;
		}
		
		/**
		 * Compares ids, so E, F and G (ids 6 to 8) pass and A through D fail; a D frame (id 5) is
		 * just below the threshold.
		 */
		public boolean isFrameSizeAtLeastE() {
			return (nFrameId >= E.nFrameId);
		}
	}

	/**
	 * Holds one row per GS4 part. Constant names match the GSModelDef names, so a part number
	 * whose dashes are turned into underscores selects a row through valueOf.
	 */
	private enum DriveModelInfo {

		/**
		 * Columns after the frame are base HP, default input voltage, maximum voltage, rated
		 * current, minimum current and maximum current, all kept as decimal text that callers
		 * parse. In every row the minimum is a tenth of rated and the maximum is 1.2 times rated,
		 * e.g. 5.00 A gives 0.50 A and 6.00 A. The fifteen 230 V rows use a 255 V maximum and the
		 * twenty-one 460 V rows use 510 V.
		 */
		GS4_21P0	(GSModelDef.GS4_21P0	,	FrameSize.A	,	"1.00"		,	"230"	,	"255"	,	"5.00"		,	"0.50"		,	"6.00"	),
		GS4_22P0	(GSModelDef.GS4_22P0	,	FrameSize.A	,	"2.00"		,	"230"	,	"255"	,	"8.00"		,	"0.80"		,	"9.60"	),
		GS4_23P0	(GSModelDef.GS4_23P0	,	FrameSize.A	,	"3.00"		,	"230"	,	"255"	,	"11.00"		,	"1.10"		,	"13.20"	),
		GS4_25P0	(GSModelDef.GS4_25P0	,	FrameSize.A	,	"5.00"		,	"230"	,	"255"	,	"17.00"		,	"1.70"		,	"20.40"	),
		GS4_27P5	(GSModelDef.GS4_27P5	,	FrameSize.B	,	"7.50"		,	"230"	,	"255"	,	"25.00"		,	"2.50"		,	"30.00"	),
		GS4_2010	(GSModelDef.GS4_2010	,	FrameSize.B	,	"10.00"		,	"230"	,	"255"	,	"33.00"		,	"3.30"		,	"39.60"	),
		GS4_2015	(GSModelDef.GS4_2015	,	FrameSize.B	,	"15.00"		,	"230"	,	"255"	,	"49.00"		,	"4.90"		,	"58.80"	),
		GS4_2020	(GSModelDef.GS4_2020	,	FrameSize.C	,	"20.00"		,	"230"	,	"255"	,	"65.00"		,	"6.50"		,	"78.00"	),
		GS4_2025	(GSModelDef.GS4_2025	,	FrameSize.C	,	"25.00"		,	"230"	,	"255"	,	"75.00"		,	"7.50"		,	"90.00"	),
		GS4_2030	(GSModelDef.GS4_2030	,	FrameSize.C	,	"30.00"		,	"230"	,	"255"	,	"90.00"		,	"9.00"		,	"108.00"),
		GS4_2040	(GSModelDef.GS4_2040	,	FrameSize.D	,	"40.00"		,	"230"	,	"255"	,	"120.00"	,	"12.00"		,	"144.00"),
		GS4_2050	(GSModelDef.GS4_2050	,	FrameSize.D	,	"50.00"		,	"230"	,	"255"	,	"146.00"	,	"14.60"		,	"175.20"),
		GS4_2060	(GSModelDef.GS4_2060	,	FrameSize.E	,	"60.00"		,	"230"	,	"255"	,	"180.00"	,	"18.00"		,	"216.00"),
		GS4_2075	(GSModelDef.GS4_2075	,	FrameSize.E	,	"75.00"		,	"230"	,	"255"	,	"215.00"	,	"21.50"		,	"258.00"),
		GS4_2100	(GSModelDef.GS4_2100	,	FrameSize.E	,	"100.00"	,	"230"	,	"255"	,	"255.00"	,	"25.50"		,	"306.00"),
		GS4_41P0	(GSModelDef.GS4_41P0	,	FrameSize.A	,	"1.00"		,	"460"	,	"510"	,	"3.00"		,	"0.30"		,	"3.60"	),
		GS4_42P0	(GSModelDef.GS4_42P0	,	FrameSize.A	,	"2.00"		,	"460"	,	"510"	,	"4.00"		,	"0.40"		,	"4.80"	),
		GS4_43P0	(GSModelDef.GS4_43P0	,	FrameSize.A	,	"3.00"		,	"460"	,	"510"	,	"6.00"		,	"0.60"		,	"7.20"	),
		GS4_45P0	(GSModelDef.GS4_45P0	,	FrameSize.A	,	"5.00"		,	"460"	,	"510"	,	"9.00"		,	"0.90"		,	"10.80"	),
		GS4_47P5	(GSModelDef.GS4_47P5	,	FrameSize.A	,	"7.50"		,	"460"	,	"510"	,	"12.00"		,	"1.20"		,	"14.40"	),
		GS4_4010	(GSModelDef.GS4_4010	,	FrameSize.B	,	"10.00"		,	"460"	,	"510"	,	"18.00"		,	"1.80"		,	"21.60"	),
		GS4_4015	(GSModelDef.GS4_4015	,	FrameSize.B	,	"15.00"		,	"460"	,	"510"	,	"24.00"		,	"2.40"		,	"28.80"	),
		GS4_4020	(GSModelDef.GS4_4020	,	FrameSize.B	,	"20.00"		,	"460"	,	"510"	,	"32.00"		,	"3.20"		,	"38.40"	),
		GS4_4025	(GSModelDef.GS4_4025	,	FrameSize.C	,	"25.00"		,	"460"	,	"510"	,	"38.00"		,	"3.80"		,	"45.60"	),
		GS4_4030	(GSModelDef.GS4_4030	,	FrameSize.C	,	"30.00"		,	"460"	,	"510"	,	"45.00"		,	"4.50"		,	"54.00"	),
		GS4_4040	(GSModelDef.GS4_4040	,	FrameSize.C	,	"40.00"		,	"460"	,	"510"	,	"60.00"		,	"6.00"		,	"72.00"	),
		GS4_4050	(GSModelDef.GS4_4050	,	FrameSize.D0,	"50.00"		,	"460"	,	"510"	,	"73.00"		,	"7.30"		,	"87.60"	),
		GS4_4060	(GSModelDef.GS4_4060	,	FrameSize.D0,	"60.00"		,	"460"	,	"510"	,	"91.00"		,	"9.10"		,	"109.20"),
		GS4_4075	(GSModelDef.GS4_4075	,	FrameSize.D	,	"75.00"		,	"460"	,	"510"	,	"110.00"	,	"11.00"		,	"132.00"),
		GS4_4100	(GSModelDef.GS4_4100	,	FrameSize.D	,	"100.00"	,	"460"	,	"510"	,	"150.00"	,	"15.00"		,	"180.00"),
		GS4_4125	(GSModelDef.GS4_4125	,	FrameSize.E	,	"125.00"	,	"460"	,	"510"	,	"180.00"	,	"18.00"		,	"216.00"),
		GS4_4150	(GSModelDef.GS4_4150	,	FrameSize.E	,	"150.00"	,	"460"	,	"510"	,	"220.00"	,	"22.00"		,	"264.00"),
		GS4_4175	(GSModelDef.GS4_4175	,	FrameSize.F	,	"175.00"	,	"460"	,	"510"	,	"260.00"	,	"26.00"		,	"312.00"),
		GS4_4200	(GSModelDef.GS4_4200	,	FrameSize.F	,	"200.00"	,	"460"	,	"510"	,	"310.00"	,	"31.00"		,	"372.00"),
		GS4_4250	(GSModelDef.GS4_4250	,	FrameSize.G	,	"250.00"	,	"460"	,	"510"	,	"370.00"	,	"37.00"		,	"444.00"),
		GS4_4300	(GSModelDef.GS4_4300	,	FrameSize.G	,	"300.00"	,	"460"	,	"510"	,	"460.00"	,	"46.00"		,	"552.00");
	
		private GSModelDef driveModel; 		// GS4 Drive Model ID
	
		private FrameSize frameSize;		// Drive Frame Size

		// Nameplate Data
		private String strBaseHP;			// Drive's horsepower
		private String strDefaultVoltage;	// Factory Default Input Voltage (230V or 460V)
		private String strVoltageOptions;	// string that lists all possible input voltages
		private String strVoltageMax;		// Largest voltage possible for this drive
		private String strRatedCurrent;		// Drive's rated current
		private String strMinimumCurrent;	// Drive's minimum current
		private String strMaximumCurrent;	// Drive's maximum current

		/**
		 * Both maps are filled once by the static block below. m_IdMap takes a full GSModelDef id
		 * to its offset from 0x1400, and m_InfoMap takes that offset to the row.
		 */
		private static TreeMap<Integer, Integer> m_IdMap = null;
		private static TreeMap<Integer, DriveModelInfo> m_InfoMap = null;

		static{
			// Enum static initialisers run after all constants exist, so values() here sees every
			// row. For example, an id of 0x1409 is stored as 9 in m_IdMap, and its row sits under
			// key 9 in m_InfoMap; two rows sharing an id would leave only the later one in
			// m_InfoMap.
			int nId;
			m_IdMap = new TreeMap<Integer, Integer>();
			m_InfoMap = new TreeMap<Integer, DriveModelInfo>();
			for(final DriveModelInfo driveInfo : values()) {
				nId = driveInfo.getDriveModel().getId() - 0x1400;
				m_IdMap.put(driveInfo.getDriveModel().getId(), nId);
				m_InfoMap.put((nId), driveInfo);
			}
		}
		
		/**
		 * Argument order follows the table columns. strVoltageOptions is not a parameter and
		 * starts as the empty string for every row.
		 */
		DriveModelInfo(GSModelDef driveModel, FrameSize frameSize,
		               String strBaseHP, String strDefaultVoltage,
		               String strVoltageMax, String strRatedCurrent,
		               String strMinimumCurrent, String strMaximumCurrent ) {
			this.driveModel = driveModel;
			this.frameSize = frameSize;
			this.strBaseHP = strBaseHP;
			this.strDefaultVoltage = strDefaultVoltage;
			this.strVoltageOptions = "";
			this.strVoltageMax = strVoltageMax;
			this.strRatedCurrent = strRatedCurrent;
			this.strMinimumCurrent = strMinimumCurrent;
			this.strMaximumCurrent = strMaximumCurrent;
		}
		
		/**
		 * Parses the rated-current text on each call and multiplies it by the given factor, so
		 * 0.9F with a 5.00 A rating yields about 4.5. Text that is not a number would make
		 * Float.valueOf throw NumberFormatException.
		 */
		private Float scaleRatedCurrent( float nPercentOfRatedCurrent ){
			return Float.valueOf(getRatedCurrent())*nPercentOfRatedCurrent;
		}
		
		/**
		 * Marks the ten smallest parts, 1 to 7.5 HP in both the 230 V and 460 V classes;
		 * getVoltageLevels gives these the higher voltage levels.
		 */
		private boolean isLowCurrentModel() {
			return ((driveModel == GSModelDef.GS4_21P0) ||
					(driveModel == GSModelDef.GS4_22P0 ) ||
					(driveModel == GSModelDef.GS4_23P0 ) ||
					(driveModel == GSModelDef.GS4_25P0 ) ||
					(driveModel == GSModelDef.GS4_27P5 ) ||
					(driveModel == GSModelDef.GS4_41P0 ) ||
					(driveModel == GSModelDef.GS4_42P0 ) ||
					(driveModel == GSModelDef.GS4_43P0 ) ||
					(driveModel == GSModelDef.GS4_45P0 ) ||
					(driveModel == GSModelDef.GS4_47P5 ) );
		}
		
		private GSModelDef getDriveModel() {
			return driveModel;
		}
		
		public FrameSize getFrameSize() {
			return frameSize;
		}

		public String getBaseHp() {
			return strBaseHP;
		}

		public String getDefaultVoltage() {
			return strDefaultVoltage;
		}

		public String getVoltageOptions() {
			return strVoltageOptions;
		}

		public String getVoltageMax() {
			return strVoltageMax;
		}

		public String getRatedCurrent() {
			return strRatedCurrent;
		}

		public String getMinimumCurrent() {
			return strMinimumCurrent;
		}

		public String getMaximumCurrent() {
			return strMaximumCurrent;
		}
		
		/**
		 * Every row reports the same 600.00 upper frequency; getMaxFrequency parses it to 600.0.
		 */
		public String getMaxFrequency3() {
			return "600.00";
		}

		/**
		 * Despite the name, the key is the offset id (full id minus 0x1400), the form produced by
		 * getMappedId; an unknown key returns null.
		 */
		public static DriveModelInfo findByModelId(final int nModuleId) {
			return(m_InfoMap.get(nModuleId));
		}
		
		/**
		 * Takes a full GSModelDef id and subtracts 0x1400 before the lookup, so 0x1409 finds the
		 * row stored under 9; returns null when no row matches.
		 */
		public static DriveModelInfo findByPartId(final int nModuleId) {
			return(m_InfoMap.get((nModuleId-0x1400)));
		}
		
		/**
		 * Converts a full id to its offset form. The map value is unboxed to int, so an id missing
		 * from the table throws NullPointerException rather than returning a marker.
		 */
		public static int getMappedId(final int nModuleId) {
			return(m_IdMap.get(nModuleId));
		}
		
		/**
		 * Expects the offset id; for an unknown id info is null, and the first getDefaultVoltage
		 * call throws. The array holds the high level first and the low level second. 230 V parts
		 * get 15 and 9 when low-current and 14 and 7 otherwise; any other class gets 30 and 18, or
		 * 28 and 14. For example, a 460 V 10 HP part is not low-current and yields {28, 14}.
		 */
		public static float[] getVoltageLevels(final int nModuleId){
			float nVLow = 0;
			float nVHigh = 0;
			final DriveModelInfo info = findByModelId(nModuleId);
			if(info.getDefaultVoltage().equals("230")) {
				nVHigh = (info.isLowCurrentModel()) ? 15 : 14;
				nVLow = (info.isLowCurrentModel()) ? 9 : 7;
			}
			else {
				nVHigh = (info.isLowCurrentModel()) ? 30 : 28;
				nVLow = (info.isLowCurrentModel()) ? 18 : 14;
			}
			return( (new float[] {nVHigh, nVLow}) );
		}
		
		/**
		 * The default motor rated amps are 90% of the drive's rated current, returned as
		 * Float.toString text. An 18.00 A rating gives about 16.2; float rounding can show extra
		 * digits in the string.
		 */
		public String getDefaultRatedAmps() {
			return( Float.toString(scaleRatedCurrent(0.9F)) );
		}
		
		/**
		 * The no-load default is 40% of that 90% figure, i.e. 36% of rated current, so 18.00 A
		 * gives about 6.48.
		 */
		public String getDefaultNoLoadAmps() {
			return( Float.toString(scaleRatedCurrent(0.9F)*0.4F) );
		}

		// Carrier frequency defaults, indexed by the VCT duty selection
		public int[] getCarrierFrequencyTable() {
			// Entry 0 depends on the model id, entry 1 is always 2 and entry 2 depends on the
			// voltage class.
			final int[] nCarrierFrequencies = new int[3];
			
			// Ids in the first group of cases get 6 at index 0, those in the second group get 4,
			// and all other rows get 8.
			switch(getDriveModel().getId()) {
				case 0x1409:
				case 0x140A:
				case 0x140B:
				case 0x1417:
				case 0x1418:
				case 0x1419:
				case 0x141A:
				case 0x141B:
				case 0x141C:
					nCarrierFrequencies[0] = 6;
					break;
				case 0x140C:
				case 0x140D:
				case 0x140E:
				case 0x141D:
				case 0x141E:
				case 0x141F:
				case 0x1420:
				case 0x1421:
				case 0x1422:
				case 0x1423:
					nCarrierFrequencies[0] = 4;
					break;
				default:
					nCarrierFrequencies[0] = 8;
					break;
			}
			nCarrierFrequencies[1] = 2;
			// 230 V parts get 12 at index 2; every other voltage class gets 2.
			nCarrierFrequencies[2] = (getDefaultVoltage().equals("230")) ? 12 : 2;				
			
			return(nCarrierFrequencies);
		}		
	}

	/**
	 * Non-static inner class, so getCarrierFrequencyDefault can read the enclosing module's
	 * protection data. Each instance resolves its table row once, in the constructor, and keeps
	 * both the full model id and the row.
	 */
	public class InitialDriveParameters {
		private int moduleId;
		private int modelId;
		private DriveModelInfo modelInfo;
		
		/**
		 * mId must be a full GSModelDef id present in the table. Otherwise findByPartId returns
		 * null and the next line throws NullPointerException.
		 */
		public InitialDriveParameters(final int mId) {
			moduleId = mId;
			modelInfo = DriveModelInfo.findByPartId(moduleId);
			modelId = modelInfo.getDriveModel().getId();
		}

		/**
		 * Compares the default-voltage text exactly, so this and is460VClass are both false for
		 * any row whose text is neither "230" nor "460".
		 */
		public boolean is230VClass() {
			return(modelInfo.getDefaultVoltage().equals("230"));
		}

		public boolean is460VClass() {
			return(modelInfo.getDefaultVoltage().equals("460"));
		}
		
		public boolean isMinFrameSizeE() {
			return(modelInfo.getFrameSize().isFrameSizeAtLeastE());
		}

		/**
		 * Converts the stored full id to its offset form first, because getVoltageLevels is keyed
		 * by offset.
		 */
		public float[] getModelVoltageLevels(){
			return( DriveModelInfo.getVoltageLevels(DriveModelInfo.getMappedId(modelId)) );
		}

		/**
		 * Picks the table entry indexed by the module's VCT duty selection. That selection must be
		 * 0, 1 or 2, or the array access throws; while no protection data exists, the default is
		 * 2.
		 */
		public int getCarrierFrequencyDefault() {
			final int[] nCarrierFrequencies = modelInfo.getCarrierFrequencyTable();
			final AdcGs4ProtectionData protectionData = getProtectionData();
			return(protectionData != null ? nCarrierFrequencies[protectionData.getVCTDutySelection()] : 2);
		}
	}

	/**
	 * Superclass setup runs first, then initMallocInst. The parameter sections stay null until
	 * init() or the setters fill them.
	 */
	public AdcGs4DriveModule() {
		super();
		initMallocInst();
	}
	
	@Override
	public com.renlalio.common.model.ConfigData getConfigData() {
		// Returns a fresh Gs4ConfigData on each call. As an inner instance it reads this module's
		// sections when getBytes runs, not when it is created.
		return(this.new Gs4ConfigData());
	}
	
	// ---------------------------------------------------------------------------------------------
	// Member variables
	// ---------------------------------------------------------------------------------------------

	private AdcGs4MotorData motorData = null;

	/**
	 * Every section field starts null. init() replaces them with new objects, the setters can
	 * replace them later, and a section that is null is left out of the byte image.
	 */
	private AdcGs4RampsData rampsData = null;

	private AdcGs4VoltHzData voltHzData = null;

	private AdcGs4DigitalData digitalData = null;
	
	private AdcGs4AnalogData analogData = null;
	
	private AdcGs4PresetsData presetsData = null;
	
	private AdcGs4ProtectionData protectionData = null;
	
	private AdcGs4PidData pidData = null;
	
	private AdcGs4DisplayData displayData = null;
	
	private AdcGs4PumpData pumpData = null;
	
	private AdcGs4FaultData faultData = null;
	
	/**
	 * Defaults to 5000 and is carried as a plain property through the getter and setter below.
	 */
	private int				watchDogTimer = 5000;
	
	/**
	 * Defaults to true.
	 */
	private boolean			stopIfInactive = true;

	// ---------------------------------------------------------------------------------------------
	// Accessors
	// ---------------------------------------------------------------------------------------------

	@XmlElement
	public AdcGs4MotorData getMotorData() {
		// JAXB binds the getters annotated @XmlElement as child elements; the setters further down
		// are the matching write side of each property.
		return motorData;
	}

	@XmlElement
	public AdcGs4RampsData getRampsData() {
		return rampsData;
	}

	@XmlElement
	public AdcGs4VoltHzData getVoltHzData() {
		return voltHzData;
	}

	@XmlElement
	public AdcGs4DigitalData getDigitalData() {
		return digitalData;
	}

	@XmlElement
	public AdcGs4AnalogData getAnalogData() {
		return analogData;
	}

	@XmlElement
	public AdcGs4PresetsData getPresetsData() {
		return presetsData;
	}

	@XmlElement
	public AdcGs4ProtectionData getProtectionData() {
		return protectionData;
	}

	@XmlElement
	public AdcGs4PidData getPidData() {
		return pidData;
	}

	@XmlElement
	public AdcGs4DisplayData getDisplayData() {
		return displayData;
	}

	@XmlElement
	public AdcGs4PumpData getPumpData() {
		return pumpData;
	}

	@XmlElement
	public AdcGs4FaultData getFaultData() {
		return faultData;
	}
	public int getWatchDogTimer() {
		return watchDogTimer;
	}
	public boolean getStopIfInactive() {
		return stopIfInactive;
	}
	// ---------------------------------------------------------------------------------------------
	// Java Binding
	// ---------------------------------------------------------------------------------------------

	public void setMotorData(AdcGs4MotorData motorData) {
		this.motorData = motorData;
	}

	public void setRampsData(AdcGs4RampsData rampsData) {
		this.rampsData = rampsData;
	}

	public void setVoltHzData(AdcGs4VoltHzData voltHzData) {
		this.voltHzData = voltHzData;
	}

	public void setDigitalData(AdcGs4DigitalData digitalData) {
		this.digitalData = digitalData;
	}
	
	public void setAnalogData(AdcGs4AnalogData analogData) {
		this.analogData = analogData;
	}
	
	public void setPresetsData(AdcGs4PresetsData presetsData) {
		this.presetsData = presetsData;
	}
	
	public void setProtectionData(AdcGs4ProtectionData protectionData) {
		this.protectionData = protectionData;
	}
	
	public void setPidData(AdcGs4PidData pidData) {
		this.pidData = pidData;
	}
	
	public void setDisplayData(AdcGs4DisplayData displayData) {
		this.displayData = displayData;
	}
	
	public void setPumpData(AdcGs4PumpData pumpData) {
		this.pumpData = pumpData;
	}
	
	public void setFaultData(AdcGs4FaultData faultData) {
		this.faultData = faultData;
	}
	
	public void setWatchDogTimer(int watchDogTimer) {
		this.watchDogTimer = watchDogTimer;
	}
	
	public void setStopIfInactive(boolean stopIfInactive) {
		this.stopIfInactive = stopIfInactive;
	}
	
	/**
	 * Part numbers use dashes while enum constants use underscores, so GS4-21P0 becomes GS4_21P0
	 * for DriveModelInfo.valueOf.
	 */
	private String normalizePartNumber(final String strPartNumber) {
		return(strPartNumber.replace('-', '_'));
	}
	
	@Override
	public String getHpRating() {
		// Like the other nameplate getters, this throws IllegalArgumentException from valueOf when
		// the normalised part number names no row.
		return DriveModelInfo.valueOf(normalizePartNumber(getPartNumber())).getBaseHp();
	}

	public Float getNamePlateHp() {
		// Same base HP as getHpRating, but parsed to a Float, so "7.50" becomes 7.5.
		return(Float.valueOf(DriveModelInfo.valueOf(normalizePartNumber(getPartNumber())).getBaseHp()));
	}

	@Override
	public int getNameplateVoltage() {
		// Integer.valueOf parses the default-voltage text and the result is unboxed, giving 230 or
		// 460.
		return(Integer.valueOf(DriveModelInfo.valueOf(normalizePartNumber(getPartNumber())).getDefaultVoltage()));
	}

	@Override
	public Float getMaxVoltage() {
		// Uses the maximum-voltage column (255 or 510), not the nameplate voltage.
		return(Float.valueOf(DriveModelInfo.valueOf(normalizePartNumber(getPartNumber())).getVoltageMax()));
	}

	@Override
	public Float getRatedAmps() {
		return(Float.valueOf(DriveModelInfo.valueOf(normalizePartNumber(getPartNumber())).getRatedCurrent()));
	}
	
	@Override
	public Float getRatedAmpsDefault() {
		// Parses the text built by getDefaultRatedAmps, so the value is 0.9 times rated current
		// after a float-to-string-to-float round trip.
		return(Float.valueOf(DriveModelInfo.valueOf(normalizePartNumber(getPartNumber())).getDefaultRatedAmps()));
	}
	
	@Override
	public Float getNoLoadAmpsDefault() {
		return(Float.valueOf(DriveModelInfo.valueOf(normalizePartNumber(getPartNumber())).getDefaultNoLoadAmps()));
	}
	@Override
	public Float getMinRatedAmps() {
		// Minimum and maximum come straight from the table columns: a tenth of rated current and
		// 1.2 times rated current.
		return(Float.valueOf(DriveModelInfo.valueOf(normalizePartNumber(getPartNumber())).getMinimumCurrent()));
	}
		
	@Override
	public Float getMaxRatedAmps() {
		return(Float.valueOf(DriveModelInfo.valueOf(normalizePartNumber(getPartNumber())).getMaximumCurrent()));
	}
	
	@Override
	public Float getMaxFrequency() {
		return(Float.valueOf(DriveModelInfo.valueOf(normalizePartNumber(getPartNumber())).getMaxFrequency3()));
	}

	@Override
	public String getVoltageRangeStr() {
		// Expresses the maximum voltage in tenths, truncated by the int cast. 255 gives "(0 to
		// 2550) x 0.1 Vac" and 510 gives 5100.
		return("(0 to " + (int)(getMaxVoltage()*10) + ") x 0.1 Vac");
	}
	
	public boolean isMinFrameSizeE() {
		// Same frame test as InitialDriveParameters.isMinFrameSizeE, but here the row comes from
		// the part number instead of the module id.
		return(DriveModelInfo.valueOf(normalizePartNumber(getPartNumber())).getFrameSize().isFrameSizeAtLeastE());
	}
	
	@Override
	public List<Integer> getVoltageList() {
		final DriveModelInfo driveInfo = DriveModelInfo.valueOf(normalizePartNumber(getPartNumber()));
		final String strVoltageList = driveInfo.getVoltageOptions();
		final List<Integer> list = new ArrayList<Integer>();
		// Splits the row's voltage-option text on commas and keeps each token that parses as an
		// integer after trimming. A bad token is logged at finest level and skipped, and text with
		// no tokens yields an empty list.
		final StringTokenizer tokenizer = new StringTokenizer(strVoltageList,",");
		while(tokenizer.hasMoreTokens()) {
			try {
				list.add(Integer.valueOf(tokenizer.nextToken().trim()));
			} catch(Throwable th) {
				AppLogger.logFinest(th);
			}
		}
		return(list);
	}

	@Override
	public boolean isNative() {
		// This module always reports itself as not native.
		return(false);
	}	

	@Override
	public void init() {
		// Drive type code 4 is set first, whether or not a model definition exists.
		setDriveType(4);

		// Stays -1 when getModelDef() returns null.
		int nDriveModel = -1;

		final ModelDef modelDef = getModelDef();
		
		if(modelDef != null) {
			nDriveModel = modelDef.getId();
		}
		
		// nDriveModel holds a full GSModelDef id, so findByPartId strips 0x1400 before the lookup.
		final DriveModelInfo driveInfo = DriveModelInfo.findByPartId(nDriveModel);

		// Every section gets a fresh object on each init() call, which discards any values set
		// earlier.
		motorData = new AdcGs4MotorData();
		rampsData = new AdcGs4RampsData();
		voltHzData = new AdcGs4VoltHzData();
		digitalData = new AdcGs4DigitalData();
		analogData = new AdcGs4AnalogData();
		presetsData = new AdcGs4PresetsData();
		// Protection data is built with two flags taken from the row: whether the part is in the
		// 230 V class, and whether its frame is E or larger.
		protectionData = new AdcGs4ProtectionData(driveInfo.getDefaultVoltage().equals("230"), driveInfo.getFrameSize().isFrameSizeAtLeastE());
		pidData = new AdcGs4PidData();
		displayData = new AdcGs4DisplayData();
		pumpData = new AdcGs4PumpData();
		faultData = new AdcGs4FaultData();
		
		// The nameplate defaults below are applied only when a model definition exists.
		if(modelDef!=null) {
			// The offset id is stored as the model type and later passed back to getVoltageLevels,
			// which expects that form.
			setModelType(DriveModelInfo.getMappedId(nDriveModel));

			// These getters find the row by part number rather than by nDriveModel. Motor 1 and
			// motor 2 receive identical values.
			float nDefaultRatedHP = getNamePlateHp(); // Horsepower
			motorData.setM1RatedHP(nDefaultRatedHP);
			motorData.setM2RatedHP(nDefaultRatedHP);

			// The nameplate input voltage (230 or 460), not the 255 or 510 maximum, becomes the
			// default maximum output voltage.
			int nDefaultMaxVoltage = getNameplateVoltage(); //Maximum Voltage
			motorData.setM1MaxOutputVoltage(nDefaultMaxVoltage);
			motorData.setM2MaxOutputVoltage(nDefaultMaxVoltage);
			
			// For an 18.00 A part this sets about 16.2 A rated current and, just below, about 6.48
			// A no-load current.
			float nDefaultRatedCurrent = getRatedAmpsDefault(); //Rated Amps
			motorData.setM1RatedCurrent(nDefaultRatedCurrent);
			motorData.setM2RatedCurrent(nDefaultRatedCurrent);

			float nDefaultNoLoadCurrent = getNoLoadAmpsDefault(); //No-Load Amps
			motorData.setM1NoLoadCurrent(nDefaultNoLoadCurrent);
			motorData.setM2NoLoadCurrent(nDefaultNoLoadCurrent);

			// Index 0 (the high level) seeds both mid-point voltages and index 1 seeds the minimum
			// voltage, for each motor. A 460 V 10 HP part gives mid-points of 28 and a minimum of
			// 14.
			float[] nVoltageLevels = DriveModelInfo.getVoltageLevels(getModelType());
			voltHzData.setM1MidOutVoltage1(nVoltageLevels[0]);
			voltHzData.setM1MidOutVoltage2(nVoltageLevels[0]);
			voltHzData.setM1MinOutVoltage(nVoltageLevels[1]);
			voltHzData.setM2MidOutVoltage1(nVoltageLevels[0]);
			voltHzData.setM2MidOutVoltage2(nVoltageLevels[0]);
			voltHzData.setM2MinOutVoltage(nVoltageLevels[1]);
			// Must come after the protectionData assignment above. The carrier default reads the
			// VCT duty selection through a new InitialDriveParameters built from getModuleId().
			voltHzData.setCarrierFrequency(getInitialDriveParameters().getCarrierFrequencyDefault());	
		}
	}

	@Override	
	protected String getImageKey() {
		// Constant key that names this drive's image.
		return("GS4_Drive");
	}

	@Override
	public String getDriveTypePN() {
		// Constant part-number prefix for the GS4 drive type.
		return("GS4");
	}

	@Override
	public RouteSource.Route getRoute() {
		// Always reports the scan route.
		return(RouteSource.Route.scan);
	}
	
	@Override
	public String toString() {
		// Adds nothing to the superclass text, so the result equals super.toString().
		StringBuffer strBuffer = new StringBuffer();
		strBuffer.append(super.toString());
		return(strBuffer.toString());
	}

	public InitialDriveParameters getInitialDriveParameters() {
		// Creates a new helper on every call and resolves its row from getModuleId(), which must
		// be a full GSModelDef id that is in the table.
		return(new InitialDriveParameters(getModuleId()));
	}
	
	/**
	 * Serialises the module's parameter sections into one byte array. It holds a two-byte length,
	 * then, for each section that is present, two header words and that section's values as
	 * big-endian 16-bit words from DataOutputStream.
	 */
	private class Gs4ConfigData extends com.renlalio.common.model.ConfigData {

		@Override
		public int getSize() {
			// Reports a fixed size of 700; the value is not computed from the sections.
			return(700);
		}
		
		@Override
		public byte[] getBytes() {
			// ByteArrayOutputStream keeps every byte written so far, so the array built below
			// includes whatever was written before any exception.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dataOut = new DataOutputStream(baos);
			// Sections are written in this fixed order, and reordering them or dropping a call
			// shifts every later value in the image. Fault data has no writer and is not part of
			// the image.
			try {
				writeReserved(dataOut);
				writeMotorData(dataOut);
				writeRampsData(dataOut);
				writeVoltHzData(dataOut);
				writeDigitalData(dataOut);
				writeAnalogData(dataOut);
				writePresetsData(dataOut);
				writeProtectionData(dataOut);
				writePidData(dataOut);
				writeDisplayData(dataOut);
				writePumpData(dataOut);
			} catch (Exception ex) {
				// Any failure is logged, and the bytes already written are still returned, with
				// the length prefix applied.
				AppLogger.logError(ex);
			}
			byte[] dataArray = baos.toByteArray();
			// writeReserved placed two zero bytes at offset 0; here they are replaced with the
			// count of bytes that follow them, so a 100-byte array gets 98.
			ByteUtils.writeShort((dataArray.length - 2), dataArray, 0);
			return(dataArray);
		}
		
		/**
		 * nMultiplier is the number of decimal places kept: 1 to 4 multiply by 10, 100, 1000 or
		 * 10000 and round to the nearest integer, so 1.239 with 2 gives 124, and any other value
		 * only truncates to an int. writeShort keeps only the low 16 bits, so 700.00 with 2 gives
		 * 70000, which is written as 4464.
		 */
		private int scaleToFixed(float fValue, int nMultiplier) {
			int nFixedValue = (int)fValue;
			switch(nMultiplier) {
				case 1:
					nFixedValue = Math.round(fValue*10);
					break;
				case 2:
					nFixedValue = Math.round(fValue*100);
					break;
				case 3:
					nFixedValue = Math.round(fValue*1000);
					break;
				case 4:
					nFixedValue = Math.round(fValue*10000);
					break;
			}
			return(nFixedValue);
		}
		private void writeReserved(DataOutputStream dataOut) throws IOException {
			// Placeholder for the length that getBytes writes over once all sections are done.
			dataOut.writeShort(0);
		}
		
		private void writeMotorData(DataOutputStream dataOut) throws IOException {
			final AdcGs4MotorData motorData = getMotorData();
			// Reads the section through the module getter at serialisation time. A null section
			// writes nothing, not even its header.
			if (motorData != null) {
				// 0x0013 is 19, the number of values written below, followed by the word 0x0001.
				dataOut.writeShort(0x0013);		
				dataOut.writeShort(0x0001);
				// Voltages are scaled to one decimal; current, frequency and HP to two. So 460 V
				// is written as 4600 and 16.2 A as 1620. Motor 2 has no maximum-frequency entry,
				// so it takes one slot fewer than motor 1.
				dataOut.writeShort(scaleToFixed(motorData.getM1MaxOutputVoltage(),1));
				dataOut.writeShort(scaleToFixed(motorData.getM1RatedCurrent(),2));
				dataOut.writeShort(scaleToFixed(motorData.getM1BaseFrequency(),2));
				dataOut.writeShort(motorData.getM1BaseSpeed());
				dataOut.writeShort(scaleToFixed(motorData.getM1MaxFrequency(),2));
				dataOut.writeShort(motorData.getTuningSelection());
				dataOut.writeShort(scaleToFixed(motorData.getM1Resistance(),3));
				dataOut.writeShort(scaleToFixed(motorData.getM1NoLoadCurrent(),2));				
				dataOut.writeShort(scaleToFixed(motorData.getM1RatedHP(),2));
				dataOut.writeShort(motorData.getM1NumberOfPoles());
				dataOut.writeShort(motorData.getMotorSelection());
				dataOut.writeShort(scaleToFixed(motorData.getM2MaxOutputVoltage(),1));
				dataOut.writeShort(scaleToFixed(motorData.getM2RatedCurrent(),2));
				dataOut.writeShort(scaleToFixed(motorData.getM2BaseFrequency(),2));
				dataOut.writeShort(motorData.getM2BaseSpeed());
				dataOut.writeShort(scaleToFixed(motorData.getM2Resistance(),3));
				dataOut.writeShort(scaleToFixed(motorData.getM2NoLoadCurrent(),2));
				dataOut.writeShort(scaleToFixed(motorData.getM2RatedHP(),2));
				dataOut.writeShort(motorData.getM2NumberOfPoles());
			}
		}

		private void writeRampsData(DataOutputStream dataOut) throws IOException {
			final AdcGs4RampsData rampsData = getRampsData();
			if(rampsData != null) {
				// 0x001E is 30, matching the thirty ramp values that follow.
				dataOut.writeShort(0x001E);		
				dataOut.writeShort(0x0101);
				dataOut.writeShort(rampsData.getStopMethods());
				dataOut.writeShort(scaleToFixed(rampsData.getAccelTime1(),2));
				dataOut.writeShort(scaleToFixed(rampsData.getDecelTime1(),2));
				dataOut.writeShort(scaleToFixed(rampsData.getAccelTime2(),2));
				dataOut.writeShort(scaleToFixed(rampsData.getDecelTime2(),2));
				dataOut.writeShort(scaleToFixed(rampsData.getAccelTime3(),2));
				dataOut.writeShort(scaleToFixed(rampsData.getDecelTime3(),2));
				dataOut.writeShort(scaleToFixed(rampsData.getAccelTime4(),2));
				dataOut.writeShort(scaleToFixed(rampsData.getDecelTime4(),2));
				dataOut.writeShort(scaleToFixed(rampsData.getSCurveTime1(),2));
				dataOut.writeShort(scaleToFixed(rampsData.getSCurveTime2(),2));
				dataOut.writeShort(scaleToFixed(rampsData.getSCurveTime3(),2));
				dataOut.writeShort(scaleToFixed(rampsData.getSCurveTime4(),2));
				dataOut.writeShort(scaleToFixed(rampsData.getJogAccelTime(),2));
				dataOut.writeShort(scaleToFixed(rampsData.getJogDecelTime(),2));
				dataOut.writeShort(rampsData.getRampTimeUnit());
				dataOut.writeShort(rampsData.getRampTransitionOpt());
				dataOut.writeShort(scaleToFixed(rampsData.getRampTransitionAccel(),2));
				dataOut.writeShort(scaleToFixed(rampsData.getRampTransitionDecel(),2));
				dataOut.writeShort(scaleToFixed(rampsData.getSkipFreqUpperLimit1(),2));
				dataOut.writeShort(scaleToFixed(rampsData.getSkipFreqLowerLimit1(),2));
				dataOut.writeShort(scaleToFixed(rampsData.getSkipFreqUpperLimit2(),2));
				dataOut.writeShort(scaleToFixed(rampsData.getSkipFreqLowerLimit2(),2));
				dataOut.writeShort(scaleToFixed(rampsData.getSkipFreqUpperLimit3(),2));
				dataOut.writeShort(scaleToFixed(rampsData.getSkipFreqLowerLimit3(),2));
				// The DCI current level goes out unscaled, while the DCI times use one decimal and
				// the begin frequency uses two.
				dataOut.writeShort(rampsData.getDCICurrentLevel());
				dataOut.writeShort(scaleToFixed(rampsData.getDCIStartupTime(),1));
				dataOut.writeShort(scaleToFixed(rampsData.getDCIStoppingTime(),1));
				dataOut.writeShort(scaleToFixed(rampsData.getDCIBeginFrequency(),2));
				dataOut.writeShort(rampsData.getDCIDecelMethod());
			}
		}

		private void writeVoltHzData(DataOutputStream dataOut) throws IOException {
			final AdcGs4VoltHzData voltHzData = getVoltHzData();
			if(voltHzData != null) {
				// Also 30 values, each at a fixed position in the section.
				dataOut.writeShort(0x001E);		
				dataOut.writeShort(0x0201);
				dataOut.writeShort(voltHzData.getVoltsHzSetting());
				dataOut.writeShort(scaleToFixed(voltHzData.getSlipCompGain(),2));
				dataOut.writeShort(voltHzData.getTorqCompGain());
				dataOut.writeShort(scaleToFixed(voltHzData.getTorqCompFilter(),3));
				dataOut.writeShort(scaleToFixed(voltHzData.getM1MidOutFrequency1(),2));
				// Voltage points use one decimal, so the default mid-point voltage of 28 from
				// init() is sent as 280.
				dataOut.writeShort(scaleToFixed(voltHzData.getM1MidOutVoltage1(),1));
				dataOut.writeShort(scaleToFixed(voltHzData.getM1MidOutFrequency2(),2));
				dataOut.writeShort(scaleToFixed(voltHzData.getM1MidOutVoltage2(),1));
				dataOut.writeShort(scaleToFixed(voltHzData.getM1MinOutFrequency(),2));
				dataOut.writeShort(scaleToFixed(voltHzData.getM1MinOutVoltage(),1));
				// Carrier frequency is written unscaled, as the integer chosen in init() or set
				// later.
				dataOut.writeShort(voltHzData.getCarrierFrequency());
				dataOut.writeShort(voltHzData.getControlMode());
				dataOut.writeShort(scaleToFixed(voltHzData.getM2MidOutFrequency1(),2));
				dataOut.writeShort(scaleToFixed(voltHzData.getM2MidOutVoltage1(),1));
				dataOut.writeShort(scaleToFixed(voltHzData.getM2MidOutFrequency2(),2));
				dataOut.writeShort(scaleToFixed(voltHzData.getM2MidOutVoltage2(),1));
				dataOut.writeShort(scaleToFixed(voltHzData.getM2MinOutFrequency(),2));
				dataOut.writeShort(scaleToFixed(voltHzData.getM2MinOutVoltage(),1));
				dataOut.writeShort(voltHzData.getZeroSpeedSelect());
				dataOut.writeShort(scaleToFixed(voltHzData.getStartFrequency(),2));				
				dataOut.writeShort(scaleToFixed(voltHzData.getYDSwitchingFrequency(),2));
				dataOut.writeShort(voltHzData.getYDSwitchingEnable());
				dataOut.writeShort(scaleToFixed(voltHzData.getYDSwitchingDelay(),3));
				dataOut.writeShort(voltHzData.getPowerSaveEnable());
				dataOut.writeShort(voltHzData.getPowerSaveGain());
				dataOut.writeShort(scaleToFixed(voltHzData.getSlipCompFilter(),3));
				dataOut.writeShort(scaleToFixed(voltHzData.getSlipDevLevel(),1));
				dataOut.writeShort(scaleToFixed(voltHzData.getSlipDevDectTime(),1));
				dataOut.writeShort(voltHzData.getSlipDeviationAction());
				dataOut.writeShort(voltHzData.getHuntingGain());
			}
		}

		private void writeDigitalData(DataOutputStream dataOut) throws IOException {
			final AdcGs4DigitalData digitalData = getDigitalData();
			if(digitalData != null) {
				// Header for the digital section; among its values are zero words that keep later
				// fields at their fixed positions.
				dataOut.writeShort(0x003C);		
				dataOut.writeShort(0x0301);
				dataOut.writeShort(digitalData.getSrcOfOpCmd());
				dataOut.writeShort(digitalData.getSrcOfOpCmd2());
				dataOut.writeShort(digitalData.getInputTerm());
				dataOut.writeShort(digitalData.getInputTermDI1());
				dataOut.writeShort(digitalData.getInputTermDI2());
				dataOut.writeShort(digitalData.getInputTermDI3());
				dataOut.writeShort(digitalData.getInputTermDI4());
				dataOut.writeShort(digitalData.getInputTermDI5());
				dataOut.writeShort(digitalData.getInputTermDI6());
				dataOut.writeShort(digitalData.getInputTermDI7());
				dataOut.writeShort(digitalData.getInputTermDI8());
				dataOut.writeShort(digitalData.getInputTermDI10());
				dataOut.writeShort(digitalData.getInputTermDI11());
				dataOut.writeShort(digitalData.getInputTermDI12());
				dataOut.writeShort(digitalData.getInputTermDI13());
				dataOut.writeShort(digitalData.getInputTermDI14());
				dataOut.writeShort(digitalData.getInputTermDI15());
				dataOut.writeShort(digitalData.getOutputTermR1());
				dataOut.writeShort(digitalData.getOutputTermR2());
				dataOut.writeShort(digitalData.getOutputTermDO1());
				dataOut.writeShort(digitalData.getOutputTermDO2());
				dataOut.writeShort(digitalData.getOutputTermD10());
				dataOut.writeShort(digitalData.getOutputTermD11());
				dataOut.writeShort(digitalData.getOutputTermD12());
				dataOut.writeShort(digitalData.getOutputTermD13());
				dataOut.writeShort(digitalData.getOutputTermD14());
				dataOut.writeShort(digitalData.getOutputTermD15());
				dataOut.writeShort(digitalData.getOutputTermD16());
				dataOut.writeShort(digitalData.getOutputTermD17());
				dataOut.writeShort(digitalData.getOutputTermD18());
				dataOut.writeShort(digitalData.getOutputTermD19());
				dataOut.writeShort(digitalData.getOutputTermD20());
				dataOut.writeShort(scaleToFixed(digitalData.getDesiredFreq1(),2));
				dataOut.writeShort(scaleToFixed(digitalData.getDesiredFreqWidth1(),2));
				dataOut.writeShort(scaleToFixed(digitalData.getDesiredFreq2(),2));
				dataOut.writeShort(scaleToFixed(digitalData.getDesiredFreqWidth2(),2));
				dataOut.writeShort(scaleToFixed(digitalData.getPidDevLevel(),1));
				dataOut.writeShort(scaleToFixed(digitalData.getPidDevTime(),1));
				dataOut.writeShort(digitalData.getFOScalingFactor());
				dataOut.writeShort(scaleToFixed(digitalData.getSpeedSelect(),3));
				dataOut.writeShort(scaleToFixed(digitalData.getCounterDebounceFilter(),2));
				dataOut.writeShort(scaleToFixed(digitalData.getInputDebounceTime(),3));
				dataOut.writeShort(digitalData.getMultFuncInputPolarity());
				dataOut.writeShort(digitalData.getMultFuncOutputPolarity());
				// These five zero words, like the pair further down, fill fixed slots in the
				// layout.
				dataOut.writeShort(0);
				dataOut.writeShort(0);
				dataOut.writeShort(0);
				dataOut.writeShort(0);
				dataOut.writeShort(0);
				dataOut.writeShort(digitalData.getFinalcounterValue());
				dataOut.writeShort(digitalData.getMidpointCounterValue());
				dataOut.writeShort(scaleToFixed(digitalData.getBrakeDelayTime(),1));
				dataOut.writeShort(digitalData.getOutputCurIndThresh());
				dataOut.writeShort(scaleToFixed(digitalData.getFreqLimitForOutput(),2));
				dataOut.writeShort(0);
				dataOut.writeShort(0);
				dataOut.writeShort(digitalData.getEFStopAction());
				dataOut.writeShort(digitalData.getHOASwitchAction());
				dataOut.writeShort(digitalData.getLOCREMMode());
			}
		}

		private void writeAnalogData(DataOutputStream dataOut) throws IOException {
			final AdcGs4AnalogData analogData = getAnalogData();
			if(analogData != null) {
				// Header for the analog section; zero words at two places below fill fixed slots.
				dataOut.writeShort(0x0041);		
				dataOut.writeShort(0x0401);
				dataOut.writeShort(analogData.getSrcOfFreqCmd());
				dataOut.writeShort(analogData.getSrcOfFreqCmd2());
				dataOut.writeShort(analogData.getAnalogInput1Cmd());
				dataOut.writeShort(analogData.getAnalogInput2Cmd());
				dataOut.writeShort(analogData.getAnalogInput3Cmd());
				dataOut.writeShort(analogData.getAnalogInput1Mode());
				dataOut.writeShort(analogData.getAnalogInput2Mode());
				dataOut.writeShort(scaleToFixed(analogData.getTrimReference(),2));
				dataOut.writeShort(analogData.getTrimSelection());		
				dataOut.writeShort(analogData.getAIReverseBiasMode());		
				dataOut.writeShort(scaleToFixed(analogData.getAnalogInput1BiasPercent(),1));
				dataOut.writeShort(analogData.getAnalogInput1BiasMode());
				dataOut.writeShort(scaleToFixed(analogData.getAnalogInput1Gain(),1));				
				dataOut.writeShort(scaleToFixed(analogData.getAnalogInput1LPF(),2));	
				dataOut.writeShort(0);		
				dataOut.writeShort(scaleToFixed(analogData.getAnalogInput2BiasPercent(),1));
				dataOut.writeShort(analogData.getAnalogInput2BiasMode());
				dataOut.writeShort(scaleToFixed(analogData.getAnalogInput2Gain(),1));
				dataOut.writeShort(scaleToFixed(analogData.getAnalogInput2LPF(),2));
				dataOut.writeShort(scaleToFixed(analogData.getAnalogInput3BiasPercent(),1));
				dataOut.writeShort(analogData.getAnalogInput3BiasMode());				
				dataOut.writeShort(scaleToFixed(analogData.getAnalogInput3PlusGain(),1));
				dataOut.writeShort(scaleToFixed(analogData.getAnalogInput3MinusGain(),1));
				dataOut.writeShort(scaleToFixed(analogData.getAnalogInput3LPF(),2));	
				dataOut.writeShort(analogData.getCalculationMethod());
				dataOut.writeShort(scaleToFixed(analogData.getAI1LowValue(),2));
				dataOut.writeShort(scaleToFixed(analogData.getAI1LowFreq(),2));
				dataOut.writeShort(scaleToFixed(analogData.getAI1MidValue(),2));
				dataOut.writeShort(scaleToFixed(analogData.getAI1MidFreq(),2));
				dataOut.writeShort(scaleToFixed(analogData.getAI1HighValue(),2));
				dataOut.writeShort(scaleToFixed(analogData.getAI1HighFreq(),2));
				dataOut.writeShort(scaleToFixed(analogData.getAI2LowValue(),2));
				dataOut.writeShort(scaleToFixed(analogData.getAI2LowFreq(),2));
				dataOut.writeShort(scaleToFixed(analogData.getAI2MidValue(),2));
				dataOut.writeShort(scaleToFixed(analogData.getAI2MidFreq(),2));
				dataOut.writeShort(scaleToFixed(analogData.getAI2HighValue(),2));
				dataOut.writeShort(scaleToFixed(analogData.getAI2HighFreq(),2));
				dataOut.writeShort(scaleToFixed(analogData.getAI3LowValue(),2));
				dataOut.writeShort(scaleToFixed(analogData.getAI3LowFreq(),2));
				dataOut.writeShort(scaleToFixed(analogData.getAI3MidValue(),2));
				dataOut.writeShort(scaleToFixed(analogData.getAI3MidFreq(),2));
				dataOut.writeShort(scaleToFixed(analogData.getAI3HighValue(),2));
				dataOut.writeShort(scaleToFixed(analogData.getAI3HighFreq(),2));
				dataOut.writeShort(scaleToFixed(analogData.getAI3MinusHighValue(),2));
				dataOut.writeShort(scaleToFixed(analogData.getAI3MinusHighFreq(),2));
				dataOut.writeShort(scaleToFixed(analogData.getAI3MinusMidValue(),2));
				dataOut.writeShort(scaleToFixed(analogData.getAI3MinusMidFreq(),2));
				dataOut.writeShort(scaleToFixed(analogData.getAI3MinusLowValue(),2));
				dataOut.writeShort(scaleToFixed(analogData.getAI3MinusLowFreq(),2));
				dataOut.writeShort(analogData.getAnalogOutput1Signal());
				dataOut.writeShort(scaleToFixed(analogData.getAnalogOutput1Gain(),1));
				dataOut.writeShort(analogData.getAnalogOutput1Mode());
				dataOut.writeShort(analogData.getAnalogOutput1Type());
				dataOut.writeShort(analogData.getAnalogOutput2Signal());
				dataOut.writeShort(scaleToFixed(analogData.getAnalogOutput2Gain(),1));
				dataOut.writeShort(analogData.getAnalogOutput2Mode());
				dataOut.writeShort(analogData.getAnalogOutput2Type());
				dataOut.writeShort(0);
				dataOut.writeShort(scaleToFixed(analogData.getAnalogOutput2Offset(),2));
				dataOut.writeShort(scaleToFixed(analogData.getAnalogOutput1Level(),2));
				dataOut.writeShort(scaleToFixed(analogData.getAnalogOutput2Level(),2));
				dataOut.writeShort(analogData.getLossOfACI1SignalAction());
				dataOut.writeShort(analogData.getLossOfACI2SignalAction());
			}
		}
		
		private void writePresetsData(DataOutputStream dataOut) throws IOException {
			final AdcGs4PresetsData presetsData = getPresetsData();
			if(presetsData != null) {
				// 0x0010 is 16: the jog frequency and fifteen multi-speed steps, each with two
				// decimals, so 60.00 Hz becomes 6000.
				dataOut.writeShort(0x0010);		
				dataOut.writeShort(0x0501);
				dataOut.writeShort(scaleToFixed(presetsData.getJogFreq(),2));
				dataOut.writeShort(scaleToFixed(presetsData.getMultiSpeed1(),2));
				dataOut.writeShort(scaleToFixed(presetsData.getMultiSpeed2(),2));
				dataOut.writeShort(scaleToFixed(presetsData.getMultiSpeed3(),2));
				dataOut.writeShort(scaleToFixed(presetsData.getMultiSpeed4(),2));
				dataOut.writeShort(scaleToFixed(presetsData.getMultiSpeed5(),2));
				dataOut.writeShort(scaleToFixed(presetsData.getMultiSpeed6(),2));
				dataOut.writeShort(scaleToFixed(presetsData.getMultiSpeed7(),2));
				dataOut.writeShort(scaleToFixed(presetsData.getMultiSpeed8(),2));
				dataOut.writeShort(scaleToFixed(presetsData.getMultiSpeed9(),2));
				dataOut.writeShort(scaleToFixed(presetsData.getMultiSpeed10(),2));
				dataOut.writeShort(scaleToFixed(presetsData.getMultiSpeed11(),2));
				dataOut.writeShort(scaleToFixed(presetsData.getMultiSpeed12(),2));
				dataOut.writeShort(scaleToFixed(presetsData.getMultiSpeed13(),2));
				dataOut.writeShort(scaleToFixed(presetsData.getMultiSpeed14(),2));
				dataOut.writeShort(scaleToFixed(presetsData.getMultiSpeed15(),2));
			}
		}
		
		private void writeProtectionData(DataOutputStream dataOut) throws IOException {
			final AdcGs4ProtectionData protectionData = getProtectionData();
			if(protectionData != null) {
				// 0x0048 is 72, matching the protection values that follow.
				dataOut.writeShort(0x0048);		
				dataOut.writeShort(0x0601);
				dataOut.writeShort(protectionData.getM1ThermalOvrload());
				dataOut.writeShort(scaleToFixed(protectionData.getM1ThermalCharacteristic(),1));
				dataOut.writeShort(protectionData.getM2ThermalOvrload());
				dataOut.writeShort(scaleToFixed(protectionData.getM2ThermalCharacteristic(),1));
				dataOut.writeShort(protectionData.getAutoRestartFlt());
				dataOut.writeShort(scaleToFixed(protectionData.getAutoRestartResetTime(),1));
				dataOut.writeShort(protectionData.getBBlockFaultSpd());				
				dataOut.writeShort(protectionData.getSpeedSrchAtStart());
				dataOut.writeShort(protectionData.getMomPowerLoss());
				dataOut.writeShort(protectionData.getReverseInhibit());
				dataOut.writeShort(protectionData.getAutoVoltageReg());
				dataOut.writeShort(protectionData.getOvrVoltStallProtect());				
				dataOut.writeShort(protectionData.getOvrVoltStallProtectSel());
				dataOut.writeShort(protectionData.getAutoAccelDecel());
				dataOut.writeShort(protectionData.getOvTorqDetMode1());
				dataOut.writeShort(protectionData.getOvTorqDetLevel1());				
				dataOut.writeShort(scaleToFixed(protectionData.getOvTorqDetTime1(),1));
				dataOut.writeShort(protectionData.getOvTorqDetMode2());
				dataOut.writeShort(protectionData.getOvTorqDetLevel2());
				dataOut.writeShort(scaleToFixed(protectionData.getOvTorqDetTime2(),1));
				dataOut.writeShort(protectionData.getOvrCurrentPrevAcc());				
				dataOut.writeShort(protectionData.getOvrCurrentPrevOper());
				dataOut.writeShort(scaleToFixed(protectionData.getMaxPwrLossTime(),1));
				dataOut.writeShort(scaleToFixed(protectionData.getBaseBlockTime(),1));
				dataOut.writeShort(protectionData.getSpdSearchCurrentPct());
				dataOut.writeShort(scaleToFixed(protectionData.getUpperBoundOutFreq(),2));				
				dataOut.writeShort(scaleToFixed(protectionData.getLowerBoundOutFreq(),2));
				dataOut.writeShort(scaleToFixed(protectionData.getOvVoltProtectLevel(),1));
				dataOut.writeShort(scaleToFixed(protectionData.getDynBrakingLevel(),1));
				dataOut.writeShort(protectionData.getLineStartLockout());				
				dataOut.writeShort(scaleToFixed(protectionData.getHeatSinkOvrHeatLevel(),1));
				dataOut.writeShort(protectionData.getCoolingFanControl());
				dataOut.writeShort(protectionData.getFanSpeed());
				dataOut.writeShort(protectionData.getDeratingMethod());				
				// The same VCT duty selection is used as the index into the carrier-frequency
				// table in InitialDriveParameters.
				dataOut.writeShort(protectionData.getVCTDutySelection());
				dataOut.writeShort(scaleToFixed(protectionData.getLowVoltageLevel(),1));
				dataOut.writeShort(protectionData.getOCSPRampTimeNormal());
				dataOut.writeShort(protectionData.getOCSPRampTimeOverRated());				
				dataOut.writeShort(protectionData.getTorqueLimit());
				dataOut.writeShort(protectionData.getSensorDetectSel());
				dataOut.writeShort(scaleToFixed(protectionData.getPTCLevel(),1));
				dataOut.writeShort(scaleToFixed(protectionData.getRTDDetectLevel1(),3));				
				dataOut.writeShort(scaleToFixed(protectionData.getRTDDetectLevel2(),3));
				dataOut.writeShort(scaleToFixed(protectionData.getRTDDropFreqLevel(),2));
				dataOut.writeShort(protectionData.getRTDActionDelayTime());
				dataOut.writeShort(protectionData.getPhaseLossDetectSel());				
				dataOut.writeShort(scaleToFixed(protectionData.getPhaseLossDetectTime(),3));
				dataOut.writeShort(scaleToFixed(protectionData.getPhaseLossDetectLevel(),2));
				dataOut.writeShort(scaleToFixed(protectionData.getPhaseLossDetectDCITime(),3));
				dataOut.writeShort(protectionData.getPhaseLossAction());				
				dataOut.writeShort(scaleToFixed(protectionData.getGFFDetectCurrentLevel(),1));
				dataOut.writeShort(scaleToFixed(protectionData.getGFFLowPassFilterGain(),2));
				dataOut.writeShort(scaleToFixed(protectionData.getLowCurrentLevel(),1));
				dataOut.writeShort(scaleToFixed(protectionData.getLowCurrentDetectTime(),2));				
				dataOut.writeShort(protectionData.getLowCurrentAction());
				dataOut.writeShort(protectionData.getFireMode());
				dataOut.writeShort(scaleToFixed(protectionData.getFireModeCmdFreq(),2));
				dataOut.writeShort(protectionData.getFireModeEnableBypass());				
				dataOut.writeShort(scaleToFixed(protectionData.getFireModeBypassDelay(),1));
				dataOut.writeShort(protectionData.getFireModeRestartCounter());
				dataOut.writeShort(scaleToFixed(protectionData.getFireModeResetCounterTime(),1));
				dataOut.writeShort(protectionData.getDEBDecelSel());				
				dataOut.writeShort(scaleToFixed(protectionData.getDEBOffsetLevel(),1));
				dataOut.writeShort(scaleToFixed(protectionData.getDEBDisableVoltLevel(),1));
				dataOut.writeShort(scaleToFixed(protectionData.getDEBDelayTime(),1));
				dataOut.writeShort(scaleToFixed(protectionData.getDwellTimeAtAccel(),2));				
				dataOut.writeShort(scaleToFixed(protectionData.getDwellFreqAtAccel(),2));
				dataOut.writeShort(scaleToFixed(protectionData.getDwellTimeAtDecel(),2));
				dataOut.writeShort(scaleToFixed(protectionData.getDwellFreqAtDecel(),2));
				dataOut.writeShort(scaleToFixed(protectionData.getInputPhaseLossDetectTime(),2));				
				dataOut.writeShort(scaleToFixed(protectionData.getInputPhaseLossRippleDetect(),1));
				dataOut.writeShort(protectionData.getSTOAlarmLatch());
			}
		}

		private void writePidData(DataOutputStream dataOut) throws IOException {
			final AdcGs4PidData pidData = getPidData();
			if(pidData != null) {
				// 0x0021 is 33, matching the values that follow, with zero words in fixed slots.
				dataOut.writeShort(0x0021);		
				dataOut.writeShort(0x0701);
				dataOut.writeShort(pidData.getPidInputTerm());
				dataOut.writeShort(0);
				dataOut.writeShort(0);
				dataOut.writeShort(scaleToFixed(pidData.getPidFeedbackGain(),2));
				dataOut.writeShort(scaleToFixed(pidData.getPidSetpointOffset(),1));
				dataOut.writeShort(0);
				dataOut.writeShort(scaleToFixed(pidData.getPidMultipleSetpt1(),2));
				dataOut.writeShort(scaleToFixed(pidData.getPidMultipleSetpt2(),2));
				dataOut.writeShort(scaleToFixed(pidData.getPidMultipleSetpt3(),2));
				dataOut.writeShort(scaleToFixed(pidData.getPidMultipleSetpt4(),2));
				dataOut.writeShort(scaleToFixed(pidData.getPidMultipleSetpt5(),2));				
				dataOut.writeShort(scaleToFixed(pidData.getPidMultipleSetpt6(),2));
				dataOut.writeShort(scaleToFixed(pidData.getPidMultipleSetpt7(),2));
				dataOut.writeShort(scaleToFixed(pidData.getPidProportional(),1));
				dataOut.writeShort(scaleToFixed(pidData.getPidIntegral(),2));				
				dataOut.writeShort(scaleToFixed(pidData.getPidDerivative(),2));
				dataOut.writeShort(scaleToFixed(pidData.getIntUpperLimit(),1));
				dataOut.writeShort(scaleToFixed(pidData.getDervFilterSec(),1));
				dataOut.writeShort(scaleToFixed(pidData.getPidFreqLimit(),1));
				dataOut.writeShort(0);
				dataOut.writeShort(scaleToFixed(pidData.getFeedbacksigDetectTime(),2));
				dataOut.writeShort(pidData.getFeedbackLossAction());
				dataOut.writeShort(scaleToFixed(pidData.getFeedbackLossSpeedDflt(),1));
				dataOut.writeShort(0);				
				dataOut.writeShort(pidData.getPidOffsetSelection());
				dataOut.writeShort(pidData.getPidModeSelection());
				dataOut.writeShort(pidData.getPidReverseEnable());
				dataOut.writeShort(pidData.getSourceofSleep());				
				dataOut.writeShort(scaleToFixed(pidData.getCurrentLimitDuringSleep(),1));
				dataOut.writeShort(scaleToFixed(pidData.getSleepReference(),2));
				dataOut.writeShort(scaleToFixed(pidData.getWakeupReference(),2));
				dataOut.writeShort(scaleToFixed(pidData.getSleepTime(),1));				
				dataOut.writeShort(scaleToFixed(pidData.getWakeupDelayTime(),2));
			}
		}

		private void writeDisplayData(DataOutputStream dataOut) throws IOException {
			final AdcGs4DisplayData displayData = getDisplayData();
			if(displayData != null) {
				// 0x000F is 15; the run of zero words between the output frequency gain and the
				// keypad fault action keeps those two fields at their positions.
				dataOut.writeShort(0x000F);		
				dataOut.writeShort(0x0801);
				dataOut.writeShort(displayData.getUserDefinedDisplayFunction());
				dataOut.writeShort(displayData.getStartupDisplaySel());
				dataOut.writeShort(displayData.getUserDefinedFormat());
				dataOut.writeShort(displayData.getUserDefinedMax());
				dataOut.writeShort(0);				
				dataOut.writeShort(scaleToFixed(displayData.getOutputFreqGain(),2));
				dataOut.writeShort(0);
				dataOut.writeShort(0);
				dataOut.writeShort(0);				
				dataOut.writeShort(0);
				dataOut.writeShort(0);
				dataOut.writeShort(0);
				dataOut.writeShort(0);				
				dataOut.writeShort(displayData.getKeypadFaultAction());
				dataOut.writeShort(scaleToFixed(displayData.getKeypadTimeout(),1));
			}
		}
		
		private void writePumpData(DataOutputStream dataOut) throws IOException {
			final AdcGs4PumpData pumpData = getPumpData();
			if(pumpData != null) {
				// 0x0009 is 9, matching the pump values that follow; this is the last section
				// written to the image.
				dataOut.writeShort(0x0009);		
				dataOut.writeShort(0x0A01);
				dataOut.writeShort(pumpData.getCirculationControl());
				dataOut.writeShort(pumpData.getNumberConnMotors());
				dataOut.writeShort(pumpData.getRunTimeEachMotor());
				dataOut.writeShort(scaleToFixed(pumpData.getSwDelayTimeIncr(),1));				
				dataOut.writeShort(scaleToFixed(pumpData.getSwDelayTimeDecr(),1));
				dataOut.writeShort(scaleToFixed(pumpData.getSwDelayTimeFixed(),1));
				dataOut.writeShort(scaleToFixed(pumpData.getSwFreqDuringFixed(),2));
				dataOut.writeShort(pumpData.getCircFaultAction());
				dataOut.writeShort(scaleToFixed(pumpData.getAuxMotorStropFreq(),2));
			}
		}
	}
}
