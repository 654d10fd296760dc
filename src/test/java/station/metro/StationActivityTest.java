/*
 * Drives StationActivity end to end under Robolectric, with one JUnit test per job: launch and
 * first load, the GPS prompt, the mode buttons, the spinner cascade, setting and cancelling a
 * destination, the arrival alert and the menu items. Each test starts through launch(), which
 * builds the activity, finds its spinners and pin, and waits for the stop list. Helpers then click
 * views or dialog buttons and idle the main looper, so posted work and selection listeners run
 * before the assertions. In these tests position 0 of each spinner holds a placeholder (LINE,
 * DIRECTION, STATION), so real choices start at position 1.
 */
package station.metro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.ads.AdView;

/**
 * The app's jobs, each started from StationActivity as the launcher starts it, with
 * StationApplication, the real database and the shipped stop list.
 */
@RunWith(RobolectricTestRunner.class)
public class StationActivityTest
{
	/**
	 * The running application, which the destination test casts to StationApplication to reach the
	 * same database the activity uses.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	private StationActivity activity;

	private Spinner lineSpinner;

	private Spinner directionSpinner;

	private Spinner stationSpinner;

	private ImageView pin;

	/** Starts the activity and waits for the stop list, which loads off the UI thread. */
	private void launch() throws InterruptedException
	{
		activity = Robolectric.buildActivity(StationActivity.class).setup().get();
		lineSpinner = activity.findViewById(StationConstants.LINE_SPINNER);
		directionSpinner = activity.findViewById(StationConstants.DIRECTION_SPINNER);
		stationSpinner = activity.findViewById(StationConstants.STAION_SPINNER);
		pin = activity.findViewById(R.id.pinImage);
		// The check polls up to 500 times at 10 ms, about 5 seconds, and idles the main looper on
		// each pass so the load's result, posted back to the UI thread, can close the progress
		// dialog.
		for (int i = 0; i < 500 && progressShowing(); i++)
		{
			Thread.sleep(10);
			idle();
		}
		// A final idle runs whatever the dismissed dialog posted, such as the help dialog shown
		// after a first load.
		idle();
	}

