/*
 * Holds a date and time as separate year, month, day, hour and minute ints. setFromCalendar fills
 * them from a Calendar, and getCalendar and getDate build them back into a value at whole-minute
 * precision. The text getters format that Date through Dates.formatter(). getAppointmentTime
 * builds a start or end time and swaps the stored time for 00:00 or 23:59 when the event is all
 * day.
 */
package eu.dralania.cde.guestbook.model;

import androidx.annotation.NonNull;

import java.util.Calendar;
import java.util.Date;

import common.core.util.date.Dates;

public class InvitationTime {

    public int mYear = 0;
    /**
     * Uses Calendar's zero-based month, since setFromCalendar stores Calendar.MONTH as is and
     * getCalendar sets it back. Callers of setDate pass 0 for January.
     */
    public int mMonth = 0;
    public int mDay = 0;
    public int mHour = 0;
    public int mMinute = 0;

    /**
     * Hour and minute used for the start of an all-day appointment. LAST_HOUR_OF_DAY and
     * LAST_MINUTE_OF_HOUR give its end, 23:59.
     */
    public static final int ZERO = 0;
    public static final int LAST_HOUR_OF_DAY = 23;
    public static final int LAST_MINUTE_OF_HOUR = 59;

    public int getYear(){
        return mYear;
    }

    public int getMonth(){
        return mMonth;
    }

    public int getDay(){
        return mDay;
    }

    public int getHour(){
        return mHour;
    }

    public int getMinute(){
        return mMinute;
    }

    public void setDate(int year, int month, int day){
        mYear = year;
        mMonth = month;
        mDay = day;
    }

    public void setDay(int day){
        mDay = day;
    }

    public void setHour(int hour){
        mHour = hour;
    }

    public void setMinute(int minute){
        mMinute = minute;
    }

    public void setTime(int hour, int minute){
        mHour = hour;
        mMinute = minute;
    }

    /**
     * Calendar 값으로 날짜와 시간을 설정한다.
     * @param time Calendar
     */
    public void setFromCalendar(Calendar time){
        mYear = time.get(Calendar.YEAR);
        mMonth = time.get(Calendar.MONTH);
        mDay = time.get(Calendar.DAY_OF_MONTH);
        mHour = time.get(Calendar.HOUR_OF_DAY);
        mMinute = time.get(Calendar.MINUTE);
    }

    @NonNull
    public Calendar getCalendar(){
        // Seconds and milliseconds are zeroed below, so two instances with equal fields yield
        // equal Dates whatever the current time is.
        Calendar time = Dates.instance().newCalendar();
        time.set(Calendar.YEAR, mYear);
        time.set(Calendar.MONTH, mMonth);
        time.set(Calendar.DAY_OF_MONTH, mDay);
        time.set(Calendar.HOUR_OF_DAY, mHour);
        time.set(Calendar.MINUTE, mMinute);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        return time;
    }

    public Date getDate(){
        // Builds a fresh Calendar on each call, so the result follows the fields as they are at
        // that moment.
        return getCalendar().getTime();
    }

    public String getDateText(){
        return Dates.formatter().formatDateText(null, getDate(), true);
    }

    public String getTimeText(){
        return Dates.formatter().formatTimeText(getDate());
    }

    /**
     * All day 인 경우 처리도 한다.
     * @param isAllDay 종일 설정 유무
     * @param isFrom 종일인 경우 true 이면 00:00, false 이면 23:59 로 둔다.
     * @return 설정 날짜/시간 (초, 밀리초는 0)
     */
    public Date getAppointmentTime(boolean isAllDay, boolean isFrom){

        // With the fields set to day 5, 14:30: isAllDay false gives 14:30:00.000 on day 5.
        // isAllDay true with isFrom true gives 00:00, and with isFrom false gives 23:59:00.000 on
        // day 5. The stored hour and minute are not changed.
        int hourOfDay = mHour;
        int minuteOfHour = mMinute;
        if(isAllDay){
            hourOfDay = isFrom ? ZERO : LAST_HOUR_OF_DAY;
            minuteOfHour = isFrom ? ZERO : LAST_MINUTE_OF_HOUR;
        }

        Calendar time = Dates.instance().newCalendar();
        time.set(Calendar.YEAR, mYear);
        time.set(Calendar.MONTH, mMonth);
        time.set(Calendar.DAY_OF_MONTH, mDay);
        time.set(Calendar.HOUR_OF_DAY, hourOfDay);
        time.set(Calendar.MINUTE, minuteOfHour);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        return time.getTime();
    }
}
