/*
 * Tests lead retrieval and the QR badge under Robolectric. event builds an app with the Leads
 * module, a My Leads label, contact details on the second attendee row, and a qualifier
 * customization listing Hot, Budget and Follow up Date. openScanner grants the camera and opens
 * the scanner, and scan feeds a badge string straight into its scanner view. storedLeads reads
 * tb_user_leads_sync through DatabaseHandler, and handedOver skips permission-request intents to
 * find the next real hand-over. The tests cover scanning and duplicates, inactive attendees,
 * editing a lead's notes and qualifiers, contact actions, the lead-code dialog and its request
 * path, recreating the screen mid-request, camera refusal, and the badge image.
 */
package com.melmebex.leadretrieval;

import static com.google.common.util.concurrent.Uninterruptibles.awaitUninterruptibly;
import static com.melmebex.PersonalKit.clickMenu;
import static com.melmebex.PersonalKit.clickRow;
import static com.melmebex.PersonalKit.dialogShowing;
import static com.melmebex.PersonalKit.next;
import static com.melmebex.PersonalKit.press;
import static com.melmebex.PersonalKit.settle;
import static com.melmebex.PersonalKit.texts;
import static com.melmebex.PersonalKit.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.widget.ListView;

import com.melmebex.AppRunner;
import com.melmebex.CoreJobs;
import com.melmebex.HomeActivity;
import com.melmebex.PersonalKit;
import com.melmebex.R;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.myshow.MyShowMyLeadsListActivity;
import com.melmebex.topspot.MapActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import eventserver.EventServer;

/** Scan a badge into a lead, add or edit a lead, show my QR badge (phone). */
@RunWith(RobolectricTestRunner.class)
public class LeadJobsTest {

	@Before
	public void newProcess() {
		// Each test starts from PersonalKit's fresh process setup.
		PersonalKit.newProcess();
	}

	/** The lead scanner and My Leads; John Smith (badge U1002) has his contact details given. */
	static AppRunner event() throws Exception {
		AppRunner app = new AppRunner();
		PersonalKit.module(app, "LEADS", "Leads");
		PersonalKit.config(app, "text", "MyLeads", "My Leads", 1);
		JSONArray attendees = app.table("tb_attendees");
		// Index 1 is the second attendee row, the one badge U1002 leads to. Its phone, website,
		// handle and address feed the form and the contact-action checks.
		attendees.getJSONObject(1).put("phone", "5550102").put("website", "www.smith.example")
				.put("attendee_twitter_handle", "smithsupplies").put("address_1", "1 Main St");
		app.setTable("tb_attendees", attendees);
		// custom1 is split on "|", so the Qualifiers tab lists Hot, Budget and Follow up Date in
		// that order.
		app.setTable("tb_customization", new JSONArray().put(new JSONObject().put("customization_id", 2)
				.put("website_id", 571).put("fieldType", "Qualifier").put("custom1", "Hot|Budget|Follow up Date")
				.put("is_active", 1).put("updated_date", "2025-05-01 09:00:00")));
		return app;
	}

	static LeadsScannerActivity openScanner(HomeActivity home) {
		// Camera is granted before the scanner opens so its view can read badges. The last scanner
		// test leaves it ungranted and gets false from scan.
		shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		clickRow(home.findViewById(R.id.icon_grid), "Leads");
		return next(LeadsScannerActivity.class);
	}

	/** The camera reads a badge. */
	static void scan(LeadsScannerActivity scanner, String badge) {
		// scan returns false while the camera is not running, which the assert message names.
		assertTrue("camera off", scanner.detailFragment.mScannerView.scan(badge));
		AppRunner.waitFor(() -> true);
	}

