/*
 * ApiManager is a process-wide singleton that runs the badge calls on AccessApi (activate, list,
 * issue, revoke) and writes the outcomes into DralaniaAccess state and SharedPreferences. Each
 * request is passed to handle with three lambdas: one for a response, one for an ApiError, and a
 * trailing one that is logged as a network error. Card numbers known to be active are kept in the
 * string set "activatedCards". activateCard and loadBadgeList add to that set and
 * getActivatedCards reads it, but nothing here removes from it. activateCard, issueCard and both
 * revoke methods need userUuidCallback to return a non-null value, or the !! throws.
 */
package com.mitanix.library_access.manager

import accessapi.AccessApi
import com.mitanix.base.domain.entity.ApiError
import com.mitanix.library_access.DralaniaAccess
import com.mitanix.library_access.data.json.request.IssueCardRequestJson
import com.mitanix.library_access.data.json.response.BadgeDataJson
import com.mitanix.library_access.data.json.response.CardFormatJson
import com.mitanix.library_access.data.json.response.CardFormatNewJson
import com.mitanix.library_access.domain.entity.CardProvider
import com.mitanix.library_access.domain.entity.CardStatusType
import com.mitanix.library_logger.entity.KibanaMessageType
import com.mitanix.library_logger.entity.LogLevel
import app.access.command.CardFormatSelection
import app.access.command.UnlockResult

object ApiManager {

	enum class CardProviderApi {
		VIRTUAL, WALLET
	}

	/**
	 * The lazy delegate reads DralaniaAccess.accessApiInstance on first use rather than when the
	 * object is initialised.
	 */
	private val accessApiLazy: Lazy<AccessApi> = lazy { DralaniaAccess.accessApiInstance }
	/**
	 * Set to true just before the activation request and cleared in all three handle branches.
	 * While it is true, further activateCard calls are dropped and no callback fires.
	 */
	private var activating: Boolean = false

	private fun getAccessApi(): AccessApi {
		return accessApiLazy.value
	}

	/**
	 * getActivatedCards is copied into a new mutable set before the add, then written back whole.
	 * Adding a number that is already present leaves the stored set unchanged.
	 */
	private fun saveActivatedCard(cardNumber: String) {
		val sharedPreferencesEditor = DralaniaAccess.sharedPreferences.edit()
		val activeCards = getActivatedCards().toMutableSet()
		activeCards.add(cardNumber)

		sharedPreferencesEditor.putStringSet("activatedCards", activeCards)
		sharedPreferencesEditor.apply()
	}

	fun activateCard(
		provider: CardProvider,
		cardNumber: String,
		ignoreSet: Boolean = false,
		onActivated: () -> Unit,
		onActivationFailed: () -> Unit,
	) {
		// The call does nothing, and no callback fires, if an activation is already running or the
		// card is already saved. For example, with "123" stored and ignoreSet false, activateCard
		// for "123" returns at once.
		if (!activating && (ignoreSet || !getActivatedCards().contains(cardNumber))) {
			// If there is no user, this throws before activating is set, so the flag stays false.
			val userUuid = DralaniaAccess.userUuidCallback.invoke()!!
			activating = true
			DralaniaAccess.logAction(
				provider, LogLevel.INFO,
				KibanaMessageType("App triggered activate card"), "App triggered activate card"
			)

			getAccessApi().updateBadgeState(userUuid, cardNumber, "active").handle(
				{ response, _ ->
					if (response.body() != null) {
						DralaniaAccess
							.apply {
								logAction(
									provider, LogLevel.INFO,
									KibanaMessageType("Access card activated"), "Activate virtual card | ${response.message()}"
								)
								// The card is persisted so that later activateCard calls for it
								// are skipped unless ignoreSet is true.
								saveActivatedCard(cardNumber)
							}

						onActivated()
					} else {
						DralaniaAccess.logAction(
							provider, LogLevel.ERROR,
							KibanaMessageType("Access card not activated"), "Activate virtual card | Access card not activated | ${response.message()}"
						)
						onActivationFailed()
					}

					// The flag is cleared only after onActivated or onActivationFailed returns. A
					// callback that calls activateCard again synchronously is therefore ignored.
					activating = false
				},
				{ error: ApiError ->
					DralaniaAccess.logAction(
						provider, LogLevel.ERROR,
						KibanaMessageType("Access card activation failed"), "Activate virtual card | Access card activation failed | ${error.error}"
					)
					onActivationFailed()
					activating = false
				}
			) {
				DralaniaAccess.logAction(
					provider, LogLevel.ERROR,
					KibanaMessageType.AccessNetworkError, "Activate virtual card | activateVirtualCard request"
				)
				onActivationFailed()
				activating = false
			}
		}
	}

