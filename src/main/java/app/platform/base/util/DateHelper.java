package app.platform.base.util;

import java.util.Calendar;

/**
 * Gives the calendars that the Java version's models compute times with, in the device's time
 * zone and locale.
 */
public final class DateHelper {

    private static final DateHelper INSTANCE = new DateHelper();

    public static DateHelper getInstance() {
        return INSTANCE;
    }

    /** A new calendar set to now. */
    public Calendar getCalendar() {
        return Calendar.getInstance();
    }
}
