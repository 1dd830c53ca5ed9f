/*
 * Reads and writes GetInvitationsResponseJson, handing the list and the paging object to adapters
 * built once from Moshi. Keys may come in any order, and unknown ones are skipped.
 */
package com.mitanix.component_invite.data.json.response

import com.mitanix.baseapp.data.json.entity.PagingJson
import com.mitanix.component_invite.data.json.entity.InvitationJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GetInvitationsResponseJsonJsonAdapter(moshi: Moshi) : JsonAdapter<GetInvitationsResponseJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data", "paging")

    /**
     * The list type is built as MutableList<InvitationJson>, so Moshi looks up a list adapter for
     * that element type.
     */
    private val dataAdapter: JsonAdapter<List<InvitationJson>?> = moshi.adapter(Types.newParameterizedType(MutableList::class.java,
        InvitationJson::class.java), emptySet(), "data")

    private val pagingAdapter: JsonAdapter<PagingJson> = moshi.adapter(PagingJson::class.java, emptySet(),
        "paging")

    override fun fromJson(reader: JsonReader): GetInvitationsResponseJson {
        var data: List<InvitationJson>? = null
        // Nullable only while reading; null after the loop means the key never appeared.
        var paging: PagingJson? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> data = dataAdapter.fromJson(reader)
                // An explicit JSON null for paging fails here at once, whereas a null list is
                // accepted.
                1 -> paging = pagingAdapter.fromJson(reader) ?: throw Util.unexpectedNull("paging", "paging", reader)
            }
        }
        reader.endObject()
        return GetInvitationsResponseJson(
                data = data,
                paging = paging ?: throw Util.missingProperty("paging", "paging", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetInvitationsResponseJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value_.data)
        writer.name("paging")
        pagingAdapter.toJson(writer, value_.paging)
        writer.endObject()
    }

    /**
     * 48 = 21 prefix characters + 26 for the class name + 1 closing parenthesis.
     */
    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("GetInvitationsResponseJson").append(')')
    }
}
