/*
 * Defines a fixed catalogue of log event texts. A base type carries one non-null message string,
 * and many final nested subtypes each pass a constant English sentence to the base constructor.
 * Each subtype also exposes a ready-made INSTANCE, so callers can pass one shared object instead
 * of building a new one. Readers get the text through getMessage or the public message field. The
 * only field is final and set once, so an instance never changes after construction, and the base
 * class is neither abstract nor final, so callers may also build a message with free text.
 */
package eu.dralania.sharrylogger.entity;

import androidx.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

/**
 * The androidx Keep annotation tells the Android code shrinker not to remove or rename this class.
 * Each nested type below repeats the annotation on its own declaration.
 */
@Keep
public class KibanaMessage {

    /**
     * Public and final, so it is readable directly as well as through getMessage. It is assigned
     * exactly once in the constructor and cannot be reassigned afterwards.
     */
    public final String message;

    public KibanaMessage(String message) {
        // This check throws NullPointerException naming the "message" parameter before the field
        // is written, so no constructed instance ever holds null. An empty string passes the check
        // and is stored as is.
        Intrinsics.checkNotNullParameter(message, "message");
        this.message = message;
    }

    /**
     * Returns the same reference held in the message field. For example,
     * AppCrashed.INSTANCE.getMessage() yields "App crashed".
     */
    public final String getMessage() {
        return this.message;
    }

    /**
     * Each nested type follows one pattern: a final subclass, a public no-argument constructor
     * that hard-codes its sentence, and a static INSTANCE built from that constructor. To add an
     * event, copy this shape, including the Keep annotation.
     */
    @Keep
    public static final class AppLaunched extends KibanaMessage {
        /**
         * This field is created once, when the JVM first initializes this nested class, for
         * example on first access to INSTANCE. The JVM runs that initialization a single time even
         * if several threads reach it at once.
         */
        public static final KibanaMessage.AppLaunched INSTANCE = new KibanaMessage.AppLaunched();
        /**
         * The constructor is public, so further instances can be created. No equals is overridden
         * here, so new AppLaunched() compares unequal to INSTANCE under equals. Callers that need
         * to recognise an event should test with instanceof or compare getMessage().
         */
        public AppLaunched() {
            // A string literal is never null, so the base constructor's null check always passes
            // for these subtypes.
            super("App launched");

        }
    }

    @Keep
    public static final class AppTerminated extends KibanaMessage {
        public static final KibanaMessage.AppTerminated INSTANCE = new KibanaMessage.AppTerminated();
        public AppTerminated() {
            super("App terminated");

        }
    }

    @Keep
    public static final class AppCrashed extends KibanaMessage {
        public static final KibanaMessage.AppCrashed INSTANCE = new KibanaMessage.AppCrashed();
        public AppCrashed() {
            super("App crashed");

        }
    }

    /**
     * The text recorded for this type drops the Security prefix of the class name. Only "Rooted
     * device" reaches getMessage.
     */
    @Keep
    public static final class SecurityRootedDevice extends KibanaMessage {
        public static final KibanaMessage.SecurityRootedDevice INSTANCE = new KibanaMessage.SecurityRootedDevice();
        public SecurityRootedDevice() {
            super("Rooted device");

        }
    }

    /**
     * This and the next two types cover API traffic: a failed exchange, an unparsable response and
     * lost connectivity. Each has its own fixed text.
     */
    @Keep
    public static final class ApiFailedCommunicate extends KibanaMessage {
        public static final KibanaMessage.ApiFailedCommunicate INSTANCE = new KibanaMessage.ApiFailedCommunicate();
        public ApiFailedCommunicate() {
            super("Failed to communicate with api");

        }
    }

    @Keep
    public static final class ApiFailedParseResponse extends KibanaMessage {
        public static final KibanaMessage.ApiFailedParseResponse INSTANCE = new KibanaMessage.ApiFailedParseResponse();
        public ApiFailedParseResponse() {
            super("Failed to parse api response");

        }
    }

