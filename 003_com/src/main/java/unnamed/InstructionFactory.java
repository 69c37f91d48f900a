/*
 * Turns a parsed AdcInstruction into its compiled counterpart by looking up the instruction's
 * exact runtime class in a fixed static table and calling the mapped class's constructor through
 * reflection. Both public createInstruction overloads lead into one private routine. That routine
 * marks the instruction as current on the CompileContext while the constructor runs and clears it
 * afterwards. Every failure, from a missing table entry to an exception thrown by the target
 * constructor, is reported to the context rather than thrown, and gives null; only the
 * operand-less overload replaces that null with a ConstInstr placeholder.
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
import com.renlalio.common.model.instruction.AdcInst_ASP;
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
import com.renlalio.common.model.instruction.AdcInst_DL;
import com.renlalio.common.model.instruction.AdcInst_DSTAT;
import com.renlalio.common.model.instruction.AdcInst_DWX;
import com.renlalio.common.model.instruction.AdcInst_EMAIL;
import com.renlalio.common.model.instruction.AdcInst_EMSG;
import com.renlalio.common.model.instruction.AdcInst_ENA;
import com.renlalio.common.model.instruction.AdcInst_END;
import com.renlalio.common.model.instruction.AdcInst_FCO;
import com.renlalio.common.model.instruction.AdcInst_FCX;
import com.renlalio.common.model.instruction.AdcInst_FIRSTB;
import com.renlalio.common.model.instruction.AdcInst_FLASH;
import com.renlalio.common.model.instruction.AdcInst_FOR;
import com.renlalio.common.model.instruction.AdcInst_FRX;
import com.renlalio.common.model.instruction.AdcInst_FWX;
import com.renlalio.common.model.instruction.AdcInst_GEAR;
import com.renlalio.common.model.instruction.AdcInst_GOTO;
import com.renlalio.common.model.instruction.AdcInst_GSR;
import com.renlalio.common.model.instruction.AdcInst_GSW;
import com.renlalio.common.model.instruction.AdcInst_INCDEC;
import com.renlalio.common.model.instruction.AdcInst_LALRM;
import com.renlalio.common.model.instruction.AdcInst_LCC;
import com.renlalio.common.model.instruction.AdcInst_LCD;
import com.renlalio.common.model.instruction.AdcInst_LMT;
import com.renlalio.common.model.instruction.AdcInst_LOGICB;
import com.renlalio.common.model.instruction.AdcInst_LOGICW;
import com.renlalio.common.model.instruction.AdcInst_MATH;
import com.renlalio.common.model.instruction.AdcInst_MBUS;
import com.renlalio.common.model.instruction.AdcInst_MINMAX;
import com.renlalio.common.model.instruction.AdcInst_MMSEQ;
import com.renlalio.common.model.instruction.AdcInst_MREG;
import com.renlalio.common.model.instruction.AdcInst_MRX;
import com.renlalio.common.model.instruction.AdcInst_MSEQ;
import com.renlalio.common.model.instruction.AdcInst_MWX;
import com.renlalio.common.model.instruction.AdcInst_NC;
import com.renlalio.common.model.instruction.AdcInst_NCE;
import com.renlalio.common.model.instruction.AdcInst_NCI;
import com.renlalio.common.model.instruction.AdcInst_NETW;
import com.renlalio.common.model.instruction.AdcInst_NEXT;
import com.renlalio.common.model.instruction.AdcInst_NO;
import com.renlalio.common.model.instruction.AdcInst_NOE;
import com.renlalio.common.model.instruction.AdcInst_NOI;
import com.renlalio.common.model.instruction.AdcInst_NOP;
import com.renlalio.common.model.instruction.AdcInst_OROUT;
import com.renlalio.common.model.instruction.AdcInst_OUT;
import com.renlalio.common.model.instruction.AdcInst_OUTI;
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
import com.renlalio.common.model.instruction.AdcInst_RSTI;
import com.renlalio.common.model.instruction.AdcInst_RTCA;
import com.renlalio.common.model.instruction.AdcInst_RTS;
import com.renlalio.common.model.instruction.AdcInst_RX;
import com.renlalio.common.model.instruction.AdcInst_SCALE;
import com.renlalio.common.model.instruction.AdcInst_SCALEN;
import com.renlalio.common.model.instruction.AdcInst_SCNT;
import com.renlalio.common.model.instruction.AdcInst_SELECT;
import com.renlalio.common.model.instruction.AdcInst_SET;
import com.renlalio.common.model.instruction.AdcInst_SETI;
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
import com.renlalio.common.model.instruction.AdcInst_UDI;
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

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds no instance state, so any factory instance behaves the same as any other; every lookup
 * goes through the shared static table.
 */
