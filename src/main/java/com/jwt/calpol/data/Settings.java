/*
 * Keeps the user's profile and preference values in a private SharedPreferences file and caches
 * them in fields. A single shared instance is built lazily under a static lock, and its
 * constructor loads every key once, using defaults for keys that are absent. After that, getters
 * read only the cached fields. Each setter, and save for the profile values, commits to the file
 * first and then updates the cache, all inside methods synchronized on the instance.
 */
package com.jwt.calpol.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.jwt.calpolireland.R;

public final class Settings {

    private Context context;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    /**
     * -1, like gender, age and position below, marks a value that was never saved.
     */
    private long id = -1;

    private int gender = -1;

    private String name = "";

    private long age = -1;

    private int position = -1;

    private String docPhone = "";

    /**
     * formatTemperature treats 0 as Fahrenheit and 1 as Celsius; 1 is also the default read from
     * the file.
     */
    private int temperatureUnits = 1;

    private boolean sounds = true;

    private boolean dosageNotifications = true;

    private boolean immunisationNotifications = true;

    private boolean timer = true;


    private static Settings instance;

    private static final Object lock = new Object();

    private Settings(Context context) {
        this.context = context;
        // Mode 0 is MODE_PRIVATE. Keys read here must match those written by save and the setters,
        // or saved values load as defaults.
        this.preferences = this.context.getSharedPreferences("settings_main_key", 0);
        this.id = this.preferences.getLong("key_id", -1L);
        this.gender = this.preferences.getInt("key_gender", -1);
        this.name = this.preferences.getString("key_name", "");
        this.age = this.preferences.getLong("key_age", -1L);
        this.position = this.preferences.getInt("key_position", -1);
        this.docPhone = this.preferences.getString("key_doc_phone", "");
        this.temperatureUnits = this.preferences.getInt("key_temperature_units", 1);
        this.sounds = this.preferences.getBoolean("key_sounds", true);
        this.dosageNotifications = this.preferences
                .getBoolean("key_dosage_notifications", true);
        this.immunisationNotifications = this.preferences
                .getBoolean("key_immunisation_notifications", true);
        this.timer = this.preferences.getBoolean("key_timer", true);
    }

    public static Settings getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                // The application context is kept, so the singleton holds no Activity; later calls
                // ignore their context argument and return this first instance.
                instance = new Settings(context.getApplicationContext());
            }

            return instance;
        }
    }

    /**
     * Writes all six profile values in one blocking commit, then refreshes the cached fields
     * whatever commit returns.
     */
    public final synchronized void save(long id, int gender, String name, long age, int position, String docPhone) {
        this.editor = this.preferences.edit();

        this.editor.putLong("key_id", id);
        this.editor.putInt("key_gender", gender);
        this.editor.putString("key_name", name);
        this.editor.putLong("key_age", age);
        this.editor.putInt("key_position", position);
        this.editor.putString("key_doc_phone", docPhone);

        this.editor.commit();

        this.id = id;
        this.gender = gender;
        this.name = name;
        this.age = age;
        this.position = position;
        this.docPhone = docPhone;
    }

    public final synchronized long getId() {
        return this.id;
    }

    public final synchronized int getGender() {
        return this.gender;
    }

    public final synchronized String getName() {
        return this.name;
    }

    public final synchronized long getAge() {
        return this.age;
    }

    public final synchronized long getAgeInMillis() {
        // Subtracts the stored value from the current time: with age 1000 and a clock reading 5000
        // it returns 4000, and with the default -1 it returns the current time plus one.
        return System.currentTimeMillis() - this.age;
    }

    public final synchronized int getPosition() {
        return this.position;
    }

    public final synchronized String getDocPhone() {
        return this.docPhone;
    }

    public final synchronized void setDocPhone(String docPhone) {
        this.editor = this.preferences.edit();
        this.editor.putString("key_doc_phone", docPhone);
        this.editor.commit();
        this.docPhone = docPhone;
    }

    public final synchronized int getTemperatureUnits() {
        return this.temperatureUnits;
    }

    public final synchronized String formatTemperature(float temperature, boolean appendUnitString) {
        String formattedTemp = null;
        // A unit value other than 0 or 1 matches no case, and null is returned.
        switch (getTemperatureUnits()) { // Switch on the temp units value and format the incoming temp value based on the units saved.
            case 0: { // User has chosen F
                // The converted value goes through Float.toString, so 37.0 becomes "37.0", and
                // when asked for, the unit string is appended directly after it.
                formattedTemp = Float.valueOf(android.support.v4.a.Utils.celsiusToFahrenheit(temperature, 1)).toString();
                if (appendUnitString) { // Append the unit string to the temp value if required.
                    formattedTemp += context.getResources().getString(R.string.unit_temperature_f);
                }
                break;
            }
            case 1: { // User has chosen C
                formattedTemp = Float.valueOf(android.support.v4.a.Utils.round(temperature, 1)).toString();
                if (appendUnitString) { // Append the unit string to the temp value if required.
                    formattedTemp += context.getResources().getString(R.string.unit_temperature_c);
                }
                break;
            }
        }
        return formattedTemp;
    }

    public final synchronized void setTemperatureUnits(int temperatureUnits) {
        this.editor = this.preferences.edit();
        // Same pattern as the other setters: a fresh editor for each call, a blocking commit, then
        // the cached field.
        this.editor.putInt("key_temperature_units", temperatureUnits);
        this.editor.commit();
        this.temperatureUnits = temperatureUnits;
    }

    public final synchronized boolean isSounds() {
        return this.sounds;
    }

    public final synchronized void setSounds(boolean sounds) {
        this.editor = this.preferences.edit();
        this.editor.putBoolean("key_sounds", sounds);
        this.editor.commit();
        this.sounds = sounds;
    }

    public final synchronized boolean isDosageNotifications() {
        return this.dosageNotifications;
    }

    public final synchronized void setDosageNotifications(boolean dosageNotifications) {
        this.editor = this.preferences.edit();
        this.editor.putBoolean("key_dosage_notifications", dosageNotifications);
        this.editor.commit();
        this.dosageNotifications = dosageNotifications;
    }

    public final synchronized boolean isImmunisationNotifications() {
        return this.immunisationNotifications;
    }

    public final synchronized void setImmunisationNotifications(boolean immunisationNotifications) {
        this.editor = this.preferences.edit();
        this.editor.putBoolean("key_immunisation_notifications", immunisationNotifications);
        this.editor.commit();
        this.immunisationNotifications = immunisationNotifications;
    }

    public final synchronized boolean isTimer() {
        return this.timer;
    }

    public final synchronized void setTimer(boolean timer) {
        this.editor = this.preferences.edit();
        this.editor.putBoolean("key_timer", timer);
        this.editor.commit();
        this.timer = timer;
    }
}
