/*
 * Runs ExportDataActivity, which writes members, children and spouses into myFamData.csv in
 * external storage and offers that file through a share chooser. It also checks that an empty
 * member table ends the screen with a toast and writes nothing.
 */
package com.lannonex.famappnew.v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class ExportDataActivityTest extends FamilyTestBase {

	@Test
	public void writesAllThreeSectionsAndSharesTheFile() throws Exception {
		// MARY's address is then set to "", and JOHN's to a text holding a comma and quotes, to
		// show how the export handles both.
		member("JOHN", "M", "");
		member("MARY", "F", "");
		ContentValues address = new ContentValues();
		address.put("address", "");
		db.update("primeData", address, "name = ?", new String[] { "MARY" });
		address.put("address", "1 HIGH ST, \"OLD\" TOWN");
		db.update("primeData", address, "name = ?", new String[] { "JOHN" });
		couple("JOHN", "MARY");
		child("JOHN", "ANN");
		File csv = new File(Environment.getExternalStorageDirectory(), "myFamData.csv");
		assertFalse(csv.exists());

		ExportDataActivity activity = start(ExportDataActivity.class);

		// A field with a comma is wrapped in quotes, and its inner quotes are doubled: 1 HIGH ST,
		// "OLD" TOWN becomes "1 HIGH ST, ""OLD"" TOWN". MARY's empty address comes out as the
		// fixed token shown here, not as an empty field. A run of '=' opens the child section and
		// a run of '+' opens the spouse section, each followed at once by its first row with no
		// newline between them. Both spouse rows of the couple are listed.
		assertEquals("JOHN,M,\"1 HIGH ST, \"\"OLD\"\" TOWN\"\nMARY,F,IGNXXXCCHGDUYRHVMNB12345PPP999\n"
				+ "======================================================JOHN,ANN\n"
				+ "+++++++++++++++++++++++++++++++++++++++++++++++++++++++JOHN,MARY\nMARY,JOHN\n",
				new String(Files.readAllBytes(csv.toPath()), "UTF-8"));
		Intent chooser = nextStarted(activity);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(activity.getString(R.string.shareData), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(csv), send.getParcelableExtra(Intent.EXTRA_STREAM));
		// The screen stays open after it offers the file.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void withNoMembersSaysSoAndCloses() {
		// Only a child row is stored, so primeData is empty even though other tables hold data.
		child("JOHN", "ANN");
		ExportDataActivity activity = start(ExportDataActivity.class);
		assertEquals(activity.getString(R.string.no_Data), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		assertNull(nextStarted(activity));
		assertFalse(new File(Environment.getExternalStorageDirectory(), "myFamData.csv").exists());
	}
}
