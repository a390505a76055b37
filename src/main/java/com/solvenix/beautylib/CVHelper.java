/*
 * Loads OpenCV's native code so that its Java calls can run.
 */
package com.solvenix.beautylib;

import android.content.Context;

public class CVHelper
{
	/**
	 * OpenCV's Java calls need its native library, loaded here under the name that
	 * BlemishActivity loads; loading it again does nothing.
	 */
	public static void init(Context context)
	{
		System.loadLibrary("opencv_java3");
	}
}
