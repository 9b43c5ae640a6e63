/*
 * Shows a form where the user enters an email address, validates it, and hands it to
 * UserResetPassTask to request a password reset. A ViewSwitcher swaps between the form and a
 * progress view. showProgress is called once when a request starts and once when it completes, so
 * the two calls must stay paired. mAuthTask also serves as a guard: while it is non-null, new
 * attempts return early. The callback and onDestroy both clear it. Outcomes are reported through
 * LoginActivity's error dialog, and only when the host is a LoginActivity.
 */
package com.melmebex.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.melmebex.BaseFragment;
import com.melmebex.R;
import com.melmebex.asynctask.ServiceInterfaceNew;
import com.melmebex.network.UserResetPassTask;
import com.melmebex.utility.CONSTANTS;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A screen that lets the user request a password reset by email.
 */
public class ResetPasswordFragment extends BaseFragment {

    // UI references.

    public String mEmail;
    public EditText mEmailView;
    /**
     * Non-null only while a reset request is running. attemptResetPasswoed checks it to ignore
     * repeat submissions.
     */
    public UserResetPassTask mAuthTask = null;
    public TextView mLoginStatusMessageView;
    public ViewGroup mRootElement = null;
    /**
     * Each showProgress call moves this to its next child. The start call and the completion call
     * together bring back the view that was shown first.
     */
    public ViewSwitcher mViewSwitcher = null;
    public TextView dialogTitle;

    public ResetPasswordFragment() {

    }

