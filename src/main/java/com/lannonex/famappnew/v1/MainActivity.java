/*
 * Shows the start screen and, through open, starts the screen that belongs to whichever button was
 * pressed, choosing it by the view's id.
 */
package com.lannonex.famappnew.v1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The start screen: one button for each part of the app.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}

	/**
	 * Click handler shared by the buttons; only the clicked view's id decides which screen opens.
	 */
	public void open(View view) {
		int id = view.getId();
		// ExportDataActivity is the default, so the export button and any id not matched below
		// both open it.
		Class<?> screen = ExportDataActivity.class;
		if (id == R.id.open_tree) {
			screen = FamiltyTreeActivity.class;
		} else if (id == R.id.open_all) {
			screen = ShowAllActivity.class;
		} else if (id == R.id.open_game) {
			screen = LaunchGameActivity.class;
		} else if (id == R.id.open_trivia) {
			screen = TriviaActivity.class;
		}
		startActivity(new Intent(this, screen));
	}
}
