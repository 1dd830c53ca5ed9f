/*
 * Supplies a newly created KeyStore on each invocation by delegating to
 * KeyStoreFactory.createKeyStore.
 */
package com.selbevia.origo.api.sds.internal

import java.security.KeyStore

internal object KeyStoreSupplier : () -> KeyStore {

    override fun invoke(): KeyStore = loadKeyStore()

    @JvmStatic
    private fun loadKeyStore() =
        KeyStoreFactory.createKeyStore()

}
