/*
 * Callbacks for switching, showing and setting edit mode on list views.
 */
package com.melmebex.messages;

public interface EditListener {
    public void toggleEdit();
    public void showEdit(boolean isEdit);
    public void isEdit(boolean isEdit);
}
