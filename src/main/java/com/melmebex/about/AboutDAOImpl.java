/*
 * Reads the About screen's sections from local database tables and pairs each with a title and an
 * active flag taken from the app configuration. Each section becomes an AboutModel whose type (0
 * welcome letter, 1 about us, 2 about app) later picks the page layout in AboutPagerAdapter. Both
 * queries run between open() and close() from BaseDAOImpl, with close() in finally so the database
 * is released even when a query throws. Exceptions are only logged, so callers get whatever was
 * built before the failure, possibly an empty list.
 */
package com.melmebex.about;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.melmebex.TBWebsiteModel;
import com.melmebex.commonImpl.BaseDAOImpl;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;

import java.util.ArrayList;

public class AboutDAOImpl extends BaseDAOImpl<AboutModel> {

    /**
     * Tag under which caught exceptions are logged.
     */
    public String logTag = AboutDAOImpl.class.getName();

    public AboutDAOImpl(
            Context context) {
        super(context);
    }

    /**
     * Builds only the about-app entry, joining both content columns with the same separator that
     * getContent uses.
     */
    public ArrayList<AboutModel> getAboutAppData() {
        ArrayList<AboutModel> aboutModels = new ArrayList<AboutModel>();

        try {
            open();
            TBConfiguration.getInstence(mContext).getAppConfig().getAboutEvent();
            Cursor cursor = mDatabase.rawQuery("select about_app_content,about_app_content_2 from tb_about_app", null);
            TBWebsiteModel.TextModel model = TBConfiguration.getInstence(mContext).getAppConfig().getAboutApp();
            // On an empty table moveToFirst fails and getString throws; the catch logs it and the
            // empty list is returned.
            cursor.moveToFirst();
            String content = cursor.getString(cursor.getColumnIndex("about_app_content")) + "`&*" +
                    cursor.getString(cursor.getColumnIndex("about_app_content_2"));
            aboutModels.add(new AboutModel(model.getValue(), content, 2));
        } catch (Exception e) {
            Logger.d(logTag, e.getMessage());
        } finally {
            close();
        }
        return aboutModels;
    }

    @Override
    public ArrayList<AboutModel> getContent(AboutModel model) {
        // Entries are appended in page order: welcome letter, about us, about app, so a page's
        // position matches its order here.
        ArrayList<AboutModel> aboutModels = new ArrayList<>();
        Cursor cursor = null;

        try {
            open();

            cursor = mDatabase.rawQuery("select letter_content from tb_welcome_content", null);
            TBWebsiteModel.TextModel welcomeModel = TBConfiguration.getInstence(mContext).getAppConfig().getAboutEvent();
            // A section is added only when its configuration flag equals 1 and its table has at
            // least one row; only the first row is read.
            if (welcomeModel.getIs_active() == 1 && cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                aboutModels.add(new AboutModel(welcomeModel.getValue(), cursor.getString(cursor.getColumnIndex("letter_content")), 0));
            }

            if (cursor != null)
                cursor.close();
            cursor = mDatabase.rawQuery("select about_us_content from tb_aboutus", null);
            TBWebsiteModel.TextModel aboutUsModel = TBConfiguration.getInstence(mContext).getAppConfig().getAboutUs();
            if (aboutUsModel.getIs_active() == 1 && cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                aboutModels.add(new AboutModel(aboutUsModel.getValue(), cursor.getString(cursor.getColumnIndex("about_us_content")), 1));
            }

            if (cursor != null)
                cursor.close();
            cursor = mDatabase.rawQuery("select about_app_content,about_app_content_2 from tb_about_app", null);
            TBWebsiteModel.TextModel aboutAppModel = TBConfiguration.getInstence(mContext).getAppConfig().getAboutApp();
            // Unlike the other two sections, an active about-app section is always added, with
            // empty content when its table has no rows.
            if (aboutAppModel.getIs_active() == 1) {
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    String about_app_content = cursor.getString(cursor.getColumnIndex("about_app_content"));
                    String about_app_content_2 = cursor.getString(cursor.getColumnIndex("about_app_content_2"));

                    // The two columns are joined as "top`&*bottom" so one string can carry both
                    // parts; the adapter splits on the separator. Example: "A" and "B" give
                    // "A`&*B", only "B" gives "`&*B", only "A" gives "A`&*".
                    if (!TextUtils.isEmpty(about_app_content) && !TextUtils.isEmpty(about_app_content_2)) {
                        aboutModels.add(new AboutModel(aboutAppModel.getValue(),
                                about_app_content + "`&*" +
                                        about_app_content_2
                                , 2));
                    } else if (TextUtils.isEmpty(about_app_content) && TextUtils.isEmpty(about_app_content_2)) {
                        // With both parts empty the separator is left out, and the adapter then
                        // clears both text views.
                        aboutModels.add(new AboutModel(aboutAppModel.getValue(), "", 2));
                    } else if (TextUtils.isEmpty(about_app_content)) {
                        aboutModels.add(new AboutModel(aboutAppModel.getValue(), "" + "`&*" +
                                about_app_content_2
                                , 2));
                    } else {
                        aboutModels.add(new AboutModel(aboutAppModel.getValue(), about_app_content + "`&*" +
                                ""
                                , 2));
                    }

                } else {
                    aboutModels.add(new AboutModel(aboutAppModel.getValue(), "", 2));
                }
            }

        } catch (Exception e) {
            // Only the message is logged; the partly filled list is still returned below.
            Logger.d(logTag, e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
            close();
        }
        return aboutModels;
    }
}
