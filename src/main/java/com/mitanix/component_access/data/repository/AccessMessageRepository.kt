/*
 * Builds the access screen's warning list and the on/off indicators for NFC, Bluetooth, Bluetooth
 * permissions and location, as a ListViewModel of AccessItem. Each get...State method turns
 * current system, permission and account data into an IndicatorState, and fetchList checks them
 * against OFF in a fixed priority to pick at most two items. Changes in parking plates, API cards,
 * site settings, user photo, the NFC and Bluetooth states and stateReceiver broadcasts all call
 * refresh(). An item's action either opens a system settings screen or posts to one of the
 * SingleEventLiveData streams for the UI to observe, and dismiss actions store a flag and refresh.
 */
package com.mitanix.component_access.data.repository

import app.account.AppStateRepository
import app.account.SignedInUserRepository
import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.nfc.NfcAdapter
import android.provider.Settings
import android.view.Gravity
import androidx.lifecycle.MutableLiveData
import app.BaseApplication
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.entity.PreferenceKey
import com.mitanix.component_access.domain.entity.AccessAction
import com.mitanix.component_access.domain.entity.AccessItem
import com.mitanix.component_access.domain.entity.AccessMessageType
import com.mitanix.library_access.DralaniaAccess
import com.mitanix.library_access.domain.entity.CardProvider
import com.mitanix.library_access.domain.entity.CardType
import com.mitanix.library_logger.DralaniaLogger
import com.mitanix.library_logger.entity.KibanaMessageType
import com.mitanix.library_logger.entity.LogComponent
import com.mitanix.library_logger.entity.LogLevel
import app.listing.ListViewModel
import app.listing.SingleEventLiveData
import platform2.isNetworkAvailable
import app.parking.AccessRoleListViewModel
import app.parking.UserPhotoViewModel
import app.parking.ParkingCardListRepository
import app.parking.SiteSettingsRepository
import platform.PermissionHelper.hasPermission
import com.mitanix.component_access.R
import settings.repository.SettingsRepository
import app.util.isApi29OrLater
import app.util.isApi31OrLater

/**
 * The constructor dependencies are only read during state checks, except that appStateRepository
 * also receives dismissal flags through writeFlag and siteSettingsRepository gets one refresh()
 * call in init.
 */
