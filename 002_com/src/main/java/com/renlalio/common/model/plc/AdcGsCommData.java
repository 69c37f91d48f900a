/*
 * Holds one set of communication settings as plain int and float value fields, each paired with
 * two tag strings, one RTag and one WTag, that are only read and written through plain accessors.
 * Public static int fields name the codes for the enumerated settings, and the value fields take
 * their defaults from those codes through field initializers. The int constructor picks the model
 * code, and every other field keeps its initializer until a setter runs. Setters store whatever
 * they receive with no range check. toString renders the 33 value fields, but none of the tags, as
 * comma-separated name=value pairs.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.Copyable;

/**
 * 통신
 *
 */
public class AdcGsCommData implements Copyable {

    // 통신속도. 0:1200, 1:2400, 2:4800,3:9600
    public static int transSpeedOption0 = 0;
    /**
     * The speed codes run 0 to 3 in steps of one, and transSpeed starts at transSpeedOption1.
     * These statics are not final. Assigning one elsewhere changes the default that instances
     * created afterwards receive. Instances already built keep the int they copied when their
     * initializers ran.
     */
    public static int transSpeedOption1 = 1;
    public static int transSpeedOption2 = 2;
    public static int transSpeedOption3 = 3;
    // 전송 방식. 0:MOD BUS,1:PROFIBUS-DP, 2:DeviceNet, 3:CANopen, 4:Rnet, 5:EtherNet/IP
    public static int commProtocolOption0 = 0;
    /**
     * There are six protocol codes, 0 through 5, and commProtocol starts at commProtocolOption0.
     * The class never checks that a stored commProtocol is one of these codes, so any int set
     * through setCommProtocol is kept and returned as given.
     */
    public static int commProtocolOption1 = 1;
    public static int commProtocolOption2 = 2;
    public static int commProtocolOption3 = 3;
    public static int commProtocolOption4 = 4;
    public static int commProtocolOption5 = 5;
    // 전송 이상시 처리. 0:Free Run , 1:운전정지, 2:저속 운전, 3:현재속도유지
    public static int faultTreatmentOption0 = 0;
    /**
     * There are four codes, 0 to 3, for handling a transmission fault, and transFaultTreatment
     * starts at faultTreatmentOption0. Like the other option groups, these codes only supply the
     * default; the setter accepts any int.
     */
    public static int faultTreatmentOption1 = 1;
    public static int faultTreatmentOption2 = 2;
    public static int faultTreatmentOption3 = 3;

    // 시간 초과 감지 선택값
    public static int timeOutDetectionOption0 = 0;
    /**
     * The groups that follow are two-valued pairs of 0 and 1: timeout detection, parameter lock,
     * run command, direction, external fault, fault reset, jog command and parameter copy. Each
     * matching field below starts at its Option0 value, which is 0.
     */
    public static int timeOutDetectionOption1 = 1;
    // 파라미터 잠금 선택값
    public static int paramLockOption0 = 0;
    public static int paramLockOption1 = 1;
    // 선택 참조 선택(0:Digital KeyPad,1:485)
    public static int runCmdOption0 = 0;
    public static int runCmdOption1 = 1;
    // 선택 참조 선택(0:Forward,1:Reverse)
    public static int directionOption0 = 0;
    public static int directionOption1 = 1;
    // 선택 참조 선택(0:Not Use,1:Use)
    public static int extFaultOption0 = 0;
    public static int extFaultOption1 = 1;
    // Fault Reset 선택값
    public static int faultResetOption0 = 0;
    public static int faultResetOption1 = 1;
    // JOG 지령 선택값
    public static int jogCmdOption0 = 0;
    public static int jogCmdOption1 = 1;
    // 파라미터 복사 선택값
    public static int parameterCopyOption0 = 0;
    public static int parameterCopyOption1 = 1;
    // 모델명 선택값
    public static int modelNameOption1 = 1;    // iS7
    public static int modelNameOption2 = 2;    //iG5A
    public static int modelNameOption3 = 3;    //iS5
    public static int modelNameOption4 = 4;    //iC5

    // 선택값 상수
    public static int selectorValue0 = 0;
    /**
     * selectorValue0 through selectorValue26 each equal the number in their own name, which makes
     * 27 constants in all. Like the option groups, they are mutable statics, so code that compares
     * against them sees any reassignment made elsewhere.
     */
    public static int selectorValue1 = 1;
    public static int selectorValue2 = 2;
    public static int selectorValue3 = 3;
    public static int selectorValue4 = 4;
    public static int selectorValue5 = 5;
    public static int selectorValue6 = 6;
    public static int selectorValue7 = 7;
    public static int selectorValue8 = 8;
    public static int selectorValue9 = 9;
    public static int selectorValue10 = 10;
    public static int selectorValue11 = 11;

    public static int selectorValue12 = 12;
    public static int selectorValue13 = 13;
    public static int selectorValue14 = 14;
    public static int selectorValue15 = 15;
    public static int selectorValue16 = 16;
    public static int selectorValue17 = 17;
    public static int selectorValue18 = 18;
    public static int selectorValue19 = 19;
    public static int selectorValue20 = 20;
    public static int selectorValue21 = 21;
    public static int selectorValue22 = 22;
    public static int selectorValue23 = 23;

