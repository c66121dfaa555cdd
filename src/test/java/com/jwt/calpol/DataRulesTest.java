/*
 * Checks the app's data files and the DataStore lookups without launching the app. Ages are given
 * in multiples of MONTH. Each test gets a freshly built DataStore, because the field initialisers
 * run for each new test instance and fresh clears the cached singleton first. The last tests check
 * the helpers in Utils and the colour and text-style classes.
 */
package com.jwt.calpol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.support.v4.a.Utils;

import com.jwt.calpol.data.CPSymptom;
import com.jwt.calpol.data.DataStore;
import com.jwt.calpol.data.ImmunisationEntry;
import com.jwt.calpol.data.Product;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The data files, DataStore's rules and the helpers that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {
    /**
     * One month as a timestamp span, so 14 * MONTH is an age of 14 months in Utils' own units.
     */
    private static final long MONTH = Utils.ymdToTimestamp(0, 1, 0);

    private final Context context = RuntimeEnvironment.getApplication();
    private final DataStore store = fresh(context);

    private static DataStore fresh(Context context) {
        // Without clearing the cached instance, getInstance would return one built in an earlier
        // test.
        org.robolectric.util.ReflectionHelpers.setStaticField(DataStore.class, "instance", null);
        return DataStore.getInstance(context);
    }

    @Test
    public void eachDataFileLoads() {
        assertEquals(4, store.getProducts().length);
        assertEquals(9, store.getImmunisations().length);
        assertEquals(4, store.getSymptoms().length);
        assertNotNull(store.getTerms());
        assertNotNull(store.getLegal());
        assertNotNull(store.getPrivacy());
        assertNotNull(store.getCookie());
        assertEquals(1, store.getDosage(1, 2));
    }

    @Test
    public void theDoseIsTheOneOfTheAgeBandAndNoneOutsideThem() {
        Product infant = DataStore.findProductById(1, store.getProducts());
        // The infant product gives "2.5" at 4 months and "5" at 14 months, and null at 1 month and
        // at 7 years, outside every band.
        assertEquals("2.5", DataStore.findDosage(infant, 4 * MONTH).dose);
        assertEquals("5", DataStore.findDosage(infant, 14 * MONTH).dose);
        assertNull(DataStore.findDosage(infant, MONTH));
        assertNull(DataStore.findDosage(infant, 7 * 12 * MONTH));
    }

    @Test
    public void productsForAnAgeAndDosableProductsDiffer() {
        Product[] products = store.getProducts();
        // at one month only the colic drops suit, and they cannot be dosed in the diary
        assertEquals(Arrays.asList(3), DataStore.findProductIndicesForAge(products, MONTH));
        // The results are positions in the products array, not product ids.
        assertEquals(new ArrayList<Integer>(), DataStore.findDosableProductIndices(products, MONTH));
        assertEquals(Arrays.asList(0, 1), DataStore.findDosableProductIndices(products, 14 * MONTH));
    }

    @Test
    public void productsForASymptomMatchByNameAndAge() {
        Product[] products = store.getProducts();
        CPSymptom fever = store.getSymptoms()[0];
        assertEquals(Arrays.asList(0, 1), DataStore.findProductIndicesForSymptom(14 * MONTH, fever, products));
        // The same symptom matches other products at 7 years than at 14 months.
        assertEquals(Arrays.asList(1, 2), DataStore.findProductIndicesForSymptom(7 * 12 * MONTH, fever, products));
        CPSymptom teething = store.getSymptoms()[1];
        assertEquals(Arrays.asList(0, 1), DataStore.findProductIndicesForSymptom(14 * MONTH, teething, products));
    }

    @Test
    public void theScheduleIsFilteredByGenderAndTheProductsOrderedByAge() {
        ImmunisationEntry[] all = store.getImmunisations();
        assertEquals(8, DataStore.filterImmunisations(all, 0).size());
        // Gender 0 gives 8 entries and 1 gives 9, so one entry belongs to girls only.
        assertEquals(9, DataStore.filterImmunisations(all, 1).size());
        // The first product for an age differs at 7 years, 4 months and 1 month.
        assertEquals(7, store.getProductsForTime(7 * 12 * MONTH)[0].id);
        assertEquals(2, store.getProductsForTime(4 * MONTH)[0].id);
        assertEquals(1, store.getProductsForTime(MONTH)[0].id);
    }

    @Test
    public void aShadedPairKeepsItsAlphaAndEqualStylesHashAlike() {
        app.color.ColorPair pair = new app.color.ColorPair();
        pair.setAlpha(128);
        // darker() keeps the alpha that was set, 128.
        assertEquals(128, pair.darker().getAlpha());
        // Two default TextStyles collapse to one element of the set, so equals and hashCode agree
        // for equal styles.
        assertEquals(1, new java.util.HashSet<Object>(Arrays.asList(new app.shape.TextStyle(), new app.shape.TextStyle())).size());
    }

    @Test
    public void datesAgesAndTemperatures() {
        assertEquals(72, Utils.getAgeInMonths("6y"));
        assertEquals(3, Utils.getAgeInMonths("3m"));
        assertEquals(4 * 3600000L + 30 * 60000L, Utils.hmsToTimestamp(4, 30, 0));
        assertEquals(Utils.ymdToTimestamp(1, 0, 0), Utils.ymdToTimestamp(0, 12, 0));
        // 38.2 °C is 38.2 * 9 / 5 + 32 = 100.76 °F, rounded to one place as 100.8.
        assertEquals(100.8f, Utils.celsiusToFahrenheit(38.2f, 1), 0.001f);
        assertEquals(37.6, Utils.roundDouble(37.55, 1), 0.0001);
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.set(2025, 2, 7, 9, 5, 0);
        // Calendar month 2 is March, so the array reads seconds, minutes, hours, day, month from 1
        // and year, each zero-padded to two digits: 00, 05, 09, 07, 03, 2025.
        assertEquals(Arrays.asList("00", "05", "09", "07", "03", "2025"), Arrays.asList(Utils.getDateArray(day.getTimeInMillis())));
        // With the tags removed, the text is "a bold word", and characters 2 to 6 are "bold".
        assertEquals("bold", Utils.getBoldTextFromHtmlTags("a <bold>bold</bold> word").toString().substring(2, 6));
    }
}
