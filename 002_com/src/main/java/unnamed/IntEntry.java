/*
 * Encodes an int array value big-endian, four bytes per int; for example, 258 becomes 00 00 01 02.
 * Subclasses fix the size.
 */
package unnamed;

import java.util.Vector;

public abstract class IntEntry extends Element2 {
    public IntEntry(String name, AddressOperand index) {
        super(name, index);
    }
    
    @Override
    public Vector<Byte> toBytes() {
        Vector lst = new Vector<>();
        // The value must be an int array; the output has four bytes per element.
        int[] val = (int[]) getValue();
        // each int is written big-endian
        for (int i = 0; i < val.length; ++i) {
            for (int j = 0; j < 4; ++j) {
                lst.add(new Byte((byte)(val[i] >> (3 - j) * 8)));
            }
        }
        return lst;
    }
    
}
