/*
 * Runs MainActivity under Robolectric through its day pages. It covers the pager's range, the day
 * arrows, the calendar, card order, scrolling, reloading after a settings change, the error
 * overlay, and a fragment showing one day. Tests that open the main screen first store today's
 * day, then wait until the page has more than its date row, so no assertion reads a page still
 * loading. Expected texts come from the storeDay tags and the content type headings.
 */
package tr.gov.mirorio.takvim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import tr.gov.mirorio.takvim.Activities.MainActivity;
import tr.gov.mirorio.takvim.CustomControls.Calendar.CustomCalendarView;
import tr.gov.mirorio.takvim.CustomControls.DateControlView;
import tr.gov.mirorio.takvim.CustomControls.DayContentRecyclerView;
import tr.gov.mirorio.takvim.CustomControls.ErrorView;
import tr.gov.mirorio.takvim.Managers.AppPrefManager;
import tr.gov.mirorio.takvim.Managers.BroadcastManager;
import tr.gov.mirorio.takvim.Managers.CompDate;
import tr.gov.mirorio.takvim.Managers.DateManager;
import tr.gov.mirorio.takvim.Models.ContentType;

public class DayPagesTest extends AppTestBase {

    /**
     * The alert text for a move past today, compared with the latest alert dialog.
     */
    private static final String FUTURE_ALERT = "Lütfen önce bugünü yaşa!";

    /**
     * Day of the year counted from 1. It is the page count and one more than today's index: on 10
     * February it is 41, with today at index 40.
     */
    private final int today = (int) DateManager.getDayOfTheYear(new Date());

