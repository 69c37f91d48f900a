/*
 * Section of string entries named from the prefix plus "S"; with data, the default value is an
 * empty string.
 */
package unnamed;

public class StringSection extends Section {

    public StringSection(ProjectValidator context, String dataPrefix, boolean withData) {
        this(context, dataPrefix, (withData ? new String() : null));
    }
    public StringSection(ProjectValidator context, String dataPrefix, String s) {
        super(context, dataPrefix + "S", s);
    }
    
    @Override
    public Element2 createElement(String name, AddressOperand index) {
        return new StringEntry(name, index);
    }

    @Override
    public Element2 createElement(int size, AddressOperand index) {
        // A negative size, such as the -1 from getOrCreate, is reported, but the entry is still
        // created. createNamed applies only sizes above zero, so that entry's size follows its
        // value's length.
        if (size < 0) {
            getContext().reportError(CompileError.ErrorCode.NULL_STR_SIZE, index.toString());
        }
        return createNamed(size, index);
    }
}
