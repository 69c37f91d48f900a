/*
 * Entry whose layout size is fixed at eight bytes; IntEntry supplies its bytes.
 */
package unnamed;

public class DwordEntry extends IntEntry {
    public DwordEntry(String name, AddressOperand index) {
        super(name, index);
    }
    
    @Override
    public int getSize() {
        return 8;
    }
}
