/*
 * Matches tags with data type code 63, 65 or 66, I/O placeholders included, for TagValueFilter's
 * per-row check in TagFilterModel.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcTag;

class InternalFloatFilter extends TagFilterModel.TagValueFilter {
    InternalFloatFilter(TagFilterModel model, String filterName) {
        model.super(filterName);
    }

    @Override
    public boolean matchesTag(AdcTag tag) {
        int type = tag.getDataType();
        return type == 63 ||
                type == 65 ||
                type == 66;
    }
}
