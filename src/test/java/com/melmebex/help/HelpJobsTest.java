/*
 * Tests the Help and Support ticket forms under Robolectric. home builds an app with one module of
 * the given label and grants camera and storage, and openHelp taps that module on the home grid
 * and takes the HelpActivity it starts. fill and submit drive the three EditTexts and the submit
 * button. picture writes a JPEG of a given size, and tickets reads the rows the EventServer test
 * server has stored for event 571. The tests cover a library pick, a camera capture through the
 * app's content provider, the validation toasts, a token the server refuses, a denied camera
 * permission, and the Support form sent with no attachment.
 */
package com.melmebex.help;

import static com.melmebex.PersonalKit.clickRow;
import static com.melmebex.PersonalKit.next;
import static com.melmebex.PersonalKit.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.EditText;

import com.melmebex.AppRunner;
import com.melmebex.HomeActivity;
import com.melmebex.HomeKit;
import com.melmebex.PersonalKit;
import com.melmebex.R;
import com.melmebex.support.SupportActivity;
import com.melmebex.utility.CONSTANTS;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import eventserver.EventServer;

/** Help with its support ticket, and support (phone). */
@RunWith(RobolectricTestRunner.class)
public class HelpJobsTest {

	@Before
	public void newProcess() {
		PersonalKit.newProcess();
		// ANDROID_ID is set to PersonalKit's known value so the ticket's device_id and later lead
		// rows can be compared against it.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
				PersonalKit.ANDROID_ID);
	}

	static HomeActivity home(String label, String caption) throws Exception {
		AppRunner app = new AppRunner();
		PersonalKit.module(app, label, caption);
		HomeActivity home = app.home();
		shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		return home;
	}

	/** The Help screen, opened from the home grid. */
	static HelpActivity openHelp() throws Exception {
		HomeActivity home = home("HELP", "Help");
		clickRow(home.findViewById(R.id.icon_grid), "Help");
		return next(HelpActivity.class);
	}

	/**
	 * All three fields are set on every call, so each call replaces the previous values instead of
	 * adding to them.
	 */
	static void fill(Activity screen, String name, String email, String issue) {
		((EditText) screen.findViewById(R.id.edit_name)).setText(name);
		((EditText) screen.findViewById(R.id.edit_email)).setText(email);
		((EditText) screen.findViewById(R.id.edit_issue)).setText(issue);
	}

	static void submit(Activity screen) {
		screen.findViewById(R.id.btn_submit_tckt).performClick();
		AppRunner.waitFor(() -> true);
	}

	/** A JPEG picture of the given size, as a camera or the gallery holds it. */
	static File picture(File file, int width, int height) throws Exception {
		// Parent directories are created first so that ImageIO can open the file. The image is all
		// black at the requested width and height.
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file;
	}

	static List<Map<String, Object>> tickets() {
		return EventServer.rows("571", "srv_help_tickets");
	}

	// Help: the ticket form with a picture from the library reaches the server
	@Test
	public void aTicketWithAPictureFromTheLibraryIsSent() throws Exception {
		HelpActivity screen = openHelp();
		fill(screen, "Jane Roe", "jane@example.com", "The schedule does not load.");

		screen.findViewById(R.id.edit_attchment).performClick();
		// Item 1 of the attachment dialog is the library choice; item 0 is the camera, as the
		// camera test uses.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
		File chosen = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "screen.jpg"), 800, 600);
		// The pick result carries a file Uri. The screen shows its path and writes upload.jpg into
		// CONSTANTS.DIRECTORY_PATH, as the next two asserts check.
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
		assertEquals(chosen.getPath(), ((EditText) screen.findViewById(R.id.edit_attchment)).getText().toString());
		assertTrue(new File(CONSTANTS.DIRECTORY_PATH, "upload.jpg").length() > 0);

		submit(screen);
		toast("Your ticket has been sent.");
		AppRunner.waitFor(screen::isFinishing);
		assertEquals(1, tickets().size());
		Map<String, Object> ticket = tickets().get(0);
		assertEquals("Jane Roe", ticket.get("z_name"));
		assertEquals("jane@example.com", ticket.get("z_email"));
		assertEquals("The schedule does not load.", ticket.get("z_description"));
		assertEquals(screen.getString(R.string.app_name), ticket.get("z_tag"));
		assertEquals(PersonalKit.ANDROID_ID, ticket.get("device_id"));
		// device_os is the model, manufacturer and release joined with no separators.
		assertEquals(android.os.Build.MODEL + android.os.Build.MANUFACTURER + android.os.Build.VERSION.RELEASE,
				ticket.get("device_os"));
		File stored = new File(EventServer.uploadDir(), "help/" + ticket.get("screenshot"));
		// The stored screenshot must be the same size in bytes as upload.jpg, so what is uploaded
		// is the app's processed copy rather than the chosen file.
		assertEquals(new File(CONSTANTS.DIRECTORY_PATH, "upload.jpg").length(), Files.size(stored.toPath()));
	}

	@Test
	public void theFormAsksForEachFieldAndAValidEmail() throws Exception {
		HelpActivity screen = openHelp();
		submit(screen);
		toast("Please enter Name!");
		fill(screen, "Jane Roe", " ", "");
		submit(screen);
		toast("Please enter Email!");
		fill(screen, "Jane Roe", "jane@example.com", "");
		submit(screen);
		toast("Please enter Issue/Question!");
		// "jane@example" has no dot in its domain and the next address contains a space; both are
		// refused as invalid.
		fill(screen, "Jane Roe", "jane@example", "Where is hall B?");
		submit(screen);
		toast("Please enter a valid e-mail address.");
		fill(screen, "Jane Roe", "jane roe@example.com", "Where is hall B?");
		submit(screen);
		// The message repeats the previous step's toast, so the latest toast is read directly. No
		// ticket is stored and the screen stays open.
		assertEquals("Please enter a valid e-mail address.", PersonalKit.lastToast());
		assertTrue(tickets().isEmpty());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void aTicketTheServerRefusesKeepsTheForm() throws Exception {
		AppRunner app = new AppRunner();
		PersonalKit.module(app, "HELP", "Help");
		HomeActivity home = app.home();
		clickRow(home.findViewById(R.id.icon_grid), "Help");
		HelpActivity screen = next(HelpActivity.class);
		// The server no longer holds the event the app signed in to: it refuses the app's token.
		org.json.JSONArray websites = app.table("tb_websites");
		// Changing website_id to 999 and calling load makes the server stop knowing the event the
		// app holds a token for.
		websites.getJSONObject(0).put("website_id", 999);
		app.setTable("tb_websites", websites);
		app.load();
		fill(screen, "Jane Roe", "jane@example.com", "Wi-Fi password?");
		submit(screen);
		toast("Some error occurred. Ticket has not been submitted");
		assertFalse(screen.isFinishing());
		// The name field keeps its text, so a refused ticket leaves the form as the user filled
		// it.
		assertEquals("Jane Roe", ((EditText) screen.findViewById(R.id.edit_name)).getText().toString());
	}

	@Test
	public void aPhotoTakenWithTheCameraIsSent() throws Exception {
		HelpActivity screen = openHelp();
		fill(screen, "Jane Roe", "jane@example.com", "Badge printer is jammed.");
		screen.findViewById(R.id.edit_attchment).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

		ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// EXTRA_OUTPUT is a content Uri under the app's provider authority. The test writes the
		// photo itself to tempImage.jpg, which is where that Uri's path points.
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals("com.melmebex.provider", output.getAuthority());
		// The camera writes its picture to the file the uri names.
		File taken = picture(new File(CONSTANTS.DIRECTORY_PATH, "tempImage.jpg"), 640, 480);
		assertTrue(output.getPath().endsWith("/melmebex/tempImage.jpg"));
		// RESULT_OK with null data is enough, because the screen takes the photo from the output
		// file rather than from the result intent.
		shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertEquals(taken.getPath(), ((EditText) screen.findViewById(R.id.edit_attchment)).getText().toString());

		submit(screen);
		toast("Your ticket has been sent.");
		assertEquals(new File(CONSTANTS.DIRECTORY_PATH, "upload.jpg").length(), Files.size(new File(EventServer.uploadDir(),
				"help/" + tickets().get(0).get("screenshot")).toPath()));
	}

	@Test
	public void withoutCameraPermissionNoPhotoIsTaken() throws Exception {
		HomeActivity home = home("HELP", "Help");
		// Camera is denied after home granted it, so only camera is missing when the picker asks.
		shadowOf(home.getApplication()).denyPermissions(Manifest.permission.CAMERA);
		clickRow(home.findViewById(R.id.icon_grid), "Help");
		HelpActivity screen = next(HelpActivity.class);
		screen.findViewById(R.id.edit_attchment).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent request = shadowOf(screen).getNextStartedActivity();
		// The permission request appears as a started activity with the platform
		// REQUEST_PERMISSIONS action. Answering -1 (PERMISSION_DENIED) brings the refusal toast.
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
		HomeKit.answerPermissions(screen, request, -1);
		toast("Camera and Storage permission are NOT granted. You can not use this feature to show the Files, Media, Images.");
		Intent started;
		// Every remaining started intent is drained to show that none of them is an image capture.
		while ((started = shadowOf(screen).getNextStartedActivity()) != null) {
			assertFalse(MediaStore.ACTION_IMAGE_CAPTURE.equals(started.getAction()));
		}
	}

	// Support: the same ticket form under SUPPORT, sent without a picture
	@Test
	public void supportSendsATicketWithoutAPicture() throws Exception {
		HomeActivity home = home("SUPPORT", "Support");
		clickRow(home.findViewById(R.id.icon_grid), "Support");
		SupportActivity screen = next(SupportActivity.class);
		assertEquals("Support", screen.getSupportActionBar().getTitle());
		// The email is given with surrounding spaces and is stored trimmed.
		fill(screen, "John Doe", " john@example.com ", "Please add my colleague.");
		submit(screen);
		toast("Your ticket has been sent.");
		AppRunner.waitFor(screen::isFinishing);
		Map<String, Object> ticket = tickets().get(0);
		assertEquals("john@example.com", ticket.get("z_email"));
		assertEquals("Please add my colleague.", ticket.get("z_description"));
		// No attachment was chosen, so the stored ticket has no screenshot key at all.
		assertFalse(ticket.containsKey("screenshot"));
	}
}
