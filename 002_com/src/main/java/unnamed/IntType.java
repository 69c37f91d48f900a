package unnamed;

/**
 * Section of the four-byte integer values of a data block.
 */
public class IntType extends Section {

    public IntType(ProjectValidator context, String dataPrefix, boolean withData) {
        super(context, dataPrefix + "I", (withData ? Integer.valueOf(0) : null));
    }

    @Override
    public Element2 createElement(String name, AddressOperand index) {
        return new ValueEntry(name, index, ValueEntry.Kind.INT, false);
    }

    @Override
    public Element2 createElement(int size, AddressOperand index) {
        return createNamed(size, index);
    }
}
