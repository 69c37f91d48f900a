/*
 * Operand tied to a tag dictionary and a TagDataTypeMap; reading its value parses the stored
 * AdcDataOperand's tag name again. Both constructors fix the label, dictionary and type map, then
 * store the operand through setValue2. The copy constructor derives its type map from another
 * Operand's source. The setter overrides leave the state unchanged.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;

public class DictOperand extends ValueHolder implements Operand {

    private String label;
    private TagDictionary dictionary;
    private TagDataTypeMap builder;
    private boolean multiValued;

    public DictOperand(AdcDataOperand operand, String label, TagDictionary dictionary, TagDataTypeMap builder) {
        this.label = label;
        this.dictionary = dictionary;
        this.builder = builder;
        this.multiValued = false;
        this.setValue2(operand);
    }

    /**
     * Copies the label, dictionary and multi-value flag from op. If addTypes or alterOwner is set,
     * the map starts from op's source, hidden types are removed, alternate and/or converted types
     * are added, and internal types are removed last. Otherwise the map starts fresh as INTEGER_IN
     * with default type 43, and op's source is not used.
     */
    public DictOperand(Operand op, AdcDataOperand operand, boolean addTypes, boolean alterOwner) {
        this.label = op.getLabel();
        this.dictionary = op.getDictionary();
        this.multiValued = op.isMultiValued();

        if (addTypes || alterOwner) {
            this.builder = new TagDataTypeMap(op.getSource());
            this.builder.removeHiddenTypes();

            if (addTypes)
                this.builder.addAlternateTypes();
            if (alterOwner)
                this.builder.addConvertedTypes();

            this.builder.removeInternalTypes();
        } else {
            this.builder = new TagDataTypeMap(DataArrayKind.INTEGER_IN);
            this.builder.setDefaultType(43);
        }

        this.setValue2(operand);
    }

    @Override public void setDictionaryName(String name) {
    }

    @Override public void setLabel(String label) {
    }

    @Override public String getDefaultValue() {
        return null;
    }
    @Override public boolean isEnabled2() {
        return false;
    }

    @Override public String getLabel() {
        return this.label;
    }

    @Override public TagDictionary getDictionary() {
        return this.dictionary;
    }

    @Override public TagDataTypeMap getSource() {
        return this.builder;
    }

    @Override public boolean isMultiValued() {
        return this.multiValued;
    }
    /**
     * Delegates to the type map, so the result follows the map and is not a stored flag.
     */
    @Override public boolean isRequired() {
        return this.builder.isExtended();
    }
    @Override public boolean isModified() {
        return false;
    }

    /**
     * Takes the stored operand's tag name, or null if no operand is stored. It returns what
     * TagUtils.parseOperand gives for that name with the current dictionary, map and multi-value
     * flag.
     */
    @Override public Object getValue() {
        AdcDataOperand val = (AdcDataOperand)super.getValue();
        return getOperand(val == null ? null : val.getTagNameData());
    }

    @Override public AdcDataOperand getOperand(String tagName) {
        return TagUtils.parseOperand(tagName, this.dictionary, this.builder, this.multiValued);
    }
}
