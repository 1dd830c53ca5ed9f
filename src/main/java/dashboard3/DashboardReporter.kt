package dashboard3

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.listing.DashboardWidget

/**
 * The source of the dashboard widgets that load nothing of their own (the sign-in prompt and the
 * pending verification notice): it is never loading, so the dashboard shows them at once.
 */
class DashboardReporter : DashboardWidget {
    override val loading: LiveData<Boolean?> = MutableLiveData(false)

    override fun refresh() {}
}