    public static int selectorValue24 = 24;
    public static int selectorValue25 = 25;
    public static int selectorValue26 = 26;

    /**
     * commAddr defaults to 1 rather than 0. setCommAddr stores any int unchanged, including 0 or
     * negatives, and toString prints it as stored.
     */
    private int commAddr = 1;
    // 통신 속도 (0:1200 , 1:2400, 2:4800, 3:9600)
    private int transSpeed = AdcGsCommData.transSpeedOption1;
    // 전송 프로토콜 (0:Modbus-RTU ,1:PROFIBUS-DP, 2:DeviceNet, 3:CANopen, 4:Rnet, 5:EtherNet/IP )
    private int commProtocol = AdcGsCommData.commProtocolOption0;
    // 전송 이상시 처리 (0:Free Run , 1:운전 정지, 2:저속 운전, 3:현재 속도 유지 )
    private int transFaultTreatment = AdcGsCommData.faultTreatmentOption0;
    // 시간 초과 감지
    private int timeOutDetection = AdcGsCommData.timeOutDetectionOption0;
    // 전송 이상 시간 설정 : 0.1~120  sec, Time-out
    private float timeOutDuration = 0.5F;
    // 파라미터 잠금
    private int paramLock = AdcGsCommData.paramLockOption0;
    // 초기값 복원
    private int restoreToDefault = 0;
    // 블록 전송 파라미터 1~15
    private int blockTransferParam1 = 0;
    /**
     * blockTransferParam1 through blockTransferParam15 all start at 0. Each has its own getter,
     * setter, RTag and WTag, and toString prints them in order from 1 to 15. No shared array links
     * them, so a change to one slot needs edits in every one of those places.
     */
    private int blockTransferParam2 = 0;
    private int blockTransferParam3 = 0;
    private int blockTransferParam4 = 0;
    private int blockTransferParam5 = 0;
    private int blockTransferParam6 = 0;
    private int blockTransferParam7 = 0;
    private int blockTransferParam8 = 0;
    private int blockTransferParam9 = 0;
    private int blockTransferParam10 = 0;
    private int blockTransferParam11 = 0;
    private int blockTransferParam12 = 0;
    private int blockTransferParam13 = 0;
    private int blockTransferParam14 = 0;
    private int blockTransferParam15 = 0;
    // 전송 주파수
    private float rs485SpeedRef = 60.0F;
    // 전송 운전 Command
    private int serialCommRunCmd = AdcGsCommData.runCmdOption0;
    // 전송 정역 운전
    private int serialCommDirection = AdcGsCommData.directionOption0;
    // 전송 외부 Fault
    private int serialCommExtFault = AdcGsCommData.extFaultOption0;
    // 전송 Fault Reset
    private int serialCommFaultReset = AdcGsCommData.faultResetOption0;
    // 전송 JOG
    private int serialCommJogCmd = AdcGsCommData.jogCmdOption0;
    // 파라미터 복사
    private int parameterCopy = AdcGsCommData.parameterCopyOption0;
    // FW 버전
    private float fwVersion;
    // 모델명
    private int modelName = AdcGsCommData.modelNameOption1;
    /**
     * manufactureModelInfo has no initializer, and neither does fwVersion. They read 0 and 0.0
     * until set, and a fresh object prints them that way.
     */
    private int manufactureModelInfo;
    /**
     * Each value field from commAddr to manufactureModelInfo has exactly one RTag string here,
     * declared in the same order as the values. All 33 stay null until their setter is called. A
     * tag is linked to its value only by name, so a caller has to keep the pairs matched itself.
     */
    private String commAddrRTag;
    private String transSpeedRTag;
    private String commProtocolRTag;
    private String transFaultTreatmentRTag;
    private String timeOutDetectionRTag;
    private String timeOutDurationRTag;
    private String paramLockRTag;
    private String restoreToDefaultRTag;
    private String blockTransferParam1RTag;
    private String blockTransferParam2RTag;
    private String blockTransferParam3RTag;
    private String blockTransferParam4RTag;
    private String blockTransferParam5RTag;
    private String blockTransferParam6RTag;
    private String blockTransferParam7RTag;
    private String blockTransferParam8RTag;
    private String blockTransferParam9RTag;
    private String blockTransferParam10RTag;
    private String blockTransferParam11RTag;
    private String blockTransferParam12RTag;
    private String blockTransferParam13RTag;
    private String blockTransferParam14RTag;
    private String blockTransferParam15RTag;
    private String rs485SpeedRefRTag;
    private String serialCommRunCmdRTag;
    private String serialCommDirectionRTag;
    private String serialCommExtFaultRTag;
    private String serialCommFaultResetRTag;
    private String serialCommJogCmdRTag;
    private String parameterCopyRTag;
    private String fwVersionRTag;
    private String modelNameRTag;
    private String manufactureModelInfoRTag;
    /**
     * The WTag strings mirror the RTag list one for one, 33 of each. They are also null by
     * default. Each is a separate field from the RTag of the same value, so the two tags for one
     * setting may hold different strings or one may stay null.
     */
    private String commAddrWTag;
    private String transSpeedWTag;
    private String commProtocolWTag;
    private String transFaultTreatmentWTag;
    private String timeOutDetectionWTag;
    private String timeOutDurationWTag;
    private String paramLockWTag;
    private String restoreToDefaultWTag;
    private String blockTransferParam1WTag;
    private String blockTransferParam2WTag;
    private String blockTransferParam3WTag;
    private String blockTransferParam4WTag;
    private String blockTransferParam5WTag;
    private String blockTransferParam6WTag;
    private String blockTransferParam7WTag;
    private String blockTransferParam8WTag;
    private String blockTransferParam9WTag;
    private String blockTransferParam10WTag;
    private String blockTransferParam11WTag;
    private String blockTransferParam12WTag;
    private String blockTransferParam13WTag;
    private String blockTransferParam14WTag;
    private String blockTransferParam15WTag;
    private String rs485SpeedRefWTag;
    private String serialCommRunCmdWTag;
    private String serialCommDirectionWTag;
    private String serialCommExtFaultWTag;
    private String serialCommFaultResetWTag;
    private String serialCommJogCmdWTag;
    private String parameterCopyWTag;
    private String fwVersionWTag;
    private String modelNameWTag;
    private String manufactureModelInfoWTag;

