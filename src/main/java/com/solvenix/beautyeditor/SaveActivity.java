/*
 * Shows the edited image held in Utils.edit_bitmap, saves it to Utils.FOLDER_NAME and has the
 * media scanner index it. Save and share use one saved file: share saves first, so savedPath is
 * set before its Uri is built, and later clicks of either button reuse that file.
 */
package com.solvenix.beautyeditor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.Toast;

import com.solvenix.R;
import com.solvenix.beautylib.ResizeImage;

import java.io.File;

public class SaveActivity extends Activity implements OnClickListener
{
	/**
	 * The file the image was saved to; null until the first save, so it is written only once.
	 */
	private String savedPath;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.save_activity);
		((ImageView) findViewById(R.id.save_image)).setImageBitmap(Utils.edit_bitmap);
		findViewById(R.id.save_back).setOnClickListener(this);
		findViewById(R.id.save_btn).setOnClickListener(this);
		findViewById(R.id.share_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.save_back:
			onBackPressed();
			break;

		case R.id.save_btn:
			save();
			break;

		case R.id.share_btn:
			save();
			Intent shareintent = new Intent(Intent.ACTION_SEND);
			// The type matches the PNG that ResizeImage.saveBitmap writes.
			shareintent.setType("image/png");
			shareintent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
			shareintent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(savedPath)));
			startActivity(Intent.createChooser(shareintent, "Share Image"));
			break;

		default:
			break;
		}
	}

	private void save()
	{
		if (savedPath == null)
		{
			savedPath = new ResizeImage().saveBitmap(this, Utils.FOLDER_NAME, Utils.edit_bitmap);
			// The scan lets other apps that read the media store find the new file.
			new ScanFile().refreshGallery(this, savedPath, Build.VERSION.SDK_INT);
			Toast.makeText(this, "Image saved", Toast.LENGTH_SHORT).show();
		}
	}
}
