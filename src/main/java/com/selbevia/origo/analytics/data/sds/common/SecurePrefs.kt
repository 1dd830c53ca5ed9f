package com.selbevia.origo.analytics.data.sds.common

import com.selbevia.origo.analytics.data.sds.roomdb.SdsDao
import kotlinx.coroutines.launch

open class SecurePrefs {
    class SecurePrefsScope {
        class SdsBatchLaunchLambda(
            private val SdsBatchLaunchLambda: kotlin.collections.List<kotlin.String>,
        ) {
            /**
             * Launches a child coroutine on [context] that hands the captured entries to the DAO.
             */
            fun runOnScope(context: kotlinx.coroutines.CoroutineScope) =
                context.launch {
                    val SdsBatchLaunchLambdaShared = SdsBatchLaunchLambda
                    com.selbevia.origo.analytics.data.sds.common.SecurePrefs.Companion.dao.removeEntries(
                        SdsBatchLaunchLambdaShared,
                    )
                }
        }
    }

    companion object {
        private lateinit var dao: SdsDao
    }
}
