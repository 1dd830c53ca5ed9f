/*
 * Models a destination's access window read from JSON: an allowed flag plus raw from and to
 * timestamp strings, with parsed dates and display text derived from them. fromDate and toDate
 * parse the raw strings again through parseDateTimeWithOffset on every read. Both formatting
 * methods build their text from those getters, so a null raw string drops its label. Equality and
 * hashing use only the three raw constructor values.
 */
package com.mitanix.component_destination.data.json.response

import androidx.annotation.Keep
import app.util2.parseDateTimeWithOffset
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable
import java.util.Locale
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

@JsonClass(generateAdapter = true)
@Keep
data class DestinationAccess(
	@Json(name = "allowed")
	val allowed: Boolean?,

	@Json(name = "from")
	val _from: String?,

	@Json(name = "to")
	val _to: String?
) : Serializable {

	/**
	 * A getter with no backing field, so the string is parsed again on every access; it is null
	 * whenever _from is null.
	 */
	val fromDate: DateTime? get() = _from?.let(::parseDateTimeWithOffset)

	val toDate: DateTime? get() = _to?.let(::parseDateTimeWithOffset)

	fun formatDateTimeTextString(): String {

		val dateLabelFROM = fromDate?.run {
			DateTimeFormat
				.forPattern("")
				.withLocale(Locale.getDefault())
				.print(this)
		}

		val dateLabelFROM_TO = fromDate?.run {
			DateTimeFormat
				.forPattern("")
				.withLocale(Locale.getDefault())
				.print(this)
		}

		// The first end label is left out when both dates fall on the same day.
		val dateLabelTO = if (fromDate?.toLocalDate() == toDate?.toLocalDate())
			""
		else
			toDate?.run {
				DateTimeFormat
					.forPattern("")
					.withLocale(Locale.getDefault())
					.print(this)
			} + " "

		val dateLabelTO_TO = toDate?.run {
			DateTimeFormat
				.forPattern("")
				.withLocale(Locale.getDefault())
				.print(this)
		}

		// dateLabelTO already ends in a space, or is empty on a same-day range, so it joins the
		// last label with no separator; the whole dash tail is left out when toDate is null.
		return "$dateLabelFROM $dateLabelFROM_TO" + (dateLabelTO_TO?.let { " - $dateLabelTO$it" } ?: "")
	}

	/**
	 * Returns an empty string instead of null when there is no end date.
	 */
	fun formatEndDateTimeTextString(): String {
		return toDate?.run {
			DateTimeFormat
				.forPattern("")
				.withLocale(Locale.getDefault())
				.print(this) + " local time"
		} ?: ""
	}

	/**
	 * Compares the raw strings, so two values naming the same instant in different text are
	 * unequal.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (javaClass != other?.javaClass) return false

		other as DestinationAccess

		if (allowed != other.allowed) return false
		if (_from != other._from) return false
		if (_to != other._to) return false

		return true
	}

	override fun hashCode(): Int {
		var result = allowed.hashCode()
		result = 31 * result + (_from?.hashCode() ?: 0)
		result = 31 * result + (_to?.hashCode() ?: 0)
		return result
	}

	override fun toString(): String {
		return "DestinationAccess(allowed=$allowed, _from=$_from" + "" + "$_to)"
	}
}
