/*
 * Reads active FAQs from the local tb_faqs table through the database opened by BaseDAOImpl.
 * getContent returns every active row, or, when the model carries a question, the rows whose
 * question or answer matches it. getGlobalContent always filters by the application's website id
 * and a pattern. Both map cursor rows to FAQModel objects, close in finally, and return an empty
 * list when no rows match or an SQLException occurs.
 */
package com.melmebex.faqs;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.melmebex.app.TBApplication;
import com.melmebex.commonImpl.BaseDAOImpl;
import com.melmebex.utility.TBUtils;

import android.database.SQLException;
import java.util.ArrayList;

public class FaqsDAOImpl extends BaseDAOImpl<FAQModel> {

    public String TAG = FaqsDAOImpl.class.getName();

    public FaqsDAOImpl(Context context) {
        super(context);
        // getGlobalContent later reads the application's website id through this inherited
        // context.
        mContext = context;
    }

    @Override
    public ArrayList<FAQModel> getContent(FAQModel searchItem) {
        final ArrayList<FAQModel> questionList = new ArrayList<>();
        Cursor cursor = null;
        try {
            open();
            StringBuffer queryString = new StringBuffer();
            // TextUtils.isEmpty treats null and "" alike, so either one selects the unfiltered
            // query.
            if (TextUtils.isEmpty(searchItem.getQuestion())) {
                queryString.append("select *  from tb_faqs where is_active='1' order by order_index;");
                cursor = mDatabase.rawQuery(queryString.toString(), null);
            } else {
                // The passed model's question is overwritten with the transformed text, so a
                // caller reusing searchItem sees that form afterwards.
                searchItem.setQuestion(TBUtils.dummyEncodeData1(searchItem.getQuestion()));
                queryString.append("select *  from tb_faqs where is_active='1'AND (question_name LIKE ? OR question_answer LIKE ?)order by order_index;");
                // The same text is bound to both placeholders, wrapped in % so it can match
                // anywhere in either column; it goes in as an argument, not into the SQL string.
                cursor = mDatabase.rawQuery(queryString.toString(),
                        new String[]{"%" + searchItem.getQuestion() + "%", "%" + searchItem.getQuestion() + "%"});
            }
            Log.d(TAG, queryString.toString());

            // An empty cursor skips the loop, so a search with no match returns an empty list
            // rather than null.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    FAQModel question = new FAQModel();
                    // Only the id is URL-decoded; question and answer are kept as stored, and
                    // FAQDetailFragment decodes the question when it shows it.
                    question.setId(Uri.decode(cursor.getString(cursor.getColumnIndex("faq_id"))));
                    question.setQuestion(cursor.getString(cursor.getColumnIndex("question_name")));
                    question.setAnswer(cursor.getString(cursor.getColumnIndex("question_answer")));
                    questionList.add(question);
                    cursor.moveToNext();
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            close();
        }
        return questionList;
    }

    public ArrayList<FAQModel> getGlobalContent(FAQModel searchItem) {
        final ArrayList<FAQModel> questionList = new ArrayList<>();
        Cursor cursor = null;
        try {
            open();
            StringBuffer queryString = new StringBuffer();
            String searchText = TextUtils.isEmpty(searchItem.getQuestion()) ? "" :
                    searchItem.getQuestion().trim();
            // The trimmed text is transformed and wrapped in % so a match may occur anywhere
            // inside question_name or question_answer.
            searchText = "%" + TBUtils.dummyEncodeData1(searchText) + "%";

            queryString.append("select faq_id, question_name, question_answer");
            queryString.append(" from tb_faqs");
            queryString.append(" WHERE website_id=? AND is_active=1"
                    + " AND (question_name LIKE ? OR question_answer LIKE ?) order by order_index;");
            // The website id comes from the application object; any website id set on searchItem
            // is not read here.
            String websiteId = ((TBApplication) mContext.getApplicationContext()).getmWebsiteId();
            String[] selectionArgs = new String[]{websiteId, searchText, searchText};

            cursor = mDatabase.rawQuery(queryString.toString(), selectionArgs);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    FAQModel question = new FAQModel();
                    question.setId(Uri.decode(cursor.getString(cursor.getColumnIndex("faq_id"))));
                    question.setQuestion(cursor.getString(cursor.getColumnIndex("question_name")));
                    question.setAnswer(cursor.getString(cursor.getColumnIndex("question_answer")));
                    questionList.add(question);
                    cursor.moveToNext();
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            close();
        }
        return questionList;
    }

}
