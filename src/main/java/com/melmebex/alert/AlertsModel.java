/*
 * Holds one alert's id, title, description, date and time text, and the website it belongs to,
 * with a getter and setter for each.
 */
package com.melmebex.alert;

public class AlertsModel {

    /**
     * Read from the alert's JSON on tablets to mark the selected row.
     */
    public int alertId;

    public String alertTitle;

    public String alertDescr;

    public String alertDateStamp;

    public String alertTimeStamp;

    /**
     * Set by the list fragment before each DAO query to choose which website's alerts are loaded.
     */
    public String websiteId;


    public String getAlertDateStamp() {
        return alertDateStamp;
    }

    public String getAlertDescr() {
        return alertDescr;
    }

    public int getAlertId() {
        return alertId;
    }

    public String getAlertTimeStamp() {
        return alertTimeStamp;
    }

    public String getAlertTitle() {
        return alertTitle;
    }

    public String getWebsiteId() {
        return websiteId;
    }

    public void setAlertDateStamp(String alertDateStamp) {
        this.alertDateStamp = alertDateStamp;
    }

    public void setAlertDescr(String alertDescr) {
        this.alertDescr = alertDescr;
    }

    public void setAlertId(int alertId) {
        this.alertId = alertId;
    }

    public void setAlertTimeStamp(String alertTimeStamp) {
        this.alertTimeStamp = alertTimeStamp;
    }

    public void setAlertTitle(String alertTitle) {
        this.alertTitle = alertTitle;
    }

    public void setWebsiteId(String websiteId) {
        this.websiteId = websiteId;
    }

}
