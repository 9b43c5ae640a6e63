/*
 * Static app helpers: alert dialogs, string escaping and bracket-tag-to-HTML conversion, typed
 * SharedPreferences access, date and time Bundles and Intents, package version lookup,
 * connectivity and screen-size checks, file lookup and download, and relative-time text. Every
 * preference overload funnels into the Object-typed getPreferences and addPreferences, which
 * choose the typed SharedPreferences call from the runtime type of the value. "Global" overloads
 * always use the "melmebex_pref" file. The others use the file named by the application's
 * getCurrPrefName(), so the Context's application context must be a TBApplication. The only shared
 * state is a lazily created SecureRandom.
 */
package com.melmebex.utility;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;

import androidx.preference.PreferenceManager;

import com.nostra13.universalimageloader.utils.IoUtils;
import com.melmebex.app.TBApplication;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.io.FilenameUtils;

public class TBUtils {
	private static final String TAG = "TBUtils";
	
    /**
     * Null until the first getNextRandomBoolean call creates it.
     */
    public static SecureRandom secureRandom = null; // Use this in case if you have to get Random boolean
    
	/**
	 * The dialog is created but not shown; the caller must call show(). OK is the only button and
	 * is wired to the given listener.
	 */
	public static AlertDialog getAlertDialog(Context context, String title, String msg, android.content.DialogInterface.OnClickListener onClickListener)
	{
		AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
		alertbox.setPositiveButton("OK", onClickListener);
		
		alertbox.setIcon(android.R.drawable.ic_dialog_alert);
		alertbox.setTitle(title);
		alertbox.setMessage(msg);
		AlertDialog alertDialog = alertbox.create();
		return alertDialog;
	}
	
