package app.core.util.date;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The date formats that the Java version's requests and screens share. SimpleDateFormat is not
 * thread-safe: each is used from the thread that builds a request or binds a view.
 */
public final class DateFormats {

    /** Date and time as the server reads them in queries, e.g. 2024-05-06T09:30:00+0200. */
    public static final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);

    /** A day as the server reads it in queries, e.g. 2024-05-06. */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /** A date and time as the screens show it, e.g. 6. 5. 2024 9:30. */
    public static final SimpleDateFormat displayFormat = new SimpleDateFormat("d. M. yyyy H:mm", Locale.getDefault());

    private DateFormats() {
    }
}
