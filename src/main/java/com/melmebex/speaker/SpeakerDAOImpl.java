/*
 * Reads and writes speaker records in the app's local SQLite database to serve speaker lists,
 * free-text search, session speaker lists, a contacts list and per-user notes. Each public query
 * or update method calls open() before using mDatabase and close() in a finally block. The private
 * helpers getSpeakerInMySchedule and getSpeakerImageName never open or close anything, so they
 * only work while a caller holds the database open. Search terms pass through
 * TBUtils.dummyEncodeData1 before matching, and most text columns pass through Uri.decode when
 * read back. Changes to the user-speaker relation are first logged through insertOperation on a
 * second database handle, and only then applied to the main table.
 */
package com.melmebex.speaker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.text.TextUtils;

import com.melmebex.app.TBApplication;
import com.melmebex.commonImpl.BaseDAOImpl;
import com.melmebex.myshow.MyContactsModel;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

public class SpeakerDAOImpl extends BaseDAOImpl<SpeakerModel> {

	/**
	 * Log tag for this class's debug messages, built from the fully qualified class name.
	 */
	public String TAG = SpeakerDAOImpl.class.getName();
	/**
	 * Kept so TBConfiguration can build photo URLs and getGlobalContent can reach the application
	 * object for the current website id.
	 */
	public Context mContext;
	/**
	 * Column list for getContent's queries, appended straight after the word "select", so the
	 * leading space is required. Because it starts with distinct, rows that repeat every listed
	 * column collapse into one row.
	 */
	public String speakerFields = " distinct speaker_id"
			+ ",speaker_type_id "
			+ ",speaker_title"
			+ ", speaker_name"
			+ ", speaker_last_name"
			+ ", speaker_company_name"
			+ ",speaker_city,"
			+ "speaker_state"
			+ ",speaker_email"
			+ ", speaker_phone"
			+ ", speaker_web"
			+ ", speaker_bio"
			+ ", speaker_twitter_handle, "
			+ "speaker_address1, speaker_address2, speaker_zip, speaker_country,featured_speaker ";

	/**
	 * The same context goes to the base class, which owns the database handles, and is also kept
	 * here for configuration and application lookups.
	 */
	public SpeakerDAOImpl(Context mContext) {
		super(mContext);
		this.mContext = mContext;
	}

