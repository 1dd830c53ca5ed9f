/*
 * Builds the building info screen's values from one repository stream. Each exposed value maps
 * aboutRepository.valueLive, so it updates on every emission, and a null emission turns every
 * nullable value into null.
 */
package com.mitanix.feature_about.ui.viewmodel

import android.text.Spanned
import about.AboutSection
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.component_about.domain.entity.AboutArchitect
import com.mitanix.component_about.domain.entity.AboutBuilding
import io.noties.markwon.Markwon

class BuildingInfoViewModel(
    aboutRepository: AboutSection,
    markdown: Markwon
) : ViewModel(), ProgressViewModel {

    override val progress: MutableLiveData<Boolean> = MutableLiveData(false)

    val info: LiveData<AboutBuilding?> = aboutRepository
        .valueLive
        .map { about -> about?.building }

    /**
     * Markdown is rendered again on each emission that has a description. If the description is
     * missing, the result is null rather than empty text.
     */
    val description: LiveData<Spanned?> = aboutRepository
        .valueLive
        .map { about -> about?.building?.description?.let(markdown::toMarkdown) }

    val details: LiveData<AboutArchitect?> = aboutRepository
        .valueLive
        .map { about -> about?.architect }

    val images: LiveData<List<*>?> = aboutRepository
        .valueLive
        .map { about -> about?.facts }

    /**
     * False when there is no architect or its name is empty, so a blank name hides the details
     * even when an architect exists.
     */
    val hasDetails: LiveData<Boolean> = details
        .map { value -> value != null && value.name.isNotEmpty() }

    val hasImages: LiveData<Boolean> = images
        .map { !it.isNullOrEmpty() }

    /**
     * Falls back to an empty list, so observers never receive null, even before any building has
     * loaded.
     */
    val imageList: LiveData<List<*>> = info
        .map { it?.gallery ?: emptyList<Any>() }
}
