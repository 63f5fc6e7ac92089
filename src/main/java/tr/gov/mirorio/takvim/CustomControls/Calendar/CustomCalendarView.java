/*
 * Draws one month as week rows of seven cells under a row of weekday names. Two dates are kept:
 * the page's fixed day, which gets the highlighted cell, and a date inside the month on show,
 * which the arrows move. Every month change goes through pageMonth, which checks the DateManager
 * bounds before it redraws or tells the listener. Each day cell carries its Date as tag and shares
 * this view's click handler. setDate must run before the arrows are used, because paging and
 * drawing read both dates.
 */
package tr.gov.mirorio.takvim.CustomControls.Calendar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

import tr.gov.mirorio.takvim.Managers.BroadcastManager;
import tr.gov.mirorio.takvim.Managers.CompDate;
import tr.gov.mirorio.takvim.Managers.DateManager;
import tr.gov.mirorio.takvim.Managers.DimentionManager;
import tr.gov.mirorio.takvim.R;

/**
 * A month grid, Monday first, with the page's day marked. Months page within the year the day
 * pager covers; picking a day asks MainActivity to go there and closes the calendar.
 */
public class CustomCalendarView extends LinearLayout implements View.OnClickListener {

    /**
     * Headers in the Monday-first order that the blank-cell offset in drawMonth assumes;
     * reordering them alone would put every day under the wrong column.
     */
    private static final String[] DAY_NAMES = {"Pt", "Sa", "Ça", "Pe", "Cu", "Ct", "Pz"};

    private TextView monthTextView;
    private LinearLayout daysLayout;
    private CalendarListener listener;
    /**
     * The page's day, marked in the grid.
     */
    private CompDate selectedDate;
    /**
     * A day of the month on show.
     */
    private Date shownDate;

    public CustomCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        inflate(context, R.layout.layout_custom_calendar, this);

        monthTextView = findViewById(R.id.monthTextView);
        daysLayout = findViewById(R.id.daysLayout);
        findViewById(R.id.prevMonthButton).setOnClickListener(this);
        findViewById(R.id.nextMonthButton).setOnClickListener(this);
    }

    public void setListener(CalendarListener listener) {
        this.listener = listener;
    }

    public void setDate(Date date) {
        selectedDate = new CompDate(date);
        shownDate = date;
        drawMonth();
    }

    @Override
    public void onClick(View view) {
        // Header and blank cells get no tag or click handler, so only the two arrows and real day
        // cells reach this handler.
        if (view.getId() == R.id.prevMonthButton) {
            pageMonth(-1);
        } else if (view.getId() == R.id.nextMonthButton) {
            pageMonth(1);
        } else if (view.getTag() instanceof Date) {
            pickDay((Date) view.getTag());
        }
    }

    /**
     * The argument is a step in months, -1 or 1. The new date is kept only if it falls from
     * getStartDate up to, but not including, getEndDate. Otherwise nothing changes, as when
     * January is shown and the back arrow is pressed.
     */
    private void pageMonth(int month) {
        Date newDate = DateManager.getNextPreviousMonth(shownDate, month);
        if (newDate.before(DateManager.getStartDate()) || !newDate.before(DateManager.getEndDate())) {
            return;
        }

        shownDate = newDate;
        drawMonth();

        if (listener != null) {
            listener.calendarDidDateChanged(newDate);
        }
    }

    private void pickDay(Date date) {
        // The day travels as text in formatOnlyDate, and the receiver decides whether to move
        // there. The calendar hides and the listener is told either way.
        Intent intent = new Intent(BroadcastManager.goToDate);
        intent.putExtra("date", DateManager.convertDateTo(date, DateManager.formatOnlyDate));
        BroadcastManager.broadcast(getContext(), intent);

        setVisibility(GONE);
        if (listener != null) {
            listener.calendarClosed();
        }
    }

    private void drawMonth() {
        CompDate compDate = new CompDate(shownDate);
        monthTextView.setText(compDate.monthName + " " + compDate.year);
        daysLayout.removeAllViews();

        LinearLayout row = addRow();
        for (String dayName : DAY_NAMES) {
            addCell(row, dayName, null);
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(shownDate);
        // Day 1 makes DAY_OF_WEEK read the weekday of the month's first day. A month starting on
        // Sunday (1) gives (1 + 5) % 7 = 6 blanks, and one starting on Saturday (7) gives 5.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK counts from Sunday as 1, so Monday gives 0 empty cells before the 1st.
        int offset = (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        int daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

        // A new row begins at every seventh cell. A 31-day month starting on Sunday has 6 + 31 =
        // 37 cells, so rows start at 0, 7, ..., 35, and the last row gets two cells before
        // padding.
        for (int i = 0; i < offset + daysInMonth; i++) {
            if (i % 7 == 0) {
                row = addRow();
            }
            if (i < offset) {
                addCell(row, "", null);
            } else {
                // Each cell gets its own Date from getTime, with shownDate's time of day carried
                // over.
                cal.set(Calendar.DAY_OF_MONTH, i - offset + 1);
                addCell(row, String.valueOf(i - offset + 1), cal.getTime());
            }
        }

        // Pads the last week so its cells keep the one-seventh width of full rows.
        while (row.getChildCount() < 7) {
            addCell(row, "", null);
        }
    }

    private LinearLayout addRow() {
        LinearLayout row = new LinearLayout(getContext());
        daysLayout.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private void addCell(LinearLayout row, String text, Date date) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        cell.setTextColor(Color.DKGRAY);
        int padding = DimentionManager.dpToPx(8);
        cell.setPadding(0, padding, 0, padding);

        if (date != null) {
            cell.setTag(date);
            cell.setOnClickListener(this);
            // The highlight follows selectedDate, not shownDate, so it shows only in the month
            // that holds the page's day.
            if (selectedDate.isEqualToDate(date)) {
                cell.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                cell.setTextColor(Color.WHITE);
            }
        }

        row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public interface CalendarListener {
        void calendarDidDateChanged(Date date);

        void calendarClosed();
    }
}
