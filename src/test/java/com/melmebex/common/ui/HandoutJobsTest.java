/*
 * Robolectric tests for an exhibitor's handout list. openHandouts() seeds four handout rows, sets
 * the export flag and writes one file to the server folder. It then walks from the home screen
 * through the exhibitor list and detail to the handouts. The tests cover listing, opening through
 * the online viewer or a viewer app, offline and failed downloads, mailing a selection through the
 * event server, and a rotation during a download. Rows are tapped with tapRow(); started intents
 * are read with next().
 */
package com.melmebex.common.ui;

import static com.google.common.util.concurrent.Uninterruptibles.awaitUninterruptibly;
import static com.melmebex.HomeKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ListView;

import com.melmebex.AppRunner;
import com.melmebex.CoreJobs;
import com.melmebex.HomeActivity;
import com.melmebex.HomeKit;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.exhibitor.ExhibitorDetailActivity;
import com.melmebex.exhibitor.ExhibitorListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import eventserver.EventServer;

@RunWith(RobolectricTestRunner.class)
public class HandoutJobsTest {

	/**
	 * Content of acme-products.pdf on the server; the downloaded copy is compared against it.
	 */
	static final byte[] PDF = "%PDF-1.4 brochure".getBytes(StandardCharsets.US_ASCII);

	@Before
	public void newProcess() {
		HomeKit.newProcess();
	}

	/** An exhibitor with three handouts (two files on the server, one link elsewhere), opened from its detail. */
	static HandoutActivity openHandouts(String export) throws Exception {
		// "acme-catalogue.pdf" is never written to the server folder, so the Catalogue handout's
		// file is missing by default.
		return openHandouts(export, "acme-catalogue.pdf");
	}

	/** The same, with the Catalogue handout's file named catalogueFile. */
	static HandoutActivity openHandouts(String export, String catalogueFile) throws Exception {
		AppRunner app = new AppRunner();
		// The export flag arrives as the string "0" or "1"; only "1" offers the export menu item.
		setConfigValue(app, "feature", "HasHandoutExport", export, null);
		// "Brochures" becomes the screen title and appears in the export prompts checked below.
		setConfigValue(app, "text", "Exhibitors_Handouts", 1, "Brochures");
		// Handout 2 is a link with is_pdf 0, and handout 4 belongs to exhibitor 2; the list must
		// show only exhibitor 1's three.
		app.setTable("tb_exhibitor_handouts", rows(
				row("handout_id", 1, "exhibitor_id", 1, "website_id", 571, "handout_name", "Product sheet",
						"handout_file_name", "acme-products.pdf", "is_pdf", 1, "is_active", 1, "order_index", 1),
				row("handout_id", 2, "exhibitor_id", 1, "website_id", 571, "handout_name", "Price list",
						"handout_file_name", "www.acme.example/prices.docx", "is_pdf", 0, "is_active", 1, "order_index", 2),
				row("handout_id", 3, "exhibitor_id", 1, "website_id", 571, "handout_name", "Catalogue",
						"handout_file_name", catalogueFile, "is_pdf", 1, "is_active", 1, "order_index", 3),
				row("handout_id", 4, "exhibitor_id", 2, "website_id", 571, "handout_name", "Other exhibitor's",
						"handout_file_name", "bright.pdf", "is_pdf", 1, "is_active", 1, "order_index", 1)));
		Files.createDirectories(app.eventDir.resolve("files/handouts"));
		// Only acme-products.pdf exists under files/handouts.
		Files.write(app.eventDir.resolve("files/handouts/acme-products.pdf"), PDF);
		ExhibitorListActivity list = open(home(app), "Exhibitors", ExhibitorListActivity.class);
		waitForText(list, "Acme Displays");
		rowView((ListView) list.findViewById(R.id.list), 0).performClick();
		ExhibitorDetailActivity detail = (ExhibitorDetailActivity) AppRunner.followIntent(next());
		// The handout button is shown only once the detail has loaded, so the test waits for it to
		// be visible before clicking.
		AppRunner.waitFor(() -> detail.findViewById(R.id.btn_hand_out) != null && detail.findViewById(R.id.btn_hand_out).isShown());
		detail.findViewById(R.id.btn_hand_out).performClick();
		Intent intent = next();
		assertEquals(HandoutActivity.class.getName(), intent.getComponent().getClassName());
		HandoutActivity handouts = (HandoutActivity) AppRunner.followIntent(intent);
		// The adapter is set asynchronously; callers may read the list only after this.
		AppRunner.waitFor(() -> list(handouts).getAdapter() != null);
		return handouts;
	}

