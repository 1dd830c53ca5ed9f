/*
 * Converts SendLogsRequestJson.LogsRequestJson to and from a JSON object whose only required
 * member, logs, is a list of LogItemJson. The list adapter comes from Moshi in the constructor, so
 * this class never handles individual list elements itself. fromJson fails when logs is absent or
 * null, and toJson writes logs as the only member.
 */
package eu.dralania.sharrylogger.json.request;

import d.h.b.q.LoggerFactory;
import d.n.a.JsonAdapter;
import d.n.a.JsonDataException;
import d.n.a.JsonReader;
import d.n.a.JsonWriter;
import d.n.a.Moshi;
import d.n.a.c0.Util;

import eu.dralania.sharrylogger.json.entity.LogItemJson;

import java.io.IOException;
import java.util.List;

import s.o.EmptySet;
import s.s.c.Intrinsics;

public final class SendLogsRequestJson_LogsRequestJsonJsonAdapter
    extends JsonAdapter {

  public final JsonReader.Options options;

  /**
   * Reads and writes the whole logs array in one call; each element is handled by this adapter,
   * not by this class.
   */
  public final JsonAdapter<List<LogItemJson>> listOfLogItemJsonAdapter;

  public SendLogsRequestJson_LogsRequestJsonJsonAdapter(Moshi moshi) {
    super();

    Intrinsics.f(moshi, "moshi");

    JsonReader.Options readerOptions = JsonReader.Options.of("logs");
    Intrinsics.b(readerOptions, "JsonReader.Options.of(\"logs\")");
    options = readerOptions;

    // The requested type combines List.class with LogItemJson.class as its element class.
    JsonAdapter jmp = moshi.adapter(LoggerFactory.newParameterizedType(List.class, LogItemJson.class), EmptySet.INSTANCE, "logs");

    Intrinsics.b(jmp, "moshi.adapter(Types.newP\u2026      emptySet(), \"logs\")");

    this.listOfLogItemJsonAdapter = jmp;
  }

  /**
   * Only a null or absent logs member makes this method fail on its own checks. An empty array
   * passes both null checks.
   */
  @Override public Object fromJson(JsonReader reader) {
    try {
      Intrinsics.f(reader, "reader");

      reader.b();
      List<LogItemJson> logs = null;

      while (reader.h()) {

        switch (reader.v(options)) {

          case -1:
            reader.x();
            reader.z();
            continue;

          case 0:

            logs = listOfLogItemJsonAdapter.fromJson(reader);

            // A null logs value inside the object is reported at once, naming logs, rather than by
            // the check after the loop.
            if (logs == null) {
              JsonDataException exception = Util.m("logs", "logs", reader);

              Intrinsics.b(exception, "Util.unexpectedNull(\"log\u2026          \"logs\", reader)");
              throw exception;
            }

            continue;
        }
      }

      reader.f();

      // Reached after the loop; a null here means no logs member was read at all.
      if (logs == null) {

        JsonDataException missing = Util.g("logs", "logs", reader);
        Intrinsics.b(missing, "Util.missingProperty(\"logs\", \"logs\", reader)");

        throw missing;
      }

      return new SendLogsRequestJson.LogsRequestJson(logs);
    } catch (Throwable thrown) {
      // Any throwable from the list adapter or the reader keeps its original type through rethrow.
      throw rethrow(thrown);
    }
  }

  /**
   * A null value throws before any output starts. Otherwise exactly one member, logs, is written
   * from getLogs.
   */
  @Override public void toJson(JsonWriter writer, Object value) throws IOException {

    SendLogsRequestJson.LogsRequestJson ignorehook =
        (SendLogsRequestJson.LogsRequestJson) value;

    Intrinsics.f(writer, "writer");

    if (ignorehook == null) {

      throw new NullPointerException(
          "value was null! Wrap in .nullSafe() to write nullable values.");
    }

    writer.b();
    writer.i("logs");
    listOfLogItemJsonAdapter.toJson(writer, ignorehook.getLogs());
    writer.h();
  }

  @Override
  public String toString() {
    // The three string parts join into one constant label that names the nested type, dot
    // included.
    String name = "GeneratedJsonAdapter(" + "SendLogsRequestJson.LogsRequestJson" + ')';
    Intrinsics.d(name,
        "StringBuilder(capacity).\u2026builderAction).toString()");
    return name;
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
