/*
 * Reads sponsors from the local SQLite tables into SponsorModel lists, wrapping every query in the
 * open/close pair and mDatabase supplied by BaseDAOImpl. getContent builds a list grouped by
 * sponsor level: it walks the active levels in order_index order, fetches each level's active
 * sponsors through getSponsorsAsPerLevels, then appends sponsors of type 0, and if no level
 * qualifies it returns all active sponsors instead. getGlobalContent is a keyword search over
 * several sponsor columns. Every model also gets its logo file name from a per-sponsor lookup in
 * tb_sponsor_logo, and every method catches exceptions, prints them and returns whatever it had
 * collected.
 */
package com.melmebex.sponsor;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.melmebex.app.TBApplication;
import com.melmebex.commonImpl.BaseDAOImpl;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

public class SponsorDAOImpl extends BaseDAOImpl<SponsorModel> {

    /**
     * Tag used for log output.
     */
    public String TAG = SponsorDAOImpl.class.getName();
    /**
     * Kept for getGlobalContent, which reads the current website id from the application object.
     */
    public Context mContext;

    /**
     * Maps the current row of a tb_sponsors cursor to a model, so the cursor must already be
     * positioned on a row. The level is set to a single space, the same placeholder used for
     * sponsors outside any named level.
     */
    private SponsorModel createSponsorModel(Cursor cursor) {
        SponsorModel sponsorModel = null;
        sponsorModel = new SponsorModel();
        sponsorModel.setSponsorId(cursor.getInt(cursor.getColumnIndex("sponsor_id")));
        sponsorModel.setSponsorName(cursor.getString(cursor.getColumnIndex("sponsor_name")));
        sponsorModel.setSponsorBooth(cursor.getString(cursor.getColumnIndex("sponsor_booth")));
        sponsorModel.setSponsorSubName(cursor.getString(cursor.getColumnIndex("sponsor_sub_name")));
        sponsorModel.setSponsorWeb(cursor.getString(cursor.getColumnIndex("sponsor_web")));
        sponsorModel.setSponsorEmail(cursor.getString(cursor.getColumnIndex("sponsor_email")));
        sponsorModel.setSponsorLongDescription(cursor.getString(cursor.getColumnIndex("sponsor_long_description")));
        sponsorModel.setSponsorFloorPlan(cursor.getString(cursor.getColumnIndex("sponsor_floor_plan")));
        sponsorModel.setSponsorOffer(cursor.getString(cursor.getColumnIndex("sponsor_offer")));
        sponsorModel.setSponsorTel(cursor.getString(cursor.getColumnIndex("sponsor_tel")));
        // Runs one logo query per sponsor, so building N models costs N extra queries.
        sponsorModel.setPhotoName(getSponserImageName(sponsorModel.getSponsorId().toString()));
        sponsorModel.setSponsorLevel(" ");

        return sponsorModel;

    }

