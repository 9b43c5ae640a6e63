package com.melmebex.myshow;

/**
 * Callback through which a host asks a My Show form to save its entry.
 */
public interface MyShowSendListener {
    public void save();
}
