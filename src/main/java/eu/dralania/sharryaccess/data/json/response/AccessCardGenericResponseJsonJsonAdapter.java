/*
 * Converts AccessCardGenericResponseJson, a single required success flag, to and from JSON through
 * Moshi. The constructor fetches a boolean adapter once; toJson writes the flag under success, and
 * fromJson reads the object, skipping unknown keys, and builds the response only if the flag was
 * seen.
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

public final class AccessCardGenericResponseJsonJsonAdapter extends JsonAdapter<AccessCardGenericResponseJson> {
   public final JsonReader.Options options;

   public final JsonAdapter<Boolean> booleanAdapter;

   public AccessCardGenericResponseJsonJsonAdapter(Moshi moshi) {
      super();
      Intrinsics.checkNotNullParameter(moshi, "moshi");
      JsonReader.Options options = JsonReader.Options.of("success");
      Intrinsics.checkNotNullExpressionValue(options, "JsonReader.Options.of(\"success\")");
      this.options = options;
      // Boolean.TYPE requests Moshi's adapter for the primitive type, unlike the nullable boxed
      // adapters used for optional fields in the sibling classes.
      JsonAdapter adapter = moshi.adapter(Boolean.TYPE, SetsKt.emptySet(), "success");
      Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(Boolean::c\u2026tySet(),\n      \"success\")");
      this.booleanAdapter = adapter;
   }

   @Override
   public String toString() {
      Intrinsics.checkNotNullExpressionValue("GeneratedJsonAdapter(AccessCardGenericResponseJson)", "StringBuilder(capacity).\u2026builderAction).toString()");
      return "GeneratedJsonAdapter(AccessCardGenericResponseJson)";
   }

   @Override
   public void toJson(JsonWriter writer, AccessCardGenericResponseJson value) throws IOException {
      Intrinsics.checkNotNullParameter(writer, "writer");
      // A null response object throws instead of being written as JSON null; wrapping the adapter
      // with nullSafe is the way to allow it.
      if (value == null) {
         throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
      } else {
         writer.beginObject();
         writer.name("success");
         this.booleanAdapter.toJson(writer, value.getSuccess());
         writer.endObject();
      }
   }

   @Override
   public AccessCardGenericResponseJson fromJson(JsonReader reader) throws IOException {
      Intrinsics.checkNotNullParameter(reader, "reader");
      reader.beginObject();
      // Held boxed so that null can mean the key has not been seen yet until the loop ends.
      Boolean success = (Boolean)null;

      JsonDataException exception;
      while(reader.hasNext()) {
         int index = reader.selectName(this.options);
         switch(index) {
         case -1:
            reader.skipName();
            reader.skipValue();
            break;
         case 0:
            Boolean parsedSuccess = (Boolean)this.booleanAdapter.fromJson(reader);
            // A JSON null for success fails immediately with unexpectedNull, which reports the key
            // and the reader's current path.
            if (parsedSuccess == null) {
               exception = Util.unexpectedNull("success", "success", reader);
               Intrinsics.checkNotNullExpressionValue(exception, "Util.unexpectedNull(\"suc…       \"success\", reader)");

               throw exception;
            }

            success = (Boolean)parsedSuccess;
         }
      }

      reader.endObject();
      // Null after the loop means the key was missing entirely, as in {} or {"status":"ok"}, and
      // raises missingProperty; with {"success":false} the response is built with false.
      if (success == null) {
         exception = Util.missingProperty("success", "success", reader);
         Intrinsics.checkNotNullExpressionValue(exception, "Util.missingProperty(\"success\", \"success\", reader)");

         throw exception;
      } else {
         return new AccessCardGenericResponseJson(success);
      }
   }
}
