/*
 * Stand-in for dlib's native face detector library (libpeople_det.so).
 * dlib's detector cannot be had here: BlemishActivity only loads this library,
 * and the detection itself is done by the Java stand-in com.tzutalin.dlib.PeopleDet.
 */
int people_det_stand_in = 1;
