/*
 * Robolectric tests that play the client challenge end to end against the in-process event server
 * for website 571. event() builds the app with two extra questions, a photo and a stamp, after the
 * sample's two. open() walks from home to the challenge list. expanded() and submit() drive one
 * question row at a time. Results are checked three ways: toasts, the score header, and the rows
 * the server stored in srv_challenge_answers. Each test builds its own app after the @Before
 * reset.
 */
package com.melmebex.clientChallenge;

import static com.melmebex.PersonalKit.clickMenu;
import static com.melmebex.PersonalKit.clickRow;
import static com.melmebex.PersonalKit.dialogShowing;
import static com.melmebex.PersonalKit.next;
import static com.melmebex.PersonalKit.press;
import static com.melmebex.PersonalKit.row;
import static com.melmebex.PersonalKit.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mattluedke.snowshoelib.SnowShoeStamp;
import com.mattluedke.snowshoelib.SnowShoeView;
import com.mattluedke.snowshoelib.StampResult;
import com.melmebex.AppRunner;
import com.melmebex.HomeActivity;
import com.melmebex.PersonalKit;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.utility.TBUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import eventserver.EventServer;

/** The client challenge, its player, the stamp and the scoreboard (phone). */
@RunWith(RobolectricTestRunner.class)
public class ChallengeJobsTest {

	/**
	 * KEYNOTE and BOOTH must match the sample's question texts exactly, because rows are found by
	 * their question name and event() adds only SELFIE and STAMP.
	 */
	static final String KEYNOTE = "Which hall hosts the keynote?";
	static final String BOOTH = "What is the booth number of Acme Displays?";
	static final String SELFIE = "Take a selfie at the stage.";
	static final String STAMP = "Find the stamp at the lounge.";

	@Before
	public void newProcess() {
		PersonalKit.newProcess();
	}

	/** The sample's two questions (a choice and a text), a photo and a stamp question. */
	static AppRunner event() throws Exception {
		// The returned runner is unstarted; a test can add more config to it before calling
		// home().
		AppRunner app = new AppRunner();
		PersonalKit.module(app, "CLIENTCHALLENGE", "Challenge");
		// table() gives the rows the sample already holds, so the new questions are appended
		// rather than replacing them; setTable() below writes the grown array back.
		JSONArray questions = app.table("tb_client_challenge");
		// Weightage 3 is what the selfie adds to the score, taking it from 5 to 8 in the first
		// test; order_index 3 puts it after the sample's two questions.
		questions.put(new JSONObject().put("question_id", 3).put("website_id", 571).put("challenge_type", "Photo")
				.put("question_name", SELFIE).put("weightage", 3).put("is_active", 1).put("order_index", 3)
				.put("updated_date", "2025-05-01 09:00:00"));
		// right_answer SN-42 is the stamp id the stamp test presses to get a "right" mark, and
		// weightage 7 is the score that test then waits for.
		questions.put(new JSONObject().put("question_id", 4).put("website_id", 571).put("challenge_type", "Stamp")
				.put("question_name", STAMP).put("weightage", 7).put("is_active", 1).put("order_index", 4)
				.put("right_answer", "SN-42").put("updated_date", "2025-05-01 09:00:00"));
		app.setTable("tb_client_challenge", questions);
		// StampActivity hands these two keys to its SnowShoeView, which the stamp test checks as
		// pad.appKey and pad.appSecret.
		PersonalKit.config(app, "text", "ApplicationKey", "stamp-key", 1);
		PersonalKit.config(app, "text", "AppSecretKey", "stamp-secret", 1);
		return app;
	}

	/** Opens the challenge from home and starts the game on the first-run how-to-play dialog. */
	static ChallengeListActivity open(HomeActivity home) {
		clickRow(home.findViewById(R.id.icon_grid), "Challenge");
		ChallengeListActivity screen = next(ChallengeListActivity.class);
		// The positive button starts the game; the negative one closes the list screen, as the
		// how-to-play test shows.
		press("Client Challenge Tip.", DialogInterface.BUTTON_POSITIVE);
		// More than one row means the questions have loaded, not just an empty or placeholder
		// adapter.
		AppRunner.waitFor(() -> list(screen).getAdapter() != null && list(screen).getAdapter().getCount() > 1);
		return screen;
	}

	/** The player's details are stored, as registering leaves them. */
	static void registered(Activity a) {
		// Without this flag, the first submitted answer opens the player form first, as the second
		// test exercises.
		TBUtils.addGlobalPreferences("STR_CLIENT_CHALLENGE_DATA_USER", true, a);
	}

