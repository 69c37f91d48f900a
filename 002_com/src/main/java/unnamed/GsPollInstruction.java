/*
 * Wraps a drive command in a poll block: registers the drive with the validator, makes it the only
 * child, then writes from base its command id, a fixed 1, the poll period (default 100) and the
 * initial delay (default 0).
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

public class GsPollInstruction extends PortOperation {

    public GsPollInstruction(ProjectValidator validator, String name, AdcInstruction instruction, GsDriveInstruction drive, int base, Operand2 environment) {
        super(validator, name, instruction, environment);
        validator.registerStatement(drive);
        addChildren(java.util.Collections.singletonList(drive));
        addIntValue(base++, drive.getCmdId());
        addIntValue(base++, 1);
        Integer pollTime = (Integer) resolveOperand("getPollEvery", new Integer(100));
        addIntValue(base++, pollTime);
        Integer initDelay = (Integer) resolveOperand("getInitPollDelay", new Integer(0));
        addIntValue(base++, initDelay);
    }
}
