/*
 * Reads an image from a content Uri into memory once and uses those bytes twice: BitmapFactory
 * decodes the pixels and ExifInterface reads the orientation tag. One Matrix gathers the downscale
 * and the rotation, so a single createBitmap call makes the final upright, size-limited copy.
 */
package com.solvenix.beautyeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapController
{
	/**
	 * The image behind the Uri is read through the ContentResolver, scaled down so that its
	 * longer side is at most maxSize, and turned upright by its EXIF orientation. A stream that
	 * does not decode throws.
	 */
	public static Bitmap getCorrectlyOrientedImage(Context context, Uri uri, int maxSize)
			throws IOException
	{
		InputStream in = context.getContentResolver().openInputStream(uri);
		if (in == null)
		{
			throw new IOException("cannot open " + uri);
		}
		// The whole stream is copied into memory because it is read twice, once to decode and once
		// for EXIF, and an input stream is not rewound.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buff = new byte[1024 * 4];
		int read;
		while ((read = in.read(buff)) > 0)
		{
			bytes.write(buff, 0, read);
		}
		in.close();
		byte[] data = bytes.toByteArray();
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		if (bitmap == null)
		{
			throw new IOException("unsupported image: " + uri);
		}

		Matrix matrix = new Matrix();
		// Capped at 1 so small images are never enlarged. A 4000x3000 photo with maxSize 1000 gets
		// 1000 / 4000 = 0.25, giving 1000x750.
		float scale = Math.min(1f,
				(float) maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight()));
		matrix.postScale(scale, scale);
		// A missing tag counts as normal, and any value other than the three rotations, mirrored
		// ones included, leaves the image unrotated.
		switch (new ExifInterface(new ByteArrayInputStream(data)).getAttributeInt(
				ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL))
		{
		case ExifInterface.ORIENTATION_ROTATE_90:
			matrix.postRotate(90);
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			matrix.postRotate(180);
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			matrix.postRotate(270);
			break;
		default:
			break;
		}
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
				matrix, true);
	}
}
