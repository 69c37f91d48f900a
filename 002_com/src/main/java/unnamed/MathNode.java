package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.Vector;

/**
 * Expression tree node. Operands are leaves. Operators take a left child and, unless they are
 * function calls, a right child.
 */
public abstract class MathNode
{
	private MathInstruction context;
	private MathNode parent;
	private MathNode leftChild;
	private MathNode rightChild;
	private int precedence;
	private Operand2 result;

	/**
	 * Create a new <code>MathNode</code> with the given precedence.
	 * @param precedence precedence associated with this math node
	 */
	public MathNode(int precedence, MathInstruction context)
	{
		this.parent = null;
		this.leftChild = null;
		this.rightChild = null;
		this.result = null;
		this.precedence = precedence;
		this.context = context;
	}

	// get instruction context
	protected MathInstruction getContext()
	{
		return context;
	}

	// get the project validation context
	protected ProjectValidator getEnvironment()
	{
		return context.getContext();
	}

	/**
	 * Set parent (operator) node.
	 * @param parent parent (operator) node
	 */
	public void setParent(MathNode parent)
	{
		this.parent = parent;
	}

	/**
	 * Set left child (operand) node.
	 * @param leftChild left child (operand) node
	 */
	public void setLeft(MathNode leftChild)
	{
		// A leaf or an already-set left child is reported, not thrown, so the new child is still
		// attached.
		if (isLeaf() || this.leftChild != null) {
			getEnvironment().reportError(CompileError.ErrorCode.MATH_SYNTAX_ERR);
		}

		this.leftChild = leftChild;
		leftChild.setParent(this);
	}

	/**
	 * Set right child (operand) node.
	 * @param rightChild right child (operand) node
	 */
	public void setRight(MathNode rightChild)
	{
		// A right child may only follow a left one. The error is reported and the child is
		// attached anyway.
		if (isLeaf() || leftChild == null) {
			getEnvironment().reportError(CompileError.ErrorCode.MATH_SYNTAX_ERR);
		}

		this.rightChild = rightChild;
		rightChild.setParent(this);
	}

	public void setUnaryPrecedence()
	{
		// 13 outranks every precedence used by operators (3 to 7) and operands (11).
		precedence = 13;
	}

	/**
	 * Set the result operand for this node.
	 * @param result the result operand for this node
	 */
	protected void setResult(Operand2 result)
	{
		this.result = result;
	}

	/**
	 * Return the result operand for this node.
	 * @return the result operand for this node
	 */
	public Operand2 getResult()
	{
		// The result is created on first read and kept. A later setResult replaces it.
		if (result == null) {
			setResult(createResult());
		}

		return result;
	}

	/**
	 * Create a result operand for this node.
	 * @return a result operand
	 */
	protected Operand2 createResult()
	{
		// Each call allocates a new operand. Nodes that must share a result set it explicitly
		// instead.
		return new AddressOperand(getEnvironment().getMainTaskRegs(), 4);
	}

	/**
	 * Bind a constant operand for the given tag operand.
	 * @param operand tag operand
	 * @return an operand for the given value
	 */
	protected Operand2 constOperand(AdcDataOperand operand)
	{
		// Constants bind with variable type 0 and variables with 1.
		return bindOperand(operand, 0);
	}

	/**
	 * Bind a variable operand for the given tag operand.
	 * @param operand tag operand
	 * @return an operand for the given value
	 */
	protected Operand2 varOperand(AdcDataOperand operand)
	{
		return bindOperand(operand, 1);
	}

	// bind a tag operand to a destination operand
	private Operand2 bindOperand(AdcDataOperand operand, int varType)
	{
		AdcAbstractTag tag = operand.getData();

		// String and boolean tags are reported but still bound.
		if (TagUtils.isStringTag(tag) || TagUtils.isBooleanTag(tag)) {
			getEnvironment().reportError(CompileError.ErrorCode.NON_NUMBER_TAG_TYPE,
											  		  tag.getDisplayTagName(),
											  		  (TagUtils.isStringTag(tag) ? "string" : "boolean"));
		}

		return context.bindOperand(operand, varType);
	}

	/**
	 * Return the parent (operator) node associated with this child (operand) node.
	 * @return the parent (operator) node associated with this child (operand) node
	 */
	public MathNode getParent()
	{
		return parent;
	}

	/**
	 * Return the left child (operand) node.
	 * @return the left child (operand) node
	 */
	public MathNode getLeft()
	{
		return leftChild;
	}

	/**
	 * Return the right child (operand) node.
	 * @return the right child (operand) node
	 */
	public MathNode getRight()
	{
		return rightChild;
	}

	/**
	 * Return the child nodes for this node.
	 * @return the child nodes for this node
	 */
	public Vector<? extends MathNode> getChildren()
	{
		// Leaves have no children. A new empty vector is returned on each call.
		return new Vector<>();
	}

	/**
	 * Return the node precedence.
	 * @return the node precedence
	 */
	public int getPrecedence()
	{
		return precedence;
	}

	/**
	 * Return a flag indicating whether left child node has been set.
	 * @return a flag indicating whether left child node has been set
	 */
	public boolean hasLeft()
	{
		return (leftChild != null);
	}

	/**
	 * Return a flag indicating whether right child node has been set.
	 * @return a flag indicating whether right child node has been set
	 */
	public boolean hasRight()
	{
		return (rightChild != null);
	}

	/**
	 * Return a flag indicating whether parent node has been set.
	 * @return a flag indicating whether parent node has been set
	 */
	public boolean hasParent()
	{
		return (parent != null);
	}

	/**
	 * Return a flag indicating whether this node has a higher precedence
	 * than the specified node.
	 * @param node node to be compared against
	 * @return a flag indicating whether this node has a higher precedence
	 * than the specified node
	 */
	public boolean hasHigherPrecedence(MathNode node)
	{
		// Strictly greater, so two nodes of equal precedence are never higher than each other.
		return (precedence > node.getPrecedence());
	}

	/**
	 * Returns a flag indicating whether this is an operator node.
	 * @return a flag indicating whether this is an operator node.
	 */
	public boolean isOperator()
	{
		return false;
	}

	/**
	 * Returns a flag indicating whether this is a function node.
	 * @return a flag indicating whether this is a function node.
	 */
	public boolean isFunction()
	{
		return false;
	}

	/**
	 * Return a flag indicating whether this is a leaf node.
	 * @return a flag indicating whether this is a leaf node
	 */
	public abstract boolean isLeaf();

	/**
	 * Return a flag indicating whether this node is complete.
	 * @return a flag indicating whether this node is complete
	 */
	public abstract boolean isComplete();
}
