/*
 * Models a user-defined structure as a named, commented list of UDSField members, each with a
 * type, dimensions, retention, string length and an optional nested structure. The nested
 * structure may first be a name-only Structure lambda, created by setStructName, the field copy
 * constructor or clone. resolve then swaps in the real structure from a lookup function. With
 * members set, getDefinition turns them into a StructElementDef, and search lists every path to a
 * given nested structure, which the depth, rank and element-count methods fold. Equality and
 * hashing ignore case in names and comments, and members compare regardless of order.
 */
package com.renlalio.common.model.structures;

import com.renlalio.common.model.tag.AdcTagDefine.TagDataType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.BiPredicate;
import java.util.function.Function;
import java.util.function.IntBinaryOperator;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.xml.bind.annotation.XmlElement;

import unnamed.TagUtils;

/**
 * {@code UDS}(User Defined Structure) is a class to store information of
 * structures. The information include name, comment and members of a structure
 * field.
 */
public class UDS implements Structure
{
    /**
     * Class to store information of structure field such as name,
     * dataType, strLength, structName and comment
     */
    public static class UDSField implements Serializable, Cloneable
    {
        private String name = "";
        private int dataType = 0;
        /**
         * Normalized lazily by getDimensions to match the array flag of dataType.
         */
        private int[] dimensions;
        private boolean retentive;
        /**
         * Default 15; getRevision reports revision 1 for any other length.
         */
        private int strLength = 15;

        /**
         * Either a full structure or a name-only lambda waiting for resolve.
         */
        private Structure structure;
        private String comment = "";

        public UDSField()
        {
        }

        /**
         * getDimensions normalizes the source first, so a copy is never made of a null array. Any
         * nested structure is replaced by a name-only reference, so the copy shares no structure
         * object and resolve can bind it later.
         */
        public UDSField(UDSField field)
        {
            this.name = field.name;
            this.dataType = field.dataType;

            int[] dimensions = field.getDimensions();

            this.dimensions = Arrays.copyOf(dimensions, dimensions.length);
            this.retentive = field.retentive;
            this.strLength = field.strLength;
            this.structure = field.structure == null ? null : () -> field.structure.getName();
            this.comment = field.comment;
        }

        /**
         * Get Field name
         */
        public String getName()
        {
            return name;
        }
        /**
         * Get Field data type
         *
         * @return dataType -data type of the field
         */
        public int getDataType()
        {
            return dataType;
        }

        public int[] getDimensions()
        {
            // Array types get {1} unless they already hold exactly one dimension, other types get
            // an empty array; e.g. an array field with {5} keeps it, while a non-array field with
            // {5} is reset.
            if (dimensions == null || dimensions.length != (isArrayType() ? 1 : 0))
                dimensions = (isArrayType() ?
                        new int[] {1} : new int[0]);

            return dimensions;
        }

        public boolean isRetentive()
        {
            return retentive;
        }

        public int getStrLength()
        {
            return strLength;
        }

        public String getStructName()
        {
            return structure == null ?
                    null : structure.getName();
        }

        public Structure getStructure()
        {
            return structure;
        }

        public String getComment()
        {
            return comment;
        }

        @XmlElement
        public void setName(String name)
        {
            this.name = name;
        }

        @XmlElement
        public void setDataType(int dataType)
        {
            this.dataType = dataType;
        }

        @XmlElement
        public void setDimensions(int[] dimensions)
        {
            this.dimensions = dimensions;
        }

        @XmlElement
        public void setRetentive(boolean retentive)
        {
            this.retentive = retentive;
        }

        @XmlElement
        public void setStrLength(int strLength)
        {
            this.strLength = strLength;
        }

        @XmlElement
        public void setStructName(String structName)
        {
            // Stores a name-only lambda; a null name still leaves getStructure non-null while
            // getStructName returns null.
            this.structure = () -> structName;
        }

        public void setStructure(Structure structure)
        {
            this.structure = structure;
        }

        @XmlElement
        public void setComment(String comment)
        {
            this.comment = comment;
        }

        public void setArrayType(boolean arrayFlag)
        {
            // Switches between the 1-D array form and the base type of the current type.
            dataType = arrayFlag ? TagUtils.getArray1DType(dataType) : TagUtils.getBaseTypeOfArray(dataType);
        }

        public int getBasicDataType()
        {
            return TagUtils.getBaseTypeOfArray(dataType);
        }

        /**
         * Keeps the array flag, so replacing the type of an array field yields an array of the new
         * type.
         */
        public void setTransformedDataType(int dataType)
        {
            boolean isArrayType = isArrayType();

            this.dataType = dataType;
            setArrayType(isArrayType);
        }

        public String getBasicDisplayTypeName()
        {
            return structure == null ?
                    TagDataType.getEnum(dataType).getDeepestUnitType().toString() : structure.getFullName();
        }

