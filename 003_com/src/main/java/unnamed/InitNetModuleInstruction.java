/*
 * Creates the INITNETMOD instruction by handing only its name to the init base class.
 */
package unnamed;

public class InitNetModuleInstruction extends RungCounterBlock
{
	public InitNetModuleInstruction(ProjectValidator context)
	{
		super(context, "INITNETMOD");
	}
}
