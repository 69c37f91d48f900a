/*
 * Defines the fixed catalogue of built-in system structures and exposes it through the
 * StructureStore interface. Each PDS constant pairs a short name and a description with a
 * StructElementDef member list and an enabled flag. The name and description come from an
 * instruction, a module structure type or literal strings. The enabled flag is fixed when the enum
 * class initializes. A static TreeMap keyed by short name backs the sorted name and display-string
 * lists, while getAllPDSs and getStructures keep declaration order and lookup by name goes through
 * the enum constant identifiers. Every mutating call from the Structure and StructureStore
 * contracts is a no-op, so the catalogue cannot be changed through these interfaces.
 */
package com.renlalio.common.model.structures;

import com.renlalio.apps.pac.util.AppContext;
import com.renlalio.common.model.instruction.InstructionCatalog;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTagDefine;
import com.renlalio.common.model.udi.UDIDataManager;
import com.renlalio.common.model.udi.UDIDefinition;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import unnamed.FeatureFlags;
import unnamed.TagDictionary;

/**
 * Read-only StructureStore over the PDS enum: every query reads the constants, and the add,
 * remove, rename and notify operations below do nothing, so nothing a caller passes in can change
 * what the store holds.
 */
public class PDSDefinitions implements StructureStore {

	/**
	 * One constant per built-in structure. Constants are created in declaration order before the
	 * static block below runs, so a constant's arguments may read an earlier constant's fields
	 * (AMC2 to AMC4 rely on this). The enabled flag each receives is computed once at that point;
	 * a feature flag or model availability that changes later is not seen by any method here.
	 */
	public static enum PDS implements Structure {

