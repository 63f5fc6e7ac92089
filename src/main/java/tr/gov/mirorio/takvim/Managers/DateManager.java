/*
 * Date helpers built on SimpleDateFormat and Calendar, using a Turkish locale for formatting and
 * parsing and the default time zone. They convert between Date, epoch-millisecond doubles and
 * formatted strings, give the bounds of the current year, and shift dates by days, months or
 * years. Most methods are static synchronized and share one class lock; getCurrentYear and the
 * shifting helpers are not synchronized.
 */
package tr.gov.mirorio.takvim.Managers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateManager {
    /**
     * The day-level format that DBManager's lookups use: two-digit day and month separated by
     * dots, then a four-digit year.
     */
    public static final String formatOnlyDate = "dd.MM.yyyy";
    public static final String formatFullDate = "HH:mm dd/MM/yyyy";

    public static final String formatFullDate_NOTIFICATION = "dd/MM/yyyy\nHH:mm";
    public static final String formatFullDate_MESSAGE = "dd/MM/yyyy\nHH:mm";

    public static synchronized String convertDoubleDateTo(double value, String format) {
        Date date = convertDoubleDate(value);
        // SimpleDateFormat is not thread-safe, so each call builds its own instance.
        SimpleDateFormat sdf = new SimpleDateFormat(format, new Locale("tr"));
        return sdf.format(date);
    }

    public static synchronized String convertDateTo(Date date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, new Locale("tr"));
        return sdf.format(date);
    }

    public static synchronized Date convertStringTo(String date, String format) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format, new Locale("tr"));
            return sdf.parse(date);
        } catch (Exception e) {
            return null;
        }
    }

    public static synchronized Date getStartDate() {

        // Midnight at the start of January 1 of the current year, in the default time zone.
        return convertStringTo("01.01." + getCurrentYear(), DateManager.formatOnlyDate);
    }

    public static synchronized Date getEndDate() {
        // One year after getStartDate, which is midnight at the start of January 1 of the next
        // year.
        Date startDate = convertStringTo("01.01." + getCurrentYear(), DateManager.formatOnlyDate);
        return getNextYear(startDate);
    }

    public static synchronized Date getCurrentDate() {
        Date now = new Date();
        // Returns now unless now is not after the year's start, in which case the start itself is
        // returned.
        if (now.after(getStartDate())) {
            return now;
        }
        return getStartDate();
    }

    public static int getCurrentYear() {
        String year = DateManager.convertDateTo(new Date(), "yyyy");
        if (year != null) {
            try {
                // If the formatted year fails to parse, a fixed fallback year is returned.
                return Integer.parseInt(year);
            } catch (Exception e) {
                return 2021;
            }
        }

        return 2021;
    }

    public static synchronized long getDayOfTheYear(Date date) {
        Calendar now = Calendar.getInstance();
        now.setTime(date);
        // 1-based, so the first day of the year gives 1.
        return now.get(Calendar.DAY_OF_YEAR);
    }

    public static synchronized Date convertDoubleDate(double value) {
        // The double is taken as epoch milliseconds and truncated toward zero.
        return new Date((long) value);
    }

    public static synchronized CompDate convertDateToCompDate(Date date) {
        return new CompDate(date);
    }

    public static long getFiveHoursAgo() {
        Calendar date = Calendar.getInstance();
        date.setTime(new Date());
        // The result is in epoch milliseconds, five hours before now.
        date.add(Calendar.HOUR, -5);
        return date.getTimeInMillis();
    }

    public static Date getNextPreviousDay(int day) {
        Calendar date = Calendar.getInstance();
        date.setTime(new Date());
        // A negative count moves backwards, and DAY_OF_YEAR rolls into the next or previous months
        // and years, so -1 on January 1 gives December 31 of the year before.
        date.add(Calendar.DAY_OF_YEAR, day);
        return date.getTime();
    }

    public static Date getNextPreviousDay(Date date1, int day) {
        Calendar date = Calendar.getInstance();
        date.setTime(date1);
        date.add(Calendar.DAY_OF_YEAR, day);
        return date.getTime();
    }

    public static Date getNextPreviousMonth(Date date1, int month) {
        Calendar date = Calendar.getInstance();
        date.setTime(date1);
        // Calendar.add keeps the day within the new month, so adding 1 to January 31 lands on the
        // last day of February.
        date.add(Calendar.MONTH, month);
        return date.getTime();
    }

    public static long getNextYear() {
        Calendar date = Calendar.getInstance();
        date.setTime(new Date());
        // Returns epoch milliseconds, unlike the Date overload below.
        date.add(Calendar.YEAR, 1);
        return date.getTimeInMillis();
    }

    public static Date getNextYear(Date date1) {
        Calendar date = Calendar.getInstance();
        date.setTime(date1);
        date.add(Calendar.YEAR, 1);
        return date.getTime();
    }
}
