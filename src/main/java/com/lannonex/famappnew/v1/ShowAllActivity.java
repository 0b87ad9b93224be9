/*
 * Shows every member of the main table in a list sorted by name, with a search box and a per-row
 * context menu for viewing, updating or deleting a member. A fragment builds the first list and
 * wires up the search field. The activity rebuilds the list in onResume and after each delete
 * through upDateAdapter. Both paths read rows through the static getAllNames overloads: one
 * returns all members, the other filters by a name fragment. Deleting a member also removes every
 * child and spouse row that names them. The options menu offers the store rating page and the FAQ.
 */
package com.lannonex.famappnew.v1;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class ShowAllActivity extends Activity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_all);

		// Skipping the add on recreation keeps the restored fragment as the only one in the
		// container.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.add(R.id.container, new PlaceholderFragment()).commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.show_all, menu);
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
               // The rated flag is written only after the store page was started; when no store
               // app exists, the early return skips it.
               String APP_PNAME = "com.lannonex.famappnew.v1";
               try {
                   startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME)));
               } catch (ActivityNotFoundException e) {
                   // No app store is installed, so nothing is opened or marked as rated.
                   Toast.makeText(this, getString(R.string.no_store), Toast.LENGTH_LONG).show();
                   return true;
               }
               
               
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
	
	@Override
	public void onResume() {
	      // Rebuilding the list here means members changed on the view or update screens show up
	      // when the user returns.
	      super.onResume();  // Always call the superclass method first
	// updating adapter for immediate changes reflection
	      upDateAdapter();
	  }
	
	 @Override
	    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
			
	       
	            // Only the member list gets this menu. Its header is the name shown in the pressed
	            // row's title view.
	            if (v.getId()==R.id.listViewAll) {
	            	AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

					String selectedWord = ((TextView) ((RelativeLayout) info.targetView)
		                    .findViewById(R.id.title)).getText().toString();

		            menu.setHeaderTitle(selectedWord);
		            
		            String[] menuItems = getResources().getStringArray(R.array.contact_options);
		            // Each item's id and order equal its index in contact_options, and
		            // onContextItemSelected uses that index to look the label back up.
		            for (int i = 0; i < menuItems.length; i++) {
		                menu.add(Menu.NONE, i, i, menuItems[i]);
		            }
		            
	            }
		
	 }
	 
	 @Override
		public boolean onContextItemSelected(MenuItem item){
		 	AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
	                .getMenuInfo();
	            // The item id is the index set in onCreateContextMenu, so it picks the same entry
	            // from contact_options.
	            int menuItemIndex = item.getItemId();
	            String[] menuItems = getResources().getStringArray(R.array.contact_options);
	            String menuItemName = menuItems[menuItemIndex];
	            final String name = ((TextView) ((RelativeLayout) info.targetView).findViewById(R.id.title))
	                    .getText().toString();
	            // The action is chosen by comparing the item's label, ignoring case, with the
	            // delete, view and update strings. A label that matches none of them does nothing
	            // but still returns true.
	            if(menuItemName.equalsIgnoreCase(getString(R.string.delete))) {
	            	 AlertDialog.Builder builder = new AlertDialog.Builder(this);
   	                builder.setMessage(getString(R.string.del_mbr)+"'"+name+"' ?")
   	                       .setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
   	                           @Override
   	                           public void onClick(DialogInterface dialog, int id) {                        	   
   	                        	   
   	                        	   FamAppDbHelper mDbHelper = FamAppDbHelper.getInstance(ShowAllActivity.this);
   	              					SQLiteDatabase db = mDbHelper.getWritableDatabase();
   	              					
   	              					// The member is removed from the main table and then from both
   	              					// sides of the child and spouse tables, so no remaining pair
   	              					// names them. For example, deleting ANN removes the child rows
   	              					// (ANN, BOB) and (CARL, ANN). These are five separate delete
   	              					// calls.
   	              					db.delete(FamAppDbHelper.TABLE_MAIN, FamAppDbHelper.COLUMN_NAME + "=?", new String[]{ name });        					
   	              					db.delete(FamAppDbHelper.TABLE_CHILD, FamAppDbHelper.COLUMN_NAME + "=?", new String[]{ name });
   	              					db.delete(FamAppDbHelper.TABLE_CHILD, FamAppDbHelper.COLUMN_CHILD + "=?", new String[]{ name });
   	              					db.delete(FamAppDbHelper.TABLE_SPOUSE, FamAppDbHelper.COLUMN_NAME + "=?", new String[]{ name });
   	              					db.delete(FamAppDbHelper.TABLE_SPOUSE, FamAppDbHelper.COLUMN_SPOUSE + "=?", new String[]{ name });
   	              					// Rebuilding the adapter immediately drops the deleted row
   	              					// from the list before the toast appears.
   	              					upDateAdapter();
   	              					Toast.makeText(ShowAllActivity.this, name+" "+ getString(R.string.del_succ), Toast.LENGTH_LONG).show();             					
   	                           }
   	                       })
   	                       .setNegativeButton(getString(R.string.cancel_choose), new DialogInterface.OnClickListener() {
   	                           @Override
   	                           public void onClick(DialogInterface dialog, int id) {
   	                               // User cancelled the dialog
   	                           }
   	                       });
   	                // Create the AlertDialog object
   	                builder.create();
    	
   	                // show() builds and displays the dialog; the deletion runs only when the
   	                // positive button is pressed.
   	                builder.show();
    	
            }
	            else if (menuItemName.equalsIgnoreCase(getString(R.string.view))){
	            	// The view and update screens both receive the displayed name under the 'name'
	            	// extra.
	            	Intent intent = new Intent(this, ViewMemberActivity.class);
	        	    intent.putExtra("name",name);
	        	    startActivity(intent);
	            	
            	}
	            
	            else if (menuItemName.equalsIgnoreCase(getString(R.string.update))){
	            	Intent intent = new Intent(this, UpdateMemberActivity.class);
	        	    intent.putExtra("name",name);
	        	    startActivity(intent);
            	
            	}
			return true;
			
	            
	            
	     
	 }
	
     /**
      * When the list comes back empty, a toast is shown and the list is cleared.
      */
     private void upDateAdapter(){
		// updating adapter for immediate changes reflection
    	 ListView listView = (ListView) findViewById(R.id.listViewAll);
			// When the result is empty, the adapter is cleared so that a deleted last member does
			// not stay on screen.
			ArrayList<RowItem> names = getAllNames(ShowAllActivity.this);

			if(names.size() <= 0){
	            Toast.makeText(listView.getContext(), getString(R.string.no_Data), Toast.LENGTH_LONG).show();            		      
	            listView.setAdapter(null);
	            }
			else{
			CustomListViewAdapter adapter = new CustomListViewAdapter(ShowAllActivity.this,R.layout.list_item, names);
			listView.setAdapter(adapter);
			// Registering here gives the list its context menu even when the fragment found no
			// members and skipped registering it.
			registerForContextMenu(listView);
			}		
	
	}
	
	/**
	 * Returns every member sorted by name ascending, as RowItems of photo Uri, name and sex. The
	 * list is empty, never null, when the table has no rows.
	 */
	private static ArrayList<RowItem> getAllNames(Activity activity) {
		
		FamAppDbHelper mDbHelper = FamAppDbHelper.getInstance(activity);
		SQLiteDatabase dbRead = mDbHelper.getReadableDatabase();
        Cursor cursor = dbRead.rawQuery("SELECT " + FamAppDbHelper.COLUMN_NAME +"," + FamAppDbHelper.COLUMN_PIC_URI +"," + FamAppDbHelper.COLUMN_SEX + " FROM " + FamAppDbHelper.TABLE_MAIN + " order by " + FamAppDbHelper.COLUMN_NAME + " asc" , null);
        ArrayList<RowItem> list = null;
        if ( cursor.getCount() > 0 ) {
        	list = new ArrayList<RowItem>();          	
        	while ( cursor.moveToNext() ) {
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
	
	private static ArrayList<RowItem> getAllNames(Activity activity, String name) {
		
		FamAppDbHelper mDbHelper = FamAppDbHelper.getInstance(activity);
		SQLiteDatabase dbRead = mDbHelper.getReadableDatabase();
		// The fragment is wrapped in % wildcards and bound as a parameter, so ANN matches JOANNE
		// and ANNA. A % or _ in the input also acts as a LIKE wildcard.
		String qName = "%" + name + "%";
        Cursor cursor = dbRead.rawQuery("SELECT " + FamAppDbHelper.COLUMN_NAME +"," + FamAppDbHelper.COLUMN_PIC_URI +"," + FamAppDbHelper.COLUMN_SEX + " FROM " + FamAppDbHelper.TABLE_MAIN + " where " + FamAppDbHelper.COLUMN_NAME + " LIKE" + " ? " + " order by " + FamAppDbHelper.COLUMN_NAME + " asc" , new String[]{ qName });
        ArrayList<RowItem> list = null;
        if ( cursor.getCount() > 0 ) {
        	list = new ArrayList<RowItem>();          	
        	while ( cursor.moveToNext() ) {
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
					R.layout.fragment_show_all, container, false);	
			
			
			ListView listView = (ListView) rootView.findViewById(R.id.listViewAll);
			ArrayList<RowItem> names = getAllNames(getActivity());
			// With no members only a toast is shown here; the list gets neither an adapter nor a
			// context menu.
			if(names.size() <= 0){
	            Toast.makeText(listView.getContext(), getString(R.string.no_Data), Toast.LENGTH_LONG).show();            		      
	            }
			else{
			CustomListViewAdapter adapter = new CustomListViewAdapter(getActivity(),R.layout.list_item, names);
			listView.setAdapter(adapter);
			registerForContextMenu(listView);}
			
			
			EditText editTxt = (EditText) rootView.findViewById(R.id.inputSearch);
			
			editTxt.addTextChangedListener(new TextWatcher() {

	            @Override
	            public void onTextChanged(CharSequence s, int start, int before,
	                    int count) {
	            	// Searching starts at three characters; with one or two characters the list
	            	// stays as it was. For example, typing 'ann' queries %ANN%.
	            	if(s.toString().length()>2){
	        		ArrayList<RowItem> names2 = getAllNames(getActivity(), s.toString().toUpperCase());
					// A search with no hits leaves the previous list on screen rather than showing
					// an empty one.
					if(names2.size() > 0){						
					CustomListViewAdapter adapter = new CustomListViewAdapter(getActivity(),R.layout.list_item, names2);
					listView.setAdapter(adapter);					
					}	 
	            	}
					// Clearing the box restores the full sorted list, and the adapter is set even
					// when the table is empty.
					if(s.toString().length() == 0){
						ArrayList<RowItem> names2 = getAllNames(getActivity());
		            	CustomListViewAdapter adapter = new CustomListViewAdapter(getActivity(),R.layout.list_item, names2);
		    			listView.setAdapter(adapter);
		            }
	            }

	            @Override
	            public void beforeTextChanged(CharSequence s, int start, int count, int after)
	            {
	            }

	            @Override
	            public void afterTextChanged(Editable s)
	            {
	            }
	        });
				
			return rootView;
		}
		
		
	}
}
