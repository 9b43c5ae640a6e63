/*
 * Every two minutes, reads the active advertisements from the database and tells observers which
 * ones are now due and not yet recorded as shown. Call startAdsTask first: it stores the context,
 * builds the DatabaseHandler and starts the Timer whose AdsCheckTask does the scan. The scan runs
 * on the timer's background thread. Observers therefore get the single ArrayList of due ads on
 * that thread, and stopAdsTimer ends the schedule.
 */
package com.melmebex.artwork;

import android.content.Context;
import android.text.TextUtils;

import com.melmebex.app.TBApplication;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Observable;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class AdvertiseObservable extends Observable {

	public String TAG = AdvertiseObservable.class.getName();
	public DatabaseHandler databaseHandler;

	public Context context;
	public Timer timer;
	/**
	 * The format has no seconds field, so parsing stops after the minutes and any trailing seconds
	 * text is ignored.
	 */
	public String dateFormat = "yyyy-MM-dd" + " " + "HH:mm";

	public void clearObservable() {
		clearChanged();
	}

	public void startAdsTask(Context context) {
		this.context = context;
		databaseHandler = new DatabaseHandler(context);

		// A cancelled Timer cannot be scheduled again, so any earlier one is cancelled and a new
		// one made; calling this twice never leaves two checks running.
		if (timer != null) {
			timer.cancel();
			timer.purge();
		}

		timer = new Timer();
		// The first check runs after 2000 ms, then every 1000*60*2 = 120000 ms.
		timer.schedule(new AdsCheckTask(), 2000, 1000*60*2);

	}

	public void stopAdsTimer() {
		if (timer != null) {
			timer.cancel();
			timer.purge();
		}
	}

	public class AdsCheckTask extends TimerTask {

		@Override
		public void run() {
			// Nothing is checked until the application has a non-empty getUserId_2 value.
			if (!TextUtils.isEmpty(((TBApplication) context.getApplicationContext()).getUserId_2())) {

				ArrayList<ArtworkImageModel> models = databaseHandler.getActiveAdvertise();

				if (!models.isEmpty()) {

					ArrayList<ArtworkImageModel> advertise = new ArrayList<ArtworkImageModel>();

					for (ArtworkImageModel model : models) {
						SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
						try {
							// floor_plan_name holds the date (yyyy-MM-dd), banner_name the time
							// (HH:mm) and banner_link the zone abbreviation; a ParseException
							// skips only this model.
							Date date = sdf.parse(model.getFloor_plan_name() + " " + model.getBanner_name());

							String timeZoneStr = model.getBanner_link();

							String[] time = model.getBanner_name().split(":");
							final String[] yearMonDay = model.getFloor_plan_name().split("-");
							Calendar cal = new GregorianCalendar(Integer.valueOf(yearMonDay[0]),
									Integer.valueOf(yearMonDay[1]) - 1, Integer.valueOf(yearMonDay[2]));

							// America/Belize is kept when the abbreviation matches neither the
							// fixed table below nor any available zone's short name.
							TimeZone timeZone = TimeZone.getTimeZone("America/Belize");
							Logger.d("Timezone", timeZone.toString());
							if ("PST".equalsIgnoreCase(timeZoneStr)) {
								timeZone = TimeZone.getTimeZone("GMT-8:00");
							} else if ("PDT".equalsIgnoreCase(timeZoneStr)) {
								timeZone = TimeZone.getTimeZone("GMT-7:00");
							} else if ("CDT".equalsIgnoreCase(timeZoneStr)) {
								timeZone = TimeZone.getTimeZone("GMT-5:00");
							} else if ("EDT".equalsIgnoreCase(timeZoneStr)) {
								timeZone = TimeZone.getTimeZone("GMT-4:00");
							} else if ("EST".equalsIgnoreCase(timeZoneStr)) {
								timeZone = TimeZone.getTimeZone("GMT-5:00");
							} else if ("CST".equalsIgnoreCase(timeZoneStr)) {
								timeZone = TimeZone.getTimeZone("GMT-6:00");
							} else if ("MDT".equalsIgnoreCase(timeZoneStr)) {
								timeZone = TimeZone.getTimeZone("GMT-6:00");
							} else if ("HAST".equalsIgnoreCase(timeZoneStr)) {
								timeZone = TimeZone.getTimeZone("GMT-10:00");
							} else if ("HST".equalsIgnoreCase(timeZoneStr)) {
								timeZone = TimeZone.getTimeZone("GMT-10:00");
							} else if ("HADT".equalsIgnoreCase(timeZoneStr)) {
								timeZone = TimeZone.getTimeZone("GMT-9:00");
							} else if ("HDT".equalsIgnoreCase(timeZoneStr)) {
								timeZone = TimeZone.getTimeZone("GMT-9:00");
							} else if ("AST".equalsIgnoreCase(timeZoneStr)) {
								timeZone = TimeZone.getTimeZone("GMT-4:00");
							} else if ("ADT".equalsIgnoreCase(timeZoneStr)) {
								timeZone = TimeZone.getTimeZone("GMT-3:00");
							} else if ("CEST".equalsIgnoreCase(timeZoneStr)) {
								timeZone = TimeZone.getTimeZone("GMT+2:00");
							} else if ("GMT".equalsIgnoreCase(timeZoneStr)) {
								timeZone = TimeZone.getTimeZone("GMT+0:00");
							} else if ("CET".equalsIgnoreCase(timeZoneStr) || "BST".equalsIgnoreCase(timeZoneStr)) {
								timeZone = TimeZone.getTimeZone("GMT+1:00");
							} else {
								// Look up a zone whose short name matches; keep the default if none does
								String[] timeZones = TimeZone.getAvailableIDs();
								for (String id : timeZones) {
									// A candidate zone is kept only if its daylight short name
									// matches; otherwise the previous zone is restored, so no
									// match leaves the default.
									TimeZone previousZone = timeZone;
									timeZone = TimeZone.getTimeZone(id);
									if (timeZone.getDisplayName(true, TimeZone.SHORT).equalsIgnoreCase(timeZoneStr)) {
										break;
									}
									timeZone = previousZone;
								}
							}
							Logger.d("Timezone New", timeZone.toString());

							cal.setTimeZone(timeZone);
							cal.set(Calendar.HOUR_OF_DAY, Integer.valueOf(time[0]));
							cal.set(Calendar.MINUTE, Integer.valueOf(time[1]));
							cal.set(Calendar.SECOND, 0);
							cal.set(Calendar.MILLISECOND, 0);

							// The current wall-clock fields in the ad's zone are formatted and
							// parsed with the same device-zone sdf as the ad time. The comparison
							// below is therefore between two readings in that zone: 14:00 PDT
							// counts as past once it is after 14:00 at GMT-7:00, whatever the
							// device zone.
							Calendar now = Calendar.getInstance(timeZone);

							Date nowDate = sdf.parse(now.get(Calendar.YEAR)
									+ "-" + String.format("%02d", (now.get(Calendar.MONTH) + 1))
									+ "-" + String.format("%02d", now.get(Calendar.DAY_OF_MONTH))
									+ " " + String.format("%02d", now.get(Calendar.HOUR_OF_DAY))
									+ ":" + String.format("%02d", now.get(Calendar.MINUTE))
									+ ":" + String.format("%02d", now.get(Calendar.SECOND)));

							// The key is the hashCode of image name, date and time joined by
							// spaces, so the same image rescheduled to another time counts as new.
							if (date.before(nowDate) && !TBUtils.getGlobalPreferences("PREF_SHOWN_ADS", "", context)
									.contains("" + (model.getImage_name() + " " + model.getFloor_plan_name() + " " + model.getBanner_name()).hashCode())) {
								Logger.d(TAG, "Past ad..");
								advertise.add(model);
							} else {
								Logger.d(TAG, "Future ad or already shown..");
							}

						} catch (ParseException e) {
							e.printStackTrace();
						}
					}

					if (!advertise.isEmpty()) {
						Logger.d(TAG, "Advertise available..");
						// Without setChanged, notifyObservers would do nothing.
						setChanged();
						notifyObservers(advertise);
					}
				}

			}
		}
	}

}