    /**
     * Must run after mRootElement has been inflated, because every view lookup goes through it.
     * The email box is pre-filled from mEmail.
     */
    private void setUpViews() {
        mViewSwitcher = (ViewSwitcher) mRootElement.findViewById(R.id.view_switcher_login);
        mEmailView = (EditText) mRootElement.findViewById(R.id.email);
        dialogTitle = (TextView) mRootElement.findViewById(R.id.dialog_title);
        mEmailView.setText(mEmail);
        // The dialog title comes from the app config. Login-only apps read one value and every
        // other login type reads another. An empty value leaves the layout's own title in place.
        if (TBConfiguration.getInstence(getActivity()).getAppLoginType() == CONSTANTS.LoginType.LOGIN_ONLY) {
            if (!TextUtils.isEmpty(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getLoginOnlyResetPassword().getValue())) {
                dialogTitle.setText(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getLoginOnlyResetPassword().getValue());
            }
        } else {
            if (!TextUtils.isEmpty(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getCreateAnAccount_LoginResetPassword().getValue())) {
                dialogTitle.setText(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getCreateAnAccount_LoginResetPassword().getValue());
            }
        }
        mEmailView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Starts the reset from the keyboard when the action id is the reset id or
                // IME_NULL. Returning true consumes the event, and any other action falls through.
                if (id == R.id.reset || id == EditorInfo.IME_NULL) {
                    attemptResetPasswoed();
                    return true;
                }
                return false;
            }
        });

        mLoginStatusMessageView = (TextView) mRootElement.findViewById(R.id.login_status_message);
        (mRootElement.findViewById(R.id.btn_submit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptResetPasswoed();
            }
        });

        (mRootElement.findViewById(R.id.btn_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going back from the OK button works only when the host is a LoginActivity. Under
                // any other host the tap does nothing.
                if (ResetPasswordFragment.this.getActivity() instanceof LoginActivity) {
                    ((LoginActivity) ResetPasswordFragment.this.getActivity()).getSupportFragmentManager().popBackStack();
                }
            }
        });

         (mRootElement.findViewById(R.id.login_only_contentainer)).setVisibility(View.GONE);
    }

    private void showProgress() {
        mViewSwitcher.showNext();
    }

    /**
     * Attempts to request a password reset for the email entered in the form.
     * If the email is missing or invalid, the error is presented and no
     * request is made.
     */
    public void attemptResetPasswoed() {
        // A request is already in flight, so this attempt is dropped rather than starting a second
        // task.
        if (mAuthTask != null) {
            return;
        }
        // Runs before the form's errors are reset. When offline, the field keeps its previous
        // error state and no request is made.
        if (!TBUtils.isNetworkAvailable(getActivity())) {
            if (getActivity() instanceof LoginActivity) {
                ((LoginActivity) getActivity()).showErrorDialog(getActivity().getString(R.string.no_internet_connection), getActivity().getString(R.string.checkr_internet_connection), 0);
            }
            return;
        }

        // Reset errors.
        mEmailView.setError(null);

        // Store values at the time of the reset attempt.
        mEmail = mEmailView.getText().toString();
        final Pattern VALID_EMAIL_ADDRESS_REGEX =
                Pattern.compile("\\b[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}\\b");
        Matcher matcher = VALID_EMAIL_ADDRESS_REGEX.matcher(mEmail.trim());
        boolean cancel = false;
        View focusView = null;


        // Check for a valid email address.
        if (TextUtils.isEmpty(mEmail)) {
            mEmailView.setError(getString(R.string.error_field_required));
            focusView = mEmailView;
            cancel = true;

        } else if (!matcher.matches()) {
            mEmailView.setError(getString(R.string.error_invalid_email));
            focusView = mEmailView;
            cancel = true;
        }

        // On an error, only focus moves to the field. No task is created and mAuthTask stays null,
        // so the user can retry.
        if (cancel) {
            // There was an error; don't send the request and focus the
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Show a progress view, and kick off a background task to
            // send the password reset request.
            mLoginStatusMessageView.setText(R.string.login_progress_signing_in);
            showProgress();
            mAuthTask = new UserResetPassTask(getActivity(), new ServiceInterfaceNew<String>() {
                @Override
                public void onComplete(String status, String error, String extra) {
                    // Clears the guard and flips the switcher back to the form before looking at
                    // the result, so every outcome leaves the form usable.
                    mAuthTask = null;
                    showProgress();
                    if (!TextUtils.isEmpty(status)) {
                        // Status "2" means the email was not found. "1" means the reset was sent
                        // and the screen is closed. Any other non-empty status asks the user to
                        // try again. In each case the server's error text becomes the dialog
                        // message. An empty status is reported as a configuration response error.
                        if (!TextUtils.isEmpty(status) && status.equalsIgnoreCase("2")) {
                            if (getActivity() instanceof LoginActivity) {
                                ((LoginActivity) getActivity()).showErrorDialog("Email address not found", error, 0);
                            }
                        } else if (!TextUtils.isEmpty(status) && status.equalsIgnoreCase("1")) {
                            if (getActivity() instanceof LoginActivity) {
                                ((LoginActivity) getActivity()).showErrorDialog(getActivity().getString(R.string.password_sent), error, 0);
                            }
                            getActivity().getSupportFragmentManager().popBackStack();
                        } else {
                            if (getActivity() instanceof LoginActivity) {
                                ((LoginActivity) getActivity()).showErrorDialog(getActivity().getString(R.string.try_again), error, 0);
                            }
                        }
                    } else {
                        if (getActivity() instanceof LoginActivity) {
                            ((LoginActivity) getActivity()).showErrorDialog(getActivity().getString(R.string.try_again), getActivity().getString(R.string.error_config_response), 0);
                        }
                    }
                }
            });
            // The email goes to the task as its only parameter, untrimmed, just as it was read
            // from the field.
            mAuthTask.execute(mEmail);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootElement = (ViewGroup) inflater.inflate(R.layout.fragment_reset_password, container, false);
        // setUpViews depends on mRootElement, so it has to be called after the inflate above.
        setUpViews();
        return mRootElement;
    }

    @Override
    public void onDestroy() {

        // Cancels a request still running when the fragment is destroyed and clears the guard.
        if (mAuthTask != null) {
            mAuthTask.cancel(true);
            mAuthTask = null;
        }

        super.onDestroy();
    }
}
