/*
 * Holds a face landmark as a position and an integer type, and builds denser closed outlines from
 * lists of landmarks. generateExtendedLandmarks treats the list as a ring and calls extend for
 * each neighbouring pair, including last back to first. extend keeps the first point of the pair
 * and adds num evenly spaced DUMMY points toward the second, each shifted vertically by a
 * rate-scaled share of the pair's y gap. generateExtendedLandmarksForDarkPath first builds a new
 * outline by extrapolating points from a path, then densifies it with the eye bag rule. Input
 * Landmark objects go into the results by reference, so moving them later also moves the inputs.
 */
package com.solvenix.beautylib;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public final class Landmark {

    /**
     * Type ids kept in type. Generated points get DUMMY, except the two DOWN_MOUTH_UP_MIDDLE
     * points built for the dark path.
     */
    public static final int LEFT_UPPER_EAR = 0;
    public static final int LEFT_LOWER_EAR = 1;
    public static final int LEFT_CHEEK = 2;
    public static final int RIGHT_CHEEK = 3;
    public static final int RIGHT_LOWER_EAR = 4;
    public static final int RIGHT_UPPER_EAR = 5;
    public static final int NOSE_TOP = 6;
    public static final int NOSE_TIP = 7;
    public static final int NOSE_BASE_LEFT = 8;
    public static final int NOSE_BASE_RIGHT = 10;
    public static final int LEFT_EYE_LEFT_TIP = 11;
    public static final int LEFT_EYE_LEFT_BOTTOM = 16;
    public static final int RIGHT_EYE_LEFT_TIP = 17;
    public static final int RIGHT_EYE_RIGHT_BOTTOM = 21;
    public static final int RIGHT_EYE_LEFT_BOTTOM = 22;
    public static final int LEFT_MOUTH_LEFT_END_TIP = 23;
    public static final int RIGHT_MOUTH_RIGHT_END_TIP = 29;
    public static final int DOWN_MOUTH_DOWN_MOST_RIGHT = 30;
    public static final int DOWN_MOUTH_DOWN_MIDDLE_RIGHT = 31;
    public static final int DOWN_MOUTH_DOWN_MIDDLE = 32;
    public static final int DOWN_MOUTH_DOWN_MIDDLE_LEFT = 33;
    public static final int DOWN_MOUTH_DOWN_MOST_LEFT = 34;
    public static final int LEFT_MOUTH_LEFT_TIP = 35;
    public static final int DOWN_MOUTH_UP_MIDDLE_LEFT = 36;
    public static final int DOWN_MOUTH_UP_MIDDLE = 37;
    public static final int DOWN_MOUTH_UP_MIDDLE_RIGHT = 38;
    public static final int RIGHT_MOUTH_RIGHT_TIP = 39;
    public static final int UP_MOUTH_DOWN_MIDDLE_RIGHT = 40;
    public static final int UP_MOUTH_DOWN_MIDDLE = 41;
    public static final int UP_MOUTH_DOWN_MIDDLE_LEFT = 42;
    public static final int DUMMY = 43;
    public static final int UP_MOUTH_TOP_MOST_LEFT = 24;
    public static final int UP_MOUTH_TOP_MIDDLE_LEFT = 25;
    public static final int UP_MOUTH_TOP_MIDDLE = 26;
    public static final int UP_MOUTH_TOP_MIDDLE_RIGHT = 27;
    public static final int UP_MOUTH_TOP_MOST_RIGHT = 28;

    /**
     * The reference is stored, not copied, so setPosition(float, float) also changes the PointF
     * the caller passed in.
     */
    private PointF point;
    private final int type;

    public Landmark(final android.graphics.PointF point, final int type) {
        this.point = point;
        this.type = type;
    }

    /**
     * Returns size × (num + 1) points: each input point followed by its num interpolated points.
     * An empty list throws, because get(size - 1) asks for index -1. A single point is extended
     * toward itself, which gives num copies of its position because rx and ry are zero.
     */
    public static List<Landmark> generateExtendedLandmarks(final List<Landmark> inputPoints, final int num, final int rate, final boolean isEyeBagPath) {
        final List<Landmark> newList = new ArrayList<>();
        for (int i = 0; i < inputPoints.size() - 1; i++) {
            newList.addAll(extend(inputPoints.get(i), inputPoints.get(i + 1), num, rate, isEyeBagPath));
        }

        // Closes the ring by joining the last point back to the first.
        newList.addAll(extend(inputPoints.get(inputPoints.size() - 1), inputPoints.get(0), num, rate, isEyeBagPath));
        return newList;
    }

    public static List<Landmark> generateExtendedLandmarksForDarkPath(List<Landmark> xPath, int num, int rate) {
        if (xPath == null || xPath.size() == 0) {
            return null;
        }

        List<Landmark> newList = new ArrayList<>();
        // r is the vector from the middle element (index size / 2) to the first. newPoint lies 0.2
        // r beyond the middle, on the side away from the first.
        float rx = xPath.get(0).getPosition().x - xPath.get(xPath.size() / 2).getPosition().x;
        float ry = xPath.get(0).getPosition().y - xPath.get(xPath.size() / 2).getPosition().y;
        float x = (float) (-rx * 0.2) + xPath.get(xPath.size() / 2).getPosition().x;
        float y = xPath.get(xPath.size() / 2).getPosition().y + (float) (-ry * 0.2);
        PointF p = new PointF(x, y);
        Landmark newPoint = new Landmark(p, DOWN_MOUTH_UP_MIDDLE);

        newList.add(xPath.get(0));
        // The second point is the first shifted by +0.2 rx in x and -1.2 ry in y. For example,
        // first (0,0) and middle (10,5) give r (-10,-5) and the point (-2,6).
        x = (float) (rx * 0.2) + xPath.get(0).getPosition().x;
        y = xPath.get(0).getPosition().y + (float) (-ry * 1.2);
        p = new PointF(x, y);
        newList.add(new Landmark(p, DOWN_MOUTH_UP_MIDDLE));

        //calculate new point
        for (int i = xPath.size() - 1; i > (xPath.size() / 2); i--) {
            x = (float) ((xPath.get(i).getPosition().x - xPath.get(xPath.size() - i).getPosition().x) * 1.5) + xPath.get(i).getPosition().x;
            y = 2 * (xPath.get(i).getPosition().y - xPath.get(xPath.size() - i).getPosition().y) + xPath.get(i).getPosition().y;
            p = new PointF(x, y);
            newList.add(new Landmark(p, DUMMY));
        }
        newList.add(newPoint);
        // Appends original elements 3 and 4 by reference. A path shorter than five points throws
        // here.
        newList.addAll(xPath.subList(3, 5));
        // Densifies the new outline as a closed ring with the eye bag rule, so every interpolated
        // point moves by +|ry|/100 × rate.
        return generateExtendedLandmarks(newList, num, rate, true);
    }

    /**
     * Leaves p2 out, so neighbouring segments in the ring do not repeat it.
     */
    private static List<Landmark> extend(final Landmark p1, final Landmark p2, final int num, final int rate, final boolean isEyeBagPath) {
        final List<Landmark> newList = new ArrayList<>();
        final float rx = p1.getPosition().x - p2.getPosition().x;
        final float ry = p1.getPosition().y - p2.getPosition().y;

        newList.add(p1);

        for (int i = 0; i < num; i++) {
            PointF point = new android.graphics.PointF();
            // Step i places the point (i + 1)/(num + 1) of the way from p1 to p2. For example, p1
            // (0,0), p2 (10,20) and num 1 give (5,10).
            final float x = p1.getPosition().x - (rx / (num + 1)) * (i + 1);
            final float y = p1.getPosition().y - (ry / (num + 1)) * (i + 1);
            point.x = x;
            point.y = y;

            // For an eye bag path y is always increased; otherwise the
            // direction of the x difference decides whether y decreases or increases.
            if (rx < 0 && !isEyeBagPath) {
                // Every point of a segment gets the same shift. Continuing the example, rx is -10,
                // so with rate 5 y drops by 20/100 × 5 = 1, to 9. When rx is 0 on a non eye bag
                // path, no shift applies.
                point.y -= ((Math.abs(ry) / 100) * rate);
            } else if (rx > 0 || isEyeBagPath) {
                point.y += ((Math.abs(ry) / 100) * rate);
            }

            newList.add(new Landmark(point, DUMMY));
        }
        return newList;
    }

    public android.graphics.PointF getPosition() {
        return point;
    }

    /**
     * Replaces only the reference, so other holders of the old PointF keep their values.
     */
    public void setPosition(final android.graphics.PointF _point) {
        point = _point;
    }

    /**
     * Writes into the held PointF instead of replacing it, so every holder of that PointF sees the
     * change. Throws if point is null.
     */
    public void setPosition(final float _x, final float _y) {
        point.x = _x;
        point.y = _y;
    }

    public int getType() {
        return type;
    }
}
