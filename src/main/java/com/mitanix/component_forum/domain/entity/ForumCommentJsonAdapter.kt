/*
 * Converts ForumComment to and from JSON, each field through an adapter fetched once from Moshi.
 * Reading records in a bit mask which defaulted fields (date, author, authorIsDeleted) appeared,
 * then builds the comment by the primary constructor when all did, or else by Kotlin's synthetic
 * defaults constructor found by reflection and cached. Writing emits all six fields in fixed
 * order.
 */
package com.mitanix.component_forum.domain.entity

import com.mitanix.baseapp.domain.entity.User
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.joda.time.DateTime

class ForumCommentJsonAdapter(moshi: Moshi) : JsonAdapter<ForumComment>() {
    /**
     * Key order must match the branch numbers in fromJson, because selectName returns the index of
     * the matched key, or -1 for an unknown one.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "content", "date", "author", "authorIsDeleted", "isMy")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "content")

    private val nullableDateTimeAdapter: JsonAdapter<DateTime?> =
        moshi.adapter(DateTime::class.java, emptySet(), "date")

    private val nullableUserAdapter: JsonAdapter<User?> =
        moshi.adapter(User::class.java, emptySet(), "author")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "authorIsDeleted")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isMy")

    /**
     * Defaults constructor found by reflection on the first read that needs it, then reused;
     * volatile so other threads see the stored value.
     */
    @Volatile
    private var constructorRef: Constructor<ForumComment>? = null

    override fun toString(): String = StringBuilder(34).append("GeneratedJsonAdapter(").append("ForumComment")
        .append(')').toString()

    override fun fromJson(reader: JsonReader): ForumComment {
        // Starts at false, matching the declared default; in the primary-constructor path it has
        // always been set from the JSON.
        var authorIsDeleted: Boolean? = false
        reader.beginObject()
        // Each cleared bit marks a defaulted parameter that was present in the JSON
        var mask0 = -1
        var id: Long? = null
        var content: String? = null
        var date: DateTime? = null
        var author: User? = null
        var isMy: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for id or content throws at once, while an absent key only throws
                // after the whole object is read.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> content = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("content", "content", reader)
                2 -> {
                    date = nullableDateTimeAdapter.fromJson(reader)
                    // Clears bit 2, the position of date among the constructor parameters; author
                    // and authorIsDeleted clear bits 3 and 4 the same way.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    author = nullableUserAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    authorIsDeleted = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("authorIsDeleted", "authorIsDeleted", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                // isMy has no default, so it is not tracked in the mask and stays null when
                // absent.
                5 -> isMy = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffe3 is -1 with bits 2, 3 and 4 cleared. For example, JSON with date and author
        // but no authorIsDeleted leaves 0xfffffff3, so the else branch runs with bit 4 still set.
        if (mask0 == 0xffffffe3.toInt()) {
            // All defaulted parameters were present, so the primary constructor can be used
            return ForumComment(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                content = content ?: throw Util.missingProperty("content", "content", reader),
                date = date,
                author = author,
                authorIsDeleted = authorIsDeleted as Boolean,
                isMy = isMy
            )
        } else {
            // The lookup signature is the Kotlin synthetic constructor: the six fields, the int
            // mask, then a marker; set mask bits tell it to use the default for that parameter.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<ForumComment> = this.constructorRef
                ?: ForumComment::class.java.getDeclaredConstructor(
                    Long::class.javaPrimitiveType,
                    String::class.java,
                    DateTime::class.java,
                    User::class.java,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                content ?: throw Util.missingProperty("content", "content", reader),
                date,
                author,
                authorIsDeleted,
                isMy,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ForumComment?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("content")
        stringAdapter.toJson(writer, value_.content)
        writer.name("date")
        nullableDateTimeAdapter.toJson(writer, value_.date)
        writer.name("author")
        nullableUserAdapter.toJson(writer, value_.author)
        writer.name("authorIsDeleted")
        booleanAdapter.toJson(writer, value_.authorIsDeleted)
        writer.name("isMy")
        nullableBooleanAdapter.toJson(writer, value_.isMy)
        writer.endObject()
    }
}
