package station.metro;

import android.app.Application;

import station.metro.db.StationDBAdapter;

/**
 * StationApplication opens the database for this program and shares its
 * adapter.
 */
public class StationApplication extends Application
{
	private StationDBAdapter dbAdapter;

	public void onCreate()
	{
		super.onCreate();
		// One adapter is opened per process and shared through getDataHelper; StationActivity.exit
		// is what closes it.
		dbAdapter = new StationDBAdapter(this);
		dbAdapter.open();
	}

	public void onTerminate()
	{
		super.onTerminate();
		// Nothing to do: leave database available
	}

	public StationDBAdapter getDataHelper()
	{
		return dbAdapter;
	}

	/**
	 * Replaces the shared adapter; the previous one is not closed here.
	 */
	public void setDataHelper(StationDBAdapter dbAdapter)
	{
		this.dbAdapter = dbAdapter;
	}
}