        // Each constant: source instruction or module type, member layout and optional enable condition.
        AIN(InstructionCatalog.Instruction.AIN, new StructElementDef("System Structure for ASCII In")
                .add("Destination", 113, 15)
                .add("NumChars", 43)
                .add("InProgress", 14)
                .add("Complete", 14)
                .add("Success", 14)
                .add("FCTimeout", 14)
                .add("ICTimeout", 14)
                .add("Overflow", 14)),
        /**
         * The name reported by getName comes from the instruction's getShortCut, not from this
         * constant's own identifier, so the two need not match; m_TreeMap and isPDS use the
         * former, getPDSByName and getStructure the latter.
         */
        ALM(InstructionCatalog.Instruction.ALRM, new StructElementDef("System Structure for Alarm")
                .add("Input", 43)
                .add("HighHigh", 43)
                .add("High", 43)
                .add("Low", 43)
                .add("LowLow", 43)
                .add("IsHighHigh", 14)
                .add("IsHigh", 14)
                .add("IsLow", 14)
                .add("IsLowLow", 14)),
        AOUT(InstructionCatalog.Instruction.PRTXT, new StructElementDef("System Structure for ASCII Out")
                .add("Source", 113, 15)
                .add("InProgress", 14)
                .add("Complete", 14)),
        AVG(InstructionCatalog.Instruction.AVGC, new StructElementDef("System Structure for Average")
                .add("Input", 43)
                .add("TimeConstant", 43)
                .add("Output", 43)),
        CHG(InstructionCatalog.Instruction.CHG, new StructElementDef("System Structure for Change of Value")
                .add("Input", 43)
                .add("SampleRate", 43)
                .add("Output", 43)),
        CMPS(InstructionCatalog.Instruction.ACMP, new StructElementDef("System Structure for Compare Strings")
                .add("Input1", 113, 15)
                .add("Input2", 113, 15)
                .add("NumOfChars", 43)
                .add("Equal", 14)),
       CMPV(InstructionCatalog.Instruction.CMP, new StructElementDef("System Structure for Compare Values")
            .add("Input1", 43)
            .add("Input2", 43)
            .add("Greater", 14)
            .add("Equal", 14)
            .add("Less", 14)),
       CNT(InstructionCatalog.Instruction.CNT, new StructElementDef("System Structure for Counter")
            .add("Preset", 43)
            .add("Reset", 43)
            .add("Current", 43)
            .add("Equal", 14)
            .add("Less", 14)
            .add("Greater", 14)),
      CPA(InstructionCatalog.Instruction.ACPY, new StructElementDef("System Structure for Array Copy")
            .add("StartRow", 43)
            .add("EndRow", 43)
            .add("StartColumn", 43)
            .add("EndColumn", 43)
            .add("DestStartRow", 43)
            .add("DestStartColumn", 43)
            .add("Overflow", 14)),
      CPE(InstructionCatalog.Instruction.CPE, new StructElementDef("System Structure for Custom Protocol Ethernet")
    		  .add("InProgress", 14)
    		  .add("Complete", 14)
    		  .add("BytesToSend", 43)
    		  .add("BytesReceived", 43)),
      /**
       * Built from a module StructureType rather than an instruction, so its name is the type's
       * name() and its comment the type's getDescription(); with no third argument it is always
       * enabled.
       */
      CPED(AdcModuleDefine.StructureType.CPED, new StructElementDef("System Structure for Custom Protocol Device")
    		  .add("TCPConnected", 14)
    		  .add("TcpIpError", 113, 32)
    		  .add("MessagesSent", 43)
    		  .add("MessagesReceived", 43)
    		  .add("MessagesPending", 43)
    		  .add("QueueOverflow", 14)),
      CPI(InstructionCatalog.Instruction.CPI, new StructElementDef("System Structure for Custom Protocol In")
    		  .add("InProgress", 14)
    		  .add("Complete", 14)
    		  .add("Success", 14)
    		  .add("Checksum", 14)
    		  .add("FCTimeout", 14)
    		  .add("ICTimeout", 14)
    		  .add("Overflow", 14)),
      CPO(InstructionCatalog.Instruction.CPO, new StructElementDef("System Structure for Custom Protocol Out")
    		  .add("InProgress", 14)
    		  .add("Complete", 14)),
      /**
       * Passing the Feature itself selects the constructor that calls isEnabled() once during
       * class initialization, so CPS stays enabled or disabled for the life of the class whatever
       * the flag does afterwards.
       */
      CPS(InstructionCatalog.Instruction.CPS, new StructElementDef("System Structure for Change Port Settings")
    		  .add("InProgress", 14)
    		  .add("Complete", 14)
    		  .add("Success", 14)
    		  .add("Error", 14),
    		FeatureFlags.Feature.CPS),
      DRM(InstructionCatalog.Instruction.TDRUM, new StructElementDef("System Structure for Drum")
    		  .add("StepNum", 43)
    		  .add("StepTime", 43)
    		  .add("Done", 14)
    		  .add("Output01", 14)
    		  .add("Output02", 14)
    		  .add("Output03", 14)
    		  .add("Output04", 14)
    		  .add("Output05", 14)
    		  .add("Output06", 14)
    		  .add("Output07", 14)
    		  .add("Output08", 14)
    		  .add("Output09", 14)
    		  .add("Output10", 14)
    		  .add("Output11", 14)
    		  .add("Output12", 14)
    		  .add("Output13", 14)
    		  .add("Output14", 14)
    		  .add("Output15", 14)
    		  .add("Output16", 14)),
      DWX(InstructionCatalog.Instruction.DWX, new StructElementDef("System Structure for DataWorx Request")
    		  .add("InProgress", 14)
    		  .add("Complete", 14)
    		  .add("Success", 14)
    		  .add("Error", 14)
    		  .add("Timeout", 14)
    		  .add("ExcResponse", 113, 15)),
      /**
       * The member list is built by folding over i = 1 to 8, since range's upper bound of 9 is
       * exclusive. The stream is sequential, so the accumulator runs in order on the result of the
       * previous step and the combiner lambda plays no part. Starting from the four device
       * members, each step appends five members for message i. That gives 4 + 8 × 5 = 44 members,
       * from TCPConnected through Msg8StatusDesc.
       */
      EIPD(AdcModuleDefine.StructureType.EIPD,
        IntStream.range(1, 9).boxed().reduce(new StructElementDef("System Structure for Generic EtherNet/IP Device")
        			.add("TCPConnected", 14)
        			.add("AdapterName", 113, 16)
        			.add("VendorID", 43)
        			.add("TcpIpError", 113, 32),
        			(def, i) -> def.add("Msg" + i + "Enable", 14)
        			.add("Msg" + i + "ConnOnline", 14)
        			.add("Msg" + i + "RunIdleStatus", 14)
        			.add("Msg" + i + "GenStatus", 43)
        			.add("Msg" + i + "StatusDesc", 113, 32), (def1, def2) -> def1.add(def2))),
      EMAL(InstructionCatalog.Instruction.EMAIL, new StructElementDef("System Structure for Email")
        		.add("Subject", 113, 32)
        		.add("Message", 113, 128)
        		.add("InProgress", 14)
        		.add("Sent", 14)
        		.add("Success", 14)
        		.add("Error", 14)
        		.add("ErrorResponse", 113, 128)),
     EMSG(InstructionCatalog.Instruction.EMSG, new StructElementDef("System Structure for EtherNet/IP Explicit Message")
 			 .add("InProgress", 14)
 			 .add("Complete", 14)
 			 .add("Success", 14)
 			 .add("Error", 14)
 			 .add("Timeout", 14)
 			 .add("ExcResponse", 113, 15)
 			 .add("GenStatus", 43)
 			 .add("StatusDesc", 113, 32)),
     EXTS(InstructionCatalog.Instruction.AEX, new StructElementDef("System Structure for Extract String")
    		 .add("Source", 113, 15)
    		 .add("StartIndex", 43)
    		 .add("NumOfChars", 43)
    		 .add("Destination", 113, 15)),
     FIB(InstructionCatalog.Instruction.FIRSTB, new StructElementDef("System Structure for First Bit On or Off")
    		 .add("Bit1", 14)
    		 .add("Bit2", 14)
    		 .add("Bit3", 14)
    		 .add("Bit4", 14)
    		 .add("Bit5", 14)
    		 .add("Bit6", 14)
    		 .add("Bit7", 14)
    		 .add("Bit8", 14)
    		 .add("BitDetected", 14)
    		 .add("BitNumber", 43)),
     FILI(InstructionCatalog.Instruction.FILIFO, new StructElementDef("System Structure for FIFO/LIFO")
    		 .add("Input", 43)
    		 .add("ElementNum", 43)
    		 .add("Output", 43)
    		 .add("CopyTo", 43)
    		 .add("Count", 43)
    		 .add("Full", 14)
    		 .add("Empty", 14)
    		 .add("OverOrUnder", 14)),
     /**
      * Input is given four numeric arguments where other members get one or two; add receives all
      * of them as written, and how it uses several is decided inside StructElementDef.
      */
     FLA(InstructionCatalog.Instruction.AFILL, new StructElementDef("System Structure for Fill Array")
               .add("Input", 43, 14, 63, 113)
               .add("StartRow", 43)
               .add("EndRow", 43)
               .add("StartColumn", 43)
               .add("EndColumn", 43)
               .add("Overflow", 14)),
     FLT(InstructionCatalog.Instruction.UDF, new StructElementDef("System Structure for User Defined Fault")
    		 .add("ErrorFound", 14)
    		 .add("ErrorCode", 43)),
     FNDS(InstructionCatalog.Instruction.AFIND, new StructElementDef("System Structure for Find String")
    		 .add("Source", 113, 15)
    		 .add("FromIndex", 43)
    		 .add("ToIndex", 43)
    		 .add("Instance", 43)
    		 .add("Value", 113, 15)
    		 .add("FoundIndex", 43)
    		 .add("Success", 14)),
     FOR(InstructionCatalog.Instruction.FOR, new StructElementDef("System Structure for For Loop")
    		 .add("Number", 43)
    		 .add("Current", 43)),
     GEN(InstructionCatalog.Instruction.RMPGEN, new StructElementDef("System Structure for Ramp Generator")
    		 .add("MaxOutput", 43)
    		 .add("MinOutput", 43)
    		 .add("RampRate", 43)
    		 .add("StartTime", 43)
    		 .add("Output", 43)
    		 .add("Overflow", 14)),
     GSR(InstructionCatalog.Instruction.GSDR, new StructElementDef("System Structure for GS Drives Read")
    		 .add("ActFrequency", 43)
    		 .add("InProgress", 14)
    		 .add("Complete", 14)
    		 .add("Success", 14)
    		 .add("Error", 14)
    		 .add("Timeout", 14)
    		 .add("ExcResponse", 113, 15)),
     GSW(InstructionCatalog.Instruction.GSDW, new StructElementDef("System Structure for GS Drives Write")
    		 .add("RunFrequency", 43)
    		 .add("JogFrequency", 43)
    		 .add("InProgress", 14)
    		 .add("Complete", 14)
    		 .add("Success", 14)
    		 .add("Error", 14)
    		 .add("Timeout", 14)
    		 .add("ExcResponse", 113, 15)),
     WSID(AdcModuleDefine.StructureType.WSID, new StructElementDef("System Structure for Advanced Webserver")
    		 .add("GoToPage", 43)
    		 .add("DisableRemote", 14)
    		 .add("MaxAttempts", 43)
    		 .add("RemoteConnections", 43)
    		 .add("FailedAttempts", 43),
    		 FeatureFlags.Feature.PROVISION),
     HOME(InstructionCatalog.Instruction.GOTO, new StructElementDef("System Structure for Find Home")
        		.add("Speed1", 43)
        		.add("Speed2", 43)
        		.add("Accel", 43)
        		.add("Decel", 43)
        		.add("Position", 43)
        		.add("InProgress", 14)
        		.add("Complete", 14)
        		.add("Status", 43)),
     INC(InstructionCatalog.Instruction.INCDEC, new StructElementDef("System Structure for Inc/Dec")
        		.add("Amount", 43)
        		.add("Output", 43)),
     LALM(InstructionCatalog.Instruction.LALRM, new StructElementDef("System Structure for Learn Alarm")
               .add("Input", 43)
               .add("HighMultiplier", 43)
               .add("LowMultiplier", 43)
               .add("HighLimit", 43)
               .add("IsHigh", 14)
               .add("LowLimit", 43)
               .add("IsLow", 14)),
     LCD(InstructionCatalog.Instruction.LCD, new StructElementDef("System Structure for LCD Page")
        		.add("Line1", 113, 10)
        		.add("Line2", 113, 10)
        		.add("Line3", 113, 10)
        		.add("Line4", 113, 10)),
     LIM(InstructionCatalog.Instruction.LMT, new StructElementDef("System Structure for Limit Value")
               .add("Input", 43)
               .add("HighLimit", 43)
               .add("LowLimit", 43)
               .add("Output", 43)
               .add("IsHigh", 14)
               .add("IsLow", 14)),
     LKUP(InstructionCatalog.Instruction.LKUP, new StructElementDef("System Structure for Lookup")
               .add("XKey", 43)
               .add("YKey", 43)
               .add("Output", 43)),
     LOGW(InstructionCatalog.Instruction.LOGICW, new StructElementDef("System Structure for Logical Words")
              .add("Input1", 43)
              .add("Input2", 43)
              .add("Output", 43)),
     MIMX(InstructionCatalog.Instruction.MINMAX, new StructElementDef("System Structure for Min Max")
              .add("Input", 43)
              .add("MinValue", 43)
              .add("MaxValue", 43)),
     /**
      * Two nested folds build this list. The inner one runs only for i = 1 (range 1 to 2) and
      * appends the four Subscriber1 members after the four broker members. The outer one then runs
      * for i = 1, 2, 3 and appends four members per publisher. The order is Enable to ErrorCode,
      * then Subscriber1Enable to Subscriber1ErrorCode, then Publisher1Enable to
      * Publisher3ErrorCode, 4 + 4 + 12 = 20 members. Both streams are sequential, so the combiners
      * are not used.
      */
     MQTT(AdcModuleDefine.StructureType.MQTT,
     		IntStream.range(1, 4).boxed().reduce(IntStream.range(1, 2).boxed().reduce(new StructElementDef("System Structure for MQTT Broker")
		                .add("Enable", 14)
		                .add("Connected", 14)
		                .add("Error", 14)
		                .add("ErrorCode", 43),
		                (def, i) -> def.add("Subscriber" + i + "Enable", 14)
		                .add("Subscriber" + i + "Success", 14)
		                .add("Subscriber" + i + "Error", 14)
		                .add("Subscriber" + i + "ErrorCode", 43), (s1, s2) -> s1.add(s2)), 
		                (def, i) -> def.add("Publisher" + i + "Enable", 14)
		                .add("Publisher" + i + "Success", 14)
		                .add("Publisher" + i + "Error", 14)
		                .add("Publisher" + i + "ErrorCode", 43), (s1, s2) -> s1.add(s2)),
		    	FeatureFlags.Feature.MQTT),
     MRX(InstructionCatalog.Instruction.MRX, new StructElementDef("System Structure for Modbus Read")
                .add("InProgress", 14)
                .add("Complete", 14)
                .add("Success", 14)
                .add("Error", 14)
                .add("Timeout", 14)
                .add("ExcResponse", 113, 15)),
     MWX(InstructionCatalog.Instruction.MWX, new StructElementDef("System Structure for Modbus Write")
                .add("InProgress", 14)
                .add("Complete", 14)
                .add("Success", 14)
                .add("Error", 14)
                .add("Timeout", 14)
                .add("ExcResponse", 113, 15)),
     PBA(InstructionCatalog.Instruction.PBA, new StructElementDef("System Structure for Pack Boolean Array")
                 .add("StartColumn", 43)
                 .add("EndColumn", 43)
                 .add("DestStartColumn", 43)
                 .add("Overflow", 14)),
     PID(InstructionCatalog.Instruction.PID, new StructElementDef("System Structure for PID Loop")
    		 .add("SetPoint", 63)
    		 .add("ProcessVar", 63)
    		 .add("InputRangeMax", 43)
    		 .add("InputRangeMin", 43)
    		 .add("Gain", 63)
    		 .add("Reset", 63)
    		 .add("Rate", 63)
    		 .add("Output", 63)
    		 .add("OutRangeMax", 43)
    		 .add("OutRangeMin", 43)
    		 .add("OutUpperLim", 43)
    		 .add("OutLowerLim", 43)
    		 .add("SampleRate", 43)
    		 .add("LoopOffset", 43)
    		 .add("DerivLimit", 43)
    		 .add("BiasTerm", 43)
    		 .add("SPAccelGain", 63)
    		 .add("Deadband", 63)
    		 .add("ErrorSq", 14)
    		 .add("ProcOutPcnt", 43)
    		 .add("CascadeCtrlEna", 14)
    		 .add("HighHigh", 43)
    		 .add("High", 43)
    		 .add("Low", 43)
    		 .add("LowLow", 43)
    		 .add("DevYellow", 43)
    		 .add("DevOrange", 43)
    		 .add("RateChange", 43)
    		 .add("AlarmHyst", 63)
    		 .add("IsHighHigh", 14)
    		 .add("IsHigh", 14)
    		 .add("IsLow", 14)
    		 .add("IsLowLow", 14)
    		 .add("IsDevYellow", 14)
    		 .add("IsDevOrange", 14)
    		 .add("IsRateChange", 14)
    		 .add("MinAutoSetPoint", 63)
    		 .add("MinProcessVar", 63)
    		 .add("MinGain", 63)
    		 .add("MinReset", 63)
    		 .add("MinRate", 63)
    		 .add("MinOutput", 63)
    		 .add("MinOutRangeMax", 43)
    		 .add("MinOutRangeMin", 43)
    		 .add("MinOutUpperLim", 43)
    		 .add("MinOutLowerLim", 43)
    		 .add("MinSampleRate", 43)
    		 .add("MinLoopOffset", 43)
    		 .add("MinDerivLimit", 43)
    		 .add("MinBiasTerm", 43)
    		 .add("MinSPAccelGain", 63)
    		 .add("MinDeadband", 63)
    		 .add("MinErrorSq", 14)
    		 .add("MinProcOutPcnt", 43)
    		 .add("MinHighHigh", 43)
    		 .add("MinHigh", 43)
    		 .add("MinLow", 43)
    		 .add("MinLowLow", 43)
    		 .add("MinDevYellow", 43)
    		 .add("MinDevOrange", 43)
    		 .add("MinRateChange", 43)
    		 .add("MinAlarmHyst", 63)
    		 .add("MinIsHighHigh", 14)
    		 .add("MinIsHigh", 14)
    		 .add("MinIsLow", 14)
    		 .add("MinIsLowLow", 14)
    		 .add("MinIsDevYellow", 14)
    		 .add("MinIsDevOrange", 14)
    		 .add("MinIsRateChange", 14)
    		 .add("LoopType", 43)
    		 .add("TuningType", 43)
    		 .add("PVDeadband", 43)
    		 .add("InitPVBump", 43)
    		 .add("Control", 43)
    		 .add("Status", 43)),
     PKW(InstructionCatalog.Instruction.PKW, new StructElementDef("System Structure for Pack Word")
                .add("SrcPosition1", 173)
                .add("SrcPosition2", 173)
                .add("SrcPosition3", 173)
                .add("SrcPosition4", 173)
                .add("Destination", 43)),
     PLS(InstructionCatalog.Instruction.PLS, new StructElementDef("System Structure for Programmable Limit Switch")
                .add("InProgress", 14)
                .add("ActiveSwitches", 43)
                .add("Status", 43)),
     PST(InstructionCatalog.Instruction.PST, new StructElementDef("System Structure for Preset Table")
                .add("InProgress", 14)
                .add("StepNum", 43)
                .add("CycleNum", 43)
                .add("Status", 43)),
     PWA(InstructionCatalog.Instruction.PWA, new StructElementDef("System Structure for Pack Word Array")
    		 .add("StartColumn", 43)
    		 .add("EndColumn", 43)
    		 .add("DestStartColumn", 43)
    		 .add("Overflow", 14)),
     REG(InstructionCatalog.Instruction.REG, new StructElementDef("System Structure for Registration")
                .add("Reg1Count", 43)
                .add("Reg1Set", 14)
                .add("Reg1Delay", 43)
                .add("Reg1Capture", 43)
                .add("Reg1PulseTime", 33)
                .add("Reg2Count", 43)
                .add("Reg2Set", 14)
                .add("Reg2Delay", 43)
                .add("Reg2Capture", 43)
                .add("Reg2PulseTime", 33)
                .add("InProgress", 14)
                .add("Status", 43)),
     RMP(InstructionCatalog.Instruction.RAMP, new StructElementDef("System Structure for Ramp")
    		.add("Setpoint", 43)
    		.add("AccelDecel", 43)
    		.add("Jerk", 43)
    		.add("Output", 43)),
     RPS(InstructionCatalog.Instruction.RPS, new StructElementDef("System Structure for Ramp/Soak")
                .add("Output", 43)
                .add("StepNum", 43)
                .add("StepTime", 43)
                .add("Complete", 14)),
     RTC(InstructionCatalog.Instruction.TIME, new StructElementDef("System Structure for Set CPU Time")
    		.add("Year", 43)
    		.add("Month", 43)
    		.add("Day", 43)
    		.add("Hour", 43)
    		.add("Minute", 43)
    		.add("Second", 43)),
     RX(InstructionCatalog.Instruction.RX, new StructElementDef("System Structure for Network Read")
               .add("InProgress", 14)
               .add("Complete", 14)
               .add("Success", 14)
               .add("Error", 14)
               .add("Timeout", 14)
               .add("ExcResponse", 113, 15)),
     SCL(InstructionCatalog.Instruction.SCL, new StructElementDef("System Structure for Linear Scale")
    		   .add("Input", 43)
               .add("InMin", 43)
               .add("InMax", 43)
               .add("OutMin", 43)
               .add("OutMax", 43)
               .add("Output", 43)),
     SCLN(InstructionCatalog.Instruction.SCLN, new StructElementDef("System Structure for Nonlinear Scale")
    		   .add("Input", 43)
    		   .add("Output", 43)),
     SCNT(InstructionCatalog.Instruction.SCNT, new StructElementDef("System Structure for Simple Counter")
    		   .add("Preset", 43)
    		   .add("Current", 43)
    		   .add("Done", 14)),
     SEQ(InstructionCatalog.Instruction.EDRUM, new StructElementDef("System Structure for Sequencer")
    		   .add("StepNum", 43)
    		   .add("CycleNum", 43)
    		   .add("StepTime", 43)
    		   .add("Done", 14)),
     SFR(InstructionCatalog.Instruction.SHFTBIT, new StructElementDef("System Structure for Shift or Rotate Bits")
    		   .add("Input", 43)
    		   .add("NumberOfBits", 43)
    		   .add("Output", 43)
    		   .add("ShiftBitIn", 14)),
     SLEN(InstructionCatalog.Instruction.SLEN, new StructElementDef("System Structure for String Length")
    		   .add("Input", 113, 15)
    		   .add("Length", 43)),
     SMAG(InstructionCatalog.Instruction.SMAG, new StructElementDef("System Structure for Signed Magnitude")
    		   .add("Input", 43)
    		   .add("Output", 43)),
     /**
      * Wrapping the definition in a one-element stream lets a conditional append happen inside the
      * constant's argument list. The map step either adds three preset members or passes the
      * definition through unchanged, and findFirst().get() unwraps the single result. The AMC
      * check runs once at class initialization, so SMOV has 13 members with the feature off and 16
      * with it on. SMOV itself uses the two-argument constructor and is always enabled.
      */
     SMOV(InstructionCatalog.Instruction.SMOVE, (StructElementDef) Stream.of(new StructElementDef("System Structure for Simple Move")
    		   .add("Target", 43)
    		   .add("Velocity", 43)
    		   .add("Accel", 43)
    		   .add("Decel", 43)
    		   .add("Jerk", 43)
    		   .add("RegCount", 43)
    		   .add("RegDelay", 43)
    		   .add("RegDecel", 43)
    		   .add("RegCapture", 43)
    		   .add("RegPulseTime", 43)
    		   .add("InProgress", 14)
    		   .add("Complete", 14)
    		   .add("Status", 43))
    		   .map(d -> FeatureFlags.Feature.AMC.isEnabled()
    				   ? d.add("PresetPulseTime", 43)
    						   .add("Preset1Target", 43)
    						   .add("Preset2Target", 43)
    				   : d)
    		   .findFirst()
    		   .get()),
     SPOS(InstructionCatalog.Instruction.SPOS, new StructElementDef("System Structure for Set Position")
        		.add("Position", 43)
        		.add("InProgress", 14)
        		.add("Complete", 14)
        		.add("Status", 43)),
     SRA(InstructionCatalog.Instruction.ASHFT, new StructElementDef("System Structure for Shift/Rotate Array")
    		 .add("StartColumn", 43)
    		 .add("EndColumn", 43)
    		 .add("Inflow", 43)
    		 .add("Overflow", 14)
    		 .add("Outflow", 43)),
     STA(InstructionCatalog.Instruction.ASTAT, new StructElementDef("System Structure for Array Statistics")
    		 .add("StartRow", 43)
    		 .add("EndRow", 43)
    		 .add("StartColumn", 43)
    		 .add("EndColumn", 43)
    		 .add("Output", 43)
    		 .add("Overflow", 14)
    		 .add("GreaterThan", 43)
    		 .add("LessThan", 43)
    		 .add("IgnoreGreater", 43)
    		 .add("IgnoreLess", 43)
    		 .add("ColElem", 43)
    		 .add("RowElem", 43)),
     STMR(InstructionCatalog.Instruction.STMR, new StructElementDef("System Structure for Simple Timer")
    		 .add("Preset", 43)
    		 .add("Current", 43)
    		 .add("Done", 14)),
     SUM(InstructionCatalog.Instruction.SLCT, new StructElementDef("System Structure for Sum")
    		 .add("Select1", 14)
    		 .add("Select2", 14)
    		 .add("Select3", 14)
    		 .add("Select4", 14)
    		 .add("Select5", 14)
    		 .add("Select6", 14)
    		 .add("Select7", 14)
    		 .add("Select8", 14)
    		 .add("Input1", 43)
    		 .add("Input2", 43)
    		 .add("Input3", 43)
    		 .add("Input4", 43)
    		 .add("Input5", 43)
    		 .add("Input6", 43)
    		 .add("Input7", 43)
    		 .add("Input8", 43)
    		 .add("Output", 43)),
     SW(InstructionCatalog.Instruction.SWITCH, new StructElementDef("System Structure for Switch")
    		 .add("Input1", 43)
    		 .add("Input2", 43)
    		 .add("Output", 43)),
     TMR(InstructionCatalog.Instruction.TMR, new StructElementDef("System Structure for Timer")
    		 .add("Preset", 43)
    		 .add("Reset", 43)
    		 .add("Current", 43)
    		 .add("Equal", 14)
    		 .add("Less", 14)
    		 .add("Greater", 14)),
     TSYN(InstructionCatalog.Instruction.TSYN, new StructElementDef("System Structure for Time Sync")
    		 .add("InProgress", 14)
    		 .add("Complete", 14)
    		 .add("Success", 14)
    		 .add("Error", 14)
    		 .add("ExcResponse", 113, 15)),
     UPBA(InstructionCatalog.Instruction.UPBA, new StructElementDef("System Structure for Unpack Boolean Array")
                 .add("StartColumn", 43)
                 .add("EndColumn", 43)
                 .add("DestStartColumn", 43)
                 .add("Overflow", 14)),
     UPKW(InstructionCatalog.Instruction.UPKW, new StructElementDef("System Structure for Unpack Word")
                .add("Source", 43)
                .add("DestPosition1", 173)
                .add("DestPosition2", 173)
                .add("DestPosition3", 173)
                .add("DestPosition4", 173)),
     UPWA(InstructionCatalog.Instruction.UPWA, new StructElementDef("System Structure for Unpack Word Array")
    		 .add("StartColumn", 43)
    		 .add("EndColumn", 43)
    		 .add("DestStartColumn", 43)
    		 .add("Overflow", 14)),
     VMOV(InstructionCatalog.Instruction.VMOVE, new StructElementDef("System Structure for Velocity Move")
    		   .add("Velocity", 43)
    		   .add("RampRate", 43)
    		   .add("Jerk", 43)
    		   .add("RegCount", 43)
    		   .add("RegDelay", 43)
    		   .add("RegDecel", 43)
    		   .add("RegCapture", 43)
    		   .add("RegPulseTime", 43)
    		   .add("InProgress", 14)
    		   .add("Complete", 14)
    		   .add("Status", 43)),
     WAMO(InstructionCatalog.Instruction.WAMO, new StructElementDef("System Structure for Write AMC Outputs")
				 .add("Source1", 14)
				 .add("Source2", 14)
				 .add("Source3", 14),
				 FeatureFlags.Feature.AMC),
     VMW(InstructionCatalog.Instruction.VMW, new StructElementDef("System Structure for ViewMarq Write")
    		 .add("Part1", 113, 15)
    		 .add("Part2", 113, 15)
    		 .add("Part3", 113, 15)
    		 .add("Part4", 113, 15)
    		 .add("InProgress", 14)
    		 .add("Complete", 14)
    		 .add("Error", 14)
    		 .add("SynResponse", 113, 15)
    		 .add("Timeout", 14)
    		 .add("ExcResponse", 113, 15)),
     WHSO(InstructionCatalog.Instruction.WHSO, new StructElementDef("System Structure for Write HS Outputs")
    		 .add("Source1", 14)
    		 .add("Source2", 14)
    		 .add("Source3", 14)
    		 .add("Source4", 14)),
     WX(InstructionCatalog.Instruction.WX, new StructElementDef("System Structure for Network Write")
    		 .add("InProgress", 14)
    		 .add("Complete", 14)
    		 .add("Success", 14)
    		 .add("Error", 14)
    		 .add("Timeout", 14)
    		 .add("ExcResponse", 113, 15)),
     /**
      * AMC1 holds the module-level members plus axis 1: 2 module members + 6 inputs + 3 outputs +
      * 6 axis values = 17 members. AMC2 to AMC4 are each built by handing the previous constant's
      * def to the StructElementDef constructor and then adding one more axis.
      */
     AMC1(AdcModuleDefine.StructureType.AMC1, new StructElementDef("System Structure for an AMC Module")
				 .add("ModuleReady", 14)
				 .add("ModuleStatus", 43)
				 .add("Ax1In1", 14)
				 .add("Ax1In2", 14)
				 .add("Ax1In3", 14)
				 .add("Ax1In4", 14)
				 .add("Ax1In5", 14)
				 .add("Ax1In6", 14)
				 .add("Ax1Out1", 14)
				 .add("Ax1Out2", 14)
				 .add("Ax1Out3", 14)
				 .add("Ax1Deviation", 43)
				 .add("Ax1Position", 43)
				 .add("Ax1EncPosition", 43)
				 .add("Ax1Velocity", 43)
				 .add("Ax1ResetPosition", 43)
				 .add("Ax1AxisStatus", 43)
				 , FeatureFlags.Feature.AMC),
     /**
      * Must stay declared after AMC1, because it reads AMC1.def while the constants are being
      * created in order. It appends 15 axis-2 members (6 inputs, 3 outputs, 6 axis values) to the
      * definition that constructor produces from AMC1's.
      */
     AMC2(AdcModuleDefine.StructureType.AMC2, new StructElementDef(AMC1.def)
				 .add("Ax2In1", 14)
				 .add("Ax2In2", 14)
				 .add("Ax2In3", 14)
				 .add("Ax2In4", 14)
				 .add("Ax2In5", 14)
				 .add("Ax2In6", 14)
				 .add("Ax2Out1", 14)
				 .add("Ax2Out2", 14)
				 .add("Ax2Out3", 14)
				 .add("Ax2Deviation", 43)
				 .add("Ax2Position", 43)
				 .add("Ax2EncPosition", 43)
				 .add("Ax2Velocity", 43)
				 .add("Ax2ResetPosition", 43)
				 .add("Ax2AxisStatus", 43)
				 , FeatureFlags.Feature.AMC),
     /**
      * Same chain one axis further: built from AMC2's def and so must follow AMC2, then adds the
      * 15 axis-3 members.
      */
     AMC3(AdcModuleDefine.StructureType.AMC3, new StructElementDef(AMC2.def)
				 .add("Ax3In1", 14)
				 .add("Ax3In2", 14)
				 .add("Ax3In3", 14)
				 .add("Ax3In4", 14)
				 .add("Ax3In5", 14)
				 .add("Ax3In6", 14)
				 .add("Ax3Out1", 14)
				 .add("Ax3Out2", 14)
				 .add("Ax3Out3", 14)
				 .add("Ax3Deviation", 43)
				 .add("Ax3Position", 43)
				 .add("Ax3EncPosition", 43)
				 .add("Ax3Velocity", 43)
				 .add("Ax3ResetPosition", 43)
				 .add("Ax3AxisStatus", 43)
				 , FeatureFlags.Feature.AMC),
     /**
      * Last link of the chain: built from AMC3's def and so must follow AMC3, then adds the 15
      * axis-4 members.
      */
     AMC4(AdcModuleDefine.StructureType.AMC4, new StructElementDef(AMC3.def)
				 .add("Ax4In1", 14)
				 .add("Ax4In2", 14)
				 .add("Ax4In3", 14)
				 .add("Ax4In4", 14)
				 .add("Ax4In5", 14)
				 .add("Ax4In6", 14)
				 .add("Ax4Out1", 14)
				 .add("Ax4Out2", 14)
				 .add("Ax4Out3", 14)
				 .add("Ax4Deviation", 43)
				 .add("Ax4Position", 43)
				 .add("Ax4EncPosition", 43)
				 .add("Ax4Velocity", 43)
				 .add("Ax4ResetPosition", 43)
				 .add("Ax4AxisStatus", 43)
				 , FeatureFlags.Feature.AMC),
     GEAR(InstructionCatalog.Instruction.GEAR, new StructElementDef("System Structure for Electronic Gearing")
				 .add("InProgress", 14)
				 .add("Complete", 14)
				 .add("Status", 43)
				 .add("Ratio1", 63)
				 .add("Ratio2", 63)
				 .add("Ratio3", 63)
				 .add("Ratio4", 63)
				 .add("Disable1", 14)
				 .add("Disable2", 14)
				 .add("Disable3", 14)
				 .add("Disable4", 14)
				 , FeatureFlags.Feature.AMC),
     AREG(InstructionCatalog.Instruction.AREG, new StructElementDef("System Structure for Automatic Registration")
				 .add("InProgress", 14)
				 .add("Complete", 14)
				 .add("Status", 43)
				 .add("LastCorrection", 43)
				 .add("CorrectionRatio", 63)
				 .add("AccumRatio", 63)
				 .add("TargetOffset", 43)
				 .add("CorrMaxDist", 43)
				 .add("CorrMaxVel", 43)
				 .add("CorrRamps", 43)
				 , FeatureFlags.Feature.AMC),
     MREG(InstructionCatalog.Instruction.MREG, new StructElementDef("System Structure for Manual Registration")
				 .add("InProgress", 14)
				 .add("Complete", 14)
				 .add("Status", 43)
				 .add("LastCorrection", 43)
				 .add("PosCapture", 43)
				 .add("Ratio", 63)
				 .add("CorrDist", 43)
				 .add("CorrMaxVel", 43)
				 .add("CorrRamps", 43)
				 , FeatureFlags.Feature.AMC),
     MSEQ(InstructionCatalog.Instruction.MSEQ, new StructElementDef("System Structure for Motion Sequencer")
				 .add("InProgress", 14)
				 .add("Complete", 14)
				 .add("Status", 43)
				 .add("Segment", 43)
				 .add("Ramps", 43)
				 .add("Jerk", 43)
				 , FeatureFlags.Feature.AMC),
     RTA(InstructionCatalog.Instruction.RTCA, new StructElementDef("System Structure for Rotary Table Instruction")
    		 	 .add("InProgress", 14)
				 .add("Complete", 14)
				 .add("Status", 43)
				 .add("PulsesPerRev", 43)
				 .add("IndexSpeed", 43)
				 .add("RampRate", 43)
				 .add("JerkRate", 43)
				 .add("AbsStation", 43)
				 .add("OutputPulseTime", 43)
				 .add("StationDwellTime", 43)
				 .add("CurrentStation", 43)
				 , FeatureFlags.Feature.AMC),
     MMSEQ(InstructionCatalog.Instruction.MMSEQ, new StructElementDef("System Structure for Multiaxis Motion Sequencer")
			 .add("InProgress", 14)
			 .add("Complete", 14)
			 .add("Status", 43)
			 .add("Segment", 43)
			 .add("LoopCount", 43)
			 .add("XPosition", 43)
			 .add("XVelocity", 43)
			 .add("XRamps", 43)
			 .add("XJerk", 43)
			 .add("YPosition", 43)
			 .add("YVelocity", 43)
			 .add("YRamps", 43)
			 .add("YJerk", 43)
			 .add("ZPosition", 43)
			 .add("ZVelocity", 43)
			 .add("ZRamps", 43)
			 .add("ZJerk", 43)
			 .add("ToolPosition", 43)
			 .add("ToolVelocity", 43)
			 .add("ToolRamps", 43)
			 .add("ToolJerk", 43)
			 .add("LINVelocity", 43)
			 .add("LINRamps", 43)
			 .add("LINJerk", 43),
			 FeatureFlags.Feature.AMC_WAVE2),
			 FCO(InstructionCatalog.Instruction.FCO, new StructElementDef("System Structure for Flying Cutoff Instruction")
						 .add("InProgress", 14)
						 .add("Complete", 14)
						 .add("Status", 43)
						 .add("CycleCount", 43)
						 .add("StartPos", 43)
						 .add("StopPos", 43)
						 .add("Ratio", 63)
						 .add("TrackTime", 43)
						 .add("ToolStartPos", 43)
						 .add("ReturnVel", 43)
						 .add("ReturnRamps", 43)
						 .add("SlewRate", 43)
						 , FeatureFlags.Feature.AMC),
     MBUS(InstructionCatalog.Instruction.MBUS, new StructElementDef("System Structure for Modbus Read/Write")
				 .add("InProgress", 14)
				 .add("Complete", 14)
				 .add("Success", 14)
				 .add("Error", 14)
				 .add("Timeout", 14)
				 .add("ExcResponse", 113, 15)
				 .add("PollFreq", 43)
				 .add("PollOffset", 43)
				 .add("SkipPercent", 43)
				 .add("StartAddr", 33)
				 .add("StartIdx", 33)
				 .add("NumElems", 33)
				 .add("NumChars", 33)
				 , FeatureFlags.Feature.VCI2),
     CSI(InstructionCatalog.Instruction.CSI, new StructElementDef("System Structure for Custom Serial Instruction")
				 .add("InProgress", 14)
				 .add("Complete", 14)
				 .add("Success", 14)
				 .add("ChecksumErr", 14)
				 .add("FCTimeout", 14)
				 .add("ICTimeout", 14)
				 .add("Overflow", 14)
				 .add("NumBytesFixed", 43)
				 .add("MaxNumBytes", 43)
				 .add("SendNumBytes", 173)
				 .add("NumBytesRead", 43)
				 .add("SendTerm1", 173)
				 .add("SendTerm2", 173)
				 .add("ReadTerm1", 173)
				 .add("ReadTerm2", 173)
				 , FeatureFlags.Feature.VCI2),
     NETW(InstructionCatalog.Instruction.NETW, new StructElementDef("System Structure for Network Read/Write")
    			 .add("InProgress", 14)
				 .add("Complete", 14)
				 .add("Success", 14)
				 .add("Error", 14)
				 .add("Timeout", 14)
				 .add("ExcResponse", 113, 15)
				 .add("PollFreq", 43)
				 .add("PollOffset", 43)
				 .add("SkipPercent", 43)
				 .add("ThisStartIdx", 33)
				 .add("ThisEndIdx", 33)
				 .add("RemStartIdx", 33)
				 .add("NumChars", 33)
				 , FeatureFlags.Feature.VCI2),
     MBUSD(AdcModuleDefine.StructureType.MBUSD, new StructElementDef("System Structure for a Modbus Device")
    			 .add("IpAddress", 113, 15)
				 .add("TcpPort", 33)
				 .add("SlvEnetNode", 173)
				 .add("SlvSerialNode", 173)
				 .add("TcpConnEnable", 14)
				 .add("TcpConnected", 14)
				 .add("TcpIpError", 113, 15)
				 , FeatureFlags.Feature.VCI2),
     /**
      * Enabled only when both FILEOPS and NETWORK_DRIVE are on. The combined expression is
      * evaluated once, so this constant uses the boolean constructor rather than one taking a
      * single Feature.
      */
     NFSFILESYS(AdcModuleDefine.StructureType.NFSFILESYS,
    		 new StructElementDef("System Structure for a Network Drive Configuration")
	    		.add("Enable", 14)
				.add("IpAddress", 113, 15)
				.add("Username", 113, 15)
				.add("Password", 113)
				.add("RootPath", 113)
				.add("Connected", 14)
				.add("Error", 14)
				.add("ErrorCode", 43)
				.add("MaxFileSize", 43),
				FeatureFlags.Feature.FILEOPS.isEnabled() &&
				FeatureFlags.Feature.NETWORK_DRIVE.isEnabled()),
     MSDFILESYS(AdcModuleDefine.StructureType.MSDFILESYS,
    		 new StructElementDef("System Structure for a Micro SD Drive Configuration")
	    		.add("Enable", 14)
	    		.add("RootPath", 113)
				.add("Error", 14)
				.add("ErrorCode", 43)
				.add("MaxFileSize", 43),
				FeatureFlags.Feature.FILEOPS),
     /**
      * The FILEOPS check is passed as a boolean here. That has the same once-at-initialization
      * effect as passing the Feature directly, as MSDFILESYS does.
      */
     FRX(InstructionCatalog.Instruction.FRX, new StructElementDef("System Structure for File Read")
    			 .add("FileName", 113, 15)
				 .add("StartingRow", 43, 15)
				 .add("RowCount", 43)
				 .add("StartingIndex", 43)
				 .add("InProgress", 14)
				 .add("Complete", 14)
				 .add("Success", 14)
				 .add("ErrorCode", 43)
				 .add("NbrRowsRead", 43)
				 .add("Error", 14),
				 FeatureFlags.Feature.FILEOPS.isEnabled()),
     FWX(InstructionCatalog.Instruction.FWX, new StructElementDef("System Structure for File Write")
			 .add("FileName", 113, 15)
			 .add("StartingIndex", 43)
			 .add("ElementCount", 43)
			 .add("InProgress", 14)
			 .add("Complete", 14)
			 .add("Success", 14)
			 .add("ErrorCode", 43)
			 .add("Error", 14),
			 FeatureFlags.Feature.FILEOPS.isEnabled()),
     FCX(InstructionCatalog.Instruction.FCX, new StructElementDef("System Structure for File Control")
			 .add("FileName", 113, 15)
			 .add("SearchString", 113, 15)
			 .add("DestName", 113, 15)
			 .add("FileCountSize", 43)
			 .add("InProgress", 14)
			 .add("Complete", 14)
			 .add("Success", 14)
			 .add("ErrorCode", 43)
			 .add("Error", 14),
			 FeatureFlags.Feature.FILEOPS.isEnabled()),
    RTS(InstructionCatalog.Instruction.RTS, new StructElementDef("System Structure for Retentive Tag Sync")
			 .add("FileName", 113, 15)
			 .add("InProgress", 14)
			 .add("Complete", 14)
			 .add("Success", 14)
			 .add("ErrorCode", 43)
			 .add("Error", 14),
			 FeatureFlags.Feature.FILEOPS.isEnabled()),
    /**
     * Constants from here to RS bypass the catalogue types and hand the name and comment straight
     * to the four-argument constructor, so getName returns the literal first string, here "CTU".
     */
    CTU("CTU", "Counter Up", new StructElementDef("Standard Structure for Count Up")
    		.add("CU", 14)
    		.add("R", 14)
    		.add("PV", 43)
    		.add("Q", 14)
    		.add("CV", 43),
				FeatureFlags.Feature.STRUCTURED_TEXT.isEnabled()),
    CTD("CTD", "Counter Down", new StructElementDef("Standard Structure for Count Down")
    		.add("CD", 14)
    		.add("LD", 14)
    		.add("PV", 43)
    		.add("Q", 14)
    		.add("CV", 43),
				FeatureFlags.Feature.STRUCTURED_TEXT.isEnabled()),
    CTUD("CTUD", "Counter Up/Down", new StructElementDef("Standard Structure for Count Up/Down")
    		.add("CU", 14)
    		.add("CD", 14)
    		.add("R", 14)
    		.add("LD", 14)
    		.add("PV", 43)
    		.add("QU", 14)
    		.add("QD", 14)
    		.add("CV", 43),
				FeatureFlags.Feature.STRUCTURED_TEXT.isEnabled()),
    TON("TON", "Timer On", new StructElementDef("Standard Structure for Timer On")
    		.add("IN", 14)
    		.add("PT", 43)
    		.add("Q", 14)
    		.add("ET", 43),
				FeatureFlags.Feature.STRUCTURED_TEXT.isEnabled()),
    TOF("TOF", "Timer Off", new StructElementDef("Standard Structure for Timer Off")
    		.add("IN", 14)
    		.add("PT", 43)
    		.add("Q", 14)
    		.add("ET", 43),
				FeatureFlags.Feature.STRUCTURED_TEXT.isEnabled()),
    TP("TP", "Pulse Timer", new StructElementDef("Standard Structure for Pulse Timer")
    		.add("IN", 14)
    		.add("PT", 43)
    		.add("Q", 14)
    		.add("ET", 43),
				FeatureFlags.Feature.STRUCTURED_TEXT.isEnabled()),
    SR("SR", "Set/Reset", new StructElementDef("Standard Structure for Set/Reset")
    		.add("S1", 14)
    		.add("R", 14)
    		.add("Q1", 14),
			FeatureFlags.Feature.STRUCTURED_TEXT.isEnabled()),
    RS("RS", "Reset/Set", new StructElementDef("Standard Structure for Reset/Set")
    		.add("S", 14)
    		.add("R1", 14)
    		.add("Q1", 14),
    		FeatureFlags.Feature.STRUCTURED_TEXT.isEnabled()),
	/**
	 * Enablement for this constant and for LCC depends on whether the P2_02LC model reports itself
	 * available when the enum class initializes.
	 */
	P2_02LC(AdcModuleDefine.StructureType.P2_02LC, new StructElementDef("Standard Structure for Load Cell Module")
			.add("ModuleReady", 14)
			.add("ModuleError", 43)
			.add("Chan1Data", 43)
			.add("DataStbl1", 14)
			.add("ZeroTrkd1", 14)
			.add("CfgValid1", 14)
			.add("CalInProg1", 14)
			.add("Chan2Data", 43)
			.add("DataStbl2", 14)
			.add("ZeroTrkd2", 14)
			.add("CfgValid2", 14)
			.add("CalInProg2", 14),
			AdcModuleDefine.P2ModelDef.P2_02LC.isAvailable()),
	LCC(InstructionCatalog.Instruction.LCC, new StructElementDef("Standard Structure for Load Cell Control")
		   .add("InProgress", 14)
		   .add("Complete", 14)
		   .add("Success", 14)
		   .add("ZeroCalCplt", 14)
		   .add("ErrCode", 43)
		   .add("CalWeight", 43)
		   .add("FinishSpanCal", 14)
		   , AdcModuleDefine.P2ModelDef.P2_02LC.isAvailable())
		;

