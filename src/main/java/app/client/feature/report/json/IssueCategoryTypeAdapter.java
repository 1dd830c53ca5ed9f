/*
 * Gson stream adapter mapping IssueCategoryType to and from its type string through a scan of the
 * enum's values.
 */
package app.client.feature.report.json;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import eu.dralania.cde.report.model.IssueCategoryType;

import java.io.IOException;

/**
 * Reads and writes a IssueCategoryType as its type string ("other" ...). An unknown or null string reads as null.
 */
public class IssueCategoryTypeAdapter extends TypeAdapter<IssueCategoryType> {

    @Override
    public void write(JsonWriter out, IssueCategoryType value) throws IOException {
        if (value == null) out.nullValue();
        else out.value(value.getType());
    }

    @Override
    public IssueCategoryType read(JsonReader in) throws IOException {
        // A JSON null has to be consumed with nextNull; returning without it would leave the
        // reader on that token.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        String type = in.nextString();
        // The match is exact and case-sensitive, so "Other" finds no constant and reads as null.
        for (IssueCategoryType candidate : IssueCategoryType.values()) {
            if (candidate.getType().equals(type)) return candidate;
        }
        return null;
    }
}
