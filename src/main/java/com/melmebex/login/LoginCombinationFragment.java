/*
 * Offers up to three entry choices (login only, create account, no login), each shown only when
 * its app-config entry has is_active equal to 1, with the button label taken from that entry's
 * value. A config tip text appears under the buttons when non-empty. A click stores the choice in
 * preferences and then either asks the host LoginActivity to show the login or registration
 * screen, or calls LoginController for a login with no account.
 */
package com.melmebex.login;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.melmebex.BaseFragment;
import com.melmebex.R;
import com.melmebex.utility.CONSTANTS;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

public class LoginCombinationFragment extends BaseFragment implements
        View.OnClickListener {

    /**
     * Filled in onCreateView; setUpViews relies on these references being set first.
     */
    public ViewGroup mRootElement = null;
    public Button btnLoginOnly, btnCreateAccount, btnNoLogin;
    public TextView comboTipTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootElement = (ViewGroup) inflater.inflate(R.layout.activity_login_combination,
                container, false);

        btnLoginOnly = (Button) mRootElement.findViewById(R.id.btnLoginOnly);
        btnCreateAccount = (Button) mRootElement
                .findViewById(R.id.btnCreateAccount);
        btnNoLogin = (Button) mRootElement.findViewById(R.id.btnNoLogin);

        // Must run after the findViewById calls above, because it reads all three buttons.
        setUpViews();

        return mRootElement;
    }

    private void setUpViews() {

        // Any is_active value other than exactly 1 hides the button. A listener is attached only
        // to visible buttons, so a hidden choice never reaches onClick.
        if (TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getLoginCombinatio_LoginOnly().getIs_active() == 1) {
            btnLoginOnly.setText(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getLoginCombinatio_LoginOnly().getValue());
            btnLoginOnly.setVisibility(View.VISIBLE);
            btnLoginOnly.setOnClickListener(this);
        } else {
            btnLoginOnly.setVisibility(View.GONE);
        }

        if (TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getLoginCombinatio_LoginAndRegister().getIs_active() == 1) {
            btnCreateAccount.setText(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getLoginCombinatio_LoginAndRegister().getValue());
            btnCreateAccount.setVisibility(View.VISIBLE);
            btnCreateAccount.setOnClickListener(this);
        } else {
            btnCreateAccount.setVisibility(View.GONE);
        }

        if (TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getLoginCombinatio_NoLogin().getIs_active() == 1) {
            btnNoLogin.setText(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getLoginCombinatio_NoLogin().getValue());
            btnNoLogin.setVisibility(View.VISIBLE);
            btnNoLogin.setOnClickListener(this);
        } else {
            btnNoLogin.setVisibility(View.GONE);
        }

        comboTipTextView = (TextView) mRootElement.findViewById(R.id.comboTipTextView);
        // The movement method makes link spans in the tip text clickable.
        comboTipTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // A null or empty tip value hides the text view instead of showing blank space.
        if (!TextUtils.isEmpty(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getLoginCombinationTip().getValue())) {
            comboTipTextView.setVisibility(View.VISIBLE);
            comboTipTextView.setText(TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig().getLoginCombinationTip().getValue());
        } else {
            comboTipTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLoginOnly:
                // This fragment is shown only when LoginActivity's loginType is LoginCombination,
                // so setUpLoginView pushes the login screen onto the back stack and back returns
                // here.
                TBUtils.addPreferences("LOGINONLY", true, getActivity());
                ((LoginActivity) getActivity()).setUpLoginView();
                break;

            case R.id.btnCreateAccount:
                // Stores "RegisterAndLogin" and clears LOGINONLY, the opposite of the login-only
                // choice above.
                TBUtils.addPreferences("LOGINTYPE_LOGIN_COMBO", "RegisterAndLogin", getActivity());
                TBUtils.addPreferences("LOGINONLY", false, getActivity());
                ((LoginActivity) getActivity()).setUpRegistrationView();
                break;

            case R.id.btnNoLogin:
                // Only "NoLogin" is stored here. No fragment is shown; control passes straight to
                // the controller.
                TBUtils.addPreferences("LOGINTYPE_LOGIN_COMBO", "NoLogin", getActivity());
                // onClick runs on the UI thread, so this handler is bound to the main looper.
                Handler baseHandler = new Handler();
                LoginController loginController = new LoginController(getActivity(), baseHandler);
                loginController.doSelfLoginAndGoHome(CONSTANTS.LoginType.NO_LOGIN);
                break;
        }
    }
}
