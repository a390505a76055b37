/*
 * A thin wrapper that asks the media scanner to index one file path, with no MIME type and no
 * completion callback.
 */
package com.solvenix.beautyeditor;

import android.content.Context;
import android.media.MediaScannerConnection;

public class ScanFile
{
	/**
	 * Android's media scanner is told about the file, so the gallery adds it, or drops it once
	 * it is deleted.
	 */
	public void refreshGallery(Context context, String path, int apiVersion)
	{
		MediaScannerConnection.scanFile(context, new String[] { path }, null, null);
	}
}
