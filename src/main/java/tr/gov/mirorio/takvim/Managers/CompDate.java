/*
 * Splits a Date into day of month, 1-based month and year, using the default Calendar and time
 * zone, and adds Turkish names for the weekday and month. isEqualToDate compares only those three
 * numbers, so two instants on the same calendar day match whatever their time of day.
 */
package tr.gov.mirorio.takvim.Managers;

import java.util.Calendar;
import java.util.Date;

public class CompDate {

    public int day;
    public String dayName;
    public int month;
    public String monthName;
    public int year;

    public CompDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is 0-based, so adding 1 gives 1 for January through 12 for December,
        // which matches the month switch below.
        month = calendar.get(Calendar.MONTH) + 1;
        year = calendar.get(Calendar.YEAR);

        // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), and each of the seven cases sets a
        // Turkish name.
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                dayName = "Pazartesi";
                break;

            case Calendar.TUESDAY:
                dayName = "Salı";
                break;

            case Calendar.WEDNESDAY:
                dayName = "Çarşamba";
                break;

            case Calendar.THURSDAY:
                dayName = "Perşembe";
                break;

            case Calendar.FRIDAY:
                dayName = "Cuma";
                break;

            case Calendar.SATURDAY:
                dayName = "Cumartesi";
                break;

            case Calendar.SUNDAY:
                dayName = "Pazar";
                break;
        }

        switch (month) {
            case 1:
                monthName = "Ocak";
                break;
            case 2:
                monthName = "Şubat";
                break;
            case 3:
                monthName = "Mart";
                break;
            case 4:
                monthName = "Nisan";
                break;
            case 5:
                monthName = "Mayıs";
                break;
            case 6:
                monthName = "Haziran";
                break;
            case 7:
                monthName = "Temmuz";
                break;
            case 8:
                monthName = "Ağustos";
                break;
            case 9:
                monthName = "Eylül";
                break;
            case 10:
                monthName = "Ekim";
                break;
            case 11:
                monthName = "Kasım";
                break;
            case 12:
                monthName = "Aralık";
                break;
        }
    }

    public boolean isEqualToDate(Date date) {
        // Builds a second CompDate from the argument, so both sides are split in the same time
        // zone. For example, 09:00 and 23:30 on the same day compare equal.
        CompDate newDate = new CompDate(date);
        return (newDate.day == day && newDate.month == month && newDate.year == year);
    }
}
