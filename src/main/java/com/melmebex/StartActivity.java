package com.melmebex;

import android.os.Bundle;
import android.os.Handler;

import com.melmebex.login.LoginController;

/**
 * The launcher: hands itself to LoginController, which picks the first screen and replaces this
 * activity with it.
 */
public class StartActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new LoginController(this, new Handler()).doLogin();
	}
}
