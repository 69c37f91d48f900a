/*
 * Describes one motor-drive module: it holds fourteen parameter-section objects, a per-model
 * rating table and the logic that turns the sections into a binary configuration image. init()
 * creates fresh section objects and, when a model definition is present, seeds motor, voltage and
 * protection defaults from the DriveModel row named by the part number. DriveConfigData.getBytes()
 * then reads the sections through the module's getters and writes them, in a fixed order, as
 * 16-bit big-endian words behind a length prefix. Sections must therefore be populated by init()
 * or the setters before the configuration bytes are requested.
 */
package com.renlalio.common.model.plc.gs20;

import com.renlalio.common.model.ConfigData;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.data.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

import javax.xml.bind.annotation.XmlElement;

import unnamed.AppLogger;
import unnamed.RouteSource;

/**
 * Rating lookups re-resolve the DriveModel row from getPartNumber() on every call, so a part
 * number that does not match an enum constant after dash-to-underscore conversion makes those
 * getters throw IllegalArgumentException from Enum.valueOf.
 */
public class AdcGs20DriveModule extends AdcGsDriveModule {

	/**
	 * Snapshot of the model-dependent facts for one module id, built by getInitialDriveParameters.
	 * Being a non-static inner class, it can only be created through an instance of the enclosing
	 * module. The constructor resolves the DriveModel row once, and every query then reads that
	 * cached row.
	 */
	public class InitialDriveParameters {

		/**
		 * Id handed in by the caller; the constructor also passes this same value to
		 * DriveModel.fromModelId, so it must be a model id present in the table.
		 */
		private int moduleId;
		/**
		 * Id of the row's model definition, read back from the row rather than copied from
		 * moduleId; getModelVoltageLevels converts it to an info key.
		 */
		private int modelId;
		/**
		 * Table row found for moduleId; if the id is not in the table the constructor throws
		 * before any query can run.
		 */
		private DriveModel modelInfo;
		
		/**
		 * The four voltage-class checks compare the row's default-voltage text exactly, so each
		 * model answers true for at most one of them; a row whose default voltage is "460" is only
		 * in the 460 V class.
		 */
		public boolean is115VClass() {
			return modelInfo.getDefaultVoltage().equals("115");
		}
		
		public boolean is230VClass() {
			return modelInfo.getDefaultVoltage().equals("230");
		}
		
		public boolean is460VClass() {
			return modelInfo.getDefaultVoltage().equals("460");
		}
		
		public boolean is575VClass() {
			return modelInfo.getDefaultVoltage().equals("575");
		}

		/**
		 * True only for frame sizes E, F and G, because FrameSize compares its numeric frame id
		 * against that of E.
		 */
		public boolean isMinFrameSizeE() {
			return modelInfo.getFrameSize().isFrameSizeEOrLarger();
		}
		
		/**
		 * Converts the row's model id to its info key through DriveModel.toInfoKey and returns the
		 * three-point voltage curve for it, ordered mid voltage 1, mid voltage 2, minimum voltage;
		 * a 460 V row yields {22, 10, 2}.
		 */
		public float [] getModelVoltageLevels() {
			return DriveModel.getVoltageCurve(DriveModel.toInfoKey(modelId));
		}
		
		/**
		 * Order matters: modelInfo must be resolved before modelId, which is read from it. An id
		 * that is not in the table leaves modelInfo null and the third assignment throws
		 * NullPointerException.
		 */
		public InitialDriveParameters(int moduleId) {
			this.moduleId = moduleId;
			this.modelInfo = DriveModel.fromModelId(moduleId);
			this.modelId = this.modelInfo.getDriveModel().getId();
		}
	};

	/**
	 * Frame sizes carry an increasing numeric id, and that id, not the enum ordinal, drives size
	 * comparisons. D0 sits between C and D, so it counts as smaller than E.
	 */
	private enum FrameSize {
		A(1, "A"), B(2,"B"), C(3,"C"), D0(4,"D0"), D(5,"D"), E(6,"E"), F(7,"F"), G(8,"G");
		/**
		 * Rank used by isFrameSizeEOrLarger, running from 1 for A to 8 for G.
		 */
		private int nFrameId;
		private String strFrameSize;
		FrameSize(int nFrameId, String strFrameSize) {
			this.nFrameId = nFrameId;
			this.strFrameSize = strFrameSize;
		}
		
		/**
		 * Compares ranks, so E (6), F (7) and G (8) return true while A through D, including D0 at
		 * rank 4, return false.
		 */
		public boolean isFrameSizeEOrLarger() {
			return this.nFrameId >= E.nFrameId;
		}
	}

	/**
	 * Per-model rating table. Each constant pairs a model definition and frame size with thirteen
	 * rating strings, stored as text and parsed with Float.valueOf or Integer.valueOf only when a
	 * getter in the enclosing class needs a number. Rows are found either by enum name, via the
	 * part number, or by the numeric info key built in the static block.
	 */
	private enum DriveModel {
		
		/**
		 * Column order follows the constructor: base horsepower, default voltage, maximum voltage,
		 * rated current, minimum current, maximum current, low-voltage level, over-voltage stall,
		 * brake-chopper level, injection magnitude, stator resistance, rated power, overheat
		 * warning. For this row init() would default full-load amps to 0.9 × 1.60, about 1.44, and
		 * no-load amps to 0.4 × 1.60, about 0.64.
		 */
		GS21_10P2(AdcModuleDefine.GSModelDef.GS21_10P2, FrameSize.A, "0.25", "115", "255", "1.60", "0.16", "1.92", "180.0", "380.0", "370.0", "15.0", "11.474", "0.20",  "90.0"),
		GS21_10P5(AdcModuleDefine.GSModelDef.GS21_10P5, FrameSize.A, "0.50", "115", "255", "2.50", "0.25", "3.00", "180.0", "380.0", "370.0", "15.0",  "8.315", "0.40", "90.0"),
		GS21_11P0(AdcModuleDefine.GSModelDef.GS21_11P0, FrameSize.A, "1.00", "115", "255", "4.80", "0.48", "5.76", "180.0", "380.0", "370.0", "15.0",  "5.156", "0.75",  "95.0"),

		/**
		 * Rows are grouped by the default-voltage column; getVoltageCurve and init() choose their
		 * defaults from that column, and 115 V and 230 V rows share one branch in both.
		 */
		GS21_20P2(AdcModuleDefine.GSModelDef.GS21_20P2, FrameSize.A, "0.25", "230", "255", "1.60", "0.16", "1.92", "180.0", "380.0", "370.0", "15.0",  "11.474", "0.20", "105.0"),
		GS21_20P5(AdcModuleDefine.GSModelDef.GS21_20P5, FrameSize.A, "0.50", "230", "255", "2.80", "0.28", "3.36", "180.0", "380.0", "370.0", "15.0",  "8.315", "0.40", "95.0"),
		GS21_21P0(AdcModuleDefine.GSModelDef.GS21_21P0, FrameSize.A, "1.00", "230", "255", "4.80", "0.48", "5.76", "180.0", "380.0", "370.0", "15.0",  "5.156", "0.75", "105.0"),
		GS21_22P0(AdcModuleDefine.GSModelDef.GS21_22P0, FrameSize.A, "2.00", "230", "255", "7.50", "0.75", "9.00", "180.0", "380.0", "370.0", "15.0",  "1.997", "1.50", "100.0"),
		GS21_23P0(AdcModuleDefine.GSModelDef.GS21_23P0, FrameSize.A, "3.00", "230", "255", "11.00", "1.10", "13.20", "180.0", "380.0", "370.0", "15.0",  "1.601", "2.20", "110.0"),
		
		GS23_20P2(AdcModuleDefine.GSModelDef.GS23_20P2, FrameSize.A, "0.25", "230", "255", "1.60", "0.16", "1.92", "180.0", "380.0", "370.0", "15.0",  "11.474", "0.20", "95.0"),
		GS23_20P5(AdcModuleDefine.GSModelDef.GS23_20P5, FrameSize.A, "0.50", "230", "255", "2.80", "0.28", "3.36", "180.0", "380.0", "370.0", "15.0",  "8.315", "0.40", "95.0"),
		GS23_21P0(AdcModuleDefine.GSModelDef.GS23_21P0, FrameSize.A, "1.00", "230", "255", "4.80", "0.48", "5.76", "180.0", "380.0", "370.0", "15.0",  "5.516", "0.75", "100.0"),
		GS23_22P0(AdcModuleDefine.GSModelDef.GS23_22P0, FrameSize.A, "2.00", "230", "255", "7.50", "0.75", "9.00", "180.0", "380.0", "370.0", "15.0",  "1.997", "1.50", "100.0"),
		GS23_23P0(AdcModuleDefine.GSModelDef.GS23_23P0, FrameSize.A, "3.00", "230", "255", "11.00", "1.10", "13.20", "180.0", "380.0", "370.0", "15.0",  "1.601", "2.20", "90.0"),
		GS23_25P0(AdcModuleDefine.GSModelDef.GS23_25P0, FrameSize.A, "5.00", "230", "255", "17.00", "1.70", "20.40", "180.0", "380.0", "370.0", "15.0",  "0.771", "3.70", "100.0"),
		GS23_27P5(AdcModuleDefine.GSModelDef.GS23_27P5, FrameSize.A, "7.50", "230", "255", "25.00", "2.50", "30.00", "180.0", "380.0", "370.0", "15.0",  "0.399", "5.50", "110.0"),
		GS23_2010(AdcModuleDefine.GSModelDef.GS23_2010, FrameSize.A, "10.00", "230", "255", "33.00", "3.30", "39.60", "180.0", "380.0", "370.0", "15.0",  "0.288", "7.50", "110.0"),
		GS23_2015(AdcModuleDefine.GSModelDef.GS23_2015, FrameSize.A, "15.00", "230", "255", "49.00", "4.90", "58.80", "180.0", "380.0", "370.0", "15.0",  "0.230", "11.00", "110.0"),
		GS23_2020(AdcModuleDefine.GSModelDef.GS23_2020, FrameSize.A, "20.00", "230", "255", "65.00", "6.50", "78.00", "180.0", "380.0", "370.0", "15.0",  "0.138", "15.00", "110.0"),

		GS21X_20P5(AdcModuleDefine.GSModelDef.GS21X_20P5, FrameSize.A, "0.50", "230", "255", "2.80", "0.28", "3.36", "180.0", "380.0", "370.0", "15.0",  " 8.315", "0.40", "95.0"),
		GS21X_21P0(AdcModuleDefine.GSModelDef.GS21X_21P0, FrameSize.A, "1.00", "230", "255", "4.80", "0.48", "5.76", "180.0", "380.0", "370.0", "15.0",  "5.156", "0.75", "105.0"),
		GS21X_22P0(AdcModuleDefine.GSModelDef.GS21X_22P0, FrameSize.A, "2.00", "230", "255", "7.50", "0.75", "9.00", "180.0", "380.0", "370.0", "15.0",  "1.997", "1.50", "100.0"),
		GS21X_23P0(AdcModuleDefine.GSModelDef.GS21X_23P0, FrameSize.A, "3.00", "230", "255", "11.00", "1.10", "13.20", "180.0", "380.0", "370.0", "15.0",  "1.601", "2.20", "110.0"),

		GS23X_20P5(AdcModuleDefine.GSModelDef.GS23X_20P5, FrameSize.A, "0.50", "230", "255", "2.80", "0.28", "3.36", "180.0", "380.0", "370.0", "15.0",  "8.315", "0.40", "95.0"),
		GS23X_21P0(AdcModuleDefine.GSModelDef.GS23X_21P0, FrameSize.A, "1.00", "230", "255", "4.80", "0.48", "5.76", "180.0", "380.0", "370.0", "15.0",  "5.156", "0.75", "100.0"),
		GS23X_22P0(AdcModuleDefine.GSModelDef.GS23X_22P0, FrameSize.A, "2.00", "230", "255", "7.50", "0.75", "9.00", "180.0", "380.0", "370.0", "15.0",  "1.997", "1.50", "100.0"),
		GS23X_23P0(AdcModuleDefine.GSModelDef.GS23X_23P0, FrameSize.A, "3.00", "230", "255", "11.00", "1.10", "13.20", "180.0", "380.0", "370.0", "15.0",  "1.601", "2.20", "90.0"),
		GS23X_25P0(AdcModuleDefine.GSModelDef.GS23X_25P0, FrameSize.A, "5.00", "230", "255", "17.00", "1.70", "20.40", "180.0", "380.0", "370.0", "15.0",  "0.771", "3.70", "100.0"),
		GS23X_27P5(AdcModuleDefine.GSModelDef.GS23X_27P5, FrameSize.A, "7.50", "230", "255", "25.00", "2.50", "30.00", "180.0", "380.0", "370.0", "15.0",  "0.399", "5.50", "110.0"),
		
