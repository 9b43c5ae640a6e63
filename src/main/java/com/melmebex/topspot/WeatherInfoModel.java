/*
 * Holds one weather feed entry: its title and its description text.
 */
package com.melmebex.topspot;

public class WeatherInfoModel {

	public String title;
	public String description;

	public String getDescription() {
		return description;
	}

	public String getTitle() {
		return title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
