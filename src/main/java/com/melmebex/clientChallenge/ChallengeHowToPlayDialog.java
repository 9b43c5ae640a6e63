package com.melmebex.clientChallenge;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;
import com.melmebex.R;
import com.melmebex.TBWebsiteModel;
import com.melmebex.app.TBApplication;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

/**
 * Explains the client challenge: the ClientChallenge_HowToPlayHeader label over the
 * ClientChallengeTip message. With show_start_game it is the first-run screen: Start Game stores
 * the per-user flag and reports RESULT_OK to the target fragment, Cancel reports RESULT_CANCELED.
 * Without it, it only closes.
 */
public class ChallengeHowToPlayDialog extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final boolean showStartGame = getArguments() != null && getArguments().getBoolean("show_start_game", false);

		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("ClientChallenge_HowToPlayHeader", "");
		jsonObject = TBConfiguration.getInstence(getActivity().getApplicationContext()).getModuleLabels(jsonObject);
		TBWebsiteModel.Messagemodel tip = TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getClientChallengeTip();

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(jsonObject.get("ClientChallenge_HowToPlayHeader").getAsString());
		builder.setMessage(tip != null && tip.getValue() != null ? Html.fromHtml(tip.getValue()) : "");

		if (showStartGame) {
			// Only the buttons close the first-run dialog, so the target always gets one result.
			setCancelable(false);
			builder.setPositiveButton(R.string.challenge_start_game, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					TBApplication tbApplication = (TBApplication) getActivity().getApplicationContext();
					TBUtils.addGlobalPreferences("STR_CLIENT_CHALLENGE_HOWTOPLAY_USER_ID" + tbApplication.getUserId_2(), true, tbApplication);
					getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
				}
			});
			builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, null);
				}
			});
		} else {
			builder.setPositiveButton(R.string.dialog_close, null);
		}
		return builder.create();
	}
}
