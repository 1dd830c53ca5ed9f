/*
 * Converts PostJson to and from a JSON object without reflecting over its fields. fromJson walks
 * the object's names through options and hands each value to a per-type adapter built once from
 * the shared Moshi. It also records in a bit mask which optional fields were present. That mask
 * decides whether the plain constructor or the cached Kotlin default-arguments constructor builds
 * the result. toJson writes all eleven fields in a fixed order.
 */
package com.mitanix.component_forum.data.json.entity

import com.mitanix.baseapp.data.json.entity.ImageJson
import com.mitanix.baseapp.data.json.entity.UserJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PostJsonJsonAdapter(moshi: Moshi) : JsonAdapter<PostJson>() {
    /**
     * Indices returned by selectName follow this order, so the when branches in fromJson must keep
     * the same numbering.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "uuid", "name", "content",
            "date", "author", "number_of_files", "images", "comments_total", "comments_new", "read")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "id")

    /**
     * Shared by uuid, name, content and date.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "uuid")

    private val userJsonAdapter: JsonAdapter<UserJson> = moshi.adapter(UserJson::class.java,
            emptySet(), "author")

    /**
     * Boxed Int so null JSON values can be held; shared by number_of_files, comments_total and
     * comments_new.
     */
    private val integerAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "number_of_files")

    private val imagesAdapter: JsonAdapter<List<ImageJson>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ImageJson::class.java),
            emptySet(), "images")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "read")

    /**
     * Default-arguments constructor, looked up on first need and then reused; volatile so other
     * threads see the stored value, and concurrent first calls may each look it up.
     */
    @Volatile
    private var cachedConstructor: Constructor<PostJson>? = null

    override fun fromJson(reader: JsonReader): PostJson {
        reader.beginObject()
        // Starts with every bit set; bits 1 to 10 stand for uuid through read and are cleared as
        // each is read, while a still-set bit later tells the constructor to use that parameter's
        // default.
        var mask = -1
        var id: Long? = null
        var uuid: String? = null
        var name: String? = null
        var content: String? = null
        var date: String? = null
        var author: UserJson? = null
        var number_of_files: Int? = null
        var images: List<ImageJson>? = null
        var comments_total: Int? = null
        var comments_new: Int? = null
        var read: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for id fails here, while an absent id fails only when building
                // the object.
                0 -> id = longAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("id", "id", reader)
                1 -> { uuid = stringAdapter.fromJson(reader); mask = mask and 2.inv() }
                2 -> { name = stringAdapter.fromJson(reader); mask = mask and 4.inv() }
                3 -> { content = stringAdapter.fromJson(reader); mask = mask and 8.inv() }
                4 -> { date = stringAdapter.fromJson(reader); mask = mask and 16.inv() }
                5 -> { author = userJsonAdapter.fromJson(reader); mask = mask and 32.inv() }
                6 -> { number_of_files = integerAdapter.fromJson(reader); mask = mask and 64.inv() }
                7 -> { images = imagesAdapter.fromJson(reader); mask = mask and 128.inv() }
                8 -> { comments_total = integerAdapter.fromJson(reader); mask = mask and 256.inv() }
                9 -> { comments_new = integerAdapter.fromJson(reader); mask = mask and 512.inv() }
                10 -> { read = booleanAdapter.fromJson(reader); mask = mask and 1024.inv() }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffff801 is -1 with bits 1 to 10 cleared, so this holds only when all ten optional
        // names appeared; for example a post with only id and uuid leaves mask at 0xfffffffd and
        // takes the reflective path.
        if (mask == 0xfffff801.toInt()) {
            return PostJson(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                uuid = uuid,
                name = name,
                content = content,
                date = date,
                author = author,
                number_of_files = number_of_files,
                images = images,
                comments_total = comments_total,
                comments_new = comments_new,
                read = read
            )
        } else {
            val constructor = this.cachedConstructor
            val localConstructor: Constructor<PostJson>
            if (constructor == null) {
                // Parameters are the eleven fields, then the Int mask and the marker type that
                // Kotlin adds to a constructor with default arguments.
                localConstructor = PostJson::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                        String::class.java, String::class.java, String::class.java, String::class.java,
                        UserJson::class.java, Int::class.javaObjectType, List::class.java,
                        Int::class.javaObjectType, Int::class.javaObjectType, Boolean::class.javaObjectType,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.cachedConstructor = localConstructor
            } else {
                localConstructor = constructor
            }

            // mask passes which parameters take defaults; null fills the marker slot.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                uuid,
                name,
                content,
                date,
                author,
                number_of_files,
                images,
                comments_total,
                comments_new,
                read,
                mask,
                null
            )
        }
    }

    /**
     * Writes each of the eleven fields in the order of options, passing null values to the
     * adapters as they are.
     */
    override fun toJson(writer: JsonWriter, value_: PostJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("uuid")
        stringAdapter.toJson(writer, value_.uuid)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("content")
        stringAdapter.toJson(writer, value_.content)
        writer.name("date")
        stringAdapter.toJson(writer, value_.date)
        writer.name("author")
        userJsonAdapter.toJson(writer, value_.author)
        writer.name("number_of_files")
        integerAdapter.toJson(writer, value_.number_of_files)
        writer.name("images")
        imagesAdapter.toJson(writer, value_.images)
        writer.name("comments_total")
        integerAdapter.toJson(writer, value_.comments_total)
        writer.name("comments_new")
        integerAdapter.toJson(writer, value_.comments_new)
        writer.name("read")
        booleanAdapter.toJson(writer, value_.read)
        writer.endObject()
    }

    override fun toString(): String {
        // The builder's capacity of 30 matches the length of the finished string.
        return StringBuilder(30).append("GeneratedJsonAdapter(").append("PostJson").append(')').toString()
    }
}
