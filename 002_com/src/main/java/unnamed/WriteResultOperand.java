/*
 * Address slot for an instruction's write result. Its size comes from ScanLayout.scanSize of the
 * suffix unless setSize replaces it. assignAddress places the slot, aligning scan-prefixed names
 * to 4 bytes, and returns the next free address. createResult hands instruction, index, name and
 * size on to a PersistSymOperand.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

/**
 * An operand holding the address of an instruction's write result.
 */
public class WriteResultOperand extends Operand2 implements SizedElement {

    private AdcInstruction instruction;
    private int index;
    private String name;
    private int size;
    private long address;

    public WriteResultOperand( AdcInstruction instruction, int index, String suffix) {
        this.instruction = instruction;
        this.index = index;
        this.name = suffix;
        // The size is set once from the suffix here; LocalTagOperand and createResult may override
        // it later through setSize.
        this.size = ScanLayout.scanSize( suffix);
    }

    @Override
    public void setSize( int nbytes) {
        this.size = nbytes;
    }


    protected AdcInstruction getInstruction() {
        return instruction;
    }


    protected int getIndex() {
        return index;
    }


    protected String getRefName() {
        return name;
    }


    @Override
    public int getDataKind() {
        return 0;
    }


    public PersistSymOperand createResult( ProjectValidator context, CallInstruction li) {
        PersistSymOperand result = new PersistSymOperand( context, instruction, index, name, li);
        result.setSize( size);
        return result;
    }


    @Override
    public long assignAddress( long address) {
        long extSize;
        if ( ScanLayout.isScanPrefix( name)) {
            // align to a 4-byte boundary
            this.address = ((address+3)/4) * 4;
        } else {
            this.address = address;
        }

        extSize = size;
        // The next free address follows the aligned start, so padding is counted: 0x105 with size
        // 4 returns 0x10C.
        return (this.address + extSize);
    }

    @Override
    public String getName() {
        return "WR-"+instruction.getInstructionName();
    }

    @Override
    public long getAddress() {
        return address;
    }

    @Override
    public int getSize() {
        return size;
    }

    @Override
    public void write( HexCodeList fl) {
        // The address is cut to its low 32 bits.
        fl.addCounted( new Integer( (int) address));
    }


    @Override
    public String toString() {
        return "0x" + Long.toHexString( address).toUpperCase();
    }
}
