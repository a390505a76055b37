/*
 * Two bitmap file helpers: one decodes a file and scales it to a width, the other writes a bitmap
 * as a new PNG and returns its path.
 */
package com.solvenix.beautylib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ResizeImage
{
	/**
	 * The file is decoded and scaled to the given width, keeping its aspect ratio. A file that
	 * does not decode throws, so the caller can reject it.
	 */
	public Bitmap getScaledBitmap(String path, int width) throws IOException
	{
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null)
		{
			throw new IOException("unsupported image file: " + path);
		}
		// Height keeps the aspect ratio, rounded: 4000x3000 at width 1000 gives 750, and 240x320
		// at width 320 gives 426.7, so 427.
		int height = Math.round((float) bitmap.getHeight() * width / bitmap.getWidth());
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * The bitmap is written as a new PNG file in the folder, which is made when missing; an
	 * earlier file is never overwritten. It returns the new file's absolute path.
	 */
	public String saveBitmap(Context context, String folder, Bitmap bitmap)
	{
		File dir = new File(folder);
		if (!dir.exists())
			dir.mkdirs();
		String name = "Image_" + System.currentTimeMillis();
		File file = new File(dir, name + ".png");
		// Saves in the same millisecond get _1, _2 and so on instead of overwriting one another.
		for (int i = 1; file.exists(); i++)
			file = new File(dir, name + "_" + i + ".png");
		try
		{
			FileOutputStream out = new FileOutputStream(file);
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return file.getAbsolutePath();
	}
}
