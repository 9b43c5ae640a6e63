package com.melmebex;

/**
 * The home screen as seen by the fragments it hosts.
 */
public interface HomeScreenController {
	public void showView(AppModuleInfo module);

	public void openSlider(boolean open);

	public void setScreenTitle(String title);

	public void showBlankFragmentWithMessage(String message);
}
