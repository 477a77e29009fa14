/*
 * The static refreshAllWidgets sends a WIDGET_ACTION_UPDATE broadcast to each of six widget
 * provider classes and is also called by the configuration screen. A service instance repeats it
 * from a background thread that only sleeps and posts, so the refresh itself runs on the handler's
 * thread until onDestroy stops it.
 */
package com.fentebex.todopro.widget;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

/**
 * While it lives, this service keeps redrawing all widgets on a timer, in addition to handling
 * intents.
 */
public class WidgetUtils extends IntentService {
	/**
	 * Milliseconds between refreshes; 60000 ms is one minute.
	 */
	private static final int SLEEP_TIME = 60000;
	/**
	 * Created when the service object is constructed, so it posts to that thread's looper, which
	 * for a service is the main thread.
	 */
	private Handler handler = new Handler();
	private Runnable refreshRunnable;
	private Thread refreshThread;
	
	public WidgetUtils() {
		super("WidgetUtils");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		refreshRunnable = new Runnable() {
			@Override
			public void run() {
				refreshAllWidgets();
			}
		};
		// Periodically posts a refresh of all widgets to the main thread
		refreshThread = new Thread() {
			@Override
			public void run() {
				while(true) {
					try {
						Thread.sleep(SLEEP_TIME);
					} catch (InterruptedException e) {
						// onDestroy stops the refreshes.
						return;
					}
					handler.post(refreshRunnable);
				}
			}
		};
		refreshThread.start();
	}

	@Override
	public void onDestroy() {
		// Interrupting ends the sleep loop; removing callbacks drops a refresh that was already
		// posted but has not yet run.
		refreshThread.interrupt();
		handler.removeCallbacks(refreshRunnable);
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		System.out.println();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	private void refreshAllWidgets() {
		refreshAllWidgets(WidgetUtils.this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return super.onBind(intent);
	}

	public static void refreshAllWidgets(Context context) {
		// Each provider class gets its own explicit broadcast. PendingIntents whose components
		// differ are distinct, so sharing request code 0 and flags 0 does not merge them, and a
		// failed send is logged while the loop goes on with the remaining classes.
		for (Class clazz : new Class[] {WidgetLarge.class, WidgetLarge44.class, WidgetLarge41.class, WidgetLarge42.class, WidgetLarge22.class, WidgetLarge55.class}) {
			
			Intent intent = new Intent(context, clazz);
			intent.setAction("WIDGET_ACTION_UPDATE");
			intent.putExtra("topass", 1);
			PendingIntent pendingUpdate = PendingIntent.getBroadcast(context, 0, intent, 0);

			try {
				pendingUpdate.send();
			} catch (PendingIntent.CanceledException e) {
				e.printStackTrace();
			}
		}

	}
}
