/*
 * Gives each known log event a singleton message object, and still allows any free text through
 * the open constructor. Because the type extends KibanaMessage, an instance can go wherever a
 * KibanaMessage is taken. Five objects set their text here as literals; every other object copies
 * the message of the same-named KibanaMessage instance, so both types give the same text for that
 * event.
 */
package com.mitanix.library_logger.entity

import eu.dralania.sharrylogger.entity.KibanaMessage

/**
 * The message of a log event: one object per known event, or any text through the constructor.
 * The texts of the known events are those of [KibanaMessage], the older app's name for this type.
 */
open class KibanaMessageType(message: String) : KibanaMessage(message) {
    /**
     * Reads KibanaMessage's INSTANCE when this object is first used, so that instance's text
     * decides what this object carries; changing it there changes it here.
     */
    object AccessAnotherUserCard : KibanaMessageType(KibanaMessage.AccessAnotherUserCard.INSTANCE.message)
    object AccessCardIsAtAnotherDevice : KibanaMessageType(KibanaMessage.AccessCardIsAtAnotherDevice.INSTANCE.message)
    /**
     * The text is set literally here, so it is independent of KibanaMessage and changes only on
     * this line.
     */
    object AccessCardIsBeingActivating : KibanaMessageType("Access card is being activated")
    object AccessCardIsBeingDeactivating : KibanaMessageType("Access card is being deactivated")
    object AccessCardIsDeactivated : KibanaMessageType("Access card is deactivated")
    object AccessCardIsNotActive : KibanaMessageType(KibanaMessage.AccessCardIsNotActive.INSTANCE.message)
    /**
     * Also literal, like the activating, deactivating and deactivated objects.
     */
    object AccessCardIsSuspended : KibanaMessageType("Access card is suspended")
    object AccessErrorSeosSDK : KibanaMessageType(KibanaMessage.AccessErrorSeosSDK.INSTANCE.message)
    object AccessExpectingCard : KibanaMessageType(KibanaMessage.AccessExpectingCard.INSTANCE.message)
    object AccessExpectingCardFailedAfterTimeout : KibanaMessageType(KibanaMessage.AccessExpectingCardFailedAfterTimeout.INSTANCE.message)
    object AccessFailedGenerateCardApiError : KibanaMessageType(KibanaMessage.AccessFailedGenerateCardApiError.INSTANCE.message)
    object AccessFailedOpen : KibanaMessageType(KibanaMessage.AccessFailedOpen.INSTANCE.message)
    /**
     * The last literal text; every object below copies its text from KibanaMessage.
     */
    object AccessGetSdkCard : KibanaMessageType("Access get SDK card")
    object AccessNetworkError : KibanaMessageType(KibanaMessage.AccessNetworkError.INSTANCE.message)
    object AccessOpened : KibanaMessageType(KibanaMessage.AccessOpened.INSTANCE.message)
    object AccessReadyToGenerateCard : KibanaMessageType(KibanaMessage.AccessReadyToGenerateCard.INSTANCE.message)
    object AccessScanning : KibanaMessageType(KibanaMessage.AccessScanning.INSTANCE.message)
    object AccessSeosUpdated : KibanaMessageType(KibanaMessage.AccessSeosUpdated.INSTANCE.message)
    object AccessSeosUpdatedNoCard : KibanaMessageType(KibanaMessage.AccessSeosUpdatedNoCard.INSTANCE.message)
    object AccessStoppedScanning : KibanaMessageType(KibanaMessage.AccessStoppedScanning.INSTANCE.message)
    object AccessUserTriggeredIssueCard : KibanaMessageType(KibanaMessage.AccessUserTriggeredIssueCard.INSTANCE.message)
    object ApiFailedCommunicate : KibanaMessageType(KibanaMessage.ApiFailedCommunicate.INSTANCE.message)
    object ApiFailedParseResponse : KibanaMessageType(KibanaMessage.ApiFailedParseResponse.INSTANCE.message)
    object ApiOffline : KibanaMessageType(KibanaMessage.ApiOffline.INSTANCE.message)
    object AppLaunched : KibanaMessageType(KibanaMessage.AppLaunched.INSTANCE.message)
    object BleIsNotAllowed : KibanaMessageType(KibanaMessage.BleIsNotAllowed.INSTANCE.message)
    object BleTurnedOff : KibanaMessageType(KibanaMessage.BleTurnedOff.INSTANCE.message)
    object BleTurnedOn : KibanaMessageType(KibanaMessage.BleTurnedOn.INSTANCE.message)
    object NfcIsNotSupported : KibanaMessageType(KibanaMessage.NfcIsNotSupported.INSTANCE.message)
    object NfcTurnedOff : KibanaMessageType(KibanaMessage.NfcTurnedOff.INSTANCE.message)
    object NfcTurnedOn : KibanaMessageType(KibanaMessage.NfcTurnedOn.INSTANCE.message)
    object NotificationReceivedNotValidRemoteNotification : KibanaMessageType(KibanaMessage.NotificationReceivedNotValidRemoteNotification.INSTANCE.message)
    object NotificationReceivedRemoteNotification : KibanaMessageType(KibanaMessage.NotificationReceivedRemoteNotification.INSTANCE.message)
    object NotificationRegisteringDeviceToken : KibanaMessageType(KibanaMessage.NotificationRegisteringDeviceToken.INSTANCE.message)
    object NotificationRemoteAuthorizationGranted : KibanaMessageType(KibanaMessage.NotificationRemoteAuthorizationGranted.INSTANCE.message)
    object NotificationRemoteAuthorizationNotGranted : KibanaMessageType(KibanaMessage.NotificationRemoteAuthorizationNotGranted.INSTANCE.message)
    object RequestTimeline : KibanaMessageType(KibanaMessage.RequestTimeline.INSTANCE.message)
    /**
     * Adding an event means one more nested object here; a literal text keeps it independent of
     * KibanaMessage, while reusing an INSTANCE keeps the two types in step.
     */
    object SecurityRootedDevice : KibanaMessageType(KibanaMessage.SecurityRootedDevice.INSTANCE.message)
}
