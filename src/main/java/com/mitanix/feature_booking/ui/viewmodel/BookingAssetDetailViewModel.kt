/*
 * Drives a booking screen for one asset by turning repository LiveData (asset details, instance
 * list, occupancy and an existing booking) into StateFlows. It combines these with the user's
 * choice of tags, instance and time, then sends a create or an update request. On init it hands
 * every loading LiveData to observeSources and starts observing the asset. Each asset emission
 * either schedules a default time interval (create flow) or latches onto the existing booking,
 * which then sets the instance and time (edit flow). updateSelectedTime then either reloads one
 * day's occupancy for an instance or refilters the instance list by the chosen range.
 */
package com.mitanix.feature_booking.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope

import app.account.SignedInUserRepository
import app.booking.viewmodel.AssetDetailViewModel
import app.booking.viewmodel.AssetInstancesViewModel
import app.booking.viewmodel.BookingDetailViewModel2
import app.booking.viewmodel.OccupancyViewModel
import app.config.CreateBookingUseCase
import app.config.UpdateBookingUseCase
import app.storage.MessageNotifier
import app.util2.formatIsoDateTime
import app.util2.getBuildingTimeZone
import app.util2.isSameDate
import app.util2.roundToStep
import booking.view.BookingView
import com.mitanix.feature_booking.R

import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.component_booking.data.json.entity.AssetInstance
import com.mitanix.component_booking.data.json.entity.BookingAsset
import com.mitanix.component_booking.data.json.entity.Default
import com.mitanix.component_booking.data.json.entity.OccupancyRange
import com.mitanix.component_booking.data.json.entity.Tag
import com.mitanix.component_booking.data.json.request.BookingUser
import com.mitanix.component_booking.data.json.request.CreateBookingRequest
import com.mitanix.component_booking.data.json.request.Participants
import com.mitanix.component_booking.data.json.response.Booking

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.stateIn

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.MutableInterval

/**
 * initialSelectedTime only seeds selectedTimeFlow, and bookingAssetId is passed on to the
 * navigator after a successful submit.
 */
