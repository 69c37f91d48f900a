package unnamed;

/**
 * This class represents a tag reference contained within a rung.
 */
public class TagValueRef extends StageInstr
{
	private RungGroup valueSource;

	/**
	 * Constructor.
	 */
	public TagValueRef(ProjectValidator context, String name, RungGroup valueSource)
	{
		super(context, name);
		this.valueSource = valueSource;
	}

	/**
	 * Return the code size of this instruction.
	 * @return the code size of this instruction
	 */
	public int getCodeSize()
	{
		// Two codes, matching the two addCounted calls in emit. The two must change together.
		return 2;
	}

	/**
	 * Write the codes of this instruction.
	 * @param codes the code list to write to
	 */
	public void emit(HexCodeList codes)
	{
		// The first code is the assembler index of the display name. The second is the index of
		// the value source group.
		codes.addCounted(getAssembler().getCommandCode(getDisplayName()));
		codes.addCounted(new Integer(valueSource.getIndex()));
	}

	/**
	 * Return a string representation of this instruction.
	 * @return a string representation of this instruction
	 */
	public String toString()
	{
		StringBuffer buffer = new StringBuffer(getName());
		buffer.append("\t");
		buffer.append(valueSource.getName()).append("\n");
		return buffer.toString();
	}
}
