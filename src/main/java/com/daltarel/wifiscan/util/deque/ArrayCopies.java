/*
 * Builds a new array with the same runtime component type as the original, holding a slice of it,
 * and pads with nulls where the requested range runs past the end. copyOf checks its arguments and
 * then delegates to copyOfRange starting at index zero.
 */
package com.daltarel.wifiscan.util.deque;

import java.lang.reflect.Array;

public class ArrayCopies {
	
    public static <T> T[] copyOf(T[] original, int newLength) {
    	if (original == null)
            throw new NullPointerException("original == null");
    	
    	if (newLength < 0) {
            throw new NegativeArraySizeException(Integer.toString(newLength));
        }
    	
        return copyOfRange(original, 0, newLength);
    }

    public static <T> T[] copyOfRange(T[] original, int from, int to) {
        int length = original.length;
        if (from > to)
            throw new IllegalArgumentException();
        
        if (from < 0 || from > length) {
            throw new ArrayIndexOutOfBoundsException();
        }
        
        int newLength = to - from;
        // Example: length 3, from 1, to 5 gives newLength 4 and copyLength 2, so result[2] and
        // result[3] stay null.
        int copyLength = Math.min(newLength, length - from);
        @SuppressWarnings("unchecked") // Array.newInstance returns the right type anyway
        T[] result = (T[]) Array.newInstance(original.getClass().getComponentType(), newLength);
        System.arraycopy(original, from, result, 0, copyLength);
        
        return result;
    }
}
