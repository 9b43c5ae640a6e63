/*
 * The constructor chooses the mode: the ChallengeType form submits an answer, and the boolean form
 * sets isRefresh and leaves type null. onPreExecute may show a progress dialog. doInBackground
 * builds the multipart request and turns the server's reply into Right, Wrong or Error.
 * onPostExecute dismisses any dialog and always passes that status to serviceInterface.
 */
package com.melmebex.clientChallenge;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.clientChallenge.ChallengeListAdapter.ChallengeAnswerStatus;
import com.melmebex.clientChallenge.ChallengeQuestion.ChallengeType;
import com.melmebex.utility.AES;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import java.io.File;
import java.util.ArrayList;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONObject;

/**
 * Sends one challenge answer as a multipart POST (question id, answer id, answer text and, for a
 * photo, the image file) and reports whether the server judged it Right or Wrong. The refresh form
 * (no params) only asks for the player's answers so far. Either way the server's lists of right
 * and wrong answers, and the survey points when given, are stored in the preferences the list
 * adapter reads, keyed by the decrypted login name.
 */
public class SubmitAnswerTask extends AsyncTask<String, Integer, ChallengeAnswerStatus> {
	public Context mContext;
	public ChallengeType type;
	public boolean isRefresh;
	public ProgressDialog mProgressDialog;
	public ServiceInterface<ChallengeAnswerStatus> serviceInterface;

	public SubmitAnswerTask(Context context, ChallengeType type, ServiceInterface<ChallengeAnswerStatus> serviceInterface) {
		this.mContext = context;
		this.type = type;
		this.serviceInterface = serviceInterface;
	}

	public SubmitAnswerTask(Context context, boolean isRefresh, ServiceInterface<ChallengeAnswerStatus> serviceInterface) {
		this.mContext = context;
		this.isRefresh = isRefresh;
		this.serviceInterface = serviceInterface;
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();
		// The stamp screen shows its own progress dialog, and a refresh runs unseen.
		if (!isRefresh && type != ChallengeType.Stamp)
			mProgressDialog = ProgressDialog.show(mContext, null, type == ChallengeType.Photo ? "Uploading Image" : "Submitting Answer");
	}

	@Override
	public ChallengeAnswerStatus doInBackground(String... params) {
		try {
			TBApplication tbApplication = (TBApplication) mContext.getApplicationContext();
			// A refresh and a submit post to different endpoints but share the auth header and the
			// website_id part.
			PostMethod post = new PostMethod(mContext.getString(R.string.server_url)
					+ mContext.getString(isRefresh ? R.string.challenge_answer_status : R.string.submit_challenge_answer));
			post.addRequestHeader("Authorization", "Bearer " + tbApplication.getUserToken());
			HttpClient client = new HttpClient();
			// The connection timeout is 100000 ms, which is 100 seconds.
			client.getHttpConnectionManager().getParams().setConnectionTimeout(100000);

			ArrayList<Part> parts = new ArrayList<Part>();
			parts.add(new StringPart("website_id", tbApplication.getmWebsiteId()));
			if (!isRefresh) {
				parts.add(new StringPart("challenge_type", type.name()));
				parts.add(new StringPart("question_id", params[0]));
				parts.add(new StringPart("answer_id", params[1]));
				// The answer text is free text, so its part is sent with UTF-8 encoding.
				parts.add(new StringPart("answer_text", params[2], "UTF-8"));
				// An empty or null path adds no file part, so a non-photo answer sends only string
				// parts.
				if (!TextUtils.isEmpty(params[3])) {
					FilePart filePart = new FilePart("answer_image", new File(params[3]));
					filePart.setContentType("image/jpeg");
					// With a null charset, the file part's header names only the image/jpeg type.
					filePart.setCharSet(null);
					parts.add(filePart);
				}
			}
			post.setRequestEntity(new MultipartRequestEntity(parts.toArray(new Part[parts.size()]), post.getParams()));
			String response = TBUtils.executeForBody(client, post);
			Log.e("httpPost", "Response status: " + response);

			JSONObject json = new JSONObject(response);
			// Any error value other than "0", including a missing field (which optString reads as
			// ""), returns Error before any preference is written.
			if (!"0".equals(json.optString("error"))) {
				return ChallengeAnswerStatus.Error;
			}
			JSONObject result = json.getJSONObject("result");

			String loginName = null;
			try {
				// If decryption fails, loginName stays null and the keys end in the text "null",
				// for example "CHALLENGE_RIGHT_ANSWERSnull".
				loginName = AES.decryptStrAndFromBase64(TBUtils.getPreferences("KEY_LOGIN_NAME", "", mContext),
						TBConfiguration.getInstence(mContext).getPathConfig().getAndroid_passphrase_hash());
			} catch (Exception e) {
				e.printStackTrace();
			}
			TBUtils.addPreferences("CHALLENGE_RIGHT_ANSWERS" + loginName, result.getJSONArray("right_answers").toString(), mContext);
			TBUtils.addPreferences("CHALLENGE_WRONG_ANSWERS" + loginName, result.getJSONArray("wrong_answers").toString(), mContext);
			// The survey points are kept under one key that does not include the login name, and
			// the value is left unchanged when the server omits it.
			if (result.has("survey_points"))
				TBUtils.addPreferences("CHALLENGE_SURVEY_POINTS", result.getInt("survey_points"), mContext);

			// A refresh that succeeds always reports Right; a submit is Right only when answer is
			// exactly "right", and Wrong otherwise.
			if (isRefresh || "right".equals(result.optString("answer")))
				return ChallengeAnswerStatus.Right;
			return ChallengeAnswerStatus.Wrong;
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including a failed upload, maps to Error, and onPostExecute still
			// dismisses the dialog.
			return ChallengeAnswerStatus.Error;
		}
	}

	@Override
	public void onPostExecute(ChallengeAnswerStatus result) {
		super.onPostExecute(result);
		if (mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.dismiss();
		// serviceInterface must be non-null; it is called without a check after the dialog is
		// closed.
		serviceInterface.onComplete(result);
	}
}
