/*
 * Hosts the leads list fragment in a single pane and turns the action bar into its edit and filter
 * controls. The Edit item flips isDone to set its label and forwards toggleEdit to the fragment.
 * The fragment calls showEdit back to show or hide both items. Filter is added only when the lead
 * DAO returns qualifiers.
 */
package com.melmebex.myshow;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.melmebex.HomeActivity;
import com.melmebex.R;
import com.melmebex.leadretrieval.LeadDAOImpl;

public class MyShowMyLeadsListActivity extends MyShowSinglePaneBaseActivity
		implements MyShowEditListener {

	public MyShowMyLeadsListFragment myCheckinsListFragment;
	/**
	 * Item ids passed to menu.add and matched in onOptionsItemSelected.
	 */
	public final int EDIT = 999, FILTER = 555, HOME = 808;
	/**
	 * isDone picks the Edit or Done label; toShowEdit is set by the fragment through showEdit.
	 */
	public boolean isDone = false, toShowEdit = true;

	public MyShowEditListener editListener;


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuItemCompat.setShowAsAction(menu.add(0, EDIT, 0, R.string.edit),
				MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

		if (new LeadDAOImpl(MyShowMyLeadsListActivity.this).getQualifiers() != null) {

			MenuItemCompat.setShowAsAction(
					menu.add(0, FILTER, 1, R.string.filter).setIcon(R.drawable.filter_icn),
					MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		}
		return true;
	}

	@Override
	public Fragment onCreatePane() {
		if (myCheckinsListFragment == null) {
			myCheckinsListFragment = new MyShowMyLeadsListFragment();

			// The fragment is created once and also serves as the edit listener for menu toggles.
			editListener = myCheckinsListFragment;
		}

		return myCheckinsListFragment;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int itemId = item.getItemId();
		if (itemId == FILTER) {
			if (myCheckinsListFragment != null)
				myCheckinsListFragment.showFilterPopup();

			return true;
		} else if (itemId == HOME) {
			Intent intent = new Intent(MyShowMyLeadsListActivity.this, HomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

			return true;
		} else if (itemId == EDIT) {
			isDone = !isDone;
			// Invalidating makes onPrepareOptionsMenu run again and relabel the item.
			invalidateOptionsMenu();
			
			if(editListener != null)
				editListener.toggleEdit();

			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem item = menu.findItem(EDIT);

		// While hidden, the state resets, so the item reappears labelled Edit.
		if (!toShowEdit)
			isDone = false;

		if (!isDone)
			item.setTitle(R.string.edit);
		else
			item.setTitle(R.string.done);

		item.setVisible(toShowEdit);

		// Same check as in onCreateOptionsMenu, so findItem(FILTER) is used only when that item
		// was added.
		if (new LeadDAOImpl(MyShowMyLeadsListActivity.this).getQualifiers() != null)
			menu.findItem(FILTER).setVisible(toShowEdit);

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void isEdit(boolean isEdit) {
	}

	@Override
	public void showEdit(boolean isShow) {
		// Called by the fragment when the list gains or loses rows.
		toShowEdit = isShow;
		invalidateOptionsMenu();

	}

	@Override
	public void toggleEdit() {
	}

}
