/*
 * Defines the contract for structures and for their members; a member may point to another
 * structure, which forms a tree. The default methods walk that tree recursively through
 * getChildren and getStructure to compute depth, rank and element counts, and through search to
 * build the paths to a nested structure. The size getters delegate to the StructElementDef from
 * getDefinition. BasicStructure gives empty or no-op defaults for everything except getName.
 */
package com.renlalio.common.model.structures;

import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine.TagDataType;

import jakarta.xml.bind.annotation.XmlTransient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BiPredicate;
import java.util.function.Predicate;
import java.util.stream.IntStream;

import unnamed.DataTypeFactory;

/**
 * Interface that provides the basic structure for user defined and basic data types
 */
@XmlTransient
public interface Structure extends Serializable, Cloneable {

    /**
     * Interface fields are implicitly static and final, so implementations share this value from
     * AdcTag.DEFAULT_TAG_FLAGS.
     */
    int defaultTagFlags = AdcTag.DEFAULT_TAG_FLAGS;

    ////////////////////////////////////////////////////////////////////////////
    // Methods
    ////////////////////////////////////////////////////////////////////////////

    /**
     * Get the name of the structure
     *
     * @return The name of the structure
     */
    String getName();

    /**
     * Return the full name of the structure, i.e. the data type followed by ", " and the name.
     *
     * @return The full name of the structure
     */
    default String getFullName() {
        // Concatenation uses the enum's string form, then ", ", then the name.
        return getTagDataType() + ", " + getName();
    }

    /**
     * Get the display name.
     *
     * @return The display name.
     */
    String getDisplayString();

    /**
     * Get the data type
     *
     * @return The data type
     */
    TagDataType getTagDataType();

    /**
     * Set the name of the structure
     *
     * @param name Name to set to the structure
     */
    void setName(String name);

    /**
     * Get the comment of the structure
     *
     * @return The comment of the structure
     */
    String getComment();

    /**
     * Set the comment of the structure
     *
     * @param comment Comment to be set of the structure
     */
    void setComment(String comment);

    /**
     * Get the elements/children of the structure
     *
     * @return The elements/children of the structure
     */
    List<StructureMember> getChildren();

    /**
     * Get the element of the given name
     *
     * @return The element of the given name or <b>null</b> if no such element
     */
    default StructureMember getChild(String name) {
        // Case-insensitive match on getStructElementName; the first match wins, and none gives
        // null.
        return getChildren().stream()
                .filter(child -> child.getStructElementName().equalsIgnoreCase(name))
                .findFirst()
                .orElse(null);
    }

    /**
     * Get the index of the given child.
     *
     * @param child The child.
     * @return The index of the given child
     */
    int indexOfChild(StructureMember child);

    /**
     * Insert a new element/child at the given position
     *
     * @param child The new element/child
     * @param index A valid index of the new element/child
     */
    void addChildAt(StructureMember child, int index);

    /**
     * Remove an element/child
     *
     * @param child Element/child to remove
     */
    void removeChild(StructureMember child);

    /**
     * Checks if the structure is abstract.
     *
     * @return If the structure is abstract.
     */
    boolean isAbstract();

    /**
     * Get the revision of the structure.
     *
     * @return The revision of the structure.
     */
    int getRevision();

    /**
     * Get the definition of the structure as a plain data type.
     *
     * @return The plain data type definition of the structure.
     */
    StructElementDef getDefinition();

    ////////////////////////////////////////////////////////////////////////////
    // Default Methods
    ////////////////////////////////////////////////////////////////////////////

    /**
     * Get the tag data type of the structure of a given rank
     *
     * @param rank The rank of the data type
     * @return The data type of the given rank
     */
    default TagDataType getTagDataType(int rank) {
        return getTagDataType().getTypeByRank(rank);
    }

    /**
     * Get the size of the structure in bytes
     *
     * @return The size of the structure in bytes
     */
    default int getSize() {
        StructElementDef def = getDefinition();
        // A missing definition counts as 0, and a -1 from getSizeInBytes is passed through
        // unchanged.
        return def != null ? def.getSizeInBytes() : 0;
    }

    /**
     * Get the size of the structure in bits
     *
     * @return The size of the structure in bits
     */
    default int getSizeInBits() {
        StructElementDef def = getDefinition();
        return def != null ? def.getSizeInBits() : 0;
    }

    /**
     * Get the depth of the structure. Depth 1 for structures without nested structures,
     * each level of nested structures adds one.
     *
     * @return The depth of the structure
     */
    default int getDepth() {
        // Each child adds one to its own depth, and a member without a structure counts 0. A
        // structure with only plain members, or with none, therefore has depth 1; if A holds B and
        // B holds only plain members, A has depth 2.
        return getChildren().stream()
                .map(child -> child.getDepth() + 1)
                .reduce(1, Math::max);
    }

    /**
     * Get the rank of the structure.
     *
     * @return The rank of the structure
     */
    default int getMaxRank() {
        // Largest member rank, where each member counts one per array level along its structure
        // chain; no children gives 0.
        return getChildren().stream()
                .mapToInt(StructureMember::getRank)
                .max().orElse(0);
    }

