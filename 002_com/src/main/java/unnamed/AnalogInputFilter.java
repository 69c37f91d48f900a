/*
 * Matches tags with data type code 61 or 41 that are not I/O placeholders, for TagValueFilter's
 * per-row check in TagFilterModel.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcTag;

class AnalogInputFilter extends TagFilterModel.TagValueFilter {
    AnalogInputFilter(TagFilterModel model, String filterName) {
        model.super(filterName);
    }

    @Override
    public boolean matchesTag(AdcTag tag) {
        int type = tag.getDataType();
        return (type == 61 ||
                type == 41) && !tag.isIOPlaceholder();
    }
}