        /**
         * The nested structure's maximum rank, plus one when the field itself is an array.
         */
        public int getRank()
        {
            int rank = (structure == null ? 0 : structure.getMaxRank());

            return isArrayType() ? rank + 1 : rank;
        }

        public int getElementCount(boolean withDimension)
        {
            // E.g. a nested structure with maximum count 4 and dimensions {10} gives 40 with
            // dimensions and 4 without.
            int numOfElements = structure != null ? structure.getMaxElementCount() : 1;

            return withDimension ? IntStream.of(getDimensions()).reduce(numOfElements, (a, b) -> a * b) : numOfElements;
        }

        /**
         * Replaces an abstract structure reference by the structure that
         * {@code resolver} returns for its name.
         *
         * @param resolver - maps a structure name to the structure
         * @return false if the reference could not be resolved
         */
        public boolean resolve(Function<String, Structure> resolver)
        {
            // Non-abstract structures are left in place; an abstract reference whose name the
            // resolver cannot map stays unchanged and yields false.
            Structure structure;

            if (this.structure != null && this.structure.isAbstract())
            {
                if ((structure = resolver.apply(this.structure.getName())) != null)
                    this.structure = structure;

                return structure != null;
            }

            return true;
        }


        public boolean isIoType()
        {
            // Without a nested structure the field's own type decides; otherwise any field of the
            // nested structure that is an IO type makes this true, recursively. A name-only
            // reference answers false through the default testAny.
            return structure == null ?
                    TagUtils.isSimpleType(dataType) : structure.testAny(fld -> fld.isIoType(), UDSField.class);
        }

        /**
         * Check if this field is array type or not.
         *
         * @return true if this field is array type, otherwise false
         */
        public boolean isArrayType()
        {
            return TagUtils.isAnyArrayType(dataType);
        }

        public boolean isStringType()
        {
            return TagUtils.isStringType(dataType);
        }

        public boolean isEmpty()
        {
            // Unset means blank name, type 0 and blank comment; isValid instead requires a name
            // and a non-zero type.
            return name.isEmpty() &&
                    dataType == 0 &&
                    comment.isEmpty();
        }

        /**
         * Return true if this structure field has a name and a known data type.
         *
         * @return true if this structure field is valid.
         */
        public boolean isValid()
        {
            return !name.isEmpty() && dataType != 0;
        }

        public boolean isUnknownType()
        {
            return this.dataType == 0;
        }

        public boolean isRetentiveAvailable()
        {
            return TagUtils.isNonPrimitiveType(dataType) && !TagUtils.isStructureType(dataType);
        }

        @Override
        public boolean equals(Object o)
        {
            if (!(o instanceof UDSField))
                return false;

            UDSField field = (UDSField) o;

            // Name and comment ignore case, and dimensions are compared after normalization. A
            // lambda reference, whose class is synthetic, matches any structure of the same name;
            // other structures use their own equals.
            return name.equalsIgnoreCase(field.name) &&
                    dataType == field.dataType &&
                    Arrays.equals(getDimensions(), field.getDimensions()) &&
                    retentive == field.retentive &&
                    strLength == field.strLength &&
                    (comment == field.comment || comment != null && comment.equalsIgnoreCase(field.comment)) &&
                    (structure == field.structure ||
                            structure != null &&
                                    (structure.getClass().isSynthetic() ? field.structure != null && structure.getName().equals(field.structure.getName()) : structure.equals(field.structure)));
        }

        @Override
        public int hashCode()
        {
            // Folds lowercased name, comment, type and structure name with a*31+b, then keeps
            // folding each dimension; retentive and string length are left out, so fields equal
            // under equals still hash alike.
            IntBinaryOperator op = (a, b) -> a * 31 + b;

            return IntStream.of(getDimensions())
                    .reduce(Stream.of(name.toLowerCase(),
                            comment.toLowerCase(),
                            dataType,
                            structure != null && structure.getName() != null ? structure.getName().toLowerCase() : null)
                                    .mapToInt(a -> a != null ? a.hashCode() : 0)
                                    .reduce(1, op),
                            op);
        }

        @Override
        public UDSField clone()
        {
            UDSField field;

            try
            {
                // super.clone copies fields shallowly; the dimensions are then copied so the clone
                // owns its own array.
                field = (UDSField) super.clone();

                int[] dim = getDimensions();

                field.dimensions = Arrays.copyOf(dim, dim.length);
                field.retentive = isRetentive();
                field.strLength = getStrLength();

                // A nested UDS becomes a name-only reference, so the clone does not point at the
                // original structure object; other structure kinds are kept as they are.
                if (field.structure instanceof UDS)
                {
                    String name = field.structure.getName();

                    field.structure = () -> name;
                }
            }
            catch (CloneNotSupportedException e)
            {
                // UDSField implements Cloneable, so super.clone is not expected to throw here.
                throw new InternalError();
            }

            return field;
        }
    }

