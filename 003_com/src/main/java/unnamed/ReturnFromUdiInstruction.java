/*
 * RFUDI return that always takes its input 1 from the context's root rung.
 */
package unnamed;

public class ReturnFromUdiInstruction extends ReturnInstruction {

	public ReturnFromUdiInstruction(ProjectValidator context, int byteVal, String doc) {
		super(context, "RFUDI", byteVal, doc);
		connectInput(1, context.getRootRung(), TagCategory.CAT_BOOLEAN_IN);
	}

}
