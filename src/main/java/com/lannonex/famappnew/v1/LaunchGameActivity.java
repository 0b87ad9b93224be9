/*
 * Runs a family quiz screen. It picks a random person from the primeData table and follows the
 * spouse and child tables down from them, gathering up to 19 people in all. It then asks how two
 * of those people are related, and keeps the answer as a hidden org chart. createFamTree recurses
 * through getChildren, createDataTags and getImgUriPath, adding each person to the shared names
 * list and appending one chart row per person; getManager turns a parent's row into the key its
 * children point to. getHtml wraps the rows in a Google Visualization OrgChart page for the
 * WebView, which showAns reveals, and a new question needs refreshQues to restart the activity.
 */
package com.lannonex.famappnew.v1;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

public class LaunchGameActivity extends Activity {
	int gameCounter = 0;
	String finalHtmlData = "";
	/**
	 * Uppercased names of everyone placed in the chart, root first and then in depth-first order.
	 * createFamTree appends to it, its size is the 19-person cap, and showQuestion draws both quiz
	 * names from it. Nothing clears it, so each instance builds it once.
	 */
	ArrayList<String> names = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launch_game);
		
		//Show dialog tip for import
		
		if(showImportTip()){
		// The tip keeps showing until the user picks the positive button; the negative button only
		// dismisses it, so the tip returns on the next launch.
		AlertDialog alertDialog = new AlertDialog.Builder(
				LaunchGameActivity.this).create();
			alertDialog.setTitle(getString(R.string.tip_msg));
			alertDialog.setMessage(getString(R.string.tip_msg1));
			alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.got_it),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int id) {									
							dialog.dismiss();
						}
					});
			alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.do_not),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int id) {
							updatePref();
							dialog.dismiss();
						}
					});
			
			alertDialog.show();
		}
		
		// Runs on the main thread, so every database read and bitmap decode for the chart happens
		// before onCreate returns.
		showQuestion(LaunchGameActivity.this);

	}
	
	@Override
	 public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);

	    // Checks the orientation of the screen
	    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
	        
	    } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
	       //Do nothing
	    }
	 }
	






	/**
	 * Restarts this activity with its own intent, so a fresh instance builds a new names list and
	 * a new random question; finish ends the current instance first.
	 */
	public void refreshQues(View v) {
		finish();
		startActivity(getIntent());
	}

	/**
	 * Only makes visible the chart that showQuestion already loaded while hidden; the page is not
	 * loaded again here.
	 */
	public void showAns(View v) {
		WebView webView = (WebView) findViewById(R.id.webView_game);
		webView.setVisibility(View.VISIBLE);
	}

	@SuppressLint("NewApi")
	private void showQuestion(LaunchGameActivity launchGamesActivity) {
		FamAppDbHelper mDbHelper = FamAppDbHelper.getInstance(this);
		// The table argument carries the ORDER BY RANDOM() LIMIT 1 clause because query() places
		// it straight after FROM, so at most one random row comes back; with an empty table
		// membername stays empty.
		SQLiteDatabase dbRead = mDbHelper.getReadableDatabase();
		//Get a random name from prime data
		Cursor cursor = dbRead.query("primeData Order BY RANDOM() LIMIT 1",
				new String[] { "*" }, null, null, null, null, null);
		String membername = "";// family member name
		while (cursor.moveToNext()) {
			membername = cursor.getString(cursor.getColumnIndex("name"));
		}
		
		if (cursor != null) {
			cursor.close();
		}
		// The root goes into names before createFamTree runs, so it counts toward the cap and can
		// be picked for the question.
		names.add(membername.trim().toUpperCase());
		String tree = createFamTree(membername.trim().toUpperCase(), "",
				launchGamesActivity, "");
		TextView textView_ques = (TextView) findViewById(R.id.textView_ques);
		
		//Update the question text with random names
		String quesText ="";
		
		// Picks name A at random, then makes up to names.size() further draws and stops at the
		// first name that differs from A; if none differs, B is the last draw. With names ANN and
		// BOB and A being ANN, at most two draws are made looking for BOB.
		Random randomGenerator = new Random();
		int randomInt = randomGenerator.nextInt(names.size());
		String quesNameA = names.get(randomInt).trim().toUpperCase();
		String sampleQuestion = launchGamesActivity.getString(R.string.how_is);
		quesText = sampleQuestion.replace("###", quesNameA);
		for(int i=0;i<names.size();i++){
			randomInt = randomGenerator.nextInt(names.size());
			if(!names.get(randomInt).trim().toUpperCase().equalsIgnoreCase(quesNameA))
				break;
		}
		String quesNameB = names.get(randomInt).trim().toUpperCase();
				
		// The resource text holds ### for the first name and ZQXL for the second, so the two
		// replacements fill both slots.
		quesText = quesText.replace("ZQXL", quesNameB);
		
		 WebView wv = (WebView) findViewById(R.id.webView_game);
		 // Hidden so the chart, which shows the relationship, stays out of view until showAns.
		 wv.setVisibility(View.GONE);
		 wv.getSettings();
		 wv.setWebChromeClient(new WebChromeClient());
		 // JavaScript must be on because the page loads the chart library from the network and
		 // draws the chart in script.
		 wv.getSettings().setJavaScriptEnabled(true);
		 wv.getSettings().setBuiltInZoomControls(true); 
		 wv.getSettings().setLoadWithOverviewMode(true); 
		 wv.getSettings().setUseWideViewPort(true); 
		 
		 // Drops the comma that trails the last row from createDataTags, since the rows are
		 // spliced into a JavaScript array literal.
		 String finalData = tree.substring(0,tree.length()-1);
		 String myHTML = getHtml(finalData);
		 wv.loadDataWithBaseURL(null, myHTML, "text/html", "utf-8", null);
		 // With only the root in names there is no second person to ask about, so the question is
		 // replaced by the hit_ref text and the chart is shown at once.
		 if(names.size()<2){
			 AlertDialog alertDialog = new AlertDialog.Builder(
						LaunchGameActivity.this).create();
				alertDialog.setTitle("");
				String notEnough = getString(R.string.not_enough);
				notEnough = notEnough.replace("###", membername.trim().toUpperCase());
				alertDialog.setMessage(notEnough);
				alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								dialog.dismiss();
							}
						});
				alertDialog.show();
				quesText = getString(R.string.hit_ref);
				wv.setVisibility(View.VISIBLE);
				 
		 }
		
		
		 textView_ques.setText(quesText);
	}

	/**
	 * Depth-first builder: it makes the row for string with manager as its parent key, then
	 * recurses into each child with this node's key as their manager. The growing row text is
	 * threaded through data and returned. The root is passed an empty manager, which makes it the
	 * top chart node.
	 */
	private String createFamTree(String string, String manager,
			LaunchGameActivity launchGamesActivity, String data) {
		// A node is only built while names holds at most 19 entries. A child is added to names only
		// while there is room under that cap, so every name in the question pool is drawn.
		if (names.size() <= 19) {
			String dataTag = "";
			String imgUriPath = getImgUriPath(string, launchGamesActivity);
			dataTag = createDataTags(string, imgUriPath, manager,
					launchGamesActivity);
			// The key that the children must reference is this node's own cell HTML, taken back
			// out of the row just built.
			manager = getManager(dataTag);
			data += dataTag;
			String children = getChildren(string, launchGamesActivity);
			if (!children.equalsIgnoreCase("")) {
				// String.split drops trailing empty strings, so the trailing comma that
				// getChildren can leave yields no empty child name.
				String[] childNames = children.split(",");
				for (int i = 0; i < childNames.length && names.size() < 19; i++) {
					String child = childNames[i].trim().toUpperCase();
					names.add(child);
					data = createFamTree(child, manager, launchGamesActivity, data);
				}
			}
		}
		return data;
	}

	/**
	 * Returns this person's children followed by the spouse's children, joined by commas. For
	 * example, own A and B plus the spouse's C gives "A,B,C", while own A and B with none from the
	 * spouse gives "A,B,". Names are matched uppercased.
	 */
	private String getChildren(String string,
			LaunchGameActivity launchGamesActivity) {
		String spouse = "";
		FamAppDbHelper mDbHelper = FamAppDbHelper.getInstance(launchGamesActivity);

		SQLiteDatabase dbRead = mDbHelper.getReadableDatabase();
		Cursor cursorS = dbRead.rawQuery("SELECT " + "spouse"
				+ " FROM " + "spouse" + " WHERE " + "name"
				+ " = ?", new String[] { string.toUpperCase() });
		// Only the first spouse row is read.
		if (cursorS.getCount() > 0) {
			while (cursorS.moveToNext()) {
				spouse = cursorS.getString(cursorS
						.getColumnIndex("spouse"));
				break;
			}
		}
		if (cursorS != null)
			cursorS.close();

		String kids = "";
		Cursor cursor = dbRead.rawQuery("SELECT " + "child" + " FROM "
				+ "child" + " WHERE " + "name" + " = ?",
				new String[] { string.trim().toUpperCase() });
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				kids = kids + cursor.getString(cursor.getColumnIndex("child")) + ",";
			}
			// A single empty child value leaves just ",", which is reset to empty.
			if (kids.equalsIgnoreCase(",") || kids.length() <= 0) { //Check for blank child
				kids = "";
			}

		}
		if (cursor != null)
			cursor.close();

		String sKids = "";
		if (!spouse.equalsIgnoreCase("")) {
			Cursor cursor1 = dbRead.rawQuery("SELECT " + "child" + " FROM "
					+ "child" + " WHERE " + "name" + " = ?",
					new String[] { spouse.trim().toUpperCase() });
			if (cursor1.getCount() > 0) {
				while (cursor1.moveToNext()) {
					sKids = sKids + cursor1
							.getString(cursor1.getColumnIndex("child")) + ",";
				}

				// Unlike kids, the spouse list loses its trailing comma here, so the joined result
				// ends in a comma only when the spouse part is empty.
				if (sKids.length() > 0 && !sKids.equalsIgnoreCase(",")) { //Check for blank child
					sKids = sKids.substring(0, sKids.length() - 1);
				} else {
					sKids = "";
				}

			}
			if (cursor1 != null)
				cursor1.close();

		}

		return kids + sKids;

	}

	/**
	 * Recovers a node's key from its row ['<cell html>','manager'],. It takes the text before the
	 * first comma, removes every '[' and then strips the surrounding single quotes. escapeForChart
	 * keeps commas out of the cell HTML, so the cut lands at the end of the cell. Empty input
	 * gives an empty key.
	 */
	private String getManager(String dataTag) {
		String manager = "";
		if (!dataTag.equalsIgnoreCase("")) {
			String[] cells = dataTag.split(","); //First element holds the node's html
			String firstCell = cells[0].replace("[", "");
			firstCell = firstCell.substring(1, firstCell.length());
			firstCell = firstCell.substring(0, firstCell.length() - 1);
			manager = firstCell;
		}
		return manager;
	}

	// Escapes a name or photo path for use inside the quoted, HTML-enabled chart cells, commas
	// included, because getManager splits a row on its first comma
	private static String escapeForChart(String text) {
		// The ampersand is replaced first so the entities produced by the later replacements are
		// not escaped a second time.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;").replace("\\", "&#92;")
				.replace(",", "&#44;");
	}

	/**
	 * Builds one chart row of the form ['<table>...</table>','manager'], with a trailing comma.
	 * The row shows the person and, when a spouse row exists, the spouse beneath, each with a
	 * photo. A photo arrives from getImgUriPath as path-----ratio, and an empty value means the
	 * bundled contact.png is used. Every image is 70 high and 70 wide, unless its ratio is
	 * non-zero: then the width is 70 times the ratio, so ratio 1.5 gives width 105.0.
	 */
	private String createDataTags(
			String string,
			String imgUriPath,
			String manager,
			LaunchGameActivity launchGamesActivity) {
		String data = "";
		String spouse = "";
		double origW = 0.0;
		String heights = "70";
		String widths = "70";
		int width = 0;
		spouse = getSpouse(string, launchGamesActivity);
		// Get spouse img uri
		String imgUriPathS = "";
		if (!spouse.equalsIgnoreCase("")) {
			imgUriPathS = getImgUriPath(spouse.trim(), launchGamesActivity);
		}
		// Escaping comes after getSpouse and getImgUriPath, so the database lookups use the raw
		// names.
		string = escapeForChart(string);
		spouse = escapeForChart(spouse);
		imgUriPath = escapeForChart(imgUriPath);
		imgUriPathS = escapeForChart(imgUriPathS);
		// With no spouse, imgUriPathS stays empty, so only the first two branches can run for a
		// person without a spouse.
		if (spouse.equalsIgnoreCase("") && imgUriPath.equalsIgnoreCase("")) {
			String uri = "file:///android_res/drawable/contact.png";
			data = "['<table><tr><td>" + string
					+ "</td><td><img src=\"" + uri
					+ "\" height=\"{hei}\" width=\"{wid}\"/></td></tr>"
					+ "</table>','" + manager + "']," + "";
			data = data.replace("{hei}", heights);
			data = data.replace("{wid}", widths);
		} else if (spouse.equalsIgnoreCase("") && !imgUriPath.equalsIgnoreCase("")) {
			// parts[1] is the width/height ratio from getImgUriPath, which is 0.0 when the photo
			// could not be measured.
			String[] parts = imgUriPath.split("-----");
			String uri = parts[0];
			double rat = Double.parseDouble(parts[1]);
			uri = "file:///" + uri;
			if (rat == 0.0) {
				data = "['<table><tr><td>" + string
						+ "</td><td><img src=\"" + uri
						+ "\" height=\"{hei}\" width=\"{wid}\"/></td></tr>"
						+ "</table>','" + manager + "']," + "";
				data = data.replace("{hei}", heights);
				data = data.replace("{wid}", widths);
			} else {
				width = Integer.parseInt(widths); // Set specific width
				origW = width;
				data = "['<table><tr><td>" + string
						+ "</td><td><img src=\"" + uri
						+ "\" height=\"{hei}\" width=\"{wid}\"/></td></tr>"
						+ "</table>','" + manager + "']," + "";
				data = data.replace("{hei}", heights);
				data = data.replace("{wid}", String.valueOf(origW * rat));
			}
		} else if (imgUriPath.equalsIgnoreCase("")
				&& imgUriPathS.equalsIgnoreCase("")) {
			// Reached only when a spouse exists and neither photo was found, so both rows get
			// contact.png at 70 by 70.
			String uri = "file:///android_res/drawable/contact.png";
			String uriS = "file:///android_res/drawable/contact.png";
			data = "['<table><tr><td>" + string
					+ "</td><td><img src=\"" + uri
					+ "\" height=\"{hei}\" width=\"{wid}\"/></td></tr>"
					+
					// Spouse
					"<tr><td>" + spouse + "</td><td><img src=\"" + uriS
					+ "\" height=\"{heis}\" width=\"{wids}\"/></td></tr>"
					+ "</table>','" + manager + "']," + "";

			data = data.replace("{hei}", heights);
			data = data.replace("{wid}", widths);
			data = data.replace("{heis}", heights);
			data = data.replace("{wids}", widths);
		} else if (!imgUriPath.equalsIgnoreCase("")
				&& imgUriPathS.equalsIgnoreCase("")) {
			String[] parts = imgUriPath.split("-----");
			String uri = parts[0];
			double rat = Double.parseDouble(parts[1]);
			uri = "file:///" + uri;
			String uriS = "file:///android_res/drawable/contact.png";

			data = "['<table><tr><td>" + string
					+ "</td><td><img src=\"" + uri
					+ "\" height=\"{hei}\" width=\"{wid}\"/></td></tr>"
					+
					// Spouse
					"<tr><td>" + spouse + "</td><td><img src=\"" + uriS
					+ "\" height=\"{heis}\" width=\"{wids}\"/></td></tr>"
					+ "</table>','" + manager + "']," + "";
			data = data.replace("{hei}", heights);
			if (rat == 0.0) {
				data = data.replace("{wid}", widths);
			} else {
				width = Integer.parseInt(widths); // Set specific width
				origW = width;
				data = data.replace("{wid}", String.valueOf(origW * rat));
			}
			data = data.replace("{heis}", heights);
			data = data.replace("{wids}", widths);
		} else if (imgUriPath.equalsIgnoreCase("")
				&& !imgUriPathS.equalsIgnoreCase("")) {
			String uri = "file:///android_res/drawable/contact.png";
			String[] parts = imgUriPathS.split("-----");
			String uriS = parts[0];
			double rat = Double.parseDouble(parts[1]);
			uriS = "file:///" + uriS;

			if (rat == 0.0) {

				data = "['<table><tr><td>" + string
						+ "</td><td><img src=\"" + uri
						+ "\" height=\"{hei}\" width=\"{wid}\"/></td></tr>"
						+
						// Spouse
						"<tr><td>" + spouse + "</td><td><img src=\""
						+ uriS
						+ "\" height=\"{heis}\" width=\"{wids}\"/></td></tr>"
						+ "</table>','" + manager + "']," + "";

				data = data.replace("{hei}", heights);
				data = data.replace("{wid}", widths);
				data = data.replace("{heis}", heights);
				data = data.replace("{wids}", widths);
			} else {
				width = Integer.parseInt(widths); // Set specific width
				origW = width;

				data = "['<table><tr><td>" + string
						+ "</td><td><img src=\"" + uri
						+ "\" height=\"{hei}\" width=\"{wid}\"/></td></tr>"
						+
						// Spouse
						"<tr><td>" + spouse + "</td><td><img src=\""
						+ uriS
						+ "\" height=\"{heis}\" width=\"{wids}\"/></td></tr>"
						+ "</table>','" + manager + "']," + "";
				data = data.replace("{hei}", heights);
				data = data.replace("{wid}", widths);
				data = data.replace("{heis}", heights);
				data = data.replace("{wids}", String.valueOf(origW * rat));

			}

		} else if (!imgUriPath.equalsIgnoreCase("")
				&& !imgUriPathS.equalsIgnoreCase("")) {
			String[] parts = imgUriPath.split("-----");
			String uri = parts[0];
			double rat = Double.parseDouble(parts[1]);
			uri = "file:///" + uri;

			String[] parts1 = imgUriPathS.split("-----");
			String uriS = parts1[0];
			double rat1 = Double.parseDouble(parts1[1]);
			uriS = "file:///" + uriS;

			// Each photo gets its own width: a zero ratio keeps 70, and any other ratio scales 70
			// by that ratio.
			if (rat == 0.0 && rat1 == 0.0) {
				data = "['<table><tr><td>" + string
						+ "</td><td><img src=\"" + uri
						+ "\" height=\"{hei}\" width=\"{wid}\"/></td></tr>"
						+
						// Spouse
						"<tr><td>" + spouse + "</td><td><img src=\"" + uriS
						+ "\" height=\"{heis}\" width=\"{wids}\"/></td></tr>"
						+ "</table>','" + manager + "']," + "";

				data = data.replace("{hei}", heights);
				data = data.replace("{wid}", widths);
				data = data.replace("{heis}", heights);
				data = data.replace("{wids}", widths);
			} else if (rat != 0.0 && rat1 == 0.0) {
				width = Integer.parseInt(widths); // Set specific width
				origW = width;
				data = "['<table><tr><td>" + string
						+ "</td><td><img src=\"" + uri
						+ "\" height=\"{hei}\" width=\"{wid}\"/></td></tr>"
						+
						// Second part
						"<tr><td>" + spouse + "</td><td><img src=\"" + uriS
						+ "\" height=\"{heis}\" width=\"{wids}\"/></td></tr>"
						+ "</table>','" + manager + "']," + "";
				data = data.replace("{hei}", heights);

				data = data.replace("{wid}", String.valueOf(origW * rat));

				data = data.replace("{wids}", widths);
				data = data.replace("{heis}", heights);

			} else if (rat == 0.0 && rat1 != 0.0) {
				width = Integer.parseInt(widths); // Set specific width
				origW = width;
				data = "['<table><tr><td>" + string
						+ "</td><td><img src=\"" + uri
						+ "\" height=\"{hei}\" width=\"{wid}\"/></td></tr>"
						+
						// Second part
						"<tr><td>" + spouse + "</td><td><img src=\"" + uriS
						+ "\" height=\"{heis}\" width=\"{wids}\"/></td></tr>"
						+ "</table>','" + manager + "']," + "";
				data = data.replace("{hei}", heights);

				data = data.replace("{wid}", widths);

				data = data.replace("{heis}", heights);
				data = data.replace("{wids}", String.valueOf(origW * rat1));

			} else {
				width = Integer.parseInt(widths); // Set specific width
				origW = width;
				data = "['<table><tr><td>" + string
						+ "</td><td><img src=\"" + uri
						+ "\" height=\"{hei}\" width=\"{wid}\"/></td></tr>"
						+
						// Second part
						"<tr><td>" + spouse + "</td><td><img src=\"" + uriS
						+ "\" height=\"{heis}\" width=\"{wids}\"/></td></tr>"
						+ "</table>','" + manager + "']," + "";
				data = data.replace("{hei}", heights);

				data = data.replace("{wid}", String.valueOf(origW * rat));

				data = data.replace("{wids}", String.valueOf(origW * rat1));

				data = data.replace("{heis}", heights);

			}

		}

		return data;
	}

	/**
	 * Returns the spouse stored for the uppercased name (the last row when several match), or
	 * empty when there is none.
	 */
	private String getSpouse(String string,
			LaunchGameActivity launchGamesActivity) {
		String tmpSpouse = "";
		FamAppDbHelper mDbHelper = FamAppDbHelper.getInstance(launchGamesActivity);
		SQLiteDatabase dbRead = mDbHelper.getReadableDatabase();
		Cursor cursorSpouse = dbRead.rawQuery("SELECT " + "spouse" + " FROM "
				+ "spouse" + " WHERE " + "name" + " = ?",
				new String[] { string.trim().toUpperCase() });
		if (cursorSpouse.getCount() > 0) {
			while (cursorSpouse.moveToNext()) {
				tmpSpouse = cursorSpouse.getString(cursorSpouse
						.getColumnIndex("spouse"));
			}
		}
		if (cursorSpouse != null)
			cursorSpouse.close();
		return tmpSpouse;
	}

	/**
	 * Tests whether the person's photo decodes by loading a 20x20 preview into imageViewLOP and
	 * checking its drawable. A missing row, a decode error or a null bitmap gives an empty result.
	 * Otherwise it decodes again near 200x200 to measure width over height, resolves the media
	 * file path, and returns path-----ratio; a 400x300 photo gives ratio 1.3333333333333333. The
	 * ratio stays 0.0 if the second decode throws.
	 */
	public String getImgUriPath(String string,
			LaunchGameActivity launchGamesActivity) {
		String uriPath = "";
		double ratio = 0.0;
		FamAppDbHelper mDbHelper = FamAppDbHelper.getInstance(launchGamesActivity);
		SQLiteDatabase dbRead = mDbHelper.getReadableDatabase();
		Uri imageUri;
		ImageView imageView = (ImageView) launchGamesActivity
				.findViewById(R.id.imageViewLOP);
		Cursor cursor = dbRead.rawQuery("SELECT " + "photo" + "," + "sex"
				+ " FROM " + "primeData" + " WHERE " + "name" + " = ?",
				new String[] { string.trim().toUpperCase() });
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				Bitmap preview;
				String photoPathA = "";
				photoPathA = cursor.getString(cursor.getColumnIndex("photo"));
				imageUri = Uri.parse(photoPathA);
				try {
					preview = decodeSampledBitmapFromResourceCamera(
							launchGamesActivity, getResources(), imageUri, 20,
							20);
					imageView.setImageBitmap(preview);

				} catch (IOException e) {
					e.printStackTrace();
					imageView.setImageBitmap(null);
				}
				// Both setImageBitmap(null) and a null decode leave the view with no drawable,
				// which marks the photo as unusable.
				if (imageView.getDrawable() == null) {
					cursor.close();
					return "";
				}

				else if (photoPathA != null
						&& !photoPathA.equalsIgnoreCase("")
						&& imageUri != null) {
					Bitmap sample;
					if (cursor != null)
						cursor.close();
					try {
						sample = decodeSampledBitmapFromResourceCamera(
								launchGamesActivity,
								launchGamesActivity.getResources(), imageUri,
								200, 200);
						int outH = sample.getHeight();
						int outW = sample.getWidth();
						ratio = (0.0 + outW) / (0.0 + outH);
					} catch (IOException e) {
						e.printStackTrace();
					}
					String path = getRealPathFromURI(launchGamesActivity,
							imageUri);
					// Add ----- for later parsing into path and width/height ratio
					uriPath = path + "-----" + String.valueOf(ratio);
					// Stops at the first usable row.
					break;
				}
			}
		}
		if (cursor != null)
			cursor.close();
		return uriPath;
	}

	/**
	 * The rows are spliced in raw after the header row, so finalData must be comma-separated array
	 * literals with no trailing comma. allowHtml lets each Name cell's table markup render. A row
	 * hangs under another only when its Manager value equals that row's Name cell exactly.
	 */
	private String getHtml(String finalData) {
		String head = "<!DOCTYPE html PUBLIC '-//W3C//DTD XHTML 1.0 Strict//EN' 'http://www.w3.org/TR/xhtml1/DTD/xhtml1-strict.dtd'>"
				+ "<html xmlns='http://www.w3.org/1999/xhtml'>"
				+ "<head>"
				+ "<meta http-equiv='content-type' content='text/html; charset=utf-8'/>"
				+ "<script type='text/javascript' src='https://www.google.com/jsapi'></script>"
				+ "<script type='text/javascript'> google.load('visualization', '1', {packages:['orgchart']});</script>"
				+ "<script type='text/javascript'>"
				+ "function drawVisualization() {"
				+ "var data = google.visualization.arrayToDataTable(["
				+ "['Name','Manager'],"
				+ finalData
				+ " ]);"
				+ "new google.visualization.OrgChart(document.getElementById('visualization')).draw(data, {allowHtml: true,allowCollapse: true});"
				+ "}" + "google.setOnLoadCallback(drawVisualization);"
				+ "</script>" + "</head>" + " <body> "
				+ "<div id='visualization'></div> </body>" + "\t</html>";
		return head;
	}

	/**
	 * Reads the file path behind a content URI from the MediaStore DATA column of the first row;
	 * any exception, including an empty cursor, returns empty.
	 */
	public String getRealPathFromURI(Context context, Uri contentUri) {
		String realPath = "";
		Cursor cursor = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			cursor = context.getContentResolver().query(contentUri, proj, null,
					null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			realPath = cursor.getString(column_index);
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return realPath;
	}

	/**
	 * Decodes in two passes. The first pass fills only outWidth and outHeight, and
	 * calculateInSampleSize turns them into a power-of-two step. The second pass decodes at that
	 * reduced size and can return null when the stream is not a decodable image.
	 */
	public Bitmap decodeSampledBitmapFromResourceCamera(
			LaunchGameActivity launchGamesActivity, Resources res,
			Uri imageURI, int reqWidth, int reqHeight)
			throws IOException {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		// The first pass reads only the dimensions. Because it consumes the stream, the second
		// decode opens a new one. Each stream is closed after its pass.
		try (InputStream in = launchGamesActivity
				.getContentResolver().openInputStream(imageURI)) {
			BitmapFactory.decodeStream(in, null, options);
		}

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		try (InputStream in = launchGamesActivity
				.getContentResolver().openInputStream(imageURI)) {
			return BitmapFactory.decodeStream(in, null, options);
		}
	}

	/**
	 * Doubles the step while both halved dimensions divided by it stay above the request. For
	 * 1600x1200 with 200x200 requested, the halves are 800x600: step 1 passes, step 2 passes (400
	 * and 300), and step 4 stops (200 is not above 200). The result is 4, which decodes to
	 * 400x300. An image no larger than the request gives 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// Calculate the largest inSampleSize value that is a power of 2 and
			// keeps both
			// height and width larger than the requested height and width.
			while ((halfHeight / inSampleSize) > reqHeight
					&& (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}
	/**
	 * Defaults to true when the key is missing, and also when reading it throws, such as when a
	 * value of another type is stored under it.
	 */
	private boolean showImportTip() {
		SharedPreferences prefs = getSharedPreferences(
				"com.lannonex.famappnew", Context.MODE_PRIVATE);
		boolean status = true;
		try {
			status =  prefs.getBoolean("launchGameTip",true);
		} catch (Exception s) {
			return status;
		}
		return status;
	}

	@SuppressLint("NewApi")
	private void updatePref() {
		SharedPreferences prefs = getSharedPreferences(
				"com.lannonex.famappnew", Context.MODE_PRIVATE);
		// apply writes in the background, so the click handler does not wait on disk.
		prefs.edit().putBoolean("launchGameTip", false).apply();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.launch_game, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_rate) {
			final String APP_PNAME = "com.lannonex.famappnew.v1";// application package name
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=" + APP_PNAME)));
			} catch (ActivityNotFoundException e) {
				// No app store is installed, so nothing is opened or marked as rated.
				Toast.makeText(this, getString(R.string.no_store), Toast.LENGTH_LONG).show();
				return true;
			}
			SharedPreferences prefs = this.getSharedPreferences(
					"com.lannonex.famappnew", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("fam_app_rated", true);
			// commit writes synchronously, on the main thread here.
			editor.commit();
		}
		if (id == R.id.action_faq) {
			Intent faq = new Intent(this, FAQActivity.class);
			startActivity(faq);
		}
		return super.onOptionsItemSelected(item);
	}
}
