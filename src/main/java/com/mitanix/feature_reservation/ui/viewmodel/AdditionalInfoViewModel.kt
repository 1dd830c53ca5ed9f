/*
 * Backs the additional-information step for creating or editing a reservation, using pending
 * requests, the product and the add-on fields held in the shared
 * CreateReservationProductRepository. submit() checks either the add-on fields or the free-text
 * answer, writes the result onto the pending create or edit request, and runs the matching use
 * case. The use case callbacks either navigate to the saved reservation or show a message.
 * errorEvent reports failed checks and is cleared by text changes, and both use cases' loading
 * streams are passed to observeSources at construction.
 */
package com.mitanix.feature_reservation.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.component_reservation.data.json.request.CreateEditReservationAddOnFieldJson
import com.mitanix.component_reservation.domain.entity.ReservationAddOnFieldType
import app.reservation.ReservationDetail
import reservation.ReservationAddOnField
import app.listing.SingleEventLiveData
import app.mapper.reservation.ReservationJsonMapper
import navigation.ReservationRepository
import app.storage.MessageNotifier
import reservationrepository.CreateReservationProductRepository
import io.noties.markwon.Markwon
import com.mitanix.feature_reservation.R
import reservation2.CreateReservationUseCase
import reservation2.CreateReservationUseCase.Input as CreateReservationInput
import reservation2.CreateReservationUseCase.CreateReservationResult
import reservation2.UpdateReservationUseCase
import reservation2.UpdateReservationUseCase.Input as ReservationInput
import reservation2.UpdateReservationUseCase.ReservationResult

