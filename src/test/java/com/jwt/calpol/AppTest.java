package com.jwt.calpol;

import android.database.Cursor;

import com.jwt.calpol.data.ChildrenDatabase;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Base of the job tests: the app launched as the start command launches it, driven by steps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = HostLocationManager.class)
public abstract class AppTest {
    protected AppDriver app;

    @Before
    public void launch() {
        // Each test is a fresh install: the app's singletons start anew with its new context.
        ReflectionHelpers.setStaticField(com.jwt.calpol.data.Settings.class, "instance", null);
        ReflectionHelpers.setStaticField(com.jwt.calpol.data.DataStore.class, "instance", null);
        // The selected child and the dialog flag are static too. They go back to their
        // first-launch values, or one test's choice would carry into the next.
        ReflectionHelpers.setStaticField(com.jwt.calpol.fragments.ChildPageFragment.class, "selectedIndex", 0);
        ReflectionHelpers.setStaticField(com.jwt.calpol.fragments.TemperatureTrackerFragment.class, "dialogShown", false);
        // The steps' output goes to a stream that drops everything, so job tests print nothing.
        // AppHost passes System.out instead.
        app = new AppDriver(new PrintStream(OutputStream.nullOutputStream())).launch();
    }

    /** Closes the intro video that the first launch plays. */
    protected void closeVideo() throws Exception {
        app.run("tap video_close_button");
    }

    /**
     * Adds a child through the add form, opened from the dialog on top (the first-launch "no
     * child" dialog, then the one-time "another child?" dialog).
     */
    protected void addChild(String name, int year, int month, int day, boolean girl) throws Exception {
        // The video only plays on a first launch. When another screen is already on top, it is not
        // closed.
        if (app.activity() instanceof com.jwt.calpol.activity.CPVideoActivity) {
            closeVideo();
        }
        app.run("tap dialog_yes; type childName " + name + "; tap childBirth; date datePicker " + year + " " + month + " " + day
                + "; tap Done; tap " + (girl ? "button_girl" : "button_boy") + "; tap child_detail_done_button");
    }

    /** The number of rows the query finds. */
    protected static int count(String table, String where) {
        ChildrenDatabase db = new ChildrenDatabase(RuntimeEnvironment.getApplication());
        db.open();
        // The where clause is raw SQL, and null matches every row of the table.
        Cursor cursor = db.database.query(table, null, where, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        db.database.close();
        return count;
    }

    /** Removes the rows the query finds. */
    protected static void delete(String table, String where) {
        ChildrenDatabase db = new ChildrenDatabase(RuntimeEnvironment.getApplication());
        db.open();
        // A null where removes every row.
        db.database.delete(table, where, null);
        db.database.close();
    }

    /** Destroys the fragment's view and builds it again, as a return from the back stack does. */
    protected static void rebuildView(android.support.v4.app.FragmentManager manager, android.support.v4.app.Fragment fragment) {
        manager.beginTransaction().detach(fragment).commit();
        // Each commit is run at once, so the detach has torn the view down before the attach
        // builds it again.
        manager.executePendingTransactions();
        manager.beginTransaction().attach(fragment).commit();
        manager.executePendingTransactions();
    }

    protected String text(String view) {
        // Throws ClassCastException if the view found is not a TextView.
        return ((android.widget.TextView) app.find(view)).getText().toString();
    }
}
