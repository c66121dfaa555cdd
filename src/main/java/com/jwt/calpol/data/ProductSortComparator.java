/*
 * Same ascending order-field comparison as ProductOrderComparator; DataStore uses it to sort the
 * cached products again on each getProducts call.
 */
package com.jwt.calpol.data;

import java.util.Comparator;

final class ProductSortComparator implements Comparator
{
    @Override
    public final int compare(final Object first, final Object second)
    {
        final int order1 = ((Product)first).order;
        final int order2 = ((Product)second).order;
        // The casts throw ClassCastException for any argument that is not a Product.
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
