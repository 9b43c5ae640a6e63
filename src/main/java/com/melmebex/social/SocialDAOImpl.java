package com.melmebex.social;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.melmebex.R;
import com.melmebex.commonImpl.BaseDAOImpl;
import com.melmebex.utility.Logger;

import java.util.ArrayList;

/**
 * Turns the active rows of tb_social_networks into one SocialModel per network that has a link,
 * in the order Facebook, Twitter, LinkedIn, YouTube, Flickr (other_url), Instagram (custom1_url),
 * then the two named custom links.
 */
public class SocialDAOImpl extends BaseDAOImpl<SocialModel> {

	public Context mContext;

	public SocialDAOImpl(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public ArrayList<SocialModel> getContent(SocialModel model) {
		ArrayList<SocialModel> socialList = new ArrayList<SocialModel>();
		Cursor cursor = null;
		try {
			open();
			cursor = mDatabase.rawQuery("select * from tb_social_networks where is_active=1", null);
			Logger.d(TAG, "Total social rows: " + cursor.getCount());
			while (cursor.moveToNext()) {
				String custom2Name = cursor.getString(cursor.getColumnIndex("custom2_name"));
				String custom3Name = cursor.getString(cursor.getColumnIndex("custom3_name"));
				addLink(socialList, "Facebook", cursor.getString(cursor.getColumnIndex("facebook_url")), custom2Name, custom3Name);
				addLink(socialList, "Twitter", cursor.getString(cursor.getColumnIndex("twitter_url")), custom2Name, custom3Name);
				addLink(socialList, "LinkedIn", cursor.getString(cursor.getColumnIndex("linkedin_url")), custom2Name, custom3Name);
				addLink(socialList, "YouTube", cursor.getString(cursor.getColumnIndex("youtube_url")), custom2Name, custom3Name);
				addLink(socialList, "Flickr", cursor.getString(cursor.getColumnIndex("other_url")), custom2Name, custom3Name);
				addLink(socialList, "Instagram", cursor.getString(cursor.getColumnIndex("custom1_url")), custom2Name, custom3Name);
				addLink(socialList, custom2Name, cursor.getString(cursor.getColumnIndex("custom2_url")), custom2Name, custom3Name);
				addLink(socialList, custom3Name, cursor.getString(cursor.getColumnIndex("custom3_url")), custom2Name, custom3Name);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			close();
		}
		return socialList;
	}

	/**
	 * A network is listed only when it has a link. The custom names travel with every entry, as
	 * the click counting compares them with the entry's name.
	 */
	private void addLink(ArrayList<SocialModel> socialList, String name, String url, String custom2Name, String custom3Name) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		SocialModel social = new SocialModel();
		social.setSocialName(name);
		social.setSocialURL(url);
		social.setCustom2_name(custom2Name);
		social.setCustom3_name(custom3Name);
		social.setImageId(R.drawable.link_icn);
		social.setSocial_background(R.drawable.link_icn);
		socialList.add(social);
	}
}
