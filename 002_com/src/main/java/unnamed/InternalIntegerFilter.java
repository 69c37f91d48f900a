/*
 * Matches tags whose data type code is one of eighteen listed values, I/O placeholders included,
 * for TagValueFilter's per-row check in TagFilterModel.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcTag;

class InternalIntegerFilter extends TagFilterModel.TagValueFilter {
    InternalIntegerFilter(TagFilterModel model, String filterName) {
        model.super(filterName);
    }

    @Override
    public boolean matchesTag(AdcTag tag) {
        int type = tag.getDataType();
        // The codes fall into six groups of three, each group ending in 3, 5 and 6; any code
        // outside the list fails, such as 44.
        return type == 43 ||
                type == 45 ||
                type == 46 ||
                type == 23 ||
                type == 25 ||
                type == 26 ||
                type == 33 ||
                type == 35 ||
                type == 36 ||
                type == 173 ||
                type == 175 ||
                type == 176 ||
                type == 103 ||
                type == 105 ||
                type == 106 ||
                type == 93 ||
                type == 95 ||
                type == 96;
    }
}
