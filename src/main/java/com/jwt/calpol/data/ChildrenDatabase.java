/*
 * Wraps a SQLite database of three tables, children, event and immunisation, and hands out Cursors
 * or row ids for them. The constructor only builds the helper; open() must run before any other
 * method, because each query reads the database field that open() sets. The event table holds two
 * kinds of rows. The dosage queries read event_type 0 rows and narrow them further to those whose
 * currently_dosed matches a string resource; getTemperatureEvents reads event_type 1 rows. The
 * nested helper creates the schema at version 8 and rebuilds it from scratch on upgrade.
 */
package com.jwt.calpol.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jwt.calpolireland.R;

public final class ChildrenDatabase {

    /* Context used for database opening and creation */
    private final Context context;

    /* Helper class wrapping the database opening and creation */
    private ChildrenDatabase.DatabaseHelper helper;

    /* Reference to opened SQL database */
    public SQLiteDatabase database;

    /**
     *  Constructor takes the context and sets up the database helper
     */
    public ChildrenDatabase(Context context) {
        this.context = context;
        // Only names the file; nothing is opened or created until open() is called.
        this.helper = new DatabaseHelper(this.context, "calpol.db");
    }

    /**
     * Open the database. If it cannot be opened, try to create a new instance of the database.
     * If it cannot be created, throw an exception to signal the failure.
     * @return this (self reference, allowing this to be chained in an initialization call)
     * @throws SQLException if the database could be neither opened or created
     */
    public final ChildrenDatabase open() throws SQLException {
        // getWritableDatabase builds calpol.db through onCreate on first use, or calls onUpgrade
        // when the version stored in the file is below 8, before returning.
        this.database = this.helper.getWritableDatabase();
        return this;
    }

    /**
     * Every child row with no filter and no ordering; the cursor is left before the first row,
     * unlike getChild.
     */
    public final Cursor getChildren() {
        return this.database.query("children", new String[]{"_id",
                "name", "gender", "birth_date",
                "doc_phone", "photo"
        }, null, null, null, null, null);
    }

    public final Cursor getChild(long id) {
        Cursor c = this.database.query("children", new String[]{"_id",
                "name", "gender", "birth_date",
                "doc_phone", "photo"
        }, "_id = " + id, null, null, null, null);
        // moveToFirst places the cursor on the matching row; when no child has this id it returns
        // false and callers see getCount() == 0.
        if (c != null) {
            c.moveToFirst();
        }

        return c;
    }

    /**
     * At most one row comes back: the newest event_type 1 row for the child, by the "time desc"
     * order and the limit "1".
     */
    public final Cursor getTemperatureEvents(long childId) {
        return database.query("event",
                new String[] {
                        "_id",
                        "child_id",
                        "temperature",
                        "time",
                },
                "child_id = " + String.valueOf(childId) + " AND " +
                        "event_type = 1",
                null, null, null, "time desc", "1");
    }

    public final boolean deleteEvents(long childId) {
        // True when at least one event row for the child was removed, false when it had none;
        // children and immunisation rows are left alone.
        return this.database.delete("event", "child_id = " + childId, null) > 0;
    }

    /**
     * Every event_type 0 row for this child and drug_id whose currently_dosed matches the yes
     * string resource, newest first. The resource is resolved on each call, so stored text must
     * equal it as resolved now; LIKE with no wildcards matches ASCII letters case-insensitively.
     */
    public final Cursor getDosageDiary(long childId, long productCode) {
        return this.database.query("event",
                new String[] {
                        "_id",
                        "child_id",
                        "drug_id",
                        "title",
                        "subtitle",
                        "dosage_amount",
                        "time",
                        "dosage_reminder_time_start",
                        "dosage_reminder_time_end",
                        "currently_dosed"
                },
                "child_id = " + childId +
                        " AND " +
                        "drug_id = " + productCode +
                        " AND " +
                        "currently_dosed LIKE '" +
                        context.getResources().getString(R.string.dosage_diary_dbValue_yes) + "'" +
                        " AND " +
                        "event_type = 0",
                null, null, null, "time desc");
    }

    /**
     * Same filter as getDosageDiary plus a time window: (now - time) must be below
     * hmsToTimestamp(24, 0, 0), with now taken when the query string is built. A row with time =
     * now - 5000 passes whenever that bound exceeds 5000, and rows later than now give negative
     * differences and also pass.
     */
    public final Cursor getRecentDosages(long childId, long productCode) {
        return this.database.query("event",
                new String[] {
                        "_id",
                        "child_id",
                        "drug_id",
                        "title",
                        "subtitle",
                        "dosage_amount",
                        "time",
                        "dosage_reminder_time_start",
                        "dosage_reminder_time_end",
                        "currently_dosed"
                },
                "child_id = " + childId +
                        " AND ( " + System.currentTimeMillis() + " - time" +
                        ") < " + android.support.v4.a.Utils.hmsToTimestamp(24L, 0L, 0L) +
                        " AND " +
                        "drug_id = " + productCode +
                        " AND " +
                        "currently_dosed LIKE '" +
                        context.getResources().getString(R.string.dosage_diary_dbValue_yes) + "'" +
                        " AND " +
                        "event_type = 0",
                null, null, null, "time desc");
    }

