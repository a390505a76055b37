package com.solvenix.beautyeditor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;

import com.solvenix.R;
import com.solvenix.beautylib.CVHelper;

import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

/**
 * Smooths the skin of the face, eyes and mouth left sharp, by the chosen strength.
 */
public class BlurActivity extends ToolActivity
{
	private int BLUR_RESULT_CODE = 400;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		CVHelper.init(this);
		onCreate(savedInstanceState, R.layout.blur_activity, 0, BLUR_RESULT_CODE);
	}

	@Override
	protected void drawMask(Canvas canvas, Paint paint)
	{
		drawSkin(canvas, paint);
	}

	/**
	 * The edge-preserving bilateral filter smooths the skin's texture but keeps its outlines.
	 */
	@Override
	protected int[] targets(int[] pixels, int width, int height)
	{
		Mat rgba = new Mat();
		org.opencv.android.Utils.bitmapToMat(original, rgba);
		Mat rgb = new Mat();
		Imgproc.cvtColor(rgba, rgb, Imgproc.COLOR_RGBA2RGB);
		Mat smooth = new Mat();
		Imgproc.bilateralFilter(rgb, smooth, 9, 75, 75);
		Imgproc.cvtColor(smooth, rgba, Imgproc.COLOR_RGB2RGBA);
		Bitmap smoothBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		org.opencv.android.Utils.matToBitmap(rgba, smoothBitmap);
		int[] target = new int[width * height];
		smoothBitmap.getPixels(target, 0, width, 0, 0, width, height);
		return target;
	}
}