	@Override
	public ArrayList<SpeakerModel> getContent(SpeakerModel model) {
		ArrayList<SpeakerModel> modelList = new ArrayList<SpeakerModel>();
		Cursor cursor = null;
		try {
			// Opens the database here because the call on the next line reads mDatabase without
			// opening it itself.
			open();
			ArrayList<String> speakerListInMySchedule = getSpeakerInMySchedule(model
					.getUserId().toString());
			StringBuffer queryString = new StringBuffer();

			// An empty company-name field selects the plain name search. Any non-empty value is
			// treated as a free-text term and routed into the branches below.
			if (TextUtils.isEmpty(model.getSpeakerComapnyName())) {
				// The ORDER BY clause puts featured speakers ('1') first and sorts them by
				// order_index. The remaining speakers are sorted by last name. Within the featured
				// group the last-name key is a constant '', so ties fall through to speaker_name.
				queryString
						.append(" select"
								+ speakerFields
								+ " from tb_speakers where is_active='1' and website_id=? and speaker_type_id = '"
								+ model.getSpeakerTypeId()
								+ "' "
								+ "AND (speaker_last_name LIKE ? OR speaker_last_name "
								+ " LIKE ? OR speaker_name LIKE ? OR speaker_name LIKE ? OR speaker_company_name LIKE ?) order by (case featured_speaker when '1' then 0 else 1 end), (case featured_speaker when '1' then order_index else '' end), (case featured_speaker when '1' then '' else speaker_last_name end)"
								+ "COLLATE NOCASE, speaker_name COLLATE NOCASE;");

				// There are six placeholders, bound in order: website id; last name and then first
				// name against speaker_last_name; first name and then last name against
				// speaker_name; last name against speaker_company_name. Each term gets a trailing
				// "%", so it works as a prefix match. Searching last name "Sm" therefore matches
				// "Smith" in either name column.
				cursor = mDatabase.rawQuery(
						queryString.toString(),
						new String[] {
								String.valueOf(model.getWebsiteId()),
								TBUtils.dummyEncodeData1(model
										.getSpeakerLastName()) + "%",
								TBUtils.dummyEncodeData1(model.getSpeakerName())
										+ "%",
								TBUtils.dummyEncodeData1(model.getSpeakerName())
										+ "%",
								TBUtils.dummyEncodeData1(model
										.getSpeakerLastName()) + "%",
								TBUtils.dummyEncodeData1(model
										.getSpeakerLastName()) + "%" });

			} else {
				// The encoded form is written back into the caller's model, so that object holds
				// the encoded text after this call.
				model.setSpeakerComapnyName(TBUtils
						.dummyEncodeData1(model.getSpeakerComapnyName()));
				Logger.d("Check", "Searched string: "
						+ model.getSpeakerComapnyName());
				// The term is split on single spaces. Only exactly two words take the paired
				// branch; one word, or three or more, fall through to the single-term branch.
				String[] word = model.getSpeakerComapnyName().split(" ");
				Logger.d(TAG, " lengh of word is ::::::" + word.length);
				if (word != null && word.length == 2) {
					// This query has twelve placeholders: the website id, four name checks and
					// seven other text columns. The name checks are ORed, so matching any one word
					// in either name column is enough.
					queryString
							.append("select"
									+ speakerFields
									+ " from tb_speakers where is_active='1' and website_id = ? and speaker_type_id = '"
									+ model.getSpeakerTypeId()
									+ "'"
									+ "AND ((speaker_name like ? OR"
									+ " speaker_last_name like ?) OR (speaker_name like ? OR "
									+ "speaker_last_name like ?) OR speaker_company_name LIKE ? "
									+ " OR speaker_title LIKE ? "
									+ " OR speaker_bio LIKE ? "
									+ " OR speaker_city LIKE ? "
									+ " OR speaker_state LIKE ? "
									+ " OR speaker_zip LIKE ? "
									+ " OR speaker_country LIKE ?) order by (case featured_speaker when '1' then 0 else 1 end), (case featured_speaker when '1' then order_index else '' end), (case featured_speaker when '1' then '' else speaker_last_name end)"
									+ "COLLATE NOCASE, speaker_name COLLATE NOCASE;");

					// Bindings cross the two words. For "Ann Lee", speaker_name is tested with
					// "%Ann%" and then "%Lee%", and speaker_last_name with "%Lee%" and then
					// "%Ann%". Either word order therefore matches. The whole two-word string is
					// bound to the remaining seven columns.
					cursor = mDatabase.rawQuery(
							queryString.toString(),
							new String[] { String.valueOf(model.getWebsiteId()),
									"%" + word[0] + "%",
									"%" + word[1] + "%",
									"%" + word[1] + "%",
									"%" + word[0] + "%",
									"%" + model.getSpeakerComapnyName() + "%",
									"%" + model.getSpeakerComapnyName() + "%",
									"%" + model.getSpeakerComapnyName() + "%",
									"%" + model.getSpeakerComapnyName() + "%",
									"%" + model.getSpeakerComapnyName() + "%",
									"%" + model.getSpeakerComapnyName() + "%",
									"%" + model.getSpeakerComapnyName() + "%" });

				} else {
					// One contains-pattern is reused for all nine column checks. For the term
					// "bio", the pattern "%bio%" finds it in any name, company, title, bio or
					// location column.
					final String personName = "%"
							+ model.getSpeakerComapnyName() + "%";
					queryString
							.append("select"
									+ speakerFields
									+ " from tb_speakers where is_active='1' and website_id = ? and speaker_type_id = '"
									+ model.getSpeakerTypeId()
									+ "'"
									+ "AND (speaker_name LIKE ? "
									+ "OR speaker_last_name LIKE ? OR speaker_company_name LIKE ? "
									+ " OR speaker_title LIKE ? "
									+ " OR speaker_bio LIKE ? "
									+ " OR speaker_city LIKE ? "
									+ " OR speaker_state LIKE ? OR speaker_zip LIKE ? "
									+ " OR speaker_country LIKE ?) order by (case featured_speaker when '1' then 0 else 1 end), (case featured_speaker when '1' then order_index else '' end), (case featured_speaker when '1' then '' else speaker_last_name end)"
									+ "COLLATE NOCASE, speaker_name COLLATE NOCASE;");

					// The array holds ten values, the website id plus nine copies, matching the
					// ten placeholders in the query above. Adding or removing a column condition
					// requires changing this count to match.
					cursor = mDatabase.rawQuery(
							queryString.toString(),
							new String[] { String.valueOf(model.getWebsiteId()),
									personName, personName, personName,
									personName, personName, personName,
									personName, personName, personName });

				}
			}
			Logger.d(TAG, "query is :::::::::" + queryString.toString());

			// When there are no rows, or the cursor is null, the loop is skipped and an empty list
			// is returned.
			if (cursor != null && cursor.getCount() > 0) {				
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					SpeakerModel mBean = new SpeakerModel();					
					mBean.setSpeakkerId(cursor.getInt(cursor
							.getColumnIndex("speaker_id")));
					// A null speaker_id counts as not scheduled. Otherwise the id's text form is
					// looked up in the string list loaded at the start of the method.
					boolean isAlreadyInMySchedule = (cursor.getString(cursor
							.getColumnIndex("speaker_id")) == null) ? false
							: speakerListInMySchedule.contains(cursor
									.getString(cursor
											.getColumnIndex("speaker_id")));
					mBean.setSpeakerName(Uri.decode(cursor.getString(cursor
							.getColumnIndex("speaker_name"))));
					mBean.setSpeakerLastName(Uri.decode(cursor.getString(cursor
							.getColumnIndex("speaker_last_name"))));
					mBean.setSpeakerComapnyName(Uri.decode(cursor.getString(cursor
							.getColumnIndex("speaker_company_name"))));
					mBean.setSpeakerCity(Uri.decode(cursor.getString(cursor
							.getColumnIndex("speaker_city"))));
					mBean.setSpeakerState(Uri.decode(cursor.getString(cursor
							.getColumnIndex("speaker_state"))));
					mBean.setSpeakerTitle(Uri.decode(cursor.getString(cursor
							.getColumnIndex("speaker_title"))));
					mBean.setSpeakerMail(Uri.decode(cursor.getString(cursor
							.getColumnIndex("speaker_email"))));
					mBean.setSpeakerPhone(Uri.decode(cursor.getString(cursor
							.getColumnIndex("speaker_phone"))));
					mBean.setSpeakerWeb(Uri.decode(cursor.getString(cursor
							.getColumnIndex("speaker_web"))));
					mBean.setSpeakerTypeId((cursor.getInt((cursor
							.getColumnIndex("speaker_type_id")))));

					// The bio is stored as read, without the Uri.decode applied to the other text
					// columns.
					mBean.setSpeakerBio(cursor.getString(cursor
							.getColumnIndex("speaker_bio")));
					mBean.setSpeakerTwitterHandle(Uri.decode(cursor.getString(cursor
							.getColumnIndex("speaker_twitter_handle"))));
					mBean.setSpeakerAddress1(Uri.decode(cursor.getString(cursor
							.getColumnIndex("speaker_address1"))));
					mBean.setSpeakerAddress2(Uri.decode(cursor.getString(cursor
							.getColumnIndex("speaker_address2"))));
					mBean.setSpeakerZip(Uri.decode(cursor.getString(cursor
							.getColumnIndex("speaker_zip"))));
					mBean.setSpeakerCountry(Uri.decode(cursor.getString(cursor
							.getColumnIndex("speaker_country"))));
					mBean.setFeatured_speaker(Uri.decode(cursor.getString(cursor
							.getColumnIndex("featured_speaker"))));
					// Results carry the searching user's id from the request model, not a value
					// read from the row.
					mBean.setUserId(model.getUserId());
					mBean.setAddedToMyshow(isAlreadyInMySchedule);

					// This runs a second query on the same open database for every row. An empty
					// or null name leaves the image URL unset.
					String imagePath = getSpeakerImageName(String
							.valueOf(mBean.getSpeakerId()));

					if (!TextUtils.isEmpty(imagePath)) {
						// A stored value containing "http" is used as a complete URL. Any other
						// value is treated as a file name and prefixed with the configured base
						// path and large-photo folder, so "p1.jpg" becomes base_path +
						// speaker_photos_large + "p1.jpg".
						if (imagePath.contains("http")) {
							mBean.setSpeakerImageURL(imagePath);
						} else {
							mBean.setSpeakerImageURL(TBConfiguration
									.getInstence(mContext).getPathConfig()
									.getBase_path()
									+ TBConfiguration.getInstence(mContext)
											.getPathConfig()
											.getSpeaker_photos_large()
									+ imagePath);
						}

					}
					modelList.add(mBean);
					cursor.moveToNext();
				}			
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed before close() releases the database, and this happens on both
			// success and failure.
			if (cursor != null) {
				cursor.close();
			}
			close();
		}
		return modelList;
	}

