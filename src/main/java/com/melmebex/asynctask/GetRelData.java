package com.melmebex.asynctask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One user relation change for insert.php / delete.php: the table, the user, the key column and
 * the key values (one id, or several joined with ", ").
 */
public class GetRelData {

    public String tablename;
    public String user_id;
    public String column;
    public String ids;

    public GetRelData(String tablename, String user_id, String column, String ids) {
        this.tablename = tablename;
        this.user_id = user_id;
        this.column = column;
        this.ids = ids;
    }

    public String getTablename() {
        return tablename;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("tablename", tablename);
            json.put("user_id", user_id);
            json.put("column", column);
            json.put("ids", ids);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
