/*
 * Defines a view model that carries a progress flag and is also a lifecycle observer.
 * ProgressHelper resets that flag and ties it to several loading LiveData sources, and Defaults
 * builds a screen's Koin parameters from its fragment.
 */
package com.mitanix.baseapp.ui.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mitanix.base.domain.BuildingConfig
import org.koin.core.parameter.ParametersHolder

interface ProgressViewModel : DefaultLifecycleObserver {

    val progress: MutableLiveData<Boolean>

    /** Progress follows these loading states: true while any of them is true. */
    @Suppress("UNCHECKED_CAST")
    fun observeSources(vararg sources: LiveData<*>) =
        ProgressHelper.bindProgressSources(this, *(sources as Array<out LiveData<Boolean>>))

    object ProgressHelper {

        fun isFeatureEnabled(viewModel: ProgressViewModel): Boolean = BuildingConfig.isSlgFamily()
        fun resetProgress(viewModel: ProgressViewModel, owner: LifecycleOwner) {
            viewModel.progress.value = false
        }

        // Registers with observeForever, so no lifecycle owner is involved and it must run on the
        // main thread. A true from any source sets progress at once, while a false or null sets it
        // only when no source holds true. With A true and then B false, progress stays true until
        // A also turns false.
        fun bindProgressSources(
            viewModel: ProgressViewModel,
            vararg progressLiveDataArgs: LiveData<Boolean>,
        ) {
            progressLiveDataArgs.forEach { progressLiveData ->
                progressLiveData.observeForever(ProgressCallbackObserver {
                        progress: Boolean? ->
                            // Progress is cleared only once no source still reports loading
                            if (progress != true) {
                                if (progressLiveDataArgs.none { progressLiveDataItem: LiveData<Boolean> ->
                                        progressLiveDataItem.value == true
                                    }) {
                                    viewModel.progress.setValue(progress)
                                }
                            } else {
                                viewModel.progress.setValue(progress)
                            }
                    })
            }
        }
    }

    companion object Defaults {
        /** The Koin parameters of a screen's view model: the fragment's arguments, if any. */
        fun parameters(fragment: Fragment): () -> ParametersHolder = FragmentArgsProvider(fragment)
    }
}
