/*
 * Builds the trivia page from seeded members and checks its HTML for chart data. page() starts
 * TriviaActivity and returns the HTML last loaded into its WebView with a base URL. assertHolds
 * checks each expected piece and shows the whole page on failure.
 */
package com.lannonex.famappnew.v1;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;

public class TriviaActivityTest extends FamilyTestBase {

	private static String page() {
		TriviaActivity activity = start(TriviaActivity.class);
		WebView webView = activity.findViewById(R.id.webView_didyouknow);
		return shadowOf(webView).getLastLoadDataWithBaseURL().data;
	}

	private static void assertHolds(String page, String... parts) {
		for (String part : parts)
			assertTrue(part + " in " + page, page.contains(part));
	}

	@Test
	public void pageCountsSexesCouplesAndChildren() {
		family();
		// The one couple gets three children, so only the "3" bucket counts 1. CAROL exists only
		// as a child link, so the total stays 4.
		child("JOHN", "CAROL");
		assertHolds(page(), "['Male',    2.0],['Female',     2.0]", "['Single',    2.0],['Married',     2.0]",
				"['0',    0.0],['1',    0.0],['2',    0.0],['3',    1.0],['More than 3',     0.0]",
				"chart2.draw", "<h5>Members in total: 4*</h5>");
	}

	@Test
	public void maleStringCountsAsMaleAndNoCoupleDrawsNoChildChart() {
		// The sex values mix "Male", "F" and lowercase "female": the first counts as male and the
		// other two as female.
		member("TOM", "Male", "");
		member("SUE", "F", "");
		member("IVY", "female", "");
		String page = page();
		assertHolds(page, "['Male',    1.0],['Female',     2.0]", "['Single',    3.0],['Married',     0.0]",
				"<h5>Members in total: 3*</h5>");
		// With no married couple, no children chart is drawn.
		assertFalse(page, page.contains("chart2.draw"));
	}
}
