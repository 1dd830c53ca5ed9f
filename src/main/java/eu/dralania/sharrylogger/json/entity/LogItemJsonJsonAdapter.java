/*
 * Converts LogItemJson objects to and from JSON objects with six members: five strings and a
 * string-to-string map named extras. The constructor gets a String adapter and a map adapter from
 * the given Moshi instance once, and every later fromJson and toJson call reuses them along with
 * the options list. fromJson accepts the members in any order and builds a LogItemJson only when
 * all six are present and non-null. toJson writes the six members back in a fixed order.
 */
package eu.dralania.sharrylogger.json.entity;

import d.h.b.q.LoggerFactory;
import d.n.a.JsonAdapter;
import d.n.a.JsonDataException;
import d.n.a.JsonReader;
import d.n.a.JsonWriter;
import d.n.a.Moshi;
import d.n.a.c0.Util;

import java.io.IOException;
import java.util.Map;

import s.o.EmptySet;
import s.s.c.Intrinsics;

public final class LogItemJsonJsonAdapter extends JsonAdapter {

  /**
   * Holds the member names in the order user_id, subcomponent, timestamp, level, message, extras.
   * The case numbers 0 to 5 in fromJson follow this order, so the list and the switch must change
   * together.
   */
  public final JsonReader.Options options;

  public final JsonAdapter<String> stringAdapter;

  public final JsonAdapter<Map<String, String>> mapOfStringStringAdapter;

  public LogItemJsonJsonAdapter(Moshi moshi) {
    super();

    Intrinsics.f(moshi, "moshi");

    JsonReader.Options readerOptions = JsonReader.Options.of("user_id", "subcomponent", "timestamp", "level", "message", "extras");
    Intrinsics.b(readerOptions,
        "JsonReader.Options.of(\"u\u2026el\", \"message\", \"extras\")");
    options = readerOptions;

    // Requested once with the name "user_id", but stored as the single adapter that reads and
    // writes all five string members.
    JsonAdapter adapter = moshi.adapter(String.class, EmptySet.INSTANCE, "user_id");
    Intrinsics.b(adapter,
        "moshi.adapter(String::cl\u2026tySet(),\n      \"user_id\")");
    stringAdapter = adapter;

    // The requested type combines Map.class with String.class for both key and value, matching the
    // declared field type.
    JsonAdapter adapter1 = moshi.adapter(LoggerFactory.newParameterizedType(Map.class, String.class, String.class), EmptySet.INSTANCE,
        "extras");
    Intrinsics.b(adapter1, "moshi.adapter(Types.newP\u2026a), emptySet(), \"extras\")");
    this.mapOfStringStringAdapter = adapter1;
  }

