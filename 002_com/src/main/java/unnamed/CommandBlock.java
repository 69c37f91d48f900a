/*
 * Base for command statements that take a sequence id from the validator when built and produce a
 * RungCounterBlock through createRung.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

public abstract class CommandBlock extends PortOperation {

    private int cmdId;

    public CommandBlock(ProjectValidator validator, String name, AdcInstruction instruction) {
        super(validator, name, instruction);
        cmdId = validator.nextStatementIndex(this);
        resetRungNumbers();
        setFlag(false);
    }

    public Class<? extends CommandBlock> getCommandClass() {
        return getClass();
    }

    public int getCmdId() {
        return cmdId;
    }

    public String getKey() {
        // Joins name and id, so a command named X with id 3 gets the key X3.
        return getName()+getCmdId();
    }

    public abstract RungCounterBlock createRung();

    /**
     * Does nothing here; subclasses may override it.
     */
    public void clearState() {

    }
}
