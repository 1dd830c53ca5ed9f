/*
 * Converts AccessCardJson, a card's activity flag plus optional state, owner id and creation time,
 * to and from JSON through Moshi. The constructor resolves three adapters once: a boolean one for
 * is_card_active, a nullable string one shared by card_state and created_at, and a nullable Long
 * one for user_id. fromJson fills locals key by key, skipping unknown keys, and builds the object
 * only if is_card_active was present and non-null; the other three fields may stay null.
 */
package eu.dralania.sharryaccess.data.json.response;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;

import java.io.IOException;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

public final class AccessCardJsonJsonAdapter extends JsonAdapter<AccessCardJson> {
   public final JsonReader.Options options;

   public final JsonAdapter<Boolean> booleanAdapter;

   public final JsonAdapter<String> nullableStringAdapter;

   public final JsonAdapter<Long> nullableLongAdapter;

   public AccessCardJsonJsonAdapter(Moshi moshi) {
      super();
      Intrinsics.checkNotNullParameter(moshi, "moshi");
      // The position of each key sets the index selectName returns and the switch in fromJson
      // handles: 0 is_card_active, 1 card_state, 2 user_id, 3 created_at.
      JsonReader.Options options = JsonReader.Options.of("is_card_active", "card_state", "user_id",
              "created_at");
      Intrinsics.checkNotNullExpressionValue(options, "JsonReader.Options.of(\"i\u2026 \"user_id\", \"created_at\")");
      this.options = options;
      JsonAdapter adapter = moshi.adapter(Boolean.TYPE, SetsKt.emptySet(), "is_card_active");
      Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(Boolean::c\u2026,\n      \"is_card_active\")");
      this.booleanAdapter = adapter;
      JsonAdapter adapter2 = moshi.adapter(String.class, SetsKt.emptySet(), "card_state");
      Intrinsics.checkNotNullExpressionValue(adapter2, "moshi.adapter(String::cl\u2026emptySet(), \"card_state\")");
      this.nullableStringAdapter = adapter2;
      // The boxed Long type keeps user_id nullable, so a missing or null user_id passes through to
      // the constructor as null.
      JsonAdapter adapter3 = moshi.adapter(Long.class, SetsKt.emptySet(), "user_id");
      Intrinsics.checkNotNullExpressionValue(adapter3, "moshi.adapter(Long::clas\u2026   emptySet(), \"user_id\")");
      this.nullableLongAdapter = adapter3;
   }

   @Override
   public String toString() {
      Intrinsics.checkNotNullExpressionValue("GeneratedJsonAdapter(AccessCardJson)", "StringBuilder(capacity).\u2026builderAction).toString()");
      return "GeneratedJsonAdapter(AccessCardJson)";
   }

   @Override
   public void toJson(JsonWriter writer, AccessCardJson value) throws IOException {
      Intrinsics.checkNotNullParameter(writer, "writer");
      // Throws rather than writing JSON null for a null card; use nullSafe() on this adapter to
      // permit nulls.
      if (value == null) {
         throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
      } else {
         writer.beginObject();
         writer.name("is_card_active");
         this.booleanAdapter.toJson(writer, value.is_card_active());
         writer.name("card_state");
         this.nullableStringAdapter.toJson(writer, value.getCard_state());
         writer.name("user_id");
         this.nullableLongAdapter.toJson(writer, value.getUser_id());
         writer.name("created_at");
         // created_at reuses the string adapter fetched under the card_state name, since both are
         // nullable strings.
         this.nullableStringAdapter.toJson(writer, value.getCreated_at());
         writer.endObject();
      }
   }

   @Override
   public AccessCardJson fromJson(JsonReader reader) throws IOException {
      Intrinsics.checkNotNullParameter(reader, "reader");
      reader.beginObject();
      Boolean is_card_active = (Boolean)null;
      String card_state = (String)null;
      Long user_id = (Long)null;
      String created_at = (String)null;

      JsonDataException exception;
      while(reader.hasNext()) {
         int index = reader.selectName(this.options);
         switch(index) {
         case -1:
            reader.skipName();
            reader.skipValue();
            break;
         case 0:
            Boolean parsedActive = (Boolean)this.booleanAdapter.fromJson(reader);
            // A JSON null for the required flag fails at once with unexpectedNull, while nulls for
            // the other three keys are simply stored.
            if (parsedActive == null) {
               exception = Util.unexpectedNull("is_card_active", "is_card_active", reader);
               Intrinsics.checkNotNullExpressionValue(exception, "Util.unexpectedNull(\"is_…\"is_card_active\", reader)");

               throw exception;
            }

            is_card_active = (Boolean)parsedActive;
            break;
         case 1:
            card_state = (String)this.nullableStringAdapter.fromJson(reader);
            break;
         case 2:
            user_id = (Long)this.nullableLongAdapter.fromJson(reader);
            break;
         case 3:
            created_at = (String)this.nullableStringAdapter.fromJson(reader);
         }
      }

      reader.endObject();
      // Only the flag is checked after the loop. Example: {"is_card_active":true,"extra":5} builds
      // a card with true and three null fields, while {"card_state":"x"} fails with
      // missingProperty for is_card_active.
      if (is_card_active == null) {
         exception = Util.missingProperty("is_card_active", "is_card_active", reader);
         Intrinsics.checkNotNullExpressionValue(exception, "Util.missingProperty(\"is…\"is_card_active\", reader)");

         throw exception;
      } else {
         return new AccessCardJson(is_card_active, card_state, user_id, created_at);
      }
   }
}
