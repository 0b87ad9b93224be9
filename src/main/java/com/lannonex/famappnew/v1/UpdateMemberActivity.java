package com.lannonex.famappnew.v1;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

/**
 * Changes the sex, address and photo of the member named by the "name" extra. The name stays: the
 * child and spouse rows refer to the member by it.
 */
public class UpdateMemberActivity extends Activity {
	private static final int PICK_PHOTO = 1;
	private String name;
	// The photo as the image URI's text, or "" for none, as the tree screens parse it.
	private String photo = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_member);

		name = getIntent().getStringExtra("name").trim().toUpperCase();
		((TextView) findViewById(R.id.title)).setText(name);

		SQLiteDatabase dbRead = FamAppDbHelper.getInstance(this).getReadableDatabase();
		Cursor cursor = dbRead.rawQuery("SELECT sex,address,photo FROM primeData WHERE name = ?",
				new String[] { name });
		if (cursor.moveToFirst()) {
			// Read as TriviaActivity counts it: "M" or the male string is male, the rest female.
			String sex = cursor.getString(0);
			boolean male = sex.equalsIgnoreCase("M") || sex.equalsIgnoreCase(getString(R.string.male));
			((RadioGroup) findViewById(R.id.sex)).check(male ? R.id.male : R.id.female);
			((EditText) findViewById(R.id.address)).setText(cursor.getString(1));
			if (!cursor.isNull(2))
				photo = cursor.getString(2);
		}
		cursor.close();
		CustomListViewAdapter.showPhoto((ImageView) findViewById(R.id.photo), photo);
	}

	public void pickPhoto(View view) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, PICK_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
			photo = data.getData().toString();
			CustomListViewAdapter.showPhoto((ImageView) findViewById(R.id.photo), photo);
		}
	}

	/**
	 * Writes sex, address and photo to the member's row and closes the screen.
	 */
	public void save(View view) {
		boolean male = ((RadioGroup) findViewById(R.id.sex)).getCheckedRadioButtonId() == R.id.male;
		ContentValues values = new ContentValues();
		values.put(FamAppDbHelper.COLUMN_SEX, male ? "M" : "F");
		values.put(FamAppDbHelper.COLUMN_ADDRESS, ((EditText) findViewById(R.id.address)).getText().toString());
		values.put(FamAppDbHelper.COLUMN_PIC_URI, photo);
		SQLiteDatabase db = FamAppDbHelper.getInstance(this).getWritableDatabase();
		db.update(FamAppDbHelper.TABLE_MAIN, values, FamAppDbHelper.COLUMN_NAME + " = ?", new String[] { name });
		finish();
	}
}
