/*
 * Holds a structure definition as parallel lists with one entry per element, each list at the same
 * index describing the same element: name, data type, retentive flag, string length, comment,
 * structure type name, nested definition and dimensions. The add overloads fill in defaults and
 * then write to every list once, which keeps the indices aligned. adjustElementTags uses these
 * entries to bring a tag's member tags in line. It deletes members whose names are gone and
 * creates missing ones whose type and dimensions combine the element's with the tag's own. The
 * remaining methods look elements up by index or name and total their sizes.
 */
package com.renlalio.common.model.structures;

import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine.TagDataType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BinaryOperator;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import unnamed.AppException;
import unnamed.TagUtils;

/**
 * Definition of structure elements.
 */
public class StructElementDef
{
    /**
     * Comment written onto the tag passed to adjustElementTags.
     */
    private String comment;
    /**
     * Bare element names without the parent tag prefix; index i in every list below refers to the
     * same element.
     */
    private List<String> elementNames = new ArrayList<>();
    private List<Integer> elementDataTypes = new ArrayList<>();
    private List<Boolean> elementRetentive = new ArrayList<>();
    private List<Integer> elementStrLengths = new ArrayList<>();
    private List<String> elementComments = new ArrayList<>();
    /**
     * Null for elements that are not of a structure type.
     */
    private List<String> structureTypeNames = new ArrayList<>();
    /**
     * Nested definition looked up through definitions, null wherever structureTypeNames holds
     * null.
     */
    private List<StructElementDef> elementDefs = new ArrayList<>();
    /**
     * When set by the shorter add overloads, each array's length equals the rank of the element's
     * type.
     */
    private List<int[]> elementDimensions = new ArrayList<>();

    /**
     * Source of nested definitions; only the constructor taking it sets it, and add needs it when
     * an element names a structure type.
     */
    private Structure.StructDefinitions definitions;


    public StructElementDef(String comment)
    {
        this.comment = comment;
    }

    /**
     * Copies the comment and appends all of def's entries; the dimension arrays and nested
     * definitions are shared with def, and definitions stays null.
     */
    public StructElementDef(StructElementDef def)
    {
        this.comment = def.comment;

        add(def);
    }

    public StructElementDef(Structure.StructDefinitions definitions, String comment)
    {
        this.definitions = definitions;
        this.comment = comment;
    }


    /**
     * Appends def's elements after the existing ones, list by list, so alignment is kept; returns
     * this for chaining.
     */
    public StructElementDef add(StructElementDef def)
    {
        elementNames.addAll(def.elementNames);
        elementDataTypes.addAll(def.elementDataTypes);
        elementRetentive.addAll(def.elementRetentive);
        elementStrLengths.addAll(def.elementStrLengths);
        elementComments.addAll(def.elementComments);
        structureTypeNames.addAll(def.structureTypeNames);
        elementDefs.addAll(def.elementDefs);
        elementDimensions.addAll(def.elementDimensions);

        return this;
    }

    /**
     * String length 0, empty comment and no structure name.
     */
    public StructElementDef add(String name, int dataType)
    {
        return add(name, dataType, 0);
    }

    public StructElementDef add(String name, int dataType, int strLength)
    {
        return add(name, dataType, strLength, "", null);
    }

    public StructElementDef add(String name, int dataType, int strLength, String comment, String structName)
    {
        // One dimension of size 1 per rank of the type, e.g. a rank-1 type gets {1} and a rank-0
        // type an empty array.
        int[] dimensions = new int[TagDataType.getEnum(dataType).getRank()];
        Arrays.fill(dimensions, 1);

        return add(name, dataType, false, strLength, comment, structName, dimensions);
    }

    public StructElementDef add(String name, int dataType, boolean retentive, int strLength, String comment, String structName, int[] dimensions)
    {
        elementNames.add(name);
        elementDataTypes.add(dataType);
        elementRetentive.add(retentive);
        elementStrLengths.add(strLength);
        elementComments.add(comment);

        // A structure name is recorded only for structure types; otherwise both structure entries
        // get null so the list lengths stay equal.
        boolean isStructureType = structName != null && TagUtils.isStructureType(dataType);

        structureTypeNames.add(isStructureType ? structName : null);
        // The nested definition is resolved at add time, so definitions must be set before a
        // structure element is added.
        elementDefs.add(isStructureType ? definitions.getDefinition(structName) : null);

        elementDimensions.add(dimensions);

        return this;
    }