        /**
         * Index from getName() to constant, sorted by String natural order, which is
         * case-sensitive. The list methods below therefore return entries in that order rather
         * than declaration order. It holds every constant, enabled or not, and the methods filter
         * on isEnabled themselves.
         */
        private static TreeMap<String, PDS> m_TreeMap = null;

        static {
            // Filled here rather than in a constructor, since enum constructors cannot touch
            // static fields; by this point every constant already exists.
            m_TreeMap = new TreeMap<String, PDS>();
            for (PDS pds : PDS.values()) {
                // If two constants ever share a getName() value, put keeps the later one, and the
                // earlier one then disappears from every lookup and list built from this map.
                m_TreeMap.put(pds.getName(), pds);
            }

        }

		/**
		 * Exact, case-sensitive lookup by getName(); an unknown name gives null. Disabled
		 * structures still return their display string here, unlike in the list methods.
		 */
		public static String getPDSDisplayString(String structName) {
			PDS pds = m_TreeMap.get(structName);
			return pds == null ? null : pds.getDisplayString();
		}

		/**
		 * Enabled structures only, in the map's sorted key order. Collectors.toList builds a new
		 * list on every call, so callers may hold it without seeing later calls' results.
		 */
		public static List<String> getDisplayStringList() {
			return m_TreeMap.values().stream()
					.filter(PDS::isEnabled)
					.map(PDS::getDisplayString)
					.collect(Collectors.toList())
			;
		}

