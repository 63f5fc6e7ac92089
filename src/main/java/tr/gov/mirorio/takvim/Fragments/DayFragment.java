/*
 * Shows one day's content: a date bar, a collapsible calendar and a scrolling content list, all
 * set to the date given to newInstance. The date travels as a dd.MM.yyyy argument and is parsed in
 * onCreate. The view is inflated once and then reused on later onCreateView calls. The date bar's
 * alpha and bottom margin follow either the app bar offset or the list's scroll percent: alpha
 * rises from 0 to 1 while the margin shrinks from 40 dp to 0. A settings broadcast registered
 * during view setup reloads the list, and onDestroy unregisters it.
 */
package tr.gov.mirorio.takvim.Fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.appbar.AppBarLayout;

import java.util.Date;

import tr.gov.mirorio.takvim.Activities.MainActivity;
import tr.gov.mirorio.takvim.CustomControls.Calendar.CustomCalendarView;
import tr.gov.mirorio.takvim.CustomControls.DateControlView;
import tr.gov.mirorio.takvim.CustomControls.DayContentRecyclerView;
import tr.gov.mirorio.takvim.Managers.BroadcastManager;
import tr.gov.mirorio.takvim.Managers.DateManager;
import tr.gov.mirorio.takvim.Managers.DimentionManager;
import tr.gov.mirorio.takvim.R;

public class DayFragment extends Fragment implements AppBarLayout.OnOffsetChangedListener, DateControlView.DateControlDateChangedListener, CustomCalendarView.CalendarListener, DayContentRecyclerView.OnScrollListener {

    private View rootView;

    private DateControlView dateControlView;
    private CustomCalendarView customCalendarView;
    private DayContentRecyclerView dayContentRecyclerView;
    /**
     * Day precision only, because the value round-trips through the dd.MM.yyyy argument string.
     */
    private Date date;

    /**
     * The date bar's own layout params, mutated in place and then reassigned to the view so margin
     * changes take effect.
     */
    private FrameLayout.LayoutParams dateControlLayoutParams;
    /**
     * Margin while the bar is fully transparent; it shrinks toward 0 as alpha approaches 1.
     */
    private int dateControlBottomMargin = DimentionManager.dpToPx(40);
    /**
     * Last app bar offset handled, so repeated callbacks with the same value are skipped.
     */
    private int lastVerticalOffset = 0;
    private int lastState = 0;

    public static DayFragment newInstance(Date date) {
        DayFragment fragment = new DayFragment();

        Bundle args = new Bundle();
        // Stored as a string, so a recreated fragment rebuilds the same day and any time of day is
        // dropped.
        args.putString("date", DateManager.convertDateTo(date, "dd.MM.yyyy"));
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        date = DateManager.convertStringTo(getArguments().getString("date"), "dd.MM.yyyy");
    }

    /**
     * Resets the list's scroll when paused. The exception is a MainActivity host whose
     * didOpenShare is set, so coming back from sharing keeps the position. Any other host, or
     * none, always resets.
     */
    public void onPause() {
        super.onPause();
        Log.e("FRAGMENT", "PAUSED = " + date.toString());
        FragmentActivity activity = getActivity();
        if (activity == null || !(activity instanceof MainActivity)) {
            dayContentRecyclerView.resetScroll();
            return;
        }

        if (((MainActivity) activity).didOpenShare)
            return;

        dayContentRecyclerView.resetScroll();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The root view is cached in a field that is never cleared. Later calls return the same
        // views, listeners and scroll state, and initViews, with its broadcast registration, runs
        // once per instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_day, container, false);
            initViews();
        }

