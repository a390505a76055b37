/*
 * Holds static values shared across the app: folder paths under external storage, store search
 * URIs, ad unit ids, the bitmap being edited and the page DisplayImage opens on.
 */
package com.solvenix.beautyeditor;

import android.graphics.Bitmap;
import android.os.Environment;

public class Utils
{

	public static Bitmap edit_bitmap;
	public static String URL = "http://ads.example/BadgeAd/Android/startad.php?id=com.solvenix.android";
	public static String FOLDER_NAME = Environment
			.getExternalStorageDirectory() + "/Beauty Makeup/";
	/**
	 * The temp folder sits inside FOLDER_NAME; LaunchActivity.onDestroy removes it only when it is
	 * empty.
	 */
	public static String TEMP_FOLDER_NAME = Environment
			.getExternalStorageDirectory() + "/Beauty Makeup/temp/";

	public static String BICHOOSER_FOLDER = Environment
			.getExternalStorageDirectory().toString() + "/bichooser";

	/**
	 * Read by DisplayImage as the first page to show.
	 */
	public static int position;

	public static String MORE_APPS = "market://search?q=pub:Sample+Developer";

	public static String FREE_APPS = "market://search?q=pub:Example Studio";

	public static String INTERSTITIAL_AD_ID = "YOUR_INTERSTITIAL_AD_ID";

	public static String NATIVE_AD_ID1 = "YOUR_NATIVE_AD_ID_1";

	public static String NATIVE_AD_ID2 = "YOUR_NATIVE_AD_ID_2";

	public static int imgCount = 0;

}
