package unnamed;

import java.util.Vector;

public abstract class OperatorNode extends MathNode
{
	public OperatorNode(int precedence, MathInstruction context)
	{
		super(precedence, context);
	}

	public void setRight(MathNode rightChild)
	{
		// Function calls take only a left argument. A right child is reported, yet super still
		// attaches it.
		if (isFunctionCall()) {
			getEnvironment().reportError(CompileError.ErrorCode.MATH_SYNTAX_ERR);
		}

		super.setRight(rightChild);
	}

	/**
	 * Return a flag indicating whether this is a leaf node.
	 * @return a flag indicating whether this is a leaf node
	 */
	public boolean isLeaf()
	{
		return false;
	}

	/**
	 * Returns a flag indicating whether this is function call.
	 * @return a flag indicating whether this is function call
	 */
	public abstract boolean isFunctionCall();

	/**
	 * Return a flag indicating whether this node is complete.
	 * @return a flag indicating whether this node is complete
	 */
	public boolean isComplete()
	{
		// Complete once the left child is set and either this is a function call or the right
		// child is set.
		if (hasLeft() && (isFunctionCall() || hasRight())) {
			return true;
		}

		return false;
	}

	/**
	 * Return the child nodes for this node.
	 * @return the child nodes for this node
	 */
	public Vector<? extends MathNode> getChildren()
	{
		// The left child always comes first. The right child is added only when present, so
		// function calls give one child.
		Vector vector = new Vector();
		vector.add(getLeft());

		if (getRight() != null) {
			vector.add(getRight());
		}

		return vector;
	}

	/**
	 * Returns a flag indicating whether this is an operator node.
	 * @return a flag indicating whether this is an operator node
	 */
	public boolean isOperator()
	{
		return true;
	}
}
