package eu.dralania.cde

import app.modules.core.util.SessionManager
import com.google.gson.Gson
import com.google.gson.JsonParser
import eu.dralania.core.model.User
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Signs the Java version's session in as the test data's user (the backend stand-in's password
 * grant), as signing in leaves it: the access token and the user.
 */
fun signIn(email: String = "anna@lakeview.example", password: String = "pw") {
    val body = """{"grant_type":"password","username":"$email","password":"$password"}""".toRequestBody("application/json".toMediaType())
    val answer = OkHttpClient().newCall(Request.Builder().url(System.getProperty("backend.url") + "/api/v6/token").post(body).build()).execute()
    SessionManager.getInstance().accessToken = JsonParser.parseString(answer.body!!.string()).asJsonObject["access_token"].asString
    SessionManager.getInstance().user = Gson().fromJson("""{"id":1,"email":"$email"}""", User::class.java)
}
