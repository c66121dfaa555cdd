/*
 * Holds one symptom's name, diagnosis texts, audio names and treatment descriptions, and carries
 * them through an Android Parcel. writeToParcel writes the five strings and then the description
 * array. The Parcel constructor reads them back in that same order, so a change to either method
 * needs the same change in the other.
 */
package com.jwt.calpol.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One symptom of the symptom checker (json/symptoms.json).
 */
public final class CPSymptom implements Parcelable {
    public static final Parcelable.Creator CREATOR = new CPSymptomCreator();

    public String name;
    public String diagnosisDescription;
    public String diagnosisAudio;
    public String treatmentAudio;
    public String diagnosisDisclaimer;
    public CPSymptomDescription[] treatmentDescriptions;

    public CPSymptom() {
    }

    CPSymptom(Parcel source) {
        name = source.readString();
        diagnosisDescription = source.readString();
        diagnosisAudio = source.readString();
        treatmentAudio = source.readString();
        diagnosisDisclaimer = source.readString();
        // readParcelableArray returns a plain Parcelable[], which cannot be cast to
        // CPSymptomDescription[]. The elements are therefore copied into a new array of the right
        // type.
        Parcelable[] descriptions = source.readParcelableArray(CPSymptomDescription.class.getClassLoader());
        treatmentDescriptions = new CPSymptomDescription[descriptions.length];
        System.arraycopy(descriptions, 0, treatmentDescriptions, 0, descriptions.length);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(diagnosisDescription);
        dest.writeString(diagnosisAudio);
        dest.writeString(treatmentAudio);
        dest.writeString(diagnosisDisclaimer);
        dest.writeParcelableArray(treatmentDescriptions, flags);
    }
}