		/**
		 * 460 V rows: getVoltageCurve gives {22, 10, 2} and init() defaults the nameplate and
		 * maximum voltage parameters to 440, not 460.
		 */
		GS23_40P5(AdcModuleDefine.GSModelDef.GS23_40P5, FrameSize.A, "0.50", "460", "510", "1.50", "0.15", "1.80", "360.0", "760.0", "740.0", "30.0",  "34.818", "0.40", "100.0"),
		GS23_41P0(AdcModuleDefine.GSModelDef.GS23_41P0, FrameSize.A, "1.00", "460", "510", "2.70", "0.27", "3.24", "360.0", "760.0", "740.0", "30.0",  "22.459", "0.75", "110.0"),
		GS23_42P0(AdcModuleDefine.GSModelDef.GS23_42P0, FrameSize.A, "2.00", "460", "510", "4.20", "0.42", "5.04", "360.0", "760.0", "740.0", "30.0",  "10.100", "1.50", "100.0"),
		GS23_43P0(AdcModuleDefine.GSModelDef.GS23_43P0, FrameSize.A, "3.00", "460", "510", "5.50", "0.55", "6.60", "360.0", "760.0", "740.0", "30.0",  "6.495", "2.20", "90.0"),
		GS23_45P0(AdcModuleDefine.GSModelDef.GS23_45P0, FrameSize.A, "5.00", "460", "510", "9.00", "0.90", "10.80", "360.0", "760.0", "740.0", "30.0",  "3.333", "3.70", "110.0"),
		GS23_47P5(AdcModuleDefine.GSModelDef.GS23_47P5, FrameSize.A, "7.50", "460", "510", "12.00", "1.20", "14.40", "360.0", "760.0", "740.0", "30.0",  "1.595", "5.50", "100.0"),
		GS23_4010(AdcModuleDefine.GSModelDef.GS23_4010, FrameSize.A, "10.00", "460", "510", "17.00", "1.70", "20.40", "360.0", "760.0", "740.0", "30.0",  "1.152", "7.50", "110.0"),
		GS23_4015(AdcModuleDefine.GSModelDef.GS23_4015, FrameSize.A, "15.00", "460", "510", "25.00", "2.50", "30.00", "360.0", "760.0", "740.0", "30.0",  "0.922", "11.00", "110.0"),
		GS23_4020(AdcModuleDefine.GSModelDef.GS23_4020, FrameSize.A, "20.00", "460", "510", "32.00", "3.20", "38.40", "360.0", "760.0", "740.0", "30.0",  "0.550", "15.00", "110.0"),
		GS23_4025(AdcModuleDefine.GSModelDef.GS23_4025, FrameSize.A, "25.00", "460", "510", "38.00", "3.80", "45.60", "360.0", "760.0", "740.0", "30.0",  "0.403", "18.00", "105.0"),
		GS23_4030(AdcModuleDefine.GSModelDef.GS23_4030, FrameSize.A, "30.00", "460", "510", "45.00", "4.50", "54.00", "360.0", "760.0", "740.0", "30.0",  "0.316", "22.00", "110.0"),
		
		GS23X_40P5(AdcModuleDefine.GSModelDef.GS23X_40P5, FrameSize.A, "0.50", "460", "510", "1.50", "0.15", "1.80", "360.0", "760.0", "740.0", "30.0",  "34.818", "0.40", "100.0"),
		GS23X_41P0(AdcModuleDefine.GSModelDef.GS23X_41P0, FrameSize.A, "1.00", "460", "510", "2.70", "0.27", "3.24", "360.0", "760.0", "740.0", "30.0",  "22.459", "0.75", "110.0"),
		GS23X_42P0(AdcModuleDefine.GSModelDef.GS23X_42P0, FrameSize.A, "2.00", "460", "510", "4.20", "0.42", "5.04", "360.0", "760.0", "740.0", "30.0",  "10.100", "1.50", "100.0"),
		GS23X_43P0(AdcModuleDefine.GSModelDef.GS23X_43P0, FrameSize.A, "3.00", "460", "510", "5.50", "0.55", "6.60", "360.0", "760.0", "740.0", "30.0",  "6.495", "2.20", "90.0"),
		GS23X_45P0(AdcModuleDefine.GSModelDef.GS23X_45P0, FrameSize.A, "5.00", "460", "510", "9.00", "0.90", "10.80", "360.0", "760.0", "740.0", "30.0",  "3.333", "3.70", "110.0"),
		GS23X_47P5(AdcModuleDefine.GSModelDef.GS23X_47P5, FrameSize.A, "7.50", "460", "510", "12.00", "1.20", "14.40", "360.0", "760.0", "740.0", "30.0",  "1.595", "5.50", "100.0"),
		GS23X_4010(AdcModuleDefine.GSModelDef.GS23X_4010, FrameSize.A, "10.00", "460", "510", "17.00", "1.70", "20.40", "360.0", "760.0", "740.0", "30.0",  "1.152", "7.50", "110.0"),
		
		/**
		 * 575 V rows fall to the final else in getVoltageCurve, giving {40, 26.1, 16.7}, and
		 * init() keeps 575 as the nameplate and maximum voltage.
		 */
		GS23_51P0(AdcModuleDefine.GSModelDef.GS23_51P0, FrameSize.A, "1.00", "575", "637", "1.70", "0.17", "2.04", "450.0", "975.0", "950.0", "37.5",  "8.315", "0.75", "95.0"),
		GS23_52P0(AdcModuleDefine.GSModelDef.GS23_52P0, FrameSize.A, "2.00", "575", "637", "3.00", "0.30", "3.6", "450.0", "975.0", "950.0", "37.5",  "34.818", "1.50", "90.0"),
		GS23_53P0(AdcModuleDefine.GSModelDef.GS23_53P0, FrameSize.A, "3.00", "575", "637", "4.20", "0.42", "5.04", "450.0", "975.0", "950.0", "37.5",  "5.156", "2.20", "90.0"),
		GS23_55P0(AdcModuleDefine.GSModelDef.GS23_55P0, FrameSize.A, "5.00", "575", "637", "6.60", "0.66", "7.92", "450.0", "975.0", "950.0", "37.5",  "22.459", "3.70", "95.0"),
		GS23_57P5(AdcModuleDefine.GSModelDef.GS23_57P5, FrameSize.A, "7.50", "575", "637", "9.90", "0.99", "11.88", "450.0", "975.0", "950.0", "37.5",  "1.997", "5.50", "95.0"),
		GS23_5010(AdcModuleDefine.GSModelDef.GS23_5010, FrameSize.A, "10.00", "575", "637", "12.20", "1.22", "14.64", "450.0", "975.0", "950.0", "37.5",  "10.100", "7.50", "100.0");

		/**
		 * Model definition whose numeric id keys the lookup maps; that id minus the fixed offset
		 * becomes the row's info key.
		 */
		private AdcModuleDefine.GSModelDef driveModel;
		private FrameSize  frameSize;
		private String     strBaseHP;
		private String     strDefaultVoltage;
		/**
		 * Comma-separated voltage choices read by getVoltageList; it is not a constructor
		 * parameter, the constructor assigns it directly.
		 */
		private String     strVoltageOptions;
		private String     strVoltageMax;
		private String     strRatedCurrent;
		private String     strMinimumCurrent;
		private String     strMaximumCurrent;
		private String     strLowVoltageLevel;
		private String     strOverVoltageStall;
		private String     strBrakeChopperLevel;
		private String     strInjectMagnitude;
		private String     strStatorResistance;
		private String     strRatedPower;
		private String     strOverHeatWarning;
		
		/**
		 * Parses the rated-current text on every call and multiplies it; "33.00" scaled by 0.90f
		 * gives about 29.7. Text that is not a number makes Float.valueOf throw
		 * NumberFormatException.
		 */
		private Float scaleRatedCurrent(float factor) {
			return Float.valueOf(getRatedCurrent()) * factor;
		}
		
		/**
		 * Model definition id to info key, filled once in the static block and read by toInfoKey.
		 */
		private static TreeMap<Integer, Integer> m_IdMap = null;
		/**
		 * Info key to table row; fromInfoKey and fromModelId both read it, so a key with no row
		 * gives null.
		 */
		private static TreeMap<Integer, DriveModel> m_InfoMap = null;

        static {
        	// Enum static fields and blocks run after every constant has been created, so values()
        	// is complete here. Both maps are filled in one pass; if two rows shared a model id,
        	// the later row would replace the earlier one in both maps.
        	m_IdMap = new TreeMap<Integer, Integer>();
        	m_InfoMap = new TreeMap<Integer, DriveModel>();
        	for (DriveModel model : values()) {
        		// The info key is the model definition id minus a fixed offset; fromModelId
        		// subtracts the same offset, so the two must stay equal for lookups by id and by
        		// key to agree.
        		int nInfoId = model.getDriveModel().getId() - 1376256;
        		m_IdMap.put(Integer.valueOf(model.getDriveModel().getId()), Integer.valueOf(nInfoId));
        		m_InfoMap.put(Integer.valueOf(nInfoId), model);
        	}
        }

		/**
		 * Copies each argument into its field unchanged; no text is parsed or checked here, so a
		 * malformed number only fails when a caller parses the getter's result.
		 */
		private DriveModel(AdcModuleDefine.GSModelDef driveModel, FrameSize frameSize, String strBaseHP, String strDefaultVoltage, String strVoltageMax, String strRatedCurrent,
				String strMinimumCurrent, String strMaximumCurrent, String strLowVoltageLevel, String strOverVoltageStall, 
						String strBrakeChopperLevel, String strInjectMagnitude, String strStatorResistance, String strRatedPower, String strOverHeatWarning) {
			
			this.driveModel = driveModel;
			this.frameSize = frameSize;
			this.strBaseHP = strBaseHP;
			this.strDefaultVoltage = strDefaultVoltage;
			this.strVoltageOptions = "";
			this.strVoltageMax = strVoltageMax;
			this.strRatedCurrent = strRatedCurrent;
			this.strMinimumCurrent = strMinimumCurrent;
			this.strMaximumCurrent = strMaximumCurrent;
			this.strLowVoltageLevel = strLowVoltageLevel;
			this.strOverVoltageStall = strOverVoltageStall;
			this.strBrakeChopperLevel = strBrakeChopperLevel;
			this.strInjectMagnitude = strInjectMagnitude;
			this.strStatorResistance = strStatorResistance;
			this.strRatedPower = strRatedPower;
			this.strOverHeatWarning = strOverHeatWarning;
		}
		/**
		 * Private, so only the enum and its enclosing class, which may reach private members of
		 * nested types, read the model definition; InitialDriveParameters uses it to get the model
		 * id.
		 */
		private AdcModuleDefine.GSModelDef getDriveModel() {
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
		 * Same fixed text for every row, so getMaxFrequency returns 600.0 whatever the part
		 * number.
		 */
		public String getMaxFrequency2() {
			return "600.00";
		}
		public String getLowVoltageLevel2() {
			return strLowVoltageLevel;
		}
		public String getOverVoltageStall2() {
			return strOverVoltageStall;
		}
		public String getBrakeChopperLevel2() {
			return strBrakeChopperLevel;
		}
		public String getInjectMagnitude() {
			return strInjectMagnitude;
		}
		public String getStatorResistance2() {
			return strStatorResistance;
		}
		public String getRatedPower2() {
			return strRatedPower;
		}
		public String getOverHeatWarning2() {
			return strOverHeatWarning;
		}
		
		/**
		 * Returns null when no row has this key; getVoltageCurve dereferences the result without
		 * checking.
		 */
		public static DriveModel fromInfoKey(int infoKey) {
			return m_InfoMap.get(Integer.valueOf(infoKey));
		}		
		
		/**
		 * Skips m_IdMap and subtracts the offset directly, so any int is accepted; an id outside
		 * the table, including the -1 init() uses when there is no model definition, returns null.
		 */
		public static DriveModel fromModelId(int modelId) {
			return m_InfoMap.get(Integer.valueOf(modelId - 1376256));
		}
		
		/**
		 * Unboxes the map result, so an id that is not in the table throws NullPointerException
		 * instead of returning a sentinel.
		 */
		public static int toInfoKey(int modelId) {
			return m_IdMap.get(Integer.valueOf(modelId)).intValue();
		}
		
		/**
		 * Picks three fixed voltage points from the row's default-voltage text. An unknown key
		 * makes fromInfoKey return null and the first comparison throws NullPointerException.
		 */
		public static float [] getVoltageCurve(int infoKey) {
			float midVolt1 = 0.0f, midVolt2 = 0.0f, minVolt = 0.0f;
			DriveModel model = fromInfoKey(infoKey);
			// 115 V and 230 V rows share the lowest curve.
			if ((model.getDefaultVoltage().equals("230")) || (model.getDefaultVoltage().equals("115"))) {
				midVolt1 = 11.0f;
				midVolt2 = 5f;
				minVolt = 1f;
			}
			else if (model.getDefaultVoltage().equals("460")) {
				midVolt1 = 22.0f;
				midVolt2 = 10f;
				minVolt = 2f;
			}
			else {
				midVolt1 = 40.0f;
				midVolt2 = 26.1f;
				minVolt = 16.7f;
			}
			// Element order is mid voltage 1, mid voltage 2, minimum voltage; init() and
			// getModelVoltageLevels rely on that order.
			return new float [] {midVolt1, midVolt2, minVolt };
		}
		
		/**
		 * Default full-load amps are 90 % of rated current, returned as text so the enclosing
		 * getter parses it again; rated 17.00 gives about 15.3.
		 */
		public String getRatedAmpsDefault2() {
			return Float.toString(scaleRatedCurrent(0.90f));
		}
		
		/**
		 * Default no-load amps are 40 % of rated current; rated 17.00 gives about 6.8.
		 */
		public String getNoLoadAmpsDefault2() {
			return Float.toString(scaleRatedCurrent(0.40f));		
		}
		
	}
	
