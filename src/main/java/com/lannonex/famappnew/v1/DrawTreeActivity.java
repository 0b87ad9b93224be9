/*
 * Shows a family tree as a Google Charts org chart inside a WebView and lets the user share the
 * rendered chart as an image. The activity hosts one fragment. The fragment reads a person's name
 * from the launching intent and walks the database depth-first from that person through spouses
 * and children, building one data-table row per person or couple. It then loads an HTML page that
 * draws those rows. Each row's first cell is an HTML table holding names and photos, and its
 * second cell repeats the parent row's first cell so the chart can link the two. Photos come from
 * the primeData table and MediaStore, are sized by aspect ratio, and fall back to a bundled
 * contact image.
 */
package com.lannonex.famappnew.v1;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

/**
 * Hosts the tree fragment and handles the menu and the image export. The fragment and dummy both
 * work on the same WebView id, webViewLOP.
 */
public class DrawTreeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_draw_tree);
		// The fragment manager restores the fragment when the activity is recreated, so it is
		// added only on a fresh start; otherwise a second copy would be stacked in the container.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.add(R.id.container, new PlaceholderFragment()).commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.draw_tree, menu);
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ShowFullAds ads = new ShowFullAds();
		ads.showAds(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		// Opens the store listing for this package through a market URI.
		if (id == R.id.action_rate) {

			final String APP_PNAME = "com.lannonex.famappnew.v1";
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=" + APP_PNAME)));
			} catch (ActivityNotFoundException e) {
				// No app store is installed, so nothing is opened or marked as rated.
				Toast.makeText(this, getString(R.string.no_store), Toast.LENGTH_LONG).show();
				return true;
			}
			// Reached only when startActivity did not throw, so the rated flag is stored only
			// after a store app has been launched. commit writes the change synchronously.
			SharedPreferences prefs = this.getSharedPreferences(
					"com.lannonex.famappnew", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("fam_app_rated", true);
			editor.commit();

		}
		if (id == R.id.action_faq) {

			Intent intent = new Intent(this, FAQActivity.class);
			startActivity(intent);

		}

		// Both handled items fall through to the superclass as well. The rate branch returns early
		// only when no store is installed.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Exports the page shown in the WebView as a PNG and opens a share chooser for it. On a
	 * failure to create or write the file, it shows the save_failed toast and returns without
	 * sharing.
	 */
	public void dummy(View view) {

		WebView webView = (WebView) findViewById(R.id.webViewLOP);

		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		// capturePicture records the whole page content, not just the visible area, so the bitmap
		// can be much larger than the screen.
		Picture picture = webView.capturePicture();
		// ARGB_8888 uses 4 bytes per pixel, so a 1000 x 2000 picture needs 8,000,000 bytes before
		// compression.
		Bitmap bmap = Bitmap.createBitmap(picture.getWidth(),
				picture.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmap);
		picture.draw(c);

		File photoFile = null;
		try {
			photoFile = createImageFile();

		} catch (IOException e1) {
			e1.printStackTrace();
			Toast.makeText(this, getString(R.string.save_failed), Toast.LENGTH_LONG).show();
			return;
		}

		try (FileOutputStream fOut = new FileOutputStream(photoFile)) {
			// PNG is lossless, so the quality value of 100 has no effect on the output.
			bmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			fOut.flush();

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, getString(R.string.save_failed), Toast.LENGTH_LONG).show();
			return;
		}

		// The share intent carries a file URI pointing at the new PNG in the public Pictures
		// directory.
		Uri uri = Uri.fromFile(photoFile);
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_SUBJECT, "");
		intent.putExtra(Intent.EXTRA_TEXT, "");
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		startActivity(Intent.createChooser(intent, "Share family tree image"));

	}

	/**
	 * Creates an empty, uniquely named PNG file in the shared Pictures directory, whose name
	 * starts with "JPEG_" plus a yyyyMMdd_HHmmss timestamp. It throws IOException if the file
	 * cannot be created there.
	 */
	private File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "_";
		File storageDir = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// createTempFile inserts generated characters between the prefix and ".png", so two
		// exports in the same second still get different files.
		File image = File.createTempFile(imageFileName, ".png", storageDir);
		return image;
	}

	/**
	 * Builds the tree data from the database and loads the chart page into its WebView. It also
	 * provides the image-sizing helpers used while building each row.
	 */
	public static class PlaceholderFragment extends Fragment {

		public PlaceholderFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// attachToRoot is false because the fragment manager attaches the returned view
			// itself.
			View rootView = inflater.inflate(R.layout.fragment_draw_tree,
					container, false);

			String name = null;
			Intent intent = getActivity().getIntent();
			name = intent.getStringExtra("name");

			// Initialise Web View set required tools
			final String mimeType = "text/html";
			final String encoding = "utf-8";
			final WebView webView = (WebView) rootView
					.findViewById(R.id.webViewLOP);

			webView.getSettings();
			webView.setWebChromeClient(new WebChromeClient());
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setUseWideViewPort(true);

			final ProgressBar bar = (ProgressBar) rootView
					.findViewById(R.id.progressBar1);
			bar.setVisibility(View.VISIBLE);

			// Execute Async task
			HashMap params = new HashMap();
			// The launching intent must carry a "name" extra, since trim is called on it directly.
			// Names are matched in upper case throughout, and the database queries also use
			// upper-cased keys.
			params.put("name", name.trim().toUpperCase());
			params.put("rootView", rootView);
			params.put("webView", webView);

			String data = "";
			try {
				// get() waits for doInBackground to finish, so the full tree string exists before
				// the page is built. onPostExecute adds nothing, and the result reaches this
				// method only through get().
				data = new AsyncTask<HashMap, Void, String>() {
					String name;
					View rootView;
					WebView webView;

					@Override
					protected String doInBackground(HashMap... params) {
						HashMap param = params[0];
						name = (String) param.get("name");
						rootView = (View) param.get("rootView");
						webView = (WebView) param.get("webView");

						// The root row gets an empty manager, which makes it the top node, and the
						// recursion starts with an empty accumulator.
						return createFamTree(name, "", rootView, "");

					}

					@Override
					protected void onPostExecute(String data) {
						super.onPostExecute(data);

					}
				}.execute(params).get();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
			// Each row ends with "],", so the last character is a comma. For example,
			// "['A',''],['B','A']," becomes "['A',''],['B','A']" before it is placed in the array
			// literal.
			final String finalData = data.substring(0, data.length() - 1);
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Loads every followed link into this same WebView and returns true, so
					// navigation never leaves the app for an external browser.
					view.loadUrl(url);
					return true;
				}
				@Override
                public void onPageFinished(WebView view, String url) {
                    // The progress bar shown before the tree was built stays visible until the
                    // page, including the chart script, finishes loading.
                    bar.setVisibility(View.GONE);
                }
			});

			webView.loadDataWithBaseURL(null, getHtml(finalData), mimeType,
					encoding, null);
			return rootView;
		}

		/**
		 * Appends this person's row to data, then recurses into each child in query order with
		 * this row's name cell as their manager. It returns the accumulated string, which yields a
		 * depth-first, parent-before-children listing.
		 */
		private String createFamTree(String name, String manager,
				View rootView, String data) {
			getActivity().getSharedPreferences(
					"com.lannonex.famappnew", Context.MODE_PRIVATE);

			String nameUri = getImgUriPath(name, rootView);
			String createdTag = createDataTags(name, nameUri, manager, rootView);
			// The child's manager must equal this row's first cell exactly, because the org chart
			// links a row to the row whose Name value matches its Manager value.
			String childManager = getManager(createdTag);
			data += createdTag;

			// Children of both the person and their spouse are collected, so a child recorded
			// under both appears twice and gets two rows.
			String children = getChildren(name);
			if (children.equalsIgnoreCase(""))
				return data;
			// split drops trailing empty strings, so "A,B," gives two names; an empty result has
			// already returned above.
			String[] childNames = children.split(",");
			for (int i = 0; i < childNames.length; i++) {
				String child = childNames[i].trim().toUpperCase();
				data = createFamTree(child, childManager, rootView, data);
			}
			return data;

		}

		/**
		 * Returns a comma-separated list of the children of the given person and of that person's
		 * spouse. Parent1's list keeps its trailing comma so the two lists join without a
		 * separator.
		 */
		private String getChildren(String parents) {
			String parent1 = parents;
			String parent2 = "";
			// get spouse
			FamAppDbHelper mDbHelper = FamAppDbHelper
					.getInstance(getActivity());
			SQLiteDatabase dbRead = mDbHelper.getReadableDatabase();

			// Only the first matching spouse row is used here, whereas getSpouse keeps the last.
			// The key is upper-cased but not trimmed.
			Cursor spouseCursor = dbRead.rawQuery(
					"SELECT spouse FROM spouse WHERE name = ?",
					new String[] { parents.toUpperCase() });
			if (spouseCursor.getCount() > 0) {
				if (spouseCursor.moveToNext()) {
					parent2 = spouseCursor.getString(spouseCursor
							.getColumnIndex("spouse"));

				}

			}
			if (spouseCursor != null)
				spouseCursor.close();
			// SPOUSE FETCHED

			// now fetch children of parent1
			Cursor childCursor = null;
			String childData = "";
			String finalChildData1 = "";
			String finalChildData2 = "";
			// Each child is appended followed by a comma, so two rows give "A,B,".
			childCursor = dbRead.rawQuery(
					"SELECT child FROM child WHERE name = ?",
					new String[] { parent1.trim().toUpperCase() });
			if (childCursor.getCount() > 0) {
				while (childCursor.moveToNext()) {
					childData += childCursor.getString(childCursor
							.getColumnIndex("child"))
							+ ",";
				}
				if (!childData.equalsIgnoreCase(",") && childData.length() > 0)
					finalChildData1 = childData;
			}

			if (childCursor != null)
				childCursor.close();

			// now fetch children of parent2
			Cursor cursor = null;
			String childData1 = "";
			if (!parent2.equalsIgnoreCase("")) {
				cursor = dbRead.rawQuery(
						"SELECT child FROM child WHERE name = ?",
						new String[] { parent2.trim().toUpperCase() });
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						childData1 += cursor.getString(cursor
								.getColumnIndex("child"))
								+ ",";
					}
					// Parent2's list has its trailing comma removed, so it can end the joined
					// result cleanly.
					if (childData1.length() > 0
							&& !childData1.equalsIgnoreCase(","))
						finalChildData2 = childData1.substring(0,
								childData1.length() - 1);

				}
				if (cursor != null)
					cursor.close();
			}

			// For example, "A,B," plus "C,D" gives "A,B,C,D". With no spouse or no spouse
			// children, the result is just "A,B,", and with only spouse children it is "C,D".
			return finalChildData1 + finalChildData2;
		}

		/**
		 * Wraps the rows in a page that loads the Google JSAPI loader and the orgchart package
		 * over the network, then draws once the library is ready. allowHtml makes the chart render
		 * each cell's table markup as HTML instead of text.
		 */
		private String getHtml(String finalData) {
			String html = "<!DOCTYPE html PUBLIC '-//W3C//DTD XHTML 1.0 Strict//EN' 'http://www.w3.org/TR/xhtml1/DTD/xhtml1-strict.dtd'><html xmlns='http://www.w3.org/1999/xhtml'><head>"
					+ "<meta http-equiv='content-type' content='text/html; charset=utf-8'/>"
					+ "<script type='text/javascript' src='https://www.google.com/jsapi'></script><script type='text/javascript'>"
					+ " google.load('visualization', '1', {packages:['orgchart']});</script>"
					+ "<script type='text/javascript'>"
					+ "function drawVisualization() {"
					+ "var data = google.visualization.arrayToDataTable(["
					+ "['Name','Manager'],"
					+ finalData
					+ " ]);"
					+ "new google.visualization.OrgChart(document.getElementById('visualization')).draw(data, {allowHtml: true,allowCollapse: true});"
					+ "}google.setOnLoadCallback(drawVisualization);</script></head>"
					+ " <body> <div id='visualization'></div> </body>\t</html>";

			return html;
		}

		/**
		 * Returns one data-table row shaped like ['<table>…</table>','manager'],. The table holds
		 * the person's name and image, plus a second line for the spouse when there is one. Images
		 * are 70 pixels high, and the width is scaled by the photo's aspect ratio when one was
		 * measured.
		 */
		private String createDataTags(String parent1, String parent1Uri,
				String manager, View rootView) {
			// Base image size in pixels. These are kept as strings because they are substituted
			// straight into the {hei}/{wid} placeholders.
			String height = "70";
			String width = "70";

			// create tables for parent 1 and parent2
			// get spouse
			String parent2 = getSpouse(parent1);
			String parent2Uri = "";
			if (!parent2.equalsIgnoreCase("")) {
				parent2Uri = getImgUriPath(parent2.trim(), rootView);

			}
			parent1 = escapeMarkup(parent1);
			parent2 = escapeMarkup(parent2);
			parent1Uri = escapeMarkup(parent1Uri);
			parent2Uri = escapeMarkup(parent2Uri);
			String file1 = "";
			String file2 = "";
			// Person without a spouse. If there is no photo path, the bundled contact drawable is
			// shown at 70 x 70.
			if (parent2.equalsIgnoreCase("")) {
				if (parent1Uri.equalsIgnoreCase("")) {
					file1 = "file:///android_res/drawable/contact.png";
					String xyz1 = "['<table><tr><td>" + parent1
							+ "</td><td><img src=\"" + file1
							+ "\" height=\"{hei}\" width=\"{wid}\"/></td></tr></table>','"
							+ manager + "']," + "";
					xyz1 = xyz1.replace("{hei}", height);
					xyz1 = xyz1.replace("{wid}", width);
					return xyz1;
				} else if (!parent1Uri.equalsIgnoreCase("")) {
					String[] arr = parent1Uri.split("-----");
					String s = arr[0];
					double ratio = Double.parseDouble(arr[1]);
					file1 = "file:///" + s;
					String xyz1;
					// A ratio of 0 means the 200-pixel decode in getImgUriPath failed, so the
					// image keeps the square 70 x 70 size.
					if (ratio == 0) {
						xyz1 = "['<table><tr><td>" + parent1
								+ "</td><td><img src=\"" + file1
								+ "\" height=\"{hei}\" width=\"{wid}\"/></td></tr></table>','"
								+ manager + "']," + "";
						xyz1 = xyz1.replace("{hei}", height);
						xyz1 = xyz1.replace("{wid}", width);
						return xyz1;
					} else {
						xyz1 = "['<table><tr><td>" + parent1
								+ "</td><td><img src=\"" + file1
								+ "\" height=\"{hei}\" width=\"{wid}\"/></td></tr></table>','"
								+ manager + "']," + "";
						xyz1 = xyz1.replace("{hei}", height);
						int initialWidth = Integer.parseInt(width);
						// Width is 70 times the ratio. A 300 x 200 photo gives ratio 1.5 and width
						// "105.0", while the height stays 70.
						String finalWidth = String.valueOf(initialWidth * ratio);
						xyz1 = xyz1.replace("{wid}", finalWidth);
						return xyz1;
					}

				}
			}
			// Couple rows. Each partner's image is chosen and sized independently: the contact
			// drawable is used when its path is empty, and the width is scaled only when its ratio
			// is non-zero.
			if (!parent2.equalsIgnoreCase("")) {
				String xyz1 = "";
				if (parent1Uri.equalsIgnoreCase("")
						&& parent2Uri.equalsIgnoreCase("")) {

					file1 = "file:///android_res/drawable/contact.png";
					file2 = "file:///android_res/drawable/contact.png";
					xyz1 = "['<table><tr><td>" + parent1
							+ "</td><td><img src=\"" + file1
							+ "\" height=\"{hei1}\" width=\"{wid1}\"/></td></tr><tr><td>"
							+ parent2 + "</td><td><img src=\"" + file2
							+ "\" height=\"{hei2}\" width=\"{wid2}\"/></td></tr></table>','"
							+ manager + "']," + "";
					xyz1 = xyz1.replace("{hei1}", height);
					xyz1 = xyz1.replace("{wid1}", width);
					xyz1 = xyz1.replace("{hei2}", height);
					xyz1 = xyz1.replace("{wid2}", width);

					return xyz1;

				} else if (!parent1Uri.equalsIgnoreCase("")
						&& parent2Uri.equalsIgnoreCase("")) {
					String[] arr = parent1Uri.split("-----");
					String s = arr[0];
					double ratio = Double.parseDouble(arr[1]);
					file1 = "file:///" + s;
					file2 = "file:///android_res/drawable/contact.png";
					if (ratio == 0) {
						xyz1 = "['<table><tr><td>"
								+ parent1
								+ "</td><td><img src=\""
								+ file1
								+ "\" height=\"{hei1}\" width=\"{wid1}\"/></td></tr><tr><td>"
								+ parent2 + "</td><td><img src=\"" + file2
								+ "\" height=\"{hei2}\" width=\"{wid2}\"/></td></tr></table>','"
								+ manager + "']," + "";
						xyz1 = xyz1.replace("{hei1}", height);
						xyz1 = xyz1.replace("{wid1}", width);

						xyz1 = xyz1.replace("{hei2}", height);
						xyz1 = xyz1.replace("{wid2}", width);
						return xyz1;
					} else {
						xyz1 = "['<table><tr><td>"
								+ parent1
								+ "</td><td><img src=\""
								+ file1
								+ "\" height=\"{hei1}\" width=\"{wid1}\"/></td></tr><tr><td>"
								+ parent2 + "</td><td><img src=\"" + file2
								+ "\" height=\"{hei2}\" width=\"{wid2}\"/></td></tr></table>','"
								+ manager + "']," + "";
						xyz1 = xyz1.replace("{hei1}", height);
						int initialWidth = Integer.parseInt(width);
						String finalWidth = String.valueOf(initialWidth * ratio);
						xyz1 = xyz1.replace("{wid1}", finalWidth);

						xyz1 = xyz1.replace("{hei2}", height);
						xyz1 = xyz1.replace("{wid2}", width);
						return xyz1;
					}

				} else if (parent1Uri.equalsIgnoreCase("")
						&& !parent2Uri.equalsIgnoreCase("")) {
					String[] arr = parent2Uri.split("-----");
					parent2Uri = arr[0];
					double ratio = Double.parseDouble(arr[1]);
					file1 = "file:///android_res/drawable/contact.png";
					file2 = "file:///" + parent2Uri;
					if (ratio == 0) {
						xyz1 = "['<table><tr><td>"
								+ parent1
								+ "</td><td><img src=\""
								+ file1
								+ "\" height=\"{hei1}\" width=\"{wid1}\"/></td></tr><tr><td>"
								+ parent2 + "</td><td><img src=\"" + file2
								+ "\" height=\"{hei2}\" width=\"{wid2}\"/></td></tr></table>','"
								+ manager + "']," + "";
						xyz1 = xyz1.replace("{hei1}", height);
						xyz1 = xyz1.replace("{wid1}", width);

						xyz1 = xyz1.replace("{hei2}", height);
						xyz1 = xyz1.replace("{wid2}", width);
						return xyz1;
					} else {
						xyz1 = "['<table><tr><td>"
								+ parent1
								+ "</td><td><img src=\""
								+ file1
								+ "\" height=\"{hei1}\" width=\"{wid1}\"/></td></tr><tr><td>"
								+ parent2 + "</td><td><img src=\"" + file2
								+ "\" height=\"{hei2}\" width=\"{wid2}\"/></td></tr></table>','"
								+ manager + "']," + "";
						xyz1 = xyz1.replace("{hei1}", height);
						xyz1 = xyz1.replace("{wid1}", width);

						int initialWidth = Integer.parseInt(width);
						String finalWidth = String.valueOf(initialWidth * ratio);
						xyz1 = xyz1.replace("{wid2}", finalWidth);
						xyz1 = xyz1.replace("{hei2}", height);
						return xyz1;
					}

				} else if (!parent1Uri.equalsIgnoreCase("")
						&& !parent2Uri.equalsIgnoreCase("")) {
					String[] arr1 = parent1Uri.split("-----");
					String s = arr1[0];
					double ratio1 = Double.parseDouble(arr1[1]);
					file1 = "file:///" + s;
					String[] arr2 = parent2Uri.split("-----");
					parent2Uri = arr2[0];
					double ratio2 = Double.parseDouble(arr2[1]);
					file2 = "file:///" + parent2Uri;

					if (ratio1 == 0 && ratio2 == 0) {
						xyz1 = "['<table><tr><td>"
								+ parent1
								+ "</td><td><img src=\""
								+ file1
								+ "\" height=\"{hei1}\" width=\"{wid1}\"/></td></tr><tr><td>"
								+ parent2 + "</td><td><img src=\"" + file2
								+ "\" height=\"{hei2}\" width=\"{wid2}\"/></td></tr></table>','"
								+ manager + "']," + "";
						xyz1 = xyz1.replace("{hei1}", height);
						xyz1 = xyz1.replace("{wid1}", width);

						xyz1 = xyz1.replace("{wid2}", width);
						xyz1 = xyz1.replace("{hei2}", height);
						return xyz1;
					} else {
						// Only parent1 has a measured ratio, so only {wid1} is scaled and parent2
						// keeps the default width of 70.
						if (ratio1 != 0 && ratio2 == 0) {
							xyz1 = "['<table><tr><td>"
									+ parent1
									+ "</td><td><img src=\""
									+ file1
									+ "\" height=\"{hei1}\" width=\"{wid1}\"/></td></tr><tr><td>"
									+ parent2 + "</td><td><img src=\"" + file2
									+ "\" height=\"{hei2}\" width=\"{wid2}\"/></td></tr></table>','"
									+ manager + "']," + "";
							xyz1 = xyz1.replace("{hei1}", height);
							int initialWidth = Integer.parseInt(width);
							String finalWidth = String.valueOf(initialWidth
									* ratio1);
							xyz1 = xyz1.replace("{wid1}", finalWidth);
							xyz1 = xyz1.replace("{wid2}", width);

							xyz1 = xyz1.replace("{hei2}", height);

							return xyz1;
						} else {
							if (ratio2 != 0 && ratio1 == 0) {
								xyz1 = "['<table><tr><td>"
										+ parent1
										+ "</td><td><img src=\""
										+ file1
										+ "\" height=\"{hei1}\" width=\"{wid1}\"/></td></tr><tr><td>"
										+ parent2
										+ "</td><td><img src=\""
										+ file2
										+ "\" height=\"{hei2}\" width=\"{wid2}\"/></td></tr></table>','"
										+ manager + "']," + "";
								xyz1 = xyz1.replace("{hei1}", height);
								xyz1 = xyz1.replace("{wid1}", width);

								int initialWidth = Integer.parseInt(width);
								String finalWidth = String
										.valueOf(initialWidth * ratio2);
								xyz1 = xyz1.replace("{wid2}", finalWidth);

								xyz1 = xyz1.replace("{hei2}", height);
								return xyz1;
							} else {
								// Both ratios are non-zero here, so each width is scaled by its
								// own ratio.
								xyz1 = "['<table><tr><td>"
										+ parent1
										+ "</td><td><img src=\""
										+ file1
										+ "\" height=\"{hei1}\" width=\"{wid1}\"/></td></tr><tr><td>"
										+ parent2
										+ "</td><td><img src=\""
										+ file2
										+ "\" height=\"{hei2}\" width=\"{wid2}\"/></td></tr></table>','"
										+ manager + "']," + "";
								xyz1 = xyz1.replace("{hei1}", height);
								int initialWidth = Integer.parseInt(width);
								String finalWidth1 = String
										.valueOf(initialWidth * ratio1);
								String finalWidth2 = String
										.valueOf(initialWidth * ratio2);
								xyz1 = xyz1.replace("{wid1}", finalWidth1);
								xyz1 = xyz1.replace("{wid2}", finalWidth2);

								xyz1 = xyz1.replace("{hei2}", height);

								return xyz1;
							}
						}
					}

				}
			}

			// The single and couple branches above return for every combination of empty and
			// non-empty paths, so control reaches this line only if none of them did.
			return null;
		}

		/**
		 * Encodes each character that would end or break the single-quoted JavaScript strings in
		 * the data table, or the HTML attributes inside them, as a numeric entity. For example,
		 * ',' becomes "&#44;". Commas must be encoded because getManager splits a row on its first
		 * comma. Hyphens pass through, so the "-----" separator in image paths survives. Null
		 * stays null.
		 */
		private static String escapeMarkup(String text) {
			if (text == null)
				return null;
			StringBuilder sb = new StringBuilder(text.length());
			for (int i = 0; i < text.length(); i++) {
				char c = text.charAt(i);
				// Control characters and U+2028/U+2029 count as line terminators in older
				// JavaScript, so they would break a string literal.
				if (c == '&' || c == '<' || c == '>' || c == '"' || c == '\''
						|| c == '\\' || c == ',' || c < 0x20 || c == 0x2028
						|| c == 0x2029) {
					// For example, '<' becomes "&#60;" and '\'' becomes "&#39;".
					sb.append("&#").append((int) c).append(';');
				} else {
					sb.append(c);
				}
			}
			return sb.toString();
		}

		/**
		 * Returns the spouse name stored for the trimmed, upper-cased person, or an empty string
		 * when there is none.
		 */
		private String getSpouse(String parent1) {
			String spouse = "";
			// get spouse
			FamAppDbHelper mDbHelper = FamAppDbHelper
					.getInstance(getActivity());
			SQLiteDatabase dbRead = mDbHelper.getReadableDatabase();

			Cursor cursor1 = dbRead.rawQuery(
					"SELECT spouse FROM spouse WHERE name = ?",
					new String[] { parent1.trim().toUpperCase() });
			if (cursor1.getCount() > 0) {
				// Every matching row overwrites spouse, so the last row read wins.
				while (cursor1.moveToNext()) {
					spouse = cursor1.getString(cursor1
							.getColumnIndex("spouse"));

				}

			}
			if (cursor1 != null)
				cursor1.close();
			return spouse;
		}

		/**
		 * Returns "path-----ratio" for the person's photo, for example a MediaStore path followed
		 * by "-----1.5", or an empty string when no usable photo is found. Only the first row with
		 * a usable photo is returned.
		 */
		public String getImgUriPath(String name, View rootView) {
			String uri = "";
			FamAppDbHelper mDbHelper = FamAppDbHelper
					.getInstance(getActivity());
			SQLiteDatabase dbRead = mDbHelper.getReadableDatabase();

			ImageView imageView = (ImageView) rootView
					.findViewById(R.id.imageViewLOP);

			// The sex column is selected but never read.
			Cursor cursor = dbRead.rawQuery(
					"SELECT photo,sex FROM primeData WHERE name = ?",
					new String[] { name.trim().toUpperCase() });
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					String photo = cursor.getString(cursor
							.getColumnIndex("photo"));
					Uri imagePath = Uri.parse(photo);

					double ratio = 0;
					try {
						// A tiny 20-pixel decode acts as a probe that the photo URI can be opened
						// and decoded. Its result is placed in the layout's ImageView so the
						// drawable can be checked.
						Bitmap bitmap = decodeSampledBitmapFromResourceCamera(
								getResources(), imagePath, 20, 20);

						imageView.setImageBitmap(bitmap);
					} catch (IOException e) {
						e.printStackTrace();
						imageView.setImageBitmap(null);
					}

					// An empty result makes createDataTags use the contact drawable for this
					// person.
					if (imageView.getDrawable()== null) {
						cursor.close();
						return "";
					} else {
						if (photo != null && !photo.equalsIgnoreCase("")
								&& imagePath != null) {
							if (cursor != null)
								cursor.close();
							try {
								// A second decode near 200 pixels measures the aspect ratio. If it
								// throws, ratio stays 0, which createDataTags treats as "keep 70 x
								// 70".
								Bitmap bitmap = decodeSampledBitmapFromResourceCamera(
										getActivity().getResources(),
										imagePath, 200, 200);
								double width = bitmap.getWidth();
								double height = bitmap.getHeight();
								ratio = width / height;

							} catch (IOException e) {
								e.printStackTrace();
							}
							// The file path comes from MediaStore. If that lookup fails, the path
							// is empty but the separator and ratio are still appended.
							String path = getRealPathFromURI(getActivity(),
									imagePath);
							uri = path + "-----" + String.valueOf(ratio);
							return uri;
						}
					}

				}
			}
			if (cursor != null)
				cursor.close();
			return uri;

		}

		/**
		 * Decodes twice. The first pass only reads the dimensions into options and uses up its
		 * stream, so the second pass opens the URI again. Each stream is closed after its pass.
		 */
		public Bitmap decodeSampledBitmapFromResourceCamera(Resources res,
				Uri imageURI, int reqWidth, int reqHeight)
				throws IOException {

			// First decode with inJustDecodeBounds=true to check dimensions
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			try (InputStream in = getActivity().getContentResolver()
					.openInputStream(imageURI)) {
				BitmapFactory.decodeStream(in, null, options);
			}

			// Calculate inSampleSize
			options.inSampleSize = calculateInSampleSize(options, reqWidth,
					reqHeight);

			// Decode bitmap with inSampleSize set
			options.inJustDecodeBounds = false;
			try (InputStream in = getActivity().getContentResolver()
					.openInputStream(imageURI)) {
				return BitmapFactory.decodeStream(in, null, options);
			}
		}

		/**
		 * Picks the largest power of two that keeps both halved dimensions above the request. For
		 * a 4000 x 3000 image and a 200 x 200 request, halves are 2000 and 1500. The value grows
		 * 1→2→4→8 and stops when 1500/8 = 187 is no longer above 200, giving 8, which decodes to
		 * 500 x 375. Images no larger than the request keep 1.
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

				// Calculate the largest inSampleSize value that is a power of 2
				// and keeps both
				// height and width larger than the requested height and width.
				while ((halfHeight / inSampleSize) > reqHeight
						&& (halfWidth / inSampleSize) > reqWidth) {
					inSampleSize *= 2;
				}
			}

			return inSampleSize;
		}

		/**
		 * Looks up the file-system path stored in the MediaStore DATA column for the given content
		 * URI.
		 */
		public String getRealPathFromURI(Context context, Uri contentUri) {
			Cursor cursor = null;
			try {
				String[] proj = { MediaStore.Images.Media.DATA };
				cursor = context.getContentResolver().query(contentUri, proj,
						null, null, null);
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				return cursor.getString(column_index);
			} catch (Exception e) {
				// Any failure returns an empty path, including a null cursor or a missing row
				// where getString throws after moveToFirst finds nothing. The finally block still
				// closes the cursor.
				return "";
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}

		/**
		 * Extracts the first cell of a row so it can serve as the children's manager. For
		 * "['<table>X</table>','M'],", splitting on commas gives "['<table>X</table>'". Removing
		 * "[" and then the first and last quote leaves "<table>X</table>". An empty row gives an
		 * empty manager.
		 */
		private String getManager(String data) {
			String manager = "";
			if (!data.equalsIgnoreCase("")) {
				String[] cells = data.split(",");
				String firstCell = cells[0].replace("[", "");
				String last = firstCell.substring(1, firstCell.length());
				last = last.substring(0, last.length() - 1);
				manager = last;
			}
			return manager;
		}

	}

}
