package unnamed;

/**
 * Section of the byte (boolean) arrays of a data block; an element is sized by its element count.
 */
public class ByteArraySection extends Section {

    public ByteArraySection(ProjectValidator context, String dataPrefix, boolean withData) {
        super(context, dataPrefix + "BA", (withData ? new byte[0] : null));
    }

    @Override
    public Element2 createElement(String name, AddressOperand index) {
        return new ValueEntry(name, index, ValueEntry.Kind.BYTE, true);
    }

    @Override
    public Element2 createElement(int size, AddressOperand index) {
        return createNamed(size, index);
    }
}
