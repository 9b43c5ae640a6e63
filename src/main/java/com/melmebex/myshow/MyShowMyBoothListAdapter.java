/*
 * Feeds a list with rows for saved booths, each showing a name and booth number, a map-it button
 * when the exhibitor has a floor plan, and a delete button only in edit mode. The adapter is
 * itself the click listener for both buttons. Map-it hands a bundle to the hosting context, cast
 * to MyShowFragmentTransitionListener, to open the map view. Delete removes the exhibitor locally
 * and from the list at once, while a background request deletes it online and stores a delete
 * operation if that request reports failure. After a removal, showEdit reports whether any rows
 * remain. currentBoothId marks the highlighted row on tablets.
 */
package com.melmebex.myshow;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.GetRelData;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.exhibitor.ExhibitorDAOImpl;
import com.melmebex.exhibitor.ExhibitorDetailFragment;
import com.melmebex.exhibitor.ExhibitorModel;
import com.melmebex.network.SyncDeleteMyShowOnline;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

public class MyShowMyBoothListAdapter extends BaseAdapter implements MyShowEditListener,
        View.OnClickListener {
    public LayoutInflater inflater;
    public Context context;
    /**
     * The caller's list is held by reference, so deletes here shrink that same list.
     */
    public ArrayList<ExhibitorModel> myBoothList;
    public MyShowFragmentTransitionListener myShowFragmentTransitionListener;
    public JsonObject jsonreturnObject;
    public MyShowEditListener myShowEditListener;

    /**
     * On tablets, each row's booth value is compared with this to set the row's activated state.
     */
    public String currentBoothId = "0";
    public boolean isEdit = false;
    public String TAG = MyShowMyBoothListAdapter.class.getName();

    public MyShowMyBoothListAdapter(Context context, ArrayList<ExhibitorModel> myBoothList,
            MyShowEditListener myShowEditListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.myBoothList = myBoothList;
        this.myShowEditListener = myShowEditListener;
        // The Exhibitors_MapIt label is looked up once. getView reads this key from the result
        // without a null check, so getModuleLabels must return an object that contains it.
        JsonObject loadJson = new JsonObject();
        loadJson.addProperty("Exhibitors_MapIt", "");
        jsonreturnObject = TBConfiguration.getInstence(context.getApplicationContext()).getModuleLabels(loadJson);
        // If the context does not implement the transition listener, only a log line is written
        // and the field stays null. Map-it navigation needs this listener.
        try {
            myShowFragmentTransitionListener = (MyShowFragmentTransitionListener) context;
        } catch (ClassCastException e) {
            Logger.d(TAG, "Activity: " + context.getClass().getName() + " must implement: " + MyShowFragmentTransitionListener.class.getName());
        }
    }

    @Override
    public int getCount() {
        return myBoothList.size();
    }

    @Override
    public Object getItem(final int position) {
        return myBoothList.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The position doubles as the id, so ids shift after a delete.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder myBoothViewHolder = null;
        View rowView = convertView;
        // New rows are inflated and their child views cached in a holder stored in the tag.
        // Recycled rows reuse that holder instead of calling findViewById again.
        if (rowView == null) {
            myBoothViewHolder = new ViewHolder();
            rowView = inflater.inflate(R.layout.myshow_mybooths_list_item, parent, false);
            myBoothViewHolder.txt_name = (TextView) rowView.findViewById(R.id.txt_name);
            myBoothViewHolder.txt_number = (TextView) rowView.findViewById(R.id.txt_number);
            myBoothViewHolder.btn_event_mapit = (TextView) rowView.findViewById(R.id.btn_event_mapit);
            myBoothViewHolder.imageButtonDelete = (ImageButton) rowView.findViewById(R.id.imageButtonDelete);
            rowView.setTag(myBoothViewHolder);
        } else {
            myBoothViewHolder = (ViewHolder) convertView.getTag();
        }

        // Both values pass through Uri.decode, so a stored "%20" displays as a space.
        myBoothViewHolder.txt_name.setText(Uri.decode(myBoothList.get(position).getExhibitorName()));
        myBoothViewHolder.txt_number.setText(Uri.decode(String.valueOf(myBoothList.get(position).getExhibitorBooth())));
        // Visibility is set in both branches because a recycled row may still show the previous
        // row's state. The position tag is how onClick finds the model.
        if (isEdit) {
            myBoothViewHolder.imageButtonDelete.setVisibility(View.VISIBLE);
            myBoothViewHolder.imageButtonDelete.setOnClickListener(this);
            myBoothViewHolder.imageButtonDelete.setTag(position);
        } else {
            myBoothViewHolder.imageButtonDelete.setVisibility(View.GONE);
        }

        // With no floor plan, the button is INVISIBLE rather than GONE, so it keeps its space in
        // the row. The configured label replaces the layout text only when it is non-empty.
        if (TextUtils.isEmpty(myBoothList.get(position).getExhibitorFloorPlan())) {
            myBoothViewHolder.btn_event_mapit.setVisibility(View.INVISIBLE);
        } else {
            if (!TextUtils.isEmpty(jsonreturnObject.get("Exhibitors_MapIt").getAsString()))
                myBoothViewHolder.btn_event_mapit.setText(jsonreturnObject.get("Exhibitors_MapIt").getAsString());
            myBoothViewHolder.btn_event_mapit.setVisibility(View.VISIBLE);
            myBoothViewHolder.btn_event_mapit.setTag(position);
            myBoothViewHolder.btn_event_mapit.setOnClickListener(this);
        }

        //Selection for tablet
        if (TBUtils.isTablet(context)) {
            // The row is activated only when its booth value equals currentBoothId. Every other
            // row is explicitly deactivated, which matters for recycled views.
            if (myBoothList.get(position).getExhibitorBooth().equals(currentBoothId))
                TBUtils.setActivatedCompat(context, rowView, true);
            else
                TBUtils.setActivatedCompat(context, rowView, false);
        }
        return rowView;
    }

    @Override
    public void isEdit(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    @Override
    public void toggleEdit() {
    }

    @Override
    public void showEdit(boolean isEdit) {
        if (myShowEditListener != null)
            myShowEditListener.showEdit(isEdit);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_event_mapit:
                // The tag holds the row position captured in getView.
                ExhibitorModel item = myBoothList.get((Integer) view.getTag());
                // The selected model is placed in a static field on ExhibitorDetailFragment before
                // navigating.
                ExhibitorDetailFragment.exhibitorModel = item;
                Bundle extras = new Bundle();
                extras.putString("floorplan_name", Uri.decode(item.getExhibitorFloorPlan()));
                extras.putString("BOOTH_LOCATION", Uri.decode(item.getExhibitorBooth()));
                extras.putString("BOOTH_NAME", Uri.decode(item.getExhibitorName()));
                extras.putSerializable("MAPIT_TYPE", DatabaseHandler.CSVTYPE.EXHIBITOR);
                extras.putBoolean("can_back", false);
                myShowFragmentTransitionListener.navigateFragmentTo(MyShowFragmentTransitionListener.MyShowModule.MYSHOW_MYBOOTH_MAP_IT_EVENT, extras);
                break;
            case R.id.imageButtonDelete:
                final ExhibitorModel sModelToDelete = myBoothList.get((Integer) view.getTag());
                // The current user id is stamped on the model so the stored operation can carry
                // it.
                sModelToDelete.setUserId(((TBApplication)context.getApplicationContext()).getUserId_2());
                final ExhibitorDAOImpl exhibitorDAOImpl = new ExhibitorDAOImpl(context);
                // Delete online; if that fails, queue the delete operation locally
                new SyncDeleteMyShowOnline(context, new GetRelData("tb_user_exhibitor_relation", ((TBApplication)context.getApplicationContext()).getUserId_2(),
                        "exhibitor_id", sModelToDelete.getExhibitorId().toString()), new ServiceInterface<String>() {
                    @Override
                    public void onComplete(String response) {

                        // An empty or "0" response counts as a failed online delete. The stored
                        // operation records table, key column, exhibitor id, "delete" and user id.
                        if (TextUtils.isEmpty(response) || "0".equals(response)) {
                            exhibitorDAOImpl.insertOperation("tb_user_exhibitor_relation",
                                    "exhibitor_id", sModelToDelete.getExhibitorId().toString(), "delete",
                                    sModelToDelete.getUserId().toString());
                        }
                    }
                }).execute();

                // Local removal and the list update do not wait for onComplete, so the row
                // disappears even before the online result arrives.
                exhibitorDAOImpl.removeExhibitorFromMyBooths(sModelToDelete);
                myBoothList.remove(sModelToDelete);
                // When the last row is removed, this asks the listener to hide the edit control.
                showEdit(myBoothList != null && !myBoothList.isEmpty());
                notifyDataSetChanged();
                TBToast.makeToast(context, context.getString(R.string.removed_from_mybooth), "Removed", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    public void resetSelection() {
        // The selected id changes and every row redraws, so tablet highlighting is recomputed.
        currentBoothId = "0";
        notifyDataSetChanged();
    }

    /**
     * Unlike resetSelection, this does not call notifyDataSetChanged, so the highlight only
     * changes on the next redraw.
     */
    public void setcurrentboothId(final String boothId) {
        currentBoothId = boothId;
    }

    /**
     * Caches a row's child views, so getView finds them once per inflated row.
     */
    public class ViewHolder {
        public TextView txt_name;
        public TextView txt_number;
        public TextView btn_event_mapit;
        public ImageButton imageButtonDelete;
    }
}
