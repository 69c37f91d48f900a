/*
 * Describes a structure type by name, with defaults that fit a reference known only by its name:
 * abstract, no definition, size 0, depth 1, rank 0 and no nested paths. Because getName is the
 * only abstract method, a lambda such as () -> name is a complete Structure; UDS uses one as a
 * placeholder until resolve replaces it. Implementations with members override the defaults, and
 * search supplies the paths that the struct-taking methods fold.
 */
package com.renlalio.common.model.structures;

import com.renlalio.common.model.tag.AdcTagDefine.TagDataType;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.xml.bind.annotation.XmlTransient;

/**
 * XmlTransient keeps JAXB from mapping this type.
 */
@XmlTransient
@FunctionalInterface
public interface Structure extends Serializable, Cloneable
{
    /**
     * Looks structures up by name; getDefinition then asks the found structure for its definition,
     * which is null for a name-only reference.
     */
    public static interface StructDefinitions
    {
        Structure getStructure(String name);

        default StructElementDef getDefinition(String name)
        {
            return getStructure(name).getDefinition();
        }
    }

    String getName();

    default String getFullName()
    {
        return getTagDataType() + ", " + getName();
    }

    default String getDisplayString()
    {
        return getName();
    }

    default TagDataType getTagDataType()
    {
        return TagDataType.UNKNOWN;
    }

    default void setName(String name)
    {
    }

    default String getComment()
    {
        return null;
    }

    default StructElementDef getDefinition()
    {
        return null;
    }

    default int getDepth()
    {
        return 1;
    }

    default int getMaxRank()
    {
        return 0;
    }

    /**
     * 0 without a definition; a definition reports -1 when its total cannot be computed.
     */
    default int getSize()
    {
        StructElementDef def = getDefinition();

        return def != null ? def.getSizeInBytes() : 0;
    }

    default int getSizeInBits()
    {
        StructElementDef def = getDefinition();

        return def != null ? def.getSizeInBits() : 0;
    }

    default List<List<Structure>> search(Structure struct)
    {
        return Collections.emptyList();
    }

    /**
     * Longest path from search minus one, e.g. a path [A, B, C] gives 2; with no path the result
     * is 0.
     */
    default int getDepth(Structure struct)
    {
        return search(struct).stream()
                .mapToInt(List::size)
                .max()
                .orElse(1) - 1;
    }

    default int getMaxRank(Structure struct)
    {
        return 0;
    }

    default int getMaxElementCount()
    {
        return 1;
    }

    default int getMaxElementCount(Structure struct)
    {
        return 1;
    }

    /**
     * A name-only structure has nothing to resolve and reports success.
     */
    default boolean resolve(Function<String, Structure> func)
    {
        return true;
    }

    default boolean isAbstract()
    {
        return true;
    }

    default boolean isArrayTypeElement(Structure struc)
    {
        return false;
    }

    default boolean isRecursive(Structure struct)
    {
        return false;
    }

    default <T> boolean testAny(Predicate<T> func, Class<T> clazz)
    {
        return false;
    }

    default int getRevision()
    {
        return 0;
    }

}
