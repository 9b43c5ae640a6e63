/*
 * Robolectric tests that drive the photo gallery module the way a user would: browsing,
 * refreshing, uploading from the library picker or the camera, and e-mailing a selection. Each
 * test builds an event whose gallery table holds N active photos plus one inactive one, opens the
 * grid from the home icon grid, and then acts on the screen. Results are read back from the rows
 * the local event server records and from toasts or dialogs. The grid is polled with waitFor,
 * because photos load after the activity opens. A fresh process is started before each test, so
 * nothing saved by one test reaches the next.
 */
package com.melmebex.photogallary;

import static com.melmebex.PersonalKit.clickMenu;
import static com.melmebex.PersonalKit.clickRow;
import static com.melmebex.PersonalKit.dialogShowing;
import static com.melmebex.PersonalKit.menu;
import static com.melmebex.PersonalKit.next;
import static com.melmebex.PersonalKit.press;
import static com.melmebex.PersonalKit.settle;
import static com.melmebex.PersonalKit.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import com.melmebex.AppRunner;
import com.melmebex.HomeActivity;
import com.melmebex.PersonalKit;
import com.melmebex.R;
import com.melmebex.customImagePicker.CustomGalleryActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import eventserver.EventServer;

/** Browse the photo gallery, upload photos, e-mail photos (phone). */
@RunWith(RobolectricTestRunner.class)
public class GalleryJobsTest {

	@Before
	public void newProcess() {
		PersonalKit.newProcess();
	}

	/**
	 * Adds an active GALLERY module labelled Photos to the config, then writes rows with ids
	 * 1..photos. Each row's date string ends in its id, so a larger id is newer for the counts
	 * these tests use (at most 6). With photos = 3 the table holds p1..p3 plus hidden.jpg, and the
	 * grid is expected to count 3.
	 */
	static AppRunner event(int photos) throws Exception {
		AppRunner app = new AppRunner();
		JSONObject config = app.config();
		config.getJSONArray("module").put(new JSONObject().put("label", "GALLERY").put("icon_name", "Photos")
				.put("is_active", 1).put("passcode", "").put("sort_order", 20));
		app.setConfig(config);
		JSONArray rows = new JSONArray();
		for (int i = 1; i <= photos; i++) {
			rows.put(new JSONObject().put("photo_id", i).put("user_id", 9).put("pic_filename", "p" + i + ".jpg")
					.put("is_active", 1).put("updated_date", "2025-06-1" + i + " 10:00:00"));
		}
		// The inactive row must never reach the grid, and its id 99 is the boundary uploaded()
		// uses to tell seeded rows from uploaded ones.
		rows.put(new JSONObject().put("photo_id", 99).put("user_id", 9).put("pic_filename", "hidden.jpg")
				.put("is_active", 0).put("updated_date", "2025-06-01 10:00:00"));
		app.setTable("tb_photo_gallery", rows);
		return app;
	}

	/**
	 * Tapping the Photos tile starts the grid activity; the wait for a non-empty adapter keeps
	 * tests from reading the grid before the photo list has arrived.
	 */
	static PhotoGridActivity open(HomeActivity home) {
		clickRow(home.findViewById(R.id.icon_grid), "Photos");
		PhotoGridActivity grid = next(PhotoGridActivity.class);
		AppRunner.waitFor(() -> grid(grid).getCount() > 0);
		return grid;
	}

	static GridView grid(Activity a) {
		return a.findViewById(R.id.photo_grid);
	}

	static PhotoGridFragment fragment(PhotoGridActivity a) {
		return a.photoGridFragment;
	}

	/**
	 * settle() before the click lets the grid lay out its children, so getChildAt(position) can
	 * return a view. The position is passed as both position and id, and settle() after lets the
	 * click's effects, such as a started activity, run.
	 */
	static void tap(GridView grid, int position) {
		settle();
		grid.performItemClick(grid.getChildAt(position), position, position);
		settle();
	}

