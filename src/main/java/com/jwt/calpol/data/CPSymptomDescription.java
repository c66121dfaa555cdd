/*
 * Holds one treatment's title and text and carries them through a Parcel. writeToParcel writes the
 * title and then the text, and the Parcel constructor reads them in the same order.
 */
package com.jwt.calpol.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One treatment of a symptom: its title and its text.
 */
public final class CPSymptomDescription implements Parcelable {
    public static final Parcelable.Creator CREATOR = new CPSymptomDescriptionCreator();

    public String title;
    public String text;

    public CPSymptomDescription() {
    }

    CPSymptomDescription(Parcel source) {
        title = source.readString();
        text = source.readString();
    }

    /**
     * Neither string holds a file descriptor, so the contents flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(text);
    }
}
