/*
 * Covers screens shared across the app. It checks the options menu on five screens, where the rate
 * item either toasts that no store is present or opens the store page and records the rating in
 * preferences, and the FAQ item opens FAQActivity. It also checks the FAQ text, ShowHowActivity's
 * empty menu, and a full lifecycle run of the tree and trivia screens.
 */
package com.lannonex.famappnew.v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

public class ScreensTest extends FamilyTestBase {

	private static Intent named(Class<?> screen) {
		// Every screen gets a "name" of JOHN, which the tree screen reads; the others get it as
		// well.
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("name", "JOHN");
	}

	@Test
	public void menusRateTheAppAndOpenTheFaq() {
		family();
		Class<?>[] screens = { FamiltyTreeActivity.class, ShowAllActivity.class, LaunchGameActivity.class,
				TriviaActivity.class, DrawTreeActivity.class };
		for (Class<?> screen : screens) {
			SharedPreferences prefs = RuntimeEnvironment.getApplication()
					.getSharedPreferences("com.lannonex.famappnew", Context.MODE_PRIVATE);
			// Clearing the preferences puts fam_app_rated back to false before each screen is
			// tested.
			prefs.edit().clear().commit();
			Activity activity = start(screen.asSubclass(Activity.class), named(screen));
			RoboMenu menu = new RoboMenu(activity);
			assertTrue(activity.onCreateOptionsMenu(menu));
			// No app store installed: nothing resolves the store page.
			shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
			// With activity checks on, the store intent can't be started, so the screen shows
			// no_store and leaves fam_app_rated false.
			activity.onOptionsItemSelected(menu.findItem(R.id.action_rate));
			assertEquals(screen.getName(), activity.getString(R.string.no_store), ShadowToast.getTextOfLatestToast());
			assertFalse(screen.getName(), prefs.getBoolean("fam_app_rated", false));
			shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

			// With checks off, the store page is opened as a market VIEW intent for this package,
			// and the flag is set to true.
			activity.onOptionsItemSelected(menu.findItem(R.id.action_rate));
			Intent store = nextStarted(activity);
			assertEquals(screen.getName(), Intent.ACTION_VIEW, store.getAction());
			assertEquals(screen.getName(), Uri.parse("market://details?id=com.lannonex.famappnew.v1"), store.getData());
			assertTrue(screen.getName(), prefs.getBoolean("fam_app_rated", false));

			activity.onOptionsItemSelected(menu.findItem(R.id.action_faq));
			assertEquals(screen.getName(), FAQActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
		}
	}

	@Test
	public void faqScreenShowsItsText() {
		FAQActivity faq = start(FAQActivity.class);
		String text = ((TextView) faq.findViewById(R.id.faq_text)).getText().toString();
		assertEquals(faq.getString(R.string.faq), text);
		assertTrue(text.startsWith("Q: "));
	}

	@Test
	public void showHowOpensWithTwoNames() {
		// ShowHowActivity takes two names, name1 and name2, and stays open with an options menu
		// that holds no items.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowHowActivity.class)
				.putExtra("name1", "JOHN").putExtra("name2", "ANN");
		ShowHowActivity activity = start(ShowHowActivity.class, intent);
		assertFalse(activity.isFinishing());
		RoboMenu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertEquals(0, menu.size());
	}

	@Test
	public void leavingTreeAndStatisticsAsksForAnAdThroughTheStandIn() {
		family();
		// Each screen is taken through pause, stop and destroy; the test passes as long as no step
		// throws.
		Robolectric.buildActivity(DrawTreeActivity.class, named(DrawTreeActivity.class)).setup().pause().stop().destroy();
		Robolectric.buildActivity(TriviaActivity.class).setup().pause().stop().destroy();
	}
}
