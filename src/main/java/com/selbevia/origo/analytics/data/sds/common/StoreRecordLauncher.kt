package com.selbevia.origo.analytics.data.sds.common

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Launches a coroutine that removes the stored record for [text] through the DAO.
 */
internal class StoreRecordLauncher(private val text: String) {

    fun CoroutineScope.runLaunch(): Job = launch {
        // lateinit DAO; throws UninitializedPropertyAccessException when not yet set
        val securePrefsDao = SecurePrefs.dao
        securePrefsDao.deleteByKey(text)
    }

}