public class InstructionFactory {

	/**
	 * Keyed by the concrete AdcInstruction class, valued by the class to instantiate for it. It is
	 * filled once during class initialisation and only read afterwards. Because lookup uses exact
	 * Class equality, an instruction whose runtime class is a subclass of a listed key finds no
	 * entry, and putting the same key twice would keep only the last value.
	 */
	private static final Map<Class<? extends AdcInstruction>, Class<?>> instructionClasses = new HashMap<>();
	
	static {
		
		//bit based
		instructionClasses.put(AdcInst_COMP.class, CompStatement.class);
		instructionClasses.put(AdcInst_NC.class, NcStatement.class);
		instructionClasses.put(AdcInst_NCI.class, NciStatement.class);
		instructionClasses.put(AdcInst_NCE.class, NceStatement.class);
		instructionClasses.put(AdcInst_NO.class, NoStatement.class);
		instructionClasses.put(AdcInst_NOI.class, NoiStatement.class);
		instructionClasses.put(AdcInst_NOE.class, NoeStatement.class);
		instructionClasses.put(AdcInst_DL.class, DlStatement.class);
		instructionClasses.put(AdcInst_DBN.class, DbnStatement.class);
		instructionClasses.put(AdcInst_FLASH.class, FlashStatement.class);
		instructionClasses.put(AdcInst_NOP.class, NopStatement.class);
		instructionClasses.put(AdcInst_OROUT.class, OroutStatement.class);
		instructionClasses.put(AdcInst_OUT.class, OutStatement.class);
		instructionClasses.put(AdcInst_OUTI.class, OutiStatement.class);
		// END is the only entry here that maps to BaseInstruction itself rather than a dedicated
		// class, so BaseInstruction must offer the same public constructors that the reflective
		// lookup demands of every mapped class.
		instructionClasses.put(AdcInst_END.class, BaseInstruction.class);
		instructionClasses.put(AdcInst_RST.class, RstStatement.class);
		instructionClasses.put(AdcInst_RSTI.class, RstiStatement.class);
		instructionClasses.put(AdcInst_SET.class, SetStatement.class);
		instructionClasses.put(AdcInst_SETI.class, SetiStatement.class);
		instructionClasses.put(AdcInst_TMD.class, TmdStatement.class);
		instructionClasses.put(AdcInst_TOG.class, TogStatement.class);
		
		//int based
		instructionClasses.put(AdcInst_CNT.class, CntStatement.class);
		instructionClasses.put(AdcInst_SCNT.class, ScntStatement.class);
		instructionClasses.put(AdcInst_STMR.class, StmrStatement.class);
		instructionClasses.put(AdcInst_TMR.class, TmrStatement.class);
		
		//int/float based
		instructionClasses.put(AdcInst_ALRM.class, AlrmStatement.class);
		instructionClasses.put(AdcInst_AVGC.class, AvgcStatement.class);
		instructionClasses.put(AdcInst_CHG.class, ChgStatement.class);
		instructionClasses.put(AdcInst_MINMAX.class, MinmaxStatement.class);
		instructionClasses.put(AdcInst_LALRM.class, LalrmStatement.class);
		instructionClasses.put(AdcInst_LCC.class, LccStatement.class);
		instructionClasses.put(AdcInst_LMT.class, LmtStatement.class);
		instructionClasses.put(AdcInst_RAMP.class, RampStatement.class);
		instructionClasses.put(AdcInst_RMPGEN.class, RmpgenStatement.class);
		instructionClasses.put(AdcInst_SCALE.class, ScaleStatement.class);
		instructionClasses.put(AdcInst_SCALEN.class, ScalenStatement.class);

		//select
		instructionClasses.put(AdcInst_SELECT.class, SelectStatement.class);
		instructionClasses.put(AdcInst_SWITCH.class, SwitchStatement.class);
		
		//array
		instructionClasses.put(AdcInst_ASTAT.class, AstatStatement.class);
		instructionClasses.put(AdcInst_ACPY.class, AcpyStatement.class);
		instructionClasses.put(AdcInst_AFILL.class, AfillStatement.class);
		instructionClasses.put(AdcInst_PBA.class, PbaStatement.class);

		instructionClasses.put(AdcInst_PWA.class, PwaStatement.class);
		instructionClasses.put(AdcInst_CNTRL.class, CntrlStatement.class);
		instructionClasses.put(AdcInst_UPBA.class, UpbaStatement.class);

		instructionClasses.put(AdcInst_UPWA.class, UpwaStatement.class);

		// Values are not type-checked: the map holds Class<?>, so any class is accepted here, and
		// a mapped class lacking the required public constructors is only detected when an
		// instruction of that key is first created.
		instructionClasses.put(AdcInst_ACMP.class, AcmpInstruction.class);
		instructionClasses.put(AdcInst_CPC.class, CpcInstruction.class);

		instructionClasses.put(AdcInst_AEX.class, AexInstruction.class);

		instructionClasses.put(AdcInst_AFIND.class, AfindInstruction.class);

		instructionClasses.put(AdcInst_PKS.class, PksStatement.class);
		instructionClasses.put(AdcInst_SLEN.class, SlenStatement.class);
		instructionClasses.put(AdcInst_UNPKS.class, UnpksStatement.class);
		instructionClasses.put(AdcInst_AIN.class, AinStatement.class);
		instructionClasses.put(AdcInst_PRTXT.class, PrtxtStatement.class);
		instructionClasses.put(AdcInst_ACRB.class, AcrbStatement.class);

		instructionClasses.put(AdcInst_CPE.class, CpeStatement.class);
		instructionClasses.put(AdcInst_CPI.class, CpiStatement.class);
		instructionClasses.put(AdcInst_CPO.class, CpoStatement.class);
		instructionClasses.put(AdcInst_CPS.class, CpsStatement.class);
		
		//comms
		instructionClasses.put(AdcInst_CSI.class, SerialCommInstruction.class);

		instructionClasses.put(AdcInst_DWX.class, ModbusInstruction.class);

		instructionClasses.put(AdcInst_EMSG.class, EthernetIpMessageInstruction.class);
		instructionClasses.put(AdcInst_GSR.class, GetSystemRegisterInstruction.class);
		instructionClasses.put(AdcInst_GSW.class, GetSystemWordInstruction.class);

		instructionClasses.put(AdcInst_MBUS.class, MbusStatement.class);
		instructionClasses.put(AdcInst_MRX.class, MrxStatement.class);
		instructionClasses.put(AdcInst_MWX.class, MwxStatement.class);

		instructionClasses.put(AdcInst_NETW.class, NetwStatement.class);

		instructionClasses.put(AdcInst_RX.class, RxStatement.class);
		instructionClasses.put(AdcInst_WX.class, WxStatement.class);

		instructionClasses.put(AdcInst_EMAIL.class, EmailInstruction.class);
		
		instructionClasses.put(AdcInst_VMW.class, VmwStatement.class);

		instructionClasses.put(AdcInst_ABSENC.class, AbsencStatement.class);
		instructionClasses.put(AdcInst_CMP.class, CmpStatement.class);
		instructionClasses.put(AdcInst_CPY.class, CpyStatement.class);
		instructionClasses.put(AdcInst_AFL.class, AflStatement.class);
		instructionClasses.put(AdcInst_FIRSTB.class, FirstbStatement.class);
		instructionClasses.put(AdcInst_INCDEC.class, IncdecStatement.class);
		instructionClasses.put(AdcInst_LOGICB.class, LogicbStatement.class);
		instructionClasses.put(AdcInst_LOGICW.class, LogicwStatement.class);
		instructionClasses.put(AdcInst_AR2D.class, Ar2dStatement.class);
		instructionClasses.put(AdcInst_PKB.class, PkbStatement.class);
		instructionClasses.put(AdcInst_PKW.class, PkwStatement.class);
		instructionClasses.put(AdcInst_SHFT.class, ShftStatement.class);
		instructionClasses.put(AdcInst_SIGN.class, SignStatement.class);
		instructionClasses.put(AdcInst_UNPKB.class, UnpkbStatement.class);
		instructionClasses.put(AdcInst_UPKW.class, UpkwStatement.class);
		
		instructionClasses.put(AdcInst_FCX.class, FcxStatement.class);
		instructionClasses.put(AdcInst_FWX.class, FwxStatement.class);
		instructionClasses.put(AdcInst_FRX.class, FrxStatement.class);
		instructionClasses.put(AdcInst_RTS.class, RtsStatement.class);

		instructionClasses.put(AdcInst_TDRUM.class, TdrumStatement.class);

		instructionClasses.put(AdcInst_TEDRUM.class, TedrumStatement.class);

		instructionClasses.put(AdcInst_ENA.class, EnaStatement.class);
		instructionClasses.put(AdcInst_AREG.class, AregStatement.class);
		instructionClasses.put(AdcInst_FCO.class, FcoStatement.class);
		instructionClasses.put(AdcInst_GEAR.class, GearStatement.class);

		instructionClasses.put(AdcInst_GOTO.class, GotoStatement.class);
		instructionClasses.put(AdcInst_MREG.class, MregStatement.class);
		instructionClasses.put(AdcInst_MSEQ.class, MseqStatement.class);
		instructionClasses.put(AdcInst_MMSEQ.class, MmseqStatement.class);

		instructionClasses.put(AdcInst_PLS.class, PlsStatement.class);
		instructionClasses.put(AdcInst_PST.class, PstStatement.class);
		instructionClasses.put(AdcInst_REG.class, RegStatement.class);
		instructionClasses.put(AdcInst_RTCA.class, RtcaStatement.class);

		instructionClasses.put(AdcInst_SMOVE.class, SmoveStatement.class);
		instructionClasses.put(AdcInst_SPOS.class, SposStatement.class);
		instructionClasses.put(AdcInst_VMOVE.class, VmoveStatement.class);

		instructionClasses.put(AdcInst_WAMO.class, WamoStatement.class);
		instructionClasses.put(AdcInst_WHSO.class, WhsoStatement.class);
		
		//diag
		instructionClasses.put(AdcInst_DSTAT.class, DstatStatement.class);
		
		// MATH, PID, RPS and the flow-control keys below get no special handling from the factory,
		// so their constructors alone decide how the instruction compiles or which CompileError
		// rejects it.
		instructionClasses.put(AdcInst_MATH.class, MathContext2.class);
		instructionClasses.put(AdcInst_PID.class, PidStatement.class);
		instructionClasses.put(AdcInst_RPS.class, RpsBlock.class);
		instructionClasses.put(AdcInst_CALL.class, CallInstruction.class);
		instructionClasses.put(AdcInst_FOR.class, ForInstruction.class);
		instructionClasses.put(AdcInst_BRK.class, BreakInstruction.class);
		instructionClasses.put(AdcInst_NEXT.class, NextInstruction.class);
		instructionClasses.put(AdcInst_RFCT.class, ReturnIfInstruction.class);
		instructionClasses.put(AdcInst_STOP.class, StopInstruction.class);
		instructionClasses.put(AdcInst_UDF.class, UdfInstruction.class);
		instructionClasses.put(AdcInst_UDI.class, UdiInstruction.class);
		
		instructionClasses.put(AdcInst_ASP.class, AspStatement.class);
		instructionClasses.put(AdcInst_LCD.class, LcdStatement.class);
		instructionClasses.put(AdcInst_TIME.class, TimeStatement.class);
		instructionClasses.put(AdcInst_TSYN.class, TimeSyncInstruction.class);
	}
	
