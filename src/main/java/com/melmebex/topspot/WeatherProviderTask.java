/*
 * Fetches the weather feed for the configured location off the main thread, collects the text of
 * every title and description element, and returns three entries through the callback.
 * doInBackground sends the request and fills titles and descriptions through parseFeed.
 * onPostExecute then runs on the main thread and builds the model list from them, and the failed
 * flag carries the outcome between the two steps.
 */
package com.melmebex.topspot;

import android.content.Context;
import android.os.AsyncTask;

import com.squareup.okhttp.Response;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.network.HttpClient;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WeatherProviderTask extends AsyncTask<Void, Void, Void> {

    public Context context;
    public ArrayList<String> titles;
    public ArrayList<String> descriptions;
    /**
     * Starts true, so any path that does not finish parsing reports failure.
     */
    public boolean failed = true;
    public final String logTag = WeatherProviderTask.class.getName();

    public ServiceInterface<ArrayList<WeatherInfoModel>> callback;

    public WeatherProviderTask(Context context, ServiceInterface<ArrayList<WeatherInfoModel>> callback) {
        this.context = context;
        this.callback = callback;
        titles = new ArrayList<String>();
        descriptions = new ArrayList<String>();
    }

    @Override
    public Void doInBackground(final Void... params) {
        try {
            // The configured weather URL with the location code appended directly; no separator is
            // added here.
            String url = TBConfiguration.getInstence(context).getPathConfig().getWeather_url()
                    + TBConfiguration.getInstence(context).getLocationCode();

            Logger.d(logTag, "Weather URL" + url);
            // Sent as a POST with a null body, passing 20000 to HttpClient. Any exception here or
            // while reading the body is caught below and marks the task as failed.
            Response response = HttpClient.POST(url, null, 20000);
            try {
                boolean parsed = parseFeed(new BufferedInputStream(response.body().byteStream()));
                failed = !parsed;
            } finally {
                response.body().close();
            }

        } catch (Exception e) {
            failed = true;
            Logger.e(logTag, e.getMessage());
        }
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (failed) {
            // Failure is reported as null, which the caller can tell apart from an empty list.
            callback.onComplete(null);
        } else {

            ArrayList<WeatherInfoModel> array = new ArrayList<WeatherInfoModel>();
            // Needs at least five titles and as many descriptions as titles; otherwise an empty
            // list is returned. For example, seven of each give entries 2, 3 and 4, while four
            // titles, or six titles with five descriptions, give an empty list.
            if (titles.size() >= 5 && titles.size() == descriptions.size()) {
                // skip the first two feed entries and take the next three
                for (int i = 2; i < 5; i++) {
                    WeatherInfoModel model = new WeatherInfoModel();
                    model.setTitle(titles.get(i));
                    model.setDescription(descriptions.get(i));
                    array.add(model);
                }
            }
            callback.onComplete(array);
        }
    }

    /**
     * Parses the whole stream as XML and appends the text of title and description elements to the
     * lists; returns false if building or parsing fails.
     */
    public final boolean parseFeed(InputStream inputStream) {
        try {
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();

            try {
                String FEATURE = null;
                // Turns off DOCTYPE declarations, external entities, XInclude and entity
                // expansion. If the parser rejects one of these settings, the error is logged, the
                // settings after it are skipped, and parsing still goes ahead.
                FEATURE = "http://apache.org/xml/features/disallow-doctype-decl"; dbFactory

                        .setFeature(FEATURE, true);
                FEATURE = "http://xml.org/sax/features/external-general-entities";

                dbFactory.setFeature(FEATURE, false);
                FEATURE = "http://xml.org/sax/features/external-parameter-entities";

                dbFactory.setFeature(FEATURE, false);

                dbFactory.setXIncludeAware(false); dbFactory
                        .setExpandEntityReferences(false);
            } catch (Exception e) {
                Logger.e(logTag, e.toString());
            }

            // the builder is created after the features are set so that they apply to it
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            dBuilder.isValidating();

            Document doc = dBuilder.parse(inputStream);

            doc.getDocumentElement().normalize();
            // "*" matches every element, so title and description elements at any depth are
            // collected in the order they appear.
            NodeList nList = doc.getElementsByTagName("*");
            String Currentnodevalue = new String();
            Node value;
            String Currentnode = new String();
            for (int i = 0; i < nList.getLength(); i++) {
                // The first child's value is the text for a text child and null for an element
                // child; an element with no children gives a null node here.
                value = nList.item(i).getChildNodes().item(0);
                Currentnode = nList.item(i).getNodeName();
                if (value != null) {
                    Currentnodevalue = value.getNodeValue();
                } else {
                    Currentnodevalue = "";
                }
                if (Currentnodevalue != null || Currentnode != null) {
                    if ("title".equalsIgnoreCase(Currentnode)) {
                        // you have current title
                        titles.add(Currentnodevalue);
                    } else if ("description".equalsIgnoreCase(Currentnode)) {
                        descriptions.add(Currentnodevalue);
                    }

                }
            }
            return true;
        } catch (Exception e) {
            Logger.e(logTag, e.getMessage());
            return false;
        }
    }

}
