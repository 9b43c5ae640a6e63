/*
 * Builds a swipeable pager of images for the current website, or a centred message when none
 * match. onCreate loads the image names synchronously from the local artwork table, then sets a
 * pager adapter. The adapter creates one ImageView per page and fills it through showImage, which
 * tries three sources in turn. Only the network download runs off the main thread, and it posts
 * the decoded file back to its view.
 */
package com.melmebex.slider;

import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melmebex.BaseActivity;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.artwork.ArtworkImageModel;
import com.melmebex.commonImpl.BaseDAOImpl;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Opening slider: the event's "opening_slider" artwork (landing page size), one swipeable page
 * each in order_index order. An image comes from the assets, else the artwork directory, else it
 * is downloaded from base_path + artwork_android. Up closes the slider.
 */
public class SliderActivity extends BaseActivity {

	public final String TAG = SliderActivity.class.getName();
	/**
	 * Filled once by loadImageNames before the adapter is set; the adapter reads it directly, so
	 * its order is the page order.
	 */
	public ArrayList<String> mImageNames = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		loadImageNames();
		// An empty list, including one left empty by a failed query, shows the message and no
		// pager is created.
		if (mImageNames.isEmpty()) {
			TextView noData = new TextView(this);
			noData.setGravity(Gravity.CENTER);
			noData.setText(R.string.data_not_available);
			setContentView(noData);
			return;
		}
		ViewPager pager = new ViewPager(this);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mImageNames.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page object is the ImageView itself, so instantiateItem returns the view it
				// added and destroyItem removes that same view.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView imageView = new ImageView(SliderActivity.this);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				showImage(imageView, mImageNames.get(position));
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		setContentView(pager);
	}

	private void loadImageNames() {
		// Only artwork whose width_height equals the landing page size is loaded; integers 1080
		// and 1920, for example, give "1080x1920".
		String wxh = getResources().getInteger(R.integer.landingpage_width) + "x" + getResources().getInteger(R.integer.landingpage_height);
		BaseDAOImpl<ArtworkImageModel> dao = new BaseDAOImpl<ArtworkImageModel>(this);
		Cursor cursor = null;
		try {
			dao.open();
			cursor = dao.mDatabase.rawQuery("select image_name from tb_artwork_images where image_type = ? and is_verified=1"
					+ " and website_id = ? and width_height = ? and device_type like '%android%' order by order_index;",
					new String[]{"opening_slider", ((TBApplication) getApplicationContext()).getmWebsiteId(), wxh});
			while (cursor.moveToNext()) {
				mImageNames.add(cursor.getString(0));
			}
		} catch (Exception e) {
			Logger.e(TAG, e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			// The DAO is closed in finally even when opening it or running the query fails.
			dao.close();
		}
	}

	private void showImage(final ImageView imageView, final String imageName) {
		try {
			// The asset is looked up by the bare image name; an IOException means it is not
			// bundled, and the next source is tried.
			InputStream is = getAssets().open(imageName);
			imageView.setImageBitmap(BitmapFactory.decodeStream(is));
			is.close();
			return;
		} catch (IOException e) {
			// not bundled, look in the artwork directory
		}
		final String directory = ((TBApplication) getApplicationContext()).getDirectoryPath();
		// The directory path is joined to the name with no separator added, so it must already end
		// with one.
		final File file = new File(directory + imageName);
		if (file.exists()) {
			imageView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
			return;
		}
		final String url = TBConfiguration.getInstence(this).getPathConfig().getBase_path()
				+ TBConfiguration.getInstence(this).getPathConfig().getArtwork_android() + imageName;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// On a background thread, mkdirs makes the target directory exist before the
				// download writes into it. A failed download leaves the page blank and is not
				// retried.
				new File(directory).mkdirs();
				if (TBUtils.downloadImageFile(url, directory, imageName)) {
					// post runs the bitmap update on the UI thread, which owns the view.
					imageView.post(new Runnable() {
						@Override
						public void run() {
							imageView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
						}
					});
				}
			}
		}).start();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
