/*
 * Holds the URLs, paths and keys configured for one event as plain strings, with no logic beyond
 * paired getters and setters. TBWebsiteModel fills an instance by parsing its path_config JSON
 * text with Gson. It also writes the instance back to JSON when the model is put into a Parcel,
 * and rebuilds it from that JSON when the model is read back. Gson matches public field names to
 * JSON keys, so the field names form the wire format here, not the accessor names.
 */
package com.melmebex;

/**
 *  Paths, URLs and keys configured for an event.
 */
public class TBPathConfig {


    /**
     * Each field is public and named exactly as its JSON key; renaming one means Gson no longer
     * fills it from path_config, and the value silently stays null.
     */
    public String base_url;
    public String polling_url;
    public String base_client_url;
    public String conversation_main_url;
    public String conversation_session_url;
    public String weather_url;
    public String send_alert_url;
    public String redirect_url;
    public String news;
    public String destination_content;
    public String speaker_photos_large;
    public String exhibitor_logo_large;
    public String sponsor_logo_actual;
    public String child_event_pdf;
    public String attendee_photo;
    public String handout_url;
    public String challenge_photo_sponsor_small;
    public String photo_gallary;
    public String photo_gallary_thumb;
    public String qr_code;
    public String icon_custom_path;
    /**
     * Kept as a string like the other entries; nothing in this class reads or checks it.
     */
    public String geocode_api_key;
    public String player_list_url;
    public String clone;
    /**
     * Holds whatever string the path configuration JSON supplies; this class stores it as-is.
     */
    public String android_passphrase_hash;
    public String artwork_iphone;
    public String artwork_android;

    public String getAndroid_passphrase_hash() {
        return android_passphrase_hash;
    }

    public void setAndroid_passphrase_hash(String android_passphrase_hash) {
        this.android_passphrase_hash = android_passphrase_hash;
    }

    /**
     * The accessor spells iPhone in mixed case while the field and JSON key use artwork_iphone;
     * only the field name matters to Gson.
     */
    public String getArtwork_iPhone() {
        return artwork_iphone;
    }

    public void setArtwork_iPhone(String artwork_iPhone) {
        this.artwork_iphone = artwork_iPhone;
    }

    public String getArtwork_android() {
        return artwork_android;
    }

    public void setArtwork_android(String artwork_android) {
        this.artwork_android = artwork_android;
    }

    public String getPlayer_list_url() {
        return player_list_url;
    }

    public void setPlayer_list_url(String player_list_url) {
        this.player_list_url = player_list_url;
    }

    public String getGeocode_api_key() {
        return geocode_api_key;
    }

    public void setGeocode_api_key(String geocode_api_key) {
        this.geocode_api_key = geocode_api_key;
    }

    public String getClone() {
        return clone;
    }

    public void setClone(String clone) {
        this.clone = clone;
    }

    public String getBase_url() {
        return base_url;
    }

    public void setBase_url(String base_url) {
        this.base_url = base_url;
    }

    /**
     * The accessor is named base_path but reads and writes base_client_url, which is also the JSON
     * key Gson uses.
     */
    public String getBase_path() {
        return base_client_url;
    }

    public void setBase_path(String base_client_url) {
        this.base_client_url = base_client_url;
    }

    public String getPolling_url() {
        return polling_url;
    }

    public void setPolling_url(String polling_url) {
        this.polling_url = polling_url;
    }

    public String getConversation_main_url() {
        return conversation_main_url;
    }

    /**
     * Despite the accessor name, this stores into conversation_main_url, the same field that
     * getConversation_main_url returns.
     */
    public void setConversation_mail_url(String main_url) {
        conversation_main_url = main_url;
    }

    public String getConversation_session_url() {
        return conversation_session_url;
    }

    public void setConversation_session_url(String conversation_session_url) {
        this.conversation_session_url = conversation_session_url;
    }

    public String getWeather_url() {
        return weather_url;
    }

    public void setWeather_url(String weather_url) {
        this.weather_url = weather_url;
    }

    public String getSend_alert_url() {
        return send_alert_url;
    }

    public void setSend_alert_url(String send_alert_url) {
        this.send_alert_url = send_alert_url;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }

    public String getNews() {
        return news;
    }

    public void setNews(String news) {
        this.news = news;
    }

    public String getDestination_content() {
        return destination_content;
    }

    public void setDestination_content(String destination_content) {
        this.destination_content = destination_content;
    }

    public String getSpeaker_photos_large() {
        return speaker_photos_large;
    }

    public void setSpeaker_photos_large(String speaker_photos_large) {
        this.speaker_photos_large = speaker_photos_large;
    }

    public String getExhibitor_logo_large() {
        return exhibitor_logo_large;
    }

    public void setExhibitor_logo_large(String exhibitor_logo_large) {
        this.exhibitor_logo_large = exhibitor_logo_large;
    }

    public String getSponsor_logo_actual() {
        return sponsor_logo_actual;
    }

    public void setSponsor_logo_actual(String sponsor_logo_actual) {
        this.sponsor_logo_actual = sponsor_logo_actual;
    }

    public String getChild_event_pdf() {
        return child_event_pdf;
    }

    public void setChild_event_pdf(String child_event_pdf) {
        this.child_event_pdf = child_event_pdf;
    }

    public String getAttendee_photo() {
        return attendee_photo;
    }

    public void setAttendee_photo(String attendee_photo) {
        this.attendee_photo = attendee_photo;
    }

    public String getHandout_url() {
        return handout_url;
    }

    public void setHandout_url(String handout_url) {
        this.handout_url = handout_url;
    }

    /**
     * The accessor spells it challange, but the field and JSON key are
     * challenge_photo_sponsor_small.
     */
    public String getChallange_photo_sponsor_small() {
        return challenge_photo_sponsor_small;
    }

    public void setChallange_photo_sponsor_small(String challange_photo_sponsor_small) {
        this.challenge_photo_sponsor_small = challange_photo_sponsor_small;
    }

    /**
     * Field and JSON key keep the spelling photo_gallary, so JSON must use that spelling for Gson
     * to fill it.
     */
    public String getPhoto_gallary() {
        return photo_gallary;
    }

    public void setPhoto_gallary(String photo_gallary) {
        this.photo_gallary = photo_gallary;
    }

    public String getPhoto_gallary_thumb() {
        return photo_gallary_thumb;
    }

    public void setPhoto_gallary_thumb(String photo_gallary_thumb) {
        this.photo_gallary_thumb = photo_gallary_thumb;
    }

    public String getQr_code() {
        return qr_code;
    }

    public void setQr_code(String qr_code) {
        this.qr_code = qr_code;
    }

    /**
     * The value arrives through the public field, for example when Gson parses path_config in
     * TBWebsiteModel.setPath_config.
     */
    public String getIcon_custom_path() {
        return icon_custom_path;
    }
}
