package com.melmebex;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One row of tb_clickCounts: a click not yet sent to the server.
 */
public class GetClickCount {
	public int click_code;
	public int item_id;
	public String label;
	public String user_id;
	public String created_date;

	public GetClickCount(int clickCode, int itemId, String label, String userId, String createdDate) {
		this.click_code = clickCode;
		this.item_id = itemId;
		this.label = label;
		this.user_id = userId;
		this.created_date = createdDate;
	}

	/**
	 * @return the entry of "countDetail" sent to app_analytics
	 */
	public JSONObject encode() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("click_code", click_code);
		json.put("item_id", item_id);
		json.put("label", label);
		json.put("user_id", user_id);
		json.put("created_date", created_date);
		return json;
	}
}