    /**
     * Leaves every field at its initializer. commAddr is 1, transSpeed is 1, timeOutDuration is
     * 0.5, rs485SpeedRef is 60.0 and modelName is 1. Every other number is zero, and all 66 tags
     * are null.
     */
    public AdcGsCommData() {
    }

    /**
     * Field initializers run before this body, so modelName already holds modelNameOption1 when
     * the chain begins. Arguments 1, 2 and 3 select the code of the same value. For any other
     * argument, for example 4 or 0, no branch matches and modelName stays 1. No other field is
     * touched, so the result otherwise equals the no-argument constructor.
     */
    public AdcGsCommData(int model) {
        // The literals compared here are separate from the static option fields. If those statics
        // were reassigned, the chain would still test 1, 2 and 3, but it would store the
        // reassigned codes.
        if (model == 1)
            this.modelName = modelNameOption1;
        else if (model == 2)
            this.modelName = modelNameOption2;
        else if (model == 3)
            this.modelName = modelNameOption3;
    }

    /**
     * Every value getter returns its primitive field directly. The caller receives a copy and
     * cannot change this object through the result. The values are read with no synchronization,
     * so sharing one instance across threads needs outside coordination.
     */
    public int getCommAddr() {
        return commAddr;
    }

    public int getTransSpeed() {
        return transSpeed;
    }

    public int getCommProtocol() {
        return commProtocol;
    }

    public int getTransFaultTreatment() {
        return transFaultTreatment;
    }

    public int getTimeOutDetection() {
        return timeOutDetection;
    }

    /**
     * The field comment gives the range as 0.1 to 120 seconds, and the default is 0.5. The value
     * comes back exactly as it was stored, with no clamping to that range.
     */
    public float getTimeOutDuration() {
        return timeOutDuration;
    }

    public int getParamLock() {
        return paramLock;
    }

    public int getRestoreToDefault() {
        return restoreToDefault;
    }

    public int getBlockTransferParam1() {
        return blockTransferParam1;
    }

    public int getBlockTransferParam2() {
        return blockTransferParam2;
    }

    public int getBlockTransferParam3() {
        return blockTransferParam3;
    }

    public int getBlockTransferParam4() {
        return blockTransferParam4;
    }

    public int getBlockTransferParam5() {

        return blockTransferParam5;
    }

    public int getBlockTransferParam6() {
        return blockTransferParam6;
    }

    public int getBlockTransferParam7() {
        return blockTransferParam7;
    }

    public int getBlockTransferParam8() {

        return blockTransferParam8;
    }

    public int getBlockTransferParam9() {

        return blockTransferParam9;
    }

    public int getBlockTransferParam10() {
        return blockTransferParam10;
    }

    public int getBlockTransferParam11() {
        return blockTransferParam11;
    }

    public int getBlockTransferParam12() {
        return blockTransferParam12;
    }

    public int getBlockTransferParam13() {

        return blockTransferParam13;
    }

    public int getBlockTransferParam14() {

        return blockTransferParam14;
    }

    public int getBlockTransferParam15() {
        return blockTransferParam15;
    }

    /**
     * rs485SpeedRef is one of three float fields, with timeOutDuration and fwVersion. It starts at
     * 60.0 and is returned unchanged.
     */
    public float getRs485SpeedRef() {
        return rs485SpeedRef;
    }

    public int getSerialCommRunCmd() {
        return serialCommRunCmd;
    }

    public int getSerialCommDirection() {
        return serialCommDirection;
    }

    public int getSerialCommExtFault() {
        return serialCommExtFault;
    }

    public int getSerialCommFaultReset() {
        return serialCommFaultReset;
    }

    public int getSerialCommJogCmd() {
        return serialCommJogCmd;
    }

    public int getParameterCopy() {
        return parameterCopy;
    }

    /**
     * fwVersion is a float, but setFwVersion takes an int. After that setter runs, this returns a
     * whole number, so setFwVersion(3) makes this return 3.0.
     */
    public float getFwVersion() {
        return fwVersion;
    }

    /**
     * Returns the stored model code. The int constructor only ever chooses 1, 2 or 3, while
     * setModelName can put any int here, including 4 or values outside the named options.
     */
    public int getModelName() {
        return modelName;
    }

