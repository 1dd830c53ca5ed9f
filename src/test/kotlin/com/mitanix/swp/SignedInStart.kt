package com.mitanix.swp

import android.content.Intent
import app.account.AppStateRepository
import backend.BackendRule
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.entity.Token
import com.mitanix.baseapp.domain.entity.TutorialState
import com.mitanix.swp.ui.activity.AppActivity
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric

/**
 * AppActivity (after [startApp]) for the data file's user anna.novak@lakeview.example (password
 * "pw"), signed in on the backend stand-in, who has seen the tutorial.
 */
fun startSignedIn(backend: BackendRule, intent: Intent? = null): AppActivity {
    signInOnBackend(backend)
    return (intent?.let { Robolectric.buildActivity(AppActivity::class.java, it) } ?: Robolectric.buildActivity(AppActivity::class.java)).setup().get()
}

/** Signs the data file's user in on the backend stand-in, as one who has seen the tutorial. */
fun signInOnBackend(backend: BackendRule) {
    val body = """{"grant_type": "password", "username": "anna.novak@lakeview.example", "password": "pw"}"""
    val request = Request.Builder().url(backend.server.url() + "/en_GB/api/v7/token")
        .post(body.toRequestBody("application/json".toMediaType())).build()
    val tokens = OkHttpClient().newCall(request).execute().use { JSONObject(it.body!!.string()) }
    get<AppStateRepository>(AppStateRepository::class.java).saveValue(AppState(authState = AuthState.VERIFIED,
        tutorialState = TutorialState.FINISHED, apiToken = Token(tokens.getString("access_token"), tokens.getString("refresh_token"))))
}