	/**
	 * Non-static inner class, so getBytes reads the module's section objects through the enclosing
	 * getters at the moment it runs, not when the instance is created. getConfigData returns a new
	 * one per call.
	 */
	private class DriveConfigData extends ConfigData {
	
		@Override
		public int getSize() {
			return 1858;
		}
		
		@Override
		public byte[] getBytes() {
		
			// Grows as sections are written, so no total size has to be known in advance.
			ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			// DataOutputStream writes each short as two bytes, high byte first, so every parameter
			// word in the image is big-endian.
			DataOutputStream outStream = new DataOutputStream(byteOut);
			
			// Sections are written in this fixed order right after the length placeholder;
			// reordering these calls moves every later section in the image.
			try {
				writeHeader(outStream);
				writeDriveSection(outStream);
				writeBasicSection(outStream);
				writeDigitalSection(outStream);
				writeAnalogSection(outStream);
				writeMultiSpeedSection(outStream);
				writeMotorSection(outStream);
				writeProtectionSection(outStream);
				writeSpecialSection(outStream);
				writePidSection(outStream);
				writeCommSection(outStream);
				writeSpeedSection(outStream);
				writeAdvancedSection(outStream);
				writeUserDefinedSection(outStream);
				writeProtection2Section(outStream);
			}
			catch (Exception ex) {
				// Any failure, including a NullPointerException from a section object that was
				// never set, is logged here and the bytes written up to that point are still
				// returned.
				AppLogger.logError(ex);
			}
			
			// The array holds the two-byte placeholder plus everything written before any failure.
			byte [] data = byteOut.toByteArray();
			// Replaces the placeholder with the byte count that follows it; 1000 bytes of sections
			// give an array of 1002 and a stored length of 1000.
			ByteUtils.writeShort(data.length - 2, data, 0);
			return data;
		}
	
		/**
		 * Scales a value to an integer with the given number of implied decimals, rounded to the
		 * nearest integer. For example, 12.346 with 2 places becomes 1235, and -1.5 with 1 place
		 * becomes -15.
		 */
		private int toScaledInt(float f, int decimalPlaces) {
		
			// For a decimalPlaces value other than 1 to 4, including 0, this cast result is kept,
			// which truncates toward zero: 2.7 becomes 2 and -2.7 becomes -2.
			// DataOutputStream.writeShort keeps only the low 16 bits, so a scaled value above
			// 65535, such as 700.00 with 2 places (70000), wraps when written.
			int nRet = (int)f;
			switch(decimalPlaces) {
			case 1:
				nRet = Math.round(f * 10.0f);
				break;
			case 2:
				nRet = Math.round(f * 100.0f);
				break;
			case 3:
				nRet = Math.round(f * 1000.0f);
				break;
			case 4:
				nRet = Math.round(f * 10000.0f);
				break;
			}
			return nRet;
		}
		
		
		/**
		 * Reserves the first two bytes; getBytes overwrites them after all sections, so this must
		 * remain the first write.
		 */
		private void writeHeader(DataOutputStream outStream) throws IOException {
		
			//
			//	Placeholder for the data length, filled in once all sections are written
			//
			outStream.writeShort(0);
		}
		
		/**
		 * Every write*Section method follows one layout: a count word, a fixed section-marker
		 * word, then one 16-bit word per parameter in index order, with floats scaled by
		 * toScaledInt and ints written as they are.
		 */
		private void writeDriveSection(DataOutputStream outStream) throws IOException {
			
			// If this section object is null, the first getter call throws NullPointerException,
			// which getBytes catches; by then the count and marker words are already written.
			AdcGs20DriveData data = getDriveData();
			
			//	Write number of parameters
			//
			outStream.writeShort(48);
			outStream.writeShort(0x0004);
			outStream.writeShort(data.getStartupDisplay());			//	00 - 00
			outStream.writeShort(data.getUserDisplay());			//	00 - 01
			
			//	Output frequency display
			//
			outStream.writeShort(toScaledInt(data.getFreqDisplay(), 2)); 	//	00 - 02
			// Zero words hold the places of indexes 03 to 05 so that later values stay at their
			// numbered positions; removing one would shift every following parameter.
			outStream.writeShort(0);										//	00 - 03
			outStream.writeShort(0);										//	00 - 04
			outStream.writeShort(0);										//	00 - 05
			outStream.writeShort(data.getCtrlMethod());						//	00 - 06
			outStream.writeShort(data.getSpeedCtrl());						//	00 - 07
			outStream.writeShort(data.getTorqueDuty());						//	00 - 08
			outStream.writeShort(data.getCarrierFreq());					//	00 - 09
			outStream.writeShort(0);										//	00 - 10
			outStream.writeShort(0);										//	00 - 11
			outStream.writeShort(data.getFreqAutoRemote());					//	00 - 12
			outStream.writeShort(data.getOperCommand());					//	00 - 13
			outStream.writeShort(data.getStopMethod());						//	00 - 14
			outStream.writeShort(data.getMotorDirControl());				//	00 - 15
			outStream.writeShort(0);										//	00 - 16
			outStream.writeShort(data.getUserCharacteristics());			//	00 - 17
			outStream.writeShort(data.getUserMaxValue());					//	00 - 18
			outStream.writeShort(0);										//	00 - 19
			outStream.writeShort(data.getLocalRemote());					//	00 - 20
			outStream.writeShort(data.getFreqHandLocal());					//	00 - 21
			outStream.writeShort(data.getOperHandLocal());					//	00 - 22
			outStream.writeShort(data.getKeypadStop());						//	00 - 23
			outStream.writeShort(data.getAuxiliaryFreq());					//	00 - 24
			outStream.writeShort(data.getMasterAuxiliaryFreq());			//	00 - 25
			// Filter times carry three implied decimals: 0.125 becomes 125.
			outStream.writeShort(toScaledInt(data.getFilterTimeCurrent(), 3));		//	00 - 26
			outStream.writeShort(toScaledInt(data.getFilterTimeKeypad(), 3));		//	00 - 27
		}
		
		/**
		 * Writes the basic section; acceleration-related times share one scale chosen from the
		 * accel/decel time setting, and every other float uses a fixed scale.
		 */
		private void writeBasicSection(DataOutputStream outStream) throws IOException {
	
			AdcGs20BasicData data = getBasicData();
			
			// Times default to two decimals; a setting of 1 switches them to one decimal, so 10.5
			// s is sent as 105 instead of 1050. Any value other than 1 keeps two decimals.
			int nScale = 2;
			if (data.getAccelDecelTime() == 1) {
				nScale = 1;
			}
			
			//	Write number of parameters
			//
			outStream.writeShort(71);
			outStream.writeShort(0x0101);
			outStream.writeShort(toScaledInt(data.getMaxOperFreq(), 2));			//	01 - 00
			outStream.writeShort(toScaledInt(data.getM1Fbase(), 2));				//	01 - 01
			// Voltages use one decimal: 440.0 becomes 4400.
			outStream.writeShort(toScaledInt(data.getM1NameplateVoltage(), 1));		//	01 - 02
			outStream.writeShort(toScaledInt(data.getM1MidFreq1(), 2));				//	01 - 03
			outStream.writeShort(toScaledInt(data.getM1MidVolt1(), 1));				//	01 - 04
			outStream.writeShort(toScaledInt(data.getM1MidFreq2(), 2));				//	01 - 05
			outStream.writeShort(toScaledInt(data.getM1MidVolt2(), 1));				//	01 - 06
			outStream.writeShort(toScaledInt(data.getM1MinFreq(), 2));				//	01 - 07
			outStream.writeShort(toScaledInt(data.getM1MinVolt(), 1));				//	01 - 08
			outStream.writeShort(toScaledInt(data.getStartupFreq(), 2));			//	01 - 09
			outStream.writeShort(toScaledInt(data.getFreqUpperLimit(), 2));			//	01 - 10
			outStream.writeShort(toScaledInt(data.getFreqLowerLimit(), 2));			//	01 - 11
			// Accel and decel times 1 to 4 and the jog times all use the switched scale nScale.
			outStream.writeShort(toScaledInt(data.getAccelTime1(), nScale));		//	01 - 12
			outStream.writeShort(toScaledInt(data.getDecelTime1(), nScale));		//	01 - 13
			outStream.writeShort(toScaledInt(data.getAccelTime2(), nScale));		//	01 - 14
			outStream.writeShort(toScaledInt(data.getDecelTime2(), nScale));		//	01 - 15
			outStream.writeShort(toScaledInt(data.getAccelTime3(), nScale));		//	01 - 16
			outStream.writeShort(toScaledInt(data.getDecelTime3(), nScale));		//	01 - 17
			outStream.writeShort(toScaledInt(data.getAccelTime4(), nScale));		//	01 - 18
			outStream.writeShort(toScaledInt(data.getDecelTime4(), nScale));		//	01 - 19
			outStream.writeShort(toScaledInt(data.getJogAccelTime(), nScale));		//	01 - 20
			outStream.writeShort(toScaledInt(data.getJogDecelTime(), nScale));		//	01 - 21
			outStream.writeShort(toScaledInt(data.getJogFreq(), 2));				//	01 - 22
			outStream.writeShort(toScaledInt(data.getTranAccDec(), 2));				//	01 - 23
			// S-curve times use the same switched scale as the acceleration times, so they change
			// resolution together.
			outStream.writeShort(toScaledInt(data.getScurveAccelBegin1(), nScale));	//	01 - 24
			outStream.writeShort(toScaledInt(data.getScurveAccelArrive2(), nScale));//	01 - 25
			outStream.writeShort(toScaledInt(data.getScurveDecelBegin1(), nScale));	//	01 - 26
			outStream.writeShort(toScaledInt(data.getScurveDecelArrive2(), nScale));//	01 - 27
			outStream.writeShort(toScaledInt(data.getSkipFreqUpper1(), 2));			//	01 - 28
			outStream.writeShort(toScaledInt(data.getSkipFreqLower1(), 2));			//	01 - 29
			outStream.writeShort(toScaledInt(data.getSkipFreqUpper2(), 2));			//	01 - 30
			outStream.writeShort(toScaledInt(data.getSkipFreqLower2(), 2));			//	01 - 31
			outStream.writeShort(toScaledInt(data.getSkipFreqUpper3(), 2));			//	01 - 32
			outStream.writeShort(toScaledInt(data.getSkipFreqLower3(), 2));			//	01 - 33
			// Mode selections are whole numbers and go out unscaled.
			outStream.writeShort(data.getZeroSpeedMode());							//	01 - 34
			outStream.writeShort(toScaledInt(data.getM2BaseFreq(), 2));				//	01 - 35
			outStream.writeShort(toScaledInt(data.getM2MaxVolt(), 1));				//	01 - 36
			outStream.writeShort(toScaledInt(data.getM2MidFreq1(), 2));				//	01 - 37
			outStream.writeShort(toScaledInt(data.getM2MidVolt1(), 1));				//	01 - 38
			outStream.writeShort(toScaledInt(data.getM2MidFreq2(), 2));				//	01 - 39
			outStream.writeShort(toScaledInt(data.getM2MidVolt2(), 1));				//	01 - 40
			outStream.writeShort(toScaledInt(data.getM2MinFreq(), 2));				//	01 - 41
			outStream.writeShort(data.getVfCurveSelect());							//	01 - 42
			outStream.writeShort(data.getAutoAccelDecel());							//	01 - 43
			// The setting that chose nScale above is written here too, so the written times and
			// this value always come from the same data object.
			outStream.writeShort(data.getAccelDecelTime());							//	01 - 44
			outStream.writeShort(data.getRegenEnergyRest());						//	01 - 45
			outStream.writeShort(toScaledInt(data.getM2MaxOperFreq(), 2));			//	01 - 46
			outStream.writeShort(toScaledInt(data.getM3MaxOperFreq(), 2));			//	01 - 47
			outStream.writeShort(toScaledInt(data.getM3BaseFreq(), 2));				//	01 - 48
			outStream.writeShort(toScaledInt(data.getM3MaxVolt(), 1));				//	01 - 49
			outStream.writeShort(toScaledInt(data.getM3MidFreq1(), 2));				//	01 - 50
			outStream.writeShort(toScaledInt(data.getM3MidVolt1(), 1));				//	01 - 51
			outStream.writeShort(toScaledInt(data.getM3MidFreq2(), 2));				//	01 - 52
			outStream.writeShort(toScaledInt(data.getM3MidVolt2(), 1));				//	01 - 53
			outStream.writeShort(toScaledInt(data.getM3MinFreq(), 2));				//	01 - 54
			outStream.writeShort(toScaledInt(data.getM3MinVolt(), 1));				//	01 - 55
			outStream.writeShort(toScaledInt(data.getM4MaxOperFreq(), 2));			//	01 - 56
			outStream.writeShort(toScaledInt(data.getM4BaseFreq(), 2));				//	01 - 57
			outStream.writeShort(toScaledInt(data.getM4MaxVolt(), 1));				//	01 - 58
			outStream.writeShort(toScaledInt(data.getM4MidFreq1(), 2));				//	01 - 59
			outStream.writeShort(toScaledInt(data.getM4MidVolt1(), 1));				//	01 - 60
			outStream.writeShort(toScaledInt(data.getM4MidFreq2(), 2));				//	01 - 61
			outStream.writeShort(toScaledInt(data.getM4MidVolt2(), 1));				//	01 - 62
			outStream.writeShort(toScaledInt(data.getM4MinFreq(), 2));				//	01 - 63
			outStream.writeShort(toScaledInt(data.getM4MinVolt(), 1));				//	01 - 64
		}
		
