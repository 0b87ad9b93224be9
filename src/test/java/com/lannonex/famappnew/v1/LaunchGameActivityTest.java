/*
 * Runs LaunchGameActivity over small families. It checks that the question names two people drawn
 * in the chart, that the chart stays hidden until showAns, and that refreshQues starts a fresh
 * game. It also covers the dialog shown when a member has no children and the tip dialog, which
 * stops appearing once it is dismissed with the positive button.
 */
package com.lannonex.famappnew.v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LaunchGameActivityTest extends FamilyTestBase {

	/** Only the couple is in primeData, so whichever of them is picked has children. */
	private void couplesWithChildren() {
		member("JOHN", "M", "");
		member("MARY", "F", "");
		couple("JOHN", "MARY");
		child("JOHN", "ANN");
		child("MARY", "BOB");
	}

	@Test
	public void questionNamesMembersOfTheDrawnTree() {
		couplesWithChildren();
		LaunchGameActivity activity = start(LaunchGameActivity.class);
		WebView chart = activity.findViewById(R.id.webView_game);
		// The chart holds the couple and both children, so each of the four names appears in a
		// cell.
		String page = shadowOf(chart).getLastLoadDataWithBaseURL().data;
		for (String name : new String[] { "JOHN", "MARY", "ANN", "BOB" })
			assertTrue(page, page.contains("<td>" + name + "</td>"));

		String question = ((TextView) activity.findViewById(R.id.textView_ques)).getText().toString();
		// Quotes the whole how_is template, then breaks the quoting at its two placeholders so
		// each one captures a single word; the question must therefore be exactly the template
		// filled with two names.
		Pattern asked = Pattern.compile(Pattern.quote(activity.getString(R.string.how_is))
				.replace("###", "\\E(\\w+)\\Q").replace("ZQXL", "\\E(\\w+)\\Q"));
		Matcher names = asked.matcher(question);
		assertTrue(question, names.matches());
		assertTrue(page, page.contains("<td>" + names.group(1) + "</td>"));
		assertTrue(page, page.contains("<td>" + names.group(2) + "</td>"));

		// The answer chart is hidden while the question is open, and showAns reveals it.
		assertEquals(View.GONE, chart.getVisibility());
		activity.showAns(null);
		assertEquals(View.VISIBLE, chart.getVisibility());

		// refreshQues finishes this screen and starts a new LaunchGameActivity to ask another
		// question.
		activity.refreshQues(null);
		assertTrue(activity.isFinishing());
		Intent next = nextStarted(activity);
		assertEquals(LaunchGameActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void everyNameThatCanBeAskedIsDrawn() {
		// ROOT has 25 children, C1 to C25, so the tree is wide; every name in activity.names must
		// still appear as a cell in the page.
		member("ROOT", "M", "");
		for (int i = 1; i <= 25; i++)
			child("ROOT", "C" + i);
		LaunchGameActivity activity = start(LaunchGameActivity.class);
		String page = shadowOf((WebView) activity.findViewById(R.id.webView_game)).getLastLoadDataWithBaseURL().data;
		for (String name : activity.names)
			assertTrue(name, page.contains("<td>" + name + "</td>"));
	}

	@Test
	public void memberWithoutChildrenGivesNotEnough() {
		// TOM$1 has no children, so there is nothing to ask about; the $1 checks that the name
		// fills "###" in not_enough literally.
		member("TOM$1", "M", "");
		LaunchGameActivity activity = start(LaunchGameActivity.class);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.not_enough).replace("###", "TOM$1"),
				shadowOf(dialog).getMessage().toString());
		// Instead of a question, the text field asks the player to refresh, and the chart is left
		// visible.
		assertEquals(activity.getString(R.string.hit_ref),
				((TextView) activity.findViewById(R.id.textView_ques)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.webView_game).getVisibility());
	}

	@Test
	public void tipShowsUntilDoNotIsPressed() {
		couplesWithChildren();
		LaunchGameActivity activity = start(LaunchGameActivity.class);
		AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.tip_msg), shadowOf(tip).getTitle().toString());
		// After the negative button, the next start shows a new tip dialog.
		tip.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		start(LaunchGameActivity.class);
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(tip, again);
		// After the positive button, a later start shows no new dialog, so the latest dialog is
		// still the same one.
		again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		start(LaunchGameActivity.class);
		assertSame(again, ShadowAlertDialog.getLatestAlertDialog());
	}
}