	/**
	 * Creates the object for an instruction that takes no operand. Unlike the operand overload,
	 * this never returns null: any failure has already been reported to the context, and a
	 * ConstInstr is returned so callers can keep building without a null check.
	 */
	public Object createInstruction(CompileContext context, AdcInstruction instr) {

		// Passing no operands leaves the varargs array empty, which selects the two-argument
		// constructor below.
		Object result = createInstructionWithOperands(context, instr);

		// Fall back to a placeholder when no object could be created
		if (result == null) {
			// The placeholder is built with a direct new, not through the table, so it cannot
			// itself fail the class or constructor lookup.
			result = new ConstInstr();
		}
		
		return result;
	}

	/**
	 * Creates the object for an instruction with a single operand, which requires a three-argument
	 * constructor on the mapped class. Returns null, with the error already reported, when
	 * creation fails, so callers must handle null themselves.
	 */
	public Object createInstruction(CompileContext context, AdcInstruction instr, Operand operand) {
		return createInstructionWithOperands(context, instr, operand);
	}

	/**
	 * Shared by both public overloads. Only operands[0] is ever used, and the array length only
	 * chooses between two constructor shapes. Example: an AdcInst_TMR with no operands resolves to
	 * TmrStatement and calls TmrStatement(CompileContext, AdcInstruction); with one operand it
	 * calls TmrStatement(CompileContext, AdcInstruction, Operand).
	 */
	private Object createInstructionWithOperands(CompileContext context, AdcInstruction instr, Operand... operands) {
		Object instrObj = null;
		Class<?> instrClassObj = null;
		
		// getClass() gives the exact runtime class, matching how the table is keyed.
		Class<?> searchClass = instr.getClass();
		Class<?> classInst = instructionClasses.get(searchClass);
		// An unmapped instruction type is reported with its simple class name and abandoned before
		// the context's current instruction is touched.
		if (classInst == null) {
			context.report(CompileError.ErrorCode.OBJ_CREATE_ERR_CLASS_SEARCH,
					searchClass.getSimpleName() + " statement/operand");
			return null;
		}
		
		instrClassObj = classInst;
		// Captured before the try so every error report below can name the class that failed.
		String className = instrClassObj.getSimpleName();

		try {
			
			Constructor<?> constr;
            // Set before the constructor runs so the constructor can reach the instruction through
            // the context. It sits inside the try so the finally block clears it on every outcome,
            // including a failed constructor lookup.
            context.setInstruction(instr);
			if (operands.length > 0) {
				// getConstructor finds only public constructors whose parameter types match
				// exactly. A constructor declared with a concrete AdcInst_ subtype instead of
				// AdcInstruction is not found, and the call ends in OBJ_CREATE_ERR_CONSTR_SEARCH.
				constr = instrClassObj.getConstructor(new Class[] {CompileContext.class, AdcInstruction.class, Operand.class} );
			} else {
				constr = instrClassObj.getConstructor(new Class[] {CompileContext.class, AdcInstruction.class});
			}
			
			// Repeats the test above, so the argument list always matches the constructor just
			// chosen.
			if (operands.length > 0) {
				instrObj = constr.newInstance(new Object[] {context, instr, operands[0]});
			} else {
				instrObj = constr.newInstance(new Object[] {context, instr});
			}
			
		} catch (NoSuchMethodException e) {
			// The mapped class lacks a public constructor of the required shape.
			context.report(CompileError.ErrorCode.OBJ_CREATE_ERR_CONSTR_SEARCH, className);
			return null;
		} catch (SecurityException e) {
			// Reflective access to the constructor was refused.
			context.report(CompileError.ErrorCode.OBJ_CREATE_ERR_CONSTR_ACCESS, className);
			return null;
		} catch (InvocationTargetException e) {
			// The instruction's constructor may reject it with a compile error,
			// e.g. unsupported cases.
			Throwable cause = e.getCause();
			// A CompileError thrown by the constructor is forwarded unchanged, keeping its own
			// code and message.
			if (cause instanceof CompileError) {
				context.report((CompileError) cause);
				return null;
			} else {
				// Any other exception from the constructor is reported as INTERNAL_ERROR, with the
				// cause's message and the target class name.
				context.report(CompileError.ErrorCode.INTERNAL_ERROR, cause.getMessage() + " in class " + className);
				return null;
			}
		} catch (Exception e) {
			// Covers the remaining reflective failures, such as an abstract target class, an
			// inaccessible constructor or mismatched arguments, reported as INTERNAL_ERROR with
			// the exception's own message.
			context.report(CompileError.ErrorCode.INTERNAL_ERROR, e.getMessage() + " in class " + className);
			return null;
		} finally {
            // Leaves the context with no current instruction once creation ends, whether it
            // produced an object or null.
            context.setInstruction(null);
        }
		
		// Reached only on success; every catch branch has already returned null.
		return instrObj;
	}
}
