package com.mitanix.feature_profile

import android.widget.EditText
import android.widget.TextView
import androidx.work.WorkManager
import app.account.SignedInUserRepository
import app.auth.SignInTestApp
import app.features.FeatureScreenTest
import app.mapper.UserMapper
import backend.BackendRule
import com.mitanix.baseapp.data.json.entity.UserJson
import com.mitanix.feature_profile.ui.view.MyProfileFragment
import navigation.ProfileNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** My profile (24) with its edit tab: a signed-in user's name is edited and saved on the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SignInTestApp::class)
class MyProfileTest : FeatureScreenTest({ backend }, ProfileNavigator::class.java) {
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/my-profile.json")
    }

    @Before
    fun signIn() {
        loadKoinModules(module { single { WorkManager.getInstance(context) } }) // the photo upload's, from the app's startModule
        get<SignedInUserRepository>(SignedInUserRepository::class.java)
            .saveValue(UserMapper.toUser(UserJson(id = 7, uuid = "u-7", name = "Anna", surname = "Novak")))
    }

    @Test
    fun editsTheNameAndSavesIt() {
        val view = show(MyProfileFragment()).requireView()
        idleUntil { view.findViewById<EditText>(R.id.et_last_name) != null }
        val lastName = view.findViewById<EditText>(R.id.et_last_name)
        val save = view.findViewById<TextView>(R.id.btn_save)
        assertEquals("Novak", lastName.text.toString())
        assertFalse(save.isEnabled)
        lastName.text.append("a") // one letter typed
        idleUntil { save.isEnabled }
        save.performClick()
        idleUntil { backend.server.collection("users").records.single().get("surname").asString == "Novaka" }
    }
}
