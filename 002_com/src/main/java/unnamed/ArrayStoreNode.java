package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;

public class ArrayStoreNode extends MathValueNode
{
	public ArrayStoreNode(MathNode destNode, AdcDataOperand destOperand, MathInstruction owner)
	{
		super(owner);
		setLeft(destNode);

		// create a result operand for this node
		setResult(varOperand(destOperand));
	}

	/**
	 * Writes the extended type, the source and the destination, and returns 3 slots. opIndexes[0]
	 * is the next parameter and opIndexes[1] counts these nodes.
	 */
	public int writeOperands(int[] opIndexes)
	{
		MathInstruction owner = getContext();

		// write extended type
		writeExtendedType(owner, 0, opIndexes);

		// write source operand
		owner.addInputOperand(opIndexes[0]++, getLeft().getResult(), TagCategory.CAT_NUMBER_IN);

		// write result operand
		owner.addOutputBits(opIndexes[0]++, getResult(), TagCategory.CAT_NUMBER_OUT, opIndexes[1] * 32);

		++opIndexes[1];
		return 3;
	}

	public int getOpcode()
	{
		return 129;
	}
}
