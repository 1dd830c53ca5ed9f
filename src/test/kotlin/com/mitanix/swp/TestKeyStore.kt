/*
 * Registers a security provider named AndroidKeyStore whose key store and AES key generator share
 * one in-memory map from alias to secret key. install adds it only when no provider of that name
 * exists, so repeated starts in one JVM keep the first provider and its keys. AesGenerator keeps
 * the parameter spec given to init, creates a real AES key through SunJCE when a key is generated
 * and stores it under the spec's alias, where Store finds it. The map lives as long as the JVM and
 * is emptied only through deleteEntry.
 */
package com.mitanix.swp

import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey

/**
 * The Android keystore as the app's encrypted preferences reach it (a provider named
 * "AndroidKeyStore" with AES key generation and a key store of the generated keys), held in memory:
 * Robolectric has none, and App starts with EncryptedSharedPreferences under a keystore master key.
 */
object TestKeyStore {
    /**
     * Shared by generator and store; wrapped as synchronized so puts and reads from different
     * threads do not clash.
     */
    private val keys = Collections.synchronizedMap(mutableMapOf<String, SecretKey>())

    fun install() {
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStore())
    }

    class AndroidKeyStore : Provider("AndroidKeyStore", "1.0", "in-memory Android keystore for tests") {
        init {
            // The JCA creates these classes by name through reflection, so both need public
            // no-argument constructors.
            put("KeyStore.AndroidKeyStore", Store::class.java.name)
            put("KeyGenerator.AES", AesGenerator::class.java.name)
        }
    }

    /** Takes the alias and size from the KeyGenParameterSpec (read by name: the app's and the test's class loaders differ). */
    class AesGenerator : KeyGeneratorSpi() {
        private var spec: AlgorithmParameterSpec? = null
        /**
         * Calls the getter by name on whatever spec class was passed; spec!! throws if a key is
         * generated before an init with parameters.
         */
        private fun read(name: String) = spec!!.javaClass.getMethod(name).invoke(spec)
        /**
         * Inits without a spec are ignored, so a key then needs a later init with parameters.
         */
        override fun engineInit(random: SecureRandom?) = Unit
        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
            spec = params
        }
        override fun engineInit(keysize: Int, random: SecureRandom?) = Unit
        override fun engineGenerateKey(): SecretKey {
            val generator = KeyGenerator.getInstance("AES", "SunJCE")
            // A positive size is used as given; zero or a negative one, such as -1, falls back to
            // 256.
            generator.init((read("getKeySize") as Int).takeIf { it > 0 } ?: 256)
            // Stored before returning, replacing any key under the same alias.
            return generator.generateKey().also { keys[read("getKeystoreAlias") as String] = it }
        }
    }

    class Store : KeyStoreSpi() {
        /**
         * The password is ignored; an unknown alias gives null.
         */
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineGetCertificateChain(alias: String?): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String?): Certificate? = null
        override fun engineGetCreationDate(alias: String?): Date = Date()
        /**
         * The password and chain are ignored; a key that is not a SecretKey fails the cast with
         * ClassCastException.
         */
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
            keys[alias] = key as SecretKey
        }
        override fun engineSetKeyEntry(alias: String?, key: ByteArray?, chain: Array<out Certificate>?) = throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String?, cert: Certificate?) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
        /**
         * The aliases are copied to a list first, so the enumeration is unaffected by later
         * changes to the map.
         */
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys.toList())
        override fun engineContainsAlias(alias: String): Boolean = keys.containsKey(alias)
        override fun engineSize(): Int = keys.size
        override fun engineIsKeyEntry(alias: String): Boolean = keys.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String?): Boolean = false
        override fun engineGetCertificateAlias(cert: Certificate?): String? = null
        override fun engineStore(stream: OutputStream?, password: CharArray?) = Unit
        /**
         * Loading does nothing, so a load with a null stream succeeds and the store holds just the
         * in-memory keys.
         */
        override fun engineLoad(stream: InputStream?, password: CharArray?) = Unit
    }
}
