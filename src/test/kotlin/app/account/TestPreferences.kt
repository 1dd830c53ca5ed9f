package app.account

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import com.google.crypto.tink.Aead
import com.google.crypto.tink.DeterministicAead
import com.google.crypto.tink.KeyTemplates
import com.google.crypto.tink.KeysetHandle
import com.google.crypto.tink.aead.AeadConfig
import com.google.crypto.tink.daead.DeterministicAeadConfig

/**
 * EncryptedSharedPreferences over the app's preferences file with keys held in memory: Robolectric
 * has no Android keystore for the master key. Opening it again reads what an earlier instance
 * wrote, as after a restart.
 */
object TestPreferences {
    private val aead: Aead
    private val deterministicAead: DeterministicAead

    init {
        AeadConfig.register()
        DeterministicAeadConfig.register()
        aead = KeysetHandle.generateNew(KeyTemplates.get("AES256_GCM")).getPrimitive(Aead::class.java)
        deterministicAead = KeysetHandle.generateNew(KeyTemplates.get("AES256_SIV")).getPrimitive(DeterministicAead::class.java)
    }

    fun open(context: Context): EncryptedSharedPreferences {
        val constructor = EncryptedSharedPreferences::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, SharedPreferences::class.java,
            Aead::class.java, DeterministicAead::class.java
        )
        constructor.isAccessible = true
        val file = context.getSharedPreferences("secure_prefs", Context.MODE_PRIVATE)
        return constructor.newInstance("secure_prefs", "test", file, aead, deterministicAead)
    }
}
