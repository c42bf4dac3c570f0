/*
 * Holds the settings of one recording as public mutable fields, with no checks on their values.
 * The ids and the device number start at -1. networkId starts at ANY_NETWORK and startMinutes at
 * ANY_START_MINUTES, both also -1.
 */
package au.com.syverio.android.model;

public final class RecordingOptions {
	public int recordingId = -1;
	public int showId = -1;
	public int seriesId = -1;
	public int deviceId = -1;
	public int deviceNum = -1;
	public String deviceLabel = null;
	public boolean firstRunsOnly = false;
	public int networkId = ANY_NETWORK;
	public static final int ANY_NETWORK = -1;
	public static final int ANY_START_MINUTES = -1;
	public static final int RECORD_ALL = 0;
	public static final int RECORD_1PERDAY = 1;
	public static final int RECORD_2PERDAY = 2;
	public static final int RECORD_3PERDAY = 3;
	public static final int RECORD_4PERDAY = 4;
	public static final int RECORD_5PERDAY = 5;
	/**
	 * Defaults to RECORD_ALL, which is 0; the RECORD_ constants run from 0 to 5.
	 */
	public int recordingsPerDay = RECORD_ALL;
	public int recordingQuality = 1;
	public int startMinutes = ANY_START_MINUTES;
	public boolean viewOrRecord = false;
	public String matchPattern = "";

}
