/*
 * Binds a list of sponsors to a sticky-header list and groups them into sections by sponsor level,
 * so headers, fast-scroll sections and header jumps all come from the same section arrays. Those
 * arrays are rebuilt from the current items by getSectionIndices and then getStartingLetters
 * whenever a non-empty list is set with headers on. Grouping assumes items with equal levels are
 * next to each other. Row clicks go through one shared listener that reads the row's position from
 * the view tag. It records the selected sponsor, refreshes the highlight on tablets and hands a
 * detail fragment for that sponsor to the fragment interaction listener.
 */
package com.melmebex.sponsor;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Adapter class for the sponsor list items.
 */

public class SponsorListAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {

    public final String TAG = SponsorListAdapter.class.getName();

    /**
     * Kept as the tag of a recycled header view, so getHeaderView finds its text view without
     * looking it up again.
     */
    public class HeaderViewHolder {
        public TextView text1;
    }

    public Context mContext;
    /**
     * -1 means no sponsor is selected; getView compares it with each row's sponsor id to set the
     * activated state on tablets.
     */
    public int currentSponserId = -1;
    public boolean isTablet = false;
    /**
     * When false, every header id is 0, header views are null and both section lookups return 0.
     */
    public boolean isWithHerader = true;
    public LayoutInflater inflater;
    public OnFragmentInteractionListener mFragmentInteractionListener;
    public View.OnClickListener mClickListener;

    public ArrayList<SponsorModel> mItems;
    /**
     * Start position of each run of equal sponsor levels, ascending and always starting at 0. For
     * levels Gold, gold, Silver, Bronze, Bronze it is [0, 2, 3].
     */
    public int sectionIndices[];
    /**
     * Level text of the first item in each section, parallel to sectionIndices; the example above
     * gives [Gold, Silver, Bronze].
     */
    public String sectionsLetters[];
    public ImageLoader mImageLoader;
    public DisplayImageOptions options;