    /**
     * Get the maximum element count of the children within a structure.
     *
     * @return The maximum element count of the children within the structure
     */
    default int getMaxElementCount() {
        // Largest getElementCount(true) among children, meaning the nested count times the
        // member's own dimensions; no children gives 1.
        return getChildren().stream()
                .mapToInt(c -> c.getElementCount(true))
                .max().orElse(1);
    }


    /**
     * Search for the occurrences of the given structure in the tree of this structure.
     *
     * @param other The structure to search for
     * @return All paths from this structure to the occurrences of the given structure.
     */
    default List<List<Structure>> search(Structure other) {
        // A match is compared by identity. Each found path starts as a growable list holding only
        // other, because every caller up the recursion prepends itself with add(0, ...).
        if(other == this) {
            return Arrays.asList(new ArrayList<>(Arrays.asList(other)));
        }
        List<List<Structure>> list = new ArrayList<>();
        // Recurses into every member that has a structure and prepends this to each path returned.
        // If A holds B and B holds C, A.search(C) gives [[A, B, C]]. Each route to the structure
        // gives its own path, and no match gives an empty list.
        getChildren().stream()
                .map(StructureMember::getStructure)
                .filter(c -> c != null)
                .flatMap(c -> c.search(other).stream())
                .peek(l -> l.add(0, this))
                .forEach(list::add);
        return list;
    }

    /**
     * Get the maximum depth at which the given structure occurs within this structure.
     *
     * @return The maximum depth of the given structure, or 0 if it is not found
     */
    default int getDepth(Structure structure) {
        // Depth is the longest path length minus one: [A, B, C] gives 2, and the structure itself
        // gives 0. No match falls back to 1 - 1 = 0.
        return search(structure).stream()
                .mapToInt(List::size).max().orElse(1) - 1;
    }

    /**
     * Get the maximum rank of a specified inner structure upon this structure.
     *
     * @return The maximum rank of the given structure.
     */
    default int getMaxRank(Structure structure) {
        // True when parent has a member pointing at exactly this child object with an array data
        // type.
        BiPredicate<Structure, Structure> arrayCheck = (parent, child) ->
                parent.getChildren().stream()
                        .anyMatch(e -> e.getStructure() == child && DataTypeFactory.isArrayType(e.getDataType()));
        // For each path, counts the consecutive pairs linked by an array member, then takes the
        // maximum over all paths. For [A, B, C] with only the A to B link an array, the result is
        // 1; no match gives 0.
        return search(structure).stream()
                .mapToInt(l -> (int) IntStream.range(0, l.size() - 1)
                        .filter(i -> arrayCheck.test(l.get(i), l.get(i + 1)))
                        .count())
                .max().orElse(0);
    }

    /**
     * Get the maximum element count of a specified inner structure upon this structure.
     *
     * @return The maximum element count of the given structure.
     */
    default int getMaxElementCount(Structure structure) {
        // For each path, multiplies per step the largest dimension product among the members
        // linking to the next structure. If A holds B as {4} and B holds C as {2, 3}, the result
        // is 4 * 6 = 24. The structure itself gives 1, and no match gives 0.
        return search(structure).stream()
                .mapToInt(l -> IntStream.range(0, l.size() - 1)
                        .map(i -> l.get(i).getChildren().stream()
                                .filter(e -> e.getStructure() == l.get(i + 1))
                                .mapToInt(e -> IntStream.of(e.getDimensions()).reduce(1, (x, y) -> x * y))
                                .max().orElse(0))
                        .reduce(1, (x, y) -> x * y))
                .max().orElse(0);
    }


    /**
     * Check if a structure refers to another structure via an array type
     *
     * @param structure Any structure
     * @return True if the given structure could be found as array-type element
     */
    default boolean isArrayTypeElement(Structure structure) {
        // True when any step on any path goes through an array-typed member; false when there is
        // no match or the structure is searched for itself.
        return search(structure).stream()
                .anyMatch(l -> IntStream.range(0, l.size() - 1)
                        .anyMatch(i -> l.get(i).getChildren().stream()
                                .anyMatch(e -> e.getStructure() == l.get(i + 1)
                                        && DataTypeFactory.isArrayType(e.getDataType()))));
    }

    /**
     * Check if the given structure is this structure or nested within it
     *
     * @param structure Any structure
     * @return True if the given structure can be found
     */
    default boolean isRecursive(Structure structure) {
        // A null structure never matches; otherwise identity with this, then recursion into each
        // member's structure.
        return structure != null && (structure == this || getChildren().stream()
                .map(StructureMember::getStructure)
                .anyMatch(e -> e != null && e.isRecursive(structure)));
    }

    /**
     * Test if any children in the present structure fulfills the conditions of
     * the given predicate.
     *
     * @param test Predicate to be tested
     * @param clazz The class the children are cast to.
     * @return True if any child fulfills the predicate. Otherwise, it will return False
     */
    default <T> boolean testAny(Predicate<T> test, Class<T> clazz) {
        // Each child goes through clazz.cast, so a child that is not a T throws ClassCastException
        // instead of being skipped.
        return getChildren().stream()
                .anyMatch(c -> test.test(clazz.cast(c)));
    }