		/**
		 * Same filter and order as getDisplayStringList, but yields short names; isPDS and the
		 * outer getStructureNameList both go through this method.
		 */
		public static List<String> getStructureNameList() {
			return m_TreeMap.values().stream()
			.filter(PDS::isEnabled)
			.map(PDS::getName)
			.collect(Collectors.toList());
		}

        /**
         * Short name returned by getName and used as the m_TreeMap key.
         */
        private String m_strAbbreviation;
    	private String m_strFullDescription;	// full name as it appears in comments
    	/**
    	 * Set once by the constructor. The list and store queries filter on it, while the direct
    	 * lookups getPDSDisplayString, getPDSByName and getStructure ignore it.
    	 */
    	private boolean m_bEnabled;
    	/**
    	 * Member layout read by getMemberName and by every ElementMember of this constant; only
    	 * the constructor assigns it.
    	 */
    	private StructElementDef def;


    	/**
    	 * The six shorter constructors differ in two choices. The first is where the name and
    	 * comment come from: a StructureType's name() and getDescription(), or an Instruction's
    	 * getShortCut() and getName(). The second is how enablement is given: omitted means true,
    	 * a boolean is used as is, and a Feature is asked isEnabled() once. All of them end in the
    	 * four-argument constructor.
    	 */
    	PDS(AdcModuleDefine.StructureType type, StructElementDef d) {
    		this(type.name(), type.getDescription(), d, true);
    	}
    	
