/*
 * Opens and creates the app's SQLite database of family members through one shared
 * SQLiteOpenHelper. The main table keys each member by a unique name and keeps sex, address and a
 * photo string. The child and spouse tables hold pairs of names that refer to members only by that
 * text. Any version change, up or down, drops all three tables and recreates them empty.
 */
package com.lannonex.famappnew.v1;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FamAppDbHelper extends SQLiteOpenHelper{
	// Implementing Singleton
	private static FamAppDbHelper sInstance;
	/**
	 * Builds the single helper lazily on the first call and returns that same instance afterwards,
	 * so the context passed to any later call is ignored.
	 */
	public static FamAppDbHelper getInstance(Context context) {

	    // Use the application context, which will ensure that you 
	    // don't accidentally leak an Activity's context.
	    if (sInstance == null) {
	      sInstance = new FamAppDbHelper(context.getApplicationContext());
	    }
	    return sInstance;
	  }
	///////////////////////////
	// Database Name
    private static final String DATABASE_NAME ="LannoNex.db";

    
    // Data base version
    private static final int DATABASE_VERSION = 1;
    //columns
    public static final String COLUMN_ID = "_id";
    /**
     * These column names are shared with the queries in the activities, and some of those queries
     * also read columns by literal strings such as "photo". Renaming a column here must be matched
     * in those places.
     */
    public static final String COLUMN_NAME = "name";    
    public static final String COLUMN_SEX = "sex";
    public static final String COLUMN_ADDRESS = "address";
    public static final String COLUMN_CHILD = "child";
    public static final String COLUMN_SPOUSE = "spouse";
    public static final String COLUMN_PIC_URI = "photo";
    
    //Table
    public static final String TABLE_MAIN = "primeData";
    /**
     * The child and spouse tables have no id column or unique constraint. A row is identified only
     * by its pair of name strings, so the same pair can be stored more than once.
     */
    public static final String TABLE_CHILD = "child";
    public static final String TABLE_SPOUSE = "spouse";
    
          	
    private FamAppDbHelper(Context context) {
        // The stored database version is compared with DATABASE_VERSION. Raising or lowering it
        // makes the next open run onUpgrade or onDowngrade, and both of these here erase all data.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) { 	

      	
    	// Creating Table_Main
      	db.execSQL(DATABASE_CREATE_MAIN);  
    	// Creating Table_Child
      	db.execSQL(DATABASE_CREATE_CHILD);
      	// Creating Table_spouse
      	db.execSQL(DATABASE_CREATE_SPOUSE);
    }

    /**
     * Every table is dropped before onCreate runs, so the create statements do not fail on
     * existing tables; no rows are carried over.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	// Drop older  table if existed
    	db.execSQL(SQL_DELETE_ENTRIES);
    	db.execSQL(SQL_DELETE_ENTRIES1);
    	db.execSQL(SQL_DELETE_ENTRIES2);
    	// create fresh  table
    	onCreate(db);
    	
    }
    
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	// A downgrade takes the same path, so moving to a lower version also leaves empty tables.
    	onUpgrade(db,oldVersion,newVersion);
    }
    
  //creating MAIN table
	private static final String DATABASE_CREATE_MAIN = "create table " 
			+ TABLE_MAIN + "(" + COLUMN_ID 
			+ " integer primary key autoincrement, " + COLUMN_NAME + " text not null" + "," + COLUMN_SEX 
			+ " text not null" + "," + COLUMN_ADDRESS 
			+ " text" + "," + COLUMN_PIC_URI + " text" + ","+ "UNIQUE(" + COLUMN_NAME + ")" + ");";

	//creating Child table
	private static final String DATABASE_CREATE_CHILD = "create table " 
			+ TABLE_CHILD + "(" + COLUMN_NAME 
			+ " text not null" + "," + COLUMN_CHILD 
			+ " text not null" + ");";
	
	//creating Spouse table
	private static final String DATABASE_CREATE_SPOUSE = "create table " 
			+ TABLE_SPOUSE + "(" + COLUMN_NAME 
			+ " text not null" + "," + COLUMN_SPOUSE 
			+ " text not null" + ");";
	
	 private static final String SQL_DELETE_ENTRIES =
		    "DROP TABLE IF EXISTS " + TABLE_MAIN;
	 private static final String SQL_DELETE_ENTRIES1 =
			    "DROP TABLE IF EXISTS " + TABLE_CHILD;
	 private static final String SQL_DELETE_ENTRIES2 =
			    "DROP TABLE IF EXISTS " + TABLE_SPOUSE;
}
