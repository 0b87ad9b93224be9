/*
 * Checks that the package's launch intent opens MainActivity and that each of its five buttons
 * starts the screen that belongs to it.
 */
package com.lannonex.famappnew.v1;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends FamilyTestBase {

	@Test
	public void launcherOpensAndEachButtonOpensItsScreen() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.lannonex.famappnew.v1");
		ComponentName launcher = launch.getComponent();
		assertEquals(MainActivity.class.getName(), launcher.getClassName());
		// The activity is built from the class named by the launch intent, so the test follows the
		// manifest's launcher entry rather than naming MainActivity directly.
		Activity main = Robolectric.buildActivity(Class.forName(launcher.getClassName()).asSubclass(Activity.class), launch)
				.setup().visible().get();

		// The two arrays are matched by index; open_export reaches ExportDataActivity through the
		// default in MainActivity.open.
		int[] buttons = { R.id.open_tree, R.id.open_all, R.id.open_game, R.id.open_trivia, R.id.open_export };
		Class<?>[] screens = { FamiltyTreeActivity.class, ShowAllActivity.class, LaunchGameActivity.class,
				TriviaActivity.class, ExportDataActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			((Button) main.findViewById(buttons[i])).performClick();
			assertEquals(screens[i].getName(), nextStarted(main).getComponent().getClassName());
		}
	}
}
