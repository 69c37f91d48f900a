package unnamed;

import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcTagDefine;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * A constant built from other constants can only name those declared above it, since Java rejects
 * forward references to later enum constants. In the int-only form the numbers are category
 * identifiers. After a parent, or after an int[] of categories, they are data types to exclude;
 * CAT_NUMBER32_IN wraps its category in new int[]{...} to reach that form.
 */
public enum TagCategory
{
    /** Boolean input. */
    CAT_BOOLEAN_IN(1001,1010),
    /** Boolean output. */
    CAT_BOOLEAN_OUT(CAT_BOOLEAN_IN,
                    11,141,180),
    /** Numeric or floating point input. */
    CAT_NUMBER_IN(1002,1011),
    /** Numeric or floating point output. */
    CAT_NUMBER_OUT(CAT_NUMBER_IN,
                   41,61,151),
    /** Numeric (32 bit) input. */
    CAT_NUMBER32_IN(new int[]{1002},
                    23,33,173,93,25,35,175,95,26,36,176,96),
    /** Numeric (32 bit) output. */
    CAT_NUMBER32_OUT(CAT_NUMBER32_IN, 41,61),
    /** Integer input. */
    CAT_INTEGER_IN(CAT_NUMBER_IN,
                   61,63,65,66),
    /** Integer output. */
    CAT_INTEGER_OUT(CAT_NUMBER_OUT,
                   63,65,66),
    /** Signed integer input. */
    CAT_SIGNED_INTEGER_IN(CAT_INTEGER_IN,
                          103,93,33,31,32,173),
    /** Signed integer output. */
    CAT_SIGNED_INTEGER_OUT(CAT_INTEGER_OUT,
                           103,93,33,32,173),
    /** Hex integer input. */
    CAT_HEX_INTEGER_IN(CAT_INTEGER_IN,
                       103,93),
    /** Hex integer output. */
    CAT_HEX_INTEGER_OUT(CAT_INTEGER_OUT,
                        103,93),
    /** String input. */
    CAT_STRING_IN(1003,1012),
    /** String output. */
    CAT_STRING_OUT(CAT_STRING_IN,
                   160),

    /** Boolean 1D input. */
    CAT_BOOLEAN_1D(1004),
    /** Numeric/floating point 1D input. */
    CAT_NUMBER_1D(1005),
    /** Hex integer 1D input. */
    CAT_HEX_INTEGER_1D(CAT_NUMBER_1D,
                       65,105,95),
    /** String 1D input. */
    CAT_STRING_1D(1006),
    /** Boolean 2D input. */
    CAT_BOOLEAN_2D(1007),
    /** Numeric/floating point 2D input. */
    CAT_NUMBER_2D(1008),
    /** Hex integer 2D input. */
    CAT_HEX_INTEGER_2D(CAT_NUMBER_2D,
                       66,106,96),
    /** String 2D input. */
    CAT_STRING_2D(1009),

    CAT_BOOLEAN_AR(1004,1007),
    CAT_NUMBER_AR(1005,1008),
    /**
     * A union of two constants concatenates their types and category lists. It removes no types
     * beyond what the parents already excluded.
     */
    CAT_STRING_AR(CAT_STRING_1D,CAT_STRING_2D),

    CAT_BASE_IN(CAT_BOOLEAN_IN,CAT_NUMBER_IN),
    CAT_BASE_OUT(CAT_BOOLEAN_OUT,CAT_NUMBER_OUT),
    
    CAT_BASE_1D(CAT_BOOLEAN_1D,CAT_NUMBER_1D),
    CAT_BASE_2D(CAT_BOOLEAN_2D,CAT_NUMBER_2D),
    CAT_BASE_AR(CAT_BASE_1D,CAT_BASE_2D),
    
    CAT_ANY_IN(CAT_BASE_IN,CAT_STRING_IN),
    CAT_ANY_OUT(CAT_BASE_OUT,CAT_STRING_OUT),
    CAT_ANY_AR(CAT_BASE_AR,CAT_STRING_AR),

