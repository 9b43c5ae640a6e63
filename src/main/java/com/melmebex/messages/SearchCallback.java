package com.melmebex.messages;

import android.view.View;

/**
 * Receives the search typed in the phone activity's search view; the view, when given, is used to
 * hide the keyboard.
 */
public interface SearchCallback {
    public void search(View view, String searchWord);
}