		/**
		 * Digital input/output section; multi-function input and output selections go out as raw
		 * codes, while frequencies and times are scaled.
		 */
		private void writeDigitalSection(DataOutputStream outStream) throws IOException {
			
			AdcGs20DigitalData data = getDigitalData();
			//	Write number of parameters
			//
			outStream.writeShort(84);
			outStream.writeShort(0x0201);
			outStream.writeShort(data.getTwoThreeOper());				//	02 - 00
			outStream.writeShort(data.getFuncInput1());					//	02 - 01
			outStream.writeShort(data.getFuncInput2());					//	02 - 02
			outStream.writeShort(data.getFuncInput3());					//	02 - 03
			outStream.writeShort(data.getFuncInput4());					//	02 - 04
			outStream.writeShort(data.getFuncInput5());					//	02 - 05
			outStream.writeShort(data.getFuncInput6());					//	02 - 06
			outStream.writeShort(data.getFuncInput7());					//	02 - 07
			outStream.writeShort(data.getUpDownKey());					//	02 - 08
			// Up/down speed and input response time carry three decimals: 0.005 becomes 5.
			outStream.writeShort(toScaledInt(data.getUpDownSpeed(), 3));//	02 - 09
			outStream.writeShort(toScaledInt(data.getInputResponseTime(), 3));//	02 - 10
			outStream.writeShort(data.getFunctionOutput1());			//	02 - 11
			outStream.writeShort(data.getFunctionOutput2());			//	02 - 12
			outStream.writeShort(data.getFunctionOutput3());			//	02 - 13
			outStream.writeShort(data.getOutputDirectionAct());			//	02 - 14
			outStream.writeShort(data.getTermCntZero());				//	02 - 15
			outStream.writeShort(data.getTermCntNonZero());				//	02 - 16
			outStream.writeShort(data.getOutputGain());					//	02 - 17
			outStream.writeShort(toScaledInt(data.getDesiredFreq1(), 2));//	02 - 18
			outStream.writeShort(toScaledInt(data.getBandwidthDesiredFreq1(), 2));//	02 - 19
			outStream.writeShort(toScaledInt(data.getDesiredFreq2(), 2));//	02 - 20
			outStream.writeShort(toScaledInt(data.getBandwidthDesiredFreq2(), 2));//	02 - 21
			outStream.writeShort(toScaledInt(data.getFreqDigitalOutput(), 2));//	02 - 22
			outStream.writeShort(data.getExternalReset());				//	02 - 23
			outStream.writeShort(data.getRpmZeroSpeed());				//	02 - 24
			// Indexes 25 to 29 are zero-filled to keep 02-30 onward at their positions.
			outStream.writeShort(0);	//	02 - 25
			outStream.writeShort(0);	//	02 - 26
			outStream.writeShort(0);	//	02 - 27
			outStream.writeShort(0);	//	02 - 28
			outStream.writeShort(0);	//	02 - 29
			outStream.writeShort(toScaledInt(data.getBrakeFreq(), 2));	//	02 - 30
			outStream.writeShort(toScaledInt(data.getDecelGearRatio(), 1));//	02 - 31
			outStream.writeShort(toScaledInt(data.getAutoAngle(), 1));	//	02 - 32
			outStream.writeShort(toScaledInt(data.getAutoDecel(), 2));	//	02 - 33
			outStream.writeShort(data.getTerminalCount());				//	02 - 34
			outStream.writeShort(data.getFreqStopMode());				//	02 - 35
		}
		
		/**
		 * Analog section; biases, gains and filter times are scaled, selections and terminal modes
		 * go out raw.
		 */
		private void writeAnalogSection(DataOutputStream outStream) throws IOException {
			
			AdcGs20AnalogData data = getAnalogData();
	
			//	Write number of parameters
			//
			outStream.writeShort(75);
			outStream.writeShort(0x0301);
			outStream.writeShort(data.getAI1InputSelect());				//	03 - 00				
			outStream.writeShort(data.getAI2InputSelect());				//	03 - 01
			// Biases have one decimal, so a negative bias such as -12.5 is sent as -125 and stored
			// as a two's-complement word.
			outStream.writeShort(toScaledInt(data.getAI1InputBias(), 1));//	03 - 02
			outStream.writeShort(toScaledInt(data.getAI2InputBias(), 1));//	03 - 03
			outStream.writeShort(data.getAI1PosNegBias());					//	03 - 04
			outStream.writeShort(data.getAI2PosNegBias());					//	03 - 05
			outStream.writeShort(data.getNegFreqReverse());					//	03 - 06
			outStream.writeShort(toScaledInt(data.getAI1Gain(), 1));	//	03 - 07
			outStream.writeShort(toScaledInt(data.getAI2Gain(), 1));	//	03 - 08
			outStream.writeShort(toScaledInt(data.getAI1LpfTime(), 2));	//	03 - 09
			outStream.writeShort(toScaledInt(data.getAI2LpfTime(), 2));	//	03 - 10
			outStream.writeShort(data.getAIAddition());					//	03 - 11
			outStream.writeShort(data.getAISignalLoss());				//	03 - 12
			outStream.writeShort(data.getAO1OutputFunction());			//	03 - 13
			outStream.writeShort(toScaledInt(data.getAO1OutputGain(), 1));//	03 - 14
			outStream.writeShort(data.getAO1ReverseDir());				//	03 - 15
			outStream.writeShort(toScaledInt(data.getAO1OutputBias(), 1));//	03 - 16
			outStream.writeShort(data.getAI1TermInput());				//	03 - 17
			outStream.writeShort(data.getAI2TermInput());				//	03 - 18
			outStream.writeShort(0);									//	03 - 19
			outStream.writeShort(data.getAO1OutputSelect());			//	03 - 20
			outStream.writeShort(toScaledInt(data.getAO1DcLevel(), 2));	//	03 - 21
			outStream.writeShort(toScaledInt(data.getAO1FilterTime(), 2));//	03 - 22
			outStream.writeShort(data.getVrInputSelect());				//	03 - 23
			outStream.writeShort(toScaledInt(data.getVrInputBias(), 1));//	03 - 24
			outStream.writeShort(data.getVrPosNegBias());				//	03 - 25
			outStream.writeShort(toScaledInt(data.getVrGain(), 1));		//	03 - 26
			outStream.writeShort(toScaledInt(data.getVrFilterTime(), 2));//	03 - 27
			outStream.writeShort(data.getAILevelSource());				//	03 - 28
			outStream.writeShort(toScaledInt(data.getAIUpperLevel(), 2));	//	03 - 29
			outStream.writeShort(toScaledInt(data.getAILowerLevel(), 2));	//	03 - 30
			outStream.writeShort(data.getAICurveCalc());				//	03 - 31
			// Curve points follow in AI2, AI1, then AI1-negative order, low to high for the
			// positive curves and high to low for the negative one; this order fixes indexes 32 to
			// 49.
			outStream.writeShort(toScaledInt(data.getAI2LowPoint(), 2));	//	03 - 32
			outStream.writeShort(toScaledInt(data.getAI2PropLowPoint(), 2));//	03 - 33
			outStream.writeShort(toScaledInt(data.getAI2MidPoint(), 2));	//	03 - 34
			outStream.writeShort(toScaledInt(data.getAI2PropMidPoint(), 2));//	03 - 35
			outStream.writeShort(toScaledInt(data.getAI2HighPoint(), 2));	//	03 - 36
			outStream.writeShort(toScaledInt(data.getAI2PropHighPoint(), 2));//	03 - 37
			outStream.writeShort(toScaledInt(data.getAI1LowPoint(), 2));	//	03 - 38
			outStream.writeShort(toScaledInt(data.getAI1PropLowPoint(), 2));//	03 - 39
			outStream.writeShort(toScaledInt(data.getAI1MidPoint(), 2));	//	03 - 40
			outStream.writeShort(toScaledInt(data.getAI1PropMidPoint(), 2));//	03 - 41
			outStream.writeShort(toScaledInt(data.getAI1HighPoint(), 2));	//	03 - 42
			outStream.writeShort(toScaledInt(data.getAI1PropHighPoint(), 2));//	03 - 43
			outStream.writeShort(toScaledInt(data.getAI1NegHighPoint(), 2));	//	03 - 44
			outStream.writeShort(toScaledInt(data.getAI1NegPropHighPoint(), 2));//	03 - 45
			outStream.writeShort(toScaledInt(data.getAI1NegMidPoint(), 2));		//	03 - 46
			outStream.writeShort(toScaledInt(data.getAI1NegPropMidPoint(), 2));	//	03 - 47
			outStream.writeShort(toScaledInt(data.getAI1NegLowPoint(), 2));		//	03 - 48
			outStream.writeShort(toScaledInt(data.getAI1NegPropLowPoint(), 2));	//	03 - 49
		}
	
		/**
		 * Multi-step speed section: fifteen step frequencies, then twenty raw PLC buffer words.
		 */
		private void writeMultiSpeedSection(DataOutputStream outStream) throws IOException {
	
			AdcGs20MultiStepSpeedData data = getMultiSpeedData();
	
			//	Write number of parameters
			//
			outStream.writeShort(70);
			outStream.writeShort(0x0401);
			// Step frequencies use two decimals: 30.00 becomes 3000.
			outStream.writeShort(toScaledInt(data.getStepSpeedFreq1(), 2));	//	04 - 00
			outStream.writeShort(toScaledInt(data.getStepSpeedFreq2(), 2));	//	04 - 01
			outStream.writeShort(toScaledInt(data.getStepSpeedFreq3(), 2));	//	04 - 02
			outStream.writeShort(toScaledInt(data.getStepSpeedFreq4(), 2));	//	04 - 03
			outStream.writeShort(toScaledInt(data.getStepSpeedFreq5(), 2));	//	04 - 04
			outStream.writeShort(toScaledInt(data.getStepSpeedFreq6(), 2));	//	04 - 05
			outStream.writeShort(toScaledInt(data.getStepSpeedFreq7(), 2));	//	04 - 06
			outStream.writeShort(toScaledInt(data.getStepSpeedFreq8(), 2));	//	04 - 07
			outStream.writeShort(toScaledInt(data.getStepSpeedFreq9(), 2));	//	04 - 08
			outStream.writeShort(toScaledInt(data.getStepSpeedFreq10(), 2));	//	04 - 09
			outStream.writeShort(toScaledInt(data.getStepSpeedFreq11(), 2));	//	04 - 10
			outStream.writeShort(toScaledInt(data.getStepSpeedFreq12(), 2));	//	04 - 11
			outStream.writeShort(toScaledInt(data.getStepSpeedFreq13(), 2));	//	04 - 12
			outStream.writeShort(toScaledInt(data.getStepSpeedFreq14(), 2));	//	04 - 13
			outStream.writeShort(toScaledInt(data.getStepSpeedFreq15(), 2));	//	04 - 14
			
			// PLC buffer values are already integers and are written unchanged as indexes 15 to
			// 34.
			outStream.writeShort(data.getPlcBuffer0());		//	04 - 15
			outStream.writeShort(data.getPlcBuffer1());		//	04 - 16
			outStream.writeShort(data.getPlcBuffer2());		//	04 - 17
			outStream.writeShort(data.getPlcBuffer3());		//	04 - 18
			outStream.writeShort(data.getPlcBuffer4());		//	04 - 19
			outStream.writeShort(data.getPlcBuffer5());		//	04 - 20
			outStream.writeShort(data.getPlcBuffer6());		//	04 - 21
			outStream.writeShort(data.getPlcBuffer7());		//	04 - 22
			outStream.writeShort(data.getPlcBuffer8());		//	04 - 23
			outStream.writeShort(data.getPlcBuffer9());		//	04 - 24
			
			outStream.writeShort(data.getPlcBuffer10());	//	04 - 25
			outStream.writeShort(data.getPlcBuffer11());	//	04 - 26
			outStream.writeShort(data.getPlcBuffer12());	//	04 - 27
			outStream.writeShort(data.getPlcBuffer13());	//	04 - 28
			outStream.writeShort(data.getPlcBuffer14());	//	04 - 29
			outStream.writeShort(data.getPlcBuffer15());	//	04 - 30
			outStream.writeShort(data.getPlcBuffer16());	//	04 - 31
			outStream.writeShort(data.getPlcBuffer17());	//	04 - 32
			outStream.writeShort(data.getPlcBuffer18());	//	04 - 33
			outStream.writeShort(data.getPlcBuffer19());	//	04 - 34
		}
		
