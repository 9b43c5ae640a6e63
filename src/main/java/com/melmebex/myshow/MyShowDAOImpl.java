/*
 * Builds CSV text for the user's saved collections (booths, check-ins, city places, contacts,
 * leads and several schedule kinds) by querying local SQLite tables through mDatabase and through
 * the schedule and lead DAOs. When an export has rows, it writes a title line taken from the app
 * configuration. It then writes a header row whose configurable column names come from
 * TBConfiguration.getModuleLabels, followed by one row per item in which every text cell passes
 * through formatStringForCSV. Most exports wrap their queries in the base class's open() and
 * close(). Every id-based helper except getEventParentName uses mDatabase without opening it, so
 * these helpers depend on that surrounding open(). Exports that catch exceptions print them and
 * return whatever text was built up to the failure.
 */
package com.melmebex.myshow;

import android.content.Context;
import android.database.Cursor;
import android.net.ParseException;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melmebex.app.TBApplication;
import com.melmebex.commonImpl.BaseDAOImpl;
import com.melmebex.leadretrieval.LeadDAOImpl;
import com.melmebex.leadretrieval.LeadModel;
import com.melmebex.myprofile.PrivacySetting;
import com.melmebex.schedule.ScheduleDAOImpl;
import com.melmebex.schedule.ScheduleModel;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBDateUtils;
import com.melmebex.utility.TBUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * DAO typed to NoteData through BaseDAOImpl; mContext, mDatabase, open() and close() used below
 * are inherited from that base class.
 */
public class MyShowDAOImpl extends BaseDAOImpl<NoteData> {

	/**
	 * Read from the application object once, in the constructor, and not refreshed afterwards.
	 */
	public String userId;
	/**
	 * Bound as the query parameter for the booth, attendee and speaker lists; because it is
	 * captured at construction, a website change made later in the application is not seen by this
	 * instance.
	 */
	public String websiteId;

	public MyShowDAOImpl(Context mContext) {
		super(mContext);
		this.mContext = mContext;
		// The application context must be a TBApplication, or this cast throws ClassCastException
		// and the DAO cannot be built.
		userId = ((TBApplication) mContext.getApplicationContext()).getUserId_2();
		websiteId = ((TBApplication) mContext.getApplicationContext()).getmWebsiteId();
	}

