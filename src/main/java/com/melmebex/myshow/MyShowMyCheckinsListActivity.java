/*
 * Hosts the check-ins list fragment in a single pane and adds a Home item to the action bar. The
 * export branch runs MyShowExportTask for the check-ins module and, when the resulting file has
 * content, offers it through an email chooser.
 */
package com.melmebex.myshow;

import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.melmebex.HomeActivity;
import com.melmebex.R;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBToast;

import java.io.File;
import java.util.ArrayList;

public class MyShowMyCheckinsListActivity extends MyShowSinglePaneBaseActivity
{
	public MyShowMyCheckinsListFragment myCheckinsListFragment;

	public MyShowMyCheckinsListActivity()
	{
	}

	/**
	 * Menu item ids that onOptionsItemSelected compares against getItemId.
	 */
	public final int EXPORT = 555, HOME = 808;

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		 MenuItemCompat.setShowAsAction(menu.add(0, HOME, 0, R.string.home).setIcon(R.drawable.home_icon_top), MenuItem.SHOW_AS_ACTION_ALWAYS);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{

		if (item.getItemId() == EXPORT)
		{
			ArrayList<MyShowModel> myCheckinsToEmail = new ArrayList<MyShowModel>();
			MyShowModel model = new MyShowModel();
			model.setMyShowModule(MyShowFragmentTransitionListener.MyShowModule.MYSHOW_MYCHECKINS);
			model.setToExport(true);
			myCheckinsToEmail.add(model);
			new MyShowExportTask(MyShowMyCheckinsListActivity.this, myCheckinsToEmail, new ServiceInterface<String>()
			{

				@Override
				public void onComplete(String result)
				{
					// A null result means the export failed; otherwise the result is read as the
					// path of the exported file.
					if (result != null)
					{
						File file = new File(result);
						Logger.d("Myshow", "Length: " + file.length());
						// An empty export file is deleted and a toast is shown instead of sending
						// it.
						if (file.length() > 0)
						{
							Intent emailIntent = new Intent(Intent.ACTION_SEND);
							emailIntent.setType("application/octet-stream");
							emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.checkin_email_title));
							emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
							emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.checkin_email_body));
							startActivity(Intent.createChooser(emailIntent, "Email:"));
						}
						else
						{
							TBToast.makeToast(MyShowMyCheckinsListActivity.this, "You do not have check-in data to export.", Toast.LENGTH_SHORT).show();
							file.delete();
						}
					}
					else
					{
						TBToast.makeToast(MyShowMyCheckinsListActivity.this, "Error occure while exporting", Toast.LENGTH_SHORT).show();
					}

				}
			}).execute();
			return true;
		}
		else if (item.getItemId() == HOME)
		{
			Intent intent = new Intent(this, HomeActivity.class);
			// CLEAR_TOP returns to an existing HomeActivity in the task and finishes the
			// activities above it rather than stacking a new one.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public Fragment onCreatePane()
	{
		// The fragment is created once and kept, so repeated calls return the same instance.
		if (myCheckinsListFragment == null)
			myCheckinsListFragment = new MyShowMyCheckinsListFragment();

		return myCheckinsListFragment;
	}
}