	fun loadBadgeList(
		provider: CardProvider,
		badgeListCallback: BadgeListCallback
	) {
		// Without a user the method returns with no callback at all.
		if (DralaniaAccess.userUuidCallback.invoke() != null) {
			getAccessApi().getBadges(DralaniaAccess.userUuidCallback.invoke()!!)
				.handle(
					{ response, _ ->
						val badgeList: List<BadgeDataJson>? = response.body()
						if (!badgeList.isNullOrEmpty()) {
							DralaniaAccess.logAction(
								provider, LogLevel.INFO,
								KibanaMessageType("Get badges for user API success"), "Check badges | Badges received"
							)

							// Every badge whose state is active is saved. Badges in other states
							// are not removed from the stored set.
							badgeList.filter { it.state == CardStatusType.active }.forEach {
								saveActivatedCard(it.id)
							}
							DralaniaAccess.cardListFromApi.value = response.body()

							badgeListCallback.onBadgesLoaded(badgeList)
						} else {
							DralaniaAccess.logAction(
								provider, LogLevel.INFO,
								KibanaMessageType("Get badges for user API no card"), "Check badges | ${response.message()}"
							)
							// A null body and an empty list are treated the same way: the
							// published list is cleared and onEmpty is called.
							DralaniaAccess.cardListFromApi.value = null
							badgeListCallback.onEmpty()
						}
					},
					{ error: ApiError ->
						DralaniaAccess.logAction(
							provider, LogLevel.ERROR,
							KibanaMessageType("Could not get badges for user API"), "Check badges | ${error.error}"
						)
						badgeListCallback.onError(error.httpResponseCode)
					}
				) {
					DralaniaAccess.logAction(
						provider, LogLevel.ERROR,
						KibanaMessageType.AccessNetworkError, "Check badges | getVirtualCardNumber request"
					)
					// onError receives null only from the network branch. A non-null argument
					// means an HTTP error response was received.
					badgeListCallback.onError(null)
				}
		}
	}

	fun issueCard(provider: CardProvider, cardFormatJson: CardFormatNewJson, success: (BadgeDataJson) -> Unit, fail: () -> Unit) {
		DralaniaAccess.logAction(
			provider, LogLevel.INFO,
			KibanaMessageType.AccessUserTriggeredIssueCard, KibanaMessageType.AccessUserTriggeredIssueCard.message
		)

		// The request sends the chosen format id together with the pending userCardPin.
		getAccessApi().issueBadge(
			DralaniaAccess.userUuidCallback.invoke()!!,
			IssueCardRequestJson(cardFormatJson.id, DralaniaAccess.userCardPin)
			).handle(
			{ response, _ ->
				var invitationCode: String? = null

				if (response.body() != null) {
					invitationCode = response.body()?.invitationCode
				}

				// Success needs both a body and a non-blank invitation code. For example, a body
				// whose invitationCode is " " takes this failure path.
				if (response.body() == null || invitationCode == null || invitationCode.isBlank()) {
					DralaniaAccess.logAction(
						provider, LogLevel.INFO, KibanaMessageType.AccessFailedGenerateCardApiError,
						"Issue virtual card | Invitation code not received"
					)
					DralaniaAccess.userMessage.value = UnlockResult.IssuingCardFailed
					fail()
				} else {
					DralaniaAccess.logAction(
						provider, LogLevel.INFO,
						KibanaMessageType("Invitation code received"), "Issue virtual card | Invitation code received"
					)
					success(response.body()!!)
					// The pin is cleared only after success, and only after the success callback
					// has run. On any failure it remains set.
					DralaniaAccess.userCardPin = null
				}
			},
			{ error: ApiError ->
				DralaniaAccess.logAction(
					provider, LogLevel.ERROR, KibanaMessageType.AccessFailedGenerateCardApiError,
					"Issue virtual card | ${error.error}"
				)
				DralaniaAccess.userMessage.value = UnlockResult.Error(error)
				fail()
			}
			) {
				DralaniaAccess.logAction(
					provider, LogLevel.ERROR, KibanaMessageType.AccessNetworkError,
					"Issue virtual card | issueVirtualCard request"
				)
				// Unlike the error branch, this branch leaves userMessage unchanged.
				fail()
			}
	}

