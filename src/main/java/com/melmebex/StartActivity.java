package com.melmebex;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.melmebex.TBWebsiteModel.FeatureInfo;
import com.melmebex.app.TBApplication;
import com.melmebex.login.LoginController;
import com.melmebex.login.TermsAndConditionBlankActivity;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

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
		FeatureInfo termsOfUse = TBConfiguration.getInstence(this).getAppConfig().getHasTermsOfUse();
		if (termsOfUse != null && "1".equalsIgnoreCase(termsOfUse.getIs_active())
				&& TBUtils.getPreferences("STR_TERMS_OF_USE_COUNTER", -1, this) != TBConfiguration.getInstence(this).getTC_Count()) {
			startActivity(new Intent(this, TermsAndConditionBlankActivity.class));
			finish();
		} else {
			new LoginController(this, new Handler()).doLogin();
		}
	}
}