    	PDS(AdcModuleDefine.StructureType type, StructElementDef d, boolean bEnabled) {
    		this(type.name(), type.getDescription(), d, bEnabled);
    	}

    	/**
    	 * The feature is queried here, once per constant, while the enum class initializes.
    	 */
    	PDS(AdcModuleDefine.StructureType type, StructElementDef d, FeatureFlags.Feature feature) {
    		this(type.name(), type.getDescription(), d, feature.isEnabled());
    	}
    	
    	PDS(InstructionCatalog.Instruction inst, StructElementDef d) {
    		this(inst.getShortCut(), inst.getName(), d, true);
    	}

    	PDS(InstructionCatalog.Instruction inst, StructElementDef d, boolean bEnabled) {
    		this(inst.getShortCut(), inst.getName(), d, bEnabled);
    	}

    	PDS(InstructionCatalog.Instruction inst, StructElementDef d, FeatureFlags.Feature feature) {
    		this(inst.getShortCut(), inst.getName(), d, feature.isEnabled());
    	}

		/**
		 * Final step for every constant; it stores the four values as given, and nothing here
		 * checks them.
		 */
		PDS(String abbreviation, String fullDescription, StructElementDef d, boolean bEnabled )
    	{
    		m_strAbbreviation = abbreviation;
    		m_strFullDescription = fullDescription;
    		m_bEnabled = bEnabled;
    		def = d;
    	}

