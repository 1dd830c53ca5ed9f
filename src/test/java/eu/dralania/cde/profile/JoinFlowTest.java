/*
 * Drives the join and sign-in screens against the backend that BackendRule serves from
 * backend/join.json. Each test checks which screen a backend answer opens and which records the
 * backend holds afterwards. submitEmail binds GetUserEmailService by hand and polls the main
 * looper; the other tests let RequestServices run the listed request services until a condition
 * holds. Each test starts with no session and ends by emptying the event log, because that log
 * outlives the test and the backend's records last for the whole class.
 */
package eu.dralania.cde.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;

import eu.dralania.cde.RequestServices;
import eu.dralania.cde.TestCdeApplication;
import eu.dralania.cde.agreements.service.GetAgreementListService;
import eu.dralania.cde.pragastudios.R;
import eu.dralania.cde.profile.activity.ForgotPasswordActivity;
import eu.dralania.cde.profile.activity.JoinAgreementsActivity;
import eu.dralania.cde.profile.activity.JoinEmailActivity;
import eu.dralania.cde.profile.activity.JoinEnterPasswordActivity;
import eu.dralania.cde.profile.activity.JoinLocationInfoActivity;
import eu.dralania.cde.profile.activity.JoinNewUserActivity;
import eu.dralania.cde.profile.activity.JoinSuccessActivity;
import eu.dralania.cde.profile.activity.JoinVerifyActivity;
import eu.dralania.cde.profile.model.UserModel;
import eu.dralania.cde.profile.service.GetCompanyListService;
import eu.dralania.cde.profile.service.PostResetPasswordService;
import eu.dralania.cde.profile.service.user.GetUserEmailService;
import eu.dralania.cde.profile.service.user.GetUserReverifyService;
import eu.dralania.cde.profile.service.user.GetUserStatusService;
import eu.dralania.cde.profile.service.user.PostUserService;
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
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.modules.core.util.SessionManager;
import backend.BackendRule;