	public static AlertDialog getNoInternetDialog(Context context)
	{
		AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
		alertbox.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
				// OK just cancels the dialog.
				dialog.cancel();
		        }
		    });
		
		AlertDialog alertDialog = alertbox.create();
		// Icon, title and message are set on the created dialog instead of the builder.
		alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
		alertDialog.setTitle("No Internet");
		alertDialog.setMessage("Intetnet connection is required.");
		return alertDialog;
	}
	

	/**
	 * Returns its input unchanged.
	 */
	public static String dummyEncodeData1(final String dataToEncode)
	{
		return dataToEncode;
	}
	
	public static String encodingData(final String dataToEncode)
	{
		String encodedData = dataToEncode;
		try 
		{
			// Plus signs become spaces before URL-encoding, and URLEncoder writes spaces as "+".
			// So "a+b c" becomes "a+b+c". If encoding throws, the string with pluses already
			// replaced is returned.
			encodedData = dataToEncode.replace("+", " ");
			encodedData = URLEncoder.encode(encodedData, "utf-8");			
		}		
		catch (UnsupportedEncodingException e) 
		{
			Logger.d(TAG, e.getMessage());
		}		
		return encodedData;
	}
	
	public static String encodeSpecialChars(String string) {
        // The input must be non-null. Single quotes are doubled, double quotes are
        // backslash-escaped and newlines become <br/>. Example: it's "x" becomes it''s \"x\".
        string = string.replace("'", "''");
        string = string.replace("\"", "\\\"");
        string = string.replace("\n", "<br/>");
        return string;
    }

    public static String replacesRectBrackets(String code){
        // The escaped angle brackets are decoded first, so &lt;li&gt; becomes <li> and is caught
        // by the <li> rules further down.
        code = code.replace("&lt;", "<");
        code = code.replace("&gt;", ">");
        code = code.replace("[i]", "<i>");
        code = code.replace("[/i]", "</i>");
        code = code.replace("[I]", "<I>");
        code = code.replace("[/I]", "</I>");
        code = code.replace("[b]", "<b>");
        code = code.replace("[/b]", "</b>");
        code = code.replace("[B]", "<B>");
        code = code.replace("[/B]", "</B>");
        code = code.replace("[br]", "<br>");
        code = code.replace("[br/]", "<br/>");
        code = code.replace("[br /]", "<br />");
        code = code.replace("[/br]", "</br>");
        code = code.replace("[BR]", "<BR>");
        code = code.replace("[/BR]", "</BR>");
        code = code.replace("[BR/]", "<BR/>");
        code = code.replace("[BR /]", "<BR />");
        code = code.replace("[ul]", "<br><ul>");
        code = code.replace("[/ul]", "</ul>");
        code = code.replace("[UL]", "<BR><UL>");
        code = code.replace("[/UL]", "</UL>");
        // List items, in bracket or angle form and in either case, become the bullet character
        // reference &#8226, and their closing tags become line breaks.
        code = code.replace("[LI]", "&#8226");
        code = code.replace("<LI>", "&#8226");
        code = code.replace("[/LI]", "<br>");
        code = code.replace("</LI>", "<br>");
        code = code.replace("[li]", "&#8226");
        code = code.replace("<li>", "&#8226");
        code = code.replace("[/li]", "<br>");
        code = code.replace("</li>", "<br>");
        // The specific tags are replaced before the catch-all bracket rules. Example:
        // "[url=x]t[/url]" becomes "[url=x]t</a>", then "<a href=x]t</a>", then "<a href=x>t</a>".
        code = code.replace("[/url]", "</a>");
        code = code.replace("[url", "<a href");
        // Every remaining square bracket becomes an angle bracket, so any bracket tag not listed
        // above still turns into an HTML-style tag.
        code = code.replace("]", ">");
        code = code.replace("[", "<");

        return code;
    }
    
	public static boolean addGlobalPreferences(String key, int object, Context context) 
	{	
		return addPreferences("melmebex_pref", key, object, context);
	}	
	
	public static int getGlobalPreferences(String key, int defaultValue, Context context) 
	{
		// Unboxes the Integer returned by getInt, because the default passed in is an Integer.
		return ((Integer) getPreferences("melmebex_pref", key, defaultValue, context)).intValue();
	}
	
	public static boolean addGlobalPreferences(String key, String value, Context context) 
	{		
		return addPreferences("melmebex_pref", key, value, context);
	}
	
	public static String getGlobalPreferences(String key, String defaultValue, Context context) 
	{
		return (String.valueOf(getPreferences("melmebex_pref", key, defaultValue, context)));
	}
	
	public static String getPreferences(String key, String defaultValue, Context context) 
	{		
		// The name of the current preference file comes from TBApplication. The cast fails if the
		// application is of another class.
		return String.valueOf(getPreferences(((TBApplication) context.getApplicationContext()).getCurrPrefName(), key, defaultValue, context));
	}
	
	public static boolean addPreferences(String key, String value, Context context) 
	{		
		return addPreferences(((TBApplication) context.getApplicationContext()).getCurrPrefName(), key, value, context);
	}
	
	public static Boolean getPreferences(String key, Boolean defaultValue, Context context) 
	{
		return ((Boolean) getPreferences(((TBApplication) context.getApplicationContext()).getCurrPrefName(), key, defaultValue, context)).booleanValue();
	}
	
	public static boolean addPreferences(String key, boolean object, Context context) 
	{	
		return addPreferences(((TBApplication) context.getApplicationContext()).getCurrPrefName(), key, object, context);
	}	
	
	public static int getPreferences(String key, int defaultValue, Context context) 
	{
		return ((Integer) getPreferences(((TBApplication) context.getApplicationContext()).getCurrPrefName(), key, defaultValue, context)).intValue();
	}

	public static boolean addPreferences(String key, int object, Context context) 
	{	
		return addPreferences(((TBApplication) context.getApplicationContext()).getCurrPrefName(), key, object, context);
	}
	
	/**
	 * The getter is chosen by the runtime type of defaultValue. Any other type, including null,
	 * falls back to getString with String.valueOf(defaultValue), so a null default reads back as
	 * "null". Mode 0 is MODE_PRIVATE.
	 */
	public static Object getPreferences(String currPrefName, String key, Object defaultValue, Context context) 
	{
		Object u_object = null;
	
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);		
		final String prefName = currPrefName;				
		final SharedPreferences pref = context.getSharedPreferences (prefName, 0);
					
		if (defaultValue instanceof java.lang.String) {			
			u_object = pref.getString(key, String.valueOf(defaultValue));
		}
		else if (defaultValue instanceof java.lang.Boolean) {
			u_object = pref.getBoolean(key, (Boolean) defaultValue);
		}
		else if (defaultValue instanceof java.lang.Integer) {
			u_object = pref.getInt(key, (Integer) defaultValue);
		}		
		else {
			u_object = pref.getString(key, String.valueOf(defaultValue));
		}

		return u_object;
	}
	
	/**
	 * Only String, Boolean and Integer values are written; other types add nothing. commit still
	 * runs, so the result only says whether that possibly empty edit was saved. commit writes to
	 * disk synchronously on the calling thread.
	 */
	public static boolean addPreferences(String currPrefName, String key, Object object, Context context) 
	{
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);		
		final String prefName = currPrefName;				
		final SharedPreferences pref = context.getSharedPreferences (prefName, 0);
		
		final SharedPreferences.Editor prefEditor = pref.edit();
		
		if (object instanceof java.lang.String) {						
			prefEditor.putString(key, String.valueOf(object));
		}
		else if (object instanceof java.lang.Boolean) {
			prefEditor.putBoolean(key, (Boolean) object);
		}
		else if (object instanceof java.lang.Integer) {
			prefEditor.putInt(key, (Integer) object);
		}
		return prefEditor.commit();
	}

	/**
	 * Returns null if the package cannot be found.
	 */
	public static String getAppVersion(Context context)
	{
		String version;
		
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0 ).versionName;
		}
		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}

		return version;
	}
	
	/**
	 * Unlike getAppVersion, a lookup failure here is rethrown as a RuntimeException.
	 */
	public static int getAppVersionCode(Context context) {
	    try {
	        PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
	        return pInfo.versionCode;
	    } catch (PackageManager.NameNotFoundException e) {
	        throw new RuntimeException("Could not get package name: " + e);
	    }
	}
	
	/**
	 * Readers must use the same key names: "year", "monthOfYear" and "dayOfMonth".
	 */
	public static Bundle getDateBundle(int year, int monthOfYear, int dayOfMonth)
	{
		Bundle b = new Bundle();
		b.putInt("year", year);
		b.putInt("monthOfYear", monthOfYear);
		b.putInt("dayOfMonth", dayOfMonth);
		return b;
	}
	
	public static Intent getDateIntent(int year, int monthOfYear, int dayOfMonth)
	{
		Intent i = new Intent();	
		i.putExtras(getDateBundle(year, monthOfYear, dayOfMonth));
		return i;
	}
	
	/**
	 * Readers must use the keys "hourOfDay" and "minute".
	 */
	public static Bundle getTimeBundle(int hourOfDay, int minute)
	{
		Bundle b = new Bundle();
		b.putInt("hourOfDay", hourOfDay);
		b.putInt("minute", minute);
		return b;
	}
	
	public static Intent getTimeIntent(int hourOfDay, int minute)
	{
		Intent i = new Intent();	
		i.putExtras(getTimeBundle(hourOfDay, minute));
		return i;
	}
		
	public static void removePrefsOnBasisOfString(String prefName,
			String ptrnStr, Context context) {

		// An empty pattern returns early. Every key contains the empty string, so without this
		// check it would match and remove every key.
		if (TextUtils.isEmpty(ptrnStr)) {
			return;
		}
		// Creating a handler on the Shared Preferences
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		SharedPreferences svPrefs = null;

		// A null prefName selects the application's current preference file.
		if (prefName == null) {
			prefName = ((TBApplication) context.getApplicationContext())
					.getCurrPrefName();
			svPrefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		} else {
			svPrefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		}
		// get the editor for the shared preferences;
		SharedPreferences.Editor prefEditor = svPrefs.edit();

		// Keys come from the getAll snapshot. Removals are staged on the editor and applied
		// together at commit.
		Map<String, ?> map = svPrefs.getAll();
		Set<String> keys = map.keySet();
		for (String key : keys) {
			if (key.contains(ptrnStr)) {
				prefEditor.remove(key);
			}
		}
		prefEditor.commit();
	}

	
	@TargetApi(11)
	public static void setActivatedCompat(Context context, View view, boolean activated) {
		// Runs only when the SDK is greater than HONEYCOMB (API 11), so nothing happens on API 11
		// itself or below.
		if ( Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB ) {
			view.setActivated( activated );
		}
	}
	
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true whenever there is an active network, whatever its connection state.
        return cm.getActiveNetworkInfo() != null;
    }
    
    public static Boolean getGlobalPreferences(String key, Boolean defaultValue, Context context){
		// Casts to Boolean without unboxing, so the Boolean from getBoolean is returned as is.
		return (Boolean) getPreferences("melmebex_pref", key, defaultValue, context);
	}
	
	public static boolean addGlobalPreferences(String key, boolean object, Context context){
		return addPreferences("melmebex_pref", key, object, context);
	}
    
    public static boolean isFileExists(Context context, String destPath, String fileName){

    	InputStream instream = null;
		try {
			// First tries fileName as an app asset; if it opens, the method returns true.
			instream = context.getAssets().open(fileName);
		} catch (IOException e1) {
			e1.printStackTrace();
			
		} 
		
		if(instream != null){
			IoUtils.closeSilently(instream);
			return true;
		}
		
		// Plain concatenation, so destPath needs a trailing separator. Example: "/data/x/" +
		// "a.png".
		File file = new File(destPath+fileName);		
		return file.exists();
    	
    }
    
    /**
     * Adds one postal-address row for the raw contact inserted at rawContactIndex in ops. The
     * street is "address1 address2", or whichever of the two is set; city, region, postcode and
     * country go into the same row. Empty parts are left out, and with no part at all no row is
     * added.
     */
    public static void addPostalAddress(ArrayList<ContentProviderOperation> ops, int rawContactIndex,
            String address1, String address2, String city, String region, String postcode, String country) {
        String street = TextUtils.isEmpty(address1) ? address2
                : TextUtils.isEmpty(address2) ? address1 : address1 + " " + address2;
        String[] columns = {ContactsContract.CommonDataKinds.StructuredPostal.STREET,
                ContactsContract.CommonDataKinds.StructuredPostal.CITY,
                ContactsContract.CommonDataKinds.StructuredPostal.REGION,
                ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE,
                ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY};
        String[] values = {street, city, region, postcode, country};
        ContentProviderOperation.Builder postal = ContentProviderOperation
                .newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.CommonDataKinds.StructuredPostal.RAW_CONTACT_ID,
                        rawContactIndex)
                .withValue(ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
        boolean hasPostal = false;
        for (int i = 0; i < columns.length; i++) {
            if (!TextUtils.isEmpty(values[i])) {
                postal.withValue(columns[i], values[i]);
                hasPostal = true;
            }
        }
        if (hasPostal) {
            ops.add(postal.build());
        }
    }

    /**
     * Runs the request and returns its response body as a string. The connection is released on
     * every path, also when the request throws.
     */
    public static String executeForBody(HttpClient client, HttpMethod method) throws IOException {
        try {
            client.executeMethod(method);
            return method.getResponseBodyAsString();
        } finally {
            method.releaseConnection();
        }
    }

    /**
     * Blocking network and file I/O, so it must not run on the main thread. Returns false on a
     * malformed URL, a missing file or any other IOException, and true once all bytes are copied.
     */
    public static boolean downloadImageFile(final String inputURL, final String destPath, final String fileName) {

        try{
            final URL url = new URL(inputURL);
            // FilenameUtils.getName strips any directory part, so "../img/a.png" is saved as a.png
            // inside destPath.
            final File file = new File(destPath, FilenameUtils.getName(fileName));

            long startTime = System.currentTimeMillis();
            Logger.d(TAG, "Starting download......from " + url);

        /* Open a connection to that URL. */
            final URLConnection ucon = url.openConnection();

        /* Define InputStreams to read from the URLConnection. */
            final InputStream is = ucon.getInputStream();
            final BufferedInputStream bis = new BufferedInputStream(is);
        /* Copy all bytes from the connection into the file. */
            FileOutputStream outstream = null;
            try {
                outstream = new FileOutputStream(file);
                IoUtils.copyStream(bis, outstream, null);

                outstream.close();
            } finally {
                IoUtils.closeSilently(outstream);
                IoUtils.closeSilently(bis);
            }
            // Elapsed milliseconds are integer-divided, so a download under one second logs 0 sec.
            Logger.d(TAG, "Download Completed in" + ((System.currentTimeMillis() - startTime) / 1000) + " sec");

            return true;
        }
        catch(final MalformedURLException e) {
            Logger.d(TAG, e.getMessage());
            return false;
        }
        catch(final FileNotFoundException e){
            Logger.d(TAG, e.getMessage());
            return false;
        }
        catch(final IOException e){
            Logger.d(TAG, e.getMessage());
            return false;
        }
    }
        
    public static boolean isTablet(Context context)
    {
        // Masks out the screen-size bits. LARGE or any larger size class counts as a tablet.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
    
    /**
	 * Returns a random boolean from a lazily created {@link SecureRandom}.
	 */
    public static boolean getNextRandomBoolean() {
    	if( secureRandom == null ) {
    		secureRandom = new SecureRandom();
    	}
    	return secureRandom.nextBoolean();
	}

    /**
     * mDate must be non-null. Returns null for future dates and for dates at or before the epoch.
     */
    public static String getTimeAgo(Date mDate) {
    	long time = mDate.getTime();
    	long now = System.currentTimeMillis();
    	
        Calendar cal = Calendar.getInstance();
        cal.clear();
        TimeZone timeZone = TimeZone.getTimeZone("America/New_York");
        cal.setTimeZone(timeZone);
        cal.setTime(mDate);

    	if (time > now || time <= 0) {
            return null;
        }
    	
        final long diff = now - time;
        // Example thresholds: 125 s gives "2 minutes ago", 70 min gives "An hour ago" and 150 min
        // gives "2 hours ago", since whole units are floored. 30 h gives "Yesterday"; 48 h or more
        // falls through to a date.
        if (diff < 60 * 1000) {
            return "Just now";
        } else if (diff < 2 * 60 * 1000) {
            return "Minute ago";
        } else if (diff < 50 * 60 * 1000) {
            return diff / (60 * 1000) + " minutes ago";
        } else if (diff < 90 * 60 * 1000) {
            return "An hour ago";
        } else if (diff < 24 * 60 * 60 * 1000) {
            return diff / (60 * 60 * 1000) + " hours ago";
        } else if (diff < 48 * 60 * 60 * 1000) {
        	return "Yesterday";
        } else {
            // Formats in the device's default time zone and locale.
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy");
            return sdf.format(mDate);
        }
    }

}
