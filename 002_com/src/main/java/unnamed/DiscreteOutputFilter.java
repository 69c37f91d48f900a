/*
 * Matches tags whose data type code is exactly 12 and that are not I/O placeholders, for
 * TagValueFilter's per-row check in TagFilterModel.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcTag;

class DiscreteOutputFilter extends TagFilterModel.TagValueFilter {
    DiscreteOutputFilter(TagFilterModel model, String filterName) {
        model.super(filterName);
    }

    @Override
    public boolean matchesTag(AdcTag tag) {
        return tag.getDataType() == 12 && !tag.isIOPlaceholder();
    }
}
