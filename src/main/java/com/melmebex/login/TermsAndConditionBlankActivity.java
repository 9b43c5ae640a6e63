/*
 * Hosts only the terms dialog, in no-login mode, and starts a login once the user accepts. After
 * recreation the framework restores the dialog under its tag, so onCreate looks it up first. It
 * creates and shows a new dialog only when none is found. The accept callback is attached in both
 * cases, since a plain field on the fragment does not survive recreation.
 */
package com.melmebex.login;

import android.os.Bundle;
import android.os.Handler;

import com.melmebex.BaseActivity;
import com.melmebex.R;
import com.melmebex.asynctask.ServiceInterface;

/**
 * TermsAndConditionBlankActivity.java Shows the terms and condition dialog
 * and logs the user in once the terms are accepted.
 */
public class TermsAndConditionBlankActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_condition_blank);

        TermsAndConditionDialog termsDialog = (TermsAndConditionDialog) getFragmentManager().findFragmentByTag("terms_dialog");
        boolean restored = termsDialog != null;
        if (!restored) {
            termsDialog = new TermsAndConditionDialog(this);

            Bundle bundle = new Bundle();
            // Setting this flag centres the dialog instead of pinning it to the bottom. It also
            // makes Accept call the callback below.
            bundle.putBoolean("EXTRA_TYPE_NOLOGIN", true);
            termsDialog.setArguments(bundle);
        }
        termsDialog.setServiceInterface(new ServiceInterface<Void>() {
            @Override
            public void onComplete(Void result) {
                // The controller gets a Handler on the main thread, because onCreate runs there.
                LoginController loginController = new LoginController(TermsAndConditionBlankActivity.this, new Handler());
                loginController.doLogin();
            }
        });
        // A restored dialog is already on screen, so showing it again would add a second copy.
        if (!restored) {
            termsDialog.show(getFragmentManager(), "terms_dialog");
        }
    }
}
