package com.lannonex.famappnew.v1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.lang.reflect.Field;

/**
 * Puts members into LannoNex.db through FamAppDbHelper, as the app stores them: names upper case,
 * photo "" where there is none, each couple as two spouse rows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class FamilyTestBase {
	protected SQLiteDatabase db;

	@Before
	public void openDatabase() throws Exception {
		resetHelper();
		db = FamAppDbHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
	}

	@After
	public void closeDatabase() throws Exception {
		FamAppDbHelper.getInstance(RuntimeEnvironment.getApplication()).close();
		resetHelper();
	}

	// The helper is a process-wide singleton; each test has a new application and data folder.
	private static void resetHelper() throws Exception {
		Field instance = FamAppDbHelper.class.getDeclaredField("sInstance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	protected void member(String name, String sex, String photo) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("sex", sex);
		values.put("address", name + " STREET");
		values.put("photo", photo);
		db.insertOrThrow("primeData", null, values);
	}

	/** Stores a picture of the given size in the media store, as a gallery holds one; returns its URI. */
	protected static String picture(int width, int height) throws Exception {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.png");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		try (OutputStream out = resolver.openOutputStream(uri)) {
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return uri.toString();
	}

	protected void child(String parent, String child) {
		ContentValues values = new ContentValues();
		values.put("name", parent);
		values.put("child", child);
		db.insertOrThrow("child", null, values);
	}

	protected void couple(String one, String other) {
		for (String[] pair : new String[][] { { one, other }, { other, one } }) {
			ContentValues values = new ContentValues();
			values.put("name", pair[0]);
			values.put("spouse", pair[1]);
			db.insertOrThrow("spouse", null, values);
		}
	}

	/** JOHN and MARY, a couple; ANN recorded under JOHN, BOB under MARY. */
	protected void family() {
		member("JOHN", "M", "");
		member("MARY", "F", "");
		member("ANN", "F", "");
		member("BOB", "M", "");
		couple("JOHN", "MARY");
		child("JOHN", "ANN");
		child("MARY", "BOB");
	}

	protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	protected static <T extends Activity> T start(Class<T> screen) {
		return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
