/*
 * Block set command named SETARRAYBLK for a given address and size.
 */
package unnamed;

public class SetArrayBlock extends SetBlockCommand {
	public SetArrayBlock(ProjectValidator context, long blockAddress, int blockSize) {
		super(context, "SETARRAYBLK", blockAddress, blockSize);
	}
}
