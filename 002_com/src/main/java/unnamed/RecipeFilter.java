/*
 * Matches any tag for which isRecipe() is true, whatever its data type code.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcTag;

class RecipeFilter extends TagFilterModel.TagValueFilter {
    RecipeFilter(TagFilterModel model, String filterName) {
        model.super(filterName);
    }

    @Override
    public boolean matchesTag(AdcTag tag) {
        return tag.isRecipe();
    }
}
