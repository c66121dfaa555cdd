/*
 * Orders products by their order field ascending; DataStore applies it right after parsing the
 * products asset.
 */
package com.jwt.calpol.data;

import java.util.Comparator;

final class ProductOrderComparator implements Comparator
{
    @Override
    public final int compare(final Object first, final Object second)
    {
        final int order1 = ((Product)first).order;
        final int order2 = ((Product)second).order;
        // Ties return 0, so products with equal order keep their existing relative order.
        int result = 0;
        if (order1 < order2) {
            result = -1;
        }
        else if (order1 > order2) {
            result = 1;
        }
        return result;
    }
}
