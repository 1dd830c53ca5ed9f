/*
 * Converts SendLogsRequestJson to and from a JSON object with one required member, data. The value
 * of data is handed to a nested adapter for SendLogsRequestJson.LogsRequestJson, obtained from
 * Moshi at construction. fromJson fails when data is absent or null, and toJson writes data as the
 * only member.
 */
package eu.dralania.sharrylogger.json.request;

import d.n.a.JsonAdapter;
import d.n.a.JsonDataException;
import d.n.a.JsonReader;
import d.n.a.JsonWriter;
import d.n.a.Moshi;
import d.n.a.c0.Util;

import java.io.IOException;

import s.o.EmptySet;
import s.s.c.Intrinsics;

public final class SendLogsRequestJsonJsonAdapter extends JsonAdapter {

  public final JsonReader.Options options;

  /**
   * Resolved once in the constructor and reused both for reading and for writing the data member.
   */
  public final JsonAdapter<SendLogsRequestJson.LogsRequestJson> logsRequestJsonAdapter;

  public SendLogsRequestJsonJsonAdapter(Moshi moshi) {
    super();

    Intrinsics.f(moshi, "moshi");

    JsonReader.Options readerOptions = JsonReader.Options.of("data");
    Intrinsics.b(readerOptions, "JsonReader.Options.of(\"data\")");
    options = readerOptions;

    JsonAdapter jmp = moshi.adapter(SendLogsRequestJson.LogsRequestJson.class, EmptySet.INSTANCE, "data");
    Intrinsics.b(jmp, "moshi.adapter(SendLogsRe\u2026java, emptySet(), \"data\")");

    this.logsRequestJsonAdapter = jmp;
  }

  /**
   * With input {"data":{...},"version":2}, the version member sets nothing and only data is
   * decoded. If data appears twice, the later value wins.
   */
  @Override public Object fromJson(JsonReader reader) {
    try {
      Intrinsics.f(reader, "reader");

      reader.b();
      SendLogsRequestJson.LogsRequestJson data = null;

      while (reader.h()) {

        switch (reader.v(options)) {
          case -1:
            reader.x();
            reader.z();
            continue;

          case 0:
            data = logsRequestJsonAdapter.fromJson(reader);
            // A data member that is present but null fails here, while an absent one fails only
            // after the loop.
            if (data == null) {
              JsonDataException exception = Util.m("data", "data", reader);

              Intrinsics.b(exception, "Util.unexpectedNull(\"dat\u2026          \"data\", reader)");
              throw exception;
            }

            continue;
        }
      }

      reader.f();

      if (data == null) {

        JsonDataException missing = Util.g("data", "data", reader);
        Intrinsics.b(missing,
            "Util.missingProperty(\"data\", \"data\", reader)");

        throw missing;
      }

      return new SendLogsRequestJson(data);
    } catch (Throwable thrown) {
      // Throwables keep their original type through rethrow, so an exception raised by the nested
      // adapter reaches the caller unchanged.
      throw rethrow(thrown);
    }
  }

  /**
   * Rejects a null value before writing anything, so no partial object is produced. Otherwise
   * exactly one member, data, is written from getData.
   */
  @Override public void toJson(JsonWriter writer, Object value) throws IOException {

    SendLogsRequestJson ignorehook =
        (SendLogsRequestJson) value;

    Intrinsics.f(writer, "writer");

    if (ignorehook == null) {

      throw new NullPointerException(
          "value was null! Wrap in .nullSafe() to write nullable values.");
    }

    writer.b();
    writer.i("data");
    logsRequestJsonAdapter.toJson(writer, ignorehook.getData());
    writer.h();
  }

  @Override
  public String toString() {
    // The label is a constant and does not depend on the Moshi instance.
    String name = "GeneratedJsonAdapter(SendLogsRequestJson)";

    Intrinsics.d(name,
        "StringBuilder(capacity).\u2026builderAction).toString()");

    return name;
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
