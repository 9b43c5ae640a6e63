/*
 * Plain holder for one My Show row: its displayed name, the module opened when it is tapped, and
 * the export flag that its checkbox sets and resetSelection clears.
 */
package com.melmebex.myshow;

public class MyShowModel {

	public String name;
	public boolean toExport;
	public MyShowFragmentTransitionListener.MyShowModule showModule;

	public MyShowFragmentTransitionListener.MyShowModule getMyShowModule() {
		return showModule;
	}

	public void setMyShowModule(MyShowFragmentTransitionListener.MyShowModule myShowModule) {
		this.showModule = myShowModule;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isToExport() {
		return toExport;
	}

	public void setToExport(boolean toExport) {
		this.toExport = toExport;
	}
}
