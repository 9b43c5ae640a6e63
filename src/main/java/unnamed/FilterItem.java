package unnamed;

/**
 * The schedule clone filter dialog's name for schedule.FilterItem, with its value/checked
 * accessors.
 */
public class FilterItem extends com.melmebex.schedule.FilterItem {

    public FilterItem(String value, boolean checked) {
        super(value, checked);
    }

    public String getValue() {
        return getItemName();
    }

    public boolean isChecked() {
        return isItemChecked();
    }

    public void setChecked(boolean checked) {
        setItemChecked(checked);
    }
}
