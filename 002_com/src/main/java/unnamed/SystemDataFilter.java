/*
 * Matches tags with data type code 141, 142, 151, 152 or 160, I/O placeholders included, for
 * TagValueFilter's per-row check in TagFilterModel.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcTag;

class SystemDataFilter extends TagFilterModel.TagValueFilter {
    SystemDataFilter(TagFilterModel model, String filterName) {
        model.super(filterName);
    }

    @Override
    public boolean matchesTag(AdcTag tag) {
        int type = tag.getDataType();
        return type == 141 ||
                type == 142 ||
                type == 151 ||
                type == 152 ||
                type == 160;
    }
}
