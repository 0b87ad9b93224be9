/*
 * Drives the member list screen through Robolectric: it seeds the database through the base class,
 * starts ShowAllActivity, and then reads the rows, opens the long-press menu and follows the
 * intents it fires into the view and update screens. The helpers build on one another. choose()
 * finds a row with row(), long-presses it and clicks a menu item by its position in the
 * contact_options array. startNext() checks and launches whatever activity was just started. Each
 * test then checks the screen, toasts and tables of the shared db.
 */
package com.lannonex.famappnew.v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShowAllActivityTest extends FamilyTestBase {

	/**
	 * Reads the adapter rather than the child views, so it lists every filtered item, including
	 * rows that are not laid out.
	 */
	private static List<String> names(ShowAllActivity activity) {
		ListView list = activity.findViewById(R.id.listViewAll);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			names.add(list.getAdapter().getItem(i).toString());
		return names;
	}

	/**
	 * Idles the main looper first so that pending list work is done. Only the laid-out children
	 * are searched, and the row is matched by its title text.
	 */
	private static View row(ShowAllActivity activity, String name) {
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = activity.findViewById(R.id.listViewAll);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (((TextView) row.findViewById(R.id.title)).getText().toString().equals(name))
				return row;
		}
		throw new AssertionError(name + " not listed");
	}

	/** Long-presses the member's row and picks the option of the menu that it opens. */
	private static void choose(ShowAllActivity activity, String name, int option) {
		assertTrue(row(activity, name).performLongClick());
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		// The menu item is picked by index: the option's label is looked up in the same string
		// array the menu is built from.
		List<String> labels = Arrays.asList(activity.getResources().getStringArray(R.array.contact_options));
		shadowOf(menu).clickOnItem(labels.indexOf(activity.getString(option)));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Fails unless the last started intent targets the expected class, then starts that activity
	 * with the same intent.
	 */
	private static Activity startNext(Activity from, Class<? extends Activity> expected) {
		Intent next = nextStarted(from);
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return start(expected, next);
	}

	private String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void listsSortedAndSearchesFromThreeLetters() {
		family();
		ShowAllActivity activity = start(ShowAllActivity.class);
		assertEquals(Arrays.asList("ANN", "BOB", "JOHN", "MARY"), names(activity));
		EditText search = activity.findViewById(R.id.inputSearch);
		// Two letters are expected to leave all four members listed.
		search.setText("oh");
		assertEquals(4, names(activity).size());
		search.setText("ohn");
		assertEquals(Arrays.asList("JOHN"), names(activity));
		// A query with no match is expected to keep the previous filter, so the list still shows
		// only JOHN.
		search.setText("xyz");
		assertEquals(Arrays.asList("JOHN"), names(activity));
		search.setText("");
		assertEquals(Arrays.asList("ANN", "BOB", "JOHN", "MARY"), names(activity));
	}

	@Test
	public void withNoMembersSaysSo() {
		ShowAllActivity activity = start(ShowAllActivity.class);
		assertEquals(activity.getString(R.string.no_Data), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void viewShowsDetailsSpouseAndChildren() {
		family();
		ShowAllActivity list = start(ShowAllActivity.class);
		choose(list, "MARY", R.string.view);
		Activity view = startNext(list, ViewMemberActivity.class);
		assertEquals("MARY", text(view, R.id.title));
		assertEquals("Sex: F", text(view, R.id.sex));
		assertEquals("Address: MARY STREET", text(view, R.id.address));
		assertEquals("Spouse: JOHN", text(view, R.id.spouse));
		assertEquals("Children: ANN, BOB", text(view, R.id.children));
		ImageView photo = view.findViewById(R.id.photo);
		assertEquals(R.drawable.contact, shadowOf(photo.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void updateSavesSexAddressAndPhoto() throws Exception {
		family();
		String picked = picture(40, 30);
		// A controller is kept so that the list can later be paused and resumed to make it reload.
		ActivityController<ShowAllActivity> controller = Robolectric.buildActivity(ShowAllActivity.class).setup().visible();
		ShowAllActivity list = controller.get();
		choose(list, "JOHN", R.string.update);
		UpdateMemberActivity update = (UpdateMemberActivity) startNext(list, UpdateMemberActivity.class);
		RadioGroup sex = update.findViewById(R.id.sex);
		assertEquals(R.id.male, sex.getCheckedRadioButtonId());
		assertEquals("JOHN STREET", text(update, R.id.address));

		sex.check(R.id.female);
		((EditText) update.findViewById(R.id.address)).setText("NEW ROAD");
		update.pickPhoto(null);
		Intent pick = nextStarted(update);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Feeds back a picked image as the result of the pick intent; the photo view should then
		// hold the 40-wide picture made above.
		shadowOf(update).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse(picked)));
		assertEquals(40, ((ImageView) update.findViewById(R.id.photo)).getDrawable().getIntrinsicWidth());
		update.save(null);
		assertTrue(update.isFinishing());

		// Reads the saved row straight from the table. The three columns are joined with "|" so
		// that a single assertion checks them all.
		Cursor saved = db.rawQuery("SELECT sex,address,photo FROM primeData WHERE name = ?", new String[] { "JOHN" });
		saved.moveToFirst();
		assertEquals("F|NEW ROAD|" + picked,
				saved.getString(0) + "|" + saved.getString(1) + "|" + saved.getString(2));
		saved.close();
		// After pause and resume, the JOHN row should show the new sex and the 40-wide photo.
		controller.pause().resume();
		View row = row(list, "JOHN");
		assertEquals("F", ((TextView) row.findViewById(R.id.sex)).getText().toString());
		assertEquals(40, ((ImageView) row.findViewById(R.id.photo)).getDrawable().getIntrinsicWidth());
	}

	@Test
	public void deleteRemovesMemberAndItsLinksUnlessCancelled() {
		family();
		child("GRAN", "JOHN");
		ShowAllActivity list = start(ShowAllActivity.class);
		choose(list, "JOHN", R.string.delete);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(list.getString(R.string.del_mbr) + "'JOHN' ?", shadowOf(confirm).getMessage().toString());
		// Cancelling must leave the four members and the three child rows, the two from family()
		// plus GRAN's link, untouched.
		confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, DatabaseUtils.queryNumEntries(db, "primeData"));
		assertEquals(3, DatabaseUtils.queryNumEntries(db, "child"));

		choose(list, "JOHN", R.string.delete);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, DatabaseUtils.queryNumEntries(db, "primeData", "name = 'JOHN'"));
		// Every child row where JOHN is either the parent or the child goes. Of the three rows
		// only GRAN's link to a child other than JOHN stays, hence the count of one.
		assertEquals(0, DatabaseUtils.queryNumEntries(db, "child", "name = 'JOHN' OR child = 'JOHN'"));
		assertEquals(0, DatabaseUtils.queryNumEntries(db, "spouse"));
		assertEquals(1, DatabaseUtils.queryNumEntries(db, "child"));
		assertEquals("JOHN " + list.getString(R.string.del_succ), ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("ANN", "BOB", "MARY"), names(list));
	}
}
