/*
 * Holds one social link row: the shown name and URL, plus per-network and custom link fields. Each
 * field can be read or written directly or through a matching getter and setter.
 * SocialListFragment reads socialName and socialURL to log and open a tapped row. It also compares
 * custom2_name and custom3_name with socialName to choose which custom click count to record.
 * Nothing here checks or derives values, so nulls and empty strings pass through unchanged.
 */
package com.melmebex.social;

public class SocialModel {
    public int imageId;
    public String socialName;
    public String socialURL;
    public int social_background;
    public String facebook_url;
    public String twitter_url;
    public String linkedin_url;
    public String youtube_url;
    public String other_url;
    public String custom1_name;
    public String custom1_url;
    /**
     * SocialListFragment compares this with socialName, ignoring case. When it is null or empty,
     * no row is counted as the second custom link.
     */
    public String custom2_name;
    public String custom2_url;
    /**
     * Follows the same rule as custom2_name, but is checked only after the custom2 comparison
     * fails.
     */
    public String custom3_name;
	public String custom3_url;
    
    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }
    
    public int getSocial_background() {
		return social_background;
	}

	public void setSocial_background(int social_background) {
		this.social_background = social_background;
	}

	public String getFacebook_url() {
		return facebook_url;
	}

	public void setFacebook_url(String facebook_url) {
		this.facebook_url = facebook_url;
	}

	public String getTwitter_url() {
		return twitter_url;
	}

	public void setTwitter_url(String twitter_url) {
		this.twitter_url = twitter_url;
	}

	public String getLinkedin_url() {
		return linkedin_url;
	}

	public void setLinkedin_url(String linkedin_url) {
		this.linkedin_url = linkedin_url;
	}

	public String getYoutube_url() {
		return youtube_url;
	}

	public void setYoutube_url(String youtube_url) {
		this.youtube_url = youtube_url;
	}

	public String getOther_url() {
		return other_url;
	}

	public void setOther_url(String other_url) {
		this.other_url = other_url;
	}
	
	public String getSocialURL() {
		return socialURL;
	}

	public void setSocialURL(String socialURL) {
		this.socialURL = socialURL;
	}
	
	public String getSocialName() {
		return socialName;
	}

	public void setSocialName(String socialName) {
		this.socialName = socialName;
	}
	
	public String getCustom1_name() {
		return custom1_name;
	}

	public void setCustom1_name(String custom1_name) {
		this.custom1_name = custom1_name;
	}

	public String getCustom1_url() {
		return custom1_url;
	}

	public void setCustom1_url(String custom1_url) {
		this.custom1_url = custom1_url;
	}

	public String getCustom2_name() {
		return custom2_name;
	}

	public void setCustom2_name(String custom2_name) {
		this.custom2_name = custom2_name;
	}

	public String getCustom2_url() {
		return custom2_url;
	}

	public void setCustom2_url(String custom2_url) {
		this.custom2_url = custom2_url;
	}

	public String getCustom3_name() {
		return custom3_name;
	}

	public void setCustom3_name(String custom3_name) {
		this.custom3_name = custom3_name;
	}

	public String getCustom3_url() {
		return custom3_url;
	}

	public void setCustom3_url(String custom3_url) {
		this.custom3_url = custom3_url;
	}
	
}
