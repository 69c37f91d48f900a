/*
 * Groups the tag data types into named categories, each holding a display label and a fixed list
 * of TagDataType values. The selector panel builds one row per constant in declaration order, so
 * reordering the constants reorders the rows on screen.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcTagDefine.TagDataType;

public enum DataTypeGroup
{
    // Enum constants: name(displayName, types)
    // Scalar types
    BASIC_DISCRETE("Basic / discrete",
            TagDataType.C, TagDataType.DI, TagDataType.DO, TagDataType.MST),

    INTEGER("Integer",
            TagDataType.US8, TagDataType.S16, TagDataType.US16, TagDataType.S32,
            TagDataType.BCD16, TagDataType.BCD32),

    ANALOG_FLOAT("Analog / float",
            TagDataType.F32, TagDataType.AIS32, TagDataType.AOS32,
            TagDataType.AIF32),

    STRING("String",
            TagDataType.STR),

    // Array types
    ARRAY_1D("1D arrays",
            TagDataType.AR1C, TagDataType.AR1US8, TagDataType.AR1S16,
            TagDataType.AR1US16, TagDataType.AR1S32, TagDataType.AR1F32,
            TagDataType.AR1BCD16, TagDataType.AR1BCD32, TagDataType.AR1STR),

    ARRAY_2D("2D arrays",
            TagDataType.AR2C, TagDataType.AR2US8, TagDataType.AR2S16,
            TagDataType.AR2US16, TagDataType.AR2S32, TagDataType.AR2F32,
            TagDataType.AR2BCD16, TagDataType.AR2BCD32, TagDataType.AR2STR),

    // System types
    SYSTEM("System",
            TagDataType.SBR, TagDataType.SBRW, TagDataType.SWR,
            TagDataType.SWRW, TagDataType.SSTR);

    private final String displayName;
    private final TagDataType[] types;

    /**
     * Varargs collect the types listed after the label in each constant, so a group's type order
     * matches its declaration.
     */
    DataTypeGroup(String displayName, TagDataType... types)
    {
        this.displayName = displayName;
        this.types = types;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    /**
     * Returns a copy, so a caller that sorts or overwrites the array cannot change the list shared
     * by every user of this constant.
     */
    public TagDataType[] getTypes()
    {
        return types.clone();
    }
}
