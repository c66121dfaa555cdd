/*
 * Orders ImmunisationEntry objects by age ascending; DataStore uses it to sort the loaded
 * immunisations.
 */
package com.jwt.calpol.data;

import java.util.Comparator;

final class ImmunisationAgeComparator implements Comparator
{
    @Override
    public final int compare(final Object first, final Object second)
    {
        final int age1 = ((ImmunisationEntry)first).age;
        final int age2 = ((ImmunisationEntry)second).age;
        // Equal ages give 0, so a stable sort keeps their file order.
        int result = 0;
        if (age1 < age2) {
            result = -1;
        }
        else if (age1 > age2) {
            result = 1;
        }
        return result;
    }
}
