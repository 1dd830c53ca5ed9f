/*
 * Converts RevokeCardRequestJson to and from a JSON object holding a single card_number string,
 * which must be present and non-null when reading. toJson writes that one key, and fromJson scans
 * the object key by key, ignoring unknown keys, then builds the request through its constructor.
 */
package eu.dralania.sharryaccess.data.json.request;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;

import java.io.IOException;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

public final class RevokeCardRequestJsonJsonAdapter extends JsonAdapter<RevokeCardRequestJson> {
   public final JsonReader.Options options;

   public final JsonAdapter<String> stringAdapter;

   public RevokeCardRequestJsonJsonAdapter(Moshi moshi) {
      super();
      Intrinsics.checkNotNullParameter(moshi, "moshi");
      JsonReader.Options options = JsonReader.Options.of("card_number");
      Intrinsics.checkNotNullExpressionValue(options, "JsonReader.Options.of(\"card_number\")");
      this.options = options;
      JsonAdapter adapter = moshi.adapter(String.class, SetsKt.emptySet(), "card_number");
      Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(String::cl\u2026t(),\n      \"card_number\")");
      this.stringAdapter = adapter;
   }

   @Override
   public String toString() {
      Intrinsics.checkNotNullExpressionValue("GeneratedJsonAdapter(RevokeCardRequestJson)", "StringBuilder(capacity).\u2026builderAction).toString()");
      return "GeneratedJsonAdapter(RevokeCardRequestJson)";
   }

   @Override
   public void toJson(JsonWriter writer, RevokeCardRequestJson value) throws IOException {
      Intrinsics.checkNotNullParameter(writer, "writer");
      // A null request is rejected outright; callers wanting JSON null output must wrap the
      // adapter with nullSafe, as the message says.
      if (value == null) {
         throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
      } else {
         writer.beginObject();
         writer.name("card_number");
         this.stringAdapter.toJson(writer, value.getCard_number());
         writer.endObject();
      }
   }

   @Override
   public RevokeCardRequestJson fromJson(JsonReader reader) throws IOException {
      Intrinsics.checkNotNullParameter(reader, "reader");
      reader.beginObject();
      String card_number = (String)null;

      JsonDataException exception;
      while(reader.hasNext()) {
         int index = reader.selectName(this.options);
         switch(index) {
         case -1:
            reader.skipName();
            reader.skipValue();
            break;
         // An explicit JSON null for card_number fails at once with unexpectedNull, naming the key
         // and the reader's path; if the key appears twice, the later value wins.
         case 0:
            card_number = (String)this.stringAdapter.fromJson(reader);
            if (card_number == null) {
               exception = Util.unexpectedNull("card_number", "card_number", reader);
               Intrinsics.checkNotNullExpressionValue(exception, "Util.unexpectedNull(\"car\u2026\", \"card_number\", reader)");

               throw exception;
            }
         }
      }

      reader.endObject();
      // Reached only after the whole object is read, so null here means the key never appeared and
      // the error is missingProperty rather than unexpectedNull. Example: {"other":1} skips the
      // unknown key and ends here with card_number still null.
      if (card_number == null) {
         exception = Util.missingProperty("card_number", "card_number", reader);
         Intrinsics.checkNotNullExpressionValue(exception, "Util.missingProperty(\"ca\u2026ber\",\n            reader)");

         throw exception;
      } else {
         return new RevokeCardRequestJson(card_number);
      }
   }
}