    /** Structured data input. */
    CAT_STRUCTURE(1014, 1015),
    /** Combination of input data types. */
    CAT_COMBO_IN(CAT_ANY_IN, CAT_STRUCTURE),
    /** Combination of input data types. */
    CAT_COMBO_OUT(CAT_ANY_OUT, CAT_STRUCTURE);


    /** Category array type to element type map */
    public static final HashMap<Integer,Integer> arrayTypeMap;
    static {
        // Enum static fields are initialized only after all constants exist, so the constructors
        // must not use this map. Keys are array data types and values are their element types;
        // only getBaseDataType reads it.
        arrayTypeMap = new HashMap<Integer,Integer>();
        arrayTypeMap.put(15, 14);
        arrayTypeMap.put(16, 14);
        arrayTypeMap.put(45, 43);
        arrayTypeMap.put(46, 43);
        arrayTypeMap.put(65, 63);
        arrayTypeMap.put(66, 63);
        arrayTypeMap.put(25, 23);
        arrayTypeMap.put(26, 23);
        arrayTypeMap.put(35, 33);
        arrayTypeMap.put(36, 33);
        arrayTypeMap.put(175, 173);
        arrayTypeMap.put(176, 173);
        arrayTypeMap.put(95, 93);
        arrayTypeMap.put(96, 93);
        arrayTypeMap.put(105, 103);
        arrayTypeMap.put(106, 103);
        arrayTypeMap.put(115, 113);
        arrayTypeMap.put(116, 113);
    }


    /**
     * Every constructor sorts this list because includesType uses a binary search. inclCats and
     * exclTypes are used only by toString.
     */
    private Vector<Integer> inclTypes = new Vector<Integer>();
    private int[] inclCats = new int[0];
    private int[] exclTypes = new int[0];

    /**
     * Collects one flag per kind present, then picks by fixed priority. Any scalar string type
     * gives 113, then other scalar types 43, then scalar booleans 14, then the 1D kinds, then the
     * 2D kinds. Boolean 2D types or an empty list give 16.
     */
    private static int computeBaseType(List<Integer> typeList)
    {
        int flags = 0;
        int realFlag = 1;
        int sintFlag = 2;
        int lintFlag = 4;
        int sReal1DFlag = 16;
        int sint1DFlag = 32;
        int lint1DFlag = 64;
        int sReal2DFlag = 256;
        int sint2DFlag = 512;
        int lint2DFlag = 1024;
        Iterator<Integer> iType = typeList.iterator();
        while (iType.hasNext()) {
            int sysType = iType.next().intValue();
            int catFlag;
            if (TagUtils.isBooleanType(sysType)) {
                catFlag = TagUtils.is1DArrayType(sysType) ? sReal1DFlag :
                    TagUtils.is2DArrayType(sysType) ? sReal2DFlag : realFlag;
            } else if (TagUtils.isStringType(sysType)) {
                catFlag = TagUtils.is1DArrayType(sysType) ? lint1DFlag :
                    TagUtils.is2DArrayType(sysType) ? lint2DFlag : lintFlag;
            } else {
                catFlag = TagUtils.is1DArrayType(sysType) ? sint1DFlag :
                    TagUtils.is2DArrayType(sysType) ? sint2DFlag : sintFlag;
            }
            flags |= catFlag;
        }
        int baseType =
            (flags & lintFlag) != 0 ? 113 :
            (flags & sintFlag) != 0 ? 43 :
            (flags & realFlag) != 0 ? 14 :
            (flags & lint1DFlag) != 0 ? 115 :
            (flags & sint1DFlag) != 0 ? 45 :
            (flags & sReal1DFlag) != 0 ? 15 :
            (flags & lint2DFlag) != 0 ? 116 :
            (flags & sint2DFlag) != 0 ? 46 : 16;
        return baseType;
    }