    /**
     * Syncs tag's member tags with this definition and returns the removed members and the newly
     * created ones; members whose names still match are kept untouched, and the tag's comment is
     * overwritten.
     */
    public List<List<AdcTag>> adjustElementTags(AdcTag tag)
    {
        List<AdcTag> added = new ArrayList<>(), deleted = null;

        tag.basicSetComment(comment);

        List<AdcTag> members = tag.getStructureElements();
        int[] dimensions = tag.getDimensions();
        // Element count of the tag itself; an empty dimension array gives 1, and {4, 5} gives 20.
        int numTagElements = IntStream.of(dimensions).reduce(1, (a, b) -> a * b);
        int tagRank = dimensions.length;

        String tagName = tag.getTagName();
        // Shadows the field with full names, e.g. tag T and element a give T.a, because member
        // tags carry full names.
        List<String> elementNames = this.elementNames.stream()
                .map(name -> tagName + "." + name)
                .collect(Collectors.toList());

        // remove the member tags whose names are no longer element names
        final int numMembers = members.size();
        // Indices run from last to first, so removing index i inside peek never shifts an index
        // still to be visited; the removed members form the deleted list.
        deleted = IntStream.range(0, numMembers)
                .map(i -> numMembers - i - 1)
                .mapToObj(i -> Stream.of(members.get(i))
                                     .filter(member -> !elementNames.contains(member.getTagName()))
                                     .peek(member -> members.remove(i)))
                .flatMap(stream -> stream)
                .collect(Collectors.toList());

        BinaryOperator<String> errorMessage = (name, max) ->
                "Cannot create structure element tag '" + name + "' with more than " + max;

        int numElements = elementNames.size();

        for (int i = 0; i < numElements; i++)
        {
            // check if the maximum array dimensions is exceeded or not
            String name = elementNames.get(i);
            int[] elemDim = elementDimensions.get(i);
            // Tag rank plus element rank, e.g. a 1-D tag with a 1-D element gives 2; anything
            // above 2 is rejected.
            int rank = tagRank + elemDim.length;

            if (rank > 2)
                throw new IllegalArgumentException(errorMessage.apply(name, "2 array dimensions"));

            // check if the maximum number of array elements is exceeded or not
            int numElems = numTagElements * IntStream.of(elemDim).reduce(1, (a, b) -> a * b);

            // numElems multiplies the tag's element count by the element's, e.g. tag {300} with
            // element {300} gives 90000 and is rejected.
            if (numElems > 65535)
                throw new IllegalArgumentException(errorMessage.apply(name, "65535 array elements"));

            TagDataType dataType = TagDataType.getEnum(elementDataTypes.get(i));
            // Promotes the element type by the tag's rank, so an element of an array tag takes the
            // type of matching higher rank.
            int type = dataType.getTypeByRank(dataType.getRank() + tagRank).getTypeNumber();
            // Member dimensions are the element's dimensions followed by the tag's, e.g. element
            // {3} and tag {4} give {3, 4}.
            int[] dim = Arrays.copyOf(elemDim, elemDim.length + tagRank);

            System.arraycopy(dimensions, 0, dim, dim.length - tagRank, tagRank);

            // create a new AdcTag if a tag with the name does not exist in the current tag
            if (members.stream().noneMatch(member -> member.getTagName().equals(name)))
            {
                // Decided on the promoted type; structure members then take the structure name and
                // definition stored at index i.
                boolean isStructureType = TagUtils.isStructureType(type);
                AdcTag member;

                if (isStructureType)
                {
                    member = new AdcTag(name,
                                        type,
                                        structureTypeNames.get(i),
                                        elementDefs.get(i),
                                        elementRetentive.get(i),
                                        dim);
                }
                else
                {
                    member = new AdcTag(name,
                                        type,
                                        null,
                                        elementStrLengths.get(i),
                                        elementRetentive.get(i),
                                        0,
                                        dim);

                    // Non-structure members take over the parent tag's structure type name.
                    member.setStructureTypeName(tag.getStructureTypeName());

                    // A new member whose system id equals one already created in this call ends
                    // the adjustment with an AppException; members created before it stay in the
                    // tag.
                    if (added.stream().anyMatch(a -> a.getSystemId().equals(member.getSystemId())))
                        throw new AppException(
                                "The limit of 999999 \"" + AdcTag.getDisplayDataType(member.getTagSystemId().getDataType()) + "\" tags would be exceeded.");
                }

                // Every created member is flagged as a structure element and gets its element's
                // comment.
                member.setStructureElement(true);
                member.basicSetComment(elementComments.get(i));
                members.add(member);
                added.add(member);
            }
        }

        // Index 0 holds the deleted members and index 1 the added ones; either may be empty.
        return Arrays.asList(deleted, added);
    }