    /**
     * Newest yes-marked event_type 0 row for the child across all drug_ids, cut to one row by the
     * limit.
     */
    public final Cursor getLatestDosage(long childId) {
        return this.database.query("event",
                new String[] {
                        "_id",
                        "child_id",
                        "drug_id",
                        "title",
                        "subtitle",
                        "dosage_amount",
                        "time",
                        "dosage_reminder_time_start",
                        "dosage_reminder_time_end",
                        "currently_dosed"
                },
                "child_id = " + childId +
                        " AND " +
                        "event_type = 0" +
                        " AND " +
                        "currently_dosed LIKE '" +
                        context.getResources().getString(R.string.dosage_diary_dbValue_yes) + "'",
                null, null, null, "time desc", "1");
    }

    /**
     * Same filter and order as getLatestDosage without the limit, so all of the child's yes-marked
     * event_type 0 rows come back.
     */
    public final Cursor getCurrentDosages(long childId) {
        return this.database.query("event",
                new String[] {
                        "_id",
                        "child_id",
                        "drug_id",
                        "title",
                        "subtitle",
                        "dosage_amount",
                        "time",
                        "dosage_reminder_time_start",
                        "dosage_reminder_time_end",
                        "currently_dosed"
                },
                "child_id = " + childId +
                        " AND " +
                        "event_type = 0" +
                        " AND " +
                        "currently_dosed LIKE '" +
                        context.getResources().getString(R.string.dosage_diary_dbValue_yes) + "'",
                null, null, null, "time desc");
    }

    public final long insertImmunisation(Immunisation immunisation) {
        // Keys must match the column names made in onCreate; period_end_time is always written as
        // 0 whatever the object holds, and insert returns the new _id or -1 on failure.
        ContentValues vals = new ContentValues();
        vals.put("child_id", immunisation.childId);
        vals.put("immunisation_id", immunisation.immunisationId);
        vals.put("is_completed", immunisation.isCompleted);
        vals.put("period_start_time", immunisation.periodStartTime);
        vals.put("period_end_time", 0L);
        vals.put("immunisation_reminder_time", immunisation.reminderTime);
        vals.put("immunisation_alarm_time", immunisation.alarmTime);
        return this.database.insert("immunisation", null, vals);
    }

    /**
     * All immunisation rows of the child; the cursor is moved to the first one when any exist.
     */
    public final Cursor getImmunisations(long childId) {
        Cursor c = this.database.query("immunisation", new String[]{
                "_id",
                "child_id",
                "immunisation_id",
                "is_completed",
                "period_start_time",
                "period_end_time",
                "immunisation_reminder_time",
                "immunisation_alarm_time"
        }, "child_id = " + childId, null, null, null, null);
        if (c != null) {
            c.moveToFirst();
        }

        return c;
    }

    /**
     * Matches on the pair of child_id and immunisation_id; the schema does not make that pair
     * unique, so every duplicate is returned and the cursor rests on the first.
     */
    public final Cursor getImmunisation(long childId, long immunisationId) {
        Cursor c = this.database.query("immunisation", new String[]{
                "_id",
                "child_id",
                "immunisation_id",
                "is_completed",
                "period_start_time",
                "period_end_time",
                "immunisation_reminder_time",
                "immunisation_alarm_time"
        }, "child_id = " + childId + " AND " +
                "immunisation_id = " + immunisationId, null, null, null, null);
        if (c != null) {
            c.moveToFirst();
        }

        return c;
    }

    /**
     *  Helper class to handle opening of the database using a provided name and context
     */
    static final class DatabaseHelper extends SQLiteOpenHelper {

        /**
         * Constructor takes and passes up the database name and context to be used
         */
        public DatabaseHelper(Context context, String dbName) {
            // Version 8 is compared with the version stored in the file, and a lower stored
            // version triggers onUpgrade; passing null for the factory gives default cursors.
            super(context, dbName, null, 8);
        }

        /**
         *  Create the database table. Called when there is no database.
         */
        @Override
        public final void onCreate(SQLiteDatabase db) {
            // Every column but _id is nullable; times are integers, while dosage_amount,
            // currently_dosed and temperature are text.
            db.execSQL("create table children (_id integer primary key autoincrement, name text  , "
                    + "gender integer  , " + "birth_date integer  , doc_phone text  , photo text  );");

            // Dosage rows and temperature rows share this table, told apart by event_type; a row
            // inserted without it counts as 0, the type the dosage queries read.
            db.execSQL("create table event (_id integer primary key autoincrement, child_id integer, "
                    + "time integer  , event_type integer default 0 , drug_id integer  , title text  , subtitle text  , dosage_amount text  , "
                    + "dosage_reminder_time_start integer  , dosage_reminder_time_end integer  , currently_dosed text  , temperature text );");

            db.execSQL("create table immunisation (_id integer primary key autoincrement, "
                    + "child_id integer  , immunisation_id integer  , is_completed integer  , period_start_time integer  , "
                    + "period_end_time integer  , immunisation_alarm_time integer  , immunisation_reminder_time integer  );");
        }

        /**
         *  Upgrade the database version.
         */
        @Override
        public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any upgrade discards all stored children, events and immunisations: the three drops
            // run before onCreate rebuilds empty tables.
            db.execSQL("DROP TABLE IF EXISTS children;");
            db.execSQL("DROP TABLE IF EXISTS event;");
            db.execSQL("DROP TABLE IF EXISTS immunisation;");
            onCreate(db);
        }
    }
}
