/*
 * Matches tags with data type code 200 or 205, I/O placeholders included, for TagValueFilter's
 * per-row check in TagFilterModel.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcTag;

class PdsFilter extends TagFilterModel.TagValueFilter {
    PdsFilter(TagFilterModel model, String filterName) {
        model.super(filterName);
    }

    @Override
    public boolean matchesTag(AdcTag tag) {
        int type = tag.getDataType();
        return type == 200 ||
                type == 205;
    }
}
