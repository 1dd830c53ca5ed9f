/*
 * Checks a report form, uploads its images as a chain of WorkManager jobs, then creates a service
 * ticket, sets its audience and activates it, reporting exactly one ServiceTicketResult through
 * the caller's callback. The body lambda validates and picks between uploading first or submitting
 * straight away. uploadImagesAndWait waits for the whole upload chain to finish and hands the
 * collected image ids to submitServiceTicket. submitServiceTicket runs three network calls in
 * sequence, each started only from the previous call's success branch. Analytics events are logged
 * for a missing building or location and around the create call.
 */
package app.jobs

import androidx.work.OneTimeWorkRequest
import androidx.work.WorkContinuation
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.lifecycle.Observer
import app.account.SignedInUserRepository
import app.analytics.logActionResult
import app.api.executeCall
import app.loading.GuardedLoadingBase
import app.report.ReportAPI
import app.analytics.event.ActionResultType
import app.util2.CoroutineLauncher
import app.util2.launchInBackground
import analytics.ContentSource
import analytics.ContextualEvent
import analytics.ReportState
import analytics.TapEvent
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.data.worker.PhotoUploadWorker
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.feature_report.data.json.request.ActivateServiceTicketRequestJson
import com.mitanix.feature_report.data.json.request.Audience
import com.mitanix.feature_report.data.json.request.CreateServiceTicketRequestJson
import com.mitanix.feature_report.data.json.request.SendAudienceRequestJson
import kotlin.random.Random

/**
 * Uploads report images and creates a service ticket
 * in a new status where the location or building the report belongs to is selected as the audience
 * */
