/*
 * Backs an exhibitor list with sticky section headers, fast-scroll sections and text search. The
 * list is split into runs that share a header label (featured or plain, worded per exhibitor
 * type), and the start index and label of each run are kept in two parallel arrays that must be
 * rebuilt whenever the shown list changes, as the constructor, restore and the filter's publish
 * step do. One click listener, shared by every row and its controls, reads the row position from
 * the view tag and then opens details, toggles the exhibitor in the user's show list, opens a map
 * or starts an email. Searching always runs over the unfiltered list and replaces the shown list
 * with the matches.
 */
package com.melmebex.exhibitor;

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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.HomeActivity;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.TBWebsiteModel;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.GetRelData;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.common.ui.MapItActivity;
import com.melmebex.common.ui.MapItContainerFragment;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.network.SyncDeleteMyShowOnline;
import com.melmebex.network.SyncInsertMyShowOnline;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class ExhibitorListAdapter extends BaseAdapter implements
        StickyListHeadersAdapter, SectionIndexer,Filterable {

    public final String TAG = ExhibitorListAdapter.class.getName();
    /**
     * The list currently shown; the filter replaces this reference with its results, so positions
     * handed to the views index into this list.
     */
    public ArrayList<ExhibitorModel> mItems;
    /**
     * The unfiltered source that every search runs over; the constructor and restore point it at
     * the same list object as mItems.
     */
    public ArrayList<ExhibitorModel> mOriginalItems;
    /**
     * Start position of each header run in mItems, ascending and beginning at 0; sectionsLetters
     * holds the label for the same index.
     */
    public int[] sectionIndices;
    public String[] sectionsLetters;
    public LayoutInflater inflater;
    public Context mContext;
    /**
     * Exhibitor id of the row highlighted on tablets; -1 marks no selection.
     */
    public int currentExhibitorId = -1;
    /**
     * Shared by row roots and their controls; each of those views carries its row position as an
     * Integer tag.
     */
    public View.OnClickListener mClickListener;

    public boolean isTablet = false;
    /**
     * Turns headers and section indexing off when false; the section arrays are not rebuilt here,
     * only by the next restore or filter result.
     */
    public boolean isWithHerader = true;
    public boolean isMyShowEnable = true;
    public OnFragmentInteractionListener mFragmentInteractionListener = null;
    /**
     * Module labels looked up by key; later code calls get(key).getAsString() on it, so it relies
     * on each requested key being present.
     */
    public JsonObject jsonreturnObject;

    public ExhibitorListAdapter(final Context context,
                                ArrayList<ExhibitorModel> items,OnFragmentInteractionListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.mItems = items;
        this.mContext = context;
        this.mOriginalItems = items;
        this.isTablet = TBUtils.isTablet(context);
        this.mFragmentInteractionListener = listener;

        //get module labels
        JsonObject jsonObject = new JsonObject();
        // Each key is sent with an empty value and getModuleLabels fills in the configured label;
        // the header code falls back to fixed English text when a label comes back empty.
        jsonObject.addProperty("Exhibitors_MapIt", "");
        jsonObject.addProperty("Exhibitors_FeaturedExhibitor", "");
        jsonObject.addProperty("Exhibitors_Exhibitors", "");
        jsonObject.addProperty("ExhibitorClone_FeaturedExhibitor", "");
        jsonObject.addProperty("ExhibitorClone_Exhibitors", "");
        jsonreturnObject = TBConfiguration.getInstence(context.getApplicationContext()).getModuleLabels(jsonObject);

        // build the section start indexes and the section header labels
        if (mItems != null && !mItems.isEmpty() && isWithHerader) {
            // Both section arrays are left null when the list is empty, and getSectionIndices
            // needs at least one item.
            this.sectionIndices = getSectionIndices();
            sectionsLetters = getStartingLetters();
        }
        mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only views tagged with a position by getView are handled; any other tag is
                // ignored.
                if (v.getTag() instanceof Integer) {
                    int currentIndex = Integer.parseInt(v.getTag().toString());
                    final ExhibitorModel currentExhibitor = mItems.get(currentIndex);
                    // The button is checked by id first because a Button is also a TextView and
                    // would otherwise fall into the map branch below.
                    if (v.getId() == R.id.btn_lets_meet) {
                        try {
                            // Exhibitor type id 1 is counted under one click code and every other
                            // type under another, with a matching description.
                            if (currentExhibitor.getExhibitorTypeId() == 1) {
                                new ClickCountDAOImpl(context).insertClickCount(151,
                                        currentExhibitor.getExhibitorId(), "Exhibitor LetsMeet");
                            } else {
                                new ClickCountDAOImpl(context).insertClickCount(153,
                                        currentExhibitor.getExhibitorId(), "ExhibitorClone LetsMeet");
                            }
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }

                        // Stored text fields are percent-encoded, so each one is passed through
                        // Uri.decode before it is shown or sent.
                        String emailto = Uri.decode(currentExhibitor.getExhibitorEmail());
                        Intent i = new Intent(Intent.ACTION_SEND);
                        i.setType("plain/text");
                        i.putExtra(android.content.Intent.EXTRA_EMAIL,
                                new String[]{emailto});
                        i.putExtra(android.content.Intent.EXTRA_SUBJECT, "Let's Meet");
                        mContext.startActivity(Intent.createChooser(i, "Send mail..."));
                        // Returning here keeps the let's-meet click from also reaching the type
                        // checks below.
                        return;
                    }
                    // A LinearLayout is taken to be the row root, which selects the exhibitor and
                    // opens its details.
                    if (v instanceof LinearLayout) {
                        //Launch detail fragment
                        currentExhibitorId = currentExhibitor.getExhibitorId();

                        if (isTablet) {
                            currentExhibitorId = currentExhibitor.getExhibitorId();
                            Logger.d(TAG, "Ecvent Id" + currentExhibitorId);
                            // Redrawing lets getView mark the newly chosen row as activated and
                            // clear the old one.
                            notifyDataSetChanged();
                        }

                        if (mFragmentInteractionListener != null) {
                            ExhibitorDetailContainer mExhibitorDetailContainer = new ExhibitorDetailContainer();
                            Bundle detailBundle = new Bundle();
                            // The detail screen gets the model both through this static field and
                            // as JSON under "arg_detail" in its arguments.
                            ExhibitorDetailFragment.exhibitorModel = currentExhibitor;
                            detailBundle.putString("arg_detail", new Gson().toJson(currentExhibitor));
                            mExhibitorDetailContainer.setArguments(detailBundle);
                            mFragmentInteractionListener.onFragmentInteraction(mExhibitorDetailContainer);

                        }
                    } else if (v instanceof CheckBox) {
                        Logger.d(TAG, "Check Box clicked " + currentExhibitor.getExhibitorId());
                        addToMyBooth(currentExhibitor);
                        // The host activity is told so any open detail view can reflect the
                        // changed show-list state.
                        if (mContext instanceof HomeActivity) {
                            ((HomeActivity) mContext).onDetailDataChanged();
                        }
                    } else if (v instanceof TextView) {
                        ExhibitorDetailFragment.exhibitorModel = currentExhibitor;
                        try {
                            if (currentExhibitor.getExhibitorTypeId() == 1) {
                                new ClickCountDAOImpl(mContext).insertClickCount(88,
                                        currentExhibitor.getExhibitorId(), "MapIt");
                            } else {
                                new ClickCountDAOImpl(mContext).insertClickCount(141,
                                        currentExhibitor.getExhibitorId(), "ExhibitorClone MapIt");
                            }
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }

                        // Tablets show the map as a fragment through the interaction listener with
                        // back navigation off; phones start a separate map activity with the same
                        // booth data.
                        if (isTablet) {
                            MapItContainerFragment fragment = new MapItContainerFragment();
                            Bundle mBundle = new Bundle();
                            mBundle.putString("floorplan_name", Uri.decode(currentExhibitor.getExhibitorFloorPlan()));
                            mBundle.putString("BOOTH_NAME", Uri.decode(currentExhibitor.getExhibitorName()));
                            mBundle.putString("BOOTH_LOCATION", Uri.decode(currentExhibitor.getExhibitorBooth()));
                            mBundle.putSerializable("MAPIT_TYPE", DatabaseHandler.CSVTYPE.EXHIBITOR);
                            mBundle.putBoolean("can_back", false);
                            mBundle.putString("MAPIT_TITLE", jsonreturnObject.get("Exhibitors_MapIt").getAsString());

                            fragment.setArguments(mBundle);
                            mFragmentInteractionListener.onFragmentInteraction(fragment);
                        } else {
                            Intent mapItIntent = new Intent(mContext, MapItActivity.class);
                            mapItIntent.putExtra("floorplan_name", Uri.decode(currentExhibitor.getExhibitorFloorPlan()));
                            mapItIntent.putExtra("BOOTH_NAME", Uri.decode(currentExhibitor.getExhibitorName()));
                            mapItIntent.putExtra("BOOTH_LOCATION", Uri.decode(currentExhibitor.getExhibitorBooth()));
                            mapItIntent.putExtra(Intent.EXTRA_TITLE, jsonreturnObject.get("Exhibitors_MapIt").getAsString());
                            mapItIntent.putExtra("MAPIT_TYPE", DatabaseHandler.CSVTYPE.EXHIBITOR);
                            mContext.startActivity(mapItIntent);
                        }
                    }
                }

            }
        };

    }


    /**
     * Toggles the exhibitor in the user's show list: the server call is started, then the toast,
     * the model flag and the local table are updated at once without waiting for the reply. When
     * the reply is empty or "0", the change is also written as a pending insert or delete
     * operation through insertOperation. Any exception is caught and printed, which can leave the
     * flag unchanged if it happens before the flag is set.
     */
    private void addToMyBooth(final ExhibitorModel mCurrentExhibitor) {
        if (mCurrentExhibitor == null) {
            return;
        }
        try {
            // The user id is set on the model before either branch, since both the local table
            // update and the pending operation read it from there.
            mCurrentExhibitor.setUserId(((TBApplication) mContext.getApplicationContext()).getUserId_2());
            final ExhibitorDAOImpl exhibitorDAOImpl = new ExhibitorDAOImpl(mContext);
            if (mCurrentExhibitor.isInMyShow()) {
                SyncDeleteMyShowOnline mOnline = new SyncDeleteMyShowOnline(mContext, new GetRelData("tb_user_exhibitor_relation", ((TBApplication) mContext
                        .getApplicationContext()).getUserId_2(), "exhibitor_id", mCurrentExhibitor.getExhibitorId().toString()), new ServiceInterface<String>() {
                    @Override
                    public void onComplete(String response) {
                        if (TextUtils.isEmpty(response) || "0".equals(response)) {
                            exhibitorDAOImpl.insertOperation("tb_user_exhibitor_relation", "exhibitor_id",
                                    mCurrentExhibitor.getExhibitorId().toString(), "delete", mCurrentExhibitor.getUserId());
                        }
                    }
                });
                mOnline.execute();
                TBToast.makeToast(
                        mContext,
                        mContext.getString(R.string.removed_from_mybooth),
                        "Removed",
                        Toast.LENGTH_SHORT)
                        .show();
                // The flag is flipped only after the delete call is started, so a later click on
                // the same row takes the insert branch.
                mCurrentExhibitor.setInMyShow(false);
                exhibitorDAOImpl.removeExhibitorFromMyBooths(mCurrentExhibitor);

            } else {
                try {
                    if (mCurrentExhibitor.getExhibitorTypeId() == 1) {
                        new ClickCountDAOImpl(mContext).insertClickCount(246,
                                mCurrentExhibitor.getExhibitorId(), "Exhibitor AddMyShow");
                    } else {
                        new ClickCountDAOImpl(mContext).insertClickCount(248,
                                mCurrentExhibitor.getExhibitorId(), "ExhibitorClone AddMyShow");
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                SyncInsertMyShowOnline mInsertOnline = new SyncInsertMyShowOnline(mContext, new GetRelData("tb_user_exhibitor_relation", ((TBApplication) mContext
                        .getApplicationContext()).getUserId_2(), "exhibitor_id", mCurrentExhibitor.getExhibitorId().toString()), new ServiceInterface<String>() {
                    @Override
                    public void onComplete(String response) {
                        if (TextUtils.isEmpty(response) || "0".equals(response)) {
                            exhibitorDAOImpl.insertOperation("tb_user_exhibitor_relation", "exhibitor_id",
                                    mCurrentExhibitor.getExhibitorId().toString(), "insert", mCurrentExhibitor.getUserId().toString());
                        }
                    }
                });
                mInsertOnline.execute();
                TBToast.makeToast(
                        mContext,
                        mContext.getString(R.string.added_to_mybooth),
                        "Added",
                        Toast.LENGTH_SHORT)
                        .show();
                mCurrentExhibitor.setInMyShow(true);
                exhibitorDAOImpl.addExhibitorToMyBooth(mCurrentExhibitor);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the header label for an exhibitor: the featured label when its featured value is "1"
     * (compared ignoring case), otherwise the plain label. Type id 1 reads the Exhibitors_ keys
     * and other types the ExhibitorClone_ keys. For example, a type 1 featured exhibitor whose
     * configured label is empty gets "Featured Exhibitor".
     */
    private String getSectionHeader(ExhibitorModel mExhibitor) {

        String eType = null, nType = null;
        if (mExhibitor != null)  {
            if (mExhibitor.getExhibitorTypeId() == 1) {
                nType = TextUtils.isEmpty(jsonreturnObject.get("Exhibitors_FeaturedExhibitor").getAsString()) ? "Featured Exhibitor" : jsonreturnObject.get("Exhibitors_FeaturedExhibitor").getAsString();
                eType = TextUtils.isEmpty(jsonreturnObject.get("Exhibitors_Exhibitors").getAsString()) ? "Exhibitors" : jsonreturnObject.get("Exhibitors_Exhibitors").getAsString();
            } else {
                nType = TextUtils.isEmpty(jsonreturnObject.get("ExhibitorClone_FeaturedExhibitor").getAsString()) ? "Featured Exhibitor" : jsonreturnObject.get("ExhibitorClone_FeaturedExhibitor").getAsString();
                eType = TextUtils.isEmpty(jsonreturnObject.get("ExhibitorClone_Exhibitors").getAsString()) ? "Exhibitors" : jsonreturnObject.get("ExhibitorClone_Exhibitors").getAsString();
            }
        }
        return "1".equalsIgnoreCase(mExhibitor.getFeaturedExhibitor()) ? nType : eType;
    }

    /**
     * Records each position where the header label differs from the previous row's, so it assumes
     * rows sharing a label are already adjacent. Headers F,F,E,E,E give [0, 2]; an ungrouped F,E,F
     * gives [0, 1, 2]. Labels are compared ignoring case and mItems must not be empty.
     */
    private int[] getSectionIndices() {
        ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
        String lastLetter;
        lastLetter = getSectionHeader(mItems.get(0));
        sectionIndices.add(0);
        for (int i = 1; i < mItems.size(); i++) {
            String letter = getSectionHeader(mItems.get(i));
            if (!letter.equalsIgnoreCase(lastLetter)) {
                lastLetter = letter;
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
     * Builds the label for each section start, parallel to sectionIndices; for [0, 2] above this
     * gives the featured label then the plain label.
     */
    private String[] getStartingLetters() {
        String[] letters = new String[sectionIndices.length];
        for (int i = 0; i < sectionIndices.length; i++) {
            letters[i] = getSectionHeader(mItems.get(sectionIndices[i]));
        }
        return letters;
    }

    // clear the adapter completely
    public void clear() {
        sectionIndices = new int[0];
        sectionsLetters = new String[0];
        // This empties the list object itself, which mOriginalItems also refers to unless a filter
        // result has replaced mItems.
        mItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }


    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across filtering.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they come, so every view below is reset for each position:
        // visibility, text, listener and tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.exhibitor_list_item, null);
        }
        TextView txtName = (TextView) convertView.findViewById(R.id.txt_name);
        TextView boothName = (TextView) convertView.findViewById(R.id.txt_booth_name);
        CheckBox checkAddToMyshow = (CheckBox) convertView.findViewById(R.id.check_add_toschedule);
        TextView showMap = (TextView) convertView.findViewById(R.id.btn_event_mapit);
        Button btn_lets_meet = (Button) convertView.findViewById(R.id.btn_lets_meet);
        convertView.setOnClickListener(mClickListener);
        // The row position goes in the tag of the root and each control so the shared listener can
        // look up the model.
        convertView.setTag(position);
        final ExhibitorModel currentExhibitor = mItems.get(position);
        txtName.setText(Html.fromHtml(Uri.decode(currentExhibitor.getExhibitorName())));
        if (isMyShowEnable) {
            checkAddToMyshow.setVisibility(View.VISIBLE);
            checkAddToMyshow.setChecked(currentExhibitor.isInMyShow());
            checkAddToMyshow.setOnClickListener(mClickListener);
            checkAddToMyshow.setTag(position);
        } else {
            checkAddToMyshow.setVisibility(View.GONE);
        }

        // An empty booth or a lone "-" hides the booth line.
        if(TextUtils.isEmpty(currentExhibitor.getExhibitorBooth()) || "-".equalsIgnoreCase(currentExhibitor.getExhibitorBooth())) {
            boothName.setVisibility(View.GONE);
        }
        else {
            boothName.setVisibility(View.VISIBLE);
            boothName.setText(Html.fromHtml(Uri.decode(currentExhibitor.getExhibitorBooth())));
        }

        //Map It
        if (TextUtils.isEmpty(currentExhibitor.getExhibitorFloorPlan())) {
            showMap.setVisibility(View.GONE);
        } else {

            showMap.setText(jsonreturnObject.get("Exhibitors_MapIt").getAsString());
            showMap.setVisibility(View.VISIBLE);
            showMap.setOnClickListener(mClickListener);
        }
        // The tag is set even when the map view is hidden so a recycled row never keeps another
        // row's position.
        showMap.setTag(position);

        //Let's meet
        TBWebsiteModel.TextModel letsmeetModel = TBConfiguration.getInstence(mContext).getAppConfig().getExhibitors_LetsMeetList();
        btn_lets_meet.setTag(position);
        // The button shows only when the app-wide let's-meet setting has is_active equal to 1 and
        // this exhibitor has an email; a non-empty configured value replaces the button text.
        if (null != letsmeetModel && letsmeetModel.getIs_active() == 1 && !TextUtils.isEmpty(currentExhibitor.getExhibitorEmail())) {
            btn_lets_meet.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(letsmeetModel.getValue())) {
                btn_lets_meet.setText(letsmeetModel.getValue());
            }
            btn_lets_meet.setOnClickListener(mClickListener);

        } else {
            btn_lets_meet.setVisibility(View.GONE);
        }

        // On tablets the selected row stays highlighted; both states are set so recycled rows lose
        // an old highlight.
        if (isTablet) {
            if (currentExhibitor.getExhibitorId() == currentExhibitorId) {
                TBUtils.setActivatedCompat(mContext, convertView, true);
            } else {
                TBUtils.setActivatedCompat(mContext, convertView, false);
            }
        }

        return convertView;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////
    // /////////// helper methods - for getting position by section and section by position /////////////
    //////////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public int getPositionForSection(int section) {
        Logger.d(TAG, "getPositionForSection");
        if (!isWithHerader) {
            return  0;
        }
        // Out-of-range sections are clamped to the first or last one; with sectionIndices [0, 2],
        // section 5 becomes 1 and returns position 2.
        if (section >= sectionIndices.length) {
            section = sectionIndices.length - 1;
        } else if (section < 0) {
            section = 0;
        }
        return sectionIndices[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        Logger.d(TAG, "getSectionForPosition");
        if (!isWithHerader) {
            return  0;
        }
        // Finds the first section start beyond the position and returns the section before it;
        // with [0, 2], position 1 stops at i = 1 and gives section 0, while position 3 passes the
        // loop and gives the last section, 1.
        for (int i = 0; i < sectionIndices.length; i++) {
            if (position < sectionIndices[i]) {
                return i - 1;
            }
        }
        return sectionIndices.length - 1;
    }

    /**
     * Maps a position to the first row of its section; with [0, 2], position 4 gives section 1 and
     * start 2.
     */
    public int getSectionStart(int position) {
        int section = getSectionForPosition(position);
        return getPositionForSection(section);
    }

    /**
     * Replaces the data with a new list, rebuilds the sections and re-applies any active search.
     * The filter runs asynchronously, so the full list is drawn first and the matches replace it
     * when the filter publishes. A null or empty list clears the adapter.
     */
    public void restore(ArrayList<ExhibitorModel> items,final String nameQuery){
        mItems = items;
        // Both references point at the new list so later searches run over it.
        mOriginalItems = mItems;
        if (mItems != null && !mItems.isEmpty()) {
            if (isWithHerader) {
                this.sectionIndices = getSectionIndices();
                sectionsLetters = getStartingLetters();
            }
            if(!TextUtils.isEmpty(nameQuery)){
                getFilter().filter(nameQuery);
            }
            notifyDataSetChanged();
        }
        else {
            clear();
        }
    }

    public ArrayList<ExhibitorModel> getItems() {
        return mItems;
    }

    @Override
    public Object[] getSections() {
        Logger.d(TAG, Arrays.toString(sectionsLetters));
        return sectionsLetters;
    }


    /**
     * Caches the header text view in the header view's tag so recycled headers skip the lookup.
     */
    public class HeaderViewHolder {
        public TextView text1;
    }

    @Override
    public long getHeaderId(int i) {
        // The header label's hash is the id, so adjacent rows with the same label share one sticky
        // header; with headers off every row gets 0, one group.
        return isWithHerader ?  getSectionHeader(mItems.get(i)).hashCode() : 0;
    }

    @Override
    public View getHeaderView(int i, View convertView, ViewGroup viewGroup) {
        // Returns no header view when headers are off, matching the single group id of 0 above.
        if(!isWithHerader) {
            return  null;
        }
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.list_header, viewGroup, false);
            holder.text1 = (TextView) convertView.findViewById(R.id.txt_list_header);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        holder.text1.setText(""+getSectionHeader(mItems.get(i)));
        return convertView;
    }
    public void resetSelection() {
        // Back to the no-selection value used at construction, then redraw so no tablet row stays
        // highlighted.
        currentExhibitorId = -1;
        notifyDataSetChanged();
    }

    public void setWithHerader(boolean isWithHerader) {
        this.isWithHerader = isWithHerader;
    }

    public void setMyShowEnable(boolean isMyShowEnable) {
        this.isMyShowEnable = isMyShowEnable;
    }


    @Override
    public Filter getFilter() {
        // A new Filter is created on each call; performFiltering runs off the main thread and
        // publishResults runs on it, as Android's Filter does.
        Filter filter = new Filter() {

            @SuppressWarnings("unchecked")
            @Override
            public void publishResults(CharSequence contraint, FilterResults results) {
                // The shown list becomes the result list, and the section arrays are rebuilt to
                // match it or emptied when nothing matched.
                mItems = (ArrayList<ExhibitorModel>) results.values;
                if (isWithHerader) {
                    if (mItems != null && !mItems.isEmpty()) {
                        sectionIndices = getSectionIndices();
                        sectionsLetters = getStartingLetters();
                    } else {
                        sectionIndices = new int[0];
                        sectionsLetters = new String[0];
                    }
                }
                notifyDataSetChanged();

            }

            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<ExhibitorModel> FilteredArrayNames = new ArrayList<ExhibitorModel>();
                // A null source is replaced with an empty list so the search below returns no
                // matches instead of failing.
                if(mOriginalItems == null)
                    mOriginalItems = new ArrayList<ExhibitorModel>();
                // match the query anywhere in any of the searchable fields
                if(constraint != null && constraint.length() != 0) {

                    // The query is lowercased in the default locale and trimmed; field values are
                    // lowercased before decoding, so " Booth 12 " becomes "booth 12" and matches a
                    // booth stored as "Booth%2012".
                    constraint = constraint.toString().toLowerCase(Locale.getDefault()).toString().trim();
                    // Each search starts from the unfiltered list, so a new query is not narrowed
                    // by earlier results.
                    for (int i=0; i < mOriginalItems.size(); i++) {

                        ExhibitorModel dataNames=mOriginalItems.get(i);

                        // A row matches when any non-empty field contains the query as a
                        // substring; special offers are compared without Uri.decode, unlike the
                        // other fields.
                        if ((!TextUtils.isEmpty(dataNames.getExhibitorName()) && Uri.decode(dataNames.getExhibitorName().toLowerCase(Locale.getDefault())).contains(constraint))|| (!TextUtils.isEmpty(dataNames.getExhibitorBooth()) && (Uri.decode(dataNames.getExhibitorBooth().toLowerCase(Locale.getDefault())).contains(constraint))) || (!TextUtils.isEmpty(dataNames.getExhibitorCategory()) && Uri.decode(dataNames.getExhibitorCategory().toLowerCase(Locale.getDefault())).contains(constraint))
                                || (!TextUtils.isEmpty(dataNames.getExhibitorSubName()) && Uri.decode(dataNames.getExhibitorSubName().toLowerCase(Locale.getDefault())).contains(constraint))
                                || (!TextUtils.isEmpty(dataNames.getExhibitorKeywords()) && Uri.decode(dataNames.getExhibitorKeywords().toLowerCase(Locale.getDefault())).contains(constraint))
                                || (!TextUtils.isEmpty(dataNames.getExhibitorContactName()) && Uri.decode(dataNames.getExhibitorContactName().toLowerCase(Locale.getDefault())).contains(constraint))
                                || (!TextUtils.isEmpty(dataNames.getExhibitorContactTitle()) && Uri.decode(dataNames.getExhibitorContactTitle().toLowerCase(Locale.getDefault())).contains(constraint))
                                || (!TextUtils.isEmpty(dataNames.getExhibitorLongDesc()) && Uri.decode(dataNames.getExhibitorLongDesc().toLowerCase(Locale.getDefault())).contains(constraint))
                                || (!TextUtils.isEmpty(dataNames.getExhibitorShortDesc()) && Uri.decode(dataNames.getExhibitorShortDesc().toLowerCase(Locale.getDefault())).contains(constraint))
                                || (!TextUtils.isEmpty(dataNames.getCity()) && Uri.decode(dataNames.getCity().toLowerCase(Locale.getDefault())).contains(constraint))
                                || (!TextUtils.isEmpty(dataNames.getState()) && Uri.decode(dataNames.getState().toLowerCase(Locale.getDefault())).contains(constraint))
                                || (!TextUtils.isEmpty(dataNames.getZip()) && Uri.decode(dataNames.getZip().toLowerCase(Locale.getDefault())).contains(constraint))
                                || (!TextUtils.isEmpty(dataNames.getCountry()) && Uri.decode(dataNames.getCountry().toLowerCase(Locale.getDefault())).contains(constraint))
                                || (!TextUtils.isEmpty(dataNames.getSpecialOffers()) && (dataNames.getSpecialOffers().toLowerCase(Locale.getDefault())).contains(constraint))) {
                            FilteredArrayNames.add(dataNames);

                        }
                    }
                    results.count = FilteredArrayNames.size();
                    results.values = FilteredArrayNames;

                } else {
                    // An empty or null query returns the whole unfiltered list, which undoes any
                    // earlier search.
                    results.count = mOriginalItems.size();
                    results.values = mOriginalItems;
                }

                return results;
            }

        };
        return filter;
    }

}
