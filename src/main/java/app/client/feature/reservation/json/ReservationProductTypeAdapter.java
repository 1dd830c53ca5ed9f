/*
 * Gson stream adapter that writes a ReservationProductType as its type string and reads it back by
 * comparing the string with each constant's type.
 */
package app.client.feature.reservation.json;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import eu.dralania.cde.reservation.model.ReservationProductType;

import java.io.IOException;

/**
 * Reads and writes a ReservationProductType as its type string ("group" ...). An unknown or null string reads as null.
 */
public class ReservationProductTypeAdapter extends TypeAdapter<ReservationProductType> {

    @Override
    public void write(JsonWriter out, ReservationProductType value) throws IOException {
        if (value == null) out.nullValue();
        else out.value(value.getType());
    }

    @Override
    public ReservationProductType read(JsonReader in) throws IOException {
        // The null token is consumed before returning, so the reader moves on to the next value.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        String type = in.nextString();
        // The match is exact; "Group" or any unlisted string ends as null.
        for (ReservationProductType candidate : ReservationProductType.values()) {
            if (candidate.getType().equals(type)) return candidate;
        }
        return null;
    }
}
