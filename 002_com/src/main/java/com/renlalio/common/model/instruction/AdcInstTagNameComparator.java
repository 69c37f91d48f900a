/*
 * Orders AdcInstruction objects by tag name text; both arguments must be instructions with
 * non-null tag names.
 */
package com.renlalio.common.model.instruction;

import java.io.Serializable;
import java.util.Comparator;

public class AdcInstTagNameComparator implements Serializable, Comparator
{
    @Override
    public int compare(final Object o1, final Object o2) {
        return ((AdcInstruction)o1).getTagName().compareTo(((AdcInstruction)o2).getTagName());
    }
}