    private String name = null;
    private String comment = null;
    /**
     * Null after the default constructor until setMembers; the methods that read it expect it to
     * be set.
     */
    private List<UDSField> members = null;
    private boolean recipe = false;

    public UDS()
    {
    }

    public UDS(String name,
               String comment,
               List<UDSField> members,
               boolean recipe)
    {
        this.name = name;
        this.comment = comment;
        this.members = members;
        this.recipe = recipe;
    }

    /**
     * Copies each field through the field copy constructor, so nested structures become name-only
     * references.
     */
    public UDS(UDS target)
    {
        this.name = target.name;
        this.comment = target.comment;
        this.members = target.members != null ?
                target.members.stream()
                .map(UDSField::new)
                .collect(Collectors.toList()) :
                null;
    }

    /**
     * Get Name of this structure.
     *
     * @return Name of this structure
     */
    @XmlElement
    @Override
    public String getName()
    {
        return name;
    }

    /**
     * Get Comment about this structure.
     *
     * @return Comment about the structure.
     */
    @XmlElement
    @Override
    public String getComment()
    {
        return comment;
    }

    /**
     * Get Members of this structure such as Name, dataType, strLength.
     *
     * @return List of members of this structures. Notice that this method
     * returns a reference of the list. If you modify the list, the
     * content of the members are changed.
     */
    @XmlElement
    public List<UDSField> getMembers()
    {
        return members;
    }

    @Override
    public TagDataType getTagDataType()
    {
        return TagDataType.USTRUC;
    }

    /**
     * Drops null entries; getDefinition also skips nulls while they remain.
     */
    public void cleanUpDeletedMembers()
    {
        members.removeIf(Objects::isNull);
    }


    @Override
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Set comment about this structure.
     */
    public void setComment(String comment)
    {
        this.comment = comment;
    }

    /**
     * Set members of this structure such as Name, dataType, strLength.
     */
    public void setMembers(List<UDSField> members)
    {
        this.members = members;
    }


    public boolean containsDeviceDataType()
    {
        // True if a field's nested structure is a UDS containing such a type, or if a field
        // without a nested UDS has a primitive type. Stream.of with a null structure yields one
        // null element, which falls through to the primitive check.
        return members.stream()
                .anyMatch(fld ->
                Stream.of(fld.getStructure())
                        .anyMatch(s -> s instanceof UDS ?
                                ((UDS) s).containsDeviceDataType() :
                                TagUtils.isPrimitiveType(fld.getDataType())));
    }

    @Override
    public StructElementDef getDefinition()
    {
        // Nested element definitions are looked up through the UDSDefinitions instance; elements
        // follow member order.
        StructElementDef def = new StructElementDef(UDSDefinitions.getInstance(), comment);

        for (UDSField fld : members)
        {
            if (fld != null)
                def.add(fld.getName(),
                        fld.getDataType(),
                        fld.isRetentive(),
                        fld.getStrLength(),
                        fld.getComment(),
                        fld.getStructName(),
                        fld.getDimensions());
        }

        return def;
    }

    @Override
    public int getDepth()
    {
        // 1 for this level; each nested structure adds one to its own depth, e.g. A holding B,
        // which holds only plain fields, gives 2.
        int depth = 1;

        for (UDSField fld : members)
        {
            Structure struct = fld.getStructure();

            if (struct != null)
                depth = Math.max(depth, struct.getDepth() + 1);
        }

        return depth;
    }

    @Override
    public int getMaxRank()
    {
        return members.stream()
                .mapToInt(UDSField::getRank)
                .max()
                .orElse(0);
    }

    @Override
    public List<List<Structure>> search(final Structure struct)
    {
        // An identity match ends a path; the list is a mutable ArrayList because each enclosing
        // level prepends itself.
        if (struct == this)
            return Arrays.asList(new ArrayList<>(Arrays.asList(struct)));

        List<List<Structure>> list = new ArrayList<>();

        // Collects paths from every nested structure and prepends this, e.g. A with fields of B
        // and C, where B also holds C, gives [A, B, C] and [A, C] for search(C); name-only
        // references contribute no paths.
        members.stream()
                .map(UDSField::getStructure)
                .filter(fld -> fld != null)
                .flatMap(a -> a.search(struct).stream())
                .peek(a -> a.add(0, this))
                .forEach(a -> list.add(a));

        return list;
    }