	/**
	 * Site-wide speaker search. The website id comes from TBApplication rather than the model, and
	 * rows are sorted by last name and then first name, with no featured grouping. Rows are built
	 * by createSpeakerFromCursor, which sets no user id or my-show flag. Exceptions are logged and
	 * the rows gathered so far are returned.
	 */
	public ArrayList<SpeakerModel> getGlobalContent(final SpeakerModel model) {
		ArrayList<SpeakerModel> speakerList = new ArrayList<SpeakerModel>();
		Cursor cursor = null;

		String query="";
		try {

			// A null name becomes an empty term, and surrounding spaces are trimmed, so "  Lee "
			// is searched as "Lee".
			String speakername = model.getSpeakerName() == null ? "" : model
					.getSpeakerName().trim();
			open();

			String firstname = null;
			String lastname = null;
			// Splits at the first space only. "Mary Ann Smith" gives firstname "Mary" and lastname
			// "Ann Smith". A term with no space leaves both null and takes the single-term query.
			if (speakername.contains(" ")) {
				firstname = speakername.substring(0,
						speakername.indexOf(" ")).trim();
				lastname = speakername.substring(speakername.indexOf(" "))
						.trim();
			}
			// The whole trimmed term, encoded and wrapped in "%", is used for every non-name
			// column in both branches.
			String speakerName = "%"+TBUtils.dummyEncodeData1(speakername)+"%";
			String websiteId=((TBApplication)mContext.getApplicationContext()).getmWebsiteId();
			// Unlike getContent, the name pairs here are ANDed. First and last must both match, in
			// either column order, so "Mary Smith" matches first "Mary" with last "Smith", or
			// first "Smith" with last "Mary".
			if (firstname != null && lastname != null) {
				final String firstName = "%"
						+ TBUtils.dummyEncodeData1(firstname) + "%";
				final String lastName = "%"
						+ TBUtils.dummyEncodeData1(lastname) + "%";

				query="select * from tb_speakers where is_active='1' and website_id = ? and speaker_type_id = '"
												+ model.getSpeakerTypeId()
												+ "' "
												+ "AND ((speaker_name LIKE ? AND speaker_last_name LIKE ?) OR "
												+ "(speaker_name LIKE ? AND speaker_last_name LIKE ?) OR speaker_company_name LIKE ?"
												+ " OR speaker_title LIKE ? "
												+ " OR speaker_bio LIKE ? "
												+ " OR speaker_city LIKE ? "
												+ " OR speaker_state LIKE ? "
												+ " OR speaker_zip LIKE ? "
												+ " OR speaker_country LIKE ? ) order by speaker_last_name COLLATE NOCASE, speaker_name COLLATE NOCASE;";
						

				// There are twelve bindings in placeholder order: website id, first/last for the
				// first pair, last/first for the swapped pair, and then the full term for the
				// seven other columns.
				cursor = mDatabase
						.rawQuery(
								query,
								new String[] {
										 websiteId,firstName,
										lastName,lastName,firstName,speakerName,speakerName,speakerName,speakerName,speakerName,speakerName,speakerName });

			} else {
				query="select * from tb_speakers where is_active='1' and website_id = ? and speaker_type_id = '"
				+ model.getSpeakerTypeId()
				+ "' "
				+ "AND (speaker_name LIKE ? "
				+ "OR speaker_last_name LIKE ? OR speaker_company_name LIKE ? "
				+ " OR speaker_title LIKE ? "
				+ " OR speaker_bio LIKE ? "
				+ " OR speaker_city LIKE ? "
				+ " OR speaker_state LIKE ?  OR speaker_zip LIKE ? "
				+ " OR speaker_country LIKE ?) order by speaker_last_name COLLATE NOCASE, speaker_name COLLATE NOCASE;";
				
				
				// Ten bindings match the ten placeholders: the website id and nine copies of the
				// full term.
				cursor = mDatabase
						.rawQuery(
								query,
								new String[] {
										 websiteId,speakerName,
										speakerName,speakerName,speakerName,speakerName,speakerName,speakerName,speakerName,speakerName });
			}

			Logger.d(TAG, "Query"+query);
			Logger.d(TAG, "Website Id"+ websiteId);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					SpeakerModel mBean = createSpeakerFromCursor(cursor);
					speakerList.add(mBean);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			Logger.d(TAG, e.getLocalizedMessage());
		} finally {
			if (cursor != null) {
				cursor.close();

			}
			close();
		}

		return speakerList;

	}

