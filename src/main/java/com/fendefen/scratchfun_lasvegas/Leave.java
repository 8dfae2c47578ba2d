/*
 * Closes this activity and those beneath it in its task through finishAffinity, ending the app's
 * screens in that task.
 */
package com.fendefen.scratchfun_lasvegas;

import android.app.Activity;
import android.os.Bundle;

/**
 * Started when the player leaves from today's stats: ends the app.
 */
public class Leave extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		finishAffinity();
	}
}
