package com.lannonex.famappnew.v1;

import android.net.Uri;

/**
 * One member as the lists show it: photo, name and sex.
 */
public class RowItem {
	private Uri imagePath;
	private String name;
	private String sex;

	public RowItem(Uri imagePath, String name, String sex) {
		this.imagePath = imagePath;
		this.name = name;
		this.sex = sex;
	}

	public Uri getImagePath() {
		return imagePath;
	}

	public String getName() {
		return name;
	}

	public String getSex() {
		return sex;
	}

	/**
	 * The name: the AutoCompleteTextView filters on this text and fills it in when a row is picked.
	 */
	@Override
	public String toString() {
		return name;
	}
}
