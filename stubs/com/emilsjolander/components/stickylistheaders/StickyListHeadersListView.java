/*
 * Stand-in for com.emilsjolander.components.stickylistheaders.StickyListHeadersListView (the old
 * StickyListHeaders library, not served), a ListView. A StickyListHeadersAdapter is wrapped so
 * that the first row of each section shows its header above it; the headers scroll with the rows
 * instead of sticking. Positions, counts and items stay those of the adapter.
 */
package com.emilsjolander.components.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class StickyListHeadersListView extends ListView {

    public interface OnHeaderClickListener {
        void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky);
    }

    public OnHeaderClickListener onHeaderClickListener;
    public boolean areHeadersSticky = true;

    public StickyListHeadersListView(Context context) {
        super(context);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        onHeaderClickListener = listener;
    }

    /**
     * This stub stores the flag but never reads it, so headers scroll either way. The library's
     * list pins the current section header at the top while this is true.
     */
    public void setAreHeadersSticky(boolean areHeadersSticky) {
        this.areHeadersSticky = areHeadersSticky;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter instanceof StickyListHeadersAdapter
                ? new HeaderAdapter((StickyListHeadersAdapter) adapter) : adapter);
    }

    /** A row: the section header (when the row starts a section) above the adapter's view. */
    static class RowView extends LinearLayout {
        View header, item;

        RowView(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }
    }

    class HeaderAdapter extends BaseAdapter {
        final StickyListHeadersAdapter delegate;

        HeaderAdapter(StickyListHeadersAdapter delegate) {
            this.delegate = delegate;
            delegate.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return delegate.getCount();
        }

        @Override
        public Object getItem(int position) {
            return delegate.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return delegate.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return delegate.hasStableIds();
        }

        @Override
        public boolean isEnabled(int position) {
            return delegate.isEnabled(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            RowView row = convertView instanceof RowView ? (RowView) convertView : new RowView(getContext());
            row.removeAllViews();
            final long headerId = delegate.getHeaderId(position);
            if (position == 0 || headerId != delegate.getHeaderId(position - 1)) {
                final View header = delegate.getHeaderView(position, row.header, row);
                if (header != null) {
                    row.header = header;
                    row.addView(header);
                    header.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onHeaderClickListener != null) {
                                // The stub always passes false for currentlySticky because no
                                // header sticks here. The library passes true when the clicked
                                // header is the pinned one.
                                onHeaderClickListener.onHeaderClick(StickyListHeadersListView.this, header, position, headerId, false);
                            }
                        }
                    });
                }
            }
            row.item = delegate.getView(position, row.item, row);
            row.addView(row.item);
            return row;
        }
    }
}