	/**
	 * Lists active speakers for the given website whose id appears anywhere in
	 * tb_user_speaker_relation. Each one is mapped into the smaller contact model, with the
	 * company name stored as info, and results are sorted by first name ignoring case. Exceptions
	 * are printed and a possibly partial list is returned.
	 */
	public ArrayList<MyContactsModel> getSpeakersInMyContacts(String userId,
			String websiteId) {
		ArrayList<MyContactsModel> modelList = new ArrayList<MyContactsModel>();
		Cursor cursor = null;
		try {
			open();
			cursor = mDatabase
					.rawQuery(
							"select * from tb_speakers "
									+ "WHERE is_active='1' and website_id=? AND speaker_id IN (SELECT speaker_id FROM tb_user_speaker_relation) order by speaker_name COLLATE NOCASE;",
							new String[] { websiteId });
			if (cursor != null && cursor.getCount() > 0) {
				Logger.d(TAG, "Count = " + cursor.getCount());
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {

					MyContactsModel myContactsModel = new MyContactsModel();
					myContactsModel.setId(cursor.getString(cursor
							.getColumnIndex("speaker_id")));
					myContactsModel.setFname(Uri.decode(cursor.getString(cursor
							.getColumnIndex("speaker_name"))));
					myContactsModel.setLname(Uri.decode(cursor.getString(cursor
							.getColumnIndex("speaker_last_name"))));
					myContactsModel.setInfo(Uri.decode(cursor.getString(cursor
							.getColumnIndex("speaker_company_name"))));
					myContactsModel.setTitle(Uri.decode(cursor.getString(cursor
							.getColumnIndex("speaker_title"))));
					// The id is already a string, so String.valueOf leaves it unchanged. The photo
					// URL rule is the same as for SpeakerModel results: a value containing "http"
					// is used as it is, and anything else is prefixed with the configured paths.
					String imagePath = getSpeakerImageName(String
							.valueOf(myContactsModel.getId()));

					if (!TextUtils.isEmpty(imagePath)) {
						if (imagePath.contains("http")) {
							myContactsModel.setPhoto(imagePath);
						} else {
							myContactsModel.setPhoto(TBConfiguration
									.getInstence(mContext).getPathConfig()
									.getBase_path()
									+ TBConfiguration.getInstence(mContext)
											.getPathConfig()
											.getSpeaker_photos_large()
									+ imagePath);
						}

					}

					modelList.add(myContactsModel);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor and then the database are closed here.
			if (cursor != null) {
				cursor.close();
			}
			close();
		}
		return modelList;
	}

	/**
	 * Returns the active speakers linked to one session through tb_speaker_sess_relation, each
	 * paired with its role_type. A speaker appears once even when linked several times. The query
	 * has no ORDER BY, so the result order and the role kept for a repeated speaker follow
	 * SQLite's row order. websiteId is parsed into each model's user id field.
	 */
	public ArrayList<SpeakerModel> getEventSpeakersSurvey(
			String sessionId, String websiteId) {
		ArrayList<SpeakerModel> modelList = new ArrayList<SpeakerModel>();
		// Ids already emitted. The contains check is a linear scan, which is enough for the number
		// of speakers a single session has.
		ArrayList<Integer> idArray = new ArrayList<Integer>();
		Cursor cursor = null;
		try {
			open();
			String query = "select t.*, r.role_type from tb_speakers t inner join  tb_speaker_sess_relation r on t.speaker_id = r.speaker_id "
					+ "where r.session_id = ?"
					+ " AND t.is_active = 1;";
			Logger.d(TAG, "Query: " + query);
			cursor = (mDatabase
					.rawQuery(
							query,
							new String[] { sessionId }));
			if (cursor != null && cursor.getCount() > 0) {
				Logger.d(TAG, "Count = " + cursor.getCount());
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					// a speaker can appear once per role in the session; keep the first row only
					if (!idArray.contains(cursor.getInt(cursor
							.getColumnIndex("speaker_id")))) {
						SpeakerModel mBean = new SpeakerModel();

						mBean.setSpeakkerId(cursor.getInt(cursor
								.getColumnIndex("speaker_id")));
						mBean.setSpeakerName(Uri.decode(cursor.getString(cursor
								.getColumnIndex("speaker_name"))));
						mBean.setSpeakerLastName(Uri.decode(cursor
								.getString(cursor
										.getColumnIndex("speaker_last_name"))));
						mBean.setSpeakerComapnyName(Uri.decode(cursor
								.getString(cursor
										.getColumnIndex("speaker_company_name"))));
						mBean.setSpeakerCity(Uri.decode(cursor.getString(cursor
								.getColumnIndex("speaker_city"))));
						mBean.setSpeakerState(Uri.decode(cursor.getString(cursor
								.getColumnIndex("speaker_state"))));
						mBean.setSpeakerTitle(Uri.decode(cursor.getString(cursor
								.getColumnIndex("speaker_title"))));
						mBean.setSpeakerMail(Uri.decode(cursor.getString(cursor
								.getColumnIndex("speaker_email"))));
						mBean.setSpeakerPhone(Uri.decode(cursor.getString(cursor
								.getColumnIndex("speaker_phone"))));
						mBean.setSpeakerWeb(Uri.decode(cursor.getString(cursor
								.getColumnIndex("speaker_web"))));
						mBean.setSpeakerBio(cursor.getString(cursor
								.getColumnIndex("speaker_bio")));
						mBean.setSpeakerTwitterHandle(Uri.decode(cursor.getString(cursor
								.getColumnIndex("speaker_twitter_handle"))));
						mBean.setSpeakerAddress1(Uri.decode(cursor.getString(cursor
								.getColumnIndex("speaker_address1"))));
						mBean.setSpeakerAddress2(Uri.decode(cursor.getString(cursor
								.getColumnIndex("speaker_address2"))));
						mBean.setSpeakerZip(Uri.decode(cursor.getString(cursor
								.getColumnIndex("speaker_zip"))));
						mBean.setSpeakerCountry(Uri.decode(cursor.getString(cursor
								.getColumnIndex("speaker_country"))));
						mBean.setSpeakerTypeId((cursor.getInt((cursor
								.getColumnIndex("speaker_type_id")))));

						mBean.setFeatured_speaker(Uri.decode(cursor.getString(cursor
								.getColumnIndex("featured_speaker"))));
						// Integer.valueOf throws NumberFormatException for a non-numeric
						// websiteId. The exception is caught below, and the list built up to that
						// row is returned.
						mBean.setUserId(Integer.valueOf(websiteId));
						mBean.setAddedToMyshow(false);
						mBean.setSpeakerType(Uri.decode(cursor.getString(cursor
								.getColumnIndex("role_type"))));

						String imagePath = getSpeakerImageName(String
								.valueOf(mBean.getSpeakerId()));

						if (!TextUtils.isEmpty(imagePath)) {
							if (imagePath.contains("http")) {
								mBean.setSpeakerImageURL(imagePath);
							} else {
								mBean.setSpeakerImageURL(TBConfiguration
										.getInstence(mContext).getPathConfig()
										.getBase_path()
										+ TBConfiguration
												.getInstence(mContext)
												.getPathConfig()
												.getSpeaker_photos_large()
										+ imagePath);
							}

						}
						modelList.add(mBean);
						// The id is recorded only after the model is added, so a speaker whose
						// mapping throws is never marked as seen.
						idArray.add(mBean.getSpeakerId());
					}
					cursor.moveToNext();

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes the cursor only if it exists and is still open, then always releases the
			// database.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			close();
		}
		return modelList;
	}

	/**
	 * Same join as getEventSpeakersSurvey, but every relation row becomes its own model, so a
	 * speaker linked to a session twice is listed twice. Rows are sorted by last name and then
	 * first name with SQLite's default case-sensitive collation, unlike the NOCASE sort used
	 * elsewhere.
	 */
	public ArrayList<SpeakerModel> getEventSpeakers(String sessionId,
			String websiteId) {
		ArrayList<SpeakerModel> modelList = new ArrayList<SpeakerModel>();
		Cursor cursor = null;
		try {
			open();
			String query = "select t.*, r.role_type from tb_speakers t inner join  tb_speaker_sess_relation r on t.speaker_id = r.speaker_id "
					+ "where r.session_id = ?"
					+ " AND t.is_active = 1 ORDER BY speaker_last_name,speaker_name;";
			Logger.d(TAG, "Query: " + query);
			cursor = (mDatabase
					.rawQuery(
							query,
							new String[] { sessionId }));
			if (cursor != null && cursor.getCount() > 0) {
				Logger.d(TAG, "Count = " + cursor.getCount());
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					SpeakerModel mBean = new SpeakerModel();

					mBean.setSpeakkerId(cursor.getInt(cursor
							.getColumnIndex("speaker_id")));
					mBean.setSpeakerName(Uri.decode(cursor.getString(cursor
							.getColumnIndex("speaker_name"))));
					mBean.setSpeakerLastName(Uri.decode(cursor.getString(cursor
							.getColumnIndex("speaker_last_name"))));
					mBean.setSpeakerComapnyName(Uri.decode(cursor.getString(cursor
							.getColumnIndex("speaker_company_name"))));
					mBean.setSpeakerCity(Uri.decode(cursor.getString(cursor
							.getColumnIndex("speaker_city"))));
					mBean.setSpeakerState(Uri.decode(cursor.getString(cursor
							.getColumnIndex("speaker_state"))));
					mBean.setSpeakerTypeId((cursor.getInt((cursor
							.getColumnIndex("speaker_type_id")))));
					mBean.setSpeakerTitle(Uri.decode(cursor.getString(cursor
							.getColumnIndex("speaker_title"))));
					mBean.setSpeakerMail(Uri.decode(cursor.getString(cursor
							.getColumnIndex("speaker_email"))));
					mBean.setSpeakerPhone(Uri.decode(cursor.getString(cursor
							.getColumnIndex("speaker_phone"))));
					mBean.setSpeakerWeb(Uri.decode(cursor.getString(cursor
							.getColumnIndex("speaker_web"))));
					mBean.setSpeakerBio(cursor.getString(cursor
							.getColumnIndex("speaker_bio")));
					mBean.setSpeakerTwitterHandle(Uri.decode(cursor.getString(cursor
							.getColumnIndex("speaker_twitter_handle"))));
					mBean.setSpeakerAddress1(Uri.decode(cursor.getString(cursor
							.getColumnIndex("speaker_address1"))));
					mBean.setSpeakerAddress2(Uri.decode(cursor.getString(cursor
							.getColumnIndex("speaker_address2"))));
					mBean.setSpeakerZip(Uri.decode(cursor.getString(cursor
							.getColumnIndex("speaker_zip"))));
					mBean.setSpeakerCountry(Uri.decode(cursor.getString(cursor
							.getColumnIndex("speaker_country"))));
					mBean.setFeatured_speaker(Uri.decode(cursor.getString(cursor
							.getColumnIndex("featured_speaker"))));
					// The parsed websiteId is stored in the user id field. A non-numeric value
					// throws, and the catch below ends the list at that row.
					mBean.setUserId(Integer.valueOf(websiteId));
					mBean.setAddedToMyshow(false);
					mBean.setSpeakerType(Uri.decode(cursor.getString(cursor
							.getColumnIndex("role_type"))));

					String imagePath = getSpeakerImageName(String.valueOf(mBean
							.getSpeakerId()));

					if (!TextUtils.isEmpty(imagePath)) {
						if (imagePath.contains("http")) {
							mBean.setSpeakerImageURL(imagePath);
						} else {
							mBean.setSpeakerImageURL(TBConfiguration
									.getInstence(mContext).getPathConfig()
									.getBase_path()
									+ TBConfiguration
											.getInstence(mContext)
											.getPathConfig()
											.getSpeaker_photos_large()
									+ imagePath);
						}

					}
					modelList.add(mBean);
					cursor.moveToNext();

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			close();
		}
		return modelList;
	}

	/**
	 * Adds a speaker to the user's schedule in two steps: first a change row flagged "insert" is
	 * written through insertOperation, then the relation row is inserted into the main database.
	 * There is no catch here, so a SQLException from execSQL reaches the caller after close()
	 * runs. A null user id throws before either step.
	 */
	public void addSpeakerToMySchedule(SpeakerModel model) {
		insertOperation("tb_user_speaker_relation", "speaker_id",
				String.valueOf(model.getSpeakerId()), "insert", model
						.getUserId().toString());
		try {
			open();
			String query = "insert into tb_user_speaker_relation (user_id, speaker_id) values"
					+ " ('"
					+ model.getUserId()
					+ "','"
					+ model.getSpeakerId()
					+ "') ;";
			// The values are concatenated into the SQL string, so getUserId and getSpeakerId must
			// yield plain values that contain no quotes.
			mDatabase.execSQL(query);
		} finally {
			close();
		}
	}

	/**
	 * Logs a "delete" change through insertOperation, then removes every relation row for this
	 * speaker id, whatever user_id those rows carry. A SQLException during the delete is printed
	 * rather than passed to the caller, but the change log row has already been written.
	 */
	public void removeSpeakerToMyContacts(SpeakerModel model) {
		insertOperation("tb_user_speaker_relation", "speaker_id",
				String.valueOf(model.getSpeakerId()), "delete", model
						.getUserId().toString());
		try {
			open();
			String query = "delete from tb_user_speaker_relation where speaker_id = '"
					+ model.getSpeakerId() + "' ;";
			mDatabase.execSQL(query);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			close();
		}
	}

	/**
	 * Returns true when at least one relation row exists for speaker_id. The match is on the
	 * speaker column only. Any query error is printed and reported as false.
	 */
	public boolean isInMyShow(String userId, String speaker_id) {
		boolean isAdded = false;
		Cursor cursor = null;
		try {
			open();
			cursor = mDatabase.rawQuery(
					"SELECT * FROM tb_user_speaker_relation "
							+ "WHERE speaker_id=?;",
					new String[] { speaker_id });
			if (cursor != null && cursor.getCount() > 0) {
				isAdded = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			close();
		}
		return isAdded;
	}

	/**
	 * Loads every speaker_id in tb_user_speaker_relation as text, keeping duplicates and row
	 * order. It depends on the caller having already called open() and not yet called close(). A
	 * failure is printed and yields the ids read so far.
	 */
	private ArrayList<String> getSpeakerInMySchedule(String userId) {
		ArrayList<String> speakerIdList = new ArrayList<String>();
		Cursor cursor = null;
		try {
			cursor = mDatabase.rawQuery(
					"SELECT * FROM tb_user_speaker_relation;", null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					speakerIdList.add(cursor.getString(cursor
							.getColumnIndex("speaker_id")));
					cursor.moveToNext();

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return speakerIdList;
	}

	/**
	 * Looks up the photo file name for one speaker among active rows in tb_speaker_photo. Only the
	 * first returned row is used, and with no ORDER BY which row comes first is up to SQLite.
	 * Returns "" when there is no row or the query fails, and null when the stored value is null.
	 * Callers treat both as no image through TextUtils.isEmpty. Like getSpeakerInMySchedule, it
	 * needs the database already open.
	 */
	private String getSpeakerImageName(String speakerId) {
		Cursor cursor = null;
		String photoName = "";
		try {
			cursor = mDatabase.query(
					"tb_speaker_photo",
					new String[] { "photo_file_name" },
					"is_active=1 and speaker_id=?",
					new String[] { speakerId }, null, null,
					null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				photoName = cursor.getString(cursor
						.getColumnIndex("photo_file_name"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return photoName;
	}

	/**
	 * Maps the current cursor row into a SpeakerModel without moving the cursor. The cursor must
	 * contain every tb_speakers column read here, which is why getGlobalContent selects "*". The
	 * database must still be open for the photo lookup. User id, my-show flag and speaker type are
	 * left unset.
	 */
	private SpeakerModel createSpeakerFromCursor(Cursor cursor) {
		SpeakerModel mBean = new SpeakerModel();

		mBean.setSpeakkerId(cursor.getInt(cursor.getColumnIndex("speaker_id")));
		mBean.setSpeakerName(Uri.decode(cursor.getString(cursor
				.getColumnIndex("speaker_name"))));
		mBean.setSpeakerLastName(Uri.decode(cursor.getString(cursor
				.getColumnIndex("speaker_last_name"))));
		mBean.setSpeakerComapnyName(Uri.decode(cursor.getString(cursor
				.getColumnIndex("speaker_company_name"))));
		mBean.setSpeakerCity(Uri.decode(cursor.getString(cursor
				.getColumnIndex("speaker_city"))));
		mBean.setSpeakerState(Uri.decode(cursor.getString(cursor
				.getColumnIndex("speaker_state"))));
		mBean.setSpeakerTitle(Uri.decode(cursor.getString(cursor
				.getColumnIndex("speaker_title"))));
		mBean.setSpeakerMail(Uri.decode(cursor.getString(cursor
				.getColumnIndex("speaker_email"))));
		mBean.setSpeakerPhone(Uri.decode(cursor.getString(cursor
				.getColumnIndex("speaker_phone"))));
		mBean.setSpeakerWeb(Uri.decode(cursor.getString(cursor
				.getColumnIndex("speaker_web"))));
		mBean.setSpeakerBio(cursor.getString(cursor.getColumnIndex("speaker_bio")));
		mBean.setSpeakerTypeId(cursor.getInt(cursor.getColumnIndex("speaker_type_id")));
		mBean.setSpeakerTwitterHandle(Uri.decode(cursor.getString(cursor.getColumnIndex("speaker_twitter_handle"))));
		mBean.setSpeakerAddress1(Uri.decode(cursor.getString(cursor
				.getColumnIndex("speaker_address1"))));
		mBean.setSpeakerAddress2(Uri.decode(cursor.getString(cursor
				.getColumnIndex("speaker_address2"))));
		mBean.setSpeakerZip(Uri.decode(cursor.getString(cursor
				.getColumnIndex("speaker_zip"))));
		mBean.setSpeakerCountry(Uri.decode(cursor.getString(cursor
				.getColumnIndex("speaker_country"))));
		mBean.setFeatured_speaker(Uri.decode(cursor.getString(cursor
				.getColumnIndex("featured_speaker"))));

		String imagePath = getSpeakerImageName(String
				.valueOf(mBean.getSpeakerId()));

		if (!TextUtils.isEmpty(imagePath)) {
			if (imagePath.contains("http")) {
				mBean.setSpeakerImageURL(imagePath);
			} else {
				mBean.setSpeakerImageURL(TBConfiguration
						.getInstence(mContext).getPathConfig()
						.getBase_path()
						+ TBConfiguration
								.getInstence(mContext)
								.getPathConfig()
								.getSpeaker_photos_large()
						+ imagePath);
			}

		}
		return mBean;
	}

	// Records the change with its flag in the relation database.
	private void insertOperation(String tableName, String columnName,
			String value, String flag, String userId) {
		try {
			// Uses the separate relation handle from the base class. relClose runs even if the
			// insert throws, and any exception continues to the caller.
			relOpen();
			ContentValues values = new ContentValues();
			values.put(columnName, value);
			values.put("flag", flag);
			values.put("user_id", userId);
			// SQLiteDatabase.insert reports a failed insert by returning -1 rather than throwing,
			// and that return value is not checked here.
			mRelDatabase.insert(tableName, null, values);
		} finally {
			relClose();
		}

	}

	/**
	 * Returns the notes text stored for this speaker and the model's user id. Returns null when no
	 * notes row exists or the query fails. A null user id throws inside the try and is caught,
	 * which also gives null.
	 */
	public String getSpeakerNotes(SpeakerModel speakerModel) {

		String notes = null;
		Cursor cursor = null;
		try {
			open();
			cursor = mDatabase.rawQuery("select speaker_notes from tb_user_speaker_notes where speaker_id=? and user_id =?;",
					new String[] {String.valueOf(speakerModel.getSpeakerId()),speakerModel.getUserId().toString() });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				notes = cursor.getString(cursor.getColumnIndex("speaker_notes"));
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			close();
		}

		return notes;
	}
	
	/**
	 * Saves notes for one speaker and user. It counts the matching rows and inserts a new row when
	 * there are none, otherwise updates them. With two existing rows, both are overwritten with
	 * the same text. Failures are printed and not passed to the caller.
	 */
	public void editSpeakerNotes(SpeakerModel model) {
		
		Cursor cursor = null;
		try {
			ContentValues values = new ContentValues();
			open();
			// A count(*) query always returns exactly one row, so the count is zero only when no
			// matching notes exist.
			cursor = mDatabase.rawQuery("select count(*) from tb_user_speaker_notes where speaker_id=? and user_id =?;",
					new String[] {String.valueOf(model.getSpeakerId()),model.getUserId().toString()});
			int count =0;
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				count =  cursor.getInt(0);
			}
			
			// the notes text is carried in the speaker name field
			values.put("speaker_id",  String.valueOf(model.getSpeakerId()));
			values.put("user_id",  model.getUserId().toString());
			values.put("speaker_notes",  model.getSpeakerName());
            if (count==0) {
				mDatabase.insert("tb_user_speaker_notes", null, values);				
			} else {
			// The update's where-clause lists user_id before speaker_id, so its arguments are in
			// the opposite order to the count query above.
			mDatabase.update("tb_user_speaker_notes",values,"user_id=? and speaker_id=?",
					new String[] { model.getUserId().toString(),String.valueOf(model.getSpeakerId()) });
			}		
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();			
			}
			close();
		}

	}
	
	/**
	 * Loads one active speaker by id, or returns null when no active row exists. The model is
	 * created before its fields are filled. If a step after creation throws, such as parsing a
	 * non-numeric id, the exception is caught and the partly filled model is still returned.
	 */
	public SpeakerModel getSpeakerDetails(String speaker_id) {
		SpeakerModel mBean = null;
		Cursor cursor = null;
		try {
		open();
		cursor = mDatabase
				.rawQuery(
						"select * from tb_speakers where is_active='1' and speaker_id=? ;",
						new String[] { speaker_id });
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			mBean = new SpeakerModel();
			// The id is parsed from the argument rather than read from the row. The query matched
			// it as a string, and parseInt turns it into the model's integer id.
			mBean.setSpeakerId(Integer.parseInt(speaker_id));
			mBean.setSpeakerName(Uri.decode(cursor.getString(cursor
					.getColumnIndex("speaker_name"))));
			mBean.setSpeakerLastName(Uri.decode(cursor.getString(cursor
					.getColumnIndex("speaker_last_name"))));
			mBean.setSpeakerComapnyName(Uri.decode(cursor.getString(cursor
					.getColumnIndex("speaker_company_name"))));
			mBean.setSpeakerCity(Uri.decode(cursor.getString(cursor
					.getColumnIndex("speaker_city"))));
			mBean.setSpeakerState(Uri.decode(cursor.getString(cursor
					.getColumnIndex("speaker_state"))));
			mBean.setSpeakerTitle(Uri.decode(cursor.getString(cursor
					.getColumnIndex("speaker_title"))));
			mBean.setSpeakerMail(Uri.decode(cursor.getString(cursor
					.getColumnIndex("speaker_email"))));
			mBean.setSpeakerPhone(Uri.decode(cursor.getString(cursor
					.getColumnIndex("speaker_phone"))));
			mBean.setSpeakerWeb(Uri.decode(cursor.getString(cursor
					.getColumnIndex("speaker_web"))));
			mBean.setSpeakerBio(cursor.getString(cursor
					.getColumnIndex("speaker_bio")));
			mBean.setSpeakerTwitterHandle(Uri.decode(cursor.getString(cursor
					.getColumnIndex("speaker_twitter_handle"))));
			mBean.setSpeakerAddress1(Uri.decode(cursor.getString(cursor
					.getColumnIndex("speaker_address1"))));
			mBean.setSpeakerAddress2(Uri.decode(cursor.getString(cursor
					.getColumnIndex("speaker_address2"))));
			mBean.setSpeakerZip(Uri.decode(cursor.getString(cursor
					.getColumnIndex("speaker_zip"))));
			mBean.setSpeakerCountry(Uri.decode(cursor.getString(cursor
					.getColumnIndex("speaker_country"))));
			mBean.setSpeakerType(Uri.decode(cursor.getString(cursor
					.getColumnIndex("role_type"))));
			mBean.setSpeakerTypeId(cursor.getInt((cursor
					.getColumnIndex("speaker_type_id"))));
			
			mBean.setFeatured_speaker(Uri.decode(cursor.getString(cursor
					.getColumnIndex("featured_speaker"))));

			// The photo lookup runs before the finally block closes the database, as
			// getSpeakerImageName requires.
			String imagePath = getSpeakerImageName(String
					.valueOf(mBean.getSpeakerId()));

			if (!TextUtils.isEmpty(imagePath)) {
				if (imagePath.contains("http")) {
					mBean.setSpeakerImageURL(imagePath);
				} else {
					mBean.setSpeakerImageURL(TBConfiguration
							.getInstence(mContext).getPathConfig()
							.getBase_path()
							+ TBConfiguration
									.getInstence(mContext)
									.getPathConfig()
									.getSpeaker_photos_large()
							+ imagePath);
				}

			}
		}		
	} catch (Exception e) {
		e.printStackTrace();
	} finally {
		if (cursor != null) {
			cursor.close();

		}
		close();
	}
	return mBean;


	}
}
