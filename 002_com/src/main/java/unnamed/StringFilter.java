/*
 * Matches tags with data type code 113, 115 or 116, I/O placeholders included, for
 * TagValueFilter's per-row check in TagFilterModel.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcTag;

class StringFilter extends TagFilterModel.TagValueFilter {
    StringFilter(TagFilterModel model, String filterName) {
        model.super(filterName);
    }

    @Override
    public boolean matchesTag(AdcTag tag) {
        int type = tag.getDataType();
        return type == 113 ||
                type == 115 ||
                type == 116;
    }
}