  /**
   * Each local starts as null and stays null until its member is read, which is how an absent
   * member is found after the loop. A member that appears twice keeps its last value. For example,
   * {"user_id":"u1","level":"info"} gets through the loop but fails on subcomponent, the first
   * null in the check order after the loop.
   */
  @Override
  public Object fromJson(JsonReader reader) {
    try {
      Intrinsics.f(reader, "reader");

      reader.b();
      String userId = null;
      String subcomponent = null;
      String timestamp = null;
      String level = null;
      String message = null;
      Map<String, String> extras = null;
      while (reader.h()) {
        switch (reader.v(this.options)) {

          // Index -1 is handled apart from the six names and sets no local, so it can never
          // satisfy a required member.
          case -1:
            reader.x();
            reader.z();
            continue;

          case 0:
            userId = stringAdapter.fromJson(reader);
            // An explicit JSON null for a required member fails here at once, before any later
            // members are read, rather than in the absence checks after the loop.
            if (userId == null) {
              JsonDataException exception = Util.m("user_id", "user_id", reader);
              Intrinsics.b(exception,
                  "Util.unexpectedNull(\"use\u2026       \"user_id\", reader)");
              throw exception;
            }
            continue;

          case 1:
            subcomponent = stringAdapter.fromJson(reader);
            if (subcomponent == null) {
              JsonDataException exception = Util.m("subcomponent", "subcomponent", reader);
              Intrinsics.b(exception,
                  "Util.unexpectedNull(\"sub\u2026, \"subcomponent\", reader)");
              throw exception;
            }
            continue;

          case 2:
            timestamp = stringAdapter.fromJson(reader);
            if (timestamp == null) {
              JsonDataException exception = Util.m("timestamp", "timestamp", reader);
              Intrinsics.b(exception,
                  "Util.unexpectedNull(\"tim\u2026     \"timestamp\", reader)");
              throw exception;
            }
            continue;

          case 3:
            level = stringAdapter.fromJson(reader);
            if (level == null) {
              JsonDataException exception = Util.m("level", "level", reader);
              Intrinsics.b(exception,
                  "Util.unexpectedNull(\"lev\u2026vel\",\n            reader)");
              throw exception;
            }
            continue;

          case 4:
            message = stringAdapter.fromJson(reader);
            if (message == null) {
              JsonDataException exception = Util.m("message", "message", reader);
              Intrinsics.b(exception,
                  "Util.unexpectedNull(\"mes\u2026       \"message\", reader)");
              throw exception;
            }
            continue;

          case 5:
            // The whole extras map is read in one call. Like the strings it must not be null, but
            // an empty map passes this check.
            extras = mapOfStringStringAdapter.fromJson(reader);
            if (extras == null) {
              JsonDataException exception = Util.m("extras", "extras", reader);
              Intrinsics.b(exception,
                  "Util.unexpectedNull(\"extras\", \"extras\", reader)");
              throw exception;
            }
            continue;
        }
      }

      reader.f();

      // The checks run in a fixed order, so when several members are absent the error names the
      // first of user_id, subcomponent, timestamp, level, message, extras.
      if (userId == null) {
        JsonDataException exception = Util.g("user_id", "user_id", reader);
        Intrinsics.b(exception,
            "Util.missingProperty(\"user_id\", \"user_id\", reader)");

        throw exception;
      }

      if (subcomponent == null) {

        JsonDataException missing = Util.g("subcomponent", "subcomponent", reader);
        Intrinsics.b(missing,
            "Util.missingProperty(\"su\u2026ent\",\n            reader)");
        throw missing;
      } else if (timestamp == null) {
        JsonDataException missing = Util.g("timestamp", "timestamp", reader);
        Intrinsics.b(missing,
            "Util.missingProperty(\"ti\u2026mp\", \"timestamp\", reader)");

        throw missing;
      } else if (level == null) {
        JsonDataException missing = Util.g("level", "level", reader);
        Intrinsics.b(missing,
            "Util.missingProperty(\"level\", \"level\", reader)");

        throw missing;
      } else if (message == null) {
        JsonDataException missing = Util.g("message", "message", reader);
        Intrinsics.b(missing,
            "Util.missingProperty(\"message\", \"message\", reader)");

        throw missing;
      } else if (extras == null) {
        JsonDataException missing = Util.g("extras", "extras", reader);
        Intrinsics.b(missing,
            "Util.missingProperty(\"extras\", \"extras\", reader)");

        throw missing;
      }
      // Reached only when all six locals are non-null.
      return
          new LogItemJson(userId, subcomponent, timestamp, level, message, extras);
    } catch (Throwable thrown) {
      // Every throwable caught here passes through rethrow unchanged, so callers see its original
      // type even though fromJson declares no checked exceptions. The throw keyword only satisfies
      // the compiler, because rethrow never returns.
      throw rethrow(thrown);
    }
  }

  /**
   * A null value is rejected with a NullPointerException before anything is written. Otherwise the
   * six members are written from the LogItemJson getters, in the same order as the options list.
   */
  @Override
  public void toJson(JsonWriter writer, Object value) throws IOException {

    LogItemJson ignorehook = (LogItemJson) value;
    Intrinsics.f(writer, "writer");

    if (ignorehook == null) {

      throw new NullPointerException(
          "value was null! Wrap in .nullSafe() to write nullable values.");
    }

    writer.b();
    writer.i("user_id");
    stringAdapter.toJson(writer, ignorehook.getUser_id());
    writer.i("subcomponent");
    stringAdapter.toJson(writer, ignorehook.getSubcomponent());
    writer.i("timestamp");
    stringAdapter.toJson(writer, ignorehook.getTimestamp());
    writer.i("level");
    stringAdapter.toJson(writer, ignorehook.getLevel());
    writer.i("message");
    stringAdapter.toJson(writer, ignorehook.getMessage());
    writer.i("extras");
    mapOfStringStringAdapter.toJson(writer, ignorehook.getExtras());
    writer.h();
  }

  /**
   * Returns a fixed label naming the target type; it uses no instance state.
   */
  @Override
  public String toString() {
    String name = "GeneratedJsonAdapter(LogItemJson)";
    Intrinsics.d(name,
        "StringBuilder(capacity).\u2026builderAction).toString()");
    return name;
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The unchecked cast to the type parameter lets a checked throwable escape while the signature
    // names only a generic T.
    throw (T) thrown;
  }
}
