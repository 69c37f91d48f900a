package unnamed;

/**
 * This class represents an EXTRA instruction.
 */
public class ExtraInstruction extends EndBlock
{
	public ExtraInstruction(ProjectValidator compiler)
	{
		super(compiler, "EXTRA", null, null);
	}
}
