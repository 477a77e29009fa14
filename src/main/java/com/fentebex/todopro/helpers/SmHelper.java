/*
 * Sets up an ad banner and decides in the background whether to start loading ads. The constructor
 * reads the publisher and ad-space ids from a raw properties resource. It also attaches a listener
 * that hides the banner when an ad fails and shows it when one arrives. help asks a content
 * provider for the type of a licence URI and compares the answer with the device's Android ID.
 * When they don't match, ads start only after a one-week delay counted from the first such check,
 * stored in the "sd" preference.
 */
package com.fentebex.todopro.helpers;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;

import com.fentebex.todopro.R;
import com.smaato.SOMA.AdDownloader;
import com.smaato.SOMA.AdListener;
import com.smaato.SOMA.ErrorCode;
import com.smaato.SOMA.SOMABanner;
import com.smaato.SOMA.SOMAReceivedBanner;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class SmHelper implements Helper {
	private static SmHelper instance;
	private Context context;
	private int spaceId;
	private int pubId;
	private SOMABanner banner;
	private SharedPreferences preferences;

	public SmHelper(Context context, SOMABanner banner) {
		super();

		this.context = context;
		this.banner = banner;
		preferences = PreferenceManager.getDefaultSharedPreferences(context);

		InputStream is = context.getResources().openRawResource(R.raw.sm);
		Properties properties = new Properties();
		try {
			properties.load(is);
		} catch (IOException e) {
			// A missing or unreadable config file makes construction fail.
			throw new RuntimeException("Unable to open RAW config file");
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				// Nothing more to release.
			}
		}
		// Both keys must be present and numeric. Otherwise Integer.parseInt throws
		// NumberFormatException, including when the value is null.
		pubId = Integer.parseInt(properties.getProperty("pub_id"));
		spaceId = Integer.parseInt(properties.getProperty("space_id"));

		banner.addAdListener(new AdListener() {

			public void onFailedToReceiveAd(AdDownloader adDownloader,
					ErrorCode errorCode) {
				// Visibility is only changed when it differs, so repeated callbacks leave the
				// banner as it is.
				if (SmHelper.this.banner.getVisibility() == View.VISIBLE) {
					SmHelper.this.banner.setVisibility(View.GONE);
				}
			}

			public void onReceiveAd(AdDownloader adDownloader, SOMAReceivedBanner receivedBanner) {
				if (SmHelper.this.banner.getVisibility() == View.GONE) {
					SmHelper.this.banner.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	public int getPubId() {
		return pubId;
	}

	public int getSpaceId() {
		return spaceId;
	}

	@Override
	public void help() {
		new AsyncTask<String, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(String... params) {
				boolean isVersionCode = false;

				ContentResolver cr = context.getContentResolver();
				if (cr == null) {
					isVersionCode = false;
				} else {
					try {
						String appName = params[0];
						String uriStr = String.format("content://%s/lic",
								appName);
						Uri licence = Uri.parse(uriStr);
						String version = cr.getType(licence);

						String androidId = Settings.Secure.getString(cr,
								Settings.Secure.ANDROID_ID);
						// A null type or any mismatch with the Android ID counts as not licensed.
						// Any exception in this block, such as from an absent provider, counts the
						// same way.
						if (version != null && version.equals(androidId)) {
							isVersionCode = false;
						} else {
							isVersionCode = true;
						}

					} catch (Exception e) {
						e.printStackTrace();
						isVersionCode = true;
					}
					if (isVersionCode) {
						// -1 means no start time has been stored yet. The first unlicensed check
						// stores now plus one week (604,800,000 ms) and still returns false. Later
						// checks return true once that time has passed.
						long showDate = preferences.getLong("sd", -1L);
						if (showDate == -1) {
							long WEEK = 7 * 24 * 60 * 60 * 1000;
							showDate = System.currentTimeMillis() + WEEK;
							preferences.edit().putLong("sd", showDate).commit();
							isVersionCode = false;
						} else {
							if (showDate < System.currentTimeMillis()) {
								isVersionCode = true;
							} else {
								isVersionCode = false;
							}
						}
					}
				}
				return isVersionCode;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				// Only a true result configures the banner ids and starts auto-refreshing loads.
				if (result) {
					SmHelper.this.banner.setPublisherId(SmHelper.this.getPubId());
					SmHelper.this.banner.setAdSpaceId(SmHelper.this.getSpaceId());
					SmHelper.this.banner.setAutoRefresh(true);
					SmHelper.this.banner.asyncLoadNewBanner();
				}
				super.onPostExecute(result);
			}
		}.execute("com.fentebex.todoproadremove.infoprovider");
	}

}
