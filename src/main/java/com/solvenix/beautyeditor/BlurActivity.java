/*
 * Skin smoothing tool. ToolActivity supplies the mask and the blending, and this class supplies
 * the targets: a bilateral-filtered copy of the image. The strength bar therefore fades each skin
 * pixel between its original and its smoothed value. OpenCV's native code is loaded before the
 * shared setup, because that setup calls apply and so reaches targets.
 */
package com.solvenix.beautyeditor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;

import com.solvenix.beautylib.CVHelper;

import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

/**
 * Smooths the skin of the face, eyes and mouth left sharp, by the chosen strength.
 */
public class BlurActivity extends ToolActivity
{
	private int BLUR_RESULT_CODE = 400;
	private int[] smooth;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		CVHelper.init(this);
		onCreate(savedInstanceState, 0, BLUR_RESULT_CODE);
	}

	@Override
	protected void drawMask(Canvas canvas, Paint paint)
	{
		drawSkin(canvas, paint);
	}

	/**
	 * The edge-preserving bilateral filter smooths the skin's texture but keeps its outlines. It
	 * depends only on the image, so it runs once, not on every change of strength.
	 */
	@Override
	protected int[] targets(int[] pixels, int width, int height)
	{
		if (smooth == null)
		{
			Mat rgba = new Mat();
			org.opencv.android.Utils.bitmapToMat(original, rgba);
			Mat rgb = new Mat();
			Imgproc.cvtColor(rgba, rgb, Imgproc.COLOR_RGBA2RGB);
			Mat smoothMat = new Mat();
			// 9 is the neighbourhood diameter in pixels, and the two 75s are the colour and
			// spatial sigmas. The filter is given three channels, hence the RGBA to RGB round trip
			// around it.
			Imgproc.bilateralFilter(rgb, smoothMat, 9, 75, 75);
			Imgproc.cvtColor(smoothMat, rgba, Imgproc.COLOR_RGB2RGBA);
			Bitmap smoothBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			org.opencv.android.Utils.matToBitmap(rgba, smoothBitmap);
			smooth = new int[width * height];
			smoothBitmap.getPixels(smooth, 0, width, 0, 0, width, height);
		}
		return smooth;
	}
}
