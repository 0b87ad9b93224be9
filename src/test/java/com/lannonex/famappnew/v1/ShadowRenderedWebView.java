package com.lannonex.famappnew.v1;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/**
 * Stands in for the WebView renderer, which Robolectric lacks: capturePicture returns a blank
 * picture of the view's measured size instead of null (the stand-in WebView keeps no frame, so its
 * width and height stay 0).
 */
@Implements(WebView.class)
public class ShadowRenderedWebView extends ShadowWebView {
	@RealObject
	private WebView webView;

	@Implementation
	protected Picture capturePicture() {
		Picture picture = new Picture();
		Canvas canvas = picture.beginRecording(webView.getMeasuredWidth(), webView.getMeasuredHeight());
		canvas.drawColor(Color.WHITE);
		picture.endRecording();
		return picture;
	}
}
