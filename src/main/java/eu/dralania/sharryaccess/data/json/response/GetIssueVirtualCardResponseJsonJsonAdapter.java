/*
 * Converts GetIssueVirtualCardResponseJson, a required success flag with an optional invitation
 * code, to and from JSON through Moshi. Both adapters are fetched once in the constructor; toJson
 * writes success then invitation_code, and fromJson reads keys in any order, skipping unknown
 * ones, then requires success before building the response.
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

public final class GetIssueVirtualCardResponseJsonJsonAdapter extends JsonAdapter<GetIssueVirtualCardResponseJson> {
   public final JsonReader.Options options;

   public final JsonAdapter<Boolean> booleanAdapter;

   public final JsonAdapter<String> nullableStringAdapter;

   public GetIssueVirtualCardResponseJsonJsonAdapter(Moshi moshi) {
      super();
      Intrinsics.checkNotNullParameter(moshi, "moshi");
      // Key order sets the selectName indexes used by fromJson: 0 for success, 1 for
      // invitation_code.
      JsonReader.Options options = JsonReader.Options.of("success", "invitation_code");
      Intrinsics.checkNotNullExpressionValue(options, "JsonReader.Options.of(\"s\u2026cess\", \"invitation_code\")");
      this.options = options;
      JsonAdapter adapter = moshi.adapter(Boolean.TYPE, SetsKt.emptySet(), "success");
      Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(Boolean::c\u2026tySet(),\n      \"success\")");
      this.booleanAdapter = adapter;
      JsonAdapter adapter2 = moshi.adapter(String.class, SetsKt.emptySet(), "invitation_code");
      Intrinsics.checkNotNullExpressionValue(adapter2, "moshi.adapter(String::cl\u2026Set(), \"invitation_code\")");
      this.nullableStringAdapter = adapter2;
   }

   @Override
   public String toString() {
      // The capacity equals the exact length of the result: 21 characters of GeneratedJsonAdapter(
      // plus 31 of the class name plus the closing parenthesis make 53, so the builder never
      // grows.
      StringBuilder builder = new StringBuilder(53);
      builder.append("GeneratedJsonAdapter(").append("GetIssueVirtualCardResponseJson").append(')');
      String description = builder.toString();
      Intrinsics.checkNotNullExpressionValue(description, "StringBuilder(capacity).\u2026builderAction).toString()");

      return description;
   }

   @Override
   public void toJson(JsonWriter writer, GetIssueVirtualCardResponseJson value) throws IOException {
      Intrinsics.checkNotNullParameter(writer, "writer");
      // A null value is refused with NullPointerException; nullSafe() must wrap the adapter to
      // allow writing null.
      if (value == null) {
         throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
      } else {
         writer.beginObject();
         writer.name("success");
         this.booleanAdapter.toJson(writer, value.getSuccess());
         writer.name("invitation_code");
         this.nullableStringAdapter.toJson(writer, value.getInvitation_code());
         writer.endObject();
      }
   }

   @Override
   public GetIssueVirtualCardResponseJson fromJson(JsonReader reader) throws IOException {
      Intrinsics.checkNotNullParameter(reader, "reader");
      reader.beginObject();
      Boolean success = (Boolean)null;
      String invitation_code = (String)null;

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
            // JSON null for success fails immediately with unexpectedNull, naming the key and the
            // reader's path.
            if (parsedSuccess == null) {
               exception = Util.unexpectedNull("success", "success", reader);
               Intrinsics.checkNotNullExpressionValue(exception, "Util.unexpectedNull(\"suc…       \"success\", reader)");

               throw exception;
            }

            success = (Boolean)parsedSuccess;
            break;
         case 1:
            // invitation_code may be absent or null, and either way it reaches the constructor as
            // null; a repeated key overwrites the earlier value.
            invitation_code = (String)this.nullableStringAdapter.fromJson(reader);
         }
      }

      reader.endObject();
      // Null after the loop means success never appeared, which raises missingProperty. Example:
      // {"invitation_code":"A1"} fails here, while {"success":true} yields a response with a null
      // invitation code.
      if (success == null) {
         exception = Util.missingProperty("success", "success", reader);
         Intrinsics.checkNotNullExpressionValue(exception, "Util.missingProperty(\"success\", \"success\", reader)");

         throw exception;
      } else {
         return new GetIssueVirtualCardResponseJson(success, invitation_code);
      }
   }
}