    /**
     * Only array tags are remapped. A type missing from the map, and any non-array tag, keeps its
     * own type.
     */
    public static int getBaseDataType(AdcAbstractTag tag)
    {
        int type = tag.getSystemDataType();
        if (tag instanceof AdcArrayTag) {
            Integer base = arrayTypeMap.get(type);
            if (base != null) {
                type = base.intValue();
            }
        }
        return type;
    }

    public static String getTypeName(AdcAbstractTag tag)
    {
        if (tag instanceof AdcArrayTag) {
            // Array tags are named by the type of the data they reference.
            tag = ((AdcArrayTag)tag).getArrayTagRef().getData();
        }
        return TagUtils.getDisplayDataTypeName(tag.getSystemDataType());
    }

    /**
     * Get section category for input tag data type.
     * @param baseType tag data type
     * @return input data category
     */
    public static TagCategory inputCategoryOf(int baseType)
    {
        // The array test comes first, so array types always get an array category, which input and
        // output share.
        return
            TagUtils.isArrayType(baseType) ? getArrayCategory(baseType) :
            TagUtils.isBooleanType(baseType) ? CAT_BOOLEAN_IN :
            TagUtils.isStringType(baseType) ? CAT_STRING_IN : CAT_NUMBER_IN;
    }

    /**
     * Get section category for output tag data type.
     * @param baseType tag data type
     * @return output data category
     */
    public static TagCategory outputCategoryOf(int baseType)
    {
        return
            TagUtils.isArrayType(baseType) ? getArrayCategory(baseType) :
            TagUtils.isBooleanType(baseType) ? CAT_BOOLEAN_OUT :
            TagUtils.isStringType(baseType) ? CAT_STRING_OUT : CAT_NUMBER_OUT ;
    }

    private static TagCategory getArrayCategory(int baseType)
    {
        TagCategory cat = null;
        if (TagUtils.is1DArrayType(baseType)) {
            cat =
                TagUtils.isBooleanType(baseType) ? CAT_BOOLEAN_1D :
                TagUtils.isStringType(baseType) ? CAT_STRING_1D : CAT_NUMBER_1D;
        } else if (TagUtils.is2DArrayType(baseType)) {
            cat =
                TagUtils.isBooleanType(baseType) ? CAT_BOOLEAN_2D :
                TagUtils.isStringType(baseType) ? CAT_STRING_2D : CAT_NUMBER_2D;
        }
        // Null when the type is an array but neither 1D nor 2D.
        return cat;
    }
    
    /**
     * Initialize category from list of other category identifiers.
     * @param include list of included categories
     */
    TagCategory(int... include)
    {
        // Sorts the include array in place; varargs always pass a fresh array.
        inclCats = include;
        Arrays.sort(inclCats);
        for (int i=0; i<include.length; i++) {
            inclTypes.addAll(AdcTagDefine.GetDataTypesForCategory(include[i]));
        }
        Collections.sort(inclTypes);
    }

    /**
     * Initialize category from list of other category identifiers.
     * Remove given tag types in 2nd list.
     * @param include list of included categories
     * @param exclude list of excluded data types
     */
    TagCategory(int[] include, int... exclude)
    {
        inclCats = include;
        Arrays.sort(inclCats);
        for (int i=0; i<include.length; i++) {
            inclTypes.addAll(AdcTagDefine.GetDataTypesForCategory(include[i]));
        }
        // Removes one occurrence of each excluded type before the final sort.
        exclTypes = exclude;
        Arrays.sort(exclTypes);
        for (int i=0; i<exclude.length; i++) {
            inclTypes.removeElement(exclude[i]);
        }
        Collections.sort(inclTypes);
    }

