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
        // Each call replaces the held pair, so only the latest change is kept.
        appStateRepository.stateHolder.value = permissionName to enabled
    }
}
