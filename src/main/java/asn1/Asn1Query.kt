/*
 * Wraps a single node and exposes it through typed properties, each of which casts the node to the
 * type that property expects. The runQuery extension builds the wrapper and runs a lambda on it,
 * so the lambda can read the properties directly.
 */
package asn1

import com.appmattus.certificatetransparency.internal.utils.asn1.ASN1ObjectIdentifier
import com.appmattus.certificatetransparency.internal.utils.asn1.ASN1Sequence
import v7.h_2
import v7.j_2
import v7.k_2

internal data class Asn1Query(
    private val node: h_2
) {

    /**
     * Throws ClassCastException unless the node is an ASN1ObjectIdentifier.
     */
    val objectIdentifier: String
        get() = (node as ASN1ObjectIdentifier).k()

    /**
     * Each element of the sequence is wrapped again, so queries can walk nested children.
     */
    val children: List<Asn1Query>
        get() = (node as ASN1Sequence).i().map { Asn1Query(it) }

    /**
     * Only the two listed node types are read, and any other type fails through error().
     */
    val stringValue: String
        get() = when (node) {
            is j_2 -> node.h()
            is k_2 -> node.h()
            else -> error("Unsupported string object $node")
        }

    override fun toString() = "ASN1Query(obj=$node)"

}

/**
 * Returns whatever the query lambda returns, typed as Any?.
 */
internal fun h_2.runQuery(query: Asn1Query.() -> Any?) = Asn1Query(this).query()
