/*
 * Holds a certificate version field and decodes its content to an integer on first access, adding
 * one so that a stored 0 reads as version 1 and a stored 2 as version 3.
 */
package app.certificate

import asn1.Asn1Decoder
import asn1.Asn1Integer
import asn1.LayoutRes
import asn1.Logger
import encoding.Encoded
import tag.Tag

class Version private constructor(
    override val tag: Tag,
    override val encoded: Encoded,
    val logger: Logger
): LayoutRes() {

    val version: Int by lazy { (Asn1Decoder.decode(encoded, logger) as Asn1Integer).value.toInt() + 1 }

    override fun toString() = "Version $version"

    companion object {
        fun create(tag: Tag, encoded: Encoded, logger: Logger) = Version(tag, encoded, logger)
    }
}
