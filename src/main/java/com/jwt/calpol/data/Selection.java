/*
 * Holds an int array and an index into it, with no bounds checking.
 */
package com.jwt.calpol.data;

public final class Selection {
    public int[] values;
    public int index;
}