    	public boolean isEnabled() {
    		return m_bEnabled;
    	}
    	
		@Override
		public String getDisplayString() {
			// Produces fixed-width text: the name is left-justified in at least 6 characters and
			// the comment in at least 20, and longer values are not cut. A name TMR with the
			// comment Timer gives "TMR" plus 3 spaces, then "Timer" plus 15 spaces, 26 characters
			// in all.
			return String.format("%-6s%-20s", getName(), getComment());
		}

		@Override
		public String getName() {
			return m_strAbbreviation;
		}
		
		@Override
		public AdcTagDefine.TagDataType getTagDataType() {
			// Every PDS reports the same tag data type, SSTRUC, whatever its members are.
			return AdcTagDefine.TagDataType.SSTRUC;
		}
		
		/**
		 * Name and comment come only from the constructor, so this setter and setComment accept
		 * any value, null included, and drop it.
		 */
		@Override
		public void setName(String name) { }
		

		@Override
		public String getComment() {
			return m_strFullDescription;
		}

		@Override
		public void setComment(String comment) {
			
		}

		@Override
		public StructElementDef getDefinition() {
			return def;
		}

		/**
		 * Delegates straight to the definition, so range checking of row is whatever
		 * getElementName does.
		 */
		public String getMemberName(int row) {
			return def.getElementName(row);
		}
		