    /**
     * Initialize category from list of other category identifiers.
     * Remove given tag types in 2nd list.
     * @param base parent category
     * @param exclude list of excluded data types
     */
    TagCategory(TagCategory base, int... exclude)
    {
        // Exclusions accumulate: exclTypes holds the parent's types plus these. Only the new ones
        // need removing, since the parent's are already gone from the copied list.
        inclTypes.addAll(base.inclTypes);
        inclCats = base.inclCats;
        exclTypes = new int[base.exclTypes.length+exclude.length];
        // The inner call copies the parent's exclusions from 0 and returns their count, where the
        // outer call appends the new ones. A parent {3,5} with exclude {7} gives {3,5,7}.
        copyArray(exclTypes,exclude,copyArray(exclTypes,base.exclTypes,0));
        Arrays.sort(exclTypes);
        for (int i=0; i<exclude.length; i++) {
            inclTypes.removeElement(exclude[i]);
        }
        Collections.sort(inclTypes);
    }

    /**
     * Initialize category from list of other category identifiers.
     * @param cat1 parent category
     * @param cat2 parent category
     */
    TagCategory(TagCategory cat1, TagCategory cat2)
    {
        // Plain concatenation, so a type in both parents appears twice. binarySearch tolerates
        // this as long as the list is sorted.
        inclTypes.addAll(cat1.inclTypes);
        inclTypes.addAll(cat2.inclTypes);
        inclCats = new int[cat1.inclCats.length+cat2.inclCats.length];
        copyArray(inclCats,cat2.inclCats,copyArray(inclCats,cat1.inclCats,0));
        Arrays.sort(inclCats);
        exclTypes = new int[cat1.exclTypes.length+cat2.exclTypes.length];
        copyArray(exclTypes,cat2.exclTypes,copyArray(exclTypes,cat1.exclTypes,0));
        Arrays.sort(exclTypes);
        Collections.sort(inclTypes);
    }

    /**
     * Copy array of integers to array.
     * @param dest destination array
     * @param src source array
     * @param pos position in array to insert integers
     * @return position of next array element after inserted list
     */
    private int copyArray(int[] dest, int[] src, int pos)
    {
        // A null array leaves pos unchanged. Copying stops at the end of dest and drops any
        // surplus source elements.
        if ((dest == null) || (src == null)) {
            return pos;
        }
        int i = 0;
        while (pos < dest.length && i < src.length) {
            dest[pos++] = src[i++];
        }
        return pos;
    }

    /**
     * Check if category includes only boolean type.
     * It doesn't check for number types.
     * @return true if category is only booleans
     */
    public boolean isBoolean()
    {
        // The result follows computeBaseType's priority, so scalar types decide before any array
        // types in the category.
        int baseType = computeBaseType(inclTypes);
        return TagUtils.isBooleanType(baseType);
    }
    
    /**
     * Get data type at given position in category.
     * @param pos position in sorted type list
     * @return data type
     */
    public int getInclType(int pos)
    {
        // pos indexes the sorted type list; an out-of-range position throws.
        return inclTypes.get(pos).intValue();
    }

    /**
     * Check if category contains given data type.
     * @param sysDataType data type to check for
     * @return true if data type is in category
     */
    public boolean includesType(int sysDataType)
    {
        return Collections.binarySearch(inclTypes,sysDataType) >= 0;
    }

    /**
     * Print category list as string.
     */
    @Override
    public String toString()
    {
        // Assumes at least one category identifier; an empty list would throw
        // ArrayIndexOutOfBoundsException.
        String val = "'"+AdcTagDefine.TagDataTypeCategory.getCategory(inclCats[0]).getReadableName()+"'";
        for (int i=1; i<inclCats.length; i++) {
            int category = inclCats[i];
            val += "/'"+AdcTagDefine.TagDataTypeCategory.getCategory(category).getReadableName()+"'";
        }
        if (exclTypes.length > 0) {
            val += "\nexcluding "+TagUtils.getDisplayDataTypeName(exclTypes[0]);
            for (int i=1; i<exclTypes.length; i++) {
                val += "/"+TagUtils.getDisplayDataTypeName(exclTypes[i]);
            }
        }
        return val;
    }
}
