package unnamed;

import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcLocalTag;

import java.util.Collections;
import java.util.List;

/**
 * Offers the tags of a dictionary whose data type a type map allows. With a structure name as
 * prefix only that structure's members are offered, under their member names; local tags are
 * offered only when asked for.
 */
public class TagNameFilter extends TagNameProvider {

    private final TagDataTypeMap types;
    private final String prefixDot;
    private final boolean includeLocalTags;

    /** Offers every entry. */
    public TagNameFilter() {
        this(null, null, "", true);
    }

    public TagNameFilter(TagDataTypeMap types) {
        this(null, types, "", true);
    }

    /**
     * @param dictionary the dictionary the entries come from (they are named by their tags)
     * @param types the data types offered, or null for all
     * @param prefix the structure whose members are offered, or "" for plain tags
     * @param includeLocalTags whether local tags are offered
     */
    public TagNameFilter(TagDictionary dictionary, TagDataTypeMap types, String prefix, boolean includeLocalTags) {
        this.types = types;
        this.prefixDot = prefix == null || prefix.isEmpty() ? "" : prefix + ".";
        this.includeLocalTags = includeLocalTags;
    }

    @Override
    public boolean matches(Object value) {
        if (!(value instanceof AdcAbstractTag)) {
            return types == null && prefixDot.isEmpty();
        }
        AdcAbstractTag tag = (AdcAbstractTag) value;
        return (types == null || types.containsType(tag.getDataType()))
            && (includeLocalTags || !(tag instanceof AdcLocalTag))
            && tag.getDisplayTagName().startsWith(prefixDot);
    }

    @Override
    public List<String> getTagNames(Object value) {
        String name = value instanceof AdcAbstractTag ? ((AdcAbstractTag) value).getDisplayTagName() : String.valueOf(value);
        return Collections.singletonList(name.substring(prefixDot.length()));
    }
}
