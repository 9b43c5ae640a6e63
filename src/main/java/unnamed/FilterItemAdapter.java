package unnamed;

import android.content.Context;

import com.melmebex.schedule.FilterSectionListAdapter;

import java.util.ArrayList;

/**
 * The schedule clone filter dialog's name for schedule.FilterSectionListAdapter.
 */
public class FilterItemAdapter extends FilterSectionListAdapter {

    @SuppressWarnings({"unchecked", "rawtypes"})
    public FilterItemAdapter(Context context, ArrayList<FilterItem> items) {
        super(context, (ArrayList) items);
    }
}
