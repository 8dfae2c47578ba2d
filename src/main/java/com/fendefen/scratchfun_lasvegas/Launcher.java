/*
 * Resets the session flag and the pause time on each launch, then starts the Lobby and finishes
 * itself, so Back from the Lobby does not return here.
 */
package com.fendefen.scratchfun_lasvegas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The app's entry: starts a fresh session and hands over to the Lobby.
 */
public class Launcher extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		GuaGuaApplication.sessionExpired = false;
		GuaGuaApplication.lastPauseTime = System.currentTimeMillis();

		startActivity(new Intent(this, Lobby.class));
		finish();
	}
}
