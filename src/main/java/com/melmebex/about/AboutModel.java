/*
 * Holds one About section: its tab title, its content and its type, which picks the page layout.
 */
package com.melmebex.about;

public class AboutModel {

    public String title;
    public String content;
    /**
     * 0 and 1 mean HTML shown in a WebView, 2 means the about-app layout with split text.
     */
    public int type;

    public AboutModel(String title, String content, int type) {
        this.title = title;
        this.content = content;
        this.type = type;
    }

    public String getmTitle() {
        return title;
    }

    public String getmContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public void setmTitle(String title) {
        this.title = title;
    }

    public void setmContent(String content) {
        this.content = content;
    }

    public void setType(int type) {
        this.type = type;
    }
}
