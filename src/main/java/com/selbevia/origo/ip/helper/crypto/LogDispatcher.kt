package com.selbevia.origo.ip.helper.crypto

import com.google.gson.reflect.TypeToken
import app.provisioning.PidSites

class LogDispatcher {

    class ItemListToken : TypeToken<List<PidSites.ReaderRange>>()

    private object LockedSuspendAction {

        // Fetches the items while holding the dispatcher's mutex.
        suspend fun LogDispatcher.run() {
            val localMutex = mutex
            localMutex.lock()
            try {
                fetchItems()
            } finally {
                localMutex.unlock()
            }
        }

    }

}
