/*
 * Tests answering a survey: the list leads to a detail form with two questions, and the form
 * refuses to send until both are answered. It then checks the answers stored on survey 1 and that
 * the list marks the survey as filled after it resumes. The server is loaded from
 * backend/community.json, and the session is signed in before the test.
 */
package eu.dralania.cde

import android.app.Application
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import backend.BackendRule
import eu.dralania.cde.pragastudios.R
import eu.dralania.cde.survey.activity.SurveyDetailActivity
import eu.dralania.cde.survey.activity.SurveyListActivity
import eu.dralania.cde.survey.service.GetSurveyListService
import eu.dralania.cde.survey.service.GetSurveyService
import eu.dralania.cde.survey.service.PostSurveyService
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SurveyTest {
    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule("backend/community.json")
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before fun session() = signIn()

    @Test
    fun answersASurveyOnlyWhenEveryQuestionIsAnswered() {
        val services = RequestServices(GetSurveyListService::class.java, GetSurveyService::class.java, PostSurveyService::class.java)
        // The controller is kept, not just the activity, so the list can be paused and resumed
        // later.
        val screen = Robolectric.buildActivity(SurveyListActivity::class.java, SurveyListActivity.createIntent(app)).setup()
        val list = screen.get()
        val rows = list.view<ViewGroup>(R.id.facilities_list)
        services.runUntil { rows.childCount == 1 }
        rows.getChildAt(0).performClick()

        val detail = Robolectric.buildActivity(SurveyDetailActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        val fields = detail.view<ViewGroup>(R.id.facilities_form_fields)
        // Four fields means two questions, each a label followed by its input: a radio group for
        // the first question and a text box for the second.
        services.runUntil { fields.childCount == 4 }
        (fields.getChildAt(1) as RadioGroup).getChildAt(0).performClick()
        detail.view<ViewGroup>(R.id.facilities_actions).getChildAt(0).performClick()
        // With only the choice question answered, sending shows the unanswered error.
        assertEquals(app.getString(R.string.survey_error_unanswered), detail.view<TextView>(R.id.facilities_form_text).text.toString())

        (fields.getChildAt(3) as EditText).setText("Soup")
        detail.view<ViewGroup>(R.id.facilities_actions).getChildAt(0).performClick()
        services.runUntil { detail.isFinishing }
        // The choice answer is stored as item id 111 under question 11, and the text answer under
        // question 12.
        assertEquals("""[{"surveys_question_id":11,"surveys_questions_items":[111]},{"surveys_question_id":12,"text":"Soup"}]""",
            backend.server.collection("surveys").find("1")["_answers"].toString())

        // Back on the list, the survey shows as answered.
        screen.pause().resume()
        // The row may be missing while the list reloads, so the lookup tolerates null and simply
        // waits on.
        val subtitle = { rows.getChildAt(0)?.view<TextView>(R.id.facilities_row_subtitle)?.text.toString() }
        services.runUntil { subtitle() == app.getString(R.string.survey_label_filled) }
    }
}
