/*
 * Counts rungs for a named command and emits two values: the assembler's command code for the
 * display name, then the count; toString gives the name, a tab, the count and a newline.
 */
package unnamed;

public class RungCounterBlock extends Statement {
    /**
     * Starts at 0 and only grows through incrementRungCount.
     */
    private int rungCount = 0;
    public RungCounterBlock(ProjectValidator validator, String name) {
        super(validator, name);
        resetRungNumbers();
    }

    public void incrementRungCount(){
        rungCount++;
    }

    @Override
    public int getCodeSize() {
        // Matches the two values that emit writes.
        return 2;
    }

    @Override
	public void emit(HexCodeList output) {

        // Write the name of the rung as the ID
        output.addCounted(getAssembler().getCommandCode(getDisplayName()));

        // Write the number of rungs
        output.addCounted(new Integer(rungCount));
    }

    @Override
	public String toString() {
        StringBuffer strBuff = new StringBuffer();
        strBuff.append(getName()).append("\t").append(rungCount).append("\n");
        return strBuff.toString();
    }

}
