/*
 * Backs a sticky-header list of the user's saved city places, grouped into "Eat" and "Visit"
 * sections, with a delete button and a map button on each row. Section start positions and their
 * labels are rebuilt from mItems each time notifyDataSetChanged runs, and the header and
 * SectionIndexer methods read those arrays. One onClick handles taps on the row, the delete button
 * and the map button, telling them apart by view class and finding the item from the row position
 * stored as the view's tag. Edit mode shows or hides the delete buttons, and showEdit reports to
 * the edit listener whether any items are left.
 */
package com.melmebex.myshow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.GetRelData;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.network.SyncDeleteMyShowOnline;
import com.melmebex.topspot.DestinationContentModel;
import com.melmebex.topspot.MapActivity;
import com.melmebex.topspot.MapContainerFragment;
import com.melmebex.topspot.TopSpotDAOImpl;
import com.melmebex.topspot.TopSpotDetailContainer;
import com.melmebex.topspot.TopSpotDetailFragment;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The adapter is its own click listener for row views and buttons, and passes edit-state changes
 * on to the MyShowEditListener given to its constructor.
 */
public class MyShowMyCityListAdapter extends BaseAdapter implements View.OnClickListener, StickyListHeadersAdapter, SectionIndexer, MyShowEditListener {
    public final String TAG = MyShowMyCityListAdapter.class.getName();
    public LayoutInflater inflater;
    public ArrayList<DestinationContentModel> mItems;
    /**
     * A value of -1 means no row is selected. On tablets, getView highlights the row whose content
     * id equals this value, and resetSelection sets it back to -1.
     */
    public int currentPlaceId = -1;
    public Context mContext;

    public boolean isTablet = false;
    public OnFragmentInteractionListener mFragmentInteractionListener;
    public MyShowEditListener myShowEditListener;
    public boolean isEdit = false;
    // section stuff
    public int[] sectionIndices;
    /**
     * Runs parallel to sectionIndices: entry i is the label of the section that starts at
     * sectionIndices[i].
     */
    public String[] sectionsLetters;

    public MyShowMyCityListAdapter(Context context, ArrayList<DestinationContentModel> myCityList, OnFragmentInteractionListener fragmentInteractionListener, MyShowEditListener myShowEditListener) {
        inflater = LayoutInflater.from(context);
        this.mItems = myCityList;
        this.mContext = context;
        isTablet = TBUtils.isTablet(mContext);
        this.mFragmentInteractionListener = fragmentInteractionListener;
        this.myShowEditListener = myShowEditListener;
        if (this.mItems != null && !this.mItems.isEmpty()) {
            // Section arrays are built for a non-empty list, here and in notifyDataSetChanged,
            // which restore(), clear() and row deletes call after changing mItems.
            sectionIndices = getSectionIndices();
            sectionsLetters = getStartingLetters();
        }
    }

    /**
     * Only the EAT type gives "Eat"; every other type, null included, falls into "Visit".
     */
    private String getSectionHeader(DestinationContentModel model) {
        return model.getTopSpotType() == TopSpotDAOImpl.TopSpotType.EAT ? "Eat" : "Visit";
    }


    /**
     * Walks the list once and records each position whose label differs from the item before it.
     * The list must not be empty, because item 0 is read without a check. The list is not sorted
     * here, so for types EAT, EAT, SIGHT, EAT the result is [0, 2, 3]: three sections, two of them
     * labelled "Eat".
     */
    private int[] getSectionIndices() {
        Logger.d(TAG, "getStartingLetters");
        ArrayList<Integer> sectionIndices = new ArrayList<>();
        int i = 0;
        String lastHeader = getSectionHeader(mItems.get(i));

        sectionIndices.add(i);
        int size = mItems.size();
        for (i = 1; i < size; i++) {
            if (!getSectionHeader(mItems.get(i)).equals(lastHeader)) {
                lastHeader = getSectionHeader(mItems.get(i));
                sectionIndices.add(i);
            }
        }
        int[] sections = new int[sectionIndices.size()];
        for (i = 0; i < sectionIndices.size(); i++) {
            sections[i] = sectionIndices.get(i);
        }

        return sections;
    }

