/*
 * Turns a parsed instruction model object into the matching compiler object. It looks up the
 * instruction's exact runtime class in a static table and calls the mapped class's public
 * constructor by reflection. create uses a two-argument constructor (validator, instruction) and
 * returns an AddressOperand placeholder when nothing could be built. createWithOperand also passes
 * a trigger operand to a three-argument constructor and returns null on failure. Lookup misses,
 * missing constructors and exceptions thrown during construction are reported through the
 * validator instead of being rethrown, so compilation can go on and collect further errors.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_ABSENC;
import com.renlalio.common.model.instruction.AdcInst_ACMP;
import com.renlalio.common.model.instruction.AdcInst_ACPY;
import com.renlalio.common.model.instruction.AdcInst_ACRB;
import com.renlalio.common.model.instruction.AdcInst_AEX;
import com.renlalio.common.model.instruction.AdcInst_AFILL;
import com.renlalio.common.model.instruction.AdcInst_AFIND;
import com.renlalio.common.model.instruction.AdcInst_AFL;
import com.renlalio.common.model.instruction.AdcInst_AIN;
import com.renlalio.common.model.instruction.AdcInst_ALRM;
import com.renlalio.common.model.instruction.AdcInst_AR2D;
import com.renlalio.common.model.instruction.AdcInst_AREG;
import com.renlalio.common.model.instruction.AdcInst_ASTAT;
import com.renlalio.common.model.instruction.AdcInst_AVGC;
import com.renlalio.common.model.instruction.AdcInst_BRK;
import com.renlalio.common.model.instruction.AdcInst_CALL;
import com.renlalio.common.model.instruction.AdcInst_CHG;
import com.renlalio.common.model.instruction.AdcInst_CMP;
import com.renlalio.common.model.instruction.AdcInst_CNT;
import com.renlalio.common.model.instruction.AdcInst_CNTRL;
import com.renlalio.common.model.instruction.AdcInst_COMP;
import com.renlalio.common.model.instruction.AdcInst_CPC;
import com.renlalio.common.model.instruction.AdcInst_CPE;
import com.renlalio.common.model.instruction.AdcInst_CPI;
import com.renlalio.common.model.instruction.AdcInst_CPO;
import com.renlalio.common.model.instruction.AdcInst_CPS;
import com.renlalio.common.model.instruction.AdcInst_CPY;
import com.renlalio.common.model.instruction.AdcInst_CSI;
import com.renlalio.common.model.instruction.AdcInst_DBN;
import com.renlalio.common.model.instruction.AdcInst_DSTAT;
import com.renlalio.common.model.instruction.AdcInst_DWX;
import com.renlalio.common.model.instruction.AdcInst_EMAIL;
import com.renlalio.common.model.instruction.AdcInst_EMSG;
import com.renlalio.common.model.instruction.AdcInst_ENA;
import com.renlalio.common.model.instruction.AdcInst_END;
import com.renlalio.common.model.instruction.AdcInst_FCO;
import com.renlalio.common.model.instruction.AdcInst_FIRSTB;
import com.renlalio.common.model.instruction.AdcInst_FLASH;
import com.renlalio.common.model.instruction.AdcInst_FOR;
import com.renlalio.common.model.instruction.AdcInst_GEAR;
import com.renlalio.common.model.instruction.AdcInst_GOTO;
import com.renlalio.common.model.instruction.AdcInst_GSR;
import com.renlalio.common.model.instruction.AdcInst_GSW;
import com.renlalio.common.model.instruction.AdcInst_INCDEC;
import com.renlalio.common.model.instruction.AdcInst_LALRM;
import com.renlalio.common.model.instruction.AdcInst_LCD;
import com.renlalio.common.model.instruction.AdcInst_LMT;
import com.renlalio.common.model.instruction.AdcInst_LOGICB;
import com.renlalio.common.model.instruction.AdcInst_LOGICW;
import com.renlalio.common.model.instruction.AdcInst_MAP;
import com.renlalio.common.model.instruction.AdcInst_MATH;
import com.renlalio.common.model.instruction.AdcInst_MBUS;
import com.renlalio.common.model.instruction.AdcInst_MINMAX;
import com.renlalio.common.model.instruction.AdcInst_MREG;
import com.renlalio.common.model.instruction.AdcInst_MRX;
import com.renlalio.common.model.instruction.AdcInst_MSEQ;
import com.renlalio.common.model.instruction.AdcInst_MWX;
import com.renlalio.common.model.instruction.AdcInst_NC;
import com.renlalio.common.model.instruction.AdcInst_NCE;
import com.renlalio.common.model.instruction.AdcInst_NETW;
import com.renlalio.common.model.instruction.AdcInst_NEXT;
import com.renlalio.common.model.instruction.AdcInst_NO;
import com.renlalio.common.model.instruction.AdcInst_NOE;
import com.renlalio.common.model.instruction.AdcInst_NOP;
import com.renlalio.common.model.instruction.AdcInst_OROUT;
import com.renlalio.common.model.instruction.AdcInst_OUT;
import com.renlalio.common.model.instruction.AdcInst_PBA;
import com.renlalio.common.model.instruction.AdcInst_PID;
import com.renlalio.common.model.instruction.AdcInst_PKB;
import com.renlalio.common.model.instruction.AdcInst_PKS;
import com.renlalio.common.model.instruction.AdcInst_PKW;
import com.renlalio.common.model.instruction.AdcInst_PLS;
import com.renlalio.common.model.instruction.AdcInst_PRTXT;
import com.renlalio.common.model.instruction.AdcInst_PST;
import com.renlalio.common.model.instruction.AdcInst_PWA;
import com.renlalio.common.model.instruction.AdcInst_RAMP;
import com.renlalio.common.model.instruction.AdcInst_REG;
import com.renlalio.common.model.instruction.AdcInst_RFCT;
import com.renlalio.common.model.instruction.AdcInst_RMPGEN;
import com.renlalio.common.model.instruction.AdcInst_RPS;
import com.renlalio.common.model.instruction.AdcInst_RST;
import com.renlalio.common.model.instruction.AdcInst_RTCA;
import com.renlalio.common.model.instruction.AdcInst_RX;
import com.renlalio.common.model.instruction.AdcInst_SCALE;
import com.renlalio.common.model.instruction.AdcInst_SCALEN;
import com.renlalio.common.model.instruction.AdcInst_SCNT;
import com.renlalio.common.model.instruction.AdcInst_SELECT;
import com.renlalio.common.model.instruction.AdcInst_SET;
import com.renlalio.common.model.instruction.AdcInst_SHFT;
import com.renlalio.common.model.instruction.AdcInst_SIGN;
import com.renlalio.common.model.instruction.AdcInst_SLEN;
import com.renlalio.common.model.instruction.AdcInst_SMOVE;
import com.renlalio.common.model.instruction.AdcInst_SPOS;
import com.renlalio.common.model.instruction.AdcInst_STMR;
import com.renlalio.common.model.instruction.AdcInst_STOP;
import com.renlalio.common.model.instruction.AdcInst_SWITCH;
import com.renlalio.common.model.instruction.AdcInst_TDRUM;
import com.renlalio.common.model.instruction.AdcInst_TEDRUM;
import com.renlalio.common.model.instruction.AdcInst_TIME;
import com.renlalio.common.model.instruction.AdcInst_TMD;
import com.renlalio.common.model.instruction.AdcInst_TMR;
import com.renlalio.common.model.instruction.AdcInst_TOG;
import com.renlalio.common.model.instruction.AdcInst_TSYN;
import com.renlalio.common.model.instruction.AdcInst_UDF;
import com.renlalio.common.model.instruction.AdcInst_UNPKB;
import com.renlalio.common.model.instruction.AdcInst_UNPKS;
import com.renlalio.common.model.instruction.AdcInst_UPBA;
import com.renlalio.common.model.instruction.AdcInst_UPKW;
import com.renlalio.common.model.instruction.AdcInst_UPWA;
import com.renlalio.common.model.instruction.AdcInst_VMOVE;
import com.renlalio.common.model.instruction.AdcInst_VMW;
import com.renlalio.common.model.instruction.AdcInst_WAMO;
import com.renlalio.common.model.instruction.AdcInst_WHSO;
import com.renlalio.common.model.instruction.AdcInst_WX;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * Instances hold no state of their own and all read the same static table. The values are typed
 * Class<?>, so nothing checks at compile time that a mapped class has the constructor a caller
 * will need.
 */
