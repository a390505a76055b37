/*
 * Stand-in for dlib's VisionDetRet (the native detector cannot be had here):
 * one detected face, its box and its landmarks.
 */
package com.tzutalin.dlib;

import android.graphics.Rect;

public class VisionDetRet
{
	private final Rect box;
	private final FaceLandmark landmark;

	public VisionDetRet(Rect box, FaceLandmark landmark)
	{
		this.box = box;
		this.landmark = landmark;
	}

	public int getLeft()
	{
		return box.left;
	}

	public int getTop()
	{
		return box.top;
	}

	public int getRight()
	{
		return box.right;
	}

	public int getBottom()
	{
		return box.bottom;
	}

	public FaceLandmark getFaceLandmark()
	{
		return landmark;
	}
}