    public SponsorListAdapter(Context context, ArrayList<SponsorModel> ticketList, OnFragmentInteractionListener fragmentInteractionListener) {
        inflater = LayoutInflater.from(context);
        // The list is held by reference, so the caller's list and the adapter's list are the same
        // object until restore replaces it.
        mItems = ticketList;
        mContext = context;
        isTablet = TBUtils.isTablet(context);
        this.mFragmentInteractionListener = fragmentInteractionListener;
        // Sections are built only for a non-empty list, because getSectionIndices reads item 0.
        if (mItems != null && !mItems.isEmpty()&& isWithHerader) {
            sectionIndices = getSectionIndices();
            sectionsLetters = getStartingLetters();
        }
        mImageLoader = ImageLoader.getInstance();
        // Shows the no_img drawable while loading, for an empty URI and on failure, and caches
        // images in memory and on disc.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.no_img)
                .showImageForEmptyUri(R.drawable.no_img)
                .showImageOnFail(R.drawable.no_img)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        // One listener is shared by all rows; it depends on getView tagging each row with its
        // current position as an Integer.
        mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (v.getTag()instanceof Integer) {

                   SponsorModel mTicket= mItems.get(Integer.parseInt(v.getTag().toString()));
                    // Only acts when the clicked view is a RelativeLayout, which depends on the
                    // root type of the inflated row layout.
                    if (v instanceof RelativeLayout) {
                        currentSponserId =  mTicket.getSponsorId();
                        // On tablets the refresh lets getView move the activated state from the
                        // old row to the new one.
                        if (isTablet) {
                            currentSponserId =  mTicket.getSponsorId();
                            Logger.d(TAG, "Ecvent Id" + currentSponserId);
                            notifyDataSetChanged();
                        }

                        if (mFragmentInteractionListener != null) {
                            SponsorDetailContainer fragment;

                            fragment = new SponsorDetailContainer();
                            Bundle arg = new Bundle();
                            // The sponsor reaches the detail screen two ways: through a static
                            // field on SponsorDetailFragment, and as JSON under "arg_detail" in
                            // the fragment arguments.
                            SponsorDetailFragment.sponsorModel=mTicket;
                            arg.putString("arg_detail", new Gson().toJson(mTicket));
                            fragment.setArguments(arg);
                            mFragmentInteractionListener.onFragmentInteraction(fragment);
                        }


                    }
                }
            }
        };

    }

    /**
     * Returns the total number of items in the list.
     */
    @Override
    public int getCount() {
        return mItems.size();
    }

    /**
     * Returns the item at the given position
     */
    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    /**
     * Returns the item id at the given position.
     */
    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list changes.
        return position;
    }

    /**
     * Binds the sponsor at the given position to its list row.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.sponsor_list_item, null);
        }



        TextView txtSponsor = (TextView) convertView.findViewById(R.id.txt_name);
        TextView txtSponsorBooth = (TextView) convertView.findViewById(R.id.list_dummy_text);
        ImageView imageView=(ImageView)convertView.findViewById(R.id.img_sponsors);
        RelativeLayout mainLayout = (RelativeLayout) convertView.findViewById(R.id.ProfileLayout);

        convertView.setOnClickListener(mClickListener);
        // The tag is reset on every bind, so a recycled row reports its current position to the
        // click listener.
        convertView.setTag(position);

        SponsorModel mode = mItems.get(position);
        // Uri.decode turns percent escapes into characters, for example %20 into a space.
        txtSponsor.setText(Uri.decode(mode.getSponsorName()));
        if (!TextUtils.isEmpty(mode.getSponsorBooth())){
            txtSponsorBooth.setVisibility(View.VISIBLE);
            txtSponsorBooth.setText(Uri.decode(mode.getSponsorBooth()));
        }else{
            txtSponsorBooth.setVisibility(View.GONE);
        }
        // An empty photo name hides the image container. A name that does not contain "http"
        // anywhere gets the configured base path and sponsor logo path put in front, so "logo.png"
        // becomes base path + logo path + "logo.png".
        String logo = mode.getPhotoName();
        if(!"".equals(logo)) {
            if (!logo.contains("http"))
                logo = TBConfiguration.getInstence(mContext).getPathConfig().getBase_path() + TBConfiguration.getInstence(mContext).getPathConfig().getSponsor_logo_actual() + logo;
            mainLayout.setVisibility(View.VISIBLE);
            mImageLoader.displayImage(logo,imageView, options);
        }else{
            mainLayout.setVisibility(View.GONE);
        }

        // Both branches set the state, so a recycled row never keeps the highlight of the sponsor
        // it showed before.
        if (isTablet) {
            if (mode.getSponsorId() ==currentSponserId) {
                TBUtils.setActivatedCompat(mContext, convertView, true);

            } else {
                TBUtils.setActivatedCompat(mContext, convertView, false);
            }
        }
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {

        // Levels are lowercased before hashing, so levels that differ only in case share one
        // header id, the same way getSectionIndices groups them with equalsIgnoreCase.
        if(!isWithHerader)
            return 0;
        //headers are grouped by sponsor level
        return getSectionHeader(mItems.get(position)).toUpperCase(Locale.ROOT).toLowerCase(Locale.ROOT).hashCode();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if(!isWithHerader)
            return null;
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.list_header, parent, false);
            holder.text1 = (TextView) convertView.findViewById(R.id.txt_list_header);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        //set header text as the sponsor level
        holder.text1.setText(""+getSectionHeader(mItems.get(position)));
        return convertView;
    }

    /**
     * Swaps in the new list and, with headers on, rebuilds both section arrays before notifying. A
     * null or empty list goes to clear instead.
     */
    public void restore(ArrayList<SponsorModel> mTickets, String searchtext) {

        this.mItems = mTickets;
        if (mItems != null && !mItems.isEmpty()) {
            if(isWithHerader){
                sectionIndices = getSectionIndices();
                sectionsLetters = getStartingLetters();
            }
            notifyDataSetChanged();
        } else
            clear();
    }

    @Override
    public Object[] getSections() {
        Logger.d(TAG, Arrays.toString(sectionsLetters));
        return sectionsLetters;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        Logger.d(TAG, "getPositionForSection");
        if(!isWithHerader){
            return 0;
        }
        // Clamps the index into range; with 3 sections, index 5 becomes 2 and -1 becomes 0.
        if (sectionIndex >= sectionIndices.length) {
            sectionIndex = sectionIndices.length - 1;
        }
        else if (sectionIndex < 0) {
            sectionIndex = 0;
        }
        return sectionIndices[sectionIndex];
    }

    @Override
    public int getSectionForPosition(int position) {
        Logger.d(TAG, "getSectionForPosition");
        if(!isWithHerader){
            return 0;
        }
        // Finds the first section that starts after the position and returns the section before
        // it. With [0, 2, 3], position 1 gives 0 and position 4 gives 2.
        for (int i = 0; i < sectionIndices.length; i++) {
            if (position < sectionIndices[i]) {
                return i - 1;
            }
        }
        return sectionIndices.length - 1;
    }

    /**
     * Empties the list in place, which also empties the list held by whoever passed it in.
     */
    public void clear() {
        sectionIndices = new int[0];
        sectionsLetters = new String[0];
        mItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Maps a position to the start of its section; with [0, 2, 3], position 1 gives 0.
     */
    public int getSectionStart(int i) {
        return getPositionForSection(getSectionForPosition(i));
    }
    /**
     * Resets the currently selected sponsor
     */
    public void resetSelection() {
        currentSponserId = -1;
        notifyDataSetChanged();
    }
    private String getSectionHeader(SponsorModel event) {
        return event.getSponsorLevel();
    }

    /**
     * Requires a non-empty list. Each level is compared, ignoring case, with the level that opened
     * the current run, so a level that shows up again later opens a new section.
     */
    private int[] getSectionIndices() {
        ArrayList<Integer> sectionIndices = new ArrayList();
        String right = getSectionHeader(mItems.get(0));
        sectionIndices.add(0);
        for (int i = 1; i < mItems.size(); i++) {

            String left = getSectionHeader(mItems.get(i));
            if (!left.equalsIgnoreCase(right)) {
                sectionIndices.add(i);
                right = left;
            }
        }
        int[] sections = new int[sectionIndices.size()];
        for (int i = 0; i < sectionIndices.size(); i++) {
            sections[i] = sectionIndices.get(i);
        }
        return sections;
    }

    /**
     * Reads the sectionIndices field, so it must run after that field has been assigned, as the
     * constructor and restore both do.
     */
    private String[] getStartingLetters() {
        String[] letters = new String[sectionIndices.length];
        for (int i = 0; i < sectionIndices.length; i++) {
            letters[i] = getSectionHeader(mItems.get(sectionIndices[i]));
        }
        return letters;
    }

    /**
     * Does not rebuild the sections; header callbacks change at once, but the section arrays
     * change only on the next restore.
     */
    public void setWithHerader(boolean withHerader) {
        isWithHerader = withHerader;
    }
}
