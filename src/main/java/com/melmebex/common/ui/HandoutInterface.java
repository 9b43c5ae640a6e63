/*
 * Lets HandoutFragment enable ("1") or disable ("0") a host activity's send control.
 */
package com.melmebex.common.ui;

public interface HandoutInterface {

	public void setSendButton(String button);
}
