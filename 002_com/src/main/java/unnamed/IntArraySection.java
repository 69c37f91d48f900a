package unnamed;

/**
 * Section of the integer arrays of a data block; an element is sized by its element count.
 */
public class IntArraySection extends Section {

    public IntArraySection(ProjectValidator context, String dataPrefix, boolean withData) {
        super(context, dataPrefix + "IA", (withData ? new int[0] : null));
    }

    @Override
    public Element2 createElement(String name, AddressOperand index) {
        return new ValueEntry(name, index, ValueEntry.Kind.INT, true);
    }

    @Override
    public Element2 createElement(int size, AddressOperand index) {
        return createNamed(size, index);
    }
}
