/*
 * Runs the account-creation screen: it labels the form from the server-driven app configuration,
 * checks the typed email and passwords, and sends a registration request through a background
 * task. On a usable response it encrypts and stores the login, registers for push notifications,
 * saves the returned user details as preferences, then loads the configuration and opens the next
 * activity. mAuthTask is non-null only while a request is in flight, so it blocks a second
 * attempt. mViewSwitcher is toggled in pairs around each request. mPassword is rewritten to its
 * URL-encoded form between building the task and executing it.
 */
package com.melmebex.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.melmebex.BaseFragment;
import com.melmebex.HomeActivity;
import com.melmebex.R;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.asynctask.ServiceInterfaceNew;
import com.melmebex.customViews.MultiSelectSpinnerTextView;
import com.melmebex.customViews.TBDialog;
import com.melmebex.multievent.EventsListActivity;
import com.melmebex.network.GetConfigurationTask;
import com.melmebex.network.UserRegisterTask;
import com.melmebex.utility.AES;
import com.melmebex.utility.CONSTANTS;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBPushnotificationUtilities;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose views all live under mRootElement, so every method that looks up a view relies on
 * onCreateView having inflated it first.
 */
public class RegistrationFragment extends BaseFragment {
	// UI references.
	public EditText mEmailView, mPasswordView, mConfirmPasswordView;
	public TextView mLoginStatusMessageView, registerTextView;

	/**
	 * Holds the email text read at the last attempt and is later encrypted as the stored login
	 * name.
	 */
	public String mEmail;
	/**
	 * Holds the typed password until attemptRegister replaces it with its URL-encoded form just
	 * before the request runs.
	 */
	public String mPassword;

	/**
	 * Non-null from the start of a request until its callback runs; attemptRegister returns at
	 * once while it is set, and onDestroy cancels it.
	 */
	public UserRegisterTask mAuthTask = null;
	public ViewGroup mRootElement = null;
	public ViewSwitcher mViewSwitcher = null;

