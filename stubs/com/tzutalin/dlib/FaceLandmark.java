/*
 * Stand-in for dlib's FaceLandmark (the native detector cannot be had here):
 * the landmark points of one detected face, in dlib's 68-point order.
 */
package com.tzutalin.dlib;

import android.graphics.Point;

import java.util.List;

public class FaceLandmark
{
	private final List<Point> points;

	public FaceLandmark(List<Point> points)
	{
		this.points = points;
	}

	public int getLandmarkPointSize()
	{
		return points.size();
	}

	public Point getLandmarkPoint(int index)
	{
		return points.get(index);
	}
}