    @Keep
    public static final class ApiOffline extends KibanaMessage {
        public static final KibanaMessage.ApiOffline INSTANCE = new KibanaMessage.ApiOffline();
        public ApiOffline() {
            // The text says "App is offline" although the type name starts with Api. Any code that
            // matches on text must use this exact string.
            super("App is offline");

        }
    }

    /**
     * The text keeps the capital T of "Timeline", so any comparison on the string has to match
     * that case.
     */
    @Keep
    public static final class RequestTimeline extends KibanaMessage {
        public static final KibanaMessage.RequestTimeline INSTANCE = new KibanaMessage.RequestTimeline();
        public RequestTimeline() {
            super("Request Timeline");

        }
    }

    /**
     * This type and the next five describe the user session: login, logout, token expiry and token
     * refresh outcomes.
     */
    @Keep
    public static final class UserLogin extends KibanaMessage {
        public static final KibanaMessage.UserLogin INSTANCE = new KibanaMessage.UserLogin();
        public UserLogin() {
            super("User login");

        }
    }

    @Keep
    public static final class UserLogout extends KibanaMessage {
        public static final KibanaMessage.UserLogout INSTANCE = new KibanaMessage.UserLogout();
        public UserLogout() {
            super("User logout");

        }
    }

    @Keep
    public static final class UserTokenExpired extends KibanaMessage {
        public static final KibanaMessage.UserTokenExpired INSTANCE = new KibanaMessage.UserTokenExpired();
        public UserTokenExpired() {
            super("User token expired");

        }
    }

    @Keep
    public static final class UserTokenRefreshed extends KibanaMessage {
        public static final KibanaMessage.UserTokenRefreshed INSTANCE = new KibanaMessage.UserTokenRefreshed();
        public UserTokenRefreshed() {
            // The text reads "User was refreshed" rather than mentioning the token, so searching
            // recorded text for the word "token" will not find this event.
            super("User was refreshed");

        }
    }

    @Keep
    public static final class UserTokenRefreshFailed extends KibanaMessage {
        public static final KibanaMessage.UserTokenRefreshFailed INSTANCE = new KibanaMessage.UserTokenRefreshFailed();
        public UserTokenRefreshFailed() {
            // The text is "Failed refresh tokens", worded differently from the class name
            // UserTokenRefreshFailed. Text-based matching must use this string.
            super("Failed refresh tokens");

        }
    }

    /**
     * This type and the following four cover push notifications: device token registration, the
     * permission outcome, and whether a received notification was valid.
     */
    @Keep
    public static final class NotificationRegisteringDeviceToken extends KibanaMessage {
        public static final KibanaMessage.NotificationRegisteringDeviceToken INSTANCE = new KibanaMessage.NotificationRegisteringDeviceToken();
        public NotificationRegisteringDeviceToken() {
            super("Registering device token");

        }
    }

    @Keep
    public static final class NotificationRemoteAuthorizationGranted extends KibanaMessage {
        public static final KibanaMessage.NotificationRemoteAuthorizationGranted INSTANCE = new KibanaMessage.NotificationRemoteAuthorizationGranted();
        public NotificationRemoteAuthorizationGranted() {
            super("Remote notification authorization granted");

        }
    }

    @Keep
    public static final class NotificationRemoteAuthorizationNotGranted extends KibanaMessage {
        public static final KibanaMessage.NotificationRemoteAuthorizationNotGranted INSTANCE = new KibanaMessage.NotificationRemoteAuthorizationNotGranted();
        public NotificationRemoteAuthorizationNotGranted() {
            super("Remote notification authorization not granted");

        }
    }

    @Keep
    public static final class NotificationReceivedRemoteNotification extends KibanaMessage {
        public static final KibanaMessage.NotificationReceivedRemoteNotification INSTANCE = new KibanaMessage.NotificationReceivedRemoteNotification();
        public NotificationReceivedRemoteNotification() {
            super("Received remote notification");

        }
    }