class BookingAssetDetailViewModel(
  private val bookingAssetDetailRepository: AssetDetailViewModel,
  private val bookingAssetInstanceListRepository: AssetInstancesViewModel,
  private val bookingAssetInstanceOccupancyListRepository: OccupancyViewModel,
  private val bookingNavigator: BookingView,
  private val createBookingUseCase: CreateBookingUseCase,
  private val editBookingUseCase: UpdateBookingUseCase,
  private val signedInUserRepository: SignedInUserRepository,
  private val bookingAssetId: String,

  private val editBookingRepository: BookingDetailViewModel2,

  initialSelectedTime: MutableInterval?
) : ViewModel(), ProgressViewModel {
  /**
   * Backs the progress property, which hands out this same MutableLiveData rather than a read-only
   * view.
   */
  private val loadingState = MutableLiveData(false)
  override val progress: MutableLiveData<Boolean> get() = loadingState

  /**
   * Both observers are kept so onCleared can detach them, because observeForever registrations
   * have no lifecycle owner to end them.
   */
  private var bookingAssetObserver: Observer<BookingAsset?>? = null
  private var existingBookingObserver: Observer<Booking?>? = null

  /**
   * toggleTag always assigns a new set, because MutableStateFlow skips values equal to the current
   * one, so mutating the same set in place would emit nothing.
   */
  private val selectedTagsFlow      = MutableStateFlow<Set<Tag>>(emptySet())

  val selectedTagsState: StateFlow<Set<Tag>> = selectedTagsFlow.asStateFlow()


  /**
   * Lazily starts collecting at the first subscriber and never stops, so value reads stay null
   * until something collects this flow.
   */
  private val bookingAssetState =
    bookingAssetDetailRepository.valueLive
    .asFlow()
    .stateIn(
      viewModelScope,
      SharingStarted.Lazily,
      null              // BookingAsset? initial value
    )
  private val selectedTimeFlow = MutableStateFlow<MutableInterval?>(
    initialSelectedTime
  )
  val selectedTimeState: StateFlow<MutableInterval?> = selectedTimeFlow.asStateFlow()

  /**
   * A non-null value means the edit flow: submitBooking then updates instead of creating, and
   * toggleInstance is ignored.
   */
  private val existingBookingState = editBookingRepository.valueLive
    .asFlow()
    .stateIn(
      viewModelScope,
      SharingStarted.Lazily,
      null      // <-- start out with "no existing booking"
    )

  /**
   * An instance is kept only if its tags contain every selected tag, and an empty selection keeps
   * all of them. Example: with {A, B} selected, an instance tagged [A] drops and one tagged [A, B,
   * C] stays. Once any tag is selected, instances with null tags drop out.
   */
  private val availableInstancesState: StateFlow<List<AssetInstance>> = combine(
    bookingAssetInstanceListRepository.list
      .asFlow()
      .distinctUntilChanged(),
    selectedTagsState
  ) { rawList, selectedTags ->
    rawList
      ?.filter { asset ->
        selectedTags.all { tag -> asset.tags?.contains(tag) == true }
      }
      ?: emptyList()
  }
    .stateIn(
      scope = viewModelScope,
      started = SharingStarted.Lazily,
      initialValue = emptyList()
    )

  val availableInstancesFlow: StateFlow<List<AssetInstance>> get() = availableInstancesState


  /**
   * The mapping runs on the LiveData before asFlow and gives the union of all instance tags,
   * de-duplicated by equals and kept in first-seen order; a null list gives an empty list.
   */
  private val tagOptionsState: StateFlow<List<Tag>> = bookingAssetInstanceListRepository.list
    .map { assets ->
      assets
        ?.flatMap { it.tags ?: emptyList() }
        ?.distinct()
        ?: emptyList()
    }
    .asFlow()
    .stateIn(
      scope = viewModelScope,
      started = SharingStarted.Lazily,
      initialValue = emptyList()
    )

  val tagOptionsFlow: StateFlow<List<Tag>>
    get() = tagOptionsState

  val existingBookingFlow: StateFlow<Booking?>
    get() = this@BookingAssetDetailViewModel.existingBookingState

  private val selectedInstanceFlow = MutableStateFlow<AssetInstance?>(null)
  val selectedInstanceState: StateFlow<AssetInstance?> = selectedInstanceFlow.asStateFlow()

  /**
   * Both inputs are StateFlows starting at null, so once collected this emits false at once. It
   * turns true for a single-instance asset or when a booking is being edited, and it stays null
   * only before collection starts.
   */
  private val canBookState: StateFlow<Boolean?> = combine(
    bookingAssetState,
    existingBookingState
  ) { asset, booking ->
    (asset?.isSingleInstance == true) || booking != null
  }.stateIn(
    viewModelScope,
    SharingStarted.Lazily,
    initialValue = null
  )

  /**
   * The ranges are shifted into the site timezone by assigning to their own fields, so the emitted
   * list is the same instance the repository holds. Without an asset or timezone, it passes
   * through unchanged.
   */
  private val occupancyState: StateFlow<List<OccupancyRange>?> =
    combine(
      bookingAssetInstanceOccupancyListRepository.list.asFlow(),
      bookingAssetDetailRepository.valueLive.asFlow()
    ) { rawList: List<OccupancyRange>?, asset: BookingAsset? ->
      val list = rawList

      if (list != null && asset != null) {
        asset.siteTimezone?.let { tz ->
          list.forEach { range ->
            range.fromDate = range.fromDate.withZone(tz)
            // toDate may be null and is kept null, while fromDate is always shifted.
            range.toDate   = range.toDate?.withZone(tz)
          }
        }
      }
      list
    }
      .stateIn(
        viewModelScope,
        SharingStarted.Lazily,
        initialValue = null
      )


  val bookingAssetFlow: StateFlow<BookingAsset?> get() = bookingAssetState

  val canBookFlow: StateFlow<Boolean?> get() = canBookState

  val occupancyFlow: StateFlow<List<OccupancyRange>?> get() = occupancyState

  /**
   * The property initializers above run first, so every flow exists before the asset observer is
   * registered; that observer may fire at once if the asset LiveData already holds a value.
   */
  init {
    observeSources(
      bookingAssetDetailRepository.loading,
      bookingAssetInstanceListRepository.loading,
      bookingAssetInstanceOccupancyListRepository.loading,
      editBookingRepository.loading,
      createBookingUseCase.loading,
      editBookingUseCase.loading
    )

    observeBookingAsset()
  }

  override fun onCleared() {
    bookingAssetObserver?.let { bookingAssetDetailRepository.valueLive.removeObserver(it) }
    existingBookingObserver?.let { editBookingRepository.valueLive.removeObserver(it) }
    super.onCleared()
  }

  /**
   * Clears the asset and instance repositories so the next screen does not see stale data; the
   * booking repository is cleared only in the edit flow, where bookingId is non-blank.
   */
  fun cleanUp() {
    bookingAssetDetailRepository.setValue(null)
    bookingAssetInstanceListRepository.setList(null)

    if (editBookingRepository.bookingId.isNotBlank()) {
      editBookingRepository.setValue(null)
    }
  }

  fun toggleTag(tag: Tag) {
    val next = selectedTagsState.value.toMutableSet()
    if (tag in next) next -= tag else next += tag
    selectedTagsFlow.value = next
  }

  /**
   * Selection is locked in the edit flow. Tapping the already selected instance (compared with ==)
   * deselects it.
   */
  fun toggleInstance(asset: AssetInstance) {
    if (existingBookingState.value == null) {
      selectedInstanceFlow.value =
        if (asset == selectedInstanceFlow.value) null
        else asset
    }
  }

  fun submitBooking() {
    if (existingBookingState.value != null) {
      editBooking()
    } else {
      createBooking()
    }
  }

  /**
   * Example: with a 10:00 to 11:00 selection today, passing tomorrow's 09:00 slot stores it and,
   * if canBook is true, reloads occupancy for tomorrow. When canBookFlow is still null, only the
   * stored time changes.
   */
  fun updateSelectedTime(newSelectedTime: MutableInterval?, requireRefresh: Boolean = false) {
    // Minute-based slot length of the asset default; currently unused
    val defaultMinutes = bookingAssetFlow.value?.settings?.timeConstraints?.default
      ?.takeIf { it.type == "minute" }
      ?.value

    // Compute which interval to actually apply
    val intervalToApply = newSelectedTime
      ?: bookingAssetFlow.value?.let { asset ->
        val default = asset.settings?.timeConstraints?.default
        defaultInterval(default, asset.siteTimezone)
      }
      ?: return   // no interval given and no asset loaded yet

    // Determine if it's the same day
    val isSameDay = selectedTimeState.value?.start
      ?.isSameDate(intervalToApply.start) == true

    // Always update your backing flow
    selectedTimeFlow.value = intervalToApply

    // With no previous selection isSameDay is false, so the first call refreshes. The instance id
    // falls back from the selection to the booking's instance and then to the first listed
    // instance; with none, the method returns after the time is already stored.
    if (canBookFlow.value == true && (!isSameDay || requireRefresh)) {
      // Day changed or caller asked for a refresh: refresh occupancy

      val id =  selectedInstanceState.value?.id
        ?: existingBookingState.value?.instanceId
        ?: bookingAssetInstanceListRepository.list.value?.firstOrNull()?.id ?: return

      // Queries a whole calendar day in the interval's own zone. Example: a start at 14:30 gives
      // midnight of that day through midnight of the next.
      val start = intervalToApply.start?.withTimeAtStartOfDay()?.formatIsoDateTime()
      val end   = intervalToApply.start?.withTimeAtStartOfDay()?.plusDays(1)?.formatIsoDateTime()

      bookingAssetInstanceOccupancyListRepository.updateQuery(id, start, end)
    }
    else if (canBookFlow.value == false) {
      // Otherwise: filter instances by date
      val start = intervalToApply.start?.formatIsoDateTime()
      val end   = intervalToApply.end?.formatIsoDateTime()
      bookingAssetInstanceListRepository.updateFilters(
        tagIds            = null,
        startDate         = start,
        endDate           = end
      )
    }
  }

  /**
   * Preconditions: a selected time with start and end, a selected instance or a non-empty list
   * (first() throws on empty), and a signed-in user name. Each !! throws if its value is null.
   */
  private fun createBooking() {
    val newBooking = CreateBookingRequest(
      from = selectedTimeState.value!!.start.formatIsoDateTime(),
      to   = selectedTimeState.value!!.end.formatIsoDateTime(),
      instanceId = selectedInstanceState.value?.id
        ?: bookingAssetInstanceListRepository.list.value?.first()?.id!!,
      participants = Participants(
        users = listOf(
          BookingUser(
            id = signedInUserRepository.getUserName()!!,
            isOwner = true
          )
        )
      )
    )

    // The result arrives through the callback, and handleResult decides between navigation and a
    // message.
    createBookingUseCase.execute(CreateBookingUseCase.Input(newBooking)) { result ->
      handleResult(result)
    }
  }

  /**
   * Builds the same request as createBooking but adds the existing booking's id, so an edit needs
   * a loaded booking as well.
   */
  private fun editBooking() {
    val req = UpdateBookingUseCase.Input(
      bookingId = existingBookingState.value!!.id,
      createBookingRequest = CreateBookingRequest(
        from = selectedTimeState.value!!.start.formatIsoDateTime(),
        to   = selectedTimeState.value!!.end.formatIsoDateTime(),
        instanceId = selectedInstanceState.value?.id
          ?: bookingAssetInstanceListRepository.list.value?.first()?.id!!,
        participants = Participants(
          users = listOf(
            BookingUser(
              id = signedInUserRepository.getUserName()!!,
              isOwner = true
            )
          )
        )
      )
    )

    editBookingUseCase.execute(req) { result ->
      handleResult(result)
    }
  }

  /**
   * This takes CreateBookingUseCase's result type, so both use cases report through it. Any result
   * other than the three handled cases is ignored.
   */
  private fun handleResult(result: CreateBookingUseCase.Companion.Result) {
    when (result) {
      is CreateBookingUseCase.Companion.Result.Success -> {
        // The response gets the current asset and instance attached before navigation, and the
        // instance falls back to the first listed one, as in createBooking.
        val booking = result.bookingResponse
        booking.bookingAsset = bookingAssetState.value
        booking.assetInstance = selectedInstanceState.value
          ?: bookingAssetInstanceListRepository.list.value?.firstOrNull()

        bookingNavigator.showBooking(result.bookingResponse,
          bookingAssetId
        )
      }
      is CreateBookingUseCase.Companion.Result.ConnectionFailed -> {
        MessageNotifier.instance.showStringResource(R.string.booking_creation_failed)
      }

      is CreateBookingUseCase.Companion.Result.Error -> {
        // A null exception message returns without showing anything.
        MessageNotifier.instance.showMessage(result.exception.message ?: return, 0)
      }

      else -> {
      }
    }
  }

  /**
   * Runs on every asset emission. In the edit flow it calls observeExistingBooking, which
   * registers only once. In the create flow each emission schedules a fresh default interval.
   */
  private fun observeBookingAsset() {
    bookingAssetDetailRepository
      .valueLive
      .observeForever(Observer<BookingAsset?> { newAsset ->

      if (editBookingRepository.bookingId.isNotBlank()) {
        // In edit flow, latch to existing booking & catch updates:
        observeExistingBooking()
      } else {
        // In create flow, compute & apply your default interval:
        val default  = newAsset?.settings?.timeConstraints?.default
        val tz = newAsset?.siteTimezone

        // Runs on the IO dispatcher, waits 300 ms, then applies the interval with requireRefresh
        // true, so occupancy is reloaded even when the day is unchanged.
        viewModelScope.launch(Dispatchers.IO) {
          delay(300)
          val interval: MutableInterval = defaultInterval(default, tz)

          this@BookingAssetDetailViewModel.updateSelectedTime(interval, true)
        }

      }
    }.also { bookingAssetObserver = it })
  }


  /**
   * The early return keeps repeated asset emissions from adding more booking observers.
   */
  private fun observeExistingBooking() {
    if (existingBookingObserver != null) return
    // The instance is looked up in the list as currently loaded; if the list is empty or lacks the
    // booking's instanceId, the selection becomes null.
    return editBookingRepository.valueLive.observeForever(Observer<Booking?> { booking ->
      // Ignore null bookings
      booking?.let { b ->
        selectedInstanceFlow.value =
          bookingAssetInstanceListRepository.list.value.orEmpty()
            .firstOrNull { it.id == b.instanceId }

        selectedTimeFlow.value = MutableInterval(b.fromDate, b.toDate)
      }
    }.also { existingBookingObserver = it })
  }

  companion object {
    /**
     * The step is the default's minute value, or 15. Example: with a 30-minute default and no
     * range, a now of 10:07 gives start = roundToStep(10:07, 30) and end = roundToStep(10:37, 30).
     * A range's "hh:mm" strings are parsed with toInt, so a malformed string throws.
     */
    fun defaultInterval(d: Default?, tz: DateTimeZone?): MutableInterval {
      val minutesInterval: Int = d
        ?.takeIf { it.type == "minute" }
        ?.value
        ?: 15

      // Current time in asset's zone (fallback to building zone)
      val zone = tz ?: getBuildingTimeZone()
      // All later times are built from this instant in the asset's zone, so range times refer to
      // today in that zone.
      val now = DateTime.now(zone)

      // Compute start time from the configured range (or fallback to now)
      val startTime: DateTime? = d
        ?.range
        ?.from
        ?.let { fromString ->
          // parse "hh:mm" string
          val hours   = fromString.substringBefore(":").toInt()
          val minutes = fromString.substringAfter(":").toInt()
          // Clearing the millis of day and then setting the hour and minute puts the configured
          // time on today's date, with seconds and millis at zero.
          val dt = now.withMillisOfDay(0).withHourOfDay(hours).withMinuteOfHour(minutes)
          dt.roundToStep(minutesInterval)
        }
        ?: now.roundToStep(minutesInterval)

      // Compute end time from the configured range (or fallback to one slot after now)
      val endTime: DateTime? = d
        ?.range
        ?.to
        ?.let { toString ->
          val hours   = toString.substringBefore(":").toInt()
          val minutes = toString.substringAfter(":").toInt()

          val dt = now.withMillisOfDay(0).withHourOfDay(hours).withMinuteOfHour(minutes)
          // If roundToStep yields null for the configured end, the end falls back to one step
          // after now, rounded.
          dt.roundToStep(minutesInterval)
            ?: now.plusMinutes(minutesInterval).roundToStep(minutesInterval)
        }
        ?: now.plusMinutes(minutesInterval).roundToStep(minutesInterval)

      // Build and return your MutableInterval
      return MutableInterval(startTime, endTime)
    }
  }
}
