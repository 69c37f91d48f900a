package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

// This is the packed structure for the MALLOC instruction
public class MallocInstruction extends CommandBlock {

    /**
     * The size sets both the length value in slot 2 and the buffer size in slot 3, so the two
     * always agree.
     */
    public MallocInstruction(ProjectValidator validator, AdcInstruction inst, int size) {
        super(validator, "MALLOC", inst);   // this will have no rung start

        // Subroutine
        addIntValue(1, getCmdId());
        // 1st param: Variable length
        addIntValue(2, size);
        // The memory block itself
        addScanStrSized(3, size);
    }
    
    /**
     * Returns null, so no rung block is created.
     */
    @Override
    public RungCounterBlock createRung() {
        // This is a standard command block - no rung necessary
        return null;
    }
}
