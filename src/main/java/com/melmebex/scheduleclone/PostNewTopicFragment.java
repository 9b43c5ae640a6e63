/*
 * Collects a topic title and description and posts the topic to the server. The field labels and
 * hints come from configured module labels, chosen by the schedule_event_type argument. save()
 * checks both fields, stamps the current date and time in the configured time zone, and sends a
 * JSON body with the user token through HttpAsyncTaskNew. On success it reloads the tb_events
 * table with LoadDatabaseTableTask, then clears the form and closes. On tablets the layout's own
 * save and back buttons drive the fragment; otherwise the host calls save() through
 * PostSaveListener.
 */
package com.melmebex.scheduleclone;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.asynctask.ServiceInterfaceNew;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.network.HttpAsyncTaskNew;
import com.melmebex.network.LoadDatabaseTableTask;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostNewTopicFragment extends Fragment implements
		View.OnClickListener, PostSaveListener {


	public EditText titleEditText, descriptionEditText;

	public TextView titleLabel, descriptionLabel;

	public View rootView;

	public boolean isTablet;

	public JsonObject moduleLabels;
	
	/**
	 * Prefix for the label keys; it stays ScheduleClone unless the argument is 4 or 5, so any
	 * other non-zero type also uses ScheduleClone.
	 */
	public String scheduleEventPrefix = "ScheduleClone";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		int scheduleType = 0;

		rootView = inflater.inflate(R.layout.fragment_post_new_topic,
				container, false);
		titleEditText = (EditText) rootView
				.findViewById(R.id.topic_title);

		titleLabel = (TextView) rootView.findViewById(R.id.topic_title_label);

		descriptionEditText = (EditText) rootView
				.findViewById(R.id.topic_description);

		descriptionLabel = (TextView) rootView
				.findViewById(R.id.topic_description_label);

		// Only tablets wire the in-layout save and back buttons; on phones the activity's action
		// item calls save() instead.
		isTablet = TBUtils.isTablet(getActivity());
		if (isTablet) {
			rootView.findViewById(R.id.btn_save).setOnClickListener(this);
			rootView.findViewById(R.id.btn_back).setOnClickListener(this);
		}

		Bundle bundle = getArguments();
		if (bundle != null)
			scheduleType = bundle.getInt("schedule_event_type");
		
		// A type of 0, which is also what a missing bundle gives, leaves the layout's default
		// labels and hints unchanged.
		if(scheduleType!=0){
			
			if (scheduleType == 3) {
				scheduleEventPrefix = "ScheduleClone";
			}else if(scheduleType == 4){
				scheduleEventPrefix = "ScheduleSubClone";
			}else if(scheduleType == 5){
				scheduleEventPrefix = "ScheduleFive";
			}
			
			// Asks for the four label keys under the chosen prefix, for example
			// ScheduleSubClone_Title for type 4. Each returned label replaces the layout's text or
			// hint only when it is non-empty.
			JsonObject reqParams = new JsonObject();
			reqParams.addProperty(scheduleEventPrefix+"_Title", "");
			reqParams.addProperty(scheduleEventPrefix+"_TitlePlaceholder", "");
			reqParams.addProperty(scheduleEventPrefix+"_Description", "");
			reqParams.addProperty(scheduleEventPrefix+"_DescriptionPlaceholder", "");
			moduleLabels = TBConfiguration.getInstence(getActivity().getApplicationContext()).getModuleLabels(reqParams);
			if(!TextUtils.isEmpty(moduleLabels.get(scheduleEventPrefix+"_Title").getAsString()))
			titleLabel.setText(moduleLabels.get(scheduleEventPrefix+"_Title").getAsString());
			if(!TextUtils.isEmpty(moduleLabels.get(scheduleEventPrefix+"_TitlePlaceholder").getAsString()))
			titleEditText.setHint(moduleLabels.get(scheduleEventPrefix+"_TitlePlaceholder").getAsString());
			if(!TextUtils.isEmpty(moduleLabels.get(scheduleEventPrefix+"_Description").getAsString()))
			descriptionLabel.setText(moduleLabels.get(scheduleEventPrefix+"_Description").getAsString());
			if(!TextUtils.isEmpty(moduleLabels.get(scheduleEventPrefix+"_DescriptionPlaceholder").getAsString()))
			descriptionEditText.setHint(moduleLabels.get(scheduleEventPrefix+"_DescriptionPlaceholder").getAsString());
			
		}
		
		return rootView;
	}


	@Override
	public void onClick(View v) {
		// Any click other than btn_save pops the back stack; on tablets that other click is
		// btn_back.
		switch (v.getId()) {

		case R.id.btn_save:
			save();
			break;

		default:
			getFragmentManager().popBackStack();
			break;
		}
	}

	@Override
	public void save() {

		String scheduleTimeStamp;
		String scheduleDate;

		// The title is checked before the description, so only the first missing field is
		// reported, and nothing is sent while either is empty.
		if (TextUtils.isEmpty(titleEditText.getText().toString())) {
			TBToast.makeToast(getActivity(), "Please enter Topic Title.",
					Toast.LENGTH_SHORT).show();
			return;
		}

		if (TextUtils.isEmpty(descriptionEditText.getText().toString())) {
			TBToast.makeToast(getActivity(), "Please enter Topic description.",
					Toast.LENGTH_SHORT).show();
			return;
		}

		// The date and the time are both formatted from this single Calendar instant. If
		// formatting throws, the time becomes empty and the date keeps whatever was already
		// assigned.
		Calendar myCalendar = Calendar.getInstance();
		scheduleTimeStamp = "";
		scheduleDate = "";

		try{

			SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd",
					Locale.getDefault());
			isoDateFormat.setTimeZone(TBConfiguration.getInstence(getActivity())
					.getTimeZoneObject());
			String datetime = isoDateFormat.format(myCalendar.getTime());
			scheduleDate = datetime;

			SimpleDateFormat isoTimeFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			isoTimeFormat.setTimeZone(TBConfiguration.getInstence(
					getActivity()).getTimeZoneObject());
			String time = isoTimeFormat.format(myCalendar.getTime());
			// The pattern puts exactly one space between the date and HH:mm:ss, so element 1 of
			// the split is the time of day alone.
			scheduleTimeStamp = time.split(" ")[1];
			
		}catch(Exception e){
			e.printStackTrace();
			scheduleTimeStamp = "";
		}

		String eventType = "";
		String parentId = "";

		Bundle bundle = getArguments();
		if (bundle != null) {
			// Both values are sent as strings; getInt returns 0 for a missing key, so the server
			// then receives "0".
			eventType = String.valueOf(bundle.getInt("schedule_event_type"));
			parentId = String.valueOf(bundle.getInt("parent_id"));
		}

		JSONObject jsonPostObject = new JSONObject();

		try {

			// The dialog stays up for the whole request and is dismissed in every branch of the
			// callbacks below.
			final ProgressDialog progr = ProgressDialog.show(getActivity(),
					null, "Adding Topic..");
			JSONArray topics = new JSONArray();
			JSONObject topic = new JSONObject();
			topic.put("event_type", eventType);
			topic.put("parent_id", parentId);
			topic.put("event_date", scheduleDate);
			topic.put("event_time", scheduleTimeStamp);
			// The Editable objects are stored as they are; their text is read when
			// jsonPostObject.toString() builds the body at execute time.
			topic.put("title", titleEditText.getText());
			topic.put("description", descriptionEditText.getText());

			topics.put(topic);

			jsonPostObject.put("topics", topics);

			String url = getString(R.string.server_url)
					+ getString(R.string.add_topics);

			// The task is run with three parameters in this order: url, request body and user
			// token.
			new HttpAsyncTaskNew(new ServiceInterfaceNew<String>() {
				@Override
				public void onComplete(final String result, final String message,
						String responseCode) {

					// Success needs both responseCode "0" and result "1". Any other pair dismisses
					// the dialog and shows the server's message.
					if (responseCode.equals("0") && result.equals("1")) {

						TBApplication tpApplication = (TBApplication) getActivity()
								.getApplicationContext();
						String mWebsiteId = tpApplication.getmWebsiteId();
						final DatabaseHandler databaseHandler = new DatabaseHandler(
								getActivity());
						String lastUpdateRecord = databaseHandler
								.getRecordTbCheckUpdate(mWebsiteId);
						// The last-update marker for the current website is passed to the table
						// reload; a null marker becomes an empty string.
						lastUpdateRecord = TextUtils.isEmpty(lastUpdateRecord) ? ""
								: lastUpdateRecord;

						LoadDatabaseTableTask loadDatabaseTableTask = new LoadDatabaseTableTask(
								getActivity(), new ServiceInterface<Boolean>() {
									@Override
									public void onComplete(Boolean result) {
										// The form is cleared and the server's success message
										// shown only after the tb_events reload reports true.
										if (result) {
											progr.dismiss();
											titleEditText.setText("");
											descriptionEditText.setText("");
											TBToast.makeToast(getActivity(),
													message, Toast.LENGTH_SHORT)
													.show();
											// On tablets the keyboard is hidden using btn_save's
											// window token and the fragment is popped; on phones
											// the host activity is finished.
											if (TBUtils.isTablet(getActivity())) {
												InputMethodManager imm = (InputMethodManager) getActivity()
														.getSystemService(
																Context.INPUT_METHOD_SERVICE);
												imm.hideSoftInputFromWindow(
														rootView
																.findViewById(
																		R.id.btn_save)
																.getWindowToken(),
														0);
												getFragmentManager()
														.popBackStack();
											} else {
												getActivity().finish();
											}
										} else {
											progr.dismiss();
											TBToast.makeToast(getActivity(),
													"Something went wrong..!!",
													Toast.LENGTH_SHORT).show();
										}
									}
								});
						String[] params = { "tb_events", mWebsiteId,
								lastUpdateRecord };
						loadDatabaseTableTask.execute(params);

					} else {
						progr.dismiss();
						TBToast.makeToast(getActivity(), message, Toast.LENGTH_SHORT)
								.show();
					}

				}
			}).execute(url, jsonPostObject.toString(),
					((TBApplication) getActivity().getApplicationContext())
							.getUserToken());

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
