/*
 * Exposes one Koin module that registers a factory definition for each use case, action and step
 * of the app. Each definition hands its lambda's Scope receiver and its ParametersHolder argument
 * to the matching factory object's create. The module is built once, when the object is
 * initialized, and getModule returns that same instance every time.
 */
package app.di

import org.koin.core.module.Module

object AppModule {
    @JvmStatic
    fun getModule(): Module {
        return module
    }

    // The use cases and actions of the app: each lookup builds a new instance from its factory.
    private val module = org.koin.dsl.module {
        // Inside the factory block, this is the Scope the definition is resolved in and it is the
        // ParametersHolder from the get call. Each create pulls its dependencies from that scope
        // by type, so those types must be defined in modules loaded alongside this one, or the
        // lookup fails.
        factory { AcceptInvitationFactory.create(this, it) }
        factory { StartupActionFactory.create(this, it) }
        factory { CreateParkingReservationUseCaseFactory.create(this, it) }
        factory { LicensePlateEditUseCaseFactory.create(this, it) }
        factory { ParkingWidgetUseCaseFactory.create(this, it) }
        factory { LicensePlateUseCaseFactory.create(this, it) }
        factory { LocationCheckActionFactory.create(this, it) }
        factory { LicensePlateReservationLookupFactory.create(this, it) }
        factory { PrivacyPolicyStepFactory.create(this, it) }
        factory { FetchUserFactory.create(this, it) }
        factory { PlasticCardDeactivationFactory.create(this, it) }
        factory { TermsStepFactory.create(this, it) }
        factory { LoginWithUuidFactory.create(this, it) }
        factory { ProfileEditorFactory.create(this, it) }
        factory { EnableNotificationUseCaseFactory.create(this, it) }
        factory { CreateBookingUseCaseFactory.create(this, it) }
        factory { CreateInviteFactory.create(this, it) }
        factory { CodeVerificationActionFactory.create(this, it) }
        factory { CompanyCheckUseCaseFactory.create(this, it) }
        factory { EditInviteFactory.create(this, it) }
        factory { LogoutUseCaseFactory.create(this, it) }
        factory { UpdateBookingUseCaseFactory.create(this, it) }
        factory { InvitationActionFactory.create(this, it) }
        factory { GetReservationUseCaseFactory.create(this, it) }
        factory { CreateServiceTicketFactory.create(this, it) }
        factory { CreateForumCommentActionFactory.create(this, it) }
        factory { EmailChallengeFactory.create(this, it) }
        factory { ForumItemLoaderFactory.create(this, it) }
        factory { CreateReservationUseCaseFactory.create(this, it) }
        factory { UpdateReservationUseCaseFactory.create(this, it) }
        factory { VerificationSubmitterFactory.create(this, it) }
        factory { AppStateResetActionFactory.create(this, it) }
        factory { RefreshSessionUseCaseFactory.create(this, it) }
        factory { AccessRequirementsUseCaseFactory.create(this, it) }
        factory { CreatePollUseCaseFactory.create(this, it) }
        factory { ForumItemActionFactory.create(this, it) }
        factory { ResendCodeStepFactory.create(this, it) }
        factory { ChallengeCodeActionFactory.create(this, it) }
        factory { PinUpdaterFactory.create(this, it) }
        factory { CardStateControllerFactory.create(this, it) }
        factory { MarkMarketAsEndedFactory.create(this, it) }
        factory { RedeemSpecialOfferFactory.create(this, it) }
        factory { ParkingReservationReleaseFactory.create(this, it) }
        factory { CancelBookingUseCaseFactory.create(this, it) }
        factory { PhotoUploadSchedulerFactory.create(this, it) }
        factory { CreateForumActionFactory.create(this, it) }
        factory { EditForumItemUseCaseFactory.create(this, it) }
        // This is the last of 48 definitions. A new use case needs its own factory object and a
        // matching line here before it can be injected from this module.
        factory { PhotoUploadViewModelFactory.create(this, it) }
    }
}
