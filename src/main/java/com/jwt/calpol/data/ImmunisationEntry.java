package com.jwt.calpol.data;

/**
 * One item of the immunisation schedule (json/immunisations.json); age is in months, gender 2 is
 * both, upperLimit -1 is none. status is set by the history screens.
 */
public final class ImmunisationEntry {
    public int id;
    /**
     * In months, the unit Utils.getAgeInMonths returns, for example 72 for "6y".
     */
    public int age;
    public int gender;
    public int upperLimit;
    public int status;
    public String title;
    public String period;
    public String posology;
    public String notes;
    public String soundName;
    public String[] against;
    public String[] sideEffects;
}