class AccessMessageRepository(
    private val signedInUserRepository: SignedInUserRepository,
    private val appStateRepository: AppStateRepository,
    private val parkingRepository: ParkingCardListRepository,
    private val settingsRepository: SettingsRepository,
    private val acsUserPhotoRepository: UserPhotoViewModel,
    private val siteSettingsRepository: SiteSettingsRepository,
    private val accessRoleRepository: AccessRoleListViewModel
) : ListViewModel<AccessItem>() {

    /**
     * Each event stream is posted with a bare Any(), so it carries only the fact that an action
     * was tapped. warningEvent is posted by the add action of the empty-license-plate item.
     */
    private val warningEvent = SingleEventLiveData<Any>()
    val warningEventLive: SingleEventLiveData<Any> get() = warningEvent

    /**
     * Posted by the action of licensePlateItem.
     */
    private val licensePlateEvent = SingleEventLiveData<Any>()
    val licensePlateEventLive: SingleEventLiveData<Any> get() = licensePlateEvent

    /**
     * Posted by the grant actions of both locationPermissionItem and bleNotAllowedItem.
     */
    private val bleEvent = SingleEventLiveData<Any>()
    val bleEventLive: SingleEventLiveData<Any> get() = bleEvent

    /**
     * Posted by the grant-nearby actions of locationServicesItem and permissionsItem.
     */
    private val locationEvent = SingleEventLiveData<Any>()
    val locationEventLive: SingleEventLiveData<Any> get() = locationEvent

    /**
     * Posted only by the action of alertItem.
     */
    private val nfcEvent = SingleEventLiveData<Any>()
    val nfcEventLive: SingleEventLiveData<Any> get() = nfcEvent

    /**
     * Posted by the add-photo action of photoItem.
     */
    private val photoEvent = SingleEventLiveData<Any>()
    val photoEventLive: SingleEventLiveData<Any> get() = photoEvent

    private val alertEvent = SingleEventLiveData<Any>()
    val alertEventLive: SingleEventLiveData<Any> get() = alertEvent

    /**
     * Posted by the sign-in action of signInItem.
     */
    private val signInEvent = SingleEventLiveData<Any>()
    val signInEventLive: SingleEventLiveData<Any> get() = signInEvent

    /**
     * True if any card provider's access manager reports NFC support. It is computed once at
     * construction, and getNfcState reads its current value.
     */
    private val nfcSupported = MutableLiveData<Boolean>(SignedInUserRepository.allCardProviders.any { it.accessManager.supportsNfc(BaseApplication.instance) })
    val nfcSupportedLive = nfcSupported
    /**
     * Only checks that the device has an NFC adapter, not whether it is on; it is evaluated once.
     */
    val isNfcAvailable = NfcAdapter.getDefaultAdapter(BaseApplication.instance) != null

    /**
     * Updated by fetchList and refreshIndicators, not by broadcasts.
     */
    private val blePermissionState = MutableLiveData(getBlePermissionState())
    val blePermissionStateLive = blePermissionState

    /**
     * Kept only in memory, unlike the flags written by dismissWarning, so the alert returns once a
     * new instance is created.
     */
    private var warningDismissed = false

    /**
     * Read only by getAlertState; it is set to true from outside through alertShownLive.
     */
    private val alertShown = MutableLiveData(false)
    val alertShownLive = alertShown

    /**
     * Holds the location-permission indicator; it is updated together with blePermissionState.
     */
    private val locationState = MutableLiveData(getLocationPermissionState())
    val locationStateLive = locationState

    /**
     * Every value posted here, whether from fetchList or from an NFC adapter broadcast, logs an
     * event and rebuilds the list.
     */
    private val nfcState = MutableLiveData(getNfcState()).apply {
        observeForever {
            // Inside apply, value is this LiveData's current state, and run picks the NFC log type
            // of that IndicatorState.
            value?.run { DralaniaLogger.logEvent(LogComponent.ACCESS, LogLevel.INFO, nfcKibanaMessageType) }

            refresh()
        }
    }
    val nfcStateLive = nfcState

    /**
     * This mirrors nfcState: each posted Bluetooth state logs its BLE event type and calls
     * refresh().
     */
    private val bluetoothState = MutableLiveData(getBluetoothState()).apply {
        observeForever {
            value?.run { DralaniaLogger.logEvent(LogComponent.ACCESS, LogLevel.INFO, bleKibanaMessageType) }

            refresh()
        }
    }
    val bluetoothStateLive = bluetoothState

    /**
     * Items are built lazily on first use and the same instance is returned on every later
     * fetchList.
     */
    private val blePermissionItem = lazy {
        AccessItem(
            AccessMessageType.Info, R.string.access_bluetooth_off, null,
            actions = listOf(
                AccessAction(R.string.access_bluetooth_settings, R.drawable.ic_access_action, Gravity.END, action = ::openBluetoothSettings)
            )
        )
    }

    /**
     * Chosen when Bluetooth is OFF, the BLE scan and connect permissions are granted, but the
     * location permission check in getBlePermissionState fails.
     */
    private val locationPermissionItem = lazy {
        AccessItem(
            AccessMessageType.Info, R.string.access_bluetooth_off_no_permission, null,
            actions = listOf(
                AccessAction(R.string.access_bluetooth_settings, R.drawable.ic_access_action, Gravity.END, action = ::openBluetoothSettings),
                AccessAction(R.string.access_grant_permission, R.drawable.ic_access_action, Gravity.END, action = { bleEvent.postValue(Any()) })
            )
        )
    }

    /**
     * Chosen when getNfcState is OFF, meaning NFC is supported but the adapter is disabled.
     */
    private val nfcItem = lazy {
        AccessItem(
            AccessMessageType.Info, R.string.access_nfc_off, null,
            actions = listOf(
                AccessAction(R.string.access_nfc_settings, R.drawable.ic_access_action, Gravity.END, action = ::openNfcSettings)
            )
        )
    }

    private val nfcPaymentItem = lazy {
        AccessItem(
            AccessMessageType.Warning, R.string.access_nfc_payment, null,
            actions = listOf(
                AccessAction(R.string.access_nfc_payment_settings, R.drawable.ic_access_action, Gravity.END, action = ::openNfcPaymentSettings)
            ),
            dismissAction = { dismissWarning(PreferenceKey.CLOSED_NFC_PAYMENT_WARNING) }
        )
    }

    /**
     * Chosen when Bluetooth is on but getBlePermissionState is OFF because of location permissions
     * rather than the BLE scan and connect permissions.
     */
    private val bleNotAllowedItem = lazy {
        AccessItem(
            AccessMessageType.Info, R.string.access_permission_missing, null,
            actions = listOf(
                AccessAction(R.string.access_grant_permission, action = { bleEvent.postValue(Any()) }),
            )
        )
    }

    /**
     * Chosen when isNetworkAvailable() is false.
     */
    private val secureItem = lazy {
        AccessItem(
            AccessMessageType.Alert, R.string.access_no_connection, null,
            actions = listOf(
                AccessAction(R.string.access_wifi_settings, R.drawable.ic_access_action, Gravity.END, action = ::openWifiSettings)
            )
        )
    }

    /**
     * Has no actions at all; its dismiss stores a flag, after which getUserApprovalState returns
     * ON for good.
     */
    private val userApprovalItem = lazy {
        AccessItem(
            AccessMessageType.Alert, R.string.access_user_not_approved, null, null,
            dismissAction = { dismissWarning(PreferenceKey.CLOSED_USER_NOT_APPROVED_WARNING) }
        )
    }

    /**
     * Checked first, so a signed-out user sees this instead of any other account warning.
     */
    private val signInItem = lazy {
        AccessItem(
            AccessMessageType.Alert, R.string.access_signed_out, null,
            actions = listOf(
                AccessAction(R.string.access_sign_in, R.drawable.ic_access_sign_in, Gravity.START, action = { signInEvent.postValue(Any()) })
            )
        )
    }

    /**
     * Its dismiss stores CLOSED_LICENSE_PLATE_WARNING, which getLicenseEmptyState reads.
     */
    private val licenseEmptyItem = lazy {
        AccessItem(
            AccessMessageType.Alert, R.string.access_no_license_plate, null,
            actions = listOf(
                AccessAction(R.string.access_add_license_plate, R.drawable.ic_access_license_plate, Gravity.START, action = { warningEvent.postValue(Any()) })
            ),
            dismissAction = { dismissWarning(PreferenceKey.CLOSED_LICENSE_PLATE_WARNING) }
        )
    }

    /**
     * Its dismiss stores CLOSED_ACTIVE_LICENSE_PLATE_WARNING, which getLicensePlateState reads.
     */
    private val licensePlateItem = lazy {
        AccessItem(
            AccessMessageType.Alert, R.string.access_no_active_license_plate, null,
            actions = listOf(
                AccessAction(R.string.access_license_plates, action = { licensePlateEvent.postValue(Any()) })
            ),
            dismissAction = { dismissWarning(PreferenceKey.CLOSED_ACTIVE_LICENSE_PLATE_WARNING) }
        )
    }

    /**
     * Chosen when location is required for Bluetooth access and the GPS provider is disabled.
     */
    private val locationProviderItem = lazy {
        AccessItem(
            AccessMessageType.Info, R.string.access_location_off, null,
            actions = listOf(
                AccessAction(R.string.access_location_settings, R.drawable.ic_access_action, Gravity.END, action = ::openLocationSettings)
            ),
        )
    }

    /**
     * Chosen when Bluetooth is not OFF but the BLE scan or connect permission is missing.
     */
    private val locationServicesItem = lazy {
        AccessItem(
            AccessMessageType.Info, R.string.access_nearby_permission, null,
            actions = listOf(
                AccessAction(R.string.access_grant_nearby_permission, R.drawable.ic_access_action, Gravity.END, action = { locationEvent.postValue(Any()) })
            )
        )
    }

    /**
     * Chosen when Bluetooth is OFF and the BLE scan or connect permission is also missing, so it
     * offers both fixes.
     */
    private val permissionsItem = lazy {
        AccessItem(
            AccessMessageType.Info, R.string.access_bluetooth_off_no_nearby_permission, null,
            actions = listOf(
                AccessAction(R.string.access_grant_nearby_permission, R.drawable.ic_access_action, Gravity.END, action = { locationEvent.postValue(Any()) }),
                AccessAction(R.string.access_bluetooth_settings, R.drawable.ic_access_action, Gravity.END, action = ::openBluetoothSettings)
            )
        )
    }

    /**
     * Dismissing calls markWarningDismissed, which lasts only as long as this instance, not a
     * stored flag.
     */
    private val alertItem = lazy {
        AccessItem(
            AccessMessageType.Alert, R.string.access_alert, null,
            actions = listOf(
                AccessAction(R.string.access_alert_action, R.drawable.ic_access_action, Gravity.END, action = { nfcEvent.postValue(Any()) })
            ),
            dismissAction = { markWarningDismissed() }
        )
    }

    private val photoItem = lazy {
        AccessItem(
            AccessMessageType.Alert, R.string.access_photo_required, null,
            actions = listOf(
                AccessAction(R.string.access_add_photo, action = { photoEvent.postValue(Any()) })
            )
        )
    }

    /**
     * Any change in these sources rebuilds the list, because the plate, card, site setting and
     * photo checks read their current values.
     */
    init {
        parkingRepository.list.observeForever {
            refresh()
        }
        DralaniaAccess.cardListFromApi.observeForever {
            refresh()
        }

        siteSettingsRepository.valueLive.observeForever {
            refresh()
        }

        acsUserPhotoRepository.valueLive.observeForever {
            refresh()
        }

        // Starts loading site settings; the result arrives through the valueLive observer
        // registered above.
        siteSettingsRepository.refresh()
    }

    /**
     * Order matters: any Brivo provider forces ON before support or adapter state are looked at.
     */
    private fun getNfcState() =
        when {
            SignedInUserRepository.allCardProviders.any { it == CardProvider.brivo } -> IndicatorState.ON
            // Only an explicit false gives NOT_SUPPORTED; a null value falls through to the
            // adapter check.
            nfcSupported.value == false                                           -> IndicatorState.NOT_SUPPORTED
            // A missing adapter evaluates to false here, so it yields OFF, not NOT_SUPPORTED.
            NfcAdapter.getDefaultAdapter(BaseApplication.instance)?.isEnabled ?: false -> IndicatorState.ON
            else                                                                  -> IndicatorState.OFF
        }

    /**
     * The first three cases all give NOT_SUPPORTED, so fetchList shows no Bluetooth warning when
     * no listed provider or flag allows BLE, the device lacks BLE, or the adapter cannot be
     * obtained.
     */
    private fun getBluetoothState(): IndicatorState = when {
        !isBleAllowed                                                          -> IndicatorState.NOT_SUPPORTED
        !hasBleFeature                                                         -> IndicatorState.NOT_SUPPORTED
        bluetoothAdapter == null                                               -> IndicatorState.NOT_SUPPORTED
        bluetoothAdapter?.isEnabled == true                                    -> IndicatorState.ON
        else                                                                   -> IndicatorState.OFF
    }

    /**
     * Returns OFF if any needed permission is missing: the API 31+ BLE permissions first, then
     * foreground or background location, depending on which one isLocationRequired and
     * isBackgroundLocationRequired ask for.
     */
    private fun getBlePermissionState(): IndicatorState {
        return if (getBluetoothState() == IndicatorState.NOT_SUPPORTED) {
            IndicatorState.NOT_SUPPORTED
        } else {
            when {
                needsBlePermissions -> IndicatorState.OFF
                // Foreground location is checked only when background location is not required,
                // because the next line checks background location instead.
                !isBackgroundLocationRequired && isLocationRequired && !hasLocationPermission(BaseApplication.instance) -> IndicatorState.OFF
                isBackgroundLocationRequired && !hasPermission(BaseApplication.instance, Manifest.permission.ACCESS_BACKGROUND_LOCATION) -> IndicatorState.OFF
                else                                            -> IndicatorState.ON
            }
        }
    }

    /**
     * Does the same location checks as getBlePermissionState but ignores the BLE scan and connect
     * permissions.
     */
    private fun getLocationPermissionState(): IndicatorState {
        return when (getBluetoothState()) {
            IndicatorState.NOT_SUPPORTED -> IndicatorState.NOT_SUPPORTED
            else                         -> when {
                !isBackgroundLocationRequired && isLocationRequired && !hasLocationPermission(BaseApplication.instance) -> IndicatorState.OFF
                isBackgroundLocationRequired && !hasPermission(BaseApplication.instance, Manifest.permission.ACCESS_BACKGROUND_LOCATION) -> IndicatorState.OFF
                else                                            -> IndicatorState.ON
            }
        }
    }

    /**
     * From API 29 only fine location counts; below that either coarse or fine location is enough.
     */
    private fun hasLocationPermission(context: Context) =
        if (isApi29OrLater) {
            hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
        } else {
            hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                .or(hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION))
        }

    /**
     * If location is not required this returns ON, even when the GPS provider is off.
     */
    private fun getLocationProviderState(): IndicatorState {
        return when (getBluetoothState()) {
            IndicatorState.NOT_SUPPORTED -> IndicatorState.NOT_SUPPORTED
            else                         -> {
                if (isLocationRequired) {
                    val locationManager = BaseApplication.instance.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                    // Only the GPS provider is checked, so a device with only network location
                    // enabled still gives OFF.
                    if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                        return IndicatorState.OFF
                }
                IndicatorState.ON
            }
        }
    }

    /**
     * Always false below API 31 or when BLE is not allowed, so the scan and connect permissions
     * are never asked for there.
     */
    val needsBlePermissions get() = isBleAllowed && isApi31OrLater && (
        !hasPermission(BaseApplication.instance, Manifest.permission.BLUETOOTH_SCAN) ||
            !hasPermission(BaseApplication.instance, Manifest.permission.BLUETOOTH_CONNECT))

    /**
     * The first matching case wins. For example, with both Salto and Gallagher providers on API
     * 31+, the Salto case returns false even though Gallagher alone would return true.
     */
    val isLocationRequired: Boolean
        get() {
            return if (BuildingConfig.isSampleApp) {
                !isApi31OrLater
            } else {
                val providers = SignedInUserRepository.allCardProviders

                when {
                    providers.any { it == CardProvider.salto } -> !isApi31OrLater
                    providers.any {
                        it in listOf(
                            CardProvider.biostar,
                            CardProvider.brivo,
                            CardProvider.stid,
                            CardProvider.gallagher
                        )
                    }                                                  -> true
                    // The BLE mobile access flag counts only when no listed provider matched.
                    appStateRepository.readFlag(PreferenceKey.BLE_MOBILE_ACCESS_ENABLED) -> !isApi31OrLater
                    else                                               -> false
                }
            }
        }

    /**
     * Brivo is checked first and turns background location off even when other listed providers
     * are present. For example, Stid alone on API 29 gives true, but Stid with Brivo gives false.
     */
    val isBackgroundLocationRequired
        get() = if (BuildingConfig.isSampleApp) {
            isApi29OrLater && !isApi31OrLater
        } else {
            val providers = SignedInUserRepository.allCardProviders

            when {
                providers.any { it == CardProvider.brivo }                         -> false
                // True from API 29 on, including API 31+, unlike the flag case below, which covers
                // API 29 and 30 only.
                providers.any { it in listOf(CardProvider.biostar, CardProvider.stid, CardProvider.gallagher) } -> isApi29OrLater
                appStateRepository.readFlag(PreferenceKey.BLE_MOBILE_ACCESS_ENABLED) -> isApi29OrLater && !isApi31OrLater
                else                                                               -> false
            }
        }

    /**
     * OFF means the alert should show: it was flagged as shown and not dismissed in this session.
     */
    private fun getAlertState() = if (alertShown.value == true && !warningDismissed) IndicatorState.OFF else IndicatorState.ON

    /**
     * OFF only when access is enabled (the settings' access module, which also holds card access)
     * and the API card list has at least one card. Settings or cards not yet loaded give ON.
     */
    fun getCardsState() = if (settingsRepository.valueState.value?.accessEnabled == true &&
        DralaniaAccess.cardListFromApi.value?.isNotEmpty() == true
    )
        IndicatorState.OFF
    else
        IndicatorState.ON

    /**
     * ON means the network is available; OFF puts secureItem in the account group.
     */
    private fun getSecureState() = if (isNetworkAvailable()) IndicatorState.ON else IndicatorState.OFF

    /**
     * OFF only when parking is enabled, the roles LiveData holds true, the user may use parking
     * access, the plate list is loaded and empty, and the warning was not dismissed; a null plate
     * list gives ON.
     */
    private fun getLicenseEmptyState() =
        if (
            settingsRepository.valueState.value?.parkingEnabled == true &&
            accessRoleRepository.getRolesLiveData().value == true &&
            signedInUserRepository.valueState.value?.permissions?.appParkingAccessEnable == true &&
            parkingRepository.list.value?.size == 0 &&
            !isWarningClosed(PreferenceKey.CLOSED_LICENSE_PLATE_WARNING)
        )
            IndicatorState.OFF
        else
            IndicatorState.ON

    /**
     * An empty list also gives OFF here, since none returns true on an empty list, but fetchList
     * checks getLicenseEmptyState first, so an empty list shows licenseEmptyItem instead.
     */
    private fun getLicensePlateState() =
        if (
            settingsRepository.valueState.value?.parkingEnabled == true &&
            accessRoleRepository.getRolesLiveData().value == true &&
            signedInUserRepository.valueState.value?.permissions?.appParkingAccessEnable == true &&
            parkingRepository.list.value?.none { it.isDefault == true } == true &&
            !isWarningClosed(PreferenceKey.CLOSED_ACTIVE_LICENSE_PLATE_WARNING)
        )
            IndicatorState.OFF
        else
            IndicatorState.ON

    /**
     * OFF when the site requires a photo, the user has no photo uuid and at least one API card is
     * virtual; missing site settings or cards give ON.
     */
    private fun getPhotoState() =
        if (siteSettingsRepository.valueLive.value?.accessPhoto?.mode == "required" &&
            acsUserPhotoRepository.valueLive.value?.uuid == null &&
            DralaniaAccess.cardListFromApi.value?.any { it.type == CardType.virtual } == true
        )
            IndicatorState.OFF
        else
            IndicatorState.ON

    /**
     * OFF while the account waits for manual verification, unless the user already dismissed that
     * warning.
     */
    private fun getUserApprovalState() =
        if (appStateRepository.requireState().authState == AuthState.MANUAL_VERIFICATION_WAITING &&
            !isWarningClosed(PreferenceKey.CLOSED_USER_NOT_APPROVED_WARNING)
        )
            IndicatorState.OFF
        else
            IndicatorState.ON

    /**
     * OFF means the user is signed out.
     */
    private fun getSignInState() = if (appStateRepository.requireState().authState.isSignedIn()) IndicatorState.ON else IndicatorState.OFF

    private fun isWarningClosed(preferenceKey: PreferenceKey) = appStateRepository.readFlag(preferenceKey)

    /**
     * Stores the flag first so that the refresh it triggers already reads the item's state as ON
     * and drops the item.
     */
    private fun dismissWarning(preferenceKey: PreferenceKey) {
        appStateRepository.writeFlag(preferenceKey, true)
        refresh()
    }

    // At most one account warning and one connectivity warning are shown, the first failing check wins.
    override fun fetchList(): List<AccessItem> {
        // postValue delivers later on the main thread, so the checks below call the getters
        // directly instead of reading these LiveData values.
        bluetoothState.postValue(getBluetoothState())
        nfcState.postValue(getNfcState())
        blePermissionState.postValue(getBlePermissionState())
        locationState.postValue(getLocationPermissionState())

        val warnings = mutableListOf<AccessItem>()

        // A when with subject OFF compares OFF to each branch result in order and stops at the
        // first match, so later getters are not even called. For example, signed out with no
        // network gives only signInItem in this group.
        IndicatorState.OFF.run {
            when (this) {
                getSignInState() -> getSignInItem()
                getUserApprovalState() -> getUserApprovalItem()
                getLicenseEmptyState() -> getLicenseEmptyItem()
                getLicensePlateState() -> getLicensePlateItem()
                // The network check comes after the account and plate checks, so a plate warning
                // hides the no-connection warning.
                getSecureState() -> getSecureItem()
                getPhotoState() -> getPhotoItem()
                else -> null
            }?.let { warnings.add(it) }

            when (this) {
                // NOT_SUPPORTED never equals OFF, so a device without usable BLE skips this branch
                // and goes on to the NFC check.
                getBluetoothState() ->
                    if (needsBlePermissions)
                        getPermissionsItem()
                    else if (getBlePermissionState() == this)
                        getLocationPermissionItem()
                    else
                        getBlePermissionItem()
                // Reached only when Bluetooth is not OFF.
                getNfcState()         -> getNfcItem()
                getLocationProviderState() -> getLocationProviderItem()
                // Reached when Bluetooth is on but permissions are missing; needsBlePermissions
                // decides whether the BLE or the location permission is missing.
                getBlePermissionState()    ->
                    if (needsBlePermissions)
                        getLocationServicesItem()
                    else
                        getBleNotAllowedItem()
                // The alert comes last, so any device or permission warning hides it.
                getAlertState()       -> getAlertItem()
                else                  -> null
            }?.let { warnings.add(it) }
        }
        // Holds 0, 1 or 2 items: at most one from each when.
        return warnings
    }

    /**
     * These getters only unwrap their lazy fields, so the item is built on first call and reused
     * afterward.
     */
    private fun getBlePermissionItem(): AccessItem {
        return blePermissionItem.value
    }

    private fun getLocationPermissionItem(): AccessItem {
        return locationPermissionItem.value
    }

    private fun getBleNotAllowedItem(): AccessItem {
        return bleNotAllowedItem.value
    }

    fun getNfcItem(): AccessItem {
        return nfcItem.value
    }

    private fun getSecureItem(): AccessItem {
        return secureItem.value
    }

    private fun getUserApprovalItem(): AccessItem {
        return userApprovalItem.value
    }

    private fun getSignInItem(): AccessItem {
        return signInItem.value
    }

    private fun getLicenseEmptyItem(): AccessItem {
        return licenseEmptyItem.value
    }

    private fun getLicensePlateItem(): AccessItem {
        return licensePlateItem.value
    }

    private fun getLocationProviderItem(): AccessItem {
        return locationProviderItem.value
    }

    private fun getLocationServicesItem(): AccessItem {
        return locationServicesItem.value
    }

    private fun getPermissionsItem(): AccessItem {
        return permissionsItem.value
    }

    private fun getAlertItem(): AccessItem {
        return alertItem.value
    }

    private fun getPhotoItem(): AccessItem {
        return photoItem.value
    }

    /**
     * Unlike dismissWarning, nothing is stored, so only this instance remembers the dismissal.
     */
    fun markWarningDismissed() {
        warningDismissed = true
        refresh()
    }

    /**
     * BaseApplication.instance is an application context, and Android requires
     * FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity context. The other
     * open...Settings methods follow the same pattern.
     */
    private fun openLocationSettings() {
        val context = BaseApplication.instance
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun openBluetoothSettings() {
        val context = BaseApplication.instance
        val intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    private fun openWifiSettings() {
        val context = BaseApplication.instance
        val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    private fun openNfcPaymentSettings() {
        val context = BaseApplication.instance
        val intent = Intent(Settings.ACTION_NFC_PAYMENT_SETTINGS)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun openNfcSettings() {
        val context = BaseApplication.instance
        val intent = Intent(Settings.ACTION_NFC_SETTINGS)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * Re-posts only the two permission indicators without rebuilding the list; fetchList posts
     * these too when it runs.
     */
    fun refreshIndicators() {
        blePermissionState.postValue(getBlePermissionState())
        locationState.postValue(getLocationPermissionState())
    }

    /**
     * Queried from the system service on every access; a SecurityException is printed and yields
     * null, which getBluetoothState treats as NOT_SUPPORTED.
     */
    private inline val bluetoothAdapter
        get() =
            try {
                (BaseApplication.instance.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
            } catch (e: SecurityException) {
                e.printStackTrace()
                null
            }

    /**
     * The sample app always allows BLE; otherwise any of the five listed providers or the BLE
     * mobile access flag allows it.
     */
    val isBleAllowed: Boolean
        get() {
            return if (BuildingConfig.isSampleApp) {
                true
            } else {
                val providers = SignedInUserRepository.allCardProviders

                providers.any { listOf(
                        CardProvider.salto,
                        CardProvider.biostar,
                        CardProvider.brivo,
                        CardProvider.stid,
                        CardProvider.gallagher
                    ).contains(it) } ||
                    appStateRepository.readFlag(PreferenceKey.BLE_MOBILE_ACCESS_ENABLED)
            }
        }

    /**
     * Looks up the standard Bluetooth Low Energy feature name in the package manager each time it
     * is read.
     */
    private val hasBleFeature get() = BaseApplication.instance.packageManager.hasSystemFeature("android.hardware.bluetooth_le")

    /**
     * Adapter broadcasts only re-post their own state and reach refresh through the observers on
     * nfcState and bluetoothState, while network broadcasts call refresh directly. This class
     * never registers the receiver itself, and other actions are ignored.
     */
    private val stateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            when (intent?.action) {
                NfcAdapter.ACTION_ADAPTER_STATE_CHANGED ->
                    nfcState.postValue(getNfcState())
                BluetoothAdapter.ACTION_STATE_CHANGED   ->
                    bluetoothState.postValue(getBluetoothState())
                WifiManager.NETWORK_STATE_CHANGED_ACTION,
                ConnectivityManager.CONNECTIVITY_ACTION -> refresh()
            }
        }
    }
    /**
     * Exposed so that whoever registers the receiver can also unregister the same instance.
     */
    val stateReceiverPublic: BroadcastReceiver get() = stateReceiver

    companion object {
        // Missing permission entries count as not granted.
        fun Map<String, Boolean>.isPermissionGranted(permissionName: String): Boolean =
            entries.find { it.key == permissionName }?.value ?: false
    }

    /**
     * In the state checks, OFF marks a condition that needs a warning and ON marks no problem.
     * Each state also carries the event types that the nfcState and bluetoothState observers log.
     */
    enum class IndicatorState(
        val nfcKibanaMessageType: KibanaMessageType,
        val bleKibanaMessageType: KibanaMessageType
    ) {
        ON(KibanaMessageType.NfcTurnedOn, KibanaMessageType.BleTurnedOn),
        OFF(KibanaMessageType.NfcTurnedOff, KibanaMessageType.BleTurnedOff),
        /**
         * getBluetoothState also returns NOT_SUPPORTED when BLE is not allowed, so the BLE log
         * type for it is BleIsNotAllowed.
         */
        NOT_SUPPORTED(KibanaMessageType.NfcIsNotSupported, KibanaMessageType.BleIsNotAllowed)
    }

}
