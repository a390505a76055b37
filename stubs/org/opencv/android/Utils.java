/*
 * Stand-in for OpenCV's Android-only org.opencv.android.Utils, which the served OpenCV jar
 * lacks: it copies between a Bitmap's pixels and a CV_8UC4 Mat, in RGBA order, in Java over
 * the served OpenCV.
 */
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class Utils
{
	public static void bitmapToMat(Bitmap bmp, Mat mat)
	{
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		int[] argb = new int[width * height];
		bmp.getPixels(argb, 0, width, 0, 0, width, height);
		byte[] rgba = new byte[argb.length * 4];
		for (int i = 0; i < argb.length; i++)
		{
			rgba[i * 4] = (byte) (argb[i] >> 16);
			rgba[i * 4 + 1] = (byte) (argb[i] >> 8);
			rgba[i * 4 + 2] = (byte) argb[i];
			rgba[i * 4 + 3] = (byte) (argb[i] >>> 24);
		}
		mat.create(height, width, CvType.CV_8UC4);
		mat.put(0, 0, rgba);
	}

	/**
	 * Reads only 4-channel Mats and never checks the Mat's size against the bitmap; OpenCV's
	 * version also takes 1- and 3-channel Mats and rejects mismatched sizes.
	 */
	public static void matToBitmap(Mat mat, Bitmap bmp)
	{
		int width = mat.cols();
		int height = mat.rows();
		byte[] rgba = new byte[width * height * 4];
		mat.get(0, 0, rgba);
		int[] argb = new int[width * height];
		for (int i = 0; i < argb.length; i++)
		{
			argb[i] = (rgba[i * 4 + 3] & 0xff) << 24 | (rgba[i * 4] & 0xff) << 16
					| (rgba[i * 4 + 1] & 0xff) << 8 | (rgba[i * 4 + 2] & 0xff);
		}
		bmp.setPixels(argb, 0, width, 0, 0, width, height);
	}
}
