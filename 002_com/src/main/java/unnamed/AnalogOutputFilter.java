/*
 * Matches tags with data type code 62 or 42 that are not I/O placeholders, for TagValueFilter's
 * per-row check in TagFilterModel.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcTag;

class AnalogOutputFilter extends TagFilterModel.TagValueFilter {
    AnalogOutputFilter(TagFilterModel model, String filterName) {
        model.super(filterName);
    }

    @Override
    public boolean matchesTag(AdcTag tag) {
        int type = tag.getDataType();
        return (type == 62 ||
                type == 42) && !tag.isIOPlaceholder();
    }
}