	static ListView list(ChallengeListActivity screen) {
		return screen.findViewById(R.id.list);
	}

	static ChallengeListAdapter adapter(ChallengeListActivity screen) {
		return screen.challengeFragment.challengeListAdapter;
	}

	static String score(ChallengeListActivity screen) {
		return ((TextView) screen.findViewById(R.id.textView_user_score)).getText().toString().trim();
	}

	/**
	 * Expands every row, then scrolls so the question's view exists and row() can find it by text.
	 * The list position adds the header count, so item 2 under one header is set as position 3. If
	 * a name occurs twice, the last match wins.
	 */
	static View expanded(ChallengeListActivity screen, String question) {
		screen.findViewById(R.id.btn_expandAll).performClick();
		for (int i = 0; i < adapter(screen).getCount(); i++) {
			if (adapter(screen).getItem(i).getQuestionName().equals(question)) {
				list(screen).setSelection(i + list(screen).getHeaderViewsCount());
			}
		}
		return row(list(screen), question);
	}

	static void submit(View row) {
		row.findViewById(R.id.btn_challenge_submit).performClick();
		AppRunner.waitFor(() -> true);
	}

	/**
	 * Rows come back in the order the server took them, which lets tests index them, such as
	 * get(2) for the third answer.
	 */
	static List<Map<String, Object>> answers() {
		return EventServer.rows("571", "srv_challenge_answers");
	}

	// Play the challenge: how-to-play first, then a choice, a text and a photo answer, each judged and scored
	@Test
	public void answersOfEachKindAreJudgedAndAddUpToTheScore() throws Exception {
		HomeActivity home = event().home();
		registered(home);
		shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		ChallengeListActivity screen = open(home);
		// Four rows: the sample's choice and text questions plus the added photo and stamp.
		assertEquals(4, adapter(screen).getCount());
		assertEquals("Your current score: 00", score(screen));

		View choice = expanded(screen, KEYNOTE);
		submit(choice);
		// A choice question with nothing checked is refused on the phone, and the score stays at
		// 00.
		toast("Please select an answer.");
		// the group takes the row position as its id
		RadioGroup group = ((ChallengeListAdapter.ViewHolder) choice.getTag()).mRadioGroup;
		group.check(PersonalKit.withText(group, "Hall B").getId());
		submit(choice);
		toast("Sorry, wrong answer.");
		assertEquals("Your current score: 00", score(screen));

		View text = expanded(screen, BOOTH);
		submit(text);
		toast("Please enter an answer.");
		((EditText) text.findViewById(R.id.edit_challenge_answer)).setText("101");
		submit(text);
		toast("Correct answer!");
		// The correct booth number adds that question's weight, moving the score from 00 to 5.
		assertEquals("Your current score: 5", score(screen));

		View photo = expanded(screen, SELFIE);
		photo.findViewById(R.id.img_upload).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera target is named after the row position, 2 for the selfie, spelled as the code
		// spells it; the check below ties the intent's output URI to that file.
		File picture = new File(((TBApplication) screen.getApplication()).getDirectoryPath(), "itemPostion2.jpg");
		assertTrue(output.getPath().endsWith(picture.getName()));
		// Writing fixed bytes lets the test match the uploaded file's content against them on the
		// server.
		Files.write(picture.toPath(), "JPEG selfie".getBytes());
		shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// The row is looked up again because the camera result can rebind the list, which would
		// leave the earlier view stale.
		submit(expanded(screen, SELFIE));
		toast("Your photo has been uploaded.");
		// 5 from the booth answer plus the selfie's weight of 3 gives 8.
		assertEquals("Your current score: 8", score(screen));

		List<String> judged = new ArrayList<>();
		for (Map<String, Object> a : answers()) {
			judged.add(a.get("question_id") + ":" + a.get("answer"));
		}
		// Ids 1 and 2 are the sample's choice and text questions; 3 is the selfie added in
		// event().
		assertEquals(List.of("1:wrong", "2:right", "3:right"), judged);
		File stored = new File(EventServer.uploadDir(), "challenge/" + answers().get(2).get("answer_image"));
		assertEquals("JPEG selfie", new String(Files.readAllBytes(stored.toPath())));
	}

