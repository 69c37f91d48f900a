package unnamed;

/**
 * Section of the eight-byte floating point values of a data block.
 */
public class DoubleType extends Section {

    public DoubleType(ProjectValidator context, String dataPrefix, boolean withData) {
        super(context, dataPrefix + "D", (withData ? Double.valueOf(0d) : null));
    }

    @Override
    public Element2 createElement(String name, AddressOperand index) {
        return new ValueEntry(name, index, ValueEntry.Kind.DOUBLE, false);
    }

    @Override
    public Element2 createElement(int size, AddressOperand index) {
        return createNamed(size, index);
    }
}
