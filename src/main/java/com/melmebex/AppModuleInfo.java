package com.melmebex;

/**
 * One module of the website configuration (an entry of "module"). is_active: 0 hidden, 1 shown,
 * 2 needs login, 3 locked by passcode. Modules sort by sort_order.
 */
public class AppModuleInfo implements Comparable<AppModuleInfo> {
	public String label;
	public int is_active;
	public String passcode;
	public String icon_name;
	public String icon_library;
	public String icon_color;
	public String icon_img;
	public int sort_order;
	/**
	 * The home module resolved from label, set at run time only.
	 */
	public transient HomeIconFragment.Module currModule;

	public String getLabel() {
		return label;
	}

	public int getIs_active() {
		return is_active;
	}

	public String getPasscode() {
		return passcode;
	}

	public String getIcon_name() {
		return icon_name;
	}

	public String getIcon_library() {
		return icon_library;
	}

	public String getIcon_color() {
		return icon_color;
	}

	public String getIcon_img() {
		return icon_img;
	}

	public HomeIconFragment.Module getCurrModule() {
		return currModule;
	}

	public void setCurrModule(HomeIconFragment.Module currModule) {
		this.currModule = currModule;
	}

	@Override
	public int compareTo(AppModuleInfo another) {
		return Integer.compare(sort_order, another.sort_order);
	}
}
