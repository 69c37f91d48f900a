/*
 * Entry for a string whose size is either set explicitly or follows the stored value's length;
 * AdcString.toBytes produces its bytes at that size.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcString;

import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class StringEntry extends Element2 {
    private boolean sizeFixed;
    private int size;
    
    public StringEntry(String name, AddressOperand link) {
        super(name, link);
    }
    
    /**
     * Once set, the size is fixed and later setValue calls leave it alone. Section.createNamed
     * calls this before storing the default, so a size of 10 survives the empty default string.
     */
    @Override
    public void setSize(int size) {
        this.size = size;
        sizeFixed = true;
    }

    @Override
    public int getSize() {
        return this.size;
    }

    @Override
    public Vector<Byte> toBytes() {
        byte[] bytes = AdcString.toBytes((String)getValue(), this.size);
        return IntStream.range(0, bytes.length)
                .mapToObj(i -> bytes[i])
                .collect(Collectors.toCollection(Vector::new));
    }
    
    @Override
    public void setValue(Object val) {
        super.setValue(val);
        // without an explicit size the string's own length is used
        if (!sizeFixed) {
            String value = (String) val;
            size = value.length();
        }
    }
}