    /**
     * Returns the header of the first item of each section.
     *
     * @return String[] containing one header per section
     */
    private String[] getStartingLetters() {
        Logger.d(TAG, "getStartingLetters");
        // Reads sectionIndices, so it must run after getSectionIndices. For indices [0, 2, 3] it
        // gives ["Eat", "Visit", "Eat"].
        String[] res = new String[sectionIndices.length];
        for (int i = 0; i < sectionIndices.length; i++) {
            res[i] = getSectionHeader(mItems.get(sectionIndices[i]));
        }
        return res;
    }


    /**
     * A null model is ignored. The in-MyShow flag is flipped before the DAO call, so if the DAO
     * throws, the exception is only logged and the flag stays flipped. The method neither changes
     * mItems nor refreshes the list.
     */
    public void addToMyCity(DestinationContentModel model) {
        if (model != null) {
            try {
                TopSpotDAOImpl topSpotDAOImpl = new TopSpotDAOImpl(mContext);
                if (model.isInMyshow()) {
                    TBToast.makeToast(mContext, mContext.getString(R.string.removed_from_mycity), Toast.LENGTH_SHORT).show();
                    model.setInMyshow(false);
                    topSpotDAOImpl.removeCityToMyShow(model);
                } else {
                    TBToast.makeToast(mContext, mContext.getString(R.string.added_to_mycity), Toast.LENGTH_SHORT).show();
                    model.setInMyshow(true);
                    topSpotDAOImpl.addcityToMyShow(model);
                }
            } catch (Exception e) {
                Logger.d(TAG, e.getMessage());
            }

        }
    }