    /**
     * Drops everything up to the first dot, so T.a and a both look up a, while a.b.c looks up b.c;
     * returns -1 when absent.
     */
    public int getElementIndex(String name)
    {
        int index = name.indexOf('.');

        return elementNames.indexOf(name.substring(index < 0 ? 0 : index + 1));
    }

    /**
     * Same prefix stripping as getElementIndex.
     */
    public boolean containsElementName(String name)
    {
        int index = name.indexOf('.');

        return elementNames.contains(name.substring(index < 0 ? 0 : index + 1));
    }

    /**
     * Falls back to 15 when fullPath is null or names no element.
     */
    public int getElementStrLength(String fullPath)
    {
        int index = (fullPath == null ? -1 : getElementIndex(fullPath));

        return index < 0 ?
               15 : elementStrLengths.get(index);
    }

    /**
     * Returns the live list; changing it changes only this list, not the parallel ones.
     */
    public List<String> getElementNames()
    {
        return elementNames;
    }

    public int getElementDataType(int elementIndex)
    {
        return elementDataTypes.get(elementIndex);
    }

    /**
     * Expects a bare name; an unknown name gives index -1, which List.get rejects with
     * IndexOutOfBoundsException.
     */
    public int getTypeForElement(String elementName)
    {
        return this.elementDataTypes.get(elementNames.indexOf(elementName));
    }

    public int getElementCount()
    {
        return elementNames.size();
    }

    public String getElementName(int index)
    {
        return elementNames.get(index);
    }

    public String getElementComment(int index)
    {
        return elementComments.get(index);
    }

    /**
     * Type name, followed by ", " and the structure type name for structure elements.
     */
    public String getElementType(int index)
    {
        String type = TagDataType.getEnum(elementDataTypes.get(index)).toString();
        String structTypeName = structureTypeNames.get(index);

        if (structTypeName != null)
            type += ", " + structTypeName;

        return type;
    }

    /**
     * Like getElementType, but uses the type's getDeepestUnitType instead of the type itself.
     */
    public String getBasicElementType(int index)
    {
        String type = TagDataType.getEnum(elementDataTypes.get(index)).getDeepestUnitType().toString();
        String structTypeName = structureTypeNames.get(index);

        if (structTypeName != null)
            type += ", " + structTypeName;

        return type;
    }

    public String getStructureTypeName(int index)
    {
        return structureTypeNames.get(index);
    }

    public StructElementDef getElementDef(int index)
    {
        return elementDefs.get(index);
    }

    public int[] getDimensions(int index)
    {
        return elementDimensions.get(index);
    }

    /**
     * Replaces only the dimensions entry; the data type at that index is left as it is.
     */
    public void setDimensions(int index, int[] dimensions)
    {
        elementDimensions.set(index, dimensions);
    }

    public int getSizeInBytes()
    {
        return getSize(AdcDataType::dataSize);
    }

    public int getSizeInBits()
    {
        return getSize(AdcDataType::getNumBits);
    }

    /**
     * Sums supplier's size for each element's data type times its element count, e.g. a 4-unit
     * element with {10} plus a 2-unit scalar gives 42. Returns -1 when any size is negative or the
     * total exceeds Integer.MAX_VALUE; the long total keeps that check from overflowing.
     */
    private int getSize(Function<AdcDataType, Integer> supplier)
    {
        final int numElements = elementDataTypes.size();
        long totalSize = 0;

        for (int i = 0; i < numElements; i++)
        {
            AdcDataType dataType = TagUtils.createNamedDataType(elementDataTypes.get(i),
                                                       null,
                                                       elementStrLengths.get(i),
                                                       structureTypeNames.get(i));

            long size = supplier.apply(dataType);
            int[] elemDim = elementDimensions.get(i);
            // Null dimensions count as one element, as does an empty array.
            int numElems = (elemDim == null ? 1 : IntStream.of(elemDim).reduce(1, (a, b) -> a * b));

            // The assignment inside the condition adds to the total before the comparison.
            if (size < 0 || (totalSize += size * numElems) > Integer.MAX_VALUE)
                return -1;
        }

        return (int) totalSize;
    }
}
