package com.melmebex.myshow;

/**
 * Callback through which a host asks a My Show list to add an item.
 */
public interface MyShowAddListener {
    public void addItem();
}
