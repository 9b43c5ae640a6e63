/*
 * Carries one event's settings and can be passed between Android components as a Parcelable. Two
 * of its string fields, config and path_config, hold raw JSON; their setters parse that JSON with
 * Gson into a TBConfig and a TBPathConfig object, which callers then read through getConfiguration
 * and getPathConfiguration. Latitude and longitude are stored as text and parsed to Double on each
 * read, with 0.0 as the fallback. writeToParcel and the Parcel constructor must read and write in
 * one fixed order: 26 strings, then 8 ints, then the privacy value, then the two parsed objects
 * re-encoded as JSON.
 */
package com.melmebex;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.melmebex.myprofile.PrivacySetting;

/**
 *  Configuration related to an event.
 */

public class TBWebsiteModel implements Parcelable {

    public String website_id;
    public String event_name;
    public String appName;
    public String event_date;
    public String event_end_date;
    public String event_date_text;
    public String event_address;
    public String city_name;
    public String custom_city_name;
    public String state_name;
    public String parent_id;
    /**
     * Latitude and longitude are kept as text; getLatitude and getLongitude parse them on every
     * call rather than caching a number.
     */
    public String latitude;
    public String longitude;
    public String timezone;
    public String weather_code;
    public String updated_date;
    /**
     * Raw JSON. The parsed configuration field is only refreshed through setConfig, so assigning
     * this public field directly leaves configuration stale.
     */
    public String config;
    public String admin_access_code;
    public String access_code;
    /**
     * Raw JSON for TBPathConfig; as with config, only setPath_config keeps pathConfiguration in
     * step with it.
     */
    public String path_config;
    public String short_code;
    public String popupText;
    public String sort_order;
    public String terms_condition;
    public String google_map_key;
    public String child_pdf_name;
    public String child_text_description;
    /**
     * Primitive ints default to 0 when never set, and survive the Parcel round trip as 0.
     */
    public int sync_time;
    public int event_city_id;
    public int radius;
    public int state_id;
    public int website_type_id;
    public int is_live;
    public int tc_count;
    public int is_auto_sync;
    /**
     * Written with Parcel.writeValue, so its runtime type must be one writeValue can handle, such
     * as Parcelable or Serializable, or writing the parcel throws.
     */
    public PrivacySetting attendee_privacy;
    /**
     * Derived from config by setConfig, or restored from its own JSON by the Parcel constructor.
     */
    public TBConfig configuration;
    public TBPathConfig pathConfiguration;


    public int getSync_time() {
        return sync_time;
    }

    public void setSync_time(int sync_time) {
        this.sync_time = sync_time;
    }

    public String getAdmin_access_code() {
        return admin_access_code;
    }

    public void setAdmin_access_code(String admin_access_code) {
        this.admin_access_code = admin_access_code;
    }

    public String getShort_code() {
        return short_code;
    }

    public void setShort_code(String short_code) {
        this.short_code = short_code;
    }

    public String getPopupText() {
        return popupText;
    }

    public void setPopupText(String popupText) {
        this.popupText = popupText;
    }

    public String getChild_pdf_name() {
        return child_pdf_name;
    }

    public void setChild_pdf_name(String child_pdf_name) {
        this.child_pdf_name = child_pdf_name;
    }

    public String getChild_text_description() {
        return child_text_description;
    }

    public void setChild_text_description(String child_text_description) {
        this.child_text_description = child_text_description;
    }

    public int getTc_count() {
        return tc_count;
    }

    public void setTc_count(int tc_count) {
        this.tc_count = tc_count;
    }

    public String getSort_order() {
        return sort_order;
    }

    public void setSort_order(String sort_order) {
        this.sort_order = sort_order;
    }

    public void setTerms_condition(String terms_condition) {
        this.terms_condition = terms_condition;
    }

    public String getGoogle_map_key() {
        return google_map_key;
    }

