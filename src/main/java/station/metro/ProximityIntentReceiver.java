package station.metro;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.util.Log;

/**
 * This class sets a notification when destination is close.
 */
public class ProximityIntentReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Station name stored by StationActivity.setStation under the key "STATION" in the
		// "station" preferences file; "Destination" is used when nothing was stored.
		String station = getStation(context);

		// Get the notification ready
		String ns = Context.NOTIFICATION_SERVICE;
		String ticker = "Summary from Wake Up";
		String title = " Wake Up !!!!";
		String text = " Close to " + station;
		PendingIntent pIntent = PendingIntent.getActivity(context, 0, new Intent(), 0);
		Notification mNotification = new Notification(R.drawable.ic_stat_notify, ticker, System.currentTimeMillis());
		mNotification.setLatestEventInfo(context, title, text, pIntent);
		mNotification.flags = Notification.FLAG_AUTO_CANCEL;
		mNotification.number++;

		// Get the notification manager ready
		NotificationManager mNotifyManager = (NotificationManager) context.getSystemService(ns);

		// Fire notification
		mNotifyManager.notify(mNotification.number, mNotification);

		// Vibrate
		Vibrator vi = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// Ten pulses, each a 500 ms vibration followed by a 1000 ms sleep, run on their own thread
		// so that onReceive returns at once.
		new Thread()
		{
			public void run()
			{
				for (int i = 0; i < 10; i++)
				{
					vi.vibrate(500);
					try
					{
						Thread.sleep(1000);
					} catch (InterruptedException e)
					{
						// An interrupted sleep is only logged and the loop carries on with the next pulse.
						Log.e(StationConstants.TAG, e.toString());
					}
				}
			}
		}.start();
	}

	private String getStation(Context context)
	{
		SharedPreferences currentPre = context.getSharedPreferences(StationConstants.COMM_RREF,
				Activity.MODE_PRIVATE);
		String station = currentPre.getString("STATION", "Destination");

		return station;
	}
}
