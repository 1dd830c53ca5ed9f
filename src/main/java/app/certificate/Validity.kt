/*
 * Wraps an already-parsed sequence as a certificate validity period, passing its tag and encoding
 * through unchanged and exposing its first and second elements as start and end times. Each
 * element is cast on first access, so a short or mistyped sequence fails only when that time is
 * read.
 */
package app.certificate

import asn1.Asn1Time
import asn1.LayoutRes
import asn1.LogTarget
import encoding.Encoded
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import tag.Tag

/**

Validity ::= SEQUENCE {
    notBefore      Time,
    notAfter       Time }

Time ::= CHOICE {
    utcTime        UTCTime,
    generalTime    GeneralizedTime }

 **/
class Validity private constructor(private val sequence: LogTarget): LayoutRes() {

    override val tag: Tag
        get() = sequence.tag

    override val encoded: Encoded
        get() = sequence.encoded

    val notBefore: Asn1Time by lazy { sequence.elements[0] as Asn1Time }

    val notAfter: Asn1Time by lazy { sequence.elements[1] as Asn1Time }

    /**
     * Both times are shown in the device's default time zone, in the locale's full date-time
     * style.
     */
    override fun toString(): String {
        val format = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.FULL)
        return "Not Valid Before " + notBefore.time.atZone(ZoneId.systemDefault()).format(format) + "\n" +
                "Not Valid After " + notAfter.time.atZone(ZoneId.systemDefault()).format(format)
    }

    companion object {
        fun create(sequence: LogTarget) = Validity(sequence)
    }
}
