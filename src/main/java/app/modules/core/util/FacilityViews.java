package app.modules.core.util;

import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import eu.dralania.cde.pragastudios.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Builds the rows, buttons and fields of the facility screens (laundry, rooms, reservations,
 * rides, parking, delivery boxes, transport) in fragment_facilities_list and _form, and switches
 * them between loading, content and empty.
 */
public final class FacilityViews {

    /** How the screens show and read a date and time, e.g. 2024-05-06 09:30. */
    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm";

    private FacilityViews() {
    }

    public static View addRow(ViewGroup list, String title, String subtitle, View.OnClickListener listener) {
        View row = LayoutInflater.from(list.getContext()).inflate(R.layout.item_facilities_row, list, false);
        ((TextView) row.findViewById(R.id.facilities_row_title)).setText(title);
        TextView subtitleView = row.findViewById(R.id.facilities_row_subtitle);
        subtitleView.setText(subtitle);
        subtitleView.setVisibility(subtitle == null || subtitle.isEmpty() ? View.GONE : View.VISIBLE);
        if (listener != null) row.setOnClickListener(listener);
        list.addView(row);
        return row;
    }

    public static Button addButton(ViewGroup actions, CharSequence text, View.OnClickListener listener) {
        Button button = new Button(actions.getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        actions.addView(button);
        return button;
    }

    public static EditText addField(ViewGroup fields, CharSequence hint, String value, int inputType) {
        EditText field = new EditText(fields.getContext());
        field.setHint(hint);
        field.setInputType(inputType);
        if (value != null) field.setText(value);
        fields.addView(field);
        return field;
    }

    public static EditText addDateTimeField(ViewGroup fields, CharSequence hint, Date value) {
        return addField(fields, hint, value != null ? format(value) : null, InputType.TYPE_CLASS_DATETIME);
    }

    /** Shows the progress indicator alone while loading, the rows or form otherwise. */
    public static void showLoading(View root, boolean loading) {
        root.findViewById(R.id.facilities_progress).setVisibility(loading ? View.VISIBLE : View.GONE);
        View list = root.findViewById(R.id.facilities_list);
        if (list != null) list.setVisibility(loading ? View.GONE : View.VISIBLE);
        View empty = root.findViewById(R.id.facilities_empty);
        if (empty != null && loading) empty.setVisibility(View.GONE);
    }

    /** After loading: the rows, or the text that there are none. */
    public static void showLoaded(View root, boolean empty, CharSequence emptyText) {
        showLoading(root, false);
        TextView emptyView = root.findViewById(R.id.facilities_empty);
        emptyView.setText(emptyText);
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    public static String format(Date date) {
        return new SimpleDateFormat(DATE_TIME_PATTERN, Locale.US).format(date);
    }

    /** The date and time in the field, or null when it does not hold one in DATE_TIME_PATTERN. */
    public static Date parse(EditText field) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_TIME_PATTERN, Locale.US);
            dateFormat.setLenient(false);
            return dateFormat.parse(field.getText().toString().trim());
        } catch (ParseException e) {
            return null;
        }
    }
}