    @Override
    public int getMaxRank(Structure struct)
    {
        // True when a is a UDS with an array field that references exactly b.
        BiPredicate<Structure, Structure> pred = (a, b) ->
                a instanceof UDS && ((UDS) a).getMembers().stream()
                .anyMatch(fld -> fld.getStructure() == b && fld.isArrayType());

        // Counts array steps along each path and takes the maximum, e.g. path [A, B, C] where only
        // A's field of B is an array gives 1; no path gives 0.
        return search(struct).stream()
                .mapToInt(a -> (int) IntStream.range(0, a.size() - 1)
                        .filter(i -> pred.test(a.get(i), a.get(i + 1)))
                        .count())
                .max()
                .orElse(0);
    }

    @Override
    public int getMaxElementCount()
    {
        // Largest field element count including dimensions; no members gives 1.
        return members.stream()
                .mapToInt(fld -> fld.getElementCount(true))
                .max()
                .orElse(1);
    }

    @Override
    public int getMaxElementCount(Structure struct)
    {
        // For each step of a path, takes the largest dimension product among the parent's fields
        // that reference the child, multiplies along the path and keeps the maximum over paths.
        // E.g. A holding B[5] and B holding C[3] gives 15. Paths built by this class's search hold
        // UDS instances before the last item, as the cast requires.
        return search(struct).stream()
                .mapToInt(a -> IntStream.range(0, a.size() - 1)
                        .map(i ->
                        ((UDS) a.get(i)).getMembers().stream()
                                .filter(fld -> fld.getStructure() == a.get(i + 1))
                                .mapToInt(fld -> IntStream.of(fld.getDimensions()).reduce(1, (x, y) -> x * y))
                                .max()
                                .orElse(0))
                        .reduce(1, (x, y) -> x * y))
                .max()
                .orElse(0);
    }

    @XmlElement
    public boolean isRecipe()
    {
        return recipe;
    }

    @Override
    public boolean isAbstract()
    {
        // A UDS carries its members, so resolve never replaces it.
        return false;
    }

    @Override
    public boolean isArrayTypeElement(Structure struc)
    {
        return members.stream()
                .anyMatch(fld -> fld.getStructure() == struc && fld.isArrayType());
    }

    @Override
    public boolean resolve(Function<String, Structure> func)
    {
        // reduce consumes every mapped value, so every field is resolved even after one fails; the
        // result is true only if all succeed.
        return members.stream()
                .map(fld -> fld.resolve(func))
                .reduce(true, (a, b) -> a && b);
    }

    @Override
    public boolean isRecursive(Structure struct)
    {
        // True if any nested structure is struct itself or reaches it through its own nested
        // structures; a null struct gives false.
        return struct != null && members.stream()
                .map(UDSField::getStructure)
                .filter(s -> s != null)
                .anyMatch(s -> s == struct || s != null && s.isRecursive(struct));
    }

    public void setRecipe(boolean recipe)
    {
        this.recipe = recipe;
    }

    @Override
    public <T> boolean testAny(Predicate<T> pred, Class<T> clazz)
    {
        // Casts each field to clazz, so clazz must accept UDSField.
        return members.stream()
                .anyMatch(fld -> pred.test(clazz.cast(fld)));
    }

    @Override
    public int getRevision()
    {
        // Revision 1 when any field has an array rank, is retentive or uses a string length other
        // than 15; otherwise 0.
        boolean useNew = members.stream()
                .anyMatch(fld -> TagDataType.getEnum(fld.getDataType()).getRank() > 0 ||
                        fld.isRetentive() ||
                        fld.getStrLength() != 15);

        return useNew ? 1 : 0;
    }

    @Override
    public UDS clone()
    {
        ArrayList<UDSField> tgt = new ArrayList<>();

        // Each field clone turns a nested UDS into a name-only reference; recipe is carried over.
        this.members.forEach(fld -> tgt.add(fld.clone()));

        return new UDS(this.name, this.comment, tgt, this.recipe);
    }

    /**
     * Return true if both structures have the same name and comment (ignoring
     * case) and the same members.
     *
     * @return return true if all of name, comment and members of the structure are
     * same.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof UDS)
        {
            UDS struc = (UDS) obj;

            // Equal size plus containsAll compares members regardless of their order.
            return this.name.equalsIgnoreCase(struc.name) &&
                    this.comment.equalsIgnoreCase(struc.comment) &&
                    this.members.size() == struc.members.size() && this.members.containsAll(struc.members);
        }

        return false;
    }

    @Override
    public int hashCode()
    {
        // Uses the lowercased name and comment and the member count, which structures equal under
        // equals share.
        return Stream.of(name == null ? null : name.toLowerCase(),
                comment == null ? null : comment.toLowerCase(),
                members == null ? null : members.size())
                .mapToInt(a -> a != null ? a.hashCode() : 0)
                .reduce(1, (a, b) -> a * 31 + b);
    }

    @Override
    public String toString()
    {
        return name;
    }
}
