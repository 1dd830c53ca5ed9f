/*
 * Backs the profile screen by exposing the signed-in user's LiveData and a badge flag, and on each
 * resume asks the dashboard repository to check whether a refresh is due.
 */
package com.mitanix.feature_dashboard.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dashboard.DashboardNavigator
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.feature_dashboard.data.repository.DashboardRepository
import app.account.SignedInUserRepository

class ProfileMainboardViewModel(signInUserRepository: SignedInUserRepository,
                                val dashboardNavigator: DashboardNavigator,
                                private val dashboardRepository: DashboardRepository) : ViewModel(), ProgressViewModel {

    override val progress: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * Read once from BuildingConfig when the view model is created; canShowBadge() returns this
     * stored value.
     */
    private val canShowBadge = BuildingConfig.isAlternativeBranding()
    val userLiveData = signInUserRepository.valueState
    private var selectedTab = 0

    override fun onResume(owner: LifecycleOwner) {
        super<ProgressViewModel>.onResume(owner)
        // checkRefresh lets the repository skip the reload if it decides none is needed.
        dashboardRepository.checkRefresh()
    }

    fun canShowBadge() = canShowBadge

    fun setSelectedTabValue(selectedTab: Int){
        this.selectedTab = selectedTab
    }

}
