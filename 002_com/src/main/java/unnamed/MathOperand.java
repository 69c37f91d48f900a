package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_MATH;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;

/**
 * Leaf node for a constant or tag name. Within one owner, operands with the same key share a
 * single bound Operand2.
 */
public class MathOperand extends MathNode
{
	private String text;
	private Object tagKey;

	/**
	 * Create a new <code>MathOperand</code>.
	 * @param operandText operand name or constant value
	 * @param owner owning math instruction
	 */
	public MathOperand(String operandText, MathInstruction owner)
	{
		super(11, owner);
		this.text = operandText;
		AdcDataOperand tagOperand = null;
		// Text that parses as a number is a constant. Anything else must be a tag name of the
		// owning instruction.
		Number constValue = parseNumber(operandText);

		if (constValue == null) {
			AdcInst_MATH mathInst = (AdcInst_MATH)owner.getInstruction();

			if (mathInst.isTagName(operandText)) {
				tagOperand = mathInst.getDataOperand(operandText);

				if (tagOperand == null || !(tagOperand.getData() instanceof AdcAbstractTag)) {
					owner.getContext().reportError(CompileError.ErrorCode.MATH_INVAL_CELL, operandText);
					return;
				}

				tagKey = tagOperand.getData().getTagName();
			}
			else {
				owner.getContext().reportError(CompileError.ErrorCode.MATH_INVAL_TOKEN, operandText);
				return;
			}
		}
		else {
			// constant Number
			tagKey = constValue.toString();
		}

		// check if this operand has already been referenced
		Operand2 operand = owner.getOperand(tagKey);

		if (operand == null) {
			// bind the operand
			operand = (constValue == null ? constOperand(tagOperand) : new ConstantOperand(owner.getContext(), new AdcConstTag(constValue)));
			owner.putOperand(tagKey, operand);
		}

		// legal operand, make it the active result
		setResult(operand);
	}

	/**
	 * "PI", in any case, gives a float constant. Integer.decode accepts decimal, 0x or # hex, and
	 * leading-zero octal, so "010" is 8. Values too big for int fall through to Float. Returns
	 * null if neither parses.
	 */
	public static Number parseNumber(String operand)
	{
		// check for 'PI'
		if (operand.equalsIgnoreCase("PI")) {
			return new Float(3.1415927F);
		}

		Number constValue = null;

		try {
			constValue = Integer.decode(operand);
		}
		catch (Exception integerEx) {
			try {
				constValue = new Float(operand);
			}
			catch (Exception floatEx) {
			}
		}

		return constValue;
	}

	/**
	 * Return the key used to reference this operand.
	 * @return the key used to reference this operand
	 */
	protected Object getKey()
	{
		return tagKey;
	}

	/**
	 * Return a flag indicating whether this is a leaf node.
	 * @return a flag indicating whether this is a leaf node
	 */
	public boolean isLeaf()
	{
		return true;
	}

	/**
	 * Return a flag indicating whether this node is complete.
	 * @return a flag indicating whether this node is complete
	 */
	public boolean isComplete()
	{
		return true;
	}

	/**
	 * Return a string representation of this node.
	 * @return a string representation of this node
	 */
	public String toString()
	{
		return text;
	}
}
