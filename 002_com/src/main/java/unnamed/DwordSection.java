/*
 * Section of eight-byte entries named from the prefix plus "SD"; with data, each new entry gets
 * the two-zero int array as its default value.
 */
package unnamed;

public class DwordSection extends Section {

    public DwordSection(ProjectValidator context, String dataPrefix,
            boolean withData) {
        this(context, dataPrefix, (withData ? new int[] { 0, 0 } : null));
    }

    public DwordSection(ProjectValidator context, String dataPrefix,
            int[] defaultValue) {
        super(context, dataPrefix + "SD", defaultValue);
    }

    @Override
    public Element2 createElement(String name, AddressOperand index) {
        return new DwordEntry(name, index);
    }

    @Override
    public Element2 createElement(int size, AddressOperand index) {
        // The requested size is ignored, so every unnamed entry is eight bytes.
        return createNamed(8, index);
    }

    /**
     * Left empty, so entries in this section are never merged.
     */
    @Override
    public void dedupe() {
    }

}
