/*
 * Shows the gallery images as swipeable full-screen pages and lets the user delete or share the
 * image on the current page. onCreate decodes every file named in Gallery_GridActivity.listFile
 * into an ImageView, hands the views to an ImagePagerAdapter and opens at Utils.position. The page
 * listener rebinds the delete and share icons to the page index it last received, so both actions
 * work on the file at that index. A successful delete or a back press reopens Gallery_GridActivity
 * and closes this screen.
 */
package com.solvenix.beautyeditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.solvenix.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DisplayImage extends Activity
{

	ViewPager viewpager;

	ImageView share_gallery;

	public static GridView grid;
	String imagePath;
	protected static Object[] listFile;
	Context context;
	ImageView imageView, delete;
	String applicationname;

	Gallery_Adapter adapter;
	Gallery_GridActivity gridActivity;

	List<ImageView> images;
	ImageView back_gallery;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.display_image);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		context = this;
		Gallery_Adapter gallery_Adapter = new Gallery_Adapter(context);
		images = new ArrayList<ImageView>();

		// The loop count comes from the adapter, but each path is read from
		// Gallery_GridActivity.listFile at the same index, so that array must hold at least
		// getCount() entries.
		for (int i = 0; i < gallery_Adapter.getCount(); i++)
		{

			imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.CENTER);

			images.add(imageView);

			final String file_path = Gallery_GridActivity.listFile[i]
					.toString();

			final BitmapFactory.Options options = new BitmapFactory.Options();

			// Every page's bitmap is held at once, so each image is decoded down by powers of two
			// until it fits the screen; only its bounds are read first.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file_path, options);
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			options.inSampleSize = 1;
			// For a 4000x3000 image on a 1080x1920 screen the width gives 4000, 2000, then 1000,
			// so inSampleSize ends at 4 and the bitmap is decoded at 1000x750.
			while (options.outWidth / options.inSampleSize > metrics.widthPixels
					|| options.outHeight / options.inSampleSize > metrics.heightPixels)
				options.inSampleSize *= 2;
			options.inJustDecodeBounds = false;
			final Bitmap bitmap = BitmapFactory.decodeFile(file_path, options);
			imageView.setImageBitmap(bitmap);
			applicationname = getResources().getString(R.string.app_name);

			back_gallery = findViewById(R.id.back);

			/* Back press */

			back_gallery.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					onBackPressed();
				}
			});

		}
		viewpager = findViewById(R.id.displayimage);

		// Page i of the pager is images[i], so page indexes match the listFile indexes used by the
		// delete and share handlers.
		final ImagePagerAdapter pAdapter = new ImagePagerAdapter(images);
		viewpager.setAdapter(pAdapter);

		// Utils.position chooses the page shown first.
		viewpager.setCurrentItem(Utils.position);

		/* Delete or share the image on the current page */

		viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{

			@Override
			public void onPageScrolled(final int position_, float arg1, int arg2)
			{

				// Both listeners are replaced on every scroll callback, each capturing position_,
				// so a tap acts on the index reported last here.
				ImageView delete = findViewById(R.id.delete_icon);

				delete.setOnClickListener(new View.OnClickListener()
				{

					// The File is built when the listener is created, which fixes the target path
					// to that page.
					File fdelete = new File(Gallery_GridActivity.listFile[position_].toString());

					@Override
					@SuppressLint("ShowToast")
					public void onClick(View v)
					{

						// A file that cannot be deleted keeps its row and this screen.
						if (fdelete.exists() && fdelete.delete())
						{

							// Removes the MediaStore row whose DATA path matches, so the deleted
							// file no longer shows up in media queries.
							context.getContentResolver()
									.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
											MediaStore.Images.Media.DATA + "=?",
											new String[] { fdelete.getPath() });

							// The pages built in onCreate still hold the removed image, so the
							// grid is reopened and this screen finished instead of updating the
							// pager.
							Intent in = new Intent(DisplayImage.this,
									Gallery_GridActivity.class);
							startActivity(in);

							finish();
						}

						else
						{
							Toast.makeText(getApplicationContext(),
									"file not Deleted ", 2000).show();
						}
					}

				});

				share_gallery = findViewById(R.id.share_icon);

				share_gallery.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{
						String applicationname = getResources().getString(
								R.string.app_name);

						Intent shareintent = new Intent(Intent.ACTION_SEND);
						shareintent.putExtra(Intent.EXTRA_SUBJECT,
								applicationname);

						// The shared stream is a file URI to the path at position_, with the app
						// name as subject, offered through a chooser.
						Uri imageUri = Uri.fromFile(new File(
								Gallery_GridActivity.listFile[position_]
										.toString()));
						shareintent.setType("image/jpg");
						shareintent.putExtra(Intent.EXTRA_STREAM,
								imageUri);
						startActivity(Intent.createChooser(shareintent,
								"Share Image"));
					}

				});

			}

			@Override
			public void onPageSelected(int position)
			{

			}

			@Override
			public void onPageScrollStateChanged(int arg0)
			{

			}

		});
	}

	@Override
	public void onBackPressed()
	{

		super.onBackPressed();
		// After the default back handling, the grid is started with CLEAR_TOP, so an instance
		// already in the task is brought forward and the activities above it are closed.
		Intent i = new Intent(this, Gallery_GridActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();

	}
}
