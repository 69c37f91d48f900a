package unnamed;

/**
 * Section of the array descriptors of a data block (base address, word, rows, columns: four integers each).
 */
public class AnalogInputTag extends Section {

    public AnalogInputTag(ProjectValidator context, String dataPrefix, boolean withData) {
        super(context, dataPrefix + "AI", (withData ? new int[4] : null));
    }

    @Override
    public Element2 createElement(String name, AddressOperand index) {
        return new ValueEntry(name, index, ValueEntry.Kind.INT, true, 4);
    }

    @Override
    public Element2 createElement(int size, AddressOperand index) {
        return createNamed(size, index);
    }
}
