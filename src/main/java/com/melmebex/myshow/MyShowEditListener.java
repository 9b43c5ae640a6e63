package com.melmebex.myshow;

import com.melmebex.messages.EditListener;

/**
 * Callbacks for switching a My Show list between normal and edit (delete) mode; the same methods
 * as the messages lists use.
 */
public interface MyShowEditListener extends EditListener {
}
