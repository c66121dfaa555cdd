/*
 * Parcelable creator that rebuilds CPSymptom objects from a Parcel and allocates typed CPSymptom
 * arrays when a Parcel is read back.
 */
package com.jwt.calpol.data;

import android.os.Parcel;
import android.os.Parcelable;

final class CPSymptomCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel source) {
        return new CPSymptom(source);
    }
    
    @Override
    public final Object[] newArray(final int size) {
        return new CPSymptom[size];
    }
}
