package unnamed;

import com.renlalio.common.model.instruction.AdcInst_MATH;

import java.util.Iterator;
import java.util.Vector;

/**
 * Function over a cell range such as A1:A4, with one argument per cell. Its result is created up
 * front, not lazily.
 */
public abstract class RangeFunction extends MathOpBase
{
	private Vector<MathOperand> cells;

	public RangeFunction(MathInstruction context)
	{
		super(7, context);
		cells = new Vector();
		setResult(createResult());
	}

	public boolean isFunctionCall()
	{
		return true;
	}

	public void setLeft(MathNode setLeft)
	{
		if (!(setLeft instanceof RangeOperator)) {
			// A non-range argument is reported and kept as the left node, and no cells are built.
			getEnvironment().reportError(CompileError.ErrorCode.MATH_NON_RANGE_ERR, setLeft, this);
			super.setLeft(setLeft);
			return;
		}

		super.setLeft(setLeft);
		MathInstruction owner = getContext();
		AdcInst_MATH mathInst = (AdcInst_MATH)owner.getInstruction();

		// construct list of input operands
		MathNode leftNode = setLeft.getLeft();
		String leftName = leftNode.toString();
		MathNode rightNode = setLeft.getRight();
		String rightName = rightNode.toString();

		// get the list of cell labels
		Vector labels = mathInst.getCellLabels(leftName, rightName);

		// A null label list or a single label is reported as an invalid range.
		if (labels == null || labels.size() == 1) {
			getEnvironment().reportError(CompileError.ErrorCode.MATH_INVAL_RANGE, leftName + ":" + rightName);
		}

		// record the left cell name
		cells.add((MathOperand)leftNode);

		// add operands for any middle cells
		if (labels != null) {
			// The first and last labels are skipped because the range node already holds those
			// operands. Labels A1 to A4 add A2 and A3, giving four cells.
			for (int ii = 1; ii < labels.size() - 1; ++ii) {
				String nextName = (String)labels.get(ii);
				cells.add(new MathOperand(nextName, owner));
			}
		}

		// record the right cell name
		cells.add((MathOperand)rightNode);
	}

	protected int getArgCount()
	{
		return cells.size();
	}

	public int writeOperands(int[] opIndexes)
	{
		int startPos = opIndexes[0];
		MathInstruction owner = getContext();

		// write operands for all cells
		MathOperand cell;

		for (Iterator it = cells.iterator(); it.hasNext();) {
			cell = (MathOperand)it.next();
			owner.addInputOperand(opIndexes[0]++, cell.getResult(), TagCategory.CAT_NUMBER_IN);
		}

		// write result operand
		owner.addOutputOperand(opIndexes[0]++, getResult(), TagCategory.CAT_NUMBER_OUT);

		// Returns one slot per cell plus the result, so four cells give 5.
		return opIndexes[0] - startPos;
	}

	public Vector<? extends MathNode> getChildren()
	{
		return cells;
	}
}
