/*
 * Contract for a ladder rung element: it exposes its block, instructions, nodes and owning
 * program, carries an InputSignal state, and builds a CompiledNode from a given input signal.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.rll.AdcRllProgram;

import java.util.ArrayList;
import java.util.TreeMap;

public interface RungElement {
	public boolean isFinished();

	public CompiledNode build(ProjectValidator ctx, Operand2 is);

	public LadderBlock getBase();

	public TreeMap<Integer, AdcInstruction> getInstructions();

	public ArrayList<LadderNode> getNodes();

	public Operand2 getState();

	public void setState(Operand2 state);

	public void setEnabled(boolean enabled);

	public AdcRllProgram getProgram();
}