	static ListView list(HandoutActivity activity) {
		return activity.findViewById(R.id.list_handout);
	}

	static void tapRow(HandoutActivity activity, int position) {
		ListView lv = list(activity);
		// The row view comes from the adapter because the list may not have laid out children yet.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
		// An always-true condition: waitFor returns at its first check, so the only effect is
		// whatever AppRunner.waitFor runs before checking.
		AppRunner.waitFor(() -> true);
	}

	@Test
	public void theExhibitorsHandoutsAreListedAndExportOnlyWhereTheEventAllowsIt() throws Exception {
		HandoutActivity handouts = openHandouts("0");
		assertEquals("Brochures", handouts.getTitle());
		assertEquals(Arrays.asList("Product sheet", "Price list", "Catalogue"), listTexts(list(handouts)));
		// With export "0" the menu has no item with that id.
		assertNull(optionsMenu(handouts).findItem(809));
	}

	@Test
	public void aHandoutWhoseFileNameEndsWithADotIsListed() throws Exception {
		// "catalogue." has no type after its dot
		HandoutActivity handouts = openHandouts("0", "catalogue.");
		assertEquals(Arrays.asList("Product sheet", "Price list", "Catalogue"), listTexts(list(handouts)));
	}

	@Test
	public void withoutAViewerAppHandoutsOpenInTheOnlineViewer() throws Exception {
		HandoutActivity handouts = openHandouts("1");
		tapRow(handouts, 0);
		// For handouts the file address is URL-encoded into the viewer address.
		assertEquals("http://docs.google.com/gview?url=http%3A%2F%2F127.0.0.1%3A8765%2Ffiles%2Fhandouts%2Facme-products.pdf",
				next().getDataString());
		tapRow(handouts, 1);
		// A non-PDF link handout uses the https embedded viewer, with only its path part encoded.
		assertEquals("https://docs.google.com/gview?embedded=true&url=www.acme.example%2Fprices.docx", next().getDataString());
	}

	@Test
	public void withAViewerAppAHandoutIsDownloadedOnceAndOpened() throws Exception {
		HandoutActivity handouts = openHandouts("1");
		installPdfViewer(handouts);
		tapRow(handouts, 0);
		AppRunner.waitFor(() -> shadowOf(handouts.getApplication()).peekNextStartedActivity() != null);
		Intent view = next();
		assertEquals("application/pdf", view.getType());
		assertTrue(view.getDataString().startsWith("content://com.melmebex.provider/"));
		// Downloads are stored in the handout directory, not in the PDF directory the module
		// downloads use.
		File copy = new File(((TBApplication) handouts.getApplication()).getHandoutDirectoryPath(), "acme-products.pdf");
		assertArrayEquals(PDF, Files.readAllBytes(copy.toPath()));

		// offline, a handout not yet downloaded can't be had; the one downloaded still opens
		ConnectivityManager cm = (ConnectivityManager) handouts.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app treat the device as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		tapRow(handouts, 2);
		assertEquals("Please connect to Internet.", ShadowToast.getTextOfLatestToast());
		assertNull(next());
		tapRow(handouts, 0);
		// The already-downloaded handout still opens offline, through the same content address as
		// before.
		assertEquals(view.getDataString(), next().getDataString());
	}

