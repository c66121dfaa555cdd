package com.jwt.calpol.fragments;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jwt.calpol.data.ChildrenDatabase;
import com.jwt.calpol.data.DataStore;
import com.jwt.calpol.data.ImmunisationEntry;
import com.jwt.calpol.data.Settings;
import com.jwt.calpol.details.DetailsPopulator;
import com.jwt.calpol.dialogs.GenericDialogFragment;
import com.jwt.calpol.news.CPAlarmService;
import com.jwt.calpol.news.CalendarHelper;
import com.jwt.calpol.views.CPSnapHorizontalScrollView;
import com.jwt.calpol.views.PageAdapter;
import com.jwt.calpolireland.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The immunisation section: the selected child's schedule as a timeline of pages, scrolled to the
 * "scrollPosition" argument, with the actions for the item shown: done in the past or set a
 * reminder, call the doctor, and the immunisation history.
 */
public final class ImmunisationOverviewFragment extends BaseFragment {

    boolean actionsDisabled;
    boolean animating;
    int currentPosition;
    int previousIndex = -1;
    int selectedIndex;
    Cursor immunisationCursor;
    CPSnapHorizontalScrollView immunisationScroller;
    CPSnapHorizontalScrollView timelineView;
    View detailPanel;
    View panelBackground;
    private View contentView;
    private ArrayList<ImmunisationEntry> entries;

    /** The pages of the timeline: one immunisation each. */
    public final class ImmunisationSource extends PageAdapter {
        public final ImmunisationEntry getItem(int position) {
            return entries.get(position);
        }

        /**
         * The scroller reads this as the page count: setAdapter builds one page for each entry.
         */
        @Override
        public final int getCurrentPage() {
            return entries.size();
        }

        @Override
        public final View getPageView(int position, int width, int height) {
            // Inflated with no parent; the scroller wraps each page in a FrameLayout of the page
            // size.
            View page = LayoutInflater.from(getActivity()).inflate(R.layout.immunisation_detail, null);
            new DetailsPopulator().populateImmunisation(page, getItem(position));
            return page;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        // The standard content box is hidden; this section draws into the alternative box instead.
        root.findViewById(R.id.fragment_content_box).setVisibility(View.GONE);
        // With a parent given, inflate attaches the layout and returns the parent. So contentView
        // is the alternative box, and the lookups below search inside it.
        contentView = inflater.inflate(R.layout.fragment_immunisation, (ViewGroup) root.findViewById(R.id.fragment_content_box_alternative));
        immunisationScroller = (CPSnapHorizontalScrollView) contentView.findViewById(R.id.immun_timeline);
        // The same view under a second name; the empty-schedule fade uses this name.
        timelineView = immunisationScroller;
        detailPanel = contentView.findViewById(R.id.immun_detail_panel);
        panelBackground = contentView.findViewById(R.id.immun_panel_background);
        // Loaded once per view; every position in this fragment indexes this list.
        entries = DataStore.getImmunisationsForUser(getActivity());
        // One listener serves all four actions.
        ImmunisationActionListener clickListener = new ImmunisationActionListener(this, contentView);
        contentView.findViewById(R.id.immun_set_reminder).setOnClickListener(clickListener);
        contentView.findViewById(R.id.top_button).setOnClickListener(clickListener);
        contentView.findViewById(R.id.immun_call_doctor).setOnClickListener(clickListener);
        contentView.findViewById(R.id.immun_jump_to_history).setOnClickListener(clickListener);
        immunisationScroller.setScrollListener(new ImmunisationSnapListener(this));
        return root;
    }

    /** Builds the timeline once the frame has its size, then shows the asked item. */
    @Override
    public void setupPager() {
        if (entries.isEmpty()) {
            // Nothing is scheduled for this child: the panels fade out and the actions stay off.
            actionsDisabled = true;
            AnimatorSet fade = new AnimatorSet();
            fade.playTogether(ObjectAnimator.ofFloat(timelineView, "alpha", 1f, 0f),
                    ObjectAnimator.ofFloat(detailPanel, "alpha", 1f, 0f),
                    ObjectAnimator.ofFloat(panelBackground, "alpha", 1f, 0f));
            fade.addListener(new PanelAnimatorListener(this));
            fade.setDuration(300).start();
            // Returning here keeps an empty list away from the code below. There, entries.size() -
            // 1 would be -1, and refreshCompletionState would index into nothing.
            return;
        }
        // The scroller's current width and height become the page size, so they need to be
        // measured by now.
        immunisationScroller.setAdapter(new ImmunisationSource(), immunisationScroller.getWidth(),
                immunisationScroller.getHeight(), immunisationScroller.getHeight());
        // A position past the end lands on the last item: 12 with 8 entries gives 7.
        currentPosition = Math.min(getArguments().getInt("scrollPosition", 0), entries.size() - 1);
        // Posted rather than called, so the scroll runs after the new pages have been added.
        immunisationScroller.post(new ScrollToPositionTask(this, currentPosition));
        // The actions follow the asked item at once, without waiting for the scroll.
        updateCurrentItem();
    }

