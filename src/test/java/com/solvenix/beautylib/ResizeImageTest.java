/*
 * Saves two bitmaps back to back into the same folder, which does not exist yet, and requires two
 * distinct paths that each decode to their own width, so saves made at once must not overwrite
 * each other.
 */
package com.solvenix.beautylib;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ResizeImageTest
{
	@Test
	public void savingTwiceAtOnceKeepsBothImages() throws Exception
	{
		String folder = Files.createTempDirectory("saved").toString() + "/new";
		ResizeImage resize = new ResizeImage();
		String first = resize.saveBitmap(null, folder, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		String second = resize.saveBitmap(null, folder, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		assertNotEquals(first, second);
		assertEquals(4, BitmapFactory.decodeFile(first).getWidth());
		assertEquals(8, BitmapFactory.decodeFile(second).getWidth());
	}
}