	private static boolean progressShowing()
	{
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog instanceof ProgressDialog && dialog.isShowing())
				return true;
		return false;
	}

	private static void idle()
	{
		// Posted messages and spinner listeners run only when the paused main looper is idled, so
		// every action helper ends with this.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<String> items(Spinner spinner)
	{
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < spinner.getCount(); i++)
			items.add(spinner.getItemAtPosition(i).toString());
		return items;
	}

	private static void choose(Spinner spinner, int position)
	{
		spinner.setSelection(position);
		// Choosing a spinner item fires its listener only after idling, and that listener refills
		// the next spinner down.
		idle();
	}

	private static void tap(ImageView view)
	{
		view.performClick();
		idle();
	}

	private static void answerYes(String message)
	{
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The message is checked before clicking, so the test fails if a different question was
		// asked.
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Chooses the first line, direction and stop that the spinners offer for the mode. */
	private String chooseStop(int modeButton)
	{
		tap((ImageButton) activity.findViewById(modeButton));
		// Position 1 is the first real entry after the placeholder, and each choice must come
		// before the next spinner has items to choose.
		choose(lineSpinner, 1);
		choose(directionSpinner, 1);
		choose(stationSpinner, 1);
		return stationSpinner.getSelectedItem().toString();
	}

	private String setDestination(int modeButton)
	{
		String stop = chooseStop(modeButton);
		tap(pin);
		// The pin asks for confirmation, and the destination is only set once the positive button
		// is clicked.
		answerYes("Do you want to SET Destination?");
		return stop;
	}

	private NotificationManager notificationManager()
	{
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private static String title(Notification notification)
	{
		return notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
	}

	/** Keeps the proximity alerts that the location service holds, which Robolectric drops. */
	@Implements(LocationManager.class)
	public static class ProximityAlerts extends ShadowLocationManager
	{
		/**
		 * The list is static and shared by every test that uses this shadow, so a test must clear
		 * it before relying on its size.
		 */
		static final List<PendingIntent> alerts = new ArrayList<PendingIntent>();

		@Implementation
		protected void addProximityAlert(double latitude, double longitude, float radius, long expiration,
				PendingIntent intent)
		{
			alerts.add(intent);
		}

		@Implementation
		protected void removeProximityAlert(PendingIntent intent)
		{
			// A cancel removes the alert only when it passes a PendingIntent equal to the one that
			// was added.
			alerts.remove(intent);
		}
	}

	@Test
	public void launchShowsMainScreenOngoingNotificationAndBanner() throws Exception
	{
		launch();
		assertEquals("Transport Alarm",
				title(shadowOf(notificationManager()).getNotification(StationConstants.ONGOING_ID)));
		LinearLayout banner = activity.findViewById(R.id.banner);
		// The banner's first child must be the ad view the activity adds at start.
		assertTrue(banner.getChildAt(0) instanceof AdView);
		assertEquals("LINE", lineSpinner.getSelectedItem());
		assertEquals("DIRECTION", directionSpinner.getSelectedItem());
		assertEquals("STATION", stationSpinner.getSelectedItem());
	}

	@Test
	public void firstLaunchLoadsStopListAndSecondLaunchDoesNot() throws Exception
	{
		launch();
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// The progress dialog is the first dialog shown, which proves the stop list was loaded on
		// this launch.
		assertEquals("Initialising...", shadowOf((ProgressDialog) shown.get(0)).getMessage().toString());
		assertEquals("How To Use", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// The key's default here is true, so the check passes only if the activity actually stored
		// false after loading.
		assertFalse(app.getSharedPreferences("station", Context.MODE_PRIVATE).getBoolean("loading", true));

		int dialogs = shown.size();
		launch();
		// An unchanged dialog count shows that the second launch showed neither the progress nor
		// the help dialog, and the bus lines that follow come from the rows kept from the first
		// load.
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		tap((ImageButton) activity.findViewById(R.id.busButton));
		assertTrue(lineSpinner.getCount() > 1);
	}

	@Test
	public void gpsOffAtLaunchOffersLocationSettings() throws Exception
	{
		LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// Turning the GPS provider off before launch makes the activity offer its settings prompt.
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		launch();

		AlertDialog gps = null;
		// The GPS prompt is found by its message prefix, because the help dialog and others may
		// also have been shown.
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog instanceof AlertDialog && shadowOf((AlertDialog) dialog).getMessage().toString()
					.startsWith("For Best Performance You May Turn On GPS"))
				gps = (AlertDialog) dialog;
		assertEquals("Enable GPS", gps.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		gps.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void eachModeButtonFillsLinesAndSwitchesArt() throws Exception
	{
		launch();
		ImageButton train = activity.findViewById(R.id.trainButton);
		ImageButton tram = activity.findViewById(R.id.tramButton);
		ImageButton bus = activity.findViewById(R.id.busButton);

		List<String> seen = new ArrayList<String>();
		// Row b gives the expected art after tapping button b, and column i gives the art of
		// button i; after tapping tram (row 1), train and bus show mono art and tram shows colour.
		int[][] art = { { R.drawable.train_color, R.drawable.tram_mono, R.drawable.bus_mono },
				{ R.drawable.train_mono, R.drawable.tram_color, R.drawable.bus_mono },
				{ R.drawable.train_mono, R.drawable.tram_mono, R.drawable.bus_color } };
		ImageButton[] buttons = { train, tram, bus };
		for (int b = 0; b < 3; b++)
		{
			tap(buttons[b]);
			List<String> lines = items(lineSpinner);
			assertEquals("LINE", lines.get(0));
			// Each mode offers the placeholder and two lines, so the count is 3.
			assertEquals(3, lines.size());
			for (String line : lines.subList(1, lines.size()))
				assertFalse(line + " belongs to one mode", seen.contains(line));
			seen.addAll(lines.subList(1, lines.size()));
			for (int i = 0; i < 3; i++)
				assertEquals(art[b][i], shadowOf(buttons[i].getBackground()).getCreatedFromResId());
		}
	}

	@Test
	public void lineFillsDirectionsAndLinePlaceholderResets() throws Exception
	{
		launch();
		chooseStop(R.id.tramButton);
		// The chosen tram line gives the placeholder and two directions.
		assertEquals(3, directionSpinner.getCount());
		assertEquals("DIRECTION", directionSpinner.getItemAtPosition(0));

		choose(lineSpinner, 0);
		// Going back to the line placeholder clears the directions down to the placeholder and
		// also clears the stops.
		assertEquals(1, directionSpinner.getCount());
		assertEquals("DIRECTION", directionSpinner.getSelectedItem().toString());
		assertEquals("STATION", stationSpinner.getSelectedItem().toString());
		assertEquals(1, stationSpinner.getCount());
	}

	@Test
	public void directionFillsStopsAndDirectionPlaceholderResets() throws Exception
	{
		launch();
		chooseStop(R.id.trainButton);
		assertEquals("STATION", stationSpinner.getItemAtPosition(0));
		// More than three entries means the placeholder and at least three stops for this train
		// line and direction.
		assertTrue(stationSpinner.getCount() > 3);

		choose(directionSpinner, 0);
		assertEquals(1, stationSpinner.getCount());
		assertEquals("STATION", stationSpinner.getSelectedItem().toString());
		// Resetting the direction clears only the stops, and the directions for the chosen line
		// stay.
		assertTrue(directionSpinner.getCount() > 1);
	}

	@Test
	public void settingDestinationStoresStopAndAlert() throws Exception
	{
		launch();
		String stop = setDestination(R.id.busButton);

		assertEquals(stop + " is SET as destination", ShadowToast.getTextOfLatestToast());
		assertEquals(stop, app.getSharedPreferences("station", Context.MODE_PRIVATE).getString("STATION", null));
		// The expected coordinates come from the same lookup the activity uses, with the lowercase
		// mode name "bus" as the type, so the values must match to within 1e-9.
		String[] xy = ((StationApplication) app).getDataHelper().searchByKeyword(lineSpinner.getSelectedItem()
				.toString(), stop, "bus", directionSpinner.getSelectedItem().toString());
		assertEquals(Double.parseDouble(xy[0]), activity.destination.getLatitude(), 1e-9);
		assertEquals(Double.parseDouble(xy[1]), activity.destination.getLongitude(), 1e-9);
		// Once a destination is set, all three spinners are locked.
		assertFalse(lineSpinner.isEnabled() || directionSpinner.isEnabled() || stationSpinner.isEnabled());
		assertEquals(R.drawable.pin_color, shadowOf(pin.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void settingDestinationWithoutStopIsRefused() throws Exception
	{
		launch();
		// Only a mode is chosen, so the spinners still show their placeholders when the pin is
		// tapped.
		tap((ImageButton) activity.findViewById(R.id.trainButton));
		tap(pin);
		answerYes("Do you want to SET Destination?");

		assertEquals("Please Make Sure Your Destination", ShadowToast.getTextOfLatestToast());
		assertTrue(lineSpinner.isEnabled() && directionSpinner.isEnabled() && stationSpinner.isEnabled());
		assertEquals(R.drawable.pin_mono, shadowOf(pin.getDrawable()).getCreatedFromResId());
		assertNull(activity.destination);
	}

	@Test
	public void arrivalNotifiesAndVibrates() throws Exception
	{
		launch();
		String stop = setDestination(R.id.tramButton);

		long sent = System.currentTimeMillis();
		// The broadcast stands in for the proximity alert firing near the chosen stop.
		app.sendBroadcast(new Intent("station.metro.ProximityIntentReceiver"));
		idle();
		// The vibration pulses end after the receiver returns, so the broadcast must finish within
		// 5 seconds.
		assertTrue("the receiver returns before the pulses end", System.currentTimeMillis() - sent < 5000);

		Notification wakeUp = shadowOf(notificationManager()).getNotification(1);
		assertEquals(" Wake Up !!!!", title(wakeUp));
		assertEquals(" Close to " + stop, wakeUp.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertNotNull(shadowOf(wakeUp.contentIntent).getSavedIntent());
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		// The shadow vibrator records the length of its last pulse, so this waits up to about 3
		// seconds for a 500 ms pulse.
		for (int i = 0; i < 300 && shadowOf(vibrator).getMilliseconds() != 500; i++)
			Thread.sleep(10);
		assertEquals(500, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	@Config(shadows = ProximityAlerts.class)
	public void cancellingDestinationFreesSpinnersAndAlert() throws Exception
	{
		// The static list may still hold alerts from an earlier test, so it is emptied first.
		ProximityAlerts.alerts.clear();
		launch();
		String stop = setDestination(R.id.trainButton);
		// Setting one destination must register exactly one proximity alert.
		assertEquals(1, ProximityAlerts.alerts.size());
		tap(pin);
		answerYes("Do you want to CANCEL Destination ?");
		// Cancelling must remove the same PendingIntent that setting added.
		assertTrue(ProximityAlerts.alerts.isEmpty());

		assertEquals(stop + " is CANCELLED as destination", ShadowToast.getTextOfLatestToast());
		assertTrue(lineSpinner.isEnabled() && directionSpinner.isEnabled() && stationSpinner.isEnabled());
		assertEquals(R.drawable.pin_mono, shadowOf(pin.getDrawable()).getCreatedFromResId());
		tap(pin);
		// After cancelling, the pin goes back to offering SET instead of CANCEL.
		assertEquals("Do you want to SET Destination?", shadowOf(ShadowAlertDialog.getLatestAlertDialog())
				.getMessage().toString());
	}

	@Test
	public void menuInformationShowsAbout() throws Exception
	{
		launch();
		shadowOf(activity).clickMenuItem(StationConstants.INFO_ID);
		idle();

		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("About Transport Alarm", shadowOf(about).getTitle().toString());
		TextView text = about.findViewById(R.id.infoText);
		// The about dialog uses a custom layout whose text view must show the info string.
		assertEquals(activity.getString(R.string.info_msg), text.getText().toString());
	}

	@Test
	public void menuExitCancelsOngoingNotificationAndFinishes() throws Exception
	{
		launch();
		shadowOf(activity).clickMenuItem(StationConstants.EXIT_ID);

		// Exit cancels the ongoing notification before finishing.
		assertNull(shadowOf(notificationManager()).getNotification(StationConstants.ONGOING_ID));
		assertTrue(activity.isFinishing());
		// Robolectric records the kill instead of ending the test process.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
