/*
 * Matches tags whose data type code is exactly 180 and that are not I/O placeholders, for
 * TagValueFilter's per-row check in TagFilterModel.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcTag;

class ModuleStatusFilter extends TagFilterModel.TagValueFilter {
    ModuleStatusFilter(TagFilterModel model, String filterName) {
        model.super(filterName);
    }

    @Override
    public boolean matchesTag(AdcTag tag) {
        return tag.getDataType() == 180 && !tag.isIOPlaceholder();
    }
}
