package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;

import java.util.AbstractMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;

/**
 * Formula pane of the MATH editor. Text in the second attribute set is a tag name, all other text
 * is formula text. The value is the formula as the instruction holds it: a Vector of the text
 * pieces (String) and the tags (AdcDataOperand), in their order.
 */
public class MathFormulaPane extends StyledValueTextPane {

    /** Index of the tag style among the attribute sets. */
    private static final int TAG_STYLE = 1;

    private TagDictionary dictionary;
    private TagDataTypeMap scope;
    private Object storedFormula;

    /**
     * Sets the dictionary and the data types that tag names in the formula are looked up with.
     */
    public void setContext(TagDictionary dictionary, TagDataTypeMap scope) {
        this.dictionary = dictionary;
        this.scope = scope;
    }

    public TagDataTypeMap getScope() {
        return scope;
    }

    /**
     * The formula shown: tag-styled runs become operands, the other runs stay text. A tag name
     * that parses to no operand is dropped.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Object getValue() {
        Vector<Map.Entry<Object, Integer>> entries = (Vector<Map.Entry<Object, Integer>>) super.getValue();
        if (entries == null) {
            return null;
        }
        Vector<Object> formula = new Vector<Object>();
        for (Map.Entry<Object, Integer> entry : entries) {
            Object part = entry.getKey();
            if (!(part instanceof String)) {
                continue;
            }
            if (entry.getValue() == TAG_STYLE) {
                AdcDataOperand operand = TagUtils.parseOperand((String) part, dictionary, scope, false);
                if (operand != null) {
                    formula.add(operand);
                }
            } else {
                formula.add(part);
            }
        }
        return formula;
    }

    @Override
    public Object getDisplayValue() {
        return storedFormula;
    }

    @Override
    public void setValue2(Object formula) {
        super.setValue2(formula);
        storedFormula = formula;
    }

    /**
     * Shows a formula: each operand as its tag name in the tag style, the text pieces as they are.
     */
    @Override
    public void setDisplayValue(Object formula) {
        Vector<Map.Entry<Object, Integer>> entries = null;
        if (formula != null) {
            entries = new Vector<Map.Entry<Object, Integer>>();
            for (Object part : (List<?>) formula) {
                if (part instanceof AdcDataOperand) {
                    entries.add(new AbstractMap.SimpleEntry<Object, Integer>(((AdcDataOperand) part).getTagName(), TAG_STYLE));
                } else if (part != null) {
                    entries.add(new AbstractMap.SimpleEntry<Object, Integer>(part.toString(), 0));
                }
            }
        }
        super.setDisplayValue(entries);
    }

    @Override
    public boolean isModified() {
        return !Objects.equals(getValue(), storedFormula);
    }
}