	/** The leads stored on the device, as "name|notes|qualifiers". */
	static List<String> storedLeads() {
		List<String> rows = new ArrayList<>();
		DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
		db.open();
		// Rows are ordered by name and the three columns are joined with "|". A null column would
		// read as the word null, so the expected empty fields mean empty strings are stored.
		try (Cursor c = db.database.rawQuery("select name, notes, qualifiers from tb_user_leads_sync order by name", null)) {
			while (c.moveToNext()) {
				rows.add(c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2));
			}
		} finally {
			// Closing in finally releases the handler even when the query or a row read throws.
			db.close();
		}
		return rows;
	}

	// Scan a badge: the attendee it names becomes a new lead, saved into My Leads
	@Test
	public void aScannedBadgeOpensANewLeadForThatAttendee() throws Exception {
		LeadsScannerActivity scanner = openScanner(event().home());
		// The scanner first shows an info popup, which must be dismissed before badges are read.
		press("Lead Scan Popup Message.", DialogInterface.BUTTON_POSITIVE);

		scan(scanner, "U9999");
		press("This badge does not belong to an attendee of this event.", DialogInterface.BUTTON_POSITIVE);

		// A leading space and a trailing newline still find the attendee, so the scanned text is
		// trimmed before lookup. The attendee id passed on is "2".
		scan(scanner, " U1002\n");
		AddLeadActivity lead = next(AddLeadActivity.class);
		assertEquals("2", lead.getIntent().getStringExtra("EXTRA_ATTENDEE_ID"));
		List<String> shown = texts(lead.addLead.mRootView);
		assertTrue(shown.toString(), shown.containsAll(List.of("John", "Smith", "Manager", "Smith Supplies",
				"1 Main St, Springfield, USA", "john.smith@example.com", "5550102")));
		clickMenu(lead, lead.Save);
		toast("Lead saved.");
		assertTrue(lead.isFinishing());
		MyShowMyLeadsListActivity myLeads = next(MyShowMyLeadsListActivity.class);
		AppRunner.waitFor(() -> texts(myLeads.myCheckinsListFragment.mListView).contains("John Smith"));
		// A lead saved without edits stores empty notes and qualifiers.
		assertEquals(List.of("John Smith||"), storedLeads());

		// the same badge again is not a second lead
		scan(scanner, "U1002");
		press("This attendee is already in your leads.", DialogInterface.BUTTON_POSITIVE);
		// Still one stored lead after the duplicate scan.
		assertEquals(1, storedLeads().size());
	}

	// A badge of an attendee without a last name opens a lead under the first name
	@Test
	public void anAttendeeWithoutALastNameOpensALead() throws Exception {
		AddLeadActivity lead = leadFromBadgeOfJohnWith("last_name", "");
		// With an empty last name the form still shows the first name.
		assertTrue(texts(lead.addLead.mRootView).contains("John"));
	}

	/** The lead form that John Smith's badge opens, one field of his attendee row changed first. */
	static AddLeadActivity leadFromBadgeOfJohnWith(String column, Object value) throws Exception {
		// Changes one column of the second attendee row, then scans that attendee's badge, so each
		// caller can vary a single attendee field.
		AppRunner app = event();
		JSONArray attendees = app.table("tb_attendees");
		attendees.getJSONObject(1).put(column, value);
		app.setTable("tb_attendees", attendees);
		LeadsScannerActivity scanner = openScanner(app.home());
		press("Lead Scan Popup Message.", DialogInterface.BUTTON_POSITIVE);
		scan(scanner, "U1002");
		return next(AddLeadActivity.class);
	}

	// A badge of an attendee no longer active opens an empty lead form, and Save there saves nothing
	@Test
	public void savingTheFormOfAnInactiveAttendeeSavesNothing() throws Exception {
		// With is_active 0 the form opens empty, and Save stores no row.
		AddLeadActivity lead = leadFromBadgeOfJohnWith("is_active", 0);
		clickMenu(lead, lead.Save);
		assertEquals(List.of(), storedLeads());
	}

	/** The next screen or app the lead screen hands over to (permission requests aside). */
	static Intent handedOver() {
		AppRunner.waitFor(() -> true);
		Intent i;
		// Intents with the platform REQUEST_PERMISSIONS action are skipped. The loop returns the
		// first other intent, or null once none are left.
		do {
			i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		} while (i != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction()));
		return i;
	}

	// Add a lead with notes, qualifiers and a follow-up date, reach the contact, then edit it from My Leads
	@Test
	public void aLeadKeepsNotesQualifiersAndFollowUpAndIsEditedFromMyLeads() throws Exception {
		LeadsScannerActivity scanner = openScanner(event().home());
		press("Lead Scan Popup Message.", DialogInterface.BUTTON_POSITIVE);
		scan(scanner, "U1002");
		AddLeadActivity lead = next(AddLeadActivity.class);
		AddLeadFragment form = lead.addLead;
		settle();
		// Tab 0 is Notes and tab 1 is Qualifiers.
		assertEquals(List.of("Notes", "Qualifiers"), List.of(form.mItems.get(0).title, form.mItems.get(1).title));
		form.noteView.setText("Wants a demo.");
		ListView qualifiers = form.mViewPager.findViewById(R.id.detail_list);
		// Clicking a qualifier row selects it. Follow up Date also opens a date-picker dialog
		// fragment.
		clickRow(qualifiers, "Hot");
		clickRow(qualifiers, "Follow up Date");
		AppRunner.waitFor(() -> lead.getSupportFragmentManager().findFragmentByTag("date_picker_dialog") != null);
		DatePickerDialog picker = (DatePickerDialog) ((LeadCallFollowUpDatePickerDialogFragment) lead.getSupportFragmentManager()
				.findFragmentByTag("date_picker_dialog")).getDialog();
		// DatePicker months are zero-based, so month index 5 appears as 06 in the qualifier label.
		picker.updateDate(2025, 5, 12);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertTrue(texts(qualifiers).contains("Follow up Date - [2025-06-12]"));

		// contact actions hand over to the dialer, mail, browser and the map
		while (handedOver() != null) {
			// the screens started on the way here
		}
		// The loop above drained every intent started so far, so each handedOver below sees only
		// what its own click starts.
		form.mRootView.findViewById(R.id.btn_lead_mobile_phone).performClick();
		// The phone button first asks the user to confirm the number. The positive button then
		// starts ACTION_CALL with a tel: Uri.
		press("5550102", DialogInterface.BUTTON_POSITIVE);
		Intent call = handedOver();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:5550102", call.getDataString());
		form.mRootView.findViewById(R.id.btn_lead_email).performClick();
		// Mail is sent through a chooser, so the ACTION_SEND intent is read from the chooser's
		// EXTRA_INTENT.
		Intent mail = handedOver().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("john.smith@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		form.mRootView.findViewById(R.id.btn_lead_website).performClick();
		// The stored website has no scheme, and the app adds one before viewing it.
		assertEquals("http://www.smith.example", handedOver().getDataString());
		form.mRootView.findViewById(R.id.btn_twitter_handle).performClick();
		// The handle alone is stored, and the button builds a full profile URL from it.
		assertEquals("http://twitter.com/smithsupplies", handedOver().getDataString());
		form.mRootView.findViewById(R.id.lead_mapit).performClick();
		Intent map = handedOver();
		// Map It starts the app's MapActivity with the attendee's full address in extra_address.
		assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("1 Main St, Springfield, USA", map.getStringExtra("extra_address"));

		clickMenu(lead, lead.Save);
		toast("Lead saved.");
		// Qualifiers are stored joined with "|" in list order, with the chosen date inside the
		// Follow up Date label.
		assertEquals(List.of("John Smith|Wants a demo.|Hot|Follow up Date - [2025-06-12]"), storedLeads());

		MyShowMyLeadsListActivity myLeads = next(MyShowMyLeadsListActivity.class);
		AppRunner.waitFor(() -> myLeads.myCheckinsListFragment.mListView.getCount() == 1);
		clickRow(myLeads.myCheckinsListFragment.mListView, "John Smith");
		AddLeadActivity edit = next(AddLeadActivity.class);
		settle();
		// Opened from My Leads, the form shows the HOME menu item.
		assertTrue(PersonalKit.menu(edit).findItem(edit.HOME).isVisible());
		assertEquals("Wants a demo.", edit.addLead.noteView.getText().toString());
		ListView kept = edit.addLead.mViewPager.findViewById(R.id.detail_list);
		assertEquals("Hot|Follow up Date - [2025-06-12]", edit.addLead.qualifierAdapter.getSelectedItemSepratedWith("|"));
		// Clicking Hot again deselects it, so only the follow-up qualifier is stored after the
		// second save.
		clickRow(kept, "Hot");
		edit.addLead.noteView.setText("Demo booked.");
		clickMenu(edit, edit.Save);
		toast("Lead saved.");
		assertTrue(edit.isFinishing());
		assertEquals(List.of("John Smith|Demo booked.|Follow up Date - [2025-06-12]"), storedLeads());
	}

	// With lead authentication the exhibitor's code comes before the camera; a wrong code is refused
	@Test
	public void theExhibitorsLeadCodeUnlocksTheScanner() throws Exception {
		AppRunner app = event();
		PersonalKit.config(app, "feature", "LeadAuthentication", null, "1");
		PersonalKit.signInAs(app, "1", "Attendee");
		LeadsScannerActivity scanner = openScanner(app.home());
		LeadAuthenticationDialog code = codeDialog(scanner);
		// Until a code is accepted, scan returns false.
		assertFalse(scanner.detailFragment.mScannerView.scan("U1002"));

		code.getView().findViewById(R.id.buttonSubmit).performClick();
		// An empty code gives a toast and a wrong code gives a dialog. The accepted code sets
		// KEY_LEAD_AUTHENTICATED and sends exactly one row holding the code and the device id.
		toast("Please enter your code.");
		code.edtLeadCode.setText("NOPE");
		code.getView().findViewById(R.id.buttonSubmit).performClick();
		press("This code is not valid.", DialogInterface.BUTTON_POSITIVE);
		code.edtLeadCode.setText("acme101");
		code.getView().findViewById(R.id.buttonSubmit).performClick();
		press("Your code was accepted.", DialogInterface.BUTTON_POSITIVE);

		assertTrue(com.melmebex.utility.TBUtils.getPreferences("KEY_LEAD_AUTHENTICATED", false, scanner));
		List<Map<String, Object>> sent = EventServer.rows("571", "srv_lead_authentications");
		assertEquals(1, sent.size());
		assertEquals("acme101", sent.get(0).get("code"));
		assertEquals(PersonalKit.ANDROID_ID, sent.get(0).get("unique_device_id"));
		scan(scanner, "U1002");
		assertEquals("2", next(AddLeadActivity.class).getIntent().getStringExtra("EXTRA_ATTENDEE_ID"));
	}

	/** The lead code dialog the scanner opens first when lead authentication is on. */
	static LeadAuthenticationDialog codeDialog(LeadsScannerActivity scanner) {
		AppRunner.waitFor(() -> scanner.getSupportFragmentManager().findFragmentByTag("lead_authentication_dialog") != null);
		// The dialog is looked up by tag after waiting, since it is added to the scanner
		// asynchronously.
		return (LeadAuthenticationDialog) scanner.getSupportFragmentManager().findFragmentByTag("lead_authentication_dialog");
	}

	// The scanner is turned while the lead code is being checked
	@Test
	public void theScannerTurnedWhileTheCodeIsChecked() throws Exception {
		AppRunner app = event();
		PersonalKit.config(app, "feature", "LeadAuthentication", null, "1");
		PersonalKit.signInAs(app, "1", "Attendee");
		LeadsScannerActivity scanner = openScanner(app.home());
		LeadAuthenticationDialog code = codeDialog(scanner);
		code.edtLeadCode.setText("acme101");

		// The app's background tasks run one after another; a held one keeps the code's request
		// waiting until the screen has turned.
		CountDownLatch turned = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(() -> awaitUninterruptibly(turned));
		code.getView().findViewById(R.id.buttonSubmit).performClick();
		// recreate rebuilds the activity while the code request is still queued behind the held
		// task.
		scanner.recreate();
		turned.countDown();
		CoreJobs.settle();
		// Exactly one request reaches the server even though the screen was rebuilt in between.
		assertEquals(1, EventServer.rows("571", "srv_lead_authentications").size());
	}

	@Test
	public void withoutACodeTheExhibitorMayAskForOneOrLeave() throws Exception {
		AppRunner app = event();
		PersonalKit.config(app, "feature", "LeadAuthentication", null, "1");
		HomeActivity home = app.home();
		LeadsScannerActivity scanner = openScanner(home);
		AppRunner.waitFor(() -> scanner.getSupportFragmentManager().findFragmentByTag("lead_authentication_dialog") != null);
		LeadAuthenticationDialog code = (LeadAuthenticationDialog) scanner.getSupportFragmentManager()
				.findFragmentByTag("lead_authentication_dialog");
		code.edtFirstName.setText("Ann Booth");
		// An address with no dot after "@" is refused with a toast before anything is sent.
		code.edtEmail.setText("ann@acme");
		code.getView().findViewById(R.id.buttonSend).performClick();
		toast("Please enter valid email address.");
		code.edtEmail.setText("ann@acme.com");
		code.getView().findViewById(R.id.buttonSend).performClick();
		dialogShowing("Your request has been sent.");
		List<Map<String, Object>> asked = EventServer.rows("571", "srv_lead_code_requests");
		assertEquals("ann@acme.com", asked.get(0).get("email"));
		assertEquals("Ann Booth", asked.get(0).get("name"));
		// the request closes the code dialog, and without a code the scanner is left
		assertTrue(scanner.isFinishing());

		// Opening the scanner again shows the dialog again, and its Cancel button also finishes
		// the scanner.
		LeadsScannerActivity again = openScanner(home);
		AppRunner.waitFor(() -> again.getSupportFragmentManager().findFragmentByTag("lead_authentication_dialog") != null);
		((LeadAuthenticationDialog) again.getSupportFragmentManager().findFragmentByTag("lead_authentication_dialog"))
				.getView().findViewById(R.id.buttonCancel).performClick();
		AppRunner.waitFor(() -> true);
		assertTrue(again.isFinishing());
	}

	@Test
	public void theScannerAsksForTheCameraAndWithoutItReadsNothing() throws Exception {
		// HomeKit.home is used instead of openScanner, so the camera is not granted beforehand and
		// the scanner asks for it.
		HomeActivity home = com.melmebex.HomeKit.home(event());
		clickRow(home.findViewById(R.id.icon_grid), "Leads");
		LeadsScannerActivity scanner = next(LeadsScannerActivity.class);
		AppRunner.waitFor(() -> true);
		Intent ask = shadowOf(scanner).getNextStartedActivityForResult().intent;
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", ask.getAction());
		// The request names only the camera permission.
		assertEquals(List.of(Manifest.permission.CAMERA),
				List.of(ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")));
		assertFalse(scanner.detailFragment.mScannerView.scan("U1002"));

		// After the denial the refusal toast shows, and the scanner still reads nothing.
		com.melmebex.HomeKit.answerPermissions(scanner, ask, android.content.pm.PackageManager.PERMISSION_DENIED);
		toast("CAMERA permission was NOT granted.");
		assertFalse(scanner.detailFragment.mScannerView.scan("U1002"));
	}

	// My QR badge: the signed-in attendee's QR image, fetched from the event's server
	@Test
	public void myQrBadgeShowsTheAttendeesCodeImage() throws Exception {
		AppRunner app = new AppRunner();
		PersonalKit.module(app, "MYQRIMAGE", "My Badge");
		PersonalKit.signInAs(app, "1", "Attendee");
		JSONArray attendees = app.table("tb_attendees");
		// The qrcode column names a file under files/qrcodes on the event server, and the test
		// writes a 90 by 60 PNG there.
		attendees.getJSONObject(0).put("qrcode", "jane-qr.png");
		app.setTable("tb_attendees", attendees);
		java.io.File image = app.eventDir.resolve("files/qrcodes/jane-qr.png").toFile();
		image.getParentFile().mkdirs();
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(image)) {
			android.graphics.Bitmap.createBitmap(90, 60, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		HomeActivity home = app.home();
		clickRow(home.findViewById(R.id.icon_grid), "My Badge");
		ViewBarCodeActivity badge = next(ViewBarCodeActivity.class);
		android.widget.ImageView view = badge.findViewById(R.id.imageBarcode);
		// Both a BitmapDrawable and the spinner set to GONE are awaited, so the asserts run only
		// after loading has ended.
		AppRunner.waitFor(() -> view.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
				&& badge.findViewById(R.id.spinner_progress).getVisibility() == android.view.View.GONE);
		android.graphics.Bitmap shown = ((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap();
		assertEquals(90, shown.getWidth());
		assertEquals(60, shown.getHeight());
		// The image loader's disc cache holds the file under the event server's URL, which shows
		// the image was fetched from that server and cached.
		assertTrue(com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiscCache()
				.get("http://127.0.0.1:8765/files/qrcodes/jane-qr.png").exists());
	}

	@Test
	public void withoutASignInTheBadgeShowsTheTip() throws Exception {
		AppRunner app = new AppRunner();
		PersonalKit.module(app, "MYQRIMAGE", "My Badge");
		HomeActivity home = app.home();
		clickRow(home.findViewById(R.id.icon_grid), "My Badge");
		ViewBarCodeActivity badge = next(ViewBarCodeActivity.class);
		// Without a sign-in the empty view shows the tip and the barcode image is hidden.
		assertTrue(texts(badge.findViewById(R.id.list_empty_view)).contains("First Time Login My QR Image Tip."));
		assertEquals(android.view.View.GONE, badge.findViewById(R.id.imageBarcode).getVisibility());
	}

	@Test
	public void anAttendeeWithoutACodeImageIsToldSo() throws Exception {
		AppRunner signedIn = new AppRunner();
		PersonalKit.module(signedIn, "MYQRIMAGE", "My Badge");
		PersonalKit.signInAs(signedIn, "1", "Attendee");
		HomeActivity home = signedIn.home();
		clickRow(home.findViewById(R.id.icon_grid), "My Badge");
		ViewBarCodeActivity none = next(ViewBarCodeActivity.class);
		// The attendee is signed in, but the row has no qrcode, so the screen says no image was
		// found.
		assertTrue(texts(none.findViewById(R.id.list_empty_view)).contains("QR code image not found."));
	}
}
