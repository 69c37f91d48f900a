package unnamed;

/**
 * Section of the four-byte floating point values of a data block.
 */
public class FloatType extends Section {

    public FloatType(ProjectValidator context, String dataPrefix, boolean withData) {
        super(context, dataPrefix + "F", (withData ? Float.valueOf(0f) : null));
    }

    @Override
    public Element2 createElement(String name, AddressOperand index) {
        return new ValueEntry(name, index, ValueEntry.Kind.FLOAT, false);
    }

    @Override
    public Element2 createElement(int size, AddressOperand index) {
        return createNamed(size, index);
    }
}