class CreateServiceTicket(
    private val reportApi: ReportAPI,
    private val signedInUserRepository: SignedInUserRepository,
    private val workManager: WorkManager,
    private val firebaseAnalytics: FirebaseAnalytics
) : GuardedLoadingBase<
        CreateServiceTicket.Input,
        CreateServiceTicket.ServiceTicketResult>() {
    /**
     * Checks run in a fixed order: building, then location, then description, then images, so the
     * first missing field decides the result. A form with neither building nor location gives
     * BuildingNotSelected. Only the two selection failures log ActionInvalidForm; an empty
     * description does not.
     */
    override val body: (Input, (ServiceTicketResult) -> Unit) -> Unit =
        { input, onResult ->
            if (!input.selectedBuildingId.isNullOrEmpty()) {
                if (!input.selectedLocationId.isNullOrEmpty()) {
                    // isNotBlank also rejects whitespace-only text, so a description of "   "
                    // yields EmptyDescription.
                    if (input.description.isNotBlank()) {
                        // A null or empty image list skips the upload step entirely and submits
                        // with null ids.
                        if (!input.images.isNullOrEmpty()) {
                            // Upload
                            uploadImagesAndWait(input.images) { imageIds ->
                                submitServiceTicket(input, onResult, imageIds)
                            }
                        } else {
                            // Null ids become an empty files list in the create request.
                            submitServiceTicket(input, onResult, null)
                        }
                    } else {
                        onResult(ServiceTicketResult.EmptyDescription())
                    }
                } else {
                    firebaseAnalytics.logActionResult(
                        ActionResultType.ActionInvalidForm,
                        null,
                        action = TapEvent.SendTap,
                        context = ContextualEvent.Report,
                        eventName = ContentSource.Content,
                        screen = ReportState.Create
                    )
                    onResult(ServiceTicketResult.LocationNotSelected())
                }
            } else {
                firebaseAnalytics.logActionResult(
                    ActionResultType.ActionInvalidForm,
                    null,
                    action = TapEvent.SendTap,
                    context = ContextualEvent.Report,
                    eventName = ContentSource.Content,
                    screen = ReportState.Create
                )
                onResult(ServiceTicketResult.BuildingNotSelected())
            }
        }

    /**
     * Creates the ticket, then sends the audience, then activates the ticket. An error or failure
     * at any step ends the sequence and calls onResult once, with ErrorMessage for error and
     * Failed for failure, so later steps never run for a ticket whose earlier step failed.
     */
    private fun submitServiceTicket(
        input: Input,
        onResult: (ServiceTicketResult) -> Unit,
        imageIds: List<String>?
    ) {
        // The location id wins whenever it is non-null; the building id is used only when the
        // location id is null.
        val audience = input.selectedLocationId ?: input.selectedBuildingId
        // The !! throws a NullPointerException if the repository has no user name, before any
        // request is sent.
        val request = CreateServiceTicketRequestJson(
            author_id = signedInUserRepository.getUserName()!!,
            description = input.description,
            files = imageIds ?: emptyList()
        )
        reportApi.createServiceTicket(request)
            .executeCall(
                success = { serviceTicket ->
                    val ticket = serviceTicket.body()
                    if (ticket != null) {
                        // EventSuccess is logged as soon as the ticket is created, before the
                        // audience and activation calls, so it is recorded even if those later
                        // steps fail. Those later steps log no analytics of their own.
                        firebaseAnalytics.logActionResult(
                            ActionResultType.EventSuccess,
                            null,
                            action = TapEvent.SendTap,
                            context = ContextualEvent.Report,
                            eventName = ContentSource.Content,
                            screen = ReportState.Create
                        )
                        // Set the location or building as the ticket's audience
                        reportApi.sendAudience(
                            ticket.id,
                            SendAudienceRequestJson(
                                listOf(
                                    Audience(
                                        company_ids = emptyList(),
                                        location_id = audience
                                    )
                                )
                            )
                        )
                            .executeCall(
                                success = {
                                    // Activate the ticket
                                    reportApi.activateServiceTicket(ticket.id, ActivateServiceTicketRequestJson())
                                        .executeCall(
                                            success = {
                                                onResult(ServiceTicketResult.Success())
                                            },
                                            error = {
                                                onResult(ServiceTicketResult.ErrorMessage(it.toString()))
                                            },
                                            failure = {
                                                onResult(ServiceTicketResult.Failed())
                                            }
                                        )
                                },
                                error = {
                                    onResult(ServiceTicketResult.ErrorMessage(it.toString()))
                                },
                                failure = {
                                    onResult(ServiceTicketResult.Failed())
                                }
                            )
                    } else {
                        // A successful response without a body ends the sequence here, with no
                        // analytics event and no audience or activation call.
                        onResult(ServiceTicketResult.ErrorMessage("response body is null"))
                    }
                },
                error = { message ->
                    firebaseAnalytics.logActionResult(
                        ActionResultType.EventFailure,
                        null,
                        action = TapEvent.SendTap,
                        context = ContextualEvent.Report,
                        eventName = ContentSource.Content,
                        screen = ReportState.Create
                    )
                    onResult(ServiceTicketResult.ErrorMessage(message.toString()))
                },
                failure = {
                    firebaseAnalytics.logActionResult(
                        ActionResultType.EventFailure,
                        null,
                        action = TapEvent.SendTap,
                        context = ContextualEvent.Report,
                        eventName = ContentSource.Content,
                        screen = ReportState.Create
                    )
                    onResult(ServiceTicketResult.Failed())
                }
            )
    }

    /**
     * Upload images and wait for all work to finish
     * */
    private fun uploadImagesAndWait(images: List<Image>, onResult: (List<String>) -> Unit) {
        // Images with a null uri are dropped, so three images with one missing uri give two
        // requests. Each request gets a fresh random Long as its second argument.
        val requests: List<OneTimeWorkRequest> = images.mapNotNull { image ->
            image.uri?.let { uri ->
                PhotoUploadWorker.buildRequest(
                    uri,
                    Random.nextLong(),
                    null
                )
            }
        }

        // With nothing to upload, the callback runs at once with an empty list and no work is
        // enqueued.
        if (requests.isEmpty()) {
            onResult(emptyList())
            return
        }

        // Builds one sequential chain: the first request starts it with beginWith and each later
        // one is appended with then, so uploads run one after another. In a WorkManager chain, a
        // failed item makes its dependents fail as well, so one failed upload also loses the ids
        // of every later image.
        var operation: WorkContinuation? = null
        requests.forEach {
            operation = if (operation == null) {
                workManager.beginWith(it)
            } else {
                operation!!.then(it)
            }
        }
        // Enqueues the whole chain once, after it is fully built.
        operation?.enqueue()
        CoroutineLauncher.launch {
            // workInfosLiveData emits the state of every item in the chain, not only the last one.
            operation?.workInfosLiveData?.let { liveData ->
                liveData.observeForever(object : Observer<List<WorkInfo>?> {
                    override fun onChanged(infoList: List<WorkInfo>?) {
                if (infoList != null) {
                    // Waits until every work item in the chain has finished. Intermediate
                    // emissions where some items are still queued or running are ignored.
                    if (infoList.all { it.state.isFinished }) {
                        // Removing the observer before delivering the result keeps onResult from
                        // running again on later emissions. observeForever is not tied to a
                        // lifecycle, so the observer stays registered until this line runs.
                        liveData.removeObserver(this)
                        // The ids are delivered from launchInBackground, so submitServiceTicket
                        // and its network calls start from that block, not from inside the
                        // observer callback.
                        launchInBackground {
                            // Image ids are read from each worker's output under the "imageId"
                            // key. Items without one, such as failed or cancelled uploads, are
                            // dropped, so the list can be shorter than the number of images.
                            onResult(
                                infoList
                                    .map { it.outputData.getString("imageId") }
                                    .mapNotNull { it })
                        }
                    }
                }
                    }
                })
            }
        }
    }


    // region Models
    data class Input(
        val selectedBuildingId: String?,
        val selectedLocationId: String?,
        val description: String,
        val images: List<Image>?
    )

    /**
     * A data class needs at least one constructor parameter, so the cases that carry no data take
     * an unused Void? field that defaults to null. This lets callers write Success() and the other
     * cases without arguments.
     */
    sealed class ServiceTicketResult {
        /**
         * Holds the toString of whatever the error branch received, or a fixed text when the
         * response body is null.
         */
        data class ErrorMessage(val errorMessage: String) : ServiceTicketResult()
        data class Success(val nothing: Void? = null) : ServiceTicketResult()
        /**
         * Used when a call reaches its failure branch; it carries no detail about the cause.
         */
        data class Failed(val nothing: Void? = null) : ServiceTicketResult()
        data class EmptyDescription(val nothing: Void? = null) : ServiceTicketResult()
        data class BuildingNotSelected(val nothing: Void? = null) : ServiceTicketResult()
        data class LocationNotSelected(val nothing: Void? = null) : ServiceTicketResult()
    }
    // endregion
}
