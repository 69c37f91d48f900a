/*
 * Defines the RTN end block, which can be built without a model instruction or parent, and maps
 * each child statement to the lookup index of the task entry that directly follows the child's own
 * entry.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ReturnInstruction extends EndBlock
{
	public ReturnInstruction(ProjectValidator compiler)
	{
		this(compiler, null, null);
	}

	public ReturnInstruction(ProjectValidator compiler, AdcInstruction raw, Operand2 parent)
	{
		super(compiler, "RTN", raw, parent);
	}

	/**
	 * For each child, look up the index mapped to the task entry that follows
	 * the child's position.
	 */
	@Override
	public Vector<Integer> buildExtraIndexes(List<TaskIdentifier> tasks, Map<TaskIdentifier, Integer> lookup)
	{
		Vector<Integer> scan = new Vector<Integer>();

		for (Statement child : getChildList())
		{
			int[] codes = child.getRungNumbers();
			// The key uses the child's first rung number minus one; if no entry matches, indexOf
			// returns -1 and index + 1 reads the first task.
			int index = tasks.indexOf(new TaskIdentifier(child.getTaskName(), codes[0] - 1, codes[1]));
			scan.add(lookup.get(tasks.get(index + 1)));
		}

		return scan;
	}
}