		/**
		 * Motor section; motors 1 to 4 and the permanent-magnet motor each have their own block,
		 * with currents and power at two decimals, resistances at three and inductances at one.
		 */
		private void writeMotorSection(DataOutputStream outStream) throws IOException {
			
			AdcGs20MotorData data = getMotorData();
	
			//	Write number of parameters
			//
			outStream.writeShort(76);
			outStream.writeShort(0x0501);
			// Auto-tuning selection is written first, as index 00, before any motor block.
			outStream.writeShort(data.getMotorAutoTuning());				//	05 - 00
			
			//	Motor 1
			outStream.writeShort(toScaledInt(data.getM1FullLoadAmps(), 2));	//	05 - 01
			// Rated power with two decimals: 7.50 becomes 750. init() seeds this from the table's
			// rated-power column.
			outStream.writeShort(toScaledInt(data.getM1RatedPower(), 2));	//	05 - 02
			outStream.writeShort(data.getM1BaseSpeed());					//	05 - 03
			outStream.writeShort(data.getM1NumberOfPoles());				//	05 - 04
			outStream.writeShort(toScaledInt(data.getM1NoLoadAmps(), 2));	//	05 - 05
			outStream.writeShort(toScaledInt(data.getM1StatorResistance(), 3));	//	05 - 06
			outStream.writeShort(toScaledInt(data.getM1RotorResistance(), 3));	//	05 - 07
			outStream.writeShort(toScaledInt(data.getM1MagnetInductance(), 1));	//	05 - 08
			outStream.writeShort(toScaledInt(data.getM1StatorInductance(), 1));	//	05 - 09
			
			//	Motor 2
			outStream.writeShort(toScaledInt(data.getM2FullLoadAmps(), 2));	//	05 - 10
			outStream.writeShort(toScaledInt(data.getM2RatedPower(), 2));	//	05 - 11
			outStream.writeShort(data.getM2BaseSpeed());					//	05 - 12
			outStream.writeShort(data.getM2NumberOfPoles());				//	05 - 13
			// The motor 2 block has no no-load amps entry, so it is one word shorter than the
			// motor 1 block and its indexes follow that shorter layout.
			outStream.writeShort(toScaledInt(data.getM2StatorResistance(), 3));	//	05 - 14
			outStream.writeShort(toScaledInt(data.getM2RotorResistance(), 3));	//	05 - 15
			outStream.writeShort(toScaledInt(data.getM2MagnetInductance(), 1));	//	05 - 16
			outStream.writeShort(toScaledInt(data.getM2StatorInductance(), 1));	//	05 - 17
			
			// Motor selection and connection settings follow the two motor blocks; the connection
			// frequency has two decimals and the delay time three.
			outStream.writeShort(data.getMotorSelection());					//	05 - 18
			outStream.writeShort(toScaledInt(data.getMotorFreqConnection(), 2));//	05 - 19
			outStream.writeShort(data.getMotorConnectionSwitch());				//	05 - 20
			outStream.writeShort(toScaledInt(data.getSwitchDelayTime(), 3));	//	05 - 21
			// Zero words fill indexes 22 to 26.
			outStream.writeShort(0);											//	05 - 22
			outStream.writeShort(0);											//	05 - 23
			outStream.writeShort(0);											//	05 - 24
			outStream.writeShort(0);											//	05 - 25
			outStream.writeShort(0);											//	05 - 26
			// Operation time is sent as two raw counts, minutes then days.
			outStream.writeShort(data.getOperationTimeMin());					//	05 - 27
			outStream.writeShort(data.getOperationTimeDay());					//	05 - 28
			
			//	Special motor
			outStream.writeShort(data.getMotorPermMagnetSelect());				//	05 - 29
			// Permanent-magnet block; its full-load amps and rated power are seeded by init() with
			// the same values as motors 1 to 4.
			outStream.writeShort(toScaledInt(data.getPermMagnetFullLoad(), 2));	//	05 - 30	
			outStream.writeShort(toScaledInt(data.getPermMagnetRatedPower(), 2));	//	05 - 31	
			outStream.writeShort(data.getPermMagnetRatedSpeed());				//	05 - 32
			outStream.writeShort(data.getPermMagnetNumberofPoles());			//	05 - 33
			outStream.writeShort(toScaledInt(data.getPermMagnetStatorResistance(), 3));	//	05 - 34
			outStream.writeShort(toScaledInt(data.getPermMagnetSyncLd(), 2));	//	05 - 35
			outStream.writeShort(toScaledInt(data.getPermMagnetSyncLq(), 2));	//	05 - 36
			// Ke is sent unscaled, unlike the neighbouring Ld and Lq values.
			outStream.writeShort(data.getPermMagnetSyncKe());					//	05 - 37
			
			// Motors 3 and 4 have shorter blocks ending at stator resistance; their no-load amps
			// come from the same 40 % default init() gives the other motors.
			outStream.writeShort(toScaledInt(data.getM3FullLoadAmps(), 2));		//	05 - 38	
			outStream.writeShort(toScaledInt(data.getM3RatedPower(), 2));		//	05 - 39
			outStream.writeShort(data.getM3BaseSpeed());						//	05 - 40	
			outStream.writeShort(data.getM3NumberOfPoles());					//	05 - 41	
			outStream.writeShort(toScaledInt(data.getM3NoLoadAmps(), 2));		//	05 - 42	
			outStream.writeShort(toScaledInt(data.getM3StatorResistance(), 3));	//	05 - 43	
			
			outStream.writeShort(toScaledInt(data.getM4FullLoadAmps(), 2));		//	05 - 44	
			outStream.writeShort(toScaledInt(data.getM4RatedPower(), 2));		//	05 - 45	
			outStream.writeShort(data.getM4BaseSpeed());						//	05 - 46
			outStream.writeShort(data.getM4NumberOfPoles());					//	05 - 47	
			outStream.writeShort(toScaledInt(data.getM4NoLoadAmps(), 2));		//	05 - 48	
			outStream.writeShort(toScaledInt(data.getM4StatorResistance(), 3));	//	05 - 49				
		}
	
		/**
		 * Protection section; several ranges are zero-filled so the values that are set land at
		 * their numbered positions.
		 */
		private void writeProtectionSection(DataOutputStream outStream) throws IOException {
		
			AdcGs20ProtectionData data = getProtectionData();

			//	Write number of parameters
			//
			outStream.writeShort(94);
			outStream.writeShort(0x0601);
			// Low-voltage level and over-voltage stall are seeded by init() from the table, 360.0
			// and 760.0 for a 460 V row, and sent with one decimal as 3600 and 7600.
			outStream.writeShort(toScaledInt(data.getLowVoltageLevel(), 1));//	06 - 00	
			outStream.writeShort(toScaledInt(data.getOverVoltStall(), 1));	//	06 - 01
			outStream.writeShort(data.getOverVoltStallSel());				//	06 - 02
			outStream.writeShort(data.getOverCurrentStallAccel());			//	06 - 03
			outStream.writeShort(data.getOverCurrentStallOper());			//	06 - 04
			outStream.writeShort(data.getAccelDecelTimeStall());			//	06 - 05
			outStream.writeShort(data.getM1OverTorqueSelect());				//	06 - 06
			outStream.writeShort(data.getM1OverTorqueLevel());				//	06 - 07
			outStream.writeShort(toScaledInt(data.getM1OverTorqueTime(), 1));//	06 - 08
			outStream.writeShort(data.getM2OverTorqueSelect());				//	06 - 09
			outStream.writeShort(data.getM2OverTorqueLevel());				//	06 - 10
			outStream.writeShort(toScaledInt(data.getM2OverTorqueTime(), 1));//	06 - 11
			outStream.writeShort(data.getCurrentLimit());					//	06 - 12
			outStream.writeShort(data.getM1ThermRelaySelect1());			//	06 - 13
			outStream.writeShort(toScaledInt(data.getM1ThermRelayTime1(), 1));//	06 - 14
			outStream.writeShort(data.getStallPrevLimit());					//	06 - 15
			// Indexes 16 to 21 are zeros.
			outStream.writeShort(0);										//	06 - 16
			outStream.writeShort(0);										//	06 - 17
			outStream.writeShort(0);										//	06 - 18
			outStream.writeShort(0);										//	06 - 19
			outStream.writeShort(0);										//	06 - 20
			outStream.writeShort(0);										//	06 - 21
			outStream.writeShort(data.getFaultOutput1());					//	06 - 22
			outStream.writeShort(data.getFaultOutput2());					//	06 - 23
			outStream.writeShort(data.getFaultOutput3());					//	06 - 24
			outStream.writeShort(data.getFaultOutput4());					//	06 - 25
			outStream.writeShort(data.getM2ThermRelaySelect2());			//	06 - 26
			outStream.writeShort(toScaledInt(data.getM2ThermRelayTime2(), 1));//	06 - 27
			outStream.writeShort(data.getPtcDetectSelect());				//	06 - 28
			outStream.writeShort(toScaledInt(data.getPtcDetectLevel(), 1));	//	06 - 29
			// Indexes 30 to 41 are zeros.
			outStream.writeShort(0);										//	06 - 30
			outStream.writeShort(0);										//	06 - 31
			outStream.writeShort(0);										//	06 - 32
			outStream.writeShort(0);										//	06 - 33
			outStream.writeShort(0);										//	06 - 34
			outStream.writeShort(0);										//	06 - 35
			outStream.writeShort(0);										//	06 - 36
			outStream.writeShort(0);										//	06 - 37
			outStream.writeShort(0);										//	06 - 38
			outStream.writeShort(0);										//	06 - 39
			outStream.writeShort(0);										//	06 - 40
			outStream.writeShort(0);										//	06 - 41
			// Values through 06-55 mix raw selections with scaled times and levels; each scale
			// must match the parameter's decimal places, since a wrong scale shifts the value by a
			// power of ten.
			outStream.writeShort(data.getStoLatchSelect());					//	06 - 42
			outStream.writeShort(data.getOphl());							//	06 - 43
			outStream.writeShort(toScaledInt(data.getOphlDetectTime(), 3));	//	06 - 44
			outStream.writeShort(toScaledInt(data.getOphlCurrentLevel(), 2));//	06 - 45
			outStream.writeShort(toScaledInt(data.getDcBrakeTimePl(), 3));		//	06 - 46
			outStream.writeShort(data.getLuxAutoReset());					//	06 - 47
			outStream.writeShort(data.getIphlDetect());						//	06 - 48
			outStream.writeShort(data.getDeratingProtect());				//	06 - 49
			outStream.writeShort(toScaledInt(data.getPt100VoltLevel1(), 3));//	06 - 50
			outStream.writeShort(toScaledInt(data.getPt100VoltLevel2(), 3));//	06 - 51
			outStream.writeShort(toScaledInt(data.getPt100Level1Freq(), 2));//	06 - 52
			outStream.writeShort(data.getPt100Act1FreqDelay());				//	06 - 53
			outStream.writeShort(toScaledInt(data.getGffCurrentLevel(), 1));//	06 - 54
			outStream.writeShort(toScaledInt(data.getGffFilterTime(), 2));	//	06 - 55
			// Indexes 56 to 63 are zeros.
			outStream.writeShort(0);										//	06 - 56
			outStream.writeShort(0);										//	06 - 57
			outStream.writeShort(0);										//	06 - 58
			outStream.writeShort(0);										//	06 - 59
			outStream.writeShort(0);										//	06 - 60
			outStream.writeShort(0);										//	06 - 61
			outStream.writeShort(0);										//	06 - 62
			outStream.writeShort(0);										//	06 - 63
			outStream.writeShort(toScaledInt(data.getLowCurrentLevel(), 1));//	06 - 64
			outStream.writeShort(toScaledInt(data.getLowCurrentTime(), 2));	//	06 - 65
			outStream.writeShort(data.getLowCurrentAction());				//	06 - 66
			// Fire mode and its operating frequency close the section; the frequency has two
			// decimals.
			outStream.writeShort(data.getFireMode());						//	06 - 67
			outStream.writeShort(toScaledInt(data.getFireModeOperFreq(), 2));//	06 - 68
		}
	