/** Joining starts with the e-mail: the backend says whether it signs in or joins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestCdeApplication.class)
public class JoinFlowTest {

    /**
     * Static, so one server and one set of records serve every test in the class: a user that one
     * test creates is still there for the next.
     */
    @ClassRule
    public static final BackendRule backend = new BackendRule("backend/join.json");

    @BeforeClass
    public static void tokens() {
        // Set once, before any test starts the application; this runs inside the class rule, after
        // the backend is already up.
        System.setProperty("cde.app_secret", "test-secret");
        System.setProperty("cde.app_token", "test-app");
    }

    /** Joining starts signed out (an earlier test's session would be refused by this backend). */
    @Before
    public void signedOut() {
        // Both are cleared because state held by getInstance can be left over from a previous test
        // in the run.
        SessionManager.getInstance().setAccessToken(null);
        SessionManager.getInstance().setUser(null);
    }

    @After
    public void clearEventLog() throws Exception {
        // Waits for the launch event the application stored, then deletes all events, so the next
        // test starts from an empty log.
        TestCdeApplication.clearEventLog();
    }

    /** Types the e-mail, runs the request service and gives the screen that the result opens. */
    private Intent submitEmail(String email) throws InterruptedException {
        Application app = ApplicationProvider.getApplicationContext();
        // Robolectric creates the service, and the next line registers its binder, so a
        // bindService from the screen to GetUserEmailService connects to this very instance.
        BaseService service = Robolectric.setupService(GetUserEmailService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, GetUserEmailService.class), service.onBind(null));
        ActivityController<JoinEmailActivity> controller =
                Robolectric.buildActivity(JoinEmailActivity.class, JoinEmailActivity.newIntent(app)).setup();
        JoinEmailActivity activity = controller.get();
        // Lets the screen's posted start-up work run before the e-mail is typed.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.join_email_input)).setText(email);
        activity.findViewById(R.id.join_email_continue).performClick();
        // The click sends the request as a started service, and its intent is taken off
        // Robolectric's queue; a null here means the click sent no request.
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        // Robolectric does not deliver started services by itself, so the intent is passed on by
        // hand, with no flags and start id 1.
        service.onStartCommand(started, 0, 1);
        long end = System.currentTimeMillis() + 60_000;
        // The answer arrives off the main thread. Each 50 ms pass idles the main looper so that
        // posted results reach the screen, and the loop returns the first screen started; after 60
        // s with none the test fails.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        }
        throw new AssertionError("no screen opened");
    }

    @Test
    public void aNewEmailOfAnAllowedDomainJoinsAsANewUser() throws InterruptedException {
        // An unknown e-mail of an allowed domain opens JoinNewUserActivity, with the typed e-mail
        // carried in the UserModel under "fragment_data".
        Intent next = submitEmail("bob@acme.example");
        assertEquals(JoinNewUserActivity.class.getName(), next.getComponent().getClassName());
        UserModel model = next.getParcelableExtra("fragment_data");
        assertEquals("bob@acme.example", model.getEmail());
    }

    @Test
    public void aKnownEmailSignsInWithItsPassword() throws InterruptedException {
        // A known e-mail opens the password screen with the name the backend holds for that user;
        // the e-mail extra is only checked to be present.
        Intent next = submitEmail("ann@acme.example");
        assertEquals(JoinEnterPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Ann", next.getStringExtra("EXTRA_NAME"));
        assertTrue(next.hasExtra("EXTRA_EMAIL"));
    }

    /**
     * An instance field, read when JUnit creates the instance for a test, which happens after
     * Robolectric has set up that test's application.
     */
    private final Application app = ApplicationProvider.getApplicationContext();

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the screen's requests until it opens the next screen, and gives that one's intent. */
    private static Intent nextScreen(RequestServices services, Activity screen) {
        // peek leaves the intent queued so the condition can be polled repeatedly; the next line
        // then removes it and returns it.
        services.runUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void anEmailThatNoCompanyAllowsPicksItsCompany() {
        // Names the request service this screen calls, so that runUntil can keep it running until
        // its condition holds.
        RequestServices services = new RequestServices(GetCompanyListService.class);
        JoinLocationInfoActivity screen = open(JoinLocationInfoActivity.class, JoinLocationInfoActivity.newIntent(app, "carl@mail.example"));
        RadioGroup companies = screen.findViewById(R.id.join_location_companies);
        // Waits until the company list has loaded two entries; the second one is picked, and the
        // data file gives it id 2, as the last assertion checks.
        services.runUntil(() -> companies.getChildCount() == 2);
        companies.getChildAt(1).performClick();
        screen.findViewById(R.id.join_location_continue).performClick();
        // Continue needs no request here, so the next screen is started at once and is read
        // without running any services.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(JoinNewUserActivity.class.getName(), next.getComponent().getClassName());
        UserModel model = next.getParcelableExtra("fragment_data");
        assertEquals("carl@mail.example", model.getEmail());
        assertEquals(Integer.valueOf(2), model.getCompanyId());
    }

    @Test
    public void joiningNeedsTheRequiredAgreementsAndCreatesTheUser() {
        RequestServices services = new RequestServices(GetAgreementListService.class, PostUserService.class);
        UserModel dan = new UserModel();
        dan.setEmail("dan@acme.example");
        dan.setName("Dan");
        dan.setSurname("Ray");
        dan.setPassword("secret123");
        JoinAgreementsActivity screen = open(JoinAgreementsActivity.class, new Intent(app, JoinAgreementsActivity.class).putExtra("fragment_data", dan));
        LinearLayout agreements = screen.findViewById(R.id.join_agreements_list);
        services.runUntil(() -> agreements.getChildCount() == 2);
        // Nothing is ticked yet, so Continue is refused and the join_error_agreements toast is
        // shown.
        screen.findViewById(R.id.join_agreements_continue).performClick();
        assertEquals(app.getString(R.string.join_error_agreements), ShadowToast.getTextOfLatestToast());
        // Ticking the first row, the required terms, is enough; the stored record below keeps the
        // unticked news agreement as false.
        agreements.getChildAt(0).performClick();
        screen.findViewById(R.id.join_agreements_continue).performClick();
        assertEquals(JoinVerifyActivity.class.getName(), nextScreen(services, screen).getComponent().getClassName());
        List<JsonObject> users = backend.server.collection("users").records;
        // The new user is taken to be the last record, the one the post just added.
        JsonObject user = users.get(users.size() - 1);
        assertEquals("dan@acme.example", user.get("email").getAsString());
        assertEquals("not_verified", user.get("status").getAsString());
        // Compared as Gson's compact JSON text, so the order of the agreements and of their fields
        // must match as well.
        assertEquals("[{\"type\":\"terms\",\"is_valid\":true},{\"type\":\"news\",\"is_valid\":false}]", user.get("agreements").toString());
    }

    @Test
    public void continueBeforeTheAgreementsHaveLoadedCreatesNoUser() {
        RequestServices services = new RequestServices(GetAgreementListService.class, PostUserService.class);
        UserModel eve = new UserModel();
        eve.setEmail("eve@acme.example");
        eve.setName("Eve");
        eve.setSurname("Lind");
        eve.setPassword("secret123");
        JoinAgreementsActivity screen = open(JoinAgreementsActivity.class, new Intent(app, JoinAgreementsActivity.class).putExtra("fragment_data", eve));
        LinearLayout agreements = screen.findViewById(R.id.join_agreements_list);
        // Continue is clicked before the agreement list has loaded, and only then are the requests
        // run, so a user created late would still be found below.
        screen.findViewById(R.id.join_agreements_continue).performClick();
        services.runUntil(() -> agreements.getChildCount() == 2);
        assertEquals(app.getString(R.string.join_error_agreements), ShadowToast.getTextOfLatestToast());
        // No record in the class's shared collection may carry this e-mail.
        for (JsonObject user : backend.server.collection("users").records) {
            assertNotEquals("eve@acme.example", user.get("email").getAsString());
        }
    }

    @Test
    public void aVerifiedEmailEndsJoining() {
        RequestServices services = new RequestServices(GetUserStatusService.class, GetUserReverifyService.class);
        UserModel ann = new UserModel();
        ann.setEmail("ann@acme.example");
        JoinVerifyActivity screen = open(JoinVerifyActivity.class, JoinVerifyActivity.newIntent(app, ann));
        // Done asks the backend for the user's status, and a verified e-mail opens
        // JoinSuccessActivity.
        screen.findViewById(R.id.join_verify_done).performClick();
        Intent next = nextScreen(services, screen);
        assertEquals(JoinSuccessActivity.class.getName(), next.getComponent().getClassName());
        // The default of false means the extra must be both present and true.
        assertTrue(next.getBooleanExtra("EXTRA_ALLOWED_DOMAIN", false));
    }

    /** Forgot password mails the link; its success screen says so and leaves the flow. */
    @Test
    public void aForgottenPasswordIsMailed() {
        RequestServices services = new RequestServices(PostResetPasswordService.class);
        ForgotPasswordActivity screen = open(ForgotPasswordActivity.class, ForgotPasswordActivity.newIntent(app, "ann@acme.example"));
        screen.findViewById(R.id.forgot_password_send).performClick();
        // The success screen is opened from the exact intent the reset screen started, so that
        // intent's extras set the text checked next.
        JoinSuccessActivity success = open(JoinSuccessActivity.class, nextScreen(services, screen));
        assertEquals(app.getString(R.string.join_success_forgot_password, "ann@acme.example"),
                ((TextView) success.findViewById(R.id.join_success_text)).getText().toString());
        success.findViewById(R.id.join_success_done).performClick();
        assertTrue(success.isFinishing());
    }
}
