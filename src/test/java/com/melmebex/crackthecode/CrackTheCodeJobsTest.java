/*
 * Robolectric tests for the crack-the-code game, where each exhibitor row takes a code and each
 * right code adds that booth's points to a score shown against a target. event seeds four
 * exhibitors with the code in custom1 and the points in custom2, and sets the target of 15 in the
 * EXHIBITOR_GAME customization's custom3. open starts the list activity and waits for its adapter;
 * row and enter find a row by its visible text and drive its show-field, type and OK buttons. The
 * tests cover the first-visit help dialog, list order, empty, wrong and differently-cased codes,
 * the cracked state, and answers and help state kept when the game opens again.
 */
package com.melmebex.crackthecode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.melmebex.AppRunner;
import com.melmebex.HomeActivity;
import com.melmebex.PeopleScreens;
import com.melmebex.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrackTheCodeJobsTest {

	/**
	 * The booth number is derived as 100 plus the id, so exhibitor 3 gets booth "103"; code,
	 * points and the featured flag are passed as strings.
	 */
	static JSONObject exhibitor(int id, String name, String code, String points, String featured) throws Exception {
		return new JSONObject().put("exhibitor_id", id).put("website_id", 571).put("exhibitor_type_id", 1)
				.put("exhibitor_name", name).put("exhibitor_booth", String.valueOf(100 + id)).put("custom1", code)
				.put("custom2", points).put("featured_exhibitor", featured).put("is_active", 1);
	}

	/** Three booths with codes (10, 10 and 5 points), one without; 15 points crack the code. */
	static AppRunner event() throws Exception {
		AppRunner app = PeopleScreens.newApp();
		// The fourth exhibitor has an empty code and points, and the ordering test expects it to
		// be left out of the game list.
		app.setTable("tb_exhibitor", new JSONArray().put(exhibitor(1, "Bolt Works", "BOLT7", "10", "0"))
				.put(exhibitor(2, "Anvil Co", "ANVIL", "10", "0")).put(exhibitor(3, "Gear Hub", "GEAR", "5", "1"))
				.put(exhibitor(4, "No Game Ltd", "", "", "0")));
		// custom3 of the EXHIBITOR_GAME row is the target: with 10, 10 and 5 on offer, two booths
		// are enough, for example 10 + 5 = 15.
		app.setTable("tb_customization", new JSONArray().put(new JSONObject().put("website_id", 571)
				.put("fieldType", "EXHIBITOR_GAME").put("custom3", "15")));
		PeopleScreens.module(app, "CRACKTHECODE", "Crack the Code");
		return app;
	}

	static CrackTheCodeFragment open(HomeActivity home) {
		CrackTheCodeListActivity game = PeopleScreens.open(home, "Crack the Code", CrackTheCodeListActivity.class);
		assertNotNull(game);
		// The list is filled asynchronously, so the helper waits for the fragment's adapter before
		// any row is touched.
		AppRunner.waitFor(() -> game.crackTheCodeFragment.adapter != null);
		// Robolectric's activity reports no current focus by itself; it is the view the window focused.
		org.robolectric.Shadows.shadowOf(game).setCurrentFocus(game.getWindow().getDecorView().findFocus());
		return game.crackTheCodeFragment;
	}

	static View row(CrackTheCodeFragment game, String name) {
		// Lays the fragment out first so the ListView has child views; without that getChildCount
		// can be zero and the lookup fails with the name as the message.
		PeopleScreens.layout(game.rootView);
		for (int i = 0; i < game.listView.getChildCount(); i++) {
			// Matches any text inside the row, not only the name.
			if (PeopleScreens.texts(game.listView.getChildAt(i)).contains(name)) return game.listView.getChildAt(i);
		}
		throw new AssertionError(name);
	}

	/** Opens the row's code field, types the code and presses OK. */
	static void enter(CrackTheCodeFragment game, String name, String code) {
		// Each step looks the row up again instead of keeping the view, since the list can rebuild
		// its children after a click.
		row(game, name).findViewById(R.id.btn_show_edittext).performClick();
		AppRunner.waitFor(() -> true);
		EditText field = row(game, name).findViewById(R.id.editText_code);
		// The code field is expected to be visible only after the show button is pressed.
		assertEquals(View.VISIBLE, field.getVisibility());
		field.setText(code);
		row(game, name).findViewById(R.id.btn_ok).performClick();
		AppRunner.waitFor(() -> true);
	}

	@Test
	public void playingTheGameAddsThePointsOfEachRightCodeUntilTheCodeIsCracked() throws Exception {
		HomeActivity home = event().home();
		CrackTheCodeFragment game = open(home);

		// First visit: the how-to-play dialog, which Start closes for good.
		AlertDialog howTo = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(PeopleScreens.texts(howTo.getWindow().getDecorView()).contains("How to play"));
		// The positive button is Start, which stops the dialog from showing on later visits.
		howTo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRunner.waitFor(() -> true);

		List<String> names = new ArrayList<>();
		// Expected order: featured Gear Hub first, then the others by name, Anvil Co before Bolt
		// Works even though Bolt Works has the lower booth (101); No Game Ltd has no code and is
		// absent.
		for (int i = 0; i < game.adapter.getCount(); i++) names.add(((CrackTheCode_ExhibitorModel) game.adapter.getItem(i)).getExhibitorName());
		assertEquals(Arrays.asList("Gear Hub", "Anvil Co", "Bolt Works"), names);
		// The score reads as the label, then "0 / 15", from the target in custom3.
		assertEquals(game.getString(R.string.your_current_score) + " 0 / 15", game.scoreText.getText().toString());

		// An empty code is rejected with its own message before any comparison.
		enter(game, "Anvil Co", "");
		assertEquals("Please enter a code.", ShadowToast.getTextOfLatestToast());
		// A near-miss code earns nothing.
		enter(game, "Anvil Co", "ANVLI");
		assertEquals("Wrong code. Please try again.", ShadowToast.getTextOfLatestToast());
		// The lower-case "anvil" is accepted for "ANVIL", so the comparison ignores case; Anvil
		// Co's 10 points give 10 / 15.
		enter(game, "Anvil Co", "anvil");
		assertEquals("Correct Code", ShadowToast.getTextOfLatestToast());
		assertEquals(game.getString(R.string.your_current_score) + " 10 / 15", game.scoreText.getText().toString());
		// Below the target the cracked message stays hidden.
		assertEquals(View.GONE, game.submitScoreText.getVisibility());

		// Gear Hub adds 5, reaching exactly 15 / 15, which switches the game to its cracked state.
		enter(game, "Gear Hub", "GEAR");
		assertEquals(game.getString(R.string.your_current_score) + " 15 / 15", game.scoreText.getText().toString());
		assertEquals("Congratulations! You have cracked the code.", game.submitScoreText.getText().toString());
		assertEquals(View.VISIBLE, game.submitScoreText.getVisibility());
		// Once cracked, no more codes can be entered; the answered booths keep their tick.
		assertEquals(View.GONE, row(game, "Bolt Works").findViewById(R.id.btn_show_edittext).getVisibility());
		assertEquals(View.VISIBLE, row(game, "Anvil Co").findViewById(R.id.imv_answered).getVisibility());
	}

	@Test
	public void theAnswersAreKeptWhenTheGameIsOpenedAgain() throws Exception {
		HomeActivity home = event().home();
		CrackTheCodeFragment game = open(home);
		// Start dismisses the help dialog of the first visit before any code is entered.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRunner.waitFor(() -> true);
		enter(game, "Bolt Works", "BOLT7");

		// Opening the game again from the same home builds a new fragment, which still shows the
		// 10 points from Bolt Works.
		CrackTheCodeFragment again = open(home);
		assertEquals(game.getString(R.string.your_current_score) + " 10 / 15", again.scoreText.getText().toString());
		assertEquals(View.VISIBLE, row(again, "Bolt Works").findViewById(R.id.imv_answered).getVisibility());
		// An unanswered row keeps its entry button because 10 is still below the target.
		assertEquals(View.VISIBLE, row(again, "Anvil Co").findViewById(R.id.btn_show_edittext).getVisibility());
		// Start was pressed before, so no how-to-play dialog this time.
		assertTrue(!ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void noExhibitorWithACodeSaysNoData() throws Exception {
		AppRunner app = event();
		// Replacing the table leaves only the exhibitor without a code, so the game has nothing to
		// list.
		app.setTable("tb_exhibitor", new JSONArray().put(exhibitor(4, "No Game Ltd", "", "", "0")));
		HomeActivity home = app.home();
		CrackTheCodeListActivity game = PeopleScreens.open(home, "Crack the Code", CrackTheCodeListActivity.class);
		// The empty text is shown asynchronously, so the test waits for it to become visible
		// before checking its message.
		AppRunner.waitFor(() -> game.crackTheCodeFragment.emptyText.getVisibility() == View.VISIBLE);
		assertEquals(game.getString(R.string.data_not_available), game.crackTheCodeFragment.emptyText.getText().toString());
	}
}
