/*
 * Builds a SETPID command block by mapping a PID instruction's primary and cascade settings onto
 * numbered slots running from 1 to 117 with no gaps. The constructor does all the work: it reads
 * the setup, advanced and alarm groups of both blocks, then registers each value through the
 * inherited add methods as an integer constant, a checked or unchecked input, or an output. Slots
 * 2 to 58 describe the primary block and its tuning values. Slots 59 to 108 follow the layout of
 * slots 2 to 51 at an offset of 57 for the cascade block, and the last slots hold zero constants
 * and two sized strings. createRung returns null, so this block issues nothing further.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_PID;
import com.renlalio.common.model.instruction.AdcPID_Advanced;
import com.renlalio.common.model.instruction.AdcPID_Alarms;
import com.renlalio.common.model.instruction.AdcPID_Setup;

/**
 * Keeps only the cascade flag as state; every slot is registered once, inside the constructor.
 */
public class SetPidInstruction extends CommandBlock
{
	/*========================================================================
	 * Members
	 *========================================================================*/

	/**
	 * This option field to verify the cascade selection is disabled or enabled 
	 */
	private boolean cascadeModeOption;

	/*========================================================================
	 * Constructors
	 *========================================================================*/

	/**
	 * Constructs a new instance given data.
	 * @param context For error reporting and issuing commands.
	 * @param adcPid_Inst Instruction from which to glean data.
	 */
	public SetPidInstruction( ProjectValidator context, AdcInst_PID adcPid_Inst )
	{
		// Only the command name and instruction go to the base block; no rung signal is passed, so
		// unlike the port operations in this package no slot takes a precondition input.
		super(context, "SETPID", adcPid_Inst);
		AdcPID_Setup primarySetup, cascadeSetup;
		AdcPID_Advanced primaryAdvanced, cascadeAdvanced;
		AdcPID_Alarms primaryAlarms, cascadeAlarms;
		
		primarySetup = adcPid_Inst.getSetup();
		cascadeSetup = adcPid_Inst.getSetupMinor();
		// Read through getAdvanced(), as isCascadeMode is later, so both reflect the primary
		// block's option rather than the cascade block's own flag, which is emitted only at slot
		// 90.
		cascadeModeOption = adcPid_Inst.getAdvanced().getCascadeModeOption();
		primaryAdvanced = adcPid_Inst.getAdvanced();
		cascadeAdvanced = adcPid_Inst.getAdvancedMinor();
		primaryAlarms = adcPid_Inst.getAlarms();
		cascadeAlarms = adcPid_Inst.getAlarmsMinor();

		// Slot 1 carries the block's command id from the base class as a plain integer, not an
		// operand.
		addIntValue(1, super.getCmdId());								//PID ID_NO

		// primary block setup
		addInputDataChecked(2, primarySetup.getSetpoint(), TagCategory.CAT_NUMBER_IN, true);			//PADC_SP,
		addInputDataChecked(3, primarySetup.getProcessVariable(), TagCategory.CAT_NUMBER_IN, true);		//PADC_PV,
		addIntValue(4, primarySetup.getPidType());															//PID_TYPE,
		// The last argument decides whether the operand is checked; cycle time is checked only for
		// PID type 1, and for any other type it is still registered at slot 5 but unchecked.
		addInputDataChecked(5, primarySetup.getCycleTime(), TagCategory.CAT_NUMBER_IN, primarySetup.getPidType() == 1);		//PADC_CYCLE_TIME,		verify type is Discrete
		addIntValue(6, primarySetup.getCycleUnit());															//PADC_CYCLE_UNITS,
		// The output category follows the same type test: PID type 1 registers the controller
		// output as a boolean output, any other type as a numeric output, and it is always
		// checked.
		addOutputDataChecked(															//PADC_CONT_OUT,
			7, 
			primarySetup.getOutput(), 
			primarySetup.getPidType() ==  1 ? TagCategory.CAT_BOOLEAN_OUT : TagCategory.CAT_NUMBER_OUT, 
			true);

		// Limits and proportional gain are checked unconditionally, whereas the integral and
		// derivative gains at slots 15 and 16 go through addDataInput, which takes no check flag.
		addInputDataChecked(8, primarySetup.getPVMax(), TagCategory.CAT_NUMBER_IN, true);				//PADC_PV_HI,
		addInputDataChecked(9, primarySetup.getPVMin(), TagCategory.CAT_NUMBER_IN, true);				//PADC_PV_LO,
		addInputDataChecked(10, primarySetup.getOutputMax(), TagCategory.CAT_NUMBER_IN, true);			//PADC_CONT_HI
		addInputDataChecked(11, primarySetup.getOutputMin(), TagCategory.CAT_NUMBER_IN, true);			//PADC_CONT_LO,
		addInputDataChecked(12, primarySetup.getUpperLimit(), TagCategory.CAT_NUMBER_IN, true);			//OLH_UpperLimit,
		addInputDataChecked(13, primarySetup.getLowerLimit(), TagCategory.CAT_NUMBER_IN, true);			//OLH_LowerLowLimit,
		addInputDataChecked(14, primarySetup.getProportionalGain(), TagCategory.CAT_NUMBER_IN, true);	//GAIN_KC,
		addDataInput(15, primarySetup.getIntegralGain(), TagCategory.CAT_NUMBER_IN);					//GAIN_TI,
		addDataInput(16, primarySetup.getDerivativeGain(), TagCategory.CAT_NUMBER_IN);					//GAIN_TD,
		addIntValue(17, primarySetup.getResetUnit());														//RESET_UNITS,

		// Advanced settings mix operand slots and plain integer slots; boolean options such as the
		// automatic sample offset are flattened to 1 or 0 with addIntValue, while error-squared
		// and square-root extract stay boolean operands.
		addDataInput(18, primaryAdvanced.getSampleRate(), TagCategory.CAT_NUMBER_IN);							//SAMP_RATE,
		addDataInput(19, primaryAdvanced.getSampleOffset(), TagCategory.CAT_NUMBER_IN);							//SAMP_OFFSET,
		addIntValue(20, primaryAdvanced.getSampleOffsetAuto() ? 1 : 0);														//SAMP_OFFSET_AUTO,
		addDataInput(21, primaryAdvanced.getDerivativeLimit(), TagCategory.CAT_NUMBER_IN);					//DER_LIMIT,
		addDataInput(22, primaryAdvanced.getBiasTerm(), TagCategory.CAT_NUMBER_IN);						//BIAS_TERM,
		addIntValue(23, primaryAdvanced.getFreezeBiasOption());													//PADC_BIAS_OPT,
		addDataInput(24, primaryAdvanced.getFreezeBiasOutputMax(), TagCategory.CAT_NUMBER_IN);					//PADC_BIAS_HI,
		addDataInput(25, primaryAdvanced.getFreezeBiasOutputMin(), TagCategory.CAT_NUMBER_IN);					//PADC_BIAS_LO,
		addDataInput(26, primaryAdvanced.getFeedForward(), TagCategory.CAT_NUMBER_IN);							//FEED_FWD,
		addDataInput(27, primaryAdvanced.getErrorDeadBand(), TagCategory.CAT_NUMBER_IN);						//ERROR_DEADBND,
		addIntValue(28, primaryAdvanced.getPidAlgo1Type());														//PID_ALGO_1,
		addIntValue(29, primaryAdvanced.getPidAlgo2Type());														//PID_ALGO_2,
		addDataInput(30, primaryAdvanced.getErrorSquared(), TagCategory.CAT_BOOLEAN_IN);						//ERROR_SQUARED,
		addDataInput(31, primaryAdvanced.getLinearSqRootExtract(), TagCategory.CAT_BOOLEAN_IN);					//LINEAR_EXTRACT,
		addIntValue(32, primaryAdvanced.getTransferMode());														//TRANSFER_MODE,
		// Slot 33 emits the same option that drives the checks in the cascade section, encoded as
		// 1 when enabled and 0 otherwise.
		addIntValue(33, primaryAdvanced.getCascadeModeOption() ? 1 : 0);														//CASCADE_MODE_OPT,
		addDataInput(34, primaryAdvanced.getCascadeModeControl(), TagCategory.CAT_BOOLEAN_IN);					//CASCADE_MODE_CTL,
		addIntValue(35, primaryAdvanced.getBaseDerOnPv() ? 1 : 0);														//DER_ON_PV,
		addDataInput(36, primaryAdvanced.getProcOutputPerc(), TagCategory.CAT_NUMBER_OUT);						//PROC_OUTPUT_PERC,

		// Limit values 37 to 43 pair in order with the boolean flag outputs 45 to 51 (low,
		// low-low, high, high-high, yellow, orange, rate of change); hysteresis at slot 44 has no
		// flag.
		addDataInput(37, primaryAlarms.getLowLimitValue(), TagCategory.CAT_NUMBER_IN);							//ALM_PV_LO,
		addDataInput(38, primaryAlarms.getLowLowLimitValue(), TagCategory.CAT_NUMBER_IN);						//ALM_PV_LOLO,
		addDataInput(39, primaryAlarms.getHighLimitValue(), TagCategory.CAT_NUMBER_IN);							//ALM_PV_HI,
		addDataInput(40, primaryAlarms.getHighHighLimitValue(), TagCategory.CAT_NUMBER_IN);					//ALM_PV_HIHI,
		addDataInput(41, primaryAlarms.getDevLimitYellow(), TagCategory.CAT_NUMBER_IN);							//ALM_PV_DEV_YELLOW,
		addDataInput(42, primaryAlarms.getDevLimitOrange(), TagCategory.CAT_NUMBER_IN);							//ALM_PV_DEV_ORANGE,
		addDataInput(43, primaryAlarms.getRateOfChange(), TagCategory.CAT_NUMBER_IN);							//ALM_PV_ROC,
		addDataInput(44, primaryAlarms.getAlarmHysteresis(), TagCategory.CAT_NUMBER_IN);						//ALM_INPUT_HYSTERESIS,
		addDataOutput(45, primaryAlarms.getLowLimitAlarmBit(), TagCategory.CAT_BOOLEAN_OUT);						//ALM_FLAG_PV_LO,
		addDataOutput(46, primaryAlarms.getLowLowLimitAlarmBit(), TagCategory.CAT_BOOLEAN_OUT);					//ALM_FLAG_PV_LOLO,
		addDataOutput(47, primaryAlarms.getHighLimitAlarmBit(), TagCategory.CAT_BOOLEAN_OUT);						//ALM_FLAG_PV_HI,
		addDataOutput(48, primaryAlarms.getHighHighLimitAlarmBit(), TagCategory.CAT_BOOLEAN_OUT);				//ALM_FLAG_PV_HIHI,
		addDataOutput(49, primaryAlarms.getDevLimitYellowBit(), TagCategory.CAT_BOOLEAN_OUT);						//ALM_FLAG_PV_DEV_YELLOW,
		addDataOutput(50, primaryAlarms.getDevLimitOrangeBit(), TagCategory.CAT_BOOLEAN_OUT);					//ALM_FLAG_PV_DEV_ORANGE,
		addDataOutput(51, primaryAlarms.getRateOfChangeBit(), TagCategory.CAT_BOOLEAN_OUT);						//ALM_FLAG_PV_ROC,

		// Tuning values come from the instruction itself rather than a setup group, are all
		// integer inputs, and exist only for the primary block, which is why the cascade layout
		// mirrors only slots 2 to 51.
		addDataInput(52, adcPid_Inst.getAutoTuneCntrl(), TagCategory.CAT_INTEGER_IN);									//PADC_TUNING_COMP
		addDataInput(53, adcPid_Inst.getAutoTuneType(), TagCategory.CAT_INTEGER_IN);					//PADC_TUNING_TYPE
		addDataInput(54, adcPid_Inst.getLoopType(), TagCategory.CAT_INTEGER_IN);					//PADC_LOOP_TYPE
		addDataInput(55, adcPid_Inst.getPvDeadband(), TagCategory.CAT_INTEGER_IN);					//PADC_PV_DEADBAND
		addDataInput(56, adcPid_Inst.getPvInitBump(), TagCategory.CAT_INTEGER_IN);					//PADC_PV_INIT_BUMP
		addDataInput(57, adcPid_Inst.getMaxStepSize(), TagCategory.CAT_INTEGER_IN);					//PADC_MAX_STEP_SIZE
		addDataInput(58, adcPid_Inst.getAutoTuneStatus(), TagCategory.CAT_INTEGER_IN);					//PADC_AUTO_TUNE_STATUS

		// Every checked cascade operand below uses this flag, so with cascade mode off the cascade
		// setpoint, process variable, output, limits and first two gains are registered unchecked;
		// with it on they are checked like their primary counterparts.
		boolean isCascadeMode = primaryAdvanced.getCascadeModeOption();
		// cascade block setup
		addInputDataChecked(59, cascadeSetup.getSetpoint(), TagCategory.CAT_NUMBER_IN, isCascadeMode);		//S_PADC_SP,
		addInputDataChecked(60, cascadeSetup.getProcessVariable(), TagCategory.CAT_NUMBER_IN, isCascadeMode);	//S_PADC_PV,
		addIntValue(61, cascadeSetup.getPidType());															//S_PID_TYPE,
		// Cycle time is registered as a numeric input here. It is checked only when the cascade
		// type is 1 and cascade mode is on.
		addInputDataChecked(														//S_PADC_CYCLE_TIME,
			62, 
			cascadeSetup.getCycleTime(), 
			TagCategory.CAT_NUMBER_IN, 
			cascadeSetup.getPidType() == 1 && isCascadeMode);
		addIntValue(63, cascadeSetup.getCycleUnit());														//S_PADC_CYCLE_UNITS,
		// Cascade output mirrors slot 7: a boolean output for cascade PID type 1, numeric
		// otherwise, checked only in cascade mode.
		addOutputDataChecked(														//S_PADC_CONT_OUT,
			64, 
			cascadeSetup.getOutput(), 
			cascadeSetup.getPidType() ==  1 ? TagCategory.CAT_BOOLEAN_OUT : TagCategory.CAT_NUMBER_OUT, 
			isCascadeMode);
		// These two slots read the primary block's output limits, so the operands at slots 10 and
		// 11 appear again here, checked only in cascade mode; the cascade block's own output
		// limits follow at 67 and 68.
		addInputDataChecked(65, primarySetup.getOutputMax(), TagCategory.CAT_NUMBER_IN, isCascadeMode);			//PADC_CONT_HI
		addInputDataChecked(66, primarySetup.getOutputMin(), TagCategory.CAT_NUMBER_IN, isCascadeMode);			//PADC_CONT_LO,
		addInputDataChecked(67, cascadeSetup.getOutputMax(), TagCategory.CAT_NUMBER_IN, isCascadeMode);			//S_PADC_CONT_HI,
		addInputDataChecked(68, cascadeSetup.getOutputMin(), TagCategory.CAT_NUMBER_IN, isCascadeMode);			//S_PADC_CONT_LO,
		addInputDataChecked(69, cascadeSetup.getUpperLimit(), TagCategory.CAT_NUMBER_IN, isCascadeMode);			//S_OLH_UpperLimit,
		addInputDataChecked(70, cascadeSetup.getLowerLimit(), TagCategory.CAT_NUMBER_IN, isCascadeMode);			//S_OLH_LowerLowLimit,
		
		addInputDataChecked(71, cascadeSetup.getProportionalGain(), TagCategory.CAT_NUMBER_IN, isCascadeMode);	//S_GAIN_KC,
		addInputDataChecked(72, cascadeSetup.getIntegralGain(), TagCategory.CAT_NUMBER_IN, isCascadeMode);		//S_GAIN_TI,
		// Cascade derivative gain is unchecked even in cascade mode, whereas the proportional and
		// integral gains at slots 71 and 72 follow the cascade flag.
		addDataInput(73, cascadeSetup.getDerivativeGain(), TagCategory.CAT_NUMBER_IN);					//S_GAIN_TD,
		addIntValue(74, cascadeSetup.getResetUnit());														//S_RESET_UNITS,

		// Cascade advanced slots 75 to 93 follow slots 18 to 36, each reading cascadeAdvanced
		// except slots 80, 92 and 93, which read primaryAdvanced and so carry the same values as
		// slots 23, 35 and 36.
		addDataInput(75, cascadeAdvanced.getSampleRate(), TagCategory.CAT_NUMBER_IN);							//S_SAMP_RATE,
		addDataInput(76, cascadeAdvanced.getSampleOffset(), TagCategory.CAT_NUMBER_IN);							//S_SAMP_OFFSET,
		addIntValue(77, cascadeAdvanced.getSampleOffsetAuto() ? 1 : 0);														//S_SAMP_OFFSET_AUTO,
		addDataInput(78, cascadeAdvanced.getDerivativeLimit(), TagCategory.CAT_NUMBER_IN);					//S_DER_LIMIT,
		addDataInput(79, cascadeAdvanced.getBiasTerm(), TagCategory.CAT_NUMBER_IN);						//S_BIAS_TERM,
		addIntValue(80, primaryAdvanced.getFreezeBiasOption());													//PADC_BIAS_OPT,
		addDataInput(81, cascadeAdvanced.getFreezeBiasOutputMax(), TagCategory.CAT_NUMBER_IN);					//S_PADC_BIAS_HI,
		addDataInput(82, cascadeAdvanced.getFreezeBiasOutputMin(), TagCategory.CAT_NUMBER_IN);					//S_PADC_BIAS_LO,
		addDataInput(83, cascadeAdvanced.getFeedForward(), TagCategory.CAT_NUMBER_IN);							//S_FEED_FWD,
		addDataInput(84, cascadeAdvanced.getErrorDeadBand(), TagCategory.CAT_NUMBER_IN);						//S_ERROR_DEADBND,
		addIntValue(85, cascadeAdvanced.getPidAlgo1Type());														//S_PID_ALGO_1,
		addIntValue(86, cascadeAdvanced.getPidAlgo2Type());														//S_PID_ALGO_2,
		addDataInput(87, cascadeAdvanced.getErrorSquared(), TagCategory.CAT_BOOLEAN_IN);						//S_ERROR_SQUARED,
		addDataInput(88, cascadeAdvanced.getLinearSqRootExtract(), TagCategory.CAT_BOOLEAN_IN);					//S_LINEAR_EXTRACT,
		addIntValue(89, cascadeAdvanced.getTransferMode());														//S_TRANSFER_MODE,
		// Unlike isCascadeMode, this slot emits the cascade block's own option, so slots 33 and 90
		// can hold different values.
		addIntValue(90, cascadeAdvanced.getCascadeModeOption() ? 1 : 0);														//S_CASCADE_MODE_OPT,
		addDataInput(91, cascadeAdvanced.getCascadeModeControl(), TagCategory.CAT_BOOLEAN_IN);					//S_CASCADE_MODE_CTL,
		addIntValue(92, primaryAdvanced.getBaseDerOnPv() ? 1 : 0);																	//DER_ON_PV,
		addDataInput(93, primaryAdvanced.getProcOutputPerc(), TagCategory.CAT_NUMBER_OUT);										//PROC_OUTPUT_PERC,

		// Cascade alarm slots 94 to 108 are slots 37 to 51 plus 57, with the same split of numeric
		// limit inputs and boolean flag outputs.
		addDataInput(94, cascadeAlarms.getLowLimitValue(), TagCategory.CAT_NUMBER_IN);							//S_ALM_PV_LO,
		addDataInput(95, cascadeAlarms.getLowLowLimitValue(), TagCategory.CAT_NUMBER_IN);						//S_ALM_PV_LOLO,
		addDataInput(96, cascadeAlarms.getHighLimitValue(), TagCategory.CAT_NUMBER_IN);							//S_ALM_PV_HI,
		addDataInput(97, cascadeAlarms.getHighHighLimitValue(), TagCategory.CAT_NUMBER_IN);						//S_ALM_PV_HIHI,
		addDataInput(98, cascadeAlarms.getDevLimitYellow(), TagCategory.CAT_NUMBER_IN);							//S_ALM_PV_DEV_YELLOW,
		addDataInput(99, cascadeAlarms.getDevLimitOrange(), TagCategory.CAT_NUMBER_IN);							//S_ALM_PV_DEV_ORANGE,
		addDataInput(100, cascadeAlarms.getRateOfChange(), TagCategory.CAT_NUMBER_IN);							//S_ALM_PV_ROC,
		addDataInput(101, cascadeAlarms.getAlarmHysteresis(), TagCategory.CAT_NUMBER_IN);						//S_ALM_INPUT_HYSTERESIS,
		addDataOutput(102, cascadeAlarms.getLowLimitAlarmBit(), TagCategory.CAT_BOOLEAN_OUT);						//S_ALM_FLAG_PV_LO,
		addDataOutput(103, cascadeAlarms.getLowLowLimitAlarmBit(), TagCategory.CAT_BOOLEAN_OUT);					//S_ALM_FLAG_PV_LOLO,
		addDataOutput(104, cascadeAlarms.getHighLimitAlarmBit(), TagCategory.CAT_BOOLEAN_OUT);						//S_ALM_FLAG_PV_HI,
		addDataOutput(105, cascadeAlarms.getHighHighLimitAlarmBit(), TagCategory.CAT_BOOLEAN_OUT);						//S_ALM_FLAG_PV_HIHI,
		addDataOutput(106, cascadeAlarms.getDevLimitYellowBit(), TagCategory.CAT_BOOLEAN_OUT);					//S_ALM_FLAG_PV_DEV_YELLOW,
		addDataOutput(107, cascadeAlarms.getDevLimitOrangeBit(), TagCategory.CAT_BOOLEAN_OUT);						//S_ALM_FLAG_PV_DEV_ORANGE,
		addDataOutput(108, cascadeAlarms.getRateOfChangeBit(), TagCategory.CAT_BOOLEAN_OUT);						//S_ALM_FLAG_PV_ROC,

		
		// Slots 109 to 115 take a constant zero and read nothing from the instruction.
		addIntValue(109, 0);			//PADC_SMON_FLAGS
		addIntValue(110, 0);			//PADC_TPWR_TRAN
		addIntValue(111, 0);			//PADC_RCHECK
		addIntValue(112, 0);			//PADC_PID_IFLAG
		addIntValue(113, 0);			//PADC_PID_DFLAG
		addIntValue(114, 0);			//PADC_PID_J
		addIntValue(115, 0);			//PADC_PID_SMON


		// The two final slots are registered through addScanStrSized with size arguments 1024 and
		// 4096 and take no instruction data.
		addScanStrSized(116, 1024);		//LEAD_TAG
		addScanStrSized(117, 4096);		//CAS_TAG
	}

	/*========================================================================
	 * Public methods
	 *========================================================================*/

	/* (non-Javadoc)
	 * @see unnamed.CommandBlock#createRung()
	 */
	@Override
	public RungCounterBlock createRung() {
		// this instruction has no further instructions to create
		return null;
	}
	
}
