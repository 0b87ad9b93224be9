package com.lannonex.famappnew.v1;

import android.app.Activity;
import android.os.Bundle;

/**
 * Questions and answers about the app's screens.
 */
public class FAQActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_faq);
	}
}