    /** Shows the actions of the item on screen: a past item can be marked done, a later one reminded. */
    final void updateCurrentItem() {
        selectedIndex = currentPosition;
        // Due from the first millisecond of the item's window. From then on the button offers
        // "done in the past" instead of a reminder.
        boolean due = System.currentTimeMillis() >= getWindowStart(getActivity(), currentPosition);
        ((TextView) contentView.findViewById(R.id.immun_set_reminder))
                .setText(due ? R.string.immunisation_done_in_the_past : R.string.immunisation_setreminder);
        refreshCompletionState();
    }

    final void refresh() {
        updateCurrentItem();
    }

    /** The tick shows the stored state of the item: green done, red not done, grey none. */
    final void refreshCompletionState() {
        // A database is opened and closed on every refresh.
        ChildrenDatabase db = new ChildrenDatabase(getActivity());
        db.open();
        Cursor cursor = db.getImmunisation(Settings.getInstance(getActivity()).getId(), entries.get(currentPosition).id);
        // With no stored row the state is 0. Any state other than 1 or 2 shows the grey tick.
        int state = cursor.getCount() > 0 ? cursor.getInt(cursor.getColumnIndex("is_completed")) : 0;
        cursor.close();
        db.database.close();
        ((ImageView) contentView.findViewById(R.id.top_button)).setImageResource(
                state == 1 ? R.drawable.cp_product_tick_green : state == 2 ? R.drawable.cp_product_tick_red : R.drawable.cp_product_tick);
    }

    /** Asks whether to set a reminder at the item's due time, in the app and in the calendar. */
    final void setReminder() {
        selectedIndex = currentPosition;
        ImmunisationEntry entry = entries.get(selectedIndex);
        // The reminder falls at the start of the item's window.
        long time = getReminderTime(getActivity(), selectedIndex);
        Bundle calendarData = new Bundle();
        calendarData.putString(CalendarHelper.titleKey, entry.title);
        calendarData.putLong(CalendarHelper.beginTimeKey, time);
        // The calendar event lasts one hour (3,600,000 ms).
        calendarData.putLong(CalendarHelper.endTimeKey, time + 3600000L);
        ArrayList<String> texts = new ArrayList<String>();
        texts.add(getString(R.string.immunisation_setreminder));
        texts.add(entry.title);
        texts.add(getString(R.string.yes));
        texts.add(getString(R.string.no));
        GenericDialogFragment dialog = GenericDialogFragment.newInstance(202, texts, getString(R.string.immunisation_setreminder), 0);
        dialog.setChoiceListener(new ReminderSaveListener(this, entries, this, time, calendarData));
        dialog.show(getActivity().getSupportFragmentManager(), "IMMUNISATION_REMINDER_DIALOG");
    }

    /** Hands the child's changed schedule to the alarm service, which sets its alarms again. */
    final void submitReminder(ImmunisationEntry entry) {
        Intent intent = new Intent(getActivity(), CPAlarmService.class);
        intent.putExtra("serviceNotification", 3);
        intent.putExtra("serviceNotificationStartFrom", 101);
        // The service gets the selected child's id from Settings.
        intent.putExtra("serviceNotificationChildId", Settings.getInstance(getActivity()).getId());
        getActivity().startService(intent);
    }

    /** The due time of the item: the birth date plus its age in months. */
    public static long getWindowStart(Context context, int position) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Settings.getInstance(context).getAge());
        // Adding months keeps the day of the month when it exists. Born 15 January with age 2
        // gives 15 March; born 31 January with age 1 gives the last day of February.
        calendar.add(Calendar.MONTH, DataStore.getImmunisationsForUser(context).get(position).age);
        return calendar.getTimeInMillis();
    }

    /** The end of the item's window, a month after it is due. */
    public static long getWindowEnd(Context context, int position) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getWindowStart(context, position));
        // Due 15 March gives an end of 15 April.
        calendar.add(Calendar.MONTH, 1);
        return calendar.getTimeInMillis();
    }

    public static long getReminderTime(Context context, int position) {
        return getWindowStart(context, position);
    }
}
