package com.melmebex;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.melmebex.app.TBApplication;
import com.melmebex.login.LoginController;
import com.melmebex.login.TermsAndConditionBlankActivity;
import com.melmebex.utility.TBConfiguration;

/**
 * The launcher: hands itself to LoginController, which picks the first screen and replaces this
 * activity with it. When the stored configuration holds terms of use that this device has not
 * accepted, the terms screen comes first and logs in once they are accepted.
 */
public class StartActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TBApplication) getApplicationContext()).loadConfiguration();
		if (TBConfiguration.getInstence(this).hasTermsToAccept()) {
			startActivity(new Intent(this, TermsAndConditionBlankActivity.class));
			finish();
		} else {
			new LoginController(this, new Handler()).doLogin();
		}
	}
}