class AdditionalInfoViewModel(
    private val productRepository: CreateReservationProductRepository,
    private val createUseCase: CreateReservationUseCase,
    private val editUseCase: UpdateReservationUseCase,
    private val navigator: ReservationRepository,
    myReservationDetailRepository: ReservationDetail,
    val markdown: Markwon
) : ViewModel(), ProgressViewModel {

    override val progress = MutableLiveData(false)

    val isEnabled = MutableLiveData(true)

    /**
     * Evaluated once, on first access, and fixed afterwards, so an edit request set later does not
     * switch the mode.
     */
    private val isEditMode by lazy {
        productRepository.editRequest.value != null
    }

    private val editRequest = productRepository.editRequest

    private val createRequest = productRepository.createRequest

    val productLiveData = productRepository.productLiveData

    val addOnLiveData = productRepository.additionalInfoText

    /**
     * Each emission from the product repository is replaced by the detail repository's fields when
     * they are non-null. The detail value is read at that moment, not observed, so a change there
     * alone emits nothing.
     */
    val addOnFields = productRepository.addOnFields.map {
        myReservationDetailRepository.valueLive.value?.fields ?: it
    }

    /**
     * Flattens exactly one level: the top-level fields plus each one's direct children, with no
     * grandchildren. For example, two top-level fields where one has three children gives five
     * entries, and all five are validated in submit().
     */
    val allFields: List<ReservationAddOnField>
        get() {
            return mutableListOf<ReservationAddOnField>().apply {
                addOnFields.value?.let { it1 -> addAll(it1) }
                addOnFields.value?.let {
                    it.forEach {
                        it.fields?.let { list -> addAll(list) }
                    }
                }
            }
        }

    // Blank text inputs are sent as empty strings; nested fields are only sent for toggles that are switched on.
    private fun buildFieldJsons(fields: List<ReservationAddOnField>): List<CreateEditReservationAddOnFieldJson> {
        val jsons = mutableListOf<CreateEditReservationAddOnFieldJson>()
        fields.forEach {
            val fieldJson = CreateEditReservationAddOnFieldJson(
                id = it.id,
                value = when {
                    it.type in listOf(
                        ReservationAddOnFieldType.TEXT_FIELD,
                        ReservationAddOnFieldType.TEXT_AREA
                    )
                            && (it.value == null || it.value.toString().isBlank()) -> ""
                    // TEXT fields always send "", and every other non-text-input type sends its
                    // value unchanged.
                    it.type != ReservationAddOnFieldType.TEXT -> it.value
                    else -> ""
                },
                fields = if (it.type == ReservationAddOnFieldType.TOGGLE) {
                    // toBooleanStrictOrNull is case-sensitive, so "true" sends the children
                    // recursively, while "True" or null sends null.
                    if (it.value?.toString()?.toBooleanStrictOrNull() == true) {
                        it.fields?.let { fields ->
                            buildFieldJsons(fields)
                        }
                    } else null
                } else null
            )
            jsons.add(fieldJson)
        }
        return jsons
    }

    fun onAdditionalInfoChanged(
        additionalInfo: CharSequence,
        start: Int,
        before: Int,
        count: Int
    ) {
        // The text goes into the shared repository, so submit() reads it from there rather than
        // from this call's arguments.
        productRepository.additionalInfoText.value = additionalInfo.toString()
        errorEvent.setValue(null)
    }

    /**
     * Add-on fields take precedence. When any exist, the free text is neither checked nor
     * attached, and the text rule applies only when there are none. With neither, nothing is sent.
     * A null pending request also sends nothing and raises no error.
     */
    fun submit() {
        when {
            !addOnFields.value.isNullOrEmpty() -> {
                if (allFields.none {
                        it.isRequiredValueMissing ||
                                it.isValueOutOfRange
                    }) {
                    if (isEditMode) {
                        editRequest.value?.run {
                            // This mutates the request object held in the repository before
                            // submitting, and it sends only the top-level list, with children
                            // nested by buildFieldJsons.
                            fields = addOnFields.value?.let { buildFieldJsons(it) }
                            submitEdit(this)
                        }
                    } else {
                        createRequest.value?.run {
                            fields = addOnFields.value?.let { buildFieldJsons(it) }
                            submitCreate(this)
                        }
                    }
                } else {
                    errorEvent.setValue(Any())
                }
            }

            // Null and blank text both raise the error event, and only non-blank text is sent.
            productLiveData.value?.isAdditionalInfoRequired == true -> {
                productRepository.additionalInfoText.value?.let {
                    if (it.isNotBlank()) {
                        if (isEditMode) {
                            editRequest.value?.run {
                                additionalInfoText = it
                                submitEdit(this)
                            }
                        } else {
                            createRequest.value?.run {
                                additionalInfoText = it
                                submitCreate(this)
                            }
                        }
                    } else {
                        errorEvent.setValue(Any())
                    }
                } ?: run { errorEvent.setValue(Any()) }
            }

            else -> {}
        }
    }

    private fun submitCreate(input: CreateReservationInput) {
        // The use case returns its result through the callback. On success, the reservation is
        // mapped to JSON for navigation along with the mode flag. An Error whose exception has no
        // message shows nothing.
        createUseCase.execute(input) { result ->
            when (result) {
                is CreateReservationResult.Success -> {
                    navigator.openReservationItem1306(
                        ReservationJsonMapper.toJson(result.reservation),
                        isEditMode
                    )
                }
                is CreateReservationResult.ConnectionFailed -> {
                    MessageNotifier.showStringResource(R.string.error_no_connection)
                }
                is CreateReservationResult.Error -> {
                    result.exception.message?.let {
                        MessageNotifier.showMessage(it)
                    }
                }

                is CreateReservationResult.FramesNotSelected -> {
                    MessageNotifier.showStringResource(R.string.reservation_select_frames)
                }
            }
        }
    }

    private fun submitEdit(input: ReservationInput) {
        // This mirrors submitCreate for the edit use case and its own result types.
        editUseCase.execute(input) { result ->
            when (result) {
                is ReservationResult.Success -> {
                    navigator.openReservationItem1306(
                        ReservationJsonMapper.toJson(result.reservation),
                        isEditMode
                    )
                }
                is ReservationResult.ConnectionFailed -> {
                    MessageNotifier.showStringResource(R.string.error_no_connection)
                }
                is ReservationResult.Error -> {
                    result.exception.message?.let {
                        MessageNotifier.showMessage(it)
                    }
                }
                is ReservationResult.FramesNotSelected -> {
                    MessageNotifier.showStringResource(R.string.reservation_select_frames)
                }
            }
        }
    }

    /**
     * Renders the product's question through Markwon. The result is null when either the product
     * or its question is null.
     */
    val formattedText = productLiveData.map { it?.additionalInfoQuestion?.run { markdown.toMarkdown(this) } }

    /**
     * The payload is only a signal: any non-null value reports a failed check, and null clears it.
     */
    val errorEvent = SingleEventLiveData<Any?>()

    /**
     * This block runs after all property initializers, so both use cases and progress already
     * exist when observeSources receives the loading streams.
     */
    init {
        observeSources(
            createUseCase.loading,
            editUseCase.loading
        )
    }

}
