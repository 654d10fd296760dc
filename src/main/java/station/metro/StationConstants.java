/*
 * Shared constants for the station app: numeric ids for spinners and dialogs, key strings,
 * transport type names and user-facing text. Because they are fields of an interface, each is
 * implicitly public, static and final, so any class that implements the interface can use them
 * without qualification.
 */
package station.metro;

public interface StationConstants {
	
	// Spinner id
	public static final int STAION_SPINNER = 48;
	/**
	 * The spinner ids 47 to 49 don't overlap the dialog ids 50 to 54 below, so each number names
	 * only one spinner or dialog.
	 */
	public static final int LINE_SPINNER = 47;
	public static final int DIRECTION_SPINNER = 49;
	
	// Dialog id
	public static final int CONFIRM_ID = 52;
	public static final int CANCEL_ID = 53;
	public static final int EXIT_ID = 50;
	public static final int INFO_ID = 51;
	public static final int GPS_ID = 54;
	
	/**
	 * Every key string is upper-case except the row id, which is lower-case with a leading
	 * underscore.
	 */
	public static final String KEY_ROWID = "_id";
	public static final String KEY_TYPE = "TYPE";
	public static final String KEY_LINE = "LINE";
	public static final String KEY_DIRECTION = "DIRECTION";
	public static final String KEY_STATION = "STATION";
	public static final String KEY_LATITUDE = "LATITUDE";
	public static final String KEY_LONGITUDE = "LONGITUDE";
	
	public static final String PACKAGE_REF = "station.metro";
	/**
	 * The type values are lower-case, and "disabled" is grouped with the three transport modes:
	 * train, tram and bus.
	 */
	public static final String TYPE_DISABLED = "disabled";
	public static final String TYPE_TRAIN = "train";
	public static final String TYPE_TRAM = "tram";
	public static final String TYPE_BUS = "bus";
	
	public static final String ENABLE_GPS = "For Best Performance You May Turn On GPS Which Provides You More Accurate Postion.\n\nIf You Want, Please Click 'Enable GPS' Below, Then Check The 'Enable GPS Satelites' Option In The System Dialog That Follows, And Hit Back When Your Done.\n";
	
	// Progress Dialog id
	public static final int PROGRESS_DIALOG = 0;
	
	public static final String LOADING_DONE = "loading";
	public static final String POPUP = "Initialising...";
	public static final String VERSION_NAME = "version";
	public static final String COMM_RREF = "station";
	public static final String TAG = "###  Station Activity ###";
	


	/**
	 * This id is kept with the title and message that it goes with.
	 */
	public static final int ONGOING_ID = 7824;
	public static final String ONGOING_TITLE = "Transport Alarm";
	public static final String ONGOING_MESSAGE = "Menu -> Exit to disable this";
	

	
	/**
	 * The help text is built by joining literals, and each step after the first is set off by two
	 * newlines, so a blank line separates the steps.
	 */
	public static final String INSTRUCTION = 
		"1. From the top three icons, blue (Train), green (Tram) and red (Bus), "
		+"tap on an icon to choose the transport mode.\n" 
		+"\n2. Tap on LINE to travel."
		+"\n\n3. Tap on DIRECTION to head."
		+"\n\n4. Tap on STATION to stop."
		+"\n\n5. Finally, tap on the grey tack at the bottom of screen and it will confirm if you want to SET Destination."
		+"\n\n6. Select YES button and the colour of the tack will change to red. " 
		+"You can now enjoy your journey knowing that you will be reminded of your stop."
		+"\n\n7. The mobile device will alert by vibrating 10 times when approaching your destination."
		+"\n\n8. To EXIT the app, click on Menu, Exit.\n\n"
		+"\nIf you want to review How To Use please click on Menu->Info. "
		+"\n\nThanks for downloading and enjoy this :)";
		
}