		/**
		 * Special section covering braking, restart, dwell, energy-saving and compensation
		 * settings.
		 */
		private void writeSpecialSection(DataOutputStream outStream) throws IOException {
		
			AdcGs20SpecialData data = getSpecialData();
	
			//	Write number of parameters
			//
			outStream.writeShort(94);
			outStream.writeShort(0x0701);
			// Brake-chopper threshold comes from the table through init(), 740.0 for a 460 V row,
			// sent as 7400.
			outStream.writeShort(toScaledInt(data.getBrakeChopperThreshold(), 1));		//	07 - 00
			outStream.writeShort(data.getDcBrakeCurrent());								//	07 - 01
			outStream.writeShort(toScaledInt(data.getDcBrakeStartUp(), 1));				//	07 - 02
			outStream.writeShort(toScaledInt(data.getDcBrakeStopTime(), 1));			//	07 - 03
			outStream.writeShort(toScaledInt(data.getDcBrakeStopFreq(), 2));			//	07 - 04
			outStream.writeShort(data.getVoltIncreasingGain());							//	07 - 05
			outStream.writeShort(data.getRestartPowerLoss());							//	07 - 06
			outStream.writeShort(toScaledInt(data.getPowerLossDur(), 1));				//	07 - 07
			outStream.writeShort(toScaledInt(data.getBaseBlocktime(), 1));				//	07 - 08
			outStream.writeShort(data.getCurrentLimitSpd());							//	07 - 09
			outStream.writeShort(data.getRestartFaultAction());							//	07 - 10
			outStream.writeShort(data.getRestartFaultNum());							//	07 - 11
			outStream.writeShort(data.getSpeedTrackStartup());							//	07 - 12
			outStream.writeShort(data.getDebFunctionSelect());							//	07 - 13
			outStream.writeShort(toScaledInt(data.getDwellAccelTime(), 2));				//	07 - 14
			outStream.writeShort(toScaledInt(data.getDwellAccelFreq(), 2));				//	07 - 15
			outStream.writeShort(toScaledInt(data.getDwellDecelTime(), 2));				//	07 - 16
			outStream.writeShort(toScaledInt(data.getDwellDecelFreq(), 2));				//	07 - 17
			outStream.writeShort(data.getFanCoolCtrl());								//	07 - 18
			outStream.writeShort(data.getEstopSelect());								//	07 - 19
			outStream.writeShort(data.getEsaveSetting());								//	07 - 20
			outStream.writeShort(data.getEsaveGain());									//	07 - 21
			outStream.writeShort(data.getAvrFunction());								//	07 - 22
			outStream.writeShort(toScaledInt(data.getTorqueFilterTime(), 3));			//	07 - 23
			outStream.writeShort(toScaledInt(data.getSlipCompFilterTime(), 3));			//	07 - 24
			outStream.writeShort(data.getTorqueCompGain());								//	07 - 25
			outStream.writeShort(toScaledInt(data.getSlipCompGain(), 2));				//	07 - 26
			outStream.writeShort(toScaledInt(data.getSlipDevLevel(), 1));				//	07 - 27
			outStream.writeShort(toScaledInt(data.getOverSlipDevTime(), 1));			//	07 - 28
			outStream.writeShort(data.getOverSlipTreatment());							//	07 - 29
			outStream.writeShort(data.getMotorOscCompFact());							//	07 - 30
			outStream.writeShort(toScaledInt(data.getRestartFaultInterval(), 1));		//	07 - 31
			outStream.writeShort(toScaledInt(data.getPmsvcVoltFwdGain(), 2));			//	07 - 32
			outStream.writeShort(toScaledInt(data.getOobSampleTime(), 1));				//	07 - 33
			outStream.writeShort(data.getOobSampleTimeNum());							//	07 - 34
			// Index 35 is a zero word.
			outStream.writeShort(0);													//	07 - 35
			outStream.writeShort(data.getDebGain());									//	07 - 36
			outStream.writeShort(data.getDebKiGain());									//	07 - 37
			
			// Torque and slip compensation for motors 2 to 4 follow as pairs, torque gain raw and
			// slip gain with two decimals.
			outStream.writeShort(data.getM2TorqueCompGain());							//	07 - 38
			outStream.writeShort(toScaledInt(data.getM2SlipCompGain(), 2));				//	07 - 39
			
			outStream.writeShort(data.getM3TorqueCompGain());							//	07 - 40
			outStream.writeShort(toScaledInt(data.getM3SlipCompGain(), 2));				//	07 - 41
			
			outStream.writeShort(data.getM4TorqueCompGain());							//	07 - 42
			outStream.writeShort(toScaledInt(data.getM4SlipCompGain(), 2));				//	07 - 43
		}
	
		/**
		 * PID section; gains and times mostly use two decimals, limits and levels one.
		 */
		private void writePidSection(DataOutputStream outStream) throws IOException {
	
			AdcGs20PidData data = getPidData();
	
			//	Write number of parameters
			//
			outStream.writeShort(79);
			outStream.writeShort(0x0801);
			// Feedback terminal selection is a raw code.
			outStream.writeShort(data.getPidFeedbackTerm());							//	08 - 00
			outStream.writeShort(toScaledInt(data.getPidProportional(), 2));			//	08 - 01
			outStream.writeShort(toScaledInt(data.getPidIntegral(), 2));				//	08 - 02
			outStream.writeShort(toScaledInt(data.getDifferentialTime(), 2));			//	08 - 03
			outStream.writeShort(toScaledInt(data.getUpperLimitIntegral(), 1));			//	08 - 04
			outStream.writeShort(toScaledInt(data.getPidOutputPosLimit(), 1));			//	08 - 05
			outStream.writeShort(toScaledInt(data.getPidFeedbackComm(), 2));			//	08 - 06
			outStream.writeShort(toScaledInt(data.getPidDelayTime(), 1));				//	08 - 07
			outStream.writeShort(toScaledInt(data.getFeedbackSignalDetectTime(), 1));	//	08 - 08
			outStream.writeShort(data.getFeedbackSignalFaultTreat());					//	08 - 09
			outStream.writeShort(toScaledInt(data.getSleepFreq(), 2));					//	08 - 10
			outStream.writeShort(toScaledInt(data.getWakeupFreq(), 2));					//	08 - 11
			outStream.writeShort(toScaledInt(data.getSleepTime(), 1));					//	08 - 12
			outStream.writeShort(toScaledInt(data.getFeedbackSignalErrDevLev(), 1));	//	08 - 13
			outStream.writeShort(toScaledInt(data.getFeedbackSignalErrDevTime(), 1));	//	08 - 14
			outStream.writeShort(toScaledInt(data.getPidFeedbackFilter(), 1));			//	08 - 15
			outStream.writeShort(data.getPidCompensationSelect());						//	08 - 16
			outStream.writeShort(toScaledInt(data.getPidCompensation(), 1));			//	08 - 17
			outStream.writeShort(data.getSleepModeSet());								//	08 - 18
			outStream.writeShort(toScaledInt(data.getPidWakeupIntegralLimit(), 1));		//	08 - 19
			outStream.writeShort(data.getModeSelection());								//	08 - 20
			outStream.writeShort(data.getEnablePidOperDir());							//	08 - 21
			outStream.writeShort(toScaledInt(data.getPidWakeupDelayTime(), 2));			//	08 - 22
			outStream.writeShort(data.getPidControlFlag());								//	08 - 23
			outStream.writeShort(toScaledInt(data.getPidOutputCmdRevLimit(), 2));		//	08 - 24
			outStream.writeShort(toScaledInt(data.getAccelDecelTimePid(), 2));			//	08 - 25
			outStream.writeShort(data.getPidFreqBase100());								//	08 - 26
			
			outStream.writeShort(toScaledInt(data.getPidProportional2(), 2));			//	08 - 27
			outStream.writeShort(toScaledInt(data.getPidIntegral2(), 2));				//	08 - 28
			outStream.writeShort(toScaledInt(data.getDifferentialTime2(), 2));			//	08 - 29
			// Index 30 is a zero word between the second gain set and the target setting.
			outStream.writeShort(0);													//	08 - 30
			
			outStream.writeShort(toScaledInt(data.getPidTargetSetting(), 2));			//	08 - 31
			outStream.writeShort(toScaledInt(data.getMasAuxRevCutoff(), 1));			//	08 - 32
			outStream.writeShort(toScaledInt(data.getPidDevLimit(), 2));				//	08 - 33
			outStream.writeShort(toScaledInt(data.getIntegralSeparation(), 2));			//	08 - 34
			
			outStream.writeShort(toScaledInt(data.getSmartStartupLev(), 2));			//	08 - 35
			outStream.writeShort(toScaledInt(data.getSmartStartupFreq(), 2));			//	08 - 36
			outStream.writeShort(toScaledInt(data.getSmartStartupAccel(), 2));			//	08 - 37

			outStream.writeShort(data.getPid2ParamSwitchCond());						//	08 - 38
			
			outStream.writeShort(toScaledInt(data.getPidParamSwitchDev1(), 2));			//	08 - 39
			outStream.writeShort(toScaledInt(data.getPidParamSwitchDev2(), 2));			//	08 - 40

			outStream.writeShort(toScaledInt(data.getRevStartupRunTime(), 1));			//	08 - 41	

		}
	
		/**
		 * Communication section; only a few parameters carry values, and zeros fill indexes 07 to
		 * 21 and 24 to 47.
		 */
		private void writeCommSection(DataOutputStream outStream) throws IOException {
	
			AdcGs20CommData data = getCommData();
			
			//	Write number of parameters
			//
			outStream.writeShort(96);
			outStream.writeShort(0x0901);
			outStream.writeShort(data.getCommAddress());							//	09 - 00
			// Transmission speed has one decimal, so 9.6 becomes 96.
			outStream.writeShort(toScaledInt(data.getTransmissionSpeed(), 1));		//	09 - 01
			outStream.writeShort(data.getTransmissionFault());						//	09 - 02
			outStream.writeShort(toScaledInt(data.getCommTimeout(), 1));			//	09 - 03
			outStream.writeShort(data.getCommProtocol());							//	09 - 04
			outStream.writeShort(toScaledInt(data.getResponseDelay(), 1));			//	09 - 05
			outStream.writeShort(toScaledInt(data.getCommMainFreq(), 2));			//	09 - 06
			outStream.writeShort(0);												//	09 - 07
			outStream.writeShort(0);												//	09 - 08
			outStream.writeShort(0);												//	09 - 09
			outStream.writeShort(0);												//	09 - 10
			outStream.writeShort(0);												//	09 - 11
			outStream.writeShort(0);												//	09 - 12
			outStream.writeShort(0);												//	09 - 13
			outStream.writeShort(0);												//	09 - 14
			outStream.writeShort(0);												//	09 - 15
			outStream.writeShort(0);												//	09 - 16
			outStream.writeShort(0);												//	09 - 17
			outStream.writeShort(0);												//	09 - 18
			outStream.writeShort(0);												//	09 - 19
			outStream.writeShort(0);												//	09 - 20
			outStream.writeShort(0);												//	09 - 21
			outStream.writeShort(data.getPlcForceZero());							//	09 - 22
			outStream.writeShort(data.getPlcAddress());								//	09 - 23
			
			outStream.writeShort(0);												//	09 - 24
			outStream.writeShort(0);												//	09 - 25
			outStream.writeShort(0);												//	09 - 26
			outStream.writeShort(0);												//	09 - 27
			outStream.writeShort(0);												//	09 - 28
			outStream.writeShort(0);												//	09 - 29
			outStream.writeShort(0);												//	09 - 30
			outStream.writeShort(0);												//	09 - 31
			outStream.writeShort(0);												//	09 - 32
			outStream.writeShort(0);												//	09 - 33
			outStream.writeShort(0);												//	09 - 34
			outStream.writeShort(0);												//	09 - 35
			outStream.writeShort(0);												//	09 - 36
			outStream.writeShort(0);												//	09 - 37
			outStream.writeShort(0);												//	09 - 38
			outStream.writeShort(0);												//	09 - 39
			outStream.writeShort(0);												//	09 - 40
			outStream.writeShort(0);												//	09 - 41
			outStream.writeShort(0);												//	09 - 42
			outStream.writeShort(0);												//	09 - 43
			outStream.writeShort(0);												//	09 - 44
			outStream.writeShort(0);												//	09 - 45
			outStream.writeShort(0);												//	09 - 46
			outStream.writeShort(0);												//	09 - 47
			
			// Ethernet fault settings close the section at indexes 48 to 50; the timeout duration
			// has one decimal.
			outStream.writeShort(data.getEnetIpFault());							//	09 - 48
			outStream.writeShort(data.getEnetIpTimeout());							//	09 - 49
			outStream.writeShort(toScaledInt(data.getEnetIpTimeoutDuration(), 1));			//	09 - 50
		}
		
		/**
		 * Speed and encoder section; encoder counts and gear ratios go out raw, times and
		 * bandwidths scaled.
		 */
		private void writeSpeedSection(DataOutputStream outStream) throws IOException {
			
			AdcGs20SpeedData data = getSpeedData();
			
			//	Write number of parameters
			//
			outStream.writeShort(54);
			outStream.writeShort(0x0A01);
			outStream.writeShort(data.getEncoderType());							//	10 - 00
			outStream.writeShort(data.getEncoderPulseRev());						//	10 - 01
			outStream.writeShort(data.getEncoderInputType());						//	10 - 02
			outStream.writeShort(data.getGearLoadA1());								//	10 - 03
			outStream.writeShort(data.getGearMotorB1());							//	10 - 04
			outStream.writeShort(data.getGearLoadA2());								//	10 - 05
			outStream.writeShort(data.getGearMotorB2());							//	10 - 06
			outStream.writeShort(data.getEncoderStallLev());						//	10 - 07
			outStream.writeShort(toScaledInt(data.getEncoderStallTime(), 1));		//	10 - 08
			outStream.writeShort(data.getEncoderStallAct());						//	10 - 09
			outStream.writeShort(data.getEncoderSliprange());						//	10 - 10
			outStream.writeShort(toScaledInt(data.getEncoderSlipTime(), 1));		//	10 - 11
			outStream.writeShort(data.getEncoderStallSlipErr());					//	10 - 12
			outStream.writeShort(data.getPulseInputSet());							//	10 - 13
			outStream.writeShort(data.getElecGearA());								//	10 - 14
			outStream.writeShort(data.getElecGearB());								//	10 - 15
			outStream.writeShort(data.getPulseInputSpeedPg2());						//	10 - 16
			outStream.writeShort(data.getFocTqcFuncCtrl());							//	10 - 17
			outStream.writeShort(toScaledInt(data.getFocBwidthSpdObsrv(), 1));		//	10 - 18
			outStream.writeShort(toScaledInt(data.getFocMinStatorFreq(), 1));		//	10 - 19
			outStream.writeShort(data.getFocLowPassFilterTime());					//	10 - 20
			outStream.writeShort(data.getGainExcitationRiseTime());					//	10 - 21
			outStream.writeShort(toScaledInt(data.getUpperLimitFreqDev(), 2));		//	10 - 22
			outStream.writeShort(data.getIfCurrentCmd());							//	10 - 23
			
			// Permanent-magnet estimator values use two decimals; zero-volt startup uses three.
			outStream.writeShort(toScaledInt(data.getPmSpeedEstBwidth(), 2));	//	10 - 24
			outStream.writeShort(toScaledInt(data.getSpdEstLpassGain(), 2));	//	10 - 25
			outStream.writeShort(toScaledInt(data.getAmrKpGain(), 2));			//	10 - 26
			outStream.writeShort(toScaledInt(data.getAmrKiGain(), 2));			//	10 - 27
			outStream.writeShort(toScaledInt(data.getFreqSwitchIfPm(), 2));		//	10 - 28
			outStream.writeShort(toScaledInt(data.getAngleDetectPulse(), 1));	//	10 - 29
			outStream.writeShort(toScaledInt(data.getZeroVoltStartup(), 3));	//	10 - 30
			outStream.writeShort(data.getInjectFreq());							//	10 - 31
			// Injection magnitude is seeded by init() from the table, 15.0 for a 230 V row, and
			// sent as 150.
			outStream.writeShort(toScaledInt(data.getInjectMag(), 1));			//	10 - 32
			outStream.writeShort(data.getAngleDetectMethod());					//	10 - 33
		}
		
