/*
 * Lists the saved images as a grid. The list lives in a static field so the adapter and the viewer
 * read the same array, and a tap stores its index in Utils.position before opening DisplayImage.
 */
package com.solvenix.beautyeditor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.solvenix.R;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;

public class Gallery_GridActivity extends Activity
{
	/**
	 * The saved images of Utils.FOLDER_NAME, sorted by name; DisplayImage pages through them in
	 * this order.
	 */
	public static File[] listFile = new File[0];

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_grid);

		// Only files are listed: the temp folder inside it is left out. A missing folder gives
		// an empty grid.
		File[] files = new File(Utils.FOLDER_NAME).listFiles(new FileFilter()
		{
			@Override
			public boolean accept(File file)
			{
				return file.isFile();
			}
		});
		// listFiles answers null when it cannot list the folder; the empty array keeps the
		// adapter's count at zero.
		listFile = files == null ? new File[0] : files;
		// File compares by path, and every entry sits in the same folder, so this gives name
		// order.
		Arrays.sort(listFile);

		GridView grid = findViewById(R.id.gridview);
		grid.setAdapter(new Gallery_Adapter(this));
		grid.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Utils.position = position;
				startActivity(new Intent(Gallery_GridActivity.this, DisplayImage.class));
			}
		});
	}
}
