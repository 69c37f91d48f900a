package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * This class represents the MapReg instruction.
 */
public class RegisterMapping extends StageInstr
{
	// map instruction id to the MAPREG instruction code
	private static Map<Integer, Integer> codeMap = new HashMap<>();

	static {
		// Ids map to themselves except 3 and 4, which are swapped: id 4 gives code 3 and id 3
		// gives code 4.
		codeMap.put(new Integer(0), new Integer(0));
		codeMap.put(new Integer(1), new Integer(1));
		codeMap.put(new Integer(2), new Integer(2));
		codeMap.put(new Integer(4), new Integer(3));
		codeMap.put(new Integer(3), new Integer(4));
		codeMap.put(new Integer(5), new Integer(5));
	}

	private NumericConstant primaryConst = new NumericConstant();
	private NumericConstant secondaryConst = new NumericConstant();

	public RegisterMapping(ProjectValidator context)
	{
		super(context, "MAPREG");
	}

	/**
	 * Return the code size of this instruction: the code and the two operands written by emit.
	 * @return the code size of this instruction
	 */
	public int getCodeSize()
	{
		return 3;
	}

	/**
	 * Write the codes of this instruction.
	 * @param codes the code list to write to
	 */
	public void emit(HexCodeList codes)
	{
		codes.addCounted(getAssembler().getCommandCode(getDisplayName()));
		primaryConst.write(codes);
		secondaryConst.write(codes);
	}

	/**
	 * Return a string representation of this instruction.
	 * @return a string representation of this instruction
	 */
	public String toString()
	{
		return getName() + "\t" + primaryConst + ",\t" + secondaryConst + "\n";
	}

	/**
	 * Set the value for the secondary operand.
	 * @param secondaryValue secondary operand value
	 */
	public void setSecondaryConst(int secondaryValue)
	{
		this.secondaryConst.setConstValue(secondaryValue);
	}

	/**
	 * Set the value for the primary operand.
	 * @param primaryValue primary operand value
	 */
	public void setPrimaryConst(int primaryValue)
	{
		this.primaryConst.setConstValue(primaryValue);
	}
}
