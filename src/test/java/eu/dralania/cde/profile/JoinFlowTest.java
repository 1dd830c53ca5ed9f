package eu.dralania.cde.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import eu.dralania.cde.TestCdeApplication;
import eu.dralania.cde.pragastudios.R;
import eu.dralania.cde.profile.activity.JoinEmailActivity;
import eu.dralania.cde.profile.activity.JoinEnterPasswordActivity;
import eu.dralania.cde.profile.activity.JoinNewUserActivity;
import eu.dralania.cde.profile.model.UserModel;
import eu.dralania.cde.profile.service.user.GetUserEmailService;
import eu.dralania.core.service.BaseService;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.modules.core.util.SessionManager;
import backend.BackendRule;

/** Joining starts with the e-mail: the backend says whether it signs in or joins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestCdeApplication.class)
public class JoinFlowTest {

    @ClassRule
    public static final BackendRule backend = new BackendRule("backend/join.json");

    @BeforeClass
    public static void tokens() {
        System.setProperty("cde.app_secret", "test-secret");
        System.setProperty("cde.app_token", "test-app");
    }

    /** Joining starts signed out (an earlier test's session would be refused by this backend). */
    @Before
    public void signedOut() {
        SessionManager.getInstance().setAccessToken(null);
        SessionManager.getInstance().setUser(null);
    }

    @After
    public void clearEventLog() throws Exception {
        TestCdeApplication.clearEventLog();
    }

    /** Types the e-mail, runs the request service and gives the screen that the result opens. */
    private Intent submitEmail(String email) throws InterruptedException {
        Application app = ApplicationProvider.getApplicationContext();
        BaseService service = Robolectric.setupService(GetUserEmailService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, GetUserEmailService.class), service.onBind(null));
        ActivityController<JoinEmailActivity> controller =
                Robolectric.buildActivity(JoinEmailActivity.class, JoinEmailActivity.newIntent(app)).setup();
        JoinEmailActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.join_email_input)).setText(email);
        activity.findViewById(R.id.join_email_continue).performClick();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        service.onStartCommand(started, 0, 1);
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        }
        throw new AssertionError("no screen opened");
    }

    @Test
    public void aNewEmailOfAnAllowedDomainJoinsAsANewUser() throws InterruptedException {
        Intent next = submitEmail("bob@acme.example");
        assertEquals(JoinNewUserActivity.class.getName(), next.getComponent().getClassName());
        UserModel model = next.getParcelableExtra("fragment_data");
        assertEquals("bob@acme.example", model.getEmail());
    }

    @Test
    public void aKnownEmailSignsInWithItsPassword() throws InterruptedException {
        Intent next = submitEmail("ann@acme.example");
        assertEquals(JoinEnterPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Ann", next.getStringExtra("EXTRA_NAME"));
        assertTrue(next.hasExtra("EXTRA_EMAIL"));
    }
}
