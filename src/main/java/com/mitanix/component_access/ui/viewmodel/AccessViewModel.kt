package com.mitanix.component_access.ui.viewmodel

import app.account.AppStateRepository
import com.mitanix.component_access.data.repository.AccessMessageRepository

interface AccessViewModel {
    val appStateRepository: AppStateRepository
    val accessMessageRepository: AccessMessageRepository

    /**
     * Default: a message exists exactly when background location is required.
     */
    fun hasMessage(): Boolean {
        return accessMessageRepository.isBackgroundLocationRequired
    }

    fun setPermission(permissionName: String, enabled: Boolean) {
        // The state is emitted again, so the screens observing it refresh their indicators.
        appStateRepository.stateHolder.postValue(appStateRepository.requireState())
    }
}