	public MultiSelectSpinnerTextView mUserInterestedGroup;
	/**
	 * Collects the interest groups ticked in the multi-select spinner; the spinner's listener only
	 * ever adds to it.
	 */
	public ArrayList<String> musergroup = new ArrayList<String>();
	/**
	 * Set from the response's first and last name only when both are non-empty; otherwise it keeps
	 * its previous value, which starts as null.
	 */
	public String fullName=null;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootElement = (ViewGroup) inflater.inflate(
				R.layout.fragment_registration, container, false);
		setUpViews();
		return mRootElement;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling with interruption stops a request still running after the fragment is gone,
		// so its callback does not reach a destroyed activity.
		if (mAuthTask != null) {
			mAuthTask.cancel(true);
			mAuthTask = null;
		}
	}

	/**
	 * Only the loginButton's clickable flag is changed here; no other view is touched.
	 */
	private void disableComponent() {
		mRootElement.findViewById(R.id.loginButton).setClickable(false);
	}

	private void enableComponent() {
		mRootElement.findViewById(R.id.loginButton).setClickable(true);
	}

	/**
	 * Shows a blocking progress dialog while the configuration task runs; the dialog is dismissed
	 * at the end of the callback whichever branch is taken.
	 */
	private void getConfigurationAndGoHome() {
		final ProgressDialog mProgressDialog = ProgressDialog.show(
				getActivity(), null, getString(R.string.getting_config_detail));
		GetConfigurationTask task = new GetConfigurationTask(getActivity(),
				new ServiceInterfaceNew<String>() {
					@Override
					public void onComplete(String data, String message,
							String code) {
						// Success needs all three: code "0", non-empty data, and data other than
						// the "LOAD_CONFIG_ERROR" marker; anything else shows the configuration
						// error dialog.
						if (code.equals("0") && !TextUtils.isEmpty(data)&&!data.equals("LOAD_CONFIG_ERROR")) {
							// Both multi-event application types open the event list; every other
							// type opens the home screen.
							if(TBConfiguration.getInstence(getActivity()).getCuppAppType()== CONSTANTS.ApplicationType.MelmeBex_MultiEvent|| TBConfiguration.getInstence(getActivity()).getCuppAppType()== CONSTANTS.ApplicationType.MelmeBex_MultiEvent_PASSCODE){
								startActivity(new Intent(getActivity(), EventsListActivity.class));

							}
							else{
								startActivity(new Intent(getActivity(), HomeActivity.class));

							}


							// Finishing the hosting activity takes the login screens off the back
							// stack once the next screen has been started.
							getActivity().finish();
						} else {
							TBDialog.show(
									getActivity(),
									getString(R.string.error_config_response),
									getString(R.string.error));
						}
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
					}
				});
		task.execute();
	}

    /**
     * Fills the interest-group spinner from the configured group list, which uses "|" between
     * names.
     */
    private void setUpFilter1() {
        mRootElement.findViewById(R.id.detail_event_user_group).setVisibility(
                View.VISIBLE);
        mRootElement.findViewById(R.id.user_group_spinner).setVisibility(
                View.VISIBLE);
        String userInterestedGroups = TBConfiguration
                .getInstence(getActivity().getApplicationContext())
                .getAppConfig().getUserInterestGroup()
                .getValue();
        ArrayList<String> filterItemList = new ArrayList<String>();
        if (!TextUtils.isEmpty(userInterestedGroups)) {
            // split takes a regular expression, so the pipe is escaped; for example "Staff |
            // Guests" becomes "Staff" and "Guests" after trimming.
            if (userInterestedGroups.contains("|")) {
                String seperator = "\\|";
                String[] strGroups = userInterestedGroups.split(seperator);
                for (String string : strGroups) {
                    filterItemList.add(string.trim());
                }
            } else {
                filterItemList.add(userInterestedGroups.trim());
            }
        }else {
            // With no configured groups the method leaves before mUserInterestedGroup is assigned,
            // so it stays null and attemptRegister's null check covers that case.
            return;
        }
        // Sorting happens before the list reaches the spinner, so the i-th selection flag in the
        // listener below maps to the i-th sorted name; "Staff" and "Guests" become index 0
        // "Guests" and index 1 "Staff".
        Collections.sort(filterItemList);
        mUserInterestedGroup = (MultiSelectSpinnerTextView) mRootElement.findViewById(R.id.user_group_spinner);
        mUserInterestedGroup.setItems(filterItemList , musergroup,
                TBConfiguration
                        .getInstence(getActivity().getApplicationContext())
                        .getAppConfig().getCreateAnAccount_SelectUserInterestGroup().getValue(),
                new MultiSelectSpinnerTextView.MultiSpinnerListener() {
                    @Override
                    public void onItemsSelected(boolean[] selected) {
                        Log.d("selected 0", selected[0] + "");
                        // Each ticked position adds its name to musergroup; the list is not
                        // cleared first.
                        for (int i = 0; i < selected.length; i++) {
                            if (selected[i] == true) {
                                musergroup.add(filterItemList.get(i));
                            }
                        }

                    }
                });
    }
	/**
	 * Binds the form views and handlers and, for the register and combination login types,
	 * replaces labels and hints with the configured texts, each only when its value is non-empty.
	 */
	private void setUpViews() {
		mViewSwitcher = (ViewSwitcher) mRootElement
				.findViewById(R.id.view_switcher_login);

		// Set up the registration form.
		mEmailView = (EditText) mRootElement.findViewById(R.id.email);
		// Prefills the email box with whatever mEmail holds, such as the address typed in an
		// earlier attempt when the view is rebuilt.
		mEmailView.setText(mEmail);

		registerTextView = (TextView) mRootElement
				.findViewById(R.id.registerTextView);
		registerTextView.setMovementMethod(LinkMovementMethod.getInstance());

		// The tip text is shown only when configured; otherwise the view is removed from the
		// layout with GONE.
		if (!TextUtils.isEmpty(TBConfiguration
				.getInstence(getActivity().getApplicationContext())
				.getAppConfig().getRegisterTip().getValue())) {
			registerTextView.setVisibility(View.VISIBLE);
			registerTextView.setText(TBConfiguration
					.getInstence(getActivity().getApplicationContext())
					.getAppConfig().getRegisterTip().getValue());
		} else {
			registerTextView.setVisibility(View.GONE);
		}

		mPasswordView = (EditText) mRootElement.findViewById(R.id.password);
		mPasswordView.setTypeface(Typeface.DEFAULT);
		mConfirmPasswordView = (EditText) mRootElement
				.findViewById(R.id.confirm_password);
		// Outside these two login types the layout's own labels and hints stay in place.
		if ((TBConfiguration.getInstence(getActivity()).getAppLoginType() == CONSTANTS.LoginType.REGISTER_LOGIN)
				|| (TBConfiguration.getInstence(getActivity()).getAppLoginType() == CONSTANTS.LoginType.LOGIN_COMBMINATION)) {
			if (!TextUtils.isEmpty(TBConfiguration
					.getInstence(getActivity().getApplicationContext())
					.getAppConfig().getCreateAnAccount_PasswordTip().getValue())) {
				mPasswordView.setHint(TBConfiguration
						.getInstence(getActivity().getApplicationContext())
						.getAppConfig().getCreateAnAccount_PasswordTip()
						.getValue());
			}
			if (!TextUtils.isEmpty(TBConfiguration
					.getInstence(getActivity().getApplicationContext())
					.getAppConfig().getCreateAnAccount_Password().getValue())) {
				TextView mTextpass = (TextView) mRootElement
						.findViewById(R.id.login_only_content);
				mTextpass.setText(TBConfiguration
						.getInstence(getActivity().getApplicationContext())
						.getAppConfig().getCreateAnAccount_Password()
						.getValue());
			}
			if (!TextUtils.isEmpty(TBConfiguration
					.getInstence(getActivity().getApplicationContext())
					.getAppConfig().getCreateAnAccount_ConfirmPasswordTip().getValue())) {
				mConfirmPasswordView.setHint(TBConfiguration
						.getInstence(getActivity().getApplicationContext())
						.getAppConfig()
						.getCreateAnAccount_ConfirmPasswordTip().getValue());
			}
			if (!TextUtils.isEmpty(TBConfiguration
					.getInstence(getActivity().getApplicationContext())
					.getAppConfig().getCreateAnAccount_ConfirmPassword().getValue())) {
				TextView mTextview1 = (TextView) mRootElement
						.findViewById(R.id.detail_event_confirm_keyword);
				mTextview1.setText(TBConfiguration
						.getInstence(getActivity().getApplicationContext())
						.getAppConfig().getCreateAnAccount_ConfirmPassword()
						.getValue());
			}
			if (!TextUtils.isEmpty(TBConfiguration
					.getInstence(getActivity().getApplicationContext())
					.getAppConfig().getCreateAnAccount_EmailAddressTip().getValue())) {
				mEmailView.setHint(TBConfiguration
						.getInstence(getActivity().getApplicationContext())
						.getAppConfig().getCreateAnAccount_EmailAddressTip()
						.getValue());
			}
			if (!TextUtils.isEmpty(TBConfiguration
					.getInstence(getActivity().getApplicationContext())
					.getAppConfig().getCreateAnAccount_EmailAddress().getValue())) {
				TextView mEmailaddress = (TextView) mRootElement
						.findViewById(R.id.dialog_msg);
				mEmailaddress.setText(TBConfiguration
						.getInstence(getActivity().getApplicationContext())
						.getAppConfig().getCreateAnAccount_EmailAddress()
						.getValue());
			}
			if (!TextUtils.isEmpty(TBConfiguration
					.getInstence(getActivity().getApplicationContext())
					.getAppConfig().getCreateAnAccount_AlreadyHaveAccount().getValue())) {
				TextView mAccountalreadyexist = (TextView) mRootElement
						.findViewById(R.id.already_registered_acc_txt);
				mAccountalreadyexist.setText(TBConfiguration
						.getInstence(getActivity().getApplicationContext())
						.getAppConfig().getCreateAnAccount_AlreadyHaveAccount()
						.getValue());
			}
		}
		// The interest-group row appears only when the configuration marks it active (is_active
		// equal to 1) and the login type is register or combination; attemptRegister repeats the
		// same test to decide whether to send the selected groups.
		if ((TBConfiguration
				.getInstence(getActivity().getApplicationContext())
				.getAppConfig().getCreateAnAccount_UserInterestGroup()
				.getIs_active() == 1)
				&& ((TBConfiguration.getInstence(getActivity())
						.getAppLoginType() == CONSTANTS.LoginType.REGISTER_LOGIN) || (TBConfiguration
						.getInstence(getActivity()).getAppLoginType() == CONSTANTS.LoginType.LOGIN_COMBMINATION))) {
			TextView userInterestedGroup = (TextView) mRootElement
					.findViewById(R.id.detail_event_user_group);
			userInterestedGroup.setVisibility(View.VISIBLE);
			userInterestedGroup.setText(TBConfiguration
					.getInstence(getActivity().getApplicationContext())
					.getAppConfig().getCreateAnAccount_UserInterestGroup()
					.getValue());

			mRootElement.findViewById(R.id.user_group_spinner).setVisibility(
					View.VISIBLE);

			// setUpFilter1 sets both views visible again and returns early when no groups are
			// configured.
			setUpFilter1();

		} else {
			mRootElement.findViewById(R.id.detail_event_user_group)
					.setVisibility(View.GONE);
			mRootElement.findViewById(R.id.user_group_spinner).setVisibility(
					View.GONE);
		}
		mConfirmPasswordView.setTypeface(Typeface.DEFAULT);
		mConfirmPasswordView
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView textView, int id,
							KeyEvent keyEvent) {
						// Fires on the editor action with the login id or on IME_NULL, which
						// Android reports for the Enter key, so pressing Enter on the confirm box
						// submits the form.
						if (id == R.id.login || id == EditorInfo.IME_NULL) {
							attemptRegister();
							return true;
						}
						return false;
					}
				});

		mLoginStatusMessageView = (TextView) mRootElement
				.findViewById(R.id.login_status_message);

		mRootElement.findViewById(R.id.registerButton).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						attemptRegister();
					}
				});

		mRootElement.findViewById(R.id.loginButton).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Switching to the login view depends on the host being a LoginActivity;
						// in any other activity the click does nothing.
						if (getActivity() instanceof LoginActivity) {
							((LoginActivity) getActivity()).setUpLoginView();
						}
					}
				});
	}

	/**
	 * Show the progress view and hide the login form.
	 */
	private void showProgress() {
		// The ViewSwitcher alternates between its two children on every call, so calls must stay
		// paired. attemptRegister() calls this once to show progress, and the callback calls it
		// again to return to the form. When push registration starts, its callback makes that
		// second call instead.
		mViewSwitcher.showNext();
	}

	/**
	 * Validates the form, then builds and runs one UserRegisterTask whose callback decides between
	 * storing the session, showing an error, and returning to the form.
	 */
	public void attemptRegister() {
		// mAuthTask is cleared at the top of its callback, so a new attempt becomes possible as
		// soon as the previous response arrives.
		if (mAuthTask != null) {
			return;
		}
		// The disabled button is the loginButton that switches to the login view, not
		// registerButton. On the no-network path below it is enabled again.
		disableComponent();
		if (!TBUtils.isNetworkAvailable(getActivity())) {
			if (getActivity() instanceof LoginActivity) {
				((LoginActivity) getActivity()).showErrorDialog(
						getActivity().getString(R.string.no_internet_connection), getActivity()
								.getString(R.string.checkr_internet_connection),
						0);
			}
			enableComponent();
			return;
		}

		// Reset errors.
		mEmailView.setError(null);
		mPasswordView.setError(null);

		// Store values at the time of the registration attempt.
		mEmail = mEmailView.getText().toString();
		mPassword = mPasswordView.getText().toString();

		boolean cancel = false;
		View focusView = null;

		// Checks run in the order confirm password, password, email, and each failure overwrites
		// focusView, so the field focused is the last failing one in that order; with a mismatched
		// confirm and an empty email, both show errors and the email box gets focus.
		if (TextUtils.isEmpty(mConfirmPasswordView.getText().toString().trim())) {
			mConfirmPasswordView.setError(getString(R.string.error_field_required));
			focusView = mConfirmPasswordView;
			cancel = true;
		} else if (!mConfirmPasswordView.getText().toString().equals(mPassword)) {
			mConfirmPasswordView.setError(getString(R.string.error_password_match));
			focusView = mConfirmPasswordView;
			cancel = true;
		}

		// A password is rejected when it is empty or contains a space character.
		if (TextUtils.isEmpty(mPassword)) {
			mPasswordView.setError(getString(R.string.error_field_required));
			focusView = mPasswordView;
			cancel = true;
		} else

        if (mPassword.length()<1) {
			mPasswordView.setError(getString(R.string.error_invalid_password));
			focusView = mPasswordView;
			cancel = true;
		}

		else if(mPassword.contains(" ")){

			mPasswordView.setError(getString(R.string.space_in_password));
			focusView = mPasswordView;
			cancel = true;
		}



		Pattern emailCheck = Pattern
				.compile("\\b[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}\\b");
		Matcher matchEmail = emailCheck.matcher(mEmail.trim());

		// Check for a valid email address.
		if (TextUtils.isEmpty(mEmail)) {
			mEmailView.setError(getString(R.string.error_field_required));
			focusView = mEmailView;
			cancel = true;
		} else if (!matchEmail.matches()) {
			mEmailView.setError(getString(R.string.error_invalid_email));
			focusView = mEmailView;
			cancel = true;
		} else if(mEmail.contains(" ")){
			mEmailView.setError(getString(R.string.error_invalid_email));
			focusView = mEmailView;
			cancel = true;
		}





		// On any failure the button is enabled again and no request is made, so mAuthTask stays
		// null.
		if (cancel) {
			// There was an error; don't attempt registration and focus the
			// last form field with an error.
			enableComponent();
			focusView.requestFocus();
		} else {
			// hide on screen keyboard in case it's there currently.
			InputMethodManager inputManager = (InputMethodManager) RegistrationFragment.this
					.getActivity().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(mPasswordView.getWindowToken(), 0);

			// Show a progress spinner, and kick off a background task to
			// perform the user registration attempt.
			mLoginStatusMessageView.setText(R.string.login_progress_signing_in);
			showProgress();
			final String rawPassword = mPassword;
			mAuthTask = new UserRegisterTask(getActivity(), new ServiceInterfaceNew<String>() {
						@Override
						public void onComplete(String data, String message, String code) {
							mAuthTask = null;
							enableComponent();
							// A non-"0" code or empty data goes to the final else and shows the
							// server's message.
							if (code.equals("0") && !TextUtils.isEmpty(data)) {
								// Data of "2" means already registered and "0" means error; any
								// other non-empty data is parsed as JSON.
								if (!TextUtils.isEmpty(data)&& !data.equalsIgnoreCase("2")&& !data.equalsIgnoreCase("0")) {
									try {
										JSONObject json = new JSONObject(data);
										// getString throws JSONException when "token" or
										// "attendee_id" is missing; that is caught below, and the
										// trailing showProgress still returns to the form.
										final String userToken = json.getString("token");
										// Add for push notification
										final String user_id = "0";
										String attendee_id = json.getString("attendee_id");

										String grp_user = null;
										if (!json.isNull("user_group")) {
											grp_user = json.getString("user_group");
										}

										// These locals hide the fields of the same name; the login
										// name stored below comes from
										// RegistrationFragment.this.mEmail, the address typed in
										// the form, while this mEmail is the one from the
										// response.
										String mFName=null,mLName=null,mEmail=null;
										if(!json.isNull("first_name")){
                                            mFName = json.getString("first_name");
                                        }
										if(!json.isNull("last_name")){
                                            mLName = json.getString("last_name");
                                        }
										if(!json.isNull("email")){
                                            mEmail = json.getString("email");
                                        }
										if(!TextUtils.isEmpty(mFName)&&!TextUtils.isEmpty(mLName)){
                                            fullName = mFName+" "+mLName;
										}

										final String userGroup = grp_user;
										String test_attendee = attendee_id;
										final String email = mEmail;
										// An attendee id of "0" is stored as null rather than as
										// the string "0".
										if ("0".equals(attendee_id)) {
											test_attendee = null;
										}
										final String finalAttendeeId = test_attendee;
										if (TextUtils.isEmpty(userToken)) {
											if (getActivity() instanceof LoginActivity) {
												((LoginActivity) getActivity()).showErrorDialog(getActivity().getString(R.string.login_failed),
																getActivity().getString(R.string.invalid_response),
																0);
											}
											showProgress();
											return;
										}
										// Both login name and typed password are AES-encrypted
										// with the configured passphrase hash and saved
										// Base64-encoded; if encryption throws, the trace is
										// printed and registration goes on without them.
										String passphraseHash = TBConfiguration.getInstence(RegistrationFragment.this.getActivity()).getPathConfig().getAndroid_passphrase_hash();
										try {
											TBUtils.addPreferences("KEY_LOGIN_NAME", AES.encryptStrAndToBase64(
													RegistrationFragment.this.mEmail,
													passphraseHash),
													RegistrationFragment.this.getActivity());
											// rawPassword holds the text as typed; mPassword is
											// URL-encoded after this callback is built.
											TBUtils.addPreferences("KEY_LOGIN_PASSWORD", AES.encryptStrAndToBase64(
													rawPassword,
													passphraseHash),
													RegistrationFragment.this.getActivity());
										} catch (Exception e) {
											e.printStackTrace();
										}
										// The session preferences are written only after push
										// registration reports success, so a push failure leaves
										// no stored token.
										TBPushnotificationUtilities
												.getInstence(
														getActivity()
																.getApplicationContext())
												.registerPushNotification(
														userToken,
														new ServiceInterface<Boolean>() {
															@Override
															public void onComplete(
																	Boolean data) {
																// This toggles back to the form; the outer callback
																// skips its own toggle when push registration starts.
																showProgress();
																if (data) {
																	TBToast.makeToast(getActivity().getApplicationContext(),message,Toast.LENGTH_SHORT).show();

																	// The user id is always stored as the literal "0";
																	// the token, attendee id, group, name and email come
																	// from the response.
																	TBUtils.addPreferences("key_user_token", userToken,getActivity());
																	TBUtils.addPreferences("key_user_id", user_id,getActivity());
																	TBUtils.addPreferences("attendee_id", finalAttendeeId,getActivity());
																	TBUtils.addPreferences("user_group", userGroup,getActivity());
																	TBUtils.addPreferences("KEY_USER_NAME", fullName, getActivity());
																	TBUtils.addPreferences("KEY_USER_EMAIL", email, getActivity());

																	// When the response carries a user group, the
																	// "latest_time" preference is reset to an empty
																	// string.
																	if(!TextUtils.isEmpty(userGroup)){
																		TBUtils.addPreferences("latest_time", "", getActivity());
																	}
																	// Success leaves this screen through the
																	// configuration load, which starts the next activity
																	// and finishes this one.
																	getConfigurationAndGoHome();
																} else {
                                                                    TBDialog.show(
                                                                            getActivity(),
                                                                            R.string.error_msg);
                                                                }
															}
														});
										// Returning here skips the trailing showProgress, because
										// the push callback performs that toggle.
										return;
									} catch (JSONException e) {
										// Invalid JSON shows the server's message in a dialog and
										// falls through to the trailing showProgress.
										Logger.d("loginfragment",e.getMessage());
										TBDialog.show(getActivity(),message);
									}
								}else if(!TextUtils.isEmpty(data)
										&& data.equalsIgnoreCase("2")) {
									if (getActivity() instanceof LoginActivity) {
										((LoginActivity) getActivity()).showErrorDialog(
												getActivity().getString(R.string.already_registered),
												message, 0);
									}
								}else if(!TextUtils.isEmpty(data)
										&& data.equalsIgnoreCase("0")) {
									if (getActivity() instanceof LoginActivity) {
										((LoginActivity) getActivity()).showErrorDialog(
												getActivity().getString(R.string.error),
												message, 0);
									}
								}

								else {
									mEmailView.requestFocus();
									if (getActivity() instanceof LoginActivity) {
										((LoginActivity) getActivity()).showErrorDialog(getActivity().getString(R.string.try_again), getActivity()
												.getString(R.string.error_config_response),
												0);
									}

								}
							} else {
								if (getActivity() instanceof LoginActivity) {
									((LoginActivity) getActivity()).showErrorDialog(getActivity().getString(R.string.try_again), message,
											0);
								}
							}
							// This runs on every response branch except the empty-token return,
							// which toggles itself, and push registration, whose callback toggles,
							// so the form is shown again whatever the server returned.
							showProgress();
						}
					});

			// This runs after the task is built but before execute(), so the request sees the
			// encoded password; the callback stores rawPassword, the text as typed.
			try {
				mPassword = URLEncoder.encode(mPassword,"utf-8");
			}catch (UnsupportedEncodingException e){
				e.printStackTrace();
			}
			// Builds the "|"-separated group string sent as the third request parameter; it stays
			// empty when groups are inactive and the login type is not combination.
			String userGroups = "";
			if ((TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getCreateAnAccount_UserInterestGroup().getIs_active() == 1 )
					&& (TBConfiguration.getInstence(getActivity()).getAppLoginType() == CONSTANTS.LoginType.REGISTER_LOGIN || TBConfiguration.getInstence(getActivity()).getAppLoginType() == CONSTANTS.LoginType.LOGIN_COMBMINATION)) {
				String getTextValue="";
				// The spinner's text lists the chosen groups separated by commas, which become
				// pipes; "A,B" is sent as "A|B".
				if(mUserInterestedGroup != null && !TextUtils.isEmpty(mUserInterestedGroup.getText().toString())){
					if(mUserInterestedGroup.getText().toString().contains(",")){
						getTextValue =  mUserInterestedGroup.getText().toString().replace(",", "|");
					}else{
						getTextValue =  mUserInterestedGroup.getText().toString();
					}
				}
				userGroups =getTextValue;

				// For the combination login type the stored "LOGINTYPE_LOGIN_COMBO" value is
				// appended, so "A|B" with a stored "X" gives "A|B|X", and no selection gives just
				// "X".
				if(TBConfiguration.getInstence(getActivity()).getAppLoginType() ==CONSTANTS.LoginType.LOGIN_COMBMINATION){
					if(TextUtils.isEmpty(getTextValue)){
						userGroups =getTextValue+TBUtils.getPreferences("LOGINTYPE_LOGIN_COMBO","", getActivity());
					}else{
						userGroups =getTextValue+"|"+TBUtils.getPreferences("LOGINTYPE_LOGIN_COMBO","", getActivity());
					}
				}

			}else if(TBConfiguration.getInstence(getActivity()).getAppLoginType() ==CONSTANTS.LoginType.LOGIN_COMBMINATION){
				userGroups = TBUtils.getPreferences("LOGINTYPE_LOGIN_COMBO","", getActivity());

			}

			// Parameters go in the order email, URL-encoded password, groups; the email is sent as
			// typed, without encoding.
			mAuthTask.execute(
					mEmail,
					mPassword,
					userGroups);
		}
	}



}
