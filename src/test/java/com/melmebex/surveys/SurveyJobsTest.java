/*
 * Robolectric tests of the survey screens, each starting from an app whose setUp enables an
 * overall survey module titled Feedback. That survey has three questions: an objective one with
 * two answers, a free-text one, and one left out of the overall survey. Tests open the survey from
 * home, answer through radio buttons, the text field and the copy-me checkbox, submit, and then
 * read what reached the test event server's srv_surveys table for website 571. One test swaps in
 * session and speaker questions and rates a session from the schedule. Another cuts the network so
 * that a submitted survey waits for the next sync.
 */
package com.melmebex.surveys;

import static com.melmebex.schedule.Jobs.json;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import com.melmebex.AppRunner;
import com.melmebex.HomeActivity;
import com.melmebex.R;
import com.melmebex.schedule.Jobs;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;
import java.util.Map;

import eventserver.EventServer;

@RunWith(RobolectricTestRunner.class)
public class SurveyJobsTest {

	/**
	 * Set by openSurvey or by the session test. The offline test later taps sync on it, so it has
	 * to be assigned before that point.
	 */
	AppRunner app;
	HomeActivity home;

	/**
	 * Builds an active, general, overall question whose order_index equals its id. The more
	 * argument holds key/value pairs put after the defaults, so an extra pair such as
	 * is_overall_survey 0 replaces the default. An odd count of extras would index past the end of
	 * the array.
	 */
	static JSONObject question(int id, String name, String objective, Object... more) throws Exception {
		JSONObject q = json("survey_question_id", id, "website_id", 571, "question_name", name, "is_objective", objective,
				"is_general", "1", "is_overall_survey", 1, "is_speaker_survey", 0, "is_active", 1, "order_index", id);
		for (int i = 0; i < more.length; i += 2) q.put((String) more[i], more[i + 1]);
		return q;
	}

	/**
	 * Builds an active answer tied to a question; its order_index also equals its id.
	 */
	static JSONObject answer(int id, int question, String text) throws Exception {
		return json("survey_answer_id", id, "survey_question_id", question, "question_answer", text, "is_active", 1, "order_index", id);
	}

	@Before
	public void setUp() throws Exception {
		app = Jobs.newApp();
		JSONObject config = app.config();
		Jobs.module(config, "OVERALLSURVEY", "Feedback", 1);
		Jobs.text(config, "OverallSurveyURL", "", 0);
		app.setConfig(config);
		// Question 3 is taken out of the overall survey by its override; question 2 has no answer
		// rows, so it takes free text.
		app.setTable("tb_survey_questions", Jobs.rows(question(1, "How was the show?", "1"), question(2, "What should we change?", "0"),
				question(3, "About a session", "1", "is_overall_survey", 0)));
		app.setTable("tb_survey_answers", Jobs.rows(answer(1, 1, "Great"), answer(2, 1, "Fine"), answer(3, 3, "Yes")));
	}

	/**
	 * Waits for the first question's text, because the questions appear only after the activity is
	 * up.
	 */
	SurveyActivity openSurvey() {
		home = app.home();
		SurveyActivity s = Jobs.openModule(home, "Feedback", SurveyActivity.class);
		AppRunner.waitFor(() -> Jobs.texts(s).contains("How was the show?"));
		return s;
	}

	/**
	 * Each row is a map that the tests turn into a JSONObject to read the submitted fields.
	 */
	static List<Map<String, Object>> received() {
		return EventServer.rows("571", "srv_surveys");
	}


	@Test
	public void rateASessionAndItsSpeaker() throws Exception {
		JSONObject config = app.config();
		Jobs.feature(config, "SessionSurvey", "1");
		Jobs.text(config, "Schedule_RateIt", "Rate it", 1);
		app.setConfig(config);
		// Question 4 is a speaker question that is not general, and the relation table ties it to
		// speaker 2 only, though both speakers 1 and 2 present session 1.
		app.setTable("tb_survey_questions", Jobs.rows(question(3, "Was the session useful?", "1", "is_overall_survey", 0),
				question(4, "Was the speaker clear?", "1", "is_overall_survey", 0, "is_speaker_survey", 1, "is_general", "0")));
		app.setTable("tb_survey_answers", Jobs.rows(answer(1, 3, "Yes"), answer(2, 3, "No"), answer(3, 4, "Very"), answer(4, 4, "Not really")));
		app.setTable("tb_survey_speaker_relation", Jobs.rows(json("survey_question_id", 4, "speaker_id", 2)));
		app.setTable("tb_speaker_sess_relation", Jobs.rows(json("speaker_id", 1, "session_id", 1, "role_type", "S"),
				json("speaker_id", 2, "session_id", 1, "role_type", "S")));
		home = app.home();
		com.melmebex.schedule.ScheduleListActivity list = Jobs.openModule(home, "Schedule", com.melmebex.schedule.ScheduleListActivity.class);
		android.widget.ListView rows = list.findViewById(R.id.list);
		// The three rows are the schedule sessions of the base app; the session row is searched
		// only after they load.
		AppRunner.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);

		android.view.View rate = Jobs.row(rows, "Opening Keynote").findViewById(R.id.btn_rate_it);
		assertEquals("Rate it", ((android.widget.TextView) rate).getText().toString());
		rate.performClick();
		// Rate it starts the session survey. Its header repeats the session's title, date and
		// time.
		ScheduleSurveyActivity s = (ScheduleSurveyActivity) Jobs.next();
		AppRunner.waitFor(() -> Jobs.texts(s).contains("Was the session useful?"));
		assertTrue(Jobs.texts(s).containsAll(List.of("Opening Keynote", "Tuesday, Jun. 10", "9:00 AM - 10:00 AM")));

