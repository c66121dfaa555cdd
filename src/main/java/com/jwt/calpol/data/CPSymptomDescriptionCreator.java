/*
 * Parcelable creator that rebuilds CPSymptomDescription objects from a Parcel and allocates typed
 * CPSymptomDescription arrays, so description arrays can be read back from a Parcel.
 */
package com.jwt.calpol.data;

import android.os.Parcel;
import android.os.Parcelable;

final class CPSymptomDescriptionCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(final Parcel source) {
        return new CPSymptomDescription(source);
    }
    
    @Override
    public final Object[] newArray(final int size) {
        return new CPSymptomDescription[size];
    }
}