    public int getManufactureModelInfo() {
        return manufactureModelInfo;
    }

    /**
     * Each RTag getter returns the String reference as stored, and that is null when its setter
     * was never called. Code that builds requests from these tags has to handle null for any
     * setting that was left unconfigured.
     */
    public String getCommAddrRTag() {
        return commAddrRTag;
    }

    public String getTransSpeedRTag() {
        return transSpeedRTag;
    }

    public String getCommProtocolRTag() {
        return commProtocolRTag;
    }

    public String getTransFaultTreatmentRTag() {
        return transFaultTreatmentRTag;
    }

    public String getTimeOutDetectionRTag() {
        return timeOutDetectionRTag;
    }

    public String getTimeOutDurationRTag() {
        return timeOutDurationRTag;
    }

    public String getParamLockRTag() {
        return paramLockRTag;
    }

    public String getRestoreToDefaultRTag() {
        return restoreToDefaultRTag;
    }

    public String getBlockTransferParam1RTag() {
        return blockTransferParam1RTag;
    }

    public String getBlockTransferParam2RTag() {
        return blockTransferParam2RTag;
    }

    public String getBlockTransferParam3RTag() {
        return blockTransferParam3RTag;
    }

    public String getBlockTransferParam4RTag() {
        return blockTransferParam4RTag;
    }

    public String getBlockTransferParam5RTag() {

        return blockTransferParam5RTag;
    }

    public String getBlockTransferParam6RTag() {
        return blockTransferParam6RTag;
    }

    public String getBlockTransferParam7RTag() {
        return blockTransferParam7RTag;
    }

    public String getBlockTransferParam8RTag() {

        return blockTransferParam8RTag;
    }

    public String getBlockTransferParam9RTag() {

        return blockTransferParam9RTag;
    }

    public String getBlockTransferParam10RTag() {
        return blockTransferParam10RTag;
    }

    public String getBlockTransferParam11RTag() {
        return blockTransferParam11RTag;
    }

    public String getBlockTransferParam12RTag() {
        return blockTransferParam12RTag;
    }

    public String getBlockTransferParam13RTag() {

        return blockTransferParam13RTag;
    }

    public String getBlockTransferParam14RTag() {

        return blockTransferParam14RTag;
    }

    public String getBlockTransferParam15RTag() {
        return blockTransferParam15RTag;
    }

    public String getRs485SpeedRefRTag() {
        return rs485SpeedRefRTag;
    }

    public String getSerialCommRunCmdRTag() {
        return serialCommRunCmdRTag;
    }

    public String getSerialCommDirectionRTag() {
        return serialCommDirectionRTag;
    }

    public String getSerialCommExtFaultRTag() {
        return serialCommExtFaultRTag;
    }

    public String getSerialCommFaultResetRTag() {
        return serialCommFaultResetRTag;
    }

    public String getSerialCommJogCmdRTag() {
        return serialCommJogCmdRTag;
    }

    public String getParameterCopyRTag() {
        return parameterCopyRTag;
    }

    public String getFwVersionRTag() {
        return fwVersionRTag;
    }

    public String getModelNameRTag() {
        return modelNameRTag;
    }

    public String getManufactureModelInfoRTag() {
        return manufactureModelInfoRTag;
    }

    /**
     * The WTag getters follow the same rule as the RTag ones but read separate fields. An RTag
     * that has been set says nothing about whether the WTag of the same value was set.
     */
    public String getCommAddrWTag() {
        return commAddrWTag;
    }

    public String getTransSpeedWTag() {
        return transSpeedWTag;
    }

    public String getCommProtocolWTag() {
        return commProtocolWTag;
    }

    public String getTransFaultTreatmentWTag() {
        return transFaultTreatmentWTag;
    }

    public String getTimeOutDetectionWTag() {
        return timeOutDetectionWTag;
    }

    public String getTimeOutDurationWTag() {
        return timeOutDurationWTag;
    }

    public String getParamLockWTag() {
        return paramLockWTag;
    }

    public String getRestoreToDefaultWTag() {
        return restoreToDefaultWTag;
    }

    public String getBlockTransferParam1WTag() {
        return blockTransferParam1WTag;
    }

    public String getBlockTransferParam2WTag() {
        return blockTransferParam2WTag;
    }

    public String getBlockTransferParam3WTag() {
        return blockTransferParam3WTag;
    }

    public String getBlockTransferParam4WTag() {
        return blockTransferParam4WTag;
    }

    public String getBlockTransferParam5WTag() {
        return blockTransferParam5WTag;
    }

    public String getBlockTransferParam6WTag() {
        return blockTransferParam6WTag;
    }

    public String getBlockTransferParam7WTag() {
        return blockTransferParam7WTag;
    }

    public String getBlockTransferParam8WTag() {
        return blockTransferParam8WTag;
    }

    public String getBlockTransferParam9WTag() {

        return blockTransferParam9WTag;
    }

    public String getBlockTransferParam10WTag() {
        return blockTransferParam10WTag;
    }

    public String getBlockTransferParam11WTag() {
        return blockTransferParam11WTag;
    }

    public String getBlockTransferParam12WTag() {

        return blockTransferParam12WTag;
    }

