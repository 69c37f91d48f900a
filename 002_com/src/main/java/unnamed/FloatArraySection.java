package unnamed;

/**
 * Section of the floating point arrays of a data block; an element is sized by its element count.
 */
public class FloatArraySection extends Section {

    public FloatArraySection(ProjectValidator context, String dataPrefix, boolean withData) {
        super(context, dataPrefix + "FA", (withData ? new float[0] : null));
    }

    @Override
    public Element2 createElement(String name, AddressOperand index) {
        return new ValueEntry(name, index, ValueEntry.Kind.FLOAT, true);
    }

    @Override
    public Element2 createElement(int size, AddressOperand index) {
        return createNamed(size, index);
    }
}
