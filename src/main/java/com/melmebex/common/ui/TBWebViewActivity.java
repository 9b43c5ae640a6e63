/*
 * Hosts a single WebViewFragment built from the launching intent's extras, titles the screen from
 * EXTRA_TITLE when present, and adds a Home action. Back presses first step back through the page
 * history and only leave the activity when none remains.
 */
package com.melmebex.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.melmebex.BaseActivity;
import com.melmebex.HomeActivity;
import com.melmebex.R;
import com.melmebex.SinglePaneActivity;

public class TBWebViewActivity extends SinglePaneActivity {

    /**
     * Used both as the menu item id and as its sort order; onOptionsItemSelected matches on this
     * id.
     */
    private static final int ID_HOME = 808;
    /**
     * Set in onCreatePane so onBackPressed can ask the fragment to go back; null until then.
     */
    public WebViewFragment fragment;

    @Override
    public void onBackPressed() {
        boolean goBack = false;
        if(fragment != null){
            goBack = fragment.goBack();
        }
        if (!goBack) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getIntent().hasExtra(Intent.EXTRA_TITLE)){
            setTitle(getIntent().getStringExtra(Intent.EXTRA_TITLE));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        int order = ID_HOME;
        MenuItemCompat.setShowAsAction(
                menu.add(Menu.NONE, ID_HOME, order, getResources().getString(R.string.home))
                .setIcon(R.drawable.home_icon_top),
                MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public Fragment onCreatePane() {
        fragment = new WebViewFragment();
        fragment.setArguments(BaseActivity.intentToFragmentArguments(getIntent()));
        return fragment;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ID_HOME) {
            Intent intent = new Intent(TBWebViewActivity.this, HomeActivity.class);
            // With CLEAR_TOP, an existing HomeActivity in the task is brought forward and the
            // activities above it, including this one, are finished.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