		/**
		 * Read-only view of one row of the enclosing constant's def. Being an inner class, it
		 * reads def through the outer constant on every call instead of holding a copy of the
		 * member's data. Every setter is a no-op.
		 */
		private class ElementMember implements StructureMember {
			/**
			 * Row in def, fixed at construction; it is not checked against getElementCount here.
			 */
			private int index;
			
			private ElementMember(int row) {
				index = row;
			}
			
			@Override
			public String getName() {
				return def.getElementName(index);
			}

			@Override
			public void setName(String name) { }

			@Override
			public int getDataType() {
				return def.getElementDataType(index);
			}

			@Override
			public void setDataType(int dataType) { }

			@Override
			public int getStrLength() {
				// Unlike the other getters, this looks the length up by member name (obtained
				// through getName) rather than by index.
				return def.getElementStrLength(getName());
			}

			@Override
			public void setStrLength(int strLength) { }

			@Override
			public String getComment() {
				return def.getElementComment(index);
			}

			@Override
			public void setComment(String comment) { }

			@Override
			public int[] getDimensions() {
				return def.getDimensions(index);
			}

			@Override
			public void setDimensions(int[] dimensions) { }

			@Override
			public Structure getStructure() {
				// Members of a PDS never point at a nested structure, so this is always null and
				// setStructure ignores its argument.
				return null;
			}

