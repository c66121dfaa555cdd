/*
 * Runs the app's main screen: a pager of child pages at the top, a content box that summarises the
 * current child's last dose and temperature, a jog wheel, and a popup panel that slides up to host
 * one section fragment at a time. onCreate loads the latest entries, themes the screen, builds the
 * pager and posts the rest of the setup to the UI queue. setupLayout sizes every region from the
 * visible display frame and fixes the popup's open and closed positions. showFragment swaps the
 * section fragment into the popup container, openPopup slides the panel up, and setPopupOpen
 * slides or snaps it down. The shared flags popupOpen and popupAnimating stop content swaps while
 * the panel is up and make Back do nothing during a slide.
 */
package com.jwt.calpol;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jwt.calpol.activity.CPInfoActivity;
import com.jwt.calpol.activity.CPSettingsActivity;
import com.jwt.calpol.activity.CPVideoActivity;
import com.jwt.calpol.analytics.Analytics;
import com.jwt.calpol.data.ChildrenDatabase;
import com.jwt.calpol.data.TemperatureReading;
import com.jwt.calpol.data.Event;
import com.jwt.calpol.data.Product;
import com.jwt.calpol.data.Settings;
import com.jwt.calpol.details.DosePagerController;
import com.jwt.calpol.dialogs.GenericDialogFragment;
import com.jwt.calpol.fragments.BaseFragment;
import com.jwt.calpol.fragments.ChildPageFragment;
import com.jwt.calpol.fragments.DosageDiaryFragment;
import com.jwt.calpol.fragments.ImmunisationOverviewFragment;
import com.jwt.calpol.fragments.FindNearestFragment;
import com.jwt.calpol.fragments.HistoryFragment;
import com.jwt.calpol.fragments.ProductDetailFragment;
import com.jwt.calpol.fragments.ProductsFragment;
import com.jwt.calpol.fragments.SoothersFragment;
import com.jwt.calpol.fragments.SymptomListFragment;
import com.jwt.calpol.fragments.TemperatureTrackerFragment;
import com.jwt.calpol.jogwheel.JogWheel;
import com.jwt.calpol.news.ImmunisationReminder;
import com.jwt.calpol.news.VersionChecker;
import com.jwt.calpol.util.BaseActivity;
import com.jwt.calpol.util.SoundEffectPlayer;
import com.jwt.calpol.views.CPAnimRelativeLayout;
import com.jwt.calpol.views.MathUtils;
import com.jwt.calpol.views.TextViewPlus;
import com.jwt.calpolireland.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Main activity.
 * Manages most logic for initialising fragments etc.
 */
public class MainActivity extends BaseActivity implements ProductDetailFragment.ProductSelectListener, ProductsFragment.ProductsCallback, HistoryFragment.HistoryListener, VersionChecker.VersionCheckListener {

    /**
     * Width divided by height, set by setupLayout after any fixed metrics are applied, for example
     * 1080 / 1800 = 0.6.
     */
    float aspectRatio;
    /**
     * Created in onCreate and released in onDestroy; sound 3 plays on every popup close that the
     * user triggers.
     */
    SoundEffectPlayer soundEffects;
    /**
     * Visible display size in pixels, which setupLayout may replace with fixed values; every
     * layout dimension is derived from these.
     */
    int screenHeight, screenWidth;

    /**
     * True from openPopup until setPopupOpen runs; while true, showFragment ignores requests and
     * Back goes to the popup's fragment first.
     */
    boolean popupOpen = false;
    /**
     * True while a popup slide is running; onBackPressed returns early during that time and
     * stopPopupAnimating clears it.
     */
    boolean popupAnimating = false;

    /**
     * Decided in setupLayout from the device model and frame size; when true, fixed 1080 by 1800
     * metrics and small pixel offsets are used.
     */
    public boolean largeScreen;
    private View leftTextContainer;
    private View rightTextContainer;

    JogWheel jogWheel;
    ImageView overlayImage;

    /**
     * Drives the top pager; paging is turned off while the popup is open and turned back on when
     * it closes.
     */
    DosePagerController topBoxController;
    TextViewPlus contentTitle;
    TextViewPlus contentSubtitle;
    TextViewPlus contentText;

    /**
     * Latest dose and temperature for the current child, or null when the database has none;
     * loadLastEntries refills both, and every summary and visibility choice branches on them.
     */
    Event            lastDosage      = null;
    TemperatureReading lastTemperature = null;
    /**
     * Selects which summary, colours and visibility rules apply: 0 history, 4 dosage diary, 6
     * temperature, and 1 or 5 while the wheel is in a selection mode. It starts at -1, and
     * onCreate sets it to 4.
     */
    int             contentMode     = -1;
    /**
     * Created once on the first resume and reused, so every later resume only starts a new check.
     */
    VersionChecker   appStatusChecker = null;

    /**
     * The flag is passed straight to setPopupOpen, where true means an animated slide down and
     * false means an instant snap to the closed position.
     */
    static void closePopup(MainActivity activity, boolean animated) {
        activity.setPopupOpen(animated);
    }