		// The pager holds two pages; the second is the speaker page, found among the child
		// fragments by its speakerID of 2.
		ScheduleSurveysFragment pages = (ScheduleSurveysFragment) s.getSupportFragmentManager().findFragmentByTag("single_pane");
		assertEquals(2, pages.mPager.getAdapter().getCount());
		pages.mPager.setCurrentItem(1);
		AppRunner.waitFor(() -> Jobs.texts(s).contains("Was the speaker clear?"));
		assertTrue(Jobs.texts(s).containsAll(List.of("Baker, Tom", "Booth Studio", "Designer")));
		SurveyFragment speakerPage = (SurveyFragment) pages.getChildFragmentManager().getFragments().stream()
				.filter(f -> "2".equals(((SurveyFragment) f).speakerID)).findFirst().get();
		((RadioButton) Jobs.withText(speakerPage.rootView, "Very")).setChecked(true);
		speakerPage.rootView.findViewById(R.id.btnSubmit).performClick();

		AppRunner.waitFor(() -> !received().isEmpty());
		JSONObject sent = new JSONObject(received().get(0));
		// The single submitted row names speaker 2 and carries that page's one answer.
		assertEquals("2", sent.getString("speaker_id"));
		assertEquals("1", sent.getString("event_id"));
		assertEquals("Very", sent.getJSONArray("survey_result").getJSONObject(0).getString("question_answer"));
	}

	@Test
	public void overallSurveyShowsItsQuestions() throws Exception {
		SurveyActivity s = openSurvey();
		List<String> texts = Jobs.texts(s);
		assertEquals("Feedback", s.getTitle().toString());
		// Only questions with is_overall_survey set appear, so the session question stays hidden.
		// Answers are listed under their objective question.
		assertTrue(texts.containsAll(List.of("Survey Opening Paragraph.", "How was the show?", "Great", "Fine", "What should we change?")));
		assertFalse(texts.contains("About a session"));
	}

	@Test
	public void submitSendsTheAnswersWithACopyByMail() throws Exception {
		SurveyActivity s = openSurvey();
		((RadioButton) Jobs.withText(s, "Fine")).setChecked(true);
		((EditText) s.findViewById(1001)).setText("More coffee");
		((CheckBox) s.findViewById(R.id.chkbCopyMe)).setChecked(true);

		// The text field with id 1001 belongs to the free-text question. With copy-me checked and
		// no email address, submit is refused by a toast and nothing reaches the server.
		s.findViewById(R.id.btnSubmit).performClick();
		assertEquals("Please Enter Email Address. It should not be empty.", Jobs.toast());
		assertTrue(received().isEmpty());

		((EditText) s.findViewById(R.id.emailText)).setText("me@expo.test");
		s.findViewById(R.id.btnSubmit).performClick();
		AppRunner.waitFor(() -> s.isFinishing());
		assertEquals("Thank you for your feedback. A copy was sent to me@expo.test.", Jobs.toast());
		JSONObject sent = new JSONObject(received().get(0));
		// With an address given, the row goes out with action submit_mail and that address. The
		// answers follow question order: the radio choice, then the free text.
		assertEquals("submit_mail", sent.getString("action"));
		assertEquals("me@expo.test", sent.getString("email_address"));
		JSONArray answers = sent.getJSONArray("survey_result");
		assertEquals(2, answers.length());
		assertEquals("Fine", answers.getJSONObject(0).getString("question_answer"));
		assertEquals("More coffee", answers.getJSONObject(1).getString("question_answer"));
	}

	@Test
	public void nothingAnsweredIsNotSent() throws Exception {
		SurveyActivity s = openSurvey();
		// With no question answered, a toast asks for an answer, the screen stays open and nothing
		// is sent.
		s.findViewById(R.id.btnSubmit).performClick();
		assertEquals("Please Answer at least one Question.", Jobs.toast());
		assertFalse(s.isFinishing());
		assertTrue(received().isEmpty());
	}

	@Test
	public void offlineSurveyIsKeptAndSentWithTheNextSync() throws Exception {
		SurveyActivity s = openSurvey();
		((RadioButton) Jobs.withText(s, "Great")).setChecked(true);
		// The current network is kept so it can be put back; setting it to null makes the app see
		// no connection.
		ConnectivityManager cm = (ConnectivityManager) s.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);

		s.findViewById(R.id.btnSubmit).performClick();
		// An offline submit opens a dialog saying the survey could not be sent and was saved; OK
		// finishes the screen without sending.
		AppRunner.waitFor(() -> Jobs.dialogTexts().contains(s.getString(R.string.survey_submit_offline)));
		assertTrue(Jobs.dialogTexts().contains(s.getString(R.string.survey_saved)));
		Jobs.withText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK").performClick();
		AppRunner.waitFor(() -> s.isFinishing());
		assertTrue(received().isEmpty());

		// Back online, tapping the home screen's sync control sends the saved survey with its
		// chosen answer.
		shadowOf(cm).setActiveNetworkInfo(online);
		home.findViewById(R.id.sync_container).performClick();
		AppRunner.waitFor(() -> !received().isEmpty());
		assertEquals("Great", new JSONObject(received().get(0)).getJSONArray("survey_result").getJSONObject(0).getString("question_answer"));
	}
}
