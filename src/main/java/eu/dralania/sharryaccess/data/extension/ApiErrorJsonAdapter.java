/*
 * Converts ApiError objects to and from JSON through Moshi, mapping four JSON keys onto its
 * fields. The constructor resolves one integer and one string adapter from the Moshi instance up
 * front, and toJson and fromJson reuse them for the two integer and two string fields. fromJson
 * collects values into locals, then builds the object reflectively through a constructor that
 * takes an extra int mask and Moshi's default-constructor marker, caching that constructor after
 * the first lookup.
 */
package eu.dralania.sharryaccess.data.extension;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;

import java.io.IOException;
import java.lang.reflect.Constructor;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ApiErrorJsonAdapter extends JsonAdapter<ApiError> {
   public final JsonReader.Options options;

   public final JsonAdapter<Integer> nullableIntAdapter;

   public final JsonAdapter<String> nullableStringAdapter;

   /**
    * Looked up lazily on the first fromJson and reused afterwards; volatile so other threads see
    * the cached value, and a race between threads only repeats the lookup.
    */
   public volatile Constructor<ApiError> constructorRef;
   public ApiErrorJsonAdapter(Moshi moshi) {
      super();
      Intrinsics.checkNotNullParameter(moshi, "moshi");
      // The option order fixes the indexes selectName returns: 0 code, 1 error, 2 user_message, 3
      // httpResponseCode, which the switch in fromJson relies on.
      JsonReader.Options options = JsonReader.Options.of("code", "error", "user_message",
              "httpResponseCode");
      Intrinsics.checkNotNullExpressionValue(options, "JsonReader.Options.of(\"c\u2026      \"httpResponseCode\")");
      this.options = options;
      JsonAdapter adapter = moshi.adapter(Integer.class, SetsKt.emptySet(), "code");
      Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(Int::class\u2026      emptySet(), \"code\")");
      this.nullableIntAdapter = adapter;
      JsonAdapter adapter2 = moshi.adapter(String.class, SetsKt.emptySet(), "error");
      Intrinsics.checkNotNullExpressionValue(adapter2, "moshi.adapter(String::cl\u2026     emptySet(), \"error\")");
      this.nullableStringAdapter = adapter2;
   }

   @Override
   public String toString() {
      Intrinsics.checkNotNullExpressionValue("GeneratedJsonAdapter(ApiError)", "StringBuilder(capacity).\u2026builderAction).toString()");
      return "GeneratedJsonAdapter(ApiError)";
   }

   @Override
   public void toJson(JsonWriter writer, ApiError value) throws IOException {
      Intrinsics.checkNotNullParameter(writer, "writer");
      if (value == null) {
         throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
      } else {
         writer.beginObject();
         writer.name("code");
         this.nullableIntAdapter.toJson(writer, value.getCode());
         writer.name("error");
         this.nullableStringAdapter.toJson(writer, value.getError());
         // The message getter is written under the key user_message and the detail code under
         // httpResponseCode, the same keys fromJson reads back.
         writer.name("user_message");
         this.nullableStringAdapter.toJson(writer, value.getMessage());
         writer.name("httpResponseCode");
         this.nullableIntAdapter.toJson(writer, value.getDetailCode());
         writer.endObject();
      }
   }

   @Override
   public ApiError fromJson(JsonReader reader) throws IOException {
      Intrinsics.checkNotNullParameter(reader, "reader");
      reader.beginObject();
      Integer code = (Integer)null;
      String error = (String)null;
      String message = (String)null;
      Integer detailCode = (Integer)null;
      // Starts with every bit set; only the httpResponseCode branch below changes it before it is
      // passed to the constructor.
      int mask0 = -1;

      while(reader.hasNext()) {
         int index = reader.selectName(this.options);
         switch(index) {
         // Keys not in options are skipped together with their values, so extra fields in the
         // payload do not fail the parse.
         case -1:
            reader.skipName();
            reader.skipValue();
            break;
         case 0:
            code = (Integer)this.nullableIntAdapter.fromJson(reader);
            break;
         case 1:
            error = (String)this.nullableStringAdapter.fromJson(reader);
            break;
         case 2:
            message = (String)this.nullableStringAdapter.fromJson(reader);
            break;
         case 3:
            detailCode = (Integer)this.nullableIntAdapter.fromJson(reader);
            // The compound assignment narrows the long literal to int, so the result keeps every
            // bit except the one worth 8.
            mask0 &= 4294967287L;
         }
      }

      reader.endObject();
      Constructor<ApiError> localConstructor = this.constructorRef;
      try {
         if (localConstructor == null) {
            localConstructor = ApiError.class.getDeclaredConstructor(Integer.class, String.class, String.class, Integer.class, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
            this.constructorRef = localConstructor;
            Intrinsics.checkNotNullExpressionValue(localConstructor, "ApiError::class.java.get\u2026his.constructorRef = it }");
         }

         // The trailing null fills the marker parameter; code, error and message may be null here
         // if their keys were absent or null.
         Object instance = localConstructor.newInstance(code, error, message, detailCode, mask0, null);
         Intrinsics.checkNotNullExpressionValue(instance, "localConstructor.newInst\u2026mask0,\n        null\n    )");

         return (ApiError)instance;
      } catch (ReflectiveOperationException e) {
         throw sneakyThrow(e);
      }
   }

   // rethrows a checked exception without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // Generics erase the cast, so the original exception propagates unchanged; the
      // RuntimeException return type only lets callers write throw sneakyThrow(e).
      throw (T) thrown;
   }
}
