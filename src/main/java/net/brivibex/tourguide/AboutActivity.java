/*
 * Screen that only inflates the about layout; it keeps no state and handles no input.
 */
package net.brivibex.tourguide;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the about screen.
 */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
	}
}