    public String getBlockTransferParam13WTag() {

        return blockTransferParam13WTag;
    }

    public String getBlockTransferParam14WTag() {
        return blockTransferParam14WTag;
    }

    public String getBlockTransferParam15WTag() {
        return blockTransferParam15WTag;
    }

    public String getRs485SpeedRefWTag() {
        return rs485SpeedRefWTag;
    }

    public String getSerialCommRunCmdWTag() {
        return serialCommRunCmdWTag;
    }

    public String getSerialCommDirectionWTag() {
        return serialCommDirectionWTag;
    }

    public String getSerialCommExtFaultWTag() {
        return serialCommExtFaultWTag;
    }

    public String getSerialCommFaultResetWTag() {
        return serialCommFaultResetWTag;
    }

    public String getSerialCommJogCmdWTag() {
        return serialCommJogCmdWTag;
    }

    public String getParameterCopyWTag() {
        return parameterCopyWTag;
    }

    public String getFwVersionWTag() {
        return fwVersionWTag;
    }

    public String getModelNameWTag() {
        return modelNameWTag;
    }

    public String getManufactureModelInfoWTag() {
        return manufactureModelInfoWTag;
    }

    /**
     * Setters assign with no validation or conversion. For example, setCommAddr(0) or
     * setTransSpeed(9) are stored, later returned by the getter, and printed by toString exactly
     * as given.
     */
    public void setCommAddr(int commAddr) {
        this.commAddr = commAddr;
    }

    public void setTransSpeed(int transSpeed) {
        this.transSpeed = transSpeed;
    }

    public void setCommProtocol(int commProtocol) {
        this.commProtocol = commProtocol;
    }

    public void setTransFaultTreatment(int transFaultTreatment) {
        this.transFaultTreatment = transFaultTreatment;
    }

    public void setTimeOutDetection(int timeOutDetection) {
        this.timeOutDetection = timeOutDetection;
    }

    /**
     * Accepts any float, including 0, negatives or values past 120. For example,
     * setTimeOutDuration(200f) followed by getTimeOutDuration() returns 200.0.
     */
    public void setTimeOutDuration(float timeOutDuration) {
        this.timeOutDuration = timeOutDuration;
    }

    public void setParamLock(int paramLock) {
        this.paramLock = paramLock;
    }

    /**
     * restoreToDefault is only a stored int. Setting it to any value resets no other field in this
     * object; every other setting keeps what it held.
     */
    public void setRestoreToDefault(int restoreToDefault) {
        this.restoreToDefault = restoreToDefault;
    }

    /**
     * The fifteen block setters each write only their own slot. Setting parameter 1 leaves
     * parameters 2 to 15 and all their tags unchanged.
     */
    public void setBlockTransferParam1(int blockTransferParam1) {
        this.blockTransferParam1 = blockTransferParam1;
    }

    public void setBlockTransferParam2(int blockTransferParam2) {
        this.blockTransferParam2 = blockTransferParam2;
    }

    public void setBlockTransferParam3(int blockTransferParam3) {
        this.blockTransferParam3 = blockTransferParam3;
    }

    public void setBlockTransferParam4(int blockTransferParam4) {
        this.blockTransferParam4 = blockTransferParam4;
    }

    public void setBlockTransferParam5(int blockTransferParam5) {
        this.blockTransferParam5 = blockTransferParam5;
    }

    public void setBlockTransferParam6(int blockTransferParam6) {

        this.blockTransferParam6 = blockTransferParam6;
    }

    public void setBlockTransferParam7(int blockTransferParam7) {
        this.blockTransferParam7 = blockTransferParam7;
    }

    public void setBlockTransferParam8(int blockTransferParam8) {

        this.blockTransferParam8 = blockTransferParam8;
    }

    public void setBlockTransferParam9(int blockTransferParam9) {

        this.blockTransferParam9 = blockTransferParam9;
    }

    public void setBlockTransferParam10(int blockTransferParam10) {

        this.blockTransferParam10 = blockTransferParam10;
    }

    public void setBlockTransferParam11(int blockTransferParam11) {

        this.blockTransferParam11 = blockTransferParam11;
    }

    public void setBlockTransferParam12(int blockTransferParam12) {

        this.blockTransferParam12 = blockTransferParam12;
    }

    public void setBlockTransferParam13(int blockTransferParam13) {

        this.blockTransferParam13 = blockTransferParam13;
    }

    public void setBlockTransferParam14(int blockTransferParam14) {
        this.blockTransferParam14 = blockTransferParam14;

    }

    public void setBlockTransferParam15(int blockTransferParam15) {

        this.blockTransferParam15 = blockTransferParam15;
    }

    /**
     * Stores the float as given, so 0, negatives or fractional values such as 59.5 are all kept.
     * toString prints it in Java float form.
     */
    public void setRs485SpeedRef(float rs485SpeedRef) {
        this.rs485SpeedRef = rs485SpeedRef;
    }

    public void setSerialCommRunCmd(int serialCommRunCmd) {
        this.serialCommRunCmd = serialCommRunCmd;
    }

    public void setSerialCommDirection(int serialCommDirection) {
        this.serialCommDirection = serialCommDirection;
    }

    public void setSerialCommExtFault(int serialCommExtFault) {
        this.serialCommExtFault = serialCommExtFault;
    }

