/*
 * Tests the My Profile module under Robolectric against the local event server: viewing, editing,
 * creating a profile, and taking, picking or deleting the profile photo. event() seeds attendee
 * 1's full row and signs the device in as a chosen attendee. openProfile taps the module and
 * follows whatever activity it starts, which is the profile view for a signed-in attendee and the
 * edit form for "0". Tests submit the form and check the toast, the server's tb_attendees row
 * through serverAttendee, and the profile shown afterwards. choosePhoto builds the path into the
 * photo dialog that the three photo tests share.
 */
package com.melmebex.myprofile;

import static com.melmebex.PersonalKit.clickMenu;
import static com.melmebex.PersonalKit.clickRow;
import static com.melmebex.PersonalKit.dialogShowing;
import static com.melmebex.PersonalKit.next;
import static com.melmebex.PersonalKit.settle;
import static com.melmebex.PersonalKit.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.melmebex.AppRunner;
import com.melmebex.HomeActivity;
import com.melmebex.HomeKit;
import com.melmebex.PersonalKit;
import com.melmebex.R;
import com.melmebex.attendee.AttendeeDAOImpl;
import com.melmebex.utility.CONSTANTS;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import eventserver.EventServer;

/** View my profile, create or edit it, change or delete its photo (phone, and the tablet's Edit button). */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

	/**
	 * Resets state left by the previous test before each test builds its own runner.
	 */
	@Before
	public void newProcess() {
		PersonalKit.newProcess();
	}

	/** The device signs in as the given attendee ("0": none yet). */
	static AppRunner event(String attendeeId) throws Exception {
		// Every caller gets a new runner, signed in as the given attendee, with the My Profile
		// module added.
		AppRunner app = new AppRunner();
		PersonalKit.signInAs(app, attendeeId, "Attendee");
		PersonalKit.module(app, "MYPROFILE", "My Profile");
		JSONArray attendees = app.table("tb_attendees");
		JSONObject jane = attendees.getJSONObject(0);
		// The server sends every column of a profile, empty ones as "".
		for (String column : new String[]{"address_2", "office_phone", "home_phone", "other_phone", "fax",
				"linkedin_url", "attendee_twitter_handle", "interests", "industry1", "industry2", "industry3", "qrcode"}) {
			// Sets each listed column on attendee 1's row to an empty string.
			jane.put(column, "");
		}
		// These values are what the view test expects, after formatting: the bio's HTML tag is
		// stripped and the website gets a scheme.
		jane.put("address_1", "1 Main St").put("state", "IL").put("zip", "62701")
				.put("website", "www.doe-events.example").put("phone", "(217)-555-0101")
				.put("attendee_bio", "Organises <b>trade shows</b>.").put("photo_name", "jane.jpg");
		app.setTable("tb_attendees", attendees);
		return app;
	}

	/**
	 * The module may start either the profile view or the edit form, so the next intent started
	 * from the application is followed rather than expecting one activity type.
	 */
	static Activity openProfile(HomeActivity home) {
		clickRow(home.findViewById(R.id.icon_grid), "My Profile");
		AppRunner.waitFor(() -> true);
		Intent started = shadowOf(home.getApplication()).getNextStartedActivity();
		return AppRunner.followIntent(started);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Linear scan of website 571's attendee rows, comparing ids as strings. Returns null when no
	 * row matches.
	 */
	static Map<String, Object> serverAttendee(String id) {
		for (Map<String, Object> r : EventServer.rows("571", "tb_attendees")) {
			if (id.equals(String.valueOf(r.get("attendee_id")))) {
				return r;
			}
		}
		return null;
	}

	// ---- view

	@Test
	public void myProfileShowsMyDetails() throws Exception {
		Activity profile = openProfile(event("1").home());
		assertTrue(profile instanceof MyProfileActivity);
		settle();
		assertEquals("Jane Doe", text(profile, R.id.profile_name));
		assertEquals("jane.doe@example.com", text(profile, R.id.profile_email));
		assertEquals("Manager", text(profile, R.id.positionValue));
		assertEquals("Doe Events", text(profile, R.id.organizationValue));
		assertEquals("1 Main St", text(profile, R.id.add1Value));
		assertEquals("Springfield", text(profile, R.id.cityValue));
		// The bold tag in the seeded bio is stripped before display.
		assertEquals("Organises trade shows.", text(profile, R.id.bioValue));
		assertEquals("http://www.doe-events.example", text(profile, R.id.websiteValue));
		assertEquals("(217)-555-0101", text(profile, R.id.mobilePhoneValue));
		// The stored photo name is read back as a full URL under the server's attendee files.
		assertEquals("http://127.0.0.1:8765/files/attendee/jane.jpg",
				new AttendeeDAOImpl(profile).getAttendeesDetails("1").getPhoto_Name());

		// Menu item 1 shows the tip dialog; item 0 opens the edit form.
		clickMenu(profile, 1);
		dialogShowing("My Profile Tip.");
		// a phone edits through its menu, with no Edit button on the profile
		assertNull(profile.findViewById(R.id.edit_profile));
		clickMenu(profile, 0);
		assertTrue(next(EditMyProfileActivity.class) != null);
	}

	// On a tablet: the profile's Edit button opens the form in the main pane
	@Test
	@Config(qualifiers = "large")
	public void onATabletTheEditButtonOpensTheForm() throws Exception {
		HomeActivity home = event("1").home();
		HomeKit.tap(home, "My Profile");
		// The large qualifier gives the tablet layout, where the profile and the edit form replace
		// each other as the main fragment instead of starting activities.
		AppRunner.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag(HomeActivity.MAIN_FRAGMENT) instanceof MyProfileFragment);
		home.findViewById(R.id.edit_profile).performClick();
		AppRunner.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag(HomeActivity.MAIN_FRAGMENT) instanceof EditMyProfileFragment);
	}

	// ---- create or edit

	@Test
	public void editingSavesOnTheServerAndShowsTheNewDetails() throws Exception {
		Activity profile = openProfile(event("1").home());
		clickMenu(profile, 0);
		EditMyProfileActivity edit = next(EditMyProfileActivity.class);
		assertEquals("Manager", ((EditText) edit.findViewById(R.id.edit_position)).getText().toString());
		((EditText) edit.findViewById(R.id.edit_position)).setText("Director");
		EditText work = edit.findViewById(R.id.edit_work_phone);
		// Ten typed digits are formatted into a parenthesised area code and dashes as they are
		// entered. The server stores that formatted text.
		work.setText("2175550199");
		assertEquals("(217)-555-0199", work.getText().toString());
		edit.findViewById(R.id.btn_submit).performClick();

		toast("Your profile was saved.");
		AppRunner.waitFor(() -> edit.isFinishing());
		Map<String, Object> saved = serverAttendee("1");
		assertEquals("Director", saved.get("title"));
		assertEquals("(217)-555-0199", saved.get("office_phone"));
		// After saving, the form finishes and the profile view is started again with the new
		// values.
		MyProfileActivity shown = next(MyProfileActivity.class);
		settle();
		assertEquals("Director", text(shown, R.id.positionValue));
		assertEquals("(217)-555-0199", text(shown, R.id.workPhoneValue));
	}

	@Test
	public void aShortPhoneNumberIsRefused() throws Exception {
		Activity profile = openProfile(event("1").home());
		clickMenu(profile, 0);
		EditMyProfileActivity edit = next(EditMyProfileActivity.class);
		((EditText) edit.findViewById(R.id.edit_mobile_phone)).setText("55512");
		edit.findViewById(R.id.btn_submit).performClick();
		toast("Invalid Phone Number");
		assertEquals("Manager", serverAttendee("1").get("title"));
		assertFalse(edit.isFinishing());
	}

	@Test
	public void withoutAProfileTheModuleCreatesOne() throws Exception {
		// Signed in as "0", the module opens the create form.
		HomeActivity home = event("0").home();
		Activity edit = openProfile(home);
		assertTrue(edit instanceof EditMyProfileActivity);
		settle();
		// The submit area stays hidden until both first and last name are filled.
		assertFalse(edit.findViewById(R.id.container_submit_score).isShown());
		((EditText) edit.findViewById(R.id.edit_fname)).setText("Max");
		((EditText) edit.findViewById(R.id.edit_lname)).setText("Mustermann");
		settle();
		assertTrue(edit.findViewById(R.id.container_submit_score).isShown());
		((EditText) edit.findViewById(R.id.edit_organization)).setText("Muster AG");
		edit.findViewById(R.id.btn_submit).performClick();

		toast("Your profile was saved.");
		AppRunner.waitFor(() -> edit.isFinishing());
		// The server gives the new profile id 3, after the two seeded attendees. That id becomes
		// the device's attendee_id preference.
		Map<String, Object> created = serverAttendee("3");
		assertEquals("Max", created.get("first_name"));
		assertEquals("Muster AG", created.get("company_name"));
		assertEquals("3", com.melmebex.utility.TBUtils.getPreferences("attendee_id", "", home));
		MyProfileActivity shown = next(MyProfileActivity.class);
		settle();
		assertEquals("Max Mustermann", text(shown, R.id.profile_name));
	}

	// ---- photo

	/** Jane's edit form after the given permissions are granted and the photo dialog's item is chosen. */
	static EditMyProfileActivity choosePhoto(int item, String... permissions) throws Exception {
		HomeActivity home = event("1").home();
		// Permissions are granted before the form opens, so choosing a photo source goes straight
		// to the system intent. Dialog items 0, 1 and 2 take a photo, pick from the library and
		// delete the photo, as the tests show.
		shadowOf(home.getApplication()).grantPermissions(permissions);
		Activity profile = openProfile(home);
		clickMenu(profile, 0);
		EditMyProfileActivity edit = next(EditMyProfileActivity.class);
		edit.findViewById(R.id.profile_image).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		return edit;
	}

	@Test
	public void aNewPhotoFromTheCameraIsUploadedWithTheProfile() throws Exception {
		EditMyProfileActivity edit = choosePhoto(0, Manifest.permission.CAMERA);
		ShadowActivity.IntentForResult camera = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera writes its picture to the file the uri names.
		assertTrue(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath().endsWith("tempImage.jpg"));
		// Robolectric's camera writes nothing, so a real JPEG is written where the capture intent
		// asked. The RESULT_OK below carries no data, and the form reads the picture from that
		// file.
		File shot = new File(CONSTANTS.DIRECTORY_PATH, "tempImage.jpg");
		shot.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(shot)) {
			Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK, null);
		edit.findViewById(R.id.btn_submit).performClick();

		toast("Your profile was saved.");
		// The server stores the upload under the attendee's id with a .jpg suffix and updates
		// photo_name to match.
		AppRunner.waitFor(() -> "1.jpg".equals(serverAttendee("1").get("photo_name")));
		assertTrue(new File(EventServer.uploadDir(), "attendee/1.jpg").length() > 0);
		AppRunner.waitFor(() -> edit.isFinishing());
		assertEquals("http://127.0.0.1:8765/files/attendee/1.jpg",
				new AttendeeDAOImpl(edit).getAttendeesDetails("1").getPhoto_Name());
	}

	// Choosing the library and cancelling the pick keeps the current photo
	@Test
	public void cancellingALibraryPickKeepsThePhoto() throws Exception {
		EditMyProfileActivity edit = choosePhoto(1, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ShadowActivity.IntentForResult library = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, library.intent.getAction());
		// A cancelled pick leaves the form's photo unchanged, so saving keeps the seeded photo
		// name.
		shadowOf(edit).receiveResult(library.intent, Activity.RESULT_CANCELED, null);
		edit.findViewById(R.id.btn_submit).performClick();
		toast("Your profile was saved.");
		AppRunner.waitFor(() -> edit.isFinishing());
		assertEquals("jane.jpg", serverAttendee("1").get("photo_name"));
	}

	@Test
	public void deletingThePhotoRemovesItFromTheProfile() throws Exception {
		EditMyProfileActivity edit = choosePhoto(2);
		edit.findViewById(R.id.btn_submit).performClick();
		toast("Your profile was saved.");
		// Deleting the photo saves an empty photo_name. The local copy then no longer points at
		// the old photo.
		assertEquals("", serverAttendee("1").get("photo_name"));
		AppRunner.waitFor(() -> edit.isFinishing());
		assertNotEquals("http://127.0.0.1:8765/files/attendee/jane.jpg",
				new AttendeeDAOImpl(edit).getAttendeesDetails("1").getPhoto_Name());
	}
}
