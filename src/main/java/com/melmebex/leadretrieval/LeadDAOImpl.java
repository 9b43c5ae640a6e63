/*
 * Reads and writes lead records in a local SQLite database through the open(), close() and
 * mDatabase inherited from BaseDAOImpl, scoping most queries to the website id held by
 * TBApplication. Edits and removals go to tb_user_leads_sync, where a flag of 'delete' marks a
 * removed lead, while tb_user_leads holds the other rows. getMyLeads and isLeadAdded merge both
 * tables so that a sync-table row hides the tb_user_leads row with the same lead_id. Every public
 * method opens the database itself and calls close() in finally, and most catch exceptions and
 * fall back to an empty list, -1, null or false.
 */
package com.melmebex.leadretrieval;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.melmebex.app.TBApplication;
import com.melmebex.commonImpl.BaseDAOImpl;
import com.melmebex.utility.Logger;

import android.database.SQLException;
import java.util.ArrayList;

/**
 * DAO for LeadModel rows; mContext is used to reach TBApplication for the current website id and
 * user id on each call.
 */
public class LeadDAOImpl extends BaseDAOImpl<LeadModel> {

    public LeadDAOImpl(Context context) {
        super(context);
    }

    /**
     * Returns every row of tb_user_leads_sync, with no website filter and including rows flagged
     * 'delete', each mapped through createLeadFromCursor. The list is empty when the table has no
     * rows or the query throws.
     */
    public ArrayList<LeadModel> getMyCheckinsData() {

        ArrayList<LeadModel> myleadsinfoList = new ArrayList<LeadModel>();

        try {
            open();

            String selectQuery = "select * FROM tb_user_leads_sync";

            Cursor mCursor = mDatabase.rawQuery(selectQuery, null);
            // The getCount() > 0 guard means moveToFirst is only reached on a non-empty cursor, so
            // the loop starts on a real row.
            if (mCursor != null && mCursor.getCount() > 0) {

                mCursor.moveToFirst();

                // looping through all rows and adding to list
                while (!mCursor.isAfterLast()) {
                    LeadModel mData = createLeadFromCursor(mCursor);
                    myleadsinfoList.add(mData);
                    mCursor.moveToNext();
                }
            }
            if (mCursor != null) {
                mCursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
        return myleadsinfoList;
    }

    /**
     * Maps the cursor's current row to a LeadModel by column name, so any query that selects these
     * columns works regardless of column order. Only flag may be absent: getColumnIndex returns -1
     * for a missing column, and flag then becomes the empty string.
     */
    private LeadModel createLeadFromCursor(Cursor mCursor) {
        LeadModel mData = new LeadModel();

        mData.setLocal_lead_id(mCursor.getInt(mCursor.getColumnIndex("local_lead_id")));
        mData.setLead_id(mCursor.getInt(mCursor.getColumnIndex("lead_id")));
        mData.setWebsite_id(mCursor.getString(mCursor.getColumnIndex("website_id")));
        mData.setAttendee_id(mCursor.getInt(mCursor.getColumnIndex("attendee_id")));
        if (mCursor.getColumnIndex("flag") == -1) {
            mData.setFlag("");
        } else {
            mData.setFlag(mCursor.getString(mCursor.getColumnIndex("flag")));
        }
        mData.setName(mCursor.getString(mCursor.getColumnIndex("name")));
        mData.setTitle(mCursor.getString(mCursor.getColumnIndex("title")));
        mData.setCompany(mCursor.getString(mCursor.getColumnIndex("company")));
        mData.setAddress(mCursor.getString(mCursor.getColumnIndex("address")));
        mData.setWebsite(mCursor.getString(mCursor.getColumnIndex("website")));
        mData.setEmail(mCursor.getString(mCursor.getColumnIndex("email")));
        mData.setWork_phone(mCursor.getString(mCursor.getColumnIndex("work_phone")));
        mData.setMobile_phone(mCursor.getString(mCursor.getColumnIndex("mobile_phone")));
        mData.setHome_phone(mCursor.getString(mCursor.getColumnIndex("home_phone")));
        mData.setOther_phone(mCursor.getString(mCursor.getColumnIndex("other_phone")));
        mData.setTwitter_handle(mCursor.getString(mCursor.getColumnIndex("twitter_handle")));
        mData.setNotes(mCursor.getString(mCursor.getColumnIndex("notes")));
        mData.setQualifiers(mCursor.getString(mCursor.getColumnIndex("qualifiers")));
        mData.setUser_id(mCursor.getInt(mCursor.getColumnIndex("user_id")));

        return mData;
    }

    /**
     * Upserts a lead into tb_user_leads_sync, keyed by attendee_id plus the app's current website
     * id, and takes website_id and user_id from TBApplication rather than from the model.
     * local_lead_id is not among the values, so an update leaves the row's existing value in
     * place. Returns the updated-row count, the new row id after an insert (SQLiteDatabase.insert
     * gives -1 on failure), or -1 if anything throws.
     */
    public long addOrEditLead(LeadModel mLeadModel) {
        long _leadId = -1;
        try {
            String mWebsiteId = ((TBApplication) mContext.getApplicationContext()).getmWebsiteId();
            String mUserId = ((TBApplication) mContext.getApplicationContext()).getUserId_2();

            open();
            ContentValues mValues = new ContentValues();
            mValues.put("lead_id", mLeadModel.getLead_id());
            mValues.put("website_id", mWebsiteId);
            mValues.put("user_id", mUserId);
            mValues.put("attendee_id", mLeadModel.getAttendee_id());
            mValues.put("name", mLeadModel.getName());
            mValues.put("title", mLeadModel.getTitle());
            mValues.put("company", mLeadModel.getCompany());
            mValues.put("address", mLeadModel.getAddress());
            mValues.put("website", mLeadModel.getWebsite());
            mValues.put("email", mLeadModel.getEmail());
            mValues.put("work_phone", mLeadModel.getWork_phone());
            mValues.put("mobile_phone", mLeadModel.getMobile_phone());
            mValues.put("home_phone", mLeadModel.getHome_phone());
            mValues.put("other_phone", mLeadModel.getOther_phone());
            mValues.put("twitter_handle", mLeadModel.getTwitter_handle());
            mValues.put("notes", mLeadModel.getNotes());
            mValues.put("qualifiers", mLeadModel.getQualifiers());
            // This existence check chooses between update and insert; for example, attendee 42
            // already stored for website W gives count 1 and takes the update branch.
            String query = "select count(*) count from tb_user_leads_sync where attendee_id= " + mLeadModel.getAttendee_id() + " AND website_id = '" + mWebsiteId + "' ";
            Cursor countCursor = mDatabase.rawQuery(query, null);

            int count = 0;
            if (countCursor != null && countCursor.getCount() > 0) {
                countCursor.moveToFirst();
                count = countCursor.getInt(countCursor.getColumnIndex("count"));
            }
            Logger.d("Count", "Count: " + count);
            if (countCursor != null) {
                countCursor.close();
            }

            // Both branches store the caller's flag, and _leadId receives either a row count or a
            // row id, so callers can rely on -1 meaning failure but not on the value's meaning
            // otherwise.
            if (count != 0) {
                mValues.put("flag", mLeadModel.getFlag());
                _leadId = mDatabase.update("tb_user_leads_sync", mValues, "attendee_id =? AND website_id =? ",
                        new String[]{String.valueOf(mLeadModel.getAttendee_id()), mWebsiteId});

            } else {
                mValues.put("flag", mLeadModel.getFlag());
                _leadId = mDatabase.insert("tb_user_leads_sync", null, mValues);
            }

            //if already synced then delete from tb_user_leads:
            String query2 = "select count(*) count from tb_user_leads where attendee_id= " + mLeadModel.getAttendee_id() + " AND website_id = '" + mWebsiteId + "' ";
            Cursor countCursor2 = mDatabase.rawQuery(query2, null);

            int count2 = 0;
            if (countCursor2 != null && countCursor2.getCount() > 0) {
                countCursor2.moveToFirst();
                count2 = countCursor2.getInt(countCursor2.getColumnIndex("count"));
            }
            if (countCursor2 != null) {
                countCursor2.close();
            }

            // The delete matches the lead's lead_id and the website id. Once the lead has a
            // sync-table row, the union in getMyLeads then shows only that copy.
            if (count2 > 0) {
                Logger.d("Leads", "inside delete");
                mDatabase.delete("tb_user_leads",
                        "lead_id =? AND website_id =?",
                        new String[]{String.valueOf(mLeadModel.getLead_id()), mWebsiteId});

            }
        } catch (Exception e) {
            e.printStackTrace();
            // Returning here still runs finally, so the database is closed before -1 reaches the
            // caller.
            return -1;
        } finally {
            close();
        }
        return _leadId;
    }

    /**
     * Lists the current website's leads, sorted by name, optionally filtered by qualifiers.
     * qualifiersFilter is one term or several terms joined by '|'; each term is matched as a
     * substring with LIKE. A null or empty filter applies no qualifier condition.
     */
    public ArrayList<LeadModel> getMyLeads(String qualifiersFilter) {

        ArrayList<LeadModel> myleadsinfoList = new ArrayList<LeadModel>();

        try {
            open();

            String website_id = ((TBApplication) mContext.getApplicationContext()).getmWebsiteId();

            StringBuffer buffer = new StringBuffer();
            ArrayList<String> al = new ArrayList<String>();
            ArrayList<String> mWhereClause = new ArrayList<String>();

            al.add(website_id);
            // temp counts the terms already appended, so " OR " goes before every term except the
            // first.
            int temp = 0;

            if (!TextUtils.isEmpty(qualifiersFilter)) {
                buffer.append(" AND (");
                if (qualifiersFilter.contains("|")) {
                    // split takes a regular expression, so the pipe is escaped to split on a
                    // literal '|'.
                    String qualifiersStr[] = qualifiersFilter
                            .split("\\|");
                    for (String strValue : qualifiersStr) {
                        if (temp > 0) {
                            buffer.append(" OR ");
                        }
                        buffer.append(" qualifiers LIKE ?");
                        // For "Hot | VIP" the buffer becomes " AND ( qualifiers LIKE ? OR
                        // qualifiers LIKE ? ) " and al becomes [websiteId, "%Hot%", "%VIP%"]; trim
                        // drops the spaces around each term.
                        al.add("%" + strValue.trim() + "%");

                        temp++;
                    }

                } else {
                    buffer.append(" qualifiers LIKE ?");
                    al.add("%" + qualifiersFilter.trim() + "%");

                }
                buffer.append(" ) ");
            }

            // the filter arguments are needed once for each part of the union
            mWhereClause.addAll(al);
            mWhereClause.addAll(al);

            // First half: this website's sync-table rows that are not flagged 'delete', each
            // returned with its own flag.
            String query = " SELECT flag ,  local_lead_id, website_id, lead_id, user_id, attendee_id, name, title, company,address, website, email, work_phone, mobile_phone, home_phone, other_phone, twitter_handle, notes , qualifiers  from tb_user_leads_sync where flag != 'delete' AND website_id=? " + buffer;

            // Second half: tb_user_leads rows whose lead_id has no sync-table row, given flag ''
            // so both halves have the same columns. The same filter buffer is appended here, which
            // is why the arguments are doubled; UNION also drops rows that are identical in both
            // halves.
            query = query + " UNION  SELECT '' as flag,  local_lead_id, website_id, lead_id, user_id, attendee_id, name, title, company,address, website, email, work_phone, mobile_phone, home_phone, other_phone, twitter_handle, notes , qualifiers  from tb_user_leads  WHERE lead_id not in (select lead_id from tb_user_leads_sync) AND website_id=? " + buffer;

            // ORDER BY after the last SELECT sorts the combined union result, not just the second
            // half.
            query = query + " ORDER BY name;";

            Logger.d("Query", query);

            // Arguments must follow the order of the ? marks: with two terms that is six entries,
            // namely website, term1 and term2 for the first half and then the same three again.
            String[] mWhereArray = mWhereClause.toArray(new String[mWhereClause.size()]);
            Cursor mCursor = mDatabase.rawQuery(query, mWhereArray);

            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();

                // looping through all rows and adding to list
                while (!mCursor.isAfterLast()) {
                    LeadModel mData = createLeadFromCursor(mCursor);
                    myleadsinfoList.add(mData);
                    mCursor.moveToNext();
                }
            }
            if (mCursor != null) {
                mCursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
        return myleadsinfoList;
    }

    /**
     * Returns custom1 from the first tb_customization row of fieldType 'Qualifier' for the current
     * website. Returns null when no row exists, when the value is empty, or when the query throws;
     * exceptions are logged and not rethrown.
     */
    public String getQualifiers() {
        String response = null;
        Logger.d("QUALIFIERS", null);

        try {
            open();
            StringBuffer selectQuery = new StringBuffer();
            selectQuery.append("select custom1 ");
            selectQuery.append("from ");
            selectQuery.append("tb_customization");
            selectQuery.append(" where ");
            selectQuery.append("website_id= '" + ((TBApplication) mContext.getApplicationContext()).getmWebsiteId() + "'");
            selectQuery.append(" and ");
            selectQuery.append("fieldType='Qualifier';");

            Cursor mCursor = mDatabase.rawQuery(selectQuery.toString(), null);
            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                response = mCursor.getString(mCursor.getColumnIndex("custom1"));
            } else {
                Logger.e("QUALIFIERS", "no qualifiers found.");
            }
            if (mCursor != null) {
                mCursor.close();
            }
        } catch (Exception e) {
            Logger.e("QUALIFIERS", e.getMessage());
        } finally {
            close();
        }
        Logger.d("QUALIFIERS", "LAST: " + response);
        // Collapses an empty string to null, so callers test only one case.
        if (TextUtils.isEmpty(response)) {
            return null;
        } else {
            return response;
        }
    }

    /**
     * True when attendeeId appears for the current website in either half of the same union that
     * getMyLeads uses. A lead flagged 'delete' in the sync table therefore counts as not added,
     * and its tb_user_leads row is excluded because its lead_id is present in the sync table.
     */
    public boolean isLeadAdded(String attendeeId) {
        boolean flagset = false;

        try {
            open();

            String website_id = ((TBApplication) mContext.getApplicationContext()).getmWebsiteId();
            String userId_2 = ((TBApplication) mContext.getApplicationContext()).getUserId_2();

            String query = " SELECT  name  from tb_user_leads_sync where flag != 'delete' AND website_id=? AND attendee_id = ?";

            query = query + " UNION  SELECT  name  from tb_user_leads  WHERE lead_id not in (select lead_id from tb_user_leads_sync) AND website_id=? AND attendee_id = ?;";

            Logger.d("Query", query);

            // The four arguments fill website_id and attendee_id for the first half and then for
            // the second, in placeholder order.
            Cursor mCursor = mDatabase.rawQuery(query, new String[]{website_id, attendeeId, website_id, attendeeId});
            if (mCursor != null && mCursor.getCount() > 0) {
                flagset = true;
            }
            if (mCursor != null) {
                mCursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }

        return flagset;
    }

    /**
     * Removes a lead from the current website's list. When lead_id is 0 there is no lead_id to
     * match, so the sync row is deleted outright by local_lead_id. Otherwise a full copy flagged
     * 'delete' is written to tb_user_leads_sync, updating the row with that lead_id or inserting a
     * new one, and the tb_user_leads row is then deleted. Only SQLException is caught here.
     */
    public void removeLead(LeadModel mLeadModel) {
        try {

            open();
            String mWebsiteId = ((TBApplication) mContext.getApplicationContext()).getmWebsiteId();
            String mUserId = ((TBApplication) mContext.getApplicationContext()).getUserId_2();

            String leadId = String.valueOf(mLeadModel.getLead_id());
            if (mLeadModel.getLead_id() == 0) {
                mDatabase.delete("tb_user_leads_sync", "local_lead_id =? AND website_id =?", new String[]{String.valueOf(mLeadModel.getLocal_lead_id()), mWebsiteId});
            } else {
                ContentValues mValues = new ContentValues();
                mValues.put("website_id", mWebsiteId);
                mValues.put("user_id", mUserId);
                mValues.put("attendee_id", mLeadModel.getAttendee_id());
                mValues.put("lead_id", leadId);
                mValues.put("name", mLeadModel.getName());
                mValues.put("title", mLeadModel.getTitle());
                mValues.put("company", mLeadModel.getCompany());
                mValues.put("address", mLeadModel.getAddress());
                mValues.put("website", mLeadModel.getWebsite());
                mValues.put("email", mLeadModel.getEmail());
                mValues.put("work_phone", mLeadModel.getWork_phone());
                mValues.put("mobile_phone", mLeadModel.getMobile_phone());
                mValues.put("home_phone", mLeadModel.getHome_phone());
                mValues.put("other_phone", mLeadModel.getOther_phone());
                mValues.put("twitter_handle", mLeadModel.getTwitter_handle());
                mValues.put("notes", mLeadModel.getNotes());
                mValues.put("qualifiers", mLeadModel.getQualifiers());
                // The 'delete' flag excludes the row from getMyLeads and isLeadAdded, while the
                // row stays in tb_user_leads_sync, where getMyCheckinsData still returns it.
                mValues.put("flag", "delete");

                int count = 0;
                Cursor countCursor;
                if ("0".equals(leadId.trim())) {
                    String query = "select count(*) from tb_user_leads_sync where local_lead_id= " + mLeadModel.getLocal_lead_id() + " AND website_id = " + mWebsiteId;
                    countCursor = mDatabase.rawQuery(query, null);
                } else {
                    String query = "select count(*) from tb_user_leads_sync where lead_id=" + leadId + " AND website_id = '" + mWebsiteId + "'";
                    countCursor = mDatabase.rawQuery(query, null);
                }

                if (countCursor != null && countCursor.getCount() > 0) {
                    countCursor.moveToFirst();
                    count = countCursor.getInt(0);
                }
                if (countCursor != null) {
                    countCursor.close();
                }

                long _leadId = 0;
                if (count != 0) {
                    if ("0".equals(leadId.trim())) {
                        _leadId = mDatabase.update("tb_user_leads_sync", mValues, "local_lead_id =? AND website_id =? ",
                                new String[]{String.valueOf(mLeadModel.getLocal_lead_id()), mWebsiteId});
                    } else {
                        _leadId = mDatabase.update("tb_user_leads_sync", mValues, "lead_id =? AND website_id =? ",
                                new String[]{leadId, mWebsiteId});
                    }
                } else {
                    _leadId = mDatabase.insert("tb_user_leads_sync", null, mValues);
                }

                // _leadId is an update count or an insert row id, and either is positive only when
                // the sync row was written. The tb_user_leads row is therefore removed only after
                // the flagged copy exists.
                if (_leadId > 0) {
                    //lead marked as deleted, so delete it from tb_user_leads
                    mDatabase.delete("tb_user_leads",
                            "lead_id =? AND website_id =? ",
                            new String[]{leadId, mWebsiteId});
                }
            }


        } catch (SQLException e) {

            e.printStackTrace();

        } finally {

            if (mDatabase != null) {
                close();
            }

        }

    }

}
