/*
 * Lets the user pick a transport type, line, direction and station through chained spinners, then
 * arms a platform proximity alert around that station's coordinates. Each spinner choice queries
 * the shared database adapter for the next spinner's entries. The pin image switches between a
 * confirm dialog and a cancel dialog. Arming saves the station name in shared preferences,
 * registers a ProximityIntentReceiver for the alert's broadcast action and locks the spinners;
 * cancelling, or destroying the activity, removes the alert and unlocks them. When the
 * LOADING_DONE preference is true, a background task loads the database behind a progress dialog,
 * and an ongoing notification stays up until exit() cancels it.
 */
package station.metro;

import java.util.HashSet;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager.NameNotFoundException;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import station.metro.db.StationDBAdapter;
import station.metro.util.StationUtil;

/**
 * This Activity constructs the UI and handles the mode selection, allowing the
 * user to set their destination and initialising the Proximity Alert.
 */
public class StationActivity extends Activity implements LocationListener, android.view.View.OnClickListener,
		AdapterView.OnItemSelectedListener, StationConstants
{
	/**
	 * Broadcast action shared by the alert's PendingIntent and by the IntentFilter of the receiver
	 * registered in setProximityAlert; both must use the same string or the receiver never sees
	 * the alert.
	 */
	private final String PROXIMITY_ALERT = "station.metro.ProximityIntentReceiver";

	private final String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";

	/**
	 * Taken from StationApplication, which opens it; exit() closes it.
	 */
	private StationDBAdapter dbAdapter;

	private LocationManager locationManager;

	private ActivityManager activityManager;

	private NotificationManager notificationManager;

	/**
	 * Decides which dialog the pin opens: CONFIRM_ID to set a destination, CANCEL_ID to cancel it.
	 */
	private boolean isStarted; // flag for running proximity alert

	private ProximityIntentReceiver proIntentRx; // proximity listener

	private PendingIntent proximityIntent; // sent by the proximity alert

	private ImageButton trainButton;

	private ImageButton tramButton;

	private ImageButton busButton;

	private Spinner lineSpinner;

	private Spinner stationSpinner;

	private Spinner directionSpinner;

	private ImageView pinImage;

	private String[] lines;

	private String[] stations;

	private String[] directions;

	/**
	 * Spinner placeholders: "LINE", "STATION" and "DIRECTION" mean nothing is chosen yet, and
	 * onItemSelected and setProximityAlert compare against these exact words.
	 */
	private String line = "LINE";

	private String station = "STATION";

	private String direction = "DIRECTION";

	/**
	 * Filled by setCoordinate from the database. The start value 0.1 is not zero, so before any
	 * lookup only the placeholder checks in setProximityAlert can stop arming.
	 */
	private double latitude = 0.1;

	private double longitude = 0.1;

	/**
	 * Read by setRadius and passed to every database query that fills the spinners.
	 */
	private String type = TYPE_TRAIN;

	/**
	 * Only the first setCoordinate call fills this; later calls change latitude and longitude but
	 * leave it at the first coordinates.
	 */
	Location destination;

	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		// Must be requested before setContentView, since window features cannot be added once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);

		// Get access to the database adapter
		dbAdapter = ((StationApplication) this.getApplication()).getDataHelper();

		// Set Train,Bus and Tram buttons
		trainButton = (ImageButton) findViewById(R.id.trainButton);
		trainButton.setOnClickListener(this);

		tramButton = (ImageButton) findViewById(R.id.tramButton);
		tramButton.setOnClickListener(this);

		busButton = (ImageButton) findViewById(R.id.busButton);
		busButton.setOnClickListener(this);

		// Get spinners
		lineSpinner = (Spinner) findViewById(R.id.lineChoice);
		stationSpinner = (Spinner) findViewById(R.id.stationChoice);
		directionSpinner = (Spinner) findViewById(R.id.directionChoice);

		// Set ID for each spinner
		lineSpinner.setId(LINE_SPINNER);
		// onItemSelected tells the three spinners apart by these ids, so they must stay distinct.
		stationSpinner.setId(STAION_SPINNER);
		directionSpinner.setId(DIRECTION_SPINNER);

		// Set listeners for spinners
		lineSpinner.setOnItemSelectedListener(this);
		stationSpinner.setOnItemSelectedListener(this);
		directionSpinner.setOnItemSelectedListener(this);

		// Get pin Image
		pinImage = (ImageView) findViewById(R.id.pinImage);
		pinImage.setImageResource(R.drawable.pin_mono);
		pinImage.setOnClickListener(this);

		// Set Line spinner
		ArrayAdapter<CharSequence> spinAdapter = ArrayAdapter.createFromResource(this.getApplicationContext(),
				R.array.lines, android.R.layout.simple_spinner_item);
		spinAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		lineSpinner.setAdapter(spinAdapter);

		activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		// Check if GPS is enabled
		if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
			showDialog(GPS_ID);

		// Create the adView
		AdView adView = new AdView(this, AdSize.BANNER, MY_AD_UNIT_ID);

		// Look up the banner layout
		LinearLayout bannerLayout = (LinearLayout) findViewById(R.id.banner);

		// Add the adView to it
		bannerLayout.addView(adView);

		// Initiate a generic request to load it with an ad
		AdRequest adReq = new AdRequest();
		adReq.setTesting(true);
		adView.loadAd(adReq);

		// needToRun returns the LOADING_DONE preference, or false when it is missing or the
		// package context cannot be made; only true starts the loading task, which stores false
		// when it finishes.
		if (needToRun())
			new StationTask().execute();
		setNotification();
	}

	// An ongoing notification is displayed until the program exits.
	private void setNotification()
	{
		String ns = Context.NOTIFICATION_SERVICE;
		notificationManager = (NotificationManager) getSystemService(ns);

		Notification noti = new Notification(R.drawable.ic_stat_ongoing, "Tranport Alarm starts !!",
				System.currentTimeMillis());
		Intent intent = new Intent(this, getClass());
		// SINGLE_TOP makes a tap on the notification reuse this activity when it is already on top
		// instead of stacking another instance.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent content = PendingIntent.getActivity(this, 0, intent, 0);

		// An ongoing event cannot be cleared by the user from the notification list.
		noti.flags = Notification.FLAG_ONGOING_EVENT;
		noti.setLatestEventInfo(this, ONGOING_TITLE, ONGOING_MESSAGE, content);

		// ONGOING_ID is also cancelled in exit().
		notificationManager.notify(ONGOING_ID, noti);

	}

	/**
	 * Set line names in LINE Spinner base on selection of train, tram or bus
	 * 
	 * @param type
	 */
	private void setLineSpinner(String type)
	{
		// Rebuilds the line choices for the given type from the database; "LINE" is the
		// placeholder word that onItemSelected later checks for.
		HashSet<String> linesSet = dbAdapter.getAllLines(type);
		lines = StationUtil.convertSetToStrings(linesSet, "LINE");
		ArrayAdapter<String> lineAdapter = new ArrayAdapter<String>(StationActivity.this,
				android.R.layout.simple_spinner_item, lines);
		lineAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		lineSpinner.setAdapter(lineAdapter);
	}

	private void moveConfigGPS()
	{
		// Opens the system location source settings so the user can turn GPS on; only the GPS
		// dialog's positive button calls this.
		Intent gpsOption = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		startActivity(gpsOption);
	}

	/** Set proximity alert for destination */
	private void setProximityAlert()
	{
		// Set listener
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
		{
			// GPS updates at most every 1000 ms and 2 m, plus network updates with no limits. The
			// LocationListener callbacks below are empty, so the fixes themselves are not used
			// here.
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 2, this);
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
		} else
		{
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
		}

		// No need to set alert if coordinate is not available
		if (latitude == 0 || longitude == 0 || station.equals("STATION") || line.equals("LINE"))
		{
			// Reached when a coordinate is zero or a placeholder is still selected, e.g. a line is
			// chosen but the station spinner still shows "STATION". The pin goes back to mono
			// because the confirm dialog already coloured it.
			isStarted = false;

			setSpinnersEnable(true);
			StationUtil.toast(this, "Please Make Sure Your Destination");

			pinImage.setImageResource(R.drawable.pin_mono);
		} else
		{
			// Fills latitude and longitude for the current line, station, type and direction
			// before they go to addProximityAlert.
			setCoordinate();

			// Depends on type, e.g. tram gives 100 m.
			float radius = setRadius();
			long expiration = -1; // never expire

			// The station name is saved to preferences next, before the alert exists, so
			// ProximityIntentReceiver can read it under "STATION" when the broadcast arrives.
			Intent intent = new Intent(PROXIMITY_ALERT);

			// Set station to sharedPerference
			setStation(station);

			// FLAG_ONE_SHOT lets this PendingIntent be sent only once. unSetProximityAlert passes
			// this same object to removeProximityAlert.
			proximityIntent = PendingIntent.getBroadcast(getApplicationContext(), -1, intent,
					PendingIntent.FLAG_ONE_SHOT);

			locationManager.addProximityAlert(latitude, longitude, radius, expiration, proximityIntent);

			// Set registered broadcast receiver
			IntentFilter filter = new IntentFilter(PROXIMITY_ALERT);
			// Registered on this activity's context; unSetProximityAlert unregisters it.
			proIntentRx = new ProximityIntentReceiver();
			registerReceiver(proIntentRx, filter);

			// With isStarted true, the next pin tap shows the cancel dialog instead of the confirm
			// dialog.
			isStarted = true;

			// Locked so the shown choice stays the one the alert was armed with.
			setSpinnersEnable(false);

			StationUtil.toast(this, station + " is SET as destination");
		}
	}

	/**
	 * Set radius for proximity alert base on the transport type.
	 * 
	 * @return Radius in meters
	 */
	private float setRadius()
	{
		// Stays 0 when type ends with none of the three constants; e.g. TYPE_BUS gives 150 m and
		// TYPE_TRAIN 300 m.
		float radius = 0;

		// endsWith rather than equals, so any type string ending in TYPE_TRAIN counts as train.
		if (type.endsWith(TYPE_TRAIN))
			radius = 300;
		else if (type.endsWith(TYPE_TRAM))
			radius = 100;
		else if (type.endsWith(TYPE_BUS))
			radius = 150;

		return radius;
	}

	private void unSetProximityAlert()
	{
		// Runs even if no alert was armed, because setProximityAlert requests location updates in
		// both of its branches.
		locationManager.removeUpdates(this);

		// proIntentRx is set only in setProximityAlert's armed branch and never reset to null, so
		// after one cancel a later call enters here again. Unregistering a receiver that is no
		// longer registered throws IllegalArgumentException, which the catch below absorbs.
		if (proIntentRx != null)
		{
			locationManager.removeProximityAlert(proximityIntent);
			try
			{
				unregisterReceiver(proIntentRx);
			} catch (IllegalArgumentException e)
			{
				e.printStackTrace();
			}

			StationUtil.toast(this, station + " is CANCELLED as destination");
		}

		isStarted = false;
		setSpinnersEnable(true);
	}

	/** Required for LocationListener * */

	public void onLocationChanged(Location location)
	{

	}

	public void onProviderDisabled(String provider)
	{

	}

	public void onProviderEnabled(String provider)
	{

	}

	public void onStatusChanged(String provider, int status, Bundle extras)
	{

	}

	@Override
	public void onClick(View view)
	{
		// Reset Station Activity
		if (view == trainButton)
		{
			// Each type button stores the type, reloads the lines for it, and shows its own icon
			// in colour and the other two in mono.
			type = TYPE_TRAIN;
			setLineSpinner(type);

			trainButton.setBackgroundResource(R.drawable.train_color);
			tramButton.setBackgroundResource(R.drawable.tram_mono);
			busButton.setBackgroundResource(R.drawable.bus_mono);
		} else if (view == tramButton)
		{
			type = TYPE_TRAM;
			setLineSpinner(type);

			tramButton.setBackgroundResource(R.drawable.tram_color);
			trainButton.setBackgroundResource(R.drawable.train_mono);
			busButton.setBackgroundResource(R.drawable.bus_mono);
		} else if (view == busButton)
		{
			type = TYPE_BUS;
			setLineSpinner(type);

			busButton.setBackgroundResource(R.drawable.bus_color);
			trainButton.setBackgroundResource(R.drawable.train_mono);
			tramButton.setBackgroundResource(R.drawable.tram_mono);
		}

		// Run/stop proximity alert for current location
		else if (view == pinImage)
		{
			// Only the dialogs act: their Yes buttons call setProximityAlert or
			// unSetProximityAlert.
			if (!isStarted)
				showDialog(CONFIRM_ID);
			else
				showDialog(CANCEL_ID);
		}
	}

	/**
	 * Look up the destination's latitude and longitude in the transport
	 * database
	 */
	private void setCoordinate()
	{
		// The result is read as latitude at index 0 and longitude at index 1; Double.parseDouble
		// throws NumberFormatException on text that is not a number.
		String[] xy = dbAdapter.searchByKeyword(line, station, type, direction);

		latitude = Double.parseDouble(xy[0]);
		longitude = Double.parseDouble(xy[1]);

		if (destination == null)
		{
			// The provider name is chosen the same way as in setProximityAlert: GPS when enabled,
			// otherwise network.
			if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
			{
				destination = new Location(LocationManager.GPS_PROVIDER);
			} else
			{
				destination = new Location(LocationManager.NETWORK_PROVIDER);
			}
			destination.setLatitude(latitude);
			destination.setLongitude(longitude);
		}
	}

	/** On exit the program */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Removes the alert and receiver first, then exit() tears down the notification, location
		// updates and database.
		unSetProximityAlert();
		exit();
	}

	private void exit()
	{
		notificationManager.cancel(ONGOING_ID);
		locationManager.removeUpdates(this);
		dbAdapter.close();

		// The task goes to the back and the activity finishes before the process is killed.
		moveTaskToBack(true);
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
		activityManager.restartPackage(getPackageName());
	}

	// Implement OnItemSelectedListener for spinner, which respond to each
	// selection.
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		// Do LINE AdapterView selected
		if (parent.getId() == LINE_SPINNER)
		{
			// A real line fills the direction spinner from the database. The placeholder "LINE"
			// resets both the direction and station spinners to their resource arrays.
			line = lineSpinner.getSelectedItem().toString();
			if (line.equalsIgnoreCase("LINE"))
			{
				setDirectionNull();
			} else
			{
				setDirectionNames();
			}
		}
		// Do DIRECTION AdapterView selected
		else if (parent.getId() == DIRECTION_SPINNER)
		{
			// Same chain one step down: a real direction fills the station spinner, and the
			// "DIRECTION" placeholder resets it.
			direction = directionSpinner.getSelectedItem().toString();
			if (direction.equalsIgnoreCase("DIRECTION"))
			{
				setStaionNull();
			} else
			{
				setStationNames();
			}
		}
		// Do STATION AdapterView selected
		else if (parent.getId() == STAION_SPINNER)
		{
			// The last step only records the name; the coordinates are looked up when the alert is
			// armed.
			station = stationSpinner.getSelectedItem().toString();
		}
	}

	private void setDirectionNames()
	{
		// The prompt is the title of the spinner's choice dialog, here the chosen line.
		directionSpinner.setPrompt(line);

		// Directions are queried for the chosen line within the current type; "DIRECTION" is the
		// placeholder word onItemSelected checks for.
		HashSet<String> directionSet = dbAdapter.getDirectionByLine(line, type);
		directions = StationUtil.convertSetToStrings(directionSet, "DIRECTION");
		ArrayAdapter<String> directionAdapter = new ArrayAdapter<String>(StationActivity.this.getBaseContext(),
				android.R.layout.simple_spinner_item, directions);
		directionAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		directionSpinner.setAdapter(directionAdapter);
	}

	private void setDirectionNull()
	{
		// Both dependent spinners go back to their placeholder resource arrays, because clearing
		// the line leaves no direction or station to offer.
		stationSpinner.setPrompt(line);
		ArrayAdapter<CharSequence> spinAdapter = ArrayAdapter.createFromResource(this.getApplicationContext(),
				R.array.stations, android.R.layout.simple_spinner_item);
		spinAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		stationSpinner.setAdapter(spinAdapter);

		directionSpinner.setPrompt(line);

		ArrayAdapter<CharSequence> directionAdapter = ArrayAdapter.createFromResource(this.getApplicationContext(),
				R.array.directions, android.R.layout.simple_spinner_item);
		directionAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		directionSpinner.setAdapter(directionAdapter);
	}

	private void setStationNames()
	{
		stationSpinner.setPrompt(direction);

		// Stations need line, type and direction together; "STATION" is the placeholder word that
		// setProximityAlert refuses.
		HashSet<String> stationSet = dbAdapter.getStationsByLine(line, type, direction);
		stations = StationUtil.convertSetToStrings(stationSet, "STATION");
		ArrayAdapter<String> stationAdapter = new ArrayAdapter<String>(StationActivity.this.getBaseContext(),
				android.R.layout.simple_spinner_item, stations);
		stationAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		stationSpinner.setAdapter(stationAdapter);
	}

	private void setStaionNull()
	{
		// Only the station spinner is reset; the line and direction choices still stand.
		stationSpinner.setPrompt(direction);
		ArrayAdapter<CharSequence> spinAdapter = ArrayAdapter.createFromResource(this.getApplicationContext(),
				R.array.stations, android.R.layout.simple_spinner_item);
		spinAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		stationSpinner.setAdapter(spinAdapter);
	}

	public void onNothingSelected(AdapterView<?> parent)
	{

	}

	private void setStation(String station)
	{
		try
		{
			// Preferences are reached through a context for PACKAGE_REF. NameNotFoundException is
			// thrown if no package has that name, and then the station is not saved.
			SharedPreferences currentPre = this.createPackageContext(PACKAGE_REF, 0).getSharedPreferences(COMM_RREF,
					Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = currentPre.edit();
			editor.putString("STATION", station);
			// commit writes synchronously, so the value is stored before addProximityAlert is
			// called.
			editor.commit();
		} catch (NameNotFoundException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		// INFO_ID and EXIT_ID are the ids matched in onMenuItemSelected.
		menu.add(0, INFO_ID, 0, "Information").setIcon(R.drawable.ic_menu_info);
		menu.add(0, EXIT_ID, 0, "Exit").setIcon(R.drawable.ic_menu_exit);

		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item)
	{
		switch (item.getItemId())
		{
		case INFO_ID:// Help
			showDialog(INFO_ID);
			return true;
		case EXIT_ID:// Exit
			// Exit goes straight to exit(), not through onDestroy.
			exit();
			return true;
		default:
			return super.onMenuItemSelected(featureId, item);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{

		super.onCreateDialog(id);
		Dialog dlg = null;
		// Any other id returns null.
		switch (id)
		{
		// showDialog builds each id's dialog here only once and reuses it afterwards, so these
		// builders run only on the first show.
		case INFO_ID:
		{
			LayoutInflater comingInflater = (LayoutInflater) this.getApplicationContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			View showView = comingInflater.inflate(R.layout.info, (ViewGroup) findViewById(R.id.info_root));

			dlg = new AlertDialog.Builder(this).setIcon(R.drawable.ic_info).setTitle("About Transport Alarm")
					.setView(showView).setPositiveButton("OK", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
							dialog.dismiss();
						}
					}).create();

		}
			break;
		case CONFIRM_ID:
			dlg = new AlertDialog.Builder(this).setMessage("Do you want to SET Destination?")
					.setPositiveButton("Yes", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							// The pin is coloured first; setProximityAlert turns it back to mono
							// when its guard rejects the choice.
							pinImage.setImageResource(R.drawable.pin_color);
							setProximityAlert();
						}
					}).setNegativeButton("No", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.cancel();
						}
					}).create();
			break;
		case CANCEL_ID:
			dlg = new AlertDialog.Builder(this).setMessage("Do you want to CANCEL Destination ?")
					.setPositiveButton("Yes", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							pinImage.setImageResource(R.drawable.pin_mono);
							unSetProximityAlert();

						}

					}).setNegativeButton("No", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.cancel();
						}
					}).create();
			break;
		case GPS_ID:
			// setCancelable(false) stops the back key from dismissing it, so one of the two
			// buttons must be chosen.
			dlg = new AlertDialog.Builder(this)
					.setMessage(ENABLE_GPS)
					.setCancelable(false).setPositiveButton("Enable GPS", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							moveConfigGPS();
						}
					}).setNegativeButton("Keep GPS Disabled", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							dialog.cancel();
						}
					}).create();

			break;
		}

		return dlg;
	}

	private void setSpinnersEnable(boolean value)
	{
		// All three spinners are switched together: locked while an alert is armed, unlocked when
		// it is cancelled or rejected.
		lineSpinner.setEnabled(value);
		directionSpinner.setEnabled(value);
		stationSpinner.setEnabled(value);
	}

	private boolean needToRun()
	{
		boolean flag = false;
		try
		{
			SharedPreferences currentPre = this.createPackageContext(PACKAGE_REF, 0).getSharedPreferences(COMM_RREF,
					Activity.MODE_PRIVATE);
			flag = currentPre.getBoolean(LOADING_DONE, false);
		} catch (NameNotFoundException e)
		{
			e.printStackTrace();
		}

		return flag;
	}

	private void completeDataLoading()
	{
		try
		{
			SharedPreferences currentPre = this.createPackageContext(PACKAGE_REF, 0).getSharedPreferences(COMM_RREF,
					Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = currentPre.edit();
			editor.putBoolean(LOADING_DONE, false);
			editor.commit();
		} catch (NameNotFoundException e)
		{
			e.printStackTrace();
		}
	}

	private void displayInstruction()
	{
		// Shown by onPostExecute once loading is done; its button does nothing beyond closing the
		// dialog.
		new AlertDialog.Builder(this)
				.setIcon(R.drawable.ic_launcher)
				.setTitle("How To Use")
				.setMessage(INSTRUCTION)
				.setPositiveButton("I Have Read", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
					}
				}).create().show();
	}

	private class StationTask extends AsyncTask<Void, Void, Void>
	{
		/**
		 * Built with the activity as context, because a dialog needs an activity window to show
		 * in.
		 */
		private final ProgressDialog dialog = new ProgressDialog(StationActivity.this);

		protected void onPostExecute(Void r)
		{
			// Dismiss dialog
			if (dialog.isShowing())
				dialog.dismiss();

			// Stores LOADING_DONE as false after loading, so later launches skip the task unless
			// something sets it true again.
			completeDataLoading();
			displayInstruction();
		}

		protected void onPreExecute()
		{
			// Set a loading dialog
			dialog.setMessage(POPUP);

			// Show the dialog
			dialog.show();
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			// doInBackground runs off the UI thread, while onPreExecute and onPostExecute run on
			// it, so the progress dialog is shown before the load and dismissed after it.
			dbAdapter.loadDB();
			return null;
		}
	}

}
