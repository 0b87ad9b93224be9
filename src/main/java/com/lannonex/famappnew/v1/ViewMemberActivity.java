package com.lannonex.famappnew.v1;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shows the member named by the "name" extra: photo, name, sex, address, spouse and children.
 */
public class ViewMemberActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_member);

		// Names are stored and looked up in upper case, as on the tree screens.
		String name = getIntent().getStringExtra("name").trim().toUpperCase();
		SQLiteDatabase dbRead = FamAppDbHelper.getInstance(this).getReadableDatabase();
		((TextView) findViewById(R.id.title)).setText(name);

		Cursor cursor = dbRead.rawQuery("SELECT sex,address,photo FROM primeData WHERE name = ?",
				new String[] { name });
		String photo = "";
		if (cursor.moveToFirst()) {
			((TextView) findViewById(R.id.sex)).setText(getString(R.string.sex_is, cursor.getString(0)));
			String address = cursor.isNull(1) ? "" : cursor.getString(1);
			((TextView) findViewById(R.id.address)).setText(getString(R.string.address_is, address));
			photo = cursor.getString(2);
		}
		cursor.close();
		CustomListViewAdapter.showPhoto((ImageView) findViewById(R.id.photo), photo);

		String spouses = joinFirstColumn(dbRead.rawQuery("SELECT spouse FROM spouse WHERE name = ?",
				new String[] { name }));
		((TextView) findViewById(R.id.spouse)).setText(getString(R.string.spouse_is, spouses));
		// Children recorded under the member or under a spouse, as the tree draws them.
		String children = joinFirstColumn(dbRead.rawQuery("SELECT DISTINCT child FROM child WHERE name = ?"
				+ " OR name IN (SELECT spouse FROM spouse WHERE name = ?)", new String[] { name, name }));
		((TextView) findViewById(R.id.children)).setText(getString(R.string.children_are, children));
	}

	/**
	 * Joins the first column of every row with ", " and closes the cursor.
	 */
	private static String joinFirstColumn(Cursor cursor) {
		StringBuilder text = new StringBuilder();
		while (cursor.moveToNext()) {
			if (text.length() > 0)
				text.append(", ");
			text.append(cursor.getString(0));
		}
		cursor.close();
		return text.toString();
	}
}