			@Override
			public void setStructure(Structure struct) { }
		}
		
		@Override
		public List<StructureMember> getChildren() {
			// Builds one new ElementMember per row, from 0 to getElementCount() - 1, on every
			// call; a definition with no elements gives an empty list. Stream.toList returns an
			// unmodifiable list. Because the members are fresh objects each time, two calls never
			// return the same instances.
			return IntStream.range(0, def.getElementCount())
					.mapToObj(i -> (StructureMember) new ElementMember(i))
					.toList();
		}

		@Override
		public int indexOfChild(StructureMember member) {
			// Always -1, even for a member that came from this constant's own getChildren.
			return -1;
		}

		/**
		 * Add and remove are ignored; the member layout is fixed by the constant's definition.
		 */
		@Override
		public void addChildAt(StructureMember member, int row) { }

		@Override
		public void removeChild(StructureMember member) { }
		
		/**
		 * The answers from here down describe a flat structure that is not an array: depth 1, rank
		 * 0, one element, nothing to search, nothing to resolve, never abstract or recursive,
		 * revision 0. They are constants and do not look at def.
		 */
		@Override
		public int getDepth() {
			return 1;
		}

		@Override
		public int getMaxRank() {
			return 0;
		}

		/**
		 * No structure is ever found inside a PDS, since none of its members holds a Structure.
		 */
		@Override
		public List<List<Structure>> search(Structure struct) {
			return Collections.emptyList();
		}

		@Override
		public int getMaxRank(Structure struct) {
			return 0;
		}

		@Override
		public int getMaxElementCount() {
			return 1;
		}

		@Override
		public int getMaxElementCount(Structure struct) {
			return 1;
		}

		/**
		 * Returns true without calling the resolver, because no member refers to another structure
		 * by name.
		 */
		public boolean resolve(Function<String, Structure> structureResolver) {
			return true;
		}

		@Override
		public boolean isAbstract() {
			return false;
		}

		@Override
		public boolean isArrayTypeElement(Structure arrayTypeElement) {
			return false;
		}

		@Override
		public boolean isRecursive(Structure self) {
			return false;
		}

		/**
		 * Returns false without calling the predicate, so no member is ever offered to it.
		 */
		@Override
		public <T> boolean testAny(Predicate<T> predicate, Class<T> targetClass) {
			return false;
		}

		@Override
		public int getRevision() {
			// Stays 0 because nothing in this class changes a definition after construction, so
			// there is no revision to count.
			return 0;
		}

    }

    public static boolean isPDS(String strStructName) { 
		// Case-insensitive match against enabled short names only. For example, "cnt" matches when
		// an enabled constant's getName is CNT, and a disabled constant gives false. A null
		// argument also gives false, because equalsIgnoreCase(null) is false. The name list is
		// rebuilt and scanned on every call.
		return PDS.getStructureNameList().parallelStream().anyMatch(s -> s.equalsIgnoreCase(strStructName));
	}

    /**
     * Looks up by the enum constant identifier after upper-casing the argument, not by getName(),
     * and ignores the enabled flag. An unknown name makes valueOf throw IllegalArgumentException,
     * and a null name makes toUpperCase throw NullPointerException. Both end in the catch below
     * and give null.
     */
    public static PDS getPDSByName(String name) {
    	try {
    		return PDS.valueOf(name.toUpperCase());
    	}
    	catch (Exception e) {
    		return null;
    	}
    }

    /**
     * Static shortcut to PDS.getStructureNameList: enabled short names in sorted order.
     */
    public static List<String> getStructureNameList() {
		return PDS.getStructureNameList();
	}
    /**
     * Enabled constants in declaration order, as a new array on each call; callers that need
     * sorted order must use the name lists instead.
     */
    public static PDS[] getAllPDSs() {
		return Stream.of(PDS.values())
				.filter(PDS::isEnabled)
				.toArray(n -> new PDS[n]);
	}

	/**
	 * Same lookup as getPDSByName, so disabled constants are returned too and a miss gives null.
	 */
	@Override
	public Structure getStructure(String name) {
		return getPDSByName(name);
	}

	@Override
	public List<Structure> getStructures() {
		// Enabled constants in declaration order. The cast only widens each PDS to Structure to
		// fit the list type, and toList makes the list unmodifiable.
		return Stream.of(PDS.values())
				.filter(PDS::isEnabled)
				.map(Structure.class::cast)
				.toList();
	}

	@Override
	public Runnable getNotifier() {
		// The store never changes, so there is nothing to announce; callers get a Runnable that
		// does nothing when run.
		return () -> {};
	}

	/**
	 * Structural edits to the store are accepted and ignored; the set of structures is the enum
	 * itself.
	 */
	@Override
	public void addStructureAt(Structure struct, int row) { }
	@Override
	public void removeStructure(Structure struct) { }
	@Override
	public void updateStructureName(Structure struct, String newName) { }

	@Override
	public void collectMemberPropUpdates(Structure.StructureMember existing, Structure.StructureMember modified,
			int[] requiredDimensions, List<AdcAbstractTag> affectedTags,
			Map<Consumer<Structure.StructureMember>, Consumer<Structure.StructureMember>> undoRedoMap,
			Map<StructureStore.TagPropUpdate, List<AdcAbstractTag>> updateGroups) {
		// Calls the interface default directly, so the behaviour is exactly that of
		// StructureStore's own implementation.
		StructureStore.super.collectMemberPropUpdates(existing, modified, requiredDimensions, affectedTags,
				undoRedoMap, updateGroups);
	}

	@Override
	public Stream<TagDictionary> getStructInstanceDictionaries() {
		// The application's tag dictionary comes first, followed by each UDI definition's active
		// dictionary in getUDIDefs order. The UDI list is fetched when this method runs. Mapping
		// each definition to its dictionary happens only as the returned stream is consumed.
		return Stream.concat(Stream.of(AppContext.getTagDictionary()),
				UDIDataManager.getInstance().getUDIDefs().stream().map(UDIDefinition::getActiveTagDictionary));
	}

}
