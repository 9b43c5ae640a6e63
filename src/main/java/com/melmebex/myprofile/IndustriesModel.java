package com.melmebex.myprofile;

/**
 * One active tb_industries row: a matchmaking block's title (fieldName) and its choices
 * (fieldValue, URL-encoded and "|"-separated).
 */
public class IndustriesModel {
	public String name;
	public String values;
	public int industry_id;

	public String getName() {
		return name;
	}

	public String getValues() {
		return values;
	}

	public int getIndustry_id() {
		return industry_id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValues(String values) {
		this.values = values;
	}

	public void setIndustry_id(int industry_id) {
		this.industry_id = industry_id;
	}
}
