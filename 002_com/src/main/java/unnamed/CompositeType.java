package unnamed;

/**
 * Section of the composite references of a data block (bit of word: four integers each); it always carries data.
 */
public class CompositeType extends Section {

    public CompositeType(ProjectValidator context, String dataPrefix) {
        super(context, dataPrefix + "C", new int[4]);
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
