/*
 * Lets the user pick a contiguous run of time frames for one product and then create a new
 * reservation or update an existing one. A change to the selection recomputes its start–end
 * interval. When that interval falls on a different day, the frames repository reloads that day.
 * The reloaded list resets the selection, and the mediator merges the list and the selection into
 * adapter rows that carry running minutes and edge flags. checkFirstFrame submits the selection:
 * it either stores the request and opens a follow-up screen, or calls the create or update use
 * case directly.
 */
package com.mitanix.feature_reservation.ui.viewmodel

import android.text.Spanned
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import app.BaseApplication
import app.analytics.AnalyticsEvent
import app.analytics.ReservationScreen
import app.analytics.logActionResult
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.component_reservation.domain.entity.ReservationStatusType
import com.mitanix.feature_reservation.R
import app.util2.isSameTimeZoneOffset
import app.util2.isSameDate
import app.util2.getCurrentUtcOffset
import app.util2.formatDateAndTime
import app.util2.formatIsoDateTime
import io.noties.markwon.Markwon
import app.storage.MessageNotifier
import app.reservation.ReservationDetail
import app.util.ifBothNonNull
import org.joda.time.DateTime
import org.joda.time.Duration
import org.joda.time.MutableInterval
import app.reservation.adapter.ReservationFrameAdapter.AdapterReservationFrame
import reservation.ReservationFrame
import reservation.ReservationProduct
import app.mapper.reservation.ReservationJsonMapper
import navigation.ReservationRepository
import reservationrepository.CreateReservationProductRepository
import reservationrepository.ReservationFramesRepository
import reservationrepository.ReservationProductRepository
import reservation2.CreateReservationUseCase
import reservation2.UpdateReservationUseCase