	@Test
	public void aMissingFileIsReportedAndOpenedInTheOnlineViewer() throws Exception {
		HandoutActivity handouts = openHandouts("1");
		installPdfViewer(handouts);
		tapRow(handouts, 2);
		AppRunner.waitFor(() -> shadowOf(handouts.getApplication()).peekNextStartedActivity() != null);
		// A failed download shows a toast and then falls back to the online viewer for that file.
		assertEquals(handouts.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
		assertEquals("http://docs.google.com/gview?url=http%3A%2F%2F127.0.0.1%3A8765%2Ffiles%2Fhandouts%2Facme-catalogue.pdf",
				next().getDataString());
		// a later download still lands in the handouts folder
		tapRow(handouts, 0);
		AppRunner.waitFor(() -> shadowOf(handouts.getApplication()).peekNextStartedActivity() != null);
		// A failure must not change where later downloads are stored.
		assertTrue(new File(((TBApplication) handouts.getApplication()).getHandoutDirectoryPath(), "acme-products.pdf").isFile());
	}

	@Test
	public void aSelectionOfHandoutsIsMailedThroughTheServer() throws Exception {
		HandoutActivity handouts = openHandouts("1");
		Menu menu = optionsMenu(handouts);
		assertEquals("Export", menu.findItem(809).getTitle().toString());
		// Item 809 switches between Export and Send; choosing it in the Export state enters
		// selection mode.
		handouts.onOptionsItemSelected(menu.findItem(809));
		AppRunner.waitFor(() -> true);
		assertTrue(shownTexts(handouts.findViewById(R.id.handout_header)).contains("Select Brochures to export"));
		menu = optionsMenu(handouts);
		assertEquals("Send", menu.findItem(809).getTitle().toString());
		// Send stays disabled until an email address is typed.
		assertFalse(menu.findItem(809).isEnabled());

		EditText email = handouts.findViewById(R.id.email);
		email.setText("buyer@expo.test");
		AppRunner.waitFor(() -> true);
		menu = optionsMenu(handouts);
		assertTrue(menu.findItem(809).isEnabled());

		// nothing chosen yet
		handouts.onOptionsItemSelected(menu.findItem(809));
		assertEquals("Please select at least one of Brochures.", ShadowToast.getTextOfLatestToast());

		// Rows 0 and 2 are handout ids 1 and 3, sent below as "1,3".
		tapRow(handouts, 0);
		tapRow(handouts, 2);
		email.setText("buyer at mail");
		handouts.onOptionsItemSelected(menu.findItem(809));
		assertEquals(handouts.getString(R.string.enter_valid_email_address), ShadowToast.getTextOfLatestToast());
		// An invalid address is rejected before anything reaches the server.
		assertTrue(EventServer.rows("571", "srv_exports").isEmpty());

		email.setText("buyer@expo.test");
		handouts.onOptionsItemSelected(menu.findItem(809));
		// Waits for both the server row and the confirmation dialog, since they arrive separately.
		AppRunner.waitFor(() -> !EventServer.rows("571", "srv_exports").isEmpty()
				&& ShadowAlertDialog.getLatestAlertDialog() != null);
		List<Map<String, Object>> sent = EventServer.rows("571", "srv_exports");
		assertEquals("buyer@expo.test", sent.get(0).get("email"));
		assertEquals("1,3", sent.get(0).get("handouts"));
		assertEquals("exhibitor", sent.get(0).get("type"));
		AppRunner.waitFor(() -> AppRunner.visibleTexts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView())
				.contains("The files were sent to buyer@expo.test."));
		// After a successful send the selection header hides and the item reads Export again.
		assertFalse(handouts.findViewById(R.id.handout_header).isShown());
		assertEquals("Export", optionsMenu(handouts).findItem(809).getTitle().toString());
	}

	@Test
	public void turningTheDeviceWhileAHandoutDownloadsIsHarmless() throws Exception {
		HandoutActivity handouts = openHandouts("1");
		installPdfViewer(handouts);
		// The app's background tasks run one after another; a held one keeps the download waiting
		// until the device is turned.
		CountDownLatch turned = new CountDownLatch(1);
		// Blocks the serial AsyncTask queue so the download tapped next stays queued until after
		// the rotation.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> awaitUninterruptibly(turned));
		tapRow(handouts, 0);
		// CoreJobs.busy() is true here because the download is still queued.
		assertTrue(CoreJobs.busy());
		// Rebuilds the activity while the download waits; the released download must finish
		// without the original screen.
		handouts.recreate();
		turned.countDown();
		CoreJobs.settle();
		assertFalse(CoreJobs.busy());
	}
}