		/**
		 * Advanced section; speed-loop integral times and low-pass times carry three decimals,
		 * torque offsets one.
		 */
		private void writeAdvancedSection(DataOutputStream outStream) throws IOException {
			
			AdcGs20AdvancedData data = getAdvancedData();
	
			//
			//	Write number of parameters
			//
			outStream.writeShort(43);
			outStream.writeShort(0x0B01);
			outStream.writeShort(data.getSystemControl());							//	11 - 00
			outStream.writeShort(data.getSystemInertia());							//	11 - 01
			outStream.writeShort(toScaledInt(data.getAsr1Asr2SwFreq(), 2));			//	11 - 02
			// Indexes 03 to 05 are zeros.
			outStream.writeShort(0);												//	11 - 03
			outStream.writeShort(0);												//	11 - 04
			outStream.writeShort(0);												//	11 - 05
			outStream.writeShort(data.getAsr1KpGain());								//	11 - 06
			outStream.writeShort(toScaledInt(data.getAsr1KiTime(), 3));				//	11 - 07
			outStream.writeShort(data.getAsr2KpGain());								//	11 - 08
			outStream.writeShort(toScaledInt(data.getAsr2KiTime(), 3));				//	11 - 09
			outStream.writeShort(data.getAsrKpZeroSpeed());							//	11 - 10
			outStream.writeShort(toScaledInt(data.getAsrKiZeroSpeed(), 3));			//	11 - 11
			outStream.writeShort(data.getAsrSpeedFwd());							//	11 - 12
			outStream.writeShort(data.getPdffGain());								//	11 - 13
			outStream.writeShort(toScaledInt(data.getAsrLowPass(), 3));				//	11 - 14
			outStream.writeShort(data.getNotchFilterDep());							//	11 - 15
			
			outStream.writeShort(toScaledInt(data.getNotchFilterFreq(), 2));		//	11 - 16
			outStream.writeShort(data.getMotorFwdTorqueLmt());						//	11 - 17
			outStream.writeShort(data.getMotorRevTorqueLmt());						//	11 - 18
			outStream.writeShort(data.getRegenRevTorqueLmt());						//	11 - 19
			outStream.writeShort(data.getM1FluxWeak());								//	11 - 20
			outStream.writeShort(data.getM2FluxWeak());								//	11 - 21
			outStream.writeShort(data.getFluxWeakSpdRes());							//	11 - 22
			outStream.writeShort(data.getMaxTorqueCmd());							//	11 - 23
			outStream.writeShort(data.getTorqueOffsetSrc());						//	11 - 24
			
			outStream.writeShort(toScaledInt(data.getTorqueOffsetSet(), 1));		//	11 - 25
			outStream.writeShort(toScaledInt(data.getTorqueOffsetHigh(), 1));		//	11 - 26
			outStream.writeShort(toScaledInt(data.getTorqueOffsetMid(), 1));		//	11 - 27
			outStream.writeShort(toScaledInt(data.getTorqueOffsetLow(), 1));		//	11 - 28	
			outStream.writeShort(data.getTorqueCmdSrc());							//	11 - 29			
			outStream.writeShort(toScaledInt(data.getTorqueCmd(), 1));				//	11 - 30
			outStream.writeShort(toScaledInt(data.getTorqueCmdTime(), 3));			//	11 - 31			
			
			outStream.writeShort(data.getSpeedLmtSelect());							//	11 - 32
			outStream.writeShort(data.getFwdSpeedLimit());							//	11 - 33
			outStream.writeShort(data.getRevSpeedLimit());							//	11 - 34	
			
			outStream.writeShort(data.getPvmModeSelect());							//	11 - 35
			outStream.writeShort(data.getSystemCtrlFlag());							//	11 - 36	
		}
		
		/**
		 * Builds the value list for the user-defined section. The first element is always the
		 * industry parameter; only when it equals 1 are numbered user parameters appended, read by
		 * reflection from getUserDefinedParam1, getUserDefinedParam2 and so on.
		 */
		private List<Integer> getUserDefinedParams(AdcGs20UserDefinedData data) {
	
			List<Integer>			params = new ArrayList<Integer>();
			int						value;
			int						nParam;
			
			value = data.getIndustryParameter();
			
			params.add(value);
			
			// Example: industry 1 with parameters 1 = 120, 2 = 305 and 3 = 0 yields [1, 120, 305];
			// industry 0 yields [0] without any reflection.
			if (value == 1) {
				// Read the user defined parameters in order until one is zero or missing.
				for (nParam = 1;; nParam++) {
					try {
						// Passing null as the parameter types asks Class.getMethod for a public
						// no-argument method; a missing method throws NoSuchMethodException, which
						// ends the loop.
						Method method = data.getClass().getMethod("getUserDefinedParam" + (nParam), (Class<?>[])null);
						// The cast and unboxing mean a null or non-Integer return throws, and the
						// catch below ends the loop just as a missing method would.
						value = (Integer)method.invoke(data, (Object[])null);		
						// Zero is the terminator and is not added, so a zero in the middle hides
						// every later parameter.
						if (value == 0) {
							break;
						}
						params.add(value);
					}
					catch (Exception ex) {
						// Any exception stops reading and keeps what was collected so far; nothing
						// is logged here.
						break;
					}
				}
			}
			return params;
		}
		
		/**
		 * Unlike the fixed sections, the count word here depends on the data: list size plus one.
		 * For [1, 120, 305] it writes 4, the marker, then 1, 120 and 305.
		 */
		private void writeUserDefinedSection(DataOutputStream outStream) throws IOException {
			
			AdcGs20UserDefinedData data = getUserDefinedData();
			List<Integer> params = getUserDefinedParams(data);
			
			outStream.writeShort(params.size() + 1);
			outStream.writeShort(0x0D01);
			
			// Values go out unscaled in list order, industry parameter first.
			for (int nValue : params) {
				outStream.writeShort(nValue);
			}	
		}
	
		/**
		 * Second protection section for motors 3 and 4; over-torque and thermal relay times have
		 * one decimal.
		 */
		private void writeProtection2Section(DataOutputStream outStream) throws IOException {
		
			AdcGs20Protection2Data data = getProtection2Data();
	
			//	Write number of parameters
			//
			outStream.writeShort(10);
			outStream.writeShort(0x0E46);
			
			// Value order: motor 3 over-torque selection, level and time, the same three for motor
			// 4, then the motor 3 and motor 4 thermal relay pairs.
			outStream.writeShort(data.getM3OverTorqueSelection());
			outStream.writeShort(data.getM3OverTorqueLevel());
			outStream.writeShort(toScaledInt(data.getM3OverTorqueTime(), 1));
			
			outStream.writeShort(data.getM4OverTorqueSelection());
			outStream.writeShort(data.getM4OverTorqueLevel());
			outStream.writeShort(toScaledInt(data.getM4OverTorqueTime(), 1));
			
			outStream.writeShort(data.getM3ThermalRelay());
			outStream.writeShort(toScaledInt(data.getM3ThermalRelayAction(), 1));
			
			outStream.writeShort(data.getM4ThermalRelay());
			outStream.writeShort(toScaledInt(data.getM4ThermalRelayAction(), 1));
		}
	}
	
	/**
	 * Section objects are declared null; init() replaces every one with a fresh instance, and the
	 * setters let each be swapped individually.
	 */
	private AdcGs20DriveData driveData = null;
	private AdcGs20BasicData basicData = null;
	private AdcGs20DigitalData digitalData = null;
	private AdcGs20AnalogData analogData = null;
	private AdcGs20MultiStepSpeedData multiSpeedData = null;
	private AdcGs20MotorData motorData = null;
	private AdcGs20ProtectionData protectionData = null;
	private AdcGs20SpecialData specialData = null;
	private AdcGs20CommData commData = null;
	private AdcGs20PidData pidData = null;
	private AdcGs20SpeedData speedData = null;
	private AdcGs20AdvancedData advancedData = null;
	private AdcGs20UserDefinedData userDefinedData = null;
	private AdcGs20Protection2Data protection2Data = null;
	/**
	 * Defaults 5000 and true; in this class they are only stored and returned through their
	 * accessors.
	 */
	private int watchDogTimer = 5000;
	private boolean stopIfInactive = true;
	
	public AdcGs20DriveModule() {
		initMallocInst();		
	}
	
	@Override
	public boolean isNative() {
		return false;
	}
	
	/**
	 * Returns a new serializer each call; the image reflects section state at the time getBytes is
	 * called on it.
	 */
	@Override
	public ConfigData getConfigData() {
		return new AdcGs20DriveModule.DriveConfigData();
	}
	
	/**
	 * Each annotated getter is exposed to JAXB as an XML element named after the property, so the
	 * section objects travel with the module through XML serialization.
	 */
	@XmlElement
	public AdcGs20DriveData getDriveData() {
		return driveData;
	}

	@XmlElement
	public AdcGs20BasicData getBasicData() {
		return basicData;
	}

	@XmlElement
	public AdcGs20MotorData getMotorData() {
		return motorData;
	}

	@XmlElement
	public AdcGs20DigitalData getDigitalData() {
		return digitalData;
	}

	@XmlElement
	public AdcGs20AnalogData getAnalogData() {
		return analogData;
	}

	@XmlElement
	public AdcGs20MultiStepSpeedData getMultiSpeedData() {
		return multiSpeedData;
	}

	@XmlElement
	public AdcGs20ProtectionData getProtectionData() {
		return protectionData;
	}

	@XmlElement
	public AdcGs20SpecialData getSpecialData() {
		return specialData;
	}

	@XmlElement
	public AdcGs20PidData getPidData() {
		return pidData;
	}

	@XmlElement
	public AdcGs20CommData getCommData() {
		return commData;
	}

	@XmlElement
	public AdcGs20SpeedData getSpeedData() {
		return speedData;
	}

	@XmlElement
	public AdcGs20AdvancedData getAdvancedData() {
		return advancedData;
	}

	@XmlElement
	public AdcGs20UserDefinedData getUserDefinedData() {
		return userDefinedData;
	}

	@XmlElement
	public AdcGs20Protection2Data getProtection2Data() {
		return protection2Data;
	}
	
	public int getWatchDogTimer() {
		return watchDogTimer;
	}
	
	public boolean getStopIfInactive() {
		return stopIfInactive;
	}
	
	@Override
	public void setDriveData(AdcGs20DriveData data) {
		this.driveData = data;
	}

	@Override
	public void setBasicData(AdcGs20BasicData data) {
		this.basicData = data;
	}

	public void setMotorData(AdcGs20MotorData data) {
		this.motorData = data;
	}

	public void setMultiSpeedData(AdcGs20MultiStepSpeedData data) {
		this.multiSpeedData = data;
	}

	public void setDigitalData(AdcGs20DigitalData data) {
		this.digitalData = data;
	}

	public void setAnalogData(AdcGs20AnalogData data) {
		this.analogData = data;
	}
	
	public void setProtectionData(AdcGs20ProtectionData data) {
		this.protectionData = data;
	}

	public void setProtection2Data(AdcGs20Protection2Data data) {
		this.protection2Data = data;
	}

	public void setPidData(AdcGs20PidData data) {
		this.pidData = data;
	}

	public void setCommData(AdcGs20CommData data) {
		this.commData = data;
	}

	public void setSpecialData(AdcGs20SpecialData data) {
		this.specialData = data;
	}

	public void setSpeedData(AdcGs20SpeedData data) {
		this.speedData = data;
	}

	@Override
	public void setUserDefinedData(AdcGs20UserDefinedData data) {
		this.userDefinedData = data;
	}

	public void setAdvancedData(AdcGs20AdvancedData data) {
		this.advancedData = data;
	}

	public void setWatchDogTimer(int value) {
		watchDogTimer = value;
	}
	
	public void setStopIfInactive(boolean value) {
		stopIfInactive = value;
	}

	/**
	 * Part numbers use dashes where enum names use underscores, so "GS23-4010" becomes
	 * "GS23_4010"; a null part number throws NullPointerException.
	 */
	private String toEnumKey(String strPartNumber) {
		//
		//	Replace dash with underscore, to conform to enum names.
		//
		return strPartNumber.replace('-', '_');
	}
	