    @Keep
    public static final class NotificationReceivedNotValidRemoteNotification extends KibanaMessage {
        public static final KibanaMessage.NotificationReceivedNotValidRemoteNotification INSTANCE = new KibanaMessage.NotificationReceivedNotValidRemoteNotification();
        public NotificationReceivedNotValidRemoteNotification() {
            super("Received not valid remote notification");

        }
    }

    /**
     * The Access types from here down use short texts such as "Opened" or "Scanning". The text
     * alone does not say which area it belongs to; only the type name carries the Access prefix.
     */
    @Keep
    public static final class AccessOpened extends KibanaMessage {
        public static final KibanaMessage.AccessOpened INSTANCE = new KibanaMessage.AccessOpened();
        public AccessOpened() {
            super("Opened");

        }
    }

    @Keep
    public static final class AccessFailedOpen extends KibanaMessage {
        public static final KibanaMessage.AccessFailedOpen INSTANCE = new KibanaMessage.AccessFailedOpen();
        public AccessFailedOpen() {
            super("Failed to open");

        }
    }

    /**
     * This type and the next record the start and end of scanning. A matching pair of INSTANCE
     * values brackets one scan period.
     */
    @Keep
    public static final class AccessScanning extends KibanaMessage {
        public static final KibanaMessage.AccessScanning INSTANCE = new KibanaMessage.AccessScanning();
        public AccessScanning() {
            super("Scanning");

        }
    }

    @Keep
    public static final class AccessStoppedScanning extends KibanaMessage {
        public static final KibanaMessage.AccessStoppedScanning INSTANCE = new KibanaMessage.AccessStoppedScanning();
        public AccessStoppedScanning() {
            super("Stopped scanning");

        }
    }

    /**
     * The next four types report the BLE adapter state: on, off, not allowed, or unknown. Each
     * state has its own singleton.
     */
    @Keep
    public static final class BleTurnedOn extends KibanaMessage {
        public static final KibanaMessage.BleTurnedOn INSTANCE = new KibanaMessage.BleTurnedOn();
        public BleTurnedOn() {
            super("BLE turned on");

        }
    }

    @Keep
    public static final class BleTurnedOff extends KibanaMessage {
        public static final KibanaMessage.BleTurnedOff INSTANCE = new KibanaMessage.BleTurnedOff();
        public BleTurnedOff() {
            super("BLE turned off");

        }
    }

    @Keep
    public static final class BleIsNotAllowed extends KibanaMessage {
        public static final KibanaMessage.BleIsNotAllowed INSTANCE = new KibanaMessage.BleIsNotAllowed();
        public BleIsNotAllowed() {
            super("BLE is not allowed");

        }
    }

    @Keep
    public static final class BleStatusUnknown extends KibanaMessage {
        public static final KibanaMessage.BleStatusUnknown INSTANCE = new KibanaMessage.BleStatusUnknown();
        public BleStatusUnknown() {
            super("BLE status is unknown");

        }
    }

    /**
     * The next three types report NFC state. Unlike the BLE group, there is no unknown-state type,
     * but there is one for hardware without NFC support.
     */
    @Keep
    public static final class NfcTurnedOn extends KibanaMessage {
        public static final KibanaMessage.NfcTurnedOn INSTANCE = new KibanaMessage.NfcTurnedOn();
        public NfcTurnedOn() {
            super("NFC turned on");

        }
    }

    @Keep
    public static final class NfcTurnedOff extends KibanaMessage {
        public static final KibanaMessage.NfcTurnedOff INSTANCE = new KibanaMessage.NfcTurnedOff();
        public NfcTurnedOff() {
            super("NFC turned off");

        }
    }

