/*
 * Turns the list of AboutModel sections into ViewPager pages, one per entry, choosing a layout by
 * each model's type. Types 0 and 1 show their content as HTML in a WebView whose links open
 * outside the app. Type 2 splits its content into a top and a bottom text and wires call, email,
 * website and "get more info" buttons, all handled by onClick. A call needs CALL_PHONE; when it is
 * missing the adapter defers to AboutFragment's listener, which requests it and places the call
 * from its own result callback.
 */
package com.melmebex.about;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melmebex.R;
import com.melmebex.customViews.ISimpleDialogListener;
import com.melmebex.customViews.TBDialog;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBUiUtils;

import java.util.ArrayList;

public class AboutPagerAdapter extends PagerAdapter implements View.OnClickListener {

    public Context context;
    /**
     * Read directly by getCount, getPageTitle and instantiateItem, so its order and size fix the
     * page order and count.
     */
    public ArrayList<AboutModel> datasList;
    public AboutFragment.OnAboutInteractionListener listener;

    public AboutPagerAdapter(ArrayList<AboutModel> datasList, Context context, AboutFragment.OnAboutInteractionListener listener) {
        this.datasList = datasList;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Opens the URL in any app that handles ACTION_VIEW; used for the website button.
     */
    public final void openUrl(String url) {
        Uri uriUrl = Uri.parse(url);
        Intent launchBrowser = new Intent();
        launchBrowser.setAction(Intent.ACTION_VIEW);
        launchBrowser.setData(uriUrl);
        context.startActivity(launchBrowser);
    }

    /**
     * Removes the page view added in instantiateItem; the view itself is the page key.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    /**
     * Opens WebView links externally so the About page never navigates away from its content.
     */
    public final void openLink(String url) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        try {
            context.startActivity(i);
        } catch (ActivityNotFoundException e) {
            Logger.d("url", "No app to open " + url);
        }
    }

    @Override
    public int getCount() {
        return datasList.size();
    }

