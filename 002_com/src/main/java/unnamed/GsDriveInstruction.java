/*
 * Base for drive command blocks. The constructor checks CPU support, the command id limit and that
 * the drive's node is in the current PLC session, then fills slots 1 to 9 with command id, node,
 * status bits and the exception-string operand; errors are reported but construction goes on. The
 * drive type is kept so addOperandFieldChecked can pick the per-type flag when subclasses add
 * their fields. The block starts disabled and createRung returns null.
 */
package unnamed;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcGsDriveData;
import com.renlalio.common.model.instruction.AdcInstruction;

public abstract class GsDriveInstruction extends CommandBlock {

    private AdcGsDriveData driveData;
    private int driveType;

    public GsDriveInstruction(ProjectValidator validator, String name, AdcInstruction i, AdcGsDriveData driveData) {
        super(validator, name, i);
        if (!validator.getPlcConfig().getCpuModule().supportsGs()) {
            validator.reportError(CompileError.ErrorCode.GSRW_NOT_SUPPORTED);
        }
        setEnabled(false);
        this.driveData = driveData;
        driveType = this.driveData.getDriveType();
        int cmdId = getCmdId();
        // Command ids above 64 are reported but still written to slot 1.
        if (cmdId > 64) {
            validator.reportError(CompileError.ErrorCode.GS_INST_TOO_MANY);
        }
        addIntValue(1, cmdId);
        if (!PlcSessionManager.getCurrentPlc().getEdriveNodes().contains(this.driveData.getNodeNumber())) {
            validator.reportError(CompileError.ErrorCode.GS_MODULE_NOT_FOUND, String.valueOf(this.driveData.getNodeNumber()));
        }
        // Drive types 4 and 5 add 256 to the node number, so node 3 is written as 259.
        if (driveType != 4 && driveType != 5) {
            addIntValue(2, this.driveData.getNodeNumber());
        } else {
            addIntValue(2, this.driveData.getNodeNumber() + 256);
        }
        bindNamedOperands(new String[]{"getCompleteBit", "getSuccessBit", "getBusyBit", "getErrorBit", "getTimeoutBit"},
                new int[]{3, 4, 5, 6, 7});
        AdcDataOperand exData = (AdcDataOperand) resolveOperand("getExceptionString", null);
        Operand2 errorOperand = (exData == null) ? null : bindOperandStrict(exData, 1);
        addOutputOperand(8, errorOperand, TagCategory.CAT_STRING_OUT);
        // Slot 9 gets the bound string's size, or 0 when no exception string is set.
        int elemSize = (errorOperand == null) ? 0 : errorOperand.getSize();
        addIntValue(9, elemSize);
    }

    protected int addOperandField(int base, Object adcObject, String operandName, boolean usedForSgdv, boolean usedForServoPump, boolean usedForServoPress) {
        return addOperandFieldChecked(base, adcObject, operandName, usedForSgdv, usedForServoPump, usedForServoPress, false);
    }

    protected int addOperandFieldChecked(int base, Object adcObject, String operandName, boolean usedForSgdv, boolean usedForServoPump, boolean usedForServoPress, boolean usedForEServo) {
        AdcDataOperand dataOperand = null;
        // Only drive types 1 to 4 have a flag; any other type leaves doit false, so slot base gets
        // a null operand.
        boolean doit = false;
        if (driveType == 1) {
            doit = usedForSgdv;
        } else if (driveType == 2) {
            doit = usedForServoPump;
        } else if (driveType == 3) {
            doit = usedForServoPress;
        } else if (driveType == 4) {
            doit = usedForEServo;
        }
        // The getter named "get" plus operandName is called by reflection; any failure is logged
        // and a null operand is written instead, so base still advances by one.
        try {
            dataOperand = ((adcObject == null) || !doit) ? null
                    : (AdcDataOperand) adcObject.getClass().getMethod("get" + operandName, (Class[]) null).invoke(adcObject, (Object[]) null);
        } catch (Exception e) {
            AppLogger.logError(e);
        }
        addDataInput(base++, dataOperand, TagCategory.CAT_NUMBER_IN);
        return base;
    }

    @Override
    public RungCounterBlock createRung() {
        return null;
    }
}
