/*
 * Backs the FAQ list view. Each row shows a question rendered from HTML and carries its position
 * as a tag. One shared click listener maps that tag back to the model and hands it on twice: as
 * FAQDetailFragment.faqmodel, and as JSON inside a FAQDetailContainer given to the listener. On
 * tablets it also remembers the clicked id and redraws, so only the matching row appears
 * activated.
 */
package com.melmebex.faqs;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

public class FAQListAdapter extends BaseAdapter {

    public final String TAG = FAQListAdapter.class.getName();
    public LayoutInflater inflater;
    /**
     * The caller's list is kept by reference, not copied, so clear and restore change that same
     * list.
     */
    public ArrayList<FAQModel> mItems;
    /**
     * An empty string means no row is selected; getView compares each row's id against it.
     */
    public String currentQueId = "";
    public OnFragmentInteractionListener mFragmentInteractionListener;
    public View.OnClickListener mClickListener;
    public boolean isTablet = false;

    public Context mContext;

    public FAQListAdapter(Context context, ArrayList<FAQModel> items,
                          OnFragmentInteractionListener listener) {
        inflater = LayoutInflater.from(context);
        mItems = items;
        mFragmentInteractionListener = listener;
        mContext = context;
        isTablet = TBUtils.isTablet(mContext);
        mClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // getView sets an Integer position tag on every row, so only a LinearLayout
                // carrying such a tag is treated as a row; any other view is ignored.
                if (v instanceof LinearLayout && v.getTag() instanceof Integer) {
                    int position = Integer.parseInt(v.getTag().toString());
                    FAQModel faqModel = mItems.get(position);
                    String queId = faqModel.getId();
                    if (queId != null) {
                        if (isTablet) {
                            currentQueId = queId;
                            Logger.d(TAG, "Ecvent Id" + currentQueId);
                            // Redraws the rows so the newly selected one turns activated and the
                            // previous one does not.
                            notifyDataSetChanged();
                        }
                        if (mFragmentInteractionListener != null) {
                            FAQDetailContainer container = new FAQDetailContainer();
                            Bundle bundle = new Bundle();
                            // Both channels are filled, and FAQDetailFragment reads the static
                            // field before the JSON argument.
                            FAQDetailFragment.faqmodel = faqModel;
                            bundle.putString("arg_detail", new Gson().toJson(faqModel));
                            container.setArguments(bundle);
                            mFragmentInteractionListener.onFragmentInteraction(container);
                        }
                    } else {
                        // A row with a null id shows a not-available toast instead of opening the
                        // detail.
                        TBToast.makeToast(mContext,
                                mContext.getString(R.string.speaker_data_not_available),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
    }

    public void clear() {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.faqs_list_item, null);
        }
        TextView faqTextView = (TextView) convertView.findViewById(R.id.txt_question_name);
        FAQModel faqModel = mItems.get(position);
        faqTextView.setText(Html.fromHtml(faqModel.getQuestion()));
        convertView.setOnClickListener(mClickListener);
        // The tag is rewritten on every bind because a recycled view still holds the position of
        // the row it showed before.
        convertView.setTag(position);
        if (isTablet) {
            // Activation is set explicitly either way, because a recycled row may still be
            // activated from its previous position.
            if (faqModel.getId().equals(currentQueId)) {
                TBUtils.setActivatedCompat(mContext, convertView, true);
            } else {
                TBUtils.setActivatedCompat(mContext, convertView, false);
            }
        }

        return convertView;
    }

    public void resetSelection() {
        currentQueId = "";
        notifyDataSetChanged();
    }

    /**
     * Appends to the current items rather than replacing them; a null or empty list empties the
     * adapter instead.
     */
    public void restore(ArrayList<FAQModel> events) {
        if (events != null && !events.isEmpty()) {
            mItems.addAll(events);
            notifyDataSetChanged();
        } else {
            clear();
        }
    }
}
