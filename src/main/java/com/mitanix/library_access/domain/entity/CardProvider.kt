/*
 * Lists the supported card providers, each tied to a fully qualified manager class name that is
 * loaded by reflection on first use. The same class backs two lazily built views, a CardAccess and
 * a WalletCardController. hid and hid_google_wallet name the same class, yet each constant builds
 * its own instances.
 */
package com.mitanix.library_access.domain.entity

import app.access.CardAccess
import app.access.WalletCardController
import com.squareup.moshi.JsonClass
import kotlin.reflect.full.createInstance

@JsonClass(generateAdapter = false)
enum class CardProvider(private val className: String) {
    hid("com.mitanix.library_access_hid.HidAccessManager"),
    hid_google_wallet("com.mitanix.library_access_hid.HidAccessManager"),
    salto("com.mitanix.library_access_salto.SaltoAccessManager"),
    biostar("com.mitanix.library_access_biostar.BiostarAccessManager"),
    stid("com.mitanix.library_access_stid.StidAccessManager"),
    brivo("com.mitanix.library_access_brivo.BrivoAccessManager"),
    gallagher("com.mitanix.library_access_gallagher.GallagherAccessManager"),
    wavelynx("com.mitanix.library_access_wavelynx.WavelynxAccessManager");

    // Loaded by class name; falls back to the object instance when no new instance can be created.
    val accessManager: CardAccess<*> by lazy {
        (Class.forName(className) as Class<CardAccess<*>>).kotlin.let {
            try {
                it.createInstance()
            } catch (e: Exception) {
                it.objectInstance as CardAccess<*>
            }
        }
    }

    /**
     * Loaded and constructed separately from accessManager, so for one constant the two are
     * different instances unless the class is a Kotlin object.
     */
    val accessWalletManager: WalletCardController by lazy {
        (Class.forName(className) as Class<WalletCardController>).kotlin.let {
            try {
                it.createInstance()
            } catch (e: Exception) {
                it.objectInstance as WalletCardController
            }
        }
    }

    val binaryKeyName: String by lazy {
        // For example, salto gives salto_binary_key.
        name.lowercase() + "_binary_key"
    }

}