    /**
     * Empties the list object handed to the constructor, so any caller holding that same list sees
     * it emptied too.
     */
    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public long getHeaderId(int position) {
        // The id is the hash of the label, so every row with the same label shares one header id,
        // even rows in separate runs.
        return getSectionHeader(mItems.get(position)).hashCode();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        Logger.d(TAG, "getHeaderView");
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.list_header, parent, false);
            holder.text1 = (TextView) convertView.findViewById(R.id.txt_list_header);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        holder.text1.setText("" + getSectionHeader(mItems.get(position)));
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so a row's id changes when a row above it is deleted.
        return position;
    }

    public ArrayList<DestinationContentModel> getItems() {
        return mItems;
    }

    @Override
    public int getPositionForSection(int section) {
        Logger.d(TAG, "getPositionForSection");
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
        for (int i = 0; i < sectionIndices.length; i++) {
            if (position < sectionIndices[i]) {
                return i - 1;
            }
        }
        return sectionIndices.length - 1;
    }

    @Override
    public Object[] getSections() {
        Logger.d(TAG, Arrays.toString(sectionsLetters));
        return sectionsLetters;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DestinationContentModel model;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mycity_list_item, null);
        }
        TextView nameTxt = (TextView) convertView.findViewById(R.id.txt_name);
        TextView txtDistance = (TextView) convertView.findViewById(R.id.txt_distance);
        TextView addressTxt = (TextView) convertView.findViewById(R.id.txt_address);
        TextView cosTxt = (TextView) convertView.findViewById(R.id.txt_cost);
        ImageView imageDeleteBtn = (ImageView) convertView.findViewById(R.id.imageButtonDelete);
        TextView mapBtn = (TextView) convertView.findViewById(R.id.btn_event_mapit);
        convertView.setOnClickListener(this);
        convertView.setTag(position);
        model = mItems.get(position);
        // The delete button only gets its listener and position tag in edit mode. Outside edit
        // mode it is hidden and keeps whatever tag it had before.
        if (isEdit) {
            imageDeleteBtn.setVisibility(View.VISIBLE);
            imageDeleteBtn.setOnClickListener(this);
            imageDeleteBtn.setTag(position);
        } else {
            imageDeleteBtn.setVisibility(View.GONE);
        }
        mapBtn.setTag(position);
        mapBtn.setOnClickListener(this);
        nameTxt.setText(model.getSight_name());
        txtDistance.setVisibility(View.GONE);
        // The line starts with the cuisine type name for EAT places or the sight type name for
        // others. It then adds the first cost that is neither empty nor "0", checked in the order
        // dollar, euro, pound, joined with " / ". For example, type "Cafe", dollar "0" and euro
        // "12" give "Cafe / 12". If every part is empty, the view is hidden.
        StringBuffer priceBuffer = new StringBuffer();
        if (model.getTopSpotType() == TopSpotDAOImpl.TopSpotType.EAT) {
            priceBuffer.append(model.getCuisine_type_name2());
        } else {
            priceBuffer.append(model.getSight_type_name2());
        }
        if (TextUtils.isEmpty(model.getCost_dollar()) || "0".equals(model.getCost_dollar())) {
            if (TextUtils.isEmpty(model.getCost_euro()) || "0".equals(model.getCost_euro())) {
                if (TextUtils.isEmpty(model.getCost_pound()) || "0".equals(model.getCost_pound())) {
                } else {
                    if (TextUtils.isEmpty(priceBuffer)) {
                        priceBuffer.append(model.getCost_pound());
                    } else {
                        priceBuffer.append(" / " + model.getCost_pound());
                    }
                }
            } else {
                if (TextUtils.isEmpty(priceBuffer)) {
                    priceBuffer.append(model.getCost_euro());
                } else {
                    priceBuffer.append(" / " + model.getCost_euro());
                }
            }
        } else {
            if (TextUtils.isEmpty(priceBuffer)) {
                priceBuffer.append(model.getCost_dollar());
            } else {
                priceBuffer.append(" / " + model.getCost_dollar());
            }
        }
        if (TextUtils.isEmpty(priceBuffer)) {
            cosTxt.setVisibility(View.GONE);
        } else {
            cosTxt.setVisibility(View.VISIBLE);
            cosTxt.setText(priceBuffer);
        }
        // Joins address1 and the neighbourhood name with " / ". Either one can appear alone, and
        // the view is hidden when both are empty.
        StringBuffer addressBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(model.getAddress1())) {
            addressBuffer.append(model.getAddress1());
        }
        if (!TextUtils.isEmpty(model.getNeighbourhood_name2())) {
            if (TextUtils.isEmpty(addressBuffer)) {
                addressBuffer.append(model.getNeighbourhood_name2());
            } else {
                addressBuffer.append(" / " + model.getNeighbourhood_name2());
            }
        }
        if (TextUtils.isEmpty(addressBuffer)) {
            addressTxt.setVisibility(View.GONE);
        } else {
            addressTxt.setVisibility(View.VISIBLE);
            addressTxt.setText(addressBuffer);
        }
        // Both branches are needed because a recycled view may still carry the activated state
        // from another row.
        if (isTablet) {
            if (model.getContent_id() == currentPlaceId) {
                TBUtils.setActivatedCompat(mContext, convertView, true);
            } else {
                TBUtils.setActivatedCompat(mContext, convertView, false);
            }
        }
        return convertView;
    }

    @Override
    public void isEdit(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only views tagged with an Integer position are handled. The tag is turned back into an
        // index through its string form.
        if (v.getTag() instanceof Integer) {
            DestinationContentModel currentPlace = mItems.get(Integer.parseInt((v.getTag().toString())));
            if (v instanceof LinearLayout) {
                // The selected place is passed to the detail screen through a static field on
                // TopSpotDetailFragment. The arguments bundle only carries the flag saying the
                // source is MyShow.
                currentPlaceId = currentPlace.getContent_id();
                if (isTablet) {
                    notifyDataSetChanged();
                }

                TopSpotDetailFragment.topSpotModel = currentPlace;
                if (mFragmentInteractionListener != null) {
                    TopSpotDetailContainer myShowMyCityDetailContainer = new TopSpotDetailContainer();
                    Bundle args = new Bundle();
                    args.putBoolean("if_source_is_myshow", true);
                    myShowMyCityDetailContainer.setArguments(args);

                    mFragmentInteractionListener.onFragmentInteraction(myShowMyCityDetailContainer);

                }
            } else if (v instanceof ImageButton) {
                // The user id is stored as a string on the application object and parsed here, so
                // a non-numeric id throws before any delete starts.
                currentPlace.setUserId(Integer.parseInt(((TBApplication) mContext.getApplicationContext()).getUserId_2()));

                final TopSpotDAOImpl topSpotDAOImpl = new TopSpotDAOImpl(mContext);
                GetRelData rel=new GetRelData("tb_user_destination_relation",((TBApplication) mContext.getApplicationContext()).getUserId_2(), "content_id", String.valueOf(currentPlace.getContent_id()));
                // The online delete runs asynchronously, while the local removal below happens
                // right away without waiting for it. When the server result is empty or "0", the
                // callback records a delete operation through the DAO.
                new SyncDeleteMyShowOnline(mContext,rel,new ServiceInterface<String>(){
                    @Override
                    public void onComplete(String obj) {
                        // queue the delete locally when the online delete did not succeed
                        if(TextUtils.isEmpty(obj)||"0".equals(obj)){
                            topSpotDAOImpl.insertOperation("tb_user_destination_relation", "content_id", String.valueOf(currentPlace.getContent_id()), "delete", currentPlace.getUserId());
                        }
                    }
                }).execute();
                topSpotDAOImpl.removeCityToMyShow(currentPlace);
                mItems.remove(currentPlace);
                // Tells the listener to hide editing once the last item is gone.
                showEdit(mItems == null || mItems.isEmpty() ? false : true);
                notifyDataSetChanged();
                TBToast.makeToast(mContext, mContext.getString(R.string.removed_from_mycity), "Removed", Toast.LENGTH_SHORT).show();
            } else if (v instanceof TextView) {
                // Both paths pass the place name, coordinates and type. Tablets show the map as a
                // fragment through the interaction listener, while phones start MapActivity with a
                // "Map" title.
                if (isTablet) {
                    MapContainerFragment mapContainerFragment = new MapContainerFragment();
                    Bundle args = new Bundle();
                    args.putSerializable("EXTRA_PLACE_TYPE", currentPlace.getTopSpotType());
                    args.putString("extra_address",currentPlace.getSight_name());
                    args.putDouble("extra_lat", currentPlace.getLatitude());
                    args.putDouble("extra_lng", currentPlace.getLongitude());
                    args.putBoolean("can_back", false);
                    mapContainerFragment.setArguments(args);
                    mFragmentInteractionListener.onFragmentInteraction(mapContainerFragment);
                } else {
                    Intent intent = new Intent(mContext, MapActivity.class);
                    intent.putExtra("extra_address",currentPlace.getSight_name());
                    intent.putExtra("extra_lat", currentPlace.getLatitude());
                    intent.putExtra("extra_lng", currentPlace.getLongitude());
                    intent.putExtra("EXTRA_PLACE_TYPE", currentPlace.getTopSpotType());
                    intent.putExtra(Intent.EXTRA_TITLE, "Map");
                    mContext.startActivity(intent);
                }
            }
        }
    }

    @Override
    public void toggleEdit() {

    }

    /**
     * Clears the tablet highlight and redraws the rows so that no row stays activated.
     */
    public void resetSelection() {
        currentPlaceId = -1;
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents of the existing list object instead of swapping the reference, so the
     * list handed to the constructor is changed in place. A null or empty argument falls through
     * to clear().
     */
    public void restore(ArrayList<DestinationContentModel> items) {
        if (items == null || items.isEmpty()) {
            clear();
        } else {
            mItems.clear();
            mItems.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        if (mItems != null && !mItems.isEmpty()) {
            sectionIndices = getSectionIndices();
            sectionsLetters = getStartingLetters();
        }
        super.notifyDataSetChanged();
    }

    /**
     * Caches the header's TextView on the recycled header view so getHeaderView can skip
     * findViewById.
     */
    public class HeaderViewHolder {
        public TextView text1;
    }

    @Override
    public void showEdit(boolean isShowEdit) {
        if (myShowEditListener != null) {
            myShowEditListener.showEdit(isShowEdit);
        }
    }
}
