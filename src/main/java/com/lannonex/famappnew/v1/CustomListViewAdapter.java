package com.lannonex.famappnew.v1;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Shows each RowItem in the given row layout: photo, name in title, and sex. Being an ArrayAdapter,
 * it also filters on the name for the AutoCompleteTextView.
 */
public class CustomListViewAdapter extends ArrayAdapter<RowItem> {
	private final int layoutId;

	public CustomListViewAdapter(Context context, int layoutId, List<RowItem> items) {
		super(context, layoutId, items);
		this.layoutId = layoutId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
		}
		RowItem item = getItem(position);
		((TextView) row.findViewById(R.id.title)).setText(item.getName());
		((TextView) row.findViewById(R.id.sex)).setText(item.getSex());
		showPhoto((ImageView) row.findViewById(R.id.photo), item.getImagePath().toString());
		return row;
	}

	/**
	 * A member without a photo ("" in the photo column), or whose photo can't be read, gets the
	 * bundled contact picture.
	 */
	static void showPhoto(ImageView view, String photo) {
		Bitmap bitmap = null;
		if (photo != null && !photo.equals("")) {
			try (InputStream in = view.getContext().getContentResolver().openInputStream(Uri.parse(photo))) {
				bitmap = BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (bitmap == null) {
			view.setImageResource(R.drawable.contact);
		} else {
			view.setImageBitmap(bitmap);
		}
	}
}
