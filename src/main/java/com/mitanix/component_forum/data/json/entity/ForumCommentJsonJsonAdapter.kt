/*
 * Converts forum comment JSON to and from ForumCommentJson. fromJson reads names in any order,
 * skips unknown ones, and records in a bit mask which optional properties appeared. The mask
 * chooses between the plain constructor and a cached defaults constructor. Content must be present
 * and non-null on either path. toJson writes all six properties in a fixed order.
 */
package com.mitanix.component_forum.data.json.entity

import com.mitanix.baseapp.data.json.entity.UserJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ForumCommentJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ForumCommentJson>() {
    /**
     * Positions in this list are the indexes selectName returns and the when branches below switch
     * on; reordering either one breaks the mapping.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "content", "date", "author",
            "is_my", "is_readed")

    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
            "id")

    private val contentAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "content")

    private val dateAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "date")

    private val authorAdapter: JsonAdapter<UserJson?> = moshi.adapter(UserJson::class.java, emptySet(),
            "author")

    /**
     * Shared by is_my and is_readed, since both are nullable Booleans.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(),
            "is_my")

    @Volatile
    private var constructorRef: Constructor<ForumCommentJson>? = null

    override fun toString(): String = "GeneratedJsonAdapter(ForumCommentJson)"

    override fun fromJson(reader: JsonReader): ForumCommentJson {
        reader.beginObject()
        var id: Long? = null
        var content: String? = null
        var date: String? = null
        var author: UserJson? = null
        var is_my: Boolean? = null
        var is_readed: Boolean? = null
        // Starts with all bits set; each optional property read clears its own bit (id 1, date 4,
        // author 8, is_my 16, is_readed 32). A bit still set later tells the defaults constructor
        // to use that parameter's default.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = longAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    // An explicit JSON null for content fails here; a missing content name fails
                    // after the loop instead.
                    content = contentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
                            "content", reader)
                }
                2 -> {
                    date = dateAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    author = authorAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    is_my = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    is_readed = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }
            }
        }
        reader.endObject()
        // Every optional property was read, so no defaults are needed.
        if (mask0 == 0xffffffc2.toInt()) {
            if (content == null) {
                throw Util.missingProperty("content", "content", reader)
            }
            return ForumCommentJson(id, content, date, author, is_my, is_readed)
        }
        val localConstructor: Constructor<ForumCommentJson> = this.constructorRef ?: ForumCommentJson::class.java.getDeclaredConstructor(Long::class.javaObjectType, String::class.java, String::class.java, UserJson::class.java, Boolean::class.javaObjectType, Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        if (content == null) {
            throw Util.missingProperty("content", "content", reader)
        }
        // Example: input with only content and id leaves mask0 at 0xfffffffe, so date, author,
        // is_my and is_readed take their defaults. An explicit null for id still clears the id
        // bit, which here gives the same null as the default.
        val result = localConstructor.newInstance(id, content, date, author, is_my, is_readed,
                mask0, null)
        return result
    }

    override fun toJson(writer: JsonWriter, value_: ForumCommentJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property name is written, with null values handed to each property's adapter.
        writer.beginObject()
        writer.name("id")
        this.longAdapter.toJson(writer, value_.id)
        writer.name("content")
        this.contentAdapter.toJson(writer, value_.content)
        writer.name("date")
        this.dateAdapter.toJson(writer, value_.date)
        writer.name("author")
        this.authorAdapter.toJson(writer, value_.author)
        writer.name("is_my")
        this.booleanAdapter.toJson(writer, value_.is_my)
        writer.name("is_readed")
        this.booleanAdapter.toJson(writer, value_.is_readed)
        writer.endObject()
    }
}
