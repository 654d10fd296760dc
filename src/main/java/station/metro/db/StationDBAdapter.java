/*
 * Stores the stop list in one SQLite table and answers the lookups that fill the line, direction
 * and stop pickers, plus the coordinate lookup for one stop. open() must run before any other
 * method, because it creates the helper and the writable handle that loadDB, the lookups and close
 * all use. On first open the helper creates the table and sets a shared-preferences flag, and
 * loadDB then refills the table from the asset file inside one transaction. Every lookup filters
 * by the mode type it is passed, so a line name is only matched within that type.
 */
package station.metro.db;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import station.metro.StationConstants;

/**
 * StationDBAdapter keeps the stops of every line, one row per stop and
 * direction, and answers the lookups of the station activity.
 */
public class StationDBAdapter implements StationConstants
{
	private static final String DATABASE_NAME = "station.db";

	private static final String DATABASE_TABLE = "stations";

	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade, which drops and rebuilds the table.
	 */
	private static final int DATABASE_VERSION = 1;

	/** The stop list in assets: type, line, direction, stop, latitude, longitude a line. */
	private static final String STOP_LIST = "stations.csv";

	private final Context context;

	private DatabaseHelper dbHelper;

	/**
	 * Null until open() runs, so every query method depends on open() having been called first.
	 */
	private SQLiteDatabase db;

	private static class DatabaseHelper extends SQLiteOpenHelper
	{
		private final Context context;

		DatabaseHelper(Context context)
		{
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			this.context = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			// All six data columns are TEXT, latitude and longitude included, so coordinates come
			// back as strings and callers must parse them.
			db.execSQL("CREATE TABLE " + DATABASE_TABLE + " (" + KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ KEY_TYPE + " TEXT NOT NULL, " + KEY_LINE + " TEXT NOT NULL, " + KEY_DIRECTION + " TEXT NOT NULL, "
					+ KEY_STATION + " TEXT NOT NULL, " + KEY_LATITUDE + " TEXT NOT NULL, " + KEY_LONGITUDE
					+ " TEXT NOT NULL)");

			// A new database is empty: the station activity loads the stop list on its next start.
			context.getSharedPreferences(COMM_RREF, Activity.MODE_PRIVATE).edit().putBoolean(LOADING_DONE, true)
					.commit();
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			// Every stored stop is lost here, and onCreate sets the load flag again so the list
			// can be refilled.
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			onCreate(db);
		}
	}

	public StationDBAdapter(Context context)
	{
		this.context = context;
	}

	public StationDBAdapter open()
	{
		dbHelper = new DatabaseHelper(context);
		// On the first call this runs onCreate, which creates the table and sets the flag.
		db = dbHelper.getWritableDatabase();
		return this;
	}

	public void close()
	{
		dbHelper.close();
	}

	/**
	 * Replaces the table's rows with the stop list, so a load that was cut off
	 * is simply run again.
	 */
	public void loadDB()
	{
		db.beginTransaction();
		try
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(STOP_LIST), "UTF-8"));
			// The delete runs inside the transaction, so if reading then fails with an IOException
			// the delete is rolled back and the old rows stay.
			db.delete(DATABASE_TABLE, null, null);

			String row;
			while ((row = reader.readLine()) != null)
			{
				// The split is on plain commas, so no field may contain a comma, and fields past
				// the sixth are ignored; "bus,R1,North,Stop A,-37.81,144.96" gives type bus, line
				// R1, direction North, stop Stop A and the two coordinates.
				String[] fields = row.split(",");
				ContentValues values = new ContentValues();
				values.put(KEY_TYPE, fields[0]);
				values.put(KEY_LINE, fields[1]);
				values.put(KEY_DIRECTION, fields[2]);
				values.put(KEY_STATION, fields[3]);
				values.put(KEY_LATITUDE, fields[4]);
				values.put(KEY_LONGITUDE, fields[5]);
				db.insert(DATABASE_TABLE, null, values);
			}
			reader.close();
			// This is reached only after every row is inserted; without it endTransaction rolls
			// everything back.
			db.setTransactionSuccessful();
		} catch (IOException e)
		{
			// The error is logged and not rethrown, so the caller gets no sign that the load
			// failed.
			Log.e(TAG, e.toString());
		} finally
		{
			db.endTransaction();
		}
	}

	public HashSet<String> getAllLines(String type)
	{
		return distinct(KEY_LINE, KEY_TYPE + "=?", type);
	}

	public HashSet<String> getDirectionByLine(String line, String type)
	{
		return distinct(KEY_DIRECTION, KEY_LINE + "=? AND " + KEY_TYPE + "=?", line, type);
	}

	public HashSet<String> getStationsByLine(String line, String type, String direction)
	{
		return distinct(KEY_STATION, KEY_LINE + "=? AND " + KEY_TYPE + "=? AND " + KEY_DIRECTION + "=?", line, type,
				direction);
	}

	/**
	 * @return the stop's latitude and longitude, or two nulls when there is no
	 *         such stop.
	 */
	public String[] searchByKeyword(String line, String station, String type, String direction)
	{
		String[] xy = new String[2];
		Cursor cursor = db.query(DATABASE_TABLE, new String[] { KEY_LATITUDE, KEY_LONGITUDE }, KEY_LINE + "=? AND "
				+ KEY_STATION + "=? AND " + KEY_TYPE + "=? AND " + KEY_DIRECTION + "=?", new String[] { line, station,
				type, direction }, null, null, null);
		// If several rows match, only the first one's coordinates are returned.
		if (cursor.moveToFirst())
		{
			xy[0] = cursor.getString(0);
			xy[1] = cursor.getString(1);
		}
		cursor.close();
		return xy;
	}

	private HashSet<String> distinct(String column, String selection, String... selectionArgs)
	{
		HashSet<String> values = new HashSet<String>();
		// The distinct flag makes SQLite return each value once, and the HashSet drops row order,
		// so callers get the values in no fixed order.
		Cursor cursor = db.query(true, DATABASE_TABLE, new String[] { column }, selection, selectionArgs, null, null,
				null, null);
		// When no row matches, the set is returned empty.
		while (cursor.moveToNext())
			values.add(cursor.getString(0));
		cursor.close();
		return values;
	}
}