	// Register as a player before the first answer; the answer waiting on it is then sent
	@Test
	public void theFirstAnswerAsksForThePlayersDetailsAndIsSentOnceTheyAreIn() throws Exception {
		HomeActivity home = event().home();
		// registered() is not called here, so the answer below must wait for the player form.
		shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		ChallengeListActivity screen = open(home);
		View text = expanded(screen, BOOTH);
		((EditText) text.findViewById(R.id.edit_challenge_answer)).setText("101");
		submit(text);

		// The player form comes up under the how-to-play tag, so the fragment's class is checked
		// as well as its tag.
		AppRunner.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("How_To_Play_Dialog_Fragment") instanceof ChallengeScoreboardDialog);
		ChallengeScoreboardDialog player = (ChallengeScoreboardDialog) screen.getSupportFragmentManager()
				.findFragmentByTag("How_To_Play_Dialog_Fragment");
		View form = player.mRootView;
		((EditText) form.findViewById(R.id.edtLastName)).setText("Doe");
		((EditText) form.findViewById(R.id.edtEmail)).setText("jane.doe@example");
		// First name is checked before the e-mail, so that error shows first even though the
		// address is also invalid.
		form.findViewById(R.id.btn_start).performClick();
		toast("Please enter your first name.");
		((EditText) form.findViewById(R.id.edtFirstName)).setText("Jane");
		form.findViewById(R.id.btn_start).performClick();
		// An address with no dot after the @ is refused, and nothing has reached the server yet.
		toast("Please enter a valid e-mail address.");
		assertTrue(answers().isEmpty());