    @Keep
    public static final class NfcIsNotSupported extends KibanaMessage {
        public static final KibanaMessage.NfcIsNotSupported INSTANCE = new KibanaMessage.NfcIsNotSupported();
        public NfcIsNotSupported() {
            super("NFC is not supported");

        }
    }

    /**
     * The next three types describe the location permission level: disabled, fully allowed, and
     * allowed only in the foreground.
     */
    @Keep
    public static final class LocationServicesDisabled extends KibanaMessage {
        public static final KibanaMessage.LocationServicesDisabled INSTANCE = new KibanaMessage.LocationServicesDisabled();
        public LocationServicesDisabled() {
            super("Location services are disabled");

        }
    }

    @Keep
    public static final class LocationServicesAllowed extends KibanaMessage {
        public static final KibanaMessage.LocationServicesAllowed INSTANCE = new KibanaMessage.LocationServicesAllowed();
        public LocationServicesAllowed() {
            super("Location services are allowed");

        }
    }

    @Keep
    public static final class LocationServicesAllowedOnlyForeground extends KibanaMessage {
        public static final KibanaMessage.LocationServicesAllowedOnlyForeground INSTANCE = new KibanaMessage.LocationServicesAllowedOnlyForeground();
        public LocationServicesAllowedOnlyForeground() {
            super("Location services are allowed only in foreground");

        }
    }

    /**
     * The next four types record the outcome of checking a user's access permissions. One of them
     * marks that cached data, not a fresh answer, was used to validate.
     */
    @Keep
    public static final class AccessUserWithoutPermission extends KibanaMessage {
        public static final KibanaMessage.AccessUserWithoutPermission INSTANCE = new KibanaMessage.AccessUserWithoutPermission();
        public AccessUserWithoutPermission() {
            super("User without permissions");

        }
    }

    @Keep
    public static final class AccessUserPermissionValidateUsingCacheData extends KibanaMessage {
        public static final KibanaMessage.AccessUserPermissionValidateUsingCacheData INSTANCE = new KibanaMessage.AccessUserPermissionValidateUsingCacheData();
        public AccessUserPermissionValidateUsingCacheData() {
            super("User permissions validated using cached data");

        }
    }

    @Keep
    public static final class AccessUserCannotValidatePermission extends KibanaMessage {
        public static final KibanaMessage.AccessUserCannotValidatePermission INSTANCE = new KibanaMessage.AccessUserCannotValidatePermission();
        public AccessUserCannotValidatePermission() {
            super("Cannot validate user permissions");

        }
    }

    @Keep
    public static final class AccessUserAnotherUserWithCardOnDevice extends KibanaMessage {
        public static final KibanaMessage.AccessUserAnotherUserWithCardOnDevice INSTANCE = new KibanaMessage.AccessUserAnotherUserWithCardOnDevice();
        public AccessUserAnotherUserWithCardOnDevice() {
            super("There is another user with card on this device");

        }
    }

    /**
     * From here the types follow the card lifecycle: ready to generate, held by another user or
     * device, expected, timed out, inactive, revoked, and issued on user request.
     */
    @Keep
    public static final class AccessReadyToGenerateCard extends KibanaMessage {
        public static final KibanaMessage.AccessReadyToGenerateCard INSTANCE = new KibanaMessage.AccessReadyToGenerateCard();
        public AccessReadyToGenerateCard() {
            super("Ready to generate card");

        }
    }

    @Keep
    public static final class AccessAnotherUserCard extends KibanaMessage {
        public static final KibanaMessage.AccessAnotherUserCard INSTANCE = new KibanaMessage.AccessAnotherUserCard();
        public AccessAnotherUserCard() {
            super("Another user card");

        }
    }

    @Keep
    public static final class AccessCardIsAtAnotherDevice extends KibanaMessage {
        public static final KibanaMessage.AccessCardIsAtAnotherDevice INSTANCE = new KibanaMessage.AccessCardIsAtAnotherDevice();
        public AccessCardIsAtAnotherDevice() {
            super("Card is at another device");

        }
    }