@SuppressWarnings("unchecked")
public class InstructionFactory {
	/**
	 * Keyed by concrete instruction model class and valued by the class to instantiate; filled
	 * once in the static initializer and only read afterwards. HashMap.put replaces on a repeated
	 * key, so a key listed twice would keep only its later value; none of the 114 keys below is
	 * repeated. Lookup goes through getClass(), so an instance of a subclass of a listed key is
	 * not found and is reported as unknown.
	 */
	private static final Map<Class<? extends AdcInstruction>, Class<?>> classMap = new HashMap<>();
	
	static {
		// The operand kinds in this first group, such as AdcInst_NC and AdcInst_NO, go through the
		// same constructor lookup as the blocks below, so their target classes need the same
		// constructor signatures.
		classMap.put(AdcInst_COMP.class, CompBlock.class);
		classMap.put(AdcInst_NC.class, ComputedInstructionOperand.class);
		classMap.put(AdcInst_NCE.class, NceBlock.class);
		classMap.put(AdcInst_NO.class, InstructionOperand.class);
		classMap.put(AdcInst_NOE.class, NoeBlock.class);
		
		classMap.put(AdcInst_DBN.class, DebounceInstruction.class);
		classMap.put(AdcInst_FLASH.class, FlashInstruction.class);
		classMap.put(AdcInst_NOP.class, NopInstruction.class);
		classMap.put(AdcInst_OROUT.class, OrOutInstruction.class);
		classMap.put(AdcInst_OUT.class, OutInstruction.class);
		classMap.put(AdcInst_END.class, EndBlock.class);
		classMap.put(AdcInst_RST.class, ResetInstruction.class);
		classMap.put(AdcInst_SET.class, SetInstruction.class);
		classMap.put(AdcInst_TMD.class, TimerInstruction.class);
		classMap.put(AdcInst_TOG.class, ToggleInstruction.class);
		classMap.put(AdcInst_CNT.class, CounterInstruction.class);
		classMap.put(AdcInst_SCNT.class, SCounterInstruction.class);
		classMap.put(AdcInst_STMR.class, SimpleTimerInstruction.class);
		classMap.put(AdcInst_TMR.class, TimerBlock.class);
		classMap.put(AdcInst_ALRM.class, AlarmBlock.class);
		classMap.put(AdcInst_AVGC.class, AverageBlock.class);
		classMap.put(AdcInst_CHG.class, ChangeBlock.class);
		classMap.put(AdcInst_MINMAX.class, MinMaxBlock.class);
		classMap.put(AdcInst_LALRM.class, LearnAlarmBlock.class);
		classMap.put(AdcInst_LMT.class, LimitBlock.class);
		classMap.put(AdcInst_RAMP.class, RampBlock.class);
		// AdcInst_RAMP and AdcInst_RMPGEN map to different classes, RampBlock and RampBlock2, and
		// there is no fallback from one key to the other.
		classMap.put(AdcInst_RMPGEN.class, RampBlock2.class);
		classMap.put(AdcInst_SCALE.class, ScaleBlock.class);
		classMap.put(AdcInst_SCALEN.class, ScaleNBlock.class);
		classMap.put(AdcInst_SELECT.class, SelectBlock.class);
		classMap.put(AdcInst_SWITCH.class, SwitchInstruction.class);
		classMap.put(AdcInst_ASTAT.class, AstatInstruction.class);
		classMap.put(AdcInst_ACPY.class, ArrayCopyInstruction.class);
		classMap.put(AdcInst_AFILL.class, ArrayFillInstruction.class);
		classMap.put(AdcInst_PBA.class, PackBitsInstruction.class);
		classMap.put(AdcInst_PWA.class, PackWordsInstruction.class);
		classMap.put(AdcInst_CNTRL.class, ControlInstruction.class);
		classMap.put(AdcInst_UPBA.class, UnpackBitsInstruction.class);
		classMap.put(AdcInst_UPWA.class, UnpackWordsInstruction.class);
		classMap.put(AdcInst_ACMP.class, AcmpInstruction.class);
		classMap.put(AdcInst_CPC.class, CopyInstruction.class);
		classMap.put(AdcInst_AEX.class, SwapInstruction.class);
		classMap.put(AdcInst_AFIND.class, ArraySearchInstruction.class);
		classMap.put(AdcInst_PKS.class, PackInstruction.class);
		classMap.put(AdcInst_SLEN.class, StringLengthInstruction.class);
		classMap.put(AdcInst_UNPKS.class, UnpksInstruction.class);
		classMap.put(AdcInst_AIN.class, AinBlock.class);
		classMap.put(AdcInst_PRTXT.class, PrtxtInstruction.class);
		classMap.put(AdcInst_ACRB.class, AcrbInstruction.class);
		classMap.put(AdcInst_CPE.class, CpeBlock.class);
		classMap.put(AdcInst_CPI.class, CpiBlock.class);
		classMap.put(AdcInst_CPO.class, CpoBlock.class);
		classMap.put(AdcInst_CPS.class, CpsBlock.class);
		classMap.put(AdcInst_CSI.class, CsiBlock.class);
		classMap.put(AdcInst_DWX.class, ModbusBlock.class);
		classMap.put(AdcInst_EMSG.class, EmsgInstruction.class);
		classMap.put(AdcInst_GSR.class, GsrInstruction.class);
		classMap.put(AdcInst_GSW.class, GswInstruction.class);
		classMap.put(AdcInst_MBUS.class, MbusInstruction.class);
		classMap.put(AdcInst_MRX.class, ModbusMrxInstruction.class);
		classMap.put(AdcInst_MWX.class, ModbusMwxInstruction.class);
		classMap.put(AdcInst_NETW.class, NetwInstruction.class);
		classMap.put(AdcInst_RX.class, NetmodInstruction.class);
		classMap.put(AdcInst_WX.class, NetModWxInstruction.class);
		classMap.put(AdcInst_EMAIL.class, EmailBlock.class);
		classMap.put(AdcInst_VMW.class, VmwInstruction.class);
		classMap.put(AdcInst_ABSENC.class, AbsEncoderBlock.class);
		classMap.put(AdcInst_CMP.class, CompareBlock.class);
		// AdcInst_CPY, AdcInst_CPC and AdcInst_ACPY are three independent keys with three
		// different targets, so a change to one target leaves the other two keys untouched.
		classMap.put(AdcInst_CPY.class, CopyBlock.class);
		classMap.put(AdcInst_AFL.class, ArrayFifoBlock.class);
		classMap.put(AdcInst_FIRSTB.class, FirstBitBlock.class);
		classMap.put(AdcInst_INCDEC.class, IncDecBlock.class);
		classMap.put(AdcInst_LOGICB.class, LogicBoolBlock.class);
		classMap.put(AdcInst_LOGICW.class, LogicWordBlock.class);
		classMap.put(AdcInst_AR2D.class, Array2DBlock.class);
		// AdcInst_PBA and AdcInst_PKB map to PackBitsInstruction and PackBitsInstruction2, and
		// AdcInst_PWA and AdcInst_PKW map to PackWordsInstruction and PackWordInstruction, so each
		// pair resolves to separate classes.
		classMap.put(AdcInst_PKB.class, PackBitsInstruction2.class);
		classMap.put(AdcInst_PKW.class, PackWordInstruction.class);
		classMap.put(AdcInst_SHFT.class, ShiftFn.class);
		classMap.put(AdcInst_SIGN.class, SignFn.class);
		classMap.put(AdcInst_UNPKB.class, UnpackBitsFn.class);
		classMap.put(AdcInst_UPKW.class, UnpackWordFn.class);
		classMap.put(AdcInst_TDRUM.class, DrumFn.class);
		classMap.put(AdcInst_TEDRUM.class, TimedDrumFn.class);
		classMap.put(AdcInst_ENA.class, EnableInstruction.class);
		classMap.put(AdcInst_AREG.class, AxisRegisterFn.class);
		classMap.put(AdcInst_FCO.class, MasterSlaveSyncInstruction.class);
		classMap.put(AdcInst_GEAR.class, GearInstruction.class);
		classMap.put(AdcInst_GOTO.class, HomeInstruction.class);
		classMap.put(AdcInst_MAP.class, MapInstruction.class);
		classMap.put(AdcInst_MREG.class, RegisterInstruction.class);
		classMap.put(AdcInst_MSEQ.class, MseqInstruction.class);
		classMap.put(AdcInst_PLS.class, PlsInstruction.class);
		classMap.put(AdcInst_PST.class, PstInstruction.class);
		classMap.put(AdcInst_REG.class, RegInstruction.class);
		classMap.put(AdcInst_RTCA.class, RtcaInstruction.class);
		classMap.put(AdcInst_SMOVE.class, SmoveInstruction.class);
		classMap.put(AdcInst_SPOS.class, SposInstruction.class);
		classMap.put(AdcInst_VMOVE.class, VmoveInstruction.class);
		classMap.put(AdcInst_WAMO.class, WamoInstruction.class);
		classMap.put(AdcInst_WHSO.class, WhsoInstruction.class);
		classMap.put(AdcInst_DSTAT.class, DstatInstruction.class);
		classMap.put(AdcInst_MATH.class, MathInstruction.class);
		classMap.put(AdcInst_PID.class, PidBlock.class);
		classMap.put(AdcInst_RPS.class, RpsBlock.class);
		classMap.put(AdcInst_CALL.class, CallInstruction.class);
		classMap.put(AdcInst_FOR.class, ForInstruction.class);
		classMap.put(AdcInst_BRK.class, BreakInstruction.class);
		classMap.put(AdcInst_NEXT.class, NextInstruction.class);
		classMap.put(AdcInst_RFCT.class, RfctInstruction.class);
		classMap.put(AdcInst_STOP.class, StopInstruction.class);
		classMap.put(AdcInst_UDF.class, UserDefinedFaultInstruction.class);
		classMap.put(AdcInst_LCD.class, LcdInstruction.class);
		classMap.put(AdcInst_TIME.class, TimeInstruction.class);
		classMap.put(AdcInst_TSYN.class, TsynInstruction.class);
	}
	
