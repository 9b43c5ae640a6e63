/*
 * Uploads local image files to the photo gallery endpoint as one multipart POST while a progress
 * dialog is shown. doInBackground sends the user token as a bearer header, a "size_restriction"
 * part set to "1", then one file part per path, named photo_1, photo_2 and so on in param order.
 * The response body goes to serviceInterface.onComplete on the main thread before the dialog is
 * dismissed; file or HTTP I/O errors yield an empty string instead.
 */
package com.melmebex.photogallary;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.utility.TBUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.commons.io.FilenameUtils;

public class GallaryPhotosUploadTask extends
        AsyncTask<String, Integer, String> {
    public Context mContext;
    public ProgressDialog mProgressDialog;
    public ServiceInterface<String> serviceInterface;

    public GallaryPhotosUploadTask(Context context, ServiceInterface<String> serviceInterface) {
        this.mContext = context;
        this.serviceInterface = serviceInterface;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // mContext must be an Activity context for the dialog window to be shown.
        mProgressDialog = ProgressDialog.show(mContext, null, "Uploading Image");
    }

    @Override
    public String doInBackground(String... params) {
        try {
            String token = ((TBApplication) mContext.getApplicationContext()).getUserToken();
            PostMethod filePost = new PostMethod(mContext.getString(R.string.server_url) + mContext.getString(R.string.photoGalleryUpload));
            filePost.addRequestHeader("Authorization", "Bearer " + token);

            HttpClient client = new HttpClient();
            // 100000 ms, so connecting may wait up to 100 seconds; this limits only connection
            // setup.
            client.getHttpConnectionManager().getParams()
                    .setConnectionTimeout(100000);

            ArrayList<FilePart> fileParts = new ArrayList<FilePart>();
            int i = 1;
            for (String imgPath : params) {
                // Splits at the last "/": "/sdcard/DCIM/a.jpg" gives fileName "a.jpg" and filePath
                // "/sdcard/DCIM/"; a path without "/" makes fileName the whole string and filePath
                // empty.
                String fileName = imgPath.substring(imgPath.lastIndexOf("/") + 1);
                String filePath = imgPath.substring(0, imgPath.lastIndexOf("/") + 1);

                // A missing file makes FilePart throw FileNotFoundException, which aborts the
                // whole upload.
                FilePart fp = new FilePart("photo_" + (i++), new File(filePath, FilenameUtils.getName(fileName)));
                fp.setContentType("multipart/mixed");
                // A null charset leaves the charset parameter out of this part's header.
                fp.setCharSet(null);
                fileParts.add(fp);
            }

            // first part is the size restriction flag, followed by the photos
            Part[] parts = new Part[fileParts.size() + 1];
            // With no params only this size_restriction part is sent.
            parts[0] = new StringPart("size_restriction", "1");
            int j = 1;
            Iterator<FilePart> itr = fileParts.iterator();
            while (itr.hasNext()) {
                FilePart filePart = itr.next();
                parts[j++] = filePart;
            }

            MultipartRequestEntity mpre = new MultipartRequestEntity(parts, filePost.getParams());
            filePost.setRequestEntity(mpre);
            String responseString = TBUtils.executeForBody(client, filePost);

            Log.e("httpPost", "Response status: " + responseString);
            return responseString;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The listener gets this empty string just like a reply.
        return "";
    }

    @Override
    public void onPostExecute(String result) {
        super.onPostExecute(result);

        serviceInterface.onComplete(result);
        mProgressDialog.dismiss();

    }

}