    /**
     * Returns logo_file_name from the first active tb_sponsor_logo row for the sponsor, or "" when
     * no such row exists or the query throws. The id is bound as a query argument. It calls open()
     * and close() itself, including when getContent or getGlobalContent invoke it between their
     * own open() and close().
     */
    private String getSponserImageName(String sponsorId) {
        String logeImageName="";
        try {
            open();
            Cursor cursor = mDatabase.query("tb_sponsor_logo",
                                            new String[]{"logo_file_name"}, "is_active=1 and sponsor_id=?",
                                            new String[]{sponsorId},
                                            null, null, null);
            if (cursor != null && cursor.getCount()>0) {
                // With several active logo rows, only the first one returned is used; the query
                // has no ORDER BY, so which row that is follows SQLite's own row order.
                cursor.moveToFirst();
                logeImageName = cursor.getString(cursor.getColumnIndex("logo_file_name"));
            }
            if(cursor!=null){
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            close();
        }
        return logeImageName;
    }

    public SponsorDAOImpl(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    /**
     * Returns a cursor over active tb_sponsors rows sorted by name, moved to the first row when it
     * is not empty. "-1" selects every active sponsor, and any other value selects rows whose
     * sponsor_type_id equals it, so "0" gives the sponsors of type 0. Returns null if the query
     * throws; the caller owns the cursor and closes it.
     */
    private Cursor getSponsorsAsPerLevels(String sponsorId) {
        Cursor cursor = null;
        try {
            open();

            if (("-1").equals(sponsorId)) {
                // COLLATE NOCASE makes the name order ignore ASCII letter case, so "acme" and
                // "Acme" sort together.
                cursor = mDatabase.rawQuery("select * from tb_sponsors where "
                        + "is_active"
                        + "='1' ORDER BY "
                        + "sponsor_name"
                        + " COLLATE NOCASE;", null);
            } else {
                cursor = mDatabase.rawQuery("select * from tb_sponsors where "
                        + "is_active"
                        + "='1' and "
                        + "sponsor_type_id"
                        + "=" + sponsorId + " ORDER BY "
                        + "sponsor_name"
                        + " COLLATE NOCASE;", null);
            }

            if (cursor != null && cursor.getCount()>0) {
                cursor.moveToFirst();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            close();
        }

        return cursor;
    }

    /**
     * Builds the display list in level order. Example: active levels Gold (type 2, order_index 1)
     * and Silver (type 3, order_index 2), each used by active sponsors of the website, give Gold's
     * sponsors by name, then Silver's by name, then every type-0 sponsor with level " ". A sponsor
     * whose type has no qualifying level and is not 0 does not appear in this branch.
     */
    @Override
    public ArrayList<SponsorModel> getContent(SponsorModel sponsorModel) {

        Cursor cursor = null;
        ArrayList<SponsorModel> sponsoritems = new ArrayList<SponsorModel>();

        try {
            open();

            // The subquery keeps only level rows whose sponsor_type_id is used by at least one
            // active sponsor of the requested website, so levels with no sponsors are not listed;
            // order_index then fixes the order of the levels.
            cursor = mDatabase
                    .rawQuery("select * from tb_sponsor_levels where "
                            + "is_active"
                            + "='1' and "
                            + "sponsor_type_id"
                            + " in (select distinct "
                            + "sponsor_type_id"
                            + " from "
                            + "tb_sponsors"
                            + " where "
                            + "is_active"
                            + "='1' and "
                            + "website_id"
                            + "=?"
                            + " order by "
                            + "sponsor_name"
                            + " COLLATE NOCASE) order by "
                            + "order_index" + " ",
                            new String[]{String.valueOf(sponsorModel.getWebsiteId())});

            if (cursor != null && cursor.getCount()>0) {
                cursor.moveToFirst();

                // The outer loop walks the levels; for each one, the nested loop builds one model
                // per sponsor of that level's type.
                while (!cursor.isAfterLast()) {

                    Cursor sponserCursor = getSponsorsAsPerLevels(cursor
                            .getString(cursor
                                    .getColumnIndex("sponsor_type_id")));

                    // A null cursor means the level's query failed, and that level is skipped. An
                    // empty cursor does no harm: moveToFirst leaves it after the last row, so the
                    // inner loop does not run.
                    if (null != sponserCursor) {

                        sponserCursor.moveToFirst();

                        while (!sponserCursor.isAfterLast()) {

                            SponsorModel sponsormodelParents = new SponsorModel();

                            sponsormodelParents.setSponsorId(sponserCursor.getInt(sponserCursor
                                    .getColumnIndex("sponsor_id")));
                            sponsormodelParents
                                    .setSponsorName(sponserCursor
                                            .getString(sponserCursor
                                                    .getColumnIndex("sponsor_name")));
                            sponsormodelParents.setSponsorBooth(sponserCursor.getString(sponserCursor
                                    .getColumnIndex("sponsor_booth")));
                            sponsormodelParents.setSponsorSubName(sponserCursor.getString(sponserCursor
                                    .getColumnIndex("sponsor_sub_name")));
                            sponsormodelParents.setSponsorWeb(sponserCursor.getString(sponserCursor
                                    .getColumnIndex("sponsor_web")));
                            sponsormodelParents.setSponsorEmail(sponserCursor.getString(sponserCursor
                                    .getColumnIndex("sponsor_email")));
                            sponsormodelParents
                                    .setSponsorLongDescription(sponserCursor.getString(sponserCursor
                                            .getColumnIndex("sponsor_long_description")));
                            sponsormodelParents.setSponsorFloorPlan(sponserCursor.getString(sponserCursor
                                    .getColumnIndex("sponsor_floor_plan")));
                            sponsormodelParents.setSponsorOffer(sponserCursor.getString(sponserCursor
                                    .getColumnIndex("sponsor_offer")));
                            sponsormodelParents.setSponsorTel(sponserCursor.getString(sponserCursor
                                    .getColumnIndex("sponsor_tel")));
                            // The level name comes from the outer level row and is URL-decoded
                            // with Uri.decode, so "%20" becomes a space; all sponsors of one level
                            // share this text.
                            String level = Uri.decode(cursor.getString(cursor
                                    .getColumnIndex("sponsor_level")));
                            sponsormodelParents.setPhotoName(getSponserImageName(sponsormodelParents.getSponsorId().toString()));
                            sponsormodelParents.setSponsorLevel(level);
                            if (null != level && !TextUtils.isEmpty(level)) {
                            }

                            sponsoritems.add(sponsormodelParents);
                            sponserCursor.moveToNext();
                        }
                        sponserCursor.close();
                    }

                    cursor.moveToNext();
                }

                // Sponsors of type 0 are appended last with the placeholder level " ", so they
                // follow every named level.
                Cursor otherSponserCursor = getSponsorsAsPerLevels("0");

                if (otherSponserCursor != null) {

                    otherSponserCursor.moveToFirst();

                    while (!otherSponserCursor.isAfterLast()) {

                        SponsorModel sponsormodelParents = new SponsorModel();

                        sponsormodelParents.setSponsorId(otherSponserCursor.getInt(otherSponserCursor
                                .getColumnIndex("sponsor_id")));
                        sponsormodelParents
                                .setSponsorName(otherSponserCursor
                                        .getString(otherSponserCursor
                                                .getColumnIndex("sponsor_name")));
                        sponsormodelParents
                                .setSponsorBooth(otherSponserCursor.getString(otherSponserCursor
                                        .getColumnIndex("sponsor_booth")));
                        sponsormodelParents.setSponsorSubName(otherSponserCursor.getString(otherSponserCursor
                                .getColumnIndex("sponsor_sub_name")));
                        sponsormodelParents
                                .setSponsorWeb(otherSponserCursor.getString(otherSponserCursor
                                        .getColumnIndex("sponsor_web")));
                        sponsormodelParents.setSponsorEmail(otherSponserCursor.getString(otherSponserCursor
                                .getColumnIndex("sponsor_email")));
                        sponsormodelParents
                                .setSponsorLongDescription(otherSponserCursor.getString(otherSponserCursor
                                        .getColumnIndex("sponsor_long_description")));
                        sponsormodelParents
                                .setSponsorFloorPlan(otherSponserCursor.getString(otherSponserCursor
                                        .getColumnIndex("sponsor_floor_plan")));
                        sponsormodelParents
                                .setSponsorOffer(otherSponserCursor.getString(otherSponserCursor
                                        .getColumnIndex("sponsor_offer")));
                        sponsormodelParents.setSponsorTel(otherSponserCursor.getString(otherSponserCursor
                                .getColumnIndex("sponsor_tel")));
                        sponsormodelParents.setSponsorLevel(" ");
                        sponsormodelParents.setPhotoName(getSponserImageName(sponsormodelParents.getSponsorId().toString()));
                        sponsoritems.add(sponsormodelParents);

                        otherSponserCursor.moveToNext();
                    }
                    otherSponserCursor.close();
                }
            } else {
                // cursor is empty
                Cursor otherSponserCursor = getSponsorsAsPerLevels("-1");

                if (otherSponserCursor != null) {

                    otherSponserCursor.moveToFirst();

                    while (!otherSponserCursor.isAfterLast()) {

                        SponsorModel sponsormodelParents = new SponsorModel();

                        sponsormodelParents.setSponsorId(otherSponserCursor.getInt(otherSponserCursor
                                .getColumnIndex("sponsor_id")));
                        sponsormodelParents
                                .setSponsorName(otherSponserCursor
                                        .getString(otherSponserCursor
                                                .getColumnIndex("sponsor_name")));
                        sponsormodelParents
                                .setSponsorBooth(otherSponserCursor.getString(otherSponserCursor
                                        .getColumnIndex("sponsor_booth")));
                        sponsormodelParents.setSponsorSubName(otherSponserCursor.getString(otherSponserCursor
                                .getColumnIndex("sponsor_sub_name")));
                        sponsormodelParents
                                .setSponsorWeb(otherSponserCursor.getString(otherSponserCursor
                                        .getColumnIndex("sponsor_web")));
                        sponsormodelParents.setSponsorEmail(otherSponserCursor.getString(otherSponserCursor
                                .getColumnIndex("sponsor_email")));
                        sponsormodelParents
                                .setSponsorLongDescription(otherSponserCursor.getString(otherSponserCursor
                                        .getColumnIndex("sponsor_long_description")));
                        sponsormodelParents
                                .setSponsorFloorPlan(otherSponserCursor.getString(otherSponserCursor
                                        .getColumnIndex("sponsor_floor_plan")));
                        sponsormodelParents
                                .setSponsorOffer(otherSponserCursor.getString(otherSponserCursor
                                        .getColumnIndex("sponsor_offer")));
                        sponsormodelParents.setSponsorTel(otherSponserCursor.getString(otherSponserCursor
                                .getColumnIndex("sponsor_tel")));
                        sponsormodelParents.setPhotoName(getSponserImageName(sponsormodelParents.getSponsorId().toString()));
                        sponsormodelParents.setSponsorLevel(" ");
                        sponsoritems.add(sponsormodelParents);

                        otherSponserCursor.moveToNext();
                    }
                    otherSponserCursor.close();
                }
            }

        } catch (Exception e) {
            // An exception stops the walk; the returned list holds the models added before it,
            // possibly none.
            e.printStackTrace();
        }
        finally {

            if (null != cursor) {
                cursor.close();
            }
            close();
        }

        return sponsoritems;
    }

    /**
     * Searches the current website's active sponsors for the trimmed sponsorName of the given
     * model as a substring of name, sub name, booth, keywords, long description or offer, and
     * returns the matches sorted by name ignoring case. Only sponsorName is read from the
     * argument; the website id comes from TBApplication. Any failure returns the models built so
     * far, and the cursor and database are closed in finally.
     */
    public ArrayList<SponsorModel> getGlobalContent(SponsorModel sponsorModel) {
        Cursor cursor = null;
        String keyword = "";
        ArrayList<SponsorModel> sponsorList = new ArrayList<SponsorModel>();
        try {
            open();

            // A null or empty name leaves keyword as "" before encoding.
            if (!TextUtils.isEmpty(sponsorModel.getSponsorName())) {
                keyword = sponsorModel.getSponsorName().trim();
            }
            // The trimmed text goes through TBUtils.dummyEncodeData1 and is then wrapped in % on
            // both sides, so LIKE matches it anywhere inside a column value.
            keyword = "%" + TBUtils.dummyEncodeData1(keyword) + "%";
            String sqlQuery = "select * from tb_sponsors WHERE website_id=? AND " +
                    "is_active=1 AND " +
                    "(sponsor_name like ? OR " +
                    "sponsor_sub_name like ? OR " +
                    "sponsor_booth like ? OR " +
                    "sponsor_keywords like ? OR " +
                    "sponsor_long_description like ? OR " +
                    "sponsor_offer like ?" +
                    ") order by sponsor_name COLLATE NOCASE";
            Logger.d(TAG, sqlQuery);
            // The same pattern is bound to all six LIKE placeholders; arguments follow the order
            // of the ? marks, website id first and then one per column.
            cursor = mDatabase.rawQuery(sqlQuery, new String[]{
                    ((TBApplication) mContext.getApplicationContext()).getmWebsiteId(),
                    keyword,
                    keyword,
                    keyword,
                    keyword,
                    keyword,
                    keyword
            });
            Logger.d(TAG, "Total spots: " + cursor.getCount());
            // Each row becomes a model through createSponsorModel, which also runs the logo lookup
            // and sets the level to " " for every result.
            if (null != cursor && cursor.getCount()>0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    sponsorList.add(createSponsorModel(cursor));
                    cursor.moveToNext();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // The cursor is closed before close() so it is released even when the loop stopped
            // partway.
            if (null != cursor) {
                cursor.close();
            }
            close();
        }
        return sponsorList;
    }

}
