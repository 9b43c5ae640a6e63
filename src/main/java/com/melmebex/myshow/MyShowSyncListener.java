/*
 * A single-method callback through which a caller asks for a sync.
 */
package com.melmebex.myshow;

public interface MyShowSyncListener {

    void sync();

}