	/**
	 * The content starts with "JPEG " so upload tests can check that the server stored these
	 * bytes; the file sits in the app cache dir, where the picker result can point at it by a file
	 * uri.
	 */
	static File picture(String name) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		Files.write(f.toPath(), ("JPEG " + name).getBytes());
		return f;
	}

	/**
	 * Keeps only server rows whose id is above 99; event() seeds ids 1..photos and 99, so what
	 * remains are rows the server added on upload.
	 */
	static List<Map<String, Object>> uploaded() {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> r : EventServer.rows("571", "tb_photo_gallery")) {
			if (Integer.parseInt(String.valueOf(r.get("photo_id"))) > 99) {
				rows.add(r);
			}
		}
		return rows;
	}

	// ---- browse

	@Test
	public void theGridShowsTheActivePhotosNewestFirstAndATapOpensThatPhoto() throws Exception {
		// Newest first means p3, p2, p1 by updated date, with hidden.jpg left out. Tapping
		// position 1 must open the detail pager at page 1 of 3, which is p2.
		PhotoGridActivity screen = open(event(3).home());
		assertEquals(3, grid(screen).getCount());
		List<String> thumbs = new ArrayList<>();
		for (PhotoModel p : fragment(screen).mItems) {
			thumbs.add(p.getThumbURL());
		}
		assertEquals(List.of("http://127.0.0.1:8765/files/gallery/p3.jpg", "http://127.0.0.1:8765/files/gallery/p2.jpg",
				"http://127.0.0.1:8765/files/gallery/p1.jpg"), thumbs);

		tap(grid(screen), 1);
		PhotoDetailActivity detail = next(PhotoDetailActivity.class);
		androidx.viewpager.widget.ViewPager pager = detail.findViewById(R.id.pager);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("http://127.0.0.1:8765/files/gallery/p2.jpg", PhotoDetailFragment.imageUrls.get(pager.getCurrentItem()).getPic_filename());
	}

	@Test
	public void refreshAddsThePhotosTheServerGotSince() throws Exception {
		AppRunner app = event(2);
		PhotoGridActivity screen = open(app.home());
		JSONArray rows = app.table("tb_photo_gallery");
		// The added row carries the latest date of all rows, so after the refresh it is expected
		// at index 0 and the count goes from 2 to 3.
		rows.put(new JSONObject().put("photo_id", 5).put("user_id", 9).put("pic_filename", "new.jpg")
				.put("is_active", 1).put("updated_date", "2025-06-20 10:00:00"));
		app.setTable("tb_photo_gallery", rows);
		app.load();
		clickMenu(screen, screen.MENU_REFRESH);
		AppRunner.waitFor(() -> grid(screen).getCount() == 3);
		assertEquals("http://127.0.0.1:8765/files/gallery/new.jpg", fragment(screen).mItems.get(0).getThumbURL());
	}

	// ---- upload

	@Test
	public void photosPickedFromTheLibraryAreUploadedAndShown() throws Exception {
		HomeActivity home = event(1).home();
		// Storage permission is granted up front so choosing the library goes straight to the
		// picker instead of a permission request.
		shadowOf(home.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		PhotoGridActivity screen = open(home);
		clickMenu(screen, screen.MENU_ADD);
		// In the Add dialog, item 1 is the photo library and item 0 the camera.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

		// The hand-off has two steps: the grid starts the custom multiple-pick activity, and that
		// activity starts the system GET_CONTENT chooser. The test answers the chooser with a
		// ClipData of two file uris. Once the picker finishes, the test forwards its result code
		// and intent to the grid by hand.
		ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals("com.melmebex.ACTION_MULTIPLE_PICK", pick.intent.getAction());
		CustomGalleryActivity picker = (CustomGalleryActivity) AppRunner.followIntent(pick.intent);
		ShadowActivity.IntentForResult system = shadowOf(picker).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, system.intent.getAction());
		Intent chosen = new Intent();
		ClipData clip = ClipData.newRawUri("photos", Uri.fromFile(picture("beach.jpg")));
		clip.addItem(new ClipData.Item(Uri.fromFile(picture("stage.jpg"))));
		chosen.setClipData(clip);
		shadowOf(picker).receiveResult(system.intent, Activity.RESULT_OK, chosen);
		assertTrue(picker.isFinishing());
		shadowOf(screen).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

		// Confirming starts the upload of both files; the toast reports the count, and the server
		// then holds two new rows.
		press("Upload the selected photos?", DialogInterface.BUTTON_POSITIVE);
		toast("2 photos were uploaded.");
		assertEquals(2, uploaded().size());
		// The server stores each upload under gallery/ in its upload dir by the row's
		// pic_filename; the "JPEG " prefix shows the bytes came from picture().
		File stored = new File(EventServer.uploadDir(), "gallery/" + uploaded().get(0).get("pic_filename"));
		assertTrue(new String(Files.readAllBytes(stored.toPath())).startsWith("JPEG "));
		AppRunner.waitFor(() -> grid(screen).getCount() == 3);
	}

	@Test
	public void aPhotoTakenWithTheCameraIsUploaded() throws Exception {
		HomeActivity home = event(1).home();
		shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		PhotoGridActivity screen = open(home);
		clickMenu(screen, screen.MENU_ADD);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

		ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The output uri names the file the app expects the camera to fill.
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera writes its picture where the uri points: a file of the app's Pictures folder.
		assertEquals("com.melmebex.provider", output.getAuthority());
		// The test acts as the camera: it writes bytes to the Pictures file named by the uri's
		// last path segment, then returns RESULT_OK with no data intent.
		Files.write(new File(screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment()).toPath(),
				"JPEG from the camera".getBytes());
		shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
		press("Upload the selected photos?", DialogInterface.BUTTON_POSITIVE);
		toast("Your photo was uploaded.");
		assertEquals(1, uploaded().size());
		assertEquals("JPEG from the camera", new String(Files.readAllBytes(
				new File(EventServer.uploadDir(), "gallery/" + uploaded().get(0).get("pic_filename")).toPath())));
		AppRunner.waitFor(() -> grid(screen).getCount() == 2);
	}

	@Test
	public void withoutStoragePermissionNothingIsPicked() throws Exception {
		PhotoGridActivity screen = open(event(1).home());
		clickMenu(screen, screen.MENU_ADD);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// No permission was granted in this test, so the denial is delivered directly, with -1 as
		// the denied grant result for storage.
		fragment(screen).onRequestPermissionsResult(PhotoGridFragment.REQUEST_STORAGE,
				new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{-1});
		toast("Storage permission are NOT granted. You can not use this feature to show the Files, Media, Images.");
		Intent started;
		// Drains every activity started so far and fails if any of them targets the custom picker.
		while ((started = shadowOf(screen.getApplication()).getNextStartedActivity()) != null) {
			assertFalse(CustomGalleryActivity.class.getName().equals(String.valueOf(started.getComponent())));
		}
	}

	@Test
	public void uploadIsHiddenForTheGroupsTheEventNames() throws Exception {
		AppRunner app = event(1);
		// The customization lists user groups separated by "|". The user signs in as Attendee, one
		// of the listed groups, so the Add item must be absent from the menu, not just hidden.
		app.setTable("tb_customization", new JSONArray().put(new JSONObject().put("website_id", 571)
				.put("fieldType", "HidePhotoUploadForUsergroup").put("custom1", "Exhibitor|Attendee")));
		com.melmebex.PersonalKit.signInAs(app, "1", "Attendee");
		PhotoGridActivity screen = open(app.home());
		assertNull(menu(screen).findItem(screen.MENU_ADD));
	}

	// ---- e-mail photos

	@Test
	public void selectedPhotosAreSentToTheEmailAddress() throws Exception {
		PhotoGridActivity screen = open(event(3).home());
		// The first EXPORT tap switches the grid to share mode and hides Add. Positions 0 and 2
		// are p3 and p1, because the grid shows the newest first, so the export row lists ids
		// "3,1". The second EXPORT sends the selection and leaves share mode.
		clickMenu(screen, screen.MENU_EXPORT);
		assertTrue(screen.isChangeToShare);
		assertFalse(menu(screen).findItem(screen.MENU_ADD).isVisible());
		tap(grid(screen), 0);
		tap(grid(screen), 2);
		((EditText) screen.findViewById(R.id.email_id)).setText("jane@example.com");
		clickMenu(screen, screen.MENU_EXPORT);

		toast("The files were sent to jane@example.com.");
		List<Map<String, Object>> sent = EventServer.rows("571", "srv_exports");
		assertEquals(1, sent.size());
		assertEquals("jane@example.com", sent.get(0).get("email"));
		assertEquals("3,1", sent.get(0).get("photo_id"));
		assertFalse(screen.isChangeToShare);
	}

	@Test
	public void sendingChecksTheSelectionAndTheAddress() throws Exception {
		PhotoGridActivity screen = open(event(6).home());
		// Entering share mode and sending at once, with nothing selected, is refused with a toast.
		clickMenu(screen, screen.MENU_EXPORT);
		clickMenu(screen, screen.MENU_EXPORT);
		toast("Please select at least one photo to share.");

		// Six taps on six photos: the sixth is refused with a dialog, and the selection stays at
		// the limit of 5.
		for (int i = 0; i < 6; i++) {
			tap(grid(screen), i);
		}
		dialogShowing("You can select up to 5 photos.");
		assertEquals(5, fragment(screen).mAdapter.getSelected().size());

		EditText email = screen.findViewById(R.id.email_id);
		// An empty address and a malformed one each get their own toast, and neither may create an
		// export row.
		email.setText("");
		clickMenu(screen, screen.MENU_EXPORT);
		toast("Please enter an e-mail address.");
		email.setText("jane at example");
		clickMenu(screen, screen.MENU_EXPORT);
		toast("Please enter a valid e-mail address.");
		assertTrue(EventServer.rows("571", "srv_exports").isEmpty());

		// Cancel leaves share mode and clears the selection.
		clickMenu(screen, screen.MENU_CANCEL);
		assertFalse(screen.isChangeToShare);
		assertEquals(0, fragment(screen).mAdapter.getSelected().size());
	}

	@Test
	public void theShownPhotoIsSentFromItsDetail() throws Exception {
		PhotoGridActivity screen = open(event(3).home());
		// Position 2 is the oldest photo, id 1, so the export from its detail sends "1".
		tap(grid(screen), 2);
		PhotoDetailActivity detail = next(PhotoDetailActivity.class);
		clickMenu(detail, detail.MENU_EXPORT);
		ExportPhotoDialog dialog = (ExportPhotoDialog) detail.getSupportFragmentManager().findFragmentByTag("email_dialog");
		dialog.mEditText.setText("bad@address");
		// IME_ACTION_DONE submits the address as the keyboard's done key would; a bad address is
		// refused and the same dialog is reused for the retry.
		dialog.onEditorAction(dialog.mEditText, EditorInfo.IME_ACTION_DONE, (KeyEvent) null);
		toast("Please enter a valid e-mail address.");
		dialog.mEditText.setText("john@example.com");
		dialog.onEditorAction(dialog.mEditText, EditorInfo.IME_ACTION_DONE, (KeyEvent) null);
		toast("The files were sent to john@example.com.");
		assertEquals("1", EventServer.rows("571", "srv_exports").get(0).get("photo_id"));
	}
}
