package eu.dralania.cde

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import eu.dralania.core.service.BaseService
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/**
 * Plays Android's part for the Java version's request services in a test: a bound screen gets
 * the running service, and a started one runs the requests queued for it.
 */
class RequestServices(vararg classes: Class<out BaseService>) {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val services = HashMap<String, ServiceController<out BaseService>>()

    init {
        // The native library reads the app's signing secret from this setting (README).
        if (System.getProperty("cde.app_secret") == null) System.setProperty("cde.app_secret", "test-secret")
        for (cls in classes) {
            val controller = Robolectric.buildService(cls).create()
            services[cls.name] = controller
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent(app, cls), ComponentName(app, cls), controller.get().onBind(null))
        }
    }

    /** The running service of [cls], as a bound screen gets it. */
    @Suppress("UNCHECKED_CAST")
    fun <T : BaseService> get(cls: Class<T>): T = services[cls.name]!!.get() as T

    /** Runs the started services and delivers their results until [done] holds (or a minute passes: a loaded machine is slow). */
    fun runUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < end) {
            var started: Intent? = shadowOf(app).nextStartedService
            while (started != null) {
                services[started.component!!.className]?.get()?.onStartCommand(started, 0, 0)
                started = shadowOf(app).nextStartedService
            }
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("the screen did not get what it waited for")
    }
}

fun <T : android.view.View> android.app.Activity.view(id: Int): T = findViewById<T>(id)!!

fun <T : android.view.View> android.view.View.view(id: Int): T = findViewById<T>(id)!!

/** The titles of the rows in a list of fragment_facilities_list. */
fun android.view.ViewGroup.rowTitles() = (0 until childCount).map {
    getChildAt(it).view<android.widget.TextView>(eu.dralania.cde.pragastudios.R.id.facilities_row_title).text.toString()
}

fun android.view.ViewGroup.child(index: Int): android.view.ViewGroup = getChildAt(index) as android.view.ViewGroup

/** Signs the session in with the password grant, as the sign-in screens leave it. */
fun signIn(backend: backend.BackendRule, email: String, password: String) {
    val body = """{"grant_type": "password", "username": "$email", "password": "$password"}"""
    val request = okhttp3.Request.Builder().url(backend.server.url() + "/api/v6/token")
        .post(body.toRequestBody("application/json".toMediaType())).build()
    val answer = okhttp3.OkHttpClient().newCall(request).execute().use { com.google.gson.JsonParser.parseString(it.body!!.string()).asJsonObject }
    val session = app.modules.core.util.SessionManager.getInstance()
    session.accessToken = answer["access_token"].asString
    session.user = com.google.gson.Gson().fromJson(backend.server.collection("users").records.first { it["email"].asString == email }, eu.dralania.core.model.User::class.java)
}

fun signOut() {
    app.modules.core.util.SessionManager.getInstance().accessToken = null
    app.modules.core.util.SessionManager.getInstance().user = null
}