	/**
	 * A null from getStringSet is mapped to an empty set, so callers always get a non-null set.
	 */
	fun getActivatedCards(): Set<String> = (DralaniaAccess.sharedPreferences.getStringSet("activatedCards", emptySet()) ?: emptySet())

	fun revokeVirtualCard(
		provider: CardProvider,
		cardNumber: String,
		cardFormat: CardFormatJson,
		onRevocationFinished: ((Boolean) -> Unit)?
	) {
		// The revoking state is set before the request and is not reset anywhere in this method.
		DralaniaAccess.isCardRevoking.value = CardFormatSelection.AlternateSelection(provider, cardFormat.id)
		getAccessApi().revokeBadge(DralaniaAccess.userUuidCallback.invoke()!!, cardNumber)
			.handle(
				{ response, _ ->
					DralaniaAccess.logAction(
						provider, LogLevel.INFO,
						KibanaMessageType("Revoke access card successful"), "Revoke virtual card | ${response.message()}"
					)
					// Any response is treated as a successful revoke, and the endpoint is
					// unregistered. The card number stays in activatedCards.
					provider.accessManager.unregisterEndpoint()
					onRevocationFinished?.invoke(true)
				},
				{ error: ApiError ->
					DralaniaAccess.logAction(
						provider, LogLevel.ERROR,
						KibanaMessageType("Revoke access card failed"), "Revoke virtual card | ${error.error}"
					)
					onRevocationFinished?.invoke(false)
					DralaniaAccess.userMessage.value = UnlockResult.Error(error)
				}
			) {
				DralaniaAccess.logAction(
					provider, LogLevel.ERROR, KibanaMessageType.AccessNetworkError,
					"Revoke virtual card | revokeVirtualCard request"
				)
				onRevocationFinished?.invoke(false)
			}
	}

	fun revokeWalletCard(
		provider: CardProvider,
		badgeId: String,
		accessKey: String?,
		cardFormatId: String,
		onRevocationFinished: ((Boolean) -> Unit)?
	) {
		DralaniaAccess.isWalletCardRevoking.value = CardFormatSelection.AlternateSelection(provider, cardFormatId)
		// When an accessKey is present, the wallet-specific revoke call is used. Otherwise the
		// plain revokeBadge call is made with badgeId.
		val apiCallObject = if (accessKey != null) {
			getAccessApi().revokeWalletBadge(DralaniaAccess.userUuidCallback.invoke()!!, badgeId, accessKey)
		} else {
			getAccessApi().revokeBadge(DralaniaAccess.userUuidCallback.invoke()!!, badgeId)
		}
		apiCallObject.handle(
			{ response, _ ->
				DralaniaAccess.logAction(
					provider, LogLevel.INFO,
					KibanaMessageType("Revoke wallet card successful"), "Revoke virtual card | ${response.message()}"
				)
				provider.accessManager.unregisterEndpoint()
				onRevocationFinished?.invoke(true)
			},
			{ error: ApiError ->
				DralaniaAccess.logAction(
					provider, LogLevel.ERROR,
					KibanaMessageType("Revoke wallet card failed"), "Revoke virtual card | ${error.error}"
				)
				// The callback runs before userMessage is updated, so it sees the previous message
				// value.
				onRevocationFinished?.invoke(false)
				DralaniaAccess.userMessage.value = UnlockResult.Error(error)
			}
		) {
			DralaniaAccess.logAction(
				provider, LogLevel.ERROR, KibanaMessageType.AccessNetworkError,
				"Revoke virtual card | revokeWalletCard request"
			)
			onRevocationFinished?.invoke(false)
		}
	}
}