    @Override
    public void startUpdate(View container) {

    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Tab titles come straight from the model titles, which the DAO takes from the app
        // configuration.
        return datasList.get(position).getmTitle();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;
        WebView webview;
        // A type outside 0 to 2 leaves view null, so addView below would fail; the DAO produces
        // only 0, 1 and 2.
        switch (datasList.get(position).getType()) {
            case 0:
                view = inflater.inflate(R.layout.about_pager_item, null);
                webview = view.findViewById(R.id.about_content);
                // This setting applies to every WebView in the process; it is on only when the app
                // is built debuggable.
                WebView.setWebContentsDebuggingEnabled(isDebuggableApp());
                webview.getSettings().setJavaScriptEnabled(true);
                webview.requestFocusFromTouch();
                // The HTML is sent Base64-encoded with the "base64" encoding flag so that
                // characters such as # and % in it are not read as URL syntax.
                webview.loadData(Base64.encodeToString(datasList.get(position).getmContent().getBytes(), Base64.NO_PADDING)
                        , "text/html", "base64");
                webview.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        openLink(url);
                        return true;
                    }
                });
                break;
            case 1:
                view = inflater.inflate(R.layout.about_pager_item, null);
                webview = view.findViewById(R.id.about_content);
                WebView.setWebContentsDebuggingEnabled(isDebuggableApp());
                webview.getSettings().setJavaScriptEnabled(true);
                webview.requestFocusFromTouch();
                webview.loadData(Base64.encodeToString(datasList.get(position).getmContent().getBytes(), Base64.NO_PADDING)
                        , "text/html", "base64");
                webview.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        openLink(url);
                        return true;
                    }
                });
                break;
            case 2:
                view = inflater.inflate(R.layout.fragment_about_thiapp, null);
                TextView aboutThisApp = view.findViewById(R.id.tb_about_app_cpntent);
                TextView aboutThisAppBottomText = view.findViewById(R.id.tbAboutAppBottom);
                TextView callUs = view.findViewById(R.id.about_call_us);
                TextView emailUs = view.findViewById(R.id.about_email_us);
                TextView websiteUs = view.findViewById(R.id.about_website_us);
                Button getmoreInfoBtn = view.findViewById(R.id.buttonGetmoreInfo);

                String datas = datasList.get(position).getmContent();
                if (!TextUtils.isEmpty(datas)) {
                    // Each of the three characters is escaped because * is a regex quantifier.
                    // Java's split drops trailing empty strings, so "A`&*" gives just ["A"] and
                    // the length check below then blanks the bottom text, while "`&*B" gives ["",
                    // "B"].
                    String[] content = datas.split("\\`\\&\\*");
                    if (content.length > 0 && content[0] != null) {
                        aboutThisApp.setText(Html.fromHtml(content[0]));
                    } else {
                        aboutThisApp.setText("");
                    }
                    if (content.length > 1 && content[1] != null) {
                        aboutThisAppBottomText.setText(Html.fromHtml(content[1]));
                    } else {
                        aboutThisAppBottomText.setText("");
                    }
                } else {
                    aboutThisApp.setText("");
                    aboutThisAppBottomText.setText("");
                }
                // The bottom text is filled above but then always hidden, so only the top part
                // shows.
                aboutThisAppBottomText.setVisibility(View.GONE);
                callUs.setOnClickListener(this);
                emailUs.setOnClickListener(this);
                websiteUs.setOnClickListener(this);
                getmoreInfoBtn.setOnClickListener(this);


                break;
        }


        ((ViewPager) container).addView(view, 0);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((View) object);
    }

    /**
     * True when the manifest marks the app debuggable; controls WebView contents debugging above.
     */
    private boolean isDebuggableApp() {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @Override
    public void finishUpdate(View container) {

    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        String mailAddress = "";
        switch (v.getId()) {
            case R.id.buttonGetmoreInfo:
                try {
                    // The loop keeps the last account's name, or leaves it empty when there are none
                    // or the lookup throws; that value fills the email body's format string.
                    AccountManager accountManager = AccountManager.get(context);
                    Account[] accounts = accountManager.getAccountsByType("com.google");
                    for (Account account : accounts) {
                        mailAddress = account.name;
                    }
                } catch (Exception ex) {
                    Logger.d("Exception", "Exception:" + ex);
                }

                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("application/octet-stream");
                intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"info@company.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.i_like_your_apps));
                intent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.body_getmoreInfo_about, context.getString(R.string.app_name), mailAddress));
                context.startActivity(Intent.createChooser(intent, "Email:"));
                break;
            case R.id.about_call_us:
                // The cast needs the adapter's context to be a FragmentActivity; AboutFragment
                // passes getActivity().
                TBDialog.show(((FragmentActivity) context), TBUiUtils.getFormatedHTML("5550101234"), context.getString(R.string.call), context.getString(R.string.call), context.getString(R.string.cancel), new ISimpleDialogListener() {
                    @Override
                    public void onPositiveButtonClicked(int i) {
                        // Without the permission the listener only starts the request;
                        // AboutFragment places the call after it is granted, so the user does not
                        // tap again.
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            listener.onPermissionRequest();
                        } else {
                            final Intent myIntent = new Intent(
                                    android.content.Intent.ACTION_CALL, Uri.parse("tel:5550101234"));
                            context.startActivity(myIntent);
                        }
                    }

                    @Override
                    public void onNegativeButtonClicked(int i) {

                    }
                });
                break;
            case R.id.about_website_us:
                openUrl("http://www.company.example");
                break;
            case R.id.about_email_us:
                try {
                    AccountManager accountManager = AccountManager.get(context);
                    Account[] accounts = accountManager
                            .getAccountsByType("com.google");
                    for (Account account : accounts) {
                        mailAddress = account.name;
                    }
                } catch (Exception ex) {
                    Logger.d("Exception", "Exception:" + ex);
                }

                // Same message as the "get more info" button, but with a different MIME type and
                // chooser title.
                Intent email = new Intent(Intent.ACTION_SEND);
                email.setType("plain/text");
                email.putExtra(android.content.Intent.EXTRA_EMAIL,
                        new String[]{"info@company.example"});
                email.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.i_like_your_apps));
                email.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.body_getmoreInfo_about, context.getString(R.string.app_name), mailAddress));
                context.startActivity(Intent.createChooser(email,
                        "Send mail..."));
                break;
        }
    }

    @Override
    public Parcelable saveState() {
        // Returning null means no pager state is saved, so pages are always rebuilt from
        // datasList.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }
}
