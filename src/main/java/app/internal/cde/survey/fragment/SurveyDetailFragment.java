/*
 * Shows one survey and collects its answers. onCreateView draws the survey from the arguments at
 * once and asks GetSurveyService for the full survey. onResult then replaces the survey with the
 * loaded one and redraws it. showSurvey puts one answer view per question into answerViews in
 * question order, and collectAnswers reads them back by the same index, so the two lists must stay
 * aligned. send posts the answers through PostSurveyService, and a valid post result finishes the
 * activity.
 */
package app.internal.cde.survey.fragment;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import eu.dralania.cde.dashboard.model.PostSurveyModel;
import eu.dralania.cde.pragastudios.R;
import eu.dralania.cde.survey.model.Survey;
import eu.dralania.cde.survey.model.SurveyAnswer;
import eu.dralania.cde.survey.model.SurveyQuestion;
import eu.dralania.cde.survey.model.SurveyQuestionItem;
import eu.dralania.cde.survey.rest.GetSurveyResult;
import eu.dralania.cde.survey.service.GetSurveyService;
import eu.dralania.cde.survey.service.PostSurveyService;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.internal.core.fragment.BaseFragment;
import app.modules.core.util.FacilityViews;

/**
 * One survey (the "survey" argument), loaded with its questions: one item of a choice question,
 * any of a multiple one, a text for a text one. Each question must be answered before the answers
 * are sent; a survey already answered is only shown. Sent answers close the screen.
 */
public class SurveyDetailFragment extends BaseFragment {

    public static final String TAG = SurveyDetailFragment.class.getSimpleName();

    public Survey survey;
    public View root;
    /** One view a question: a RadioGroup, a LinearLayout of CheckBoxes or an EditText. */
    public final List<View> answerViews = new ArrayList<>();

