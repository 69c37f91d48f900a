/*
 * Same instruction as PutArrayElement under the PUTARYELEM name, with no behaviour of its own.
 */
package unnamed;

public class PutArrayElementDefault extends PutArrayElement {

	public PutArrayElementDefault(ProjectValidator context, Operand2 id1, ArrayElementOperand source, int instanceSize, int elemSize) {
		super(context, id1, source, instanceSize, elemSize);
	}
}
