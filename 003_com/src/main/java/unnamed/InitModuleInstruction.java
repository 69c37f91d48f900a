/*
 * Creates the INITMOD instruction by handing only its name to the init base class.
 */
package unnamed;

public class InitModuleInstruction extends RungCounterBlock
{
	public InitModuleInstruction(ProjectValidator context)
	{
		super(context, "INITMOD");
	}
}
