/*
 * Hosts a PostNewTopicFragment as its only pane and adds two always-visible action items. Item 808
 * opens HomeActivity with FLAG_ACTIVITY_CLEAR_TOP. Item 999 forwards to the fragment's save()
 * through the PostSaveListener reference the activity keeps. The listener is only set once
 * onCreatePane has built the fragment.
 */
package com.melmebex.scheduleclone;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.melmebex.BaseActivity;
import com.melmebex.HomeActivity;
import com.melmebex.R;
import com.melmebex.SinglePaneActivity;

public class PostNewTopicActivity extends SinglePaneActivity{

	/**
	 * Fragment that will contain post topic details
	 */
	public PostNewTopicFragment topicFragment;
	
	public PostSaveListener saveListener;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		MenuItem homeItem = menu.add(0, 808, 0, getResources()
				.getString(R.string.home));
		homeItem.setIcon(R.drawable.home_icon_top);
		MenuItemCompat.setShowAsAction(homeItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		MenuItem saveItem = menu.add(0, 999, 1, R.string.save);
		MenuItemCompat.setShowAsAction(saveItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		return true;
	}
	
	@Override
	public Fragment onCreatePane() {
		
		if(topicFragment == null)
		{
			topicFragment = new PostNewTopicFragment();
			// The fragment is created once and reused on later pane requests; the cast works
			// because PostNewTopicFragment implements PostSaveListener.
			saveListener = (PostSaveListener)topicFragment;
		}
		
		// Arguments are copied from the current intent on every call, so the fragment reads
		// schedule_event_type and parent_id from whatever launched this activity.
		topicFragment.setArguments(BaseActivity
				.intentToFragmentArguments(getIntent()));
		return topicFragment;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case 808:
			Intent intent = new Intent(this, HomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;
			
		case 999:
			// saveListener stays null until onCreatePane has run. This case has no return, so
			// after save() the superclass handler still runs and its result is returned.
			if(saveListener!=null)
				saveListener.save();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.findItem(999);

		return super.onPrepareOptionsMenu(menu);
	}

	
}
