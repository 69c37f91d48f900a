/*
 * A 4-byte constant that keeps both the Number and its 32-bit word: raw IEEE bits for a Float,
 * intValue for anything else. Its data kind is 1 for a Float and 0 otherwise, and write emits the
 * word as one counted int.
 */
package unnamed;

/**
 * A numeric constant
 *
 */
public class NumericConstant extends Operand2 implements Cloneable {
    private Number number = null;
    private int value = 0;

    /**
     * Leaves number null and value 0, so toString gives "0" and the data kind is 0.
     */
    public NumericConstant() {
    }


    /**
     * A constant from a Number (float or integer)
     */
    public NumericConstant( Number number) {
        this.number = number;
        if ( number instanceof Float) {
            // Raw float bits are stored, e.g. 1.0f becomes 0x3F800000.
            this.value = Float.floatToIntBits( ((Float) number).floatValue());
        } else {
            // Other Number types are truncated: a Double 2.7 becomes 2.
            this.value = number.intValue();
        }
    }

    /**
     * An integer
     */
    public NumericConstant( int value) {
        setConstValue( value);
    }

    /**
     * A float
     * @param value
     */
    public NumericConstant( float value) {
        setConstValue( value);
    }

    /**
     * Initialize an integer
     * @param val
     */
    public void setConstValue( int val) {
        this.number = new Integer( val);
        this.value = val;
    }

    /**
     * Initialize a float
     * @param val
     */
    public void setConstValue( float val) {
        this.number = new Float( val);
        this.value = Float.floatToIntBits( val);
    }

    @Override
    public boolean isConst() {
        return true;
    }

    @Override
    public int getDataKind() {
        return (this.number instanceof Float) ? 1 : 0;
    }


    @Override
    public int getSize() {
        return 4;
    }


    @Override
    public void write( HexCodeList fl) {
        fl.addCounted( new Integer( this.value));
    }


    @Override
    public String toString() {
        return (this.number==null) ? "0" : this.number.toString();
    }


    @Override
    public Object clone() throws CloneNotSupportedException {
        // The shallow copy then gets a fresh boxed Number rebuilt from the stored word, keeping
        // its float or integer kind.
        NumericConstant retval = (NumericConstant) super.clone();
        if ( this.number instanceof Float) {
            retval.setConstValue( Float.intBitsToFloat( this.value));
        } else {
            retval.setConstValue( this.value);
        }
        return retval;
    }
}
