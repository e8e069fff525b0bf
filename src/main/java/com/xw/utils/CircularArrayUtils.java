/*
 * Finds the neighbour of a value in an array: the element before or after the first position
 * holding an equal value, with optional wrap-around at the ends. The int and long overloads
 * convert the array through ArrayHelper.toObjectArray and delegate to the Object versions. Those
 * search with ArrayHelper.isEqual and fall back to a default value when there is no neighbour.
 */
package com.xw.utils;

/**
 * A utility class for circular operations on arrays.
 *
 */
public class CircularArrayUtils {
    
    /**
     * Unlike the Object overload, the primitive overloads reject an empty array with
     * IllegalArgumentException instead of returning the default. Example: for source {1, 2, 3} and
     * element 1, the result is 3 when circular and defaultValue when not.
     */
    public static int getPrevious(int[] source, int element, int defaultValue, boolean circular) {
        if (source.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        return (Integer) getPrevious(ArrayHelper.toObjectArray(source), element, defaultValue, circular);
    }
    
    public static long getPrevious(long[] source, long element, long defaultValue, boolean circular) {
        if (source.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        return (Long) getPrevious(ArrayHelper.toObjectArray(source), element, defaultValue, circular);
    }
    
    public static Object getPrevious(Object[] source, Object element, Object defaultValue, boolean circular) {
        if (isEmpty(source)) {
            return defaultValue;
        }
        
        int index = -1;
        
        // The linear scan stops at the first match, so with duplicates such as {5, 7, 5} the
        // neighbours are those of index 0.
        for (int i = 0; i < source.length; i++) {
            Object obj = source[i];
            if (ArrayHelper.isEqual(element, obj)) {
                // Found the position index of the searching element
                index = i;
                break;
            }
        }
        
        // A missing element, or the first element when circular is false, falls through to
        // defaultValue. A one-element array in circular mode returns that same element.
        if (index != -1) {
            // The searching element is found in the source array
            if (index == 0) {
                // It's the first element of the source array
                if (circular) return source[source.length - 1];
                
            } else {
                return source[index - 1];
            }
        }
        return defaultValue;
    }
        
    /**
     * Same as the four-argument form, with null as the fallback.
     */
    public static Object getPrevious(Object[] source, Object element, boolean circular) {
        return getPrevious(source, element, null, circular);
    }
    
    public static boolean isEmpty(Object[] source) {
        return source == null || source.length == 0;
    }
    
    public static int getNext(int[] source, int element, int defaultValue, boolean circular) {
        if (source.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        return (Integer) getNext(ArrayHelper.toObjectArray(source), element, defaultValue, circular);
    }
    
    public static long getNext(long[] source, long element, long defaultValue, boolean circular) {
        if (source.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        return (Long) getNext(ArrayHelper.toObjectArray(source), element, defaultValue, circular);
    }
    
    public static Object getNext(Object[] source, Object element, Object defaultValue, boolean circular) {
        if (isEmpty(source)) {
            return defaultValue;
        }

        int index = -1;
        
        for (int i = 0; i < source.length; i++) {

            Object obj = source[i];
            if (ArrayHelper.isEqual(element, obj)) {
                // Found the position index of the searching element
                index = i;
                break;
            }
        }
        // Mirror of getPrevious: the last element wraps to source[0] only when circular is true,
        // so {1, 2, 3} with element 3 gives 1.
        if (index != -1) {
            // The searching element is found in the source array
            if (index == source.length - 1) {
                // It's the last element of the source array
                if (circular) return source[0];
                
            } else {
                return source[index + 1];
            }
        }
        
        return defaultValue;
    }
    
    public static Object getNext(Object[] source, Object element, boolean circular) {
        return getNext(source, element, null, circular);
    }
}