    @Keep
    public static final class AccessExpectingCard extends KibanaMessage {
        public static final KibanaMessage.AccessExpectingCard INSTANCE = new KibanaMessage.AccessExpectingCard();
        public AccessExpectingCard() {
            super("Expecting card");

        }
    }

    /**
     * This is the timeout counterpart of AccessExpectingCard just above. Both texts begin with
     * "Expecting card", so a prefix search on that phrase matches either one.
     */
    @Keep
    public static final class AccessExpectingCardFailedAfterTimeout extends KibanaMessage {
        public static final KibanaMessage.AccessExpectingCardFailedAfterTimeout INSTANCE = new KibanaMessage.AccessExpectingCardFailedAfterTimeout();
        public AccessExpectingCardFailedAfterTimeout() {
            super("Expecting card failed after timeout");

        }
    }

    @Keep
    public static final class AccessCardIsNotActive extends KibanaMessage {
        public static final KibanaMessage.AccessCardIsNotActive INSTANCE = new KibanaMessage.AccessCardIsNotActive();
        public AccessCardIsNotActive() {
            super("Card is not active");

        }
    }

    @Keep
    public static final class AccessCardIsRevoked extends KibanaMessage {
        public static final KibanaMessage.AccessCardIsRevoked INSTANCE = new KibanaMessage.AccessCardIsRevoked();
        public AccessCardIsRevoked() {
            super("Card is revoked");

        }
    }

    /**
     * The next three types concern seos, named as the code names it. They cover a communication
     * error, an update, and an update that left no card.
     */
    @Keep
    public static final class AccessErrorSeosSDK extends KibanaMessage {
        public static final KibanaMessage.AccessErrorSeosSDK INSTANCE = new KibanaMessage.AccessErrorSeosSDK();
        public AccessErrorSeosSDK() {
            super("Error while communicating with seos sdk");

        }
    }

    @Keep
    public static final class AccessSeosUpdated extends KibanaMessage {
        public static final KibanaMessage.AccessSeosUpdated INSTANCE = new KibanaMessage.AccessSeosUpdated();
        public AccessSeosUpdated() {
            super("Seos updated");

        }
    }

    @Keep
    public static final class AccessSeosUpdatedNoCard extends KibanaMessage {
        public static final KibanaMessage.AccessSeosUpdatedNoCard INSTANCE = new KibanaMessage.AccessSeosUpdatedNoCard();
        public AccessSeosUpdatedNoCard() {
            // The comma is part of the recorded text. It distinguishes this message from the plain
            // "Seos updated" of AccessSeosUpdated.
            super("Seos updated, no card");

        }
    }

    @Keep
    public static final class AccessUserTriggeredIssueCard extends KibanaMessage {
        public static final KibanaMessage.AccessUserTriggeredIssueCard INSTANCE = new KibanaMessage.AccessUserTriggeredIssueCard();
        public AccessUserTriggeredIssueCard() {
            super("User triggered issue card");

        }
    }

    /**
     * This type records a card generation failure caused by the API. AccessNetworkError below
     * covers a failure at the network level instead.
     */
    @Keep
    public static final class AccessFailedGenerateCardApiError extends KibanaMessage {
        public static final KibanaMessage.AccessFailedGenerateCardApiError INSTANCE = new KibanaMessage.AccessFailedGenerateCardApiError();
        public AccessFailedGenerateCardApiError() {
            super("Failed to generate card due to api error");

        }
    }

    /**
     * This is the last event type in the catalogue. Like every other nested type, it exposes a
     * shared INSTANCE and a public constructor that fixes its text.
     */
    @Keep
    public static final class AccessNetworkError extends KibanaMessage {
        public static final KibanaMessage.AccessNetworkError INSTANCE = new KibanaMessage.AccessNetworkError();
        public AccessNetworkError() {
            super("Failed due to network error");

        }
    }
}
