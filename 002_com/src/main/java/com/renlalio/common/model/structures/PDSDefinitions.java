/*
 * Defines the catalogue of built-in system structures as an enum. Each constant holds an
 * abbreviation, a description, an enabled flag and a StructElementDef naming its members. Most
 * constants take their abbreviation and description from an InstructionCatalog instruction; the
 * rest take them from an AdcModuleDefine structure type. Some are enabled only if a FeatureMatrix
 * feature reports enabled while the enum initializes. Once all constants exist, a static block
 * indexes them by abbreviation in a sorted map, and that map feeds the name and display-string
 * lists. The outer class's static helpers and getStructure resolve names against the enum, and
 * only some of those paths drop disabled entries.
 */
package com.renlalio.common.model.structures;

import com.renlalio.common.model.instruction.InstructionCatalog.Instruction;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.tag.AdcTagDefine;

import java.util.List;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import unnamed.FeatureMatrix;

/**
 * All definitions for PDS structures are here
 */
@SuppressWarnings("unused")
public class PDSDefinitions implements Structure.StructDefinitions {

    /**
     * Delegates to the enum, so names come back in the map's abbreviation order with disabled
     * structures dropped, in a new list built on each call.
     */
    public static List<String> getStructureNameList() { return PDS.getStructureNameList(); }

    /**
     * Answers true when the name equals one of the enabled abbreviations from
     * getStructureNameList, ignoring case. A disabled structure or a null name gives false, since
     * equalsIgnoreCase returns false for null. The list is rebuilt on every call and searched with
     * a parallel stream, which changes how the match is found but not the answer. The match is
     * against abbreviations, which come from the instruction or structure type, not against the
     * enum identifiers that getPDSByName uses.
     */
    public static boolean isPDS(String inName) {
        return PDS.getStructureNameList().parallelStream()
                .anyMatch(s -> s.equalsIgnoreCase(inName));
    }

    /**
     * Resolves by enum constant identifier, not by abbreviation: the input is upper-cased and
     * handed to valueOf, so "cnt" finds CNT. A null input (toUpperCase throws) or a name matching
     * no constant (valueOf throws) is caught and becomes null. Disabled constants are returned
     * like any other. For a constant such as ALM, built from Instruction.ALRM, the name found here
     * is the identifier ALM, whatever that instruction's shortcut is.
     */
    public static PDS getPDSByName(String inName) {
        try { return PDS.valueOf(inName.toUpperCase()); }
        catch (Exception e) { return null; }
    }

    /**
     * Returns the enabled constants in declaration order (values() order), unlike the name lists,
     * which follow the sorted map; WAMO comes before VMW here because that is how they are
     * declared. A fresh array is built on each call.
     */
    public static PDS[] getAllPDSs() {
        return Stream.of(PDS.values())
                .filter(PDS::isEnabled)
                .toArray(PDS[]::new);
    }

    /**
     * Uses the same identifier-based resolution as getPDSByName, so an unknown or null name yields
     * null rather than an exception, and a disabled structure is still returned.
     */
    @Override
    public Structure getStructure(String inName) {
        return getPDSByName(inName);
    }

