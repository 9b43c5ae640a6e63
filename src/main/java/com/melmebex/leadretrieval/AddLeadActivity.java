/*
 * Single-pane screen around AddLeadFragment: it creates one fragment, puts an always-visible Save
 * action in the action bar that calls the fragment's saveLead, and adds a Home action back to
 * HomeActivity only when the fragment's arguments carry EXTRA_LEAD_MODEL.
 */
package com.melmebex.leadretrieval;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.melmebex.HomeActivity;
import com.melmebex.R;
import com.melmebex.myshow.MyShowSinglePaneBaseActivity;

public class AddLeadActivity extends MyShowSinglePaneBaseActivity {
	public final int Save = 555;
	public final int HOME = 808;
    /**
     * Created once in onCreatePane and reused after that, so the menu check and the Save handler
     * reach the same fragment the pane shows; it is null until onCreatePane runs, which both menu
     * methods check for.
     */
    public AddLeadFragment addLead;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItemCompat.setShowAsAction(menu.add(0, Save, 0, R.string.save),MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

        if (addLead != null && addLead.getArguments().containsKey("EXTRA_LEAD_MODEL"))
            MenuItemCompat.setShowAsAction(menu.add(0, HOME, 0, R.string.home).setIcon(
                            R.drawable.home_icon_top),
                    MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

        return true;
    }

	@Override
	public Fragment onCreatePane() {
		if (addLead == null) {
			addLead = new AddLeadFragment();
		}
		return addLead;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == Save) {

			if(addLead != null)
				addLead.saveLead();

			return true;
		}

		/** HOME ID */
		else if (item.getItemId() == HOME) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
