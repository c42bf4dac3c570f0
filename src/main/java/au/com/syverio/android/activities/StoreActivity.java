/*
 * Activity that adds nothing beyond the base onCreate call.
 */
package au.com.syverio.android.activities;

import android.app.Activity;
import android.os.Bundle;

public class StoreActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	}
}
