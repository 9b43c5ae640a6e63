/*
 * Feeds a sticky-header list of venues, where each row shows a venue's name, address lines and a
 * Map It button, and rows are grouped under headers by the venue's level string. The constructor
 * loads the button label from configuration, builds the section arrays and creates one click
 * listener shared by every row and button. getView tags each row and button with its position, and
 * the listener reads that tag to open a detail fragment or a map. On tablets the clicked venue's
 * id is kept so getView can highlight its row.
 */
package com.melmebex.venues;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.topspot.MapActivity;
import com.melmebex.topspot.MapContainerFragment;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

public class VenuesListAdapter extends BaseAdapter implements
        StickyListHeadersAdapter, SectionIndexer {
    public final String TAG = VenuesListAdapter.class.getName();
    public Context mContext;
    public LayoutInflater inflater;
    public ArrayList<VenuesModel> mItems;
    public boolean isTablet = false;
    public OnFragmentInteractionListener mFragmentInteractionListener;
    /**
     * Id of the venue highlighted on tablets; -1 means none, both at start and after
     * resetSelection.
     */
    public int currentHotelId = -1;
    /**
     * Start position of each section, ascending, with the first always 0; stays null until a
     * non-empty list is loaded with headers on.
     */
    public int[] sectionIndices;
    /**
     * Header text per section, parallel to sectionIndices and returned by getSections.
     */
    public String[] sectionsLetters;
    /**
     * Labels from configuration, read by key in getView for the Map It button text.
     */
    public JsonObject jsonreturnObject;
    public boolean isWithHerader = true;


    public VenuesListAdapter(Context context, ArrayList<VenuesModel> items,
                             OnFragmentInteractionListener listener, boolean isWithHerader) {
        inflater = LayoutInflater.from(context);
        this.mItems = items;
        this.isWithHerader = isWithHerader;
        mContext = context;
        isTablet = TBUtils.isTablet(context);
        mFragmentInteractionListener = listener;

        // get module labels from config
        JsonObject jsonKeysObject = new JsonObject();
        // Only the keys matter: each is sent with an empty value, and the returned object is what
        // getView queries for Venues_MapIt.
        String keys[] = {"Venues_MapIt"};
        for (String key : keys)
            jsonKeysObject.addProperty(key, "");
        jsonreturnObject = TBConfiguration.getInstence(
                context.getApplicationContext()).getModuleLabels(jsonKeysObject);
        // Section arrays are built only for a non-empty list, since getSectionIndices reads the
        // first item unconditionally.
        if (mItems != null && !mItems.isEmpty()) {
            if (this.isWithHerader) {
                sectionIndices = getSectionIndices();
                sectionsLetters = getStartingLetters();
            }
        }
        mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getView stores the row position as an Integer tag on both the row and its Map It
                // button, so the tag selects the item; views with other tags are ignored.
                if (v.getTag() instanceof Integer) {

                    final VenuesModel currentItem = mItems.get(Integer
                            .parseInt(v.getTag().toString()));
                    // Row and button are told apart by view type: a LinearLayout is the row root,
                    // a TextView is the Map It button.
                    if (v instanceof LinearLayout) {
                        // Venues with id -1 do nothing when their row is tapped.
                        if (currentItem.getHotelId() != -1) {

                            // On tablets the selection is stored and the list redrawn so getView
                            // highlights this row.
                            if (isTablet) {
                                currentHotelId = currentItem.getHotelId();
                                Logger.d(TAG, "Ecvent Id" + currentHotelId);
                                notifyDataSetChanged();
                            }
                            if (mFragmentInteractionListener != null) {
                                VenuesDetailContainer fragment = new VenuesDetailContainer();
                                Bundle data = new Bundle();
                                // The detail receives the item twice: through a static field and
                                // as Gson JSON under arg_detail in its arguments.
                                VenuesDetailFragment.venuesModel = currentItem;
                                data.putString("arg_detail",new Gson().toJson(currentItem));
                                fragment.setArguments(data);
                                mFragmentInteractionListener
                                        .onFragmentInteraction(fragment);
                            }
                        }
                    } else if (v instanceof TextView) {

                        // Any failure while recording the click is only printed, so the map still
                        // opens.
                        try {
                            new ClickCountDAOImpl(mContext)
                                    .insertClickCount(
                                            180, currentItem.getHotelId(),
                                            "Venue Map It");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                        // map it button is clicked
                        if (isTablet) {
                            MapContainerFragment fragment = new MapContainerFragment();
                            Bundle args = new Bundle();
                            args.putString("extra_address",
                                    currentItem.getHotelName());
                            args.putString(
                                    "extra_desc",
                                    currentItem.getHotelAdd1() + ", "
                                            + currentItem.getHotelAdd2());
                            args.putDouble("extra_lat",
                                    Double.parseDouble(currentItem
                                            .getHotelLat()));
                            args.putDouble("extra_lng",
                                    Double.parseDouble(currentItem
                                            .getHotelLong()));
                            args.putBoolean("can_back", false);
                            fragment.setArguments(args);
                            mFragmentInteractionListener
                                    .onFragmentInteraction(fragment);
                        } else {
                            Intent intent = new Intent(mContext,
                                    MapActivity.class);
                            intent.putExtra("extra_address",
                                    currentItem.getHotelName());
                            intent.putExtra(
                                    "extra_desc",
                                    currentItem.getHotelAdd1() + ", "
                                            + currentItem.getHotelAdd2());
                            intent.putExtra("extra_lat",
                                    Double.parseDouble(currentItem
                                            .getHotelLat()));
                            intent.putExtra("extra_lng",
                                    Double.parseDouble(currentItem
                                            .getHotelLong()));
                            intent.putExtra(Intent.EXTRA_TITLE,
                                    "Map");
                            mContext.startActivity(intent);
                        }
                    }

                }
            }
        };
    }

    /**
     * sticky list header section type
     *
     * @param item
     * @return String
     */
    private String getSectionHeader(VenuesModel item) {
        // The level string is the grouping key for the section arrays, header ids and header text.
        return item.getLevel();
    }

    /**
     * get all section type in list
     */
    private int[] getSectionIndices() {

        Logger.d(TAG, "getStartingLetters");
        if (!isWithHerader) return null;
        // Sections are runs of consecutive equal levels, so a level that reappears later starts a
        // new section. Example: levels A, A, B, B, B, C give starts 0, 2, 5.
        ArrayList<Integer> sectionIndices = new ArrayList<Integer>();

        String letter = getSectionHeader(mItems.get(0));

        sectionIndices.add(0);
        for (int i = 1; i < mItems.size(); i++) {
            if (!getSectionHeader(mItems.get(i)).equals(letter)) {
                letter = getSectionHeader(mItems.get(i));
                sectionIndices.add(i);
            }
        }

        int[] sections = new int[sectionIndices.size()];
        for (int i = 0; i < sectionIndices.size(); i++) {
            sections[i] = sectionIndices.get(i);
        }

        return sections;

    }

    /**
     * create the header text of each section.
     *
     * @return strings of array[]
     */
    private String[] getStartingLetters() {
        if (!isWithHerader) return null;
        // Reads the level at each section start, so starts 0, 2, 5 above yield A, B, C. Needs
        // sectionIndices already built, which is why callers run getSectionIndices first.
        String[] letters = new String[sectionIndices.length];
        for (int i = 0; i < sectionIndices.length; i++) {
            letters[i] = getSectionHeader(mItems.get(sectionIndices[i]));
        }
        return letters;
    }

    /**
     * clear the items and the sections.
     */
    public void clear() {
        // Empty arrays rather than null, so getSections returns an empty array after clearing.
        this.sectionIndices = new int[]{};
        this.sectionsLetters = new String[]{};
        mItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return mItems.size();

    }

    /**
     * sticky list get header id
     *
     * @return long
     */
    @Override
    public long getHeaderId(int position) {
        // With headers off every row gets id 0. Otherwise rows with equal level strings get equal
        // ids, which the sticky list uses to put them under one header.
        if (!isWithHerader) return 0;
        return getSectionHeader(mItems.get(position)).hashCode();
    }

    /**
     * set View for the section.
     *
     * @return View
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (!isWithHerader) return null;
        HeaderViewHolder holder;
        // Header views are recycled, and the holder kept in the tag avoids repeating findViewById.
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.list_header, parent, false);
            holder.text1 = (TextView) convertView
                    .findViewById(R.id.txt_list_header);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        holder.text1.setText("" + getSectionHeader(mItems
                .get(position)));
        return convertView;

    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);

    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids shift whenever the list changes.
        return position;

    }

    @Override
    public int getPositionForSection(int section) {
        Logger.d(TAG, "getPositionForSection");
        if (!isWithHerader) return 0;
        // Out-of-range section numbers are clamped to the first or last section.
        if (section >= sectionIndices.length) {
            section = sectionIndices.length - 1;
        } else if (section < 0) {
            section = 0;
        }
        return sectionIndices[section];
    }

    @Override
    public int getSectionForPosition(int position) {

        boolean keepGoing = true;

        Logger.d(TAG, "getSectionForPosition");
        if (!isWithHerader) return 0;
        int i = 0;

        // Finds the first section start greater than position and returns the section before it.
        // With starts 0, 2, 5: position 3 stops at i = 2 and returns 1, while position 5 runs past
        // the end with i = 3 and returns 2.
        while (i < sectionIndices.length && keepGoing) {
            if (position < sectionIndices[i]) {
                keepGoing = false;
            } else {
                i++;
            }
        }

        return i - 1;

    }

    /**
     * start position of the section that holds the given position.
     *
     * @return int
     */
    public int getSectionStart(int position) {
        // With starts 0, 2, 5, position 3 maps to section 1, whose start is 2; the fragment's
        // header click scrolls there.
        return getPositionForSection(getSectionForPosition(position));
    }

    @Override
    public Object[] getSections() {
        return sectionsLetters;
    }

    /**
     * restore list with the given items.
     *
     * @param items
     */
    public void restore(ArrayList<VenuesModel> items) {
        // Takes the given list reference without copying; for a null or empty list, clear resets
        // the sections and list instead.
        mItems = items;
        if (mItems != null && !mItems.isEmpty()) {
            if (this.isWithHerader) {
                sectionIndices = getSectionIndices();
                sectionsLetters = getStartingLetters();
            }
            notifyDataSetChanged();
        } else {
            clear();
        }

    }

    /**
     * Created once in the constructor and shared by every row and Map It button.
     */
    public View.OnClickListener mClickListener;

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Rows are recycled, so every branch below sets visibility explicitly to undo whatever
        // state the previous item left on this view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.venues_list_item, null);

        }

        TextView txtHotelName = (TextView) convertView
                .findViewById(R.id.txt_hotel_name);

        TextView txtHotelAdd1 = (TextView) convertView
                .findViewById(R.id.txt_address1);
        TextView txtAddress = (TextView) convertView
                .findViewById(R.id.txt_address);
        TextView txtHotelAdd2 = (TextView) convertView
                .findViewById(R.id.txt_address2);
        TextView btnMapIt = (TextView) convertView
                .findViewById(R.id.btn_event_mapit);

        final VenuesModel currentItem = mItems.get(position);

        // sets the hotel name
        txtHotelName.setText(Html.fromHtml(Uri.decode(currentItem.getHotelName())));
        if (TextUtils.isEmpty(currentItem.getHotelAdd1()))
            txtHotelAdd1.setVisibility(View.GONE);
        else {
            txtHotelAdd1.setVisibility(View.VISIBLE);
            txtHotelAdd1.setText(Html.fromHtml(Uri.decode(currentItem.getHotelAdd1())));
        }
        // City, state and zip are joined with a bar flanked by non-breaking spaces, added only
        // when text already precedes it. The separator is part of the parsed HTML, so &nbsp;
        // renders as a space. Example: empty city, state X and zip Y give "X | Y".
        StringBuffer address = new StringBuffer();
        if (!TextUtils.isEmpty(currentItem.getHotelCity())) {
            address.append(Html.fromHtml(Uri.decode((currentItem.getHotelCity()))));
        }
        if (!TextUtils.isEmpty(currentItem.getHotelState())) {
            String prefix = "";
            if (!TextUtils.isEmpty(address)) prefix = "&nbsp;|&nbsp;";
            address.append(Html.fromHtml(Uri.decode((prefix + currentItem.getHotelState()))));
        }
        if (!TextUtils.isEmpty(currentItem.getHotelZip())) {
            String prefix = "";
            if (!TextUtils.isEmpty(address)) prefix = "&nbsp;|&nbsp;";
            address.append(Html.fromHtml(Uri.decode((prefix + currentItem.getHotelZip()))));
        }
        if (TextUtils.isEmpty(address))
            txtAddress.setVisibility(View.GONE);
        else {
            txtAddress.setVisibility(View.VISIBLE);
            txtAddress.setText(address);
        }


        if (TextUtils.isEmpty(currentItem.getHotelAdd2()))
            txtHotelAdd2.setVisibility(View.GONE);
        else {
            txtHotelAdd2.setVisibility(View.VISIBLE);
            txtHotelAdd2
                    .setText(Html.fromHtml(Uri.decode(currentItem.getHotelAdd2())));
        }
        // INVISIBLE keeps the button's space in the row, unlike the GONE used for text lines. The
        // button gets its label, listener and position tag only when both coordinates are present.
        if (TextUtils.isEmpty(currentItem.getHotelLat())
                || TextUtils.isEmpty(currentItem.getHotelLong())) {
            btnMapIt.setVisibility(View.INVISIBLE);
        } else {
            btnMapIt.setText(jsonreturnObject.get("Venues_MapIt").getAsString());
            btnMapIt.setVisibility(View.VISIBLE);
            btnMapIt.setOnClickListener(mClickListener);
            btnMapIt.setTag(position);
        }

        // The false branch clears a highlight that a recycled row may still carry from another
        // venue.
        if (isTablet) {
            if (currentHotelId == currentItem.getHotelId()) {
                TBUtils.setActivatedCompat(mContext, convertView, true);
            } else {
                TBUtils.setActivatedCompat(mContext, convertView, false);
            }
        }

        // The row shares the listener and gets its position tag, which the listener reads to find
        // the item.
        convertView.setOnClickListener(mClickListener);
        convertView.setTag(position);

        return convertView;

    }

    /**
     * Caches the header's text view so recycled header views skip the lookup.
     */
    public class HeaderViewHolder {
        public TextView text1;

    }

    public void resetSelection() {
        // Clears the tablet highlight and redraws the rows.
        currentHotelId = -1;
        notifyDataSetChanged();
    }

    public void setWithHerader(boolean isWithHerader) {
        // Only stores the flag; the section arrays follow it on the next restore.
        this.isWithHerader = isWithHerader;
    }

}
