/*
 * Checks Landmark's two path builders on hand-made point lists, where path() numbers each x,y pair
 * by its index.
 */
package com.solvenix.beautylib;

import static org.junit.Assert.*;

import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LandmarkTest
{
	private static List<Landmark> path(float... xy)
	{
		List<Landmark> path = new ArrayList<>();
		for (int i = 0; i < xy.length; i += 2)
			path.add(new Landmark(new PointF(xy[i], xy[i + 1]), i / 2));
		return path;
	}

	private static void assertAt(float x, float y, Landmark landmark)
	{
		assertEquals(x, landmark.getPosition().x, 1e-4);
		assertEquals(y, landmark.getPosition().y, 1e-4);
	}

	@Test
	public void extendedLandmarksCloseTheLoopAndBendByTheRate()
	{
		List<Landmark> square = path(0, 0, 10, 0, 10, 10, 0, 10);
		// Four corners give eight landmarks: the originals stay at even indices (square.get(3) at
		// 6), and loop.get(7), at (0, 5), lies midway from the last corner back to the first.
		List<Landmark> loop = Landmark.generateExtendedLandmarks(square, 1, 0, false);
		assertEquals(8, loop.size());
		assertSame(square.get(3), loop.get(6));
		assertAt(0, 5, loop.get(7));

		// ry -4 at rate 50 moves each point by 2: up where x grows, always down on an eye bag.
		List<Landmark> line = path(0, 0, 10, 4);
		// The two calls differ only in the final flag, and the expected points differ by 4 in y.
		assertAt(2, -1.2f, Landmark.generateExtendedLandmarks(line, 4, 50, false).get(1));
		assertAt(2, 2.8f, Landmark.generateExtendedLandmarks(line, 4, 50, true).get(1));
	}

	@Test
	public void darkPathBuildsItsLoopAroundTheGivenPath()
	{
		// An empty path gives null rather than an empty loop.
		assertNull(Landmark.generateExtendedLandmarksForDarkPath(new ArrayList<Landmark>(), 1, 0));
		List<Landmark> eye = path(0, 0, 2, -2, 4, -2, 6, 0, 4, 2, 2, 2);
		// The six-point path yields seven: the first point itself, four new points at indices 1 to
		// 4, then path points 3 and 4 reused as they are.
		List<Landmark> loop = Landmark.generateExtendedLandmarksForDarkPath(eye, 0, 0);
		assertEquals(7, loop.size());
		assertSame(eye.get(0), loop.get(0));
		assertAt(-1.2f, 0, loop.get(1));
		assertAt(2, 10, loop.get(2));
		assertAt(7.2f, 0, loop.get(4));
		assertEquals(Arrays.asList(eye.get(3), eye.get(4)), loop.subList(5, 7));
	}
}