    ////////////////////////////////////////////////////////////////////////////
    // Basic Structure
    ////////////////////////////////////////////////////////////////////////////

    @FunctionalInterface
    interface BasicStructure extends Structure {
        /**
         * Only getName stays abstract, which lets BasicStructure be a functional interface; the
         * display string is that name.
         */
        @Override
        default String getDisplayString() { return getName(); }

        /**
         * Reports TagDataType.UNKNOWN, which getFullName then puts before the name.
         */
        @Override
        default TagDataType getTagDataType() { return TagDataType.UNKNOWN; }

        /**
         * Name and comment setters ignore their argument.
         */
        @Override
        default void setName(String name) {}

        @Override
        default String getComment() { return null; }

        @Override
        default void setComment(String comment) {}

        /**
         * With no children, depth is 1, max rank is 0, max element count is 1, and search finds
         * only this structure itself.
         */
        @Override
        default List<StructureMember> getChildren() { return Collections.emptyList(); }

        @Override
        default int indexOfChild(StructureMember child) { return -1; }

        @Override
        default void addChildAt(StructureMember child, int index) {}

        @Override
        default void removeChild(StructureMember child) {}

        @Override
        default boolean isAbstract() { return true; }

        @Override
        default int getRevision() { return 0; }

        @Override
        default StructElementDef getDefinition() {
            // Each call builds a new empty definition with the null comment, so getSize and
            // getSizeInBits return 0.
            return new StructElementDef(getComment());
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    // Structure Element
    ////////////////////////////////////////////////////////////////////////////

    /**
     * A common interface for the elements of structures
     */
    interface StructureMember {
        /*--------------------------------------------------------------------
            Getters & Setters
        --------------------------------------------------------------------*/

        /**
         * Get the element name.
         *
         * @return The element name
         */
        String getName();
        void setName(String name);

        int getDataType();
        void setDataType(int type);

        int getStrLength();
        void setStrLength(int length);

        String getComment();
        void setComment(String comment);

        /**
         * Get the array dimensions of the element.
         *
         * @return The array dimensions.
         */
        int[] getDimensions();
        void setDimensions(int[] dimensions);

        /**
         * Null for plain-typed members; the default methods treat that as a leaf.
         */
        Structure getStructure();
        void setStructure(Structure structure);

        /*--------------------------------------------------------------------
		    Default Implementations
		 --------------------------------------------------------------------*/
        /**
         * Gets the tag data type of a given rank
         *
         * @param rank The given rank
         * @return The tag data type of a given rank
         */
        default TagDataType getTagDataType(int rank) {
            // The variant of this member's own type for the given rank.
            return TagDataType.getEnum(getDataType()).getTypeByRank(rank);
        }

        /**
         * Get the comment of a flattened struct element specified by its indices (Default: get the structure comment)
         *
         * @param indices The indices of the array
         * @return The comment to be returned
         */
        default String getElementComment(int base, int... indices) { return getComment(); }

        /**
         * Set the comment of a flattened struct element specified by its indices (Default: sets the structure comment)
         *
         * @param comment The new comment
         * @param indices The indices of the array
         */
        default void setElementComment(String comment, int base, int... indices) { setComment(comment); }

        /**
         * Get the name of the struct element (Default: get the structure element name)
         *
         * @return The name to be returned
         */
        default String getStructElementName() { return getName(); }

        /**
         * Set the name of the struct element (Default: set the structure element name)
         *
         * @param name The new name
         */
        default void setStructElementName(String name) { setName(name); }

        /**
         * Get the name of the structure.
         *
         * @return The name of the structure.
         */
        default String getStructName() {
            Structure structure = getStructure();
            return structure == null ? null : structure.getName();
        }

        /**
         * Get the depth of the children of a structure. Depth 1 for user defined structures, depth 0 for simple types.
         *
         * @return The depth of the structure
         */
        default int getDepth() {
            Structure structure = getStructure();
            return structure == null ? 0 : structure.getDepth();
        }

        /**
         * Get the rank of the children of a structure.
         *
         * @return The rank of the structure
         */
        default int getRank() {
            // An array-typed member whose structure has max rank 1 gives 2; a plain non-array
            // member gives 0.
            Structure structure = getStructure();
            int rank = structure == null ? 0 : structure.getMaxRank();
            return DataTypeFactory.isArrayType(getDataType()) ? rank + 1 : rank;
        }

        /**
         * Get the maximum element count of the children within a structure..
         *
         * @param includeArrays Consider also array size
         * @return The maximum element count of the children within a structure
         */
        default int getElementCount(boolean includeArrays) {
            Structure structure = getStructure();
            int count = structure != null ? structure.getMaxElementCount(): 1;
            // The dimension product starts from the nested count: a nested count of 6 with
            // dimensions {4} gives 24. Empty dimensions, or includeArrays false, return the count
            // alone.
            return includeArrays ? IntStream.of(getDimensions()).reduce(count, (x, y) -> x * y) : count;
        }
    }
}