    /**
     * Must run after the window is attached, because getWindowVisibleDisplayFrame reads the real
     * frame; it also creates the jog wheel and overlay that later code relies on.
     */
    static void setupLayout(MainActivity activity) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        activity.screenWidth = rect.right - rect.left;
        activity.screenHeight = rect.bottom - rect.top;
        int availableWidth = activity.screenWidth;
        int availableHeight = activity.screenHeight;
        // only a few devices count as large screens; the Nexus 5X only when it reports a smaller display
        activity.largeScreen = !Build.MODEL.equals("Nexus 6") && !Build.MODEL.equals("Nexus 6P") && !Build.MODEL.contains("S6")
                && !Build.MODEL.equals("Nexus 5X") ? false
                : availableWidth < 1440 && availableHeight < 2560 ? Build.MODEL.equals("Nexus 5X") : true;
        // largeScreen is already set from the model list and frame size: the listed models count
        // as large when the frame is at least 1440 wide or 2560 high, and the model tested here
        // counts as large at any size. That model then gets fixed 850 by 1350 metrics, and other
        // large screens get 1080 by 1800.
        if (Build.MODEL.equals("Nexus 5X")) {
            activity.screenWidth = 850;
            activity.screenHeight = 1350;
        } else if (activity.largeScreen) {
            activity.screenWidth = 1080;
            activity.screenHeight = 1800;
        }
        activity.aspectRatio = (float) activity.screenWidth / activity.screenHeight;
        ViewGroup root = (ViewGroup) activity.findViewById(R.id.main_root);
        View topBox = activity.findViewById(R.id.main_top_box);
        View contentBox = activity.findViewById(R.id.main_content_box);
        RelativeLayout wheelBox = (RelativeLayout) activity.findViewById(R.id.main_wheel_box);
        View popupBox = activity.findViewById(R.id.main_popup_box);
        View wheelInfoButton = activity.findViewById(R.id.main_wheel_box_info_button);
        View popupBoxWithoutShadow = activity.findViewById(R.id.popup_box_without_shadow);
        ViewGroup.MarginLayoutParams rootParams = (ViewGroup.MarginLayoutParams) root.getLayoutParams();
        // The root is twice the screen height, giving the popup room below the visible area; 1800
        // gives 3600.
        rootParams.height = activity.screenHeight << 1;
        root.setLayoutParams(rootParams);
        ViewGroup.MarginLayoutParams topBoxParams = (ViewGroup.MarginLayoutParams) topBox.getLayoutParams();
        topBoxParams.height = MathUtils.divideByScale(activity.screenWidth, 4.0F);
        topBox.setLayoutParams(topBoxParams);
        int topBoxHeight = topBoxParams.height;
        ViewGroup.MarginLayoutParams wheelBoxParams = (ViewGroup.MarginLayoutParams) wheelBox.getLayoutParams();
        wheelBoxParams.height = activity.screenWidth;
        // The wheel box starts so that half the width plus 28% of it shows at the bottom. With
        // width 1080: 1080 / 2 is 540 (integer division), plus 302.4, rounds to 842, so the top is
        // 1800 - 842 = 958.
        int wheelBoxTop = activity.screenHeight - Math.round(activity.screenWidth / 2 + activity.screenWidth * 0.28F);
        wheelBoxParams.setMargins(0, wheelBoxTop, 0, 0);
        wheelBox.setLayoutParams(wheelBoxParams);
        int wheelBoxVisibleHeight = activity.screenHeight - wheelBoxTop;
        ViewGroup.MarginLayoutParams infoButtonParams = (ViewGroup.MarginLayoutParams) wheelInfoButton.getLayoutParams();
        // The info button is a square about a tenth of the width; 1080 gives about 112 pixels,
        // centred at 91% across and 16% down the wheel box.
        infoButtonParams.width = (int) (activity.screenWidth * 0.104166664F);
        infoButtonParams.height = infoButtonParams.width;
        infoButtonParams.leftMargin = MathUtils.multiplyByScale(activity.screenWidth, 0.91F) - infoButtonParams.width / 2;
        if (activity.largeScreen) {
            infoButtonParams.leftMargin += 20;
        }
        infoButtonParams.topMargin = MathUtils.multiplyByScale(activity.screenWidth, 0.16F) - infoButtonParams.height / 2;
        wheelInfoButton.setLayoutParams(infoButtonParams);
        ViewGroup.MarginLayoutParams contentBoxParams = (ViewGroup.MarginLayoutParams) contentBox.getLayoutParams();
        // The content box fills the space between the top box and the visible part of the wheel,
        // plus 2% of the height so that it overlaps slightly: 1800 - (842 + top box height) + 36.
        contentBoxParams.height = activity.screenHeight - (wheelBoxVisibleHeight + topBoxHeight) + (int) (activity.screenHeight * 0.02F);
        contentBoxParams.leftMargin = (int) (activity.screenWidth * 0.018F);
        contentBoxParams.rightMargin = contentBoxParams.leftMargin;
        contentBox.setLayoutParams(contentBoxParams);
        ViewGroup.MarginLayoutParams innerPopupParams = (ViewGroup.MarginLayoutParams) popupBoxWithoutShadow.getLayoutParams();
        // This margin leaves room for the shadow above the inner popup, and it is reused as
        // shadowHeight: 1800 × 0.048 gives 86.
        innerPopupParams.topMargin = (int) (activity.screenHeight * 0.048F);
        popupBoxWithoutShadow.setLayoutParams(innerPopupParams);
        int shadowHeight = innerPopupParams.topMargin;
        ViewGroup.MarginLayoutParams popupBoxParams = (ViewGroup.MarginLayoutParams) popupBox.getLayoutParams();
        popupBoxParams.height = shadowHeight + MathUtils.divideByScale(activity.screenWidth, 0.802005F);
        popupBox.setLayoutParams(popupBoxParams);
        int popupBoxHeight = popupBoxParams.height;
        // Open means the whole popup is visible at the bottom of the screen. Closed leaves only
        // the height times MathUtils.SCALE showing, so the slide distance is the difference
        // between the two positions.
        activity.popupOpenTopPosition = activity.screenHeight - popupBoxParams.height;
        int closedVisibleHeight = (int) (popupBoxParams.height * MathUtils.SCALE);
        activity.popupClosedTopPosition = activity.screenHeight - closedVisibleHeight;
        View closeButton = activity.findViewById(R.id.main_popup_box_close_button);
        ViewGroup.MarginLayoutParams closeButtonParams = (ViewGroup.MarginLayoutParams) closeButton.getLayoutParams();
        closeButtonParams.topMargin = (int) (popupBoxHeight * 0.09F);
        closeButton.setLayoutParams(closeButtonParams);
        // The wheel is 94% of the width (1015 for 1080) and is placed 46 pixels down, which is
        // round(1080 - 1033.56).
        activity.jogWheel = new JogWheel(activity, Math.round(activity.screenWidth * 0.94F));
        RelativeLayout wheelRoot = (RelativeLayout) activity.findViewById(R.id.main_wheel_box_root_view);
        wheelRoot.addView(activity.jogWheel);
        RelativeLayout.LayoutParams wheelParams = (RelativeLayout.LayoutParams) activity.jogWheel.getLayoutParams();
        wheelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        wheelParams.topMargin = Math.round(activity.screenWidth - activity.screenWidth * 0.957F);
        activity.jogWheel.setLayoutParams(wheelParams);
        View selectButton = activity.findViewById(R.id.main_wheel_box_select_button);
        ViewGroup.MarginLayoutParams selectButtonParams = (ViewGroup.MarginLayoutParams) selectButton.getLayoutParams();
        selectButtonParams.width = Math.round(activity.screenWidth * 0.27F);
        selectButtonParams.height = selectButtonParams.width;
        // This centres the select button in the wheel box and nudges it down by 1% of the width.
        // For 1080: the width is round(291.6) = 292, and 540 - 146 + 10.8 rounds to 405.
        selectButtonParams.topMargin = (int) Math.round(activity.screenWidth / 2 - selectButtonParams.height / 2 + activity.screenWidth * 0.01);
        selectButton.setLayoutParams(selectButtonParams);
        // The overlay always starts with the girl drawable; applyGenderTheme only swaps it when it
        // runs after this point, because before that overlayImage is null.
        activity.overlayImage = new ImageView(activity);
        activity.overlayImage.setImageResource(R.drawable.cp_jogwheel_overlay_girl);
        RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(activity.screenWidth, activity.screenHeight);
        if (activity.largeScreen) {
            overlayParams.setMargins(23, 0, 0, 0);
        }
        activity.overlayImage.setLayoutParams(overlayParams);
        wheelRoot.addView(activity.overlayImage);
    }

    /**
     * Needs jogWheel, so it has to run after setupLayout; otherwise setListener would be called on
     * null.
     */
    static void setupClickListeners(MainActivity activity) {
        View infoButton = activity.findViewById(R.id.main_popup_box_info_button);
        if (activity.largeScreen) {
            // This passes the view's current params back unchanged, which also asks for a new
            // layout pass.
            infoButton.setLayoutParams(infoButton.getLayoutParams());
        }
        infoButton.setOnClickListener(new InfoClickListener(activity));
        activity.findViewById(R.id.main_wheel_box_select_button).setOnClickListener(new SelectClickListener(activity));
        activity.findViewById(R.id.main_popup_box_close_button).setOnClickListener(new CloseClickListener(activity));
        activity.jogWheel.setListener(new WheelSelectionListener(activity));
    }

    static void openInfo(MainActivity activity) {
        activity.startActivity(new Intent(activity, CPInfoActivity.class));
    }

    static void openSettings(MainActivity activity) {
        // Request code 100 is matched in onActivityResult, which uses the returned data only when
        // the result is RESULT_OK.
        activity.startActivityForResult(new Intent(activity, CPSettingsActivity.class), 100);
    }

    /**
     * This skips the animation when the panel is already at the open position, but the flag,
     * paging and warning updates below still run.
     */
    static void openPopup(MainActivity activity) {
        CPAnimRelativeLayout popOutView = (CPAnimRelativeLayout) activity.findViewById(R.id.main_popup_box);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) popOutView.getLayoutParams();
        if (layoutParams.topMargin != activity.popupOpenTopPosition) {
            // The panel is moved to its open margin at once and animated from where it was: the
            // start offset is 0 and the end offset is open minus closed. With the defaults, 10 -
            // 700 gives -690, a slide upward.
            TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f,
                    activity.popupOpenTopPosition - activity.popupClosedTopPosition);
            translateAnimation.setFillAfter(false);
            translateAnimation.setDuration(500);
            popOutView.setTopMargin(activity.popupOpenTopPosition);
            popOutView.setShowing(true);
            popOutView.setTargetView(activity.findViewById(R.id.popup_shadow));
            popOutView.setAnimationListener(new PopupOpenedListener(activity));
            // This is set before startAnimation so that a Back press during the 500 ms slide is
            // ignored.
            activity.popupAnimating = true;
            popOutView.startAnimation(translateAnimation);
            activity.findViewById(R.id.popup_shadow).startAnimation(activity.fadeInAnimation);
        }
        popOutView.setLayoutParams(layoutParams);
        activity.popupOpen = true;
        activity.topBoxController.setPagingEnabled(false);
        activity.findViewById(R.id.main_paracetamol_warning).setVisibility(View.GONE);
    }

    /**
     * This clears the flag that onBackPressed checks; the return value is always false.
     */
    static boolean stopPopupAnimating(MainActivity activity) {
        activity.popupAnimating = false;
        return false;
    }

    /**
     * Colours are applied before the text; with contentMode 0, all four views are coloured once at
     * least one entry exists.
     */
    static void showHistorySummary(MainActivity activity) {
        final TextViewPlus left = (TextViewPlus) activity.findViewById(R.id.main_content_left_text1);
        final TextViewPlus left2 = (TextViewPlus) activity.findViewById(R.id.main_content_left_text2);
        final TextViewPlus right = (TextViewPlus) activity.findViewById(R.id.main_content_right_text1);
        final TextViewPlus right2 = (TextViewPlus) activity.findViewById(R.id.main_content_right_text2);
        activity.applyTextColors(left, left2, right, right2);
        // With no dose and no temperature, the box shows the no-data subtitle and the history text
        // block, which updateContentVisibility makes visible.
        if (activity.lastDosage == null && activity.lastTemperature == null) {
            activity.contentSubtitle.getVisibility();
            activity.contentSubtitle.getVisibility();
            activity.contentSubtitle.getVisibility();
            activity.contentSubtitle.setText(activity.getResources().getString(R.string.main_content_box_no_data_stored));
            activity.contentText.setText(activity.getResources().getString(R.string.main_content_box_history_content));
        }
        if (activity.lastDosage != null) {
            activity.contentSubtitle.setText(activity.getResources().getString(R.string.temperature_last_subtitle));
            left.setText(activity.getResources().getString(R.string.main_content_box_last_dosage));
            // Elements 2 and 1 of the date array are joined by a colon, then elements 3, 4 and 5
            // follow, separated by slashes.
            final String[] dateArray = android.support.v4.a.Utils.getDateArray(activity.lastDosage.time.getTime());
            right.setText(dateArray[2] + ":" + dateArray[1] + " on " + dateArray[3] + "/" + dateArray[4] + "/"
                    + dateArray[5]);
        }
        // The second row shows only when a temperature exists. The subtitle it sets is the same
        // string the dose branch uses, so the order of the two branches does not change it.
        if (activity.lastTemperature != null) {
            left2.setVisibility(View.VISIBLE);
            right2.setVisibility(View.VISIBLE);
            activity.contentSubtitle.setText(activity.getResources().getString(R.string.temperature_last_subtitle));
            left2.setText(activity.getResources().getString(R.string.temperature_last));
            // Units value 1 shows the stored amount with the Celsius label; any other value passes
            // it through Utils.celsiusToFahrenheit with 1 and uses the Fahrenheit label.
            String tempText = Settings.getInstance(activity).getTemperatureUnits() == 1
                    ? activity.lastTemperature.amount + " " + activity.getResources().getString(R.string.unit_temperature_c)
                    : String.valueOf(android.support.v4.a.Utils.celsiusToFahrenheit(activity.lastTemperature.amount, 1)) + " "
                    + activity.getResources().getString(R.string.unit_temperature_f);
            final String[] dateArray = android.support.v4.a.Utils.getDateArray(activity.lastTemperature.date.getTime());
            right2.setText(tempText + " on " + dateArray[3] + "/" + dateArray[4] + "/" + dateArray[5]);
        }
    }

    /**
     * Only the first row is used here; null goes to applyTextColors for the second-row views,
     * which mode 4 does not touch.
     */
    static void showDosageSummary(MainActivity activity) {
        final TextViewPlus left = (TextViewPlus) activity.findViewById(R.id.main_content_left_text1);
        final TextViewPlus left2 = (TextViewPlus) activity.findViewById(R.id.main_content_left_text2);
        final TextViewPlus right = (TextViewPlus) activity.findViewById(R.id.main_content_right_text1);
        final TextViewPlus right2 = (TextViewPlus) activity.findViewById(R.id.main_content_right_text2);
        activity.applyTextColors(left, null, right, null);
        if (activity.lastDosage == null) {
            activity.contentSubtitle.setText(activity.getResources().getString(R.string.main_content_box_no_dosages_recorded));
            activity.contentText.setText(activity.getResources().getString(R.string.main_content_box_dosage_diary_content));
        } else {
            activity.contentSubtitle.setText(activity.getResources().getString(R.string.dosage_diary_last));
            left2.setVisibility(View.GONE);
            right2.setVisibility(View.GONE);
            // The dose row joins the event's title and subtitle with a space, and puts the time
            // and date on the right.
            left.setText(activity.lastDosage.title + " " + activity.lastDosage.subtitle);
            final String[] dateArray = android.support.v4.a.Utils.getDateArray(activity.lastDosage.time.getTime());
            right.setText(dateArray[2] + ":" + dateArray[1] + " on " + dateArray[3] + "/" + dateArray[4] + "/"
                    + dateArray[5]);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The hardware volume keys then change the media stream that the sound effects play on.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        soundEffects = new SoundEffectPlayer(this);

        // Runs before any summary is drawn, so lastDosage and lastTemperature are set for the
        // first content refresh.
        loadLastEntries();

        applyGenderTheme();

        contentTitle = (TextViewPlus) findViewById(R.id.main_content_box_title);
        contentSubtitle = (TextViewPlus) findViewById(R.id.main_content_box_subtitle);
        contentText = (TextViewPlus) findViewById(R.id.main_content_box_content_text);
        leftTextContainer = findViewById(R.id.left_text_container);
        rightTextContainer = findViewById(R.id.right_text_container);
        // Both fades last 500 ms, the same as the popup slides, so the shadow fades in or out with
        // the panel. They have to exist before openPopup or setPopupOpen run.
        fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setFillAfter(false);
        fadeInAnimation.setDuration(500);

        fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setFillAfter(false);
        fadeOutAnimation.setDuration(500);


        // Sends the device language as a tracked state and sets it, with a fixed country code, on
        // the analytics session.
        HashMap<String, Object> attributesMap = new HashMap<>();
        attributesMap.put("ma.language", Locale.getDefault().getLanguage());
        Analytics.trackStateWithParams("ma.language", attributesMap);
        Analytics.setLanguage(Locale.getDefault().getLanguage());
        Analytics.setCountryCode("ie");

        final View topBox = findViewById(R.id.main_top_box);
        topBoxController = new DosePagerController(topBox, getSupportFragmentManager());
        topBoxController.setPagingEnabled(true);

        topBoxController.setListener(new MainRefreshListener(this));

        // contentMode is still -1 here, so showFragment returns at once; the mode then becomes 4,
        // which makes the first content box the dosage diary.
        showContentType(contentMode);
        contentMode = 4;
        refreshLayout();

        // Posting to the content view defers the rest of the setup until the UI thread handles
        // this message, after the view hierarchy is attached.
        getWindow().getDecorView().findViewById(android.R.id.content).post(new LayoutSetupRunnable(this));

        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Any stored value other than 100, including the default 0 on a fresh install, counts as
        // the first start; commit writes the flag before the video starts.
        int firstRun = sp.getInt("first_start", 0);
        if (firstRun != 100) {
            SharedPreferences.Editor ed = sp.edit();
            ed.putInt("first_start", 100);
            ed.commit();
            // The intro video plays first; its result 12 then shows the "no child" dialog.
            startActivityForResult(new Intent(this, CPVideoActivity.class).putExtra("first_start", true), 1234);
        }
        // Started on a separate thread so that the work does not block onCreate.
        new Thread(new DatabaseRefreshRunnable(this)).start();
        final Intent refIntent = getIntent();
        // A type extra other than -1 posts a child update, which gets the type and the whole
        // intent after the layout work posted above.
        final int refType = refIntent.getIntExtra("type", -1);
        if (refType != -1) {
            getWindow().getDecorView().findViewById(android.R.id.content)
                    .post(new ChildUpdateRunnable(this, refType, refIntent));
        }

        // The soothers extra posts after the layout setup, so the soothers view opens only once
        // the screen is built.
        if (getIntent().getBooleanExtra("soothers", false)) {
            getWindow().getDecorView().findViewById(android.R.id.content).post(new ShowSoothersRunnable(this));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.facebook.a.a_2.b(this);

        // Tracking stops on every pause and starts again in onResume, so a session covers only the
        // time the screen is in the foreground.
        Analytics.stopTracking();
    }

    @Override
    protected void onResume() {
        super.onResume();

        Analytics.startTracking(this);
        com.facebook.a.a_2.a(this);

        // check for killswitch and update
        if (null == appStatusChecker) {
            appStatusChecker = new VersionChecker(this);
            appStatusChecker.setListener(this);
        }

        // Its result comes back through onCheckComplete, which may close the activity or switch
        // the wheel to the update slot.
        appStatusChecker.startCheck();

    }

    @Override
    public void onBackPressed() {
        // Back does nothing during a slide, so the popup cannot be closed or reopened halfway
        // through an animation.
        if (popupAnimating) {
            return;
        }

        if (!popupOpen) {
            super.onBackPressed();
        } else {
            // Expects a BaseFragment in the popup container whenever popupOpen is true. If
            // handleBackPressed returns true, the fragment has used the press and the popup stays
            // open.
            final BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.main_popup_content_fragment_container);
            if (fragment.handleBackPressed()) {
                return;
            }

            if (Settings.getInstance(this).isSounds()) {
                soundEffects.playSound(3);
            }
            // true asks for the animated slide down, not the instant snap.
            setPopupOpen(true);
        }
    }

    @Override
    public void onDestroy() {
        // The views and controllers are nulled after the sound player is released, so the
        // destroyed activity no longer holds references to them.
        soundEffects.release();
        contentTitle = null;
        contentSubtitle = null;
        contentText = null;
        leftTextContainer = null;
        rightTextContainer = null;
        jogWheel = null;
        topBoxController = null;
        super.onDestroy();
    }

    /**
     * Fallback positions used until setupLayout computes the real ones; openPopup and setPopupOpen
     * compare the panel's top margin against these values.
     */
    int popupOpenTopPosition = 10;
    int popupClosedTopPosition = 700;
    private AlphaAnimation fadeOutAnimation;
    AlphaAnimation fadeInAnimation;

    /**
     * Despite its name, both branches close the panel: true slides it down over 500 ms, and false
     * moves it to the closed margin at once, hides the shadow and shows the paracetamol warning
     * again.
     */
    private void setPopupOpen(final boolean open) {
        final CPAnimRelativeLayout popOutView = (CPAnimRelativeLayout) findViewById(R.id.main_popup_box);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) popOutView.getLayoutParams();

        if (open) {
            // When the panel is already at the closed margin there is no animation, but the flag
            // and paging updates at the end still run.
            if (layoutParams.topMargin != popupClosedTopPosition) {
                layoutParams.topMargin = popupClosedTopPosition;

                // The slide goes from offset 0 to closed minus open, a downward move; with the
                // defaults, 700 - 10 gives 690 pixels.
                final TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f,
                        0, (0.0f + popupClosedTopPosition - popupOpenTopPosition));
                translateAnimation.setFillAfter(false);
                translateAnimation.setDuration(500);

                popOutView.setShowing(false);
                popOutView.setTopMargin(popupClosedTopPosition);
                popOutView.setTargetView(findViewById(R.id.popup_shadow));
                popOutView.setAnimationListener(new ReloadOnUpdateListener(this));

                // Cleared again by stopPopupAnimating, which reloadEntries calls.
                popupAnimating = true;
                popOutView.startAnimation(translateAnimation);
                findViewById(R.id.popup_shadow).startAnimation(fadeOutAnimation);
            }

        } else {
            ViewGroup.LayoutParams params = popOutView.getLayoutParams();
            ((ViewGroup.MarginLayoutParams) params).topMargin = popupClosedTopPosition;
            popOutView.setLayoutParams(params);
            findViewById(R.id.popup_shadow).setVisibility(View.INVISIBLE);
            findViewById(R.id.main_paracetamol_warning).setVisibility(View.VISIBLE);
        }

        // The flag drops as soon as the slide starts, not when it ends, so showFragment accepts
        // new content during the close animation while Back is still blocked by popupAnimating.
        popupOpen = false;
        topBoxController.setPagingEnabled(true);
    }

    final void hidePopup(boolean animated) {
        closePopup(this, animated);
    }

    final void loadActivePopups() {
        openPopup(this);
    }

    /**
     * Runs when the popup has slid closed: Back works again and the entries reload.
     */
    final void reloadEntries() {
        // The animation flag is cleared first, so Back works again even while the entries reload.
        stopPopupAnimating(this);
        onDetailClosed();
    }

    final void showContentType(final int type) {
        // Passes scroll position 0 and product id -1, so type 4 opens the dosage diary rather than
        // a product list.
        showFragment(type, 0, -1);
    }

    final void showFragment(final int type, final int scrollPosition, final long productDetailId) {
        // Type -1 means nothing has been chosen. While the popup is open, the content stays in
        // place so that it is not swapped under the user.
        if (type == -1 || popupOpen) {
            return;
        }

        switch (type) {
            case 0: {
                final FragmentManager supportFragmentManager = getSupportFragmentManager();
                final FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();

                // Every case replaces the content of the same container, so only one section
                // fragment exists at a time; the tags let other code find it.
                final HistoryFragment historyFragment = new HistoryFragment();
                fragmentTransaction.replace(R.id.main_popup_content_fragment_container, historyFragment,
                        "fragment-history");
                fragmentTransaction.commit();
                break;
            }
            case 1: {
                final FragmentManager supportFragmentManager = getSupportFragmentManager();
                final FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
                ImmunisationOverviewFragment immunisationFragment = new ImmunisationOverviewFragment();
                Bundle args = new Bundle();
                // The immunisation list gets its starting scroll position through its arguments.
                args.putInt("scrollPosition", scrollPosition);
                immunisationFragment.setArguments(args);

                fragmentTransaction.replace(R.id.main_popup_content_fragment_container, immunisationFragment,
                        "fragment-immunisation");
                fragmentTransaction.commit();
                break;
            }
            case 2: {
                final FragmentManager supportFragmentManager = getSupportFragmentManager();
                final FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();

                final FindNearestFragment nearestFragment = new FindNearestFragment();
                fragmentTransaction.replace(R.id.main_popup_content_fragment_container, nearestFragment,
                        "fragment-find-my-nearest");
                fragmentTransaction.commit();
                break;
            }
            case 3: {
                final FragmentManager supportFragmentManager = getSupportFragmentManager();
                final FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();

                final SymptomListFragment symptomCheckerFragment = new SymptomListFragment();
                fragmentTransaction.replace(R.id.main_popup_content_fragment_container, symptomCheckerFragment,
                        "fragment-symptom-checker");
                fragmentTransaction.commit();
                break;
            }
            case 4: {
                final FragmentManager supportFragmentManager = getSupportFragmentManager();
                final FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();

                // A product chosen elsewhere (the symptom checker's start dosing) opens in the diary.
                if (productDetailId >= 0) {
                    fragmentTransaction.replace(R.id.main_popup_content_fragment_container,
                            ProductsFragment.newInstance(1, productDetailId), "fragment-products");
                    fragmentTransaction.commit();
                    break;
                }
                final DosageDiaryFragment dosageDiaryFragment = new DosageDiaryFragment();
                fragmentTransaction.replace(R.id.main_popup_content_fragment_container, dosageDiaryFragment,
                        "fragment-dosage-diary");
                fragmentTransaction.commit();
                break;
            }
            case 6: {
                final FragmentManager supportFragmentManager = getSupportFragmentManager();
                final FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();


                final TemperatureTrackerFragment temperatureFragment = new TemperatureTrackerFragment();
                // The temperature tracker gets a save listener tied to this activity, so a saved
                // reading can reach the main screen.
                temperatureFragment.setSaveListener(new ReloadOnSaveListener(this));
                fragmentTransaction.replace(R.id.main_popup_content_fragment_container, temperatureFragment,
                        "fragment-temperature-tracker");
                fragmentTransaction.commit();
                break;
            }
            case 7: {
                final FragmentManager supportFragmentManager = getSupportFragmentManager();
                final FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();

                // Created with 0 and the given id, which is -1 unless a product was passed in.
                final ProductsFragment productsFragment = ProductsFragment.newInstance(0, productDetailId);

                fragmentTransaction.replace(R.id.main_popup_content_fragment_container, productsFragment,
                        "fragment-products");
                fragmentTransaction.commit();

                break;
            }

            case 5: {
                final FragmentManager supportFragmentManager = getSupportFragmentManager();
                final FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();

                final SoothersFragment soothersFragment = new SoothersFragment();
                fragmentTransaction.replace(R.id.main_popup_content_fragment_container, soothersFragment,
                        "fragment-soothers");

                fragmentTransaction.commit();
                break;
            }
            default: {
                break;
            }
        }
    }

    final void refreshLayout() {
        // Posted rather than run directly, so the content box updates after any pending layout
        // work on the UI thread.
        getWindow().getDecorView().findViewById(android.R.id.content).post(new ContentBoxUpdater(this));
    }

    final void applyGenderTheme() {
        final View viewById = findViewById(R.id.main_root);
        // Gender 0 picks the boy background and overlay; every other value, including unknown
        // ones, picks the girl versions.
        switch (Settings.getInstance(this).getGender()) {
            case 0: {
                viewById.setBackgroundResource(R.drawable.cp_bg_boy);

                // overlayImage is null until setupLayout creates it, so the first call from
                // onCreate only sets the background.
                if (overlayImage != null) {
                    overlayImage.setImageResource(R.drawable.cp_jogwheel_overlay_boy);
                    overlayImage.invalidate();
                }
                break;
            }
            default: {
                viewById.setBackgroundResource(R.drawable.cp_bg_girl);

                if (overlayImage != null) {
                    overlayImage.setImageResource(R.drawable.cp_jogwheel_overlay_girl);
                    overlayImage.invalidate();
                }
                break;
            }
        }
    }

    /**
     * Opens its own database, reads the first row of each cursor for the current child, and closes
     * both cursors and the database before returning. A cursor with no rows sets the matching
     * field to null.
     */
    final void loadLastEntries() {

        lastTemperature = new TemperatureReading();
        lastDosage = new Event();

        final ChildrenDatabase children = new ChildrenDatabase(this);
        children.open();

        // The current child is the id stored in Settings; entries of other children are never read
        // here.
        final long currentChildID = Settings.getInstance(this).getId();

        final Cursor latestDosage = children.getLatestDosage(currentChildID);
        if (latestDosage.moveToFirst()) {
            // The event's id field gets the row's child_id column, and the time column becomes a
            // Date.
            lastDosage.id = latestDosage.getLong(latestDosage.getColumnIndex("child_id"));
            lastDosage.time = new Date(latestDosage.getLong(latestDosage.getColumnIndex("time")));
            lastDosage.title = latestDosage.getString(latestDosage.getColumnIndex("title"));
            lastDosage.subtitle = latestDosage.getString(latestDosage.getColumnIndex("subtitle"));
        } else {
            lastDosage = null;
        }
        latestDosage.close();
        final Cursor latestTemperature = children.getTemperatureEvents(currentChildID);
        if (latestTemperature.moveToFirst()) {
            lastTemperature.childId = latestTemperature.getLong(latestTemperature.getColumnIndex("child_id"));
            // The temperature is stored as read, in Celsius; conversion happens only when it is
            // displayed.
            lastTemperature.amount = latestTemperature.getFloat(latestTemperature.getColumnIndex("temperature"));
            lastTemperature.date = new Date(latestTemperature.getLong(latestTemperature.getColumnIndex("time")));
        } else {
            lastTemperature = null;
        }
        latestTemperature.close();
        // Closed through the helper's database field once both cursors are closed.
        children.database.close();
    }

    public final void showTemperatureSummary() {
        final TextViewPlus left = (TextViewPlus) findViewById(R.id.main_content_left_text1);
        final TextViewPlus left2 = (TextViewPlus) findViewById(R.id.main_content_left_text2);
        final TextViewPlus right = (TextViewPlus) findViewById(R.id.main_content_right_text1);
        final TextViewPlus right2 = (TextViewPlus) findViewById(R.id.main_content_right_text2);

        // A reading without a date counts as no reading, which avoids calling getTime on null
        // below.
        if (lastTemperature == null || lastTemperature.date == null) {
            contentSubtitle.setText(getResources().getString(R.string.temperature_notemperature));
            contentText.setText(R.string.main_content_box_temperature_tracker_content);
        } else {
            contentSubtitle.setText(getResources().getString(R.string.temperature_last_subtitle));

            left2.setVisibility(View.GONE);
            // null is passed for left2, which mode 6 does not colour; right2 is coloured but then
            // hidden below.
            applyTextColors(left, null, right, right2);
            left.setText(getResources().getString(R.string.temperature_last));

            String tempText;

            if (Settings.getInstance(this).getTemperatureUnits() == 1) {
                tempText = lastTemperature.amount + " " + getResources().getString(R.string.unit_temperature_c);
            } else {
                tempText = android.support.v4.a.Utils.celsiusToFahrenheit(lastTemperature.amount, 1) + " "
                        + getResources().getString(R.string.unit_temperature_f);
            }

            right2.setVisibility(View.GONE);
            String time = "";
            final String[] dateArray = android.support.v4.a.Utils.getDateArray(lastTemperature.date.getTime());


            time = dateArray[2] + ":" + dateArray[1] + " " + "on " + dateArray[3] + "/" + dateArray[4] + "/"
                    + dateArray[5];

            // Value and time go on two lines in one view. For example, 37.5 with units 1 gives
            // "37.5 " plus the Celsius label, a line break, then the time.
            right.setText(tempText + "\n" + time);
        }
    }

    /**
     * Which views are touched depends on contentMode: mode 0 colours all four, mode 4 only left
     * and right, and mode 6 left, right and right2. A null argument is only allowed for a view the
     * current mode does not touch, and any other mode leaves all four unchanged.
     */
    private void applyTextColors(final TextViewPlus left, final TextViewPlus left2, final TextViewPlus right, final TextViewPlus right2) {
        switch (contentMode) {
            case 0: {
                // Colours apply only when there is something to show; otherwise the views keep
                // their previous colours.
                if (lastDosage != null || lastTemperature != null) {
                    left.setTextColor(getResources().getColor(R.color.main_content_box_left_text));
                    left2.setTextColor(getResources().getColor(R.color.main_content_box_left_text));

                    right.setTextColor(getResources().getColor(R.color.main_content_box_rigt_text));
                    right2.setTextColor(getResources().getColor(R.color.main_content_box_rigt_text));

                    // A 15-pixel shadow radius gives the glow on the history and diary rows, and
                    // the right-hand text gets the violet glow.
                    left.setShadowLayer(15, 0f, 0f, getResources().getColor(R.color.main_content_box_left_text));
                    left2.setShadowLayer(15, 0f, 0f, getResources().getColor(R.color.main_content_box_left_text));
                    right.setShadowLayer(15, 0f, 0f, getResources().getColor(R.color.child_detail_violet));
                    right2.setShadowLayer(15, 0f, 0f, getResources().getColor(R.color.child_detail_violet));
                }
                break;
            }
            case 4: {
                if (lastDosage != null) {
                    left.setTextColor(getResources().getColor(R.color.main_content_box_left_text));

                    right.setTextColor(getResources().getColor(R.color.main_content_box_rigt_text));

                    left.setShadowLayer(15, 0f, 0f, getResources().getColor(R.color.main_content_box_left_text));

                    right.setShadowLayer(15, 0f, 0f, getResources().getColor(R.color.child_detail_violet));
                }
                break;
            }
            case 6: {
                if (lastTemperature != null) {
                    left.setTextColor(getResources().getColor(R.color.main_content_box_content_text));
                    right.setTextColor(getResources().getColor(R.color.main_content_box_content_text));
                    right2.setTextColor(getResources().getColor(R.color.main_content_box_content_text));
                    // The temperature rows use a 1-pixel shadow in the plain content colour
                    // instead of the glow.
                    left.setShadowLayer(1, 0f, 0f, getResources().getColor(R.color.main_content_box_content_text));
                    right.setShadowLayer(1, 0f, 0f, getResources().getColor(R.color.main_content_box_content_text));
                    right2.setShadowLayer(1, 0f, 0f, getResources().getColor(R.color.main_content_box_content_text));
                }
                break;
            }
        }

    }

    /**
     * Rows and the text block are mutually exclusive: when any row shows, contentText is GONE, and
     * with no matching entry only contentText shows.
     */
    final void updateContentVisibility() {
        switch (contentMode) {
            case 0: {
                // With both entries, both rows show. With one, only that entry's row shows: the
                // dose on row 1 or the temperature on row 2, matching where showHistorySummary
                // writes them.
                if (lastDosage != null && lastTemperature != null) {
                    setTextVisibility(true, true, true, true);
                    leftTextContainer.setVisibility(View.VISIBLE);
                    rightTextContainer.setVisibility(View.VISIBLE);
                    contentText.setVisibility(View.GONE);
                } else {
                    if (lastDosage != null) {
                        setTextVisibility(true, false, true, false);
                        leftTextContainer.setVisibility(View.VISIBLE);
                        rightTextContainer.setVisibility(View.VISIBLE);
                        contentText.setVisibility(View.GONE);
                    }
                    if (lastTemperature != null) {
                        setTextVisibility(false, true, false, true);
                        leftTextContainer.setVisibility(View.VISIBLE);
                        rightTextContainer.setVisibility(View.VISIBLE);
                        contentText.setVisibility(View.GONE);
                    }
                }
                if (lastDosage == null && lastTemperature == null) {
                    leftTextContainer.setVisibility(View.GONE);
                    rightTextContainer.setVisibility(View.GONE);
                    contentText.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 4: {
                // The diary and temperature modes both use row 1 only, because showDosageSummary
                // and showTemperatureSummary write into left and right.
                if (lastDosage != null) {
                    setTextVisibility(true, false, true, false);
                    leftTextContainer.setVisibility(View.VISIBLE);
                    rightTextContainer.setVisibility(View.VISIBLE);
                    contentText.setVisibility(View.GONE);
                } else {
                    setTextVisibility(false, false, false, false);
                    leftTextContainer.setVisibility(View.GONE);
                    rightTextContainer.setVisibility(View.GONE);
                    contentText.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 6: {
                if (lastTemperature != null) {
                    setTextVisibility(true, false, true, false);
                    leftTextContainer.setVisibility(View.VISIBLE);
                    rightTextContainer.setVisibility(View.VISIBLE);
                    contentText.setVisibility(View.GONE);
                } else {
                    setTextVisibility(false, false, false, false);
                    leftTextContainer.setVisibility(View.GONE);
                    rightTextContainer.setVisibility(View.GONE);
                    contentText.setVisibility(View.VISIBLE);
                }
                break;
            }
            // Modes without a summary, such as 1 and 5, show only the text block.
            default: {
                leftTextContainer.setVisibility(View.GONE);
                rightTextContainer.setVisibility(View.GONE);
                contentText.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * GONE rather than INVISIBLE, so hidden rows take no space and the visible rows close up.
     */
    private void setTextVisibility(final boolean left1Visible, final boolean left2Visible, final boolean right1Visible, final boolean right2Visible) {
        final TextViewPlus left = (TextViewPlus) findViewById(R.id.main_content_left_text1);
        final TextViewPlus right = (TextViewPlus) findViewById(R.id.main_content_right_text1);
        final TextViewPlus left2 = (TextViewPlus) findViewById(R.id.main_content_left_text2);
        final TextViewPlus right2 = (TextViewPlus) findViewById(R.id.main_content_right_text2);

        if (left1Visible) {
            left.setVisibility(View.VISIBLE);
        } else {
            left.setVisibility(View.GONE);
        }
        if (left2Visible) {
            left2.setVisibility(View.VISIBLE);
        } else {
            left2.setVisibility(View.GONE);
        }
        if (right1Visible) {
            right.setVisibility(View.VISIBLE);
        } else {
            right.setVisibility(View.GONE);
        }
        if (right2Visible) {
            right2.setVisibility(View.VISIBLE);
        } else {
            right2.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onDetailClosed() {
        // Data reloads first so that the visibility checks see the new null or non-null entries;
        // refreshLayout then posts the content update.
        loadLastEntries();
        updateContentVisibility();
        refreshLayout();
    }

    public final boolean isPopupOpen() {
        return popupOpen;
    }


    public final void showNoChildDialog() {
        final ArrayList<String> list = new ArrayList<>();
        list.add(getResources().getString(R.string.dialog_no_child_title));
        list.add(getResources().getString(R.string.dialog_no_child_text));
        list.add(getResources().getString(R.string.dialog_no_child_button_add));
        list.add(getResources().getString(R.string.dialog_no_child_button_close));

        // The list holds title, text, confirm label and dismiss label, in that order. Dialog id
        // 202 is shared with showAddAnotherDialog, which uses the same choice listener.
        final GenericDialogFragment newInstance = GenericDialogFragment.newInstance(202, list,
                getResources().getString(R.string.dialog_no_child_title), 0);
        newInstance.setChoiceListener(new ChildDetailLauncher(this));
        newInstance.show(getSupportFragmentManager(), "NO_CHILD_ADDED_DIALOG");
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Handlers are created on the UI thread here, so delayed work runs on the UI thread.
        Handler handler = new Handler();

        switch (requestCode) {
            case 1234: {
                // Waits 100 ms before handling the first-start video result, so the returning
                // activity can settle before any dialog appears.
                handler.postDelayed(new ConditionalCallRunnable(this, resultCode), 100);
                break;
            }
            case 100: {
                if (resultCode == RESULT_OK) {
                    getWindow().getDecorView().findViewById(android.R.id.content).post(new ImmunisationPositionRunnable(this, data));
                }
                break;
            }
            case 1001: {
                if (resultCode == RESULT_OK) {
                    data.getLongExtra("child_rowId", -1);
                    // Every child page reloads its list and selects its last position, count - 1;
                    // a null page is skipped.
                    final DosePagerController.DosePagerAdapter adapter = ((DosePagerController.DosePagerAdapter) topBoxController.getViewPager().getAdapter());
                    final int count = adapter.getCount();
                    for (int i = 0; i < count; i++) {
                        final ChildPageFragment page = (ChildPageFragment) adapter.getItem(i);

                        if (page != null) {
                            page.loadChildren();
                            page.selectPosition(page.getCount() - 1);
                        }
                    }

                    // Built after the pages reload, so any reminder comes after the new child's
                    // data is in place.
                    new ImmunisationReminder(this, getSupportFragmentManager(), new NewsListener(this));
                }
                break;
            }

        }
        // Runs for every request code, including ones not matched above, so fragments still
        // receive their own results.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public final void showAddAnotherDialog() {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

        // Shown once: any stored value other than 101, including the default -1, lets the dialog
        // through, and 101 is written afterwards.
        int firstRun = sp.getInt("first_start_add_another", -1);
        if (firstRun != 101) {
            final ArrayList<String> list = new ArrayList<>();
            list.add(getResources().getString(R.string.first_start_add_another_title));
            list.add(getResources().getString(R.string.first_start_add_another_text));
            list.add(getResources().getString(R.string.yes));
            list.add(getResources().getString(R.string.no));

            final GenericDialogFragment newInstance = GenericDialogFragment.newInstance(202,
                    list, getResources().getString(R.string.dialog_no_child_title), 0);

            newInstance.setChoiceListener(new ChildDetailLauncher(this));
            final FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();

            beginTransaction.add(newInstance, null);
            // commitAllowingStateLoss lets the dialog be added even after the activity has saved
            // its state, where a plain commit would throw.
            beginTransaction.commitAllowingStateLoss();
            SharedPreferences.Editor ed = sp.edit();
            ed.putInt("first_start_add_another", 101);
            ed.commit();
        }
    }

    public final void showSootherWheel() {
        // Switches the content mode and wheel listener first, then turns the wheel to slot 5.
        contentMode = 5;
        jogWheel.setListener(new ResetPositionListener(this));
        jogWheel.slotFor(5);
    }

    public final void selectWheelMode(final int slot) {
        // The slot is handed to the new listener, while the wheel itself always turns to slot 1.
        contentMode = 1;
        jogWheel.setListener(new PositionSelectListener(this, slot));
        jogWheel.slotFor(1);
    }

    @Override
    public final void onResultAccepted() {
        if (Settings.getInstance(this).isSounds()) {
            soundEffects.playSound(3);
        }

        // The first posted step runs at 500 ms, when the 500 ms close slide ends, and the second
        // 400 ms later, once the wheel has moved.
        setPopupOpen(true);
        jogWheel.postDelayed(new TurnToImmunisationRunnable(this), 500);
        jogWheel.postDelayed(new ShowItemRunnable(this), 900);
    }

    @Override
    public final void onProductSelected(final Product product) {
        if (Settings.getInstance(this).isSounds()) {
            soundEffects.playSound(3);
        }

        // Same timing as onResultAccepted: the wheel turns after the slide, and the product is
        // shown 400 ms after that.
        setPopupOpen(true);
        jogWheel.postDelayed(new TurnToNextSectionRunnable(this), 500);
        jogWheel.postDelayed(new ProductShowRunnable(this, product), 900);
    }

    @Override
    public final void onCheckComplete() {
        // finish() does not return from this method, so the update check below still runs, even
        // though the activity is closing.
        if (appStatusChecker.isKillswitchActive()) {
            finish();
        }

        if (appStatusChecker.isUpdateAvailable()) {
            // An available update replaces the wheel listener and turns the wheel to slot 8.
            jogWheel.setListener(new RefreshListener(this));
            jogWheel.slotFor(8);
        }
    }

}
