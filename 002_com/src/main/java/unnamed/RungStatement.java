/*
 * A result slot that also holds an RLL program. It turns the first stored index into a one-based
 * rung number or a (rung, sub-rung) position, and resolves its target as the validator's task for
 * that program.
 */
package unnamed;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.rll.AdcRllProgram;
import com.renlalio.common.model.rll.AdcRllRung;

/**
 * 
 * <p>
 * Base class for statements occupying a given rung number.
 * </p>
 */
public abstract class RungStatement extends ResultSlot {
    private AdcRllProgram program;

    /**
     * Constructor
     * 
     * @param anEiContext holds the compilation unit as context
     */
    public RungStatement(ProjectValidator anEiContext) {
        super(anEiContext);
    }

    public AdcRllProgram getProgram() {
        return program;
    }

    void setProgram(AdcRllProgram program) {
        this.program = program;
    }

    public int getRungNumber() {
        int[] temp = getIndices();
        // A negative first index gives 0. Otherwise a rung numbered 4 is reported as 5.
        return temp[0] < 0 ? 0 : getProgram().getRung(temp[0]).getRungNumber() + 1;
    }

    public int[] getRungPosition() {
        int[] temp = getIndices();
        AdcRllRung rung = temp[0] < 0 ? null : getProgram().getRung(temp[0]);
        return rung == null ? new int[] { 0, 0 } : new int[] { rung.getRungNumber() + 1, rung.getSubRungNumber() };
    }

    @Override
    public Copyable getTarget() {
        return getContext().findTaskForProgram(program);
    }
}
