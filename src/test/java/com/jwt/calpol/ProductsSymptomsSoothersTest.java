package com.jwt.calpol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.jwt.calpol.fragments.ProductsFragment;
import com.jwt.calpol.views.CPSnapHorizontalScrollView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 12, 13 and 23: products, the symptom checker and the soothers. */
public class ProductsSymptomsSoothersTest extends AppTest {

    @Test
    public void productsPageThroughAndFlipToTheirDetail() throws Exception {
        addChild("Anna", 2024, 10, 1, true);
        // from the dosage diary, three steps on: products
        app.run("tap dialog_no; tapxy 520 960; tapxy 520 960; tapxy 520 960");
        assertEquals("Products", text("main_content_box_title"));
        app.run("tap main_wheel_box_select_button");
        ProductsFragment products = (ProductsFragment) ((MainActivity) app.activity()).getSupportFragmentManager().findFragmentByTag("fragment-products");
        CPSnapHorizontalScrollView pager = ReflectionHelpers.getField(products, "pagerView");
        assertEquals(4, pager.getAdapter().getCurrentPage());
        app.run("tap product_list_item_image");
        assertTrue(text("products_title_and_subtitle").startsWith("Soothe-Ease"));
        app.run("back");
        assertTrue(pager.isShown());
    }

    @Test
    public void aSymptomLeadsToAProductAndStartDosingToTheDiaryOnIt() throws Exception {
        addChild("Anna", 2024, 10, 1, true);
        app.run("tap dialog_no; tapxy 200 960; tap main_wheel_box_select_button; tap Fever");
        assertEquals("Fever", text("symptom_checker_syndrome_detail_main_title"));
        app.run("tap Little Cool Infant Suspension");
        assertEquals("Little Cool Infant Suspension", text("products_title_and_subtitle"));
        app.run("tap start_monitor_button");
        ProductsFragment diary = (ProductsFragment) ((MainActivity) app.activity()).getSupportFragmentManager().findFragmentByTag("fragment-products");
        assertEquals("Choose the product you are giving", text("textViewPlus2"));
        CPSnapHorizontalScrollView pager = ReflectionHelpers.getField(diary, "pagerView");
        Object[] shown = ReflectionHelpers.getField(diary, "products");
        assertEquals(1, ((com.jwt.calpol.data.Product) shown[pager.getCurrentPosition()]).id);
    }

    @Test
    public void aLullabyPlaysWithANotificationThatLeadsBackToTheSoothers() throws Exception {
        addChild("Anna", 2024, 10, 1, true);
        app.run("tap dialog_no; tapxy 520 960; tap main_wheel_box_select_button; tap Rock-a-bye Baby; tap cPSoundButtonView1");
        assertEquals("Pause", text("Pause"));
        NotificationManager notifications = (NotificationManager) app.activity().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Rock-a-bye Baby", shadowOf(notifications).getAllNotifications().get(0).extras.getCharSequence("android.text").toString());
        app.run("tap cPSoundButtonView1");
        assertEquals("Play", text("Play"));
        app.run("notification");
        assertTrue(app.activity().getIntent().getBooleanExtra("soothers", false));
        assertTrue(app.find("songName").isShown());
    }
}
