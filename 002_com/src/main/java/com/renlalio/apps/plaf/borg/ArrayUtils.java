/*
 * Concatenates two arrays into a new array typed like the first: elements of first, then of
 * second.
 */
package com.renlalio.apps.plaf.borg;

import java.lang.reflect.Array;

/**
 * Array helper functions.
 */
public class ArrayUtils {
    
    public static <T> T[] concat(T[] first, T[] second) {
        // A null array throws NullPointerException at these length reads.
        int l1 = first.length;
        int l2 = second.length;
        @SuppressWarnings("unchecked")
        T[] result = (T[]) Array.newInstance(first.getClass().getComponentType(), l1 + l2);
        System.arraycopy(first, 0, result, 0, l1);
        System.arraycopy(second, 0, result, l1, l2);
        return result;
    }
    
}
