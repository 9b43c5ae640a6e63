/*
 * Mutable holder that pairs a website id and an action string with an untyped items payload,
 * readable through both public fields and accessors.
 */
package com.melmebex.messages;

public class ItemsModel {
    public String website_id;
    public String action;
    /**
     * Declared as Object, so readers must cast it to whatever type the writer stored.
     */
    public Object items;

    public String getAction() {
        return action;
    }

    public Object getItems() {
        return items;
    }

    public String getWebsite_id() {
        return website_id;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setItems(Object items) {
        this.items = items;
    }

    public void setWebsite_id(String website_id) {
        this.website_id = website_id;
    }
}