    public void setSerialCommFaultReset(int serialCommFaultReset) {
        this.serialCommFaultReset = serialCommFaultReset;
    }

    public void setSerialCommJogCmd(int serialCommJogCmd) {
        this.serialCommJogCmd = serialCommJogCmd;
    }

    /**
     * The int argument widens to float on assignment, so setFwVersion(2) stores 2.0F. getFwVersion
     * then returns 2.0, and toString prints "fwVersion=2.0". Through this setter the field only
     * holds whole numbers.
     */
    public void setFwVersion(int fwVersion) {
        this.fwVersion = fwVersion;
    }

    /**
     * Stores the code as given and skips the 1-to-3 mapping of the int constructor.
     * modelNameOption4, or any unnamed value, can be set here.
     */
    public void setModelName(int modelName) {
        this.modelName = modelName;
    }

    /**
     * parameterCopy is only a stored int. Setting it copies nothing between fields of this object.
     */
    public void setParameterCopy(int parameterCopy) {
        this.parameterCopy = parameterCopy;
    }

    /**
     * Plain assignment of an int that starts at 0. toString prints it last among the value fields.
     */
    public void setManufactureModelInfo(int manufactureModelInfo) {
        this.manufactureModelInfo = manufactureModelInfo;
    }

    /**
     * RTag setters store the reference they receive. Passing null returns the tag to its initial
     * state, and a getter called afterwards will then return null.
     */
    public void setCommAddrRTag(String commAddrRTag) {
        this.commAddrRTag = commAddrRTag;
    }

    public void setTransSpeedRTag(String transSpeedRTag) {
        this.transSpeedRTag = transSpeedRTag;
    }

    public void setCommProtocolRTag(String commProtocolRTag) {
        this.commProtocolRTag = commProtocolRTag;
    }

    public void setTransFaultTreatmentRTag(String transFaultTreatmentRTag) {
        this.transFaultTreatmentRTag = transFaultTreatmentRTag;
    }

    public void setTimeOutDetectionRTag(String timeOutDetectionRTag) {
        this.timeOutDetectionRTag = timeOutDetectionRTag;
    }

    public void setTimeOutDurationRTag(String timeOutDurationRTag) {
        this.timeOutDurationRTag = timeOutDurationRTag;
    }

    public void setParamLockRTag(String paramLockRTag) {
        this.paramLockRTag = paramLockRTag;
    }

    public void setRestoreToDefaultRTag(String restoreToDefaultRTag) {
        this.restoreToDefaultRTag = restoreToDefaultRTag;
    }

    public void setBlockTransferParam1RTag(String blockTransferParam1RTag) {
        this.blockTransferParam1RTag = blockTransferParam1RTag;
    }

    public void setBlockTransferParam2RTag(String blockTransferParam2RTag) {
        this.blockTransferParam2RTag = blockTransferParam2RTag;
    }

    public void setBlockTransferParam3RTag(String blockTransferParam3RTag) {
        this.blockTransferParam3RTag = blockTransferParam3RTag;
    }

    public void setBlockTransferParam4RTag(String blockTransferParam4RTag) {
        this.blockTransferParam4RTag = blockTransferParam4RTag;
    }

    public void setBlockTransferParam5RTag(String blockTransferParam5RTag) {
        this.blockTransferParam5RTag = blockTransferParam5RTag;
    }

    public void setBlockTransferParam6RTag(String blockTransferParam6RTag) {
        this.blockTransferParam6RTag = blockTransferParam6RTag;
    }

    public void setBlockTransferParam7RTag(String blockTransferParam7RTag) {
        this.blockTransferParam7RTag = blockTransferParam7RTag;
    }

    public void setBlockTransferParam8RTag(String blockTransferParam8RTag) {
        this.blockTransferParam8RTag = blockTransferParam8RTag;
    }

    public void setBlockTransferParam9RTag(String blockTransferParam9RTag) {
        this.blockTransferParam9RTag = blockTransferParam9RTag;
    }

    public void setBlockTransferParam10RTag(String blockTransferParam10RTag) {
        this.blockTransferParam10RTag = blockTransferParam10RTag;
    }

    public void setBlockTransferParam11RTag(String blockTransferParam11RTag) {
        this.blockTransferParam11RTag = blockTransferParam11RTag;
    }

    public void setBlockTransferParam12RTag(String blockTransferParam12RTag) {

        this.blockTransferParam12RTag = blockTransferParam12RTag;
    }

    public void setBlockTransferParam13RTag(String blockTransferParam13RTag) {

        this.blockTransferParam13RTag = blockTransferParam13RTag;
    }

    public void setBlockTransferParam14RTag(String blockTransferParam14RTag) {

        this.blockTransferParam14RTag = blockTransferParam14RTag;
    }

    public void setBlockTransferParam15RTag(String blockTransferParam15RTag) {
        this.blockTransferParam15RTag = blockTransferParam15RTag;
    }

    public void setRs485SpeedRefRTag(String rs485SpeedRefRTag) {
        this.rs485SpeedRefRTag = rs485SpeedRefRTag;
    }

    public void setSerialCommRunCmdRTag(String serialCommRunCmdRTag) {
        this.serialCommRunCmdRTag = serialCommRunCmdRTag;
    }