	/**
	 * function to format date to display on Screen
	 * 
	 * @param date
	 * @return formatted string to display
	 */
	private String formatDate(String date, String eventStart, String eventEnd) {

		// The input is a calendar date; it is parsed with slash separators after dashes are
		// replaced on the parse line below.
		SimpleDateFormat inputDate = new SimpleDateFormat("yyyy/MM/dd");
		// With the 12-hour "hh" pattern, a parsed hour of 12 becomes hour 0 (after midnight); the
		// AM/PM swap further down corrects for this.
		SimpleDateFormat eventStartTime = new SimpleDateFormat("hh:mm:ss");

		String displayDate = "";

		try {

			// Replacing dashes lets a stored yyyy-MM-dd value match the slash pattern; a value
			// already using slashes passes through unchanged.
			Date myDate = inputDate.parse(date.replace("-", "/"));
			// Start and end times can carry percent-encoded colons, so each %3A is turned back
			// into ':' before parsing; an end time that needs no change is parsed the same way.
			Date startTime = eventStartTime.parse(eventStart.replace("%3A", ":"));
			Date endTime = eventStartTime.parse(eventEnd.replace("%3A", ":"));

			SimpleDateFormat newFormat = new SimpleDateFormat("EEEE, MMM. dd");

			SimpleDateFormat newTime24to12 = new SimpleDateFormat("hh:mm aa");

			String startingTime = newTime24to12.format(startTime);
			String startTimeText = "";
			// Worked case: start "12:30:00" parses as 00:30, which formats as "12:30 AM". Because
			// the raw text begins with "12" and the formatted text contains AM, it is rewritten to
			// "12:30 PM". A start such as "09:00:00" is left as "09:00 AM". The check looks for
			// the literal marker AM.
			if ("12".equals(eventStart.substring(0, 2)) && startingTime.contains("AM")) {

				startTimeText = startingTime.replace("AM", "PM");

			} else {
				startTimeText = startingTime;
			}

			String endingTime = newTime24to12.format(endTime);
			String endTimeText = "";
			// Applies the same noon correction to the end time, so an end of "12:45:00" is shown
			// as "12:45 PM".
			if ("12".equals(eventEnd.substring(0, 2)) && endingTime.contains("AM")) {

				endTimeText = endingTime.replace("AM", "PM");

			} else {
				endTimeText = endingTime;
			}

			String finalDate = newFormat.format(myDate);

			// The result reads as the full weekday, the abbreviated month with a dot and a
			// two-digit day, two spaces, then "start - end", for example "... 09:00 AM - 12:30
			// PM".
			displayDate = finalDate + "  " + startTimeText + " - " + endTimeText;

		} catch (ParseException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return displayDate;

	}

	/**
	 * Format string for CSV file
	 * 
	 * @param value
	 * @return
	 */
	private String formatStringForCSV(String value) {

		// Steps run in a fixed order: the value is URL-decoded first, then adjusted by
		// TBUtils.replacesRectBrackets, then rendered by Html.fromHtml so that markup and entities
		// become plain text (for example "Tom &amp; Jerry" becomes "Tom & Jerry") before any CSV
		// quoting is applied.
		value = Uri.decode(value);
		String htmlText = TBUtils.replacesRectBrackets(value);
		String csvText = Html.fromHtml(htmlText).toString();

		// Each entry is concatenated with "" in the checks below, which turns the char into a
		// one-character String for contains().
		char[] charNeedEncoding = { 44, 34, 10 };
		/*
		 * Double any quotes, then wrap the value in quotes if it contains a
		 * comma, a quote or a line break
		 */

		if (csvText.contains("\"")) {
			// Quotes are doubled before the wrapping check. Example: He said "hi" becomes He said
			// ""hi"". Because it still contains a quote, the whole cell is then written as "He
			// said ""hi""".
			csvText = csvText.replace("\"", "\"\"");
		}
		// A value such as Suite 5, Floor 2 is wrapped as "Suite 5, Floor 2" so its comma does not
		// split the cell. A value with no comma, quote or line break is returned without quotes.
		if (csvText.contains("" + charNeedEncoding[0]) || csvText.contains("" + charNeedEncoding[1]) || csvText.contains("" + charNeedEncoding[2])) {
			csvText = "\"" + csvText + "\"";
		}

		return csvText;
	}

	/**
	 * Method used to export data of MyBooths to CSV
	 * 
	 * @return
	 */
	public String exportMyBoothsData() {

		// Collects the whole booth export. If no exhibitor matches, or an exception is thrown, the
		// builder is returned as it stands: empty in the first case, partial in the second.
		StringBuilder csvData = new StringBuilder();

		try {

			// Opens the database before the query; the finally block closes it again, even when a
			// query or cursor read fails.
			open();

			// Selects active exhibitors of this website that appear in tb_user_exhibitor_relation,
			// ordered by name without regard to letter case.
			Cursor cur = mDatabase.rawQuery("select * from tb_exhibitor WHERE is_active='1' and website_id=? AND exhibitor_id IN (SELECT exhibitor_id FROM tb_user_exhibitor_relation)"
				+ " order by exhibitor_name COLLATE NOCASE;", new String[] { websiteId });

			if (cur != null && cur.getCount() > 0) {
				cur.moveToFirst();

				/*
				 * Get labels for the resource keys.
				 */
				JsonObject labelObject = new JsonObject();
				// These keys carry empty values. The object is passed to getModuleLabels, and the
				// header below reads the returned object by the same keys.
				labelObject.addProperty("Exhibitors_BoothNumber", "");
				labelObject.addProperty("Exhibitors_Contact", "");
				labelObject.addProperty("Exhibitors_About", "");
				labelObject.addProperty("Exhibitors_Address", "");
				labelObject.addProperty("Exhibitors_Email", "");
				labelObject.addProperty("Exhibitors_Handouts", "");
				labelObject.addProperty("Exhibitors_FeaturedExhibitor", "");
				labelObject.addProperty("Exhibitors_Notes", "");
				labelObject.addProperty("Exhibitors_Offers", "");
				labelObject.addProperty("Exhibitors_Website", "");
				
				JsonObject finalLabelObject = TBConfiguration.getInstence(mContext.getApplicationContext()).getModuleLabels(labelObject);

				// First line of the file: the configured name of the booths module, written before
				// the header.
				csvData.append(TBConfiguration.getInstence(mContext).getAppConfig().getMyBooths().getValue() + "\n");

				// JsonElement.toString() produces JSON text, so a string label appears in the
				// header together with its surrounding double quotes.
				String featuredExhibitor = "Is "+finalLabelObject.get("Exhibitors_FeaturedExhibitor").toString();
				// The header has 20 columns. The row loop must append exactly 20 cells in this
				// order, or every later column shifts.
				csvData.append("Name,Sub Name,"+finalLabelObject.get("Exhibitors_BoothNumber")+",Floor Plan,"+featuredExhibitor+",Category,Contact Name,Contact Title,Address 1,Address 2,City,State,"
						+ "Zip,Country,Telephone,Email,"+finalLabelObject.get("Exhibitors_Website")+","+finalLabelObject.get("Exhibitors_Offers")+","+finalLabelObject.get("Exhibitors_About")+","+finalLabelObject.get("Exhibitors_Notes")+"\n");

				while (!cur.isAfterLast()) {

					// Cells are appended in header order, each followed by a comma; the notes cell
					// at the end of the row has no trailing comma.
					csvData.append(formatStringForCSV(cur.getString(cur.getColumnIndex("exhibitor_name")))+ ",");
					csvData.append(formatStringForCSV(cur.getString(cur.getColumnIndex("exhibitor_sub_name")))+ ",");
					csvData.append(formatStringForCSV(cur.getString(cur.getColumnIndex("exhibitor_booth")))+ ",");
					csvData.append(formatStringForCSV(cur.getString(cur.getColumnIndex("exhibitor_floor_plan")))+ ",");
					String isFeatured = "";
					// The featured_exhibitor column is compared with the text "1". Any other
					// value, including null, is written as No.
					if (("1").equals(cur.getString(cur.getColumnIndex("featured_exhibitor")))) {
						isFeatured = "Yes";
					} else {
						isFeatured = "No";
					}
					csvData.append(isFeatured + ",");
					csvData.append(formatStringForCSV(cur.getString(cur.getColumnIndex("exhibitor_category")))+ ",");

					// get exhibitor contact details
					Cursor contactDetails = mDatabase.rawQuery("select * from tb_exhibitor_contact_details where exhibitor_id ="
							+ cur.getString(cur.getColumnIndex("exhibitor_id")) + " ;", null);

					if (contactDetails != null && contactDetails.getCount() > 0) {

						contactDetails.moveToFirst();
						
						csvData.append(formatStringForCSV(contactDetails.getString(contactDetails.getColumnIndex("exhibitor_contact_name")))+ ",");
						csvData.append(formatStringForCSV(contactDetails.getString(contactDetails.getColumnIndex("exhibitor_contact_title")))+ ",");
						csvData.append(formatStringForCSV(contactDetails.getString(contactDetails.getColumnIndex("exhibitor_add1")))+ ",");
						csvData.append(formatStringForCSV(contactDetails.getString(contactDetails.getColumnIndex("exhibitor_add2")))+ ",");
						csvData.append(formatStringForCSV(contactDetails.getString(contactDetails.getColumnIndex("exhibitor_city")))+ ",");
						csvData.append(formatStringForCSV(contactDetails.getString(contactDetails.getColumnIndex("exhibitor_state")))+ ",");
						csvData.append(formatStringForCSV(contactDetails.getString(contactDetails.getColumnIndex("exhibitor_zip")))+ ",");
						csvData.append(formatStringForCSV(contactDetails.getString(contactDetails.getColumnIndex("exhibitor_country")))+ ",");
						csvData.append(formatStringForCSV(contactDetails.getString(contactDetails.getColumnIndex("exhibitor_tel")))+ ",");
						csvData.append(formatStringForCSV(contactDetails.getString(contactDetails.getColumnIndex("exhibitor_email")))+ ",");
						csvData.append(formatStringForCSV(contactDetails.getString(contactDetails.getColumnIndex("exhibitor_url")))+ ",");

					} else {
						// When the exhibitor has no contact row, eleven bare commas write eleven
						// empty cells, so Offers, About and Notes stay under their own headers.
						csvData.append(",");
						csvData.append(",");
						csvData.append(",");
						csvData.append(",");
						csvData.append(",");
						csvData.append(",");
						csvData.append(",");
						csvData.append(",");
						csvData.append(",");
						csvData.append(",");
						csvData.append(",");
					}
					// Each contact cursor is closed within the same iteration, so one cursor per
					// exhibitor is never left open across the loop.
					if (contactDetails != null) {
						contactDetails.close();
					}

					csvData.append(formatStringForCSV(cur.getString(cur.getColumnIndex("special_offers"))) + ",");
					csvData.append(formatStringForCSV(cur.getString(cur.getColumnIndex("exhibitor_long_description"))) + ",");
					// The notes come from getExhibitorNotes, which already URL-decodes them;
					// formatStringForCSV decodes its input again before quoting.
					csvData.append(formatStringForCSV(getExhibitorNotes(cur.getString(cur.getColumnIndex("exhibitor_id"))).toString()));

					csvData.append("\n");
					cur.moveToNext();
				}
			}

			if (cur != null) {
				cur.close();
			}

		} catch (Exception e) {

			e.printStackTrace();
		} finally {

			close();

		}
		return csvData.toString();

	}

	/**
	 * Method used to export data of MyCheckins to CSV
	 * 
	 * @return
	 */
	public String exportMyCheckinsData() {

		// Check-ins come from ScheduleDAOImpl as a list, so this method has no outer open() or try
		// block. The database is opened only around each notes lookup further down.
		StringBuffer csvData = new StringBuffer();

		ScheduleDAOImpl scheduleDAO = new ScheduleDAOImpl(mContext);

		ArrayList<ScheduleModel> list = scheduleDAO.getSchedulesInMyCheckins();

		if (list != null && !list.isEmpty()) {

			/*
			 * Get labels for the resource keys.
			 */
			JsonObject labelObject = new JsonObject();
			labelObject.addProperty("Schedule_Chairs", "");
			labelObject.addProperty("Schedule_Moderators", "");
			labelObject.addProperty("Schedule_Speakers", "");
			labelObject.addProperty("Schedule_About", "");
			labelObject.addProperty("Schedule_SponsoredBy", "");
			labelObject.addProperty("Schedule_Handouts", "");
			labelObject.addProperty("Schedule_Notes", "");
			labelObject.addProperty("Schedule_EventNumber", "");
			labelObject.addProperty("Schedule_Location", "");
			labelObject.addProperty("Schedule_RoomNumber", "");
			labelObject.addProperty("Schedule_Fees", "");
			labelObject.addProperty("Schedule_MapIt", "");
			
			JsonObject finalLabelObject = TBConfiguration.getInstence(mContext.getApplicationContext()).getModuleLabels(labelObject);
			
			// A missing check-ins-via-code config is treated as "0". Only the exact value "1" adds
			// the checked-out column, both to the header here and to each row below.
			String isCheckinsViaCodeStatus = TBConfiguration.getInstence(mContext).getAppConfig().getCheckinsViaCode()==null ? "0": TBConfiguration.getInstence(mContext).getAppConfig().getCheckinsViaCode().getIs_active();
			String checkedOutString = "";
			if(isCheckinsViaCodeStatus!=null && !TextUtils.isEmpty(isCheckinsViaCodeStatus) && "1".equals(isCheckinsViaCodeStatus)){
				checkedOutString = "Checked-out Time,";
			}
			
			csvData.append(TBConfiguration.getInstence(mContext).getAppConfig().getMyCheckIns().getValue() + "\n");
			// The header has 14 columns, or 15 when the checked-out column is included. The loop
			// appends the optional cell under the same "1" test, which keeps rows aligned with the
			// header.
			csvData.append("Event Type,Name,Parent Name,Sub Name,Number,Date,Checked-in Time,"+checkedOutString+finalLabelObject.get("Schedule_Chairs")+","+finalLabelObject.get("Schedule_Moderators")+","+finalLabelObject.get("Schedule_Speakers")+","
					+ ""+finalLabelObject.get("Schedule_SponsoredBy")+","+finalLabelObject.get("Schedule_About")+","+finalLabelObject.get("Schedule_Handouts")+","+finalLabelObject.get("Schedule_Notes")+"\n");

			for (ScheduleModel s : list) {

				// Event type 1 rows take the schedule module's icon name as their type cell; any
				// other type takes the poster module's icon name.
				if (s.getEventType() == 1) {// event type 1 -> schedule, 2 -> poster

					csvData.append(TBConfiguration.getInstence(mContext).getAppConfig().getScheduleModuleInfo().getIcon_name() + ","); // event type name
				} else {
					csvData.append(TBConfiguration.getInstence(mContext).getAppConfig().getPosterModuleInfo().getIcon_name() + ","); 
				}

				// Appending "" turns each getter result into a String; a null value becomes the
				// text null.
				csvData.append(formatStringForCSV(s.getName() + "") + ",");
				// getEventParentName opens and closes the database by itself, which is required
				// here because this loop has no surrounding open().
				csvData.append(formatStringForCSV(getEventParentName(s.getParentId() + "") + "") + ",");
				csvData.append(formatStringForCSV(s.getSubName() + "") + ",");
				csvData.append(formatStringForCSV(s.getEventSem() + "") + ",");
				// The date cell always contains ", " between the formatted date and "start=end",
				// so formatStringForCSV always wraps it in quotes.
				csvData.append(formatStringForCSV(TBDateUtils.formateDate(s.getEventDate()) + ", " + s.getStartTime() + "=" + s.getEndTime()) + ",");
				// check-in date
				String newDate = s.getCheckinTime();
				// A check-in stored as year-month-day 14:05:09 is rewritten as the weekday,
				// abbreviated month and day followed by "2:5 PM". The minute is not zero-padded
				// because the pattern uses a single m.
				try {
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd H:m:s", Locale.getDefault());
					Date date = formatter.parse(newDate);
					SimpleDateFormat newFormat = new SimpleDateFormat("EEEE, MMM. dd h:m a", Locale.getDefault());
					String finalString = newFormat.format(date);
					newDate = finalString;
				} catch (java.text.ParseException e) {
					e.printStackTrace();
				}
				Logger.d("formated date", newDate);
				csvData.append(formatStringForCSV(newDate + "") + ",");

				if(isCheckinsViaCodeStatus!=null && !TextUtils.isEmpty(isCheckinsViaCodeStatus) && "1".equals(isCheckinsViaCodeStatus)){
					// checkout date
					String checkOutDate = s.getCheckoutTime();
					try {
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd H:m:s", Locale.getDefault());
						Date date = formatter.parse(checkOutDate);
						SimpleDateFormat newFormat = new SimpleDateFormat("EEEE, MMM. dd h:m a", Locale.getDefault());
						String finalString = newFormat.format(date);
						checkOutDate = finalString;
					} catch (java.text.ParseException e) {
						e.printStackTrace();
					}
					Logger.d("formated date", checkOutDate);
					csvData.append(formatStringForCSV(checkOutDate + "") + ",");

				}
				csvData.append(formatStringForCSV(s.getChairs() + "") + ",");
				csvData.append(formatStringForCSV(s.getModerators() + "") + ",");
				csvData.append(formatStringForCSV(s.getSpeakers() + "") + ",");
				csvData.append(formatStringForCSV(s.getSponsorName() + "") + ",");
				csvData.append(formatStringForCSV(s.getLongDesc() + "") + ",");
				csvData.append(formatStringForCSV(s.getHandoutLink() + "") + ",");

				// The database is opened and closed around each notes lookup because getEventNotes
				// uses mDatabase without opening it.
				open();
				// getEventNotes returns decoded text. Encoding it again cancels the Uri.decode at
				// the start of formatStringForCSV, so a literal sequence such as %20 typed into a
				// note survives unchanged.
				csvData.append(formatStringForCSV(Uri.encode(getEventNotes(s.getEventId() + "")).toString()));
				close();

				csvData.append("\n");

			}

		}

		return csvData.toString();

	}

	/**
	 * Export My city data to csv
	 * 
	 * @return
	 */
	public String exportMyCityData() {

		// Same shape as the booth export: open, query, write the title and header only when rows
		// exist, and close the database in the finally block.
		StringBuilder csvData = new StringBuilder();

		Cursor cur = null;

		try {

			open();

			// getPlacesInMyCity relies on the open() just above and returns its cursor already
			// positioned on the first row.
			cur = getPlacesInMyCity();

			if (cur != null && cur.getCount() > 0) {

				cur.moveToFirst();
				
				/*
				 * Get labels for the resource keys.
				 */
				JsonObject labelObject = new JsonObject();
				labelObject.addProperty("Venues_About", "");
				labelObject.addProperty("Venues_Email", "");
				labelObject.addProperty("Venues_Website", "");
				
				JsonObject finalLabelObject = TBConfiguration.getInstence(mContext.getApplicationContext()).getModuleLabels(labelObject);

				csvData.append(TBConfiguration.getInstence(mContext).getAppConfig().getMyCity().getValue() + "\n");
				// The header has 14 columns (Type through Hours), matching the 14 cells appended
				// for each place below.
				csvData.append("Type,Name,Sub Name,Neighborhood,Address 1,Address 2,City,State,Zip,Country,"+finalLabelObject.get("Venues_Email")+","+finalLabelObject.get("Venues_Website")+","+finalLabelObject.get("Venues_About")+",Hours\n");

				while (!cur.isAfterLast()) {

					// Type column
					if ("10".equals(cur.getString(cur.getColumnIndex("sight_type_id")).toString())) {

						csvData.append("Eat,");

					} else {
						csvData.append("Visit,");
					}

					csvData.append(formatStringForCSV(cur.getString(cur.getColumnIndex("sight_name"))) + ",");
					csvData.append(formatStringForCSV(cur.getString(cur.getColumnIndex("sight_name2"))) + ",");
					csvData.append(formatStringForCSV(cur.getString(cur.getColumnIndex("neighbourhood_name2"))) + ",");
					csvData.append(formatStringForCSV(cur.getString(cur.getColumnIndex("address1"))) + ",");
					csvData.append(formatStringForCSV(cur.getString(cur.getColumnIndex("address2"))) + ",");
					// City, state and country are stored as codes. getValueFromTable turns each
					// code into a name by taking the first tb_destination_content row whose city,
					// state or country column equals the code; an unmatched code yields an empty
					// cell.
					csvData.append(formatStringForCSV(getValueFromTable(cur.getString(cur.getColumnIndex("city")), "city_name", "city", "tb_destination_content")) + ",");
					csvData.append(formatStringForCSV(getValueFromTable(cur.getString(cur.getColumnIndex("state")), "state_name", "state", "tb_destination_content")) + ",");
					csvData.append(formatStringForCSV(cur.getString(cur.getColumnIndex("zip"))) + ",");
					csvData.append(formatStringForCSV(getValueFromTable(cur.getString(cur.getColumnIndex("country")), "country_name", "country", "tb_destination_content")) + ",");
					csvData.append(formatStringForCSV(cur.getString(cur.getColumnIndex("email"))) + ",");
					csvData.append(formatStringForCSV(cur.getString(cur.getColumnIndex("web"))) + ",");
					// Falls back to minimap_description only when cityguides_description is
					// exactly the empty string; a null description is passed on as it is.
					String description = cur.getString(cur.getColumnIndex("cityguides_description"));
					if ("".equals(description)) {
						description = cur.getString(cur.getColumnIndex("minimap_description"));
					}
					csvData.append(formatStringForCSV(description) + ",");
					// Hours are URL-decoded here, and formatStringForCSV decodes them a second
					// time.
					csvData.append(formatStringForCSV(Uri.decode(cur.getString(cur.getColumnIndex("hours")))));

					csvData.append("\n");

					cur.moveToNext();
				}
			}

			if (cur != null) {
				cur.close();
			}

		} catch (Exception e) {

			e.printStackTrace();

		} finally {

			close();

		}

		return csvData.toString();
	}

	/**
	 * Method used to export data of MyContacts to CSV
	 * 
	 * @param attendeeIdsWithPrivacy
	 * @return
	 */
	public String exportMyContactsData(ArrayList<String> attendeeIdsWithPrivacy) {

		// attendeeIdsWithPrivacy lists attendee ids whose fields are shown in full, whatever their
		// privacy flags say. It must not be null when the attendee cursor has rows.
		StringBuilder csvData = new StringBuilder();

		Cursor cur = null;

		try {

			open();

			// Attendees and speakers share one header row. This cursor and a separate speaker
			// count decide whether the title and header are written.
			cur = getAttendeesInMyContacts();

			// This speaker cursor is used only to count rows and is closed at once; speakers are
			// queried again after the attendee rows.
			Cursor speakerCheck = getSpeakersInMyContacts();
			boolean hasSpeakers = speakerCheck != null && speakerCheck.getCount() > 0;
			if (speakerCheck != null) {
				speakerCheck.close();
			}
			if ((cur != null && cur.getCount() > 0) || hasSpeakers) {
				/*
				 * Get labels for the resource keys.
				 */
				JsonObject labelObject = new JsonObject();
				labelObject.addProperty("Attendees_Bio", "");
				labelObject.addProperty("Attendees_Email", "");
				labelObject.addProperty("Attendees_Notes", "");
				labelObject.addProperty("Attendees_Twitter", "");
				labelObject.addProperty("Attendees_Website", "");
				labelObject.addProperty("Attendees_LinkedIn", "");
				
				JsonObject finalLabelObject = TBConfiguration.getInstence(mContext.getApplicationContext()).getModuleLabels(labelObject);
				
				csvData.append(TBConfiguration.getInstence(mContext).getAppConfig().getMyContacts().getValue() + "\n");
				// The header has 20 columns. The attendee rows and the speaker rows both append 20
				// cells in this order.
				csvData.append("Contact Type,Name,Title,Company,Address 1,Address 2,City,State,Zip,Country,Telephone,OfficePhone,"
						+ "HomePhone,OtherPhone,"+finalLabelObject.get("Attendees_Email")+","+finalLabelObject.get("Attendees_Website")+","+finalLabelObject.get("Attendees_LinkedIn")+","+finalLabelObject.get("Attendees_Twitter")+","+finalLabelObject.get("Attendees_Bio")+","+finalLabelObject.get("Attendees_Notes")+"\n");

			}

			if (cur != null && cur.getCount() > 0) {

				cur.moveToFirst();
				// The global privacy setting is the fallback for attendees whose privacy_settings
				// column is empty.
				PrivacySetting globalSetting = TBConfiguration.getInstence(mContext).getGloblaPrivacySetting();
				Gson gson = new Gson();

				while (!cur.isAfterLast()) {

					csvData.append(TBConfiguration.getInstence(mContext).getAppConfig().getAttendeeModuleInfo().getIcon_name() + ","); // contact type

					csvData.append(formatStringForCSV(cur.getString(cur.getColumnIndex("first_name")) + " " + cur.getString(cur.getColumnIndex("last_name"))) + ",");
					/*
					 * verify if the atendee has setup his own privacy settings.
					 * If yes then we will use those values if not we will use
					 * the global settings to verify and set the values
					 */
					boolean ishareToAttendee = attendeeIdsWithPrivacy.contains(cur.getString(cur.getColumnIndex("attendee_id")));
					// A non-empty privacy_settings value is parsed as JSON into a PrivacySetting.
					// An empty or null value uses the global setting, and mySetting is null only
					// when that setting is also null or the JSON parses to null.
					PrivacySetting mySetting = null;
					String attendeesPrivacySetting = cur.getString(cur.getColumnIndex("privacy_settings"));
					if (!TextUtils.isEmpty(attendeesPrivacySetting)) {
						mySetting = gson.fromJson(attendeesPrivacySetting, PrivacySetting.class);
					} else {
						mySetting = globalSetting;
					}
					/*
					 * Company_name, Title, Address_1, Address_2, City, State,
					 * Zip, Country, Phone, Office_phone, Home_phone,
					 * Other_phone, Email,Website, Linkedin_url, Twitter_handle
					 */

					String companyName = "";
					String title = "";
					String address1 = "";
					String address2 = "";
					String city = "";
					String state = "";
					String zip = "";
					String country = "";
					String phone = "";
					String officePhone = "";
					String homePhone = "";
					String otherPhone = "";
					String email = "";
					String website = "";
					String linkedinurl = "";
					String attendeeTwitterHandle = "";

					// Each field follows the same rule: it is blank unless the attendee id is in
					// attendeeIdsWithPrivacy or the matching flag equals 1. Example: an id not in
					// the list with company flag 0 gets an empty company cell; the same attendee
					// with flag 1, or with an id in the list, gets the stored company name.
					if (!ishareToAttendee && (mySetting == null || mySetting != null && mySetting.getCompany_name() != 1))
						companyName = "";
					else
						companyName = formatStringForCSV(cur.getString(cur.getColumnIndex("company_name")));

					if (!ishareToAttendee && (mySetting == null || mySetting != null && mySetting.getTitle() != 1))
						title = "";
					else
						title = formatStringForCSV(cur.getString(cur.getColumnIndex("title")));

					if (!ishareToAttendee && (mySetting == null || mySetting != null && mySetting.getAddress_1() != 1))
						address1 = "";
					else
						address1 = formatStringForCSV(cur.getString(cur.getColumnIndex("address_1")));

					if (!ishareToAttendee && (mySetting == null || mySetting != null && mySetting.getAddress_2() != 1))
						address2 = "";
					else
						address2 = formatStringForCSV(cur.getString(cur.getColumnIndex("address_2")));

					if (!ishareToAttendee && (mySetting == null || mySetting != null && mySetting.getCity() != 1))
						city = "";
					else
						city = formatStringForCSV(cur.getString(cur.getColumnIndex("city")));

					if (!ishareToAttendee && (mySetting == null || mySetting != null && mySetting.getState() != 1))
						state = "";
					else
						state = formatStringForCSV(cur.getString(cur.getColumnIndex("state")));

					if (!ishareToAttendee && (mySetting == null || mySetting != null && mySetting.getZip() != 1))
						zip = "";
					else
						zip = formatStringForCSV(cur.getString(cur.getColumnIndex("zip")));

					if (!ishareToAttendee && (mySetting == null || mySetting != null && mySetting.getCountry() != 1))
						country = "";
					else
						country = formatStringForCSV(cur.getString(cur.getColumnIndex("country")));

					if (!ishareToAttendee && (mySetting == null || mySetting != null && mySetting.getPhone() != 1))
						phone = "";
					else
						phone = formatStringForCSV(cur.getString(cur.getColumnIndex("phone")));

					if (!ishareToAttendee && (mySetting == null || mySetting != null && mySetting.getOffice_phone() != 1))
						officePhone = "";
					else
						officePhone = formatStringForCSV(cur.getString(cur.getColumnIndex("office_phone")));

					if (!ishareToAttendee && (mySetting == null || mySetting != null && mySetting.getHome_phone() != 1))
						homePhone = "";
					else
						homePhone = formatStringForCSV(cur.getString(cur.getColumnIndex("home_phone")));

					if (!ishareToAttendee && (mySetting == null || mySetting != null && mySetting.getOther_phone() != 1))
						otherPhone = "";
					else
						otherPhone = formatStringForCSV(cur.getString(cur.getColumnIndex("other_phone")));

					if (!ishareToAttendee && (mySetting == null || mySetting != null && mySetting.getEmail() != 1))
						email = "";
					else
						email = formatStringForCSV(cur.getString(cur.getColumnIndex("email")));

					if (!ishareToAttendee && (mySetting == null || mySetting != null && mySetting.getWebsite() != 1))
						website = "";
					else
						website = formatStringForCSV(cur.getString(cur.getColumnIndex("website")));

					if (!ishareToAttendee && (mySetting == null || mySetting != null && mySetting.getLinkedin_url() != 1))
						linkedinurl = "";
					else
						linkedinurl = formatStringForCSV(cur.getString(cur.getColumnIndex("linkedin_url")));

					if (!ishareToAttendee && (mySetting == null || mySetting != null && mySetting.getAttendee_twitter_handle() != 1))
						attendeeTwitterHandle = "";
					else
						attendeeTwitterHandle = formatStringForCSV(cur.getString(cur.getColumnIndex("attendee_twitter_handle")));

					// Title is appended before company to match the header order of Title,
					// Company, even though the variables above are filled in the other order.
					csvData.append(title + ",");
					csvData.append(companyName + ",");
					csvData.append(address1 + ",");
					csvData.append(address2 + ",");
					csvData.append(city + ",");
					csvData.append(state + ",");
					csvData.append(zip + ",");
					csvData.append(country + ",");
					csvData.append(phone + ",");
					csvData.append(officePhone + ",");
					csvData.append(homePhone + ",");
					csvData.append(otherPhone + ",");
					// When the configuration's blind-email flag equals 1, the email cell is left
					// blank, but its comma is still written so Website and later columns keep
					// their places.
					if (TBConfiguration.getInstence(mContext).getHasBlindEmail() != 1) {
						csvData.append(email + ",");
					} else {
						csvData.append(formatStringForCSV("") + ",");
					}
					
					csvData.append(website + ",");
					csvData.append(linkedinurl + ",");
					csvData.append(attendeeTwitterHandle + ",");
					csvData.append(formatStringForCSV(cur.getString(cur.getColumnIndex("attendee_bio"))) + ",");
					// The notes are URL-encoded before Html.fromHtml, so characters such as < and
					// & are percent-escaped and the outer fromHtml leaves the text unchanged.
					// formatStringForCSV then decodes the notes and does the single HTML
					// rendering.
					csvData.append(formatStringForCSV(Html.fromHtml(Uri.encode(getAttendeesNotes(cur.getString(cur.getColumnIndex("attendee_id"))))).toString()));
					csvData.append("\n");

					cur.moveToNext();
				}
			}

			if (cur != null) {
				cur.close();
			}

			// for speaker excel

			Cursor speakerCur = getSpeakersInMyContacts();

			// Speaker rows follow the attendee rows under the same header. The speaker tables are
			// not filtered by the privacy rules above.
			if (speakerCur != null && speakerCur.getCount() > 0) {

				speakerCur.moveToFirst();

				while (!speakerCur.isAfterLast()) {

					// The contact type is the fixed word Speakers, while attendee rows use the
					// attendee module's configured icon name.
					csvData.append("Speakers,"); // contact type

					csvData.append(formatStringForCSV(speakerCur.getString(speakerCur.getColumnIndex("speaker_name")) + " "
							+ speakerCur.getString(speakerCur.getColumnIndex("speaker_last_name")))
							+ ",");
					csvData.append(formatStringForCSV(speakerCur.getString(speakerCur.getColumnIndex("speaker_title"))) + ",");
					csvData.append(formatStringForCSV(speakerCur.getString(speakerCur.getColumnIndex("speaker_company_name"))) + ",");
					csvData.append(formatStringForCSV(speakerCur.getString(speakerCur.getColumnIndex("speaker_address1"))) + ",");
					csvData.append(formatStringForCSV(speakerCur.getString(speakerCur.getColumnIndex("speaker_address2"))) + ",");
					csvData.append(formatStringForCSV(speakerCur.getString(speakerCur.getColumnIndex("speaker_city"))) + ",");
					csvData.append(formatStringForCSV(speakerCur.getString(speakerCur.getColumnIndex("speaker_state"))) + ",");
					csvData.append(formatStringForCSV(speakerCur.getString(speakerCur.getColumnIndex("speaker_zip"))) + ",");
					csvData.append(formatStringForCSV(speakerCur.getString(speakerCur.getColumnIndex("speaker_country"))) + ",");

					csvData.append(formatStringForCSV(speakerCur.getString(speakerCur.getColumnIndex("speaker_phone"))) + ",");
					// The speaker table supplies no office, home or other phone and no LinkedIn
					// value, so these cells are written empty to keep the 20 columns aligned.
					csvData.append("" + ",");// office phone
					csvData.append("" + ",");// home phone
					csvData.append("" + ",");// other phone
					csvData.append(formatStringForCSV(speakerCur.getString(speakerCur.getColumnIndex("speaker_email"))) + ",");
					csvData.append(formatStringForCSV(speakerCur.getString(speakerCur.getColumnIndex("speaker_web"))) + ",");
					csvData.append("" + ",");// linkedin
					csvData.append(formatStringForCSV(speakerCur.getString(speakerCur.getColumnIndex("speaker_twitter_handle"))) + ",");
					csvData.append(formatStringForCSV(speakerCur.getString(speakerCur.getColumnIndex("speaker_bio"))) + ",");
					// As with event notes, re-encoding cancels the decode inside
					// formatStringForCSV, so notes already decoded by getSpeakersNotes are not
					// decoded twice.
					csvData.append(formatStringForCSV(Uri.encode(getSpeakersNotes(speakerCur.getString(speakerCur.getColumnIndex("speaker_id"))))));

					csvData.append("\n");

					speakerCur.moveToNext();
				}
			}

			if (speakerCur != null) {
				speakerCur.close();
			}

		} catch (Exception e) {

			e.printStackTrace();

		} finally {

			close();

		}
		return csvData.toString();

	}

	/**
	 * Method used to export data of My Leads to CSV
	 * 
	 * @return
	 */
	public String exportMyLeadsData() {

		// Leads come from LeadDAOImpl, so this method neither opens the database nor catches
		// exceptions; an error thrown while building a row reaches the caller.
		StringBuffer csvData = new StringBuffer();

		LeadDAOImpl leadDAO = new LeadDAOImpl(mContext);

		// getMyLeads is called with an empty string argument. A null or empty list produces an
		// empty export with no title or header.
		ArrayList<LeadModel> list = leadDAO.getMyLeads("");

		if (list != null && !list.isEmpty()) {

			csvData.append(TBConfiguration.getInstence(mContext).getAppConfig().getMyLeads().getValue() + "\n");
			// The header has 13 fixed columns with no configurable labels; each lead row appends
			// 13 cells in the same order.
			csvData.append("Name,Title,Company,Address,Website,Email,Twitter Handle,Mobile Phone,Work Phone,Home Phone,Other Phone,Qualifiers,Notes\n");

			for (LeadModel l : list) {

				csvData.append(formatStringForCSV(l.getName()) + ",");
				csvData.append(formatStringForCSV(l.getTitle()) + ",");
				csvData.append(formatStringForCSV(l.getCompany()) + ",");
				csvData.append(formatStringForCSV(l.getAddress()) + ",");
				// From this column on, "" is appended so that a null field becomes the text null
				// instead of passing null to formatStringForCSV.
				csvData.append(formatStringForCSV(l.getWebsite() + "") + ",");
				csvData.append(formatStringForCSV(l.getEmail() + "") + ",");
				csvData.append(formatStringForCSV(l.getTwitter_handle() + "") + ",");
				csvData.append(formatStringForCSV(l.getMobile_phone() + "") + ",");
				csvData.append(formatStringForCSV(l.getWork_phone() + "") + ",");
				csvData.append(formatStringForCSV(l.getHome_phone() + "") + ",");
				csvData.append(formatStringForCSV(l.getOther_phone() + "") + ",");

				csvData.append(formatStringForCSV(l.getQualifiers() + "") + ",");
				csvData.append(formatStringForCSV(l.getNotes() + ""));

				csvData.append("\n");

			}
		}

		return csvData.toString();

	}

	/**
	 * Method used to export data of the custom schedule types 3 to 6 to CSV
	 * 
	 * @param scheduleType
	 * @return csv file string
	 */

	public String exportMyScheduleCloneData(String scheduleType) {

		// Exports one custom schedule type, 3 to 6, in the same title, header and rows layout as
		// the other exports; the type is passed as a string.
		StringBuilder csvData = new StringBuilder();

		try {

			open();

			// Selects active events of the requested type that appear in tb_user_event_relation,
			// ordered by start time, end time and then name. The bound value is the type with a
			// space on each side.
			Cursor cur = mDatabase.rawQuery("select * FROM tb_events WHERE is_active='1' and (event_type = ?) and event_id IN (SELECT event_id FROM "
					+ "tb_user_event_relation) order by event_start_time, event_end_time, event_name;", new String[] { " " + scheduleType + " " });

			if (cur != null && cur.getCount() > 0) {
				cur.moveToFirst();
				String moduleKey ="ScheduleClone";
				// The type decides both the title line and the label key prefix. For a type
				// outside 3 to 6, no title line is written and the prefix stays ScheduleClone.
				if ("3".equals(scheduleType)) {// 3 - custom schedule clone
					csvData.append(TBConfiguration.getInstence(mContext).getAppConfig().getMyScheduleClone().getValue() + "\n");
					moduleKey = "ScheduleClone";
				} else if ("4".equals(scheduleType)) {// 4 - custom schedule sub clone
					csvData.append(TBConfiguration.getInstence(mContext).getAppConfig().getMyScheduleSubClone().getValue() + "\n");
					moduleKey = "ScheduleSubClone";
				} else if ("5".equals(scheduleType)) {// 5 - custom schedule 5
					csvData.append(TBConfiguration.getInstence(mContext).getAppConfig().getMyScheduleFive().getValue() + "\n");
					moduleKey = "ScheduleFive";
				} else if ("6".equals(scheduleType)) {// 6 - custom schedule 6
					csvData.append(TBConfiguration.getInstence(mContext).getAppConfig().getMyScheduleSix().getValue() + "\n");
					moduleKey = "ScheduleSix";
				}
				
				/*
				 * Get labels for the resource keys.
				 */
				JsonObject labelObject = new JsonObject();
				// The keys are built from the module prefix, so type 4, for example, looks up
				// ScheduleSubClone_Speakers, ScheduleSubClone_About and so on.
				labelObject.addProperty(moduleKey+"_Speakers", "");
				labelObject.addProperty(moduleKey+"_About", "");
				labelObject.addProperty(moduleKey+"_SponsoredBy", "");
				labelObject.addProperty(moduleKey+"_Handouts", "");
				labelObject.addProperty(moduleKey+"_Notes", "");
				labelObject.addProperty(moduleKey+"_EventNumber", "");
				labelObject.addProperty(moduleKey+"_EventDate", "");
				labelObject.addProperty(moduleKey+"_Url", "");
				
				JsonObject finalLabelObject = TBConfiguration.getInstence(mContext.getApplicationContext()).getModuleLabels(labelObject);

				// The header has 13 columns, and each row below appends 13 cells in this order.
				csvData.append("EventType,Name,ParentName,SubName," + finalLabelObject.get(moduleKey+"_EventNumber") + "," + finalLabelObject.get(moduleKey+"_EventDate")+ ",Track,"
						+ finalLabelObject.get(moduleKey+"_Speakers") + "," + finalLabelObject.get(moduleKey+"_SponsoredBy") + "," + finalLabelObject.get(moduleKey+"_About") + "," + finalLabelObject.get(moduleKey+"_Handouts") + ","
						+ finalLabelObject.get(moduleKey+"_Url") + "," + finalLabelObject.get(moduleKey+"_Notes") +"\n");

				while (!cur.isAfterLast()) {

					// The type cell is chosen from the event's own event_type. A value outside 3
					// to 6 writes no type cell, and that row's later cells shift one column left.
					if ("3".equals(cur.getString(cur.getColumnIndex("event_type")))) {
						csvData.append(TBConfiguration.getInstence(mContext).getAppConfig().getScheduleCloneModuleInfo().getIcon_name() + ",");
					} else if ("4".equals(cur.getString(cur.getColumnIndex("event_type")))) {
						csvData.append(TBConfiguration.getInstence(mContext).getAppConfig().getScheduleSubCloneModuleInfo().getIcon_name() + ",");
					}
					else if ("5".equals(cur.getString(cur.getColumnIndex("event_type")))) {
						csvData.append(TBConfiguration.getInstence(mContext).getAppConfig().getScheduleFiveModuleInfo().getIcon_name() + ",");
					}
					else if ("6".equals(cur.getString(cur.getColumnIndex("event_type")))) {
						csvData.append(TBConfiguration.getInstence(mContext).getAppConfig().getScheduleSixModuleInfo().getIcon_name() + ",");
					}
					csvData.append(formatStringForCSV(cur.getString(cur.getColumnIndex("event_name"))) + ",");
					// getEventName returns an empty string when the parent id matches no active
					// event, so top-level events get an empty ParentName cell.
					csvData.append(formatStringForCSV(getEventName(cur.getString(cur.getColumnIndex("parent_id")))) + ",");
					csvData.append(formatStringForCSV(cur.getString(cur.getColumnIndex("event_sub_name"))) + ",");
					csvData.append(formatStringForCSV(cur.getString(cur.getColumnIndex("event_sem"))) + ",");
					// Uses the date-only formatDate, so the cell holds the weekday, month and day
					// without a time.
					csvData.append(formatStringForCSV(formatDate(cur.getString(cur.getColumnIndex("event_date")))) + ",");
					csvData.append(formatStringForCSV(cur.getString(cur.getColumnIndex("event_track"))) + ",");
					csvData.append(formatStringForCSV(cur.getString(cur.getColumnIndex("event_speaker_name"))) + ",");
					csvData.append(formatStringForCSV(cur.getString(cur.getColumnIndex("event_sponsor_name"))) + ",");
					csvData.append(formatStringForCSV(cur.getString(cur.getColumnIndex("event_long_description"))) + ",");
					csvData.append(formatStringForCSV(cur.getString(cur.getColumnIndex("event_handout_link"))) + ",");
					csvData.append(formatStringForCSV(cur.getString(cur.getColumnIndex("event_url"))) + ",");
					csvData.append(formatStringForCSV(Uri.encode(getEventNotes(cur.getString(cur.getColumnIndex("event_id")))).toString()));

					csvData.append("\n");

					cur.moveToNext();
				}
			}

			if (cur != null) {
				cur.close();
			}

		} catch (Exception e) {

			e.printStackTrace();

		} finally {

			close();

		}
		return csvData.toString();

	}
	
	/**
	 * Method used to export data of MySchedule to CSV
	 * 
	 * @return
	 */
	public String exportMyScheduleData() {
		// Builds the main schedule export: schedule and poster events (types 1 and 2) first, then
		// personal events, all under the same 19-column header.
		Cursor cur = null;
		StringBuilder csvData = new StringBuilder();

		/*
		 * Get labels for the resource keys.
		 */
		JsonObject labelObject = new JsonObject();
		labelObject.addProperty("Schedule_Chairs", "");
		labelObject.addProperty("Schedule_Moderators", "");
		labelObject.addProperty("Schedule_Speakers", "");
		labelObject.addProperty("Schedule_About", "");
		labelObject.addProperty("Schedule_SponsoredBy", "");
		labelObject.addProperty("Schedule_Handouts", "");
		labelObject.addProperty("Schedule_Notes", "");
		labelObject.addProperty("Schedule_EventNumber", "");
		labelObject.addProperty("Schedule_Location", "");
		labelObject.addProperty("Schedule_RoomNumber", "");
		labelObject.addProperty("Schedule_Fees", "");
		labelObject.addProperty("Schedule_MapIt", "");
		
		// Labels are fetched before the database is opened, so a failure in this lookup is not
		// caught by the try block below.
		JsonObject finalLabelObject = TBConfiguration.getInstence(mContext.getApplicationContext()).getModuleLabels(labelObject);
		
		try {

			open();

			// Restricts to event types 1 and 2 that the user has added through
			// tb_user_event_relation; the other event types are exported by
			// exportMyScheduleCloneData.
			cur = mDatabase.rawQuery(
					"select * FROM tb_events WHERE is_active='1' and (event_type = '1' or event_type = '2') and event_id IN (SELECT event_id FROM "
							+ "tb_user_event_relation) order by event_start_time, event_end_time, event_name;", null);

			if (cur != null && cur.getCount() > 0) {
				cur.moveToFirst();

				csvData.append(TBConfiguration.getInstence(mContext).getAppConfig().getMySchedule().getValue() + "\n");
				// The header has 19 columns; both the event rows and the personal-event rows
				// append 19 cells in this order.
				csvData.append("EventType,Name,ParentName,SubName," + finalLabelObject.get("Schedule_EventNumber") + ",Date,Track,"
						+ finalLabelObject.get("Schedule_Location") + "," + finalLabelObject.get("Schedule_RoomNumber") + ",FloorPlanName,"
						+ finalLabelObject.get("Schedule_MapIt") + "," + finalLabelObject.get("Schedule_Fees") + "," + finalLabelObject.get("Schedule_Chairs") + ","
						+ finalLabelObject.get("Schedule_Moderators") + "," + finalLabelObject.get("Schedule_Speakers") + "," + finalLabelObject.get("Schedule_SponsoredBy") + ","
						+ finalLabelObject.get("Schedule_About") + "," + finalLabelObject.get("Schedule_Handouts") + "," + finalLabelObject.get("Schedule_Notes") + "\n");

				while (!cur.isAfterLast()) {

					// Type 1 rows get the schedule module's icon name and type 2 rows get the
					// poster module's icon name.
					if ("1".equals(cur.getString(cur.getColumnIndex("event_type")).toString())) {// schedule

						csvData.append(TBConfiguration.getInstence(mContext).getAppConfig().getScheduleModuleInfo().getIcon_name() + ",");
					} else if ("2".equals(cur.getString(cur.getColumnIndex("event_type")).toString())) { // poster

						csvData.append(TBConfiguration.getInstence(mContext).getAppConfig().getPosterModuleInfo().getIcon_name() + ",");
					}

					csvData.append(formatStringForCSV(cur.getString(cur.getColumnIndex("event_name"))) + ",");
					csvData.append(formatStringForCSV(getEventName(cur.getString(cur.getColumnIndex("parent_id")))) + ",");
					csvData.append(formatStringForCSV(cur.getString(cur.getColumnIndex("event_sub_name"))) + ",");
					csvData.append(formatStringForCSV(cur.getString(cur.getColumnIndex("event_sem"))) + ",");
					// The three-argument formatDate combines the date with the 12-hour start and
					// end times; it returns an empty cell if any of the three values fails to
					// parse.
					csvData.append(formatStringForCSV(formatDate(cur.getString(cur.getColumnIndex("event_date")),
							cur.getString(cur.getColumnIndex("event_start_time")), cur.getString(cur.getColumnIndex("event_end_time")))) + ",");
					csvData.append(formatStringForCSV(cur.getString(cur.getColumnIndex("event_track"))) + ",");
					csvData.append(formatStringForCSV(cur.getString(cur.getColumnIndex("event_location"))) + ",");
					csvData.append(formatStringForCSV(cur.getString(cur.getColumnIndex("event_room"))) + ",");
					csvData.append(formatStringForCSV(cur.getString(cur.getColumnIndex("event_floor_name"))) + ",");
					csvData.append(formatStringForCSV(cur.getString(cur.getColumnIndex("event_mapit_address"))) + ",");
					csvData.append(formatStringForCSV(cur.getString(cur.getColumnIndex("event_fee"))) + ",");
					csvData.append(formatStringForCSV(cur.getString(cur.getColumnIndex("event_chairs"))) + ",");
					csvData.append(formatStringForCSV(cur.getString(cur.getColumnIndex("event_moderator_name"))) + ",");
					csvData.append(formatStringForCSV(cur.getString(cur.getColumnIndex("event_speaker_name"))) + ",");
					csvData.append(formatStringForCSV(cur.getString(cur.getColumnIndex("event_sponsor_name"))) + ",");
					csvData.append(formatStringForCSV(cur.getString(cur.getColumnIndex("event_long_description"))) + ",");
					csvData.append(formatStringForCSV(cur.getString(cur.getColumnIndex("event_handout_link"))) + ",");

					// Notes are re-encoded so that formatStringForCSV's opening decode restores
					// the text getEventNotes already decoded, not a second decode of it.
					csvData.append(formatStringForCSV(Uri.encode(getEventNotes(cur.getString(cur.getColumnIndex("event_id")))).toString()));

					csvData.append("\n");

					cur.moveToNext();
				}
			}

			if (cur != null) {
				cur.close();
			}

			// personal events: synced ones plus local ones not yet synced

			String selectQryNew = " SELECT  a.[local_event_id] local_event_id, a.[website_id] website_id, a.[event_id] event_id, a.[event_name] "
					+ "event_name, a.[event_date] event_date,a.[event_start_time] event_start_time,a.[event_end_time] event_end_time,a.[event_location] event_location,"
					+ "a.[notes] notes  from tb_sync_personal_events a LEFT JOIN tb_personal_events b ON a.event_id = b.event_id ";

			String selectQry = " ";
			// Counts the rows in the sync table, to decide below whether the first SELECT needs a
			// status filter.
			Cursor cur2 = mDatabase.rawQuery("select count(*) count from tb_sync_personal_events ", null);
			int count = 0;
			if (cur2 != null && cur2.getCount() > 0) {
				cur2.moveToFirst();

				count = cur2.getInt(cur2.getColumnIndex("count"));

			}
			if (cur2 != null) {
				cur2.close();
			}

			// When the sync table is empty, its SELECT yields no rows, so the is_status filter is
			// only added when it holds rows; in that case rows marked 'delete' are excluded.
			if (count > 0) {
				selectQry = selectQryNew + " WHERE a.is_status != 'delete'";
			} else {
				selectQry = selectQryNew;
			}

			// UNION joins the synced personal events with local ones whose event_id is not yet in
			// the sync table, and removes duplicate rows. Only the local half is limited to active
			// rows of the bound website.
			String query = selectQry
					+ " UNION  SELECT  a.[local_event_id] local_event_id, a.[website_id] website_id, a.[event_id] event_id, a.[event_name] "
					+ "event_name, a.[event_date] event_date,a.[event_start_time] event_start_time,a.[event_end_time] event_end_time,a.[event_location] event_location,a.[notes] notes  from tb_personal_events a LEFT "
					+ "JOIN  tb_sync_personal_events b ON b.event_id = a.event_id WHERE a.event_id not in (select event_id from tb_sync_personal_events) AND a.is_active='1' AND a.website_id=? ";
			query = query + " ORDER BY a.event_date, a.event_start_time, a.event_end_time, a.event_name;";

			// The website id is read from the application again here, not from the websiteId
			// field.
			Cursor personalCursor = mDatabase.rawQuery(query, new String[] { ((TBApplication) mContext.getApplicationContext()).getmWebsiteId() });
			if (personalCursor != null && personalCursor.getCount() > 0) {

				personalCursor.moveToFirst();

				while (!personalCursor.isAfterLast()) {

					// Personal events fill only the name, date, location and notes columns; each
					// other column gets an empty cell so the row still has 19 cells.
					csvData.append("Personal Event,");

					csvData.append(formatStringForCSV(personalCursor.getString(personalCursor.getColumnIndex("event_name"))) + ",");
					csvData.append("" + ",");// parent name
					csvData.append("" + ",");// sub name
					csvData.append("" + ",");// session
					csvData.append(formatStringForCSV(formatDate(personalCursor.getString(personalCursor.getColumnIndex("event_date")),
							personalCursor.getString(personalCursor.getColumnIndex("event_start_time")),
							personalCursor.getString(personalCursor.getColumnIndex("event_end_time")))) + ",");
					csvData.append("" + ",");// track

					csvData.append(formatStringForCSV(personalCursor.getString(personalCursor.getColumnIndex("event_location"))) + ",");

					csvData.append("" + ",");// room
					csvData.append("" + ",");// floor plan
					csvData.append("" + ",");// map it
					csvData.append("" + ",");// fee
					csvData.append("" + ",");// chairs
					csvData.append("" + ",");// moderator
					csvData.append("" + ",");// speaker
					csvData.append("" + ",");// sponsor
					csvData.append("" + ",");// long desc
					csvData.append("" + ",");// handout

					// The notes column is read raw. Encoding it and then decoding it in
					// formatStringForCSV leaves the stored text unchanged before HTML rendering
					// and quoting.
					csvData.append(formatStringForCSV(Uri.encode(personalCursor.getString(personalCursor.getColumnIndex("notes"))).toString()));

					csvData.append("\n");

					personalCursor.moveToNext();
				}
			}

			if (personalCursor != null) {
				personalCursor.close();
			}

		} catch (Exception e) {

			e.printStackTrace();

		} finally {

			close();

		}
		return csvData.toString();

	}

	/**
	 * 
	 * export schedule six data
	 * @param scheduleType
	 */
	public String exportMyScheduleSixData(String scheduleType) {

		// Exports schedule-six events grouped by calendar month. The requested type is bound as
		// the query parameter, while the title and label prefix are always those of schedule six.
		StringBuilder csvData = new StringBuilder();

		try {
			open();

			// Joins each event to its calendar month and keeps only active months, ordering by the
			// month's order_index first, then by date, times, name, session and the event's own
			// order_index.
			Cursor cur = mDatabase.rawQuery("select * FROM tb_events te left join tb_calendar_month tcm on "
					+ "te.month_id = tcm.month_id WHERE te.is_active='1' and (event_type = ?) and tcm.is_active='1'" + " and event_id IN"
					+ " (SELECT event_id FROM tb_user_event_relation ) " + "order by tcm.order_index, te.event_date, te.event_start_time, te.event_end_time,"
					+ " te.event_name, te.event_sem, te.order_index;", new String[] { scheduleType });

			if (cur != null && cur.getCount() > 0) {
				cur.moveToFirst();

				csvData.append(TBConfiguration.getInstence(mContext).getAppConfig().getMyScheduleSix().getValue() + "\n");

				String moduleKey ="ScheduleSix";
				
				/*
				 * Get labels for the resource keys.
				 */
				JsonObject labelObject = new JsonObject();
				labelObject.addProperty(moduleKey+"_Speakers", "");
				labelObject.addProperty(moduleKey+"_About", "");
				labelObject.addProperty(moduleKey+"_Location", "");
				labelObject.addProperty(moduleKey+"_SponsoredBy", "");
				labelObject.addProperty(moduleKey+"_Handouts", "");
				labelObject.addProperty(moduleKey+"_Notes", "");
				labelObject.addProperty(moduleKey+"_EventNumber", "");
				labelObject.addProperty(moduleKey+"_EventDate", "");
				labelObject.addProperty(moduleKey+"_Url", "");
				
				JsonObject finalLabelObject = TBConfiguration.getInstence(mContext.getApplicationContext()).getModuleLabels(labelObject);
				

				// The header has 14 columns. The Filter column is filled from event_track and the
				// People column from event_speaker_name.
				csvData.append("Name,Sub Name,Month,Date,Start Time,End Time," + finalLabelObject.get(moduleKey+"_Location") + ",Filter,People,"
						+ finalLabelObject.get(moduleKey+"_SponsoredBy") + "," + finalLabelObject.get(moduleKey+"_About") + "," + finalLabelObject.get(moduleKey+"_Handouts") + ","
						+ "" + finalLabelObject.get(moduleKey+"_Url") + "," + finalLabelObject.get(moduleKey+"_Notes") + "\n");

				while (!cur.isAfterLast()) {

					csvData.append(formatStringForCSV(cur.getString(cur.getColumnIndex("event_name"))) + ",");
					csvData.append(formatStringForCSV(cur.getString(cur.getColumnIndex("event_sub_name"))) + ",");
					csvData.append(formatStringForCSV(cur.getString(cur.getColumnIndex("month"))) + ",");
					// The date goes through the date-only formatDate, while the start and end
					// times below are written as stored, without 12-hour conversion.
					csvData.append(formatStringForCSV(formatDate(cur.getString(cur.getColumnIndex("event_date")))) + ",");
					csvData.append(formatStringForCSV(cur.getString(cur.getColumnIndex("event_start_time"))) + ",");
					csvData.append(formatStringForCSV(cur.getString(cur.getColumnIndex("event_end_time"))) + ",");
					csvData.append(formatStringForCSV(cur.getString(cur.getColumnIndex("event_location"))) + ",");
					csvData.append(formatStringForCSV(cur.getString(cur.getColumnIndex("event_track"))) + ",");
					csvData.append(formatStringForCSV(cur.getString(cur.getColumnIndex("event_speaker_name"))) + ",");
					csvData.append(formatStringForCSV(cur.getString(cur.getColumnIndex("event_sponsor_name"))) + ",");
					csvData.append(formatStringForCSV(cur.getString(cur.getColumnIndex("event_long_description"))) + ",");
					csvData.append(formatStringForCSV(cur.getString(cur.getColumnIndex("event_handout_link"))) + ",");
					csvData.append(formatStringForCSV(cur.getString(cur.getColumnIndex("event_url"))) + ",");
					csvData.append(formatStringForCSV(Uri.encode(getEventNotes(cur.getString(cur.getColumnIndex("event_id")))).toString()));

					csvData.append("\n");

					cur.moveToNext();
				}
			}

			if (cur != null) {
				cur.close();
			}

		} catch (Exception e) {

			e.printStackTrace();

		} finally {

			close();

		}
		return csvData.toString();

	}

	/**
	 * method to get details of attendees in mycontact tab
	 * 
	 * @return
	 */
	public Cursor getAttendeesInMyContacts() {
		// Uses mDatabase without opening it, so the caller must have called open(). moveToFirst is
		// harmless on an empty cursor, and the caller owns and closes the returned cursor.
		Cursor cur = null;

		try {

			cur = mDatabase.rawQuery("select * from tb_attendees WHERE is_active='1' and website_id=? AND attendee_id IN (SELECT attendee_id FROM tb_user_attendee_relation) order"
					+ " by first_name COLLATE NOCASE;", new String[] { websiteId });

			if (cur != null) {

				cur.moveToFirst();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return cur;

	}

	/**
	 * get attendee notes by id
	 * 
	 * @param id
	 * @return
	 */
	public String getAttendeesNotes(String id) {

		String notes = "";
		Cursor notesAtt = null;
		try {

			// Only the first notes row for the attendee is read, and it is URL-decoded. No row, or
			// an exception, leaves the result as the empty string.
			notesAtt = mDatabase.rawQuery("select attendee_notes from tb_user_attendee_notes where attendee_id=?;", new String[] { id });

			if (notesAtt != null && notesAtt.getCount() > 0) {
				notesAtt.moveToFirst();

				notes = Uri.decode(notesAtt.getString(0));

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// The close runs in the finally block inside its own try, so a failure while
				// closing is only printed and the notes are still returned.
				if (notesAtt != null && !notesAtt.isClosed()) {
					notesAtt.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return notes;
	}

	/**
	 * Get event name from event id
	 * 
	 * @param eventId
	 * @return
	 */
	public String getEventName(String eventId) {

		String eventName = "";
		Cursor eventCur = null;

		try {

			// The id is placed directly into the SQL text. A null id gives "event_id= null", which
			// matches no row, so the method returns the empty string.
			eventCur = mDatabase.rawQuery("select event_name from tb_events where is_active='1' and event_id= " + eventId + " ;", null);

			if (eventCur != null && eventCur.getCount() > 0) {

				eventCur.moveToFirst();

				eventName = eventCur.getString(0);

				// The cursor is closed early on success. The isClosed check in finally prevents a
				// second close and still closes it on the early-return and exception paths.
				eventCur.close();

			} else {
				return "";
			}

		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (eventCur != null && !eventCur.isClosed()) {
				eventCur.close();
			}
		}
		return eventName;
	}

	/**
	 * get event notes by id
	 * 
	 * @param id
	 * @return
	 */
	public String getEventNotes(String id) {

		String notes = "";
		Cursor notesAtt = null;

		try {

			// Reads the first stored note for the event and URL-decodes it. No row, or an
			// exception, returns the empty string.
			notesAtt = mDatabase.rawQuery("select event_notes from tb_user_event_notes where event_id=?", new String[] { id });

			if (notesAtt != null && notesAtt.getCount() > 0) {

				notesAtt.moveToFirst();

				notes = Uri.decode(notesAtt.getString(0));

				notesAtt.close();

			} else {
				return "";
			}

		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (notesAtt != null && !notesAtt.isClosed()) {
				notesAtt.close();
			}
		}

		return notes;
	}

	/**
	 * get event parent name by parent id
	 * 
	 * @param id
	 * @return
	 */
	public String getEventParentName(String id) {

		String parentName = "";
		Cursor name = null;
		try {
			// This helper opens and closes the database itself, so it works from
			// exportMyCheckinsData, which has no outer open(). It ends with close(), so callers
			// must not rely on an open() made before calling it.
			open();

			name = mDatabase.rawQuery("select event_name from tb_events where event_id=?", new String[] { id });

			if (name != null && name.getCount() > 0) {

				name.moveToFirst();

				// The parent name is URL-decoded here, whereas getEventName returns event_name
				// exactly as stored.
				parentName = Uri.decode(name.getString(0));

				name.close();

			} else {
				return "";
			}

		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (name != null && !name.isClosed()) {
				name.close();
			}
			close();
		}

		return parentName;
	}

	/**
	 * get exhibitors in my booths sorted by the given column
	 * 
	 * @param sortBy
	 * @return
	 */
	public Cursor getExhibitorInMyBooths(String sortBy) {
		Cursor cur = null;
		try {
			// Sorting by booth uses ABS so that numeric booth values sort by number: booth 9 comes
			// before booth 10, while a plain text sort would put 10 before 9. Any other sortBy
			// value is placed into ORDER BY as a column name.
			if ("exhibitor_booth".equals(sortBy)) {
				cur = mDatabase.rawQuery(
						"select exhibitor_id, exhibitor_name, exhibitor_booth, exhibitor_floor_plan from tb_exhibitor WHERE is_active='1' and website_id=? AND exhibitor_id IN (SELECT exhibitor_id FROM tb_user_exhibitor_relation)"
								+ " order by ABS(" + sortBy + ") COLLATE NOCASE;", new String[] { websiteId });
			} else {
				cur = mDatabase.rawQuery("select exhibitor_id, exhibitor_name, exhibitor_booth, exhibitor_floor_plan from tb_exhibitor WHERE"
						+ " is_active='1' and website_id=? AND exhibitor_id IN (SELECT exhibitor_id FROM tb_user_exhibitor_relation) order by " + sortBy + " COLLATE NOCASE;",
						new String[] { websiteId });
			}
			// Unlike the contact cursors, this one is moved to the first row only when it has
			// rows. The caller must close it, and the database must already be open.
			if (cur != null && cur.getCount() > 0) {
				cur.moveToFirst();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return cur;

	}

	/**
	 * to get exhibitor notes using its id
	 * 
	 * @param id
	 * @return
	 */
	public String getExhibitorNotes(String id) {
		String notes = "";
		Cursor note = null;
		try {
			// Returns the first stored note for the exhibitor, URL-decoded, or the empty string
			// when none exists or the query fails.
			note = mDatabase.rawQuery("select exhibitor_notes from tb_user_exhibitor_notes where exhibitor_id=?", new String[] { id });

			if (note != null && note.getCount() > 0) {
				note.moveToFirst();
				notes = Uri.decode(note.getString(0));
				note.close();
			} else {
				return "";
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (note != null && !note.isClosed()) {
				note.close();
			}
		}
		return notes;
	}

	/**
	 * get neighbourhood name from CMS id
	 * 
	 * @param destinations_id
	 * @return
	 */
	public String getNeighbourhood(String destinations_id) {

		String name = "";
		Cursor cur = null;

		try {
			// Reads neighbourhood_name2 from the first content row whose neighbourhood column
			// equals the given id, and URL-decodes it.
			cur = mDatabase.rawQuery("select neighbourhood_name2 FROM tb_destination_content where neighbourhood = ? limit 1;",
					new String[] { destinations_id });

			if (cur != null && cur.getCount() > 0) {
				cur.moveToFirst();
				name = Uri.decode(cur.getString(0));
				cur.close();

			} else {
				return "";
			}

		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (cur != null && !cur.isClosed()) {
				cur.close();
			}
		}

		return name;
	}

	/**
	 * get places in my city
	 * 
	 * @return
	 */
	public Cursor getPlacesInMyCity() {

		Cursor cur = null;

		try {

			// Returns active destination content that the user has added through
			// tb_user_destination_relation, sorted by sight_name without regard to case. The
			// caller must have opened the database and must close the cursor.
			cur = mDatabase.rawQuery(
					"select * from tb_destination_content WHERE is_active='1' and content_id IN " + "(SELECT content_id FROM tb_user_destination_relation)"
							+ " order by sight_name COLLATE NOCASE", null);

			if (cur != null && cur.getCount() > 0) {

				cur.moveToFirst();

			}
		} catch (Exception e) {

			e.printStackTrace();

		}

		return cur;

	}

	/**
	 * get poster notes by id
	 * 
	 * @param id
	 * @return
	 */
	public String getPosterNotes(String id) {

		String notes = "";
		Cursor note = null;

		try {

			// Same pattern as the other notes helpers: first matching row, URL-decoded, or the
			// empty string when none exists or the query fails.
			note = mDatabase.rawQuery("select poster_notes from tb_user_poster_notes where poster_id=?", new String[] { id });

			if (note != null && note.getCount() > 0) {

				note.moveToFirst();

				notes = Uri.decode(note.getString(0));

				note.close();

			} else {

				return "";

			}
		} catch (Exception e) {

			e.printStackTrace();

			return "";

		} finally {

			if (note != null && !note.isClosed()) {

				note.close();

			}

		}

		return notes;
	}

	/**
	 * get speaker full name by id
	 * 
	 * @param speakerId
	 * @return
	 */
	public String getSpeakerName(String speakerId) {

		Cursor speakerCur = null;

		String speakerName = "";

		try {

			// The speaker id is placed directly into the SQL text. Only an active speaker matches,
			// so an inactive speaker yields the empty string.
			speakerCur = mDatabase.rawQuery("select speaker_name, speaker_last_name from tb_speakers where is_active='1' and speaker_id= " + speakerId + " ;", null);

			if (speakerCur != null && speakerCur.getCount() > 0) {

				speakerCur.moveToFirst();
				// First and last name are joined with one space. A null column is concatenated as
				// the text null.
				speakerName = speakerCur.getString(0) + " " + speakerCur.getString(1);

				speakerCur.close();

			} else {
				return "";
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (speakerCur != null && !speakerCur.isClosed()) {
				speakerCur.close();
			}
		}

		return speakerName;
	}

	/**
	 * get speakers in my contacts
	 * 
	 * @return
	 */
	public Cursor getSpeakersInMyContacts() {
		Cursor cur = null;
		try {

			// Active speakers of this website that the user has added through
			// tb_user_speaker_relation, sorted by first name without regard to case. The caller
			// must have opened the database and must close the cursor.
			cur = mDatabase
					.rawQuery(
							"select * from tb_speakers WHERE is_active='1' and website_id=? AND speaker_id IN " + "(SELECT speaker_id FROM tb_user_speaker_relation ) order by"
									+ " speaker_name COLLATE NOCASE;", new String[] { websiteId });

			if (cur != null) {

				cur.moveToFirst();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cur;

	}

	/**
	 * to get speakers notes from database
	 * 
	 * @param id
	 * @return
	 */
	public String getSpeakersNotes(String id) {
		String notes = "";
		Cursor note = null;
		try {

			// Reads the first note for the speaker and URL-decodes it. Closing happens in finally,
			// and a failure there is only printed.
			note = mDatabase.rawQuery("select speaker_notes from tb_user_speaker_notes where speaker_id=?;", new String[] { id });

			if (note != null && note.getCount() > 0) {
				note.moveToFirst();
				notes = Uri.decode(note.getString(0));

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {

				if (note != null && !note.isClosed()) {
					note.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return notes;
	}

	/**
	 * get the value of column key from the first row of tablename whose
	 * column value equals code
	 * 
	 * @param code
	 * @param key
	 * @param value
	 * @param tablename
	 * @return
	 */
	public String getValueFromTable(String code, String key, String value, String tablename) {
		String result = "";
		try {
			String key1 = key;
			String tablename1 = tablename;

			// Selects column key from tablename where column value equals the bound code. For
			// example, ("C1", "city_name", "city", "tb_destination_content") returns city_name
			// from the first row whose city column is C1.
			Cursor jCur = mDatabase.query(tablename1, new String[] { key1 }, value + "=?", new String[] { code }, null, null, null);

			if (jCur != null && jCur.getCount() > 0) {
				jCur.moveToFirst();
				// Only the first matching row is used. When no row matches, or the query throws,
				// the result stays the empty string.
				result = jCur.getString(jCur.getColumnIndex(key1));

				jCur.close();

			}
			if (jCur != null && !jCur.isClosed()) {
				jCur.close();
			}
		} catch (Exception e) {

			e.printStackTrace();

		}
		return result;
	}

	/**
	 * function to format date to display on Screen
	 * 
	 * @param date
	 * @return formatted string to display
	 */
	private String formatDate(String date) {

		// Date-only version of formatDate. It parses a yyyy-MM-dd or yyyy/MM/dd value and returns
		// the weekday, abbreviated month with a dot and two-digit day.
		SimpleDateFormat inputDate = new SimpleDateFormat("yyyy/MM/dd");
		SimpleDateFormat eventStartTime = new SimpleDateFormat("hh:mm:ss");

		String displayDate = "";

		try {

			// Dashes become slashes so the stored value matches the parse pattern. A null or
			// unparseable date is only printed, and the method returns the empty string.
			Date myDate = inputDate.parse(date.replace("-", "/"));

			SimpleDateFormat newFormat = new SimpleDateFormat("EEEE, MMM. dd");

			SimpleDateFormat newTime24to12 = new SimpleDateFormat("hh:mm aa");

			String finalDate = newFormat.format(myDate);

			displayDate = finalDate;

		} catch (ParseException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return displayDate;

	}

}
