/*
 * Runs DrawTreeActivity over members stored through FamilyTestBase and checks the HTML the screen
 * hands to its WebView through loadDataWithBaseURL. The tests check the chart rows, the photo
 * cells and their sizes, that photo streams are closed, the progress spinner, and the share
 * action, which saves a PNG in the Pictures folder.
 */
package com.lannonex.famappnew.v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DrawTreeActivityTest extends FamilyTestBase {
	/**
	 * Cell markup for a member without a photo: the bundled contact drawable at 70 by 70.
	 */
	private static final String PHOTO = "<img src=\"file:///android_res/drawable/contact.png\" height=\"70\" width=\"70\"/>";

	private DrawTreeActivity drawTree(String name) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrawTreeActivity.class);
		intent.putExtra("name", name);
		return start(DrawTreeActivity.class, intent);
	}

	/**
	 * Builds one chart node as the page writes it, a table with one row per name, each row holding
	 * the name and PHOTO; a couple shares a single node, as cell("JOHN", "MARY") does.
	 */
	private static String cell(String... names) {
		StringBuilder rows = new StringBuilder();
		for (String name : names)
			rows.append("<tr><td>").append(name).append("</td><td>").append(PHOTO).append("</td></tr>");
		return "<table>" + rows + "</table>";
	}

	@Test
	public void pageHoldsCoupleAndChildrenOfEitherUnderTheirCell() {
		family();
		child("ANN", "CAROL");
		// The name is passed with spaces and in lower case, yet the nodes read JOHN, so the screen
		// trims and upper-cases it.
		DrawTreeActivity activity = drawTree(" john ");
		WebView webView = activity.findViewById(R.id.webViewLOP);
		ShadowWebView shadow = shadowOf(webView);
		String page = shadow.getLastLoadDataWithBaseURL().data;

		String parents = cell("JOHN", "MARY");
		// Right after the ['Name','Manager'] header comes the couple's node with an empty parent,
		// which makes it the root.
		assertTrue(page, page.contains("['Name','Manager'],['" + parents + "','']"));
		// ANN, recorded under JOHN, and BOB, recorded under MARY, both hang under the shared
		// couple node.
		assertTrue(page, page.contains("['" + cell("ANN") + "','" + parents + "']"));
		assertTrue(page, page.contains("['" + cell("BOB") + "','" + parents + "']"));
		// ANN has no spouse, so her child CAROL hangs under ANN's own one-name node.
		assertTrue(page, page.contains("['" + cell("CAROL") + "','" + cell("ANN") + "']"));

		View spinner = activity.findViewById(R.id.progressBar1);
		assertEquals(View.VISIBLE, spinner.getVisibility());
		// The spinner stays visible until the WebViewClient's onPageFinished runs and hides it.
		shadow.getWebViewClient().onPageFinished(webView, null);
		assertEquals(View.GONE, spinner.getVisibility());
	}

	@Test
	public void photoCellTakesTheFilePathAndTheWidthOfItsRatio() throws Exception {
		// A 40 by 20 picture: the height is fixed at 70, so the width is 70 * 40 / 20 = 140.0, and
		// the ".0" shows it is computed as a floating-point number.
		member("JOHN", "M", picture(40, 20));
		member("MARY", "F", "");
		couple("JOHN", "MARY");
		String page = shadowOf((WebView) drawTree("JOHN").findViewById(R.id.webViewLOP)).getLastLoadDataWithBaseURL().data;
		Matcher photo = Pattern.compile("<td>JOHN</td><td><img src=\"file:///([^\"]+)\" height=\"70\" width=\"140.0\"/>")
				.matcher(page);
		assertTrue(page, photo.find());
		// The src must point to a file that really exists on disk, not to the content URI that was
		// stored.
		assertTrue(photo.group(1), new File(photo.group(1)).isFile());
		assertTrue(page, page.contains("<td>MARY</td><td>" + PHOTO));
	}

	@Test
	public void photoStreamsAreClosedAfterDecoding() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		// Held in an array so the lambda and the stream subclass can change the count: each open
		// adds one, each close takes one off.
		int[] open = { 0 };
		Uri photo = Uri.parse("content://photos/john");
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(photo, () -> {
			open[0]++;
			return new ByteArrayInputStream(png.toByteArray()) {
				@Override
				public void close() {
					open[0]--;
				}
			};
		});
		member("JOHN", "M", photo.toString());
		String page = shadowOf((WebView) drawTree("JOHN").findViewById(R.id.webViewLOP)).getLastLoadDataWithBaseURL().data;
		// The 140.0 width proves the bitmap was decoded from this registered stream; a count of 0
		// then means each stream opened was closed.
		assertTrue(page, page.contains("width=\"140.0\""));
		assertEquals(0, open[0]);
	}

	@Test
	public void shareWithoutPicturesFolderSaysSoAndSendsNothing() throws Exception {
		family();
		DrawTreeActivity activity = drawTree("JOHN");
		Path pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toPath();
		Files.delete(pictures);
		// A folder where not even root can make a file.
		Files.createSymbolicLink(pictures, Paths.get("/proc"));
		// dummy is the share handler; when the PNG can't be written it shows save_failed and
		// starts nothing.
		activity.dummy(null);
		assertEquals(activity.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted(activity));
	}

	@Test
	public void shareSavesPngInPicturesAndOffersIt() throws Exception {
		family();
		DrawTreeActivity activity = drawTree("JOHN");
		activity.dummy(null);

		Intent chooser = nextStarted(activity);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		File image = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				image.getParentFile());
		assertTrue(image.getName().endsWith(".png"));
		byte[] signature = new byte[4];
		try (FileInputStream in = new FileInputStream(image)) {
			in.read(signature);
		}
		// A PNG file starts with the byte 0x89 followed by "PNG", so bytes 1 to 3 show that the
		// file really holds PNG data.
		assertEquals("PNG", new String(signature, 1, 3, "US-ASCII"));
	}
}
