/*
 * Decides whether check-in for one card format must first collect a PIN, a photo, or nothing, and
 * reports exactly one AccessRequirement on each path. While it runs, the card's state is set to
 * Issuing, and it is posted back to its earlier value on every exit. The PIN check runs first, and
 * an early PinRequired skips the site settings and photo lookups completely. The photo check runs
 * next and yields CameraRequired or NotRequired.
 */
package access.checkin

import app.loading.GuardedLoadingBase
import app.parking.CardFormatRepository
import app.parking.SiteSettingsRepository
import app.parking.UserPhotoViewModel
import platform2.PinValidator

class AccessRequirementsUseCase(
        private val cardFormatRepository: CardFormatRepository,
        private val siteSettingsRepository: SiteSettingsRepository,
        private val acsUserPhotoRepository: UserPhotoViewModel
) : GuardedLoadingBase<AccessRequirementsUseCase.Input, AccessRequirementsUseCase.AccessRequirement>() {

    data class Input(val cardFormat: com.mitanix.library_access.data.json.response.CardFormatNewJson)

    sealed class AccessRequirement {
        data object PinRequired : AccessRequirement()
        data object CameraRequired : AccessRequirement()
        data object NotRequired : AccessRequirement()
    }

    override val body: (Input, (AccessRequirement) -> Unit) -> Unit = body@{ input, report ->

        val mState = input.cardFormat.cardProvider.accessManager.cardState
        // Saved so the card state can be put back on every exit path, after the result is
        // reported (posted: the body runs off the main thread).
        val prev = mState.value

        // Every return path after this line posts prev back, so any new early exit must also
        // restore the state.
        input.cardFormat.cardProvider.accessManager.updateCardState(input.cardFormat, app.access.command.CardState.Issuing)

        // The lazy wrappers delay the repository calls until they are read, so the photo is
        // fetched only when the photo mode is "required".
        val lazyFormats = lazy { cardFormatRepository.fetchList() }
        val lazySettings = lazy { siteSettingsRepository.fetchValue()  }
        val lazyImage = lazy { acsUserPhotoRepository.fetchValue() }

        val formats = lazyFormats.value

        formats?.let {
            // A null list, an empty one, or one with more than one entry gives null here, which
            // skips the PIN check.
            val cardFormatList = it.singleOrNull()
            if (cardFormatList?.meta?.pin?.required == true) {
                val cachedPin = com.mitanix.library_access.DralaniaAccess.userCardPin
                // A cached, non-blank PIN counts as already entered, so the card list is not
                // consulted.
                if (cachedPin.isNullOrBlank()) {
                    // Without a card list from the API there is nothing to satisfy the PIN, so
                    // PinRequired is reported.
                    val cardList = com.mitanix.library_access.DralaniaAccess.cardListFromApi.value ?: run {
                        report(AccessRequirement.PinRequired); mState.postValue(prev)
                        return@body
                    }
                    val pinRequiredCardList = cardList.filter { it.format.pin?.required == true }
                    // One PIN-requiring card whose own PIN passes PinValidator is enough. If no
                    // cards require a PIN, this is false and PinRequired is reported.
                    val validPinFound = pinRequiredCardList.any {
                        val pin = it.meta?.pin
                        pin != null && PinValidator.isValid(pin)
                    }
                    if (!validPinFound) {
                        report(AccessRequirement.PinRequired); mState.postValue(prev)
                        return@body
                    }
                }
            }
        }

        val siteSetting = lazySettings.value
        val accessPhoto = siteSetting?.accessPhoto?.mode
        // Only the exact string "required" demands a photo. Null settings or any other mode lead
        // to NotRequired.
        if (accessPhoto == "required") {
            val userImage = lazyImage.value
            // A photo without a uuid is treated as missing.
            if (userImage?.uuid == null) {
                report(AccessRequirement.CameraRequired); mState.postValue(prev)
                return@body
            } else
                report(AccessRequirement.NotRequired)
        } else {
            report(AccessRequirement.NotRequired)
        }

        mState.postValue(prev)
    }

}
