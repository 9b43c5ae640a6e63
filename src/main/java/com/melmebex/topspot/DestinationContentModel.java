/*
 * Holds one place as public fields with matching getters and setters, so direct access and
 * bean-style access reach the same values. Next to the row's columns it keeps view state:
 * TopSpotDetailFragment writes inMyshow and userId on the shared instance, and the detail view
 * reads topSpotType to choose the Eat or Visit texts. compareTo orders by distance alone,
 * ascending, so a sort puts the nearest place first.
 */
package com.melmebex.topspot;

/**
 * One place of the event city (a row of tb_destination_content), plus the user's My City state,
 * its Eat/Visit type and its distance in miles from the chosen point. Places sort by distance.
 */
public class DestinationContentModel implements Comparable<DestinationContentModel> {
	/**
	 * The key TopSpotDAOImpl.getDetail reads the full row by, and the content_id value of the My
	 * City relation.
	 */
	public int content_id;
	/**
	 * The detail view hides the line or button of any of these that is null or empty; costs are
	 * strings, and "0" counts there as no cost.
	 */
	public String sight_name, sight_type_name2, cuisine_type_name2, neighbourhood_name2, address1,
			address2, city_name, state_name, country_name, zip, tel1, tel2, email, web, hours,
			subway_stop, cost_dollar, cost_pound, cost_euro, minimap_description,
			cityguides_description, picture_1;
	/**
	 * Both exactly 0 is taken by the detail view as no location, which hides Map It.
	 */
	public double latitude, longitude;
	/**
	 * Set from the application's user id string by addToMyShow, with 0 when that string is empty.
	 */
	public int userId;
	/**
	 * Re-read from the database on each detail setup and flipped by addToMyShow.
	 */
	public boolean inMyshow;
	/**
	 * EAT picks the cuisine type, the Eat price tip and Map It click id 79; any other value is
	 * treated as a sight.
	 */
	public TopSpotDAOImpl.TopSpotType topSpotType;
	/**
	 * Miles from the chosen point; the only value compareTo looks at.
	 */
	public float distance;

	public int getContent_id() {
		return content_id;
	}

	public void setContent_id(int content_id) {
		this.content_id = content_id;
	}

	public String getSight_name() {
		return sight_name;
	}

	public void setSight_name(String sight_name) {
		this.sight_name = sight_name;
	}

	public String getSight_type_name2() {
		return sight_type_name2;
	}

	public void setSight_type_name2(String sight_type_name2) {
		this.sight_type_name2 = sight_type_name2;
	}

	public String getCuisine_type_name2() {
		return cuisine_type_name2;
	}

	public void setCuisine_type_name2(String cuisine_type_name2) {
		this.cuisine_type_name2 = cuisine_type_name2;
	}

	public String getNeighbourhood_name2() {
		return neighbourhood_name2;
	}

	public void setNeighbourhood_name2(String neighbourhood_name2) {
		this.neighbourhood_name2 = neighbourhood_name2;
	}

	public String getAddress1() {
		return address1;
	}

	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	public String getAddress2() {
		return address2;
	}

	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getState_name() {
		return state_name;
	}

	public void setState_name(String state_name) {
		this.state_name = state_name;
	}

	public String getCountry_name() {
		return country_name;
	}

	public void setCountry_name(String country_name) {
		this.country_name = country_name;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getTel1() {
		return tel1;
	}

	public void setTel1(String tel1) {
		this.tel1 = tel1;
	}

	public String getTel2() {
		return tel2;
	}

	public void setTel2(String tel2) {
		this.tel2 = tel2;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getWeb() {
		return web;
	}

	public void setWeb(String web) {
		this.web = web;
	}

	public String getHours() {
		return hours;
	}

	public void setHours(String hours) {
		this.hours = hours;
	}

	public String getSubway_stop() {
		return subway_stop;
	}

	public void setSubway_stop(String subway_stop) {
		this.subway_stop = subway_stop;
	}

	public String getCost_dollar() {
		return cost_dollar;
	}

	public void setCost_dollar(String cost_dollar) {
		this.cost_dollar = cost_dollar;
	}

	public String getCost_pound() {
		return cost_pound;
	}

	public void setCost_pound(String cost_pound) {
		this.cost_pound = cost_pound;
	}

	public String getCost_euro() {
		return cost_euro;
	}

	public void setCost_euro(String cost_euro) {
		this.cost_euro = cost_euro;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getMinimap_description() {
		return minimap_description;
	}

	public void setMinimap_description(String minimap_description) {
		this.minimap_description = minimap_description;
	}

	public String getCityguides_description() {
		return cityguides_description;
	}

	public void setCityguides_description(String cityguides_description) {
		this.cityguides_description = cityguides_description;
	}

	public String getPicture_1() {
		return picture_1;
	}

	public void setPicture_1(String picture_1) {
		this.picture_1 = picture_1;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public TopSpotDAOImpl.TopSpotType getTopSpotType() {
		return topSpotType;
	}

	public void setTopSpotType(TopSpotDAOImpl.TopSpotType topSpotType) {
		this.topSpotType = topSpotType;
	}

	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public boolean isInMyshow() {
		return inMyshow;
	}

	public void setInMyshow(boolean inMyshow) {
		this.inMyshow = inMyshow;
	}

	/**
	 * Two different places at the same distance compare as 0.
	 */
	@Override
	public int compareTo(DestinationContentModel another) {
		// Float.compare gives a consistent order even for NaN and -0.0; for 0.4 against 1.2 it
		// returns a negative value, so the 0.4-mile place sorts first.
		return Float.compare(distance, another.distance);
	}
}