    public void setSerialCommDirectionRTag(String serialCommDirectionRTag) {
        this.serialCommDirectionRTag = serialCommDirectionRTag;
    }

    public void setSerialCommExtFaultRTag(String serialCommExtFaultRTag) {
        this.serialCommExtFaultRTag = serialCommExtFaultRTag;
    }

    public void setSerialCommFaultResetRTag(String serialCommFaultResetRTag) {
        this.serialCommFaultResetRTag = serialCommFaultResetRTag;
    }

    public void setSerialCommJogCmdRTag(String serialCommJogCmdRTag) {
        this.serialCommJogCmdRTag = serialCommJogCmdRTag;
    }

    public void setParameterCopyRTag(String parameterCopyRTag) {
        this.parameterCopyRTag = parameterCopyRTag;
    }

    public void setFwVersionRTag(String fwVersionRTag) {
        this.fwVersionRTag = fwVersionRTag;
    }

    public void setModelNameRTag(String modelNameRTag) {
        this.modelNameRTag = modelNameRTag;
    }

    public void setManufactureModelInfoRTag(String manufactureModelInfoRTag) {
        this.manufactureModelInfoRTag = manufactureModelInfoRTag;
    }

    /**
     * WTag setters behave like the RTag setters and change only the WTag field. The RTag of the
     * same setting stays as it was.
     */
    public void setCommAddrWTag(String commAddrWTag) {
        this.commAddrWTag = commAddrWTag;
    }

    public void setTransSpeedWTag(String transSpeedWTag) {
        this.transSpeedWTag = transSpeedWTag;
    }

    public void setCommProtocolWTag(String commProtocolWTag) {
        this.commProtocolWTag = commProtocolWTag;
    }

    public void setTransFaultTreatmentWTag(String transFaultTreatmentWTag) {
        this.transFaultTreatmentWTag = transFaultTreatmentWTag;
    }

    public void setTimeOutDetectionWTag(String timeOutDetectionWTag) {
        this.timeOutDetectionWTag = timeOutDetectionWTag;
    }

    public void setTimeOutDurationWTag(String timeOutDurationWTag) {
        this.timeOutDurationWTag = timeOutDurationWTag;
    }

    public void setParamLockWTag(String paramLockWTag) {
        this.paramLockWTag = paramLockWTag;
    }

    public void setRestoreToDefaultWTag(String restoreToDefaultWTag) {
        this.restoreToDefaultWTag = restoreToDefaultWTag;
    }

    public void setBlockTransferParam1WTag(String blockTransferParam1WTag) {
        this.blockTransferParam1WTag = blockTransferParam1WTag;
    }

    public void setBlockTransferParam2WTag(String blockTransferParam2WTag) {
        this.blockTransferParam2WTag = blockTransferParam2WTag;
    }

    public void setBlockTransferParam3WTag(String blockTransferParam3WTag) {
        this.blockTransferParam3WTag = blockTransferParam3WTag;
    }

    public void setBlockTransferParam4WTag(String blockTransferParam4WTag) {
        this.blockTransferParam4WTag = blockTransferParam4WTag;
    }

    public void setBlockTransferParam5WTag(String blockTransferParam5WTag) {
        this.blockTransferParam5WTag = blockTransferParam5WTag;
    }

    public void setBlockTransferParam6WTag(String blockTransferParam6WTag) {
        this.blockTransferParam6WTag = blockTransferParam6WTag;

    }

    public void setBlockTransferParam7WTag(String blockTransferParam7WTag) {
        this.blockTransferParam7WTag = blockTransferParam7WTag;
    }

    public void setBlockTransferParam8WTag(String blockTransferParam8WTag) {
        this.blockTransferParam8WTag = blockTransferParam8WTag;
    }

    public void setBlockTransferParam9WTag(String blockTransferParam9WTag) {

        this.blockTransferParam9WTag = blockTransferParam9WTag;
    }

    public void setBlockTransferParam10WTag(String blockTransferParam10WTag) {

        this.blockTransferParam10WTag = blockTransferParam10WTag;
    }

    public void setBlockTransferParam11WTag(String blockTransferParam11WTag) {

        this.blockTransferParam11WTag = blockTransferParam11WTag;
    }

    public void setBlockTransferParam12WTag(String blockTransferParam12WTag) {
        this.blockTransferParam12WTag = blockTransferParam12WTag;
    }

    public void setBlockTransferParam13WTag(String blockTransferParam13WTag) {
        this.blockTransferParam13WTag = blockTransferParam13WTag;
    }

    public void setBlockTransferParam14WTag(String blockTransferParam14WTag) {
        this.blockTransferParam14WTag = blockTransferParam14WTag;
    }

    public void setBlockTransferParam15WTag(String blockTransferParam15WTag) {
        this.blockTransferParam15WTag = blockTransferParam15WTag;
    }

    public void setRs485SpeedRefWTag(String rs485SpeedRefWTag) {
        this.rs485SpeedRefWTag = rs485SpeedRefWTag;
    }

    public void setSerialCommRunCmdWTag(String serialCommRunCmdWTag) {
        this.serialCommRunCmdWTag = serialCommRunCmdWTag;
    }

    public void setSerialCommDirectionWTag(String serialCommDirectionWTag) {
        this.serialCommDirectionWTag = serialCommDirectionWTag;
    }

