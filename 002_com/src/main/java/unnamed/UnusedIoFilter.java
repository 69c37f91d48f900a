/*
 * Matches only tags that are I/O placeholders, whatever their data type code. These are the tags
 * that the placeholder checks in the other I/O filters exclude.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcTag;

class UnusedIoFilter extends TagFilterModel.TagValueFilter {
    UnusedIoFilter(TagFilterModel model, String filterName) {
        model.super(filterName);
    }

    @Override
    public boolean matchesTag(AdcTag tag) {
        return tag.isIOPlaceholder();
    }
}
