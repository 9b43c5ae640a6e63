package com.melmebex.clientChallenge;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.melmebex.commonImpl.BaseDAOImpl;
import com.melmebex.utility.TBConfiguration;

import java.util.ArrayList;

/**
 * Reads the client challenge: the questions from tb_client_challenge and the choices of each
 * Question type item from tb_client_challenge_answers. Which choice is right is known only to the
 * server, which judges every answer (SubmitAnswerTask).
 */
public class ChallengeDAOImpl extends BaseDAOImpl<ChallengeQuestion> {

	public ChallengeDAOImpl(Context context) {
		super(context);
	}

	/**
	 * The sponsor logo is stored as a file name and turned into a full URL with the configured
	 * base path and challenge sponsor folder.
	 */
	private ChallengeQuestion readQuestion(Cursor cursor) {
		ChallengeQuestion question = new ChallengeQuestion();
		question.setQuestionId(cursor.getInt(cursor.getColumnIndex("question_id")));
		question.setChallengeType(cursor.getString(cursor.getColumnIndex("challenge_type")));
		question.setQuestionName(cursor.getString(cursor.getColumnIndex("question_name")));
		question.setIsActive(cursor.getInt(cursor.getColumnIndex("is_active")));
		question.setWeightage(cursor.getInt(cursor.getColumnIndex("weightage")));
		question.setTips(cursor.getString(cursor.getColumnIndex("tips")));
		question.setBooth(cursor.getString(cursor.getColumnIndex("booth")));
		question.setSponserText(cursor.getString(cursor.getColumnIndex("sponsor_text")));
		String logo = cursor.getString(cursor.getColumnIndex("sponsor_logo"));
		if (!TextUtils.isEmpty(logo)) {
			question.setSponsorLogo(TBConfiguration.getInstence(mContext).getPathConfig().getBase_path()
					+ TBConfiguration.getInstence(mContext).getPathConfig().getChallange_photo_sponsor_small()
					+ logo);
		}
		question.setAnswers(new ArrayList<ChallengeAnswer>());
		return question;
	}

	@Override
	public ArrayList<ChallengeQuestion> getContent(ChallengeQuestion param) {
		ArrayList<ChallengeQuestion> result = new ArrayList<ChallengeQuestion>();
		Cursor cursor = null;
		try {
			open();
			cursor = mDatabase.rawQuery("select * from tb_client_challenge where is_active = 1 order by order_index, question_id;", null);
			while (cursor.moveToNext()) {
				result.add(readQuestion(cursor));
			}
			cursor.close();
			for (ChallengeQuestion question : result) {
				cursor = mDatabase.rawQuery("select answer_id, answer from tb_client_challenge_answers where is_active = 1 and question_id = ? order by order_index, answer_id;",
						new String[] { String.valueOf(question.getQuestionId()) });
				while (cursor.moveToNext()) {
					ChallengeAnswer answer = new ChallengeAnswer();
					answer.setAnswerId(cursor.getInt(0));
					answer.setQuestionAnswer(cursor.getString(1));
					question.getAnswers().add(answer);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			close();
		}
		return result;
	}

	/**
	 * The score needed to enter the drawing is custom3 of the CLIENT_CHALLENGE customization row,
	 * or 0 when there is none.
	 */
	public int getMinGameScore() {
		int minScore = 0;
		Cursor cursor = null;
		try {
			open();
			cursor = mDatabase.rawQuery("select custom3 from tb_customization where fieldType = ?;", new String[] { "CLIENT_CHALLENGE" });
			if (cursor.moveToFirst()) {
				minScore = cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			close();
		}
		return minScore;
	}
}
