/*
 * Builds a 16-byte array descriptor from a tag's dimensions, element size and flags. Only a
 * by-reference instance gets an AddressOperand of type 16; write fills it with base address, a
 * type/size word, dimension 0 and dimension 1. A non-reference instance writes nothing and reports
 * zero bits.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcAbstractTag;

/**
 * A 16 byte array descriptor (base address, type and element size, dimensions)
 * that is passed by reference to the run time.
 */
public class ArrayDataOperand extends TagOperand {
    private int colCount, rowCount;
    private int typeCode = 0;
    private int elementSize;
    private AddressOperand encoded = null;

    public ArrayDataOperand( ProjectValidator context, AdcDataOperand tagRef) {
        this( context, tagRef, true);
    }

    public ArrayDataOperand( ProjectValidator context, AdcDataOperand tagRef, boolean ref) {
        super( context, tagRef);

        AdcAbstractTag tag = tagRef.getData();
        this.colCount = tag.getDimension( 1);
        this.rowCount = tag.getDimension( 0);
        this.elementSize = tag.getElementSize();
        this.typeCode = getFlags();

        if ( ref) {
            // ArrayElementOperand passes false when both indices are constant, and then computes
            // the element address from getBaseAddress.
            this.encoded = new AddressOperand( context.getConstRegs(), 16, tagRef);
        }
    }

    /**
     * Size in bytes
     */
    @Override
    public int getSize() {
        return 16;
    }

    @Override
    public long getBits() {
        return (encoded==null) ? 0 : encoded.getBits();
    }



    public long getBaseAddress() {
        return super.getBits();
    }


    @Override
    public void write( HexCodeList fl) {
        if ( encoded == null) return;

        // The type code goes in the upper 16 bits and the element size in the lower 16: code 2
        // with size 4 gives 0x00020004.
        int word = (typeCode << 16) | elementSize;

        encoded.setValue( new int[] { (int) getBaseAddress(), word, rowCount, colCount });
        encoded.write( fl);
    }
}
