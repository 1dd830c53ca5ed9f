package com.mitanix.feature_reservation.ui.viewmodel

import analytics.logActionResult
import analyticsevent.AnalyticsEventType
import android.text.Spanned
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import app.BaseApplication
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.component_reservation.domain.entity.ReservationStatusType
import datetime.hasSameTimeZone
import datetime.isSameDay
import datetime.timeZoneName
import datetime.toDateLabel
import datetime.toIsoString
import markdown.MarkdownRenderer
import app.storage.MessageNotifier
import myreservation.MyReservationDetailRepository
import nullsafety.safeLet
import org.joda.time.DateTime
import org.joda.time.Duration
import org.joda.time.MutableInterval
import app.reservation.adapter.ReservationFrameAdapter.AdapterReservationFrame
import reservationanalytics.AnalyticsAction
import reservationanalytics.AnalyticsCategory
import reservationanalytics.AnalyticsLabel
import reservationanalytics.AnalyticsScreen
import reservation.ReservationFrame
import reservation.ReservationProduct
import app.mapper.reservation.ReservationJsonMapper
import reservationnavigation.ReservationNavigator
import reservationrepository.CreateReservationProductRepository
import reservationrepository.ReservationFramesRepository
import reservationrepository.ReservationProductRepository
import reservation2.CreateReservationUseCase
import reservationusecase.EditReservationUseCase
import resources.StringResources