    public void setSerialCommExtFaultWTag(String serialCommExtFaultWTag) {
        this.serialCommExtFaultWTag = serialCommExtFaultWTag;
    }

    public void setSerialCommFaultResetWTag(String serialCommFaultResetWTag) {
        this.serialCommFaultResetWTag = serialCommFaultResetWTag;
    }

    public void setSerialCommJogCmdWTag(String serialCommJogCmdWTag) {
        this.serialCommJogCmdWTag = serialCommJogCmdWTag;
    }

    public void setParameterCopyWTag(String parameterCopyWTag) {
        this.parameterCopyWTag = parameterCopyWTag;
    }

    /**
     * Stores the fwVersion tag reference. The value setter for fwVersion takes int, but its tags
     * are ordinary strings like every other tag.
     */
    public void setFwVersionWTag(String fwVersionWTag) {
        this.fwVersionWTag = fwVersionWTag;
    }

    public void setModelNameWTag(String modelNameWTag) {
        this.modelNameWTag = modelNameWTag;
    }

    /**
     * This is the last of the 33 WTag setters. It follows the same declaration order as the value
     * fields.
     */
    public void setManufactureModelInfoWTag(String manufactureModelInfoWTag) {
        this.manufactureModelInfoWTag = manufactureModelInfoWTag;
    }

    /**
     * Walks the 33 value fields in declaration order through their getters rather than the fields
     * themselves, so a subclass that overrides a getter changes this text. None of the 66 tag
     * strings appear in the output.
     */
    @Override
    public String toString() {
        // Each append returns the same buffer, so a label and its value chain onto a single
        // statement. The buffer is local to this call, so nothing is kept between calls.
        StringBuffer sb = new StringBuffer();
        // Only this first pair lacks the ", " prefix. Every later label starts with it, so the
        // result has no leading or trailing separator. A fresh object begins "commAddr=1,
        // transSpeed=1, commProtocol=0".
        sb.append("commAddr=").append(this.getCommAddr());
        sb.append(", transSpeed=").append(this.getTransSpeed());
        sb.append(", commProtocol=").append(this.getCommProtocol());
        sb.append(", transFaultTreatment=").append(this.getTransFaultTreatment());
        sb.append(", timeOutDetection=").append(this.getTimeOutDetection());
        // Float values print in Java's decimal form, so the default shows as "timeOutDuration=0.5"
        // and a stored 120f shows as "120.0".
        sb.append(", timeOutDuration=").append(this.getTimeOutDuration());
        sb.append(", paramLock=").append(this.getParamLock());
        sb.append(", restoreToDefault=").append(this.getRestoreToDefault());
        // The fifteen block parameters print in numeric order. A fresh object shows
        // "blockTransferParam1=0" through "blockTransferParam15=0".
        sb.append(", blockTransferParam1=").append(this.getBlockTransferParam1());
        sb.append(", blockTransferParam2=").append(this.getBlockTransferParam2());
        sb.append(", blockTransferParam3=").append(this.getBlockTransferParam3());
        sb.append(", blockTransferParam4=").append(this.getBlockTransferParam4());
        sb.append(", blockTransferParam5=").append(this.getBlockTransferParam5());
        sb.append(", blockTransferParam6=").append(this.getBlockTransferParam6());
        sb.append(", blockTransferParam7=").append(this.getBlockTransferParam7());
        sb.append(", blockTransferParam8=").append(this.getBlockTransferParam8());
        sb.append(", blockTransferParam9=").append(this.getBlockTransferParam9());
        sb.append(", blockTransferParam10=").append(this.getBlockTransferParam10());
        sb.append(", blockTransferParam11=").append(this.getBlockTransferParam11());
        sb.append(", blockTransferParam12=").append(this.getBlockTransferParam12());
        sb.append(", blockTransferParam13=").append(this.getBlockTransferParam13());
        sb.append(", blockTransferParam14=").append(this.getBlockTransferParam14());
        sb.append(", blockTransferParam15=").append(this.getBlockTransferParam15());
        // Prints "rs485SpeedRef=60.0" for a fresh object. A value set as 59.5F prints as "59.5".
        sb.append(", rs485SpeedRef=").append(this.getRs485SpeedRef());

        sb.append(", serialCommRunCmd=").append(this.getSerialCommRunCmd());
        sb.append(", serialCommDirection=").append(this.getSerialCommDirection());
        sb.append(", serialCommExtFault=").append(this.getSerialCommExtFault());
        sb.append(", serialCommFaultReset=").append(this.getSerialCommFaultReset());
        sb.append(", serialCommJogCmd=").append(this.getSerialCommJogCmd());
        sb.append(", parameterCopy=").append(this.getParameterCopy());

        // For a fresh object the string ends "fwVersion=0.0, modelName=1, manufactureModelInfo=0".
        // After new AdcGsCommData(3) the middle part reads "modelName=3".
        sb.append(", fwVersion=").append(this.getFwVersion());
        sb.append(", modelName=").append(this.getModelName());
        sb.append(", manufactureModelInfo=").append(this.getManufactureModelInfo());

        // Builds a new String on every call from the current field values, so two calls made
        // around a setter return different text.
        return sb.toString();
    }

}
