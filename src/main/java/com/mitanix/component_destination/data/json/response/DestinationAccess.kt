package com.mitanix.component_destination.data.json.response

import androidx.annotation.Keep
import datetime.parseDateTimeWithOffset
import reflect.a_2
import reflect.b_2
import java.io.Serializable
import java.util.Locale
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

@b_2(generateAdapter = true)
@Keep
data class DestinationAccess(
	@a_2(name = "allowed")
	val allowed: Boolean?,

	@a_2(name = "from")
	val _from: String?,

	@a_2(name = "to")
	val _to: String?
) : Serializable {

	val fromDate: DateTime? get() = _from?.let(::parseDateTimeWithOffset)

	val toDate: DateTime? get() = _to?.let(::parseDateTimeWithOffset)

	fun formatDateTimeTextString(): String {

		val dateLabelFROM = fromDate?.run {
			DateTimeFormat
				.d("")
				.withLocale(Locale.getDefault())
				.print(this)
		}

		val dateLabelFROM_TO = fromDate?.run {
			DateTimeFormat
				.d("")
				.withLocale(Locale.getDefault())
				.print(this)
		}

		// The first end label is left out when both dates share the same Q() property.
		val dateLabelTO = if (fromDate?.Q() == toDate?.Q())
			""
		else
			toDate?.run {
				DateTimeFormat
					.d("")
					.withLocale(Locale.getDefault())
					.print(this)
			} + " "

		val dateLabelTO_TO = toDate?.run {
			DateTimeFormat
				.d("")
				.withLocale(Locale.getDefault())
				.print(this)
		}

		return "$dateLabelFROM $dateLabelFROM_TO - $dateLabelTO$dateLabelTO_TO"
	}

	fun formatEndDateTimeTextString(): String {
		return DateTimeFormat
			.d("")
			.withLocale(Locale.getDefault())
			.print(toDate) + " local time"
	}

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