class ProductDetailViewModel(
    private var productId: Long,
    val isEditMode: Boolean,
    private val createReservationUseCase: CreateReservationUseCase,
    private val editReservationUseCase: EditReservationUseCase,
    private val reservationNavigator: ReservationNavigator,
    private val createReservationProductRepository: CreateReservationProductRepository,
    private val reservationProductRepository: ReservationProductRepository,
    private val reservationFramesRepository: ReservationFramesRepository,
    private val myReservationDetailRepository: MyReservationDetailRepository,
    private val firebaseAnalytics: FirebaseAnalytics,
    private val markdown: MarkdownRenderer
) : ViewModel(), ProgressViewModel {

    private var selectedFrame: ReservationFrame? = null

    override val progress: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * Taken once at construction and sorted by start. It is null when no reservation is loaded. In
     * edit mode these are the reservation's own frames, which stay selectable even when not FREE.
     */
    private val reservationFrames = myReservationDetailRepository.reservation.value?.reservationsFrames?.sortedBy { it.from }

    /**
     * Every change of the selection pushes its span into selectedInterval with postValue, so the
     * update lands later on the main thread. A null or empty selection leaves the interval as it
     * was.
     */
    val selectedIntervalFrames: MutableLiveData<Set<ReservationFrame>?> = MutableLiveData<Set<ReservationFrame>?>().apply {
        observeForever {
            getInterval()?.let { (from, to) ->
                selectedInterval.postValue(MutableInterval(from, to))
            }
        }
    }

    val selectedInterval: MutableLiveData<MutableInterval> = MutableLiveData<MutableInterval>().apply {
        observeForever { interval ->
            val currentDate = reservationFramesRepository.startDate

            // Frames are only reloaded when the selected day changes
            if (currentDate != null && currentDate.isSameDay(interval.start)) return@observeForever

            // startDate is written before loadFrames, so later intervals on the same day are
            // stopped by the day check above.
            reservationFramesRepository.startDate = interval.start
            reservationFramesRepository.loadFrames()
        }
    }

    val frameDates = reservationFramesRepository.frameDates

    val isSameTimeZone = hasSameTimeZone()

    val timeZoneLabel: String = BaseApplication.instance.getString(StringResources.timeZoneLabel, timeZoneName())

    /**
     * Runs on every product emission while observed. Each emission is copied to the create
     * repository and clears its field values. A non-bookable product skips the interval setup.
     */
    val product: LiveData<ReservationProduct?> = reservationProductRepository.product.map {
        if (it == null || it.isBookable) {
            when (isEditMode) {
                false -> {
                    if (selectedInterval.value == null) {
                        // The zero-length interval from midnight to midnight only picks the day,
                        // which makes the selectedInterval observer load that day's frames.
                        val today = DateTime().withTimeAtStartOfDay()
                        selectedInterval.value = MutableInterval(today, today)
                    }
                }
                true -> {
                    // Edit mode opens on the day of the reservation's earliest frame.
                    reservationFrames?.takeIf { it.isNotEmpty() }?.let { reservationFrames ->
                        val firstDate = reservationFrames.firstOrNull()?.from?.withTimeAtStartOfDay()
                        val secondDate = reservationFrames.firstOrNull()?.from?.withTimeAtStartOfDay()
                        selectedInterval.value = MutableInterval(firstDate, secondDate)
                    }
                }
            }
        }
        createReservationProductRepository.product.value = it
        createReservationProductRepository.fieldValues.value = null

        it
    }

    val annotationHtml: LiveData<Spanned?> = reservationProductRepository.product.map { reservationProduct ->
        reservationProduct?.annotation?.let { markdown.render(it) }
    }

    val companyName: LiveData<String?> = reservationProductRepository.product.map {
        it?.company?.name
    }

    /**
     * The label is null while the list is unloaded and "" for an empty list. Otherwise it reads
     * "<start of earliest> - <end of latest>".
     */
    val dateLabel: LiveData<String?> = reservationFramesRepository.getList().map { frames ->
        if (frames == null) null else {
            val sortedReservationFrames = frames.sortedBy { it.from }

            when {
                sortedReservationFrames.isEmpty() -> ""
                else -> {
                    val firstDate = sortedReservationFrames.firstOrNull()?.from?.toDateLabel()
                    val secondDate = sortedReservationFrames.lastOrNull()?.to?.toDateLabel()

                    "$firstDate - $secondDate"
                }
            }
        }
    }

    val companyNameVisible: LiveData<Boolean> = reservationProductRepository.product.map {
        it?.company?.name?.isNotEmpty() == true
    }

    val frames: LiveData<List<ReservationFrame>?> = reservationFramesRepository.getList().switchMap { frameList ->
        val sortedFrames = frameList?.filter { it.to.i() }?.sortedBy { it.from }
        val firstEditDate = reservationFrames?.firstOrNull()?.from
        val firstFrameDate = sortedFrames?.firstOrNull()?.from

        // When editing, keep the reservation's own frames selected if they are on the shown day
        safeLet(firstEditDate, firstFrameDate) { editFrameDateTime, reservationFrameDateTime ->
            if (editFrameDateTime.isSameDay(reservationFrameDateTime)) {
                selectedIntervalFrames.value = reservationFrames?.toHashSet()
                // Unit keeps the result non-null, so the elvis fallback below is skipped. It runs
                // when either date is null or the days differ.
                Unit
            } else null
        } ?: updateSelectedFrames(sortedFrames)

        // Every new frame list replaces the selection before the sorted list is emitted.
        MutableLiveData(sortedFrames)
    }

    /**
     * The result is true for a null or empty list.
     */
    val allFree = reservationFramesRepository.getList().map {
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
     * Only the sizes are compared. A null selection and a null frame list give null == null, which
     * is true.
     */
    val allSelected = selectedIntervalFrames.map {
        it?.size == frames.value?.size
    }

    val mediator = MediatorLiveData<List<AdapterReservationFrame>?>()

    init {
        bindProgressSources(createReservationUseCase.loading, editReservationUseCase.loading)
        createReservationProductRepository.clear()

        mediator.addSource(frames) { recalculateFrames() }
        mediator.addSource(selectedIntervalFrames) { recalculateFrames() }

        // An empty observer keeps allFree active, so its value is kept current without a UI
        // observer.
        allFree.observeForever { }
    }

    /**
     * Unchecking does not empty the selection. It resets to the first FREE frame.
     */
    fun setAllSelected(isChecked: Boolean) {
        when (isChecked) {
            true -> selectedIntervalFrames.value = frames.value?.toSet()
            false -> {
                updateSelectedFrames(frames.value?.filter {
                    it.to.i()
                }?.sortedBy { it.from })
            }
        }
    }

    fun checkFirstFrame() {
        // Without a selection nothing is submitted and the user is asked to pick frames.
        val (from, to) = getInterval() ?: run {
            MessageNotifier.showStringResource(StringResources.selectFrames)

            return
        }

        when {
            isEditMode -> {
                // Edit mode requires a loaded reservation, and the !! throws otherwise.
                val input = EditReservationUseCase.ReservationInput(
                    firstResDate = from.toIsoString(),
                    lastResDate = to.toIsoString(),
                    serviceLadeId = productId,
                    reservationId = myReservationDetailRepository.reservation.value!!.id
                )

                val isAdditionalFields = product.value
                    ?.isAdditionalInfoRequired == true
                val isRequiredFields = product.value
                    ?.fields?.isNotEmpty() == true

                when {
                    // When the product needs extra input, the prepared input is parked in the
                    // repository and the additional-info screen submits it. Otherwise it is sent
                    // right away.
                    isAdditionalFields or isRequiredFields -> {
                        createReservationProductRepository.editReservationInput.value = input
                        reservationNavigator.openProductReservation1305(productId, myReservationDetailRepository.reservation.value!!.id)
                    }
                    else -> editReservation(input)
                }
            }
            else -> {
                val input = CreateReservationUseCase.CreateReservationInput(
                    firstResDate = from.toIsoString(),
                    lastResDate = to.toIsoString(),
                    serviceLadeId = productId
                )
                val isAdditionalFields = product.value
                    ?.isAdditionalInfoRequired == true
                val isRequiredFields = product.value
                    ?.fields?.isNotEmpty() == true

                when {
                    isAdditionalFields or isRequiredFields -> {
                        createReservationProductRepository.createReservationInput.value = input
                        // Create mode has no reservation id, so -1 is passed.
                        reservationNavigator.openProductReservation1305(productId, -1)
                    }
                    else -> createReservation(input)
                }
            }
        }
    }

    private fun createReservation(input: CreateReservationUseCase.CreateReservationInput) {
        createReservationUseCase.execute(input) { result ->
            when (result) {
                is CreateReservationUseCase.CreateReservationResult.FramesNotSelected -> {
                    MessageNotifier.showStringResource(StringResources.selectFrames)
                }
                is CreateReservationUseCase.CreateReservationResult.Success -> {
                    reservationNavigator.openReservationItem1304(ReservationJsonMapper.toJson(result.reservation), isEditMode)
                }
                is CreateReservationUseCase.CreateReservationResult.ConnectionFailed -> {
                    MessageNotifier.showStringResource(StringResources.connectionError)
                }
                is CreateReservationUseCase.CreateReservationResult.Error -> {
                    // An error without a message shows nothing.
                    result.exception.message?.let { MessageNotifier.showMessage(it) }
                }
            }
        }
    }

    private fun editReservation(input: EditReservationUseCase.ReservationInput) {
        editReservationUseCase.execute(input) { result ->
            when (result) {
                is EditReservationUseCase.ReservationResult.FramesNotSelected -> {
                    MessageNotifier.showStringResource(StringResources.selectFrames)
                }
                is EditReservationUseCase.ReservationResult.SuccessResult -> {
                    reservationNavigator.openReservationItem1304(ReservationJsonMapper.toJson(result.reservation), isEditMode)
                }
                is EditReservationUseCase.ReservationResult.ConnectionFailed -> {
                    MessageNotifier.showStringResource(StringResources.connectionError)
                }
                is EditReservationUseCase.ReservationResult.ErrorResult -> {
                    result.exception.message?.let { MessageNotifier.showMessage(it) }
                }
            }
        }
    }

    /**
     * Clicks are ignored while the selection is null.
     */
    fun onFrameClicked(frame: AdapterReservationFrame) {
        selectedIntervalFrames.value?.apply selectedSet@{
            val existingFrame = firstOrNull { it == frame.frame }

            if (existingFrame != null) {
                // A selected frame can be removed only at an edge of the selection, and never when
                // it is the last one, so the range stays contiguous.
                if (size > 1 && frame.firstOrLastItem == true) {
                    val mutableSet = this.toMutableSet()
                    mutableSet.remove(existingFrame)

                    selectedIntervalFrames.value = mutableSet
                }
            } else {
                // A non-FREE frame is clickable only when it belongs to the reservation being
                // edited.
                if (frame.frame.status != ReservationStatusType.FREE) {

                    reservationFrames?.firstOrNull { it == frame.frame } ?: return
                }

                // A lone auto-picked default frame is replaced by the clicked frame instead of
                // being extended.
                if (size == 1 && selectedFrame == first()) {
                    selectedFrame = null
                    selectedIntervalFrames.value = setOf(frame.frame)
                    return
                }

                val mutableSet = this.toMutableSet()

                frames.value?.apply {
                    var indexOfFirstItemInSet = -1

                    for (i in this.indices) {
                        if (this[i] == this@selectedSet.first()) {
                            indexOfFirstItemInSet = i
                            break
                        }
                    }

                    var indexOfNewItem = -1

                    for (i in this.indices) {
                        if (this[i] == frame.frame) {
                            indexOfNewItem = i
                            break
                        }
                    }

                    // The range runs inclusively between the set's first frame and the clicked
                    // one. For example, indices 2 and 5 give frames 2..5. If any frame in the
                    // range is unavailable, the selection restarts at the clicked frame.
                    val subList = subList(minOf(indexOfFirstItemInSet, indexOfNewItem), maxOf(indexOfFirstItemInSet, indexOfNewItem) + 1)
                    val unselectableFrame = subList.firstOrNull { frame ->
                        frame.status != ReservationStatusType.FREE && reservationFrames?.firstOrNull { it == frame } == null
                    }

                    if (unselectableFrame == null) mutableSet.addAll(subList)
                    else {
                        mutableSet.clear()
                        mutableSet.add(frame.frame)
                    }
                }

                selectedIntervalFrames.value = mutableSet
            }
        }
    }

    // Start of the earliest and end of the latest selected frame
    fun getInterval() = selectedIntervalFrames.value?.sortedBy { it.from }?.let {
        safeLet(it.firstOrNull(), it.lastOrNull()) { firstItem, lastItem ->
            firstItem.from to lastItem.to
        }
    }

    private fun recalculateFrames() {
        // Selected rows carry a running duration in milliseconds that is added to the previous
        // row's duration. Unselected rows get null, so the sum restarts after a gap. Two adjacent
        // 30-minute frames give 1,800,000 and then 3,600,000.
        mediator.value = if (frames.value.isNullOrEmpty()) null else {
            val selectedFrames = arrayListOf<AdapterReservationFrame>()

            frames.value?.forEach { frame ->
                val duration = Duration(frame.from, frame.to).millis
                selectedIntervalFrames.value?.firstOrNull { selected ->
                    frame == selected
                }?.let {
                    selectedFrames.add(
                        AdapterReservationFrame(
                            frame,
                            duration + (selectedFrames.lastOrNull()?.duration ?: 0L)
                        )
                    )
                } ?: selectedFrames.add(AdapterReservationFrame(frame, null))
            }

            selectedFrames.forEachIndexed { index, adapterReservationFrame ->
                val previousFrame = selectedFrames.getOrNull(index - 1)
                val nextFrame = selectedFrames.getOrNull(index + 1)
                // A row counts as an edge when either neighbour is unselected or missing.
                // onFrameClicked reads this to allow deselection.
                val firstOrLastItem = !(previousFrame?.duration != null && nextFrame?.duration != null)

                adapterReservationFrame.firstOrLastItem = firstOrLastItem

                // In edit mode the shared frame objects are changed in place. Buffer frames and
                // the reservation's own frames, matched by start time, show as FREE, and the
                // reservation's own entries are removed from their reservation lists.
                if (isEditMode) {
                    val isClear = listOf(
                        ReservationStatusType.SYSTEM_BUFFER_BEFORE,
                        ReservationStatusType.SYSTEM_BUFFER_AFTER
                    ).contains(adapterReservationFrame.frame.status)

                    if (isClear) adapterReservationFrame.frame.status = ReservationStatusType.FREE
                    else {
                        val frame = reservationFrames?.firstOrNull { it.from == adapterReservationFrame.frame.from }

                        if (frame != null) {
                            adapterReservationFrame.frame.status = ReservationStatusType.FREE
                            adapterReservationFrame.frame.reservations?.removeIf { frame ->
                                reservationFrames?.firstOrNull { it.from == frame.from } != null
                            }
                        }
                    }
                }
            }

            selectedFrames.sortedBy {
                it.frame.from
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // The product is refreshed and a screen view is logged on every resume, not only the
        // first.
        reservationProductRepository.refresh()
        firebaseAnalytics.logActionResult(
            AnalyticsEventType.ScreenView,
            productId.toString(),
            AnalyticsScreen.ProductDetail,
            AnalyticsCategory.Reservation,
            AnalyticsAction.Open,
            AnalyticsLabel.Product
        )
    }

    /**
     * Selects the first FREE frame and remembers it as the default that a click replaces. With no
     * FREE frame the set is empty rather than null, and selectedFrame keeps its old value.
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
     * Moves to the product's next available frame. The frames reload only if that frame is on
     * another day.
     */
    fun onMinutesChanged() = product.value?.nextAvailableFrame?.let { frame ->
        selectedInterval.value = MutableInterval(
            frame.from,
            frame.to
        )
    }
}
