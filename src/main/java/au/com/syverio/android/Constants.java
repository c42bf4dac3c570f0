package au.com.syverio.android;

/**
 * Values shared by several screens.
 */
public class Constants {

	/**
	 * Labels of the recording quality codes: index = quality code (0..3).
	 */
	public static String[] RecordingQualityStrings = {
		"Device default",
		"High",
		"Low",
		"Medium"
	};
}
