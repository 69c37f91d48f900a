/*
 * Matches tags with data type code 300 or 305 unless isRecipe() is true, so recipe tags with those
 * codes are left to RecipeFilter.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcTag;

class UdsFilter extends TagFilterModel.TagValueFilter {
    UdsFilter(TagFilterModel model, String filterName) {
        model.super(filterName);
    }

    @Override
    public boolean matchesTag(AdcTag tag) {
        int type = tag.getDataType();
        return !tag.isRecipe() && (
                type == 300 ||
                type == 305);
    }
}
