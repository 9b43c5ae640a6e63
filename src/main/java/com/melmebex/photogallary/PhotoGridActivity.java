/*
 * Hosts the photo grid fragment and drives it from the action bar with refresh, add, export/send
 * and cancel. The fragment reports entering or leaving share mode through changeToShare. That
 * method stores the flag and invalidates the menu, so onPrepareOptionsMenu swaps the items between
 * the normal and the sharing layout. Tapping a grid item opens the detail activity with that
 * fragment's arguments.
 */
package com.melmebex.photogallary;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.melmebex.BaseFragment;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.SinglePaneActivity;

public class PhotoGridActivity extends SinglePaneActivity implements OnFragmentInteractionListener,PhotoExportListner {

	/**
	 * Kept so that menu actions can reach the fragment; each handler null-checks it.
	 */
	public PhotoGridFragment photoGridFragment;

	public final int MENU_REFRESH = 111;
	public final int MENU_ADD = 222;
	public final int MENU_EXPORT = 333;
	public final int MENU_CANCEL = 444;
	/**
	 * True while in share mode; read by onPrepareOptionsMenu and passed to exportPhotos.
	 */
	public boolean isChangeToShare = false;

	@Override
	public Fragment onCreatePane() {

		// Reuses an existing fragment instead of creating a second one.
		if (photoGridFragment == null) {
			photoGridFragment = new PhotoGridFragment();
		}
		return photoGridFragment;
	}

	@Override
	public void onFragmentInteraction(BaseFragment fragment) {

		if (fragment != null) {
			Intent photoDetailActivity = new Intent(PhotoGridActivity.this,
					PhotoDetailActivity.class);
			photoDetailActivity.putExtra(Intent.EXTRA_TITLE,
					getString(R.string.detail));
			// The fragment's arguments become the detail screen's extras, alongside the title.
			photoDetailActivity.putExtras(fragment.getArguments());
			startActivity(photoDetailActivity);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Order values 0 to 3 place Cancel, Export, Refresh and Add in that sequence.
		MenuItem item = menu.add(0, MENU_CANCEL, 0, R.string.cancel);
		MenuItemCompat.setShowAsAction(
				item,
				MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		
		item = menu.add(0, MENU_EXPORT, 1, R.string.text_export).setIcon(R.drawable.export_icn);
		MenuItemCompat.setShowAsAction(
				item,
				MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

		item = menu.add(0, MENU_REFRESH, 2, R.string.menu_refresh)
				.setIcon(R.drawable.refresh_icn_48);
		MenuItemCompat.setShowAsAction(item,
				MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		// The database is queried each time the menu is built, and Add is left out entirely when
		// upload is hidden for the user's group.
		PhotoGalleryDAOImpl modelDAO = new PhotoGalleryDAOImpl(this);
		if (!modelDAO.isUploadDisabledForUser()) {
			item = menu.add(0, MENU_ADD, 3,
					R.string.menu_add).setIcon(R.drawable.add_icn_white);
			MenuItemCompat.setShowAsAction(item,
					MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case MENU_REFRESH:
				if (photoGridFragment != null)
					photoGridFragment.refreshData();
				break;
			case MENU_ADD:
				if (photoGridFragment != null)
					photoGridFragment.selectPhotos();
				break;
			case MENU_EXPORT:
					if (photoGridFragment != null)
						photoGridFragment.exportPhotos(isChangeToShare);
					break;
			case MENU_CANCEL:
				if (photoGridFragment != null)
					photoGridFragment.cancelSharing();
				break;
			default:
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem exportItem = menu.findItem(MENU_EXPORT);
		MenuItem cancelItem=menu.findItem(MENU_CANCEL);
		MenuItem addItem = menu.findItem(MENU_ADD);
		MenuItem refreshItem = menu.findItem(MENU_REFRESH);
		if (isChangeToShare) {
			exportItem.setIcon(null);
			exportItem.setTitle(R.string.text_send);
			cancelItem.setVisible(true);
			// Add may not exist when upload is hidden for the user, hence the null check.
			if(addItem != null){
				addItem.setVisible(false);
			}
			refreshItem.setVisible(false);
		} else {
			exportItem.setIcon(R.drawable.export_icn);
			exportItem.setTitle(R.string.text_export);
			cancelItem.setVisible(false);
			if(addItem != null){
				addItem.setVisible(true);
			}
			refreshItem.setVisible(true);
		}
		
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public void changeToShare(boolean isConvertToShare) {
		isChangeToShare = isConvertToShare;
		invalidateOptionsMenu();
	}
}