    @Override
    public List<Class<?>> getServiceClasses() {
        return Arrays.asList(GetSurveyService.class, PostSurveyService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        survey = requireArguments().getParcelable("survey");
        root = inflater.inflate(R.layout.fragment_facilities_form, container, false);
        // Drawing before the request returns shows the passed-in survey right away; the load
        // result redraws it.
        showSurvey();
        // The request id lets onResult tell this load apart from the post and from other results
        // that the bound services report.
        GetSurveyService.enqueueSurvey(requireContext(), ApiServer.REQUEST_ID_DASHBOARD_GET_SURVEY, survey.getId());
        return root;
    }

    public void showSurvey() {
        ((TextView) root.findViewById(R.id.facilities_form_title)).setText(survey.getName());
        ((TextView) root.findViewById(R.id.facilities_form_text)).setText(survey.isFilled() ? getString(R.string.survey_label_filled) : survey.getAnnotation());
        LinearLayout fields = root.findViewById(R.id.facilities_form_fields);
        // Both are cleared so that a redraw after the load leaves no rows or answer views from the
        // first drawing, and answerViews ends with one view per question.
        fields.removeAllViews();
        answerViews.clear();
        // A survey without a question list shows only its title and text; this return also skips
        // rebuilding the action row below.
        if (survey.getSurveyQuestionList() == null) return;
        for (SurveyQuestion question : survey.getSurveyQuestionList()) {
            TextView name = new TextView(requireContext());
            // The question's name is shown when it has no text.
            name.setText(question.getText() != null ? question.getText() : question.getName());
            fields.addView(name);
            View answer;
            // Text questions get a field from FacilityViews.addField, and every other type gets a
            // group of buttons.
            if (SurveyQuestion.TYPE_TEXT.equals(question.getType())) {
                answer = FacilityViews.addField(fields, getString(R.string.survey_label_answer), null, InputType.TYPE_CLASS_TEXT);
            } else {
                // RadioGroup extends LinearLayout, so both fit this variable. A choice question
                // gets radio buttons, so only one item can be checked, and any other type gets
                // CheckBoxes.
                LinearLayout items = SurveyQuestion.TYPE_CHOICE.equals(question.getType()) ? new RadioGroup(requireContext()) : new LinearLayout(requireContext());
                items.setOrientation(LinearLayout.VERTICAL);
                List<SurveyQuestionItem> questionItems = question.getSurveyQuestionItemList();
                // A null item list gives an empty group, which collectAnswers then treats as
                // unanswered.
                for (SurveyQuestionItem item : questionItems != null ? questionItems : new ArrayList<SurveyQuestionItem>()) {
                    CompoundButton button = items instanceof RadioGroup ? new RadioButton(requireContext()) : new CheckBox(requireContext());
                    button.setText(item.getText());
                    // The item id kept in the tag is what collectAnswers sends for a checked
                    // button.
                    button.setTag(item.getId());
                    // Disabling a ViewGroup does not disable its children, so for a filled survey
                    // each button is disabled as well.
                    button.setEnabled(!survey.isFilled());
                    items.addView(button);
                }
                fields.addView(items);
                answer = items;
            }
            answer.setEnabled(!survey.isFilled());
            answerViews.add(answer);
        }
        ViewGroup actions = root.findViewById(R.id.facilities_actions);
        actions.removeAllViews();
        // Only an unfilled survey gets the send button, so a filled one can only be viewed.
        if (!survey.isFilled()) FacilityViews.addButton(actions, getString(R.string.survey_action_send), v -> send());
    }

    /** The answers of the questions in order, or null when a question has none. */
    public List<SurveyAnswer> collectAnswers() {
        List<SurveyAnswer> answers = new ArrayList<>();
        for (int i = 0; i < answerViews.size(); i++) {
            SurveyAnswer answer = new SurveyAnswer();
            // Index i here matches question i only because showSurvey added exactly one view per
            // question, in order, in a single loop.
            answer.setSurveysQuestionId(survey.getSurveyQuestionList().get(i).getId());
            View view = answerViews.get(i);
            if (view instanceof EditText) {
                // Trimming makes a text of only spaces count as unanswered.
                String text = ((EditText) view).getText().toString().trim();
                if (text.isEmpty()) return null;
                answer.setText(text);
            } else {
                List<Integer> items = new ArrayList<>();
                ViewGroup group = (ViewGroup) view;
                // RadioGroup and CheckBox groups are read the same way: every checked child's tag
                // is collected. For example, if items 4 and 7 are checked, the answer carries [4,
                // 7], while a choice question yields at most one id.
                for (int j = 0; j < group.getChildCount(); j++) {
                    CompoundButton button = (CompoundButton) group.getChildAt(j);
                    if (button.isChecked()) items.add((Integer) button.getTag());
                }
                // The first question with nothing picked stops the walk and makes the whole result
                // null.
                if (items.isEmpty()) return null;
                answer.setSurveysQuestionsItemList(items);
            }
            answers.add(answer);
        }
        return answers;
    }

    public void send() {
        List<SurveyAnswer> answers = collectAnswers();
        // When a question is unanswered, the error replaces the form's text line and nothing is
        // sent.
        if (answers == null) {
            ((TextView) root.findViewById(R.id.facilities_form_text)).setText(R.string.survey_error_unanswered);
            return;
        }
        PostSurveyModel model = new PostSurveyModel();
        model.setSurveyAnswerList(answers);
        // The post's request id lets onResult tell its result apart from the load and close the
        // screen.
        PostSurveyService.enqueuePostSurvey(requireContext(), ApiServer.REQUEST_ID_DASHBOARD_POST_SURVEY, survey.getId(), model);
    }

    @Override
    public void onResult(ApiResult result) {
        int id = result.getRequestId();
        // Results that arrive while the fragment is detached, or that carry any other request id,
        // are dropped.
        if (getContext() == null || (id != ApiServer.REQUEST_ID_DASHBOARD_GET_SURVEY && id != ApiServer.REQUEST_ID_DASHBOARD_POST_SURVEY)) return;
        if (!result.isValidResponse()) {
            showError(result);
        } else if (id == ApiServer.REQUEST_ID_DASHBOARD_GET_SURVEY) {
            Survey loaded = ((GetSurveyResult) result.getResult()).getSurvey();
            // If the load returns no survey, the one from the arguments is kept and still redrawn.
            if (loaded != null) survey = loaded;
            showSurvey();
        } else {
            // Any valid post result closes the hosting activity.
            requireActivity().finish();
        }
    }
}