        return rootView;
    }

    private void initViews() {
        customCalendarView = rootView.findViewById(R.id.customCalendarView);
        dateControlView = rootView.findViewById(R.id.dateControlView);
        dayContentRecyclerView = rootView.findViewById(R.id.dayContentRecyclerView);
        dayContentRecyclerView.setOnScrollListener(this);

        // The cast requires the date bar's parent to be a FrameLayout.
        dateControlLayoutParams = (FrameLayout.LayoutParams)dateControlView.getLayoutParams();

        dateControlView.setCurrentDate(date);
        dateControlView.setListener(this);
        customCalendarView.setListener(this);
        dayContentRecyclerView.setDate(date);

        // Registered once with the views so the receiver can reload the list; onDestroy holds the
        // matching unregister.
        registerBroadcast();

        // The calendar gets its date last, after its listener is attached.
        customCalendarView.setDate(date);
    }

    public void onDestroy() {
        unregisterBroadcast();
        super.onDestroy();
    }

    public void onResume() {
        super.onResume();

        // Redraws the bar with this fragment's own date on every resume, replacing any date set by
        // calendarDidDateChanged.
        dateControlView.updateView(date);
    }

    private void registerBroadcast() {
        BroadcastManager.registerWithIntentAction(getContext(), settingsDidChange, "settingsDidChange");
    }

    private void unregisterBroadcast() {
        BroadcastManager.unregister(settingsDidChange);
    }

    private final BroadcastReceiver settingsDidChange = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // A settings change reloads the list for the same date.
            dayContentRecyclerView.setDate(date);
        }
    };

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

        // Ignored while the fragment is not visible, and when the offset equals the last one
        // handled.
        if(!isVisible())
            return;

        if (lastVerticalOffset == verticalOffset) {
            return;
        }

        lastVerticalOffset = verticalOffset;

        // Offset 0 means the app bar is fully expanded: the bar goes transparent at full margin,
        // returning early if it is already there.
        if (verticalOffset == 0) {
            if (dateControlLayoutParams.bottomMargin == dateControlBottomMargin)
                return;

            dateControlLayoutParams.setMargins(0,0,0, dateControlBottomMargin);
            dateControlView.setLayoutParams(dateControlLayoutParams);
            dateControlView.setAlpha(0);

        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {

            if (dateControlLayoutParams.bottomMargin == 0)
                return;

            dateControlLayoutParams.setMargins(0,0,0, 0);
            dateControlView.setLayoutParams(dateControlLayoutParams);
            dateControlView.setAlpha(1);
        } else {

            // Between the ends, alpha is the collapsed fraction. An offset of -90 over a range of
            // 100 gives 0.9, which passes .85 and snaps to 1, and plays a 250 ms 1.5x scale pulse
            // about the centre if the bar was not already opaque. Values below .09 snap to 0.
            float alpha = (float)Math.abs(verticalOffset) / appBarLayout.getTotalScrollRange();

            if (alpha > .85) {

                if (dateControlView.getAlpha() != 1) {
                    final Animation animation = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setFillAfter(false);
                    animation.setDuration(250);
                    dateControlView.startAnimation(animation);
                }

                alpha = 1.0f;
            } else if (alpha < .09) {
                alpha = 0.0f;
            }

            dateControlView.setAlpha(alpha);

            // With a 100-pixel full margin and alpha 0.5, this gives 100 - 50 = 50; alpha 1 gives
            // 0.
            int bottomMargin = dateControlBottomMargin - (int) (dateControlBottomMargin * alpha);

            dateControlLayoutParams.setMargins(0, 0,0, bottomMargin);
            dateControlView.setLayoutParams(dateControlLayoutParams);

            Log.e(DateManager.convertDateTo(date, "dd.MM.yyyy"), "bottomMargin = " + bottomMargin);
        }
    }

    @Override
    public boolean openCloseCalendar() {

        if (customCalendarView.getVisibility() == View.VISIBLE) {
            customCalendarView.setVisibility(View.GONE);
            return false;
        }

        dateControlLayoutParams.setMargins(0,0,0, 0);
        dateControlView.setLayoutParams(dateControlLayoutParams);
        customCalendarView.setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    public void calendarDidDateChanged(Date newDate) {

        dateControlView.updateView(newDate);
    }

    @Override
    public void calendarClosed() {
        // Keeps the date bar's open flag in step with the calendar.
        dateControlView.setisCalendarOpen(false);
    }

    @Override
    public void didScrollTo(float percent) {

        float alpha = percent;
        if (alpha > .95) {

            if (dateControlView.getAlpha() != 1) {
                final Animation animation = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setFillAfter(false);
                animation.setDuration(250);
                dateControlView.startAnimation(animation);
            }

            alpha = 1.0f;
        } else if (alpha < .09) {
            alpha = 0.0f;
        }

        dateControlView.setAlpha(alpha);

        int bottomMargin = dateControlBottomMargin - (int) (dateControlBottomMargin * alpha);

        dateControlLayoutParams.setMargins(0, 0,0, bottomMargin);
        dateControlView.setLayoutParams(dateControlLayoutParams);
    }
}
