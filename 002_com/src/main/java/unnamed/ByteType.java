package unnamed;

/**
 * Section of the one-byte values (booleans and bytes) of a data block.
 */
public class ByteType extends Section {

    public ByteType(ProjectValidator context, String dataPrefix, boolean withData) {
        super(context, dataPrefix + "B", (withData ? Byte.valueOf((byte) 0) : null));
    }

    @Override
    public Element2 createElement(String name, AddressOperand index) {
        return new ValueEntry(name, index, ValueEntry.Kind.BYTE, false);
    }

    @Override
    public Element2 createElement(int size, AddressOperand index) {
        return createNamed(size, index);
    }
}
