/*
 * Feeds the gallery grid from the static file list. It makes one square ImageView per cell and
 * decodes that cell's image again on every getView call.
 */
package com.solvenix.beautyeditor;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * One thumbnail for each file in Gallery_GridActivity.listFile, in that order.
 */
public class Gallery_Adapter extends BaseAdapter
{
	private Context context;
	private int size;

	public Gallery_Adapter(Context context)
	{
		this.context = context;
		// Each cell is a square a third of the screen width, e.g. 360 pixels on a 1080-pixel-wide
		// screen.
		size = context.getResources().getDisplayMetrics().widthPixels / 3;
	}

	@Override
	public int getCount()
	{
		return Gallery_GridActivity.listFile.length;
	}

	@Override
	public Object getItem(int position)
	{
		return Gallery_GridActivity.listFile[position];
	}

	@Override
	public long getItemId(int position)
	{
		// Ids are just positions, so they change whenever the list does.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ImageView imageView = (ImageView) convertView;
		// A recycled view already has its layout and scale type, so only a new view gets them; the
		// bitmap is always replaced.
		if (imageView == null)
		{
			imageView = new ImageView(context);
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// Thumbnails are decoded at a quarter of the size in each direction.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 4;
		imageView.setImageBitmap(BitmapFactory.decodeFile(
				Gallery_GridActivity.listFile[position].toString(), options));
		return imageView;
	}
}