class ProductDetailViewModel(
    private var productId: Long,
    val isEditMode: Boolean,
    private val createReservationUseCase: CreateReservationUseCase,
    private val editReservationUseCase: UpdateReservationUseCase,
    private val reservationNavigator: ReservationRepository,
    private val createReservationProductRepository: CreateReservationProductRepository,
    private val reservationProductRepository: ReservationProductRepository,
    private val reservationFramesRepository: ReservationFramesRepository,
    private val myReservationDetailRepository: ReservationDetail,
    private val firebaseAnalytics: FirebaseAnalytics,
    private val markdown: Markwon
) : ViewModel(), ProgressViewModel {

    /**
     * Holds the frame that updateSelectedFrames picked on its own. onFrameClicked uses it to
     * replace that default pick instead of growing a range from it.
     */
    private var selectedFrame: ReservationFrame? = null

    override val progress: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * The reservation's existing frames, sorted by start. They are read once, when the view model
     * is built, from the detail repository's current value, and are null if no detail was there.
     * In edit mode they count as selectable even when their status is not FREE.
     */
    private val reservationFrames = myReservationDetailRepository.valueLive.value?.reservationsFrames?.sortedBy { it.from }

    /**
     * The observer runs only once a value is set, and no value is set while the view model is
     * being built. postValue delivers the new interval on a later main-thread pass, not at once.
     */
    val selectedIntervalFrames: MutableLiveData<Set<ReservationFrame>?> = MutableLiveData<Set<ReservationFrame>?>().apply {
        observeForever {
            getInterval()?.let { (from, to) ->
                selectedInterval.postValue(MutableInterval(from, to))
            }
        }
    }

    /**
     * Setting this, whether from the selection, from product or from onMinutesChanged, can reload
     * the frame list. The reload then resets the selection through frames.
     */
    val selectedInterval: MutableLiveData<MutableInterval> = MutableLiveData<MutableInterval>().apply {
        observeForever { interval ->
            val currentDate = reservationFramesRepository.startDate

            // Frames are only reloaded when the selected day changes
            if (currentDate != null && currentDate.isSameDate(interval.start)) return@observeForever

            // The start date has to be stored before refresh so that the reload fetches the new
            // day.
            reservationFramesRepository.startDate = interval.start
            reservationFramesRepository.refresh()
        }
    }

    val frameDates = reservationFramesRepository.frameDates

    val isSameTimeZone = isSameTimeZoneOffset()

    val timeZoneLabel: String = BaseApplication.instance.getString(R.string.timezone_offset, getCurrentUtcOffset())

    /**
     * This map runs only while it is observed. A product that is not bookable skips the interval
     * seeding but is still copied into the create repository. In create mode the first emission
     * seeds today's midnight as both bounds, and that loads today's frames through the
     * selectedInterval observer.
     */
    val product: LiveData<ReservationProduct?> = reservationProductRepository.valueLive.map {
        if (it == null || it.isBookable) {
            when (isEditMode) {
                false -> {
                    if (selectedInterval.value == null) {
                        val today = DateTime().withTimeAtStartOfDay()
                        selectedInterval.value = MutableInterval(today, today)
                    }
                }
                true -> {
                    // In edit mode both bounds are the start of the day of the existing
                    // reservation's earliest frame, so only the day reaches the selectedInterval
                    // observer. Nothing is set when the reservation has no frames.
                    reservationFrames?.takeIf { it.isNotEmpty() }?.let { reservationFrames ->
                        val firstDate = reservationFrames.firstOrNull()?.from?.withTimeAtStartOfDay()
                        val secondDate = reservationFrames.firstOrNull()?.from?.withTimeAtStartOfDay()
                        selectedInterval.value = MutableInterval(firstDate, secondDate)
                    }
                }
            }
        }
        // On every emission the product is passed to the shared create repository and any earlier
        // additional-info text is cleared.
        createReservationProductRepository.productLiveData.value = it
        createReservationProductRepository.additionalInfoText.value = null

        it
    }

    val annotationHtml: LiveData<Spanned?> = reservationProductRepository.valueLive.map { reservationProduct ->
        reservationProduct?.annotation?.let { markdown.toMarkdown(it) }
    }

    val companyName: LiveData<String?> = reservationProductRepository.valueLive.map {
        it?.company?.name
    }

    /**
     * Gives null before any list arrives and an empty string for an empty list. Otherwise it shows
     * the earliest start to the latest end. Unlike frames, it includes frames that have already
     * ended.
     */
    val dateLabel: LiveData<String?> = reservationFramesRepository.list.map { frames ->
        if (frames == null) null else {
            val sortedReservationFrames = frames.sortedBy { it.from }

            when {
                sortedReservationFrames.isEmpty() -> ""
                else -> {
                    val firstDate = sortedReservationFrames.firstOrNull()?.from?.formatDateAndTime()
                    val secondDate = sortedReservationFrames.lastOrNull()?.to?.formatDateAndTime()

                    "$firstDate - $secondDate"
                }
            }
        }
    }

    val companyNameVisible: LiveData<Boolean> = reservationProductRepository.valueLive.map {
        it?.company?.name?.isNotEmpty() == true
    }

    /**
     * Drops frames that have already ended and sorts the rest by start. Setting
     * selectedIntervalFrames here sets off the interval recomputation and recalculateFrames.
     */
    val frames: LiveData<List<ReservationFrame>?> = reservationFramesRepository.list.switchMap { frameList ->
        val sortedFrames = frameList?.filter { it.to.isAfterNow }?.sortedBy { it.from }
        val firstEditDate = reservationFrames?.firstOrNull()?.from
        val firstFrameDate = sortedFrames?.firstOrNull()?.from

        // When editing, keep the reservation's own frames selected if they are on the shown day
        ifBothNonNull(firstEditDate, firstFrameDate) { editFrameDateTime, reservationFrameDateTime ->
            if (editFrameDateTime.isSameDate(reservationFrameDateTime)) {
                selectedIntervalFrames.value = reservationFrames?.toHashSet()
                Unit
            } else null
        } ?: updateSelectedFrames(sortedFrames)

        MutableLiveData(sortedFrames)
    }

    /**
     * True for a null or empty list, and false as soon as any frame is not FREE. return@forEach
     * only skips ahead to the next element, so the result does not change.
     */
    val allFree = reservationFramesRepository.list.map {
        var res = true

        it?.forEach { frame ->
            if (frame.status != ReservationStatusType.FREE) {
                res = false
                return@forEach
            }
        }

        res
    }

    /**
     * Only the sizes are compared, and the value is recomputed when the selection changes, not
     * when the frames change. A null selection with a null frame list also gives true.
     */
    val allSelected = selectedIntervalFrames.map {
        it?.size == frames.value?.size
    }

    /**
     * Holds the adapter rows. They are rebuilt whenever either source changes, but only while the
     * mediator itself is observed.
     */
    val mediator = MediatorLiveData<List<AdapterReservationFrame>?>()

    init {
        observeSources(createReservationUseCase.loading, editReservationUseCase.loading)
        // Empties the shared create repository before this screen writes the product and requests
        // into it.
        createReservationProductRepository.clear()

        mediator.addSource(frames) { recalculateFrames() }
        mediator.addSource(selectedIntervalFrames) { recalculateFrames() }

        // The empty observer keeps allFree computing even when no view observes it.
        allFree.observeForever { }
    }

    /**
     * Checking selects every shown frame; these are already limited to future frames. Unchecking
     * goes back to the default selection of the first free frame.
     */
    fun setAllSelected(isChecked: Boolean) {
        when (isChecked) {
            true -> selectedIntervalFrames.value = frames.value?.toSet()
            false -> {
                updateSelectedFrames(frames.value?.filter {
                    it.to.isAfterNow
                }?.sortedBy { it.from })
            }
        }
    }

    /**
     * Needs a non-empty selection; otherwise it shows a prompt and returns. If the product
     * requires additional info or has fields, the input is stored in the create repository and the
     * next screen opens. Otherwise the reservation is submitted directly.
     */
    fun checkFirstFrame() {
        val (from, to) = getInterval() ?: run {
            MessageNotifier.showStringResource(R.string.reservation_select_frames)

            return
        }

        when {
            isEditMode -> {
                // Edit mode needs the detail repository to hold a value, because its id is read
                // with a non-null assertion here and again when navigating.
                val input = UpdateReservationUseCase.Input(
                    dateFrom = from.formatIsoDateTime(),
                    dateTo = to.formatIsoDateTime(),
                    productId = productId,
                    reservationId = myReservationDetailRepository.valueLive.value!!.id
                )

                val isAdditionalFields = product.value
                    ?.isAdditionalInfoRequired == true
                val isRequiredFields = product.value
                    ?.fields?.isNotEmpty() == true

                when {
                    isAdditionalFields or isRequiredFields -> {
                        createReservationProductRepository.editRequest.value = input
                        reservationNavigator.openProductReservation1305(productId, myReservationDetailRepository.valueLive.value!!.id)
                    }
                    else -> editReservation(input)
                }
            }
            else -> {
                val input = CreateReservationUseCase.Input(
                    dateFrom = from.formatIsoDateTime(),
                    dateTo = to.formatIsoDateTime(),
                    productId = productId
                )
                val isAdditionalFields = product.value
                    ?.isAdditionalInfoRequired == true
                val isRequiredFields = product.value
                    ?.fields?.isNotEmpty() == true

                when {
                    isAdditionalFields or isRequiredFields -> {
                        createReservationProductRepository.createRequest.value = input
                        // -1 is passed as the reservation id when a new reservation is being
                        // created.
                        reservationNavigator.openProductReservation1305(productId, -1)
                    }
                    else -> createReservation(input)
                }
            }
        }
    }

    /**
     * Maps each use-case result to a message or to navigation. On success the reservation is
     * serialized to JSON for the detail screen. An error without a message shows nothing.
     */
    private fun createReservation(input: CreateReservationUseCase.Input) {
        createReservationUseCase.execute(input) { result ->
            when (result) {
                is CreateReservationUseCase.CreateReservationResult.FramesNotSelected -> {
                    MessageNotifier.showStringResource(R.string.reservation_select_frames)
                }
                is CreateReservationUseCase.CreateReservationResult.Success -> {
                    reservationNavigator.openReservationItem1304(ReservationJsonMapper.toJson(result.reservation), isEditMode)
                }
                is CreateReservationUseCase.CreateReservationResult.ConnectionFailed -> {
                    MessageNotifier.showStringResource(R.string.connection_error_common)
                }
                is CreateReservationUseCase.CreateReservationResult.Error -> {
                    result.exception.message?.let { MessageNotifier.showMessage(it) }
                }
            }
        }
    }

    /**
     * Handles results the same way as createReservation, but for the update use case.
     */
    private fun editReservation(input: UpdateReservationUseCase.Input) {
        editReservationUseCase.execute(input) { result ->
            when (result) {
                is UpdateReservationUseCase.ReservationResult.FramesNotSelected -> {
                    MessageNotifier.showStringResource(R.string.reservation_select_frames)
                }
                is UpdateReservationUseCase.ReservationResult.Success -> {
                    reservationNavigator.openReservationItem1304(ReservationJsonMapper.toJson(result.reservation), isEditMode)
                }
                is UpdateReservationUseCase.ReservationResult.ConnectionFailed -> {
                    MessageNotifier.showStringResource(R.string.connection_error_common)
                }
                is UpdateReservationUseCase.ReservationResult.Error -> {
                    result.exception.message?.let { MessageNotifier.showMessage(it) }
                }
            }
        }
    }

    /**
     * Does nothing while the selection is null. Clicking a selected frame removes it only if it
     * sits at an edge of its run and at least one other frame stays selected, which keeps the run
     * contiguous.
     */
    fun onFrameClicked(frame: AdapterReservationFrame) {
        selectedIntervalFrames.value?.apply selectedSet@{
            val existingFrame = firstOrNull { it == frame.reservationFrame }

            if (existingFrame != null) {
                if (size > 1 && frame.firstOrLastItem == true) {
                    val mutableSet = this.toMutableSet()
                    mutableSet.remove(existingFrame)

                    selectedIntervalFrames.value = mutableSet
                }
            } else {
                // A frame that is not free can only be added if it belongs to the reservation
                // being edited; otherwise the click is ignored.
                if (frame.reservationFrame.status != ReservationStatusType.FREE) {

                    reservationFrames?.firstOrNull { it == frame.reservationFrame } ?: return
                }

                // If the only selected frame is the automatic default pick, the click replaces it
                // instead of extending a range from it.
                if (size == 1 && selectedFrame == first()) {
                    selectedFrame = null
                    selectedIntervalFrames.value = setOf(frame.reservationFrame)
                    return
                }

                val mutableSet = this.toMutableSet()

                frames.value?.apply {
                    // Finds the earliest shown frame that matches a selected start, and the
                    // clicked frame. The whole inclusive range between them is added. For example,
                    // with {2,3} selected, clicking 5 adds 2 through 5, and clicking 0 adds 0
                    // through 2.
                    var indexOfFirstItemInSet = -1

                    for (i in this.indices) {
                        if (this@selectedSet.any { it.from == this[i].from }) {
                            indexOfFirstItemInSet = i
                            break
                        }
                    }

                    var indexOfNewItem = -1

                    for (i in this.indices) {
                        if (this[i] == frame.reservationFrame) {
                            indexOfNewItem = i
                            break
                        }
                    }

                    val subList = subList(minOf(indexOfFirstItemInSet, indexOfNewItem), maxOf(indexOfFirstItemInSet, indexOfNewItem) + 1)
                    val unselectableFrame = subList.firstOrNull { frame ->
                        frame.status != ReservationStatusType.FREE && reservationFrames?.firstOrNull { it == frame } == null
                    }

                    // If any frame in the range is blocked, meaning not FREE and not the
                    // reservation's own, the selection restarts with only the clicked frame.
                    if (unselectableFrame == null) mutableSet.addAll(subList)
                    else {
                        mutableSet.clear()
                        mutableSet.add(frame.reservationFrame)
                    }
                }

                selectedIntervalFrames.value = mutableSet
            }
        }
    }

    // Start of the earliest and end of the latest selected frame
    fun getInterval() = selectedIntervalFrames.value?.sortedBy { it.from }?.let {
        // Gives null when the selection is null or empty. For example, 10:00–10:30 and 10:30–11:00
        // give the pair (10:00, 11:00).
        ifBothNonNull(it.firstOrNull(), it.lastOrNull()) { firstItem, lastItem ->
            firstItem.from to lastItem.to
        }
    }

    /**
     * Builds one adapter row per shown frame, or null when there are none, so the adapter always
     * sees every frame in order.
     */
    private fun recalculateFrames() {
        // Selected rows carry a running duration in minutes that is added to the previous row's
        // duration. Unselected rows get null, so the sum restarts after a gap. Two adjacent
        // 30-minute frames give 30 and then 60.
        mediator.value = if (frames.value.isNullOrEmpty()) null else {
            val selectedFrames = arrayListOf<AdapterReservationFrame>()

            frames.value?.forEach { frame ->
                val duration = Duration(frame.from, frame.to).standardMinutes
                selectedIntervalFrames.value?.firstOrNull { selected ->
                    frame == selected
                }?.let {
                    selectedFrames.add(
                        AdapterReservationFrame(
                            frame,
                            duration + (selectedFrames.lastOrNull()?.minutes ?: 0L)
                        )
                    )
                } ?: selectedFrames.add(AdapterReservationFrame(frame, null))
            }

            // A row counts as an edge unless the rows on both sides are selected, so unselected
            // rows and the ends of each run get true. With rows 1, 2 and 3 selected, only row 2
            // gets false.
            selectedFrames.forEachIndexed { index, adapterReservationFrame ->
                val previousFrame = selectedFrames.getOrNull(index - 1)
                val nextFrame = selectedFrames.getOrNull(index + 1)
                val firstOrLastItem = !(previousFrame?.minutes != null && nextFrame?.minutes != null)

                adapterReservationFrame.firstOrLastItem = firstOrLastItem

                // In edit mode, buffer frames are shown as FREE. The reservation's own frames are
                // made FREE and their entries that match its frames are removed. This changes the
                // shared ReservationFrame objects in place.
                if (isEditMode) {
                    val isClear = listOf(
                        ReservationStatusType.SYSTEM_BUFFER_BEFORE,
                        ReservationStatusType.SYSTEM_BUFFER_AFTER
                    ).contains(adapterReservationFrame.reservationFrame.status)

                    if (isClear) adapterReservationFrame.reservationFrame.status = ReservationStatusType.FREE
                    else {
                        val frame = reservationFrames?.firstOrNull { it.from == adapterReservationFrame.reservationFrame.from }

                        if (frame != null) {
                            adapterReservationFrame.reservationFrame.status = ReservationStatusType.FREE
                            adapterReservationFrame.reservationFrame.reservations?.removeIf { frame ->
                                reservationFrames?.firstOrNull { it.from == frame.from } != null
                            }
                        }
                    }
                }
            }

            // The frames are already sorted by start, so this keeps the order the rows were built
            // in.
            selectedFrames.sortedBy {
                it.reservationFrame.from
            }
        }
    }

    /**
     * Reloads the product on every resume, which runs the product map again, and logs a screen
     * view under the product id.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        reservationProductRepository.refresh()
        firebaseAnalytics.logActionResult(
            id = productId.toString(),
            eventName = AnalyticsEvent.ScreenView,
            screen = ReservationScreen.Reservation
        )
    }

    /**
     * Gives null for a null or empty list. Otherwise it selects the first FREE frame and remembers
     * it as selectedFrame. If no frame is free, the result is an empty set, getInterval gives
     * null, and selectedFrame keeps its old value.
     */
    private fun updateSelectedFrames(sortedReservationFrames: List<ReservationFrame>?) {
        if (sortedReservationFrames == null || sortedReservationFrames.isEmpty()) {
            selectedIntervalFrames.value = null
        } else {
            val selectedFrames = linkedSetOf<ReservationFrame>()

            sortedReservationFrames.firstOrNull { filteredFrame ->
                filteredFrame.status == ReservationStatusType.FREE
            }?.let {
                selectedFrame = it
                selectedFrames.add(it)
            }

            selectedIntervalFrames.value = selectedFrames
        }
    }

    /**
     * Moves the interval to the product's next available frame. If that frame is on another day,
     * the selectedInterval observer reloads the frames for it. Nothing happens when the product or
     * that frame is null.
     */
    fun onMinutesChanged() = product.value?.nextAvailableFrame?.let { frame ->
        selectedInterval.value = MutableInterval(
            frame.from,
            frame.to
        )
    }
}
