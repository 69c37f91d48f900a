package unnamed;

/**
 * This class represents an EXTRA instruction.
 */
public class ExtraInstruction extends EndBlock
{
}
