/*
 * Callback telling an implementer whether sharing should be enabled.
 */
package com.melmebex.photogallary;

public interface PhotoExportListner {
    public void changeToShare(boolean isEnable);
}
