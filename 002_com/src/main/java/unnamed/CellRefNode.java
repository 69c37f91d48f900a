package unnamed;

import java.util.TreeMap;

public class CellRefNode extends MathValueNode
{
	/**
	 * Both maps are static and hold the cells of one owner at a time; a node of another owner
	 * clears them. Keys are MathOperand keys, and a TreeMap needs them mutually comparable.
	 */
	private static TreeMap<Object, Operand2> valueCache = new TreeMap<>();	// cached map of tag and references to its result operand
	private static TreeMap<Object, CellRefNode> ownerMap = new TreeMap<>();	// cached map of tag names and their CellRefNode owners
	private static MathInstruction cacheOwner = null;	// the owner whose cells the maps hold

	public CellRefNode(String cellRef, MathInstruction owner)
	{
		super(owner);

		// create a left operand for this node
		MathOperand cell = new MathOperand(cellRef, owner);
		setLeft(cell);

		// check if this cell has already been resolved
		Object cellName = cell.getKey();
		// A cell seen before under the same owner reuses its first result operand. ownerMap keeps
		// the first node for that key.
		if (owner != cacheOwner) {
			valueCache.clear();
			ownerMap.clear();
			cacheOwner = owner;
		}
		Operand2 cellResult = valueCache.get(cellName);

		if (cellResult == null) {
			// create a result operand for this cell
			cellResult = createResult();
			valueCache.put(cellName, cellResult);
			ownerMap.put(cellName, this);
		}

		setResult(cellResult);
	}

	public int writeOperands(int[] opIndexes)
	{
		MathInstruction owner = getContext();

		// write extended type
		writeExtendedType(owner, 0, opIndexes);

		// write source operand
		owner.addInputBits(opIndexes[0]++, getLeft().getResult(), TagCategory.CAT_NUMBER_IN, opIndexes[1] * 32);

		// write result operand
		owner.addOutputOperand(opIndexes[0]++, getResult(), TagCategory.CAT_NUMBER_OUT);

		++opIndexes[1];
		// Three slots: the extended type, the source and the result.
		return 3;
	}

	public int getOpcode()
	{
		return 128;
	}
}
