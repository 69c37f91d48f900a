/*
 * Matches tags with data type code 14, 15 or 16, I/O placeholders included, for TagValueFilter's
 * per-row check in TagFilterModel.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcTag;

class InternalBooleanFilter extends TagFilterModel.TagValueFilter {
    InternalBooleanFilter(TagFilterModel model, String filterName) {
        model.super(filterName);
    }

    @Override
    public boolean matchesTag(AdcTag tag) {
        int type = tag.getDataType();
        return type == 14 ||
                type == 15 ||
                type == 16;
    }
}
