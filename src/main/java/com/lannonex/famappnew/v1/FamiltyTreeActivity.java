/*
 * Lets the user pick a family member by name and opens the tree screen for that member. A fragment
 * fills an auto-complete field with every member of the main table. checkName then looks the typed
 * name up in the database and either starts DrawTreeActivity with it or shows a toast when no
 * member matches. The options menu opens the app's store page, recording in shared preferences
 * that the user went to rate the app, or opens the FAQ screen.
 */
package com.lannonex.famappnew.v1;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import java.util.ArrayList;

public class FamiltyTreeActivity extends Activity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_familty_tree);

		// With a saved state the fragment manager restores the fragment itself, so adding it again
		// would put a second copy in the container.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.add(R.id.container, new PlaceholderFragment()).commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.familty_tree, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		// Rate und Review App opening Google Play
        if (id == R.id.action_rate){
               String APP_PNAME = "com.lannonex.famappnew.v1";
               try {
                   startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME)));
               } catch (ActivityNotFoundException e) {
                   // No app store is installed, so nothing is opened or marked as rated.
                   Toast.makeText(this, getString(R.string.no_store), Toast.LENGTH_LONG).show();
                   return true;
               }
               
               
            // The flag is stored as fam_app_rated in a private preferences file. commit writes it
            // synchronously before the handler continues to the FAQ check and the superclass call.
            SharedPreferences prefs = getSharedPreferences("com.lannonex.famappnew", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("fam_app_rated",true);
            editor.commit();
    
        } 
        if (id == R.id.action_faq) {
        	Intent intent = new Intent(this, FAQActivity.class);
    	    startActivity(intent);
     	}
        return super.onOptionsItemSelected(item);
	}
	
	/**
	 * The view argument is not used; the name is read from editText1 in the activity's own view
	 * tree.
	 */
	public void checkName(View view){
		AutoCompleteTextView memberName = (AutoCompleteTextView) findViewById(R.id.editText1);		 
		String membername = memberName.getText().toString();
		
		// Only a zero-length entry is rejected. A name made only of spaces passes this check and,
		// after trimming, is looked up as the empty string.
		boolean errorOccured = false;
		
		// Check for an empty name
				if (memberName.getText().toString().length() == 0) {
					// get the error message from Strings.xml
					memberName.setError(getString(R.string.name_required));
					// Set error flag so further activity is not performed
					errorOccured = true;
				}
		
		if (!errorOccured){
		FamAppDbHelper mDbHelper = FamAppDbHelper.getInstance(this);
		SQLiteDatabase dbRead = mDbHelper.getReadableDatabase();
        // The query compares the trimmed, upper-cased input, so typing ' ann ' looks for ANN.
        // Stored names in any other case are not found.
        Cursor cursor = dbRead.rawQuery("SELECT " + FamAppDbHelper.COLUMN_NAME + " FROM " + FamAppDbHelper.TABLE_MAIN + " WHERE "  + FamAppDbHelper.COLUMN_NAME + " = ?" , new String[]{ membername.trim().toUpperCase() });
		
        if ( cursor.getCount() > 0 ) {
        	if (cursor != null)
     		   cursor.close();
        	Intent intent = new Intent(this, DrawTreeActivity.class);
    	    // The extra carries the text exactly as typed, not the trimmed, upper-case form used
    	    // for the lookup.
    	    intent.putExtra("name",membername);
    	    startActivity(intent);
    	    
        }
        else {	
        	if (cursor != null)
     		   cursor.close();
        	String message = getString(R.string.no_Data_for_mbr);
        	// The ### placeholder in no_Data_for_mbr is replaced with the searched name, for
        	// example ANN.
        	message = message.replace("###",  membername.trim().toUpperCase());
            Toast.makeText(memberName.getContext(), message, Toast.LENGTH_LONG).show();
        }
		}
	}

	
	
	/**
	 * A placeholder fragment containing a simple view.
	 */
	public static class PlaceholderFragment extends Fragment {

		public PlaceholderFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			
			View rootView = inflater.inflate(
					R.layout.fragment_familty_tree, container, false);	
			
			
			AutoCompleteTextView autoCompView1 = (AutoCompleteTextView) rootView.findViewById(R.id.editText1);
			// An empty list only triggers a toast; the field then gets no adapter, so no
			// suggestions appear.
			ArrayList<RowItem> names = getAllNames();
			if(names.size() <= 0){
	            Toast.makeText(autoCompView1.getContext(), getString(R.string.no_Data), Toast.LENGTH_LONG).show();            		      
	            }
			else{
			CustomListViewAdapter adapter = new CustomListViewAdapter(getActivity(),R.layout.list_item, names);
			autoCompView1.setAdapter(adapter);}		
			
			return rootView;
		}
		
		/**
		 * Both branches return a fresh list and never null, so callers can test size() directly.
		 * Rows come in the table's natural order, unlike the sorted list in ShowAllActivity.
		 */
		private ArrayList<RowItem> getAllNames() {
			
			FamAppDbHelper mDbHelper = FamAppDbHelper.getInstance(getActivity());
			SQLiteDatabase dbRead = mDbHelper.getReadableDatabase();
            Cursor cursor = dbRead.rawQuery("SELECT " + FamAppDbHelper.COLUMN_NAME +"," + FamAppDbHelper.COLUMN_PIC_URI +"," + FamAppDbHelper.COLUMN_SEX + " FROM " + FamAppDbHelper.TABLE_MAIN , null);
            ArrayList<RowItem> list = null;
            if ( cursor.getCount() > 0 ) {
            	list = new ArrayList<RowItem>();          	
            	while ( cursor.moveToNext() ) {
            		// For each row, the photo column is parsed as a Uri and passed with the name
            		// and sex into a RowItem for the adapter.
            		Uri imagePath = Uri.parse(cursor.getString(cursor.getColumnIndex("photo")));
            		RowItem item = new RowItem(imagePath,cursor.getString(cursor.getColumnIndex("name")),cursor.getString(cursor.getColumnIndex("sex")));
            		list.add(item);   		
            	
            	}
            	if (cursor != null)
        		   cursor.close();
            }
            else {
            	if (cursor != null)
            		   cursor.close();
                list = new ArrayList<RowItem>();
            }
			return list;
		}
	}
}
