/*
 * Wraps a constant tag in a register AddressOperand whose type follows the value's class: float 1,
 * boolean 2, string 8 sized by its character count, anything else 0 as an integer. getBits,
 * getDataSize, write and toString all read that register.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcBoolean;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcFloat32;
import com.renlalio.common.model.tag.AdcString;

/**
 * A class that represents a constant value
 */
public class ConstantOperand extends TagOperand {
    private AddressOperand encoded;

    public ConstantOperand( ProjectValidator context, AdcConstTag tag) {
        super( context, new AdcDataOperand( tag));

        AdcDataType constValue = tag.getConstValue();
        if ( constValue instanceof AdcFloat32) {
            this.encoded = new AddressOperand( context.getConstRegs(), 1);
            this.encoded.setValue( ((AdcFloat32) constValue).getValue());
        } else if ( constValue instanceof AdcBoolean) {
            this.encoded = new AddressOperand( context.getConstRegs(), 2);
            // True is stored as the byte 1 and false as 0.
            int bval = (((AdcBoolean) constValue).getValue().booleanValue()) ? 1 : 0;
            this.encoded.setValue( new Byte( (byte) bval));
        } else if ( constValue instanceof AdcString) {
            int numChars = ((AdcString) constValue).getNumChars();
            // The declared character count, not the string's own length, sizes the register.
            this.encoded = new AddressOperand( context.getConstRegs(), 8, numChars);
            String sval = ((AdcString) constValue).getValue();
            this.encoded.setValue( sval);
        } else {
            this.encoded = new AddressOperand( context.getConstRegs(), 0);
            // Any other value is reduced with intValue.
            Integer val = new Integer( constValue.intValue());
            this.encoded.setValue( val);
        }
    }

    public ConstantOperand( ProjectValidator context, int val) {
        this( context, new AdcConstTag( val));
    }

    @Override
    public boolean isConst() {
        return true;
    }

    /**
     * Change the integer constant.
     */
    public void setConstValue( int newval) {
        // An Integer is always stored, whatever type the constant was built with; DataTypeOperand
        // uses this to keep its type word current.
        this.encoded.setValue( new Integer( newval));
    }

    @Override
    public long getBits() {
        return this.encoded.getBits();
    }

    @Override
    public int getDataSize() {
        return this.encoded.getSize();
    }

    @Override
    public void write( HexCodeList fl) {
        this.encoded.write( fl);
    }


    @Override
    public String toString() {
        return encoded.toString();
    }
}
