package tr.gov.mirorio.takvim.CustomControls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;

import tr.gov.mirorio.takvim.Managers.BroadcastManager;
import tr.gov.mirorio.takvim.Managers.CompDate;
import tr.gov.mirorio.takvim.R;

/**
 * The date bar of a day page. Its arrows ask MainActivity for the previous or next day, and a tap
 * on the date opens or closes the calendar through the listener.
 */
public class DateControlView extends LinearLayout implements View.OnClickListener {

    private TextView dateTextView;
    private DateControlDateChangedListener listener;
    private Date shownDate;
    private boolean isCalendarOpen = false;

    public DateControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_date_control, this);

        dateTextView = findViewById(R.id.dateTextView);
        dateTextView.setOnClickListener(this);
        findViewById(R.id.prevDayButton).setOnClickListener(this);
        findViewById(R.id.nextDayButton).setOnClickListener(this);
    }

    public void setListener(DateControlDateChangedListener listener) {
        this.listener = listener;
    }

    public void setCurrentDate(Date date) {
        updateView(date);
    }

    /**
     * Shows the date as "17 Aralık 2021 Cuma", with an arrow telling whether the calendar is open.
     */
    public void updateView(Date date) {
        shownDate = date;
        CompDate compDate = new CompDate(date);
        dateTextView.setText(compDate.day + " " + compDate.monthName + " " + compDate.year + " " + compDate.dayName + (isCalendarOpen ? " ▲" : " ▼"));
    }

    public void setisCalendarOpen(boolean isCalendarOpen) {
        this.isCalendarOpen = isCalendarOpen;
        updateView(shownDate);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.prevDayButton) {
            BroadcastManager.justBroadcast(getContext(), BroadcastManager.goToPrevDay);
        } else if (view.getId() == R.id.nextDayButton) {
            BroadcastManager.justBroadcast(getContext(), BroadcastManager.goToNextDay);
        } else if (listener != null) {
            setisCalendarOpen(listener.openCloseCalendar());
        }
    }

    public interface DateControlDateChangedListener {
        boolean openCloseCalendar();
    }
}
