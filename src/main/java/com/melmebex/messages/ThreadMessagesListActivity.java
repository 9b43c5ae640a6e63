package com.melmebex.messages;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.melmebex.BaseFragment;
import com.melmebex.HomeActivity;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.SinglePaneActivity;
import com.melmebex.utility.Logger;

/**
 * Phone host of the in-app messages. It starts with ThreadMessagesListFragment; a thread opens
 * MessagePreviewListFragment in the same pane. The fragment on screen registers itself for the
 * action bar search (SearchCallback), the Edit item (EditListener) and the result of the message
 * detail (ThreadMessagesActCallback). A message opens in MessagesDetailsActivity, started for
 * result with request code 999.
 */
public class ThreadMessagesListActivity extends SinglePaneActivity implements OnFragmentInteractionListener,
		EditListener, SearchView.OnQueryTextListener {

	public final String TAG = ThreadMessagesListActivity.class.getName();
	public static final int HOMEID = 808;
	public static final int EDITID = 810;
	public static final int DETAIL_REQUEST_CODE = 999;

	public SearchCallback searchCallback;
	public EditListener editToggleListener;
	public ThreadMessagesActCallback threadMessagesActCallback;
	/**
	 * isEditVisible shows the Edit item; isEditMode switches its title to Done.
	 */
	public boolean isEditVisible = false, isEditMode = false;

	@Override
	public Fragment onCreatePane() {
		return new ThreadMessagesListFragment();
	}

	public void setSearchCallback(SearchCallback searchCallback) {
		this.searchCallback = searchCallback;
	}

	public void setEditToggleListener(EditListener editToggleListener) {
		this.editToggleListener = editToggleListener;
	}

	public void setThreadMessagesActCallback(ThreadMessagesActCallback threadMessagesActCallback) {
		this.threadMessagesActCallback = threadMessagesActCallback;
	}

	@Override
	public void onFragmentInteraction(BaseFragment fragment) {
		if (fragment instanceof MessagesDetailsFragmentConatiner) {
			Intent intent = new Intent(this, MessagesDetailsActivity.class);
			intent.putExtras(fragment.getArguments());
			intent.putExtra(Intent.EXTRA_TITLE, "Message");
			startActivityForResult(intent, DETAIL_REQUEST_CODE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The list on screen deletes the message the detail sent back.
		if (threadMessagesActCallback != null) {
			threadMessagesActCallback.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * A list fragment that has just attached offers editing, not yet in edit mode.
	 */
	@Override
	public void isEdit(boolean isEdit) {
		isEditVisible = isEdit;
		isEditMode = false;
		invalidateOptionsMenu();
	}

	@Override
	public void showEdit(boolean isEdit) {
		isEditVisible = isEdit;
		if (!isEdit) {
			isEditMode = false;
		}
		invalidateOptionsMenu();
	}

	@Override
	public void toggleEdit() {
		isEditMode = !isEditMode;
		invalidateOptionsMenu();
		if (editToggleListener != null) {
			editToggleListener.toggleEdit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		SearchView sv = new SearchView(getSupportActionBar().getThemedContext());
		sv.setQueryHint(getString(R.string.search_subject));
		sv.setOnQueryTextListener(this);
		MenuItem searchItem = menu.add(0, 0, 0, R.string.search)
				.setIcon(R.drawable.search_icn_phone).setActionView(sv);
		MenuItemCompat.setShowAsAction(searchItem,
				MenuItemCompat.SHOW_AS_ACTION_IF_ROOM
						| MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

		MenuItem editItem = menu.add(0, EDITID, 1, R.string.edit);
		MenuItemCompat.setShowAsAction(editItem, MenuItem.SHOW_AS_ACTION_ALWAYS);

		MenuItem homeItem = menu.add(0, HOMEID, 2, R.string.home).setIcon(R.drawable.home_icon_top);
		MenuItemCompat.setShowAsAction(homeItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem editItem = menu.findItem(EDITID);
		if (editItem != null) {
			editItem.setVisible(isEditVisible);
			editItem.setTitle(isEditMode ? R.string.done : R.string.edit);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up first leaves a thread for the thread list, then the screen.
			if (!getSupportFragmentManager().popBackStackImmediate()) {
				finish();
			}
			return true;
		case EDITID:
			toggleEdit();
			return true;
		case HOMEID:
			Intent intent = new Intent(this, HomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		if (searchCallback != null) {
			searchCallback.search(getWindow().getDecorView(), query.trim());
		}
		return true;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		Logger.d(TAG, "search" + newText);
		// An emptied field brings back the whole list.
		if (TextUtils.isEmpty(newText) && searchCallback != null) {
			searchCallback.search(null, "");
		}
		return true;
	}
}
