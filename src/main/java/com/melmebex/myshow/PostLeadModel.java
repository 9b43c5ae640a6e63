/*
 * Holds a user id, a website id and a list of LeadModel entries behind plain getters and setters.
 * leads stays null until setLeads is called.
 */
package com.melmebex.myshow;

import com.melmebex.leadretrieval.LeadModel;

import java.util.ArrayList;

public class PostLeadModel {

	public String user_id;
	public String website_id;
	public ArrayList<LeadModel> leads;


	public String getUser_id() {
		return user_id;
	}
	public String getWebsite_id() {
		return website_id;
	}

	public ArrayList<LeadModel> getLeads() {
		return leads;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setWebsite_id(String website_id) {
		this.website_id = website_id;
	}

	public void setLeads(ArrayList<LeadModel> leads) {
		this.leads = leads;
	}
}
