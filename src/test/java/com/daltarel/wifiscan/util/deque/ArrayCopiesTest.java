/*
 * Expects ArrayCopies.copyOf and copyOfRange to give the results java.util.Arrays gives. Shorter
 * lengths truncate, longer ones pad with null, and bad arguments throw the same exception types.
 */
package com.daltarel.wifiscan.util.deque;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;

public class ArrayCopiesTest {

    @Test
    public void copiesPadWithNullsPastTheEnd() {
        String[] original = {"a", "b", "c"};
        assertArrayEquals(new String[]{"a", "b"}, ArrayCopies.copyOf(original, 2));
        assertArrayEquals(new String[]{"a", "b", "c", null}, ArrayCopies.copyOf(original, 4));
        // Takes indices 1 and 2, then pads with two nulls to reach the length 5 - 1 = 4.
        assertArrayEquals(new String[]{"b", "c", null, null}, ArrayCopies.copyOfRange(original, 1, 5));
        // A start equal to the array length is allowed and yields only padding.
        assertArrayEquals(new String[]{null}, ArrayCopies.copyOfRange(original, 3, 4));
    }

    @Test
    public void badBoundsThrow() {
        String[] original = {"a"};
        Runnable[] calls = {
                () -> ArrayCopies.copyOf(null, 1),
                () -> ArrayCopies.copyOf(original, -1),
                () -> ArrayCopies.copyOfRange(original, 1, 0),
                () -> ArrayCopies.copyOfRange(original, 2, 3),
        };
        // Matched to the calls by index: a null array, a negative length, from after to, and from
        // past the length of 1.
        Class<?>[] expected = {NullPointerException.class, NegativeArraySizeException.class,
                IllegalArgumentException.class, ArrayIndexOutOfBoundsException.class};
        // fail throws an AssertionError, which is not a RuntimeException, so it escapes the catch.
        // An exception of the wrong type is rethrown.
        for (int i = 0; i < calls.length; i++) {
            try {
                calls[i].run();
                fail("no exception for call " + i);
            } catch (RuntimeException e) {
                if (!expected[i].isInstance(e)) {
                    throw e;
                }
            }
        }
    }
}
