/*
 * Gson adapter for java.util.Date using Joda-Time's ISO 8601 formatters: a lenient parser for
 * reading, seconds plus offset for writing.
 */
package app.client.base.common;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Reads and writes the server's dates as ISO 8601 date-times ("2024-05-02T09:30:00+02:00"); a
 * date without time ("2024-05-02") is read too.
 */
public class DateTypeAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // Null, JSON null and an empty string read as null, not as an error.
        if (json == null || json.isJsonNull() || json.getAsString().isEmpty()) return null;
        try {
            // withOffsetParsed keeps the written offset, but toDate keeps only the instant:
            // "09:30:00+02:00" gives the same Date as 07:30 UTC.
            return ISODateTimeFormat.dateTimeParser().withOffsetParsed().parseDateTime(json.getAsString()).toDate();
        } catch (IllegalArgumentException e) {
            throw new JsonParseException("Not an ISO 8601 date: " + json.getAsString(), e);
        }
    }

    @Override
    public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
        // Prints in the default zone and drops milliseconds, so a Date at 09:30:00.250 reads back
        // 250 ms earlier.
        return new JsonPrimitive(ISODateTimeFormat.dateTimeNoMillis().print(new DateTime(src)));
    }
}