		// an optional photo from the camera goes with the details
		form.findViewById(R.id.clientimage).performClick();
		// Item 0 of the picture chooser is the camera, as the next assertion confirms.
		shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The form reads its camera result from tempImage.jpg, so a real 400x300 JPEG is written
		// there before the result is delivered.
		File shot = new File(com.melmebex.utility.CONSTANTS.DIRECTORY_PATH, "tempImage.jpg");
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(shot)) {
			android.graphics.Bitmap.createBitmap(400, 300, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
		((EditText) form.findViewById(R.id.edtEmail)).setText("jane.doe@example.com");
		form.findViewById(R.id.btn_start).performClick();

		toast("Thank you, Jane. You are in the game.");
		List<Map<String, Object>> players = EventServer.rows("571", "srv_challenge_players");
		assertEquals(1, players.size());
		assertEquals("Jane", players.get(0).get("first_name"));
		assertEquals("jane.doe@example.com", players.get(0).get("email"));
		assertTrue(new File(EventServer.uploadDir(), "challenge/" + players.get(0).get("image")).length() > 0);
		// Once the details are accepted the player flag is stored, so later answers go straight
		// through.
		assertTrue(TBUtils.getGlobalPreferences("STR_CLIENT_CHALLENGE_DATA_USER", false, screen));
		// The answer that was waiting on registration is now sent and judged, giving the booth's 5
		// points.
		toast("Correct answer!");
		assertEquals("2:right", answers().get(0).get("question_id") + ":" + answers().get(0).get("answer"));
		assertEquals("Your current score: 5", score(screen));
	}

	// Collect a stamp: the stamp the device reads is sent as the answer, and the list reloads its score
	@Test
	public void aStampPressedOnTheScreenIsSentAsTheAnswer() throws Exception {
		HomeActivity home = event().home();
		registered(home);
		ChallengeListActivity screen = open(home);
		expanded(screen, STAMP).findViewById(R.id.stamp_scan).performClick();
		StampActivity stampScreen = next(StampActivity.class);
		SnowShoeView pad = stampScreen.findViewById(R.id.snowshoeview);
		assertEquals("stamp-key", pad.appKey);
		assertEquals("stamp-secret", pad.appSecret);

		// An error result shows its message in a dialog, keeps the stamp screen open and sends
		// nothing.
		pad.stamp(new StampResult(null, new StampResult.StampError("Stamp not recognised.")));
		press("Stamp not recognised.", DialogInterface.BUTTON_POSITIVE);
		assertFalse(stampScreen.isFinishing());
		assertTrue(answers().isEmpty());

		// SN-42 equals the stamp question's right_answer, so it is judged right and the stamp
		// screen closes.
		pad.stamp(new StampResult(new SnowShoeStamp("SN-42"), null));
		toast("Correct answer!");
		assertTrue(stampScreen.isFinishing());
		assertEquals("4:right", answers().get(0).get("question_id") + ":" + answers().get(0).get("answer"));
		// The raw stamp id is stored as the answer text alongside the right/wrong mark.
		assertEquals("SN-42", answers().get(0).get("answer_text"));

		// back on the challenge, as the system resumes it
		java.lang.reflect.Method pause = Activity.class.getDeclaredMethod("performPause");
		java.lang.reflect.Method resume = Activity.class.getDeclaredMethod("performResume", boolean.class, String.class);
		pause.setAccessible(true);
		resume.setAccessible(true);
		pause.invoke(screen);
		resume.invoke(screen, false, "back");
		// The resumed list reloads its score, which is the stamp's weight of 7 with no other
		// answers.
		AppRunner.waitFor(() -> score(screen).equals("Your current score: 7"));
	}

	// The scoreboard: the event's player list, searched by name
	@Test
	public void thePlayerButtonOpensThePlayerListWhichSearchesByName() throws Exception {
		HomeActivity home = event().home();
		ChallengeListActivity screen = open(home);
		TextView players = screen.findViewById(R.id.playerButton);
		assertEquals("Player", players.getText().toString());
		players.performClick();
		PlayerWebViewActivity list = next(PlayerWebViewActivity.class);
		WebView web = list.findViewById(R.id.web_view);
		// The player list is a web page on the local event server, filtered by website id.
		String url = "http://127.0.0.1:8765/files/players.html?website_id=571";
		assertEquals(url, shadowOf(web).getLastLoadedUrl());

		list.onQueryTextSubmit("Jane Doe");
		// A name made of letters and spaces is appended unencoded as the match parameter.
		assertEquals(url + "&match=Jane Doe", shadowOf(web).getLastLoadedUrl());
		// a name with other signs loads the whole list
		list.onQueryTextSubmit("Jane!");
		// Any other character drops the filter and reloads the plain URL.
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void howToPlayComesFirstOnceCancelLeavesAndHelpShowsItAgain() throws Exception {
		HomeActivity home = event().home();
		clickRow(home.findViewById(R.id.icon_grid), "Challenge");
		ChallengeListActivity first = next(ChallengeListActivity.class);
		// Cancelling the first-run tip leaves the challenge, so the game has not started.
		press("Client Challenge Tip.", DialogInterface.BUTTON_NEGATIVE);
		assertTrue(first.isFinishing());

		// Because the first run was cancelled, the tip shows again on this second open and is
		// accepted here.
		ChallengeListActivity screen = open(home);
		assertEquals(List.of(KEYNOTE, BOOTH, SELFIE, STAMP), questions(screen));
		clickRow(home.findViewById(R.id.icon_grid), "Challenge");
		ChallengeListActivity again = next(ChallengeListActivity.class);
		AppRunner.waitFor(() -> list(again).getAdapter() != null && list(again).getAdapter().getCount() > 1);
		// After the game has started, a later open shows no dialog.
		assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
				&& org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());

		clickMenu(again, again.helpId);
		android.app.AlertDialog help = (android.app.AlertDialog) dialogShowing("Client Challenge Tip.");
		// Opened from help, the tip offers only Close; its negative button is hidden.
		assertEquals("Close", help.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals(View.GONE, help.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
	}

	@Test
	public void withMaxScoreTheHeaderShowsThePointsNeededAndAnsweredRowsShowTheirMark() throws Exception {
		AppRunner app = event();
		// The max-score feature with custom3 of 20 on the CLIENT_CHALLENGE customization sets the
		// points-needed line.
		PersonalKit.config(app, "feature", "ClientChallengeWithMaxScore", null, "1");
		app.setTable("tb_customization", new JSONArray().put(new JSONObject().put("customization_id", 1)
				.put("website_id", 571).put("fieldType", "CLIENT_CHALLENGE").put("custom3", "20").put("is_active", 1)
				.put("updated_date", "2025-05-01 09:00:00")));
		HomeActivity home = app.home();
		registered(home);
		ChallengeListActivity screen = open(home);
		assertEquals("Total points needed to enter the drawing: 20",
				((TextView) screen.findViewById(R.id.textView_totalScoreNeeded)).getText().toString().trim());

		View text = expanded(screen, BOOTH);
		((EditText) text.findViewById(R.id.edit_challenge_answer)).setText("102");
		submit(text);
		toast("Sorry, wrong answer.");
		View answered = row(list(screen), BOOTH);
		assertEquals(View.VISIBLE, answered.findViewById(R.id.img_answered).getVisibility());
		// Answered rows collapse, so they cannot be answered again from the expanded part.
		assertEquals(View.GONE, answered.findViewById(R.id.expanded_part).getVisibility());
	}

	@Test
	public void inSurveyModeTheHeaderAddsTheSurveyBonusAndSearchOpensThePlayerList() throws Exception {
		AppRunner app = event();
		PersonalKit.config(app, "feature", "ClientChallengeWithSurveyPoints", null, "1");
		PersonalKit.config(app, "text", "ClientChallenge_YourScore", "Your Score", 1);
		PersonalKit.config(app, "text", "ClientChallenge_SurveyBonus", "Bonus", 1);
		// survey_points is 4 here, yet the bonus below is still expected to read 0.
		Files.write(app.eventDir.resolve("server.json"), "{\"version\": \"\", \"survey_points\": 4}".getBytes());
		HomeActivity home = app.home();
		registered(home);
		ChallengeListActivity screen = open(home);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.headerSurveyView).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.headerView).getVisibility());
		// The "Your Score" label is split at its space across two views.
		assertEquals("Your", text(screen, R.id.textView_total_user_your_label));
		assertEquals("Score", text(screen, R.id.textView_total_user_score_label));
		assertEquals(View.GONE, screen.findViewById(R.id.textView_survey_label).getVisibility());
		assertEquals("Bonus", text(screen, R.id.textView_survey_bonus_label));
		// without the max score feature the points needed are hidden
		assertEquals(View.GONE, screen.findViewById(R.id.textView_totalScoreNeeded_survey_layout).getVisibility());

		View text = expanded(screen, BOOTH);
		((EditText) text.findViewById(R.id.edit_challenge_answer)).setText("101");
		submit(text);
		toast("Correct answer!");
		assertEquals("5", text(screen, R.id.textView_user_score_survey));
		assertEquals("0", text(screen, R.id.textView_survey_bonus));
		// The total is the score plus the bonus: 5 + 0 = 5.
		assertEquals("5", text(screen, R.id.textView_total_score_survey));

		// In survey mode the search menu opens the same player list, unfiltered.
		clickMenu(screen, screen.searchId);
		PlayerWebViewActivity players = next(PlayerWebViewActivity.class);
		assertEquals("http://127.0.0.1:8765/files/players.html?website_id=571",
				shadowOf((WebView) players.findViewById(R.id.web_view)).getLastLoadedUrl());
	}

	@Test
	public void aQuestionsTipShowsOnItsButton() throws Exception {
		HomeActivity home = event().home();
		ChallengeListActivity screen = open(home);
		// The keynote's tip comes from the sample's question data.
		expanded(screen, KEYNOTE).findViewById(R.id.btn_tip).performClick();
		dialogShowing("See the schedule.");
		// The selfie question has no tip, so its button is hidden.
		assertEquals(View.GONE, expanded(screen, SELFIE).findViewById(R.id.btn_tip).getVisibility());
	}

	@Test
	public void aPhotoAnswerNeedsAPictureAndTheCamera() throws Exception {
		HomeActivity home = event().home();
		// The camera permission is not granted in this test, so pressing upload must ask for it
		// first.
		registered(home);
		ChallengeListActivity screen = open(home);
		submit(expanded(screen, SELFIE));
		// A photo question with no picture is refused before any camera use.
		toast("Please upload a photo.");

		expanded(screen, SELFIE).findViewById(R.id.img_upload).performClick();
		ShadowActivity.IntentForResult ask = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", ask.intent.getAction());
		com.melmebex.HomeKit.answerPermissions(screen, ask.intent, android.content.pm.PackageManager.PERMISSION_DENIED);
		// Denying the permission shows this toast and starts no camera.
		toast("CAMERA permission was NOT granted.");
		expanded(screen, SELFIE).findViewById(R.id.img_upload).performClick();
		ask = shadowOf(screen).getNextStartedActivityForResult();
		com.melmebex.HomeKit.answerPermissions(screen, ask.intent, android.content.pm.PackageManager.PERMISSION_GRANTED);
		// Once the permission is granted, the camera starts as the very next activity.
		ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// the camera is closed without a picture: still none to send
		shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
		submit(expanded(screen, SELFIE));
		toast("Please upload a photo.");
		// A cancelled camera leaves the answer without a picture, so nothing reaches the server.
		assertTrue(answers().isEmpty());
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString().trim();
	}

	/**
	 * Names come back in adapter order, which the how-to-play test checks against the order_index
	 * order.
	 */
	static List<String> questions(ChallengeListActivity screen) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < adapter(screen).getCount(); i++) {
			names.add(adapter(screen).getItem(i).getQuestionName());
		}
		return names;
	}
}