    /**
     * Each constant pairs a StructElementDef, built while the enum class initializes, with an
     * abbreviation, a description and an enabled flag. Constants are constructed top to bottom
     * before the static block runs, so a definition can build on the def of a constant declared
     * above it (as AMC2 to AMC4 do) but not on one below.
     */
    public enum PDS implements Structure {
        /**
         * The chain of add calls lists the structure's members, each by name with a number passed
         * through to StructElementDef; Destination also passes a second number.
         */
        AIN(Instruction.AIN,
                new StructElementDef("System Structure for ASCII In")
                        .add("Destination", 113, 15)
                        .add("NumChars", 43)
                        .add("InProgress", 14)
                        .add("Complete", 14)
                        .add("Success", 14)
                        .add("FCTimeout", 14)
                        .add("ICTimeout", 14)
                        .add("Overflow", 14)),
        /**
         * Built from Instruction.ALRM, so getName reports that instruction's shortcut, while
         * getPDSByName finds this entry only as ALM. The same split between identifier and
         * instruction holds for AOUT (PRTXT), AVG (AVGC), CMPS (ACMP) and others below.
         */
        ALM(Instruction.ALRM,
                new StructElementDef("System Structure for Alarm")
                        .add("Input", 43)
                        .add("HighHigh", 43)
                        .add("High", 43)
                        .add("Low", 43)
                        .add("LowLow", 43)
                        .add("IsHighHigh", 14)
                        .add("IsHigh", 14)
                        .add("IsLow", 14)
                        .add("IsLowLow", 14)),
        AOUT(Instruction.PRTXT,
                new StructElementDef("System Structure for ASCII Out")
                        .add("Source", 113, 15)
                        .add("InProgress", 14)
                        .add("Complete", 14)),
        AVG(Instruction.AVGC,
                new StructElementDef("System Structure for Average")
                        .add("Input", 43)
                        .add("TimeConstant", 43)
                        .add("Output", 43)),
        CHG(Instruction.CHG,
                new StructElementDef("System Structure for Change of Value")
                        .add("Input", 43)
                        .add("SampleRate", 43)
                        .add("Output", 43)),
        CMPS(Instruction.ACMP,
                new StructElementDef("System Structure for Compare Strings")
                        .add("Input1", 113, 15)
                        .add("Input2", 113, 15)
                        .add("NumOfChars", 43)
                        .add("Equal", 14)),
        /**
         * Lists Greater, Equal and Less in that order, while CNT and TMR list Equal, Less and
         * Greater.
         */
        CMPV(Instruction.CMP,
                new StructElementDef("System Structure for Compare Values")
                        .add("Input1", 43)
                        .add("Input2", 43)
                        .add("Greater", 14)
                        .add("Equal", 14)
                        .add("Less", 14)),
        /**
         * Has the same member names and numbers, in the same order, as TMR further down; the two
         * are still separate definitions, each tied to its own instruction, and an edit to one is
         * not carried to the other.
         */
        CNT(Instruction.CNT,
                new StructElementDef("System Structure for Counter")
                        .add("Preset", 43)
                        .add("Reset", 43)
                        .add("Current", 43)
                        .add("Equal", 14)
                        .add("Less", 14)
                        .add("Greater", 14)),
        CPA(Instruction.ACPY,
                new StructElementDef("System Structure for Array Copy")
                        .add("StartRow", 43)
                        .add("EndRow", 43)
                        .add("StartColumn", 43)
                        .add("EndColumn", 43)
                        .add("DestStartRow", 43)
                        .add("DestStartColumn", 43)
                        .add("Overflow", 14)),
        CPE(Instruction.CPE,
                new StructElementDef("System Structure for Custom Protocol Ethernet")
                        .add("InProgress", 14)
                        .add("Complete", 14)
                        .add("BytesToSend", 43)
                        .add("BytesReceived", 43)),
        /**
         * Comes from an AdcModuleDefine structure type rather than an instruction, so its
         * abbreviation is the type's enum name and its description is the type's getDescription.
         * With no feature argument it is always enabled.
         */
        CPED(AdcModuleDefine.StructureType.CPED,
                new StructElementDef("System Structure for Custom Protocol Device")
                        .add("TCPConnected", 14)
                        .add("TcpIpError", 113, 32)
                        .add("MessagesSent", 43)
                        .add("MessagesReceived", 43)
                        .add("MessagesPending", 43)
                        .add("QueueOverflow", 14)),
        CPI(Instruction.CPI,
                new StructElementDef("System Structure for Custom Protocol In")
                        .add("InProgress", 14)
                        .add("Complete", 14)
                        .add("Success", 14)
                        .add("Checksum", 14)
                        .add("FCTimeout", 14)
                        .add("ICTimeout", 14)
                        .add("Overflow", 14)),
        CPO(Instruction.CPO,
                new StructElementDef("System Structure for Custom Protocol Out")
                        .add("InProgress", 14)
                        .add("Complete", 14)),
        /**
         * Its enabled flag is the CPS feature's isEnabled value, read once when this enum
         * initializes. Turning the feature on or off later does not change isEnabled, the name
         * lists or getAllPDSs for this entry.
         */
        CPS(Instruction.CPS,
                new StructElementDef("System Structure for Change Port Settings")
                        .add("InProgress", 14)
                        .add("Complete", 14)
                        .add("Success", 14)
                        .add("Error", 14),
                FeatureMatrix.Feature.CPS),
        /**
         * Nineteen members: StepNum, StepTime and Done, then Output01 to Output16 written out one
         * by one with the same number, so another output means another add call here.
         */
        DRM(Instruction.TDRUM,
                new StructElementDef("System Structure for Drum")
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
        /**
         * Shares its status members (InProgress through Timeout, then ExcResponse) with MRX, MWX,
         * RX and WX, which repeat them call for call; a change to one is not carried to the
         * others.
         */
        DWX(Instruction.DWX,
                new StructElementDef("System Structure for DataWorx Request")
                        .add("InProgress", 14)
                        .add("Complete", 14)
                        .add("Success", 14)
                        .add("Error", 14)
                        .add("Timeout", 14)
                        .add("ExcResponse", 113, 15)),
        /**
         * Builds the definition with a sequential reduce over 1 to 8, because range excludes its
         * upper bound of 9. The identity is the base definition with four members. Each step calls
         * add five times on the running result for Msg<i>; i = 1 adds Msg1Enable through
         * Msg1StatusDesc. The result holds 4 + 8 × 5 = 44 members, from Msg1 to Msg8. The combiner
         * StructElementDef::add is only needed by a parallel stream, and this one is sequential.
         * Widening the range adds whole Msg blocks at the end.
         */
        EIPD(AdcModuleDefine.StructureType.EIPD,
                IntStream.range(1, 9).boxed()
                        .reduce(new StructElementDef("System Structure for Generic EtherNet/IP Device")
                                        .add("TCPConnected", 14)
                                        .add("AdapterName", 113, 16)
                                        .add("VendorID", 43)
                                        .add("TcpIpError", 113, 32),
                                (b, i) -> b.add("Msg" + i + "Enable", 14)
                                        .add("Msg" + i + "ConnOnline", 14)
                                        .add("Msg" + i + "RunIdleStatus", 14)
                                        .add("Msg" + i + "GenStatus", 43)
                                        .add("Msg" + i + "StatusDesc", 113, 32),
                                StructElementDef::add
                        )
        ),
        EMAL(Instruction.EMAIL,
                new StructElementDef("System Structure for Email")
                        .add("Subject", 113, 32)
                        .add("Message", 113, 128)
                        .add("InProgress", 14)
                        .add("Sent", 14)
                        .add("Success", 14)
                        .add("Error", 14)
                        .add("ErrorResponse", 113, 128)),
        /**
         * Extends the status members used by DWX and the Modbus entries with GenStatus and
         * StatusDesc, the same two names that EIPD repeats for each message.
         */
        EMSG(Instruction.EMSG,
                new StructElementDef("System Structure for EtherNet/IP Explicit Message")
                        .add("InProgress", 14)
                        .add("Complete", 14)
                        .add("Success", 14)
                        .add("Error", 14)
                        .add("Timeout", 14)
                        .add("ExcResponse", 113, 15)
                        .add("GenStatus", 43)
                        .add("StatusDesc", 113, 32)),
        EXTS(Instruction.AEX,
                new StructElementDef("System Structure for Extract String")
                        .add("Source", 113, 15)
                        .add("StartIndex", 43)
                        .add("NumOfChars", 43)
                        .add("Destination", 113, 15)),
        /**
         * Bit1 to Bit8 come before BitDetected and BitNumber; as in DRM, the eight bit members are
         * spelled out rather than generated.
         */
        FIB(Instruction.FIRSTB,
                new StructElementDef("System Structure for First Bit On or Off")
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
        FILI(Instruction.FILIFO,
                new StructElementDef("System Structure for FIFO/LIFO")
                        .add("Input", 43)
                        .add("ElementNum", 43)
                        .add("Output", 43)
                        .add("CopyTo", 43)
                        .add("Count", 43)
                        .add("Full", 14)
                        .add("Empty", 14)
                        .add("OverOrUnder", 14)),
        FLA(Instruction.AFILL,
                new StructElementDef("System Structure for Fill Array")
                        .add("Input", 43)
                        .add("StartRow", 43)
                        .add("EndRow", 43)
                        .add("StartColumn", 43)
                        .add("EndColumn", 43)
                        .add("Overflow", 14)),
        /**
         * Built from Instruction.UDF, so FLT is the name getPDSByName accepts, while that
         * instruction supplies the abbreviation and the description.
         */
        FLT(Instruction.UDF,
                new StructElementDef("System Structure for User Defined Fault")
                        .add("ErrorFound", 14)
                        .add("ErrorCode", 43)),
        FNDS(Instruction.AFIND,
                new StructElementDef("System Structure for Find String")
                        .add("Source", 113, 15)
                        .add("FromIndex", 43)
                        .add("ToIndex", 43)
                        .add("Instance", 43)
                        .add("Value", 113, 15)
                        .add("FoundIndex", 43)
                        .add("Success", 14)),
        FOR(Instruction.FOR,
                new StructElementDef("System Structure for For Loop")
                        .add("Number", 43)
                        .add("Current", 43)),
        GEN(Instruction.RMPGEN,
                new StructElementDef("System Structure for Ramp Generator")
                        .add("MaxOutput", 43)
                        .add("MinOutput", 43)
                        .add("RampRate", 43)
                        .add("StartTime", 43)
                        .add("Output", 43)
                        .add("Overflow", 14)),
        GSR(Instruction.GSDR,
                new StructElementDef("System Structure for GS Drives Read")
                        .add("ActFrequency", 43)
                        .add("InProgress", 14)
                        .add("Complete", 14)
                        .add("Success", 14)
                        .add("Error", 14)
                        .add("Timeout", 14)
                        .add("ExcResponse", 113, 15)),
        GSW(Instruction.GSDW,
                new StructElementDef("System Structure for GS Drives Write")
                        .add("RunFrequency", 43)
                        .add("JogFrequency", 43)
                        .add("InProgress", 14)
                        .add("Complete", 14)
                        .add("Success", 14)
                        .add("Error", 14)
                        .add("Timeout", 14)
                        .add("ExcResponse", 113, 15)),
        /**
         * Gated by the PROVISION feature, which is not named after this structure. As with every
         * flagged entry, the flag is read once when the enum initializes.
         */
        HMID(AdcModuleDefine.StructureType.HMID,
                new StructElementDef("System Structure for HMI Device")
                        .add("GoToPage", 43)
                        .add("SleepNow", 14)
                        .add("EnableRemote", 14)
                        .add("Timeout", 14)
                        .add("CurrentPage", 43)
                        .add("KeypadActive", 14)
                        .add("RemoteConnections", 43),
                FeatureMatrix.Feature.PROVISION),
        /**
         * Built from Instruction.GOTO, so HOME is the identifier, and that instruction supplies
         * the abbreviation and the description shown by getDisplayString.
         */
        HOME(Instruction.GOTO,
                new StructElementDef("System Structure for Find Home")
                        .add("Speed1", 43)
                        .add("Speed2", 43)
                        .add("Accel", 43)
                        .add("Decel", 43)
                        .add("Position", 43)
                        .add("InProgress", 14)
                        .add("Complete", 14)
                        .add("Status", 43)),
        INC(Instruction.INCDEC,
                new StructElementDef("System Structure for Inc/Dec")
                        .add("Amount", 43)
                        .add("Output", 43)),
        LALM(Instruction.LALRM,
                new StructElementDef("System Structure for Learn Alarm")
                        .add("Input", 43)
                        .add("HighMultiplier", 43)
                        .add("LowMultiplier", 43)
                        .add("HighLimit", 43)
                        .add("IsHigh", 14)
                        .add("LowLimit", 43)
                        .add("IsLow", 14)),
        /**
         * Four line members, Line1 to Line4, each passing the same pair of numbers.
         */
        LCD(Instruction.LCD,
                new StructElementDef("System Structure for LCD Page")
                        .add("Line1", 113, 10)
                        .add("Line2", 113, 10)
                        .add("Line3", 113, 10)
                        .add("Line4", 113, 10)),
        LIM(Instruction.LMT,
                new StructElementDef("System Structure for Limit Value")
                        .add("Input", 43)
                        .add("HighLimit", 43)
                        .add("LowLimit", 43)
                        .add("Output", 43)
                        .add("IsHigh", 14)
                        .add("IsLow", 14)),
        LKUP(Instruction.LKUP,
                new StructElementDef("System Structure for Lookup")
                        .add("XKey", 43)
                        .add("YKey", 43)
                        .add("Output", 43)),
        LOGW(Instruction.LOGICW,
                new StructElementDef("System Structure for Logical Words")
                        .add("Input1", 43)
                        .add("Input2", 43)
                        .add("Output", 43)),
        MIMX(Instruction.MINMAX,
                new StructElementDef("System Structure for Min Max")
                        .add("Input", 43)
                        .add("MinValue", 43)
                        .add("MaxValue", 43)),
        /**
         * Uses nested reduces. The inner one runs over range(1, 2), which yields only i = 1,
         * adding Subscriber1's four members to the four broker members. The outer one runs over
         * range(1, 4), i = 1 to 3, adding four Publisher members each. The result has 4 + 4 + 3 ×
         * 4 = 20 members: broker first, then Subscriber1, then Publisher1 to Publisher3. Raising
         * the inner upper bound adds more Subscriber blocks, all placed before the publishers. The
         * entry is enabled only if MQTT reports enabled at enum initialization.
         */
        MQTT(AdcModuleDefine.StructureType.MQTT,
                IntStream.range(1, 4).boxed()
                        .reduce(IntStream.range(1, 2).boxed()
                                        .reduce(new StructElementDef("System Structure for MQTT Broker")
                                                        .add("Enable", 14)
                                                        .add("Connected", 14)
                                                        .add("Error", 14)
                                                        .add("ErrorCode", 43),
                                                (b, i) -> b.add("Subscriber" + i + "Enable", 14)
                                                        .add("Subscriber" + i + "Success", 14)
                                                        .add("Subscriber" + i + "Error", 14)
                                                        .add("Subscriber" + i + "ErrorCode", 43),
                                                StructElementDef::add
                                        ),
                                (b, i) -> b.add("Publisher" + i + "Enable", 14)
                                        .add("Publisher" + i + "Success", 14)
                                        .add("Publisher" + i + "Error", 14)
                                        .add("Publisher" + i + "ErrorCode", 43),
                                StructElementDef::add
                        ),
                FeatureMatrix.Feature.MQTT),
        MRX(Instruction.MRX,
                new StructElementDef("System Structure for Modbus Read")
                        .add("InProgress", 14)
                        .add("Complete", 14)
                        .add("Success", 14)
                        .add("Error", 14)
                        .add("Timeout", 14)
                        .add("ExcResponse", 113, 15)),
        MWX(Instruction.MWX,
                new StructElementDef("System Structure for Modbus Write")
                        .add("InProgress", 14)
                        .add("Complete", 14)
                        .add("Success", 14)
                        .add("Error", 14)
                        .add("Timeout", 14)
                        .add("ExcResponse", 113, 15)),
        /**
         * PBA, PWA, UPBA and UPWA declare the same four members with the same numbers, each as its
         * own definition.
         */
        PBA(Instruction.PBA,
                new StructElementDef("System Structure for Pack Boolean Array")
                        .add("StartColumn", 43)
                        .add("EndColumn", 43)
                        .add("DestStartColumn", 43)
                        .add("Overflow", 14)),
        /**
         * The largest flat definition here, with 75 members listed one by one. Each Min-prefixed
         * name is a separate member of the same structure, not a nested one.
         */
        PID(Instruction.PID,
                new StructElementDef("System Structure for PID Loop")
                        .add("SetPoint", 43)
                        .add("ProcessVar", 43)
                        .add("InputRangeMax", 43)
                        .add("InputRangeMin", 43)
                        .add("Gain", 43)
                        .add("Reset", 43)
                        .add("Rate", 43)
                        .add("Output", 43)
                        .add("OutRangeMax", 43)
                        .add("OutRangeMin", 43)
                        .add("OutUpperLim", 43)
                        .add("OutLowerLim", 43)
                        .add("SampleRate", 43)
                        .add("LoopOffset", 43)
                        .add("DerivLimit", 43)
                        .add("BiasTerm", 43)
                        .add("SPAccelGain", 43)
                        .add("Deadband", 43)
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
                        .add("AlarmHyst", 43)
                        .add("IsHighHigh", 14)
                        .add("IsHigh", 14)
                        .add("IsLow", 14)
                        .add("IsLowLow", 14)
                        .add("IsDevYellow", 14)
                        .add("IsDevOrange", 14)
                        .add("IsRateChange", 14)
                        .add("MinAutoSetPoint", 43)
                        .add("MinProcessVar", 43)
                        .add("MinGain", 43)
                        .add("MinReset", 43)
                        .add("MinRate", 43)
                        .add("MinOutput", 43)
                        .add("MinOutRangeMax", 43)
                        .add("MinOutRangeMin", 43)
                        .add("MinOutUpperLim", 43)
                        .add("MinOutLowerLim", 43)
                        .add("MinSampleRate", 43)
                        .add("MinLoopOffset", 43)
                        .add("MinDerivLimit", 43)
                        .add("MinBiasTerm", 43)
                        .add("MinSPAccelGain", 43)
                        .add("MinDeadband", 43)
                        .add("MinErrorSq", 14)
                        .add("MinProcOutPcnt", 43)
                        .add("MinHighHigh", 43)
                        .add("MinHigh", 43)
                        .add("MinLow", 43)
                        .add("MinLowLow", 43)
                        .add("MinDevYellow", 43)
                        .add("MinDevOrange", 43)
                        .add("MinRateChange", 43)
                        .add("MinAlarmHyst", 43)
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
        /**
         * The four SrcPosition members use a number that appears elsewhere only in UPKW's
         * DestPosition members and in CSI's SendTerm and ReadTerm members; Destination uses the
         * number common to most members.
         */
        PKW(Instruction.PKW,
                new StructElementDef("System Structure for Pack Word")
                        .add("SrcPosition1", 173)
                        .add("SrcPosition2", 173)
                        .add("SrcPosition3", 173)
                        .add("SrcPosition4", 173)
                        .add("Destination", 43)),
        PLS(Instruction.PLS,
                new StructElementDef("System Structure for Programmable Limit Switch")
                        .add("InProgress", 14)
                        .add("ActiveSwitches", 43)
                        .add("Status", 43)),
        PST(Instruction.PST,
                new StructElementDef("System Structure for Preset Table")
                        .add("InProgress", 14)
                        .add("StepNum", 43)
                        .add("CycleNum", 43)
                        .add("Status", 43)),
        PWA(Instruction.PWA,
                new StructElementDef("System Structure for Pack Word Array")
                        .add("StartColumn", 43)
                        .add("EndColumn", 43)
                        .add("DestStartColumn", 43)
                        .add("Overflow", 14)),
        /**
         * Two blocks, Reg1 then Reg2, each with Count, Set, Delay, Capture and PulseTime. The
         * PulseTime members pass a number used nowhere else in this enum, while SMOV's and VMOV's
         * RegPulseTime use the common one.
         */
        REG(Instruction.REG,
                new StructElementDef("System Structure for Registration")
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
        RMP(Instruction.RAMP,
                new StructElementDef("System Structure for Ramp")
                        .add("Setpoint", 43)
                        .add("AccelDecel", 43)
                        .add("Jerk", 43)
                        .add("Output", 43)),
        RPS(Instruction.RPS,
                new StructElementDef("System Structure for Ramp/Soak")
                        .add("Output", 43)
                        .add("StepNum", 43)
                        .add("StepTime", 43)
                        .add("Complete", 14)),
        /**
         * Built from Instruction.TIME, with six members running from Year down to Second.
         */
        RTC(Instruction.TIME,
                new StructElementDef("System Structure for Set CPU Time")
                        .add("Year", 43)
                        .add("Month", 43)
                        .add("Day", 43)
                        .add("Hour", 43)
                        .add("Minute", 43)
                        .add("Second", 43)),
        RX(Instruction.RX,
                new StructElementDef("System Structure for Network Read")
                        .add("InProgress", 14)
                        .add("Complete", 14)
                        .add("Success", 14)
                        .add("Error", 14)
                        .add("Timeout", 14)
                        .add("ExcResponse", 113, 15)),
        SCL(Instruction.SCL,
                new StructElementDef("System Structure for Linear Scale")
                        .add("Input", 43)
                        .add("InMin", 43)
                        .add("InMax", 43)
                        .add("OutMin", 43)
                        .add("OutMax", 43)
                        .add("Output", 43)),
        SCLN(Instruction.SCLN,
                new StructElementDef("System Structure for Nonlinear Scale")
                        .add("Input", 43)
                        .add("Output", 43)),
        SCNT(Instruction.SCNT,
                new StructElementDef("System Structure for Simple Counter")
                        .add("Preset", 43)
                        .add("Current", 43)
                        .add("Done", 14)),
        SEQ(Instruction.EDRUM,
                new StructElementDef("System Structure for Sequencer")
                        .add("StepNum", 43)
                        .add("CycleNum", 43)
                        .add("StepTime", 43)
                        .add("Done", 14)),
        SFR(Instruction.SHFTBIT,
                new StructElementDef("System Structure for Shift or Rotate Bits")
                        .add("Input", 43)
                        .add("NumberOfBits", 43)
                        .add("Output", 43)
                        .add("ShiftBitIn", 14)),
        SLEN(Instruction.SLEN,
                new StructElementDef("System Structure for String Length")
                        .add("Input", 113, 15)
                        .add("Length", 43)),
        SMAG(Instruction.SMAG,
                new StructElementDef("System Structure for Signed Magnitude")
                        .add("Input", 43)
                        .add("Output", 43)),
        /**
         * Wraps the base definition in a one-element stream so the AMC feature decides, at enum
         * initialization, whether PresetPulseTime, Preset1Target and Preset2Target follow Status.
         * That gives 13 members without the feature and 16 with it. findFirst always finds the
         * single element, so get does not throw. SMOV takes no feature argument, so it stays
         * enabled either way; only its member list depends on AMC.
         */
        SMOV(Instruction.SMOVE,
                Stream.of(new StructElementDef("System Structure for Simple Move")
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
                        .map(def -> FeatureMatrix.Feature.AMC.isEnabled()
                                ? def.add("PresetPulseTime", 43).add("Preset1Target", 43).add("Preset2Target", 43)
                                : def)
                        .findFirst().get()),
        SPOS(Instruction.SPOS,
                new StructElementDef("System Structure for Set Position")
                        .add("Position", 43)
                        .add("InProgress", 14)
                        .add("Complete", 14)
                        .add("Status", 43)),
        SRA(Instruction.ASHFT,
                new StructElementDef("System Structure for Shift/Rotate Array")
                        .add("StartColumn", 43)
                        .add("EndColumn", 43)
                        .add("Inflow", 43)
                        .add("Overflow", 14)
                        .add("Outflow", 43)),
        STA(Instruction.ASTAT,
                new StructElementDef("System Structure for Array Statistics")
                        .add("StartRow", 43)
                        .add("EndRow", 43)
                        .add("StartColumn", 43)
                        .add("EndColumn", 43)
                        .add("Output", 43)
                        .add("Overflow", 14)
                        .add("GreaterThan", 43)
                        .add("LessThan", 43)),
        STMR(Instruction.STMR,
                new StructElementDef("System Structure for Simple Timer")
                        .add("Preset", 43)
                        .add("Current", 43)
                        .add("Done", 14)),
        /**
         * Eight Select members, then eight Input members, then Output, 17 in all; each select is
         * listed apart from its input.
         */
        SUM(Instruction.SLCT,
                new StructElementDef("System Structure for Sum")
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
        SW(Instruction.SWITCH,
                new StructElementDef("System Structure for Switch")
                        .add("Input1", 43)
                        .add("Input2", 43)
                        .add("Output", 43)),
        TMR(Instruction.TMR,
                new StructElementDef("System Structure for Timer")
                        .add("Preset", 43)
                        .add("Reset", 43)
                        .add("Current", 43)
                        .add("Equal", 14)
                        .add("Less", 14)
                        .add("Greater", 14)),
        TSYN(Instruction.TSYN,
                new StructElementDef("System Structure for Time Sync")
                        .add("InProgress", 14)
                        .add("Complete", 14)
                        .add("Success", 14)
                        .add("Error", 14)
                        .add("ExcResponse", 113, 15)),
        UPBA(Instruction.UPBA,
                new StructElementDef("System Structure for Unpack Boolean Array")
                        .add("StartColumn", 43)
                        .add("EndColumn", 43)
                        .add("DestStartColumn", 43)
                        .add("Overflow", 14)),
        /**
         * One Source followed by four DestPosition members, the reverse of PKW's four sources
         * followed by one Destination.
         */
        UPKW(Instruction.UPKW,
                new StructElementDef("System Structure for Unpack Word")
                        .add("Source", 43)
                        .add("DestPosition1", 173)
                        .add("DestPosition2", 173)
                        .add("DestPosition3", 173)
                        .add("DestPosition4", 173)),
        UPWA(Instruction.UPWA,
                new StructElementDef("System Structure for Unpack Word Array")
                        .add("StartColumn", 43)
                        .add("EndColumn", 43)
                        .add("DestStartColumn", 43)
                        .add("Overflow", 14)),
        VMOV(Instruction.VMOVE,
                new StructElementDef("System Structure for Velocity Move")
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
        /**
         * Gated by the AMC feature, whereas WHSO, declared after VMW, has four Source members and
         * no feature argument, so it is always enabled.
         */
        WAMO(Instruction.WAMO,
                new StructElementDef("System Structure for Write AMC Outputs")
                        .add("Source1", 14)
                        .add("Source2", 14)
                        .add("Source3", 14),
                FeatureMatrix.Feature.AMC),
        /**
         * Declared between WAMO and WHSO, so getAllPDSs returns it there, while the sorted name
         * lists place it by its abbreviation.
         */
        VMW(Instruction.VMW,
                new StructElementDef("System Structure for ViewMarq Write")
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
        WHSO(Instruction.WHSO,
                new StructElementDef("System Structure for Write HS Outputs")
                        .add("Source1", 14)
                        .add("Source2", 14)
                        .add("Source3", 14)
                        .add("Source4", 14)),
        WX(Instruction.WX,
                new StructElementDef("System Structure for Network Write")
                        .add("InProgress", 14)
                        .add("Complete", 14)
                        .add("Success", 14)
                        .add("Error", 14)
                        .add("Timeout", 14)
                        .add("ExcResponse", 113, 15)),
        /////////////////////////////////////////////////////////////////////////////////////////
        //Only present if AMC Modules flag is enabled
        /////////////////////////////////////////////////////////////////////////////////////////
        AMC1(AdcModuleDefine.StructureType.AMC1,
                new StructElementDef("System Structure for an AMC Module")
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
                        .add("Ax1AxisStatus", 43),
                FeatureMatrix.Feature.AMC),
        /**
         * Starts from the definition already built for AMC1, which is passed to the
         * StructElementDef constructor, and appends fifteen Ax2 members to AMC1's 17. Enum
         * constants are created top to bottom, so AMC1.def is set by the time this argument is
         * evaluated.
         */
        AMC2(AdcModuleDefine.StructureType.AMC2,
                new StructElementDef(AMC1.def)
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
                        .add("Ax2AxisStatus", 43),
                FeatureMatrix.Feature.AMC),
        /**
         * Starts from AMC2's definition the same way and adds the Ax3 block, so this constant
         * depends on AMC2 being declared, and built, above it; AMC4 in turn depends on this one.
         */
        AMC3(AdcModuleDefine.StructureType.AMC3,
                new StructElementDef(AMC2.def)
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
                        .add("Ax3AxisStatus", 43),
                FeatureMatrix.Feature.AMC),
        /**
         * The last link of the chain: AMC3's definition plus the Ax4 block. All four AMC module
         * entries read the same AMC feature when the enum initializes.
         */
        AMC4(AdcModuleDefine.StructureType.AMC4,
                new StructElementDef(AMC3.def)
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
                        .add("Ax4AxisStatus", 43),
                FeatureMatrix.Feature.AMC),
        /////////////////////////////////////////////////////////////////////////////////////////
        //Only present if AMC flag is enabled
        /////////////////////////////////////////////////////////////////////////////////////////
        GEAR(Instruction.GEAR,
                new StructElementDef("System Structure for Electronic Gearing")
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
                        .add("Disable4", 14),
                FeatureMatrix.Feature.AMC),
        /**
         * CorrectionRatio and AccumRatio pass a number that only the Ratio members of GEAR, MREG
         * and FCO share.
         */
        AREG(Instruction.AREG,
                new StructElementDef("System Structure for Automatic Registration")
                        .add("InProgress", 14)
                        .add("Complete", 14)
                        .add("Status", 43)
                        .add("LastCorrection", 43)
                        .add("CorrectionRatio", 63)
                        .add("AccumRatio", 63)
                        .add("TargetOffset", 43)
                        .add("CorrMaxDist", 43)
                        .add("CorrMaxVel", 43)
                        .add("CorrRamps", 43),
                FeatureMatrix.Feature.AMC),
        MREG(Instruction.MREG,
                new StructElementDef("System Structure for Manual Registration")
                        .add("InProgress", 14)
                        .add("Complete", 14)
                        .add("Status", 43)
                        .add("LastCorrection", 43)
                        .add("PosCapture", 43)
                        .add("Ratio", 63)
                        .add("CorrDist", 43)
                        .add("CorrMaxVel", 43)
                        .add("CorrRamps", 43),
                FeatureMatrix.Feature.AMC),
        MSEQ(Instruction.MSEQ,
                new StructElementDef("System Structure for Motion Sequencer")
                        .add("InProgress", 14)
                        .add("Complete", 14)
                        .add("Status", 43)
                        .add("Segment", 43)
                        .add("Ramps", 43)
                        .add("Jerk", 43),
                FeatureMatrix.Feature.AMC),
        /**
         * Built from Instruction.RTCA. Like the other AMC-gated entries, it keeps its definition
         * even when disabled: getPDSByName and getStructure still return it, while the name lists
         * and getAllPDSs leave it out.
         */
        RTA(Instruction.RTCA,
                new StructElementDef("System Structure for Rotary Table Instruction")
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
                        .add("CurrentStation", 43),
                FeatureMatrix.Feature.AMC),
        /////////////////////////////////////////////////////////////////////////////////////////
        //Each present only if the feature flag given with it is enabled
        /////////////////////////////////////////////////////////////////////////////////////////
        MAP(Instruction.MAP,
                new StructElementDef("System Structure for Mapped Profiles")
                        .add("InProgress", 14)
                        .add("Complete", 14)
                        .add("Status", 43)
                        .add("PosOffset", 43)
                        .add("CurrentProfile", 43)
                        .add("ProfileReq", 43)
                        .add("PhaseShiftApplied", 43)
                        .add("PhaseRamps", 43)
                        .add("PhaseShift", 43),
                FeatureMatrix.Feature.AMC_WAVE2),
        /**
         * Takes the AMC feature, whereas MAP just above takes AMC_WAVE2.
         */
        FCO(Instruction.FCO,
                new StructElementDef("System Structure for Flying Cutoff Instruction")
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
                        .add("SlewRate", 43),
                FeatureMatrix.Feature.AMC),
        /**
         * Starts with the six status members that MRX and MWX use and adds poll and index members.
         * It and the three entries after it are all enabled by the VCI2 feature.
         */
        MBUS(Instruction.MBUS,
                new StructElementDef("System Structure for Modbus Read/Write")
                        .add("InProgress", 14)
                        .add("Complete", 14)
                        .add("Success", 14)
                        .add("Error", 14)
                        .add("Timeout", 14)
                        .add("ExcResponse", 113, 15)
                        .add("PollFreq", 43)
                        .add("PollOffset", 43)
                        .add("SkipPercent", 43)
                        .add("StartAddr", 43)
                        .add("StartIdx", 43)
                        .add("EndIdx", 43)
                        .add("NumChars", 43),
                FeatureMatrix.Feature.VCI2),
        /**
         * Fifteen members. The four SendTerm and ReadTerm members pass the same number as PKW's
         * SrcPosition members.
         */
        CSI(Instruction.CSI,
                new StructElementDef("System Structure for Custom Serial Instruction")
                        .add("InProgress", 14)
                        .add("Complete", 14)
                        .add("Success", 14)
                        .add("ChecksumErr", 14)
                        .add("FCTimeout", 14)
                        .add("ICTimeout", 14)
                        .add("Overflow", 14)
                        .add("NumBytesFixed", 43)
                        .add("MaxNumBytes", 43)
                        .add("SendNumBytes", 43)
                        .add("NumBytesRead", 43)
                        .add("SendTerm1", 173)
                        .add("SendTerm2", 173)
                        .add("ReadTerm1", 173)
                        .add("ReadTerm2", 173),
                FeatureMatrix.Feature.VCI2),
        /**
         * Has the same first nine members as MBUS, then ThisStartIdx, ThisEndIdx and RemStartIdx
         * where MBUS has StartAddr, StartIdx and EndIdx; both end with NumChars.
         */
        NETW(Instruction.NETW,
                new StructElementDef("System Structure for Network Read/Write")
                        .add("InProgress", 14)
                        .add("Complete", 14)
                        .add("Success", 14)
                        .add("Error", 14)
                        .add("Timeout", 14)
                        .add("ExcResponse", 113, 15)
                        .add("PollFreq", 43)
                        .add("PollOffset", 43)
                        .add("SkipPercent", 43)
                        .add("ThisStartIdx", 43)
                        .add("ThisEndIdx", 43)
                        .add("RemStartIdx", 43)
                        .add("NumChars", 43),
                FeatureMatrix.Feature.VCI2),
        /**
         * A structure-type entry, so its abbreviation is AdcModuleDefine.StructureType.MBUSD's
         * enum name and its description is that type's getDescription, unlike the
         * instruction-based entries around it.
         */
        MBUSD(AdcModuleDefine.StructureType.MBUSD,
                new StructElementDef("System Structure for a Modbus Device")
                        .add("IpAddress", 113, 15)
                        .add("TcpPort", 43)
                        .add("SlvEnetNode", 43)
                        .add("SlvSerialNode", 43)
                        .add("TcpConnEnable", 14)
                        .add("TcpConnected", 14)
                        .add("TcpIpError", 113, 15),
                FeatureMatrix.Feature.VCI2),
        /**
         * New constants go above this semicolon; where they sit decides their place in getAllPDSs
         * but not in the sorted name lists.
         */
        ;

        /**
         * Maps abbreviation to constant in natural String order, which is case-sensitive. It holds
         * every constant, disabled ones included; the static block below fills it once, and
         * nothing here changes it afterwards.
         */
        private static TreeMap<String, PDS> m_TreeMap = new TreeMap<>();

        static {
            // Runs after every constant has been constructed, because the constants come first and
            // enum static initializers run in textual order; an enum constructor may not touch
            // this non-constant static map itself. If two constants share an abbreviation, put
            // keeps the later one, and the earlier one can no longer be found by abbreviation.
            for (PDS e : PDS.values()) m_TreeMap.put(e.getName(), e);
        }

        /**
         * Key in the map and value of getName: an instruction's getShortCut or a structure type's
         * enum name.
         */
        private String m_strAbbreviation;
        /**
         * Returned by getComment and printed after the abbreviation in the display string.
         */
        private String m_strFullDescription;
        /**
         * Set once at construction. It is false only when the constructor received false, or a
         * feature whose isEnabled returned false at that moment.
         */
        private boolean m_bEnabled;
        /**
         * Member list returned by getDefinition; AMC2 to AMC4 read this field of the constant
         * above them while they are being built.
         */
        private StructElementDef def;

        /**
         * Instruction-based constants take the shortcut as abbreviation and the instruction's name
         * as description, and are enabled.
         */
        PDS(Instruction inst, StructElementDef def) { this(inst.getShortCut(), inst.getName(), def, true); }
        PDS(Instruction inst, StructElementDef def, boolean enabled) { this(inst.getShortCut(), inst.getName(), def, enabled); }
        /**
         * Reads the feature's isEnabled once, during enum initialization, and keeps the result.
         */
        PDS(Instruction inst, StructElementDef def, FeatureMatrix.Feature feat) { this(inst.getShortCut(), inst.getName(), def, feat.isEnabled()); }
        /**
         * Structure-type constants use the type's enum name as abbreviation and its getDescription
         * as description, and are enabled.
         */
        PDS(AdcModuleDefine.StructureType type, StructElementDef def) { this(type.name(), type.getDescription(), def, true); }
        PDS(AdcModuleDefine.StructureType type, StructElementDef def, FeatureMatrix.Feature feat) { this(type.name(), type.getDescription(), def, feat.isEnabled()); }
        /**
         * Every other constructor delegates here, and this one only stores the four values.
         */
        PDS(String abbr, String desc, StructElementDef def, boolean enabled) {
            this.m_strAbbreviation = abbr;
            this.m_strFullDescription = desc;
            this.m_bEnabled = enabled;
            this.def = def;
        }

        /**
         * Returns the stored definition object itself rather than a copy, so any change made
         * through it is seen by every later caller.
         */
        @Override
        public StructElementDef getDefinition() { return def; }

        /**
         * Looks up by exact, case-sensitive abbreviation in the map. It returns null for an
         * unknown name, and a display string even for a disabled constant. A null name makes
         * TreeMap.get throw NullPointerException instead of returning null.
         */
        public static String getPDSDisplayString(String inPDSName) {
            PDS curPDS = m_TreeMap.get(inPDSName);
            return curPDS == null ? null : curPDS.getDisplayString();
        }

        /**
         * Display strings of enabled constants, in abbreviation order from the map, collected into
         * a new list on each call.
         */
        public static List<String> getDisplayStringList() {
            return m_TreeMap
                    .values()
                    .stream()
                    .filter(PDS::isEnabled)
                    .map(PDS::getDisplayString)
                    .collect(Collectors.toList());
        }

        /**
         * Abbreviations of enabled constants in the map's sorted order; the outer
         * getStructureNameList and isPDS both rely on this list.
         */
        public static List<String> getStructureNameList() {
            return m_TreeMap
                    .values()
                    .stream()
                    .filter(PDS::isEnabled)
                    .map(PDS::getName)
                    .collect(Collectors.toList());
        }

        public boolean isEnabled() { return m_bEnabled; }

        /**
         * Pads the abbreviation on the right to at least 6 characters and the description to at
         * least 20, so entries line up in a fixed-width list. An abbreviation "XYZ" becomes "XYZ"
         * plus three spaces before the description. Longer values are not cut, so an abbreviation
         * of 7 or more characters pushes the description to the right.
         */
        @Override
        public String getDisplayString() { return String.format("%-6s%-20s", getName(), getComment()); }

        @Override
        public String getName() { return this.m_strAbbreviation; }

        @Override
        public String getComment() { return this.m_strFullDescription; }

        /**
         * Every constant reports false, whatever its feature flag or members.
         */
        @Override
        public boolean isAbstract() { return false; }

        /**
         * Every constant reports the SSTRUC tag data type, whatever its members.
         */
        @Override
        public AdcTagDefine.TagDataType getTagDataType() { return AdcTagDefine.TagDataType.SSTRUC; }
    }
}
