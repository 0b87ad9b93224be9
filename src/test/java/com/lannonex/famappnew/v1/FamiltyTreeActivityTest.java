/*
 * Checks the tree screen's name field: its suggestions come from the stored names, and checkName
 * starts DrawTreeActivity only for a name that is present.
 */
package com.lannonex.famappnew.v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FamiltyTreeActivityTest extends FamilyTestBase {

	@Test
	public void nameFieldSuggestsStoredNames() throws Exception {
		family();
		FamiltyTreeActivity activity = start(FamiltyTreeActivity.class);
		AutoCompleteTextView field = activity.findViewById(R.id.editText1);
		ListAdapter adapter = field.getAdapter();
		// family() stores four members, and all of them are offered before anything is typed.
		assertEquals(4, adapter.getCount());

		field.setText("MA");
		// Filtering finishes asynchronously, so the loop sleeps and drains the main looper, up to
		// 100 rounds of 20 ms, until one suggestion is left.
		for (int i = 0; i < 100 && adapter.getCount() != 1; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, adapter.getCount());
		assertEquals("MARY", adapter.getItem(0).toString());
	}

	@Test
	public void checkNameWantsANameAndAStoredOne() {
		family();
		FamiltyTreeActivity activity = start(FamiltyTreeActivity.class);
		AutoCompleteTextView field = activity.findViewById(R.id.editText1);

		// An empty field sets the name_required error on the field and starts nothing.
		activity.checkName(null);
		assertEquals(activity.getString(R.string.name_required), field.getError().toString());
		assertNull(nextStarted(activity));

		// " zed$1 " is trimmed and upper-cased to ZED$1 for the "###" slot; the $1 checks that the
		// name is put in literally.
		field.setText(" zed$1 ");
		activity.checkName(null);
		assertEquals(activity.getString(R.string.no_Data_for_mbr).replace("###", "ZED$1"),
				ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted(activity));

		field.setText(" john ");
		activity.checkName(null);
		Intent draw = nextStarted(activity);
		assertEquals(DrawTreeActivity.class.getName(), draw.getComponent().getClassName());
		// The extra carries the field's raw text, spaces and all, so DrawTreeActivity must trim it
		// itself.
		assertEquals(" john ", draw.getStringExtra("name"));
	}
}
