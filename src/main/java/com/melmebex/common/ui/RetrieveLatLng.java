package com.melmebex.common.ui;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.utility.Logger;

import java.util.List;

/**
 * Looks up the position of an address with the platform Geocoder. execute takes the address,
 * where "+" may stand for a space; the callback gets the first match, or null when there is none
 * or the lookup fails.
 */
public class RetrieveLatLng extends AsyncTask<String, Void, LatLng> {

	public final String TAG = RetrieveLatLng.class.getName();
	public Context context;
	public ServiceInterface<LatLng> callback;

	public RetrieveLatLng(Context context, ServiceInterface<LatLng> callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	public LatLng doInBackground(String... params) {
		try {
			Geocoder geocoder = new Geocoder(context);
			List<Address> addresses = geocoder.getFromLocationName(params[0].replace("+", " "), 1);
			if (addresses != null && !addresses.isEmpty()) {
				return new LatLng(addresses.get(0).getLatitude(), addresses.get(0).getLongitude());
			}
		} catch (Exception e) {
			Logger.e(TAG, "Geocoding failed: " + e.getMessage());
		}
		return null;
	}

	@Override
	public void onPostExecute(LatLng result) {
		if (callback != null) {
			callback.onComplete(result);
		}
	}
}