    public void setGoogle_map_key(String google_map_key) {
        this.google_map_key = google_map_key;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAccess_code() {
        return access_code;
    }

    public void setAccess_code(String access_code) {
        this.access_code = access_code;
    }

    public String getPath_config() {
        return path_config;
    }

    public void setPath_config(String path_config) {
        // The raw text is stored before parsing, so if Gson throws on malformed JSON, path_config
        // already holds the new text while pathConfiguration keeps the old object.
        this.path_config = path_config;
        // A null or empty string skips parsing and leaves the previous pathConfiguration in place
        // instead of clearing it.
        if(!TextUtils.isEmpty(path_config)){
            Gson gson = new Gson();
            setPathConfiguration( gson.fromJson( path_config, TBPathConfig.class ));
        }
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        // Same order as setPath_config: the text is stored first, and a parse failure leaves
        // configuration unchanged.
        this.config = config;
        // Null or empty input keeps any earlier parsed configuration.
        if(!TextUtils.isEmpty(config)){
            Gson gson = new Gson();
            setConfiguration( gson.fromJson( config, TBConfig.class ));
        }
    }

    public int getWebsite_type_id() {
        return website_type_id;
    }

    public void setWebsite_type_id(int website_type_id) {
        this.website_type_id = website_type_id;
    }

    public int getIs_live() {
        return is_live;
    }

    public void setIs_live(int is_live) {
        this.is_live = is_live;
    }

    public int getIs_auto_sync() {
        return is_auto_sync;
    }

    public void setIs_auto_sync(int is_auto_sync) {
        this.is_auto_sync = is_auto_sync;
    }

    public PrivacySetting getAttendee_privacy() {
        return attendee_privacy;
    }

    public void setAttendee_privacy(PrivacySetting attendee_privacy) {
        this.attendee_privacy = attendee_privacy;
    }

    public TBWebsiteModel(){}
    public String getWebsite_id() {
        return website_id;
    }

    public void setWebsite_id(String website_id) {
        this.website_id = website_id;
    }

    public String getEvent_name() {
        return event_name;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public String getEvent_date() {
        return event_date;
    }

    public void setEvent_date(String event_date) {
        this.event_date = event_date;
    }

    public String getEvent_end_date() {
        return event_end_date;
    }

    public void setEvent_end_date(String event_end_date) {
        this.event_end_date = event_end_date;
    }

    public String getEvent_date_text() {
        return event_date_text;
    }

    public void setEvent_date_text(String event_date_text) {
        this.event_date_text = event_date_text;
    }

    public String getEvent_address() {
        return event_address;
    }

    public void setEvent_address(String event_address) {
        this.event_address = event_address;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public String getState_name() {
        return state_name;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    /**
     * Parses the stored text on each call; for example, "12.5" gives 12.5, while null
     * (NullPointerException) or "abc" (NumberFormatException) is caught and gives 0.0, which
     * cannot be told apart from a real 0 coordinate.
     */
    public Double getLatitude() {
        Double latitude_d = Double.valueOf("0.0");
        try {
            latitude_d = Double.valueOf(latitude);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return latitude_d;
    }

    /**
     * String.valueOf(Object) is chosen for a Double, so 12.5 is stored as "12.5" and null is
     * stored as the text "null", which getLatitude later reads as 0.0.
     */
    public void setLatitude(Double latitude) {
        this.latitude = String.valueOf(latitude);
    }

    /**
     * With both overloads taking reference types, a call with a bare null literal does not
     * compile; the argument has to be cast to Double or String.
     */
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * Same parsing and 0.0 fallback as getLatitude.
     */
    public Double getLongitude() {
        Double longitude_d = Double.valueOf("0.0");
        try {
            longitude_d = Double.valueOf(longitude);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return longitude_d;
    }

    /**
     * Null becomes the text "null" here too, and getLongitude turns that into 0.0.
     */
    public void setLongitude(Double longitude) {
        this.longitude = String.valueOf(longitude);
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getWeather_code() {
        return weather_code;
    }

    public void setWeather_code(String weather_code) {
        this.weather_code = weather_code;
    }

    public String getUpdated_date() {
        return updated_date;
    }

    public void setUpdated_date(String updated_date) {
        this.updated_date = updated_date;
    }

    public int getState_id() {
        return state_id;
    }

    public void setState_id(int state_id) {
        this.state_id = state_id;
    }

    public int getEvent_city_id() {
        return event_city_id;
    }

    public void setEvent_city_id(int event_city_id) {
        this.event_city_id = event_city_id;
    }

    public String getCustom_city_name() {
        return custom_city_name;
    }

    public void setCustom_city_name(String custom_city_name) {
        this.custom_city_name = custom_city_name;
    }

    public TBPathConfig getPathConfiguration() {
        return pathConfiguration;
    }

    public void setPathConfiguration(TBPathConfig pathConfiguration) {
        this.pathConfiguration = pathConfiguration;
    }

    public TBConfig getConfiguration() {
        return configuration;
    }

    public void setConfiguration(TBConfig configuration) {
        this.configuration = configuration;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; any reordering, or a field
     * added to only one side, shifts every later read onto the wrong value.
     */
    protected TBWebsiteModel(Parcel in) {
        website_id = in.readString();
        event_name = in.readString();
        appName = in.readString();
        event_date = in.readString();
        event_end_date = in.readString();
        event_date_text = in.readString();
        event_address = in.readString();
        city_name = in.readString();
        custom_city_name = in.readString();
        state_name = in.readString();
        parent_id = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        timezone = in.readString();
        weather_code = in.readString();
        updated_date = in.readString();
        // Only the raw text is restored here; setConfig is not called, so configuration comes from
        // its own JSON further down.
        config = in.readString();
        sort_order = in.readString();
        short_code = in.readString();
        popupText = in.readString();
        terms_condition = in.readString();
        google_map_key = in.readString();
        child_pdf_name = in.readString();
        child_text_description = in.readString();
        access_code = in.readString();
        path_config = in.readString();

        sync_time = in.readInt();
        event_city_id = in.readInt();
        state_id = in.readInt();
        radius = in.readInt();
        is_live = in.readInt();
        is_auto_sync = in.readInt();
        website_type_id = in.readInt();
        tc_count = in.readInt();

        // The class loader of PrivacySetting lets readValue rebuild that type.
        attendee_privacy = (PrivacySetting) in.readValue(PrivacySetting.class.getClassLoader());
        Gson gson = new Gson();
        // Restores configuration from the JSON written by writeToParcel rather than re-parsing
        // config, so the round trip keeps the object as it was. A null object was written as the
        // JSON text null and reads back as null.
        configuration = gson.fromJson(in.readString(), TBConfig.class);
        pathConfiguration = gson.fromJson(in.readString(), TBPathConfig.class);
    }

    /**
     * The Android framework locates this factory by the exact name CREATOR when unparceling.
     */
    public static final Parcelable.Creator<TBWebsiteModel> CREATOR = new Parcelable.Creator<TBWebsiteModel>() {
        @Override
        public TBWebsiteModel createFromParcel(Parcel in) {
            return new TBWebsiteModel(in);
        }

        @Override
        public TBWebsiteModel[] newArray(int size) {
            return new TBWebsiteModel[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(website_id);
        dest.writeString(event_name);
        dest.writeString(appName);
        dest.writeString(event_date);
        dest.writeString(event_end_date);
        dest.writeString(event_date_text);
        dest.writeString(event_address);
        dest.writeString(city_name);
        dest.writeString(custom_city_name);
        dest.writeString(state_name);
        dest.writeString(parent_id);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(timezone);
        dest.writeString(weather_code);
        dest.writeString(updated_date);
        dest.writeString(config);
        dest.writeString(sort_order);
        dest.writeString(short_code);
        dest.writeString(popupText);
        dest.writeString(terms_condition);
        dest.writeString(google_map_key);
        dest.writeString(child_pdf_name);
        dest.writeString(child_text_description);
        dest.writeString(access_code);
        dest.writeString(path_config);

        dest.writeInt(sync_time);
        dest.writeInt(event_city_id);
        dest.writeInt(state_id);
        dest.writeInt(radius);
        dest.writeInt(is_live);
        dest.writeInt(is_auto_sync);
        dest.writeInt(website_type_id);
        dest.writeInt(tc_count);

        dest.writeValue(attendee_privacy);
        // Both parsed objects are encoded as JSON text, so TBConfig and TBPathConfig need not be
        // Parcelable themselves.
        Gson gson = new Gson();
        dest.writeString(gson.toJson(configuration));
        dest.writeString(gson.toJson(pathConfiguration));

    }

    /**
     * A label and value pair; the constructor sets only value, so label stays null until setLabel
     * is called.
     */
    public static class Messagemodel {
        public String label;
        public String value;

        public Messagemodel(String value)
        {
            this.value= value;
        }
        public String getLabel() {
            return label;
        }
        public String getValue() {
            return value;
        }
        public void setLabel(String label) {
            this.label = label;
        }
        public void setValue(String value) {
            this.value = value;
        }
    }

    public static class TextModel {
        /**
         * Starts at 0, and the constructor does not change it.
         */
        public int is_active = 0;
        public String label;
        public String value;


        public TextModel(String value)
        {
            this.value= value;
        }
        public int getIs_active() {
            return is_active;
        }

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }

        public void setIs_active(int is_active) {
            this.is_active = is_active;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Here is_active is a String, whereas TextModel holds it as an int; neither field has a
     * default value.
     */
    public static class FeatureInfo {
        public String label;
        public String is_active;

        public String getIs_active() {
            return is_active;
        }

        public String getLabel() {
            return label;
        }

        public void setIs_active(String is_active) {
            this.is_active = is_active;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }
}
