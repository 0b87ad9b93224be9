/*
 * Builds a statistics page from the family database and shows it as Google Charts pie charts in a
 * WebView. onCreate tallies people by sex and by whether they have a spouse row, then tallies
 * couples by their combined child count, turning each tally into a JavaScript block. The page is
 * assembled in a fixed order: getHtmlFirst opens the script and the drawChart function, the chart
 * helpers add its body, and getLast closes it and adds the divs the charts draw into. The
 * action_rate item opens the store listing and stores a rated flag in shared preferences, and
 * action_faq opens FAQActivity.
 */
package com.lannonex.famappnew.v1;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class TriviaActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trivia);
		FamAppDbHelper mDbHelper = FamAppDbHelper.getInstance(this);
		SQLiteDatabase dbRead = mDbHelper.getReadableDatabase();
		String name;
		String sex;
		//SelectAll
		Cursor cursor = dbRead.rawQuery("SELECT name,sex FROM primeData", null);
		// Every primeData row is counted here; the value is shown on the page and is the base for
		// the married slice, total minus single.
		double total = cursor.getCount();
		double males = 0;
		double females = 0;
		double single = 0;
		String html = getHtmlFirst();
		while (cursor.moveToNext()) {
			sex = cursor.getString(cursor.getColumnIndex("sex"));
			name = cursor.getString(cursor.getColumnIndex("name"));
			// A person counts as single when no spouse row carries their name; the key is
			// upper-cased and trimmed, so it matches only names stored in that form.
			Cursor cursor2 = dbRead.rawQuery("SELECT name FROM spouse WHERE name = ?", new String[]{name.toUpperCase().trim()});
			if(!cursor2.moveToFirst()){
				single++;
			}
			if(cursor2!=null){
				cursor2.close();
			}
			// Any value other than "M" or the localized male string is counted as female.
			if(sex.equalsIgnoreCase("M") || sex.equalsIgnoreCase(getString(R.string.male))){
				males++;
			}else{
				females++;
			}
		}
		if(cursor!=null){
			cursor.close();
			cursor = null;
		}
		// The tallies are doubles, so String.valueOf gives text such as "3.0", which is still a
		// valid number in the chart data.
		html+=getFirstChart(String.valueOf(males), String.valueOf(females));
		html+=getSecondChart(String.valueOf(single), String.valueOf(total-single));
		cursor = dbRead.rawQuery("SELECT name,spouse FROM spouse", null);
		// getCount is halved with integer division before widening, so 7 rows give 3.0; each
		// couple is taken to appear as two rows, one per partner.
		double marriedCount = cursor.getCount()/2;
		String name1;
		String name2;
		double withnochild = 0;
		double with1Child = 0 ;
		double with2children = 0;
		double with3children = 0;
		double greatorthan3 = 0 ;
		// Holds the normalized names of partners already tallied, so the reverse row of a couple
		// is skipped and each couple is counted once.
		List <String> namesProcessed = new ArrayList<String>();
		while (cursor.moveToNext()) {
			name1 =cursor.getString(cursor.getColumnIndex("name"));
			name2 = cursor.getString(cursor.getColumnIndex("spouse"));
			if(namesProcessed.contains(name1.trim().toUpperCase())|| namesProcessed.contains(name2.trim().toUpperCase())){
				continue;
			}
			namesProcessed.add(name1.trim().toUpperCase());
			namesProcessed.add(name2.trim().toUpperCase());
			int children = 0;
			// Child rows under each partner's name are counted separately and added, so the total
			// is the sum of both queries.
			Cursor cursor2 = dbRead.rawQuery("SELECT child FROM child where name = ?", new String[]{name1.toUpperCase().trim()});
			if(cursor2.moveToFirst()){
				children+=cursor2.getCount();
			}
			if(cursor2!=null){
				cursor2.close();
			}
			cursor2 = dbRead.rawQuery("SELECT child FROM child where name = ?", new String[]{name2.toUpperCase().trim()});
			if(cursor2.moveToFirst()){
				children+=cursor2.getCount();
			}
			if(cursor2!=null){
				cursor2.close();
			}
			if(children ==0){
				withnochild++;
			}else if(children==1){
				with1Child++;
			}else if(children ==2){
				with2children++;
			}else if(children ==3){
				with3children++;
			}else if(children > 3){
				greatorthan3++;
			}
		}
		if(cursor!=null){
			cursor.close();
			cursor = null;
		}
		int zeroR = (int)((withnochild/marriedCount)*100);
		int oneR = (int)((with1Child/marriedCount)*100);
		int twoR = (int)((with2children/marriedCount)*100);
		int threeR = (int)((with3children/marriedCount)*100);
		int moreR = 100-(zeroR+oneR+twoR+threeR);
		// The third chart is added only when at least one couple was tallied; otherwise the
		// piechart3 div is left empty.
		if(withnochild>0 || with1Child>0 || with2children>0 || with3children>0 ||greatorthan3>0){
			html+=getThirdChart(String.valueOf(withnochild), String.valueOf(with1Child), String.valueOf(with2children), String.valueOf(with3children),String.valueOf(greatorthan3));
		}
		
		// getLast closes the drawChart function and the script, so it must be appended after all
		// chart blocks; total is cast to int so it prints as "12" rather than "12.0".
		html+= getLast(String.valueOf((int)total));
		WebView webView = (WebView) findViewById(R.id.webView_didyouknow);
		webView.setWebChromeClient( new WebChromeClient());
	    // The charts exist only as script in the page, so nothing is drawn without JavaScript.
	    webView.getSettings().setJavaScriptEnabled(true);
	    webView.getSettings().setBuiltInZoomControls(true);
	    final ProgressBar bar=(ProgressBar)findViewById(R.id.progressBar);
	    // The bar is hidden again in onPageFinished.
	    bar.setVisibility(View.VISIBLE);
	    // Links followed inside the page are loaded in this same WebView instead of being handed
	    // to another app.
	    webView.setWebViewClient(new WebViewClient() {
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
	            view.loadUrl(url);
	            return true; 
	        }
	        public void onPageFinished(WebView view, String url) {
	              bar.setVisibility(View.GONE);
	        }

	    });
	    // With a null base URL the page holds no local resources; the chart library itself is
	    // fetched from google.com by the script tag.
	    webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// An ad is shown each time this screen is destroyed.
		ShowFullAds ads = new ShowFullAds();
		ads.showAds(TriviaActivity.this);
	}
	
	/**
	 * Each chart block uses its own variable names (data, data1, data2) because all blocks run
	 * inside the single drawChart function; this one draws into piechart1.
	 */
	private String getFirstChart(String males,String females){
		String scriptpassed = "var data = google.visualization.arrayToDataTable([" +
				"['Task', 'Hours per Day'],"+
				"['"+getString(R.string.male)+"',    "+males+"],"+
				"['"+getString(R.string.female)+"',     "+females+"]"+
				"]);"+
				
				"var options = {"+
				"title: '"+getString(R.string.ratio)+"'};"+
				
				"var chart = new google.visualization.PieChart(document.getElementById('piechart1'));"+
				"chart.draw(data, options);";
		return scriptpassed;
	}

	/**
	 * Draws into piechart2; married is passed in by the caller as total minus single.
	 */
	private String getSecondChart(String single,String married){
		String scriptpassed = "var data1 = google.visualization.arrayToDataTable([" +
				"['Task', 'Hours per Day'],"+
				"['"+getString(R.string.single)+"',    "+single+"],"+
				"['"+getString(R.string.married)+"',     "+married+"]"+
				"]);"+
				
				"var options1 = {"+
				"title: '"+getString(R.string.ratio1)+"'};"+
				
				"var chart1 = new google.visualization.PieChart(document.getElementById('piechart2'));"+
				"chart1.draw(data1, options1);";
		return scriptpassed;
	}
	
	/**
	 * Slices 0 to 3 have literal labels, and the last slice uses the localized more_3 string;
	 * draws into piechart3.
	 */
	private String getThirdChart(String no,String one,String two,String three,String more){
		String scriptpassed = "var data2 = google.visualization.arrayToDataTable([" +
				"['Task', 'Hours per Day'],"+
				"['0',    "+no+"],"+
				"['1',    "+one+"],"+
				"['2',    "+two+"],"+
				"['3',    "+three+"],"+
				"['"+getString(R.string.more_3)+"',     "+more+"]"+
				"]);"+
				
				"var options2 = {"+
				"title: '"+getString(R.string.ratio2)+"'};"+
				
				"var chart2 = new google.visualization.PieChart(document.getElementById('piechart3'));"+
				"chart2.draw(data2, options2);";
		return scriptpassed;
	}
	
	
	/**
	 * setOnLoadCallback runs drawChart once the corechart package loads; the function body is left
	 * open so chart blocks can be appended.
	 */
	private String getHtmlFirst(){
		String firstPart = "<html><head>"+
				"<script type='text/javascript' src='https://www.google.com/jsapi'></script>"+
				"<script type='text/javascript'>"+
				"google.load('visualization', '1', {packages:['corechart']});"+
				"google.setOnLoadCallback(drawChart);"+
				"function drawChart() {";
		return firstPart;
	}
	
	/**
	 * The leading brace closes drawChart, and the three div ids must match those named in the
	 * chart blocks.
	 */
	private String getLast(String total){
		String lastPart = "}"+
	            "</script></head>"+
	            "<body>"+
	            "<div style='margin-left:70px;'>"+
	            "<h5>"+getString(R.string.total)+" "+total+"*</h5>"+
	            "</div>"+
	            "<div id='piechart1' style='width: 400px; height: 223px;'></div>"+
	            "<div id='piechart2' style='width: 400px; height: 223px;'></div>"+
	            "<div id='piechart3' style='width: 400px; height: 223px;'></div>"+
	            "<div style='margin-left:30px;'>"+getString(R.string.total_msg)+"</div>"+
	            "</body></html>";
	    return lastPart;
	}
	
	/**
	 * Builds one RowItem per primeData row, parsing the photo column with Uri.parse; an empty
	 * table yields an empty list, never null.
	 */
	private ArrayList<RowItem> getAllNames() {
		FamAppDbHelper mDbHelper = FamAppDbHelper.getInstance(this);
		SQLiteDatabase dbRead = mDbHelper.getReadableDatabase();
		Cursor cursor = dbRead.rawQuery("SELECT name,photo,sex FROM primeData",
				null);
		ArrayList<RowItem> rowItems = null;
		if (cursor.getCount() > 0) {
			rowItems = new ArrayList<RowItem>();
			while (cursor.moveToNext()) {
				RowItem item = null;
				Uri imagePath = Uri.parse(cursor.getString(cursor
						.getColumnIndex("photo")));
			
				item = new RowItem(imagePath, cursor.getString(cursor
							.getColumnIndex("name")), cursor.getString(cursor
									.getColumnIndex("sex")));
				rowItems.add(item);
			}
			if (cursor != null) {
				cursor.close();
			}
		} else {
			if (cursor != null) {
				cursor.close();
			}
			rowItems = new ArrayList<RowItem>();
		}
		return rowItems;
	}
	
	/**
	 * Returns whatever URL.getContent gives, which ImageOperations casts to an InputStream.
	 */
	public Object fetch(String address) throws MalformedURLException,IOException {
        URL url = new URL(address);
        Object content = url.getContent();
        return content;
     }
	
	/**
	 * Both exceptions are swallowed, so a bad URL or failed read returns null.
	 */
	private Drawable ImageOperations(Context ctx, String url) {
        Drawable d = null;
		try {
			d = Drawable.createFromStream((InputStream) this.fetch(url), "src");
		} catch (MalformedURLException e) {
			
		} catch (IOException e) {
			
		}
		return d;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.trivia, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		// The rated flag is written only after the store intent starts; when no store app handles
		// it, the method returns early with a toast.
		if(id ==R.id.action_rate){
			final String APP_PNAME = "com.lannonex.famappnew.v1";
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=" + APP_PNAME)));
			} catch (ActivityNotFoundException e) {
				// No app store is installed, so nothing is opened or marked as rated.
				Toast.makeText(this, getString(R.string.no_store), Toast.LENGTH_LONG).show();
				return true;
			}
			// commit writes the flag synchronously before the method continues.
			SharedPreferences prefs = this.getSharedPreferences("com.lannonex.famappnew",
				    Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("fam_app_rated", true);
			editor.commit();
		}
		if(id ==R.id.action_faq){
			Intent intent = new Intent(this,FAQActivity.class);
			startActivity(intent);
		}
		// Both handled ids still fall through to the superclass, whose result is returned.
		return super.onOptionsItemSelected(item);
	}
}
