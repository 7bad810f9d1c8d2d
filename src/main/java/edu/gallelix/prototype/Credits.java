package edu.gallelix.prototype;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the credits screen, opened from the main menu.
 */
public class Credits extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.credits);
	}
}
