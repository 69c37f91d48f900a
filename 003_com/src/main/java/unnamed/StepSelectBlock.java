/*
 * Step-select block whose selector constant and jump target are filled in after construction. As
 * its next line it reports the line of the debug entry that follows the target's entry.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.List;
import java.util.Vector;

public class StepSelectBlock extends LoopInstruction {

    /**
     * A single ConstOperand is shared: addSelector places it at a word and setTarget later fills
     * in its value, so the word holds whatever the last setTarget call set.
     */
    private ConstOperand selector = new ConstOperand();
    private NextInstruction target = null;

    public StepSelectBlock(ProjectValidator context, String type, AdcInstruction instruction, Operand2 flowIn, String format) {
        super(context, type, instruction, format, flowIn);
        setInput(1, flowIn, SignalCategory.CAT_BOOLEAN_IN);
    }

    protected void addSelector(int index) {
        setConstant(index, selector);
    }

    public void setTarget(int index, NextInstruction target) {
        selector.setConstValue(index);
        this.target = target;
    }

    /**
     * Returns the line of the entry that follows the target's entry in the given debug line list.
     */
    @Override
    public Vector<Integer> getNextLines(List<DebugLineInfo> debugLineInfo) {
        // Requires setTarget first, since target starts null; the entry is found through
        // DebugLineInfo equality, and if it is missing indexOf gives -1 and entry 0 is used, while
        // a target in the last entry makes get throw.
        int index = debugLineInfo.indexOf(new DebugLineInfo(target, target.getIndex()));
        DebugLineInfo lineInfo = debugLineInfo.get(index + 1);
        return new Vector<>(List.of(lineInfo.getLine()));
    }

}
