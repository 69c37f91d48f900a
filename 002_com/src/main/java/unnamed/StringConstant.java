package unnamed;

import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcString;

public class StringConstant extends ConstantOperand {
    private AddressOperand encoded2;

    /**
     *
     * @param context
     * @param constTag The actual value of the constant (and its length is the encoded size)
     */
    public StringConstant( ProjectValidator context, AdcConstTag constTag) {
        super( context, constTag);

        this.encoded2 = new AddressOperand( context.getConstRegs(), 3);
    }

    /**
     * @param context
     * @param sval The actual value of the constant (and its length is the encoded size)
     */
    public StringConstant( ProjectValidator context, String sval) {
        // The encoded size is the Java string's char count.
        this( context, new AdcConstTag( new AdcString( sval.length(), sval)));
    }

    public StringConstant( ProjectValidator context, byte strVal[]) {
        this( context, new AdcConstTag( new AdcString( strVal)));
    }

    @Override
    public int getSize() {
        return this.encoded2.getSize();
    }

    @Override
    public long getBits() {
        // Sets the top nibble to 0xA, e.g. 0x1234 becomes 0xA0001234.
        return  this.encoded2.getBits() | 0xA0000000L;
    }

    @Override
    public void write( HexCodeList fl) {
        // Two ints: the bits of the string constant register and its size in bytes.
        this.encoded2.setValue( new int[] { (int) super.getBits(), getDataSize() });
        this.encoded2.write( fl);
    }
}
