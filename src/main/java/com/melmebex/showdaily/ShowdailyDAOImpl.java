/*
 * Reads active rows from the tb_news table and turns each into a ShowdailyModel. Both query
 * methods open the database, walk the cursor from first to last row in order_index order and close
 * the database in finally. A null or empty cursor yields an empty list, never null.
 * getGlobalContent also filters by the application's website id, while getContent filters only by
 * is_active. Image paths are built from the configured base path plus the news folder.
 */
package com.melmebex.showdaily;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.melmebex.app.TBApplication;
import com.melmebex.commonImpl.BaseDAOImpl;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import android.database.SQLException;
import java.util.ArrayList;

public class ShowdailyDAOImpl extends BaseDAOImpl<ShowdailyModel> {

	public Context mContext;

	public ShowdailyDAOImpl(Context context) {
		super(context);
		mContext = context;
	}

	public ArrayList<ShowdailyModel> getGlobalContent(ShowdailyModel questionModel) {
		ArrayList<ShowdailyModel> showdailyarrayList = new ArrayList<ShowdailyModel>();
		Cursor cursor = null;
		try {
			open();
			// A null or blank question is replaced by an empty string before encoding, so the
			// encoding call never receives null.
			String question = TextUtils.isEmpty(questionModel.getQuestion()) ? "" : questionModel.getQuestion().trim();
			// The term goes through TBUtils.dummyEncodeData1 before the percent wildcards are
			// added, and the same pattern is bound to both the headlines and story placeholders.
			question = "%" + TBUtils.dummyEncodeData1(question) + "%";

			cursor = mDatabase
					.rawQuery("select * from "
							+ "tb_news"
							+ " WHERE website_id=? AND is_active=1 AND (headlines LIKE ? OR story LIKE ?)  order by order_index;",
							new String[] {
									((TBApplication) mContext.getApplicationContext()).getmWebsiteId(),
									question, question });
			// A null or zero-row cursor skips the loop and leaves the list empty.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					ShowdailyModel showdailyModel = createVenueFromCursor(cursor);
					showdailyarrayList.add(showdailyModel);
					cursor.moveToNext();
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			// Runs on success and on failure, so the database is closed even when the query
			// throws.
			if (cursor != null)
				cursor.close();
			close();
		}
		return showdailyarrayList;
	}

	@Override
	public ArrayList<ShowdailyModel> getContent(ShowdailyModel model) {
		ArrayList<ShowdailyModel> showdailyarrayList = new ArrayList<ShowdailyModel>();
		Cursor cursor = null;
		try {
			open();
			// With an empty question every active row is returned and the answer is ignored.
			if (TextUtils.isEmpty(model.getQuestion())) {
				cursor = mDatabase.query("tb_news",
						null, "is_active='1'", null, null, null, "order_index",
						null);
			} else {
				// Here the terms are used without encoding; the question is matched against
				// headlines and the answer against story.
				String question = "%" + model.getQuestion() + "%";
				String answer = "%" + model.getAnswer() + "%";

				cursor = mDatabase
						.query("tb_news",
								null,
								"is_active='1' and (headlines LIKE ? OR story LIKE ? )",
								new String[] { question, answer }, null, null,
								"order_index", null);
			}

			// Only logged, never executed, and it prints the filtered form even when the
			// unfiltered query ran.
			Logger.d("query",
					"select * " + " from " + "tb_news"
							+ " where " + "is_active='1' and "
							+ "(headlines LIKE '%" + model.getQuestion()
							+ "%' OR story LIKE '%" + model.getAnswer()
							+ "%') order by order_index;");

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					ShowdailyModel showdailyModel = new ShowdailyModel();
					// Headline, date and image name are URI-decoded on read, while story is taken
					// as stored.
					showdailyModel.setQuestion(Uri.decode(cursor.getString(cursor.getColumnIndex("headlines"))));
					showdailyModel
							.setAnswer(cursor.getString(cursor.getColumnIndex("story")));
					showdailyModel.setDate(Uri.decode(cursor.getString(cursor.getColumnIndex("newsDate"))));
					showdailyModel.setNewId(cursor.getInt(cursor
							.getColumnIndex("news_id")));
					// The image path is set only when the decoded story_image is non-empty, e.g.
					// 'a.png' becomes base path + news folder + 'a.png'.
					if (!TextUtils.isEmpty(Uri.decode(cursor.getString(cursor
							.getColumnIndex("story_image")))))
						showdailyModel.setImagePDF(TBConfiguration
								.getInstence(mContext).getPathConfig()
								.getBase_path()
								+ TBConfiguration.getInstence(mContext)
										.getPathConfig().getNews()
								+ Uri.decode(cursor.getString(cursor
										.getColumnIndex("story_image"))));
					showdailyarrayList.add(showdailyModel);
					cursor.moveToNext();
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			close();
		}
		return showdailyarrayList;
	}

	/**
	 * Maps one row the same way getContent's loop does; the cursor must already sit on a row.
	 */
	private ShowdailyModel createVenueFromCursor(Cursor cursor) {
		ShowdailyModel showdailyModel = new ShowdailyModel();
		showdailyModel.setQuestion(Uri.decode(cursor.getString(cursor.getColumnIndex("headlines"))));
		showdailyModel.setAnswer(cursor.getString(cursor.getColumnIndex("story")));
		showdailyModel.setDate(Uri.decode(cursor.getString(cursor.getColumnIndex("newsDate"))));
		showdailyModel.setNewId(cursor.getInt(cursor
				.getColumnIndex("news_id")));
		if (!TextUtils.isEmpty(Uri.decode(cursor.getString(cursor
				.getColumnIndex("story_image")))))
			showdailyModel.setImagePDF(TBConfiguration.getInstence(mContext)
					.getPathConfig().getBase_path()
					+ TBConfiguration.getInstence(mContext).getPathConfig()
							.getNews()
					+ Uri.decode(cursor.getString(cursor.getColumnIndex("story_image"))));
		return showdailyModel;
	}
}
