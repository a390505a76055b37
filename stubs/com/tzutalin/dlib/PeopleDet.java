/*
 * Stand-in for dlib's PeopleDet: dlib's native 68-point face detector cannot be had here.
 * It finds one face, the points of an average face placed in the middle of the bitmap,
 * computed from its size. As for the real detector, a model file that does not exist is an
 * error.
 */
package com.tzutalin.dlib;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PeopleDet
{
	/**
	 * Points 17 to 67 of the average face, x and y as fractions of the face box: brows 17-26,
	 * nose 27-35, eyes 36-41 and 42-47, outer lips 48-59, inner lips 60-67. The jaw, 0 to 16, is
	 * a half ellipse computed in detBitmapFace.
	 */
	private static final float[] AVERAGE_FACE = {
			0.12f, 0.16f, 0.20f, 0.11f, 0.29f, 0.10f, 0.37f, 0.12f, 0.44f, 0.15f,
			0.56f, 0.15f, 0.63f, 0.12f, 0.71f, 0.10f, 0.80f, 0.11f, 0.88f, 0.16f,
			0.50f, 0.24f, 0.50f, 0.33f, 0.50f, 0.42f, 0.50f, 0.50f,
			0.41f, 0.56f, 0.45f, 0.58f, 0.50f, 0.59f, 0.55f, 0.58f, 0.59f, 0.56f,
			0.19f, 0.27f, 0.24f, 0.225f, 0.31f, 0.225f, 0.37f, 0.27f, 0.31f, 0.31f, 0.24f, 0.31f,
			0.63f, 0.27f, 0.69f, 0.225f, 0.76f, 0.225f, 0.81f, 0.27f, 0.76f, 0.31f, 0.69f, 0.31f,
			0.33f, 0.75f, 0.39f, 0.70f, 0.45f, 0.68f, 0.50f, 0.69f, 0.55f, 0.68f, 0.61f, 0.70f,
			0.67f, 0.75f, 0.61f, 0.81f, 0.55f, 0.84f, 0.50f, 0.845f, 0.45f, 0.84f, 0.39f, 0.81f,
			0.37f, 0.75f, 0.44f, 0.73f, 0.50f, 0.735f, 0.56f, 0.73f, 0.63f, 0.75f, 0.56f, 0.78f,
			0.50f, 0.785f, 0.44f, 0.78f };

	public List<VisionDetRet> detBitmapFace(Bitmap bitmap, String landmarkPath)
	{
		if (landmarkPath == null || !new File(landmarkPath).exists())
		{
			throw new IllegalArgumentException("model file not found: " + landmarkPath);
		}
		// The face box is a square half the bitmap's shorter side, centred in the bitmap.
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 2;
		int left = (bitmap.getWidth() - side) / 2;
		int top = (bitmap.getHeight() - side) / 2;
		List<Point> points = new ArrayList<Point>();
		for (int i = 0; i <= 16; i++)
		{
			double t = Math.PI * i / 16;
			points.add(new Point(left + (int) (side * (0.5 - 0.48 * Math.cos(t))),
					top + (int) (side * (0.22 + 0.76 * Math.sin(t)))));
		}
		for (int i = 0; i < AVERAGE_FACE.length; i += 2)
		{
			points.add(new Point(left + (int) (side * AVERAGE_FACE[i]),
					top + (int) (side * AVERAGE_FACE[i + 1])));
		}
		// Exactly one face is always returned, whatever the bitmap shows; dlib's detector finds
		// faces in the image itself and can return none or several.
		List<VisionDetRet> faces = new ArrayList<VisionDetRet>();
		faces.add(new VisionDetRet(new Rect(left, top, left + side, top + side),
				new FaceLandmark(points)));
		return faces;
	}
}
