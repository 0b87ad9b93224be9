/*
 * Exports the family database to a CSV file on external storage as soon as the screen opens, then
 * offers the file through a share chooser. Rows of the main table (name, sex, address) come first.
 * Then a run of '=' and the parent–child pairs follow, then a run of '+' and the spouse pairs;
 * each of these two sections is written only when its table has rows. Null or empty values are
 * written as a fixed marker string, and every other value passes through csvField. When the main
 * table is empty, or writing fails, no chooser opens: a toast is shown and the activity finishes.
 */
package com.lannonex.famappnew.v1;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class ExportDataActivity extends Activity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_export_data);

		FamAppDbHelper mDbHelper = FamAppDbHelper.getInstance(this);
		SQLiteDatabase dbRead = mDbHelper.getReadableDatabase();
		Cursor c = dbRead.rawQuery("SELECT name,sex,address FROM " + FamAppDbHelper.TABLE_MAIN, null);
		// Only the main table decides whether an export happens; when it is empty the child and
		// spouse tables are never read.
		if (c.getCount() > 0) {
			File sdCardDir = Environment.getExternalStorageDirectory();
	        // The file name is fixed and sits in the external storage root, so each export
	        // overwrites the previous file.
	        File saveFile = new File(sdCardDir, "myFamData.csv");
		
			 try (BufferedWriter bfw = new BufferedWriter(new FileWriter(saveFile))) {
			 int rowCount = c.getCount();
			 int colCount = c.getColumnCount();
			
			
			 
	         if (rowCount > 0) {
	        	 c.moveToFirst();
			 
				 for(int i=0; i<rowCount; i++) {
					 c.moveToPosition(i);
				 
					 for(int j=0; j<colCount; j++) {
						 // Every column but the last is followed by a comma, so a row of N columns
						 // gives N-1 commas and no trailing one. For example, ANN, F and a null
						 // address become ANN,F,<marker>.
						 if(j != colCount - 1){
						 // Null and empty strings both become the marker, so in the file they
						 // cannot be told apart.
						 if(c.getString(j) != null && !c.getString(j).equalsIgnoreCase("")){
							 bfw.write(csvField(c.getString(j))+",");
						 }
						 else{
							 bfw.write("IGNXXXCCHGDUYRHVMNB12345PPP999"+",");
						 }
					 }
					 else{
						 if(c.getString(j) != null && !c.getString(j).equalsIgnoreCase("")){
							 bfw.write(csvField(c.getString(j))); 
						 }
						 else{
							 bfw.write("IGNXXXCCHGDUYRHVMNB12345PPP999");
						 }
					 }						 
					 }
				 
					 bfw.newLine();				 
				 }
	         }
				 if (c != null)
					   c.close();
				 Cursor c1 = dbRead.rawQuery("SELECT name,child FROM " + FamAppDbHelper.TABLE_CHILD, null);
					if (c1.getCount() > 0) {
						c1.moveToFirst();
						// The previous section ended with newLine, so the separator starts a line.
						// No line break follows it, so the first child row shares that line with
						// the '=' run.
						bfw.write("======================================================");
						int rowCount1 = c1.getCount();
						 int colCount1 = c1.getColumnCount();
						 
				         for(int i=0; i<rowCount1; i++) {
							 c1.moveToPosition(i);
						 
							 for(int j=0; j<colCount1; j++) {
								 if(j != colCount1 - 1){
								 if(c1.getString(j) != null && !c1.getString(j).equalsIgnoreCase("")){
									 bfw.write(csvField(c1.getString(j))+",");
								 }
								 else{
									 bfw.write("IGNXXXCCHGDUYRHVMNB12345PPP999"+",");
								 }
							 }
							 else{
								 if(c1.getString(j) != null && !c1.getString(j).equalsIgnoreCase("")){
									 bfw.write(csvField(c1.getString(j))); 
								 }
								 else{
									 bfw.write("IGNXXXCCHGDUYRHVMNB12345PPP999");
								 }
							 }						 
							 }
				   
							 bfw.newLine();				 
						 }
					 }
					 if (c1 != null)
						   c1.close();
						 Cursor c2 = dbRead.rawQuery("SELECT name,spouse FROM " + FamAppDbHelper.TABLE_SPOUSE, null);
							if (c2.getCount() > 0) {
								c2.moveToFirst();
								// Like the child separator, this '+' run starts a line and is
								// followed directly by the first spouse row on the same line.
								bfw.write("+++++++++++++++++++++++++++++++++++++++++++++++++++++++");
								int rowCount2 = c2.getCount();
								 int colCount2 = c2.getColumnCount();
								 
						         for(int i=0; i<rowCount2; i++) {
									 c2.moveToPosition(i);
								 
									 for(int j=0; j<colCount2; j++) {
										 if(j != colCount2 - 1){
										 if(c2.getString(j) != null && !c2.getString(j).equalsIgnoreCase("")){
											 bfw.write(csvField(c2.getString(j))+",");
										 }
										 else{
											 bfw.write("IGNXXXCCHGDUYRHVMNB12345PPP999"+",");
										 }
									 }
									 else{
										 if(c2.getString(j) != null && !c2.getString(j).equalsIgnoreCase("")){
											 bfw.write(csvField(c2.getString(j))); 
										 }
										 else{
											 bfw.write("IGNXXXCCHGDUYRHVMNB12345PPP999");
										 }
									 }					 
									 }
						   
									 bfw.newLine();				 
								 }
							 }
							 if (c2 != null)
								   c2.close();
				 // Flushing and closing before the intent is built means the file holds every row
				 // by the time the receiving app opens it.
				 bfw.flush();
				 bfw.close();
					// The saved CSV is shared as a file Uri in the stream extra, with the
					// shareData string as the chooser title.
					Uri uri = Uri.fromFile(saveFile);
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_SUBJECT, ""); 
					intent.putExtra(Intent.EXTRA_TEXT,""); 
					intent.putExtra(Intent.EXTRA_STREAM, uri);
					startActivity(Intent.createChooser(intent,getString(R.string.shareData)));
				
			 } catch (IOException e) {				
				// On a write failure no chooser opens: the user is told and the screen closes.
				e.printStackTrace();
				Toast.makeText(this, getString(R.string.save_failed), Toast.LENGTH_LONG).show();
				finish();
			}
		}
		else {
			// Reached when the main table has no rows; no file is created in this case.
			Toast.makeText(this, getString(R.string.no_Data), Toast.LENGTH_LONG).show();
			finish();
		}
		
				
		if (c != null)
		   c.close();
		
	}

	/**
	 * Quotes a value that holds a comma, quote or line break, doubling its quotes, so a reader
	 * keeps it as one field.
	 */
	private static String csvField(String value) {
		// For example, a,b becomes "a,b" and say "hi" becomes "say ""hi""". A value without these
		// characters, such as ANN, is returned unchanged. The value must not be null; the callers
		// check this first.
		if (value.contains(",") || value.contains("\"") || value.contains("\n") || value.contains("\r"))
			return "\"" + value.replace("\"", "\"\"") + "\"";
		return value;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.export_data, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		return super.onOptionsItemSelected(item);
	}
}