	/**
	 * Passes no trigger operand, so the mapped class must have a public (ProjectValidator,
	 * AdcInstruction) constructor. The result is never null. Failure shows only as errors already
	 * reported to aContext and as an AddressOperand being returned.
	 */
	public Object create(ProjectValidator aContext, AdcInstruction anInstruction) {
		Object fn = instantiate(aContext, anInstruction);
		
		if (fn == null) {
			/* make up a dummy block in order to get further compilation errors out of the way */
			fn = new AddressOperand();
		}
		
		return fn;
	}

	/**
	 * Unlike create, this returns null on any failure, so callers must check the result.
	 * aTriggerOperand is always forwarded as one varargs element, even when it is null, so the
	 * three-argument constructor is always the one looked up and may receive null.
	 */
	public Object createWithOperand(ProjectValidator aContext, AdcInstruction anInstruction, Operand2 aTriggerOperand) {
		return instantiate(aContext, anInstruction, aTriggerOperand);
	}
	
	/**
	 * triggerOperandList has length 0 when called from create and length 1 when called from
	 * createWithOperand, and only its first element is used. Every failure path reports to
	 * aContext and leaves fn null.
	 */
	private Object instantiate(ProjectValidator aContext, AdcInstruction anInstruction, Operand2... triggerOperandList) {
		Class<?> instructionClass = null;
		String className, errText;
		Object fn = null;

		// For example, an AdcInst_TMR instance yields TimerBlock here, and "TimerBlock" becomes
		// the name used in any later error text.
		instructionClass = classMap.get(anInstruction.getClass());
	
		if (instructionClass != null) {
			className = instructionClass.getSimpleName();
			try {
				Class<?>[] formalArgs = null, actualArgs1 = { ProjectValidator.class, AdcInstruction.class },
						actualArgs2 = { ProjectValidator.class, AdcInstruction.class, Operand2.class };
				Object[] realArgs = null;
				// Length 0 selects (ProjectValidator, AdcInstruction), and any other length
				// selects (ProjectValidator, AdcInstruction, Operand2). getConstructor matches
				// these declared parameter types exactly and only among public constructors.
				// realArgs is built with the same test, so the types and the values stay in step.
				formalArgs = (triggerOperandList.length<= 0) ? actualArgs1 : actualArgs2;

				if (triggerOperandList.length <= 0)
					realArgs = new Object[] { aContext, anInstruction };
				else
					realArgs = new Object[] { aContext, anInstruction, triggerOperandList[0] };

				fn = instructionClass.getConstructor(formalArgs).newInstance(realArgs);
			} catch (NoSuchMethodException e) {
				// Only the target's simple name is reported. For example, "TimerBlock" is reported
				// when that class lacks the public constructor the chosen signature needs.
				errText = className;
				aContext.reportError(CompileError.ErrorCode.OBJ_CREATE_ERR_CONSTR_SEARCH, errText);
			} catch (SecurityException e) {
				// SecurityException is unchecked. Catching it before the generic handler gives it
				// its own error code instead of INTERNAL_ERROR.
				aContext.reportError(CompileError.ErrorCode.OBJ_CREATE_ERR_CONSTR_ACCESS, className);
			} catch (InvocationTargetException e) {
				// newInstance wraps whatever the constructor throws. Unwrapping the cause lets a
				// CompileError raised by the constructor be recorded with its own code and text.
				Throwable cause = e.getCause();
				if (cause instanceof CompileError) {
					aContext.addError((CompileError) cause);
				} else {
					// Other causes become INTERNAL_ERROR with the text "<message> in class
					// <name>". A cause without a message gives, for example, "null in class
					// TimerBlock".
					aContext.reportError(CompileError.ErrorCode.INTERNAL_ERROR, cause.getMessage() + " in class " + className);
				}
			} catch (Exception e) {
				// Catches the remaining reflective failures, such as InstantiationException for an
				// abstract target or IllegalAccessException, and reports them in the same
				// "<message> in class <name>" form.
				aContext.reportError(CompileError.ErrorCode.INTERNAL_ERROR, e.getMessage() + " in class " + className);
			}

		} else {
			// The text names the instruction's own runtime class, giving "<simple name>
			// statement/operand".
			errText = anInstruction.getClass().getSimpleName() + " statement/operand";
			aContext.reportError(CompileError.ErrorCode.OBJ_CREATE_ERR_CLASS_SEARCH, errText);
		}

		// Non-null only if the constructor returned normally.
		return fn;

	}
}
