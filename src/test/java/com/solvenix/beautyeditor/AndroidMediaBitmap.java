/*
 * Shadow class that Robolectric substitutes for MediaStore.Images.Media when configured, so the
 * tests decode real image bytes.
 */
package com.solvenix.beautyeditor;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/**
 * Robolectric's MediaStore.Images.Media.getBitmap answers a blank 100x100 bitmap; this decodes
 * the image behind the Uri, as Android does (robolectric.properties names it).
 */
@Implements(MediaStore.Images.Media.class)
public class AndroidMediaBitmap
{
	@Implementation
	protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException
	{
		// try-with-resources closes the stream even when decoding throws; a stream that does not
		// decode gives null.
		try (InputStream in = resolver.openInputStream(uri))
		{
			return BitmapFactory.decodeStream(in);
		}
	}
}