	@Override
	public String getHpRating() {
		
		// Returns the base-horsepower text unparsed; getNamePlateHp parses the same column to a
		// Float.
		return AdcGs20DriveModule.DriveModel.valueOf(toEnumKey(getPartNumber())).getBaseHp();
	}
	
	public Float getNamePlateHp() {
		return Float.valueOf(AdcGs20DriveModule.DriveModel.valueOf(toEnumKey(getPartNumber())).getBaseHp());
	}
	
	@Override
	public int getNameplateVoltage() {
		// Parsed from the default-voltage column, so a 460 V row gives 460 even though init() sets
		// the nameplate voltage parameters to 440.
		return Integer.valueOf(AdcGs20DriveModule.DriveModel.valueOf(toEnumKey(getPartNumber())).getDefaultVoltage());
	}
	
	@Override
	public Float getMaxVoltage() {
		// Maximum voltage column, 510.0 for 460 V rows; getVoltageRangeStr builds its text from
		// this.
		return Float.valueOf(AdcGs20DriveModule.DriveModel.valueOf(toEnumKey(getPartNumber())).getVoltageMax());
	}

	@Override
	public Float getRatedAmps() {
		return Float.valueOf(AdcGs20DriveModule.DriveModel.valueOf(toEnumKey(getPartNumber())).getRatedCurrent());
	}

	@Override
	public Float getRatedAmpsDefault() {
		// The text from getRatedAmpsDefault2 is parsed back into a Float, so the result is the 90
		// % value after a round trip through Float.toString.
		return Float.valueOf(AdcGs20DriveModule.DriveModel.valueOf(toEnumKey(getPartNumber())).getRatedAmpsDefault2());
	}

	@Override
	public Float getNoLoadAmpsDefault() {
		return Float.valueOf(AdcGs20DriveModule.DriveModel.valueOf(toEnumKey(getPartNumber())).getNoLoadAmpsDefault2());
	}
	
	@Override
	public Float getMinRatedAmps() {
		return Float.valueOf(AdcGs20DriveModule.DriveModel.valueOf(toEnumKey(getPartNumber())).getMinimumCurrent());
	}
	
	@Override
	public Float getMaxRatedAmps() {
		return Float.valueOf(AdcGs20DriveModule.DriveModel.valueOf(toEnumKey(getPartNumber())).getMaximumCurrent());
	}

	@Override
	public Float getMaxFrequency() {
		// Every row returns the same text, so this is 600.0 for all models.
		return Float.valueOf(AdcGs20DriveModule.DriveModel.valueOf(toEnumKey(getPartNumber())).getMaxFrequency2());
	}
	
	/**
	 * The getters from here read single table columns by part number and parse them; init() calls
	 * them to seed defaults.
	 */
	public Float getLowVoltageLevel() {
		return Float.valueOf(AdcGs20DriveModule.DriveModel.valueOf(toEnumKey(getPartNumber())).getLowVoltageLevel2());
	}

	public Float getOverVoltageStall() {
		return Float.valueOf(AdcGs20DriveModule.DriveModel.valueOf(toEnumKey(getPartNumber())).getOverVoltageStall2());
	}
	
	public Float getBrakeChopperLevel() {
		return Float.valueOf(AdcGs20DriveModule.DriveModel.valueOf(toEnumKey(getPartNumber())).getBrakeChopperLevel2());
	}

	public Float getInjectionMagnitude() {
		return Float.valueOf(AdcGs20DriveModule.DriveModel.valueOf(toEnumKey(getPartNumber())).getInjectMagnitude());
	}
	
	@Override
	public Float getStatorResistance() {
		return Float.valueOf(AdcGs20DriveModule.DriveModel.valueOf(toEnumKey(getPartNumber())).getStatorResistance2());
	}

	public Float getRatedPower() {
		return Float.valueOf(AdcGs20DriveModule.DriveModel.valueOf(toEnumKey(getPartNumber())).getRatedPower2());
	}
	
	public Float getOverHeatWarning() {
		return Float.valueOf(AdcGs20DriveModule.DriveModel.valueOf(toEnumKey(getPartNumber())).getOverHeatWarning2());
	}

	@Override
	public String getVoltageRangeStr() {
		// Max voltage times ten, truncated to int: 510.0 gives "(0 to 5100) x 0.1 Vac".
		return "(0 to " + (int)(getMaxVoltage() * 10.0f) + ") x 0.1 Vac";
	}
	
	/**
	 * Same frame test as InitialDriveParameters, but the row is found through the part number
	 * instead of the module id.
	 */
	public boolean isMinFrameSizeE() {
		return DriveModel.valueOf(toEnumKey(getPartNumber())).getFrameSize().isFrameSizeEOrLarger();
	}
	
	@Override
	public List<Integer> getVoltageList() {
		// Splits the row's voltage options on commas and trims each token; tokens that are not
		// integers are logged at the finest level and skipped, so "230, 460, x" yields [230, 460].
		String strVoltageList = DriveModel.valueOf(toEnumKey(getPartNumber())).getVoltageOptions();
	
		List<Integer> voltageList = new ArrayList<Integer>();
		
		// StringTokenizer treats consecutive commas as one delimiter, so ",,230" gives just [230].
		StringTokenizer tokens = new StringTokenizer(strVoltageList, ",");	
		
		while (tokens.hasMoreTokens()) {
			try {
				voltageList.add(Integer.valueOf(tokens.nextToken().trim()));
			}
			
			catch (Throwable t) {
				AppLogger.logFinest(t);
			}
		}
	
		return voltageList;
	}
	
	/**
	 * Rebuilds the module from scratch: sets the drive type, creates fresh section objects, then,
	 * only when a model definition exists, fills model-dependent defaults. Defaults come from the
	 * row named by the part number while the model type comes from the model definition id, so
	 * both must name the same row.
	 */
	@Override
	public void init() {
		
		setDriveType(5);

		// With no model definition the id stays -1, fromModelId returns null, and the defaults
		// block below is skipped by its own modelDef check.
		int nModuleId = -1;		
		AdcModuleDefine.ModelDef modelDef = getModelDef();
		if (modelDef != null) {	
			nModuleId = modelDef.getId();
		}

		DriveModel di = DriveModel.fromModelId(nModuleId);

		// Every section gets a new instance, discarding any set earlier through the setters, so
		// getBytes after init() writes these defaults.
		driveData = new AdcGs20DriveData();				
		basicData = new AdcGs20BasicData();
		motorData = new AdcGs20MotorData();
		digitalData = new AdcGs20DigitalData();
		analogData = new AdcGs20AnalogData();
		pidData = new AdcGs20PidData();
		commData = new AdcGs20CommData();
		multiSpeedData = new AdcGs20MultiStepSpeedData();
		protectionData = new AdcGs20ProtectionData();
		protection2Data = new AdcGs20Protection2Data();
		specialData = new AdcGs20SpecialData();
		speedData = new AdcGs20SpeedData();
		userDefinedData = new AdcGs20UserDefinedData();
		advancedData = new AdcGs20AdvancedData();
		
		// Both values tolerate a missing row: the voltage becomes null and the frame flag false.
		String strDefaultVoltage = (di != null) ? di.getDefaultVoltage() : null;
		boolean bHpLessThan5 = (di != null) && !di.getFrameSize().isFrameSizeEOrLarger();
		
		// Records the info key as the model type first; toInfoKey throws NullPointerException for
		// an id not in the table, before any default is written.
		if (modelDef != null) {
			//
			// Set default for GS20 MODEL TYPE
			//
			setModelType(DriveModel.toInfoKey(nModuleId));
			
			float nameplateHp = getNamePlateHp();
			
			//
			//	Initialize the default value for the drive setting
			//
			float nameplateVoltage = getNameplateVoltage();
			// Nameplate and maximum voltages for motors 1 to 4: 575 stays 575, 460 becomes 440,
			// and anything else, the 115 V and 230 V rows, becomes 220.
			if (nameplateVoltage == 575) {
				basicData.setM1NameplateVoltage(575.0f);
				basicData.setM2MaxVolt(575.0f);
				basicData.setM3MaxVolt(575.0f);
				basicData.setM4MaxVolt(575.0f);				
			}
			else if (nameplateVoltage == 460) {
				basicData.setM1NameplateVoltage(440.0f);
				basicData.setM2MaxVolt(440.0f);
				basicData.setM3MaxVolt(440.0f);
				basicData.setM4MaxVolt(440.0f);				
			}
			else {
				basicData.setM1NameplateVoltage(220.0f);
				basicData.setM2MaxVolt(220.0f);
				basicData.setM3MaxVolt(220.0f);
				basicData.setM4MaxVolt(220.0f);				
			}
			
			// Full-load amps default to 90 % of rated current for all four motors and the
			// permanent-magnet motor; rated 17.00 gives about 15.3.
			float nameplateFLA = getRatedAmpsDefault();
			motorData.setM1FullLoadAmps(nameplateFLA);
			motorData.setM2FullLoadAmps(nameplateFLA);
			motorData.setM3FullLoadAmps(nameplateFLA);
			motorData.setM4FullLoadAmps(nameplateFLA);
			motorData.setPermMagnetFullLoad(nameplateFLA);

			// Protection, braking and injection thresholds are copied from the row unchanged; for
			// a 460 V row these are 360.0, 760.0, 740.0 and 30.0.
			float lowVoltageLevel = getLowVoltageLevel();
			protectionData.setLowVoltageLevel(lowVoltageLevel);
			
			float overVoltageStall = getOverVoltageStall();
			protectionData.setOverVoltStall(overVoltageStall);
			
			float brakeChopperLevel = getBrakeChopperLevel();
			specialData.setBrakeChopperThreshold(brakeChopperLevel);
			
			float injectMagnitude = getInjectionMagnitude();
			speedData.setInjectMag(injectMagnitude);
			
			// The overheat warning goes into the protection data's temperature level.
			float overHeatWarning = getOverHeatWarning(); 
			protectionData.setTempOverheatLevel(overHeatWarning);
				
			// No-load amps default to 40 % of rated current for motors 1 to 4; rated 17.00 gives
			// about 6.8.
			float noLoadAmps = getNoLoadAmpsDefault();
			motorData.setM1NoLoadAmps(noLoadAmps);
			motorData.setM2NoLoadAmps(noLoadAmps);
			motorData.setM3NoLoadAmps(noLoadAmps);
			motorData.setM4NoLoadAmps(noLoadAmps);
			
			// Stator resistance and rated power come straight from the row, 1.152 and 7.50 for the
			// GS23_4010 row, and are shared by all four motors.
			float statorResistance = getStatorResistance();
			motorData.setM1StatorResistance(statorResistance);
			motorData.setM2StatorResistance(statorResistance);
			motorData.setM3StatorResistance(statorResistance);
			motorData.setM4StatorResistance(statorResistance);
			
			float ratedPower = getRatedPower();
			motorData.setM1RatedPower(ratedPower);
			motorData.setM2RatedPower(ratedPower);
			motorData.setM3RatedPower(ratedPower);
			motorData.setM4RatedPower(ratedPower);
			motorData.setPermMagnetRatedPower(ratedPower);			
			
			// Passes getModelType() as the info key, so one curve serves every motor: {22, 10, 2}
			// for a 460 V row.
			float [] voltageCurve = DriveModel.getVoltageCurve(getModelType());
			
			// Index 0 is mid voltage 1, index 1 mid voltage 2, index 2 minimum voltage, repeated
			// for motors 1 to 4.
			basicData.setM1MidVolt1(voltageCurve[0]);
			basicData.setM1MidVolt2(voltageCurve[1]);
			basicData.setM1MinVolt(voltageCurve[2]);
			
			basicData.setM2MidVolt1(voltageCurve[0]);
			basicData.setM2MidVolt2(voltageCurve[1]);
			basicData.setM2MinVolt(voltageCurve[2]);
			
			basicData.setM3MidVolt1(voltageCurve[0]);
			basicData.setM3MidVolt2(voltageCurve[1]);
			basicData.setM3MinVolt(voltageCurve[2]);
			
			basicData.setM4MidVolt1(voltageCurve[0]);
			basicData.setM4MidVolt2(voltageCurve[1]);
			basicData.setM4MinVolt(voltageCurve[2]);
		}
	}
	
	@Override
	protected String getImageKey() {
		return "GS20_Drive";
	}

	@Override
	public String getDriveTypePN() {
		return "GS20";
	}
	
	/**
	 * Returns the scan route regardless of model.
	 */
	@Override
	public RouteSource.Route getRoute() {
		return RouteSource.Route.scan;
	}
	
	/**
	 * Adds nothing to the superclass text; the buffer only wraps super.toString().
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());
		return sb.toString();
	}

	/**
	 * Single fixed entry built with Map.of and List.of, which return immutable collections, so
	 * callers cannot add to the result.
	 */
	@Override
	public Map<Integer, List<Integer>> getValidationAddrs() {
		return Map.of(2379, List.of(2));
	}
	
	/**
	 * Passes the module id to InitialDriveParameters, whose constructor treats it as a model id
	 * for the table lookup.
	 */
	public AdcGs20DriveModule.InitialDriveParameters getInitialDriveParameters() { 
		return new AdcGs20DriveModule.InitialDriveParameters(getModuleId());
	}
	
}
