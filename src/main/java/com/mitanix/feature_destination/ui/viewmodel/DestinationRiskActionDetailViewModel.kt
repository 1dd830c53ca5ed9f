/*
 * Looks up one destination and one of its risks by id in two loader lists, and exposes that risk's
 * description both rendered through Markwon and as the first link target found in it. Each
 * LiveData list becomes a flow held as a StateFlow that starts null and begins sharing on its
 * first collector. The init coroutine collects risk, so that flow starts at once and feeds every
 * description change through the commonmark parser into descriptionState.
 */
package com.mitanix.feature_destination.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope

import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel

import destination.DestinationIdSecondaryListLoader
import destination.DestinationListLoader

import org.commonmark.node.AbstractVisitor
import org.commonmark.node.Link

import org.commonmark.parser.Parser

import navigation.DestinationNavigator

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

import io.noties.markwon.Markwon

class DestinationRiskActionDetailViewModel(
    private val destinationId: String,
    private val riskId: String,
    private val destinationListRepository: DestinationListLoader,
    private val destinationRiskListRepository: DestinationIdSecondaryListLoader,
    private val destinationNavigator: DestinationNavigator,
    markdown: Markwon
) : ViewModel(), ProgressViewModel {

    private val loadingState = MutableLiveData(false)

    /**
     * Null until the list arrives, and whenever no entry's id equals destinationId.
     */
    val destination = destinationListRepository.list.map {
        it?.find { it.id == destinationId }
    }.asFlow().stateIn(viewModelScope, SharingStarted.Lazily, null)

    val risk = destinationRiskListRepository.list.asFlow()
        .map { it?.find { it.id == riskId } }
        .stateIn(viewModelScope, SharingStarted.Lazily, null)

    private val parser = Parser.builder().build()

    /* Returns the target of the first link found in the markdown description. */
    private fun parseDescription(description: String?): String? {
        // Null or blank input returns early, so the non-null assertion below cannot throw.
        if (description.isNullOrBlank().not()) {
            val node = parser.parse(description!!)

            var result: String? = null

            node.accept(object : AbstractVisitor() {
                override fun visit(link: Link) {
                    // Only the first link visited is kept, so for "[a](b) [c](d)" the result is
                    // "b".
                    if (result == null) {
                        result = link.destination
                    }
                }
            })

            return result
        } else {
            return null
        }
    }

    /*<< description rendered from markdown >>*/
    val spannedDescription = destinationRiskListRepository.list.asFlow()
        .map {
            // Null when the list is absent, no risk matches riskId, or the risk has no
            // description.
            it?.find { it.id == riskId }?.run {
                description?.let {
                    markdown.toMarkdown(it)
                }
            }
        }.stateIn(viewModelScope, SharingStarted.Lazily, null)

    /**
     * Holds null until a description with a link is parsed, and returns to null for a later
     * description without one.
     */
    val descriptionState: MutableStateFlow<String?> = MutableStateFlow(null)

    init {

        observeSources(
            destinationRiskListRepository.loading
        )

        /*<< keep the first link of the risk description up to date >>*/
        viewModelScope.launch {
            // collectLatest drops work for an older description once a newer one arrives.
            risk.map { it?.description }.collectLatest {
                descriptionState.value = parseDescription(it)
            }
        }

    }


    /*<< progress >>*/
    override val progress: MutableLiveData<Boolean> get() = loadingState

    /*<< reload the risk list >>*/
    fun refresh() {
        // Only the risk list is reloaded; the destination list is left as is.
        destinationRiskListRepository.refresh()
    }
}