    private MainActivity start() throws Exception {
        // Stored before the activity is built so the first load finds it.
        storeDay(new Date(), "today");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> cards(activity).getAdapter().getItemCount() > 1);
        return activity;
    }

    private static DayContentRecyclerView cards(MainActivity activity) {
        return currentPage(activity).findViewById(R.id.dayContentRecyclerView);
    }

    private static TextView dateControlText(MainActivity activity) {
        return currentPage(activity).findViewById(R.id.dateControlView).findViewById(R.id.dateTextView);
    }

    @Test
    public void pagesRunFromFirstOfJanuaryToTodayAndOpenOnTodaysCards() throws Exception {
        MainActivity activity = start();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(today, pager.getAdapter().getCount());
        assertEquals(today - 1, pager.getCurrentItem());

        List<String> rows = rowTexts(cards(activity));
        CompDate date = new CompDate(new Date());
        assertTrue(rows.get(0), rows.get(0).startsWith(date.day + " " + date.monthName + " " + date.year));
        List<ContentType> order = AppPrefManager.getContentOrder();
        assertEquals(order.size() + 1, rows.size());
        for (int i = 0; i < order.size(); i++) {
            assertTrue(rows.get(i + 1), rows.get(i + 1).startsWith(order.get(i).toString()));
        }
        // Rows 1 and on must follow the saved order, so this expects the default order to start
        // with the say card. Its saying and author are joined by a line break.
        assertTrue(rows.get(1), rows.get(1).contains("say today\nwho today"));
    }

    @Test
    public void arrowsMoveOneDayAndStopAtToday() throws Exception {
        MainActivity activity = start();
        ViewPager pager = activity.findViewById(R.id.viewPager);

        // On today's page the next arrow must leave the pager in place and raise the alert.
        currentPage(activity).findViewById(R.id.nextDayButton).performClick();
        settle();
        assertEquals(today - 1, pager.getCurrentItem());
        assertEquals(FUTURE_ALERT, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        currentPage(activity).findViewById(R.id.prevDayButton).performClick();
        settle();
        // Math.max covers 1 January, when today is index 0.
        assertEquals(Math.max(0, today - 2), pager.getCurrentItem());
    }

    @Test
    public void calendarOpensPagesMonthsWithinTheYearAndCloses() throws Exception {
        MainActivity activity = start();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(0, false);
        settle();
        CustomCalendarView calendar = currentPage(activity).findViewById(R.id.customCalendarView);
        TextView month = calendar.findViewById(R.id.monthTextView);
        int year = DateManager.getCurrentYear();

        dateControlText(activity).performClick();
        assertEquals(View.VISIBLE, calendar.getVisibility());
        assertTrue(dateControlText(activity).getText().toString().endsWith("▲"));

        calendar.findViewById(R.id.prevMonthButton).performClick();
        assertEquals("Ocak " + year, month.getText().toString());
        calendar.findViewById(R.id.nextMonthButton).performClick();
        assertEquals("Şubat " + year, month.getText().toString());
        // Paging the month also changes the date bar's text, through the calendar's listener.
        assertTrue(dateControlText(activity).getText().toString().contains(" Şubat " + year));

        dateControlText(activity).performClick();
        assertEquals(View.GONE, calendar.getVisibility());
        assertTrue(dateControlText(activity).getText().toString().endsWith("▼"));
    }

    @Test
    public void pickingADayMovesThePagerAndAFutureDayIsRefused() throws Exception {
        MainActivity activity = start();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        CustomCalendarView calendar = currentPage(activity).findViewById(R.id.customCalendarView);
        dateControlText(activity).performClick();

        View firstOfMonth = null;
        ViewGroup days = calendar.findViewById(R.id.daysLayout);
        // Row 0 holds weekday names and leading blanks have no tag, so the first tagged cell is
        // day 1. The loop runs until one is found.
        for (int row = 0; firstOfMonth == null; row++) {
            for (int i = 0; i < 7; i++) {
                View cell = ((ViewGroup) days.getChildAt(row)).getChildAt(i);
                if (cell.getTag() != null && firstOfMonth == null) {
                    firstOfMonth = cell;
                }
            }
        }
        assertEquals("1", ((TextView) firstOfMonth).getText().toString());
        firstOfMonth.performClick();
        settle();
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        assertEquals(DateManager.getDayOfTheYear(first.getTime()) - 1, pager.getCurrentItem());
        assertEquals(View.GONE, calendar.getVisibility());

        Intent future = new Intent(BroadcastManager.goToDate);
        // Tomorrow must bring the alert and leave the pager on the first of the month.
        future.putExtra("date", DateManager.convertDateTo(DateManager.getNextPreviousDay(1), DateManager.formatOnlyDate));
        BroadcastManager.broadcast(future);
        settle();
        assertEquals(FUTURE_ALERT, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(DateManager.getDayOfTheYear(first.getTime()) - 1, pager.getCurrentItem());
    }

    @Test
    public void cardsFollowTheSavedOrderScrollFadesTheDateInAndPauseResets() throws Exception {
        // Set before the activity is built, so the first pages load in this order.
        AppPrefManager.setContentOrder(new ArrayList<>(Arrays.asList(ContentType.SPELLING, ContentType.SAY, ContentType.REASON, ContentType.WORD)));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        storeDay(new Date(), "t");
        MainActivity activity = controller.setup().get();
        waitFor(() -> cards(activity).getAdapter().getItemCount() > 1);
        DayContentRecyclerView cards = cards(activity);

        List<String> rows = rowTexts(cards);
        // The date row plus four cards, checked in order: spelling and reason use two-part
        // layouts, and say has no title.
        assertEquals(5, rows.size());
        assertEquals("GÜNÜN DOĞRUSU | correct t | wrong t | PAYLAŞ", rows.get(1));
        assertEquals("GÜNÜN SÖZÜ | say t\nwho t | PAYLAŞ", rows.get(2));
        assertEquals("GÜNÜN NEDENİ | reason1 t | reason1 desc t | reason2 t | reason2 desc t | PAYLAŞ", rows.get(3));
        assertEquals("GÜNÜN KELİMESİ | word t | word desc t | PAYLAŞ", rows.get(4));

        DateControlView dateControl = currentPage(activity).findViewById(R.id.dateControlView);
        // With the date row out of view, the date bar is fully opaque.
        cards.scrollToPosition(4);
        settle();
        assertEquals(1f, dateControl.getAlpha(), 0f);

        // Pausing must scroll back to the top and fade the date bar out.
        controller.pause();
        settle();
        assertEquals(0, ((LinearLayoutManager) cards.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals(0f, dateControl.getAlpha(), 0f);
    }

    @Test
    public void openPagesReloadInTheNewOrderWhenSettingsChange() throws Exception {
        MainActivity activity = start();
        AppPrefManager.setContentOrder(new ArrayList<>(Arrays.asList(ContentType.PREFERENCE, ContentType.GAME)));
        BroadcastManager.justBroadcast(BroadcastManager.settingsDidChange);
        // Three rows: the date row plus the two types of the new order.
        waitFor(() -> cards(activity).getAdapter().getItemCount() == 3);
        List<String> rows = rowTexts(cards(activity));
        assertEquals("GÜNÜN TERCİHİ | pcorrect today | pwrong today | PAYLAŞ", rows.get(1));
        assertTrue(rows.get(2).startsWith("GÜNÜN OYUNU"));
    }

    @Test
    public void errorViewCoversTheScreenCallsTryAgainAndHides() throws Exception {
        MainActivity activity = start();
        boolean[] tried = {false};
        activity.showErrorView(() -> tried[0] = true);

        RelativeLayout container = activity.findViewById(R.id.activityContainer);
        // The overlay is the container's last child and fills its height.
        View errorView = container.getChildAt(container.getChildCount() - 1);
        assertTrue(errorView instanceof ErrorView);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, errorView.getLayoutParams().height);
        errorView.findViewById(R.id.tryAgainButton).performClick();
        assertTrue(tried[0]);

        activity.hideErrorView();
        assertNull(errorView.getParent());
    }

    @Test
    public void dayContentFragmentShowsThatDaysCards() throws Exception {
        Date date = DateManager.getStartDate();
        storeDay(date, "fragment");
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, DayContentFragment.newInstance(date)).commitNow();

        // A recreated screen rebuilds the fragment, which still shows its own day.
        for (int i = 0; i < 2; i++) {
            // The fragment's view is the card list itself. After recreate, the rebuilt fragment is
            // read on the next pass.
            DayContentRecyclerView cards = (DayContentRecyclerView) host.get().getSupportFragmentManager().getFragments().get(0).getView();
            waitFor(() -> cards.getAdapter().getItemCount() > 1);
            List<String> rows = rowTexts(cards);
            assertTrue(rows.get(0), rows.get(0).startsWith("1 Ocak"));
            // The date row and eleven cards, one for each content field that day stores; the
            // second card is the word card.
            assertEquals(12, rows.size());
            assertTrue(rows.toString(), rows.get(2).contains("word desc fragment"));
            host.recreate();
        }
    }

    @Test
    public void aClosedMainScreenNoLongerAnswersDayBroadcasts() throws Exception {
        storeDay(new Date(), "today");
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        Robolectric.buildActivity(MainActivity.class).setup();
        BroadcastManager.justBroadcast(BroadcastManager.goToNextDay);
        settle();
        // Only the live screen may answer, giving one alert; a destroyed screen still listening
        // would add a second.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
