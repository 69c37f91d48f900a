/*
 * Setup statement holding three layout addresses that RllCompiler sets after laying out the
 * regions: tag, block and instruction start.
 */
package unnamed;

/**
 * Sets three start addresses of the code layout.
 */
public class SetAddress extends Statement {
	private long tagAddr, blockAddr, instAddr;

	public SetAddress(ProjectValidator context) {
		super(context, "SETADDR");
	}

	public void setTagAddr(long address) {
		tagAddr = address;
	}

	public void setBlockAddr(long address) {
		blockAddr = address;
	}

	public void setInstAddr(long address) {
		instAddr = address;
	}

	@Override
	public int getCodeSize() {
		// Four words: the command code followed by the three addresses.
		return 4;
	}

	@Override
	public void emit(HexCodeList codeSeg) {
		codeSeg.addCounted(getAssembler().getCommandCode(getDisplayName()));
		// Each long address is narrowed to int before it is written.
		codeSeg.addCounted(new Integer((int) tagAddr));
		codeSeg.addCounted(new Integer((int) blockAddr));
		codeSeg.addCounted(new Integer((int) instAddr));
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer(getName());
		sb.append("\t");
		sb.append(tagAddr).append(",      ");
		sb.append(blockAddr).append(",      ");
		sb.append(instAddr).append("\n");
		return sb.toString();
	}
}
